/*
 * Trains a self-organizing map on numeric vectors read from a comma-separated text file, and shows
 * the map and error curves in viewers. runTask sets up the graph arrays and launches both viewers,
 * then somLinear loads the data, seeds code vectors randomly inside each dimension's min/max
 * range, and loops over epochs. Each epoch calls either online, which nudges neighbours with a
 * linearly shrinking radius and rate, or batch, which rebuilds each code vector as a
 * Gaussian-weighted mean. Both paths rely on findWinner, which also accumulates quantumError as a
 * side effect. On display epochs the U-matrix, label map, disorder error and optional quantity are
 * computed from the shared fields and sent to the viewers, so loadFactor must run before any array
 * is sized and makeLabelMap before appendLabelMap and calculateQuantity.
 */
package task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.StringTokenizer;

import util.DJ;
import util.LogEditor;
import util.TimeStamp;

import view.SomViewer;
import view.SomViewerLauncher;

/**
 * Keeps all training state in fields; the grid is stored flat, and code vector id sits at column
 * id % dimOfCodeX, row id / dimOfCodeX.
 */
public class SomLinear extends Task implements SelfOrganizingMap{ 					//タスク・クラス - SomLinear

//変数パラメータ
	public static final int LEARN_ONLINE = 0;					//逐次学習（線形関数）
	public static final int LEARN_BATCH = 1;					//一括学習（線形関数）

	public static final int INITIAL_SHUFFLE = 0;				//シャッフルした参照ベクタ
	public static final int INITIAL_LOAD = 1;					//ファイルから参照ベクタをロード
	public static final int RANDOM_SHUFFLE = 0;					//乱数で参照ベクタをシャッフル
	public static final int LINEAR_SHUFFLE = 1;					//データ順で参照ベクタをシャッフル
	/**
	 * Because randomSeed is fixed to this value, the random initial code vectors are the same on
	 * every run.
	 */
	public static final long DEFAULT_RANDOM_SEED = 314159265358979L;			//デフォルト乱数シード
	public static final int QUANTITY_OFF = 0;					//計算量なし
	public static final int QUANTITY_LOW = 1;					//基本計算量
	public static final int QUANTITY_MID = 2;					//中間計算量
	public static final int QUANTITY_ALL = 3;					//フル計算量

//オプション・パラメータ
	int epoch = 400;							//エポック数
	int interval = 1;							//表示間隔
	public double learningRate = 0.1;					//学習係数
	public double learningRadius = 10.0;					//学習半径
	public double lastRadius = 1.0;					//最終学習半径
	public String factorFileName = "FactorFile";			//入力ベクタ値ファイル名
	/**
	 * The last numOfTrial data lines of the file become trial vectors: they are never trained on,
	 * only placed on the label map with a star prefix.
	 */
	public int numOfTrial = 0;	//(0~)						//実行時タグ付きベクタ（試行用ベクタ）数-試行用因子べクタとして使用
	/**
	 * Used as a count of grid columns; numOfCodeVector is dimOfCodeX * dimOfCodeY.
	 */
	public int dimOfCodeX = 20;							//参照ベクタ配列列数（末尾インデックス）
	public int dimOfCodeY = 20;							//参照ベクタ配列行数（末尾インデックス）
	public int uMapXSize = 400;						//Ｕマップ表示サイズ：Ｘ軸
	public int uMapYSize = 400;						//Ｕマップ表示サイズ：Ｙ軸
	public int numOfContour = 10;						//等高線表示本数
	public int baseContour = 10;						//基準等高線
	public double borderContour = 0.2;					//境界等高線
	public int evaluationType = 0;						//評価方法
	public double quantumCoeff = 1.0;					//量子化誤差表示係数
	public double disorderCoef = 1.0;					//乱雑さエラー係数
	/**
	 * The switch in somLinear only tests for LEARN_BATCH (1); every other value, 2 included, runs
	 * online.
	 */
	public int learningType = 0;						//学習方法: 0=逐次学習（線形関数）, 1=一括学習（線形関数）, 2=一括学習（指数関数）
	public int initialType = 0;	//(0~)						//参照ベクタ初期値生成法: 0=シャッフル, 1=ファイルから参照ベクタをロード(マップすべて）
	public int shuffleMethod = 0;	//(0~)					//参照ベクタ・シャッフル方式: 0=乱数で, 1=データ順で
	public int quantityFlag = 0;						//計算量の表示レベル

	private double quantity = 0.0;						//計算量
	/**
	 * Starts at Double.MAX_VALUE so that the first valid quantity that passes the check in
	 * calculateQuantity replaces it.
	 */
	private double lowestQuantity = Double.MAX_VALUE;	//最小計算量
	private int lowestQuantityId = 0;					//最小計算量時のループ番号
	private final long randomSeed = DEFAULT_RANDOM_SEED;

	private int index;
	/**
	 * Overwritten in somLinear as epoch * numOfFactor, and used as the denominator of the time
	 * fraction in adaptNeighbour.
	 */
	private long numberOfLearning= 500;
	private String titleLine = "#SOM Facter File : ";
	private String[] factorNames;		//因子ベクタ名配列: 末尾インデックス=dimOfFactor
	private int dimOfFactor;			//因子行列 Ｘ軸（横方向）次数 -内部パラメータ（ファイル入力時自動設定）
	private int numOfFactor;			//因子ベクタ数 -内部パラメータ（ファイル入力時自動設定, ファイル入力分と実行時入力分は区別しない）
	private double[][] factorVectors;	//因子ベクタ配列: 末尾インデックス=dimOfFactor
	private String[] factorLabels;		//因子ベクタ・ラベル配列
	private double[] minElement;		//各要因毎の最小値を格納する配列 -内部パラメータ（ファイル入力時自動設定）
	private double[] maxElement;		//各要因毎の最大値を格納する配列 -内部パラメータ（ファイル入力時自動設定）

