/*
 * Walks through the phase kickback circuit step by step and prints each gate, state and
 * probability through DJ, so the output reads as a worked lesson. A Hadamard-plus-identity gate
 * and an ancilla in state [1 0]' are built once and reused. Each is then paired in turn with a
 * controlled unitary for Z (as R0), X and S (as R1), and each case is fed both of that unitary's
 * eigenvectors. A last case feeds X a vector that is not an eigenvector. Everything runs in one
 * method in a fixed order because later sections reuse earlier gates: hIQuGate from section (1) in
 * every later section, and cXhIGate from section (4) in section (6).
 */
package task.qu;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

public class PhaseKickback extends Task{

	public PhaseKickback() {
	}

	/** 
	 * 処理のエントリーメソッド
	 */
	@Override
	public void runTask() {
		DJ._print( "・タスク開始日時：", TimeStamp.getTimeFormated() );
		// Records the start time in the inherited beginTime before any circuit work, then hands
		// control to phaseKickback, which does all the computing and printing.
		beginTime = System.currentTimeMillis();
		stepMode = true;
		phaseKickback();
	}
	
	/**
	 * PhaseKickbackの処理
	 * 位相キックバックの量子回路 
	 */
	public void phaseKickback() {
		 // The ancilla qb0 is never reassigned: every case builds a fresh two-qubit state with
		 // qb0.interactQuBit, so each run starts with [1 0]' on the ancilla. stepMode is set to
		 // true at the start of each numbered section and once at the end, and DJ.printS is passed
		 // this for every heading.
		 DJ._print("PhaseKickback.phaseKickback() ========================"); 
		 DJ.print("(1)位相キックバックの量子回路");
		 DJ.print("(2)位相回転ゲートの固有値と固有ベクトル");
		 DJ.print("(3)ユニタリ行列にZゲートを使用");
		 DJ.print("(4)ユニタリ行列にXゲートを使用");
		 DJ.print("(5)ユニタリ行列にSゲートを使用");
		 DJ.print("(6)非固有ベクトルの場合");
		 
		 DJ.printS( 2, "PhaseKickback(1)", this );
		 DJ._print("Code(1)位相キックバックの量子回路");
		 DJ.print("・位相キックバックはアダマール・ゲートHと、\n　ユニタリ行列Uで構成されるアルゴリズムです。");
		 DJ.print("・補助量子ビットと入力量子ビットを与えると、\n　U行列の固有値が補助量子ビットに反映されます。");
		 DJ._print("・位相キックバックの量子回路\n"
				 + "               ┌-┐  ┌-┐  ┌-┐                  \n"
				 + "qb0 = [1 0]' ─┤H├─┤C├─┤M├ ← 補助量子ビット\n"
				 + "               ├-┤  ├|┤  └-┘                  \n"
				 + "qb1 = f  ───┤I├─┤U├─      ← 入力量子ビット\n"
				 + "               └-┘  └-┘                         \n"
				 + "全量子状態  qbf0   qbf1   qbf2     ");
		 
		 DJ._print("・位相キックバックの量子回路の実行に必要な　量子ビットと量子回路を準備します。");
		 DJ.printS( 1, "PhaseKickback(1-1)", this );
		 DJ._print("Code(1-1)標準量子ビットe0QBとe1QBを生成");
		 // e0QB and e1QB are the basis states [1 0]' and [0 1]'. They serve as the Z and S
		 // eigenvectors and, after H, as the source of the X eigenvectors.
		 QuBit e0QB = new QuBit("std0QuBit");
		 QuBit e1QB = new QuBit("std1QuBit");
		 DJ.printF("e0QB", e0QB );
		 DJ.printF("e1QB", e1QB );
		 
		 DJ.printS( 1, "PhaseKickback(1-2)", this );
		 DJ.print("Code(1-2)補助量子ビットを生成");
		 DJ.print("・補助量子ビットqb0に標準量子ビットe0QBをコピーします。");
		 QuBit qb0 = new QuBit( e0QB );
		 DJ.printF("qb0", qb0 );
		 
		 DJ.print("・Iゲート（恒等ゲート）を生成します。");
		 QuGate iGate = new QuGate("I_GATE");
		 DJ.printF("iGate", iGate );
		 
		 DJ.printS( 1, "PhaseKickback(1-3)", this );
		 DJ.print("Code(1-3)Hゲート（Hadamardゲート）を生成");
		 QuGate hQuGate = new QuGate("H_GATE");
		 DJ.printF("hQuGate", hQuGate );

		 DJ._print("Code(1-4)HIゲートを生成");
		 DJ.print("・HゲートとIゲートを相互作用させ、２量子ゲート(H ⊗ I)を生成します。");
		 QuGate hIQuGate = hQuGate.interactQuGate(iGate);
		 DJ.printF("hIQuGate", hIQuGate );
		 
		 stepMode = true;
		 DJ.printS( 2, "PhaseKickback(2)", this );
		 DJ.print("Code(2)位相回転ゲートの固有値と固有ベクトル");
		 DJ._print("Code(2-1)①Zゲートを生成");
		 DJ.print("・Zゲートを通常の生成子で生成します。");
		 QuGate zQuGate = new QuGate("Z_GATE");
		 DJ.printF("zQuGate", zQuGate  );
		 DJ.print("・Zゲートの固有値はv0=+1とv1=-1で、\n  固有ベクトルはf0=[1 0]'とf1=[0 1]'です。");
		 DJ._print("・固有値と固有ベクトルは次式を満たします。\n  Z f = v f");
		 DJ.printS( 1, "PhaseKickback(2-1)②", this );
		 DJ._print("Code(2-1)②Zゲートの固有値と固有ベクトルを確認");
		 DJ._print("・固有ベクトルf0をZゲートに適用します。\n  Z f0 = Z e0 = +1 [1 0]' = v0 f0");
		 // Z keeps |0> and negates |1>, so Z on e0 gives [1 0]' (eigenvalue +1) and Z on e1 gives
		 // [0 -1]' (eigenvalue -1).
		 QuBit z_e0QB = zQuGate.apply(e0QB);
		 DJ.printF("z_e0QB", z_e0QB);
		 DJ.print("・固有ベクトルと固有値の関係を満たしています。");

		 DJ._print("・固有ベクトルf1をZゲートに適用します。\n  Z f1 = Z e1 = -1 [0 1]' = v1 f1");
		 QuBit z_e1QB = zQuGate.apply(e1QB);
		 DJ.printF("z_e1QB", z_e1QB);
		 DJ.print("・固有ベクトルと固有値の関係を満たしています。");

		 DJ.printS( 1, "PhaseKickback(2-1)③", this );
		 DJ._print("Code(2-1)③Zゲートを位相回転ゲートで生成");
		 DJ.print("・R0ゲート(Rkゲートのk=0の場合)を生成します。");
		 int k = 0;
		 DJ.print_( "k = ", k );
		 // Per the printed text, Rk with k = 0 is used as Z; the kickback in section (3) relies on
		 // r0Gate holding Z's matrix.
		 QuGate r0Gate = new QuGate("RK_GATE", k);
		 DJ.printF(",  r0Gate = zQuGate", r0Gate );
		 DJ.print("・Zゲートはk=0のRkゲートR0と同じです。\n  Zゲートの固有値はv0=+1とv1=-1で、\n  固有ベクトルはf0=[1 0]'とf1=[0 1]'です。");
		  
		 DJ.printS( 1, "PhaseKickback(2-2)", this );
		 DJ.print("Code(2-2)コントロール・ユニタリ・ゲートC-Uを生成");
		 DJ.print("　ユニタリ行列UとしてR0=Z行列を使います。");
		 QuGate targetGate = new QuGate();
		 targetGate.setGateMat( r0Gate.copyGateMat() );
		 int numOfBits = 2;
		 int target = 1;
		 // Qubit 0 (the ancilla) is the only control and qubit 1 (the input) is the target,
		 // matching the diagram where C sits on qb0 and U on qb1.
		 int[] controlArray = new int[] {0};
		 DJ.print_( "targetGate = R0-Gate" + ", numOfBits = "+ numOfBits + ", target = " + target
				 				 + ", controlArray", controlArray );
		 DJ.print("QuGate cR0Gate = new QuGate(targetGate, numOfBits, target, controlArray);");
		 // The controlled gate applies U to the input only on the branch where the ancilla is |1>,
		 // giving (|0>⊗f + |1>⊗Uf)/√2. When Uf = v f, this equals ((|0> + v|1>)/√2) ⊗ f, so the
		 // eigenvalue v becomes a phase on the ancilla and the input is left unchanged.
		 QuGate czQuGate = new QuGate(targetGate, numOfBits, target, controlArray);
		 DJ.printF("cR0Gate", czQuGate );
		 
		 stepMode = true;
		 DJ.printS( 2, "PhaseKickback(3)", this );
		 DJ.print("Code(3)ユニタリ行列にZゲートを使用");
		 DJ._print("Code(3-1)①入力量子ビットに固有ベクトルを使用");
		 DJ.print("  入力量子ビットfに固有ベクトルf0=[1 0]'を使用し、\n  補助量子ビットqb0に入力量子ビットfを相互作用させ、\n　２量子ビットの量子ビット状態qbf0を生成します。");
		 QuBit f0QB = new QuBit(e0QB);
		 QuBit qbf0 = qb0.interactQuBit(f0QB);
		 DJ.printF("qbf0", qbf0 );
		 
		 DJ._print("・量子ビット状態qbf0に量子ゲートhiQuGateを適用します。");
		 DJ.print("QuBit qbf1 = hiQuGate.apply(qbf0);");
		 // For f0 = [1 0]', with the ancilla written first, this gives (|00> + |10>)/√2.
		 QuBit qbf1 = hIQuGate.apply(qbf0);   
		 DJ.printF("qbf1", qbf1 );

		 DJ.printS( 1, "PhaseKickback(3-1)②", this );
		 DJ._print("Code(3-1)②量子ビット状態をユニタリ量子ゲートに適用");
		 DJ._print("  量子ビット状態qbf1を量子ゲートcRk0Gateに適用します。");
		 DJ.print("QuBit qbf2 = cR0Gate.apply(qbf1);");
		 // Z leaves |0> on the input unchanged, so qbf2 equals qbf1: v0 = +1 is kicked back and
		 // the ancilla stays (|0>+|1>)/√2.
		 QuBit qbf2 = czQuGate.apply(qbf1);  
		 DJ.printF("qbf2", qbf2 );
		 DJ.print("・入力量子ビットが固有ベクトルf0=[1 0]'ですので、\n  補助量子ビットには固有値v0=+1が  位相キックバックされます。");
		 DJ._print("・量子ビットごとの遷移確率を収集します。");
		 // The ancilla's two probabilities are 0.5 each, since both of its amplitudes have
		 // magnitude 1/√2.
		 double[][]result = qbf2.getTransProb();
		 DJ.printF("result", result);
		 DJ.print("・[1 0]'と[0 1]'への遷移確率は共に0.5になります。");
		 
		 DJ.printS( 1, "PhaseKickback(3-2)①", this );
		 DJ._print("Code(3-2)①入力量子ビットに固有ベクトルを使用");
		 DJ.print("  入力量子ビットfに固有ベクトルはf1=[0 1]'を使用し、\n  補助量子ビットqb0に入力量子ビットfを相互作用させ、\n　２量子ビットの量子ビット状態qbf0を生成します。");
		 QuBit f1QB = new QuBit(e1QB);
		 qbf0 = qb0.interactQuBit(f1QB);
		 DJ.printF("qbf0", qbf0 );
		 
		 DJ._print("・量子ビット状態qbf0に量子ゲートhiQuGateを適用します。");
		 DJ.print("QuBit qbf1 = hiQuGate.apply(qbf0);");
		 qbf1 = hIQuGate.apply(qbf0);   
		 DJ.printF("qbf1", qbf1 );

		 DJ.printS( 1, "PhaseKickback(3-2)②", this );
		 DJ._print("Code(3-2)②量子ビット状態をユニタリ量子ゲートに適用");
		 DJ.print("  量子ビット状態qbf1を量子ゲートcRk0Gateに適用します。");
		 // With input [0 1]', Z multiplies the |11> amplitude by -1, giving ((|0> - |1>)/√2) ⊗
		 // |1>.
		 qbf2 = czQuGate.apply(qbf1);  
		 DJ.printF("qbf2", qbf2 );
		 DJ.print("・入力量子ビットが固有ベクトルf1=[0 1]'の場合には  補助量子ビットには固有値v1=-1が  位相キックバックされます。");
		 DJ._print("・量子ビットごとの遷移確率を収集します。");
		 // The ancilla's probabilities are still 0.5 and 0.5 because |-1/√2|² = 1/2. The
		 // kicked-back sign is a phase that these probabilities cannot reveal.
		 result = qbf2.getTransProb();
		 DJ.printF("result", result);
		 DJ.print("・遷移確率は正の値なので確率は同じになります。");
		 
		 stepMode = true;
		 DJ.printS( 2, "PhaseKickback(4)", this );
		 DJ.print("Code(4)ユニタリ行列にXゲートを使用");
		 DJ._print("・位相キックバックの量子回路\n"
				 + "               ┌-┐  ┌-┐  ┌-┐                  \n"
				 + "qb0 = [1 0]' ─┤H├─┤C├─┤M├ ← 補助量子ビット\n"
				 + "               ├-┤  ├|┤  └-┘                  \n"
				 + "qb1 = f  ───┤I├─┤X├─      ← 入力量子ビット\n"
				 + "               └-┘  └-┘                         \n"
				 + "全量子状態  qbf0   qbf1   qbf2     ");
		 DJ._print("・Xゲートを生成");
		 QuGate xQuGate = new QuGate("X_GATE");
		 DJ.printF("xQuGate", xQuGate );
		 
		 DJ.printS( 1, "PhaseKickback(4-1)", this );
		 DJ._print("Code(4-1)Xゲートの固有値と固有ベクトル");
		 DJ.print("  Xゲートの固有値はv0=+1とv1=-1で、固有ベクトルは\n  f0=(1/√(2))[1 +1]'とf1=(1/√(2))[1 -1]'です。");
		 DJ._print("・固有ベクトルf0とf1を生成します。");
		 // H maps [1 0]' to (1/√2)[1 1]' and [0 1]' to (1/√2)[1 -1]'. Because X swaps the two
		 // components, these are X's eigenvectors for +1 and -1.
		 f0QB = hQuGate.apply(e0QB);
		 DJ.printF("f0QB", f0QB );
		 f1QB = hQuGate.apply(e1QB);
		 DJ.printF("f1QB", f1QB );
		 
		 DJ.printS( 1, "PhaseKickback(4-2)", this );
		 DJ._print("Code(4-2)固有値と固有ベクトルを確認");
		 DJ.print("・Xゲートに固有ベクトルf0を適用します。\n  X f0 = X (1/√(2))[1 +1]'=  (1/√(2))[1 +1]'= v0 f0");
		 QuBit x_f0QB = xQuGate.apply(f0QB);
		 DJ.printF("x_f0QB", x_f0QB);
		 DJ.print("・固有値v0と固有ベクトルf0の関係を満たしています。");

		 DJ._print("・Xゲートに固有ベクトルf1を適用します。\n  X f1 = X (1/√(2))[1 -1]'= -(1/√(2))[1 -1]'= v1 f1");
		 QuBit x_f1QB = xQuGate.apply(f1QB);
		 DJ.printF("x_f1QB", x_f1QB);
		 DJ.print("・固有値v1と固有ベクトルf1の関係を満たしています。");
		 
		 DJ.printS( 1, "PhaseKickback(4-3)", this );
		 DJ.print("Code(4-3)コントロールNotゲートを生成");
		 targetGate = new QuGate();
		 targetGate.setGateMat( xQuGate.copyGateMat() );
		 numOfBits = 2;
		 target = 1;
		 controlArray = new int[] {0};
		 DJ.print("targetGate = X-Gate" + ", numOfBits = "+ numOfBits + ", target = " + target
				 				 + ", controlArray", controlArray );
		 DJ.print("QuGate cxQuGate = new QuGate(targetGate, numOfBits, target, controlArray);");
		 QuGate cxQuGate = new QuGate(targetGate, numOfBits, target, controlArray);
		 DJ.printF("cxQuGate", cxQuGate );
		 
		 DJ.printS( 1, "PhaseKickback(4-4)", this );
		 DJ.print("Code(4-4)HIゲートとC-Xゲートを合成");
		 // The composite is applied to qbf0 directly below, in place of the two separate applies
		 // of section (3). The order of the two factors matters, because C-X and H on its control
		 // qubit do not commute.
		 QuGate cXhIGate = cxQuGate.innerProduct(hIQuGate);
		 DJ.printF("cXhIGate", cXhIGate );

		 DJ.printS( 1, "PhaseKickback(4-5)①", this );
		 DJ._print("Code(4-5)①入力量子ビットに固有ベクトルf0を使用");
		 DJ.print("  補助量子ビットqb0に入力量子ビットf0を相互作用させ、\n　２量子ビットの量子ビット状態qbf0を生成します。");
		 qbf0 = qb0.interactQuBit(f0QB);
		 DJ.printF("qbf0", qbf0);
		 DJ.print("・量子ビット状態qbf0を合成ゲートcXhIGateに適用します。");
		 // With f0, swapping the components leaves (1/√2)[1 1]' unchanged, so the ancilla stays
		 // (|0>+|1>)/√2.
		 qbf2 = cXhIGate.apply(qbf0);  
		 DJ.printF("qbf2", qbf2);
		 DJ.print("・入力量子ビットが固有ベクトルf0=[1 0]'の場合は\n  補助量子ビットに固有値v0=+1が位相キックバックされます。");
		 
		 DJ.printS( 1, "PhaseKickback(4-5)②", this );
		 DJ._print("Code(4-5)②入力量子ビットに固有ベクトルf1を使用");
		 DJ.print("  補助量子ビットqb0に入力量子ビットf1を相互作用させ、\n　２量子ビットの量子ビット状態qbf0を生成します。");
		 qbf0 = qb0.interactQuBit(f1QB);
		 DJ.printF("qbf0", qbf0);
		 DJ.print("・量子ビット状態qbf0を合成ゲートcXhIGateに適用します。");
		 // With f1, X turns (1/√2)[1 -1]' into its negative on the branch where the ancilla is
		 // |1>, so the ancilla becomes (|0> - |1>)/√2.
		 qbf2 = cXhIGate.apply(qbf0);   
		 DJ.printF("qbf2", qbf2);
		 DJ.print("・入力量子ビットが固有ベクトルf1=[0 1]'の場合は\n  補助量子ビットに固有値v1=-1が位相キックバックされます。");

		 stepMode = true;
		 DJ.printS( 2, "PhaseKickback(5)", this );
		 DJ.print("Code(5)ユニタリ行列にSゲートを使用");
		 DJ._print("・位相キックバックの量子回路\n"
				 + "               ┌-┐  ┌-┐  ┌-┐                  \n"
				 + "qb0 = [1 0]' ─┤H├─┤C├─┤M├ ← 補助量子ビット\n"
				 + "               ├-┤  ├|┤  └-┘                  \n"
				 + "qb1 = f  ───┤I├─┤S├─      ← 入力量子ビット\n"
				 + "               └-┘  └-┘                         \n"
				 + "全量子状態  qbf0   qbf1   qbf2     ");
		 DJ._print("Code(5-1)Sゲートを生成");
		 DJ.print("・SゲートはR1ゲート(Rkゲートのk=1の場合)で生成します。");
		 k = 1;
		 DJ.print_( "k = ", k );
		 // Per the printed text, k = 1 gives the S gate, which keeps |0> and multiplies |1> by i.
		 QuGate sQuGate = new QuGate("RK_GATE", k);
		 DJ.printF(", sQuGate=r1Gate", sQuGate);
		 DJ.print("・Sゲート（R1ゲート）の固有値は v0=+1 と v1=+i で、\n　固有ベクトルは f0=[1 0]' と f1=[0 1]'です。");
		 
		 DJ.printS( 1, "PhaseKickback(5-2)", this );
		 DJ._print("Code(5-2)固有値と固有ベクトルを確認");
		 DJ.print("・Sゲートに固有ベクトルf0を適用します。\n  S f0 = S [1 0]'= +1 [1 0]'= v0 f0");
		 // f0QB and f1QB are rebuilt from the basis states because section (4) replaced them with
		 // the X eigenvectors, which are not eigenvectors of S.
		 f0QB = new QuBit(e0QB);
		 QuBit s_f0QB = sQuGate.apply(f0QB);
		 DJ.printF("s_f0QB", s_f0QB);
		 DJ.print("・固有値v0と固有ベクトルf0の関係を満たしています。");

		 DJ._print("・Sゲートに固有ベクトルf1を適用します。\n  S f1 = S [0 1]'= +i [0 1]'= v1 f1");
		 f1QB = new QuBit(e1QB);
		 QuBit s_f1QB = sQuGate.apply(f1QB);
		 DJ.printF("s_f1QB", s_f1QB);
		 DJ.print("・固有値v1と固有ベクトルf1の関係を満たしています。");

		 DJ.printS( 1, "PhaseKickback(5-3)", this );
		 DJ.print("Code(5-3)コントロールSゲートC-Sを生成");
		 DJ._print("・ユニタリ行列UとしてSゲートを使います。");
		 targetGate = new QuGate();
		 targetGate.setGateMat( sQuGate.copyGateMat() );
		 numOfBits = 2;
		 target = 1;
		 controlArray = new int[] {0};
		 DJ.print_( "targetGate = S_Gate" + ", numOfBits = "+ numOfBits + ", target = " + target
				 				 + ", controlArray", controlArray );
		 DJ.print("QuGate csGate = new QuGate(targetGate, numOfBits, target, controlArray);");
		 // Uses the same layout as C-R0 and C-X: ancilla 0 is the control and input 1 is the
		 // target.
		 QuGate csQuGate = new QuGate(targetGate, numOfBits, target, controlArray);
		 DJ.printF("csQuGate", csQuGate );
		 
		 DJ.printS( 1, "PhaseKickback(5-4)", this );
		 DJ.print("Code(5-4)HIゲートとC-Sゲートを合成");
		 QuGate cShIGate = csQuGate.innerProduct(hIQuGate);
		 DJ.printF("cShIGate", cShIGate );

		 DJ.printS( 1, "PhaseKickback(5-5)①", this );
		 DJ._print("Code(5-5)①入力量子ビットに固有ベクトルf0を使用");
		 DJ.print("  補助量子ビットqb0に入力量子ビットf0を相互作用させ、\n　２量子ビットの量子ビット状態qbf0を生成します。");
		 qbf0 = qb0.interactQuBit(f0QB);
		 DJ.printF("qbf0", qbf0);
		 DJ.print("・量子ビット状態qbf0を合成ゲートcShIGateに適用します。");
		 qbf2 = cShIGate.apply(qbf0);
		 DJ.printF("qbf2", qbf2);
		 DJ.print("・入力量子ビットが固有ベクトルf0=[1 0]'の場合は\n  補助量子ビットに固有値v0=+1が位相キックバックされます。");
		 
		 DJ.printS( 1, "PhaseKickback(5-5)②", this );
		 DJ._print("Code(5-5)②入力量子ビットに固有ベクトルf1を使用");
		 DJ.print("  補助量子ビットqb0に入力量子ビットf1を相互作用させ、\n　２量子ビットの量子ビット状態qbf0を生成します。");
		 qbf0 = qb0.interactQuBit(f1QB);
		 DJ.printF("qbf0", qbf0);
		 DJ.print("・量子ビット状態qbf0を合成ゲートcShIGateに適用します。");
		 // With input [0 1]', the ancilla becomes (|0> + i|1>)/√2. As in the -1 case, its
		 // probabilities stay 0.5 and 0.5.
		 qbf2 = cShIGate.apply(qbf0);   
		 DJ.printF("qbf2", qbf2);
		 DJ.print("・入力量子ビットが固有ベクトルf0=[0 1]'の場合は\n  補助量子ビットに固有値v1=+iが位相キックバックされます。");

		 stepMode = true;
		 DJ.printS( 2, "PhaseKickback(6)", this );
		 DJ.print("Code(6)非固有ベクトルの場合");
		 DJ.print("・入力量子ビットfに非固有ベクトルを使い、\n  位相キックバックを調べます。");
		 DJ._print("Code(6-1)入力量子ビットf0を角度θ=π/6で設定");
		 double theta = Math.PI /6;
		 // For a real unit vector [a b]', X gives [b a]', which is a multiple of it only when a =
		 // b or a = -b. The π/6 input therefore tests a case outside the eigenvector picture.
		 f0QB = QuBit.rotateRadianQuBit(theta);
		 DJ.printF("f0QB", f0QB);
		 DJ.print("・補助量子ビットqb0に入力量子ビットf0を\n  相互作用させ、２量子ビットqbf0を生成します。");
		 qbf0 = qb0.interactQuBit(f0QB);
		 DJ.printF("qbf0", qbf0);
		 
		 DJ.printS( 1, "PhaseKickback(6-2)", this );
		 DJ.print("Code(6-2)量子ビット状態qbf0を合成ゲートcXhIGateに適用");
		 // cXhIGate from section (4) is reused here, so this section depends on section (4) having
		 // run first. The result is (|0>⊗f + |1>⊗Xf)/√2. Because Xf is not a multiple of f, the
		 // state does not split into an ancilla state times f, and no single eigenvalue is kicked
		 // back.
		 qbf2 = cXhIGate.apply(qbf0);
		 DJ.printF("qbf2", qbf2);
		 DJ.print("・入力量子ビットが非固有ベクトルf0=[√(3/2)  1/2]'の\n  場合は、補助量子ビットに(1/√2)が位相キックバックされます。");

		 stepMode = true;
		 DJ._print("##### PhaseKickbackの処理を終了します　#####");
	}

}
