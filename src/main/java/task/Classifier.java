/*
 * Trains a three-layer network of LinearLayers (4 inputs, two layers of 50, 3 outputs) on learning
 * rows from IrisData, with one-hot group rows as targets. runTask sets up the pattern and graph
 * viewer launchers and calls classifier. classifier wires the layers together through their X/Y
 * and dEdX/dEdY arrays. For each sample in shuffled order it runs forward and backward on the
 * learning row, updates the weights every batchNum samples, and then runs the trial row of the
 * same index forward only. Per-epoch RMSE and cross-entropy for both passes go to graphData, and
 * trial inputs and winning outputs go to patternData0 and patternData1, both read by updateViewer.
 * The loop can pause or abort the same way as the other tasks.
 */
package task;

import data.IrisData;

import java.util.ArrayList;
import java.util.Collections;

import layer.LinearLayer;

import util.DJ;
import util.TimeStamp;

public class Classifier extends Task { 
    
    private boolean trialFlag = false;
    
    //インスタンス変数の定義と初期値の設定
    int epoch = 300;                     // 学習エポック数
    /**
     * Updates happen when j % batchNum == 0, i.e. at j = 0, 10, ..., 70, which is 8 updates for
     * the 75 samples of an epoch.
     */
    int batchNum = 10;                   // バッチ学習数
    /**
     * With interval 5 the display epochs are i = 4, 9, ..., 299, plus i = 300 through the i ==
     * epoch clause, since 300 % 5 is 0.
     */
    int interval = 5;               // グラフ表示間隔
    double initialCoef = 0.01;      // 重みと切片の初期化係数
    double eta = 0.05;              // 学習係数
    double dropOutRate = 0.0;
    
    /**
     * Four inputs match the four columns copied from each learnData and trialData row. Three
     * outputs match the one-hot groupData row copied into outC.
     */
    int inNodeNum = 4;              // 入力層のノード数（項目数）
    int midNodeNum = 50;            // 中間層のノード数
    int outNodeNum = 3;             // 出力層のノード数(項目数)

    private LinearLayer middleLayer0;
    private LinearLayer middleLayer1; 
    private LinearLayer outputLayer;

    @Override
    public void runTask() {

        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated()); // ***********共通
        beginTime = System.currentTimeMillis();       // ***********共通
       
        //パターンビューアの設定
        patternViewerFlag = true;
        // Sized to 75 columns, one per sample. classifier replaces both arrays with new ones sized
        // dataNum, which is also 75.
        patternData0 = new double[4][75];    // 数値データを格納するデータ配列variable
        patternData1 = new double[4][75];    // 数値データを格納するデータ配列variable
        patternViewerLauncher = 
                DJ.pattern(  
                           4, patternData0, "Classifier0", 
                           4, patternData1, "Classifier1");
        //graphビューアの設定
        graphShift = 1;                                           // グラフ表示開始位置座標
        // The four slots hold, in order, the learning RMSE, learning entropy, trial RMSE and trial
        // entropy of the current display epoch.
        graphData = new double[4];                                // 更新するグラフの値を保持する変数
        dataName = new String[4];                                 // 各系列名を格納する文字列配列
        dataName[0] = "LearnError"; dataName[1] = "LearnEntropy"; // 各系列の表示系列名をセット
        dataName[2] = "TrialError"; dataName[3] = "TrialEntropy";
        
        graphViewerLauncher = DJ.graph( // グラフビューアの構築準備
                        epoch, interval, dataName, graphData);  // *******共通
       
