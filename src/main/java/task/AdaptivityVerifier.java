/*
 * Trains a two-layer network online to produce force commands for a simulated load, so that the
 * load's speed follows an S-curve response taken from the same Control object. The inputs (time
 * and S-curve value) are built once. In each epoch the load is reset and perturbed, and then every
 * sample runs forward, force, simulation step and backward in that order. Every interval epochs
 * plus the final one, the errors and traces are stored in the pattern and graph arrays, and the
 * run can pause or abort. runTask sets up these viewer arrays and must run before
 * adaptivityVerifier, which writes into them.
 */
package task;

import data.Control;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;

//--------------------------------
// 可適性検証タスククラス
//--------------------------------
public class AdaptivityVerifier extends Task{

    // フィールド変数（パラメータ）
    int	epoch				= 50000;	// エポックの回数
    /**
     * Weights are updated when j % batchNum == 0, so with 1 they are updated after every sample.
     */
    int	batchNum			=  1;		// バッチ処理の数（バッチ数はdataNumの約数に設定）
    /**
     * Reporting happens on epochs where i % interval == interval - 1, which is 199, 399 and so on.
     */
    int	interval			=  200;		// 経過表示間隔
    double initialCoef		=  0.05;	// 重みとバイアス初期値
    double eta				=  0.05;	// 学習係数
    int    dataNum			= 1000;		// 学習データ数

    int    speedGain		= 1280;		// 比例ゲイン
    int    integralGain		= 0;	    // 積分ゲイン
    double inertia		    = 1;		// 慣性質量
    double friction			= 2;        // 粘性摩擦

    int inNodeNum		    = 2;		// 各層のノード数
    int	midNodeNum			= 6;
    int	outNodeNum			= 1;

    // オブジェクトの定義
    private ControlLayer middleLayer0;				// 中間層の生成
    private ControlLayer outputLayer;				// 出力層クラス

    // 変化データ
    double squareError;				// 二乗和誤差
    double meanError;				// 平均二乗和誤差
    double aveError;				// 平均二乗和誤差

    @Override
    public void runTask() {
        DJ._print("・タスク開始日時：",TimeStamp.getTimeFormated());
        beginTime = System.currentTimeMillis();				// 開始時刻の取得

        // ビューアの設定
        patternViewerFlag = true;		// パターンビューアを生成
        patternData0 = new double[8][dataNum];		// 8×データ数の実数配列を生成
        patternData1 = new double[8][dataNum];		// 8×データ数の実数配列を生成
        patternViewerLauncher = DJ.pattern(6,patternData0,"AdaptivityVerifier:Try while Learning",6,patternData1,"AdaptivityVerifier:Learning");

        graphShift = 9;

        graphData = new double[2];						// 情報配列を生成
        dataName  = new String[2];						// ラベル配列を生成
        dataName[0] = "squareError";
        dataName[1] = "aveError";
        graphViewerLauncher = DJ.graph(epoch,interval,dataName,graphData);
        adaptivityVerifier();													// 可適性検証過程呼び出し
    }

