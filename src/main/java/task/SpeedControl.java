/*
 * Trains a small feed-forward network to act as an inverse model of a simulated plant. From
 * acceleration, speed and position commands the network outputs a force. The plant (Control) is
 * stepped once with that force, and its resulting speed, not the network output, is passed with
 * the speed command to back-propagation. runTask prepares the pattern and graph viewers and then
 * calls speedControl. speedControl builds the command profile, wires the layers, runs the epoch
 * loop and ends with a trial pass that uses the learned weights.
 */
package task;

import data.Control;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;

public class SpeedControl extends Task {

	/**
	 * Selects the ReLU network with two hidden layers; any other layerNum value wires middleLayer0
	 * straight to the output layer with Sigmoid activation.
	 */
	static final int THREE_LAYER = 3;

//	<< プロジェクト設計対象 >>
	// 以下の　***のみ を変更します

	// *****　ネットワーク学習の共通パラメータ　*****
	int     layerNum = THREE_LAYER; // ネットワーク層数（3層は"THREE_LAYER"すなわち3を入れる)
	int     epoch = 50000; 		    // ネットワークの学習回数で、この回数を繰り返す
	int     batchNum  = 1;   		// 重み係数を修正する間隔（データ数）
	int     interval = 500; 	    // 図の表示間隔として、この繰返しごとに図に表示する
	double  initialCoef = 0.05; 	// 重みとバイアスの初期値係数
	double  eta = 0.05; 			// 学習係数（重み係数の修正値を決める係数）
	int     dataNum = 1000; 		// １周期の時系列データの点数（データを生成する数）

	// *****　制御系と制御対象のパラメータ　*****
	int  	speedGain = 1280;		// 比例ゲイン
	int 	integralGain = 0; 		// 積分ゲイン
	double	inertia = 1.0; 			// 慣性質量
	double  friction = 2.0;			// 粘性摩擦

	// *****　ネットワーク（階層）構造のパラメータ　*****
    int     inNodeNum  = 3;   		// 入力層のノード(ニューロン)数
    int     midNodeNum = 8;    		// 中間層(隠れ層)のノード(ニューロン)数
    int     outNodeNum = 1;     	// 出力層のノード(ニューロン)数

    /**
     * Assigned in speedControl, so null until it has run; middleLayer1 only takes part in forward,
     * backward and update when layerNum is THREE_LAYER.
     */
    private ControlLayer	middleLayer0;
    private ControlLayer	middleLayer1;
    private ControlLayer	outputLayer;

	/**
	 * Opens two pattern views with rows of length dataNum, one for the learning run and one for
	 * the trial run, plus a graph of squareError and aveError sized by epoch and interval. It then
	 * runs the whole training in the calling thread.
	 */
	@Override
	public void runTask() { // （Taskから継承）本処理を実行する
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis(); 	// 開始時刻をms丸めでセーブ

		// パターン図の準備
		patternViewerFlag = true;
		patternData0 = new double[10][dataNum];
		patternData1 = new double[10][dataNum];

		patternViewerLauncher = DJ.pattern(6,patternData0,"SpeedControl:Learning",
									   6,patternData1,"SpeedControl:Trial");

		// グラフ図の準備
		graphShift = 8;
		graphData = new double[2]; 		// プロットする座標値(y値のみ)を生成
		dataName = new String[2];       // プロットする線の名前を生成
		dataName[0]= "squareError";  	// プロット線の名前を設定
		dataName[1]= "aveError";

		graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);