        //Classifier(文字列引数なし）
        classifier();

    } // end of runTask()
    
    public void classifier(){
        
        DJ._print("Classifier.classifier() ==============================");

        //　ハイパーパラメータの印字
        DJ.print("・パラメータ");
        DJ.print_(" initialCoef=", initialCoef);
        DJ.print_(", eta=", eta);
        DJ.print(" epoch=", epoch);
        DJ.print_(", batchNum=", batchNum);
        DJ.print_(", dropOutRate=", dropOutRate);
        DJ.print(", interval=", interval);
        
        DJ._print("　各層のノード数");
        DJ.print_(" inNodeNum=", inNodeNum);
        DJ.print_(", midNodeNum=", midNodeNum);
        DJ.print(", outNodeNum=", outNodeNum);

        DJ._print("・入力データと教師データを作成");

        //教師データの準備
        int partNum = 25;   // サンプル数の1/3
        // Each index from randomIndexList addresses the same row in learnData, trialData and
        // groupData, so all three need at least this many rows.
        int dataNum = 75; // partNum * 3
   
        DJ.print_(" partNum=", partNum);
        DJ.print(", dataNum=", dataNum);  
        //サンプルデータの作成　 IrisData.classという決め打ち
        double[][] learnData = IrisData.getLearnData();
        double[][] trialData = IrisData.getTrialData();
        double[][] groupData = IrisData.getGroupData();
       
        DJ.print("　学習用データ：learnData=", learnData);
        DJ.print("　試行用データ：trialData=", trialData);
        DJ.print("　種別データ：groupData=", groupData);
       
        //パーセプトロンに与えるデータ数に一致させた順序データを作成
        ArrayList<Integer>  randomIndexList = DJ.permutationRandom(dataNum);

        patternData0 = new double[4][dataNum];   // 数値データを格納
        patternData1 = new double[4][dataNum];   // 数値データを格納
        
        //ニューラルネットワークの構築
        DJ._print("・ニューラルネットの各層の初期化");
 
        //層の作成
        middleLayer0 = new LinearLayer(inNodeNum, midNodeNum);
        // Each initialize call gets the same eta, initialCoef and trailing 1. The output layer
        // gets "active.SoftMax", and both middle layers get "active.ReLU".
        middleLayer0.initialize(eta, initialCoef, "active.ReLU", 1);
        //既定値反映の準備
        double[] mid0X = middleLayer0.getX();          // 入力

        double[] mid0Y = middleLayer0.getY();          // 出力
        
        //層の作成
        middleLayer1 = new LinearLayer(midNodeNum, midNodeNum);
        middleLayer1.initialize(eta, initialCoef, "active.ReLU", 1);
        //既定値反映の準備
        double[] mid1Y = middleLayer1.getY();
        double[] mid1dEdX = middleLayer1.getdEdX();
        
        //層の作成
        outputLayer = new LinearLayer(midNodeNum, outNodeNum);
        outputLayer.initialize(eta, initialCoef, "active.SoftMax", 1);
        //既定値反映の準備
        double[] outY = outputLayer.getY();            // 出力
        double[] outC = outputLayer.getC(); // 教師データ
        double[] outdEdX = outputLayer.getdEdX();

        // These calls chain the layers. Each middle layer takes the next layer's dEdX array as its
        // dEdY, and each later layer takes the previous layer's Y as its X. Forward must therefore
        // run middleLayer0, middleLayer1, outputLayer, and backward must run in the reverse order.
        middleLayer0.setdEdY(mid1dEdX);
        middleLayer1.setdEdY(outdEdX);
        
        middleLayer1.setX(mid0Y);
        outputLayer.setX(mid1Y);
        
        //パターン(数値)ビューア･グラフビューアの決定
        patternViewer = patternViewerLauncher.getPatternViewer();
        graphViewer = graphViewerLauncher.getGraphViewer();
        //グラフビューアに通知
        if( graphViewer != null ) {
            graphViewer.shiftGraphAxis(graphShift);
        }
        //各種誤差       
        double errorSum = 0.0;  // ２乗和平方根誤差RMSE 
        // The first two sums total the learning pass, and the trial sums total the trial pass. All
        // four are reset once each epoch's averages are taken.
        double entropySum = 0.0; // 交差エントロピー誤差CEE 
      
        double trialErrorSum = 0.0;
        double trialEntropySum = 0.0;
        
        DJ._print(" ##### ニューラルネットの学習開始 #####");
        
        for( int i = 0; i <= epoch; i++ ) {  // ・・・・・・ ＊＊EPOCHの実行＊＊
            
            startTime = System.nanoTime();    // 開始時刻の取得
            intervalFlag = (i % interval == interval - 1)|(i==epoch); // 表示タイミング
            
            // データをランダムに抽出するインデックスの作成
            Collections.shuffle(randomIndexList);
            
            for( int j = 0; j < dataNum; j++ ) {   // ・・・・・・ ＊＊学習パターンの実行＊＊

                trialFlag = false;
                
                //　入力データ行の選定（ランダム化ずみ）
                int randomIndex = randomIndexList.get(j);
               
                // Only the first inNodeNum columns of the row are copied into the first layer's
                // input.
                System.arraycopy(learnData[randomIndex], 0, mid0X, 0, inNodeNum); 
                
                //ニューラルネットワークの順伝播
                middleLayer0.forward();
                middleLayer1.forward();
                outputLayer.forward();
                
                //　教師データの設定
                System.arraycopy(groupData[randomIndex], 0, outC, 0, outNodeNum);
               
                //誤差配分の対象に教師データを設定
                outputLayer.backward(outC); 
                
                // Backward goes from the output layer, given the target, down to middleLayer0.
                // Each step runs after the layer above it has produced the dEdX it is linked to.
                middleLayer1.backward();
                middleLayer0.backward();
                
                //まとめ学習によるパラメータの更新
                if( j%batchNum == 0 ) {
                    // Runs after this sample's backward but before the trial forward below. On j =
                    // 0, 10, ... the trial output therefore already reflects this update.
                    middleLayer0.update();
                    middleLayer1.update();
                    outputLayer.update();
                }
                
                // 二乗和平方根誤差と交差エントロピー誤差の計算と加算
                errorSum += DJ.getSquareError(outY, outC);
                entropySum += DJ.getEntropyError(outY, outC);
                
                // 試行用データの入力とパターンデータへの保存
                trialFlag = true;
                
                // The trial row replaces the learning row in mid0X. Features 0 and 1 go to rows
                // 0-1 of patternData0, and features 2 and 3 go to rows 0-1 of patternData1, in
                // column j, on every epoch.
                for (int k =0; k < inNodeNum; k++){
                    double trialVal = trialData[randomIndex][k];
                    mid0X[k] = trialVal;
                    if(k < 2)
                        patternData0[k][j] = trialVal;   
                    else
                        patternData1[k-2][j] = trialVal;
                }
                
                //ニューラルネットワークの順伝播
                middleLayer0.forward();
                middleLayer1.forward();
                outputLayer.forward();
                
                if(intervalFlag)
                {
                    // 正解点のみを表示
                    for (int k =0; k < outNodeNum; k++){
                        // Only the class whose one-hot entry equals 1 is kept. Rows 2 and 3 of
                        // both pattern arrays get that class's output and its index, e.g. target
                        // {0,1,0} stores outY[1] and 1.
                        double teachVal = groupData[randomIndex][k];
                        if(teachVal == 1){
                            patternData0[2][j] = outY[k];
                            patternData0[3][j] = k;
                            patternData1[2][j] = outY[k];
                            patternData1[3][j] = k;
                        }
                    }
                } // if(intervalFlag) 
                
                // 二乗和平方根誤差と交差エントロピー誤差の計算と加算
                trialErrorSum += DJ.getSquareError(outY, outC);
                trialEntropySum += DJ.getEntropyError(outY, outC);
                
            } // for(j) 

            //平方根の計算と平均
            double learnErrorVal = Math.sqrt(errorSum / dataNum);    
            double learnEntropyVal = entropySum / dataNum;
            double trialErrorVal = Math.sqrt(trialErrorSum / dataNum);    
            double trialEntropyVal = trialEntropySum / dataNum;
           
            errorSum= 0.0; entropySum= 0.0; trialErrorSum = 0.0; trialEntropySum = 0.0;
           
            endTime = System.nanoTime();                 // 終了時刻の記録
            double lapTime_ = (endTime - startTime) / 1.0e6;
            // A non-positive lap, in milliseconds from nanoTime, is dropped, and the previous
            // lapTime is added to totalTime instead.
            if(lapTime_ > 0.0)
                lapTime = lapTime_ ;                     //　初期のマイナス値対策
            totalTime += lapTime;
             
            if( intervalFlag ) { 
        
                DJ._print_(" i=" + i);
                DJ.print_(" Trial SQ-Root Error = " + trialErrorVal);
                DJ.print(", Trial Entropy Error = " + trialEntropyVal);
                
                graphData[0] = learnErrorVal;
                graphData[1] = learnEntropyVal;
                graphData[2] = trialErrorVal;
                graphData[3] = trialEntropyVal;
                
                //グラフビューアの描画更新
                updateViewer(i);
                
                DJ.print_(", lapTime = " + lapTime + "[msec]");
                
                //　同期処理の開始
                synchronized( this ) { // 一時停止処理
                    try {
                       // wait(1) releases the monitor briefly on each display epoch. With
                       // pauseFlag set, the untimed wait blocks until another thread calls notify
                       // on this object. An interruption is only printed.
                       wait(1);
                      if( pauseFlag ) {
                          wait();
                      }
                    } catch( InterruptedException e ) {
                        DJ.print("***** ERROR ***** " + this.getClass().getName()
                        + "\n " + "Exception occur in wait(SLEEP_TIME):" + e.toString());
                    }

                } // 同期処理終了

            } // end of if(intervalFlag)

            //　停止指令の処理 
            if (abortFlag == true )
            {
                DJ._print("##### Abort action requested");
                // Setting epoch to i makes i <= epoch fail after this pass. The final "Last epoch"
                // print and the average time then use this i.
                epoch = i;
            }
            
        } // end of for(i) epoch

        DJ._print(" End of all epoch -------------------------------------------");
        //============= 各変数の最終値の印字
        DJ._print("・各層の変数の最終値");
        DJ.print(" Last epoch = ", epoch);     
        
        DJ._print(" 抽出サンプルによる学習効果の検証 ----------------------------"); 
        DJ.print(" サンプル0～2はそれぞれ品種1,2,3,1だが,サンプル3は判別困難");
         double[] sampleData0= { -1.14, -0.132, -1.34, -1.32 }; 
         double[] sampleData1= {  1.04,  0.0982,  0.365, 0.264 }; 
         double[] sampleData2= {  0.796, -0.132,  0.82, 1.05 }; 
         double[] sampleData3= {  0.553, -0.592,  0.763, 0.396 }; 
        
        // Each row points to one of the four literal arrays and is copied into mid0X. It then goes
        // through the three forward calls only, with no backward or update, and the resulting outY
        // is printed.
        double[][] sampleData = new double[4][4]; 
        sampleData[0] = sampleData0; sampleData[1] = sampleData1;  
        sampleData[2] = sampleData2; sampleData[3] = sampleData3;
        
        trialFlag = true;
        for(int i = 0; i < 4; i++){
           
            System.arraycopy(sampleData[i], 0, mid0X, 0, 4); 

            //ニューラルネットワークの順伝播
            middleLayer0.forward();
            middleLayer1.forward();
            outputLayer.forward();

            DJ.print("出力（品種の推定確率）"+i+" ", outY);
            
        }
        trialFlag = false;
        
        // ================ 全EPOCH終了後の実行時間の表示
        DJ._print_("・総実行時間：" + totalTime / 1000.0 + " [sec]");
        // totalTime is in milliseconds and epoch is one less than the number of passes run, so
        // e.g. 301 passes are divided by 300.
        double aveTime = totalTime / epoch;
        DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
  
        //終了日時の表示
        DJ.print_("・タスク終了日時：", TimeStamp.getTimeFormated());
        finishTime = System.currentTimeMillis();
        DJ.print(", タスク処理時間：" + ((finishTime - beginTime) / 1000.0) + " [sec]");
       
    }

} // end of class Classifier
