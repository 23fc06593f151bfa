/*
 * Runs a servo simulation: runTask allocates two five-row plot buffers and opens a pattern viewer,
 * then servoControl prints the parameters, runs a timed epoch loop that honours pause and abort
 * requests, and drives one Control object through two runs of dataNum steps each. The first run is
 * open loop with a tenth of the proportional gain. The second is closed-loop speed control with
 * the full gains. Each step's force, acceleration, speed and position go into patternData0 or
 * patternData1, and updatePattern then draws them, so runTask must allocate both buffers before
 * servoControl fills them.
 */
package task;

import data.Control;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;

public class ServoControl extends Task {

	//<<< プロジェクト設計対象 >>>
	// 以下の　***のみ を変更します

	// *****　共通パラメータ　*****
	int 	epoch = 1; 				// 繰返し回数
	/**
	 * With interval=1, i%1 is 0, which equals interval-1 on every pass, so every epoch shows the
	 * figure and checks for a pause.
	 */
	int 	interval = 1; 			// 図の表示間隔として、この繰返しごとに図に表示する
	double 	initialCoef = 0.1;		// 重みとバイアスの初期値係数
	double 	eta = 0.1; 				// 学習係数（重み係数の修正値を決める係数）
	int 	dataNum = 1000; 		// １周期の時系列データの点数（データを生成する数）

	// *****　制御系と制御対象のパラメータ　*****
	int 	speedGain = 2048; 		// 比例ゲイン
	int 	integralGain = 0; 		// 積分ゲイン
	double 	inertia = 1.0; 			// 慣性質量
	double 	friction = 2.0; 		// 粘性摩擦

	// *****　ネットワーク（階層）構造のパラメータ　*****
    int     inNodeNum  = 2;         // 入力層のノード(ニューロン)数
    int     midNodeNum = 8;         // 中間層(隠れ層)のノード(ニューロン)数
    int     outNodeNum = 1;         // 出力層のノード(ニューロン)数

    // 中間層
    private ControlLayer middleLayer0;

    // 出力層
   	private ControlLayer outputLayer;

	@Override
    public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis(); 	// 開始時刻をms丸めでセーブ

		// パターン図の準備
		patternViewerFlag = true;
		// Row 0 holds time and rows 1 to 4 hold force, scaled acceleration, speed and position, so
		// each buffer needs five rows.
		patternData0 = new double[5][dataNum];    // オープンループ制御のデータ
		patternData1 = new double[5][dataNum];   // クローズドループ制御のデータ

		patternViewerLauncher = DJ.pattern(6,patternData0,"Open-loop Control",
													6,patternData1,"Clos-loop Control");

