/*
 * Trains one LinearLayer on randomly generated two-input AND samples and reports how the error
 * changes. runTask creates the pattern and graph viewer launchers along with their data buffers,
 * then calls andLogic. andLogic builds 64 random bit pairs and their AND, creates the layer, and
 * in each epoch feeds the samples in shuffled order through forward, backward and update. On
 * display epochs it fills the patternData0 and graphData fields shared with Task and calls
 * updateViewer. It can also block on pauseFlag or stop early on abortFlag.
 */
package task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import layer.LinearLayer;

import util.DJ;
import util.TimeStamp;

/**
 * 単純パーセプトロンでAND論理を学習するタスク<br>
 * |x0|x1| y| c の学習STEPでの推移をpattern()に描画<br>
 * 誤差の推移をgraph()に描画<br>
 * <br>
 * runTask()からandLogic()を実行する<br>
* @see Task
* @see Task#runTask()
*/

public class AndLogic extends Task {

    //インスタンス変数の定義と初期値の設定
    int epoch = 20;
    /**
     * With interval 1, i % 1 is always 0, which equals interval - 1, so every epoch is a display
     * epoch.
     */
    int interval = 1;                 // グラフ表示間隔
    double initialCoef = 0.01;        // 層間の重みと切片の初期化係数
    double eta = 0.1;                 // 学習係数

    /**
     * Sets both the number of samples and the number of pattern columns, so the 64 samples fill
     * columns 0 to 63.
     */
    int dataNum = 64;                 // 学習データ数
    int inNodeNum = 2;                // 入力層のユニット数（ノードの数）
    int outNodeNum = 1;               // 出力層のユニット数(出力データの項目数)

    /**
     * Created in andLogic, so it stays null until that method runs.
     */
    private LinearLayer outputLayer;  // 出力層

    @Override
    public void runTask() {

        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated()); // ＊＊＊＊＊＊＊＊＊共通
        beginTime = System.currentTimeMillis();       // ＊＊＊＊＊＊＊＊＊共通

        //パターンビューアの設定
        patternViewerFlag = true;
        // Each sample column has four rows: input 0, input 1, the layer output and the target. The
        // display branch of the training loop fills them.
        patternData0 = new double[4][dataNum];        // 数値データを格納する変数の設定
        patternViewerLauncher =                       // パターンビューアの構築準備
                DJ.pattern(3, patternData0,
                        "AndLogic");//パターンビューアポップアップ画面の左上のラベル

        //グラフビューアの設定 
        graphShift = 3;                                 // グラフ表示開始位置座標
        // The display step overwrites these two slots before calling updateViewer.
        graphData = new double[2];                      // 更新するグラフの値を保持する変数
        dataName = new String[2];                       // 各系列名を格納する文字列配列
        dataName[0] = "squareError";                    // 各系列の表示系列名をセット
        dataName[1] = "aveError";
        graphViewerLauncher = DJ.graph(      // グラフビューアの構築準備
                epoch, interval, dataName, graphData);  // ＊＊＊＊共通
               
