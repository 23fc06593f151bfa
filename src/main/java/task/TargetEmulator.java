/*
 * Checks a neural-net emulator against the plant simulated by `Control`, which is set with inertia
 * and friction. `runTask` prepares two ten-row pattern-viewer arrays and calls `targetEmulator`.
 * That method builds a sigmoid middle layer and an identity output layer and runs an epoch loop
 * that only handles display pauses and aborts. It then records the plant's response to a
 * piecewise-ramped force, loads weights and biases through `loadCoef`/`loadLine`, and drives the
 * net with that force and with an S-shaped force. The net outputs acceleration, which the emulator
 * integrates into speed and position kept in fields, so `initEmulator` must run before each new
 * sequence of `setForce` calls.
 */
package task;

import data.Control;

import java.util.ArrayList;
import java.util.StringTokenizer;

import layer.ControlLayer;

import util.DJ;
import util.LogEditor;
import util.TimeStamp;

/**
 * 制御対象のエミュレータを検討するタスク
 * ファイルから読み込んだ係数のニューラルネットワークで制御対象の応答を表し、
 * 実際の制御対象の応答と比べる
 */
public class TargetEmulator extends Task {
	//////////////////////////////
	/**制御系と制御対象（負荷）のエミュレータを検討する*/
	int epoch		= 1,	//エポック数
			interval	= 1;	//データ出力の間隔	
	/**
	 * `initialCoef` and `eta` only reach layer initialization; the loaded file coefficients later
	 * replace the weights, and no learning step runs in this class.
	 */
	double initialCoef	= 0.2,	//ニューラルネットの重みとバイアスの初期値の大きさ
			eta		= 0.2;	//学習係数
	/**
	 * `dataNum` sets every array length, the clock step 1/dataNum and the integration step used
	 * when acceleration is turned into speed and position.
	 */
	int
		dataNum 	= 1000;	//学習データの個数で最大データ数を指定する
	
	//制御系のパラメータを設定する
	Control control;
	/**
	 * These gains are only printed; every trial passes 0, 0 to `setParameter` and calls
	 * `stopSpeedControl` instead of using them.
	 */
	int speedGain	= 1280,	//比例ゲイン
	integralGain= 0;	//積分ゲイン
	double 
		inertia= 1.0,    //慣性質量
		friction= 2.0;	//粘性摩擦
	
	//ニューラルネットの仕様を決める
	int inNodeNum 	= 2,	//入力層のノード数
			midNodeNum= 8,	//中間層のノード数
			outNodeNum= 1;  //出力層のノード数
	//ニューラルネットの各層を作成する
	private ControlLayer
		middleLayer0,
		outputLayer;
	/**
	 * `mid0X` and `outY` alias the layers' own input and output arrays, so writing `mid0X[0..1]`
	 * and calling `forward` feeds the net, and `outY[0]` holds its result.
	 */
	private double[] 
		mid0X, mid0U, mid0Y, //中間層入出力
		outX, outU, outY;	//出力層入出力
	/**
	 * Emulator state carried between `setForce` calls; `initEmulator` zeroes it.
	 */
	private double
		force,		//力操作量
		acceleration,	//加速度
		speed,	//速度
		position;	//角度位置

	@Override
	public void runTask() {
		//計測開始時間を設定する
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();
		//パターンビューアーの準備と起動
		patternViewerFlag	= true ;	//パターンビューアー
		// Row 0 of each viewer array holds the clock; rows 1 to 9 hold the curves of trials 2 and
		// 3.
		patternData0	= new double[10][dataNum] ;	//パターンビューアー用配列
		patternData1	= new double[10][dataNum] ;
		
		patternViewerLauncher = DJ.pattern(6, patternData0, "TargetEmulator:Learnning  Result", 6, patternData1, "TargetEmulator:Trial Result");
		
		//エミュレータを検討する
		targetEmulator();	
	}	//タスク実行

