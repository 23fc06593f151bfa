/*
 * Loads a trained self-organizing map from a text file, derives a U-Matrix from its code vectors,
 * shows both in a viewer with the map's label grid, and then places a second set of trial vectors
 * onto that map. runTask launches the viewer and calls somPlayer, which does all of the work in
 * order. It runs a short pause-aware loop, reads the map with loadSom, sizes and fills uMatrix
 * with calculateUMatrix, and hands everything to the viewer. It then blocks until notified, reads
 * the trial vectors with loadTrialFactor, and adds their labels with appendLabelMap, which uses
 * findWinner. loadSom must run first, because it sets dimOfFactor, the grid sizes and the label
 * grid that the later steps read. Code vectors are indexed as x + y * dimOfCodeX, while labelMap
 * is indexed [x][y].
 */
package task;

import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import util.DJ;
import util.LogEditor;
import util.TimeStamp;

import view.SomViewer;
import view.SomViewerLauncher;

public	class	SomPlayer	 extends	 Task	implements	SelfOrganizingMap{
		/// エポック数	
	int		epoch			= 1;
	/// 中間結果表示間隔	
	int		interval		= 1;
		/// 最初の学習率	
	public		double		learningRate		= 0.1;								
			/// 最初の近傍半径	
	public		double		learningRadius	=10;							
		/// 最後の近傍半径	
	public		double		lastRadius		=1.0;								

		/// 因子ファイル名	
	public	String	factorFileName	= "FactorFile";
			/// 試行用因子ベクトル数	
	public		int		numOfTrial		= 0;								
			/// コード・マップのX方向次元数	
	public		int		dimOfCodeX		= 20;								
			/// コード・マップのY方向次元数	
	public		int		dimOfCodeY		= 20;								
			/// ＵＭａｐのＸ方向次元数	
	public		int		uMapXSize			= 400;							
			/// ＵＭａｐのＹ方向次元数	
	public		int		uMapYSize			= 400;							
			/// 等高線数	
	public		int		numOfContour		= 10;
	/**
	 * Read from the SOM code file by loadSom and passed to the viewer together with numOfContour.
	 */
	public		int		baseContour		= 10;
	public		double		borderContour		= 0.2;
			/// 評価方法	
	public		int		evaluationType	= 0;
	public		double		quantumCoeff		= 1.0;
	public		double		disorderCoef		= 1.0;
		/// 学習方法	
	public		int		learningType	=	0;								
		/// 初期値のタイプ	
	public		long		initialType		= 0;
	/// 因子ベクトルのシャッフル方法	
	public		int		shuffleMethod	=	0;
	///	
	/// タイトル行と学習因子リスト	
	/// 	
	private	String	titleLine					= "#SOM Data : ";
	/**
	 * Replaced by the first line of the trial-vector file when loadTrialFactor runs.
	 */
	private	String	trialTitleLine			= "#SOM Trial Data : ";
	/**
	 * Filled by loadSom, and its length becomes dimOfFactor; loadTrialFactor requires its name
	 * line to have the same count.
	 */
	private	String[]	factorNames				;
	///	
	/// 因子ベクトルの次元数	
	/// 	
	private	int		dimOfFactor				;
	/// 因子数	
	private		int		numOfFactor				;
		/// 因子ベクトル	
	private		double[][]	factorVectors			;
			/// 因子ラベル配列	
	private		String[]	factorLabels			;
			/// 試行用_因子ベクトル	
	private		double[][]	trialVectors			;
			/// 試行用_因子ラベル配列	
	private		String[]	trialLabels				;
			/// 参照ベクトル数	
	private		int		numOfCodeVector		;
			/// 参照ベクトル配列([id][k])<BR>	
	/// id = x + y * dimOfCodeX; x=[0..dimOfCodeX-1], y=[0..dimOfCodeY-1]<BR>	
	/// k = [0..dimOfFactor-1]	
		private		double[][]	codeVectorArray		;
		/// U Matrixの次元	
	private		int		dimOfUX					;
	/// U Matrixの次元	
	private		int		dimOfUY					;
		/// U Matrix配列	
	private		double[][]	uMatrix					;							
		/// 参照ベクトルに対する因子ラベル配列	
	private		String[][]	labelMap				;
	///	
	/// 量子化誤差（勝者ノルムの累計）	
	/// 	
	private		double		quantumError			;
	double[][] wN;
	double[][] wD;
	///	
	/// 乱数発生器	
	/// 	
	private	Random		randamGenerator		;
	///	
	/// ＳＯＭパネル	
	/// 	
	private	SomViewerLauncher		somViewerLauncher		;
	/**
	 * Fetched from the launcher in somPlayer; showSom does nothing until this is set.
	 */
	private	SomViewer				somViewer						;
/**
 * 此のオブジェクトの処理を開始する。
 */
	@Override
	public	void	runTask		(){
		// beginTime is read again at the end of somPlayer to report the whole task duration in
		// seconds.
		DJ._print("・タスク開始日時：",TimeStamp.getTimeFormated());
		beginTime		= System.currentTimeMillis();
		// Only the launcher is stored here; somPlayer then asks it for the viewer and stops if
		// none is available.
		somViewerLauncher	= DJ.launchSomViewer(0, "SelfOrganizingMap");
		somPlayer();
	}
	/**
	 * SomViewerを再表示する。
	 */
	public	void	showSom	(){
		if( somViewer != null ) somViewer.setVisible(true);
	}
	
