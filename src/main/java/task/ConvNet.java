/*
 * Trains a small convolutional network to sort 8×8 images into ten classes and shows its progress
 * in pattern and graph windows. runTask opens the viewers and then calls convNet. convNet loads
 * and normalizes the images, builds one-hot targets, and splits a shuffled index list 2:1 into
 * training and trial sets. It then creates the layers and wires their shared buffers to each
 * other, and runs the epochs. In each epoch, forward, backward and the periodic update train the
 * network, while trial samples run forward only. The layers are instance fields that forward,
 * backward and update all reach, so they must be built and wired in convNet before any of those
 * three methods is called.
 */
package task;

import java.util.ArrayList;
import java.util.Collections;

import layer.ConvoluteLayer;
import layer.LinearLayer;
import layer.PoolingLayer;

import util.DJ;
import util.LogEditor;
import util.TimeStamp;

import view.GraphViewer;
import view.GraphViewerLauncher;
import view.PatternViewer;
import view.PatternViewerLauncher;

/**
 * Fields such as beginTime, startTime, lapTime, totalTime, intervalFlag, pauseFlag, abortFlag and
 * the viewer and launcher references are not declared here, so they come from Task.
 */
public class ConvNet extends Task {
	// マルチクラス分類、SoftMax+エントロピー誤差 を使用。
	private boolean trialFlag = false;						// 学習／試行の場合分け
	double[] inData;											// 入力データ
	double[] teachData;										// 教師データ (= 正解文字のone-hot表現)

	// パラメータの設定
	int epoch = 500;											// エポック回数
	int batchNum = 10;										// バッチ数
	int interval =  5;										// 経過表示間隔 
	double initialCoef = 0.1;								// 重みの初期化定数
	double filterCoef = 0.05;								// フィルタの初期化定数
	double eta = 0.01;										// 学習係数
	double dropOutRate = 0.0;								// ドロップ・アウト率
	// 畳込み層とプーリング層のパラメータ設定
	int filterNum = 10;										// フィルタ数
	int filterHight = 3;							// フィルタの高さ
	/**
	 * Copied once when the object is created, so a later change to filterHight does not change
	 * filterWidth; the same holds for every derived size below.
	 */
	int filterWidth = filterHight;							// フィルタの幅
	int filterStride = 1;         							// フィルタの移動量
	int padding = 0;										// パディング量（畳込み層用）
	int poolingHight = 2;									// プーリング枠の高さ
	int poolingWidth = poolingHight;						// プーリング枠の幅
	// 入力画像と各層のノード数の設定
	int inImageHight = 8;							// 入力画像の解像度
	int inImageWidth = inImageHight;							// 入力画像の解像度
	int inNodeNum = inImageHight * inImageWidth;			// 入力層のノード数	
	/**
	 * Output height of a valid convolution: with an 8-pixel image, a 3-pixel filter and stride 1,
	 * this is (8 − 3) / 1 + 1 = 6.
	 */
	private final int convoNodeHight 										// 畳込み層の高さ
						= ( inImageHight - filterHight ) / filterStride + 1;		
	private final int convoNodeWidth 
						= ( inImageWidth - filterWidth ) / filterStride + 1;
	/**
	 * With 10 filters and 6×6 maps this is 10 × 6 × 6 = 360; it is only printed.
	 */
	private final int convoNodeNum = filterNum * convoNodeHight * convoNodeWidth;
	/**
	 * Integer division drops any leftover row: (6 + 0) / 2 = 3, and a 7-row map would also give 3.
	 */
	private final int poolNodeHight											// プーリング層の高さ
						= ( convoNodeHight + padding*2 )  / poolingHight;		
	private final int poolNodeWidth = (convoNodeWidth + padding*2) / poolingWidth;
	/**
	 * With 10 filters and 3×3 pooled maps this is 90, the length of the flat vector that forward
	 * builds for middleLayer0.
	 */
	private final int poolNodeNum = filterNum * poolNodeHight * poolNodeWidth;
	/**
	 * Equal to poolNodeNum, so both middle layers map 90 values to 90 values.
	 */
	private final int midNodeNum = poolNodeNum;				// 中間層のノード数
	private final int outNodeNum = 10;						// 出力層のノード数