	/**制御系と制御対象のエミュレータを検討する */
	public void targetEmulator(){
		DJ._print("DaiJa_V3, TargetEmulator.targetEmulator() ====================");
		//パラメータを表示する
		DJ._print("・パラメータ");
		DJ.print_(" 重みとバイアスの初期値係数:initialCoef=", initialCoef);
		DJ.print_(", 学習係数:eta=", eta);
		DJ.print(", エポックの回数:epoch=", epoch);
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

		//制御系と制御対象（負荷）を設定する
		DJ._print("・制御系と制御対象（負荷）を設定");
		control = new Control();
		double[] clockData	= new double[dataNum];
		double	inc,						//クロックの増分
		clock	= 0.0;					//クロック値、０≦clock＜１
		// Starting at -inc makes the first sample 0 and the last (dataNum-1)/dataNum, e.g. 0.000
		// to 0.999 for 1000 samples.
		inc= 1.0 / dataNum;
		clock= -inc;
		for(int j=0; j < dataNum ; j++){
			clock += inc;
			clockData[j]= clock;
			patternData0[0][j]= clock;
			patternData1[0][j]= clock;
		}
		//ニューラルネットの各層を初期化する
		DJ._print("・ニューラルネットの各層の初期化");
		//中間層
		middleLayer0= new ControlLayer(inNodeNum, midNodeNum);
		middleLayer0.initialize(eta, initialCoef, "active.Sigmoid", 0);
		mid0X= middleLayer0.getX();
		mid0Y= middleLayer0.getY();
		//出力層
		outputLayer= new ControlLayer(midNodeNum, outNodeNum);
		outputLayer.initialize(eta, initialCoef,  "active.Identity", 0);
		outY= outputLayer.getY();
		//出力層の誤差を中間層の誤差とつなぐ
		double[] outdEdX= outputLayer.getdEdX();
		middleLayer0.setdEdY(outdEdX); 
		//中間層の出力を出力層の入力とつなぐ
		outputLayer.setX(mid0Y);

		//経過表示する
		patternViewer = patternViewerLauncher.getPatternViewer();

		//エポックループ（経過表示と一時停止・中止の処理）
		for (int i=0; i <= epoch; i++) {
			startTime= System.nanoTime();
			//経過表示間隔にエポック値が達していれば経過表示し、一時停止の処理をおこなう
			intervalFlag= i%interval == interval-1 | i == epoch;
			
			// No work lies between the two timestamps; `lapTime` keeps its previous value unless
			// the measured span is positive.
			endTime= System.nanoTime();
			double lapTime_= (endTime - startTime) / 1000000.0;
			if(lapTime_ > 0.0) lapTime = lapTime_;

			totalTime += lapTime;	//総実行時間[msec]を積算する
			// On display epochs the thread waits 100 ms, then blocks in `wait()` while `pauseFlag`
			// is set, until another thread notifies this object.
			if(intervalFlag){
				synchronized(this){
					try{
						//経過表示後に一時待機する
						wait(100);
						if (pauseFlag)	wait();
					}	catch (InterruptedException ie)	{
					DJ.print("***** ERROR ***** "+this.getClass().getName() + "\n Exception occur in wait(sleepTime):" + ie.toString());
					}	//try-catch
				}	//synchronized
			}	//経過表示終り

			//必要があれば作業を中止する
			if( abortFlag ){
				DJ._print("##### Abort action requested");
				// Setting `epoch` to `i` makes `i <= epoch` fail on the next pass and ends the
				// loop; the lowered `epoch` is also the divisor for `aveTime`.
				epoch = i ;
			}
		}	//エポックループの終点

		//制御対象を学習したNNの精度を検討する
		DJ._print("・制御対象を学習したNNの精度を検討する");

		//制御系と制御対象のデータを直接にエミュレータに与え、その応答を制御対象と比べる
		control.setParameter(0, 0, this.inertia, this.friction); 
		control.stopSpeedControl();                            
		control.resetControl();	
		
		DJ._print("１．制御対象に力操作量を与えた場合の応答速度");
		double[][] trialData= new double[4][dataNum];
		force= 0.0;
		for(int j= 0; j < dataNum ; j++){
			clock = clockData[j];
			//力操作量を設定する
			int cycle= dataNum / 5;
			if(j < cycle) force += 2.5;
			else if(j < cycle * 2) force -= 3.0;
			else if(j < cycle * 3) force += 1.5;
			else if(j < cycle * 4) force -= 2.0;
			else force += 0.75;
			
			// Row 0 holds the force; rows 1 to 3 hold the plant's acceleration, speed and
			// position, which serve as reference curves.
			trialData[0][j]= force;
			//操作量を与えて制御対象の応答を測定する
			control.setForce(trialData[0][j]);
			control.execute();
	    //得られたデータを検定用データとして保存する
			trialData[1][j]= control.getAcceleration();
			trialData[2][j]= control.getSpeed();
			trialData[3][j]= control.getPosition();
		}

		//NNの係数をロードする
		DJ._print("ニューラルネットの係数（重みとバイアス）の読み込み");
		//--- ファイル読込み
		String fileName= "DaiJa-V4_Emulator.dat";
		// The list needs at least four blocks in the order middle w, middle b, output w, output b;
		// each b block uses only its row 0.
		ArrayList<double[][]> coeffList = loadCoef(fileName);
		//各層の係数を設定する。係数はwとbの順
		int n;
		n= 0; //中間層のw
		double[][] coef= coeffList.get(n);
		middleLayer0.setW(coef);
		DJ.print("middleLayer0.w", coef);
		n= 1; //中間層のb
		coef= coeffList.get(n);
		middleLayer0.setB(coef[0]);
		DJ.print("middleLayer0.b", coef[0]);
		n= 2; //出力層のw
		coef= coeffList.get(n);
		outputLayer.setW(coef);
		DJ.print("outputLayer.w", coef);
		n= 3; //出力層のb
		coef= coeffList.get(n);
		outputLayer.setB(coef[0]);
		DJ.print("outputLayer.b", coef[0]);

		DJ._print("２．学習されているNNに力操作量を与えた場合の応答速度");
		control.setParameter(0, 0, this.inertia, this.friction); 
		control.stopSpeedControl();                            
		control.resetControl();	
		// Zeroes the emulator so `setForce` starts from speed 0 and position 0.
		initEmulator();
		//各サンプル値でエミュレータのニューラルネット入力、出力を計算する
		for(int j=0; j < dataNum; j++){
			//エミュレータのニューラルネット入出力を更新し、加速度を返す
			acceleration= setForce(trialData[0][j]);
			//速度位置を返す
			speed= getSpeed(); // feedback speedを返す
			position= getPosition(); //feedback positionを返す

			// Scale factors fit all curves into one viewer range; the value -10.0 in rows 2 and 3
			// marks that no teacher data exists.
			patternData0[1][j]= trialData[0][j] * 0.001; //力操作量
			patternData0[2][j]= -10.0;	//教師データ無し
			patternData0[3][j]= -10.0;	//教師データ無し
			
			//大きさの関係でデータを調節する
			patternData0[4][j]= trialData[1][j] * 100.0; 	//加速度
			patternData0[5][j]= trialData[2][j]; //速度
			patternData0[6][j]= trialData[3][j] * 2.0; //位置
			patternData0[7][j]= acceleration * 1.0; 	//ＮＮによる加速度
			// Net speed and position are scaled ×10 and ×20, while the plant's are scaled ×1 and
			// ×2.
			patternData0[8][j]= speed * 10.0; //ＮＮによる速度
			patternData0[9][j]= position * 20.0; //ＮＮによる位置
		}	//条件ループの終点
		
		DJ._print("３．学習されているNNにＳ字状の力操作量を与えた場合の応答");
		control.setParameter(0, 0, this.inertia, this.friction); 
		control.stopSpeedControl();                            
		control.resetControl();	
		// Trial 3 bypasses `setForce`: it clears the layers and zeroes state directly, then feeds
		// the plant's measured speed unscaled as the second input.
		middleLayer0.clear();
		outputLayer.clear();
		//各サンプル値でエミュレータのニューラルネット入力、出力を計算する
		acceleration= 0.0;
		speed= 0.0;
		position= 0.0;
		for(int j=0; j < dataNum; j++){
			clock= clockData[j];
			// force = 500·(3c² − 2c³) rises smoothly from 0 at c=0 toward 500; at c=0.5 it gives
			// 500·(0.75 − 0.25) = 250.
			force= (-2.0 * clock + 3.0) * clock * clock;
			force*= 500.0;
			//力操作量を設定する
			trialData[0][j]= force;
			//操作量を与えて制御対象の応答を測定する
			control.setForce(trialData[0][j]);
			control.execute();
			//得られたデータを検定用データとして保存する
			trialData[1][j]= control.getAcceleration();
			trialData[2][j]= control.getSpeed();
			trialData[3][j]= control.getPosition();
			// The 0.002 scale maps a force of 500 to an input of 1.0.
			mid0X[0]= force*0.002; //中間層入力、力*0.002
			mid0X[1]= trialData[2][j]; 	//中間層入力、制御対象の速度
			//中間層を順伝播する
			middleLayer0.forward();
			//出力層を順伝播する
			outputLayer.forward();
			//得られた加速度で速度と位置を更新する
			acceleration= outY[0];
			// Euler integration with step 1/dataNum; speed is updated first, so position uses the
			// new speed.
			speed += acceleration / dataNum;
			position += speed / dataNum;

			//NNのデータをパターンビューアーに出力する
			patternData1[1][j]= trialData[0][j] * 0.001; //力操作量
			patternData1[2][j]= -10.0;	//教師データ無し
			patternData1[3][j]= -10.0;	//教師データ無し
			//大きさの関係でデータを調節する
			patternData1[4][j]= trialData[1][j] * 100.0; 	//加速度
			patternData1[5][j]= trialData[2][j]; 	//速度
			patternData1[6][j]= trialData[3][j] * 2.0; //位置
			patternData1[7][j]= acceleration * 1.0; 	//ＮＮによる加速度
			patternData1[8][j]= speed * 10.0; //ＮＮによる速度
			patternData1[9][j]= position * 20.0; //ＮＮによる位置
		}	//条件ループの終点
		
		//パターンビューアーの表示を更新する
		updatePattern();

		//エミュレータを初期化する
		initEmulator();
		
		DJ._print_("・総実行時間：" + totalTime/1000.0 + " [sec]");
		// The average divides the summed lap times by `epoch`, which an abort lowers to the index
		// of the aborting pass.
		double aveTime= totalTime/epoch;
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
				
		//計測終了時間を設定する
		finishTime = System.currentTimeMillis();
		DJ.print_("・タスク処理時間：" + (finishTime - beginTime)/1000.0  + " [sec]");
		DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
		DJ._print("##### TargetEmulator 準備完了：待機中 #####");
		}	//targetEmulator