	/**
	 * SOMコードと試行用因子ベクタを読み込み、U-Matrixとラベル・マップを表示する。
	 */
	public	void	somPlayer	 (){
		DJ._print("SomPlayer.somPlayer() ==================");
		somViewer	= somViewerLauncher.getSomViewer();
		if( somViewer == null ){
			DJ.print("***** ERROR ***** "+getClass().getName()+"\n SomViewer is null.");
			return;
		}

		// The loop makes epoch + 1 passes (i = 0..epoch), so the default epoch of 1 gives two
		// passes; no learning happens inside it, it only gives the pause and abort controls a
		// chance to act.
		for(int i = 0; i <= epoch; i++) {
			/// 開始時間を測定	
			startTime	= System.nanoTime();
			// True on the last pass of each interval and on the final pass; with interval = 1, i %
			// 1 == 0 == interval-1, so every pass waits.
			intervalFlag	= ( i % interval == interval-1 ) | i == epoch;
			endTime	= System.nanoTime();
			double	lapTime_	= ( endTime - startTime) / 1000000.;
			// Nothing runs between the two nanoTime calls, so the measured lap can be zero; in
			// that case the previous lapTime is reused so that totalTime still grows.
			if(lapTime_ > 0) lapTime	= lapTime_;
			totalTime	+= lapTime;
			if( intervalFlag ) {
				synchronized ( this ) {
					try {
						// The 1 ms timed wait releases this object's monitor briefly; if pauseFlag
						// is set, the untimed wait blocks until another thread calls notify on
						// this object.
						wait(1);										/// 実行待ちを行う
						if(pauseFlag) wait();
					} catch ( InterruptedException e ) {
						DJ.print( " ***** ERROR ***** "+getClass().getName()+"\n Exception occur in wait(sleepTime):" +e.toString());
					}
				}
			}
			// Setting epoch to i ends the loop after this pass, because i++ then exceeds epoch;
			// the reduced epoch also feeds iCount and the average time below.
			if(abortFlag) {DJ._print(" ##### Abort action requested #####"); epoch = i;}
		}
		DJ._print(" ############################################################");
		DJ.print(" ##");
		DJ.print(" ##      ・学習済みのSOMコードを読込むには、             ");
		DJ.print(" ##      コンソールの「Run/Pause」ボタンをクリックして、 ");
		DJ.print(" ##      表示されたファイル・ダイアログで                ");
		DJ.print(" ##      SOMコード・ファイル(SomCode_xxxxx.dat)を選択し ");
		DJ.print(" ##      「開く」ボタンをクリックしてください。          ");
		DJ.print(" ##");
		DJ.print(" ############################################################");
		DJ._print(" ##### SOMコードの読み込み #####");
		String somFileName = "SomCode";
		DJ.print(" SOMコード・ファイル名：",somFileName);
		// Any failure to read or validate the code file stops the task before the U-Matrix step,
		// because that step indexes codeVectorArray by the grid sizes that this load sets.
		if( ! loadSom(somFileName) ){
			DJ.print("***** ERROR ***** SomPlayer.somPlayer() Failed to load SOM Code file.");
			return;
		}
		// The U-Matrix doubles each grid dimension so that nodes sit at even indices and neighbour
		// distances sit at odd indices; for example, a 20 x 20 map gives a 40 x 40 matrix.
		dimOfUX = dimOfCodeX * 2;
		dimOfUY = dimOfCodeY * 2;
		uMatrix =new double[dimOfUX][dimOfUY];
		calculateUMatrix();
		
		somViewer.setComment(titleLine);
		somViewer.setProperty( numOfTrial, evaluationType, numOfContour, baseContour, borderContour, uMapXSize, uMapYSize);
		somViewer.setParameter( dimOfFactor, dimOfCodeX, dimOfCodeY, factorNames, numOfFactor, factorVectors, factorLabels );
		somViewer.setMap( codeVectorArray, uMatrix, labelMap );
		// The count shown by the viewer is epoch times the number of training vectors; for
		// example, epoch 1 with 50 vectors gives 50.
		int iCount = epoch * numOfFactor;
		somViewer.updateMap(iCount);
		somViewer.setVisible(true);
		DJ._print(" ############################################################");
		DJ.print(" ##");
		DJ.print(" ##      ・試行用因子ベクタを読込むには、             ");
		DJ.print(" ##      コンソールの「Run/Pause」ボタンをクリックして、 ");
		DJ.print(" ##      表示されたファイル・ダイアログで                ");
		DJ.print(" ##      試行用因子ベクタ・ファイル(Factor_xxxx.csv)を選択し、");
		DJ.print(" ##      「開く」ボタンをクリックしてください。          ");
		DJ.print(" ##");
		DJ.print(" ############################################################");
		// pauseFlag is set before entering the monitor, so wait() always blocks here until another
		// thread notifies this object; the printed text directs the user to the Run/Pause button
		// for that.
		pauseFlag = true;
		synchronized ( this ) {
			try {
				if(pauseFlag) wait();
			} catch ( InterruptedException e ) {
				DJ.print( "***** ERROR ***** "+getClass().getName()+"\n Exception occur in wait(sleepTime):" +e.toString());
			}
		}
		DJ._print(" ##### 試行用因子ベクタの読み込み #####");
		String trialFileName = "Factor";
		DJ.print(" 試行用因子ベクタ・ファイル名：",trialFileName);
		if( ! loadTrialFactor(trialFileName) ){
			DJ.print("***** ERROR ***** SomPlayer.somPlayer() Failed to load Trial Factor Vector file.");
			return;
		}
		// Trial labels are appended to the label grid loaded from the file, so the original labels
		// stay and each trial appears alongside them.
		appendLabelMap();
		somViewer.updateMap(iCount);
		somViewer.setVisible(true);

		DJ._print_("・総実行時間："+(totalTime/1000.)+" [sec]");
		// lapTime is in milliseconds, so this gives milliseconds per loop pass, using epoch as it
		// stands after any abort.
		double aveTime	= totalTime / this.epoch;
		DJ.print( ", 平均実行時間："+aveTime+" [msec/epoch]" );
		DJ.print_("・タスク終了日時：",TimeStamp.getTimeFormated());
		finishTime	= System.currentTimeMillis();
		DJ.print( ", タスク処理時間："+(finishTime-beginTime)/1000.+" [sec]");
	}
	
	
	
