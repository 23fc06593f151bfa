/*
 * Computes the three probabilities in Bell's inequality P(b0_0, b1_1) <= P(b0_0, b2_1) + P(b2_0,
 * b1_1) for two qubits entangled by a Hadamard-plus-CNOT circuit, and shows the left side
 * exceeding the right. runTask allocates the chart buffers, launches the pattern viewer and then
 * hands control to bellsInequality. bellsInequality first works one case at a fixed 30-degree base
 * angle, with printed explanations and sampled measurements. It then loops over angles in steps of
 * delta and writes each angle's left and right sides into the chart buffers. Each joint
 * probability is the probability of Vega's outcome on the two-qubit state times the probability
 * that Altair, measuring the collapsed basis vector, lands on axis 1; timing, step, pause and
 * abort state are inherited fields.
 */
package task.qu;

import quan.QuBasis;
import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/**
 * ベルの不等式の量子計算
 */

public class BellsInequality extends Task
{
	/**
	 * Number of angle steps plotted. bellsInequality caps it at 90/delta + 1 before the loop, and
	 * the loop runs i = 0..epoch inclusive, so it also decides how many chart columns are filled.
	 */
	int epoch    = 6;
	/**
	 * Every interval-th step, plus the last, is plotted and followed by a pause. With 1, i % 1 is
	 * 0, which equals interval-1, so every step is plotted.
	 */
	int interval = 1;
	/**
	 * Angle step in degrees: step i rotates b2 by i*delta degrees and b1 by twice that, and
	 * 90/delta sets the cap on epoch.
	 */
	int delta    = 30;
	/**
	 * Column count of each chart buffer. Loop step i writes column i, so epoch must stay below
	 * this value or the writes go out of bounds.
	 */
	int dataNum  = 200;

	/**
	 * タスクを実行する。
	 */
	@Override
	public void runTask()
	{
		DJ._print( "・タスク開始日時：", TimeStamp.getTimeFormated() );
	
		// Read again at the end of bellsInequality to report the whole task time in seconds.
		beginTime = System.currentTimeMillis();
		patternViewerFlag = true;
		// Five rows per buffer: row 0 holds the angle theta for the x axis and rows 1 to 4 hold
		// the plotted series; each column is one loop step.
		patternData0 = new double[5][dataNum];
		patternData1 = new double[5][dataNum];
		// The launcher is kept so bellsInequality can fetch the viewer later; these same arrays
		// are the ones the loop writes into.
		patternViewerLauncher = DJ.pattern( 6, patternData0, "Bell's Inequality",
											6, patternData1, "Bell's Inequality");

		stepMode = true;

		bellsInequality();
	}
	