	private double[][] trialVectors;	//実行時タグ付因子ベクタ配列
	private String[] trialLabels;		//試行用因子ベクタ・ラベル配列
	/**
	 * Holds a permutation of 0..numOfFactor-1; online reshuffles it at the start of every epoch to
	 * change the presentation order.
	 */
	private ArrayList<Integer> indexList;	//ランダム因子ベクタ・インデックス

	private int numOfCodeVector;		//参照ベクタ数 -内部パラメータ（自動生成）
	private double[][] codeVectorArray;	//参照ベクタ配列: 末尾インデックス=dimOfCodeVector(dimOfFactorと同じ）
	private int dimOfUX;				//Ｕマップ Ｘ軸（横方向）次数 -内部パラメータ（自動生成）
	private int dimOfUY;				//Ｕマップ Ｙ軸（縦方向）次数 -内部パラメータ（自動生成）
	/**
	 * Sized 2*dimOfCodeX by 2*dimOfCodeY: odd positions hold distances between neighbouring nodes,
	 * and even/even positions hold node values derived from them.
	 */
	private double[][] uMatrix;			//Ｕマップ配列 -内部パラメータ（自動生成）
	private String[][] labelMap;		//ラベルマップ配列 -内部パラメータ（自動生成）
	private String[][] lowestLabelMap;	//最小計算量時のマップ配列 -内部パラメータ（自動生成）
	private double quantumError;		//量子化誤差 -内部パラメータ（自動生成）
	private double disorderError;		//乱雑さエラー -内部パラメータ（自動生成）
	/**
	 * Keeps the count from the previous getUmapDisorder call, so that each call measures the
	 * change since the last one.
	 */
	private int oldNumOfUpper;			//前回の閾値以上の要素数 -内部パラメータ（自動生成）

//　一括学習のパラメータ追加
	private double[][] wN;
	/**
	 * wN is the numerator and wD the denominator of the batch weighted mean, per code vector and
	 * dimension; both are cleared at the start of every batch epoch.
	 */
	private double[][] wD;

	private Random randamGenerator;
	private SomViewerLauncher somViewerLauncher;
	private SomViewer somViewer;

	public SomLinear(){}								//コンストラクタ

	public void runTask(){								//タスク実行用メソッド

//ログ作成
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();			//開始時間記憶

//グラフ用配列宣言
		graphShift = 1;
		// graphData gets three slots only when quantityFlag is above QUANTITY_OFF, which is also
		// the only case in which graphData[2] is written.
		if (quantityFlag == QUANTITY_OFF) {				//標準の時graphData[0]=乱雑さエラー, graphData[1]=量子化誤差
			graphData = new double[2];
			dataName = new String[2];
			dataName[0] = "uMapDisorder";
			dataName[1] = "quantumError";
		} else {										//その他の時graphData[0]=乱雑さエラー, graphData[1]=量子化誤差, graphData[2]=計算量
			graphData = new double[3];
			dataName = new String[3];
			dataName[0] = "uMapDisorder";
			dataName[1] = "quantumError";
			dataName[2] = "Quantity";
		}
		graphViewerLauncher = DJ.graph(epoch, interval, dataName, graphData);
		// Both viewers are launched here, but somLinear fetches them only later, through
		// getGraphViewer and getSomViewer.
		somViewerLauncher = DJ.launchSomViewer(0, "SelfOrganizingMap");

		somLinear();

	}

	public void showSom(){							//SomViewerの再表示
		if (somViewer != null) somViewer.setVisible(true);
	}

