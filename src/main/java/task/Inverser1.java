/*
 * Trains a small neural network to act as the inverse of a simulated plant, so that the force it
 * outputs drives the plant's speed along a step response. A `Control` is first run under its own
 * speed control to record the reference force, acceleration and `speed_step` target for each of
 * `dataNum` time samples. The same `Control` is then switched to open-loop use with the configured
 * inertia and friction. A 1-4-1 `ControlLayer` network maps time to force in every epoch, and the
 * plant's speed, not the network output, is compared with the target during backward. Progress is
 * pushed to the pattern and graph viewers every `interval` epochs.
 */
package task;

import data.Control;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;


public class Inverser1 extends Task {

	/**
	 * The training loop runs from 0 to `epoch` inclusive, so it makes `epoch + 1` passes;
	 * `interval` also sets the graph's sampling step.
	 */
	int epoch = 50000;
	int batchNum = 1;
	int interval = 500;

	double initialCoef = 1.0;
	double eta = 0.8;

	/**
	 * `dataNum` is both the number of time samples per epoch and the column count of every pattern
	 * row, so `inc = 1.0 / dataNum` spans time 0 up to just below 1.
	 */
	int dataNum = 1000;
	int speedGain   = 1280;
	int integralGain = 0;
	double inertia = 1.0;
	double friction = 2.0;

	int inNodeNum = 1;
	int midNodeNum = 4;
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
		patternViewerLauncher = DJ.pattern(6, patternData0, "Inverser1:Speed Step Response",
				6, patternData1, "Inverser1:Acceleration, Force");
		graphShift = 10;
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
		DJ._print("DaiJa_V3, Inverser1.inverser() ==========================");

		DJ._print("・パラメータ");
		DJ.print_(" 重みとバイアスの初期値係数:initialCoef=",initialCoef);
		DJ.print_(", 学習係数:eta=",eta);
		DJ.print(", エポックの回数:epoch=",epoch);
		DJ.print_(" バッチ数:batchNum=",batchNum);
		DJ.print_(", 経過表示間隔:interval=",interval);
		DJ.print(", 学習データ数：dataNum=",dataNum);

		DJ.print("・制御系のパラメータ");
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
		// The reference run uses the proportional and integral gains with inertia 1.0 and friction
		// 0.0, so the recorded force and acceleration come from closed-loop speed control.
		control.setParameter(speedGain, integralGain, 1.0, 0.0);
		control.resetControl();

		DJ._print("　入力データと正解データを作成");
		double[] inputData = new double[dataNum];
		double[] correctData = new double[dataNum];
		double[] forceData = new double[dataNum];
		double[] acceleration = new double[dataNum];

		double inc = 1.0 / dataNum;
		// `clock` starts one step below zero so that the first increment yields 0; with `dataNum`
		// 1000 the samples run 0, 0.001, …, 0.999.
		double clock = - inc;
		for(j=0; j < dataNum; j++) {
			clock += inc;
			control.execute();
			forceData[j] = control.getForce();
			acceleration[j] = control.getAcceleration() * 100.0;

			inputData[j] = clock;
			correctData[j] = control.speed_step(clock);

			patternData0[0][j] = clock;
			patternData1[0][j] = clock;
		}

		DJ._print("・学習対象（制御系と制御対象）の実行準備");
		// Zero gains and stopped speed control leave the plant driven only by `setForce`, using
		// the configured inertia and friction. The network must learn that force.
		control.setParameter(0, 0, inertia, friction);
		control.stopSpeedControl();

		DJ._print("・ニューラルネットワークの各層の初期化");
		middleLayer0 = new ControlLayer(this.inNodeNum, this.midNodeNum);
		middleLayer0.initialize(eta,  initialCoef, "active.Sigmoid", 0);
		// The layer arrays are fetched once and written in place. Setting `mid0X[0]` and reading
		// `outY[0]` inside the loop relies on these being the layers' live buffers.
		double[] mid0X = middleLayer0.getX();
		double[] mid0Y = middleLayer0.getY();
		outputLayer = new ControlLayer(this.midNodeNum, this.outNodeNum);
		outputLayer.initialize(eta,  initialCoef, "active.Identity", 0);

		double[] outY = outputLayer.getY();
		double[] outC = outputLayer.getC();
		double[] outE = outputLayer.getE();
		double[] outdEdX = outputLayer.getdEdX();
		double[] outS = new double[outC.length];

		// These two calls chain the layers. The output layer reads the middle layer's `Y` as its
		// input, and the middle layer's backward pass takes the output layer's `dEdX`.
		middleLayer0.setdEdY(outdEdX);