		// メインルーチンの実行
		servoControl();
	}

	public void servoControl() {
		DJ._print("ServoControl.servoControl() ==========================");

		// ***** 基本パラメータの表示 *****
		DJ._print("・パラメータ");
		DJ.print(", 学習データ数：dataNum=", dataNum );

		DJ.print("・制御系と制御対象のパラメータ");
		DJ.print_(" 比例ゲイン:speedGain=", speedGain);
		DJ.print_(", 積分ゲイン:integralGain=", integralGain);
		DJ.print_(", 慣性質量:inertia=", inertia);
		DJ.print(", 粘性摩擦:friction=", friction);

		//************* 各種初期化 ********************
		// 制御系と制御対象のインスタンスを生成
		DJ._print("・制御系と制御対象を設定" );
		Control control = new Control();

		// パターンビューアの取得
		patternViewer = patternViewerLauncher.getPatternViewer();

		//************* エポックループのスタート ********************
		for ( int i=0; i<=epoch; i++ ){
			// 開始時刻をナノ秒でセーブ
			startTime = System.nanoTime();
			// intervalの頻度で表示をする
			intervalFlag = (i%interval==interval-1 | i==epoch);

			// 終了時刻をセーブ
			endTime = System.nanoTime();
			// lapTimeの計算(ナノ秒-->ミリ秒)
			double lapTime_ = (endTime - startTime)/1000000.0;
			if (lapTime_ > 0.0) { // lapTimeが異常値(<0.0)の時は直前値を用いる
				lapTime  = lapTime_;
				}
			// 総実行時間の計算
			totalTime += lapTime;
			//********************
			if (intervalFlag) {
				// TaskControlからの信号を調べ、必要時はエポックループを一時停止する ------
				synchronized (this) {
					// wait needs this object's monitor, which the synchronized block holds; it
					// releases the monitor for up to 100 ms, and while pauseFlag is set the thread
					// waits until notified.
					try {wait( 100 );   // 100ms待機
						if ( pauseFlag ) wait(); // 中止指示時はthreadを停止
					} catch (InterruptedException e) {
						DJ.print( "***** ERROR ***** " + getClass().getName() +
									  "\n Exception occur in wait(sleepTime):" + e.toString());
					}
				}
			}

			//TaskControlからの指示を調べ、”終了指示”のときはエポックループを抜け出す -----
			if (abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to the current index makes i<=epoch fail after the increment, so
				// the loop ends after this pass.
				epoch = i;
			}
		} // ========================================== end epoch Loop

		DJ._print("・制御系と制御対象の実行準備");
		// Both runs reuse these four rows and overwrite them step by step.
		double[][] trialData = new double[4][dataNum];	// 力，加速度，速度，位置

		// (1)オープンループ制御 ----------------------------------------------
		DJ._print("（１）オープンループ制御の応答速度");
		// This is integer division: 2048/10 gives 204, so the open-loop run uses a tenth of the
		// proportional gain, rounded down.
		int gain = speedGain / 10;
		control.setParameter( gain, 0, inertia, friction );
		control.stopFeedback();
		control.resetControl();
		for ( int j=0; j<dataNum; j++ ){
			// Time starts at 0 and rises in steps of 1/dataNum; with 1000 points the last step is
			// 0.999.
			double time = 0.0 + ( 1.0 / dataNum ) * j;
			control.execute();
			trialData[0][j] = control.getForce();
			trialData[1][j] = control.getAcceleration();
			trialData[2][j] = control.getSpeed();
			trialData[3][j] = control.getPosition();
			patternData0[0][j] = time;					// 図のx軸の値
			patternData0[1][j] = trialData[0][j];		// 力
			// Acceleration is multiplied by 100 only in the plot buffer; trialData keeps the raw
			// value.
			patternData0[2][j] = trialData[1][j]*100;	// 加速度
			patternData0[3][j] = trialData[2][j];		// 速度
			patternData0[4][j] = trialData[3][j];		// 位置
		}

		// (2)クローズドループ制御 ----------------------------------------------
		DJ._print("（2）クローズループ（PID）制御の応答速度");
		control.startSpeedControl();
		control.startFeedback();
		// Here the full gains are set after feedback is switched on, and reset comes last before
		// stepping, as in the open-loop run.
		control.setParameter( speedGain, integralGain, inertia, friction );
		control.resetControl();
		for ( int j=0; j<dataNum; j++ ){
			double time = 0.0 + ( 1.0 / dataNum ) * j;
			control.execute();
			trialData[0][j] = control.getForce();
			trialData[1][j] = control.getAcceleration();
			trialData[2][j] = control.getSpeed();
			trialData[3][j] = control.getPosition();
			patternData1[0][j] = time;					// 図のx軸の値
			patternData1[1][j] = trialData[0][j];		// 力
			patternData1[2][j] = trialData[1][j]*100;	// 加速度
			patternData1[3][j] = trialData[2][j];		// 速度
			patternData1[4][j] = trialData[3][j];		// 位置
		}

		updatePattern();

		// totalTime is summed in milliseconds, so dividing by 1000 prints seconds.
		DJ._print_("・総実行時間：" + totalTime/1000.0 + " [sec]");
		// 平均実行時間の計算(総実行時間÷エポック数)
		double aveTime = totalTime/epoch;
		DJ.print( ", 平均実行時間：" + aveTime + " [msec/epoch]" );

		finishTime = System.currentTimeMillis(); 	// 終了時刻をms丸めでセーブ
		// beginTime and finishTime are wall-clock milliseconds, so their difference divided by
		// 1000 is the whole task time in seconds.
		DJ.print_( "・タスク処理時間：" + (finishTime-beginTime)/1000.0 + " [sec]" );
		DJ.print( ", タスク終了日時：", TimeStamp.getTimeFormated());
	}
}