		// メインルーチンの実行
		speedControl();
	}

	/**
	 * Blocking main routine: i runs from 0 through epoch inclusive, so training makes epoch+1
	 * passes over the dataNum samples before the commands are replayed through the trained
	 * network.
	 */
	public void speedControl() {
		// パラメータを表示する
		DJ._print("SpeedControl.speedControl() ==========================");

		DJ._print("・パラメータ");
		DJ.print_(" 重みとバイアスの初期値係数:initialCoef=", initialCoef);
		DJ.print_(", 学習係数:eta=", eta );
		DJ.print( ", エポックの回数:epoch=", epoch );
		DJ.print_( " バッチ数:batchNum=", batchNum);
		DJ.print_(", 経過表示間隔:interval=", interval);
		DJ.print(", 学習データ数：dataNum=", dataNum );

		DJ.print("・制御系と制御対象のパラメータ");
		DJ.print_(" 比例ゲイン:speedGain=", speedGain);
		DJ.print_(", 積分ゲイン:integralGain=", integralGain);
		DJ.print_(", 慣性質量:inertia=", inertia);
		DJ.print( ", 粘性摩擦:friction=", friction);

		DJ._print("・各層のノード数");
		DJ.print_(" 入力層ノード数:inNodeNum=", inNodeNum);
		DJ.print_(", 中間層ノード数:midNodeNum=", midNodeNum);
		DJ.print( ", 出力層ノード数:outNodeNum=", outNodeNum);

		//　******　学習対象機器（制御系と制御対象）の実行準備 ****************
		DJ._print("・学習対象（制御系と制御対象）の実行準備");

		// 制御系と制御対象を設定する
		Control control = new Control( );

		control.setParameter(10, 10, inertia, friction); 	// 制御系のパラメータを設定する
		control.stopSpeedControl();							// トルクモードにする
		control.resetControl();								// 制御系をリセット

		// ネットワークの入力データと教師データの準備
		DJ._print("・入力データと教師データを作成");
		DJ._print(" 目標値を収集する");

		double[] correctData = new double[dataNum];

		double[] accelCmd    = new double[dataNum]; // 加速度指令
		double[] speedCmd    = new double[dataNum]; // 速度指令
		double[] positionCmd = new double[dataNum]; // 位置指令

		double spd = 0.0;
		double psn = 0.0;
		// Builds one period with clock in [0,1): acceleration is 2(1-cos 4πt) in the first half
		// and its negative in the second, e.g. t=0.25 gives 4 and t=0.75 gives -4. Sums with step
		// 1/dataNum integrate it, so speed rises to about 1 at t=0.5 and falls back to about 0,
		// while position climbs to about 0.5.
		for (int j=0; j<dataNum; j++) {
			double clock = 0.0 + (1.0/dataNum)*j;
			if ( clock<0.5 ) {
				// 前半は正の加速度
				accelCmd[j] = (1.0 - Math.cos(4*Math.PI*clock) )*2;
			} else {
				// 後半は負の加速度
				accelCmd[j] = (-1.0 + Math.cos(4*Math.PI*clock) )*2;
			}
			// 加速度指令を積分して速度指令を求める
			spd += accelCmd[j]/dataNum;
			speedCmd[j] = spd;

            // 速度指令を積分して位置指令を求める
            psn += speedCmd[j]/dataNum;
			positionCmd[j] = psn;
			correctData[j] = speedCmd[j]; // 教師データは速度指令
			// 図行列の時間軸を設定
			patternData0[0][j] = clock;
			patternData1[0][j] = clock;
		}

        // ニューラルネットワークの各層を生成する
		DJ._print("・ニューラルネットワークの各層の初期化");
        middleLayer0 = new ControlLayer(inNodeNum, midNodeNum);
		if( layerNum==THREE_LAYER ) {
			middleLayer0.initialize(eta, initialCoef, "active.ReLU", 1);
		} else {
			middleLayer0.initialize(eta, initialCoef, "active.Sigmoid", 0);
		}
		// These references are fetched once, then written (mid0X, outC) or read (outY, outE) every
		// step without being handed back to a layer, so the loops depend on them being the layers'
		// own buffers.
		double[] mid0X = middleLayer0.getX();
		double[] mid0Y = middleLayer0.getY();

		middleLayer1 = new ControlLayer(midNodeNum,midNodeNum);
		if( layerNum==THREE_LAYER ) {
			middleLayer1.initialize(eta, initialCoef, "active.ReLU", 1);
		} else {
			middleLayer1.initialize(eta, initialCoef, "active.Sigmoid", 0);
		}
		double[] mid1Y = middleLayer1.getY();
		double[] mid1dEdX = middleLayer1.getdEdX();

		outputLayer = new ControlLayer(midNodeNum, outNodeNum);
		//**** 出力層の設定
		outputLayer.initialize(eta, initialCoef, "active.Identity", 1);
		double[] outY  = outputLayer.getY();
		double[] outC  = outputLayer.getC();
		double[] outE  = outputLayer.getE();
		double[] outdEdX = outputLayer.getdEdX();
		// 制御対象の応答速度（出力層の誤差計算に用いる）
		double[] outS = new double[ outC.length ];
		//****層間を接続する
		if( layerNum==THREE_LAYER ) {
			// Each middle layer's dEdY is the dEdX array of the layer above, and each layer's X is
			// the Y of the layer below, which is why forward runs bottom-up in the loop.
			middleLayer0.setdEdY( mid1dEdX );
			middleLayer1.setdEdY( outdEdX );
			middleLayer1.setX( mid0Y );
			outputLayer.setX( mid1Y );
		} else{
			middleLayer0.setdEdY( outdEdX );
			outputLayer.setX( mid0Y );
		}

		patternViewer =  patternViewerLauncher.getPatternViewer();
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) {
			graphViewer.shiftGraphAxis(graphShift);
		}

