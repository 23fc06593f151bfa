package task;

import data.Control;

import layer.ControlLayer;

import util.DJ;
import util.TimeStamp;

/**
 * Learns an inverse model of the plant. The network maps target acceleration and target speed to a
 * force, and that force drives Control with its feedback turned off. The plant's measured speed is
 * then compared with the target speed for backpropagation, and the trained network finally drives
 * the plant again for comparison with a PID-controlled run.
 */
public class PathTracker extends Task {

  /**
   * layerNum selects the network depth: THREE_LAYER inserts middleLayer1 between middleLayer0 and
   * outputLayer, and any other value skips middleLayer1 in forward, backward and update.
   */
  static final int TWO_LAYER = 2;
  static final int THREE_LAYER = 3;

  // クラス固有のパラメータ
  int layerNum = TWO_LAYER;
  int epoch = 1000; // エポック数
  /**
   * Weights are updated when j % batchNum == 0, so a value of 1 updates after every sample.
   */
  int batchNum = 1; // バッチ数
  /**
   * Progress is printed and plotted on the last epoch of each block of interval epochs, plus the
   * final epoch.
   */
  int interval = 10; // 結果表示間隔
  double initialCoef = 0.5; // 重みとバイアスの初期値係数
  double eta = 0.3; // 学習係数
  /**
   * Number of samples per epoch; it also fixes the time step 1/dataNum, so the clock runs from 0
   * to just under 1.
   */
  int dataNum = 1000; // 収集データ数

  // 制御系のパラメータ
  int speedGain = 2*1024; // 比例ゲイン
  int integralGain = 0; // 積分ゲイン
  double inertia = 1; // 慣性質量
  double friction = 2; // 粘性摩擦係数

  // ニューラルネットワークの各層のパラメータ
  int inNodeNum = 2;
  /**
   * Shared by both middle layers, which makes middleLayer1 square.
   */
  int midNodeNum = 8;
  int outNodeNum = 1;

  // 各層を構成するオブジェクト
  private ControlLayer middleLayer0;
  private ControlLayer middleLayer1;
  private ControlLayer outputLayer;

  public PathTracker () {}

  @Override
  public void runTask () {
    // タスク開始時刻
    DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
    beginTime = System.currentTimeMillis();

    // パターンビューア用のデータ配列
    patternViewerFlag = true;
    // Ten rows of dataNum columns each; row 0 holds the clock, and the other rows hold curves
    // scaled for display. patternData0 receives the PID reference and training data, and
    // patternData1 receives the trained-network run.
    patternData0 = new double[10][dataNum];
    patternData1 = new double[10][dataNum];
    patternViewerLauncher = DJ.pattern(6, patternData0, "PathTracker:PID制御",
                                          6, patternData1, "PathTracker:学習制御");

    // グラフビューア用のデータ配列
    graphShift = 8;
    graphData = new double[2];
    dataName = new String[2];
    dataName[0] = "squareError";
    dataName[1] = "aveError";
    graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);