	//エミュレータのニューラルネットと状態量を初期化する	
	public void initEmulator(){
		//エミュレータのニューラルネットを速度０、力０に初期化する
		mid0X= middleLayer0.getX();
		middleLayer0.clear();
		outputLayer.clear();
		force= 0.0;
		acceleration= 0.0;
		speed= 0.0;
		position= 0.0;
	}
	
	/**　操作量を加えたときの応答を得る
	 * 入力操作量と前回の出力から予測した速度でNNエミュレータの加速度を求め、
	 * 速度と位置を得る
	  */
	public double setForce(double inputForce){
		// Predicts this step's speed from the previous output before computing the new one; with
		// speed 0.5, last output 100 and dataNum 1000, nextSpeed is 0.6 and is fed in as 6.0.
		double prediction= 0.0;
		prediction= outY[0];
		//前回の加速度から次の速度を予測する
		double nextSpeed= speed + prediction/dataNum;
		mid0X[0]= inputForce*0.002; //中間層入力、力*0.002
		mid0X[1]= nextSpeed*10.0; //中間層入力、速度*10
		//中間層を順伝播する
		middleLayer0.forward();
		//出力層を順伝播する
		outputLayer.forward();
		acceleration= outY[0];

		speed += acceleration / dataNum;	//加速度を積分して速度を求める
		position += speed / dataNum;	//速度を積分して位置を求める
		return acceleration;
	}

