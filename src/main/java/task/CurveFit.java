/*
 * Trains a network of three layers (1 input, 8 sigmoid hidden nodes, 1 identity output) by
 * per-sample backpropagation to fit a cubic polynomial sampled at 101 points on [-1, 1]. runTask
 * opens the pattern and graph viewers, then curveFit builds the data, links the two LinearLayer
 * objects and runs the epoch loop in shuffled order. On interval epochs it writes errors and
 * predictions into graphData and patternData0, refreshes the viewers and checks the pause and
 * abort flags. At the end it prints per-sample results, the biases and weights, and timing.
 */
package task;

import java.util.ArrayList;
import java.util.Collections;

import layer.LinearLayer;

import util.DJ;
import util.TimeStamp;

public class CurveFit extends Task {
	// 【課題】標準バックプロパゲーションによる、3次多項式の関数近似
	// LinearLayerクラスを用いて、入力層、中間層、出力層からなる3層ニューラルネットを構築。

	int epoch = 3000;		// 学習回数（エポック）最大値
	int interval = 50;		// パラメータの表示間隔
	double initialCoef = 0.05;	// 初期重み係数
	double eta = 0.1;		// 学習係数η(イータ)

	int dataNum = 101;		// 学習データの個数

	int inNodeNum = 1;		// 入力層のノード数
	int midNodeNum = 8;		// 中間層のノード数
	int outNodeNum = 1;		// 出力層のノード数

	private LinearLayer middleLayer;	// 中間層 
	private LinearLayer outputLayer;	// 出力層

	// -------------------
	// メインスレッド処理
	// -------------------
	@Override
	public void runTask() {
		// task start----------------
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();
		
		// パターンビューの描画オプション
		patternViewerFlag = true;
		// Columns are indexed by sample number, so each column holds one x, its network output and
		// its target.
		patternData0 = new double[3][dataNum];	// 1行目:入力値、2行目:出力値、3行目:正解値
		// 第2引数に、初期化済データを表す二次元配列を渡す。
		patternViewerLauncher = DJ.pattern(2, patternData0, "CurveFit");

		// グラフビューの描画オプション
		graphShift = 2;
		// The two slots line up with dataName, and graphData[0] and graphData[1] are refreshed on
		// each interval epoch.
		graphData = new double[2];
		dataName = new String[2];
		dataName[0] = "squareError";
		dataName[1] = "aveError";
		
		// グラフにプロットするデータを与える。「データ名」の配列とともに与える
		graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);

