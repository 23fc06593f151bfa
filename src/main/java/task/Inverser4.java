/*
 * Trains a 2-8-1 neural network as an inverse model of an open-loop plant, so that the force it
 * outputs gives the plant a target acceleration. The target comes from squaring time. Each sample
 * feeds the network the per-step increment of `clock²` and `clock²` itself. The network's force
 * drives `Control`, and the plant's acceleration, scaled by 100, is compared against the
 * increment, also scaled by 100. After training, a verification pass feeds the network the plant's
 * own acceleration and speed, applies a slightly reduced force, and redraws the response in the
 * second pattern view.
 */
package task;

import data.Control;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;

public class Inverser4 extends Task {

	/**
	 * The loop runs from 0 to `epoch` inclusive. `interval` sets both the reporting period and the
	 * graph sampling step.
	 */
	int epoch = 20000;
	int batchNum = 1;
	int interval = 200;

	double initialCoef = 0.8;
	double eta = 0.3;

	int dataNum = 1000;
	int speedGain   = 1280;
	int integralGain = 0;
	double inertia = 1.0;
	double friction = 2.0;

	/**
	 * Two input nodes carry the increment and the squared-time value for each sample.
	 */
	int inNodeNum = 2;
	int midNodeNum = 8;
	int outNodeNum = 1;

	private ControlLayer middleLayer0;
	private ControlLayer outputLayer;

	double  squareError, meanError, aveError;

	@Override
	public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();

		patternViewerFlag = true;
		patternData0 = new double[10][dataNum];
		patternData1 = new double[10][dataNum];
		patternViewerLauncher = DJ.pattern(6, patternData0, "Inverser4:Linear acceleration", 6, patternData1,
				"Inverser4:Acceleration, Force");