	//速度信号を入力として与える版
	public double setForce(double inputForce, double inputSpeed){
		// The caller supplies the speed input directly and unscaled, as in trial 3; acceleration
		// is still integrated into the stored speed and position.
		mid0X[0]= inputForce*0.002; //中間層入力、力*0.002
		mid0X[1]= inputSpeed; 
		//中間層を順伝播する
		middleLayer0.forward();
		//出力層を順伝播する
		outputLayer.forward();
		acceleration= outY[0];

		speed += acceleration / dataNum;	//加速度を積分して速度を求める
		position += speed / dataNum;	//速度を積分して位置を求める
		return acceleration;
	}

	//加速度を返す
	public double getAcceleration(){
		return acceleration;
	}

	//速度を返す
	public double getSpeed(){
		return speed;
	}

	//位置を返す
	public double getPosition(){
		return position;
	}

	//////////////////////////////////ファイルからデータを読み込む　///////////////////////////////////////////////////
	/**NNの係数を読み込む
	 * 2行目が係数の個数、以降は係数ごとに行数とその行数分のカンマ区切りの数値
	 * 返りは係数ごとの二次元データのリスト
	 */
	public static ArrayList<double[][]> 
													loadCoef(String fileName){
		//*** テキストファイルからデータを読み込む
		ArrayList<String> stringList= LogEditor.getText(fileName);
		//*** ファイルのタイトルを表示する
		DJ.print("File title:", stringList.get(1));
		//*** 係数の個数
		int dataSize= Integer.parseInt(stringList.get(2));
		int lineNum= 2;
		ArrayList<double[][]> coeffList
						= new ArrayList<double[][]>(dataSize);
		for(int k= 0; k < dataSize; k++){
			lineNum++;
			int nodeNum= Integer.parseInt(stringList.get(lineNum));
			//nodeNum行の配列を作る
			double[][] coef= new double[nodeNum][];
			for(int i= 0; i < nodeNum; i++){
				lineNum++;
				String s= stringList.get(lineNum);
				coef[i]= loadLine(s);
			}	//for i
			coeffList.add(coef);
		}	//for k

		return coeffList;
	}	//loadCoef

