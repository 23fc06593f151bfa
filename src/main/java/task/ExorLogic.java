/*
 * Trains a small two-layer network by backpropagation to reproduce exclusive OR on randomly drawn
 * bit pairs. runTask prepares the pattern and graph viewers through fields inherited from Task,
 * then calls exOR. exOR builds the samples and links the two layers through shared arrays. It then
 * runs epochs of shuffled per-sample forward, backward and update steps. On display epochs it
 * feeds errors and pattern rows to the viewers and honours the pause and abort flags.
 */
package task;

import java.util.ArrayList;
import java.util.Collections;

import layer.LinearLayer;

import util.DJ;
import util.TimeStamp;

public class ExorLogic extends Task {
	// 【課題】標準バックプロパゲーションによる、exOR(排他的論理和)関数の学習

	int epoch = 50;		// 学習回数（エポック）最大値
	int interval = 1;	// パラメータの表示間隔
	double initialCoef = 0.5;	// 初期重み係数
	double eta = 0.5;		// 学習係数
	/**
	 * Each sample is a random bit pair, so the four input combinations recur with random
	 * frequencies; this count also sets the column count of the pattern rows.
	 */
	int dataNum = 64;		// 学習データの個数

	int inNodeNum = 2;		// 入力層のノード数
	int midNodeNum = 2;		// 中間層のノード数
	int outNodeNum = 1;		// 出力層のノード数

	private LinearLayer middleLayer;	// 中間層 
	private LinearLayer outputLayer;	// 出力層

	// -------------------
	// メインスレッド処理
	// -------------------
	@Override
	public void runTask() {
			
		// task start----------------
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();
		
		// パターンビューの描画オプション
		patternViewerFlag = true;
		// Holds four rows of dataNum columns each, the same shape exOR writes into.
		patternData0 = new double[4][dataNum];	// 1行目:入力データ1, 2行目:入力データ2, 3行目:出力値、4行目:正解値
		// 第2引数に、初期化済みの２次元配列を渡す。
		patternViewerLauncher = DJ.pattern(3, patternData0, "ExorLogic");
		
		// グラフビューの描画オプション
		graphShift = 1;

		graphData = new double[2];
		dataName = new String[2];
		dataName[0] = "squareError";
		dataName[1] = "aveError";
		
		// グラフにプロットするデータをタスクから直接与える。
		graphViewerLauncher = DJ.graph(epoch,interval,dataName,graphData);
		
		exOR(); // 本メソッドの呼び出し
		
	} // public void runTask()

	public void exOR() {
		// 繰返し学習を実現するメインロジック
	
		DJ._print("ExorLogic.exOR() ==================");
		
		DJ.print("・パラメータ");
		DJ.print_(" initialCoef=", initialCoef);
		DJ.print_(", eta=", eta);
		DJ.print_(", epoch=", epoch);
		DJ.print_(", interval=", interval);
		DJ.print(", 学習データ数：", dataNum);
		DJ._print("　各層のニューロン数");
		DJ.print_(" 入力層：", inNodeNum);
		DJ.print_(", 中間層：", midNodeNum);
		DJ.print(", 出力層：", outNodeNum);
		
		DJ._print("・入力データと正解データを作成");
		// ランダムな真偽値の組と、その排他的論理和を作成する
		int[][] inputData = new int[dataNum][2];
		int[] correctData = new int[dataNum];
		
		for (int i = 0; i < dataNum; i++) {
			boolean b0 =DJ.getRandom().nextBoolean();
			boolean b1 =DJ.getRandom().nextBoolean();
			boolean bExor = b0 ^ b1;
			
			// int型の入力データに変換
			inputData[i][0] = DJ.boolToInt(b0);
			inputData[i][1] = DJ.boolToInt(b1);
			
			// int型の正解データに変換
			correctData[i] = DJ.boolToInt(bExor);
		}
			
        // ---------------------------------
        // データ学習の順序をランダムに指定
        // ---------------------------------
		// 要素の順番を乱数でシャッフルするため、変数の型をArrayListとした。
		ArrayList<Integer> indexList = DJ.permutationRandom(dataNum);
		DJ.print("inputData", inputData);
		DJ.print("correctData", correctData);
		
		patternData0 = new double[4][dataNum];
		
		DJ._print("・ニューラルネットの各層の初期化");
		// 入力ノード数と出力ノード数を指定して層を生成する。
		middleLayer = new LinearLayer(inNodeNum, midNodeNum);
		// 層を初期化。引数は学習係数、初期重み係数、活性化関数のクラス名、最後は0
		middleLayer.initialize(eta,initialCoef,"active.Sigmoid",0);
		
		// 変数マッピング
		double[] midX = middleLayer.getX();	// 入力値
		double[] midY = middleLayer.getY();	// 出力値
		// 出力層の入力ノード数に中間層の出力ノード数を指定する。
		outputLayer = new LinearLayer(midNodeNum, outNodeNum);
		outputLayer.initialize(eta,initialCoef,"active.Step",0);
		double[] outY = outputLayer.getY();		// 出力値
		double[] outC = outputLayer.getC();	// 正解値
		double[] outE = outputLayer.getE();		// 誤差
		
		double[] outdEdX = outputLayer.getdEdX();	// 前の層に伝える値
		// These two links must exist before the loop: the middle layer reads the output layer's
		// dEdX array as its own dEdY, and the output layer reads midY directly, so no copying
		// happens between layers.
		middleLayer.setdEdY(outdEdX); // 出力層のdEdXを中間層のdEdYとして共有
		outputLayer.setX(midY); // 中間層の出力値が出力層の入力値
		
		// ---------------------
		// ビューとグラフの取得
		// ---------------------
		patternViewer = patternViewerLauncher.getPatternViewer();
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) graphViewer.shiftGraphAxis(graphShift);
		
