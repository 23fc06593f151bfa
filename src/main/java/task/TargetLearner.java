/*
 * Trains a two-layer network to reproduce recorded plant acceleration, then replays the trained
 * network against the same record. It reads five rows (clock, force, acceleration, speed,
 * position) from a sample file, uses scaled force and speed as the two inputs, and takes
 * acceleration times 100 as the target. runTask sets up the pattern and graph viewers and must run
 * before targetLearner, which fills their arrays on each display interval. After training, the
 * weights and biases go to a text file through saveData. The trained network then runs in time
 * order, and its integrated speed and position are drawn next to the recorded ones.
 */
package task;

import data.Control;

import java.util.ArrayList;
import java.util.Collections;

import layer.ControlLayer;

import util.DJ;
import util.LogEditor;
import util.TimeStamp;

public class TargetLearner extends Task {

	int epoch = 1000;		        // データユニットを分割して処理する時の繰り返し回数
	/**
	 * The update step fires when j % batchNum == 0, so with 1 the weights change after every
	 * sample; with 4 they would change at j = 0, 4, 8 and so on.
	 */
	int batchNum = 1;				// 学習データユニットの分割数
	int interval = 10;			    // 学習中の学習経過の表示間隔
	double initialCoef = 0.5;		// 初期値の重みとバイアスの係数
	double eta = 0.2;				// 学習係数

	int dataNum = 1000;			    // 学習データ数
	Control control;			    // 制御系 1軸分

	// 制御系のゲイン設定
	int speedGain = 1280;		    // 比例ゲイン
	int integralGain = 0;		    // 積分ゲイン

	// 制御対象のパラメータを設定
	double inertia = 1.0;			// 慣性質量
	double friction = 2.0;		    // 粘性摩擦

	// 各層のノード数を設定する
	int inNodeNum = 2;		        // 入力層のノード数
	int midNodeNum = 8;	            // 中間層のノード数
	int outNodeNum = 1;		        // 出力層のノード数

	// NN層Objectの宣言
	private ControlLayer middleLayer0;
	private ControlLayer outputLayer;

	/**
	 * Only set on display epochs, and then it holds the half squared error of the last sample of
	 * that epoch, not a sum.
	 */
	double squareError;				// 誤差平方和
	double meanError;				// 1ユニット中の誤差の累計
	double aveError;				// 1ユニットの平均誤差
	
	// タスク実行の外部メソッド
	@Override
	public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();			// タスク開始時刻を取得

		patternViewerFlag = true;
		// Ten rows of dataNum points per screen; row 0 holds the recorded clock, and rows 1 to 9
		// are the curves drawn over it.
		patternData0 = new double[10][dataNum];		// 学習データ用
		patternData1 = new double[10][dataNum];		// 推定動作の反映結果用
		patternViewerLauncher = DJ.pattern(6, patternData0,"TargetLearn:Learning",
											  6, patternData1,"TargetLearn:Trial");
		graphShift = 8;					// 情報画面の線グラフをパターン画面に合わせて数値軸をシフトする
		graphData = new double[2];
		dataName = new String[2];
		dataName[0] = "squareError";
		dataName[1] = "aveError";
		graphViewerLauncher = DJ.graph(epoch,interval,dataName,graphData);
			