	/**
	 * ベルの不等式の物理的検証
	 */
	public void bellsInequality()
	{
		DJ._print( "BellsInequality.bellsInequality() ========================" );
		
		DJ.print( "■ベルの不等式：Bell's Inequality");
		DJ.print( "　局所実在論を仮定して得られるベルの不等式は、\n　"
				+ "実験により成立しないことが証明されました。本タスクでは\n　"
				+ "量子計算によりベルの不等式が破られることを示します。" );
		DJ._print( "・ベルの実験\n　織姫Vegaと彦星Altairは互いの測定結果が相手に伝わらないように、"
				 + "\n　十分に離れた距離（天の川の両岸、およそ１５光年）を隔てて、"
				 + "\n　もつれた２個の量子ビットのそれぞれ一方を測定します。"
				 + "\n　測定に使う基底は３個(b0, b1, b2)有りますが、織姫は基底b0とb2の２個、"
				 + "\n　彦星は基底b1とb2の２個から都度ランダムに選んだ基底を測定に使います。"
				 + "\n　先に織姫が測定します。量子ビットは測定に使った基底に従って遷移します。"
				 + "\n　織姫の測定により、もつれている彦星の量子ビットも織姫の量子ビットと"
				 + "\n　同じ量子状態に遷移します。その量子ビットを彦星が後から測定します。"
				 + "\n　選んだ基底のどの基底に遷移するかの確率が定まります。\n" );

		DJ._print( "・局所存在論（局所性と存在性）を仮定すると次の不等式が成立します。\n"
				 + "　Bellの不等式：P(b0_0, b1_1) <= P(b0_0, b2_1) + P(b2_0, b1_1)\n"
				 + "　ここで、P()は発生確率を表します。末尾の_0と_1は、それぞれ、"
				 + "\n　測定結果が選んだ基底の第０基底に遷移した場合を表し、"
				 + "\n　測定結果が選んだ基底の第０基底以外に遷移した場合を表します。"
				 + "\n\n　P(b0_0, b1_1)は織姫が基底b0で測定した結果が第０基底に遷移し、"
				 + "\n　　　彦星がb1で測定した結果が第１基底に遷移した場合の確率です。"
				 + "\n\n　P(b0_0, b2_1)は織姫が基底b0で測定した結果が第０基底に遷移し、"
				 + "\n　　　彦星がb2で測定した結果が第１基底に遷移した場合の確率です。"
				 + "\n\n　P(b2_0, b1_1)は織姫が基底b2で測定した結果が第０基底に遷移し、"
				 + "\n　　　彦星がb1で測定した結果が第１基底に遷移した場合の確率です。" );
		
		DJ._print( "・局所存在論では結果は測定する前から実在し、離れた場所での測定\n"
				+ "　結果は互いに他方には影響しない（相対論的に光の早さ以上の速さでは\n"
				+ "　情報は伝わらない）と考えて、確率は以下の集合に置き換えられます。" );		

		DJ._print( "・測定結果を集合（ベン図：Venn Diagram）で表します。\n"
				+  "　ベン図は基底b0,b1,b2による全ての測定結果を含んでいます。" );
		
		DJ._print( "　左辺　　　P(b0_0, b1_1)は集合(b0_0,b1_1,b2_0)+(b0_0,b1_1,b2_1)\n"
				 + "　右辺第１項P(b0_0, b2_1)は集合(b0_0,b1_0,b2_1)+(b0_0,b1_1,b2_1)\n"
				 + "　右辺第２項P(b2_0, b1_1)は集合(b0_0,b1_1,b2_0)+(b0_1,b1_1,b2_0)" );
		
		DJ._print(   "    \u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510     \n"
				 +   "    \u2502      \u3000            (b0_0,b1_1,b2_1)                  \u2502     \n"
				 +   "    \u2502                    \u5de6\u8fba\u30fb\u53f3\u8fba\u7b2c\uff11\u9805                  \u2502     \n"
				 +   "    \u2502      \u3000          \u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2510 \n"
				 + "\u250c\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510                \u2502\u3000\u2502 \n"
				 + "\u2502  \u2502      \u3000          \u2502                \u2502                \u2502  \u2502 \n"
				 + "\u2502  \u2502(b0_0,b1_0,b2_1)  \u2502(b0_0,b1_0,b2_0)\u2502(b0_0,b1_1,b2_0)\u2502  \u2502 \n"
				 + "\u2502  \u2502   \u53f3\u8fba\u7b2c\uff11\u9805     \u2502\u3000              \u2502\u5de6\u8fba\u30fb\u53f3\u8fba\u7b2c\uff12\u9805\u2502  \u2502 \n"
				 + "\u2502  \u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518  \u2502 \n"
				 + "\u2502                      \u2502                \u2502  (b0_1,b1_1,b2_0)  \u2502 \n"
				 + "\u2502  (b0_1,b1_0,b2_1)    \u2502(b0_1,b1_0,b2_0)\u2502    \u53f3\u8fba\u7b2c\uff12\u9805      \u2502 \n"
				 + "\u2502                      \u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518 \n"
				 + "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518                       " );

		DJ._print( "・以上のように、左辺の２個の要素は全て右辺の集合に\n"
				 + "　含まれるので、Bellの不等式が導出されます。\n\n"
				 + "　P(b0_0, b1_1) <= P(b0_0, b2_1) + P(b2_0, b1_1)" );
		
		DJ.printS( 3, "BellsInequality(1)", this );
		
		DJ.print( "Code(1)タスク実行パラメータ" );
		DJ._print( "・タスク実行パラメータ" );
		DJ.print( "　エポックの回数：epoch = ", epoch );
		DJ.print( "　経過表示間隔：interval = ", interval );
		DJ.print( "・量子計算のパラメータ" );
		DJ.print( "　基底角度の増分（度）：delta = ", delta );
		
		DJ.printS( 1, "BellsInequality(1-1)①", this );

		DJ.print( "Code(1-1)①測定用基底角度θを０度、３０度、６０度に固定した場合" );
		DJ._print( "・ベルの実験で織姫と彦星は以下の３個の基底(b0, b1, b2)から、"
				+"\n　それぞれ２個の基底(b0, b2)と(b1, b2)を選んで測定します。"
				+"\n\n  b0 : θ = 0π  &  π/2 =  0 &  90deg "
				+"\n  b1 : θ = π/3 & 5π/6 = 60 & 150deg "
				+"\n  b2 : θ = π/6 & 2π/3 = 30 & 120deg "
				+"\n\n　先に織姫が測定し、遷移した量子ビットを彦星が後から測定します。"
				+"\n" );

		DJ.printS( 2, "BellsInequality(1-1)②", this );

		DJ.print( "Code(1-1)②ベルの実験回路" );
		DJ._print( "・ベルの実験回路はHゲート(Hadamard Gate)と、"
				+"\n　CXゲート(C-Notゲート)で構成されます。"
				+"\n　HとC-Notゲートにより織姫と彦星の量子ビットQB0とQB1はもつれます。"
				+"\n　織姫が第０量子ビットQB0をM0で測定すると、測定に使用した基底に"
				+"\n　従って遷移します。織姫の測定と同時に彦星の量子ビットも遷移し、"
				+"\n　織姫と彦星の量子ビットQB0とQB1のもつれも解消します。その後で、"
				+"\n　彦星は選択した基底を使い第１量子ビットQB1をM1で測定します。"
				+"\n              \u250c-\u2510  \u250c-\u2510  \u250c\u2500\u2510          "
				+"\nQB0 = [1 0]'\u2500\u2524H\u251c\u2500\u2524C\u251c\u2500\u2524M0\u2502          "
				+"\n              \u2502 \u2502  \u2502 \u2502  \u2502  \u2502  \u250c\u2500\u2510  "
				+"\nQB1 = [1 0]'\u2500\u2524I\u251c\u2500\u2524X\u251c\u2500\u2524I \u251c\u2500\u2524M1\u2502  "
				+"\n              \u2514-\u2518  \u2514-\u2518  \u2514\u2500\u2518  \u2514\u2500\u2518  " );

		DJ.printS( 1, "BellsInequality(1-1)③", this );
			
		DJ.print( "Code(1-1)③入力量子ビットの生成" );
		DJ.print( "・織姫と彦星の量子ビットQB0=[1 0]'とQB1=[1 0]'を生成します。" );

		QuBit QB0 = new QuBit();
		DJ.printF( "QB0", QB0 );
		
		QuBit QB1 = new QuBit();
		DJ.printF( "QB1", QB1 );

		DJ.print( "・二個の量子ビットQB0=QB1=[1 0]'を相互作用させ、\n　２量子ビットQB0_1=[1 0 0 0]'を生成します。" );
		// Both qubits start as [1 0]', as the printed text states, so the combined two-qubit state
		// is [1 0 0 0]'.
		QuBit QB0_1 = QB0.interactQuBit( QB1 );
		DJ.printF( "QB0_1", QB0_1 );
		
		DJ.printS( 2, "BellsInequality(1-2)", this );
			
		DJ.print( "Code(1-2)量子ゲートの生成" );
		DJ.print( "Code(1-2)①Hゲート（Hadamardゲート）を生成します。" );
		DJ.print( "Hゲート \n"
				+ "          ┌      ┐ \n"
				+ " H = 1/√2│ 1   1│ \n"
				+ "          │ 1  -1│ \n"
				+ "          └      ┘ " );
		
		QuGate hadamardGate = new QuGate( "H_GATE" );
		DJ.printF( "hadamardGate", hadamardGate );

		DJ.printS( 1, "BellsInequality(1-2)②", this );
			
		DJ.print( "Code(1-2)②Iゲート（恒等ゲート）の生成" );
		DJ.print( "Iゲート \n"
				+ "     ┌      ┐ \n"
				+ " I = │ 1   0│ \n"
				+ "     │ 0   1│ \n"
				+ "     └      ┘ " );
		QuGate iGate = new QuGate( "I_GATE" );
		DJ.printF( "iGate", iGate );

		DJ.printS( 1, "BellsInequality(1-2)③", this );
			
		DJ.print( "Code(1-2)③HゲートとIゲートを相互作用させ、２量子ゲートを生成" );
		DJ.print( "HIゲート:HⓧI \n"
				+ "             ┌     ┐ \n"
				+ " HⓧI = 1/√2│ I  I│ \n"
				+ "             │ I -I│ \n"
				+ "             └     ┘ " );
		// H acts on qubit 0 and identity on qubit 1, so only Vega's qubit is put into
		// superposition before the CNOT links the two.
		QuGate h_iGate = hadamardGate.interactQuGate( iGate );
		DJ.printF( "h_iGate", h_iGate );
		
		DJ.printS( 1, "BellsInequality(1-2)④", this );
			
		DJ.print( "Code(1-2)④CXゲート（C-Notゲート）の生成" );
		DJ.print( "CXゲート \n"
				+ "      ┌              ┐ \n"
				+ " CX = │ 1   0   0   0│ \n"
				+ "      │ 0   1   0   0│ \n"
				+ "      │ 0   0   0   1│ \n"
				+ "      │ 0   0   1   0│ \n"
				+ "      └              ┘ " );
		DJ.print( "  CXゲートの生成には、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。" );
		DJ.print( " QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)" );

		int numOfBits    = 2;
		int target       = 1;
		DJ.print_( "numOfBits = " + numOfBits + ", target = " + target );
		// With target 1 this gives {0}: qubit 0 (Vega) controls and qubit 1 (Altair) is flipped,
		// matching the circuit diagram.
		int [] controlArray = new int[]{ target-1 };
		DJ.print( ", controlArray", controlArray );
		DJ.print(  "controlArray", controlArray );
		QuGate cxGate = new QuGate( "CX_GATE", numOfBits, target, controlArray );
		DJ.printF( "cxGate", cxGate );

		DJ.printS( 2, "BellsInequality(1-3)", this );
			
		DJ.print( "Code(1-3)測定対象となる量子ビットtargetQuBitを生成" );
		DJ._print( "Code(1-3)①量子ビットQB0_1を量子ゲートh_iGateに適用" );
		
		QuBit h_i0_1Bit = h_iGate.apply( QB0_1 );
		DJ.printF( "h_i0_1Bit", h_i0_1Bit );

		DJ.printS( 1, "BellsInequality(1-3)②", this );
			
		DJ.print( "Code(1-3)②量子ビットhi0_1Bitを量子ゲートcxGateに適用し、\n　測定対象となる量子ビットtargetQuBitを生成" );
		DJ.print( "targetQuBit = CX HI [1 0 0 0]'" );
		QuBit targetQuBit = cxGate.apply( h_i0_1Bit );
		DJ.printF( "targetQuBit", targetQuBit );

		DJ.printS( 1, "BellsInequality(1-3)③", this );
		
		DJ.print( "Code(1-3)③測定対象の量子ビットtargetQuBitのもつれ状態を判定" );
		// The flag is only printed; no later step branches on it.
		boolean checked = targetQuBit.entangleDetails();
		DJ._print( "もつれ状態：", Boolean.toString( checked ) );
		
		DJ.printS( 2, "BellsInequality(1-4)", this );
			
		DJ.print( "Code(1-4)測定用の３種類の基底b0,b1,b2を生成" );
		// Base angle pi/6 (30 degrees) for the fixed case. b2 is rotated by theta and b1 by
		// 2*theta, so b0, b2 and b1 sit at 0, 30 and 60 degrees.
		double theta = Math.PI/6;
		int numOfQuBit = 1;
		// One-qubit basis built with no angle, paired with each of Vega's bases so that her basis
		// acts on qubit 0 while qubit 1 stays in this basis.
		QuBasis eQuBasis = new QuBasis( numOfQuBit );
		DJ.printF( "eQuBasis", eQuBasis );
		
		DJ._print( "Code(1-4)①基底b0を生成" );
		// Built the same way as eQuBasis, giving the unrotated 0-degree basis. It is kept apart
		// because its axis-0 vector is later used as the state Altair measures.
		QuBasis b0QuBasis = new QuBasis( numOfQuBit );
		DJ.print( "・基底b0QuBasisと恒等基底eQuBasisを相互作用させ、\n２量子ビット基底b0_eQuBasisを生成" );
		// The product basis b0⊗e lets Vega's one-qubit measurement be applied to the two-qubit
		// entangled state.
		QuBasis b0_eQuBasis = b0QuBasis.interactQuBasis( eQuBasis );
		DJ.printF( "b0_eQuBasis", b0_eQuBasis );
		
		DJ.printS( 1, "BellsInequality(1-4)②", this );
			
		DJ.print( "Code(1-4)②基底b1を生成（回転角を2θで指定）" );
		QuBasis b1QuBasis = new QuBasis( theta*2 );	//b1の基底を回転角度２θ（π/3 = 60度）で生成
		DJ.printF( "b1QuBasis", b1QuBasis );
		
		DJ.print( "・基底b1QuBasisと恒等基底eQuBasisを相互作用させ、\n　２量子ビット基底b1_eQuBasisを生成" );
		QuBasis b1_eQuBasis = b1QuBasis.interactQuBasis( eQuBasis );
		DJ.printF( "b1_eQuBasis", b1_eQuBasis );

		DJ.printS( 1, "BellsInequality(1-4)③", this );
			
		DJ.print( "Code(1-4)③基底b2を生成（回転角をθで指定）" );
		QuBasis b2QuBasis = new QuBasis( theta );	//b2の基底を回転角度θ（π/6 = 30度）で生成
		DJ.printF( "b2QuBasis", b2QuBasis );

		DJ.print( "・基底b2QuBasisと恒等基底eQuBasisを相互作用させ、\n２量子ビット基底b2_eQuBasisを生成" );
		QuBasis b2_eQuBasis = b2QuBasis.interactQuBasis( eQuBasis );
		DJ.printF( "b2_eQuBasis", b2_eQuBasis );

		DJ.printS( 2, "BellsInequality(1-5)", this );
			
		DJ.print( "Code(1-5)ベルの不等式の左辺P(b0_0, b1_1)の確率" );
		DJ.print( "Code(1-5)①織姫が対象量子ビットtargetQuBitを基底b0_eで測定" );
		DJ._print( "・複数回測定し、各基底軸の遷移回数と古典ビットを求めます。" );
		
		int tryalNo = 100;
		DJ.print( "　countQuBasisルーチンの内部で試行回数回測定されます。" );
		// The 100 sampled measurements are only printed. The probabilities used in the inequality
		// come from basisChang and getTransProb, so the final result does not depend on these
		// random counts.
		int [] count = b0_eQuBasis.countQuBasis( targetQuBit, tryalNo );
		
		DJ._print( "・各基底軸への遷移回数を表示します。" );
		DJ.print( "count = ", count );

		DJ.printS( 1, "BellsInequality(1-5)②", this );
			
		DJ._print( "Code(1-5)②遷移した基底軸" );
		DJ.print( "・各測定で遷移した基底軸を表示します。" );
		// Read right after countQuBasis on the same basis object, to show the axis picked in each
		// trial of that run.
		QuBit [] selectedQBArray = b0_eQuBasis.getSelectedQuBits();
		DJ.print( QuBit.toFormat( "selectedQBArray", selectedQBArray ) );
		
		DJ._print( "・遷移した基底軸に対応する古典ビットを表示します。\n　２量子ビットなので古典ビットは0,1,2,3になります。" );
		int [] classicBitArray = b0_eQuBasis.getClassicBit();
		DJ.print( "classicBitArray = ", classicBitArray );

		DJ.printS( 1, "BellsInequality(1-5)③", this );
			
		DJ._print( "Code(1-5)③各基底軸に遷移する確率" );
		// Re-expresses targetQuBit in the b0⊗e basis. Per the printed text, axes 0 and 1 each get
		// amplitude 1/√2.
		QuBit b0_eQuBit = b0_eQuBasis.basisChang( targetQuBit );
		DJ.printF( "b0_eQuBit", b0_eQuBit );
		DJ.print( "　基底b0_eの第０,１項、に遷移する確率は共に(1/√2)^2=1/2です。" );
		
		DJ._print( "・全量子ビットの遷移確率を求めます。" );
		// Row k holds the probability for axis k in column 0; row 0 gives P(b0_0) = 1/2 here.
		double [][] b0_eTransProb = b0_eQuBit.getTransProb();
		DJ.printF( "b0_eTransProb", b0_eTransProb );
		DJ.print( "　基底b0_eの第０項に遷移する確率P(0_0)は1/2です。" );

		DJ.printS( 1, "BellsInequality(1-5)④", this );
			
		DJ._print( "Code(1-5)④測定により遷移した量子ビット" );
		DJ.print( "・遷移した量子ビットb00QuBitを基底b0から取り出します。\n　取り出す基底軸は吸収軸である第０基底軸なので、"
											+ "\n　インデックスQuBasis.BASIS_0で指定します。" );		
		// Vega's outcome b0_0 is modeled by taking the basis's axis-0 vector directly, so Altair's
		// probability is computed for that outcome rather than for a sampled one.
		QuBit b00QuBit = b0QuBasis.getBasisQuBit( QuBasis.BASIS_0 );
		DJ.printF( "b00QuBit", b00QuBit );

		DJ.printS( 1, "BellsInequality(1-5)⑤", this );
			
		DJ._print( "Code(1-5)⑤彦星が量子ビットb00QuBitを基底b1QuBasisで測定" );
		
		DJ.print( "・複数回測定し、各基底軸への遷移回数と古典ビットを求めます。" );
		DJ.print( "tryalNo = ", tryalNo );
		// count is reused: it now holds Altair's counts for b00QuBit in b1, replacing Vega's
		// counts.
		count = b1QuBasis.countQuBasis( b00QuBit, tryalNo );
		DJ.print( "count = ", count );

		DJ._print( "・各測定で遷移した基底を表示します。" );
		selectedQBArray = b1QuBasis.getSelectedQuBits();
		DJ.print( QuBit.toFormat( "selectedQBArray", selectedQBArray ) );
		
		DJ._print( "・遷移した基底軸に対応する古典ビットを表示します。\n　１量子ビットなので古典ビットは0,1です。" );
		classicBitArray = b1QuBasis.getClassicBit();
		DJ.print( "classicBitArray = ", classicBitArray );

		DJ.printS( 1, "BellsInequality(1-5)⑥", this );
			
		DJ._print( "Code(1-5)⑥基底b1の第１基底軸への遷移確率" );
		// Axis 1 of b1 is the outcome Altair needs. The printed amplitude -√3/2 gives P(b1_1) =
		// 3/4, so the left side is 1/2 × 3/4 = 3/8.
		QuBit b0_b1QuBit = b1QuBasis.basisChang( b00QuBit );
		DJ.printF( "b0_b1QuBit", b0_b1QuBit );

		DJ.print( "　彦星の測定では透過軸方向へ遷移する確率なので、\n　第１基底に遷移する場合の確率になります。" );

		DJ._print( "・各軸への遷移確率を求めます。" );
		double [][] b0_b1TransProb = b0_b1QuBit.getTransProb();
		DJ.printF( "b0_b1TransProb", b0_b1TransProb );
		
		DJ.print( "　第１確率振幅より遷移確率はP(b1_1) = (-√3/2)^2 = 3/4" );
		DJ.print( "　左辺P(b0_0, b1_1) = P(b0_0)*P(b1_1) = 1/2 * 3/4 = 3/8" );
		
		DJ.printS( 2, "BellsInequality(1-6)", this );
		
		DJ._print( "Code(1-6)ベルの不等式の右辺第０項P(b0_0, b2_1)の確率" );
		DJ.print( "・織姫が対象量子ビットtargetQuBitを基底b0_b0で測定し、\n　もつれ状態が解消した単独の量子ビットb00QuBitが"
				+ "\n　得られるまでの過程は①と同様です。" );

		DJ._print( "・彦星が量子ビットb00QuBitを基底b2QuBasisで測定します。" );
		DJ.print( "　量子ビットb00QuBitを基底b2QuBasisで複数回測定し、"
				+ "\n　各基底軸への遷移回数と古典ビットを求めます。" );
		
		DJ.print( "tryalNo = ", tryalNo );
		// Uses the same b00QuBit as the left side, since both terms need Vega's b0_0; only
		// Altair's basis changes, to b2.
		count = b2QuBasis.countQuBasis( b00QuBit, tryalNo );
		
		DJ.print( "count = ", count );
		
		DJ.printS( 1, "BellsInequality(1-6)①", this );
			
		DJ._print( "Code(1-6)①遷移した基底を表示" );
		DJ._print( "・各測定で遷移した基底を表示します。" );
		selectedQBArray = b2QuBasis.getSelectedQuBits();
		DJ.print( QuBit.toFormat( "selectedQBArray", selectedQBArray ) );
		
		DJ._print( "・遷移した基底軸に対応する古典ビットを表示します。\n　１量子ビットなので古典ビットは0,1です。" );
		classicBitArray = b2QuBasis.getClassicBit();
		DJ.print( "classicBitArray = ", classicBitArray );

		DJ.printS( 1, "BellsInequality(1-6)②", this );
			
		DJ._print( "Code(1-6)②各基底軸に遷移する確率" );
		// The printed amplitude -1/2 on axis 1 gives P(b2_1) = 1/4, so P(b0_0, b2_1) = 1/2 × 1/4 =
		// 1/8.
		QuBit b0_b2QuBit = b2QuBasis.basisChang( b00QuBit );
		DJ.printF( "b0_b2QuBit", b0_b2QuBit );

		DJ.print( "　彦星の測定では透過軸方向へ遷移する確率なので、\n　第１基底に遷移する場合の確率になります。" );
		DJ.print( "　第１確率振幅より遷移確率はP(b2_1) = (-1/2)^2 = 1/4" );

		DJ._print( "・各軸への遷移確率を求めます。" );
		double [][] b0_b2TransProb = b0_b2QuBit.getTransProb();
		DJ.printF( "b0_b2TransProb", b0_b2TransProb );
		
		DJ.print( "　第１要素より遷移確率はP(b2_1) = 1/4" );
		DJ.print( "　右辺P(b0_0, b2_1) = P(b0_0)*P(b2_1) = 1/2*1/4 = 1/8" );
		
		DJ.printS( 2, "BellsInequality(1-7)", this );
		
		DJ._print( "Code(1-7)ベルの不等式の右辺第１項P(b2_0, b1_1)を求めます。" );

		DJ._print( "Code(1-7)①織姫が量子ビットtargetQuBitを基底b2_eQuBasisで測定" );
		
		DJ.printF( "targetQuBit", targetQuBit );
		DJ.printF( "b2_eQuBasis", b2_eQuBasis );
		// For the second right-hand term Vega measures in b2⊗e instead of b0⊗e. Row 0 of its
		// transition probabilities then gives P(b2_0), printed as 0.5.
		QuBit b2_eQuBit = b2_eQuBasis.basisChang( targetQuBit );
		DJ.printF( "b2_eQuBit", b2_eQuBit );
		
		DJ._print( "　織姫の測定で織姫の量子ビットが０になる、すなわち\n"
				+ "　基底b2の第０基底軸か第１基底軸に遷移する確率は、\n"
				+ "(√3/(2√2))^2 + (1/3√2)^2 = 3/8 +1/8 = 1/2です。" );

		DJ.printS( 1, "BellsInequality(1-7)②", this );
			
		DJ._print( "Code(1-7)②全量子ビットの遷移確率を求めます。" );
		double [][] b2_eTransProb = b2_eQuBit.getTransProb();
		DJ.printF( "b2_eTransProb", b2_eTransProb );
		DJ._print( "基底b2の第０基底軸に遷移する確率P(b2_0)は0.5です。" );

		DJ.printS( 1, "BellsInequality(1-7)③", this );
			
		DJ._print( "Code(1-7)③織姫の測定で基底b2の第０基底軸に遷移した\n"
				 + "　量子ビットb2QuBitをb2QuBasisから取り出し" );
		DJ.printF( "b2QuBasis", b2QuBasis );
		DJ._print( "・取り出す基底軸は吸収軸である第０基底軸なので、"
				 + "\n　インデックスQuBasis.BASIS_0で指定します。" );
		// Altair's state for this term is b2's axis-0 vector, which stands for Vega's outcome
		// b2_0.
		QuBit b2QuBit = b2QuBasis.getBasisQuBit( QuBasis.BASIS_0 );
		DJ.printF( "b2QuBit", b2QuBit );

		DJ.printS( 1, "BellsInequality(1-7)④", this );
			
		DJ._print( "Code(1-7)④量子ビットb2QuBitを基底b1（b1QuBasis）で測定" );
		DJ.printF( "b1QuBasis", b1QuBasis );
		// b1 is rotated 30 degrees beyond b2 here. The printed amplitude -1/2 gives P(b1_1) = 1/4,
		// so the term is 1/2 × 1/4 = 1/8.
		QuBit b2_b1QuBit = b1QuBasis.basisChang( b2QuBit );
		DJ.printF( "b2_b1QuBit", b2_b1QuBit );
		DJ.print( "　彦星の測定では透過軸方向へ遷移する確率なので、\n　第１基底に遷移する場合の確率になります。" );
		DJ.print( "　第１確率振幅より遷移確率はP(b1_1) = (-1/2)^2 = 1/4" );
		
		DJ.printS( 1, "BellsInequality(1-7)⑤", this );
			
		DJ._print( "Code(1-7)⑤各軸への遷移確率" );
		double [][] b2_b1TransProb = b2_b1QuBit.getTransProb();
		DJ.printF( "b2_b1TransProb", b2_b1TransProb );

		DJ.print( "　第１軸への遷移確率はP(b1_1) = 1/4" );
		DJ.print( "　よって、右辺第１項P(b2_0, b1_1) = 1/2 * 1/4 = 1/8" );
		
		DJ._print( "・以上によりBellの不等式が導出されました。\n\n　P(b0_0, b1_1) <= P(b0_0, b2_1) + P(b2_0, b1_1)" );

		DJ.printS( 2, "BellsInequality(1-8)", this );
			
		DJ._print( "Code(1-8)測定結果をまとめます。" );
		
		DJ.printF_( "  theta[deg]=", 180.0*theta/Math.PI );
		DJ.printF(  ", theta[rad]=", theta );
		DJ._print( "Code(1-8)①各辺の確率" );
		
		// Row 0 is axis 0 and row 1 is axis 1, both read from column 0. Each joint probability is
		// Vega's axis-0 probability times Altair's axis-1 probability.
		double b0b0Prob0 = b0_eTransProb[0][0];
		double b0b1Prob1 = b0_b1TransProb[1][0];
		// With the fixed angles: 0.5 × 0.75 = 0.375 on the left.
		double b0_b1Prob = b0b0Prob0 * b0b1Prob1;
		DJ._printF( "・左辺の確率 P(b0_0, b1_1)=", b0_b1Prob );
		
		double b0b2Prob1 = b0_b2TransProb[1][0];
		double b0_b2Prob = b0b0Prob0 * b0b2Prob1;
		DJ.printF( "・右辺第０項確率 P(b0_0, b2_1)=", b0_b2Prob );
		
		double b2b2Prob0 = b2_eTransProb[0][0];
		double b2b1Prob1 = b2_b1TransProb[1][0];
		// 0.5 × 0.25 = 0.125, so the right side totals 0.125 + 0.125 = 0.25, below the left side's
		// 0.375.
		double b2_b1Prob = b2b2Prob0 * b2b1Prob1;
		DJ.printF( "・右辺第１項確率 P(b2_0, b1_1)=", b2_b1Prob );
		
		DJ._print( "・測定結果" );
		DJ._printF_( "　左辺の確率 (", b0_b1Prob );
		// The sign here is a literal string; only the loop below chooses the sign from the
		// computed values.
		DJ.printF_(  ") >= 右辺の確率(", (b0_b2Prob+b2_b1Prob) );
		DJ.print( ")" );
		
		DJ._print( "　このように、基底の回転角度が３０度と６０度の場合は、"
				 + "\n　ベルの不等式が成立しません。"
				 + "\n　実際の実験結果は量子論的に導かれた結果と一致し、"
				 + "\n　局所実在論的に導かれる結果にはなりません。\n" );
		DJ.print( "　その理由は局所実在論での仮定（局所性と実在性）が誤っている\n"
				+ "　為と考えられます。おそらく、相対論的な局所性は満たされている\n"
				+ "　でしょうから、実在性に誤りがあるのではないかと推測されます。" );

		DJ.printS( 1, "BellsInequality(1-8)②", this );
		
		DJ._print( "Code(1-8)②計算過程を確認" );
		
		DJ._print(   "    \u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510     \n"
				 +   "    \u2502      \u3000            (b0_0,b1_1,b2_1)                  \u2502     \n"
				 +   "    \u2502                    \u5de6\u8fba\u30fb\u53f3\u8fba\u7b2c\uff11\u9805                  \u2502     \n"
				 +   "    \u2502      \u3000          \u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2510 \n"
				 + "\u250c\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510                \u2502\u3000\u2502 \n"
				 + "\u2502  \u2502      \u3000          \u2502                \u2502                \u2502  \u2502 \n"
				 + "\u2502  \u2502(b0_0,b1_0,b2_1)  \u2502(b0_0,b1_0,b2_0)\u2502(b0_0,b1_1,b2_0)\u2502  \u2502 \n"
				 + "\u2502  \u2502   \u53f3\u8fba\u7b2c\uff11\u9805     \u2502\u3000              \u2502\u5de6\u8fba\u30fb\u53f3\u8fba\u7b2c\uff12\u9805\u2502  \u2502 \n"
				 + "\u2502  \u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518  \u2502 \n"
				 + "\u2502                      \u2502                \u2502  (b0_1,b1_1,b2_0)  \u2502 \n"
				 + "\u2502  (b0_1,b1_0,b2_1)    \u2502(b0_1,b1_0,b2_0)\u2502    \u53f3\u8fba\u7b2c\uff12\u9805      \u2502 \n"
				 + "\u2502                      \u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518 \n"
				 + "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518                       " );
		
		// The five factors are printed so each product above can be checked by hand against the
		// regions of the Venn diagram.
		DJ._printF( "　b0b0Prob0", b0b0Prob0 );
		DJ._printF( "　b0b1Prob1", b0b1Prob1 );
		DJ._printF( "　b0b2Prob1", b0b2Prob1 );
		DJ._printF( "　b2b2Prob0", b2b2Prob0 );
		DJ._printF( "　b2b1Prob1", b2b1Prob1 );

		stepMode = true;
		DJ.printS( 3, "BellsInequality(2)", this );
			
		DJ._print( "Code(2)測定用基底角度θを変化させて、確率をグラフ表示" );
		// Fetched here, after the fixed-angle part, from the launcher started in runTask.
		patternViewer = patternViewerLauncher.getPatternViewer();
		DJ._print( "・グラフ表示用変数の準備" );
		// Integer division: with delta 30 this is 90/30 + 1 = 4, so epoch is cut from 6 to 4. The
		// loop then runs i = 0..4, covering angles 0 to 120 degrees in 30-degree steps.
		int iMax = 90/delta + 1;		//角度90度までの繰り返し回数
		if(epoch > iMax) epoch = iMax;
		DJ.print( "　エポックの回数：epoch = ", epoch );
		DJ.print( "　計算の繰り返し回数：iMax = ", iMax );
		DJ.print( "　経過表示間隔：interval = ", interval );
		DJ.printS( 0, "BellsInequality(3)", this );
			
		DJ._print( "Code(3)測定用基底角度θを変化させて、確率をグラフ表示" );
		for(int i = 0; i <= epoch; i++)
		{
			startTime = System.nanoTime();

			// Non-short-circuit | of two booleans. The last step is always flagged, so the final
			// column is drawn even when interval would skip it.
			intervalFlag = ((i%interval == interval-1) | (i == epoch)) ? true : false;

			DJ.print_( "===== 角度θを変えて計算：i=", i );

			int angle = i*delta; 				//基底回転角の増加量はdelta度
			DJ.print_( ", angle[deg]=", angle );

			// theta is overwritten each step; the fixed-angle value pi/6 is not used after this.
			theta = Math.PI*angle/180.0;
			DJ.printF_( ", theta[rad]=", theta );
			DJ.print( " =====" );

			// Only Altair's bases and the b2-based values depend on theta, so they are rebuilt
			// each step. b2QuBasis must exist before b2_eQuBasis, b2QuBit and both basisChang
			// calls that use them.
			b1QuBasis = new QuBasis( theta*2 );	//b1の基底を回転角度２θで生成
			b2QuBasis = new QuBasis( theta );	//b2の基底を回転角度θで生成
			b2_eQuBasis = b2QuBasis.interactQuBasis( eQuBasis );
			b2QuBit = b2QuBasis.getBasisQuBit( QuBasis.BASIS_0 );
			b2_eQuBit = b2_eQuBasis.basisChang( targetQuBit );
			b2_b1QuBit = b1QuBasis.basisChang( b2QuBit );

			// b0_eQuBit was computed once, outside the loop, because b0 does not rotate, so
			// P(b0_0) is the same at every step.
			b0_eTransProb = b0_eQuBit.getTransProb();
			b0b0Prob0 = b0_eTransProb[0][0];
			b00QuBit = b0QuBasis.getBasisQuBit( QuBasis.BASIS_0 );
			b0_b1QuBit = b1QuBasis.basisChang( b00QuBit );
			b0_b1TransProb = b0_b1QuBit.getTransProb();
			b0b1Prob1 = b0_b1TransProb[1][0];
			b0_b1Prob = b0b0Prob0 * b0b1Prob1;

			b0_b2QuBit = b2QuBasis.basisChang( b00QuBit );
			b0_b2TransProb = b0_b2QuBit.getTransProb();
			b0b2Prob1 = b0_b2TransProb[1][0];
			b0_b2Prob = b0b0Prob0 * b0b2Prob1;
			
			b2_eTransProb = b2_eQuBit.getTransProb();
			b2b2Prob0 = b2_eTransProb[0][0];
			b2_b1TransProb = b2_b1QuBit.getTransProb();
			b2b1Prob1 = b2_b1TransProb[1][0];
			b2_b1Prob = b2b2Prob0 * b2b1Prob1;
			
			DJ.printF_( "　左辺の確率 (", b0_b1Prob );
			
			double b0b2_b2b1Prob = b0_b2Prob + b2_b1Prob;
			// Strict >: only a true excess prints >, and equality prints <=.
			if(b0_b1Prob > b0b2_b2b1Prob) DJ.printF_( ") > (", b0b2_b2b1Prob );
			else                          DJ.printF_( ") <= (", b0b2_b2b1Prob );

			DJ.print( ") 右辺の確率" );
			
			endTime = System.nanoTime();
			// Dividing the nanoTime difference by 1E06 gives milliseconds. A non-positive lap
			// keeps the previous lapTime, and that value is still added to totalTime.
			double lapTime_ = (endTime-startTime)/1E06;
			if(lapTime_ > 0) lapTime = lapTime_;
			totalTime += lapTime;

			if(intervalFlag == true)
			{
				// Column i is written only when intervalFlag is set; otherwise it keeps its
				// earlier value, which is zero from allocation.
				patternData0[ 0][i] = theta;
				patternData0[ 1][i] = b0_b1Prob;			//y1
				patternData0[ 2][i] = b0b2_b2b1Prob;			//y1
				patternData0[ 3][i] = 10.0;									//y2
				patternData0[ 4][i] = 10.0;									//y2
	
				patternData1[ 0][i] = theta;
				patternData1[ 1][i] = b0_b1Prob;				//y1
				patternData1[ 2][i] = b0b2_b2b1Prob;		//y1
				// patternData1 plots the two right-hand terms separately in rows 3 and 4, where
				// patternData0 holds a fixed 10.0.
				patternData1[ 3][i] = b0_b2Prob;				//y2
				patternData1[ 4][i] = b2_b1Prob;				//y2
	
				updatePattern();

				// wait needs this object's monitor, so it is taken here. wait(100) holds each
				// plotted step for about 100 ms. While pauseFlag is set the loop blocks until
				// another thread calls notify on this object. An interrupt is only printed and the
				// loop continues.
				synchronized(this)
				{
					try
					{
						wait( 100 ); 				//ミリ秒単位の指定
						if(pauseFlag == true) wait();
					}
					catch (InterruptedException e)
					{
						DJ.print( "***** ERROR ***** " + this.getClass().getName()
								+ "\n Exception occur in wait(sleepTime):" + e.toString() );
					}
				}
			}
			
			if(abortFlag == true)
			{
				DJ._print( "##### Abort action requested" );
				// Setting epoch to i ends the loop after this step, since i++ makes i greater than
				// epoch. The timing average below then divides by this reduced epoch.
				epoch = i;
			}

			String id = Integer.toString( i+1 );
			DJ.printS( 0, "BellsInequality(2-"+id+")", this );
		}

		DJ._print( "グラフ表示終了" );
		
		DJ._print_( "・総実行時間：" + (totalTime/1e3) + " [sec]" );
		// totalTime is in milliseconds. If epoch is 0 (abort at step 0), the double division
		// yields NaN or infinity rather than throwing.
		double aveTime = totalTime/epoch;
		DJ.print( ", 平均実行時間：" + aveTime + " [msec/epoch]" );

		finishTime = System.currentTimeMillis();
		// beginTime was set in runTask, so this covers everything since then, including the
		// fixed-angle part, not just the loop.
		DJ.print_( "・タスク処理時間：" + ((finishTime-beginTime)/1e3) + " [sec]" );
		DJ.print( ", タスク終了日時：", TimeStamp.getTimeFormated() );
	}
}