	public void somLinear() {						//SOM実行　メインメソッド

		DJ._print("SomLinear.somLinear() ==================");

//入力ファイルオープンとロード 要因ベクタ（factorVectors[][]）/試行用ベクタ(trialVectors[][])/ラベル(factorLabels[])
		DJ._print(" ##### 入力データの読み込み #####");
		DJ.print(" 入力データのファイル名：", factorFileName);
		// loadFactor sets dimOfFactor and numOfFactor, and every array allocated below is sized
		// from them, so loading must come first.
		if(!loadFactor(factorFileName)) {				//因子ベクタ読み込み
			DJ.print("***** ERROR ***** SomLinear.somLinear() Failed to load Factor Data file.");
			return;										//読み込み失敗はreturnへ
		}

//SOM関連配列の準備
		DJ._print(" ##### SOMの準備 #####");
		numOfCodeVector = dimOfCodeX * dimOfCodeY;			//設定値より参照ベクタ総数算出
		codeVectorArray = new double[numOfCodeVector][dimOfFactor];	//指定サイズの参照ベクタを生成
		wN = new double[numOfCodeVector][dimOfFactor];	//Ｎ関数用
		wD = new double[numOfCodeVector][dimOfFactor];	//Ｄ関数用
		// Doubling leaves room for a cell per node plus a cell per gap between neighbours, e.g. a
		// 20x20 grid gives a 40x40 U-matrix.
		dimOfUX = dimOfCodeX * 2;								//指定サイズのＵマップを生成
		dimOfUY = dimOfCodeY * 2;
		uMatrix = new double[dimOfUX][dimOfUY];
		labelMap = new String[dimOfCodeX][dimOfCodeY];		//要因ラベルマップ配列を生成
		lowestLabelMap = new String[dimOfCodeX][dimOfCodeY];	//最小計算量時のマップ配列を生成
		// For example, 400 epochs with 50 factor vectors gives 20000; the remainder in
		// adaptNeighbour reaches 0 at that update count.
		numberOfLearning = epoch * numOfFactor;				//学習回数算出

//１－初期参照ベクタ生成処理

		DJ._print("・各要因ごとの最小値と最大値を求める");
		minElement = new double[dimOfFactor];
		maxElement = new double[dimOfFactor];
		getMinMaxOfVector();								//最小値/最大値算出
		DJ.print("Minimum of Factor", minElement);
		DJ.print("Maximum of Factor", maxElement);

		DJ._print("・参照ベクタを生成");
		if (initialType == INITIAL_SHUFFLE) {
			switch(shuffleMethod) {		//参照ベクタのインジケータ１番目からx番目を参照ベクタ初期値にセット
			case LINEAR_SHUFFLE: 		//インジケータ値順に参照ベクタ生成（未コーディング）
				break;
			case RANDOM_SHUFFLE:		//乱数で参照ベクタ生成
			default:
				// getRandomShuffledCode reads randamGenerator, so the generator must be created
				// here before the fill loop runs.
				randamGenerator = new Random(randomSeed);
				for (int id = 0; id < numOfCodeVector; id++) {
					codeVectorArray[id] = getRandomShuffledCode(minElement, maxElement);
				}
				break;
			}
		}
//グラフとコントロールパネルの準備
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) {
			graphViewer.shiftGraphAxis(graphShift);		//シフト目盛りの開始値を設定
		}
		somViewer = somViewerLauncher.getSomViewer();
		// Without a SomViewer the run ends before training, because updateMap is called on it in
		// the loop.
		if (somViewer == null) {
			DJ.print("***** ERROR ***** " + getClass().getName() + "\n SomViewer is null.");
			return;
		}
		somViewer.appendComment(titleLine);
		somViewer.setProperty(numOfTrial, evaluationType, numOfContour, baseContour, borderContour, uMapXSize, uMapYSize);
		somViewer.setParameter(dimOfFactor, dimOfCodeX, dimOfCodeY, factorNames, numOfFactor, factorVectors, factorLabels);
		// Hands over the very arrays that calculateUMatrix and makeLabelMap later overwrite in
		// place; they are never reallocated during training.
		somViewer.setMap(codeVectorArray, uMatrix, labelMap);
		somViewer.setVisible(true);

//変数・配列初期化とエポック単位ループ
		oldNumOfUpper = 0;								//乱雑さエラー算出用データを初期化
		quantumError = 0;								//量子化誤差
		quantity = 0.0;									//計算量
		lowestQuantity = Double.MAX_VALUE;				//最小計算量
		lowestQuantityId = 0;							//最小計算量時のループ番号

//パラメータ表示
		double disorderShift = (double)(dimOfFactor * numOfCodeVector) / disorderCoef;
		double quantumShift = (double)dimOfFactor / quantumCoeff * 100.0;
		DJ._print("・パラメータ");
		DJ.print_("　学習方法：learningType=", learningType);
		DJ.print(",  0:逐次学習(線形関数), 1:一括学習(線形関数), 2:一括学習(指数関数)");
		DJ.print_("　エポック回数：epoch=", epoch);
		DJ.print(", 表示間隔：interval=", interval);
		DJ.print("　エポック毎の学習データ数（因子ベクタ数）：numOfFactor=", numOfFactor);
		DJ.print_("　学習係数：learningRate=", learningRate);
		DJ.print(", 学習半径：learningRadius=", learningRadius);
		DJ.print_("　評価方法：evaluationType=", evaluationType);
		DJ.print(", 量子化誤差表示係数：quantumCoeff=", quantumCoeff);

		DJ._print("・入力データ");
		DJ.print("　入力データ・ファイル : ", titleLine);
		DJ.print_("　因子ベクタ次数：dimOfFactor=", dimOfFactor);
		DJ.print("　因子ベクタ数：numOfFactor=", numOfFactor);
		DJ.print("　因子名リスト：factorNames=", DJ.stringArrayToString(factorNames));
		DJ.print("　因子ベクタ配列：factorVectors", factorVectors);
		DJ.print("　試行用因子ベクタ数：numOfTrial=", numOfTrial);
		DJ.print("　試行用因子ベクタ配列：trialVectors", trialVectors);
		DJ.print("　因子ベクタのラベル：factorLabels=", DJ.stringArrayToString(factorLabels));
		DJ.print("　試行用因子ベクタのラベル：trialLabels=", DJ.stringArrayToString(trialLabels));

		DJ._print("・参照ベクタ");
		DJ.print_("　Ｘ軸格子数：dimOfCodeX=", dimOfCodeX);
		DJ.print_(", Ｙ軸格子数：dimOfCodeY=", dimOfCodeY);
		DJ.print(", 参照ベクタ数：numOfCodeVector=", numOfCodeVector);

		DJ._print("・Ｕマップ");
		DJ.print_("　Ｘ軸格子数：dimOfUX=", dimOfUX);
		DJ.print_(", Ｙ軸格子数：dimOfUY=", dimOfUY);
		DJ.print_(", Ｘ軸表示幅：uMapXSize=", uMapXSize);
		DJ.print(", Ｙ軸表示幅：uMapYSize=", uMapYSize);
		DJ.print_("　等高線数：numOfContour=", numOfContour);
		DJ.print_(", 基準等高線：baseContour=", baseContour);
		DJ.print(", 境界等高線：borderContour=", borderContour);