	/**
	 * 各成分を[min, max)の一様乱数とした参照ベクタを生成する。
	 */
	double[] getRandomShuffledCode(double[] min, double[] max){
		// Each component i is (max[i]-min[i]) * u + min[i] with u in [0, 1); for example, min 2,
		// max 6 and u 0.25 give 3.0.
		double[] aCodeVector = new double[dimOfFactor];
		for( int i = 0; i < dimOfFactor; i++ ) {
			aCodeVector[i] = (max[i]-min[i]) * randamGenerator.nextDouble() + min[i];
		}
		return(aCodeVector);
	}
	
	
	private boolean loadTrialFactor( String fileName ){
		ArrayList<String> stringList	= LogEditor.loadText(fileName);
		if( stringList == null ){
			DJ.print("***** ERROR ***** SomPlayer.loadTrialFactor() Failed to load Trial Factor-Vector file.");
			return(false);
		}
		int	numOfLines	= stringList.size();
		// Fewer than three lines means there is no data row after the title and name lines.
		if( numOfLines < 3 ){
			DJ.print("***** ERROR ***** SomPlayer.loadTrialFactor() Num of lines in Factor-Vector file less than 3.");
			return(false);
		}

	/// （１）String comment
		DJ.print(" （１）String comment:試行用因子データ・ファイルのタイトルとコメント"); 
		trialTitleLine		= stringList.get(0);
		DJ.print("Title and comment of Trial Factor Files : ", trialTitleLine);

	/// （２）String[] factorName;
		DJ.print(" （２）String[] factorName:因子名配列");
		String dataNameLine			= stringList.get(1);
		// StringTokenizer drops empty fields, so "a,,b" yields two names; the same collapsing
		// applies to the data rows below, where an empty field shifts later values left.
		StringTokenizer dataNameToken		= new StringTokenizer( dataNameLine,",");
		ArrayList<String>	factorNameList	= new ArrayList<String>();
		while(dataNameToken.hasMoreTokens()){
			factorNameList.add(dataNameToken.nextToken());
		}
		DJ.printList("Name of Factors : ", factorNameList);
		// The name count is the only check that the trial file matches the loaded map's vector
		// dimension.
		if( factorNameList.size() != dimOfFactor ){
			DJ.print("***** ERROR ***** SomPlayer.loadTrialFactor() Dimension of factorNameList != dimOfFactor.");
			return(false);
		}


	/// （３）double[][] trialVectors
		DJ.print(" （３）double[][] trialVectors:試行用因子ベクタ配列");


	/// （４）String[] trialLabels
		DJ.print(" （４）String[] trialLabels:試行用因子ベクタ・ラベル配列");

		// Every line after the title and name lines is taken as one trial vector, so a blank
		// trailing line would become a vector of zeros with an empty label.
		numOfTrial	= numOfLines -2;
		if( numOfTrial < 1 ){
			DJ.print("***** ERROR ***** SomPlayer.loadTrialFactor() Number of Trial Facter Vector is less than 1.");
			return(false);
		}
		trialVectors	= new double[numOfTrial][dimOfFactor];
		trialLabels		= new String[numOfTrial];
		int	rowNum	= numOfLines - 2 ;
		for(int j =0; j < rowNum; j++){						/// 因子ベクトルに対するループ
			String	dataLine	= stringList.get(j+2);
			StringTokenizer dataToken	= new StringTokenizer( dataLine,",");
		/// 因子ベクトルの取得
			for( int i = 0; i < dimOfFactor; i++ ) {
				if( dataToken.hasMoreTokens() ){
					// Double.parseDouble throws NumberFormatException on a non-numeric field, and
					// that exception leaves this method instead of producing a false return.
					double value = Double.parseDouble(dataToken.nextToken().trim());
					trialVectors[j][i]	= value;
				} else {
					// A short row is padded with zeros; for example, "1.5,2" with dimOfFactor 3
					// gives {1.5, 2, 0} and an empty label.
					trialVectors[j][i]	= 0.;
				}
			}
		/// 因子ベクトルのラベル
			if( dataToken.hasMoreTokens() ){
				// Only the token right after the numbers is kept as the label; any further tokens
				// are ignored.
				String	label	= dataToken.nextToken();
				trialLabels[j]	= label;
			} else {
				trialLabels[j]	= "";
			}
		}
		DJ.print("　試行用因子ベクタ数：numOfTrial=",numOfTrial);
		DJ.print("　試行用因子ベクタ配列：trialVectors",trialVectors);
		DJ.print("　試行用因子ベクタのラベル：trialLabels=",DJ.stringArrayToString(trialLabels));
		return(true);

	}
		