	// 各インスタンスの参照型変数  
	private ConvoluteLayer convoLayer0;				// 畳込み層
	private PoolingLayer poolLayer0;				// プーリング層
	private LinearLayer middleLayer0, 				// 中間層0
						middleLayer1;				// 中間層1
	private LinearLayer outputLayer;				// 出力層

	//変数の定義
	int trialCount = 0;				// 試行回数
	int correctCount  = 0;			// 正解数
	/**
	 * A trial counts as correct only when the softmax output for the true class reaches this
	 * value, not merely when it is the largest output.
	 */
	double correctLevel = 0.5;		// 正解と判断する基準値
	double correctRatio;			// 正答比率
	//===============================
	// パターン・グラフ表示用の変数
	boolean patternViewerFlag;
	double[][][] patternData0;						// 試行出力と教師データの表示データ
	double[][][] patternData1;						// フィルタ重みの表示データ
	
	int graphShift = 0;		// グラフの時間軸のシフト量 
	//GraphViewer用のインスタンス
	double[] graphData;								// グラフデータ
	String[] dataName;								// グラフ凡例
	//--------------------------------
		
	@Override
	public void runTask(){
		//-------------------------------------------------------------------------
		DJ._print( "・タスク開始日時：", TimeStamp.getTimeFormated() );
		beginTime = System.currentTimeMillis();		// タスク始動の時刻
		
		//-----------------------------パターン表示ウィンドウの処理-----------------------
		// 試行出力と教師データ
		patternData0 = new double[1][10][2];
		// フィルタ数:高さ:幅
		patternData1 = new double[filterNum][filterHight][filterWidth];
		// patternData0 here is only a 1×10×2 placeholder; each epoch creates a new trial-sized
		// array and passes it to updatePattern.
		patternViewerLauncher = DJ.pattern( 5, 
				patternData0, "ConvNet0",
				1, patternData1, "ConvNet1"
		 ); 

		//-----------------------------グラフ表示ウィンドウの処理-----------------------
		// グラフ画面表示用のインスタンス
		graphData = new double[4];		// 学習とテストそれぞれで、エラー値とエントロピーを表示
		dataName = new String[4];
		dataName[0] = "LearnError";
		dataName[1] = "LearnEntropy";
		dataName[2] = "TrialError";
		dataName[3] = "TrialEntropy";
		
		// The graph gets the epoch count and display interval, and its four curves follow the
		// order of dataName.
		graphViewerLauncher = DJ.graph( epoch, interval, dataName, graphData );
	
		convNet();

	}


