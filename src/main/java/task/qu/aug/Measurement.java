package task.qu.aug;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/**
 * 量子ビットの測定タスク
 */

public class Measurement extends Task {
	/**
	 * The loop below runs i from 0 through epoch inclusive, so 6 gives seven iterations, while the
	 * final average still divides by epoch.
	 */
	int epoch = 6;
	/**
	 * With interval 1, i % 1 is always 0, which equals interval - 1, so every iteration sets
	 * intervalFlag.
	 */
	int interval = 1;
	int dataNum = 200;
	int delta = 30;
	
	@Override
	public void runTask( ) {
		/* [06] タスク開始
		 */
		DJ._print( "・タスク開始日時：", TimeStamp.getTimeFormated( ));
		// Wall-clock start in milliseconds. measurement subtracts it from finishTime at its end,
		// so runTask must set it before that call for the task time to be meaningful.
		beginTime = System.currentTimeMillis( );
		/* [07] グラフィカル処理 アタッチ処理
		 */
		patternViewerFlag = true;
		// Each array has five rows of dataNum columns, 5 by 200 here. Both arrays are handed to
		// the viewer launcher below.
		patternData0 = new double[ 5][ dataNum];
		patternData1 = new double[ 5][ dataNum];
		patternViewerLauncher = DJ.pattern( 6, patternData0, "Measurement", 6, patternData1, "Measurement");
		/* [08] ステップ実行 制御
		 */
		stepMode = true;
		/* [09] データ処理開始
		 */
		measurement( );
	}
	
