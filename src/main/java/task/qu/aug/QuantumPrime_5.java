/*
 * Prints a console walkthrough of one- and two-qubit state arithmetic that ends in the Deutsch
 * algorithm, showing each computed state next to hand-drawn matrices of the expected result.
 * runTask stamps the start time, prepares two 5×dataNum arrays and a pattern viewer, and then
 * hands control to quantumPrime_5. That method runs sections (1) to (5) strictly top to bottom.
 * The sections share local variables. The gates iGate, xGate, hadamardGate and cxGate, the state
 * zeroQuBit, the oracles, h_iGate and hhix00QuBit are all created early and reused later, so a
 * section cannot be moved ahead of the one that builds what it uses.
 */
package task.qu.aug;

import quan.QuBasis;
import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/**
 * Extends Task and relies on fields inherited from it (beginTime, patternViewerFlag, patternData0,
 * patternData1, patternViewerLauncher, stepMode); its only own field is dataNum.
 */
public class QuantumPrime_5 extends Task {

    /**
     * Column count of both pattern arrays created in runTask: each gets 5 rows of 1000 doubles.
     */
    int dataNum = 1000;

    /**
     * Entry point of the task. The viewer flag and both arrays are set before DJ.pattern is called
     * because that call is handed the arrays themselves. The quantum script starts only after the
     * viewer has been launched.
     */
    @Override
    public void runTask() {
        // 時刻設定
        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // Wall-clock start in milliseconds since the epoch, stored in the inherited beginTime.
        beginTime = System.currentTimeMillis();

        // リアルタイムグラフ表示
        patternViewerFlag = true;
        patternData0 = new double[5][dataNum];
        patternData1 = new double[5][dataNum];
        // Java passes the array references, so any later write to patternData0 or patternData1
        // lands in the same objects the launcher received.
        patternViewerLauncher = DJ.pattern(6, patternData0, "Open-loop Control",
                                              6, patternData1, "Clos-loop Control");


        // 量子計算実行
        quantumPrime_5();
    }


    /**
     * Runs five printed sections in a fixed order. Each section labels its output, builds states
     * or gates through QuBit, QuGate and CompMat calls, and prints them with DJ.printF. The drawn
     * matrices are plain strings and are never computed, so changing a computation does not update
     * the text shown beside it.
     */
    public void quantumPrime_5() {
        DJ._print("QuantumPrime_5.quantumPrime_5() ========================");
        DJ._print("■量子計算の開始");
        DJ._print("");

        DJ.print("QuantumPrime_5：");
        DJ.print("（１）量子ビットの基底による表現");
        DJ.print("（２）相互作用（テンソル積）");
        DJ.print("・ＨゲートとＣＸゲートによりもつれを発生させる。");
        DJ.print("（３）量子ゲート回路");
        DJ.print("・量子ゲートを組み合わせて量子ビットを計算する。");
        DJ.print("（４）ドイッチュのアルゴリズム、その１");
        DJ.print("・関数のタイプが定数型Constantか、均衡型Balancedかを判断する");
        DJ.print("（５）ドイッチュのアルゴリズム、その２");
        DJ._print("・前章ではオラクルとしてそれぞれの関数ごとに具体的なゲートを\n" +
                "割り当てたが、本章では架空のゲートを用いてアルゴリズムを実行する");
        DJ.print("※ゲートに左右されず、アルゴリズムが一般的に成り立つことを示す");
        DJ._print("");

        // ==============================================================
        DJ.print("// ---------------------------------------------------");
        DJ.print("（１）量子ビットの基底による表現");
        DJ._print("（１－１）織姫Vegaの正規直交基底を(vB0, vB1)とすると、\n" +
                "  織姫の量子ビットVをこの基底で表す場合の　確率振幅[vP0 vP1]は次式で求められる。");
        DJ.print(" V = vP0 vB0 + vP1vB1");
        DJ.print(" [vP0 vP1]' = [vB0 vB1]' V  (1)");
        DJ.print("（式(1)はプログラムでは以下ように表される。");
        DJ._print("①織姫の量子ビットVを60度回転の量子ビットp60QuBitとする");
        // The angle is given in degrees here, while the basis below receives a value already
        // converted with pai/180.
        QuBit p60QuBit = QuBit.rotateDegreeQuBit(60.0);
        DJ.printF("p60QuBit", p60QuBit);
        DJ._print("②織姫の基底(vB0, vB1)を45度の回転基底d45QuBasisとする");
        double pai = Math.PI;
        // 45° becomes 45·π/180 = π/4 ≈ 0.7854 before it reaches the QuBasis constructor; this same
        // basis object is reused for the Altair example.
        QuBasis d45QuBasis = new QuBasis(45.0*pai/180.0);
        DJ.printF("d45QuBasis", d45QuBasis);
        DJ._print("③織姫の量子ビットV=p60QuBitを、織姫の基底(vB0, vB1)=d45QuBasisで表す場合の確率振幅を求める");
        // basisChang yields the amplitude vector of formula (1), the coordinates of p60QuBit in
        // d45QuBasis, declared as a CompVec rather than a QuBit.
        CompVec p60PAVec = p60QuBit.basisChang(d45QuBasis);
        DJ.printF("p60PAVec", p60PAVec);

        DJ._print("（１－２）彦星Altairの正規直交基底を(aB0, aB1)とすると、\n" +
                "  彦星の量子ビットAをこの基底で表す場合の確率振幅[aP0 aP1]は次式で求められる。");
        DJ.print(" A = aP0 aB0 + aP1 aB1");
        DJ.print(" [aP0 aP1]' = [aB0 aB1]' A  (2)");
        DJ.print("（式(2)はプログラムでは以下ように表される。");
        DJ._print("①織姫の量子ビットVを-30度回転の量子ビットm30QuBitとする");
        QuBit m30QuBit = QuBit.rotateDegreeQuBit(-30.0);
        DJ.printF("m30QuBit", m30QuBit);
        DJ._print("②彦星の基底(aB0, aB1)も織姫と同じ45度の回転基底d45QuBasisとする");
        DJ.printF("d45QuBasis", d45QuBasis);
        DJ._print("③彦星の量子ビットA=m30QuBitを、彦星の基底(aB0, aB1)=d45QuBasisで表す場合の確率振幅を求める");
        // Same call as for Vega, with the -30° qubit against the identical 45° basis object, so
        // only the state differs between the two results.
        CompVec m30PAVec = m30QuBit.basisChang(d45QuBasis);
        DJ.printF("m30PAVec", m30PAVec);
        DJ._print("");

        // ==============================================================
        DJ.print("// ---------------------------------------------------");
        DJ.print("（２）相互作用（テンソル積）");
        DJ.print("・ＨゲートとＣＸゲートによりもつれを発生させる。");
        DJ._print("（２－１）量子ゲート：Iゲート、Ｘゲート、Ｈゲート");
        DJ.print("①Ｉゲート（恒等ゲート）");
        DJ.print("     ┌      ┐");
        DJ.print(" I = │ 1   0│");
        DJ.print("     │ 0   1│");
        DJ.print("     └      ┘");
        DJ.print(" QuGate iGate = new QuGate(QuGate.I_GATE)");
        // Gates are chosen by a name string. iGate, xGate and hadamardGate are the 2×2 building
        // blocks from which every two-qubit gate later in the method is formed.
        QuGate iGate = new QuGate("I_GATE");
        DJ.printF("iGate", iGate);

        DJ.print("②Ｘゲート（Notゲート）");
        DJ.print("     ┌      ┐");
        DJ.print(" X = │ 0   1│");
        DJ.print("     │ 1   0│");
        DJ.print("     └      ┘");
        DJ.print(" QuGate xGate = new QuGate(QuGate.X_GATE)");
        QuGate xGate = new QuGate("X_GATE");
        DJ.printF("xGate", xGate);

        DJ.print("③Ｈゲート（Hadamardゲート）");
        DJ.print("          ┌      ┐");
        DJ.print(" H = 1/√2│ 1   1│");
        DJ.print("          │ 1  -1│");
        DJ.print("          └      ┘");
        DJ.print(" QuGate hadamardGate = new QuGate(QuGate.H_GATE)");
        QuGate hadamardGate = new QuGate("H_GATE");
        DJ.printF("hadamardGate", hadamardGate);

        // ----------------------------------
        DJ._print("（２－２）量子ビットの相互作用、標準量子ビット");
        DJ.print("①標準量子ビット[1 0]'２個の相互作用");
        // The no-argument QuBit is the state the output labels [1 0]'; it is reused to build
        // quBit00 in section (4-0).
        QuBit zeroQuBit = new QuBit();
        DJ.printF("zeroQuBit", zeroQuBit);
        DJ.print("[1 0]'ⓧ[1 0]'");
        // Per the printed text, interactQuBit forms the tensor product, so two 2-entry states give
        // a 4-entry state: [1 0]'ⓧ[1 0]' = [1 0 0 0]'.
        QuBit quBit0_0 = zeroQuBit.interactQuBit(zeroQuBit);
        DJ.printF("quBit0_0", quBit0_0);

        DJ.print("①標準量子ビット[0 1]'と[1 0]'の相互作用");
        Complex zero = new Complex(0.0,0.0);
        Complex one  = new Complex(1.0,0.0);
        // Built from explicit amplitudes 0 and 1, both with zero imaginary part, to get the [0 1]'
        // state.
        QuBit oneQuBit = new QuBit(zero, one);
        DJ.printF("oneQuBit", oneQuBit);
        DJ.print("[0 1]'ⓧ[1 0]'");
        // The receiver is the left factor: [0 1]'ⓧ[1 0]' = [0·1, 0·0, 1·1, 1·0]' = [0 0 1 0]'.
        // Swapping the operands would give [0 1 0 0]' instead.
        QuBit quBit1_0 = oneQuBit.interactQuBit(zeroQuBit);
        DJ.printF("quBit1_0", quBit1_0);

        // ----------------------------------
        DJ._print("（２－３）量子ゲートの相互作用、２量子ゲート：ＣＸゲート");
        DJ._print("①HゲートとIゲートの相互作用（Hゲートと恒等ゲート）");
        DJ.printF("hadamardGate", hadamardGate);
        DJ.printF("iGate", iGate);
        DJ.print("HⓧI");
        QuGate hada_iGate = hadamardGate.interactQuGate(iGate);
        DJ.printF("hada_iGate", hada_iGate);

        DJ._print("②HゲートとXゲートの相互作用（HゲートとNotゲート）");
        DJ.printF("xGate", xGate);
        DJ.print("HⓧX");
        // H⊗X = 1/√2·[[0 1 0 1],[1 0 1 0],[0 1 0 -1],[1 0 -1 0]]; its first column is what
        // applying it to [1 0 0 0]' returns.
        QuGate hada_xGate = hadamardGate.interactQuGate(xGate);
        DJ.printF("hada_xGate", hada_xGate);

        DJ._print("③ＣＸゲート（C-Notゲート）");
        DJ.print("      ┌              ┐");
        DJ.print(" CX = │ 1   0   0   0│");
        DJ.print("      │ 0   1   0   0│");
        DJ.print("      │ 0   0   0   1│");
        DJ.print("      │ 0   0   1   0│");
        DJ.print("      └              ┘");
        DJ.print(" QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");
        // Two qubits, with qubit 0 as control and qubit 1 as target. In the matrix printed above,
        // this leaves amplitudes 0 and 1 alone and exchanges amplitudes 2 and 3, the |10> and |11>
        // entries.
        int numOfBits = 2;
        int target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        int[] controlArray = new int[]{0};
        DJ.print(", controlArray", controlArray);
        QuGate cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxGate", cxGate);

        DJ._print("（２－４）２量子ビットを２量子ゲートに適用する、その１");
        DJ._print("①２量子ビットをH_Iゲートに適用する");
        DJ._print("２量子ビット[1 0]'ⓧ[1 0]'=[1 0 0 0]'を、\n" +
                "HゲートとIゲートの相互作用により得られるH_Iゲートに適用する。");
        DJ.print("[1 0 0 0]'=[1 0]'ⓧ[1 0]'");
        DJ.printF("quBit0_0", quBit0_0);
        DJ.print("HⓧI");
        DJ.printF("hada_iGate", hada_iGate);
        DJ.print("HⓧI [1 0 0 0]'");
        DJ.print("QuBit resultHiBit = hada_iGate.apply(quBit0_0);");
        QuBit resultHiBit = hada_iGate.apply(quBit0_0);
        DJ.printF("resultHiBit", resultHiBit);
        DJ._print("・多量子ビットのもつれ状態を判定");
        // The returned boolean is kept in flag, which every later entanglement test in the method
        // overwrites.
        boolean flag = resultHiBit.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(flag));