		// タスクの主処理メソッド呼び出し
		targetLearner();
	}
	
	// タスクの主処理メソッド

	public void targetLearner() {

		DJ._print("DaiJa_V3, TargetLearn.targetLearner() ========================");
		DJ._print("・パラメータ");
		DJ.print_(" 重みとバイアスの初期値係数:initialCoef=",initialCoef);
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

		DJ._print("・制御系と制御対象（負荷）を設定");
		control = new Control();		// 制御系の設定
		control.setParameter(
				0,	// 比例ゲイン
				0,	// 積分ゲイン
				inertia, 	// 慣性質量
				friction	// 粘性摩擦
		);
		// The gains passed above are 0, not speedGain and integralGain, and speed control is
		// stopped; those two fields are only printed.
		control.stopSpeedControl();
		control.resetControl();


		// 学習データ変数の宣言
		double[] inputData = new double[dataNum];		// 入力データ
		double[] correctData = new double[dataNum];	// 教師データ（正解）

		DJ._print("・収集データををファイルから読込");
		DJ.print(" DaiJa/resorce/V3_SampleData.dat, 5[種類]×1000[点]");
		double[][] sampleData = LogEditor.loadData("DaiJa-V4_SampleData.dat");	// 2次元配列のまま読み込み
		DJ.print_(", 行数："+sampleData.length+"（時点,操作量,応答）");
		DJ.print(", 列数：",sampleData[0].length+"（データ数）");
		DJ.print_(" クロック: "); DJ.print("clock",sampleData[0]);
		DJ.print_(" 力操作量: "); DJ.print("fm",sampleData[1]);
		DJ.print_(" 応答加速度: "); DJ.print("a",sampleData[2]);
		DJ.print_(" 応答速度: "); DJ.print("v",sampleData[3]);
		DJ.print_(" 応答位置: "); DJ.print("p",sampleData[4]);


		DJ._print("・入力データと教師データを作成");

		// 収集データから入力データと教師データ（加速度×100）を作る
		double inc = 1.0 / dataNum;
		double clock = - inc;
		for (int j = 0; j < dataNum; j++) {
			inputData[j] = sampleData[0][j];
			// The target is scaled by 100 so it sits on a scale the identity output layer can fit;
			// replay output is therefore in the same ×100 units.
			correctData[j] = sampleData[2][j] * 100.0;
			patternData0[0][j] = sampleData[0][j];		// パターン画面の位置・行0に上書き
			patternData1[0][j] = sampleData[0][j];
		}
		// 乱数によるデータ参照のランダム順序配列の作成
		ArrayList<Integer> indexList = DJ.permutationRandom(dataNum);


		DJ._print("・ニューラルネットの各層の初期化");
		// 中間層０に入力データを対応。入力部XはsampleData[1:力操作量]*0.002,[3:v]
		// 中間層０から出力層へ対応。入力YはoutputLayer.setX(middleLayer0.getY());を実行
		middleLayer0 = new ControlLayer(inNodeNum,midNodeNum);
		middleLayer0.initialize(eta,initialCoef,"active.Sigmoid",0);	// 活性化関数はsigmoidを使用
		double[] mid0X = middleLayer0.getX();	// 中間層への入力を取得
		double[] mid0Y = middleLayer0.getY();	// 中間層からの出力を取得
		
		// 出力層は中間層０に対応。入力は中間層０の出力YからoutputLayer.setX(middleLayer0.getY());
		// 教師データCはoutputLayer.getC()から取得してcorrectData[i]をセット
		outputLayer = new ControlLayer(midNodeNum,outNodeNum);
		outputLayer.initialize(eta,initialCoef,"active.Identity",0);	// 活性化関数は出力層はそのまま
		double[] outY = outputLayer.getY();
		double[] outC = outputLayer.getC();
		double[] outE = outputLayer.getE();
		double[] outdEdX = outputLayer.getdEdX();
		
		// Wires the layers: the output layer's input is the middle layer's output array, and the
		// middle layer's dEdY is the output layer's dEdX. The loop only writes mid0X and outC and
		// reads outY and outE, so it relies on these arrays being the ones the layers use.
		middleLayer0.setdEdY(outdEdX);
		outputLayer.setX(mid0Y);
		
		// 描画ハンドルを得て、グラフの軸をシフトして重なり回避する
		patternViewer = patternViewerLauncher.getPatternViewer();
		graphViewer = graphViewerLauncher.getGraphViewer();
		if (graphViewer != null) {
			graphViewer.shiftGraphAxis(graphShift);
		}

		DJ._print(" ##### ニューラルネットの学習開始 #####");
		// Runs epoch + 1 passes, from 0 to epoch inclusive.
		for (int i = 0; i <= epoch; i++) {
			startTime = System.nanoTime();
			// With interval 10 and epoch 1000, display epochs are i = 9, 19, …, 999, plus the
			// final pass i = 1000.
			intervalFlag = (i % interval == interval-1) || (i == epoch);

			// 学習データのランダム参照と重み計算でループを構成
			Collections.shuffle(indexList);		// 学習データの参照をランダムにする
			squareError = 0.0;
			meanError = 0.0;
			double[] acceleration = new double[dataNum];
			double[] speed = new double[dataNum];
			double[] position = new double[dataNum];
			// The arrays below are rebuilt every epoch so that stale values from the previous pass
			// are not integrated.
			control.resetControl();
			for (int j = 0; j < dataNum; j++) {
				// ユニットデータの値をニューラルネットに入力して学習させる
				int index = indexList.get(j);		// 乱数配列からデータ参照位置を取得する

				// Force is scaled by 0.002 before it enters the sigmoid layer; the replay loop
				// must use the same factor or the trained weights no longer match.
				mid0X[0] = sampleData[1][index]*0.002;	// 力操作量を入力とする
				mid0X[1] = sampleData[3][index];		// 速度を入力とする
				middleLayer0.forward();
				outputLayer.forward();
			
				// 教師データ（加速度）を出力層にセットして学習する
				outC[0] = correctData[index];
				// 出力層から中間層へ逆伝搬する
				outputLayer.backward(outC);
				middleLayer0.backward();

				// バッチ分割処理であれば、update()をbatchNum毎に処理する
				if ((j % batchNum) == 0) {
					middleLayer0.update();
					outputLayer.update();
				}

				// Stored by the original sample index rather than the shuffled position, so the
				// integration below runs in time order.
				acceleration[index] = outY[0];
				// 学習データの学習結果を動作させた結果をグラフ化して見る
				if (intervalFlag) {
					// 誤差の状態を確認するために表示間隔で、誤差の表示が必要
					squareError = (outE[0] * outE[0]) / 2.0;
					// meanError is only accumulated on display epochs; on other epochs it stays 0,
					// so aveError is 0 there.
					meanError += squareError;
					patternData0[1][index] = sampleData[1][index] * 0.001;	// 覚えさせた操作量
					patternData0[3][index] = sampleData[2][index] * 100.0;		// 覚えさせた加速度
					patternData0[4][index] = sampleData[3][index];		// 覚えさせた速度
					patternData0[5][index] = sampleData[4][index] * 2.0;		// 覚えさせた位置
					// 以下クリアを目的にダミーデータの登録
					patternData0[6][index] = -10.0;
					patternData0[7][index] = -10.0;

				}
			}
			// Divides by dataNum even though samples were visited in random order.
			aveError = meanError / (double)dataNum;		// 誤差の1エポック分の遷移を記録（平均値）

			// 応答の速度と位置の逆算し、加速度・速度・位置をグラフに表示する
			for (int j = 0; j < dataNum; j++) {
				// Euler integration with step 1/dataNum; speed[0] and position[0] stay 0. Example
				// with dataNum 1000: acceleration[1] = 2.0 gives speed[1] = 0.002, then
				// position[1] = 0.000002.
				if (j > 0) speed[j] = speed[j-1] + acceleration[j] / (double)dataNum;
				patternData0[2][j] = acceleration[j];	// 加速度グラフ表示
				patternData0[8][j] = speed[j] * 10.0;	// 速度グラフ表示×10
				if (j > 0) position[j] = position[j-1] + speed[j] / (double)dataNum;
				patternData0[9][j] = position[j] * 20.0;	// 位置グラフ表示 ×20
			}
			
			
			endTime = System.nanoTime();
			double lapTime_ = (endTime - startTime) / 1000000.0;
			// A zero reading keeps the previous lapTime, so totalTime never grows by a zero lap.
			if (lapTime_ > 0.0) lapTime = lapTime_;
			totalTime = totalTime + lapTime;

			// パターン画面に描画する
			if (intervalFlag) {
				DJ.print_(" i="+i);
				DJ.print_(", squareError = ", squareError);
				DJ.print(", aveError = ", aveError);
				
				// 情報画面の線グラフにデータを表示する
				graphData[0] = squareError;
				graphData[1] = aveError;

				updateViewer(i);

				DJ.print_(", lapTime = ", lapTime);
				DJ.print("[msec]");

// 速度を遅くするためのSleep; 一時停止されたらwait()する
				synchronized(this) {
					try {
						this.wait(1);	// 引数は待ち時間
						if (pauseFlag) this.wait();
					} catch (InterruptedException e){
						DJ.print("***** ERROR ***** "+this.getClass().getName()+"\n Exception occur in wait(sleepTime):"+e.toString() );
					}
				}
			}
			if (abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to i makes the loop test i <= epoch fail after the increment, so
				// the loop ends, and the printed last epoch and the average time use i.
				epoch = i;	// 繰返しループから抜け出すので、ログ記録のためにエポック数をiに変更する
			}

		}
		
		DJ._print(" End of all epoch --------------------------------------------");

		DJ._print("・エポック実行回数");
		DJ.print(" Last epoch = ",epoch);
		DJ.print_("・最終誤差: ");
		// graphData still holds the values from the last display epoch, not from the final
		// non-display pass.
		for (int k = 0; k < graphData.length; k++) DJ.print_("  "+dataName[k]+"="+graphData[k]);
		DJ.print("");



		DJ._print("・学習した重みとバイアスをファイルに保存する");
		// セーブするデータ項目を準備する
		String[] element = {"TargetLearner:"+TimeStamp.getTimeFormated()};
		// 各層の重みとバイアスを取得する
		double[][] mid0W = middleLayer0.getW();
		// Each bias vector is wrapped as a one-row matrix so that saveData can write every
		// coefficient set the same way.
		double[][] mid0B ={middleLayer0.getB()};
		double[][] outW = outputLayer.getW();
		double[][] outB ={outputLayer.getB()};

		// 重みとバイアスをセーブする準備
		ArrayList<double[][]> coeffList = new ArrayList<>();
		coeffList.add(mid0W);
		coeffList.add(mid0B);
		coeffList.add(outW);
		coeffList.add(outB);
		// The file holds, in order: middle weights, middle bias, output weights, output bias.
		saveData(element,coeffList,"DaiJa-V4_Emulator.dat");

		DJ._print("・中間０層の重み: ",mid0W);
		DJ.print(  "・中間０層のバイアス: ",mid0B);
		DJ.print(  "・出力層の重み: ",outW);
		DJ.print(  "・出力層のバイアス: ",outB);

		DJ._print("・制御系と制御対象のパラメータ");
		DJ.print_(" 比例ゲイン:speedGain=",speedGain);
		DJ.print_(", 積分ゲイン:integralGain=",integralGain);
		DJ.print_(", 慣性質量:inertia=",inertia);
		DJ.print(", 粘性摩擦:friction=",friction);


		DJ._print("・制御対象を学習したNNを検証する");
		control.setParameter(
				0,	// 比例ゲイン
				0,	// 積分ゲイン
				inertia, 	// 慣性質量
				friction	// 粘性摩擦
		);
		control.stopSpeedControl();
		control.resetControl();
		// Clears per-pass layer state before replay so that values left from training do not carry
		// into the first forward step.
		middleLayer0.clear();
		outputLayer.clear();
		
		// 学習したNNで加速度を推定し、速度と位置を積算する
		double acceleration = 0.0;
		double speed = 0.0;
		double position = 0.0;
		// clock starts one step below zero so the first increment yields 0; with dataNum 1000, j =
		// 0 gives 0.0 and j = 1 gives 0.001.
		clock = - inc;
		// Unlike training, the samples go in time order and there is no backward step, so the
		// weights stay fixed while acceleration is integrated sample by sample.
		for(int j = 0; j < dataNum; j++){
			clock = clock + inc;
			// 既存の行列セットを使う
			mid0X[0] = sampleData[1][j]*0.002;	// 力操作量を入力とする
			mid0X[1] = sampleData[3][j];		// 速度を入力とする

			middleLayer0.forward();
			outputLayer.forward();

			// テストデータの最終計算結果（動作加速度）の取得
			acceleration = outY[0];
			speed = speed + acceleration / (double)dataNum;		// 速度算出
			position = position + speed / (double)dataNum;		// 位置算出

			// 情報画面にプロットするデータグラフ
			patternData1[1][j] = sampleData[1][j]*0.001;	// 覚えさせた操作量
			// Rows 2 and 3 are filled with -10 so that those curves are drawn off the visible
			// range.
			patternData1[2][j] = -10.0;					// ダミーデータ
			patternData1[3][j] = -10.0;					// ダミーデータ
			patternData1[4][j] = sampleData[2][j]*100.0;	// 覚えさせた加速度
			patternData1[5][j] = sampleData[3][j];		// 覚えさせた速度
			patternData1[6][j] = sampleData[4][j]*2.0;		// 覚えさせた位置
			// 学習パターンに対するNeural Netの再現パターン、3つの倍率で調整
			patternData1[7][j] = acceleration * 1.0;				// 動作加速度値をそのままプロット
			patternData1[8][j] = speed * 10.0;			// 速度値を倍率でプロット
			patternData1[9][j] = position * 20.0;			// 位置値を倍率でプロット

		}

		// パターン画面を更新する
		updatePattern();
		
		DJ._print_("・総実行時間："+totalTime/1000.0+" [sec]");
		// Average lap time per epoch in milliseconds, divided by the possibly lowered epoch count.
		double aveTime = totalTime / (double)epoch;
		DJ.print(", 平均実行時間："+aveTime+" [msec/epoch]");
		
		finishTime = System.currentTimeMillis();					// タスク終了時刻を取得
		DJ.print_("・タスク処理時間："+(finishTime-beginTime)/1000.0+" [sec]");
		DJ.print(", タスク終了日時：",TimeStamp.getTimeFormated());
		DJ._print("##### TargetLearner 終了 #####");
	}
	

	/**
	 * Writes a text block: the count of text items, then those items joined by commas if there are
	 * any, then the number of matrices. Each matrix follows as its row count and then one
	 * comma-joined line per row. The row width comes from data[0], so each row needs at least that
	 * many values and at least one element.
	 */
	public static void saveData(String[] text, ArrayList<double[][]> dataList, String fileName) {
		ArrayList<String> buf = new ArrayList<>();

		final int textLength = text.length;
		buf.add(textLength + "\r\n");
		if (textLength > 0) {
			buf.add(text[0]);
			for (int i = 1; i < text.length; i++) {
				buf.add("," + text[i]);
			}
			buf.add("\r\n");
		}

		final int dataSize = dataList.size();
		buf.add(dataSize + "\r\n");
		if (dataSize > 0) {
			for (int k = 0; k < dataSize; k++) {
				double[][] data = dataList.get(k);
				buf.add(data.length + "\r\n");
				for (int i = 0; i < data.length; i++) {
					StringBuilder str = new StringBuilder();
					str.append(data[i][0]);
					// With a 2 × 8 weight matrix this adds seven ", value" parts after the first
					// value of each row.
					for (int j = 1; j < data[0].length; j++) {
						str.append(",").append(data[i][j]);
					}
					buf.add(str.toString() + "\r\n");
				}
			}
		}
		LogEditor.saveText(buf, fileName);
	}
		
}
