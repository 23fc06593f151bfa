/*
 * Fits a two-input, one-output network to a 21 by 21 grid of samples of a fixed polynomial in two
 * variables. The network has an eight-node hidden layer configured as "active.Sigmoid" and an
 * output layer configured as "active.Identity". runTask sets up the pattern and graph viewers and
 * their data arrays, then calls formFit. formFit builds the data, links the two layers through
 * shared arrays and runs per-sample forward, backward and update steps in shuffled order each
 * epoch. On interval epochs and the last one it records errors and predictions for the viewers and
 * checks the pause and abort flags from Task.
 */
package task;

import java.util.ArrayList;
import java.util.Collections;

import layer.LinearLayer;

import util.DJ;

public class FormFit extends Task{
	int epoch = 3000;				// 学習のエポック数
	int interval = 50;				// 表示間隔
	double initialCoef = 0.05;		// ニューラルネットの初期化係数;
	double eta = 0.1;				// 学習パラメータeta(η)（学習係数）
	
	int x0GridNum = 21;				// x[0]入力データ数
	int x1GridNum = 21;				// x[1]入力データ数
	int dataNum = x0GridNum * x1GridNum;					// 学習データ数

	int inNodeNum = 2;				// 入力層のノード数
	int midNodeNum = 8;				// 中間層のノード数
	int outNodeNum = 1;				// 出力層のノード数
	
	private LinearLayer middleLayer;
	private LinearLayer outputLayer;
	
	@Override
	public void runTask() {
		DJ._print("・タスク開始日時：", util.TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();

		// タスク固有のPatternViewerとGraphViewerを作成
		patternViewerFlag = true;
		// Rows 0, 1 and 2 hold, for each sample index, the x[0] input, the network estimate and
		// the target; formFit fills them and prints them at the end.
		patternData0 = new double[3][dataNum];		// 新たなPatternViewer用
		patternViewerLauncher = DJ.pattern(2, patternData0, "FormFit");
		
		graphShift = 2;
		graphData = new double[2];
		dataName = new String[2];
		dataName[0] = "squareError";
		dataName[1] = "aveError";
		graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);

		formFit();
	}

	public void formFit() {
		DJ._print("CurveFit.curveFit() ==================");
		DJ.print("・パラメータ");
		DJ.print_(" initialCoef="	,	initialCoef);
		DJ.print_(", eta="			,	eta);
		DJ.print_(", epoch="		,	epoch);
		DJ.print_(", interval="		,	interval);
		DJ.print(", 学習データ数："	,	dataNum);
		DJ._print("　各層のノード数");
		DJ.print_(", 入力層のノード数："			,	inNodeNum);
		DJ.print_(", 中間層のノード数："			,	midNodeNum);
		DJ.print(", 出力層のノード数："			,	outNodeNum);
		
		DJ._print("・入力データと教師データを作成");
		double inputData[][] = new double [2][dataNum];	// 入力データ
		double polyData[] = new double [dataNum];	// ラベルデータ
		double x0[] = new double[x0GridNum];
		double x1[] = new double[x1GridNum];
		
		for(int i=0; i<x0GridNum; i++)
			x0[i] = -1.0 + (2.0/(x0GridNum-1)) * i;
		for(int j=0; j<x1GridNum; j++)
			x1[j] = -1.0 + (2.0/(x1GridNum-1)) * j;

		for(int i=0; i<x0GridNum; i++) {
			for(int j=0; j<x1GridNum; j++) {
				// Flattens the grid row by row, e.g. i=1, j=0 gives k=21.
				int k = i * x1GridNum + j;
				// The x[0] input is shifted by 0.005 per column, while the target below uses the
				// unshifted x0[i]; e.g. i=0, j=20 gives an input of -0.9 but a target computed at
				// -1.0.
				inputData[0][k] = x0[i] + 0.005 * j;
				inputData[1][k] = x1[j];

				double y =  1.8 * x0[i] * x0[i] * x0[i] + 0.2 * x0[i] * x0[i] - 1.0 * x0[i]
						- 0.5 * x1[j] * x1[j] - 0.2 * x1[j] - 0.1;
				polyData[k] = y;
			}
		}
		
		// 学習データをランダム配列にセット
		ArrayList<Integer> indexList = DJ.permutationRandom(dataNum);
		DJ.printList("indexList=\n", indexList);	
		DJ.print("inputData[0]",inputData[0]);
		DJ.print("inputData[1]",inputData[1]);
		DJ.print("polyData",polyData);

		DJ._print("・ニューラルネットの各層の初期化");
		
		middleLayer = new LinearLayer(inNodeNum, midNodeNum);
		middleLayer.initialize(eta, initialCoef, "active.Sigmoid", 0);
		// The loop writes inputs into midX and targets into outC, and reads outY and outE after
		// the layer calls, so these arrays act as the layers' live buffers.
		double midX[] = middleLayer.getX();	// 中間層の入力(x:2ノード, w:8x2)
		double midY[] = middleLayer.getY();	// 中間層の出力(y:8==midNodeNum)

		outputLayer = new LinearLayer(midNodeNum, outNodeNum);
		outputLayer.initialize(eta, initialCoef, "active.Identity", 0);
		double outY[] = outputLayer.getY();	// 出力層の出力
		double outC[] = outputLayer.getC();	// 出力層の教師信号
		double outE[] = outputLayer.getE();	// 出力層の出力誤差
		double outdEdX[] = outputLayer.getdEdX(); // 出力層の入力dEdX
		// These two links must be made before the loop: the output layer reads midY as its input,
		// and the middle layer takes outdEdX as its output gradient during backward.
		middleLayer.setdEdY(outdEdX);
		outputLayer.setX(midY);				// 出力層に中間層出力を引き渡し

		// ******** PatternViewerの設定 ********
		patternViewer = patternViewerLauncher.getPatternViewer();
		
		// ******** GraphViewerの設定 ********
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null)
			graphViewer.shiftGraphAxis(graphShift);
		