    // タスク内部の処理
    pathTracker();
  }

  public void pathTracker () {
    // タスク開始情報の表示
    DJ._print("PathTracker.pathTracker() ==========================");
    DJ._print("・パラメータ");
    DJ.print_(" 重みとバイアスの初期値係数:initialCoef=", initialCoef);
    DJ.print_(", 学習係数:eta=", eta);
    DJ.print(", エポックの回数:epoch=", epoch);
    DJ.print_(" バッチ数:batchNum=", batchNum);
    DJ.print_(", 経過表示間隔:interval=", interval);
    DJ.print(", 学習データ数：dataNum=", dataNum);
    DJ.print("・制御系と制御対象のパラメータ");
    DJ.print_(" 比例ゲイン:speedGain=", speedGain);
    DJ.print_(", 積分ゲイン:integralGain=", integralGain);
    DJ.print_(", 慣性質量:inertia=", inertia);
    DJ.print(", 粘性摩擦:friction=", friction);
    DJ._print("・各層のノード数");
    DJ.print_(" 入力層ノード数:inNodeNum=", inNodeNum);
    DJ.print_(", 中間層ノード数:midNodeNum=", midNodeNum);
    DJ.print(", 出力層ノード数:outNodeNum=", outNodeNum);

    // 一般の実装 -----------------------------------

    DJ._print("・学習対象（制御系と制御対象）の実行準備");

    // Rows 0 to 3 hold force, acceleration, speed and position of the speed-feedback run, indexed
    // by sample j.
    double[][] pidData = new double[4][dataNum]; // PID制御実行結果のデータ保存用
    // 制御系と制御対象の実行
    Control control = new Control();
    // This first run uses the speed gains, so its response is recorded as the PID reference.
    control.setParameter(speedGain, integralGain, inertia, friction); // 制御パラメータを設定
    control.resetControl(); // データを初期化

    DJ._print("・入力データと教師データを作成");

    DJ._print(" 目標値を収集する");
    double[] correctData = new double[dataNum];
    double[] accelCmd = new double[dataNum];
    double[] speedCmd = new double[dataNum];
    double[] positionCmd = new double[dataNum];
    accelCmd[0] = 0.0;
    speedCmd[0] = 0.0;
    positionCmd[0] = 0.0;
    double clock = 0;
    // With dataNum 1000, each step is 0.001.
    double deltaClock = 1.0 / dataNum;

    // The loop starts at 1 because each step reads the previous sample, so index 0 stays zero in
    // every command array and in pidData.
    for (int j = 1; j < dataNum; j++) {
      // 目標値を収集する
      clock += deltaClock;
      patternData0[0][j] = clock;
      patternData1[0][j] = clock;
      // 基準値と入力値を生成する
      if (clock > 0.70) {
        speedCmd[j] = 0.60;
        accelCmd[j] = 0.0;
        // Position integrates speed over steps of 1/dataNum.
        positionCmd[j] = positionCmd[j-1] + speedCmd[j] / dataNum;
      } else if (clock > 0.10) {
        speedCmd[j] = clock - 0.10;
        // A backward difference times dataNum; on the ramp each step adds about 1/dataNum to
        // speed, so acceleration comes out near 1.
        accelCmd[j] = (speedCmd[j] - speedCmd[j-1]) * dataNum;
        positionCmd[j] = positionCmd[j-1] + speedCmd[j] / dataNum;
      } else {
        accelCmd[j] = 0.0;
        speedCmd[j] = 0.0;
        positionCmd[j] = 0.0;
      }
      // The target speed serves as the teacher signal.
      correctData[j] = speedCmd[j];

      // PID制御の追従特性を記録
      control.setSpeed(speedCmd[j]);
      control.execute();
      pidData[0][j] = control.getForce();
      pidData[1][j] = control.getAcceleration();
      pidData[2][j] = control.getSpeed();
      pidData[3][j] = control.getPosition();

    } // for j

    DJ._print("・ニューラルネットの各層の初期化");

    // ニューラルネットの第一中間層の初期化
    middleLayer0 = new ControlLayer(inNodeNum, midNodeNum);
    if (this.layerNum == THREE_LAYER) {
      middleLayer0.initialize(eta, initialCoef, "active.ReLU", 1);
    } else {
      middleLayer0.initialize(eta, initialCoef, "active.Sigmoid", 0);
    }
    double[] mid0X = middleLayer0.getX();
    double[] mid0Y = middleLayer0.getY();

    // ニューラルネットの第二中間層の初期化
    middleLayer1 = new ControlLayer(midNodeNum, midNodeNum);
    if (this.layerNum == THREE_LAYER) {
      middleLayer1.initialize(eta, initialCoef, "active.ReLU", 1);
    } else {
      middleLayer1.initialize(eta, initialCoef, "active.Sigmoid", 0);
    }
    double[] mid1Y = middleLayer1.getY();
    double[] mid1dEdX = middleLayer1.getdEdX();

    // ニューラルネットの出力層の初期化
    outputLayer = new ControlLayer(midNodeNum, outNodeNum);
    // The identity activation leaves the force output unbounded.
    outputLayer.initialize(eta, initialCoef, "active.Identity", 1);
    double[] outY = outputLayer.getY(); // ニューラルネットの出力データ保存用
    double[] outC = outputLayer.getC(); // 教師データ保存用
    double[] outE = outputLayer.getE(); // 出力誤差保存用
    double[] outdEdX = outputLayer.getdEdX();
    // Holds the plant's speed, which is passed to backward in place of the network output.
    double[] outS = new double[outC.length]; // 速度データ保存用

    // インタフェースの接続
    if (this.layerNum == THREE_LAYER) {
      middleLayer0.setdEdY(mid1dEdX);
      middleLayer1.setdEdY(outdEdX);
      middleLayer1.setX(mid0Y);
      outputLayer.setX(mid1Y);
    } else {
      middleLayer0.setdEdY(outdEdX);
      outputLayer.setX(mid0Y);
    }

    // パターンビューアのデータ配列の参照の取得
    patternViewer = patternViewerLauncher.getPatternViewer();
    // グラフビューアのデータ配列の参照の取得
    graphViewer = graphViewerLauncher.getGraphViewer();
    // The graph is shifted only if a viewer was obtained.
    if (graphViewer != null) graphViewer.shiftGraphAxis(graphShift);

    // 学習ループ ---------------------------------------------------

    DJ._print(" ##### ニューラルネットの学習開始 #####");

    // Runs epoch+1 passes, because i goes from 0 through epoch inclusive.
    for(int i = 0; i <= epoch; i++) {

      // 時間計測
      startTime = System.nanoTime();

      // 経過表示フラグ
      intervalFlag = (i % interval == (interval - 1)) | (i == epoch);

      // ニューラルネットの教師付き学習
      double squareError = 0; // 最終層の2乗誤差
      double meanError = 0; // 平均誤差
      // Zero gains and stopped feedback let only the network's force move the plant, and the reset
      // makes every epoch start from the same state.
      control.setParameter(0, 0, inertia, friction); // ゲインを0にする
      control.stopSpeedControl(); // 速度フィードバック停止
      control.stopFeedback(); // 全フィードバック停止
      control.resetControl(); // データを初期化
      for (int j = 0; j < dataNum; j++) {
        // ニューラルネットへの入力値
        mid0X[0] = accelCmd[j] * 0.05; // 目標加速度
        mid0X[1] = correctData[j];
        // ニューラルネットの順伝搬
        middleLayer0.forward();
        if (this.layerNum == THREE_LAYER) {
          middleLayer1.forward();
        }
        outputLayer.forward();
        // ニューラルネットの出力値
        double force = outY[0] / Control.DAC_FACTOR; // 入力のゲイン調整に対応する逆計算をする
        control.setForce(force);
        // モータを実行
        control.execute();

        // ニューラルネットの教師付き学習
        // 出力を速度とする
        outS[0] = control.getSpeed(); // 出力値をコントロールクラスから取得
        outC[0] = correctData[j]; // 目標速度が教師データ
        // The loss compares the plant speed with the target, so training treats the plant's
        // response as the network's output.
        outputLayer.backward(outC, outS);
        if (this.layerNum == THREE_LAYER) {
          middleLayer1.backward();
        }
        middleLayer0.backward();
        if (j % batchNum == 0) {
          middleLayer0.update(); // 重みとバイアスの更新
          if (this.layerNum == THREE_LAYER) {
            middleLayer1.update();
          }
          outputLayer.update();
        }

        // グラフ用のデータ収集
        if (intervalFlag) {
          // 最終層の誤差評価
          squareError = outE[0] * outE[0] / 2.0;
          meanError += squareError;
          // パターンビュア結果格納
          patternData0[1][j] = force * 0.001;
          patternData0[2][j] = -10.0; // 飽和位置
          patternData0[3][j] = -10.0; // 飽和力
          // The PID reference curves are copied for display only, each with its own scale factor.
          patternData0[4][j] = pidData[0][j] / 1000; // force
          patternData0[5][j] = pidData[1][j] * 100; // acceleration
          patternData0[6][j] = pidData[2][j]; // speed
          patternData0[7][j] = accelCmd[j] * 0.1;
          patternData0[8][j] = speedCmd[j];
          patternData0[9][j] = -10.0;
        }

      } // for j --------------------

      double aveError = meanError / dataNum;

      // 時間計測
      endTime = System.nanoTime(); // ナノ秒 nsec
      // Nanoseconds are converted to milliseconds, for example 2,500,000 ns to 2.5 ms; a
      // non-positive lap keeps the previous lapTime.
      double lapTime_ = (double)(endTime - startTime) / 1000000;  // 単位を[msec]に換算する
      // 総時間への累積
      if (lapTime_ > 0) {
        lapTime = lapTime_;
      }
      totalTime += lapTime;

      // データの経過表示
      if (intervalFlag) {
        // コンソールへの経過表示
        DJ.print_(" i=" + i);
        DJ.print_(", squareError = ", squareError);
        DJ.print(", aveError = ", aveError);

        // グラフビューアに結果を出力する
        graphData[0] = squareError;
        graphData[1] = aveError;
        updateViewer(i);

        // epoch毎の実行時間格納
        DJ.print_(", lapTime = ", lapTime);
        DJ.print("[msec]");

        // 割り込み介入のため、待ち時間を設定して呼び出し元スレッドに制御を戻す
        synchronized (this) {
          try {
            wait(1); // [msec]
            if (pauseFlag) {
              wait(); // pauseFlag == true 割込時
            }
          } catch (InterruptedException e) {
            DJ.print("***** ERROR ***** " + getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
          }
        }

      }

      if (abortFlag) {
        DJ._print("##### Abort action requested");
        // Setting epoch to i ends the loop after this pass, and epoch then reports the last epoch
        // run and divides the average time.
        epoch = i; // ループ脱出
      }
    } // for i 学習ループ該当
    DJ._print(" End of all epoch --------------------------------------------");

    // 最終結果の表示
    DJ._print("・エポック実行回数");
    DJ.print(" Last epoch = ", epoch);
    DJ.print_("・最終誤差: ");
    for (int k = 0; k < graphData.length; k++) {
      DJ.print_("  " + dataName[k] + "=" + graphData[k]);
    }
    DJ.print("");

    // 学習済みのニューラルネットで制御対象を駆動する ------------------

    DJ._print("・検証：学習した逆関数で制御対象を駆動し、応答速度を比較する");
    // Same open-loop setup as training, but with no backward or update, so the learned network
    // alone drives the plant.
    control.setParameter(0, 0, inertia, friction); // ゲインを0にする
    control.stopSpeedControl(); // 速度フィードバック停止
    control.resetControl(); // データを初期化
    // drive by neural network
    for (int j = 0; j < dataNum; j++) {
      mid0X[0] = accelCmd[j] * 0.05; // 目標加速度
      mid0X[1] = correctData[j];
      // ニューラルネットの順伝搬
      middleLayer0.forward();
      if (this.layerNum == THREE_LAYER) {
        middleLayer1.forward();
      }
      outputLayer.forward();
      // ニューラルネットの出力値
      double force = outY[0] / Control.DAC_FACTOR; // 入力のゲイン調整に対応する逆計算をする
      control.setForce(force);
      // モータを実行
      control.execute();
      // パターンビューアへデータを設定する。
      patternData0[1][j] = force * 0.001;
      patternData1[1][j] = patternData0[1][j];
      patternData1[2][j] = -10.0; // 飽和位置
      patternData1[3][j] = -10.0; // 飽和力
      patternData1[4][j] = control.getAcceleration() * 100;
      patternData1[5][j] = control.getSpeed();
      patternData1[6][j] = control.getPosition();
      patternData1[7][j] = accelCmd[j] * 0.1;
      patternData1[8][j] = speedCmd[j];
      patternData1[9][j] = positionCmd[j];
    } // for j

    // データをビューアに出力する
    updatePattern();
    DJ._print("・制御系と制御対象のパラメータ");
    DJ.print_(" 比例ゲイン:speedGain=", speedGain);
    DJ.print_(", 積分ゲイン:integralGain=", integralGain);
    DJ.print_(", 慣性質量:inertia=", inertia);
    DJ.print(", 粘性摩擦:friction=", friction);
    DJ._print("・収集データ数: ", dataNum);
    DJ.print("力操作量の推定値: f~", patternData1[1]);
    DJ.print("応答速度: v", patternData1[5]);
    DJ.print("応答速度（PID制御）: v", patternData0[6]);

    // totalTime is kept in milliseconds, so dividing by 1000 gives seconds.
    DJ._print_("・総実行時間：" + totalTime / 1000 + " [sec]");
    // For example, 5000 ms over 1000 epochs gives 5 ms per epoch.
    double aveTime = totalTime / (double)epoch;
    DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");

    finishTime = System.currentTimeMillis();
    DJ.print_("・タスク処理時間：" + (finishTime - beginTime) / 1000.0 + " [sec]");
    DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());

    DJ._print("##### PathTracker 終了 #####");

  } // public pathTracker()

} // PathTracker class