		// 学習
		double squareError = 0.0;
		double meanError = 0.0;
		DJ._print(" ##### ニューラルネットの学習開始 #####");
		// The loop runs epoch + 1 passes because i goes up to epoch inclusive; with interval = 1,
		// i % 1 == 0 is always true, so every epoch counts as a display epoch.
		for (int i = 0; i <= epoch; i++) {
			// for文に入ったときの時刻をセット
			startTime = System.nanoTime();
			// 表示タイミングの計算
			intervalFlag = ((i % interval == (interval - 1)) | (i == epoch));
			
			// Collections.shuffle(list型変数)で指定したリストの要素の値の順番をランダムに並び替えれる。
			Collections.shuffle(indexList);
			
			for (int j = 0; j < dataNum; j++) {
				
				int index = indexList.get(j);
				// 入力値を更新
				for(int k=0;k<2;k++) {
					// Writes straight into the middle layer's own input array obtained from getX,
					// so forward() sees the new sample without any setter.
					midX[k] = inputData[index][k];
				}
				
				// 順伝播と逆伝播を実行
				middleLayer.forward(); 
				outputLayer.forward();
				// The target is written only after both forward calls and just before backward,
				// which consumes it.
				outC[0] = correctData[index]; // 正解値
				
				// The output layer must go backward first, since it fills the dEdX that
				// middleLayer.backward reads; both gradients are computed before either layer
				// updates.
				outputLayer.backward(outC);
				middleLayer.backward();
				middleLayer.update();
				outputLayer.update();

				if (intervalFlag) {
					// 表示インターバルごとに平均値を計算
					squareError = outE[0] * outE[0] / (double)2;  // 出力値のみ
					meanError = meanError + squareError;
					
					//patternDataを更新(1,2行目は入力値、3行目は出力値、4行目は正解値)
					patternData0[0][j] = midX[0];
					patternData0[1][j] = midX[1];
					patternData0[2][j] = outY[0];
					patternData0[3][j] = outC[0];
				}
				
			} // データループ

			// The sum is divided by the sample count, then reset so the next epoch starts from
			// zero.
			double aveError = meanError / (double)dataNum;
			meanError = 0.0;

			endTime = System.nanoTime();
			double lapTime_ = (double)(endTime - startTime) / 1000000;
			// A measured time of zero leaves the previous lapTime in place, and that value is
			// still added to totalTime.
			if (lapTime_ > 0.0) lapTime = lapTime_;
			totalTime = totalTime + lapTime; // 累積時間

			if (intervalFlag) { // 平均を表示する
				DJ._print_(" i=" + i);
				DJ.print_(", squareError = ", squareError);
				DJ.print(", aveError = ", aveError);
				graphData[0] = squareError;
				graphData[1] = aveError;
				updateViewer(i);
				DJ.print_(" lapTime = ", lapTime);
				DJ.print("[msec]");

				synchronized(this) {			
					try {
						// wait(1) gives up the monitor for about a millisecond; if pauseFlag is
						// set, wait() blocks until another thread calls notify on this object.
						wait(1); // 一時停止要求があれば notify まで待機
						if (pauseFlag) wait();
					} catch (InterruptedException e) {
						DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
					}
				}
			}
			
			// 中断要求があれば終了
			if(abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to i makes the loop condition fail after the increment, so the
				// current epoch finishes and the final report prints i as the last epoch.
				epoch = i;
			}
			
			
		} // ここまでエポックループ ----------------

		DJ._print(" End of all epoch ---------------");

		DJ._print("・各層の変数の最終値");
		DJ.print(" Last epoch = ", epoch);
		DJ._print("　中間層のバイアスと重み");
		DJ.print(" midLayer.bias", middleLayer.getB());
		DJ.print(" midLayer.weight", middleLayer.getW());
		DJ._print("　出力層のバイアスと重み");
		DJ.print("outLayer.bias", outputLayer.getB());
		DJ.print("outLayer.weight", outputLayer.getW());
		
		DJ._print_("・総実行時間：" + totalTime/1000.0 + " [sec]");
		double aveTime = totalTime/this.epoch;
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
		DJ.print_("・タスク終了日時：", TimeStamp.getTimeFormated());
		finishTime = System.currentTimeMillis();
		// Measured from beginTime, which runTask sets before the viewers are created.
		DJ.print(", タスク処理時間：" + (double)(finishTime - beginTime)/1000.0 + " [sec]");

	} // public void exOR
	

} // class ExorLogic