    /**自己可適性検証過程
     *
     */
    public void adaptivityVerifier(){

        DJ._print("DaiJa_V3, AdaptivityVerifier.adaptivityVerifier() ==========================");
        // パラメータ設定
        DJ._print("・パラメータ");
        DJ.print_(" 重みとバイアスの初期値係数:initialCoef=", initialCoef);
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

        // 制御系と制御対象（負荷）を設定
        DJ._print("・制御系と制御対象（負荷）を設定");
        Control control = new Control();
        // 負荷の設定
        control.setParameter(10, 10, inertia, friction);
        control.stopSpeedControl();
        control.resetControl();

        // 入力データと教師データを作成
        DJ._print("・入力データと教師データを作成");
        DJ._print(" 制御系から所望速度（Ｓ字カーブ応答）を収集する");
        double[] inputData = new double[dataNum];
        double[] correctData = new double[dataNum];
        // With dataNum = 1000, inc is 0.001; clock starts at -inc so the first sample is 0.0 and
        // the last is 0.999.
        double inc = 1.0 / dataNum;
        double clock = -inc;
        for(int j=0 ; j < dataNum ; j++){
            clock += inc;
            int index = j;
            inputData[index]   = clock;
            correctData[index] = control.getS_Curve(clock);
            patternData0[0][j] = clock;
            patternData1[0][j] = clock;
        }

        // ニューラルネットの各層を初期化
        DJ._print("・ニューラルネットの各層の初期化");
        middleLayer0 = new ControlLayer(inNodeNum,midNodeNum);		// 中間層生成
        middleLayer0.initialize(eta,initialCoef,"active.Sigmoid",1);
        // The loop writes into mid0X and reads outY, outC, outE and outdEdX without passing them
        // again, so it relies on these being the layers' own working arrays.
        double[] mid0X = middleLayer0.getX();						// 中間層の入力を参照
        double[] mid0Y = middleLayer0.getY();						// 中間層の出力を参照

        outputLayer = new ControlLayer(midNodeNum,outNodeNum);		// 出力層クラス生成
        outputLayer.initialize(eta,initialCoef,"active.Identity",1);
        double[] outY = outputLayer.getY();							// 出力層出力を参照
        double[] outC = outputLayer.getC();							// 出力層教師信号を参照
        double[] outE = outputLayer.getE();							// 出力層誤差を参照
        double[] outdEdX = outputLayer.getdEdX();					// 出力層勾配を参照
        // Holds the measured load speed, which backward receives together with the teacher signal
        // instead of outY.
        double[] outS = new double[outC.length];					// 速度ベクトル

        // Chains the layers: the output layer reads the middle layer's outputs, and the middle
        // layer takes its upstream gradient from the output layer. This is why forward runs middle
        // then output, and backward runs output then middle.
        middleLayer0.setdEdY(outdEdX);								// 出力層勾配の継承
        outputLayer.setX(mid0Y);									// 出力層入力の継承

        // 初期表示
        patternViewer = patternViewerLauncher.getPatternViewer();
        graphViewer = graphViewerLauncher.getGraphViewer();
        // The viewer can be null, so the axis shift is skipped in that case.
        if(graphViewer != null) graphViewer.shiftGraphAxis(graphShift);

        // メインループ
        DJ._print(" ##### ニューラルネットの学習開始 #####");
        // The bound is inclusive, so epoch + 1 passes run; lowering epoch on abort ends the loop
        // after the current pass.
        for (int i = 0; i <= epoch; i++) {      // <-- エポックループ
            startTime = System.nanoTime();									// 開始時刻を取得
            // The flag is true on every interval-th epoch and always on the last one.
            intervalFlag = i % interval == interval - 1 | i == epoch;		// 表示区間到達フラグ

            // 統計変数の初期化
            squareError = 0;					// 二乗和誤差
            meanError = 0;    					// 平均二乗和誤差

            // 制御対象（負荷）をリセット
            control.resetControl();

            // 摂動の注入
            control.disturber(i);

            // 各データで, 逐次学習
            for (int j = 0; j < dataNum; j++) {    // <-- データループ
                int index = j;

                // 入力信号の設定
                mid0X[0] = inputData[index];		// 位置Xを設定
                mid0X[1] = correctData[index];		// ゴールであるＳ字カーブ応答を参照（教示信号）

                // 順伝播伝
                middleLayer0.forward();
                outputLayer.forward();

                // 力指令を制御系に送信し、制御対象を操作
                control.setForce(outY[0]/Control.DAC_FACTOR);
                control.execute();					// 運動解法
                outS[0] = control.getSpeed();		// 現在の速度を返還

                // 教師信号の設定
                outC[0] =  correctData[index];

                // 逆伝播
                outputLayer.backward(outC,outS);
                middleLayer0.backward();
                if (j % batchNum == 0) {    	// <-- バッチ処理
                    middleLayer0.update();		// 結合荷重の更新
                    outputLayer.update();		// 結合荷重の更新
                }

                // 観測点:intervalついて観測（1:ON, 0:OFF）
                if (intervalFlag) {	// <-- 観測点到達
                    // 誤差
                    squareError = outE[0] * outE[0] / 2;		// 二乗和誤差
                    // Errors are summed only on reporting epochs; on other epochs aveError comes
                    // out as 0.
                    meanError += squareError;	// 平均二乗和誤差の加算

                    // 画像データを取得
                    patternData0[1][j] = outY[0]*0.1;		// 推定される力指令（1/10倍）
                    patternData0[2][j] = outS[0];		// 速度

                    patternData0[3][j] = correctData[j];		// 教示信号
                    patternData0[4][j] = control.getAcceleration()*100.0;	// 加速度（100倍）
                    patternData0[5][j] = 10;			// 基準
                    patternData0[6][j] = control.getPosition();		// 位置

                    patternData0[7][j] = control.getMass()*1;

                    // The second pattern is filled only while i < 10000, so it freezes at the last
                    // reporting epoch below that, i = 9999.
                    if (i < 10000) {	// カウンタが10000未満
                        patternData1[1][j] = patternData0[1][j];
                        patternData1[2][j] = 10;			// 基準
                        patternData1[3][j] = patternData0[7][j];
                        patternData1[4][j] = patternData0[4][j];

                        // Try学習切り替え
                        patternData1[5][j] = patternData0[2][j];

                        patternData1[6][j] = patternData0[6][j];
                        patternData1[7][j] = patternData0[3][j];
                    }
                }		// <-- 観測点到達 終わり
            }			// <-- データ処理ループ終わり

            // ストローク・ラップタイムの算出
            aveError = meanError / dataNum;		// 平均二乗和誤差の導出
            endTime = System.nanoTime();									// 終了時刻を取得
            // Converts nanoseconds to ms; a non-positive reading keeps the previous lapTime so
            // that totalTime does not lose a step.
            double lapTime_ = (endTime - startTime) / 1E06;			// ラップタイムを算出[ms]
            if (lapTime_ > 0) lapTime = lapTime_;						// 誤算の回避
            totalTime += lapTime;										// 総ラップ時間の算出

            // 表示
            if (intervalFlag) {	// <-- 観測点到達
                DJ.print_(" i=" + i);
                DJ.print_(", squareError = ", squareError);
                DJ.print(", aveError = ", aveError);
                graphData[0] = squareError;
                graphData[1] = aveError;
                updateViewer(i);

                DJ.print_(", lapTime = ", lapTime);
                DJ.print("[msec]");

                // 停止スレッド
                synchronized (this) {
                    try {        	// <-- 待機処理
                        wait(1);	// 1ms間待機
                        if (pauseFlag) wait();	// <-- 一時停止
                    } catch (InterruptedException e) {
                        DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
                    }   // <-- try-catch 待機処理  終わり
                }   // <-- synchronized(this) 停止スレッド終わり
            }   // <-- 観測点到達 終わり
            if (abortFlag) {
                DJ._print("##### Abort action requested");
                // Setting epoch to i makes the loop condition fail on the next pass, and it also
                // makes the report below show the epoch reached.
                epoch = i;
            }   // <-- Abort action終わり
        } 	// <-- エポックループ 終わり
        DJ._print(" End of all epoch --------------------------------------------");

        // 実験結果
        DJ._print("・エポック実行回数");
        DJ.print(" Last epoch = ",epoch);

        DJ.print_("・最終誤差: ");
        // graphData holds the values from the last reporting epoch, which is always the final one.
        for(int k=0 ; k<graphData.length ; k++) DJ.print_("  "+dataName[k]+"="+graphData[k]);
        DJ.print("");

        DJ._print("・制御系と制御対象のパラメータ");
        DJ.print_(" 比例ゲイン:speedGain=",speedGain);
        DJ.print_(", 積分ゲイン:integralGain=",integralGain);
        DJ.print_(", 慣性質量:inertia=",inertia);
        DJ.print(", 粘性摩擦:friction=",friction);

        DJ._print("・収集データ数: ",dataNum);
        // These rows hold the data from the last reporting epoch.
        DJ.print("力操作量の推定値: f~",patternData0[1]);	// [dataPrint]	推定目標力の表示
        DJ.print("応答速度: v",patternData0[2]);			// [dataPrint]	駆動量の表示


        // 算出時間
        DJ._print_("・総実行時間："+totalTime/1000.0+" [sec]");
        // Average ms per epoch, using epoch, which an abort may have lowered.
        double aveTime = totalTime / (double)epoch;									// 平均実行時間を算出
        DJ.print(", 平均実行時間："+aveTime + " [msec/epoch]");	// 平均実行時間を表示
        finishTime = System.currentTimeMillis();		// 終了時刻を取得
        DJ.print_("・タスク処理時間："+ (finishTime - beginTime) / 1000.0 +" [sec]");
        DJ.print(", タスク終了日時：",TimeStamp.getTimeFormated());

        DJ._print("##### AdaptivityVerifier 終了 #####");
    }   // <-- 可適性検証過程終わり
}   // <-- 可適性検証クラス 終わり