		double sE = 0.0;		// 表示するsquareError
		double aE = 0.0;		// 積算error 
		double aveError = 0;	// Epochごとのerror
		DJ._print(" ##### ニューラルネットの学習開始 #####");
		for(int epc = 0; epc <= epoch; epc ++){	// エポックループ	
			startTime = System.nanoTime();	
			// With interval 50 this is true at epc 49, 99, …, 2999 and at the final epc 3000; the
			// loop runs epoch+1 times.
			intervalFlag = (epc % interval == (interval -1)) |(epc == epoch);	// intervalまたはラスト
			
			Collections.shuffle(indexList);	// index値をシャッフル
			for(int d = 0; d < dataNum; d ++){		// 各データループ ///
				int index = indexList.get(d);
				
				// 二次元入力
				midX[0] = inputData[0][index];
				midX[1] = inputData[1][index];

				// Forward process //////
				middleLayer.forward();		// 中間層の出力計算
				outputLayer.forward();		// 出力層の出力計算
				
				// Backward process ////
				outC[0] = polyData[index];
				outputLayer.backward(outC);	// 出力層の誤差計算	
				middleLayer.backward();		// 中間層の誤差計算
				
				// Weight Update ////
				middleLayer.update();		// 中間層の重み更新
				outputLayer.update();		// 出力層の重み更新
				
				// dataLoop内の誤差の計算
				if(intervalFlag){	
					// sE ends as the error of the last sample of the epoch, while aE sums all
					// samples; on epochs without the flag aE stays 0, so aveError is 0 there.
					sE = outE[0] * outE[0] / 2.0; // squareError
					aE += sE;
					// Stored by original index rather than shuffled order, so the printout below
					// lists the samples in grid order.
					patternData0[0][index] = midX[0];	// XXX 2dのみ用
					patternData0[1][index] = outY[0];
					patternData0[2][index] = outC[0];
				}
			}	// データループ終了///
			
			// エポックループの処理
			aveError = aE / dataNum;
			aE = 0.0;				// 平均値算出のため累算値を初期化			
			endTime = System.nanoTime();	
			double lapTime_ = ( endTime - startTime ) / 1000000.0;	//[msec]
			// A zero lap keeps the previous lapTime, so totalTime is not fed a zero reading.
			if(lapTime_ > 0.0) lapTime = lapTime_;
			totalTime += lapTime;
			
			// 表示インターバルでの処理
			if(intervalFlag){	// インターバルごとの処理
				DJ.print_(" i=" + epc);
				DJ.print_(", squareError = " , sE);
				DJ.print(", aveError = "			, aveError);
				
				graphData[0] = sE;
				graphData[1] = aveError;
				updateViewer((epc));
				
				DJ.print_(" lapTime = " , lapTime);	
				DJ.print("[msec]");
				
				// pause処理（wait()のためsynchronized(this)は必須）
				synchronized(this) {
					try {
						// wait needs this object's monitor, hence the synchronized block; with
						// pauseFlag set it waits with no timeout.
						wait(1);	// 時間差wait
						if(pauseFlag) wait(); 
					}catch(InterruptedException e) {
						DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
					}
				}
			}
			
			// listenABORT
			if(abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to epc makes the loop end after this pass and makes the "Last
				// epoch" report show epc.
				epoch = epc;				
							}			

		}//__エポックループ終了___________________________________________
		
		DJ._print(" End of all epoch ---------------");
				
		// ---- 結果出力
		DJ._print("・学習結果");
		DJ.print(" Last epoch = ",	epoch);	
		DJ._print("　関数の入力、推定値、正解値、誤差％");
		DJ.print("id, input, estimated, correct data");
		for(int d = 0; d<dataNum; d++) {
			DJ.print_(d+": ");
			DJ.print_(", "	,	patternData0[0][d]	);
			DJ.print_(", "	,	patternData0[1][d]	);
			DJ.print_(", "	,	patternData0[2][d]	);
			// Percent error relative to the target; a target of exactly 0.0 yields Infinity or
			// NaN.
			double err = (patternData0[1][d]-patternData0[2][d]) / patternData0[2][d] * 100.0;
			DJ.print(", "	,	err	);
		}
		DJ._print("　最終誤差");	
		if(graphViewer != null) {
			DJ.print(dataName[0]+ " = "		,	graphData[0]);
			DJ.print(dataName[1]+ " = "		,	graphData[1]);
		}
		DJ._print("　中間層のバイアスと重み");
		DJ.print("middleLayer.b",	middleLayer.getB());
		DJ.print("middleLayer.w",	middleLayer.getW());
		DJ._print("　出力層のバイアスと重み");
		DJ.print("outputLayer.b",	outputLayer.getB());
		DJ.print("outputLayer.w",	outputLayer.getW());
		
		DJ._print_("・総実行時間：" + totalTime / 1000.0 + " [sec]");
		// If an abort at epc 0 set epoch to 0, this division gives Infinity or NaN.
		double aveTime = totalTime / epoch;
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
		DJ.print_("・タスク終了日時：", util.TimeStamp.getTimeFormated());
		finishTime = System.currentTimeMillis();
		DJ.print(", タスク処理時間：" + (finishTime - beginTime) / 1000.0 + " [sec]");
	}

}//===================================================
