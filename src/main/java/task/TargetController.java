/*
 * Trains a small two-layer network so that the force it outputs makes a simulated plant's scaled
 * speed follow an S-curve target. runTask opens the pattern and graph viewers and then calls
 * targetController. targetController builds the inputs and targets, links the middle and output
 * layers, and runs the epoch loop. In each step the network output drives both a Control and a
 * TargetEmulator, and the emulator's speed is handed to the output layer's backward call together
 * with the target. After training, the network drives the Control alone in a trial pass, and that
 * pass overwrites the trial pattern rows.
 */
package task;

import data.Control;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;

/*
 * サーボアンプが力を入力にとる制御系の制御対象を制御するニューラルネットワークのシミュレーション
 *
 */
public class TargetController extends Task {

	// パラメータの設定
	int epoch = 20000; // エポックの回数
	/**
	 * Weights are updated whenever j % batchNum is 0, so 1 updates after every sample; it must be
	 * positive.
	 */
	int batchNum = 1; // バッチ数（この回数ごとに重みを更新する）
	/**
	 * Sets which epochs are reported, together with the final epoch.
	 */
	int interval = 200; // 結果の表示cycle
	double initialCoef = 0.8; // 結合定数初期値の係数
	double eta = 0.3; // 学習係数
	/**
	 * Also the column count of every pattern row and the divisor for the input step, 1.0 /
	 * dataNum.
	 */
	int dataNum = 1000; // 学習データ数

	// 制御系
	Control control; // 制御系
	/**
	 * These two gains are only printed and are never passed to Control.
	 */
	int speedGain = 1280; // 制御系ゲイン
	int integralGain = 0; // 制御系積分ゲイン
	/**
	 * Passed with friction to Control.setParameter at setup, before every epoch and before the
	 * trial pass.
	 */
	double inertia = 1.0; // 慣性
	double friction = 2.0; // 粘性摩擦

	// ニューラルネットワーク
	int inNodeNum = 2; // 入力層ノード数とデータの配列要素数
	int midNodeNum = 7; // 中間層ノード数
	int outNodeNum = 1; // 出力層ノード数

	private ControlLayer middleLayer0, outputLayer; // ニューラルネットワークの各層の宣言

	double squareError; // サンプル毎の2乗誤差
	double meanError; // 2乗誤差の累積値
	/**
	 * squareError and meanError are only computed in reported epochs, so aveError is 0.0 in every
	 * other epoch; squareError ends as the last sample's value.
	 */
	double aveError; // 2乗誤差の平均値

	/**
	 * TargetController 固有の構成法
	 */
	@Override
	public void runTask() {
		// タイムスタンプの表示
		DJ._print("\u30fb\u30bf\u30b9\u30af\u958b\u59cb\u65e5\u6642\uff1a", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis(); // タスク開始日時用

		// 学習内容が見てとれるパターンビュアーを開く
		patternViewerFlag = true; // 途中経過を表示する場合はtrueにする
		// Ten rows per view and one column per sample: row 0 holds the input t, and rows 1 to 9
		// are filled in reported epochs and in the trial pass.
		patternData0 = new double[10][dataNum];
		patternData1 = new double[10][dataNum];
		patternViewerLauncher = DJ.pattern(6, patternData0,
				"TargetController:Learning", 6, patternData1,
				"TargetController:Trial");

		// 2乗誤差のグラフの表示
		graphShift = 8; // グラフ軸のシフト指定
		// GraphViewerへのデータ(x,y)の受渡し
		graphData = new double[2];
		dataName = new String[2];
		dataName[0] = "squareError";
		dataName[1] = "aveError";
		// graphData is refilled in dataName order before each updateViewer call.
		graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);

		// 制御対象を制御
		targetController();
	} // end of runTask()