	/**
	 * コンボリューショナル・ニューラル・ネットワークによる画像認識
	 */
	public void convNet() {
		DJ._print( "ConvNet.convNet() ============================" );
		DJ._print( " コンボリューショナル・ニューラル・ネットワークによる画像認識" );

		// 各種パラメータの設定
		DJ._print( "・パラメータ" );
		DJ.print_( " 重みとバイアスの初期値係数:initialCoef=", initialCoef );
		DJ.print_( " フィルタの初期値係数:filterCoef=", filterCoef );
		DJ.print_( ", 学習係数:eta=", eta );		
		DJ.print_( " エポック回数:epoch=", epoch );
		DJ.print_( ", バッチ数:batchNum=", batchNum );
		DJ.print( ", ドロップ・アウト率:dropOutRate=", dropOutRate );
		DJ.print( ", 経過表示間隔:interval=", interval );
		
		// ニューラルネットワークの構成を設定
		DJ._print( "・ニューラルネットの構成" );
		DJ.print_( " 入力層ノード数:inNodeNum=", inNodeNum );
		DJ.print( ", 畳込層ノード数:convoNodeNum=", convoNodeNum );
		DJ.print( " プーリング層ノード数:poolNodeNum=", poolNodeNum );
		DJ.print_( " 中間層ノード数:midNodeNum=", midNodeNum );
		DJ.print( ", 出力層ノード数:outNodeNum=", outNodeNum );

		// 畳み込みとプーリングの構成を設定
		DJ._print( "・畳み込みとプーリングの構成" );
		DJ.print_( " フィルタ数:filterNum=", filterNum );
		DJ.print_( ", フィルタの高さ:filterHight=", filterHight );
		DJ.print( ", フィルタの幅:filterHight=", filterWidth );
		DJ.print_( " フィルタの移動量:filterStride=", filterStride );		
		DJ.print( ", パデング量（畳込層用）:padding=", padding );
		DJ.print_( " プーリング枠の高さ:poolingHight=", poolingHight );
		DJ.print( ", プーリング枠の幅:poolingWidth=", poolingWidth );
		
		//-------------------------------------------------------------
		// 入力画像の読み込み
		DJ._print( "・入力画像をファイルから読込" );
		DJ.print( " DaiJa/resorce/DLearn/input_image.txt"	// ファイル名
					+ ", コンマ区切り"
					+ ", 1797[枚]×64[画素]" );				// データサイズ・区切り
		double[][]  inputImage 										// 入力画像
					= LogEditor.loadData( "input_image.txt" );
		
		int inputImageNum = inputImage.length;						// 入力画像の数		
		int imageElementNum = inputImage[0].length; 					// 入力画像の要素数
		DJ.print_( " 入力画像の枚数=" + inputImageNum );
		DJ.print( ", "
				+ " 入力画像の要素数=" + imageElementNum );

		// 入力画像の平均値、標準偏差を算出、表示
		double  average = DJ.average( inputImage );
		double  stdDev = DJ.stdDev( inputImage ); 
		DJ.print( " 入力画像データの平均"
				+ ": average = inputImage.average()=", average ); 
		DJ.print( " 標準偏差"
				+ ": stdDev = inputImage.stdDev()=", stdDev );
		
		// 入力画像の正規化, 平均、標準偏差を表示
		DJ._print( "・入力画像データの正規化："
					+ "平均値 = 0, 標準偏差 = 1" );
		// The network is trained and tested only on inputImageStd; the raw values are used just
		// for the printed statistics.
		double[][]  inputImageStd = DJ.normalize( inputImage );	// 正規化

		double averageNomal = DJ.average( inputImageStd );
		double stdDevNomal = DJ.stdDev( inputImageStd ); 
		DJ.print_( " 正規化された入力画像データの平均"
				+ ":averageNomal=", averageNomal );
		DJ.print( ", "
				+ " 標準偏差=", stdDevNomal );
		
		//-------------------------------------------------------------
		// 正解文字列の読み込み
		DJ._print( "・正解文字列をファイルから読込" );
		DJ.print( " プロジェクト・フォルダ/resorce/target_text.txt"	// ファイル名
				+ ", 整数一桁"
				+ ", コンマ区切り"
				+ ", 1797[文字]" );					// データサイズ・区切り
		int[][]  targetText = LogEditor.loadIntData( "target_text.txt" );	// 正解文字列
		// Only the first row of the integer file is read, and it is indexed by image number, so it
		// must hold at least as many labels as there are images.
		int targetNum = targetText[0].length;						// 文字の数

		DJ.print( " 正解文字列の長さ"		// 正解データの長さ
					+ ":targetNum=", targetNum );
		
		// 正解文字列を one-hot表現へ変換
		DJ._print( "・正解データをone-hot表現で生成,"
							+ " 10[行]×1797[列]" );
		// Each label k becomes a row with 1.0 at position k; for example, label 3 gives
		// 0,0,0,1,0,0,0,0,0,0. A label outside 0–9 throws an out-of-bounds exception.
		double[][] correctData = new double[targetNum][10];
		for ( int i=0; i < targetNum; i++ ) {
			for ( int j=0; j < 10; j++ ) {
				correctData[i][j] = 0.0;
			} 
			int k = targetText[0][i];						// 正解文字
			correctData[i][k] = 1.0;
		 }
		
		//-------------------------------------------------------------
		// 入力と正解のインデックスの作成
		
		// ランダムなインデックスを生成
		DJ._print( "・ランダムなインデックスを生成,"
					+ " 1797[個]" );						// 要素数
		DJ.print( " ランダム・インデックス数:inputImageNum=",
					inputImageNum );						// ランダムなインデックスの要素数
		ArrayList<Integer> randomIndexList
						= DJ.permutationRandom
						( inputImageNum );					// ランダムなインデックス
		int randomListNum = randomIndexList.size();			// ランダムなインデックスの要素数
		DJ.print( " ランダム・リスト長"
					+ ":ranListNum=", randomListNum );		// 確認
		
		// ランダムなインデックスを2:1で「学習用」と「試行用」に分ける
		DJ.print( " ランダムなインデックスを"
					+ "2:1で学習用と試行用に割り振り" );
		ArrayList<Integer>
						learnIndexList						// 学習用インデックス
						= new ArrayList<Integer>();
		ArrayList<Integer>
						trialIndexList						// 試行用インデックス
						= new ArrayList<Integer>();
		// Positions 0, 3, 6, … of the shuffled list go to the trial set and the rest go to
		// training; with 1797 images that gives 599 trial and 1198 training samples.
		for ( int i=0; i < randomListNum; i++) {
			if ( i % 3 != 0 ) {
				learnIndexList
						.add( randomIndexList.get(i) );
			} else {
				trialIndexList
						.add( randomIndexList.get(i) );
			}
		}
		int learnNum = learnIndexList.size();				// 学習用データの数
		int trialNum = trialIndexList.size();				// 試行用データの数
		DJ.print_( " 学習用データ数:learnNum=", learnNum );
		DJ.print( ", "
					+ "試行用データ数:trialNum=",
					trialNum );						// 確認
	
		//-------------------------------------------------------------
		// 変数の定義と初期化

		// ニューラルネットワークの構成と初期化
		inData = new double[inNodeNum];
		teachData = new double[10];					// 教師データ(==正解文字のone-hot表現)
		
		DJ._print( "・ニューラルネットの各層の初期化" );
		// 畳み込み層
		convoLayer0
					= new ConvoluteLayer
						( inImageHight, inImageWidth );	// インスタンス化
				convoLayer0.initialize(					// 初期化
						eta,							
						initialCoef,
						filterNum,
						filterHight, filterWidth,
						filterStride, 1
						);
		// Each layer is joined to the next by handing it the list or array objects taken from the
		// other layer's getters, so these references must be fetched after initialize.
		ArrayList<double[][]> convo0yList		// 畳み込み層の出力
						= convoLayer0.get_yList();
			
		// プーリング層
		poolLayer0
						= new PoolingLayer
						( convoNodeHight, convoNodeWidth );	// 畳み込み層の出力サイズ
				poolLayer0.initialize(					// 初期化 
						filterNum,
						padding,
						poolingHight,					//poolの高さ
						poolingWidth					//poolの幅
						);
		ArrayList<double[][]> pool0dEdXList		// dEdX：入力側の勾配
						= poolLayer0.get_dEdXList();

		// 中間層0
		middleLayer0 = new LinearLayer
				( poolNodeNum, midNodeNum );
		middleLayer0.initialize( eta, initialCoef, "active.ReLU", 1 );		// alfa:1
		double[] mid0Y 
								= middleLayer0.getY();				// 出力y
		
		// 中間層1
		middleLayer1 = new LinearLayer
				( midNodeNum, midNodeNum );
		middleLayer1.initialize( eta, initialCoef,
									"active.ReLU", 1 );				// alfa:1
		double[] mid1Y 
									= middleLayer1.getY();				// 出力yを参照
		double[] mid1dEdX 										// 勾配dEdX
									= middleLayer1.getdEdX();
		
		// 出力層：活性化関数はソフトマックス関数
		outputLayer
					= new LinearLayer
							( midNodeNum, outNodeNum );
			outputLayer.initialize( eta, initialCoef,
					"active.SoftMax", 1 );	// alfa:1
			double[] 
					outY = outputLayer.getY();				// 出力yを参照
			double[] 
					outdEdX = outputLayer.getdEdX();		// 勾配dE/dXを参照

		//------各層の入出力と勾配を接続する
			middleLayer0.setdEdY( mid1dEdX );
			middleLayer1.setdEdY( outdEdX );
			middleLayer1.setX( mid0Y );
			outputLayer.setX( mid1Y );

		// 畳み込み層 → プーリング層		
			convoLayer0.set_dEdYList( pool0dEdXList );
			poolLayer0.set_xList( convo0yList );

			// The viewer windows may not exist yet at this point, so null is allowed here and the
			// fetch is retried at each display epoch.
			patternViewer = patternViewerLauncher.getPatternViewer();
			graphViewer = graphViewerLauncher.getGraphViewer();
			// 以前のグラフ曲線をシフト
			if( graphViewer != null )	graphViewer.shiftGraphAxis( 1 );

		DJ._print( " ##### ニューラルネットの学習開始 #####" ); 
		// Runs epoch + 1 times, from 0 to epoch inclusive.
		for( int i=0; i <= epoch; i++ ) { 
			// 所要時間計測のスタート
			startTime = System.nanoTime();
			// 経過表示のフラグ
			intervalFlag = ( i % interval == interval-1 | i == epoch );
			if( intervalFlag ) {
				// The counts are reset and incremented only in display epochs, so the printed
				// ratio covers the trial samples of that single epoch.
				trialCount = 0; correctCount = 0;			// 試行回数、正解数の初期化
			}

			//-------------------------------------------------------------
			// 学習ブロック
			// ランダムな順に学習用データを抽出
			// 抽出した順番に順伝播 ⇒ 逆伝播を実行
			Collections.shuffle( learnIndexList );		// ランダムで順序を変更
			Collections.shuffle( trialIndexList );		// ランダムで順序を変更
			double learnErrorSum = 0.0;					// 統計量の初期化
			double learnEntropySum = 0.0; 
			double trialErrorSum = 0.0;
			double trialEntropySum = 0.0; 
			// 表示用の試行データ
			patternData0 = new double[trialNum][10][2];

			// 学習データによる順伝播と逆伝播
			for( int j=0; j < learnNum; j++ ) {
				trialFlag = false;
				int learnIndex = learnIndexList.get(j); 	// 学習データのインデックス
				inData = inputImageStd[learnIndex];
				// 順伝播の実行
				forward( inData );						// 出力：outY
				teachData = correctData[learnIndex]; 		// 学習用の正解文字
				
				// 逆伝播の実行
			   backward( teachData );
			   // バッチ数ごとに重みを更新
			   if( j % batchNum == 0 ) {
				   update(); }
		   
			   // 統計処理
			   double error = DJ.getSquareError( outY, teachData );	// 評価関数の値を算出
			   learnErrorSum = learnErrorSum + error;		// 学習誤差の累積
			   double entropy = DJ.getEntropyError( outY, teachData );
			   learnEntropySum = learnEntropySum + entropy;	// エントロピー誤差を加算
				
				// 試行データで順伝播のみを実行
				if( j < trialNum ) {
					trialFlag = true;
					
					int trialIndex = trialIndexList.get(j);

					inData = inputImageStd[trialIndex];
					forward( inData );

					teachData = correctData[trialIndex];
					error = DJ.getSquareError( outY, teachData );
					trialErrorSum = trialErrorSum + error;	// 試行誤差の累積
					entropy = DJ.getEntropyError( outY, teachData );
					trialEntropySum = trialEntropySum + entropy;// エントロピー誤差を加算
					
					if( intervalFlag ) {
						// 表示データの生成
						for( int k=0; k<10; k++ ) {
							patternData0[j][k][0] = outY[k];		// 出力
							patternData0[j][k][1] = teachData[k];	// 教師データ
						}
						trialCount++;				// 試行回数のカウント
						int correctNumber = targetText[0][trialIndex];
						double output = outY[correctNumber]; 
						// For example, outY[7] = 0.62 on a sample labelled 7 counts as correct,
						// while a top output of 0.45 does not.
						if( output >= correctLevel )  {
							correctCount++;		// 正解数のカウント
						}
					}
					trialFlag = false;
				}
			}
			
			// The training and trial errors are the square root of the mean per-sample square
			// error, while the entropy values are plain means.
			double learnError = Math.sqrt( learnErrorSum / learnNum );
			double learnEntropy = learnEntropySum / learnNum;
			double trialError = Math.sqrt( trialErrorSum / trialNum );
			double trialEntropy = trialEntropySum / trialNum; 

			endTime = System.nanoTime();
			// Converts nanoseconds to milliseconds; a non-positive reading keeps the previous
			// lapTime, so totalTime adds the earlier lap instead of zero.
			double lapTime_ = ( endTime - startTime ) / 1_000_000.0;
			if( lapTime_ > 0.0 ) { 
				lapTime = lapTime_;
			}
			totalTime = totalTime + lapTime ;	// [msec]

			// 経過表示間隔ごとの処理
			if( intervalFlag ) {
				DJ.print_( " i=" + i );
				// If no trial samples were counted, 0/0 gives NaN.
				correctRatio = (double) (correctCount) / (double) (trialCount) * 100;
				DJ.print_( ", 正答比率=", correctRatio + "[%]" );							// 正答比率を%表示

					// Copies each filter's height×width weights into patternData1, whose shape was
					// fixed from filterNum, filterHight and filterWidth in runTask.
					ArrayList<double[][]> filterWeightList = convoLayer0.getFilterWeightList();

					// フィルタ重みを表示データへ複写
						for( int k=0; k<filterNum; k++ ) {
							for( int l=0; l<filterHight; l++) {
								for ( int m=0; m<filterWidth; m++) {
									double[][] filterWeight = filterWeightList.get(k);
									patternData1[k][l][m] = filterWeight[l][m];
								}
							}
						}
					
					if( patternViewer == null ) {  // 取得できるまで再試行
						patternViewer = patternViewerLauncher.getPatternViewer();
					}
					
					if( patternViewer != null ) {
						patternViewer.setVisible( true );
						patternViewer.updatePattern( patternData0, patternData1 ); 
					}
	
					// The axis is shifted only once, when the viewer is first obtained, so earlier
					// curves move aside just once.
					if( graphViewer == null ) {
						graphViewer = graphViewerLauncher.getGraphViewer();
						// 以前のグラフ曲線をシフト
						if( graphViewer != null )	graphViewer.shiftGraphAxis( 1 );
					}		
						
						if( graphViewer != null ) {
							graphData[0] = learnError;		
							graphData[1] = learnEntropy;		
							graphData[2] = trialError;		
							graphData[3] = trialEntropy;	
							graphViewer.updateGraph( i, graphData );
						}

						DJ.print( ", lapTime=" + lapTime + "[msec]" );
			     
						// 一旦実行を停止
						synchronized( this ) {
							try {
								wait( 1 );
								if( pauseFlag ) {
									wait();					// Pause ボタン対応
								}
							} catch( InterruptedException e ) {
								DJ.print( "***** ERROR ***** ConvolutionalNN.\n "
										+ "Exception occur in wait(sleepTime):" + e.toString() );
							}
						}
			}
			
			// 停止ボタン処理
			if( abortFlag ) {
				DJ._print( "##### Abort action requested" ); 
				epoch = i;		// forループを抜ける
			}
		}
		
		DJ._print( " End of all epoch --------------------------------------------" ); 
		DJ._print( " 抽出サンプルによる学習効果の検証 ----------------------------" ); 
		
		trialFlag = true;
		// Shows the first ten entries of the trial list as left by the last shuffle, so at least
		// ten trial samples are needed.
		for( int j=0; j < 10; j++ ) {
			DJ._print( "抽出サンプル:" + j );
			int trialIndex = trialIndexList.get(j);

			//------正解文字を表示
			int correctDigit = targetText[0][trialIndex];
			DJ.print( "正解文字:correctDigit=",
					correctDigit );

			inData = inputImageStd[trialIndex];
			forward( inData );
			
			DJ.print( "試行出力:outLayer.y=",
					DJ.reshape( outY, 10, 1 ) );
		}
		trialFlag = false;
		
		DJ._print("・最終誤差: " );
		// graphData still holds the values from the last display epoch that had a graph viewer,
		// and stays all zero if no viewer was ever obtained.
		for ( int k=0; k < graphData.length;  k++ ) {
			DJ.print( "  " + dataName[k]
					+ "=" + graphData[k] );
		}
		DJ._print_( "・試行回数=", trialCount );
		DJ.print_( ", 正答回数=", correctCount );
		DJ.print( "・最終正答比率="
					, correctRatio + "[%]" );	
		// 実行時間出力
		DJ.print_( "・総実行時間："
				+ ( totalTime/1_000.0 ) + " [sec]"
				);
				// totalTime is the sum of the per-epoch laps in milliseconds.
				double aveTime = totalTime / epoch;			// 平均実行時間
				DJ.print( ", 平均実行時間："
						+ aveTime + " [msec/epoch]" );
			// タスク終了日時
				DJ.print_( "・タスク終了日時：", TimeStamp.getTimeFormated() );
			finishTime = System.currentTimeMillis();
				DJ.print( ", タスク処理時間："
						+ ( finishTime - beginTime )/1_000.0 + " [sec]" );
			
	}		// convNet()の終了
	