	public void measurement( ) {
		DJ._print( "Measurement.measurement() ====================================");
		DJ.print( "■量子ビットの測定：Measurement of quantum bits");
		DJ.print( "　量子ビットを標準基底で測定したときの遷移確率を求めます。");
		DJ.print( "（１）量子ビットの測定 Measurement");
		DJ.print( "（２）量子ビットの部分測定");
		DJ._print( "・測定は重要な操作です。本タスクでは、\n　量子ビットを標準基底で測定したときの遷移確率を求めます。" );

		DJ._print( "・タスク実行パラメータ" );
		DJ.print( "　エポックの回数：epoch = ", epoch );
		DJ.print( "　経過表示間隔：interval = ", interval );
		DJ.print( "　学習データ数：dataNum = ", dataNum );
		/* 量子計算のパラメータについて述べます。
		 */
		DJ._print( "・量子計算のパラメータ" );
		DJ.print( "　基底角度の増分（度）：delta = ", delta );
		DJ.printS( 3, "Measurement（１）", this );
		/* ここからは実際の「測定」の処理の説明に入ります。
		 */
		DJ._print( "（１）測定 Measurement（測定）" );
		DJ._print( "・２量子ビットの量子状態の表現\n" +
			"  ┌ ┐    ┌ ┐    ┌ ┐    ┌ ┐\n" +
			"c0│1│+ c1│0│+ c2│0│+ c3│0│\n" +
			"  │0│    │1│    │0│    │0│\n" +
			"  │0│    │0│    │1│    │0│\n" +
			"  │0│    │0│    │0│    │1│\n" +
			"  └ ┘    └ ┘    └ ┘    └ ┘\n" +
			"  ┌ ┐  ┌ ┐    ┌ ┐  ┌ ┐    ┌ ┐  ┌ ┐    ┌ ┐  ┌ ┐\n" +
			"c0│1│ⓧ│1│+ C1│1│ⓧ│0│+ c2│0│ⓧ│1│+ c3│0│ⓧ│0│\n" +
			"  │0│  │0│    │0│  │1│    │1│  │0│    │1│  │1│\n" +
			"  └ ┘  └ ┘    └ ┘  └ ┘    └ ┘  └ ┘    └ ┘  └ ┘" );
		DJ._print( "・第０量子ビットが[1 0]'すなわち0となる確率P0_0は、\n　第０確率振幅と第１確率振幅の各々の自乗の和ですので、\nP0_0 = c0^2 + c1^2  となります。" );
		DJ._print( "　同様に、第０量子ビットが[0 1]'すなわち1となる確率P0_1は、\n　第０確率振幅と第１確率振幅の各々の自乗の和ですので、\nP0_1 = c2^2 + c3^2  となります。" );
		DJ._print( "　ベクトルに対応する数値｛0,1｝を２進数で表すと、\nc0 00 \nc1 01 \nc2 10 \nc3 11 となるので、" );
		// The printed rule maps qubit 0 to the leading binary digit. For N = 2, states 00 and 01
		// (c0, c1) give P0_0, and states 10 and 11 (c2, c3) give P0_1.
		DJ._print( "・量子ビット数をN=2個とすると、\n　第０量子ビットが0, 1となる確率P0_0, P0_1は、　確率P0_0は２進数のN桁目が0の確率振幅の自乗和となり、\n　確率P0_1は２進数のN桁目が1の確率振幅の自乗和となります。\nP0_0 = c0^2 + c1^2, P0_1 = c2^2 + c3^2  となります。                          " );
		DJ._print( "　同様に、第１量子ビットが0, 1となる確率P1_0, P1_1は、　確率P1_0は２進数のN-1桁目が0の確率振幅の自乗の和となり、\n　確率P1_1は２進数のN-1桁目が1の確率振幅の自乗の和となります。\nP1_0 = c0^2 + c2^2, P1_1 = c1^2 + c3^2  となります。" );
		DJ._print( "・従って、N量子ビットの第k量子ビットが0, 1となる確率Pk_0, Pk_1は、　確率Pk_0は２進数のN-k桁目が0の確率振幅の自乗の和となり、\n　確率Pk_1は２進数のN-k桁目が1の確率振幅の自乗の和となります。\nPk_0 = Σ(c|N-k=0)^2, Pk_1 = Σ(c|Dk=1)^2 となります。　ここで、c|N-k=0 は、N-k桁目が0の確率振幅cを意味します。" );
		DJ.printS( 3, "Measurement（１－１）", this );
		/* もつれた２量子ビット（ベル状態）を生成し、測定します。
		 */
		DJ.print( "（１－１）もつれた２量子ビットを生成し、測定します。" );
		DJ.print( "①Hゲート（Hadamardゲート）を生成します。" );
		QuGate hadamardGate = new QuGate( "H_GATE" );
		DJ.printF( "hadamardGate", hadamardGate );
		
		DJ.print( "②Iゲート（恒等ゲート）を生成します。" );
		QuGate iGate = new QuGate( "I_GATE" );
		DJ.printF( "iGate", iGate );
		
		DJ._print( "③HゲートとIゲートを相互作用させ、２量子ゲートを生成します。" );
		QuGate hiGate = hadamardGate.interactQuGate( iGate );
		DJ.printF( "hiGate", hiGate );
		
		DJ._print( "④CXゲート（C-Notゲート）を生成します。" );
		int numOfBits = 2;
		int target = 1;
		// Two-qubit CX with qubit 0 as control and qubit 1 as target. The control is passed as an
		// array, so more controls could be listed.
		int[] controlArray = { 0 };
		DJ.print_( "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray );

	    QuGate cxGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
		DJ.printF( "cxGate", cxGate );
		
		DJ._print( "⑤HIゲートとCXゲートの積を求めます。" );
	    QuGate hicxGate = cxGate.product( hiGate );
		DJ.printF( "hicxGate", hicxGate );
		 
		DJ._print( "⑥２量子標準ビットを生成します。" );
	    int numOfQuBit = 2;
		int quBitIndex = 0;
		// Index 0 selects the first standard basis state of the two-qubit space. This is the input
		// from which the combined gate yields the Bell state.
		QuBit e2_0QB = QuBit.unitQuBit( numOfQuBit, quBitIndex );
		DJ.printF( "e2_0QB", e2_0QB );
		
		int numOfE2_0QB = e2_0QB.getNumOfQuBit( );
		DJ.printF( "numOfE2_0QB", numOfE2_0QB );
		
		DJ._print( "⑦量子ビットe2_0QBを量子ゲートhicxGateに適用します。　得られる量子ビットの状態は「ベル状態の量子ビット」と呼ばれます。");
		QuBit bellsQuBit = hicxGate.apply( e2_0QB );
		DJ.printF( "bellsQuBit", bellsQuBit );
		
		DJ._print( "⑦２量子ビットbellsQuBitを測定します。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　resultの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。" );
		double[][] result = bellsQuBit.extract( );
		DJ.printF( "result", result );
		
		DJ.printS( 3, "Measurement（１－２）", this );
		/* 部分測定
		   　３量子ビットを生成し、測定します。
		 */
		DJ.print( "（１－２）３量子ビットを生成し、測定します。" );
		DJ.print( "①10度回転した量子ビットを生成します。" );
		QuBit r10QB = QuBit.rotateDegreeQuBit( 10.0 );
		DJ.printF( "r10QB", r10QB );

		DJ.print( "　20度回転した量子ビットを生成します。" );
		QuBit r20QB = QuBit.rotateDegreeQuBit( 20.0 );
		DJ.printF( "r20QB", r20QB );

		DJ.print( "　30度回転した量子ビットを生成します。" );
		QuBit r30QB = QuBit.rotateDegreeQuBit( 30.0 );
		DJ.printF( "r30QB", r30QB );
		
		DJ.print( "　３量子ビットを生成します。" );
		// interactQuBit is called twice, joining the 10, 20 and 30 degree qubits into one
		// three-qubit product state.
		QuBit targetQB = r10QB.interactQuBit( r20QB );
		targetQB = targetQB.interactQuBit( r30QB );
		DJ.printF( "targetQB", targetQB );
		
		DJ.print( "　もつれ状態を判定します。（判定中の詳細情報を表示します。" );
		boolean judgment = targetQB.entangleDetails( );
		DJ.print( QuBit.entangleStatus( judgment ));
		
		DJ._print( "②３量子ビットtargetQBを測定します。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　resultの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。" );
		// Per the printed note, row 0 holds the probability of [1 0]' and row 1 of [0 1]'. The
		// sums below read at least three columns from it.
		result = targetQB.getTransProb( );
		DJ.printF( "result", result );
		double[][] resultEx = targetQB.extract( );
		DJ.printF( "resultEx", resultEx );
		
		DJ.print( "　次元配列の書式化をチェックします。" );
		double[] sampleData = new double[ 3 ];
		// Each entry adds both outcome rows for one qubit column, e.g. sampleData[1] =
		// result[0][1] + result[1][1]. Each sum is then printed with both print and printF to
		// compare their formats.
		sampleData[ 0 ] = result[ 0 ][ 0 ] + result[ 1 ][ 0 ];
		sampleData[ 1 ] = result[ 0 ][ 1 ] + result[ 1 ][ 1 ];
		sampleData[ 2 ] = result[ 0 ][ 2 ] + result[ 1 ][ 2 ];
		DJ.print( "第０量子ビット" , sampleData[ 0 ] );
		DJ.printF( "第０量子ビット" , sampleData[ 0 ] );
		DJ.print( "第１量子ビット" , sampleData[ 1 ] );
		DJ.printF( "第１量子ビット" , sampleData[ 1 ] );
		DJ.print( "第２量子ビット" , sampleData[ 2 ] );
		DJ.printF( "第２量子ビット" , sampleData[ 2 ] );
		
		DJ.printS( 3, "Measurement（１－３）", this );
		/* ４量子ビットを生成し、測定します。
			*/
		DJ.print( "（１－３）４量子ビットを生成し、測定します。" );
		DJ.print( "①40度回転した量子ビットを生成します。" );
		QuBit r40QB = QuBit.rotateDegreeQuBit( 40.0 );
		DJ.printF( "r40QB", r40QB );

		DJ.print( "　４量子ビットを生成します。" );
		targetQB = targetQB.interactQuBit( r40QB );
		DJ.printF( "targetQB", targetQB );
		DJ._print( "②４量子ビットtargetQBを測定します。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　resultの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。" );
		result = targetQB.getTransProb( );
		DJ.printF( "result", result );
		DJ._print( "・第２量子ビットまでの遷移確率は３量子ビットの場合と同じです。" );
		resultEx = targetQB.extract( );
		DJ._printF( "resultEx", resultEx );
		
		DJ.printS( 3, "Measurement（１－４）", this );
		/* ５量子ビットを生成し、測定します。
			*/
		DJ.print( "（１－４）５量子ビットを生成し、測定します。" );
		DJ.print( "①45度回転した量子ビットを生成します。" );
		QuBit r45QB = QuBit.rotateDegreeQuBit( 45.0 );
		DJ.printF( "r45QB", r45QB );

		DJ.print( "　５量子ビットを生成します。" );
		// Held in a separate variable so targetQB stays at four qubits. The next stage joins those
		// four with the two-qubit Bell state, giving six.
		QuBit targetQB_ = targetQB.interactQuBit( r45QB );
		DJ.printF( "targetQB_", targetQB_ );

		DJ._print( "②５量子ビットtargetQBを測定します。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　resultの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。" );
		result = targetQB_.getTransProb( );
		DJ.printF( "result", result );
		DJ._print( "・第３量子ビットまでの遷移確率は４量子ビットの場合と同じです。" );

		DJ.printS( 3, "Measurement（１－５）", this );
		/* ４量子ビットとベル状態の２量子ビットから６量子ビットを生成し、測定します。
			*/
		DJ.print( "（１－５）６量子ビットを生成し、測定します。" );
		DJ.print( "①ベル状態の２量子ビットbellsQuBitを用いて、\n　６量子ビットを生成します。" );
		// Reuses bellsQuBit from the first stage, so the combined state contains the entangled
		// pair. entangleDetails is run again on it below.
		targetQB = targetQB.interactQuBit( bellsQuBit );
		DJ.printF( "targetQB", targetQB );

		DJ._print( "②７量子ビットtargetQBを測定します。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　resultの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。" );
		result = targetQB.getTransProb( );
		DJ.printF( "result", result );
		DJ._print( "・第４量子ビットまでの遷移確率は５量子ビットの場合と同じです。" );
		
		DJ._print( "③もつれ状態を判定します。（判定中の詳細情報を表示します。" );
		judgment = targetQB.entangleDetails( );
		DJ.print( QuBit.entangleStatus( judgment ));

		resultEx = targetQB.extract( );
		DJ._printF( "resultEx", resultEx );
		
	    /* [09] データ処理の実行（繰り返し処理を行っています）
		 */
		stepMode = true;
		DJ._print( "##### （Ｘ）測定の処理は　ここまで　#####" );
		
		DJ.printS( 3, "Measurement（Ｘ）", this );
		for( int i = 0; i <= epoch; i ++ ) {
			// startTime and endTime bracket no work, so lapTime_ is usually close to zero.
			startTime = System.nanoTime( );
			intervalFlag = i % interval == interval - 1 | i == epoch;
			
			endTime = System.nanoTime( );
			// Dividing nanoseconds by 1,000,000 gives milliseconds, e.g. a difference of 2,500 ns
			// becomes 0.0025 ms.
			double lapTime_ = ( endTime - startTime ) / 1000000d;
			if ( lapTime_ > 0.0d ) {
				/* 計測値が0のときは前回のラップ時間を使います。
				 */
				lapTime = lapTime_;
			}
			// totalTime accumulates milliseconds and is divided by 1000 below to print seconds.
			totalTime += lapTime;
			// Setting epoch to i makes i <= epoch false after the next increment, so the loop ends
			// after this iteration. The average below then divides by the shortened epoch.
			if ( abortFlag ) { DJ._print( "##### Abort action requested" ); epoch = i; }
		}
		DJ._print_( "・総実行時間：" + ( totalTime / 1000.0 ) + " [sec]");
		
		double aveTime = totalTime / epoch;
		DJ.print( ", 平均実行時間：" + aveTime + " [msec/epoch]");
		
		finishTime = System.currentTimeMillis( );
		// Both finishTime and beginTime come from currentTimeMillis, so their difference over
		// 1000.0 is the whole task in seconds, printing included.
		DJ.print_( "・タスク処理時間："  + ( ( finishTime- beginTime ) / 1000.0 ) + " [sec]" );
		DJ.print( ", タスク終了日時：", TimeStamp.getTimeFormated( ));
	}
}