	/**
	 * 学習時指令パターンに対して成功パターンを生成する NN のシミュレーション
	 */
	public void targetController() {

		// 初期化
		DJ._print("DaiJa_V3, TargetController.targetController() ================");

		// データ表示
		DJ._print("\u30fb\u30d1\u30e9\u30e1\u30fc\u30bf");
		DJ.print_(" \u91cd\u307f\u3068\u30d0\u30a4\u30a2\u30b9\u306e\u521d\u671f\u5024\u4fc2\u6570:initialCoef=", initialCoef);
		DJ.print_(", \u5b66\u7fd2\u4fc2\u6570:eta=", eta);
		DJ.print(", \u30a8\u30dd\u30c3\u30af\u306e\u56de\u6570:epoch=", epoch);
		DJ.print_(" \u30d0\u30c3\u30c1\u6570:batchNum=", batchNum);
		DJ.print_(", \u7d4c\u904e\u8868\u793a\u9593\u9694:interval=", interval);
		DJ.print(", \u5b66\u7fd2\u30c7\u30fc\u30bf\u6570\uff1adataNum=", dataNum);

		DJ.print("\u30fb\u5236\u5fa1\u7cfb\u306e\u30d1\u30e9\u30e1\u30fc\u30bf");
		DJ.print_(" \u6bd4\u4f8b\u30b2\u30a4\u30f3:speedGain=", speedGain);
		DJ.print_(", \u7a4d\u5206\u30b2\u30a4\u30f3:integralGain=", integralGain);
		DJ.print_(", \u6163\u6027\u8cea\u91cf:inertia=", inertia);
		DJ.print(", \u7c98\u6027\u6469\u64e6:friction=", friction);

		DJ._print("\u30fb\u5404\u5c64\u306e\u30ce\u30fc\u30c9\u6570");
		DJ.print_(" \u5165\u529b\u5c64\u30ce\u30fc\u30c9\u6570:inNodeNum=", inNodeNum);
		DJ.print_(", \u4e2d\u9593\u5c64\u30ce\u30fc\u30c9\u6570:midNodeNum=", midNodeNum);
		DJ.print(", \u51fa\u529b\u5c64\u30ce\u30fc\u30c9\u6570:outNodeNum=", outNodeNum);

		// 制御系と制御対象を設定
		DJ._print("\u30fb\u5236\u5fa1\u7cfb\u3068\u5236\u5fa1\u5bfe\u8c61\u3092\u8a2d\u5b9a");
		control = new Control(); // 制御系の制御対象を生成
		control.setParameter(0, 0, inertia, friction); // 制御系ゲインをセット
		control.stopSpeedControl();
		// The same setParameter, stopSpeedControl and resetControl sequence is repeated before
		// every epoch and before the trial pass, so each pass starts from the same reset.
		control.resetControl();

		// パターンを生成して学習および結果の表示
		DJ._print("\u30fb\u5236\u5fa1\u5bfe\u8c61\u304b\u3089\u5165\u529b\uff08\u529b\u64cd\u4f5c\u91cf\uff09\u3068\u51fa\u529b\uff08\u5fdc\u7b54\u901f\u5ea6\uff09\u3092\u53ce\u96c6\u3059\u308b");
		DJ._print("\u3000\u5165\u529b\u30c7\u30fc\u30bf\u3068\u6559\u5e2b\u30c7\u30fc\u30bf\u3092\u4f5c\u6210");
		double[] inputData = new double[dataNum]; // dataNum=1000の入力データ
		double[] correctData = new double[dataNum]; // dataNum=1000の教師データ
		// With dataNum 1000, t starts at -0.001 so the first increment gives 0.0, and j = 999
		// gives about 0.999; t never reaches 1.0.
		double inc = 1.0 / dataNum; // inc = 0.001
		double t = -inc; // tはS-Curveの変数用
		for (int j = 0; j < dataNum; ++j) {
			// tを0から1未満までincずつ増やす
			t = t + inc;
			inputData[j] = t;
			correctData[j] = control.getS_Curve(t); // S字カーブの値を教師データにする

			// 表示パターンデータに入力データと教師データを保存
			patternData0[0][j] = t; // 入力データを保存
			patternData1[0][j] = t; // Trial 用も入力データを保存しておく
		}

		// ・上記で指定された制御対象を用意
		DJ._print("\u30fb\u5236\u5fa1\u5bfe\u8c61\uff08\u4eee\u60f3\u5236\u5fa1\u5bfe\u8c61\uff09\u3092\u8a2d\u5b9a");
		TargetEmulator emulator = new TargetEmulator();
		emulator.runTask();
		// runTask is called before initEmulator, and initEmulator is repeated at the start of
		// every epoch alongside the Control reset.
		emulator.initEmulator();

		// ・ニューラルネットワークの各層の初期化
		DJ._print("\u30fb\u30cb\u30e5\u30fc\u30e9\u30eb\u30cd\u30c3\u30c8\u306e\u5404\u5c64\u306e\u521d\u671f\u5316");
		// 中間層の初期化
		middleLayer0 = new ControlLayer(inNodeNum, midNodeNum);
		// Seven sigmoid nodes over two inputs: the time t and the target value at t.
		middleLayer0.initialize(eta, initialCoef, "active.Sigmoid", +1);
		double[] mid0X = middleLayer0.getX();
		double[] mid0Y = middleLayer0.getY();

		// ・出力層の初期化
		outputLayer = new ControlLayer(midNodeNum, outNodeNum);
		outputLayer.initialize(eta, initialCoef, "active.Identity", +1);
		double[] outY = outputLayer.getY(); // outY : outputFeedForward() 時のY
		double[] outC = outputLayer.getC(); // outC : 教師データが入る n次元
		double[] outE = outputLayer.getE(); // outE : 出力と教師データとの誤差
		double[] outdEdX = outputLayer.getdEdX(); // 出力層から中間層へ逆伝播する値
		// Filled with the emulator's speed times 10 and given to outputLayer.backward with the
		// target outC.
		double[] outS = new double[outC.length]; // outS : 制御対象の応答（誤差計算に使う出力）

		// ・コネクションを張る（中間層の出力を出力層の入力に、出力層のdEdXを中間層のdEdYにつなぐ）
		middleLayer0.setdEdY(outdEdX);
		outputLayer.setX(mid0Y);

		patternViewer = patternViewerLauncher.getPatternViewer();
		graphViewer = graphViewerLauncher.getGraphViewer();
		// The graph viewer may be absent, so the axis shift is applied only when one was obtained.
		if (graphViewer != null) {
			graphViewer.shiftGraphAxis(graphShift);
		}

		// ・ニューラルネットワークの学習
		DJ._print(" ##### \u30cb\u30e5\u30fc\u30e9\u30eb\u30cd\u30c3\u30c8\u306e\u5b66\u7fd2\u958b\u59cb #####");
		// Runs epoch + 1 passes, i = 0 through epoch inclusive; an abort lowers epoch to the
		// current i, so the loop ends after that pass.
		for (int i = 0; i <= epoch; i++) {
			startTime = System.nanoTime(); // ナノ秒の取得

			// ・(withコントロール)結果表示用のflagをセット
			intervalFlag = (i % interval == interval - 1) | i == epoch;

			// ・学習
			// 2乗誤差を0.0にリセットしておく
			squareError = 0.0;
			meanError = 0.0;

			// ・制御系と制御対象をリセット
			control.setParameter(0, 0, inertia, friction); // 制御系ゲインをセット
			control.stopSpeedControl();
			control.resetControl();
			emulator.initEmulator();

			// ・中間層に入力パターンと教師データを入力
			for (int j = 0; j < dataNum; ++j) {
				// ・中間層に入力パターンと教師データのペアを与える
				int index = j; // correctData 入力を行う変数

				mid0X[0] = inputData[index];
				mid0X[1] = correctData[index];

				// ・中間層・出力層で処理（学習）
				// ・フィードフォワード（推論）
				middleLayer0.forward(); // 入力と教師の値までフィードフォワード
				outputLayer.forward(); // 出力部中間層からの入力でフィードフォワード

				// ・結果を制御対象に入力
				control.setForce(outY[0] / Control.DAC_FACTOR); // 出力を制御系に入力

				// ・制御系での処理
				control.execute(); // 制御系のシミュレーション
				double force = outY[0] / Control.DAC_FACTOR;
				emulator.setForce(force); // 推定した制御対象をシミュレーション
				double speed = emulator.getSpeed(); // 応答速度の推定値を取得
				// The emulator is fed after control.execute; its speed times 10 becomes outS, and
				// its position times 10 goes to row 6.
				outS[0] = speed * 10.0; // 応答速度をスケーリングして出力とする
				double position = emulator.getPosition(); // 位置の推定値を取得

				// ・逆伝播
				outC[0] = correctData[index] * 1.0; // 教師データを出力データのカラムに入力
				// Both backward calls run before either update, so the middle layer receives the
				// output layer's dEdX as computed before the output weights change.
				outputLayer.backward(outC, outS); // 出力層に教師データ(BPのCと対応)を与えて更新量を計算
				middleLayer0.backward(); // 中間層に更新量(E)を渡して更新量を計算

				// ・学習
				if (j % batchNum == 0) {
					middleLayer0.update(); // 中間層の重みを更新量から変化
					outputLayer.update(); // 出力層の重みを更新量から変化
				}

				// ・結果を表示用配列データに保存
				if (intervalFlag == true) {
					// 2乗誤差の再計算
					squareError = (outE[0] * outE[0]) / 2.0;
					meanError += squareError;

					// 表示パターンデータの保存
					patternData0[1][j] = outY[0] * Control.DAC_FACTOR
							* 20.0;
					patternData0[2][j] = outS[0];
					patternData0[3][j] = correctData[j];
					// Constant -10.0 fills rows that carry no sample data in this view.
					patternData0[4][j] = -10.0;
					// The +0.01 offsets this row from row 2, which holds the same speed * 10.0.
					patternData0[5][j] = speed * 10.0 + 0.01;
					patternData0[6][j] = position * 10.0;
					patternData0[7][j] = -10.0;
					patternData0[8][j] = control.getSpeed();
					patternData0[9][j] = control.getPosition();

					// The trial view reorders the learning rows: force in row 1, target in row 4
					// and emulator response in row 5, while row 6 copies learning row 4, which is
					// -10.0.
					patternData1[1][j] = patternData0[1][j];
					patternData1[2][j] = -10.0;
					patternData1[3][j] = -10.0;
					patternData1[4][j] = patternData0[3][j];
					patternData1[5][j] = patternData0[2][j];
					patternData1[6][j] = patternData0[4][j];
					patternData1[7][j] = -10.0;
					patternData1[8][j] = control.getSpeed();
					patternData1[9][j] = control.getPosition();
				}
			} ////////// end of j (横軸、入力1000) /////////////////////

			// 2乗誤差の平均を求める
			aveError = meanError / dataNum;
			endTime = System.nanoTime(); // エポックの終了時刻を取る

			// 全実行時間に積算
			double lapTime_ = (endTime - startTime) / 1000000.0; // msec
			// If the measured lap is zero or negative, the previous lapTime is kept and added
			// again to totalTime; for example, 2,500,000 ns gives 2.5 ms.
			if (lapTime_ > 0.0) {
				lapTime = lapTime_;
			}
			totalTime += lapTime;

			// ・結果表示とグラフ作成
			if (intervalFlag == true) {
				DJ.print_(" i=" + i);
				// 誤差を表示
				DJ.print_(", squareError = ", squareError);
				DJ.print(", aveError = ", aveError);

				// グラフの表示
				// GraphViewerへのデータ(x,y)の受渡し
				graphData[0] = squareError;
				graphData[1] = aveError;
				updateViewer(i);

				// Epoch 条件付き
				DJ.print_(", lapTime = ", lapTime);
				DJ.print("[msec]");

				// ポーズの同期
				synchronized (this) {
					// Waits 1 ms on this object's monitor, then blocks until a notify when
					// pauseFlag is set; an interrupt is printed and the loop goes on.
					try {
						// 待ち時間のミリ秒 sleepTime = 1
						wait(1);
						if (pauseFlag)
							wait(); // notify()の呼び出しまで待つ
					} catch (InterruptedException e) {
						DJ.print("***** ERROR ***** " + getClass().getName()
								+ "\n Exception occur in wait(sleepTime):"
								+ e.toString());
					}
				}
			}

			if (abortFlag == true) {
				DJ._print("##### Abort action requested");
				// epoch becomes i, so the loop condition fails after i++; the flag was already
				// computed, so this pass reports only if it was a reporting epoch.
				epoch = i; // 最終epochにリセット
			}
		} // ********* end of i (エポック) *************************

		DJ._print(" End of all epoch --------------------------------------------");
		DJ._print("\u30fb\u30a8\u30dd\u30c3\u30af\u5b9f\u884c\u56de\u6570");
		DJ.print(" Last epoch = ", epoch);
		DJ.print_("\u30fb\u6700\u7d42\u8aa4\u5dee: ");
		// graphData holds the last reported epoch's values, which is the final epoch unless an
		// abort stopped the loop between reports.
		for (int k = 0; k < graphData.length; k++) {
			DJ.print_("  " + dataName[k] + "=" + graphData[k]);
		}
		DJ.print("");

		DJ._print("\u30fb\u5236\u5fa1\u7cfb\u3068\u5236\u5fa1\u5bfe\u8c61\u306e\u30d1\u30e9\u30e1\u30fc\u30bf");
		DJ.print_(" \u6bd4\u4f8b\u30b2\u30a4\u30f3:speedGain=", speedGain);
		DJ.print_(", \u7a4d\u5206\u30b2\u30a4\u30f3:integralGain=", integralGain);
		DJ.print_(", \u6163\u6027\u8cea\u91cf:inertia=", inertia);
		DJ.print(", \u7c98\u6027\u6469\u64e6:friction=", friction);

		DJ._print("\u30fb\u53ce\u96c6\u30c7\u30fc\u30bf\u6570: ", dataNum);
		DJ.print("\u529b\u64cd\u4f5c\u91cf\u306e\u63a8\u5b9a\u5024: f~", patternData0[1]);
		DJ.print("\u5fdc\u7b54\u901f\u5ea6: v", patternData0[2]);

		DJ._print("\u30fb\u5b66\u7fd2\u3057\u305f\u9006\u95a2\u6570\u3067\u5236\u5fa1\u5bfe\u8c61\u3092\u99c6\u52d5\u3057\u3001\u5fdc\u7b54\u3092\u5f97\u308b");
		// Trial pass: the trained network drives only Control, and neither backward nor update is
		// called, so the weights stay as trained.
		control.setParameter(0, 0, inertia, friction); // 制御系ゲインをセット
		control.stopSpeedControl();
		control.resetControl();
		for (int j = 0; j < dataNum; j++) {
			int index = j; // correctData 入力を行う変数
			mid0X[0] = inputData[index];
			mid0X[1] = correctData[index];

			// ・中間層・出力層で処理
			middleLayer0.forward();
			outputLayer.forward();

			// ・結果を制御対象に入力
			control.setForce(outY[0] / Control.DAC_FACTOR);

			// ・制御系での処理
			control.execute(); // 制御系のシミュレーション

			// ・表示パターンデータの保存
			patternData1[1][j] = outY[0] * Control.DAC_FACTOR * 20.0;
			patternData1[2][j] = -10.0;
			patternData1[3][j] = -10.0;
			patternData1[4][j] = -10.0;
			patternData1[5][j] = correctData[j];
			patternData1[6][j] = -10.0;
			patternData1[7][j] = -10.0;
			patternData1[8][j] = control.getSpeed() * 1.0;
			patternData1[9][j] = control.getPosition() * 1.0;
		} //////////// End of for//// dataNum /////////////

		// パターンビュアーへの表示
		updatePattern();

		// 実行時間の表示
		DJ._print_("\u30fb\u7dcf\u5b9f\u884c\u6642\u9593\uff1a" + (totalTime / 1000.0) + " [sec]");
		// Divides by epoch, which is the last executed i after an abort.
		double aveTime = totalTime / epoch;
		DJ.print(", \u5e73\u5747\u5b9f\u884c\u6642\u9593\uff1a" + aveTime + " [msec/epoch]");

		// タスクの処理時間の調査
		finishTime = System.currentTimeMillis(); // タスク終了日時の取得
		DJ.print_("\u30fb\u30bf\u30b9\u30af\u51e6\u7406\u6642\u9593\uff1a" + ((finishTime - beginTime) / 1000.0) + " [sec]");
		DJ.print(", \u30bf\u30b9\u30af\u7d42\u4e86\u65e5\u6642\uff1a", TimeStamp.getTimeFormated());

		DJ._print("##### TargetController \u7d42\u4e86 #####");

	} // end of targetController()

} // end of class TargetController
