package task.qu;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.Complex;

/**
 * アダマール・テスト(Hadamard test)のタスク．
 * 入力状態がユニタリ行列の固有ベクトルのとき，その固有値を推定し，期待値を求めるアルゴリズム．
 */
public class HadamardTest extends Task {

	/**
	 * HadamardTestクラスのタスク処理
	 */
	@Override
	public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		// The start time in milliseconds is stored in beginTime, a field inherited from Task,
		// before the demonstration runs.
		beginTime = System.currentTimeMillis();
		stepMode = true;
		hadamardTest();
	}

	/** アダマール・テスト(Hadamard test)のプログラム<br>
	 *   ・ユニタリ行列を入力量子ビットに作用させ，固有値や期待値を推定するアルゴリズムです。
	 */
	public void hadamardTest() {
		int k;  // C-Rkゲートの位相パラメータ
		int numOfBits, target;  int[] controlArray;
		DJ._print("HadamardTest.hadamardTest() ========================");
		DJ.print("(1)アダマール・テスト Hadamard test");
		DJ.print("(2)ユニタリ行列の固有ベクトルと固有値");
		DJ.print("(3)ユニタリ行列にZゲートを使用");
		DJ.print("(4)ユニタリ行列にXゲートを使用");
		DJ.print("(5)非固有ベクトルの場合");
		DJ.printS(2,"HadamardTest(1)", this);
		DJ._print("Code(1)アダマール・テスト Hadamard test");
		DJ.print("・ユニタリ行列を入力量子ビットに作用させ、\n"
				+ "　固有値や期待値を推定するアルゴリズムです。");
		DJ._print("・アダマール・テストの量子回路\n"
				+ "補助量子ビット ┌-┐  ┌-┐  ┌-┐  ┌-┐ \n"
				+ "qb0 = [1 0]' ─┤H├─┤C├─┤H├─┤M│ \n"
				+ "入力量子ビット ├-┤  ├|┤  ├-┤  └-┘ \n"
				+ "qb1 = f  ───┤I├─┤U├─┤I├──    \n"
				+ "               └-┘  └-┘  └-┘        \n"
				+ "全量子状態  qbf0   qbf1   qbf2   qbf3     ");
		DJ._print( "・入力状態fがユニタリ行列Uの固有ベクトルのときは、\n"
				+ "　対応する固有値v=exp(2πiθ)が推定できます。" );
		DJ.printS(1,"HadamardTest(1-1)", this);
		DJ._print("Code(1-1)１量子ビットの標準量子ビットe0QBを生成" );
		QuBit e0QB = new QuBit("std0QuBit");// 標準量子ビット
		DJ.printF( "e0QB", e0QB);
 		DJ.print("・補助量子ビットqb0に標準量子ビットe0QBをコピーします。");
		// qb0 is the ancilla for every run below, and each combined state is built by calling
		// interactQuBit on it, so it is always the first qubit.
		QuBit qb0 = new QuBit(e0QB); // コピー・コンストラクタ
		DJ.printF("qb0", qb0);
		DJ.printS(1, "HadamardTest(1-2)", this);
 		DJ.print( "Code(1-2)Iゲート（恒等ゲート）を生成" );
		QuGate iGate = new QuGate("I_GATE");
		DJ.printF("iGate", iGate);
		DJ.print("Code(1-3)Hゲート（Hadamardゲート）を生成\n"
				+ "          ┌      ┐ \n"
				+ " H = 1/√2│ 1   1│ \n"
				+ "          │ 1  -1│ \n"
				+ "          └      ┘ ");
		QuGate hQuGate = new QuGate("H_GATE");
		DJ.printF("hQuGate", hQuGate);
		DJ.printS(1, "HadamardTest(1-4)", this);
		DJ._print("Code(1-4)HIゲートを生成");
		DJ._print("・HゲートとIゲートを相互作用させ、２量子ゲートを生成します。");
		DJ.print("HIゲート:H⊗I \n"
				+ "            ┌     ┐ \n"
				+ " H⊗I = 1/√2│ I  I│ \n"
				+ "            │ I -I│ \n"
				+ "            └     ┘ ");
		// H is the left factor, so it acts on the first qubit (the ancilla) of a combined state
		// while the input passes through I; applied to [1 0]'⊗f it gives (|0⟩f + |1⟩f)/√2.
		QuGate hiQuGate = hQuGate.interactQuGate(iGate);
		DJ.printF("hiQuGate", hiQuGate);
		// ユニタリ行列の固有値と固有ベクトル
		stepMode = true;
		DJ.printS(1, "HadamardTest(2)", this);
		DJ._print("Code(2)ユニタリ行列の固有値と固有ベクトル");
		DJ._print("Code(2-1)Zゲートを生成");
		QuGate zQuGate = new QuGate("Z_GATE");
		DJ.printF(",  zQuGate = r0Gate", zQuGate);
		DJ._print("・R0ゲートを生成");
		DJ.print("  Zゲートは位相回転ゲートR0(Rk,k=0)と同じです。");
		DJ.print("     ┌                      ┐ \n"
				+ " Rk =│ 1   0                │ \n"
				+ "     │ 0   exp(i2π/2^(k+1))│ \n"
				+ "     └                      ┘ ");
		// With k = 0 the lower phase is exp(i2π/2) = −1, so R0 equals Z; the same k = 0 is later
		// passed to makeCRkQuGate to get a controlled Z.
		k = 0;
		DJ.print_( "k = ", k);
		QuGate r0QuGate = new QuGate( "RK_GATE", k);
		DJ.printF(",  r0QuGate", r0QuGate);
		DJ.printS(1, "HadamardTest(2-2)", this);
		DJ._print("Code(2-2)Zゲートの固有値と固有ベクトル");
		DJ.print("  Zゲートの固有値はv0=+1とv1=-1で\n"
				+ "、  固有ベクトルはf0=[1 0]'とf1=[0 1]'です。Zf = vf");
		DJ._print("・Zゲートの固有ベクトルf0=[1 0]'を適用します。\n  z・f = +1・e0 = +1[1 0]'");
		// Z keeps [1 0]' unchanged (eigenvalue +1) and maps [0 1]' to −[0 1]' (eigenvalue −1),
		// which the two printed results should show.
		QuBit z_e0QB = zQuGate.apply(e0QB);
		DJ.printF("z_e0QB", z_e0QB);
		DJ.print("・固有値と固有ベクトルの関係を満たしています。");
		DJ._print("・Zゲートの固有ベクトルf1=[0 1]'を適用します。\n  z・f = -1・e1 = -1[0 1]'");
		QuBit e1QB = new QuBit("std1QuBit");// 標準量子ビット
		QuBit z_e10QB = zQuGate.apply( e1QB);
		DJ.printF("z_e10QB", z_e10QB);
		DJ.print("・固有値と固有ベクトルの関係を満たしています。");
		// ユニタリ行列にZゲートを使用
		stepMode = true;
		DJ.printS(2, "HadamardTest(3)", this);
		DJ._print("Code(3)ユニタリ行列にZゲートを使用");
		DJ._print("Code(3-1)入力量子ビットに固有値を設定");
		DJ.print("・Zゲートの固有値[1 0]を入力量子ビットfにコピーします。");
		QuBit f = new QuBit(e0QB);
		DJ.printF("f", f);
		DJ._print("・補助量子ビットqb0と入力量子ビットfを\n"
				+ "  相互作用させ、２量子ビットqbf0にします。");
		// Qubit 0 of qbf0 is the ancilla and qubit 1 the input, matching control 0 and target 1 of
		// the controlled gates below.
		QuBit qbf0 = qb0.interactQuBit(f);
		DJ.printF("qbf0", qbf0);
		DJ.printS(1,"HadamardTest(3-2)", this);
		DJ._print("Code(3-2)初期量子状態にHIゲートを適用");
		DJ.print("・２量子ビットqbf0に量子ゲートhiGateを適用し、\n"
				+ "  量子ビット状態qbf1を求めます。");
		// Worked example for f = [1 0]': qbf0 = [1 0 0 0]' becomes qbf1 = [1/√2 0 1/√2 0]'.
		QuBit qbf1 = hiQuGate.apply( qbf0);
		DJ.printF("qbf1", qbf1);
		DJ.printS(1,"HadamardTest(3-3)", this);
		DJ._print("Code(3-3)コントロールZゲート（C-Rkゲート）を生成");
		DJ.print("・C-Rkゲートの生成では、量子ビット数、\n"
				+ "  ターゲット量子ビット、制御量子ビット配列、\n"
				+ "  および位相パラメータk=0を指定します。");
		numOfBits = 2; // 量子ビット数
		target = 1; // ターゲット量子ビット
		DJ.print_( "numOfBits = " +  numOfBits + ", target = " + target);
		controlArray = new int[1]; // 制御ビット配列
		controlArray[0] = 0; 
		k = 0; // 位相パラメータ
		DJ.print(", controlArray", controlArray);
		DJ.print("QuGate cU0Gate = QuGate.makeCUkQuGate(numOfBits, target, controlArray, k);");
		// The gate spans 2 qubits, acts on qubit 1 and is conditioned on qubit 0, so the phase −1
		// reaches only the |11⟩ amplitude.
		QuGate cR0Gate = QuGate.makeCRkQuGate( numOfBits, target, controlArray, k);
		DJ.printF("cR0Gate", cR0Gate);
		DJ.printS(1,"HadamardTest(3-4)", this);
		DJ._print("Code(3-4)コントロールZゲートを適用");
		DJ.print("・２量子ビットqbf1に量子ゲートcR0Gateを適用し、\n"
				+ "  量子ビット状態qbf2を求めます。");
		// For f = [1 0]' the |11⟩ amplitude of qbf1 is 0, so qbf2 equals qbf1.
		QuBit qbf2 = cR0Gate.apply(qbf1);
		DJ.printF("qbf2", qbf2);
		DJ.print("・量子ビット状態qbf2に量子ゲートhiGateを適用し、\n"
				+ "  量子ビット状態qbf3を求めます。");
		QuBit qbf3 = hiQuGate.apply( qbf2);
		DJ.printF("qbf3", qbf3);
		DJ._print("・補助量子ビットは[1 0]'になり、\n　固有ベクトルf=[1 0]'が得られます。\n"
				+ "  量子状態fは[1 0]'で変化しません。");
		DJ.printS(1,"HadamardTest(3-5)", this);
		DJ._print("Code(3-5)量子ビット状態qbf3の測定");
		DJ.print("・量子ビット状態qbf3の遷移確率を求めます。");
		// The ancilla's P0 = 1 gives Re(f~Uf) = 2·1 − 1 = 1, the eigenvalue of Z for [1 0]'.
		double[][] result = qbf3.getTransProb();
		DJ.printF("result", result);
		DJ._print("・遷移確率P0, P1は各々の確率振幅の自乗です。\n"
				+ "  P0 = 1^2 = 1   P1 = 0^2 = 0 ");
		DJ._print("・確率p0=(1+cosλ)/2、p0=1より、cosλ=2p0-1=1、 ∴  λ=0, 2πとなり、\n"
				+ "　固有値exp(iλ)=+1が導かれます。 ");
		DJ._print("・確率p1=(1-cosλ)/2、p1=0より、cosλ=-2p1+1=1、 ∴  λ=0, 2πとなり、\n"
				+ "　固有値exp(iλ)=1が導かれます。 ");
		DJ._print("・確率P0と確率P1は、それぞれ次式で与えられます。\n"
				+ "  P0 = 1/2(1 + Re(f~Uf) = 1   ∴　期待値f~Uf = 2 P0 - 1 = 1  "
				+ "P1 = 1/2(1 - Re(f~Uf) = 0 \n"
				+ "  ∴　期待値f~Uf = -2 P1 + 1 = 1 \n"
				+ "  記号~は共役転置を意味する。");
		DJ._print("・固有値v=-1、固有ベクトルf=[0 1]'の場合は、\n"
				+ "  P0=0, P1=1 で、期待値f~Uf=-1 になります。");
		// ユニタリ行列にXゲートを使用
		stepMode = true;
		DJ.printS(2,"HadamardTest(4)", this);
		DJ._print("Code(4)対象ユニタリ行列にXゲートを使用");
		DJ._print("・アダマール・テストの量子回路\n"
				+ "補助量子ビット ┌-┐  ┌-┐  ┌-┐  ┌-┐ \n"
				+ "qb0 = [1 0]' ─┤H├─┤C├─┤H├─┤M│ \n"
				+ "入力量子ビット ├-┤  ├|┤  ├-┤  └-┘ \n"
				+ "qb1 = f  ───┤I├─┤X├─┤I├──    \n"
				+ "               └-┘  └-┘  └-┘        \n"
				+ "全量子状態  qbf0   qbf1   qbf2   qbf3     ");
		DJ._print("Code(4-1)Xゲートを生成");
		QuGate xQuGate = new QuGate( "X_GATE");
		DJ.printF("xQuGate", xQuGate);
		DJ.printS(1,"HadamardTest(4-2)", this);
		DJ._print("Code(4-2)Xゲートの固有値と固有ベクトル");
		DJ.print("  Xゲートの固有値vは+1と-1で、固有ベクトルfは  "
				+ "(1/√(2))[1 1]'と(1/√(2))[1 -1]'です。\n"
				+ "  X f = v f");
		DJ._print("・固有ベクトルf0を生成します。");
		// H·[1 0]' = (1/√2)[1 1]', the +1 eigenvector of X, so no amplitudes need to be set by
		// hand.
		QuBit f0 = hQuGate.apply(e0QB);
		DJ.printF("f0", f0);
		DJ._print("・Xゲートに固有ベクトルf0を適用します。\n"
				+ "  x f0 = +1 f0 = (1/√(2)([1 0]'+[0 1]')");
		QuBit x_f0QB = xQuGate.apply(f0);
		DJ.printF("x_f0QB", x_f0QB);
		DJ.print("・固有値と固有ベクトルの関係を満たしています。");
		DJ.printS(1,"HadamardTest(4-3)", this);
		DJ._print("Code(4-3)Xゲートの固有値と固有ベクトル");
		DJ._print("・固有ベクトルf1=(1/√(2))[1 -1]'を生成します。");
		// f1 starts from f0, and only the amplitude at index 1 is negated and written back, giving
		// (1/√2)[1 −1]', the −1 eigenvector of X.
		QuBit f1 = new QuBit(f0);
		int pa1Id = 1;
		// 第２成分の符号を反転する
		Complex pa1 = f1.copyProbAmp( pa1Id);
		pa1.mul( -1.0);
		f1.setProbAmp( pa1Id, pa1);
		DJ.printF("f1", f1);
		DJ._print("・Xゲートに固有ベクトルf1を適用します。\n"
				+ "  x f1 = -(1/√(2)([1 0]'-[0 1]' = -1 f1)");
		QuBit x_f1QB = xQuGate.apply(f1);
		DJ.printF("x_f1QB", x_f1QB);
		DJ.print("・固有値と固有ベクトルの関係を満たしています。");
		DJ.printS(1,"HadamardTest(4-4)", this);
		DJ.print("Code(4-4)入力量子ビットに固有値を設定");
		DJ._print("・補助量子ビットqb0とXゲートの固有値f0を\n"
				+ "  相互作用させ、２量子ビットqbf0にします。");
		// The gate sequence from Code(3) is reused; only the input qubit and the controlled gate
		// change.
		qbf0 = qb0.interactQuBit(f0);
		DJ.printF("qbf0", qbf0);		
		DJ._print("Code(4-5)量子ビット状態にHゲートを適用");
		DJ._print("・２量子ビットqbf0に量子ゲートhiGateを適用し、\n"
				+ "  量子ビット状態qbf1を求めます。");
		qbf1 = hiQuGate.apply( qbf0);
		DJ.printF("qbf1", qbf1);
		DJ.printS(1,"HadamardTest(4-6)", this);
		DJ._print("Code(4-6)コントロールXゲート（C-Xゲート）を生成");
		DJ.print("  C-Xゲートの生成では、量子ゲート名、量子ビット数、\n"
				+ "　ターゲット量子ビット、制御量子ビット配列を指定します。");
		numOfBits = 2; // 量子ビット数
		target = 1; // ターゲット量子ビット
		DJ.print_( "numOfBits = " +  numOfBits + ", target = " + target);
		controlArray = new int[1]; // 制御ビット配列
		controlArray[0] = 0; 
		DJ.print(", controlArray", controlArray);
		DJ.print("QuGate cU0Gate = new QuGate(numOfBits, target, controlArray);");
		// This 2-qubit gate flips qubit 1 only where qubit 0 is 1, which swaps the |10⟩ and |11⟩
		// amplitudes.
		QuGate cxGate = new QuGate( "CX_GATE", numOfBits, target, controlArray);
		DJ.printF("cxGate", cxGate);
		DJ.printS(1,"HadamardTest(4-7)", this);
		DJ._print("Code(4-7)コントロールXゲートを適用");
		DJ.print("・２量子ビットqbf1に量子ゲートcx0Gateを適用し、\n"
				+ "  量子ビット状態qbf2を求めます。");
		// For f0 both swapped amplitudes equal 1/2, so qbf2 equals qbf1 and the ancilla again ends
		// in |0⟩ with P0 = 1.
		qbf2 = cxGate.apply(qbf1); 
		DJ.printF("qbf2", qbf2);
		DJ.print("・量子ビット状態qbf2に量子ゲートhiGateを適用し、\n"
				+ "  量子ビット状態qbf3を求めます。");
		qbf3 = hiQuGate.apply( qbf2);
		DJ.printF("qbf3", qbf3);
		DJ._print("・補助量子ビットは[1 0]'になり、\n　固有ベクトルf=[1 0]'が得られます。\n"
				+ "  量子状態fは(1/√(2))[1 1]'で変化しません。");
		DJ.printS(1,"HadamardTest(4-8)", this);
		DJ._print("Code(4-8)量子ビット状態qbf3の測定");
		DJ.print("・量子ビット状態qbf3の遷移確率を求めます。");
		result = qbf3.getTransProb(); // 各量子ビットの遷移確率
		DJ.printF("result", result);
		DJ._print("・遷移確率P0, P1は各々の確率振幅の自乗です。\n"
				+ "  P0 = 1^2 = 1   P1 = 0^2 = 0 ");
		DJ._print("・確率P0と確率P1は、それぞれ次式で与えられます。\n"
				+ "  P0 = 1/2(1 + Re(f~Uf)=1 " + "∴　期待値f~Uf=1 \n"
				+ "  P1 = 1/2(1 - Re(f~Uf)=0 " + "∴　期待値f~Uf=1 \n"
				+ "  記号~は共役転置を意味します。");
		DJ.printS(2,"HadamardTest(4-9)", this);
		DJ.print("Code(4-9)Xゲートで固有値f1の場合");
		DJ.print("・補助量子ビットqb0とXゲートの固有値f1を\n"
				+ "  相互作用させ、２量子ビットqbf0にします。");
		qbf0 = qb0.interactQuBit(f1);
		DJ.printF("qbf0", qbf0);
		DJ._print("・２量子ビットqbf0に量子ゲートhiGateを適用し、\n"
				+ "  量子ビット状態qbf1を求めます。");
		qbf1 = hiQuGate.apply( qbf0);
		DJ.printF("qbf1", qbf1);
		DJ.print("・２量子ビットqbf1に量子ゲートcx0Gateを適用し、\n"
				+ "  量子ビット状態qbf2を求めます。");
		qbf2 = cxGate.apply( qbf1); 
		DJ.printF("qbf2", qbf2);
		DJ.print("・量子ビット状態qbf2に量子ゲートhiGateを適用し、\n"
				+ "  量子ビット状態qbf3を求めます。");
		qbf3 = hiQuGate.apply( qbf2);
		DJ.printF("qbf3", qbf3);
		DJ.print("・量子ビット状態qbf3の遷移確率を求めます。");
		result = qbf3.getTransProb(); // 各量子ビットの遷移確率
		DJ.printF("result", result);
		DJ._print("・遷移確率P0, P1は各々の確率振幅の自乗です。\n"
				+ "  P0 = 0^2 = 0   P1 = 1^2 = 1 ");
		DJ._print("・確率P0と確率P1は、それぞれ次式で与えられます。\n" 
				+ "  P0 = 1/2(1 + Re(f~Uf)=0 " + "∴　期待値f~Uf=-1 \n"
				+ "  P1 = 1/2(1 - Re(f~Uf)=1 " + "∴　期待値f~Uf=-1 \n"
				+ "  記号~は共役転置を意味する。");
		// 非固有ベクトルの場合
		stepMode = true;
		DJ.printS(3,"HadamardTest(5)", this);
		DJ._print("Code(5)非固有ベクトルの場合");
		DJ.print("・ユニタリ行列にXゲート、入力量子ビットfに\n"
				+ "  非固有ベクトルを使い、期待値f~Ufを求めます。");		
		DJ._print("Code(5-1)入力量子ビットf0を角度θ=π/6で設定");
		double theta = Math.PI / 6;
		// θ = π/6 is passed to rotateRadianQuBit; the printed analysis treats the result as a
		// non-eigenvector of X, so the ancilla ends split between 0 and 1.
		f0 = QuBit.rotateRadianQuBit( theta);
		DJ.printF("f0", f0);
		DJ.print("・補助量子ビットqb0に入力量子ビットf0を\n"
				+ "  相互作用させ、２量子ビットqbf0を生成します。");
		qbf0 = qb0.interactQuBit( f0);
		DJ.printF("qbf0", qbf0);
		DJ.printS(1,"HadamardTest(5-2)", this);
		DJ.print("Code(5-2)量子ビットqbf0にhiゲートを適用");
		qbf1 = hiQuGate.apply(qbf0);
		DJ.printF("qbf1", qbf1);
		DJ._print("・量子ビットqbf1にC-Xゲートを適用します。");
		// cxGate and hiQuGate from Code(4) are reused unchanged; only the input state is
		// different.
		qbf2 = cxGate.apply(qbf1);
		DJ.printF("qbf2", qbf2);
		DJ.printS(1,"HadamardTest(5-3)", this);
		DJ.print("Code(5-3)量子ビットqbf2にhiゲートを適用");
		qbf3 = hiQuGate.apply(qbf2);
		DJ.printF("qbf3", qbf3);
		DJ._print("・得られた２量子ビットはもつれているため、\n"
				+ "  分離することはできません。測定して、\n"
				+ "　[1 0 0 0]'か[0 1 0 0]'が得られる確率P0と、\n"
				+ "　[0 0 1 0]'か[0 0 0 1]が得られる確率P1は、\n"
				+ "  それぞれ以下のようになります。");
		DJ._print("　量子ビットごとの遷移確率を収集します。");
		// Each ancilla value collects two equal squared amplitudes: 0.68301²·2 = 0.93303 for P0
		// and 0.18301²·2 = 0.06698 for P1, which sum to about 1, so f~Uf = 2·0.93303 − 1 =
		// 0.86603.
		result = qbf3.getTransProb(); // 各量子ビットの遷移確率
		DJ.printF("result", result);
		DJ._print("・遷移確率P0, P1は各々の確率振幅の自乗です。\n"
				+ "P0 = 0.68301^2 * 2 = 0.93303 \n"
				+ "P1 = 0.18301^2 * 2 = 0.06698 ");
		DJ._print("・よって確率P0と確率P1は、それぞれ次式で与えられます。\n"
				+ "P0 = 1/2(1 + Re(f~Uf) = 0.93303 \n"
				+ "  ∴　期待値f~Uf = 2 P0 - 1 = 0.86603\n"
				+ "P1 = 1/2(1 - Re(f~Uf) = 0.06698 \n"
				+ "  ∴　期待値f~Uf = -2 P1 + 1 = 0.86603 \n"
				+ "   記号~は共役転置を意味します。");
		stepMode = true;
		DJ._print("##### HadamardTestの処理を終了します　#####");
	}
}
