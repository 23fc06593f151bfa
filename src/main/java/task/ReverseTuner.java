/*
 * Collects motion data from a simulated plant driven by a ramping force, trains a small neural
 * network to map acceleration and speed back to the force that produced them, and then drives the
 * plant with the network's output for a cosine-shaped command. runTask prepares the two pattern
 * displays and the error graph, then calls reverseTuner. reverseTuner runs three phases in order:
 * data collection, training over shuffled samples, and validation. The phases share the
 * patternData0 and patternData1 display arrays, one Control instance and the layer fields. Each
 * phase is separated by a pause that blocks on this object's monitor until another thread wakes
 * it.
 */
package task;

import data.Control;

import java.util.ArrayList;
import java.util.Collections;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;

/** 制御対象の逆関数を学習制御
 *
 */
public class ReverseTuner extends Task {

    /**
     * layerNum picks between these two. With THREE_LAYER both middle layers use ReLU and are
     * chained. With TWO_LAYER only middleLayer0, using Sigmoid, feeds the output layer, and
     * middleLayer1 is built but never linked or run.
     */
    static final int TWO_LAYER = 2;     // 中間層の数、２層
    static final int THREE_LAYER = 3;   // 中間層の数、３層

    int layerNum = THREE_LAYER;         // ニューラルネットの中間層の数
    /**
     * Training runs epoch + 1 passes, because the loop bound is i <= epoch; an abort lowers this
     * field to the current pass.
     */
    int epoch=1000;                     // エポック実行回数
    /**
     * Weights are updated on every batchNum-th sample of a pass, counting from the first.
     */
    int batchNum = 20;                   // バッチ長
    int interval=20;                    // 経過表示間隔
    double initialCoef = 0.8;           // 重みとバイアスの初期値係数
    double eta = 0.3;                   // 学習係数
    /**
     * Also sets the time step: each sample advances clock by 1/dataNum, which is 0.001 with 1000.
     */
    int dataNum=1_000;                  // １秒間の収集データ数

    // 制御対象のパラメータ
    int speedGain = 1280;               // 比例要素の比例ゲイン
    int integralGain = 0;               // 積分要素の比例ゲイン

    double inertia = 1.0;               // PTPモデル制御対象の慣性パラメータ kg
    /**
     * Only these two plant values reach Control.setParameter. speedGain and integralGain are
     * printed, but the gains actually passed are zero.
     */
    double friction = 2.0;              // PTPモデル制御対象の摩擦パラメータ kg/s

    // ニューラルネットの構成
    int inNodeNum=2;                    // 入力ノード数（加速度と速度）
    int midNodeNum=32;                  // 中間層ノード数
    int outNodeNum=1;                   // 出力ノード数（推定力）

    private ControlLayer middleLayer0;  // 中間層オブジェクト
    private ControlLayer middleLayer1;  // 中間層オブジェクト
    private ControlLayer outputLayer;   // 出力層オブジェクト

    /**
     * Holds the error of the last sample evaluated in a display pass, not an average.
     */
    double squareError;                 // 点毎の二乗誤差（差の二乗/2）
    double meanError;                   // 一通りの経路区間の動作測定結果の誤差二乗和
    double aveError;                    // 平均二乗誤差
    /**
     * ST0 and ST1 alternate during the first routes, and ST2 and ST3 afterward. ST4, ST5 and STE
     * are never assigned by the transitions below, and any state outside ST0..ST3 makes
     * reverseTuner return early.
     */
    static final int ST0 = 0;           // 自由運動
    static final int ST1 = 1;           // 動作方向が変化するまで自由運動
    static final int ST2 = 2;           // 動作中で動作方向が変化するまで
    static final int ST3 = 3;           // 動作中で動作方向が変化するまで
    static final int ST4 = 4;           // ＦｒｅｅＭｏｖｅ
    static final int ST5 = 5;           // Ｈｏｍｅ復帰
    static final int STE = 10;          // 動作終了
    int state = ST0;                    // 制御対象を駆動する状態
    // 動作経路状態パラメータ
    int routeNum = 42;                  // 平衡移動状態での測定経路数
    /**
     * Computed once when the object is built: 1000 * 42 = 42000. Changing dataNum or routeNum
     * afterwards does not resize the arrays sized by it.
     */
    int sampleNum = dataNum * routeNum; // 平衡移動状態での測定データ数
    /**
     * accLmt and spdLmt are scaled up in place by the collection state machine, so a second call
     * of reverseTuner on the same object starts from the grown values; dfCef is the starting force
     * slope per sample.
     */
    double accLmt = 0.005;
    double spdLmt = 0.010;
    double dfCef = 0.000125;