		DJ._print(" ##### ニューラルネットの学習開始 #####");
		// i runs from 0 to epoch inclusive, so there are epoch + 1 passes.
		for (int i = 0; i <= epoch; i++) {				//エポック単位に処理を繰り返す
			startTime = System.nanoTime();
			// With interval 10 the flag is true at i = 9, 19, 29 and so on, and always on the
			// final epoch; with interval 1 it is true every epoch.
			intervalFlag = (i % interval == interval - 1) | (i == epoch);		//表示間隔成立
				
//SOMのアルゴリズム
			switch(learningType){
				case LEARN_BATCH:
					batch(i);
					break;
				case LEARN_ONLINE:
				default:
					online(i);							//１試行についてSOM実行
					break;
			}

//Ｕマップと量子化誤差の算出
			endTime = System.nanoTime();
			double lapTime_ = (double)(endTime - startTime) / 1000000.0; // Unit is millisecond.
			// A zero measurement keeps the previous lapTime, so totalTime never adds a zero lap.
			if(lapTime_ > 0.0)lapTime = lapTime_;
			totalTime += lapTime;

			if(intervalFlag) {
				calculateUMatrix();								//Ｕマップ算出
				makeLabelMap();									//ラベルマップ作成
				appendLabelMap();								//テストベクタをラベルマップに重ねる
				// The learning count at the start of this epoch, e.g. epoch 3 with 50 vectors
				// gives 150.
				int iCount = i * numOfFactor;
				somViewer.updateMap(iCount);
			}

			// Runs every epoch, but uMatrix is recomputed only on display epochs, so between them
			// the count repeats and the disorder is 0; quantumError, which holds the winner
			// distances summed by every findWinner call since the last reset, is scaled and then
			// cleared here.
			disorderError = getUmapDisorder(uMatrix) / disorderShift;			//乱雑さエラー
			double qErr = quantumError / quantumShift;
			quantumError = 0;
			if(intervalFlag) {
				graphData[0] = disorderError;
				graphData[1] = qErr;
				if (quantityFlag > QUANTITY_OFF) {				//基本計算量以上の場合、計算量を加える
					calculateQuantity(i);						//計算量算出
					// The 0.002 factor only rescales quantity for the shared graph axis.
					graphData[2] = quantity * 0.002;
				}
				updateGraph(i);									//グラフ表示

				DJ.print_("epoch=" + i + " ");
				if (quantityFlag > QUANTITY_MID) {				//フル計算量の場合、先頭５個の参照ベクタを表示する
					// Prints components 0 and 1 of code vectors 0 to 4, so this level needs at
					// least five code vectors and two factor dimensions.
					for(int k = 0; k < 5; k++){
						DJ.print_("U" + k + "=[" + String.format("%.3f", codeVectorArray[k][0]) + " " + String.format("%.3f", codeVectorArray[k][1]) + "] ");
					}
				}
				DJ.print("");

				// wait(1) briefly releases the monitor so other threads can run; while pauseFlag
				// is set, wait() blocks until another thread calls notify on this object.
				synchronized(this) {
					try{
						wait(1);								//スレッド・マルチ処理用のウエイト
						if(pauseFlag) wait();						//停止ボタン押下確認
					} catch (InterruptedException e) {
						DJ.print("***** ERROR ***** " + getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
					}
				}
			}
			// Setting epoch to i makes the loop condition fail after this pass, and the shortened
			// value is also what the average time below divides by.
			if(abortFlag) {										//中止ボタン押下確認
				DJ._print("##### Abort action requested #####");
				epoch = i;
			}
		}

//終了処理とログ出力
		DJ._print(" End of all epoch ---------------");
		DJ._print("・因子名");
		DJ.print(" factorNames=", DJ.stringArrayToString(factorNames));
		DJ._print("・学習済み参照ベクタ");
		DJ.print(" codeVectorArray", codeVectorArray);
		DJ._print(" Last epoch = ", epoch);

		DJ.print("　最終誤差と計算量");
		if (quantityFlag > QUANTITY_OFF) {
			DJ.print(" lowestLabelMap(" + lowestQuantityId + ")：");
			for (int ix = 0; ix < lowestLabelMap.length; ix++) {
				DJ.print(" labelMap = ", DJ.stringArrayToString(lowestLabelMap[ix]));
			}
			DJ.print_(dataName[2] + " = ", quantity);
			DJ.print(", lowestQuantity(" + lowestQuantityId + ") = ", lowestQuantity);
		}
		if(graphViewer != null) {
			DJ.print_(dataName[0] + " = ", graphData[0]);
			DJ.print(", " + dataName[1] + " = ", graphData[1]);
		}

		DJ._print_("・総実行時間：" + totalTime / 1000.0 + " [sec]");
		// If the run is aborted at epoch 0, this is a double division by zero and gives a
		// non-finite value rather than an exception.
		double aveTime = totalTime / epoch;
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");

		DJ.print_("・タスク終了日時：", TimeStamp.getTimeFormated());
		finishTime = System.currentTimeMillis();
		DJ.print(", タスク処理時間：" + (finishTime - beginTime) / 1000.0 + " [sec]");
	}

    /**
     * Draws each component uniformly from [min, max), e.g. min 0, max 10 and nextDouble 0.25 give
     * 2.5.
     */
    double[] getRandomShuffledCode(double[] min, double[] max){
		double[] aCodeVector = new double[dimOfFactor];
		for(int i = 0; i < dimOfFactor; i++){
			aCodeVector[i] = (max[i] - min[i]) * randamGenerator.nextDouble() + min[i];
		}
		return aCodeVector;
	}