		curveFit(); // 本メソッドの呼び出し
	}

	public void curveFit() {
		// 繰返し学習を実現するメインロジック

		DJ._print("CurveFit.curveFit() ==================");

		DJ.print("・パラメータ");
		DJ.print_(" initialCoef=", initialCoef);
		DJ.print_(", eta=", eta);
		DJ.print_(", epoch=", epoch);
		DJ.print_(", interval=", interval);
		DJ.print(", 学習データ数：", dataNum);
		DJ._print("　各層のノード数");
		DJ.print_(", 入力層のノード数：", inNodeNum);
		DJ.print_(", 中間層のノード数：", midNodeNum);
		DJ.print(", 出力層のノード数：", outNodeNum);

		DJ._print("・入力データと教師データを作成");
		double[] inputData = new double[dataNum];
		double[] polyData = new double[dataNum];
		for (int i = 0; i < dataNum; i++) {
			// Step is 2/100 = 0.02, so i=0 gives -1.0, i=50 gives 0.0 and i=100 gives 1.0.
			double x = -1.0 + 2.0 / (dataNum - 1) * i;
			inputData[i] = x;
			// Example: x=1 gives 1.8+0.2-1.0-0.2 = 0.8, and x=0 gives -0.2.
			double y = 1.8 * x * x * x + 0.2 * x * x - 1.0 * x - 0.2;
			polyData[i] = y;
		}

		// ---------------------------------
		// データ学習の順序をランダムに指定
		// ---------------------------------
		// 要素の順番を乱数でシャッフルするため、変数の型をArrayListとした。
		ArrayList<Integer> indexList = DJ.permutationRandom(dataNum);

		DJ._print("・ニューラルネットの各層の初期化");
		// 入力ノード数と出力ノード数を指定して層を生成する。
		middleLayer = new LinearLayer(inNodeNum, midNodeNum);
		// 層を初期化。引数は学習係数、初期重み係数、活性化関数のクラス名、最後は0
		middleLayer.initialize(eta,initialCoef,"active.Sigmoid",0);
		
		// 変数マッピング 次の反復前に値を入れる
		double[] midX = middleLayer.getX();	// 入力値
		double[] midY = middleLayer.getY();	// 出力値
		// 出力層の入力ノード数に中間層の出力ノード数を指定する。
		outputLayer = new LinearLayer(midNodeNum, outNodeNum);
		outputLayer.initialize(eta,initialCoef,"active.Identity",0);
		
		double[] outY = outputLayer.getY();		// 出力値
		double[] outC = outputLayer.getC();	// 正解値
		double[] outE = outputLayer.getE();		// 誤差
		double[] outdEdX = outputLayer.getdEdX();	// 前の層に伝える値
		
		// These links make the middle layer's output the output layer's input, and the output
		// layer's dEdX the middle layer's incoming gradient. This is why the loop runs forward
		// middle then output, and backward output then middle.
		middleLayer.setdEdY(outdEdX); // 出力層のdEdXを中間層のdEdYとして共有
		outputLayer.setX(midY); // 中間層の出力値が出力層の入力値

			
		// ---------------------
		// ビューとグラフの取得
		// ---------------------
		patternViewer = patternViewerLauncher.getPatternViewer();
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) graphViewer.shiftGraphAxis(graphShift);
		
		// 学習
		double squareError = 0.0;
		double meanError = 0.0;
		DJ._print(" ##### ニューラルネットの学習開始 #####");
		// Runs epoch+1 passes, from 0 to 3000 inclusive.
		for (int i = 0; i <= epoch; i++) {
			startTime = System.nanoTime();
			// True for i = 49, 99, 149, … and for the final i == epoch, so every 50th pass plus
			// the last one is reported.
			intervalFlag = ((i % interval == (interval - 1)) | (i == epoch)); 

			Collections.shuffle(indexList); // 学習順序をシャッフル

			for (int j = 0; j < dataNum; j++) {

				int index = indexList.get(j);
				midX[0] = inputData[index]; // 入力値を設定
				
				// 順伝播と逆伝播を実行
				middleLayer.forward(); 
				outputLayer.forward(); 
				// 教師データを設定
				outC[0] = polyData[index]; 
				// outC[0] must already hold this sample's target, because backward compares it
				// with the forward output.
				outputLayer.backward(outC);
				middleLayer.backward();
				
				// Updates come after both backward calls, so the middle layer's gradient is
				// computed with the output weights from before this step.
				middleLayer.update();
				outputLayer.update();

				if (intervalFlag) {
					// 表示インターバルごとに平均値を計算
					squareError = outE[0] * outE[0] / 2.0;  // 出力値のみ
					meanError = meanError + squareError;
					//patternDataを更新(1行目は入力値、2行目は出力値、3行目は教師データ)
					patternData0[0][index] = midX[0];
					patternData0[1][index] = outY[0];
					patternData0[2][index] = outC[0];

				}

			} // データループ

			// meanError grows only on interval epochs, so aveError is nonzero only on those
			// passes.
			double aveError = meanError / dataNum;
			meanError = 0.0;

			endTime = System.nanoTime();
			double lapTime_ = (double)(endTime - startTime) / 1000000;
			// A lap measured as zero keeps the previous lapTime.
			if (lapTime_ > 0.0) lapTime = lapTime_;
			totalTime = totalTime + lapTime; // 累積時間

			if (intervalFlag) { // 平均を表示する
				DJ.print_(" i=" + i);
				DJ.print_(", squareError = ", squareError);
				DJ.print(", aveError = ", aveError);
				graphData[0] = squareError;
				graphData[1] = aveError;
				updateViewer(i);
				DJ.print_(" lapTime = ", lapTime);
				DJ.print("[msec]");

				synchronized(this) {			
					try {
						// wait(1) releases the monitor for about 1 ms. When pauseFlag is set, the
						// thread waits until it is notified.
						wait(1); // 一時停止要求があれば notify まで待機
						if (pauseFlag) wait();
					} catch (InterruptedException e) {
						DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
					}
				}
			}

			// 中断要求があれば終了
			if(abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to i makes the loop test fail after the increment, ending
				// training. The reported last epoch and the average time then use this value.
				epoch = i;
			}

		} // ここまでエポックループ ----------------

		DJ._print(" End of all epoch ---------------");

		DJ._print("・学習結果"); 
		DJ.print(" Last epoch = ", epoch);
		DJ._print("　関数の入力、推定値、正解値、誤差％");
		DJ.print("id, input, estimated, correct data");
		for (int j = 0; j < dataNum; j++) {
			DJ.print_(j + ": ");
			DJ.print_(", ",patternData0[0][j]); // 入力値
			DJ.print_(", ",patternData0[1][j]); // y出力値
			DJ.print_(", ",patternData0[2][j]); // 教師データ
			// Relative error in percent, for example estimated 0.82 against correct 0.8 gives 2.5.
			double err = (patternData0[1][j] - patternData0[2][j]) / patternData0[2][j] * 100.0;
			DJ.print(", ",err);
		}
		DJ._print("　最終誤差");
		if (graphViewer != null) {
			DJ.print(dataName[0] + " = ", graphData[0]);
			DJ.print(dataName[1] + " = ", graphData[1]);
		}

		DJ._print("　中間層のバイアスと重み");
		DJ.print("middleLayer.b", middleLayer.getB());
		DJ.print("middleLayer.w", middleLayer.getW());
		DJ._print("　出力層のバイアスと重み");
		DJ.print("outputLayer.b", outputLayer.getB());
		DJ.print("outputLayer.w", outputLayer.getW());

		DJ._print_("・総実行時間：" + totalTime/1000.0 + " [sec]");
		double aveTime = totalTime/this.epoch;
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
		DJ.print_("・タスク終了日時：", TimeStamp.getTimeFormated());
		finishTime = System.currentTimeMillis();
		DJ.print(", タスク処理時間：" + (double)(finishTime - beginTime)/1000 + " [sec]");

	} // public void curveFit



} // class CurveFit