	// 順伝播：入力画像を畳み込み層へ渡し、プーリング層の出力を中間層0の入力へ並べる
	private void forward( double[] x ) {
		// Unflattens the image row by row into the first array of the convolution layer's input
		// list: pixel (i, j) comes from x[8·i + j], so x[19] goes to row 2, column 3.
		ArrayList<double[][]> xList = convoLayer0.get_xList();
		double[][] x_ = xList.get(0);
		for( int i=0; i < inImageHight; i++ ) {
			for( int j=0; j < inImageWidth; j++ ) {
				x_[i][j] = x[inImageWidth * i + j];
			}
		}
		convoLayer0.forward();
		poolLayer0.forward();
		ArrayList<double[][]> yList = poolLayer0.get_yList();
		double[] mid0X = middleLayer0.getX();
		// Flattens the pooled maps in filter, row, column order; for example, row 1 of filter 2
		// starts at offset 3 × (3 × 2 + 1) = 21.
		for( int k=0; k < filterNum; k++ ) {
			for( int i=0; i < poolNodeHight; i++ ) {
				System.arraycopy( yList.get(k)[i], 0, mid0X,
						poolNodeWidth * ( poolNodeHight * k + i ), poolNodeWidth );
			}
		}
		// This order is required because each layer reads the output buffer of the layer before
		// it.
		middleLayer0.forward();
		middleLayer1.forward();
		outputLayer.forward();
	}
	
