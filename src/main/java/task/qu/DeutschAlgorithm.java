/*
 * Runs a printed, step-by-step walkthrough of Deutsch's algorithm on two-qubit states. runTask
 * records the start time, sets up two pattern-data arrays and a pattern viewer, then calls
 * deutschAlgorithm. That method lists the four one-bit functions f0 to f3 and runs the oracle
 * QuGate.deutschGate on basis inputs, reading each output back as classical bits. It then passes
 * the superposed circuit input through each oracle and then H⊗I, and finally builds each oracle
 * from I, X and CX gates and checks it the same way. Later sections reuse the qubits, bit patterns
 * and gates built by earlier ones, so the sections must keep their order.
 */
package task.qu;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/**
 * Task supplies the fields this class sets without declaring them (beginTime, stepMode, the
 * pattern arrays and the viewer launcher), and runTask is the entry point it overrides.
 */
public class DeutschAlgorithm extends Task{
	/**
	 * Column count of both pattern-data arrays; with 5 rows each, every array holds 5 × 1000 =
	 * 5000 doubles.
	 */
	int dataNum = 1000;  
	@Override
	public void runTask( ){ 
		DJ._print( "・タスク開始日時：" , TimeStamp.getTimeFormated( ) ); 
		// beginTime is taken after the start-date line is printed, so that print is not counted in
		// the timed span.
		beginTime = System.currentTimeMillis( );
		patternViewerFlag = true; 
		// Both arrays are created before DJ.pattern is called because they are passed to it, and
		// the returned launcher is kept in the inherited field.
		patternData0 = new double[5][ dataNum ];
		patternData1 = new double[5][ dataNum ];		
		patternViewerLauncher = DJ.pattern( 6, patternData0, "DeutschAlgorithm", 6, patternData1, "DeutschAlgorithm" );

		stepMode = true;
		// All of the demonstration's output comes from this one call; runTask only does the setup
		// before it.
		deutschAlgorithm( ); 
	}//////////////////////////////////////////////////////////////////////////////////////////////////