//******************************** 各種初期化完了
		DJ._print(" ##### ニューラルネットワークの学習開始 #####");
		// With interval=500, intervalFlag is true at i=499, 999, …, 49999 and at the final
		// i=50000.
		for ( int i=0; i<=epoch; i++ ) {
			startTime = System.nanoTime(); 	// 開始時刻をナノ秒でセーブ
			// intervalの頻度で学習結果の表示，グラフ表示をする ------
			intervalFlag = ((i%interval==interval-1) | (i==epoch));

			double squareError= 0.0;
			double meanError  = 0.0;
			// Repeated every epoch so each pass over the profile starts from a reset plant rather
			// than the state left by the previous pass.
			control.setParameter(10, 10, inertia, friction); 	// 制御系のパラメータを設定する
			control.resetControl();
			for (int j=0; j<dataNum; j++ ) { // 入力データ系列の学習
				int index = j;

				// 入力データセット
				mid0X[0] = accelCmd[index]*0.05;
				// Inputs are the acceleration command scaled by 0.05 (peak 4 becomes 0.2), the
				// speed command and the position command, so all three stay within about ±1.
				mid0X[1] = correctData[index];
				mid0X[2] = positionCmd[index];

				middleLayer0.forward();
				if( layerNum==THREE_LAYER ) {
					middleLayer1.forward();	// second-layer
				}
				outputLayer.forward();	// output-layer

				// 力操作量を設定する
				double force = outY[0]/Control.DAC_FACTOR;
				// The output is divided by Control.DAC_FACTOR before being applied, and the plant
				// advances one step per sample.
				control.setForce(force);
				control.execute(); 					// 制御系を実行する

				// outS carries the measured plant speed into outputLayer.backward beside the
				// target outC, so the output error is based on the plant response.
				outS[0] = control.getSpeed( ); // 制御対象の応答速度
				// 正解を設定する
				outC[0] = correctData[index];

				// 中間層，出力層の誤差を逆伝播する----
				outputLayer.backward(outC, outS);

				// Backward must run top-down: outputLayer fills outdEdX before middleLayer1 reads
				// it, and middleLayer1 fills mid1dEdX before middleLayer0 reads it.
				if( layerNum==THREE_LAYER ) {
					middleLayer1.backward();
				}
				middleLayer0.backward();

				// 学習(重み係数の変更)を行う(batchNumごとに１回)
				if ( j%batchNum==0 ) {
					// 各層の重み・バイアス値を更新する
					middleLayer0.update();
					// Updates run only when j is a multiple of batchNum: with batchNum=1 that is
					// every sample, and with 4 it would be j=0, 4, 8, …
					if( layerNum==THREE_LAYER ) {
						middleLayer1.update();
					}
					outputLayer.update();
				}
				// Row 0 holds time; the remaining rows store scaled force, plant speed, target
				// speed, scaled acceleration, a constant -10.0 row, position and the three
				// commands.
				if (intervalFlag) {
					// squareError is overwritten each sample, so the printed value is the last
					// sample's half squared error, while meanError sums all of them; on epochs
					// without intervalFlag both stay 0.
					squareError = outE[0]* outE[0] / 2.0;

					meanError += squareError;

					// パターン図の更新用データ
					patternData0[1][j] = force * 0.001;
					patternData0[2][j] = outS[0];
					// 目標値
					patternData0[3][j] = correctData[j];
					// 実行値
					patternData0[4][j] = control.getAcceleration( ) * 100;
					patternData0[5][j] = -10.0 ;
					patternData0[6][j] = control.getPosition( ) ;
					patternData0[7][j] = accelCmd[j] *0.1;
					patternData0[8][j] = speedCmd[j] ;
					patternData0[9][j] = positionCmd[j] ;
				}
		  }// j end
			// Mean half squared error over the profile, e.g. a constant speed error of 0.1 gives
			// 0.005.
			double aveError = meanError / dataNum;

		// 終了時刻をセーブ
		endTime = System.nanoTime();
		// lapTimeの計算(ナノ秒-->ミリ秒)
		double lapTime_ = (endTime - startTime)/1000000.0;
		// lapTime spans one epoch in milliseconds from startTime; a non-positive difference keeps
		// the previous lapTime, and totalTime sums the kept values.
		if (lapTime_ > 0.0) { // lapTimeが異常値(<0.0)の時は直前値を用いる
			lapTime  = lapTime_;
			}
		// 総実行時間の計算
		totalTime += lapTime;

		if (intervalFlag) {
			DJ.print_(" i="+i);
			DJ.print_(", squareError = ", squareError);
			DJ.print(", aveError = ", aveError);
			graphData[0] = squareError;
			graphData[1] = aveError;

			updateViewer(i);
			DJ.print_(", lapTime = ", lapTime); // 実行時間
			DJ.print("[msec]");
			// wait(1) pauses briefly, and while pauseFlag is set wait() blocks until another
			// thread notifies this task.
			synchronized (this) {
				try {
					this.wait( 1 );
					// TaskControlからの指示を調べ、中止指示のときはこのスレッドを停止する ------
					if (pauseFlag) this.wait();

				} catch (InterruptedException e) {
					DJ.print( "***** ERROR ***** " + getClass().getName() +
							      "\n Exception occur in wait(sleepTime):" + e.toString() );
				}
			}
		}

		//TaskControlからの指示を調べ、”終了指示”のときはエポックループを抜け出す -----
		if (abortFlag) {
			 DJ._print("##### Abort action requested");
			// Setting epoch to i makes the test i<=epoch fail after the increment, and the report
			// below prints this i as the last epoch.
			epoch = i;
		}

		} // epoch end

		//*****************************************************
	  // 学習を行い，中間層と出力層の重み係数が定まった
		//*****************************************************
		DJ._print(" End of all epoch --------------------------------------------");
		DJ._print("・エポック実行回数");
		DJ.print(" Last epoch = ", epoch);
		DJ.print_("・最終誤差: ");
		// graphData still holds the values from the last interval epoch, which is earlier than the
		// last epoch if an abort came in between.
		for ( int k=0; k<graphData.length; k++ ) DJ.print_("  "+dataName[k]+"="+graphData[k]);
		DJ.print("");
		DJ._print("・制御系と制御対象のパラメータ");
		DJ.print_( " 比例ゲイン:speedGain=", speedGain );
		DJ.print_( ", 積分ゲイン:integralGain=", integralGain );
		DJ.print_( ", 慣性質量:inertia=", inertia );
		DJ.print( ", 粘性摩擦:friction=", friction );
		DJ._print("・収集データ数: ", dataNum);
		DJ.print("力操作量の推定値: f~", patternData0[1]);
		DJ.print("応答速度: v", patternData0[2]);

		DJ._print("・検証：学習した逆関数で制御対象を駆動し、応答速度を比較する");
		// The trial repeats the training inputs with forward passes only, so the plant is driven
		// by fixed learned weights; its speed goes to row 5 while rows 2 and 3 are set to -10.0.
		control.setParameter(10, 10, inertia, friction); 	// 制御系のパラメータを設定する
		control.stopSpeedControl();							// トルクモードにする
		control.resetControl();								// 制御系をリセット
		for ( int j=0; j<dataNum; j++ ) {
			int index = j;
			// 入力データセット
			mid0X[0] = accelCmd[index]*0.05;
			mid0X[1] = correctData[index];
			mid0X[2] = positionCmd[index];

			middleLayer0.forward();
			if( layerNum==THREE_LAYER ) {
				middleLayer1.forward();
			}
			outputLayer.forward();

			double force = outY[0]/Control.DAC_FACTOR;

			control.setForce(force);
			control.execute(); 					// 制御系を実行する
			patternData1[1][j] = force * 0.001;
			patternData1[2][j] = -10.0 ;
			patternData1[3][j] = -10.0 ;

			// 実行値を保存する
			patternData1[4][j] = control.getAcceleration( ) * 100;
			patternData1[5][j] = control.getSpeed( ) ;
			patternData1[6][j] = control.getPosition( ) ;

			patternData1[7][j] = accelCmd[j] *0.1;
			patternData1[8][j] = speedCmd[j] ;
			patternData1[9][j] = positionCmd[j] ;
		}

		updatePattern();

		DJ._print_("・総実行時間：" + totalTime/1000.0 + " [sec]");
		// 平均実行時間の計算(総実行時間÷エポック数)
		double aveTime = totalTime/epoch;
		DJ.print( ", 平均実行時間：" + aveTime + " [msec/epoch]" );

		// beginTime was set in runTask, so this span covers viewer setup and printing as well as
		// training.
		finishTime = System.currentTimeMillis(); 	// 終了時刻をms丸めでセーブ
		DJ.print_( "・タスク処理時間：" + (finishTime-beginTime)/1000.0 + " [sec]" );
		DJ.print( ", タスク終了日時：", TimeStamp.getTimeFormated());

		DJ._print("##### SpeedControl 終了 #####");
	}
}