	// 逆伝播：中間層0の勾配をプーリング層の出力側勾配へ戻す
	private void backward( double[] teach ) {
		// Copies the one-hot target into the output layer's own C buffer, which is then passed to
		// its backward call.
		double[] outC = outputLayer.getC();
		System.arraycopy( teach, 0, outC, 0, outNodeNum );
		outputLayer.backward( outC );
		middleLayer1.backward();
		middleLayer0.backward();
		double[] mid0dEdX = middleLayer0.getdEdX();
		ArrayList<double[][]> dEdYList = poolLayer0.get_dEdYList();
		// Reverses the layout used in forward, so gradient index 3 × (3k + i) + j goes to filter
		// k, row i, column j; the two mappings must stay the same.
		for( int k=0; k < filterNum; k++ ) {
			double[][] dEdY = dEdYList.get(k);
			for( int i=0; i < poolNodeHight; i++ ) {
				for( int j=0; j < poolNodeWidth; j++ ) {
					dEdY[i][j] = mid0dEdX[poolNodeWidth * ( poolNodeHight * k + i ) + j];
				}
			}
		}
		// Pooling must run before convolution because convoLayer0 reads its output gradient from
		// poolLayer0's dEdX list.
		poolLayer0.backward();
		convoLayer0.backward();
	}
	
	// 各層の重みの更新
	private void update() {
		// Each layer is updated from the state left by the preceding backward calls.
		convoLayer0.update();
		poolLayer0.update();
		middleLayer0.update();
		middleLayer1.update();
		outputLayer.update();
	}

}