	/**文字列lineStringを数値の配列にする
	 * lineStringは数字とカンマからなる文字列であることが必要である。
	 */
	private static double[] loadLine(String lineString){
		ArrayList<Double> doubleList= new ArrayList<Double>();
		// Tokens are split on commas and trimmed. A blank token, such as one after a trailing
		// comma, is skipped with a warning, so "1.0,2.0, " gives [1.0, 2.0]. A non-numeric token
		// makes `parseDouble` throw `NumberFormatException`.
		StringTokenizer lineToken= new StringTokenizer(lineString, ",");
		while(lineToken.hasMoreTokens()){
			String nextStr= lineToken.nextToken().trim();
			//&&& 次のトークンが数字である場合のみ、処理する。ファイルで行ごとに最後のカンマ
			//&&& （区切り記号）より後に空白がありトークンが空であることがあるため
			if(nextStr.equals("")){
				DJ._print_("***** WARNING ***** TargetEmulator.loadLine():");
				DJ.print(" Next token in a lineString is void.");
				continue;
			}
			double d = Double.parseDouble(nextStr);
			doubleList.add(d);
		}	//whileの終点
		int listSize= doubleList.size();
		double[] doubleArray= new double[listSize];
		for(int i= 0; i < listSize; i++)
			doubleArray[i]= doubleList.get(i);

		return doubleArray;
	}
	//////////////////////////////////ファイルからデータを読み込む　終点 ////////////////////////////////////////////////
}	//TargetEmulator