		outputLayer.setX(mid0Y);

		patternViewer = patternViewerLauncher.getPatternViewer();
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) graphViewer.shiftGraphAxis(graphShift);

		DJ._print(" ##### ニューラルネットワークの学習開始 #####");
		for (int i = 0; i <= epoch; i++) {
			startTime = System.nanoTime();
			// True on the last epoch of each block and on the final epoch. With `interval` 500
			// that gives 499, 999, …, 49999, and then 50000, which `i == epoch` catches because
			// 50000 % 500 is 0.
			intervalFlag = ((i % interval) == (interval - 1)) | (i==epoch);
			squareError = 0.0;
			meanError = 0.0;
			// The plant restarts from its reset state each epoch, so every pass replays the same
			// trajectory from time 0.
			control.resetControl();
			for (j=0; j< dataNum; j++){
				index = j;
				mid0X[0] = inputData[index];
				middleLayer0.forward();
				outputLayer.forward();
				// network output is scaled to the force by the factor 0.0048828125
				control.setForce( outY[0] / Control.DAC_FACTOR);
				control.execute();
				// The plant's resulting speed goes to `backward` in place of the network output,
				// so the error is measured at the plant and not at the network.
				outS[0] = control.getSpeed();

				outC[0] = correctData[index];
				outputLayer.backward(outC, outS);
				middleLayer0.backward();

				// With `batchNum` 1, `j % 1` is 0 for every sample, so weights update after each
				// sample.
				if( j  % batchNum == 0) {
					middleLayer0.update();
					outputLayer.update();
				}

				if (intervalFlag ){
					// `squareError` is overwritten per sample, so the printed value is that of the
					// last sample, while `meanError` sums all of them.
					squareError = outE[0] * outE[0] / 2.0;
					meanError += squareError;
					patternData0[1][j] = outY[0] * 0.1;
					patternData0[2][j] = outS[0];
					patternData0[3][j] = correctData[j];

					patternData0[4][j] = control.getAcceleration() * 100.0;
					patternData0[5][j] = 10.0;
					patternData0[6][j] = 10.0;

					patternData0[7][j] = forceData[j] * Control.DAC_FACTOR * 0.1;
					patternData0[8][j] = acceleration[j];
					patternData0[9][j] = 10.0;

					patternData1[1][j] = 10.0;
					patternData1[2][j] = 10.0	;
					patternData1[3][j] = 10.0;
					patternData1[4][j] = patternData0[1][j];
					patternData1[5][j] = patternData0[4][j];
					patternData1[6][j] = patternData0[2][j];
					patternData1[7][j] = patternData0[7][j];
					patternData1[8][j] = patternData0[8][j] - 0.01;
					patternData1[9][j] = patternData0[3][j];
				}
			}


			// On epochs that are not reporting epochs `meanError` stays 0, so `aveError` is
			// meaningful only when `intervalFlag` is set.
			aveError = meanError / dataNum;

			endTime = System.nanoTime();
			double lapTime_=(endTime - startTime)/1000000.0;
			// A non-positive timing keeps the previous `lapTime`, so `totalTime` never receives a
			// zero or negative lap.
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
				// The one-millisecond wait gives other threads a turn. When `pauseFlag` is set,
				// the loop blocks until the monitor is notified or the thread is interrupted.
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
			// Setting `epoch` to `i` ends the loop after this pass, and the final report then
			// shows this epoch as the last.
			if(abortFlag) {
				DJ._print("##### Abort action requested");
				epoch = i;
			}
		}
		DJ._print(" End of all epoch --------------------------------------------");

		DJ._print("・エポック実行回数");
		DJ.print(" Last epoch = ", epoch);

		DJ._print("・最終誤差: ");
		for(int k=0; k < graphData.length;k++) {
			DJ.print("  " + dataName[k] + "=" + graphData[k]);
		}

		DJ._print_("・最終学習時のデータ  ");
		DJ.print("収集データ数: ", dataNum);
		DJ.print("力操作量の推定値: f~", patternData0[1]);
		DJ.print("応答速度: v", patternData0[2]);

		DJ._print_("・総実行時間："+(totalTime/1000.0)+" [sec]");
		// The average divides by `epoch` even though `epoch + 1` passes ran.
		double aveTime = totalTime/ epoch;
		DJ.print(", 平均実行時間："+aveTime+" [msec/epoch]");
		finishTime = System.currentTimeMillis();
		DJ.print_(", タスク処理時間："+((finishTime - beginTime)/1000.0)+" [sec]");
		DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
		DJ._print("##### Inverser1 終了 #####");
	}
}