	/**
	 * The file is read as a fixed sequence of lines, with id advancing one line at a time. Each
	 * section is an unused line, a tag line, then values, and numeric value lines go through
	 * Integer.valueOf or Double.valueOf without trimming, so stray spaces throw
	 * NumberFormatException. A file shorter than expected throws IndexOutOfBoundsException from
	 * get.
	 */
	private boolean	loadSom (String fileName) {
		ArrayList<String> stringList	= LogEditor.loadText(fileName);
		if( stringList == null ){
			DJ.print("***** ERROR ***** SomPlayer.loadSom() Failed to load SOM Code file.");
			return(false);
		}
	
		int	id	= 0;
	
	/// （１）String titleLine
		DJ.print(" （１）String titleLine:タイトル,因子種別,因子数,因子ベクタ数"); 
		titleLine			= stringList.get(id);
		DJ.print("Title of SOM Files", titleLine);
	
	/// （２）property
		DJ.print(" （２）Property // プロパティ"); 
		// The get calls whose results are discarded only step past a line, but they still throw if
		// that line is missing.
		id++;			stringList.get(id);
		id++;String tag=stringList.get(id);
		id++;numOfTrial		=	Integer.valueOf(stringList.get(id));
			DJ.print(tag,numOfTrial);
		id++;tag=stringList.get(id);
		id++;evaluationType	=  Integer.valueOf(stringList.get(id));
			DJ.print(tag,evaluationType);
		id++;tag=stringList.get(id);
		id++;numOfContour		=	Integer.valueOf(stringList.get(id)); 
			DJ.print(tag,numOfContour);
		id++;tag=stringList.get(id);
		id++;baseContour		 =	Integer.valueOf(stringList.get(id)); 
			DJ.print(tag,baseContour);
		id++;tag=stringList.get(id);
		id++;borderContour		 =	Double.valueOf(stringList.get(id)); 
			DJ.print(tag,borderContour);
		id++;tag=stringList.get(id);
		id++;uMapXSize			=	Integer.valueOf(stringList.get(id)); 
			DJ.print(tag,uMapXSize); 
		id++;tag=stringList.get(id);
		id++;uMapYSize		 =	Integer.valueOf(stringList.get(id)); 
			DJ.print(tag,uMapYSize); 

	/// （３）String[] factorName; // 因子名
		DJ.print(" （３）String[] factorName; // 因子名"); 
		id++;			stringList.get(id);
		id++;tag=stringList.get(id);
		// This count is printed, then replaced by the number of names parsed below.
		id++;dimOfFactor		=	Integer.valueOf(stringList.get(id)); 
			DJ.print(tag,dimOfFactor); 

	/// （４）String[] factorNames;
		DJ.print(" （４）String[] factorNames;"); 
		id++;			stringList.get(id);
		id++;tag=stringList.get(id);
		id++;String favtorNameLine = stringList.get(id);
		StringTokenizer factorNameToken	= new StringTokenizer( favtorNameLine,",");
		ArrayList<String>	factorNameList	= new ArrayList<String>();
		while(factorNameToken.hasMoreTokens()){
			factorNameList.add(factorNameToken.nextToken());
		}
		dimOfFactor	= factorNameList.size();
		// An empty name line is only reported; loading continues with zero-length vectors.
		if( dimOfFactor < 1 ) DJ.print("***** ERROR ***** SomPlayer.loadSom() Dimension of factorNameList < 1."); 
		factorNames = new String[dimOfFactor];
		for( int i = 0; i < dimOfFactor; i++ ) {
			factorNames[i]	= factorNameList.get(i);
		}
		DJ.print(tag,DJ.stringArrayToString(factorNames)); 

	/// （５）double[][] factorVectors; // 因子ベクタ配列[個数][次元]
		DJ.print(" （５）double[][] factorVectors; // 因子ベクタ配列[個数][次元]"); 
		id++;tag=stringList.get(id);
		id++;numOfFactor = Integer.valueOf(stringList.get(id));
			factorVectors = new double[numOfFactor][dimOfFactor]; 
			for(int j =0; j < numOfFactor; j++){						/// 因子ベクトルに対するループ
				id++;
				String factorLine	= stringList.get(id);
				StringTokenizer	factorToken	= new StringTokenizer( factorLine,",");
			/// 因子ベクトルの取得
				for( int i = 0; i < dimOfFactor; i++ ) {
					// Missing fields leave the Java default 0.0 in the freshly allocated row.
					if( factorToken.hasMoreTokens() ){
						factorVectors[j][i] = Double.parseDouble(factorToken.nextToken().trim());
					}
				}
			} 
			DJ.print(tag.replace("=",""),factorVectors); 

	/// （６）String[] factorLabels; // 因子ラベル配列[個数]
		DJ.print(" （６）String[] factorLabels; // 因子ラベル配列[個数]"); 
		id++;	stringList.get(id);
		id++;tag=stringList.get(id);
		id++;int numOfFactorLabels = Integer.valueOf(stringList.get(id));
			DJ.print(tag+" ",numOfFactorLabels); 
	
		id++;String factorLabelLine = stringList.get(id);
		StringTokenizer factorLabelToken	= new StringTokenizer( factorLabelLine,",");
		ArrayList<String>	factorLabelList	= new ArrayList<String>();
		while(factorLabelToken.hasMoreTokens()){
			factorLabelList.add(factorLabelToken.nextToken());
		}
		// Labels are all on one comma-separated line, and their count must match both the declared
		// label count and the number of factor vectors.
		if( factorLabelList.size() != numOfFactorLabels ){
			DJ.print("***** ERROR ***** SomPlayer.loadSom() Size of factorLabelList != numOfFactorLabels."); 
			return(false);
		}
		if( factorLabelList.size() != numOfFactor ){
			DJ.print("***** ERROR ***** SomPlayer.loadSom() Size of factorLabelList != numOfFactor."); 
			return(false);
		}
		factorLabels	= new String[numOfFactor];
		for( int i = 0; i < numOfFactor; i++ ) {
			factorLabels[i]	= factorLabelList.get(i);
		}
		DJ.print(tag,DJ.stringArrayToString(factorLabels)); 
	
	/// （７）、（８）int numOfCodeVectore; // 参照ベクタの個数
		DJ.print(" （７）、（８）int numOfCodeVectore; // 参照ベクタの個数"); 
		id++;	stringList.get(id);
		id++;tag=stringList.get(id);
		id++;numOfCodeVector = Integer.valueOf(stringList.get(id));
			DJ.print(tag+" ",numOfCodeVector);
		

	/// （９）double[][] codeVectorArray; // 参照ベクタ配列[個数][次元]
		DJ.print(" （９）double[][] codeVectorArray; // 参照ベクタ配列[個数][次元]"); 
		id++;tag=stringList.get(id);
			// The vector count comes from the file and is not tied to the grid size;
			// calculateUMatrix later reads indices up to dimOfCodeX * dimOfCodeY - 1.
			codeVectorArray = new double[numOfCodeVector][dimOfFactor];
			for(int j =0; j < numOfCodeVector; j++){						/// 参照ベクトルに対するループ
				id++;
				String codeLine	= stringList.get(id);
				StringTokenizer	codeToken	= new StringTokenizer( codeLine,",");
			/// 参照ベクトルの取得
				for( int i = 0; i < dimOfFactor; i++ ) {
					if( codeToken.hasMoreTokens() ){
						codeVectorArray[j][i] = Double.parseDouble(codeToken.nextToken().trim());
					}
				}
			} 
			DJ.print(tag.replace("=",""),codeVectorArray); 

	/// （10）、（11）int labelMap.length; // ラベル・マップの行数
		DJ.print(" （10）、（11）int labelMap.length; // ラベル・マップの行数"); 
		id++;	stringList.get(id);
		id++;tag=stringList.get(id);
		id++;dimOfCodeX = Integer.valueOf(stringList.get(id));
			DJ.print(tag+" : ",dimOfCodeX);


	/// （12）、（13）int labelMap[0].length; // ラベル・マップの列数
		DJ.print(" （12）、（13）int labelMap[0].length; // ラベル・マップの列数"); 
		id++;tag=stringList.get(id);
		id++;dimOfCodeY = Integer.valueOf(stringList.get(id));
			DJ.print(tag+" : ",dimOfCodeY);
		DJ.print(" labelMap["+dimOfCodeX+"]["+dimOfCodeY+"] = ");
	
	
	/// （14）、（15）String[][] labelMap; // ラベル・マップ（ラベル行列）
		DJ.print(" （14）、（15）String[][] labelMap; // ラベル・マップ（ラベル行列）"); 
		id++;tag=stringList.get(id);
		// A mismatch between the vector count and the grid size is only reported, and loading goes
		// on.
		if( numOfCodeVector != dimOfCodeX * dimOfCodeY ) {
			DJ._print("***** WARNING ***** SomPlayer.loadSom() Number of labels is diferent from number of CodeVectors.");
			DJ.print_(" Number of labels",numOfCodeVector);
			DJ.print(" Number of CodeVectors",dimOfCodeX * dimOfCodeY);
		}
		// There is one file line per x index, each holding dimOfCodeY labels; cells in a short
		// line stay null.
		labelMap = new String[dimOfCodeX][dimOfCodeY];
		for(int j =0; j < dimOfCodeX; j++){					/// ラベルに対するループ
			id++;
			String labelLine = stringList.get(id);
			StringTokenizer labelToken	= new StringTokenizer(labelLine, ",");
		/// ラベル・ベクトルの取得
			for( int i = 0; i < dimOfCodeY; i++ ) {
				if( labelToken.hasMoreTokens() ){
					labelMap[j][i] = labelToken.nextToken().trim();
				}
			}
		}
		DJ.print(tag);
		for(int j =0; j < dimOfCodeX; j++){
			DJ.print(" "+j+" ",DJ.stringArrayToString(labelMap[j]));
		}

		return(true);

	}