	private boolean loadFactor(String fileName){		//因子ベクタ値ファイル読み込み

		ArrayList<String> stringList = LogEditor.getText(fileName);
		if(stringList == null){
			DJ.print("***** ERROR ***** SomLinear.loadFactor() Failed to load Factor-Vector file.");
			return false;
		}

		String dataLine;					//ファイルから読み込んだデータ行
		StringTokenizer dataToken;			//データをトークンに分割する

		DJ.print(" （１）String comment:入力データ・ファイルのタイトルとコメント");
		titleLine = stringList.get(0);		//ファイル1行目のタイトルとコメント

		DJ.print(" （２）String[] factorName:因子名配列");
		dataLine = stringList.get(1);		//因子名の行を取得
		dataToken = new StringTokenizer(dataLine, ",");
		ArrayList<String> factorNameList = new ArrayList<String>();
		while(dataToken.hasMoreTokens()){	//トークンを配列に変換
			factorNameList.add(dataToken.nextToken());
		}
		dimOfFactor = factorNameList.size();
		if(dimOfFactor < 1){
			DJ.print("***** ERROR ***** SomLinear.loadFactor() Dimension of factorNameList < 1.");
			return false;
		}
		factorNames = new String[dimOfFactor];
		for(int i = 0; i < dimOfFactor; i++){
			factorNames[i] = factorNameList.get(i);
		}

		DJ.print(" （３）double[][] factorVectors:因子ベクタ配列");
		DJ.print(" （４）String[] factorLabels:因子ベクタ・ラベル配列");
		int numOfLines = stringList.size();
//因子ベクタ配列を生成
		numOfFactor = numOfLines - 2 - numOfTrial;								//因子ベクタ数算出
		if(numOfFactor < 1){
			DJ.print("***** ERROR ***** SomLinear.loadFactor() Number of Facter Vector is less than 1.");
			return false;
		}
		factorVectors = new double[numOfFactor][dimOfFactor];
		factorLabels = new String[numOfFactor];

		// Must follow the setting of numOfFactor, because the permutation length is taken from it.
		indexList = DJ.permutationRandom(numOfFactor);		//入力ベクタのランダム処理（値はシャッフル）

		DJ.print(" （５）double[][] trialVectors:試行用因子ベクタ配列");
		DJ.print(" （６）String[] trialLabels:試行用因子ベクタ・ラベル配列");
		// With no trial vectors, one-row arrays are still allocated so that the later printing
		// receives non-null arrays.
		if(numOfTrial < 1){
			trialVectors = new double[1][dimOfFactor];								//試行用因子ベクタ無き時
			trialLabels = new String[1];
		} else {
			trialVectors = new double[numOfTrial][dimOfFactor];			//空の試行用因子ベクタ配列を生成
			trialLabels = new String[numOfTrial];				//空の試行用因子ベクタ配列を生成
		}
		int rowNum = numOfLines - 2;
		for(int j = 0; j < rowNum; j++){
			dataLine = stringList.get(j+2);		//データ行を取得
			dataToken = new StringTokenizer(dataLine, ",");

			for(int i = 0; i < dimOfFactor; i++){
				if(dataToken.hasMoreTokens()){
					// Missing trailing numbers become 0.0 below, while a token that is not numeric
					// makes parseDouble throw NumberFormatException.
					double value = Double.parseDouble(dataToken.nextToken().trim());
					if (j < numOfFactor) {
						factorVectors[j][i] = value;
					} else {
						trialVectors[j-numOfFactor][i] = value;
					}
				} else {
					if (j < numOfFactor) {
						factorVectors[j][i] = 0.0;
					} else {
						trialVectors[j-numOfFactor][i] = 0.0;
					}
				}
			}
			// The token after the numbers is the label; a row without one gets "", which
			// makeLabelMap treats as an empty cell.
			if(dataToken.hasMoreTokens()){
				String label = dataToken.nextToken();
				if (j < numOfFactor) {
					factorLabels[j] = label;
				} else {
					trialLabels[j-numOfFactor] = label;
				}
			} else {
				if (j < numOfFactor) {
					factorLabels[j] = "";
				} else {
					trialLabels[j-numOfFactor] = "";
				}
			}
		}
		return true;
	}

	/**
	 * The bounds start at Double.MAX_VALUE and -Double.MAX_VALUE, since Double.MIN_VALUE is
	 * positive, so the first vector replaces both.
	 */
	private void getMinMaxOfVector(){
		for(int i = 0; i < dimOfFactor; i++){
			minElement[i] = Double.MAX_VALUE;
			maxElement[i] = -Double.MAX_VALUE;
		}
		for(int j = 0; j < numOfFactor; j++) {
			for(int i = 0; i < dimOfFactor; i++) {
				if(factorVectors[j][i] < minElement[i]) minElement[i] = factorVectors[j][i];
				if(factorVectors[j][i] > maxElement[i])	maxElement[i] = factorVectors[j][i];
			}
		}
	}

	/**
	 * Compares squared Euclidean distances and breaks out of the dimension loop once a partial sum
	 * exceeds the best so far; the strict < keeps the lowest index on ties, and -1 is returned
	 * only if there are no code vectors. Each call adds the winner's true distance to
	 * quantumError.
	 */
	public int findWinner(double[] factorVector){		//winner(勝者＝最も近い参照ベクタのIndex）算出
		double leastNorm = Double.MAX_VALUE;
		int bestMatchIndex = -1;
		for(int i = 0; i < numOfCodeVector; i++){
			double aNorm = 0;
			for(int j = 0; j < dimOfFactor; j++){
				double delta = codeVectorArray[i][j] - factorVector[j];
				aNorm += delta * delta;
				if(aNorm > leastNorm) break;
			}
			if(aNorm < leastNorm){
				leastNorm = aNorm;
				bestMatchIndex = i;
			}
		}
		
		quantumError += Math.sqrt(leastNorm);
		
		return bestMatchIndex;
	}