	public void deutschAlgorithm( ) { 
		// The method sets stepMode itself rather than relying on runTask, so it behaves the same
		// when called directly, and it sets it again before sections 3 and 4.
		stepMode = true;
		DJ._print( "DeutschAlgorithm.deutschAlgorithm() ========================" );
		DJ.print( "■量子計算の開始" );
		DJ._print( "(1)ドイチュのアルゴリズムの概要");
		DJ.print( "(2)オラクル");
		DJ.print( "(3)ドイチュのアルゴリズム");
		DJ.print( "(4)関数別オラクル");

		//----------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(1)", this );
		DJ.print( "// ---------------------------------------------------" );
		DJ.print( "Code(1)ドイチュのアルゴリズムの概要" );
		DJ._print( "・ドイチュのアルゴリズムは関数ｆのタイプが、\n　定数型か均衡型かを判定するアルゴリズムです。\n　定数型は、入力が変化しても出力は定まった一方のみで\n　均衡型は、入力が変化すると、出力も変化します。）"  );
		DJ._print( "・関数ｆの入力は０か１の２通り、出力も０か１の２通りで\n" + 
				  "  その組み合わせは４通りになります。\n" + 
				  "  関数f0：入力が０でも１でも出力は０、f1(0)=f1(1)=0\n" +
				  "  関数f1：入力が０でも１でも出力は１、f2(0)=f2(1)=1\n" +
				  "  関数f2：入力が０なら出力は０、f3(0)=0\n" +
				  "          入力が１なら出力は１、f3(1)=1\n" + 
				  "  関数f3：入力が０なら出力は１、f4(0)=1\n" +
				  "          入力が１なら出力は０、f4(1)=0");
		DJ._print( "・関数f0と関数f1は入力が変化しても出力は変わらないので\n" + 
				  "  関数の型は定数型Constantです。\n" + 
				  "　関数f2と関数f3は入力が変化すると出力も変わるので\n" + 
				  "  関数の型は均衡型Balancedです。"  );

		//----------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(2)", this );
		DJ.print( "Code(2)オラクル" );
		DJ._print( "・一般に関数ｆはブラック・ボックスとして扱われ、\n" + 
				  "  その実装については問いません。つまり入力を与えると\n" + 
			      "  出力を返す便利な関数ｆとして導入されるため、\n" +
			      "  オラクルoracle（神託、神託機械）と呼ばれます。"  );
		DJ._print( "※ここでは量子ゲートクラスQuGateのメソッドとして\n" + 
				  "  実装しますが、本来の量子ゲートではありません。"  );

		// 関数fiの入力出力関係の確認 -----------------------
		DJ._print( "Code(2-1)関数fiの検証" );
		// One index per function f0..f3. The same index is passed as the function type to
		// deutschFunction and deutschGate, and the variable is reset to 4 before section 3.
		int numOfFuncType = 4;
		int out; 
		for( int funcType = 0; funcType < numOfFuncType; funcType++ ) {
			DJ._print( "・関数タイプ：f", funcType  );
			for( int i = 0; i < 2; i++ ) {
				DJ.print_( "  in = ", i );
				// The nested loops make 4 × 2 = 8 calls, one for each function type and each input
				// bit 0 or 1.
				out = QuGate.deutschFunction( funcType, i ); //fi( in )
				DJ.print( " → out = ", out );
			}//for  
		}//for 
		// オラクルの入力関数 -----------------------------------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(2-2)", this );
		DJ.print( "Code(2-2)オラクル（疑似的な量子ゲートUf）の検証" );
		DJ._print( "・ドイチュのアルゴリズムに対応する疑似的な量子ゲートUf\n" + 
				  "  public QuBit deutschGate(int functionType, QuBit inputQuBit)\n" + 
				  "  @param functionType int // 関数タイプ \n" + 
				  "  @param inputQuBit QuBit // 入力量子ビット（２量子ビット） \n" +
				  "  @return outputQuBit QuBit // 出力量子ビット（２量子ビット）" );
		DJ._print( "・オラクル（疑似的な量子ゲートUf）の               \n" + 
				   "  入力量子ビットinQuBitと出力量子ビットoutQuBitに対応する\n" + 
				   "  古典ビットをそれぞれ入力inputCBと出力outputCBとします。\n" +
				   "                                                         \n" +
                   "  inQuBit[i]           ┌───┐   outQuBit             \n" +
                   "  第０入力量子ビット ─┤Oracle├─ 第０出力量子ビット   \n" +
                   "    inputCB[i][0]      │      │     outputCB[i][0]     \n" +
                   "  第１入力量子ビット ─┤  Uf  ├─ 第１出力量子ビット   \n" +
                   "    inputCB[i][1]      └───┘     outputCB[i][1]     \n" +
                   "  インデックスi = 0,1は入力の２パターンを表わします。    ");

		DJ._print( "・オラクル（疑似的な量子ゲートUf）の               \n" + 
				   "  入力古典ビットinputCBと出力古典ビットoutputCBの関係    \n" + 
                   "    outputCB[i][0] = inputCB[i][0]                       \n" +
                   "    outputCB[i][1] = inputCB[i][1] ⊕ fi(inputCB[i][0])   \n" +
				   "  演算子⊕：排他的論理和EX-OR                             \n" +
                   "  入力inputCBは 00 と 10 の２パターン（input0のみ変化）  \n" +
                   "  ゲートUfの入出力特性                                   \n" +
                   "  関数    :f0        :f1         :f2         :f3         \n" +
                   "  inputCB :  00  10  :  00   10  :  00   10  :  00   10  \n" +
                   "  outputCB:  00  10  :  01   11  :  00   11  :  01   10  "  );

		//テスト入力量子ビット生成（２つの量子ビットの並びで、１つの量子ビットを生成）----------------
		DJ.printS( 2, "DeutschAlgorithm(2-3)", this );
		DJ.print( "Code(2-3)オラクルへの入力を生成" );
		// Only two input patterns are built, because only the oracle's first input bit is varied;
		// the second stays 0.
		int numOfInputType = 2; 
		// Row i holds the two classical bits of input pattern i and is kept for printing beside
		// the oracle outputs in sections 2-4 and 4.
		int[][] inputCB = new int[2][2]; 

		QuBit e0 = new QuBit( "std0QuBit" );//基底ｅ０
		QuBit e1 = new QuBit( "std1QuBit" );//基底ｅ１
		// Each entry points to e0 or e1 itself, chosen by the matching classical bit, so the basis
		// qubit always agrees with inputCB.
		QuBit[][] inputQB = new QuBit[2][2];//入力古典ビットと同じ値のテスト入力量子ビットを用意
		// inQuBit[i] is the two-qubit basis input for pattern i, reused by every verification loop
		// in sections 2-4 and 4.
		QuBit[] inQuBit = new QuBit[2];//入力量子ビット（入力量子ビットinQB0と入力量子ビットinQB1の相互作用）
		QuBit[] e = { e0, e1 }; //e0,e1を簡単に参照できる配列

		//----- 入力する古典ビットとテスト２量子ビットを生成-----------------------------------------------
		for( int i = 0; i < numOfInputType; i++ ) {
			// With i limited to 0 and 1, i % 2 gives 0 then 1 and i / 2 gives 0 both times, so the
			// patterns are 00 and 10.
			inputCB[i][0] = i % 2;   //0,1,0,1の繰り返し
			inputCB[i][1] = i / 2;   //0,0,1,1の繰り返し		
			DJ._print( "入力パターン:" , i + ", 古典ビット（２進数）" + inputCB[i][0] + inputCB[i][1] + ""   );
			// ２量子ビット、１量子ビットでの入力 --------------------------------------------------
			DJ.print( "　１量子ビット２個での入力" );
			// The bit value serves as an index into e; for pattern 1 this gives inputQB[1][0] = e1
			// and inputQB[1][1] = e0.
			inputQB[i][0] = e[ inputCB[i][0] ]; 
			inputQB[i][1] = e[ inputCB[i][1] ];  
			DJ.print_( "  inputQB0 ", inputQB[i][0], false );
			DJ.print( ",  inputQB1 ", inputQB[i][1], false );

			DJ.print( "　２量子ビット１個での入力" );
			// Qubit 0 is the receiver and qubit 1 the argument, so the order of the pair follows
			// the bit order of inputCB.
			inQuBit[i] = inputQB[i][0].interactQuBit( inputQB[i][1] );
			DJ.print( "  inQuBit ", inQuBit[i], false );

		}//for i

		//----- オラクルに質問する。４タイプ×２パターン ------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(2-4)", this );
		DJ.print( "Code(2-4)オラクルに質問：４タイプ × ２パターン" );
		// A two-element buffer that every verification loop overwrites for each pattern, so it
		// only ever holds the latest decoded output.
		int[] outputCB = new int[2]; 
		for( int funcType = 0; funcType < numOfFuncType; funcType++ ) {
			DJ._print( "・関数タイプ：f" + funcType );
			for( int i = 0; i < numOfInputType; i++ ) {
				DJ._print( "　入力パターン：inputType = ", i );
				DJ.print( "・オラクルへの入力量子ビット（２量子ビット）：" );
				DJ.print( "  inQuBit ", inQuBit[i], false );

				// Called 8 times, once per function type and input pattern, each time on the same
				// basis inputs from inQuBit.
				QuBit outQuBit = QuGate.deutschGate( funcType, inQuBit[i] );
				DJ.print( "・オラクルの出力量子ビット（２量子ビット１個）" );
				DJ.print( "  outQuBit", outQuBit, false );
				DJ.print( "・オラクルの入力と出力を古典ビットで表示します。" );
				DJ.print( "　出力量子ビットを古典ビットに変換します。" ); 
				// Row 0 is read as the probabilities for qubits 0 and 1. A value of exactly 1 is
				// decoded as bit 0, and anything else is decoded as 1.
				double[][] outTransProb = outQuBit.getTransProb( );
				DJ.printF( "outTransProb", outTransProb );
				// Example: if row 0 is [1, 0], the output bits are 0 and 1, printed as "01".
				if( outTransProb[0][0] == 1 ) { 
					outputCB[0] = 0;
				} else { 
					outputCB[0] = 1;
				}
				if( outTransProb[0][1] == 1 ) { 
					outputCB[1] = 0;
				} else { 
					outputCB[1] = 1;
				}			

				DJ._print( "・オラクルの入力古典ビット（２進数）" + inputCB[i][0] + inputCB[i][1]  + ""  );
				DJ.print( "・オラクルの出力古典ビット（２進数）" + outputCB[0] + outputCB[1] + ""  );

			}//for i

			// The section marker is skipped after the last function type, so four types give three
			// markers between them.
			if( funcType < numOfFuncType - 1 ) {
				DJ.printS( 1, "DeutschAlgorithm(2-4)", this );
			}//if

		}//for funcType

		//----------------------------------------------------------------------------------------------------------------------------------------------------------
		stepMode = true;
		DJ.printS( 3, "DeutschAlgorithm(3)", this );
		DJ.print( "Code(3)ドイチュのアルゴリズムの量子回路" );
		DJ._print( "・量子回路は量子ゲートとオラクルOracleで構成される\n" + 
                "                  ┌-┐┌───┐┌-┐┌-┐  \n" + 
                "QB0 = [1 0]'-─-─┤H├┤Oracle├┤H├┤M├  \n" + 
                "             ┌-┐│ ││      ││ │└-┘  \n" + 
                "QB1 = [1 0]'-┤X├┤H├┤  Uf  ├┤I├──-  \n" + 
                "             └-┘└-┘└───┘└-┘       " );

		DJ.print( "  関数ｆによる疑似的な量子ゲートUfはオラクルと呼ばれます。" );

		DJ._print( "・この量子回路の出力の２量子ビットの第０量子ビットが、\n" + 
				"　[1 0]'（古典ビット０）ならば関数は定数型Constantで、\n" + 
				"　[0 1]'（古典ビット１）ならば関数は均衡型Balancedです。" );

		DJ._print( "・量子回路への入力" );
		DJ.print( "  ２個の量子ビットQB0とQB1の初期値はどちらも[1 0]'ですが、\n" + 
				"  QB1はXゲートで反転され、[0 1]'になります。"   );
		// テスト入力量子ビットの生成 --------------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(3-1)", this );
		DJ.print( "Code(3-1)入力量子ビットの生成とXゲートで反転" );
		DJ._print( "・２個の標準量子ビットQB0とQB1を生成します。" );
		// Both qubits use the default QuBit constructor, so any difference between them comes only
		// from the X gate applied to qb1.
		QuBit qb0 = new QuBit( );
		QuBit qb1 = new QuBit( );
		DJ.printF( "qb0", qb0 );

		DJ.print( "・Xゲートを生成します。" );
		QuGate xGate = new QuGate( "X_GATE" );
		DJ.printF( "xGate", xGate );

		DJ.print( "・量子ビットQB1をXゲートで反転します。" );
		// The return value, if there is one, is not kept; qb1 is used afterwards as the flipped
		// qubit, so this call is relied on to change qb1 itself.
		qb1.apply( xGate );  
		DJ.printF( "qb1", qb1 ); //例qb1に[0 1]'

		DJ.print( "　量子ビットQB0とQB1相互作用させます。QB0 ⊗ QB1" );
		// qb0 is the receiver, so it becomes qubit 0 of the pair. That is the qubit later acted on
		// by H in h_iGate and read as the answer.
		QuBit qb0_1 = qb0.interactQuBit( qb1 ); //例qb0_1に[0 1 0 0]'　　
		DJ.printF( "qb0_1", qb0_1 );
        //-----------------------------------------------------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(3-2)", this );
		DJ._print( "Code(3-2)Hゲート（Hadamardゲート）を生成" );
		QuGate hGate = new QuGate( "H_GATE" );
		DJ.printF( "hGate", hGate );

		DJ.print( "　Hゲート同士を相互作用させます。H ⊗ H" );
		// Combining H with itself gives the four-by-four gate that applies H to both qubits at
		// once, as in the circuit's first column.
		QuGate h_hGate =  hGate.interactQuGate( hGate );
		DJ.printF( "h_hGate", h_hGate );

		DJ._print( " 量子ビットQB0_1を量子ゲートH_Hに適用します。" );
		// inputQuBit is never reassigned. Every later oracle call in sections 3-4 and 4 therefore
		// takes this same superposed state, which holds only if applying a gate leaves its
		// argument unchanged.
		QuBit inputQuBit = h_hGate.apply( qb0_1 );
		DJ.printF( "inputQuBit", inputQuBit );
        //-----------------------------------------------------------------------------------------------------------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(3-3)", this );
		DJ._print( "Code(3-3)H_Iゲートを準備" );
		DJ._print( "・Iゲートを生成します。" );
		QuGate iGate = new QuGate( "I_GATE" );
		DJ.printF( "iGate", iGate );

		DJ.print( "・HゲートとIゲートを相互作用させ、H_Iゲートを生成します。" );
		// hGate is the receiver and iGate the argument, matching the circuit's last column: H on
		// qubit 0 and nothing on qubit 1. This gate is reused after every oracle.
		QuGate h_iGate = hGate.interactQuGate( iGate );
		DJ.printF( "h_iGate", h_iGate );

		// テスト関数タイプ、テスト入力パターン ------------------------------------------------------------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(3-4)", this );
		DJ._print( "Code(3-4)仮想ゲートを呼び出し\n" + 
				"  public QuBit deutschGate(int functionType, QuBit inputQuBit)\n" + 
				"  @param functionType int // 関数タイプ \n" + 
				"  @param inputQuBit QuBit // 入力量子ビット（２量子ビット） \n" +
				"  @return outputQuBit QuBit // 出力量子ビット（２量子ビット）" );
		DJ._print( "　測定後の第０量子ビットの遷移確率は１か０になります。\n" + 
                  "  遷移確率が[1 0]'ならば第０基底軸に遷移し、\n" + 
                  "  古典ビットは０になり、関数は定数型Constantです。\n" + 
                  "  遷移確率が[0 1]'ならば第１基底軸に遷移し、\n" + 
                  "  古典ビットは１になり、関数は均衡型Balancedです。" );			

		// Reset because the same variable bounds this loop. It was not changed after section 2, so
		// the value is still 4.
		numOfFuncType = 4; 
		for( int funcType = 0; funcType < numOfFuncType; funcType++ ) {
			DJ._print( "funcType", funcType );
			// Unlike section 2-4, the input here is the superposed state, so one call per function
			// type covers both input values at once.
			QuBit outQuBit = QuGate.deutschGate( funcType, inputQuBit );
			DJ._printF( "outQuBit", outQuBit );

			DJ.print( "・オラクルを通過した２量子ビットoutQuBitを　H_Iゲートに適用します。");
			QuBit resultQB = h_iGate.apply( outQuBit );
			DJ.printF( "resultQB", resultQB );

			DJ.print( "・２量子ビットresultQBはもつれておらず、\n" + 
					"　第０量子ビットを分離できます。" );
			// ２量子ビットresultQBの遷移確率を求める -----------------------------------------------------------------------------------
			DJ._print( "・２量子ビットresultQBの遷移確率を求めます。" );
			// The probabilities are only printed here, with no decoding into bits; row 0, element
			// 0 is the entry that tells the function types apart.
			double[][] resultTransProb = resultQB.getTransProb( );
			DJ.printF( "resultTransProb", resultTransProb );

			DJ.print( "　測定後の第０量子ビットの遷移確率は１か０になります。" );
			// As in section 2-4, the last function type gets no trailing section marker.
			if( funcType < numOfFuncType - 1 ) {
				DJ.printS( 1, "DeutschAlgorithm(3-4)", this );
			}// if
		}//for funcType

		//----------------------------------------------------------------------------------------------------------------------------------------------------------
		stepMode = true;
		DJ.printS( 3, "DeutschAlgorithm(4)", this );
		DJ.print( "Code(4)関数別オラクル" );

		//----------------------------------------------------------------------------------------------------------------------------------------------------------
		DJ._print( "Code(4-0)①関数f0のオラクル" );
		DJ.print( "  f0(0) = f0(1) = 0：入力が０でも１でも出力は０" );
		DJ._print( "・関数f0はIゲートとIゲートにより構成されます。" );
		DJ.print( "  関数f0のオラクル \n" + 
                "  ┌-┐ \n" + 
                "  ┤I├ \n" + 
                "  ├-┤ \n" + 
                "  ┤I├ \n" + 
                "  └-┘ " );
		DJ._print( "  I ⊗ I = \n" +
                " ┌   ┐ ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │1 0│⊗│1 0│=│1 0 0 0│= │I O│  \n" +
                " │0 1│ │0 1│ │0 1 0 0│  │O I│  \n" +
                " └   ┘ └   ┘ │0 0 1 0│  └   ┘  \n" +
                "                 │0 0 0 1│           \n" +
                "                 └       ┘           " );

		QuGate oracleF0Gate = iGate.interactQuGate( iGate );
		DJ.printF( "oracleF0Gate", oracleF0Gate );

		//------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-0)②", this );
		DJ.print( "Code(4-0)②関数f0のオラクルを検証" );
		// 関数f0 の入出力特性を確認 ----------------------------------------------------------------------
		DJ._print( "・関数タイプ：f0" );
		DJ.print( "  オラクルの入力と出力を古典ビットで表示します。" );
		// Declared once outside the loops so that the four function sections in part 4 share one
		// counter, each resetting it to 0.
		int i; //インデックスi = 0,1は入力の２パターンを表わします。  
		for( i = 0; i < numOfInputType; i++ ) {
			DJ._print( "　入力パターン：inputType = ", i ); //0: 00　 1: 10
			QuBit outQuBit = oracleF0Gate.apply( inQuBit[i] );//オラクルoracleF0Gateに２量子ビットinQuBitを適用
			double[][] outTransProb = outQuBit.getTransProb( ); 
			if( outTransProb[0][0] == 1.0 ) {
				outputCB[0] = 0; // [1 0]'なら０
			} else {
				outputCB[0] = 1; // [0 1]'なら１
			}
			if( outTransProb[0][1] == 1.0 ) {
				outputCB[1] = 0; // [1 0]'なら０
			} else {
				outputCB[1] = 1; // [0 1]'なら１
			}
			DJ.print( "  オラクルの入力古典ビット（２進数）" + inputCB[i][0] + inputCB[i][1] + ""   );
			DJ.print( "  オラクルの出力古典ビット（２進数）" + outputCB[0] + outputCB[1] + ""   ); 
		}

		//----------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-0)③", this );
		DJ.print( "Code(4-0)③　関数f0のオラクルに入力量子ビットを適用" );
		DJ.print( "QuBit outF0QuBit = oracleF0Gate.apply(inQuBit);" );
		QuBit outF0QuBit = oracleF0Gate.apply( inputQuBit );
		DJ.printF( "outF0QuBit", outF0QuBit );

		DJ.print( "・オラクルを通過した量子ビットをH_Iゲートに適用します。" );
		// resultQB is declared here and reassigned in the f1, f2 and f3 sections, so only the most
		// recent function's result is held.
		QuBit resultQB = h_iGate.apply( outF0QuBit );
		DJ.printF( "resultQB", resultQB );

		//----------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-0)④", this );
		DJ.print( "Code(4-0)④２量子ビットresultQBの遷移確率" );
		DJ.print( "       ┌ ┐ ┌ ┐   ┌ ┐   ┌ ┐    \n" +  
				" 1/√2(│1│-│0│+ 0│0│+ 0│0│) = \n" +  
				"       │0│ │1│   │0│   │0│    \n" +  
				"       │0│ │0│   │1│   │0│    \n" +  
				"       │0│ │0│   │0│   │1│    \n" +  
				"       └ ┘ └ ┘   └ ┘   └ ┘    \n" +
				"                                     \n" +
				"       ┌ ┐ ┌ ┐          ┌ ┐ ┌ ┐   \n" + 
				" 1/√2(│1│⊗│1│) - 1/√2(│1│⊗│0│)  \n" +
				"       │0│ │0│          │0│ │1│   \n" +
				"       └ ┘ └ ┘          └ ┘ └ ┘   \n" + 
				"         ↑    ↑            ↑    ↑     \n" + 
				"         │    第１量子ビット│    第１量子ビット \n" + 
				"         第０量子ビット      第０量子ビット       \n" );

		// ２量子ビットresultQBの遷移確率を求める -----------------------------------------------------------------------------------
		double[][] resultTransProb = resultQB.getTransProb( );
		DJ.printF( "resultTransProb", resultTransProb );

		DJ.print( "　第０量子ビットの遷移確率は[1 0]'になり,\n" + 
				"  測定により得られる古典ビットは０なので、\n" + 
				"  関数f0は定数型Constantであると判定されます。" );

		//----------------------------------------------------------------------------------------------------------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(4-1)①", this );
		DJ._print( "Code(4-1)①関数f1のオラクル" );
		DJ.print( "　f1(0) = f1(1) = 1入力が０でも１でも出力は１" );
		DJ._print( "・関数f1はIゲートとXゲートにより構成されます。" );
		DJ._print( "  関数f1のオラクル \n" + 
                "  ┌-┐ \n" + 
                "  ┤I├ \n" + 
                "  ├-┤ \n" + 
                "  ┤X├ \n" + 
                "  └-┘ " );
		DJ._print( "  I ⊗ X = \n" +
                " ┌   ┐ ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │1 0│⊗│0 1│=│0 1 0 0│= │X O│  \n" +
                " │0 1│ │1 0│ │1 0 0 0│  │O X│  \n" +
                " └   ┘ └   ┘ │0 0 0 1│  └   ┘  \n" +
                "                 │0 0 1 0│           \n" +
                "                 └       ┘           " );

		DJ.print( "I ⊗ X" );
		// With iGate first and xGate second, X acts on qubit 1 only. Inputs 00 and 10 become 01
		// and 11, the f1 row of the table.
		QuGate oracleF1Gate = iGate.interactQuGate( xGate );
		DJ.printF( "oracleF1Gate", oracleF1Gate );

		//----------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-1)②", this );
		DJ.print( "Code(4-1)②　関数f1のオラクルを検証" );
		DJ._print( "・関数タイプ：f1" );
		DJ.print( "  オラクルの入力と出力を古典ビットで表示します。" );
		// オラクルの入出力特性を確認 ------------------------------------------------------------------------------------------------------------------------
		for( i = 0; i < numOfInputType; i++ ) {
			DJ._print( "　入力パターン：inputType = ", i ); //0: 00　 1: 10
			QuBit outQuBit = oracleF1Gate.apply( inQuBit[i] );//オラクルoracleF1Gateに２量子ビットinQuBitを適用
			double[][] outTransProb = outQuBit.getTransProb( ); 
			if( outTransProb[0][0] == 1 ) {
				outputCB[0] = 0; // [1 0]'なら０
			} else {
				outputCB[0] = 1; // [0 1]'なら１
			}
			if( outTransProb[0][1] == 1 ) {
				outputCB[1] = 0; // [1 0]'なら０
			} else {
				outputCB[1] = 1; // [0 1]'なら１
			}

			DJ.print( "・オラクルの入力古典ビット（２進数）" + inputCB[i][0] + inputCB[i][1] + ""   );
			DJ.print( "・オラクルの出力古典ビット（２進数）" + outputCB[0] + outputCB[1] + ""   ); 
		}

		//------------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-1)③", this );
		DJ.print( "Code(4-1)③　関数f1のオラクルに入力量子ビットを適用" );
		DJ.print( "QuBit outF1QuBit = oracleF1Gate.apply(inQuBit);" ); 
		// X on qubit 1 turns 1/√2([1 0]' - [0 1]') into its negative, which only flips the overall
		// sign. H on qubit 0 still yields state 0, so f1 reads as constant.
		QuBit outF1QuBit = oracleF1Gate.apply( inputQuBit );
		DJ.printF( "outF1QuBit", outF1QuBit );

		DJ.print( "・オラクルを通過した量子ビットをH_Iゲートに適用する。" );
		resultQB = h_iGate.apply( outF1QuBit );
		DJ.printF( "resultQB", resultQB );

		DJ._print( "・２量子ビットresultQBの遷移確率を求めます。" );
		resultTransProb = resultQB.getTransProb( );
		DJ.printF( "resultTransProb", resultTransProb );

		DJ.print( "　第０量子ビットの遷移確率は[1 0]'になり,\n" + 
				"  測定により得られる古典ビットは０なので、\n" + 
				"  関数f1は定数型Constantであると判定されます。" );

		//----------------------------------------------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(4-2)①", this );
		DJ._print( "Code(4-2)①関数f2のオラクル" );
		DJ.print( "  f2(0) = 0, f2(1) = 1\n" +
                "  入力が０なら出力は０、入力が１なら出力は１" );
		DJ._print( "・関数f2はCXゲート(control-notゲート)により構成されます。" );
		DJ._print( "  関数f2のオラクル \n" + 
                "  ┌-┐ \n" + 
                "  ┤C├ \n" + 
                "  │|│ \n" + 
                "  ┤X├ \n" + 
                "  └-┘ " );
		DJ._print( " ＣＸゲート = \n" +
                " ┌       ┐  ┌   ┐  \n" +
                " │1 0 0 0│= │I O│  \n" +
                " │0 1 0 0│  │O X│  \n" +
                " │0 0 0 1│  └   ┘  \n" +
                " │0 0 1 0│           \n" +
                " └       ┘           " );

		int _numOfBits = 2; 
		int _target = 1;
		int[] _controlArray = { 0 };
		// Two bits, with bit 1 as the target and bit 0 as the only control. On the basis inputs,
		// 00 stays 00 and 10 becomes 11, the f2 row of the table.
		QuGate cxGate = new QuGate( "CX_GATE", _numOfBits, _target, _controlArray );
		// oracleF2Gate is a separate gate given cxGate's matrix; cxGate itself is still used at
		// 541 and 552 to build the f3 oracle.
		QuGate oracleF2Gate =  new QuGate( _numOfBits );
		oracleF2Gate.setGateMat( cxGate.copyGateMat( ) );
		DJ.printF( "oracleF2Gate", oracleF2Gate );

		//----------------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-2)②", this );
		DJ.print( "Code(4-2)②関数f2のオラクルを検証" ); 
		// 関数f2 の入出力特性を確認 ----------------------------------------------------------------------
		DJ._print( "・関数タイプ：f2" );
		DJ.print( "・オラクルの入力と出力を古典ビットで表示します。" );
		for( i = 0; i < numOfInputType; i++ ) {
			DJ._print( "　入力パターン：inputType = ", i ); //0: 00　 1: 10
			QuBit outQuBit = oracleF2Gate.apply( inQuBit[i] );  //オラクルoracleF2Gateに２量子ビットinQuBitを適用
			double[][] outTransProb = outQuBit.getTransProb( ); 
			if( outTransProb[0][0] == 1 ) {
				outputCB[0] = 0; // [1 0]'なら０
			} else {
				outputCB[0] = 1; // [0 1]'なら１
			}
			if( outTransProb[0][1] == 1 ) {
				outputCB[1] = 0; // [1 0]'なら０
			} else {
				outputCB[1] = 1; // [0 1]'なら１
			}
			DJ.print( "・オラクルの入力古典ビット（２進数）" + inputCB[i][0] + inputCB[i][1] + ""   );
			DJ.print( "・オラクルの出力古典ビット（２進数）" + outputCB[0] + outputCB[1] + ""   ); 
		}

		//----------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-2)③", this );
		DJ.print( "Code(4-2)③関数f2のオラクルに入力量子ビットを適用" );
		DJ.print( "QuBit outF2QuBit = oracleF2Gate.apply(inQuBit);" ); 
		// With the printed CX matrix, 1/2[1 -1 1 -1]' becomes 1/2[1 -1 -1 1]', in which qubit 0 is
		// 1/√2([1 0]' - [0 1]'). H then turns qubit 0 into state 1, so f2 reads as balanced.
		QuBit outF2QuBit = oracleF2Gate.apply( inputQuBit );
		DJ.printF( "outF2QuBit", outF2QuBit );

		DJ.print( "・オラクルを通過した量子ビットをH_Iゲートに適用します。" );
		resultQB = h_iGate.apply( outF2QuBit );
		DJ.printF( "resultQB", resultQB );

		DJ._print( "・２量子ビットresultQBの遷移確率を求めます。" );
		resultTransProb = resultQB.getTransProb( );
		DJ.printF( "resultTransProb", resultTransProb );

		DJ.print( "　第０量子ビットの遷移確率は[0 1]'になり,\n" + 
				"  測定により得られる古典ビットは１なので、\n" + 
				"  関数f2は均衡型Balancedであると判定されます。" );

		//----------------------------------------------------------------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(4-3)①", this );
		DJ._print( "Code(4-3)①関数f3のオラクル\n" + 
		"  f3(0) = 1, f3(1) = 0" );
		DJ.print( "　入力が０なら出力は１、入力が１なら出力は０" );
		DJ._print( "・関数f3は以下に示すXI_CX_XIゲートにより構成されます。" );
		DJ._print( "  関数f3のオラクル：XI_CX_XIゲート \n" + 
                "  ┌─-─┐ \n" + 
                "  ┤X C X├ \n" +
				"  ├─|─┤ \n" + 
                "  ┤I X I├ \n" + 
                "  └─-─┘ " );
		DJ.printS( 1, "DeutschAlgorithm(4-3)②", this );
		DJ.print( "Code(4-3)②XゲートとIゲートにより構成されるX_Iゲート" );
		DJ._print( "XIゲート \n" + 
                " ┌-┐ \n" + 
                " │X│ \n" + 
                " ├-┤ \n" + 
                " │I│ \n" + 
                " └-┘ " );
		DJ._print( "  X ⊗ I = \n" +
                " ┌   ┐ ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │0 1│⊗│1 0│=│0 0 1 0│= │O I│  \n" +
                " │1 0│ │0 1│ │0 0 0 1│  │I O│  \n" +
                " └   ┘ └   ┘ │1 0 0 0│  └   ┘  \n" +
                "                 │0 1 0 0│           \n" +
                "                 └       ┘           " );
		DJ.print( "X ⊗ I" );
		QuGate xiGate = xGate.interactQuGate( iGate );
		DJ.printF( "xiGate", xiGate );

		//-------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-3)③", this );
		DJ._print( "Code(4-3)③XI_CXゲート\n" + 
                " ┌       ┐  ┌   ┐  \n" +
                " │1 0 0 0│= │I O│  \n" +
                " │0 1 0 0│  │O X│  \n" +
                " │0 0 0 1│  └   ┘  \n" +
                " │0 0 1 0│           \n" +
                " └       ┘           " );
		DJ.printF( "cxGate", cxGate );

		DJ._print( "　ＣＸゲートとX_Iゲートの内積によりXI_CXゲートを生成する。" );
		DJ._print( "  XI・CX = \n" +
                " ┌       ┐' ┌       ┐ ┌       ┐  ┌   ┐  \n" +
                " │0 0 1 0│・│1 0 0 0│=│0 0 0 1│= │O X│  \n" +
                " │0 0 0 1│  │0 1 0 0│ │0 0 1 0│  │I O│  \n" +
                " │1 0 0 0│  │0 0 0 1│ │1 0 0 0│  └   ┘  \n" +
                " │0 1 0 0│  │0 0 1 0│ │0 1 0 0│           \n" +
                " └       ┘  └       ┘ └       ┘           " );
		
		QuGate cx_xiGate = cxGate.innerProduct( xiGate );
		DJ.printF( "cx_xiGate", cx_xiGate );
		
		//-------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-3)④", this );
		DJ._print( "Code(4-3)④XI_CXゲートとX_Iゲートの内積により\n" +
				"  XI_CX_XIゲートを生成" );
		DJ._print( "  XI_CX・XI  = \n" + 
                " ┌       ┐' ┌       ┐ ┌       ┐  ┌   ┐  \n" +
                " │0 0 0 1│・│0 0 1 0│=│1 0 0 0│= │I O│  \n" +
                " │0 0 1 0│  │0 0 0 1│ │0 1 0 0│  │O X│  \n" +
                " │1 0 0 0│  │1 0 0 0│ │0 0 0 1│  └   ┘  \n" +
				" │0 1 0 0│  │0 1 0 0│ │0 0 1 0│           \n" +
				" └       ┘  └       ┘ └       ┘           " );

		DJ._print( "　よってオラクルは、" );
		QuGate oracleF3Gate = xiGate.innerProduct( cx_xiGate );
		DJ.printF( "oracleF3Gate", oracleF3Gate );

		DJ.printS( 1, "DeutschAlgorithm(4-3)⑤", this );
		DJ.print( "Code(4-3)⑤関数f3のオラクルを検証" );
		// 関数f3 の入出力特性を確認 ----------------------------------------------------------------------
		DJ._print( "・関数タイプ：f3" );
		DJ.print( "・オラクルの入力と出力を古典ビットで表示します。" );
		for( i = 0; i < numOfInputType; i++ ) {
			DJ._print( "　入力パターン：inputType = ", i ); //0: 00　 1: 10
			QuBit outQuBit = oracleF3Gate.apply( inQuBit[i] );  //オラクルoracleF3Gateに２量子ビットinQuBitを適用
			double[][] outTransProb = outQuBit.getTransProb( ); 
			if( outTransProb[0][0] == 1 ) {
				outputCB[0] = 0; // [1 0]'なら０
			} else {
				outputCB[0] = 1; // [0 1]'なら１
			}
			if( outTransProb[0][1] == 1 ) {
				outputCB[1] = 0; // [1 0]'なら０
			} else {
				outputCB[1] = 1; // [0 1]'なら１
			}

			DJ.print( "・オラクルの入力古典ビット（２進数）" + inputCB[i][0] + inputCB[i][1] + ""   );
			DJ.print( "・オラクルの出力古典ビット（２進数）" + outputCB[0] + outputCB[1] + ""   ); 
		}

		//---------------------------------------------------------------------------------------------------------------------
		DJ.printS( 1, "DeutschAlgorithm(4-3)⑥", this );
		DJ.print( "Code(4-3)⑥関数f3のオラクルに入力量子ビットを適用" );
		DJ.print( "QuBit outF3QuBit = oracleF3Gate.apply(inQuBit);" ); 
		// Traced with the printed matrix, 1/2[1 -1 1 -1]' becomes 1/2[-1 1 1 -1]'. In that state
		// qubit 0 is 1/√2(-[1 0]' + [0 1]'), and H at 611 sends it to state 1 up to a sign.
		QuBit outF3QuBit = oracleF3Gate.apply( inputQuBit );
		DJ._print( "  oracleF3Gate† ・ inQuBit= \n" + 
				" ┌       ┐'     ┌  ┐     ┌  ┐  \n" +
				" │0 1 0 0│ ・1/2│ 1│= 1/2│-1│  \n" +
				" │1 0 0 0│      │-1│     │ 1│  \n" +
				" │0 0 1 0│      │ 1│     │ 1│  \n" +
				" │0 0 0 1│      │-1│     │-1│  \n" +
				" └       ┘      └  ┘     └  ┘  " );

		DJ.printF( "outF3QuBit", outF3QuBit );

		DJ.print( "・オラクルを通過した量子ビットをH_Iゲートに適用します。" );
		// The same h_iGate as in every earlier function section, so the four results differ only
		// by the oracle applied before it.
		resultQB = h_iGate.apply( outF3QuBit );
		DJ.printF( "resultQB", resultQB );

		DJ._print( "・２量子ビットresultQBの遷移確率を求めます。" );
		resultTransProb = resultQB.getTransProb( );
		DJ.printF( "resultTransProb", resultTransProb );

		DJ.print( "　第０量子ビットの遷移確率は[0 1]'になり,\n" + 
				"  測定により得られる古典ビットは１ですので、\n" + 
				"  関数f3は均衡型Balancedであると判定されます。" );

		//----------------------------------------------------------------------------------------------------------------------
		DJ.printS( 2, "DeutschAlgorithm(X)", this );
		// By this point each function has been checked twice: on the two basis inputs, and on the
		// superposed input followed by H⊗I.
		DJ._print( "量子計算の完了" );
		DJ.print( "DeutschAlgorithm.deutschAlgorithm() ===========================" );
	}//end of deutschAlgorithm()
}