	/**
	 * 因子ベクトルに最も近い参照ベクトル（winner）のインデックスを返す。
	 * 最小ノルムを量子化誤差に加算する。
	 */
	public int findWinner( double[] factorVector ){
		// The search computes squared distances and stops summing one candidate as soon as its
		// partial sum exceeds the best so far. With code vectors (0,0) and (3,0) and input (1,0),
		// the norms are 1 and then 4, where the summing stops after the first component, so index
		// 0 wins and quantumError grows by 1. Ties keep the earlier index, and with no code
		// vectors the result is -1.
		double leastNorm		= Double.MAX_VALUE;
		int	  bestMatchIndex	= -1;
		for( int i = 0; i < numOfCodeVector ; i++ ) {
		/// 二乗ノルムの計算（最小値を超えたら打ち切り）	
			double aNorm	= 0.;
			for( int j = 0; j < dimOfFactor; j++ ) {
				double delta = codeVectorArray[i][j] - factorVector[j];
				aNorm += delta * delta;
				if( aNorm > leastNorm) break;
			}
			if( aNorm < leastNorm ) {
				leastNorm	= aNorm;
				bestMatchIndex	= i;
			}
		}
		// The square root is taken only for the winner, so quantumError gathers Euclidean
		// distances rather than squared ones.
		quantumError	+= Math.sqrt(leastNorm);
		return( bestMatchIndex );
	}	
	/**
	 * U-Matrixを計算する。
	 * <pre>
	 * (2i+1, 2j)   : X方向に隣接する参照ベクトル間の距離
	 * (2i, 2j+1)   : Y方向に隣接する参照ベクトル間の距離
	 * (2i+1, 2j+1) : 対角方向の近似距離
	 * (2i, 2j)     : 周囲の距離の中央値
	 * </pre>
	 */