	/**
	 * For example, learningRadius 10 at half of numberOfLearning gives remainder 0.5 and radius
	 * 5.5; a node at grid distance 2.75 then gets rate 0.1 * 0.5 * 0.5 = 0.025.
	 */
	private void adaptNeighbour(double[] factorVector, int bestMatchIndex, int iCount){		//参照ベクターの再学習
		double remainder = 1.0 - (double)iCount / (double)numberOfLearning;		//解析準備度指標 : 残りの割合
		double radius = 1.0 + (learningRadius - 1.0) * remainder;			//更新範囲は時間と共に変化させる（線形関数)
		// Recovers the winner's grid column and row from the flat index, using the same layout as
		// the loop below.
		int bestX = bestMatchIndex % dimOfCodeX;
		int bestY = bestMatchIndex / dimOfCodeX;
		
		for(int id = 0; id < numOfCodeVector; id++){
			int tempX = id % dimOfCodeX;
			int tempY = id / dimOfCodeX;
			double distance = getGridDistance(bestX, bestY, tempX, tempY);			//グリッド距離の算出
			if(distance <= radius){								//範囲内の時のみ参照ベクタ更新処理する
				double rate = learningRate * (1.0 - distance / radius) * remainder;	//更新率は中心からの距離と時間に反比例
				adaptCode(id, factorVector, rate);
			}
		}
	}

	/**
	 * codeVector refers to the same row it writes, so each component moves a fraction rate of the
	 * way toward the factor value, e.g. 2.0 toward 4.0 at rate 0.25 becomes 2.5.
	 */
	private void adaptCode(int id, double[] factorVector, double rate){		//参照ベクター更新
		double[] codeVector = codeVectorArray[id];
		for(int i = 0; i < dimOfFactor; i++){
			codeVectorArray[id][i] = codeVector[i] + rate * (factorVector[i] - codeVector[i]);
		}
	}

//**********************************************************************************************