        DJ._print("②２量子ビットをH_Xゲートに適用する");
        DJ._print("２量子ビット[1 0]'ⓧ[1 0]'=[1 0 0 0]'を、\n" +
                "HゲートとXゲートの相互作用により得られるH_Xゲートに適用する。");
        DJ.print("[1 0 0 0]'=[1 0]'ⓧ[1 0]'");
        DJ.printF("quBit0_0", quBit0_0);
        DJ.print("HⓧX");
        DJ.printF("hada_xGate", hada_xGate);
        DJ.print("HⓧX [1 0 0 0]'");
        DJ.print("QuBit resultHxtBit = hada_xGate.apply(quBit0_0);");
        // Picks the first column of H⊗X, 1/√2[0 1 0 1]', which equals (1/√2[1 1]')ⓧ[0 1]'.
        QuBit resultHxBit = hada_xGate.apply(quBit0_0);
        DJ.printF("resultHxBit", resultHxBit);
        DJ._print("・多量子ビットのもつれ状態を判定");
        flag = resultHxBit.entangleCheck();
        DJ.print("もつれ状態：", Boolean.toString(flag));


        // ------------------------------------
        DJ._print("（２－５）２量子ビットを２量子ゲートに適用する　その２");
        DJ._print("①２量子ビットをH_Iゲートに適用して得られた２量子ビットをCXゲートに用いる。");
        DJ.print("QuBit resultHiCxBit = hada_iGate.apply(quBit0_0);");
        DJ.printF("resultHiBit", resultHiBit);
        DJ.printF("cxGate", cxGate);
        DJ.print("CX (HⓧI [1 0 0 0]')");
        DJ.print("QuBit resultHiCxBit = cxGate.apply(resultHiBit);");
        // CX exchanges entries 2 and 3 of 1/√2[1 0 1 0]', giving 1/√2[1 0 0 1]'. That vector has
        // no factorisation a⊗b: it would need a0·b1 = 0 while a0·b0 and a1·b1 are both nonzero.
        QuBit resultHiCxBit = cxGate.apply(resultHiBit);
        DJ.printF("resultHiCxBit", resultHiCxBit);
        DJ._print("・多量子ビットのもつれ状態を判定");
        flag = resultHiCxBit.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(flag));

        DJ._print("②２量子ビット[1 0 0 0]'をH_Xゲートに適用して、\n" +
                "得られた２量子ビット1/√2[0 1 0 1]'をCXゲートに用いる。");
        DJ.print("QuBit resultHxBit = hada_xGate.apply(quBit0_0);");
        DJ.printF("resultHxBit", resultHxBit);
        DJ.print("CX (HⓧX [1 0 0 0]') = CX [1 0 0 0]'");
        DJ.print("QuBit resultHxCxBit = cxGate.apply(resultHxBit);");
        // Exchanging entries 2 and 3 of 1/√2[0 1 0 1]' gives 1/√2[0 1 1 0]'.
        QuBit resultHxCxBit = cxGate.apply(resultHxBit);
        DJ.printF("resultHxCxBit", resultHxCxBit);
        DJ._print("・多量子ビットのもつれ状態を判定");
        flag = resultHxCxBit.entangleCheck();
        DJ._print("もつれ状態：", Boolean.toString(flag));

        DJ._print("③先にH_IゲートとCXゲートの内積を求めておき、\n" +
                "２量子ビット[1 0 0 0]'を適用しても、結果は同じになる。");
        // getGateMat exposes each gate's matrix so the two can be multiplied once. hada_iGate's
        // matrix is the left operand and cxGate's the right; matrix products do not commute in
        // general, so swapping them can change the combined matrix.
        CompMat hi_CxMat = hada_iGate.getGateMat().innerProduct(cxGate.getGateMat());
        // Multiplying the combined matrix with quBit0_0 overwrites resultHiCxBit, so the value
        // printed next comes from the combined matrix, not from the two-step apply above.
        resultHiCxBit = hi_CxMat.innerProduct(quBit0_0);
        DJ.printF("resultHiCxBit", resultHiCxBit);

        DJ._print("④同様に、先にH_XゲートとCXゲートの内積を求めておき、\n" +
                "２量子ビット[1 0 0 0]'を適用しても、結果は同じになる。");
        // Same construction with H⊗X; resultHxCxBit is overwritten the same way.
        CompMat hx_CxMat = hada_xGate.getGateMat().innerProduct(cxGate.getGateMat());
        resultHxCxBit = hx_CxMat.innerProduct(quBit0_0);
        DJ.printF("resultHxCxBit", resultHxCxBit);

        DJ._print("");

        // ==============================================================
        DJ.print("// ---------------------------------------------------");
        DJ.print("（３）量子ゲート回路");
        DJ.print("・量子ゲートを組み合わせて量子ビットを計算する。");
        DJ._print("２量子ビットの標準基底を生成する。");
        int numOfQuBit = 2;
        // Used as the loop bound below, so it must not exceed the length of stdQuBitArray, which
        // is built for the same qubit count.
        int order = QuBit.calcNumOfProbAmp(numOfQuBit);
        QuBit[] stdQuBitArray = QuBit.standardQuBit(numOfQuBit);
        DJ.print("stdQuBitArray", QuBit.toFormat(stdQuBitArray));

        // ----------------------------
        DJ._print("（３－１）量子ゲート回路：論理回路");
        DJ.print("①ＸＯＲ回路（排他的論理和）");
        DJ.printF("cxGate", cxGate);
        DJ.print("CXゲートに標準量子ビットを適用する。");
        DJ.print("１番目（第０）と２番目（第１）の量子ビットが入力で、\n" +
                "第１量子ビットが出力となる。");
        DJ.print("QuBit cx_iBit = cxGate.apply(stdQuBitArray[i]);");
        // Under the CX matrix drawn above, basis vectors 0 and 1 map to themselves and 2 and 3
        // swap. The second bit of each output is therefore the XOR of the inputs: |10> becomes
        // |11>, and |11> becomes |10>.
        for(int i=0; i<order; i++) {
            QuBit cx_iBit = cxGate.apply(stdQuBitArray[i]);
            DJ.printF("cx_iBit("+i+")", cx_iBit);
        }

        DJ._print("");


        // ==============================================================
        DJ.print("// ---------------------------------------------------");
        DJ.print("（４）ドイッチュのアルゴリズム、その１");
        DJ._print("・関数のタイプが定数型Constantか、均衡型Balancedかを判断する");
        DJ.print("　定数型：入力が変化しても、出力は定まった一方のみ\n" +
                "　均衡型：入力に変化すると、出力も変化する");
        DJ._print("・関数は４通りの組み合わせがある\n" +
                     "①関数１：入力が０でも１でも出力は０、f1(0)=f1(1)=0\n" +
                     "②関数２：入力が０でも１でも出力は１、f2(0)=f2(1)=1\n" +
                     "③関数３：入力が０なら出力は０、入力が１なら出力は１、f3(0)=0, f3(1)=1" +
                     "④関数４：入力が０なら出力は１、入力が１なら出力は０、f4(0)=1, f4(1)=0");
        DJ._print("　①と②は入力が変化しても出力は変わらないので定数型Constant、\n" +
                  "　③と④は入力が変化すると出力も変するので均衡型Balancedである。");
        DJ.print("");


        // ---------------------------------------------
        DJ._print("（４－０）ドイッチュのアルゴリズムを実装した量子回路");
        DJ._print("・量子回路は量子ゲートとオラクルOracleで構成される\n" +
                      "            ┌-┐  ┌-┐  ┌───┐  ┌-┐  ┌-┐  \n" +
                      "QB0 = |0> --│I│--│H│--│in    │--│H│--│M│  \n" +
                      "            │ │  │ │  │Oracle│  │ │  └-┘  \n" +
                      "QB1 = |0> --│X│--│H│--│   out│--│I│------   \n" +
                      "            └-┘  └-┘  └───┘  └-┘              ");
        DJ._print("・関数は一般的にオラクルと呼ばれるブラックボックスで表される。");
        DJ._print("・この量子回路の出力の２量子ビットの第０量子ビットが、\n" +
                "　０:|0>=[1 0]'ならば関数は定数型Constantであり、　１:|1>=[0 1]'ならば関数は均衡型Balancedである。");

        DJ._print("・オラクルOracleへの入力");
        DJ.print("・２個の量子ビットQB0とQB1の初期値はどちらも|0>=[1 0]'とし、\n" +
                 "　相互作用により２量子ビットに|00>=[1 0 0 0]'に変換される。");
        DJ._print(" ┌ ┐  ┌ ┐ ┌ ┐  \n" +
                  " │1│ⓧ│1│=│1│  \n" +
                  " │0│  │0│ │0│  \n" +
                  " └ ┘  └ ┘ │0│  \n" +
                  "              │0│  \n" +
                  "              └ ┘  ");
        DJ.print("[1 0]'ⓧ[1 0]'=[1 0 0 0]'");
        // The same product as quBit0_0, recomputed under a new name. This |00> is both the circuit
        // input here and one of the two test inputs in sections (5-2) and (5-4).
        QuBit quBit00 = zeroQuBit.interactQuBit(zeroQuBit);
        DJ.printF("quBit00", quBit00);
        DJ._print("・２量子ビットはさらにIゲートとXゲートにより変換される");

        DJ._print("  I ⓧ X = \n" +
                " ┌   ┐  ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │1 0│ⓧ│0 1│=│0 1 0 0│= │X O│  \n" +
                " │0 1│  │1 0│ │1 0 0 0│  │O X│  \n" +
                " └   ┘  └   ┘ │0 0 0 1│  └   ┘  \n" +
                "                  │0 0 1 0│           \n" +
                "                  └       ┘           ");

        DJ._print("　IゲートとXゲートの相互作用（IゲートとNotゲート）");
        DJ.printF("iGate", iGate);
        DJ.printF("xGate", xGate);
        DJ.print("IⓧX");
        // I⊗X = [[0 1 0 0],[1 0 0 0],[0 0 0 1],[0 0 1 0]], which swaps entries 0↔1 and 2↔3 of any
        // state.
        QuGate i_xGate = iGate.interactQuGate(xGate);
        DJ.printF("i_xGate", i_xGate);

        DJ._print("  (I ⓧ X)'・([1 0]' ⓧ [1 0]')= \n" +
                " ┌       ┐' ┌ ┐   ┌ ┐  \n" +
                " │0 1 0 0│・│1│ = │0│  \n" +
                " │1 0 0 0│  │0│   │1│  \n" +
                " │0 0 0 1│  │0│   │0│  \n" +
                " │0 0 1 0│  │0│   │0│  \n" +
                " └       ┘  └ ┘   └ ┘  ");

        DJ._print(" ２量子ビットをI_Xゲートに適用する。");
        DJ.print("QuBit ix00QuBit = i_xGate.apply(quBit00);");
        // Swapping entry 0 with entry 1 turns [1 0 0 0]' into [0 1 0 0]' = |01>, with qubit 1
        // flipped to |1>.
        QuBit ix00QuBit = i_xGate.apply(quBit00);
        DJ.printF("ix00QuBit", ix00QuBit);

        DJ._print("・２量子ビットはさらにHゲートとHゲートにより変換される");
        DJ._print("  H ⓧ H = \n" +
                "       ┌    ┐         ┌    ┐      ┌       ┐  ┌    ┐  \n" +
                " (1/√2│1  1│)ⓧ(1/√2│1  1│) =1/2│1 1 1 1│= │H  H│  \n" +
                "       │1 -1│         │1 -1│      │1-1 1-1│  │H -H│  \n" +
                "       └    ┘         └    ┘      │1 1-1-1│  └    ┘  \n" +
                "                                      │1-1-1 1│            \n" +
                "                                      └       ┘            ");
        DJ.printF("hadamardGate", hadamardGate);
        DJ.print("HⓧH");
        QuGate h_hGate = hadamardGate.interactQuGate(hadamardGate);
        DJ.printF("h_hGate", h_hGate);

        DJ._print(" IXゲートから出力された２量子ビットをH_Hゲートに適用する");
        DJ.print("QuBit hhix00QuBit = h_hGate.apply(ix00QuBit);");
        // Applied to [0 1 0 0]', H⊗H returns its column 1, 1/2[1 -1 1 -1]'. This hhix00QuBit is
        // the shared oracle input for all four functions here and the inputQuBit of section (5).
        QuBit hhix00QuBit = h_hGate.apply(ix00QuBit);
        DJ.printF("hhix00QuBit", hhix00QuBit);
        DJ.print("");

        // ---------------------------------------------
        DJ._print("（４－１）関数１：f1(0) = f1(1) = 0");
        DJ.print("　入力が０でも１でも出力は０");
        DJ.print("・関数１はIゲートとIゲートにより構成される。");
        DJ._print("  関数１のオラクル \n ┌---┐ \n │ I │ \n │ I │ \n └---┘ ");
        DJ._print("  I ⓧ I = \n ┌   ┐  ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │1 0│ⓧ│1 0│=│1 0 0 0│= │I O│  \n" +
                " │0 1│  │0 1│ │0 1 0 0│  │O I│  \n" +
                " └   ┘  └   ┘ │0 0 1 0│  └   ┘  \n" +
                "                  │0 0 0 1│           \n" +
                "                  └       ┘           ");
        DJ.print("I ⓧ I");
        QuGate oracle_iiGate = iGate.interactQuGate(iGate);
        DJ.printF("oracle_iiGate", oracle_iiGate);
        DJ.print("　オラクルI_Iゲートを通過しても２量子ビットは変化しない。");
        DJ.print("QuBit iihhix00QuBit = oracle_iiGate.apply(hhix00QuBit);");
        QuBit iihhix00QuBit = oracle_iiGate.apply(hhix00QuBit);
        DJ.printF("iihhix00QuBit", iihhix00QuBit);
        DJ._print("・２量子ビットのもつれ状態を判定");
        flag = iihhix00QuBit.entangleDetails();
        DJ._print("もつれ状態：", QuBit.entangleStatus(flag));

        DJ._print("　オラクルを通過した２量子ビットはさらに、\n" +
                "　HゲートとIゲートにより変換される。");
        DJ._print("  H ⓧ I = \n" +
                "       ┌    ┐   ┌    ┐       ┌       ┐       ┌    ┐  \n" +
                " (1/√2│1  1│)ⓧ│1  0│= 1/√2│1 0 1 0│= 1/√2│I  I│  \n" +
                "       │1 -1│   │0  1│       │0 1 0 1│       │I -I│  \n" +
                "       └    ┘   └    ┘       │1 0-1 0│       └    ┘  \n" +
                "                                 │0 1 0-1│                 \n" +
                "                                 └       ┘                 ");
        DJ.print("H ⓧ I");
        // Built the same way as hada_iGate. From here on, h_iGate is the last gate after every
        // oracle, including the virtual-gate outputs in sections (5-0) and (5-1).
        QuGate h_iGate = hadamardGate.interactQuGate(iGate);
        DJ.printF("h_iGate", h_iGate);

        DJ.print("　オラクルを通過した２量子ビットをH_Iゲートに適用する。");
        DJ.print("QuBit hiiihhix00QuBit = h_iGate.apply(iihhix00QuBit);");
        QuBit hiiihhix00QuBit = h_iGate.apply(iihhix00QuBit);
        DJ.printF("hiiihhix00QuBit", hiiihhix00QuBit);

        DJ._print("・２量子ビットを標準基底で測定する");
        DJ.print("　２量子ビットhiiihhix00QuBitを、標準基底stdQuBasisで表す場合の確率振幅を求める");
        numOfQuBit = 2;
        // stdQuBasis is created once here and reused to read out the results for functions 2, 3
        // and 4.
        QuBasis stdQuBasis = new QuBasis(numOfQuBit);
        DJ.printF("stdQuBasis", stdQuBasis);
        // In the drawing below, the four amplitudes are read as |00>, |01>, |10> and |11>. Weight
        // only on the first two means qubit 0 is |0>; weight only on the last two means it is |1>.
        CompVec resurt1PAVec = hiiihhix00QuBit.basisChang(stdQuBasis);
        DJ.printF("resurt1PAVec", resurt1PAVec);
        DJ._print("  hiiihhix00QuBit = \n" +
                "       ┌ ┐ ┌ ┐   ┌ ┐   ┌ ┐    \n" +
                " 1/√2(│1│-│0│+ 0│0│+ 0│0│) = \n" +
                "       │0│ │1│   │0│   │0│    \n" +
                "       │0│ │0│   │1│   │0│    \n" +
                "       │0│ │0│   │0│   │1│    \n" +
                "       └ ┘ └ ┘   └ ┘   └ ┘    \n" +
                "                                      \n" +
                "       ┌ ┐  ┌ ┐          ┌ ┐  ┌ ┐   \n" +
                " 1/√2(│1│ⓧ│1│) - 1/√2(│1│ⓧ│0│)  \n" +
                "       │0│  │0│          │0│  │1│   \n" +
                "       └ ┘  └ ┘          └ ┘  └ ┘   \n" +
                "         ↑     ↑             ↑     ↑    \n" +
                "         │     第１量子ビット │     第１量子ビット  \n" +
                "         第０量子ビット        第０量子ビット         \n");

        DJ._print("・２量子ビットの測定結果より、第０量子ビットは\n" +
                "　常に[1 0]'=|0>（古典ビットの０）となり、\n" +
                "　オラクルの関数は定数型Constantであると判定される。");

        DJ.print("");

        // ---------------------------------------------
        DJ._print("（４－２）関数２：f2(0) = f2(1) = 1");
        DJ.print("　入力が０でも１でも出力は１");
        DJ.print("・関数２はIゲートとXゲートにより構成される。");
        DJ._print("  関数２のオラクル \n ┌---┐ \n │ I │ \n │ X │ \n └---┘ ");
        DJ.printF("xGate", xGate);
        DJ._print("  I ⓧ X = \n ┌   ┐  ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │1 0│ⓧ│0 1│=│0 1 0 0│= │X O│  \n" +
                " │0 1│  │1 0│ │1 0 0 0│  │O X│  \n" +
                " └   ┘  └   ┘ │0 0 0 1│  └   ┘  \n" +
                "                  │0 0 1 0│           \n" +
                "                  └       ┘           ");
        DJ.print("I ⓧ X");
        // The same I⊗X product as i_xGate, kept under a separate name as the function-2 oracle.
        QuGate oracle_ixGate = iGate.interactQuGate(xGate);
        DJ.printF("oracle_ixGate", oracle_ixGate);

        DJ.print("　オラクルへの入力となる２量子ビットは、\n" +
                "　関数１の場合と同じhhix00QuBitなので、");
        DJ.print("// hhix00QuBit:F\n" +
                " ┌       ┐     ┌  ┐ \n" +
                " │ 0.5+0i│= 1/2│ 1│ \n" +
                " │-0.5+0i│     │-1│ \n" +
                " │ 0.5+0i│     │ 1│ \n" +
                " │-0.5+0i│     │-1│ \n" +
                " └       ┘     └  ┘ ");
        DJ.print("　オラクルを通過した２量子ビットixhhix00QuBitは、" +
                "　以下のようになる。");
        DJ._print("  (I ⓧ X)'・ hhix00QuBit= \n" +
                " ┌       ┐'     ┌  ┐     ┌  ┐  \n" +
                " │0 1 0 0│ ・1/2│ 1│= 1/2│-1│  \n" +
                " │1 0 0 0│      │-1│     │ 1│  \n" +
                " │0 0 0 1│      │ 1│     │-1│  \n" +
                " │0 0 1 0│      │-1│     │ 1│  \n" +
                " └       ┘      └  ┘     └  ┘  ");

        DJ._print("QuBit ixhhix00QuBit = oracle_ixGate.apply(hhix00QuBit);");
        // Swapping pairs 0↔1 and 2↔3 of 1/2[1 -1 1 -1]' gives 1/2[-1 1 -1 1]', the input times -1.
        QuBit ixhhix00QuBit = oracle_ixGate.apply(hhix00QuBit);
        DJ.printF("ixhhix00QuBit", ixhhix00QuBit);
        DJ._print("・２量子ビットのもつれ状態を判定");
        flag = ixhhix00QuBit.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(flag));

        DJ.print("　オラクルを通過した２量子ビットixhhix00QuBitをH_Iゲートに適用する。");
        DJ.print("QuBit hiixhhix00QuBit = h_iGate.apply(ixhhix00QuBit);");
        QuBit hiixhhix00QuBit = h_iGate.apply(ixhhix00QuBit);
        DJ.printF("hiixhhix00QuBit", hiixhhix00QuBit);

        DJ._print("・２量子ビットを標準基底で測定する");
        DJ.print("　２量子ビットhiiihhix00QuBitを、標準基底stdQuBasisで表す場合の確率振幅を求める");
        CompVec resurt2PAVec = hiixhhix00QuBit.basisChang(stdQuBasis);
        DJ.printF("resurt2PAVec", resurt2PAVec);
        DJ._print("  hiixhhix00QuBit = \n" +
                "        ┌ ┐ ┌ ┐   ┌ ┐   ┌ ┐    \n" +
                " 1/√2(-│1│+│0│+ 0│0│+ 0│0│) = \n" +
                "        │0│ │1│   │0│   │0│    \n" +
                "        │0│ │0│   │1│   │0│    \n" +
                "        │0│ │0│   │0│   │1│    \n" +
                "        └ ┘ └ ┘   └ ┘   └ ┘    \n" +
                "                                       \n" +
                "        ┌ ┐  ┌ ┐          ┌ ┐  ┌ ┐   \n" +
                " 1/√2(-│1│ⓧ│1│) + 1/√2(│1│ⓧ│0│)  \n" +
                "        │0│  │0│          │0│  │1│   \n" +
                "        └ ┘  └ ┘          └ ┘  └ ┘   \n" +
                "          ↑     ↑             ↑     ↑    \n" +
                "          │     第１量子ビット │     第１量子ビット  \n" +
                "          第０量子ビット        第０量子ビット         \n");

        DJ._print("・２量子ビットの測定結果より、第０量子ビットは\n" +
                "　常に[1 0]'=|0>（古典ビットの０）となり、\n" +
                "　オラクルの関数は定数型Constantであると判定される。");
        DJ.print("");

        // ---------------------------------------------
        DJ._print("（４－３）関数３：f3(0)=0, f3(1)=1");
        DJ.print("　入力が０なら出力は０、入力が１なら出力は１");
        DJ.print("・関数３はCXゲート(control-notゲート)により構成される。");
        DJ._print("  関数３のオラクル \n ┌---┐ \n │ C │ \n │ X │ \n └---┘ ");
        DJ.printF("cxGate", cxGate);
        DJ._print(" ＣＸゲート = \n" +
                " ┌       ┐  ┌   ┐  \n" +
                " │1 0 0 0│= │I O│  \n" +
                " │0 1 0 0│  │O X│  \n" +
                " │0 0 0 1│  └   ┘  \n" +
                " │0 0 1 0│           \n" +
                " └       ┘           ");

        DJ.print(" QuGate oracle_cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");
        int _numOfBits = 2;
        int _target = 1;
        DJ.print_("_numOfBits = " + _numOfBits + ", _target = " + _target);
        int[] _controlArray = new int[]{0};
        DJ.print(", _controlArray", _controlArray);
        // Same arguments as cxGate (2 qubits, target 1, control 0), held in separate underscored
        // variables. The new call makes the oracle a distinct object built to the same
        // specification.
        QuGate oracle_cxGate = new QuGate("CX_GATE", _numOfBits, _target, _controlArray);
        DJ.printF("oracle_cxGate", oracle_cxGate);

        DJ.print("　オラクルへの入力となる２量子ビットは、\n" +
                "　関数１の場合と同じhhix00QuBitなので、");
        DJ.print("// hhix00QuBit:F\n" +
                " ┌       ┐     ┌  ┐ \n" +
                " │ 0.5+0i│= 1/2│ 1│ \n" +
                " │-0.5+0i│     │-1│ \n" +
                " │ 0.5+0i│     │ 1│ \n" +
                " │-0.5+0i│     │-1│ \n" +
                " └       ┘     └  ┘ ");
        DJ.print("　オラクルを通過した２量子ビットcxhhix00QuBitは、" +
                "　以下のようになる。");
        DJ._print("  CX'・ hhix00QuBit= \n" +
                " ┌       ┐'     ┌  ┐     ┌  ┐  \n" +
                " │1 0 0 0│ ・1/2│ 1│= 1/2│ 1│  \n" +
                " │0 1 0 0│      │-1│     │-1│  \n" +
                " │0 0 0 1│      │ 1│     │-1│  \n" +
                " │0 0 1 0│      │-1│     │ 1│  \n" +
                " └       ┘      └  ┘     └  ┘  ");

        DJ._print("QuBit cxhhix00QuBit = oracle_cxGate.apply(hhix00QuBit);");
        // CX swaps entries 2 and 3 of 1/2[1 -1 1 -1]', giving 1/2[1 -1 -1 1]'. That factors as
        // 1/√2[1 -1]'ⓧ1/√2[1 -1]', so only qubit 0 has changed.
        QuBit cxhhix00QuBit = oracle_cxGate.apply(hhix00QuBit);
        DJ.printF("cxhhix00QuBit", cxhhix00QuBit);
        DJ._print("・２量子ビットcxhhix00QuBitのもつれ状態を判定");
        flag = cxhhix00QuBit.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(flag));

        DJ.print("　オラクルを通過した２量子ビットcxhhix00QuBitをH_Iゲートに適用する。");
        DJ.print("QuBit hicxhhix00QuBit = h_iGate.apply(cxhhix00QuBit);");
        // Through H⊗I, rows 0 and 1 give (1-1)/2 = 0 and (-1+1)/2 = 0. Rows 2 and 3 give
        // (1+1)/2·1/√2 and (-1-1)/2·1/√2. The result is 1/√2[0 0 1 -1]' with qubit 0 at |1>, the
        // balanced outcome.
        QuBit hicxhhix00QuBit = h_iGate.apply(cxhhix00QuBit);
        DJ.printF("hicxhhix00QuBit", hicxhhix00QuBit);

        DJ._print("・２量子ビットを標準基底で測定する");
        DJ.print("　２量子ビットhicxhhix00QuBitを、標準基底stdQuBasisで表す場合の確率振幅を求める");
        CompVec resurt3PAVec = hicxhhix00QuBit.basisChang(stdQuBasis);
        DJ.printF("resurt3PAVec", resurt3PAVec);
        DJ._print("  hicxhhix00QuBit = \n" +
                "        ┌ ┐   ┌ ┐ ┌ ┐ ┌ ┐    \n" +
                " 1/√2(0│1│+ 0│0│+│0│-│0│) = \n" +
                "        │0│   │1│ │0│ │0│    \n" +
                "        │0│   │0│ │1│ │0│    \n" +
                "        │0│   │0│ │0│ │1│    \n" +
                "        └ ┘   └ ┘ └ ┘ └ ┘    \n" +
                "                                       \n" +
                "       ┌ ┐  ┌ ┐          ┌ ┐  ┌ ┐   \n" +
                " 1/√2(│0│ⓧ│1│) - 1/√2(│0│ⓧ│0│)  \n" +
                "       │1│  │0│          │1│  │1│   \n" +
                "       └ ┘  └ ┘          └ ┘  └ ┘   \n" +
                "         ↑     ↑             ↑     ↑    \n" +
                "         │     第１量子ビット │     第１量子ビット  \n" +
                "         第０量子ビット        第０量子ビット         \n");

        DJ._print("・２量子ビットの測定結果より、第０量子ビットは\n" +
                "　常に[0 1]'=|1>（古典ビットの1）となり、\n" +
                "　オラクルの関数は均衡型Balancedであると判定される。");
        DJ.print("");


        // ---------------------------------------------
        DJ._print("（４－４）関数４：f4(0)=1, f4(1)=0");
        DJ.print("　入力が０なら出力は１、入力が１なら出力は０");
        DJ.print("・関数３は以下に示すXI_CX_XIゲートにより構成される。");
        DJ._print("  関数４のオラクル：XI_CX_XIゲート \n ┌-----┐ \n │X C X│ \n │I X I│ \n └-----┘ ");
        DJ.print("　XゲートとIゲートにより構成されるX_Iゲートは、");
        DJ._print("  XIゲート \n ┌---┐ \n │ X │ \n │ I │ \n └---┘ ");
        DJ._print("  X ⓧ I = \n ┌   ┐  ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │0 1│ⓧ│1 0│=│0 0 1 0│= │O I│  \n" +
                " │1 0│  │0 1│ │0 0 0 1│  │I O│  \n" +
                " └   ┘  └   ┘ │1 0 0 0│  └   ┘  \n" +
                "                  │0 1 0 0│           \n" +
                "                  └       ┘           ");
        DJ.print("X ⓧ I");
        QuGate xiGate = xGate.interactQuGate(iGate);
        DJ.printF("xiGate", xiGate);
        DJ.printF("cxGate", cxGate);
        DJ._print(" ＣＸゲート = \n" +
                " ┌       ┐  ┌   ┐  \n" +
                " │1 0 0 0│= │I O│  \n" +
                " │0 1 0 0│  │O X│  \n" +
                " │0 0 0 1│  └   ┘  \n" +
                " │0 0 1 0│           \n" +
                " └       ┘           ");
        DJ._print("　X_IゲートとＣＸゲートにより構成されるは、XI_CXゲートは、");
        DJ._print("  XI ⓧ CX = \n" +
                " ┌       ┐' ┌       ┐ ┌       ┐  ┌   ┐  \n" +
                " │0 0 1 0│・│1 0 0 0│=│0 0 0 1│= │O X│  \n" +
                " │0 0 0 1│  │0 1 0 0│ │0 0 1 0│  │I O│  \n" +
                " │1 0 0 0│  │0 0 0 1│ │1 0 0 0│  └   ┘  \n" +
                " │0 1 0 0│  │0 0 1 0│ │0 1 0 0│           \n" +
                " └       ┘  └       ┘ └       ┘           ");

        // Matrix product with cxGate as receiver and xiGate as argument. It is kept as cx_xiGate
        // for the next step and for the reassignment in section (5-2).
        QuGate cx_xiGate = cxGate.innerProduct(xiGate);
        DJ.printF("cx_xiGate", cx_xiGate);

        DJ._print("　XI_CXゲートとX_Iゲートにより構成されるXI_CX_XIゲートは、");
        DJ._print("  XI ⓧ CX ⓧ  XI  = \n" +
                " ┌       ┐' ┌       ┐ ┌       ┐  ┌   ┐  \n" +
                " │0 0 0 1│・│0 0 1 0│=│1 0 0 0│= │I O│  \n" +
                " │0 0 1 0│  │0 0 0 1│ │0 1 0 0│  │O X│  \n" +
                " │1 0 0 0│  │1 0 0 0│ │0 0 0 1│  └   ┘  \n" +
                " │0 1 0 0│  │0 1 0 0│ │0 0 1 0│           \n" +
                " └       ┘  └       ┘ └       ┘           ");

        DJ._print("　よってオラクルは、");
        QuGate oracle_xi_cx_xiGate = xiGate.innerProduct(cx_xiGate);
        DJ.printF("oracle_xi_cx_xiGate", oracle_xi_cx_xiGate);

        DJ.print("　オラクルへの入力となる２量子ビットは、\n" +
                    "　関数１の場合と同じhhix00QuBitなので、");
        DJ.print("// hhix00QuBit:F\n" +
                " ┌       ┐     ┌  ┐ \n" +
                " │ 0.5+0i│= 1/2│ 1│ \n" +
                " │-0.5+0i│     │-1│ \n" +
                " │ 0.5+0i│     │ 1│ \n" +
                " │-0.5+0i│     │-1│ \n" +
                " └       ┘     └  ┘ ");
        DJ.print("　オラクルを通過した２量子ビットxi_cx_xihhix00QuBitは、" +
                "　以下のようになる。");
        DJ._print("  XI_CX_XI'・ hhix00QuBit= \n" +
                " ┌       ┐'     ┌  ┐     ┌  ┐  \n" +
                " │0 1 0 0│ ・1/2│ 1│= 1/2│-1│  \n" +
                " │1 0 0 0│      │-1│     │ 1│  \n" +
                " │0 0 1 0│      │ 1│     │ 1│  \n" +
                " │0 0 0 1│      │-1│     │-1│  \n" +
                " └       ┘      └  ┘     └  ┘  ");

        DJ._print("QuBit cxhhix00QuBit = oracle_cxGate.apply(hhix00QuBit);");
        // With entries 0↔1 swapped, 1/2[1 -1 1 -1]' becomes 1/2[-1 1 1 -1]'.
        QuBit xicxxihhix00QuBit = oracle_xi_cx_xiGate.apply(hhix00QuBit);
        DJ.printF("xicxxihhix00QuBit", xicxxihhix00QuBit);
        DJ._print("・２量子ビットcxhhix00QuBitのもつれ状態を判定");
        flag = xicxxihhix00QuBit.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(flag));

        DJ._print("　オラクルを通過した２量子ビットxicxxihhix00QuBitをH_Iゲートに適用する。");
        DJ.print("QuBit hicxhhix00QuBit = h_iGate.apply(cxhhix00QuBit);");
        QuBit hixicxxihhix00QuBit = h_iGate.apply(xicxxihhix00QuBit);
        DJ.printF("hixicxxihhix00QuBit", hixicxxihhix00QuBit);

        DJ._print("・２量子ビットを標準基底で測定する");
        DJ.print("　２量子ビットhicxhhix00QuBitを、標準基底stdQuBasisで表す場合の確率振幅を求める");
        CompVec resurt4PAVec = hixicxxihhix00QuBit.basisChang(stdQuBasis);
        DJ.printF("resurt4PAVec", resurt4PAVec);
        DJ._print("  hicxhhix00QuBit = \n" +
                "        ┌ ┐   ┌ ┐ ┌ ┐ ┌ ┐    \n" +
                " 1/√2(0│1│+ 0│0│-│0│+│0│) = \n" +
                "        │0│   │1│ │0│ │0│    \n" +
                "        │0│   │0│ │1│ │0│    \n" +
                "        │0│   │0│ │0│ │1│    \n" +
                "        └ ┘   └ ┘ └ ┘ └ ┘    \n" +
                "                                       \n" +
                "        ┌ ┐  ┌ ┐          ┌ ┐  ┌ ┐   \n" +
                " -1/√2(│0│ⓧ│1│) + 1/√2(│0│ⓧ│0│)  \n" +
                "        │1│  │0│          │1│  │1│   \n" +
                "        └ ┘  └ ┘          └ ┘  └ ┘   \n" +
                "          ↑     ↑             ↑     ↑    \n" +
                "          │     第１量子ビット │     第１量子ビット  \n" +
                "          第０量子ビット        第０量子ビット         \n");

        DJ._print("・２量子ビットの測定結果より、第０量子ビットは\n" +
                "　常に[0 1]'=|1>（古典ビットの1）となり、\n" +
                "　オラクルの関数は均衡型Balancedであると判定される。");

        // Inherited stepMode is switched on here, ahead of the three DJ.printS calls that follow,
        // each of which is handed this task and a section label.
        stepMode = true;
        DJ.printS(2, "QuantumPrime_5(5)", this);
        DJ._print("");

        // ==============================================================
        DJ.print("// ---------------------------------------------------");
        DJ.print("（５）ドイッチュのアルゴリズム、その２");
        DJ._print("・前章ではオラクルとしてそれぞれの関数ごとに具体的なゲートを\n" +
                "割り当てたが、本章では架空のゲートを用いてアルゴリズムを実行する");
        DJ.print("※ゲートに左右されず、アルゴリズムが一般的に成り立つことを示す");
        DJ._print("・関数のタイプが定数型Constantか、均衡型Balancedかを判断する");
        DJ.print("　定数型：入力が変化しても、出力は定まった一方のみ\n" +
                "　均衡型：入力に変化すると、出力も変化する");
        DJ._print("・関数は４通りの組み合わせがある\n" +
                "①関数１：入力が０でも１でも出力は０、f1(0)=f1(1)=0\n" +
                "②関数２：入力が０でも１でも出力は１、f2(0)=f2(1)=1\n" +
                "③関数３：入力が０なら出力は０、入力が１なら出力は１、f3(0)=0, f3(1)=1" +
                "④関数４：入力が０なら出力は１、入力が１なら出力は０、f4(0)=1, f4(1)=0");
        DJ._print("　①と②は入力が変化しても出力は変わらないので定数型Constant、\n" +
                "　③と④は入力が変化すると出力も変するので均衡型Balancedである。");
        DJ.print("");


        // ---------------------------------------------
        DJ._print("（５－０）ドイッチュのアルゴリズムに対応する仮想ゲート");
        DJ._print("・量子回路は量子ゲートとオラクルOracleで構成される\n" +
                "            ┌-┐  ┌-┐  ┌───┐  ┌-┐  ┌-┐  \n" +
                "QB0 = |0> --│I│--│H│--│in    │--│H│--│M│  \n" +
                "            │ │  │ │  │Oracle│  │ │  └-┘  \n" +
                "QB1 = |0> --│X│--│H│--│   out│--│I│------   \n" +
                "            └-┘  └-┘  └───┘  └-┘              ");
        DJ._print("・関数は一般的にオラクルと呼ばれるブラックボックスで表される。");
        DJ._print("・この量子回路の出力の２量子ビットの第０量子ビットが、\n" +
                "　０:|0>=[1 0]'ならば関数は定数型Constantであり、　１:|1>=[0 1]'ならば関数は均衡型Balancedである。");
        DJ._print("・ドイッチュのアルゴリズムに対応する仮想ゲート \n" +
                "  public QuBit deutschGate(int functionType, QuBit inputQuBit)\n" +
                "  @param functionType int // 関数タイプ \n" +
                "  @param inputQuBit QuBit // 入力量子ビット（２量子ビット） \n" +
                "  @return outputQuBit QuBit // 出力量子ビット（２量子ビット）");

        int functionType = 0;
        // hhix00QuBit from section (4-0), 1/2[1 -1 1 -1]', so the virtual gate sees exactly the
        // input the explicit oracles saw.
        QuBit inputQuBit = hhix00QuBit;
        DJ._print("・仮想ゲートへの入力");
        DJ.printF("inputQuBit", inputQuBit);
        // A static call that takes the function type as an int in place of a built oracle gate:
        // type 0 here, and all four types in the loop below.
        QuBit outputQuBit = QuGate.deutschGate(functionType, inputQuBit);
        DJ.print("・仮想ゲートの出力");
        DJ.printF("outputQuBit", outputQuBit);

        DJ.print("　オラクルを通過した２量子ビットxicxxihhix00QuBitをH_Iゲートに適用する。");
        DJ.print("H ⓧ I");
        DJ.printF("h_iGate", h_iGate);
        DJ.print("QuBit hicxhhix00QuBit = h_iGate.apply(outputQuBit);");
        // Overwrites the function-4 result from section (4-4) with the outcome for function type
        // 0.
        hixicxxihhix00QuBit = h_iGate.apply(outputQuBit);

        DJ._print("・仮想ゲートでの結果");
        DJ.printF("hixicxxihhix00QuBit", hixicxxihhix00QuBit);

        DJ.printS(2, "QuantumPrime_5(5-1)", this);
        DJ.print("");

        DJ._print("（５－１）ドイッチュのアルゴリズム：仮想ゲート");
        // Shared bound for the three loops that walk the function types 0 to 3.
        int numOfFuncType = 4;
        for(int funcType=0; funcType<numOfFuncType; funcType++) {
            DJ._print("　関数タイプ：funcType = ", funcType);
            DJ.print("・仮想ゲートに入力量子ビットを与える");
            // Each iteration repeats the tail of the section (4) circuit: virtual oracle, then
            // h_iGate. Only the function type changes between iterations.
            QuBit outQuBit = QuGate.deutschGate(funcType, inputQuBit);
            DJ.print("　仮想ゲートの出力量子ビット");
            DJ.printF("outQuBit", outQuBit);
            DJ.print("　仮想ゲートを通過した２量子ビットをH_Iゲートに適用する");
            QuBit resultQuBit = h_iGate.apply(outQuBit);
            DJ.printF("resultQuBit("+funcType+")", resultQuBit);
        }
        DJ.print("");
        DJ.print("※　（５－２）と（５－３）は（４－４）の次に移動すべき");


        DJ.printS(2, "QuantumPrime_5(5-2)", this);
        DJ.print("");

        // ---------------------------------------------
        DJ._print("（５－２）オラクル関数が正しく機能することをチェック");
        // Qubits are picked by a name string. quBit1 is the receiver below, so it supplies qubit
        // 0, the same order used for quBit1_0 in section (2-2).
        QuBit quBit0 = new QuBit("std0QuBit");
        QuBit quBit1 = new QuBit("std1QuBit");
        QuBit quBit10 = quBit1.interactQuBit(quBit0);
        DJ.printF("quBit00", quBit00);
        DJ.printF("quBit10", quBit10);

        DJ._print("①関数１：f1(0) = f1(1) = 0");
        DJ.print("　入力が０でも１でも出力は０");
        DJ.print("・関数１はIゲートとIゲートにより構成される。");
        DJ._print("  関数１のオラクル \n ┌---┐ \n │ I │ \n │ I │ \n └---┘ ");
        DJ._print("  I ⓧ I = \n ┌   ┐  ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │1 0│ⓧ│1 0│=│1 0 0 0│= │I O│  \n" +
                " │0 1│  │0 1│ │0 1 0 0│  │O I│  \n" +
                " └   ┘  └   ┘ │0 0 1 0│  └   ┘  \n" +
                "                  │0 0 0 1│           \n" +
                "                  └       ┘           ");
        DJ.printF("oracle_iiGate", oracle_iiGate);
        DJ.print("　オラクルI_Iゲートに２量子ビットを適用");
        DJ.print("　オラクルI_Iゲートを通過しても２量子ビットは変化しない。");

        DJ.print("QuBit oracle_ii_00QuBit = oracle_iiGate.apply(quBit00);");
        // Both test inputs, |00> and |10>, have qubit 1 set to 0, so an oracle that writes f(x)
        // into qubit 1 turns |x0> into |x f(x)>. With I⊗I, both come back unchanged, matching
        // f1(0) = f1(1) = 0.
        QuBit oracle_ii_00QuBit = oracle_iiGate.apply(quBit00);
        DJ.printF("oracle_ii_00QuBit", oracle_ii_00QuBit);

        DJ.print("QuBit iihhix00QuBit = oracle_iiGate.apply(hhix00QuBit);");
        QuBit oracle_ii_10QuBit = oracle_iiGate.apply(quBit10);
        DJ.printF("oracle_ii_10QuBit", oracle_ii_10QuBit);

        DJ._print("②関数２：f2(0) = f2(1) = 1");
        DJ.print("　入力が０でも１でも出力は１");
        DJ.print("・関数２はIゲートとXゲートにより構成される。");
        DJ._print("  関数２のオラクル \n ┌---┐ \n │ I │ \n │ X │ \n └---┘ ");
        DJ._print("  I ⓧ X = \n ┌   ┐  ┌   ┐ ┌       ┐  ┌   ┐  \n" +
                " │1 0│ⓧ│0 1│=│0 1 0 0│= │X O│  \n" +
                " │0 1│  │1 0│ │1 0 0 0│  │O X│  \n" +
                " └   ┘  └   ┘ │0 0 0 1│  └   ┘  \n" +
                "                  │0 0 1 0│           \n" +
                "                  └       ┘           ");
        DJ.print("I ⓧ X");
        DJ.printF("oracle_ixGate", oracle_ixGate);

        DJ.print("　オラクルI_Xゲートに２量子ビットを適用");
        DJ.print("QuBit oracle_ix_00QuBit = oracle_ixGate.apply(quBit00);");
        // I⊗X turns [1 0 0 0]' into [0 1 0 0]' = |01>, so qubit 1 carries f2(0) = 1.
        QuBit oracle_ix_00QuBit = oracle_ixGate.apply(quBit00);
        DJ.printF("oracle_ix_00QuBit", oracle_ix_00QuBit);

        DJ.print("QuBit oracle_ix_10QuBit = oracle_ixGate.apply(quBit10);");
        // [0 0 1 0]' becomes [0 0 0 1]' = |11>, so qubit 1 carries f2(1) = 1.
        QuBit oracle_ix_10QuBit = oracle_ixGate.apply(quBit10);
        DJ.printF("oracle_ix_10QuBit", oracle_ix_10QuBit);

        DJ._print("③関数３：f3(0)=0, f3(1)=1");
        DJ.print("　入力が０なら出力は０、入力が１なら出力は１");
        DJ.print("・関数３はCXゲート(control-notゲート)により構成される。");
        DJ._print("  関数３のオラクル \n ┌---┐ \n │ C │ \n │ X │ \n └---┘ ");
        DJ.printF("cxGate", cxGate);
        DJ._print(" ＣＸゲート = \n" +
                " ┌       ┐  ┌   ┐  \n" +
                " │1 0 0 0│= │I O│  \n" +
                " │0 1 0 0│  │O X│  \n" +
                " │0 0 0 1│  └   ┘  \n" +
                " │0 0 1 0│           \n" +
                " └       ┘           ");
        DJ.printF("oracle_cxGate", oracle_cxGate);

        DJ.print("　オラクルCXゲートに２量子ビットを適用");
        DJ.print("QuBit oracle_cx_00QuBit = oracle_cxGate.apply(quBit00);");
        // CX leaves |00> as |00>, so qubit 1 carries f3(0) = 0.
        QuBit oracle_cx_00QuBit = oracle_cxGate.apply(quBit00);
        DJ.printF("oracle_cx_00QuBit", oracle_cx_00QuBit);

        DJ.print("QuBit oracle_cx_10QuBit = oracle_cxGate.apply(quBit10);");
        // CX exchanges entries 2 and 3, turning |10> into |11>, so qubit 1 carries f3(1) = 1.
        QuBit oracle_cx_10QuBit = oracle_cxGate.apply(quBit10);
        DJ.printF("oracle_cx_10QuBit", oracle_cx_10QuBit);

        DJ._print("④関数４：f4(0)=1, f4(1)=0");
        DJ.print("　入力が０なら出力は１、入力が１なら出力は０");
        DJ.print("・関数３は以下に示すXI_CX_XIゲートにより構成される。");
        DJ._print("  関数４のオラクル：XI_CX_XIゲート \n ┌-----┐ \n │X C X│ \n │I X I│ \n └-----┘ ");

        // Reassigns the function-4 oracle variable, this time with cx_xiGate as receiver and
        // xiGate as argument. The value built in section (4-4) is replaced from here on.
        oracle_xi_cx_xiGate = cx_xiGate.innerProduct(xiGate);
        DJ.printF("oracle_xi_cx_xiGate", oracle_xi_cx_xiGate);
        DJ.print("　オラクルCXゲートに２量子ビットを適用");
        DJ.print("QuBit oracle_cx_00QuBit = oracle_xi_cx_xiGate.apply(quBit00);");
        QuBit oracle_xi_cx_xi_00QuBit = oracle_xi_cx_xiGate.apply(quBit00);
        DJ.printF("oracle_xi_cx_xi_00QuBit", oracle_xi_cx_xi_00QuBit);

        DJ.print("QuBit oracle_xi_cx_xi_10QuBit = oracle_xi_cx_xiGate.apply(quBit10);");
        QuBit oracle_xi_cx_xi_10QuBit = oracle_xi_cx_xiGate.apply(quBit10);
        DJ.printF("oracle_xi_cx_xi_10QuBit", oracle_xi_cx_xi_10QuBit);

        DJ.print("");

        DJ._print("（５－３） 関数４のオラクル：XI_CX_XIゲートを順次計算した場合");
        DJ.printF("xiGate", xiGate);
        QuBit result_00QuBit = xiGate.apply(quBit00);
        DJ.printF("result_00QuBit", result_00QuBit);
        DJ.printF("cxGate", cxGate);
        DJ._print(" ＣＸゲート = \n" +
                " ┌       ┐  ┌   ┐  \n" +
                " │1 0 0 0│= │I O│  \n" +
                " │0 1 0 0│  │O X│  \n" +
                " │0 0 0 1│  └   ┘  \n" +
                " │0 0 1 0│           \n" +
                " └       ┘           ");
        // CX sees qubit 0 = 1 and flips qubit 1, so |10> becomes |11>.
        result_00QuBit = cxGate.apply(result_00QuBit);
        DJ.printF("result_00QuBit", result_00QuBit);
        result_00QuBit = xiGate.apply(result_00QuBit);
        DJ.printF("result_00QuBit", result_00QuBit);


        QuBit result_10QuBit = xiGate.apply(quBit10);
        DJ.printF("result_10QuBit", result_10QuBit);
        // Qubit 0 is now 0, so CX leaves |00> unchanged.
        result_10QuBit = cxGate.apply(result_10QuBit);
        DJ.printF("result_10QuBit", result_10QuBit);
        result_10QuBit = xiGate.apply(result_10QuBit);
        DJ.printF("result_10QuBit", result_10QuBit);

        DJ.print("");

        // ---------------------------------------------
        DJ._print("（５－４）オラクル関数が正しく機能することをチェック");
        // Feeds the same two basis inputs used above into deutschGate for each type, so its
        // outputs can be compared with the explicit oracle results of section (5-2).
        for(int funcType=0; funcType<numOfFuncType; funcType++) {
            DJ._print("　関数タイプ：funcType = ", funcType);
            QuBit outQuBit00 = QuGate.deutschGate(funcType, quBit00);
            DJ.printF("outQuBit01", outQuBit00);
            QuBit outQuBit10 = QuGate.deutschGate(funcType, quBit10);
            DJ.printF("outQuBit10", outQuBit10);
        }
        DJ.print("");

        DJ._print("（５－５）修正したオラクル関数deutschOracle()の動作チェック");
        for(int funcType=0; funcType<numOfFuncType; funcType++) {
            DJ._print("　関数タイプ：funcType = ", funcType);
            // deutschFunction returns the classical value as an int for inputs 0 and 1. This gives
            // a two-entry table per function type without building any qubit.
            int out0 = QuGate.deutschFunction(funcType, 0);
            DJ.print("out0 = ", out0);
            int out1 = QuGate.deutschFunction(funcType, 1);
            DJ.print("out1 = ", out1);
        }
        DJ.print("");
        DJ.print("");

        DJ.print("HⓍⓧ㊉X");
        DJ._print("");
        DJ._print("量子計算の完了");
        DJ.print("QuantumPrime_5.quantumPrime_5() ===========================");
    }


}