    /** タスクを実行する
     */
    @Override
    public void runTask() {

        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());

        // 経過時間を初期化
        beginTime = System.currentTimeMillis();

        // グラフ表示用データ配列を定義
        patternViewerFlag = true;
        // Row 0 of each array is the horizontal axis and stays 0.0 here. Rows 1 to 9 start at
        // 10.0, the filler value the code writes into every channel it does not use.
        patternData0 = new double[10][sampleNum];
        patternData1 = new double[10][sampleNum];
        for (int i = 1; i < 10; i++)
            for (int j = 0; j < sampleNum; j++) {
                patternData0[i][j] = 10.0;
                patternData1[i][j] = 10.0;
            }
        // Opens two displays with sampleNum points per channel. Collection fills the first with
        // speed against acceleration and the second with position against speed.
        patternViewerLauncher = DJ.pattern(
                2, patternData0, "ReverseTuner:a-v",
                2, patternData1, "ReverseTuner:v-p");

        // 誤差グラフ表示用データを定義
        graphShift = 2;
        graphData = new double[2];
        dataName = new String[2];
        dataName[0] = "squareError";
        dataName[1] = "aveError";
        // graphData and dataName are handed over once; later passes only overwrite graphData's two
        // entries before calling updateViewer.
        graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);

        // ＰｔＰモデルの逆関数を学習する
        reverseTuner();
    }

    /** ＰｔＰモデルの逆関数をニューラルネットワークで学習し、
     * 学習した逆関数で制御対象を駆動して検証する
     */
    public void reverseTuner() {

        DJ._print("DaiJa_V5, reverseTuner() ==========================");
        DJ._print("・パラメータ");
        DJ.print_(" 重みとバイアスの初期値係数:initialCoef=", initialCoef);
        DJ.print_(", 学習係数:eta=", eta);
        DJ.print(", エポックの回数:epoch=", epoch);
        DJ.print_(" バッチ数:batchNum=", batchNum);
        DJ.print_(", 経過表示間隔:interval=", interval);
        DJ.print(", １秒間のデータ数：dataNum=", dataNum);

        DJ.print("・制御系と制御対象のパラメータ");
        DJ.print_(" 比例ゲイン:speedGain=", speedGain);
        DJ.print_(", 積分ゲイン:integralGain=", integralGain);
        DJ.print_(", 慣性質量:inertia=", inertia);
        DJ.print(", 粘性摩擦:friction=", friction);

        DJ._print("・各層のノード数");
        DJ.print_(" 入力層ノード数:inNodeNum=", inNodeNum);
        DJ.print_(", 中間層ノード数:midNodeNum=", midNodeNum);
        DJ.print(", 出力層ノード数:outNodeNum=", outNodeNum);

        DJ._print("・データ収集用パラメータ");
        DJ.print_(" データ収集経路数:routeNum=", routeNum);
        DJ.print(" 収集データ数:sampleNum=", sampleNum);

        DJ.print_(" 加速度制限値:accLmt=", accLmt);
        DJ.print_(", 速度制限値:spdLmt=", spdLmt);
        DJ.print(", 力操作量増減定数:dfCef=", dfCef);

        DJ._print("・制御系と制御対象（負荷）を設定");
        // 制御系と制御対象（負荷）を設定する（速度・積分ゲインは0）
        Control control = new Control();
        // Gains are passed as 0 rather than speedGain and integralGain. Speed control is stopped
        // and the state reset before collection, so motion comes from the setForce command.
        control.setParameter(0, 0, inertia, friction);
        control.stopSpeedControl();         // 最初は速度制御出力を停止
        control.resetControl();             // コントロールの状態をリセットする

        // Row 0 of inputData gets scaled acceleration and row 1 gets speed for each sample id.
        // correctData gets the normalized force that produced them.
        DJ._print("　入力データと正解データを定義する");
        // 入力データと正解を格納する配列
        double[][] inputData = new double[inNodeNum][sampleNum];
        double[] correctData = new double[sampleNum];

        /* 学習用データを定義する
         */
        DJ._print("　学習用データを定義する");
        double[] forceData = new double[sampleNum];  // 学習データ用の力
        double[] accelData = new double[sampleNum];
        double[] speedData = new double[sampleNum];
        double[] positionData = new double[sampleNum];

        // 力を時間的に変化させて制御対象を駆動する
        double inc = 1.0 / dataNum;
        // force accumulates the slope f every sample, so it is a ramp whose direction flips
        // whenever speed passes plus or minus spdLmt.
        double force = 0.0;
        double oldAccel = 0.0;
        double oldSpeed = 0.0;
        double oldPosition = 0.0;

        // df is the growing slope magnitude and f its signed value. Both start at dfCef, so the
        // first ramp rises.
        double df = dfCef;
        double f = dfCef;

        int j, k, id;
        DJ._print("・制御対象を駆動し、学習用のデータを収集する");
        DJ.print_("状態遷移：status=", state);
        // Runs routeNum routes of dataNum samples each. id = j * dataNum + k flattens them; for
        // example, route 2 sample 5 is id 2005.
        for (j = 0; j < routeNum; j++) {
            double clock = 0.0;
            for (k = 0; k < dataNum; k++) {

                id = j * dataNum + k;       // データ点を計数するID

                // 状態遷移
                switch (state) {

                    case ST0:   // 自由運動
                        // When speed exceeds spdLmt the ramp turns downward and the limits grow.
                        // For example, spdLmt 0.010 becomes 0.016 and df 0.000125 becomes 0.00015,
                        // so each swing reaches a larger speed.
                        if (oldSpeed > spdLmt) {
                            f = -df;
                            df *= 1.2;
                            accLmt *= 1.2;
                            spdLmt *= 1.6;
                            state = ST1;
                            DJ.print_(" ,", state);
                        }
                        // This check runs after the speed check. From route 6 on (j > 5) it
                        // therefore overrides any switch to ST1 made in the same step and moves
                        // straight to ST2.
                        if (j > 5) state = ST2;
                        break;
                    case ST1:   // 動作方向転換時
                        // Mirror of ST0: once speed falls below -spdLmt the ramp turns upward
                        // again. The next ST0 limit is then 0.016 * 1.6 = 0.0256.
                        if (oldSpeed < -spdLmt) {
                            f = df;
                            df *= 1.2;
                            accLmt *= 1.2;
                            spdLmt *= 1.6;
                            state = ST0;
                            DJ.print_(" ,", state);
                        }
                        if (j > 5) state = ST3;
                        break;
                    // After the early routes growth slows: df rises by a factor of 1.12 per
                    // reversal, and spdLmt grows by a fixed 0.03 instead of by a factor.
                    case ST2:   // 自由運動
                        if (oldSpeed > spdLmt) {
                            f = -df;
                            df *= 1.12;
                            spdLmt += 0.03;
                            state = ST3;
                            DJ.print_(" ,", state);
                        }
                        break;
                    case ST3:   // 動作方向転換時
                        if (oldSpeed < -spdLmt) {
                            f = df;
                            df *= 1.12;
                            spdLmt += 0.03;
                            state = ST2;
                            DJ.print_(" ,", state);
                        }
                        break;
                    // Leaves reverseTuner entirely, skipping training and validation.
                    default:
                        DJ.print_(" ,", state);
                        return;                // 処理を終了する
                }

                force += f;                 // 力を増減させる
                // The stored force is the ramp value divided by Control.DAC_FACTOR. This same
                // normalized value is both the plant command and the training target.
                forceData[id] = force / Control.DAC_FACTOR; // INT2048 <-10V に正規化

                // 制御対象を駆動する
                control.setForce(forceData[id]);    // 力指令の設定
                // Readings are taken after execute, so sample id pairs each force with the motion
                // that followed it. Acceleration is stored multiplied by 1000; speed and position
                // are stored unscaled.
                control.execute();                  // 制御あるいは逆動力学

                // 制御状態の更新
                accelData[id] = control.getAcceleration() * 1000;
                // The old* values carry this sample's readings into the next state check; only
                // oldSpeed is read there.
                oldAccel = accelData[id];
                speedData[id] = control.getSpeed();
                oldSpeed = speedData[id];
                positionData[id] = control.getPosition();
                oldPosition = positionData[id];

                // ニューラルネットワークの入力データを定義する
                inputData[0][id] = accelData[id]; // INT加速度
                inputData[1][id] = speedData[id];  // 現在の制御量

                // ニューラルネットワークの出力層に対する正解データを定義
                correctData[id] = forceData[id]; // INT入力力

                // 画像表示用の領域に学習用データを格納する
                patternData0[0][id] = accelData[id];
                // Channel 5 of the first display gets speed, plotted against acceleration on row
                // 0.
                patternData0[4 + 1][id] = speedData[id];

                // 動作経路アトラクタ画像
                patternData1[0][id] = speedData[id];
                // Positions from the first half of the routes (j < 21 with 42 routes) go to
                // channel 6 and the rest to channel 9, so early and late swings are drawn
                // separately.
                if (j < routeNum / 2)
                    patternData1[5 + 1][id] = positionData[id];
                else
                    patternData1[5 + 1][id] = 10.0;
                if (j < routeNum / 2)
                    patternData1[5 + 4][id] = 10.0;
                else
                    patternData1[5 + 4][id] = positionData[id];

                clock += inc;
            }
        }
        DJ._print("最終状態:Last status=", state);
        // パターン画像を更新する
        updatePattern();

        DJ._print("・収集データ");
        DJ._print(" ############################################################");
        DJ.print(" ##");
        DJ.print(" ##      ・制御対象の逆関数の学習を開始するには、             ");
        DJ.print(" ##      コンソールの「Run/Pause」ボタンをクリックしてください。");
        DJ.print(" ##");
        DJ.print(" ############################################################");
        // wait runs inside synchronized (this) because Object.wait requires the monitor, and the
        // thread stays blocked until notify is called on this object. An interruption is only
        // printed, and the code carries on into training.
        pauseFlag = true;
        synchronized (this) {
            try {
                if (pauseFlag)
                    wait();
            } catch (InterruptedException e) {
                DJ.print("***** ERROR ***** " + getClass().getName()
                        + "\n Exception occur in wait(sleepTime):" + e.toString());
            }
        }

        DJ._print(" ##### 制御対象の逆関数の学習を開始 #####");

        // 伝搬順序をランダムにシャッフルしたインデックスのリスト
        DJ.print(" 順序をランダムにシャッフルしたインデックスのリスト");
        // Holds a permutation of 0..sampleNum-1 that is reshuffled at the start of every pass, so
        // each pass visits every sample once in a new order.
        ArrayList<Integer> indexList = DJ.permutationRandom(sampleNum);

        /* パーセプトロンの配置とリンクを構成する
         */
        DJ._print("・ニューラルネットの各層の初期化");
        // 中間層オブジェクトを生成し構築する
        middleLayer0 = new ControlLayer(inNodeNum, midNodeNum);
        // 活性化関数と活性化関数の微分アルゴリズムを学習係数などと共に設定する
        if (layerNum == THREE_LAYER)
            middleLayer0.initialize(eta, initialCoef, "active.ReLU", 1);
        else
            middleLayer0.initialize(eta, initialCoef, "active.Sigmoid", 0);
        // The training loop writes inputs into mid0X before forward and reads outY after it, so
        // these arrays are used as the layers' own buffers and must come from the layers that are
        // run.
        double[] mid0X = middleLayer0.getX(); /* パーセプトロンへの入力ベクトル */
        double[] mid0Y = middleLayer0.getY(); /* パーセプトロンからの出力ベクトル */

        // 中間層オブジェクトを生成し構築する
        middleLayer1 = new ControlLayer(midNodeNum, midNodeNum);
        // 活性化関数と活性化関数の微分アルゴリズムを学習係数などと共に設定する
        if (layerNum == THREE_LAYER)
            middleLayer1.initialize(eta, initialCoef, "active.ReLU", 1);
        else
            middleLayer1.initialize(eta, initialCoef, "active.Sigmoid", 0);
        double[] mid1Y = middleLayer1.getY(); /* パーセプトロンからの出力ベクトル */
        double[] mid1dEdX = middleLayer1.getdEdX(); /* 入力に対するEの微分値 */

        // 出力層オブジェクトを生成し構築する
        outputLayer = new ControlLayer(midNodeNum, outNodeNum);
        // 活性化関数と活性化関数の微分アルゴリズムを学習係数などと共に設定する
        outputLayer.initialize(eta, initialCoef, "active.Identity", 1);
        // The output layer was initialized with the identity activation, so outY is an unbounded
        // force estimate.
        double[] outY = outputLayer.getY(); /* パーセプトロンからの出力ベクトル */
        double[] outC = outputLayer.getC(); /* 正解ベクトル */
        double[] outE = outputLayer.getE(); /* 出力と正解の差分ベクトル */
        double[] outdEdX = outputLayer.getdEdX(); /* 入力に対するEの微分値 */
        // outS receives a copy of outY, which backward is given together with the target outC.
        double[] outS = new double[outC.length]; /* 出力ベクトルの写し */

        // 各層の微分値をリンクする
        if (layerNum == THREE_LAYER) {
            // Each layer takes the next layer's dEdX as its dEdY and the previous layer's Y as its
            // X. Forward must therefore run first to last and backward last to first; the
            // two-layer branch leaves middleLayer1 out of both chains.
            middleLayer0.setdEdY(mid1dEdX); // 微分についてのリンク
            middleLayer1.setdEdY(outdEdX); // 微分についてのリンク
            middleLayer1.setX(mid0Y);
            outputLayer.setX(mid1Y);
        } else {
            middleLayer0.setdEdY(outdEdX); // 微分についてのリンク
            outputLayer.setX(mid0Y);
        }

        // ビューワのインスタンスを取得
        patternViewer = patternViewerLauncher.getPatternViewer();
        graphViewer = graphViewerLauncher.getGraphViewer();
        // The axis shift is applied only when a graph viewer was obtained.
        if (graphViewer != null) graphViewer.shiftGraphAxis(graphShift);

        int i;       // エポック数の計数
        int index;   // シャッフル可能なランダムなデータ順の添字

        /****************************************************************************
         * ループ　ここから　ループ　ここから　ループ　ここから　ループ　ここから　
         *****************************************************************************/
        DJ._print(" ##### ニューラルネットの学習開始 #####");
        // Passes run from 0 to epoch inclusive. With interval 20, intervalFlag is true on passes
        // 19, 39, ..., 999 and on the last pass 1000. The non-short-circuit | evaluates both
        // comparisons but gives the same result as ||.
        for (i = 0; i <= epoch; i++) {
            // 開始時刻を取得
            startTime = System.nanoTime();

            // 描き込みを行うフラッグを設定
            intervalFlag = // 比較演算子の優先順位のルールに注意
                    (i % interval == (interval - 1))
                            | (i == epoch);

            // 計測データの順序をランダムにシャッフルする
            Collections.shuffle(indexList);

            // メイン・エポック：ニューラルネットワークを学習させる
            squareError = 0.0;
            // Both sums are reset every pass but only grow on display passes, so aveError is 0 on
            // all other passes.
            meanError = 0.0;
            double clock = 0.0;
            // index selects the data, while j only counts the position within the pass.
            for (j = 0; j < sampleNum; j++) {

                index = indexList.get(j);   // ランダムなデータ順の添字を取得

                // 入力データを学習データの入力に達送する
                mid0X[0] = inputData[0][index];
                mid0X[1] = inputData[1][index];

                // ニューラルネットワークの出力を計算する
                middleLayer0.forward();  // Forward(mid0Y, mid1X)
                // 中間層が３つの場合
                if (layerNum == THREE_LAYER)
                    middleLayer1.forward();  // Forward(mid1Y, outX)
                outputLayer.forward();    // Forward(outY)

                // 出力データを交換する
                outS[0] = outY[0];

                // ニューラルネットワークの正解データを定義
                outC[0] = correctData[index]; // INT入力力

                // ニューラルネットワークの出力誤差を逆伝播する
                outputLayer.backward(outC, outS);   // Backward(outE)
                // 中間層が３つの場合
                if (layerNum == THREE_LAYER)
                    middleLayer1.backward();  // Backward(mid1dEdX, mid1dX)
                middleLayer0.backward();  // Backward(mid0dEdX, mid0dX)

                // 結合係数を更新する
                if (j % batchNum == 0) {
                    // With batchNum 20, updates happen at j = 0, 20, 40, ..., which is 2100
                    // updates per pass of 42000 samples; the first comes after a single sample.
                    middleLayer0.update();  // 結合係数の修正(多層への展開に注意)
                    // 中間層が３つの場合
                    if (layerNum == THREE_LAYER)
                        middleLayer1.update();  // 結合係数の修正
                    outputLayer.update();   // 結合係数の修正
                } // end of if(j % batchNum == 0)

                // outE is read after backward. squareError ends the pass holding only the last
                // sample's value, while meanError sums all of them.
                if (intervalFlag) {
                    // 差の二乗を評価する
                    squareError = outE[0] * outE[0] / 2.0;
                    meanError += squareError;

                    // 内部状態を画像表示する
                    patternData0[0][j] = clock;
                    patternData0[1][j] = outC[0] * 0.002; // correct[k]:入力力
                    patternData0[2][j] = outS[0] * 0.002; // outY[k] 学習装置出力：推定力
                    patternData0[3][j] = 10.0;
                    patternData0[4][j] = 10.0;
                    patternData0[5][j] = 10.0;
                    patternData0[6][j] = 10.0;
                    patternData0[7][j] = 10.0;
                    patternData0[8][j] = 10.0;
                    patternData0[9][j] = 10.0;

                    // 動作経路のアトラクタ画像
                    patternData1[0][j] = clock;
                    patternData1[1][j] = 10.0;
                    patternData1[2][j] = 10.0;
                    patternData1[3][j] = 10.0;
                    patternData1[4][j] = accelData[j];
                    patternData1[5][j] = 10.0;
                    patternData1[6][j] = 10.0;
                    patternData1[7][j] = 10.0;
                    patternData1[8][j] = speedData[j];
                    patternData1[9][j] = 10.0;

                    // クロックを進める
                    clock += inc;
                    // clock wraps once it passes 1.0, so the horizontal axis repeats about every
                    // dataNum points.
                    if (clock > 1.0) clock = 0.0;
                }
            }

            // 平均誤差を算出する
            aveError = meanError / sampleNum;

            // 処理時間を計測する
            endTime = System.nanoTime();

            // 経過時間を算出する
            double lapTime_ = (endTime - startTime) / 1_00_00_00.0; // *1/1,000,000 msec
            // The nanosecond difference divided by 1,000,000 gives milliseconds. A zero or
            // negative reading keeps the previous lapTime, which is still added to totalTime.
            if (lapTime_ > 0) lapTime = lapTime_;
            totalTime += lapTime;

            // 一定間隔毎に誤差を表示し、グラフに点描する
            if (intervalFlag) {
                // 差の二乗を表示する
                DJ.print_(" i=" + i);
                DJ.print_(", squareError = ", squareError);
                DJ.print(", aveError = ", aveError);

                // 差の二乗結果をグラフに点書きする
                graphData[0] = squareError;
                graphData[1] = aveError;
                updateViewer(i);

                // 全体の平均処理時間を表示する
                DJ.print_(", lapTime = ", lapTime);
                DJ.print("[msec]");

                // 同期機構 - - - - - - - - - - - - - - - - - - - - - - - -
                synchronized (this) {
                    try {
                        // wait(1) releases the monitor for up to 1 ms on each display pass, then
                        // blocks if pauseFlag is set.
                        wait(1);  // １[msec]待機する
                        if (pauseFlag)
                            wait();
                    } catch (InterruptedException e) {
                        DJ.print("***** ERROR ***** " + getClass().getName()
                                + "\n Exception occur in wait(sleepTime):" + e.toString());
                    }
                }
            }
            if (abortFlag) {
                DJ._print("##### Abort action requested");
                // Setting epoch to i ends the loop after this pass, since i++ makes i <= epoch
                // false. The reported last epoch and the average time then use this reduced count.
                epoch = i;  // Exit from Epoch loop
            }

        } /****************************************************************************
         * Epoch Loop end ************************************************************
         * ループ　ここまで　ループ　ここまで　ループ　ここまで　ループ　ここまで
         *****************************************************************************/

        // 集計結果を表示する
        DJ._print(" End of all epoch --------------------------------------------");
        DJ._print("・エポック実行回数");
        DJ.print(" Last epoch = ", epoch);
        DJ.print_("・最終誤差: ");
        // graphData still holds the values from the last display pass. Without an abort that is
        // the final pass, because i == epoch sets intervalFlag.
        for (k = 0; k < graphData.length; k++)
            DJ.print_("  " + dataName[k] + "=" + graphData[k]);
        DJ.print("");

        DJ._print(" ############################################################");
        DJ.print(" ##");
        DJ.print(" ##      ・学習結果を検証するには、             ");
        DJ.print(" ##      コンソールの「Run/Pause」ボタンをクリックしてください。");
        DJ.print(" ##");
        DJ.print(" ############################################################");
        pauseFlag = true;
        synchronized (this) {
            try {
                if (pauseFlag)
                    wait();
            } catch (InterruptedException e) {
                DJ.print("***** ERROR ***** " + getClass().getName()
                        + "\n Exception occur in wait(sleepTime):" + e.toString());
            }
        }

        DJ._print("・検証：学習した逆関数で制御対象を駆動し、応答速度を比較する");
        DJ._print("・制御系と制御対象のパラメータ");
        DJ.print_(" 比例ゲイン:speedGain=", speedGain);
        DJ.print_(", 積分ゲイン:integralGain=", integralGain);
        DJ.print_(", 慣性質量:inertia=", inertia);
        DJ.print(", 粘性摩擦:friction=", friction);

        // The same Control object is reconfigured and reset, so validation does not continue from
        // the state collection left behind.
        DJ._print("・検証：学習した逆関数で制御対象を駆動し、応答速度を比較する");
        // 制御系と制御対象（負荷）を設定する（速度・積分ゲインは0）
        control.setParameter(0, 0, inertia, friction);
        control.stopSpeedControl();         // 最初は速度制御出力を停止
        control.resetControl();             // コントロールの状態をリセットする

        // All ten rows, including axis row 0, are cleared to the filler before the validation
        // traces are drawn.
        for (k = 0; k < 10; k++)
            for (j = 0; j < sampleNum; j++) {
                patternData0[k][j] = 10.0;
                patternData1[k][j] = 10.0;
            }

        // Cos指令テストのためのデータ
        int step = 500;   // 指令データの追加ステップ数
        // Command arrays cover dataNum + step = 1500 samples, running half a second past the
        // one-second profile.
        double[] accelCmd = new double[dataNum + step];
        double[] speedCmd = new double[dataNum + step];
        double[] positionCmd = new double[dataNum + step];
        accelCmd[0] = 0.0;
        speedCmd[0] = 0.0;
        positionCmd[0] = 0.0;

        double clock = 0.0;
        patternData0[0][0] = clock;
        patternData1[0][0] = clock;
        double spd = 0.0;
        double psn = 0.0;
        // latency shifts the network input against the command. With 0, both loops start at index
        // 0 and read the command sample of the same index.
        int latency = 0;        // テスト用の時間おくれ

        // CosカーブでONOFFする指令を生成する
        for (j = latency; j < dataNum + step; j++) {
            clock += inc;
            // The acceleration command is a raised-cosine bump of height 0.2: at clock 0.25, 0.1 *
            // (1 - cos π) = 0.2. From clock 0.5 on the sign flips, giving -0.2 at 0.75, and this
            // negative branch also covers the extra samples past clock 1.0.
            if (clock < 0.5) {
                accelCmd[j] = 1.0 * (1 - Math.cos(4 * Math.PI * clock)) * 0.1;
            } else {
                accelCmd[j] = 1.0 * (-1 + Math.cos(4 * Math.PI * clock)) * 0.1;
            }

            // Speed and position are integrated by the forward Euler rule with a step of
            // 1/dataNum, giving the command's own speed and position profiles.
            spd += accelCmd[j] / dataNum;
            speedCmd[j] = spd;
            psn += speedCmd[j] / dataNum;
            positionCmd[j] = psn;
        }

        clock = 0.0;
        for (j = latency; j < dataNum + step; j++) {
            clock += inc;

            // Cos入力によるテスト
            mid0X[0] = accelCmd[j - latency] * 0.1;
            // Validation inputs are the commands scaled by 0.1, fed straight into the trained
            // network.
            mid0X[1] = speedCmd[j - latency] * 0.1;

            // ニューラルネットワークの出力を計算する
            middleLayer0.forward();  // Forward(mid0Y, mid1X)

            // 中間層が３つの場合
            if (layerNum == THREE_LAYER)
                middleLayer1.forward();  // Forward(mid1Y, outX)

            outputLayer.forward();    // Forward()

            // 制御対象を駆動する
            force = outY[0] / Control.DAC_FACTOR; // INT2048 <-10V に正規化
            // The network output, divided by Control.DAC_FACTOR, drives the plant, and the plant
            // response is recorded beside the command for comparison.
            control.setForce(force * 1.0);    // 力指令の設定
            control.execute();                  // 制御あるいは逆動力学

            // 画像表示用の領域に応答データを格納する
            // Cos指令に対する応答画像
            patternData0[0][j] = clock;
            // Rows 2 and 4 to 6 show the network output and the plant's acceleration, speed and
            // position; rows 7 to 9 show the commanded ones. The factors differ per row and only
            // set the plot scale.
            patternData0[1][j] = 10.0;
            patternData0[2][j] = outY[0] * 0.2; // 力操作量
            patternData0[3][j] = 10.0;
            patternData0[4][j] = control.getAcceleration() * 200.0;
            patternData0[5][j] = control.getSpeed() * 0.2;
            patternData0[6][j] = control.getPosition() * 0.8;
            patternData0[7][j] = accelCmd[j] * 4.0;
            patternData0[8][j] = speedCmd[j] * 4.0;
            patternData0[9][j] = positionCmd[j] * 16.0;

            // 動作経路アトラクタ画像（手間を省略するため、同じデータで表示）
            patternData1[0][j] = clock;
            // The second display repeats most of these channels at half the first display's scale.
            patternData1[1][j] = 10.0;
            patternData1[2][j] = outY[0] * 0.1; // 力操作量
            patternData1[3][j] = 10.0;
            patternData1[4][j] = control.getAcceleration() * 100.0;
            patternData1[5][j] = control.getSpeed() * 0.1;
            patternData1[6][j] = 10.0;
            patternData1[7][j] = accelCmd[j] * 2.0;
            patternData1[8][j] = speedCmd[j] * 2.0;
            patternData1[9][j] = 10.0;
        }
        // パターン画像を更新する
        updatePattern();

        DJ._print_("・検証結果  ");
        DJ.print("収集データ数: sampleNum=", sampleNum);
        DJ._print_("・総実行時間：" + totalTime / 1000.0 + " [sec]");
        // Divides by the final epoch value, which is the reduced count if the run was aborted.
        double aveTime = totalTime / epoch;
        DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");

        finishTime = System.currentTimeMillis();
        // Measured from beginTime set in runTask, so it includes the time spent blocked in the
        // pauses.
        DJ.print_("・タスク処理時間：" + (finishTime - beginTime) / 1000.0 + " [sec]");
        DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
        DJ._print("##### ReverseTuner 終了 #####");
    }

}