	private void online(int iEpoch){				//１試行についてSOM実行
		// Collections.shuffle(List) uses its own random source, not randamGenerator, so the
		// presentation order is not fixed by randomSeed.
		Collections.shuffle(indexList);												//ベクタ・ランダム順索引 再シャッフル
		for(int j = 0; j < numOfFactor; j++){							//１試行はビッグループに含まれる全ベクタ分
			index = indexList.get(j);									//ランダマイズされたインデックス値取得
			int bestMatchIndex = findWinner(factorVectors[index]);				//winner(勝者＝最も近い参照ベクタのIndex）算出
			// The global update count across epochs, which drives the shrinking radius and rate in
			// adaptNeighbour.
			int currentCount = iEpoch * numOfFactor + j;
			adaptNeighbour(factorVectors[index], bestMatchIndex, currentCount);	//参照ベクターの再学習
			// At full level, the map is rebuilt and redrawn after every single vector update
			// rather than once per display epoch.
			if(quantityFlag >= QUANTITY_ALL){			//フル計算量の場合、ループ状況を表示する
				calculateUMatrix();										//Ｕマップ算出
				makeLabelMap();
				appendLabelMap();
				somViewer.updateMap(currentCount);
			}

			if (quantityFlag >= QUANTITY_ALL) {
				DJ._print_(" Number of trial = " + currentCount);
				DJ.print__(", Factor(" + j + ")", factorVectors[index]);
				DJ.print(", BMU index=", bestMatchIndex);
			}
			if (quantityFlag >= QUANTITY_ALL) {
				calculateQuantity(currentCount);					//計算量算出
				DJ.print_(" quantity=", quantity);
				DJ.print(", lowestQuantity(" + lowestQuantityId + ")", lowestQuantity);
			}
			if (quantityFlag >= QUANTITY_ALL) {
				DJ.print(" 参照ベクタ", codeVectorArray);					//参照ベクタ
			}
			if (quantityFlag >= QUANTITY_ALL) {						//フル計算量の場合、labelMapを表示する
				DJ.print(" ラベルマップ");
				for (int ix = 0; ix < labelMap.length; ix++) {
					DJ.print(" " + ix + ":  ", DJ.stringArrayToString(labelMap[ix]));
				}
			}

			synchronized(this) {
				try{
					wait(1);								//スレッド・マルチ処理用のウエイト
					if(pauseFlag) wait();						//停止ボタン押下確認
				} catch (InterruptedException e) {
					DJ.print("***** ERROR ***** " + getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
				}
			}
			if(abortFlag) {										//中止ボタン押下確認
				if(quantityFlag >= QUANTITY_LOW) DJ.print(" ;");
				DJ._print("##### Abort action requested #####");
				// Returning mid-epoch leaves the remaining vectors unprocessed; somLinear then
				// sees abortFlag too and ends its own loop.
				epoch = iEpoch;
				return;
			}
		}
		if(quantityFlag >= QUANTITY_ALL) DJ.print_(" ;");			//フル計算量の場合、ループ状況を表示する
	}

	/**
	 * Each factor's winner spreads a Gaussian weight exp(-d²/2r²) over every grid node, and each
	 * code vector then becomes the weighted mean of all factor vectors.
	 */
	private void batch(int iEpoch) {
//一括学習で必要な値のリセット
		for (int id = 0; id < numOfCodeVector; id++) {
			for (int k = 0; k < dimOfFactor; k++) {
				wN[id][k] = 0.0;
				wD[id][k] = 0.0;
			}
		}

//勝者選出
		double tau = 2.5;
		// The radius decays exponentially and is floored at lastRadius, e.g. learningRadius 10
		// gives about 2.87 halfway through and 10 * e^-2.5 ≈ 0.82 at the end, which the floor
		// raises to 1.0.
		double et = learningRadius * Math.exp(-tau * iEpoch / epoch);
		double radius = Math.max(et, lastRadius);
		for (int j = 0; j < numOfFactor; j++) {
			int bestMatchIndex = findWinner(factorVectors[j]);		//勝者選出
			for (int id = 0; id < numOfCodeVector; id++) {
				double sr = 2.0 * radius * radius;
				double norm = getGridNorm(bestMatchIndex, id);			//格子ノルムの算出
				double nFunc = Math.exp(-norm / sr);
				for (int k = 0; k < dimOfFactor; k++) {
					wN[id][k] += nFunc * factorVectors[j][k];
					wD[id][k] += nFunc;
				}
			}
		}

//　参照ベクタの更新
		for (int id = 0; id < numOfCodeVector; id++) {
			for (int k = 0; k < dimOfFactor; k++) {
				// A zero weight sum occurs only when every Gaussian weight underflows to 0; such
				// components keep their old value instead of becoming 0/0.
				if (wD[id][k] > 0.0 || wD[id][k] < 0.0) {
					codeVectorArray[id][k] = wN[id][k] / wD[id][k];
				}
			}
		}

		return;
	}

	/**
	 * Returns the Euclidean distance between grid cells, e.g. (0,0) to (3,4) gives 5.
	 */
	private double getGridDistance(int bestX, int bestY, int tempX, int tempY){	//グリッド距離	
		int delta = bestX - tempX;
		double distance = delta * delta;
		delta = bestY - tempY;
		distance += delta * delta;
		distance = Math.sqrt(distance);
		return distance;
	}
	
	/**
	 * Returns the squared grid distance without a square root, because the batch Gaussian uses d²
	 * directly.
	 */
	private double getGridNorm(int bestIndex, int tempIndex){	//グリッドノルム	
		int bestX = bestIndex % dimOfCodeX;
		int bestY = bestIndex / dimOfCodeX;
		int tempX = tempIndex % dimOfCodeX;
		int tempY = tempIndex / dimOfCodeX;
		int delta = bestX - tempX;
		double norm = delta * delta;
		delta = bestY - tempY;
		norm += delta * delta;
		return norm;
    }

	/**
	 * The first pass writes the distance to the right neighbour at (2i+1,2j), to the lower
	 * neighbour at (2i,2j+1), and a diagonal value at (2i+1,2j+1); it must finish before the
	 * second pass reads those cells.
	 */
	private void calculateUMatrix(){			//Ｕマップの算出
		double diff, deltaX, deltaY;		//差分用変数
		int id;							//Ｕマップの値を算出する参照ベクタのインデックス
		for(int j = 0; j < dimOfCodeY; j++){				//Ｕーマップの値を算出する
			for(int i = 0; i < dimOfCodeX; i++){
				id = dimOfCodeX * j + i;				//参照ベクタのインデックスを算出
				if(i < dimOfCodeX-1){					//Ｘ軸方向の値を算出
					deltaX = 0;
					for(int k = 0; k < dimOfFactor; k++){
						diff = codeVectorArray[id][k] - codeVectorArray[id+1][k];
						deltaX += diff * diff;		//Ｘ方向の差分を蓄積
					}
					uMatrix[2 * i + 1][2 * j] = Math.sqrt(deltaX);
				}
				if(j < dimOfCodeY - 1){					//Ｙ方向の値を算出
					deltaY = 0;
					for(int k = 0; k < dimOfFactor; k++){
						diff = codeVectorArray[id][k] - codeVectorArray[id+dimOfCodeX][k];
						deltaY += diff * diff;		//Ｙ方向の差分を蓄積
					}
					uMatrix[2 * i][2 * j + 1] = Math.sqrt(deltaY);
				}
				if(j < dimOfCodeY-1 && i < dimOfCodeX-1){		//対角方向の値を算出
					double dz1 = 0;
					double dz2 = 0;
					for(int k = 0; k < dimOfFactor; k++){
						diff = codeVectorArray[id][k] - codeVectorArray[id + dimOfCodeX + 1][k];
						dz1 += diff * diff;
						diff = codeVectorArray[id + dimOfCodeX][k] - codeVectorArray[id + 1][k];
						dz2 += diff * diff;
					}
					// Each crossing diagonal's distance is divided by √2 to put it on the scale of
					// a side step, and the two results are averaged.
					double dz = (Math.sqrt(dz1/2.0) + Math.sqrt(dz2/2.0)) / 2.0 ;
					uMatrix[2 * i + 1][2 * j + 1] = dz;
				}
			}
		}

//参照ベクタ位置の値は周囲の値の中央値とする
		for(int j = 0; j < dimOfUY; j += 2){
			for(int i = 0; i < dimOfUX; i += 2){
				if(i > 0 && j > 0){
					double[] medtable = new double[4];
					medtable[0] = uMatrix[i - 1][j];
					medtable[1] = uMatrix[i + 1][j];
					medtable[2] = uMatrix[i][j - 1];
					medtable[3] = uMatrix[i][j + 1];
					Arrays.sort(medtable);
					uMatrix[i][j] = (medtable[1] + medtable[2]) / 2.0;
				} else if(j == 0 && i > 0){
					double[] medtable = new double[3];
					medtable[0] = uMatrix[i - 1][j];
					medtable[1] = uMatrix[i + 1][j];
					medtable[2] = uMatrix[i][j + 1];
					Arrays.sort(medtable);
					uMatrix[i][j] = medtable[1];
				} else if(i == 0 && j > 0){
					double[] medtable = new double[3];
					medtable[0] = uMatrix[i + 1][j];
					medtable[1] = uMatrix[i][j - 1];
					medtable[2] = uMatrix[i][j + 1];
					Arrays.sort(medtable);
					uMatrix[i][j] = medtable[1];
				} else if(i == 0 && j == 0){
					uMatrix[i][j] = (uMatrix[i + 1][j] + uMatrix[i][j + 1]) / 2.0;
				}
			}
		}
	}

	/**
	 * The threshold is the midpoint of the min and max; the result is the squared change in the
	 * count of cells at or above it, e.g. 300 before and 320 now gives 400. The first call in a
	 * run compares against the 0 set in somLinear.
	 */
	public double getUmapDisorder(double[][] uMatrix){							//乱雑さエラーの取得
		double min = Double.MAX_VALUE;					//最小値評価値
		double max = -Double.MAX_VALUE;					//最大値評価値
		
		int numOfX = uMatrix.length;
		int numOfY = uMatrix[0].length;
		for (int i = 0; i < numOfX; i++) {
			for (int j = 0; j < numOfY; j++) {
				if (uMatrix[i][j] < min) min = uMatrix[i][j];
				if (uMatrix[i][j] > max) max = uMatrix[i][j];
			}
		}
		
		int numOfUpper = 0;
		double threshold = min + (max - min) * 0.5;
		for (int i = 0; i < numOfX; i++) {
			for (int j = 0; j < numOfY; j++) {
				if (uMatrix[i][j] >= threshold) numOfUpper++;
			}
		}
		double diff = numOfUpper - oldNumOfUpper;	//前回との差
		double disorder = diff * diff;	//前回との差の二乗を返す
        oldNumOfUpper = numOfUpper;						//比較用に値を保存
		return disorder;
	}

	/**
	 * labelMap is indexed [column][row]; when several factors share a node, their labels are
	 * concatenated with no separator, in factor order.
	 */
	public void makeLabelMap(){							//ラベルマップ生成
		for(int i = 0; i < dimOfCodeX; i++){
			for(int j = 0; j < dimOfCodeY; j++) {
				labelMap[i][j] = "";					//ラベルマップクリア
			}
		}

		for(int id = 0; id < numOfFactor; id++){
			int bestMatchIndex = findWinner(factorVectors[id]);
			int i = bestMatchIndex % dimOfCodeX;
			int j = bestMatchIndex / dimOfCodeX;
			if(labelMap[i][j].equals("")){
				labelMap[i][j] = factorLabels[id];
			} else {
				labelMap[i][j] = labelMap[i][j] + factorLabels[id];
			}
		}
	}

	/**
	 * Appends to the cells built by makeLabelMap instead of clearing them, so it must run after
	 * it; trial labels get a star, and a ":" separator when the cell is already occupied.
	 */
	public void appendLabelMap(){				//ラベルマップに試行ラベルを追加
		if(numOfTrial < 1) return;

		for(int id = 0; id < numOfTrial; id++){
			int bestMatchIndex = findWinner(trialVectors[id]);
			int i = bestMatchIndex % dimOfCodeX;
			int j = bestMatchIndex / dimOfCodeX;
			if(labelMap[i][j].equals("")){
				labelMap[i][j] = "★" + trialLabels[id];
			} else {
				labelMap[i][j] = labelMap[i][j] + ":★" + trialLabels[id];
			}
		}
	}

	/**
	 * Walks row 0 of the label map (cells labelMap[x][0]) in column order and sums the distances,
	 * over factor components 0 and 1, between the factor vectors of consecutive occupied cells.
	 * The result is -1 when no cell is occupied or the sum is below 1e-7.
	 */
	public final void calculateQuantity(int currentCount){			//計算量算出

		double sum = 0.0, xS = 0.0, yS = 0.0, xE = 0.0, yE = 0.0;
		String labelS = "", labelE = "";
		int labelCount = 0;
//始点
		int id;
		for(id = 0; id < labelMap.length; id++){					//重複ラベルがあるとき、先頭ラベルを採用する
			labelS = labelMap[id][0];
			if(!labelS.equals("")) {
				labelCount++;
				break;
			}
		}
		if(labelS.equals("")) {
			DJ.print("***** WARNING ***** SelfOrganizingMap.calculateQuantity() Failed to find first factor label.");
			quantity = -1.0;
			return;
		}

//終点まで距離を加算
		for(id++; id < labelMap.length; ){
			boolean findFlag = false;
			for(; id < labelMap.length; id++){						//重複ラベルがあるとき、先頭ラベルを採用する
				labelE = labelMap[id][0];
				if(!labelE.equals("")) {
					labelCount++;
					findFlag = true;
					break;
				}
			}
			if(!findFlag) break;
			int kS = findFirstLabelIndex(labelS);
			// When a label has no matching factor vector, the coordinates from the previous step
			// are kept.
			if(kS >= 0){
				xS = factorVectors[kS][0];
				yS = factorVectors[kS][1];
			}
			int kE = findFirstLabelIndex(labelE);
			if(kE >= 0) {
				xE = factorVectors[kE][0];
				yE = factorVectors[kE][1];
			}
			double val = ((xE - xS) * (xE - xS)) + ((yE - yS) * (yE - yS));
			sum += Math.sqrt(val);
			id++;
			labelS = labelE;
		}
		quantity = sum;

		if(quantity < 0.0000001) {
			DJ.print("***** WARNING ***** SelfOrganizingMap.calculateQuantity() quantity is too small. quantity = " + quantity);
			quantity = -1.0;
		} else if (quantity < lowestQuantity && labelCount == numOfFactor) {
			lowestQuantity = quantity;
			lowestQuantityId = currentCount;
			for (int ix = 0; ix < lowestLabelMap.length; ix++) {		//lowestLabelMapに行ごとに複製して格納
				System.arraycopy(labelMap[ix], 0, lowestLabelMap[ix], 0, lowestLabelMap[ix].length);
			}
		}
	}

	/**
	 * An exact match is tried first; otherwise the first factor label that is a prefix of the cell
	 * text is returned, e.g. cell "AB" matches "A". Empty labels are skipped in the prefix pass
	 * because every string starts with "".
	 */
	private int findFirstLabelIndex(String label){		//セルの先頭ラベルに対応する因子ベクタのインデックス
		for(int k = 0; k < numOfFactor; k++) {
			if(label.equals(factorLabels[k])) return k;
		}
		for(int k = 0; k < numOfFactor; k++) {
			if(!factorLabels[k].equals("") && label.startsWith(factorLabels[k])) return k;
		}
		return -1;
	}

}