        //andLogic()の呼び出し
        andLogic();

    } // end of runTask()

    /* ***********************************************************************
     * 単純パーセプトロンの動作確認のための本体
     * 線形層から出力されるY，及び出力層からXに逆伝播される誤差
     *    二乗誤差による誤差表示
     * **********************************************************************/
    public void andLogic() {

        DJ._print("AndLogic.andLogic() ==================");

        //　ハイパーパラメータの印字
        DJ.print("・パラメータ");
        DJ.print_(" initialCoef=", initialCoef);
        DJ.print_(", eta=", eta);
        DJ.print_(", epoch=", epoch);
        DJ.print_(", interval=", interval);

        DJ.print(", 学習データ数：", dataNum);
        DJ._print_(" 入力の個数：", inNodeNum);
        DJ.print(", 出力の個数：", outNodeNum);

        DJ._print("・入力データと正解データを作成");

        //教師データの準備
        int[][] inputData = new int[dataNum][2];   // 入力2個の学習パターン
        int[] correctData = new int[dataNum];      // 教師データ

        Random randum = DJ.getRandom();          // ランダム値取得器DJ作成のRandomを取得

        for( int i = 0; i < dataNum; i++ ) {

            boolean b0 = randum.nextBoolean();   // 入力データ1の設定
            boolean b1 = randum.nextBoolean();   // 入力データ2の設定
            // Each sample gets two independent random bits and their AND, so on average roughly
            // one sample in four has target 1.
            boolean bAnd = b0 & b1;              // and回路の実行

            inputData[i][0] = DJ.boolToInt(b0);   // 入力データの整数値化
            inputData[i][1] = DJ.boolToInt(b1);

            correctData[i] = DJ.boolToInt(bAnd);  // 教師データの整数値化

        } // end of for(i)
        
        //パーセプトロンに与えるデータ数に一致させた順序データを作成
        ArrayList<Integer> indexList = DJ.permutationRandom(dataNum);

        DJ.print("inputData", inputData);
        DJ.print("correctData", correctData);

        //パターンデータ配列の初期化
        patternData0 = new double[4][dataNum];   // 数値データを格納

        //ニューラルネットワークの構築
        DJ._print("・ニューラルネットの各層の初期化");

        //層の作成
        DJ.print(" outLayer  = new Layer(inNodeNum, outNodeNum)");
        // The layer is sized 2-to-1, which matches the two columns copied into x and the single
        // target written to c[0]. The trailing argument of initialize is passed as is.
        outputLayer = new LinearLayer(inNodeNum, outNodeNum);
        //層の初期化
        outputLayer.initialize(eta, initialCoef, "active.ReLU", 0);
        //既定値反映の準備
        double[] x = outputLayer.getX();    // 入力
        // Together with x, these arrays are fetched once and reused for every sample. The loop
        // writes x and c, then reads y and e after forward and backward have run.
        double[] y = outputLayer.getY();    // 出力
        double[] e = outputLayer.getE(); // 教師データとの比較による誤差
        double[] c = outputLayer.getC(); // 教師データ。印字データとして。

        //パターン(数値)ビューア･グラフビューアの決定
        patternViewer = patternViewerLauncher.getPatternViewer();
        graphViewer = graphViewerLauncher.getGraphViewer();
        //グラフビューアに通知
        if( graphViewer != null ) {
            // Skipped when getGraphViewer returns null, so training still runs without a graph
            // window.
            graphViewer.shiftGraphAxis(graphShift);
        }

        // Holds only the last sample's value from a display epoch, so the printed squareError
        // belongs to one sample. For example, e[0] = 0.4 gives 0.4 * 0.4 / 2 = 0.08.
        double squareError = 0.0;                // 二乗誤差
        double meanError = 0.0;                  // 二乗誤差の累積

        //======================== <<<< ニューラルネットワークの学習開始 >>>> =========================
        DJ._print("・実行開始時刻：", TimeStamp.getTimeFormated());
        DJ._print(" ##### ニューラルネットの学習開始 #####");

        // Runs epoch + 1 passes, i = 0 to 20 with the defaults. Lowering epoch to the current i
        // makes the loop end after that pass.
        for( int i = 0; i <= epoch; i++ ) {  // ・・・・ ＊＊EPOCHの実行＊＊

            startTime = System.nanoTime(); // 参照時刻の設定
            //グラフビューア･パターンビューアに値を渡すタイミングの判定
            intervalFlag = (i % interval == interval - 1) | (i == epoch);

            // データをランダムに抽出するインデックスの作成
            Collections.shuffle(indexList);

            for( int j = 0; j < dataNum; j++ ) {  // ・・・・ ＊＊学習パターンの実行＊＊

                // The index list is reshuffled at the start of every epoch, so the sample order
                // changes from epoch to epoch.
                int index = indexList.get(j);

                //入力データの複写
                for( int k = 0; k < 2; k++ ) {
                    x[k] = inputData[index][k];
                }

                //ニューラルネットワーク実行
                outputLayer.forward();                   // ネットワーク全体の実行
                // The target is written after forward and passed to backward. e is read only after
                // backward(c) has run for the same sample, and update applies the change before
                // the next sample.
                c[0] = correctData[index];               // 教師データを積載
                outputLayer.backward(c);                 // 逆伝播
                outputLayer.update();

                if( intervalFlag ) {
                    //グラフビューアの値を設定する
                    squareError = e[0] * e[0] / 2.0;
                    // Summed only on display epochs. On other epochs meanError stays 0 and
                    // aveError comes out 0, but it is not printed then.
                    meanError += squareError;//各patternに対し単純計算のエラー項目合計

                    patternData0[0][j] = x[0]; patternData0[1][j] = x[1]; // 入力1,2
                    patternData0[2][j] = y[0];             // AND-outputの表示
                    patternData0[3][j] = c[0];             // 教師データの表示     
                }
            } // end of for(j)

            // Averages the 64 half squared errors, e.g. a sum of 3.2 gives 3.2 / 64 = 0.05.
            // Resetting meanError right after stops one epoch's errors from adding to the next.
            double aveError = meanError / dataNum;         // [項目]の平均
            meanError = 0.0;                               // 累積加算配列を戻す

            endTime = System.nanoTime();                  // 終了時刻の記録
            // Dividing the nanoTime difference by 1e6 gives milliseconds. A non-positive value is
            // dropped, and the previous lapTime is added to totalTime instead.
            double lapTime_ = (endTime - startTime) / 1.0e6;
            //　初期のマイナス値対策
            if( lapTime_ > 0.0 ) {
                lapTime = lapTime_;
            }// 負の場合は1回前の値を保持
            totalTime += lapTime;

            if( intervalFlag ) {  // ================　　表示タイミング

                DJ._print_(" i=" + i);
                DJ.print_(", squareError = ", squareError);
                DJ.print(", aveError = ", aveError);

                //グラフデータの追加
                graphData[0] = squareError;
                graphData[1] = aveError;

                //グラフビューアの表示更新
                updateViewer(i);

                //学習ループの処理時間の表示
                DJ.print_(" lapTime = ", lapTime);
                DJ.print("[msec]");

                //　スレッドの一時停止処理
                synchronized( this ) {
                    try {
                        // wait(1) releases the monitor for at most a millisecond on each display
                        // epoch. When pauseFlag is set, the untimed wait blocks until another
                        // thread calls notify on this object. An interruption is only printed, and
                        // training continues.
                        wait(1);
                        if( pauseFlag ) {
                            this.wait();
                        }
                    } catch( InterruptedException ex ) {
                        DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n "
                                + "Exception occur in wait(sleepTime):" + ex.toString());
                    }

                } // synchronized

            } // end of if()

            // 停止タイミングの判定とその処理
            if( abortFlag ) {
                DJ._print("##### Abort action requested");
                epoch = i;  // for文を抜けるために強制的にepochを「現在のi」に書き換え
            }

        }  // end of for(i)
        //======================= <<<< ニューラルネットワークの学習終了 >>>> ==========================

        //============= 各変数の最終値の印字
        DJ._print(" End of all epoch ---------------");
        DJ._print("・各層の変数の最終値");

        DJ.print(" Last epoch = ", epoch);

        DJ._print("　出力層のバイアスと重み");
        DJ.print("outputLayer.b", outputLayer.getB());
        DJ.print("outputLayer.w", outputLayer.getW());

        // ================ 全EPOCH終了後の実行時間の表示
        DJ._print_("・総実行時間：" + totalTime / 1000.0 + " [sec]");
        // totalTime is in milliseconds, so this gives milliseconds per epoch. epoch is one less
        // than the number of passes run, e.g. 21 passes are divided by 20.
        double aveTime = totalTime / epoch;
        DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");

        //終了日時の表示
        DJ.print_("・タスク終了日時：", TimeStamp.getTimeFormated());
        // beginTime was set in runTask, so this span covers data setup and viewer startup as well
        // as the epoch loop.
        finishTime = System.currentTimeMillis();
        DJ.print(", タスク処理時間：" + ((finishTime - beginTime) / 1000.0) + " [sec]");

    } // end of andLogic()

} // end of class AndLogic