		graphShift = 9;
		graphData = new double[2];
		dataName = new String[2];
		dataName[0]="squareError";
		dataName[1]="aveError";
		graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);

		inverser();
	}

	public void inverser(){
		int j = 0;
		int index;
		DJ._print("DaiJa_V5, Inverser4.inverser() ==========================");

		DJ._print("・パラメータ");
		DJ.print_(" 重みとバイアスの初期値係数:initialCoef=",initialCoef);
		DJ.print_(", 学習係数:eta=",eta);
		DJ.print(", エポックの回数:epoch=",epoch);
		DJ.print_(" バッチ数:batchNum=",batchNum);
		DJ.print_(", 経過表示間隔:interval=",interval);
		DJ.print(", 学習データ数：dataNum=",dataNum);

		DJ.print("・制御系と制御対象のパラメータ");
		DJ.print_(" 比例ゲイン:speedGain=",speedGain);
		DJ.print_(", 積分ゲイン:integralGain=",integralGain);
		DJ.print_(", 慣性質量:inertia=",inertia);
		DJ.print(", 粘性摩擦:friction=",friction);

		DJ._print("・各層のノード数");
		DJ.print_(" 入力層ノード数:inNodeNum=",inNodeNum);
		DJ.print_(", 中間層ノード数:midNodeNum=",midNodeNum);
		DJ.print(", 出力層ノード数:outNodeNum=",outNodeNum);

		DJ._print("・制御系と制御対象（負荷）を設定");
		Control control = new Control();

		// The plant is set up open-loop from the start, with zero gains and speed control stopped,
		// so only `setForce` moves it. No reference run is made.
		control.setParameter(0, 0, inertia, friction);
		control.stopSpeedControl();
		control.resetControl();

		DJ._print("　入力データと正解データを作成");
		double[] inputData = new double[dataNum];
		double[] correctData = new double[dataNum];
		double[] forceData = new double[dataNum];
		double[] acceleration = new double[dataNum];

		double inc = 1.0 / dataNum;
		double clock = - inc;
		for(j=0; j < dataNum; j++) {
			clock += inc;
			// This is `(clock + inc)² − clock²`, the step-to-step increase of the squared time.
			// With `inc` 0.001 it gives 0.000001 at j = 0 and 0.000003 at j = 1.
			inputData[j] = clock * 2.0 * inc + inc * inc;
			// The squared time serves both as the second network input and as the plotted target
			// curve.
			correctData[j] = clock * clock;
			patternData0[0][j] = clock;
			patternData1[0][j] = clock;
		}

		DJ._print("・ニューラルネットワークの各層の初期化");
		middleLayer0 = new ControlLayer(this.inNodeNum, this.midNodeNum);
		middleLayer0.initialize(eta,  initialCoef, "active.Sigmoid", 1);
		double[] mid0X = middleLayer0.getX();
		double[] mid0Y = middleLayer0.getY();
		outputLayer = new ControlLayer(this.midNodeNum, this.outNodeNum);
		outputLayer.initialize(eta,  initialCoef, "active.Identity", 1);
		double[] outY = outputLayer.getY();
		double[] outC = outputLayer.getC();
		double[] outE = outputLayer.getE();
		double[] outdEdX = outputLayer.getdEdX();
		double[] outS = new double[outC.length];

		middleLayer0.setdEdY(outdEdX);

		// This links the output layer's input to the middle layer's live output, and the middle
		// layer's backward pass to the output layer's `dEdX`. Forward must run middle then output,
		// and backward output then middle.
		outputLayer.setX(mid0Y);

		patternViewer = patternViewerLauncher.getPatternViewer();
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) graphViewer.shiftGraphAxis(graphShift);

		DJ._print(" ##### ニューラルネットワークの学習開始 #####");
		for (int i = 0; i <= epoch; i++) {
			startTime = System.nanoTime();
			// With `interval` 200 this is true at 199, 399, …, 19999, and then at 20000 through `i
			// == epoch`.
			intervalFlag = ((i % interval) == (interval - 1)) | (i==epoch);
			squareError = 0.0;
			meanError = 0.0;
			// Resetting gives each epoch the same initial plant state.
			control.resetControl();

			for (j=0; j < dataNum; j++){
				index = j;
				mid0X[0] = inputData[index];
				mid0X[1] = correctData[index];

				middleLayer0.forward();
				outputLayer.forward();
				// network output is scaled to the force by the factor 0.0048828125
				double force = outY[0] / Control.DAC_FACTOR;
				control.setForce( force);
				control.execute();
				// Both sides are scaled by 100. The plant's acceleration is trained to match the
				// per-step increment, and a 0.000003 increment becomes a target of 0.0003.
				outS[0] = control.getAcceleration() * 100.0;
				outC[0] = inputData[index] * 100.0;

				outputLayer.backward(outC, outS);
				middleLayer0.backward();

				if( j  % batchNum == 0) {
					middleLayer0.update();
					outputLayer.update();
				}

				if (intervalFlag ){
					// Only the last sample's squared error survives in `squareError`, while
					// `meanError` accumulates over all samples for `aveError`.
					squareError = outE[0] * outE[0] / 2.0;
					meanError += squareError;
					patternData0[1][j] = outY[0] * 0.1;
					patternData0[2][j] = control.getSpeed();
					patternData0[3][j] =  correctData[j];

					patternData0[4][j] = control.getAcceleration() * 100.0;
					patternData0[5][j] = 10.0;
					// Plant position is recorded alongside speed and acceleration for display.
					patternData0[6][j] = control.getPosition();
					patternData0[7][j] = 10.0 ;
					patternData0[8][j] = inputData[j] * 100.0;
					patternData0[9][j] = 10.0 ;

					patternData1[1][j] = 10.0;
					patternData1[2][j] = 10.0;
					patternData1[3][j] = 10.0;

					patternData1[4][j] = patternData0[1][j];
					patternData1[5][j] = patternData0[4][j];
					patternData1[6][j] = patternData0[2][j];
					patternData1[7][j] = 10.0;
					patternData1[8][j] = patternData0[8][j];
					patternData1[9][j] = patternData0[3][j];
				}
			}


			aveError = meanError / dataNum;

			endTime = System.nanoTime();
			double lapTime_=(endTime - startTime)/1000000.0;
			if(lapTime_ > 0) lapTime = lapTime_;
			totalTime += lapTime;

			if(intervalFlag == true){
				DJ.print_(" i="+i);
				DJ.print_(", squareError = ", squareError);
				DJ.print(", aveError = ", aveError);

				graphData[0] = squareError;
				graphData[1] = aveError;

				updateViewer(i);

				DJ.print_(", lapTime = ", lapTime);
				DJ.print("[msec]");
				synchronized (this) {
					try {
						wait(1);
						if(pauseFlag) wait();
					} catch (InterruptedException e) {
						DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n"
								+ " Exception occur in wait(sleepTime):"+ e.toString());
					}
				}
			}
			// Assigning `i` to `epoch` stops the loop after the current pass and is reported as
			// the last epoch.
			if(abortFlag) {
				DJ._print("##### Abort action requested");
				epoch = i;
			}
		}
		DJ._print(" End of all epoch --------------------------------------------");

		DJ._print("・エポック実行回数");
		DJ.print(" Last epoch = ", epoch);

		DJ.print_("・最終誤差: ");
		for(int k=0; k < graphData.length;k++) {
			DJ.print_("  " + dataName[k] + "=" + graphData[k]);
		}
		DJ.print("");

		DJ._print("・制御系と制御対象のパラメータ");
		DJ.print_(" 比例ゲイン:speedGain=",speedGain);
		DJ.print_(", 積分ゲイン:integralGain=",integralGain);
		DJ.print_(", 慣性質量:inertia=",inertia);
		DJ.print(", 粘性摩擦:friction=",friction);

		DJ._print("・検証：学習した逆関数で制御対象を駆動し、応答速度を比較する");

		// The plant is reset so the verification run starts from the same state as the training
		// epochs.
		control.resetControl();
		for (j=0; j < dataNum; j++){
			// Unlike training, the inputs here are the plant's current acceleration and speed,
			// taken after the previous step. At j = 0 they are the reset values.
			mid0X[0] = control.getAcceleration();
			mid0X[1] = control.getSpeed();
			middleLayer0.forward();
			outputLayer.forward();
			double force = outY[0] / Control.DAC_FACTOR;
			// The applied force is reduced to 0.985 of the network's output during verification
			// only.
			control.setForce(force * 0.985);
			control.execute();

			// These rows overwrite the training traces in `patternData1` with the verification
			// response, which is why `updatePattern` follows.
			patternData1[1][j] = outY[0] * 0.1;
			patternData1[2][j] = 10.0;
			patternData1[3][j] = 10.0;
			patternData1[4][j] = control.getAcceleration() * 100.0;
			patternData1[5][j] = control.getSpeed();
			patternData1[6][j] = 10.0;
			patternData1[7][j] = 10.0;
			patternData1[8][j] = inputData[j] * 100.0;
			patternData1[9][j] = correctData[j];
		}

		updatePattern();

		DJ._print_("・検証結果  ");
		DJ.print("収集データ数: ", dataNum);

		DJ._print_("・総実行時間："+(totalTime/1000.0)+" [sec]");
		// This averages over `epoch`, which is the abort epoch if training stopped early.
		double aveTime = totalTime/ epoch;
		DJ.print(", 平均実行時間："+aveTime+" [msec/epoch]");
		finishTime = System.currentTimeMillis();
		DJ.print_("・タスク処理時間："+((finishTime - beginTime)/1000.0)+" [sec]");
		DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
		DJ._print("##### Inverser4 終了 #####");
	}
}