	private	void	calculateUMatrix (){
		for( int j = 0; j < dimOfCodeY; j++ ) {						/// Y方向にループ
			for( int i = 0; i < dimOfCodeX; i++ ) {					/// X方向にループ
				/// 参照ベクトルのID
				int id = dimOfCodeX * j + i;
				
				if( i < dimOfCodeX -1 ) { 
					/// (2i+1, 2j) : i, i+1での距離
					double dx= 0.;
					for( int k = 0; k < dimOfFactor; k++ ) {
						double delta = codeVectorArray[id][k] - codeVectorArray[id+1][k] ;
						dx += delta*delta;
					}
					uMatrix[2*i+1][2*j]	= Math.sqrt(dx);
				}
				
				if( j < dimOfCodeY -1 ) { 
					/// (2i, 2j+1) : j,j+1での距離
					double dy= 0.;
					for( int k = 0; k < dimOfFactor; k++ ) {
						double delta = codeVectorArray[id][k] - codeVectorArray[id+dimOfCodeX][k] ;
						dy += delta*delta;
					}
					uMatrix[2*i][2*j+1]	= Math.sqrt(dy);
				}
				
				if( j < dimOfCodeY -1 && i < dimOfCodeX -1 ) { 
					/// (2i+1, 2j+1) : 対角方向の近似距離
					double dz1= 0., dz2 = 0.;
					for( int k = 0; k < dimOfFactor; k++ ) {
						double delta = codeVectorArray[id][k] - codeVectorArray[id+dimOfCodeX+1][k] ;
						dz1 += delta*delta;
						delta = codeVectorArray[id+dimOfCodeX][k] - codeVectorArray[id+1][k] ;
						dz2 += delta*delta;
					}
					// Each diagonal distance is divided by sqrt(2) through dz/2 inside the root;
					// for example, dz1 = 8 gives sqrt(4) = 2, and the cell holds the mean of the
					// two diagonal values.
					double dz	=	(Math.sqrt(dz1/2.) + Math.sqrt(dz2/2.))/ 2.;
					uMatrix[2*i+1][2*j+1]	= dz;
				}
			}
		}
		/// (2i,2j) : 周囲の距離の中央値（原点では平均）
		for( int j = 0; j < dimOfUY; j += 2 ) {						/// Y方向にループ
			for( int i = 0; i < dimOfUX; i += 2 ) {					/// X方向にループ
				if( i > 0 && j > 0 ) {
					double[]	medtable	=new double[4];
					medtable[0]	= uMatrix[i-1][j];
					medtable[1]	= uMatrix[i+1][j];
					medtable[2]	= uMatrix[i][j-1];
					medtable[3]	= uMatrix[i][j+1];
					java.util.Arrays.sort(medtable);
					// With four neighbours, the median is the mean of the middle two; for example,
					// 0.1, 0.4, 0.3 and 0.2 sort to 0.1, 0.2, 0.3, 0.4 and give 0.25.
					uMatrix[i][j]	= (medtable[1] + medtable[2])/2.;
					
				} else if( j == 0 && i > 0 ) {
					double[]	medtable	= new double[3];
					medtable[0]	= uMatrix[i-1][j];
					medtable[1]	= uMatrix[i+1][j];
					medtable[2]	= uMatrix[i][j+1];
					java.util.Arrays.sort(medtable);
					uMatrix[i][j]	= medtable[1];
					
				} else if( i == 0 && j > 0 ) {
					double[]	medtable	= new double[3];
					medtable[0]	= uMatrix[i+1][j];
					medtable[1]	= uMatrix[i][j-1];
					medtable[2]	= uMatrix[i][j+1];
					java.util.Arrays.sort(medtable);
					uMatrix[i][j]	= medtable[1];
					
				} else if( i == 0 && j == 0 ) {
					// The corner node has only two neighbour distances, so their mean is used.
					uMatrix[i][j]	=(uMatrix[i+1][j] + uMatrix[i][j+1])/2.;
				}
			}
		}

	}	
	/**
	 * Rebuilds the label grid from the training vectors: cells are cleared first, then each
	 * vector's label goes to its winner. Labels that share a cell are joined with no separator,
	 * and each findWinner call also adds to quantumError.
	 */
	public	void	makeLabelMap(){
		/// 全ラベルを""クリア
		for( int i = 0; i < dimOfCodeX ; i++ ) {
			for( int j = 0; j < dimOfCodeY ; j++ ) {
				labelMap[i][j] = ""; 
			}
		}
		for( int id = 0; id < numOfFactor; id++ ) {
			int bestMatchIndex = findWinner( factorVectors[id] );	/// 因子に対するwinnerを求める。
			// A winner index is turned back into grid coordinates; for example, with dimOfCodeX
			// 20, index 45 gives x 5 and y 2.
			int i = bestMatchIndex % dimOfCodeX;
			int j = bestMatchIndex / dimOfCodeX;
			if( labelMap[i][j].equals("") ) labelMap[i][j] = factorLabels[id];
			else labelMap[i][j] += factorLabels[id];
		}
	}
	/**
	 * Each trial label is added to the cell of its winner, marked with ◎ and separated from
	 * existing text by a colon. Every cell that is hit must be non-null, which holds only when the
	 * loaded label rows were complete for that cell.
	 */
	public	void	appendLabelMap(){
	/// 因子試行ベクタ
		if( numOfTrial < 1 ) {
			// When no trial vectors are loaded, the grid is left as loaded and this warning is
			// printed.
			DJ._print("***** WARNING ***** SomPlayer.appendLabelMap() Number of labels is less than 1.");
			return;
		}
		for( int id = 0; id < numOfTrial; id++ ) {
			int bestMatchIndex = findWinner( trialVectors[id] );	/// 因子に対するwinnerを求める。
			int i = bestMatchIndex % dimOfCodeX;
			int j = bestMatchIndex / dimOfCodeX;
			if( labelMap[i][j].equals("") ) labelMap[i][j] = "◎"+trialLabels[id];
			else labelMap[i][j] += ":◎"+trialLabels[id];
		}
	}
	
}
