package task.qu.aug;

import java.util.ArrayList;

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
 * Task subclass whose runTask prepares the pattern viewer and then runs one long console
 * walkthrough; all working state lives in locals of quantumPrime_51 apart from the inherited
 * viewer fields set in runTask.
 */
public class QuantumPrime_51 extends Task {
    /**
     * Column count for every row of the two pattern data arrays built in runTask, so each array is
     * 5 rows by 1000 columns.
     */
    int dataNum = 1000;

    @Override
    public void runTask() {
        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // The start time is stored in the inherited beginTime before the viewer is launched, so
        // any elapsed time measured from it includes viewer setup as well as the walkthrough.
        beginTime = System.currentTimeMillis();

        patternViewerFlag = true;
        // Both arrays are allocated before DJ.pattern receives them together with the two titles,
        // so the launcher gets non-null arrays of the final size.
        patternData0 = new double[5][dataNum];
        patternData1 = new double[5][dataNum];
        patternViewerLauncher = DJ.pattern(6, patternData0,
                "Open-loop Control", 6, patternData1, "Clos-loop Control");
        // The walkthrough runs after the viewer launch, on the same thread as runTask, and returns
        // only when every section has printed.
        quantumPrime_51();
    }

    /**
     * Runs the sections in printed order, and later steps depend on earlier ones. oneQuBit,
     * oneR2QuBit and halfQuBit come from (1), multiQuBit from (3)-2 is overwritten in (3)-3, the
     * four rotated qubits from (3)-4 feed (3)-5 and (5), and hiGate and iGate from (6) build the
     * three-qubit gate. Reordering or dropping a section breaks the ones after it.
     */
    public void quantumPrime_51() {
        DJ._print("QuantumPrime_51.quantumPrime_51() ========================");
        DJ._print("■量子計算の開始");
        DJ._print("");
        DJ.print("QuantumPrime_5：");
        DJ.print("(1)代表的な単一量子ビット");
        DJ.print("(2)回転行列による量子ビットの回転");
        DJ.print("(3)HゲートとCXゲートでもつれ、判定方法");
        DJ.print("・量子ビットの測定（基底の変換：標準規定→任意の基底）");
        DJ._print("");

        DJ.print("// ---------------------------------------------------");
        DJ.print("(1)代表的な単一量子ビット");
        DJ._print("・zeroQuBit = |0> 量子ビット [1, 0]");
        // The no-argument constructor is used for |0>, and the printed label expects amplitudes
        // [1, 0].
        QuBit zeroQuBit = new QuBit();
        DJ.print(zeroQuBit.toFormat("|0>"));

        DJ._print("・oneQuBit = |1> 量子ビット [0, 1]");
        Complex comp0 = new Complex(0.0, 0.0);
        // getOtherPA gets only the first amplitude; the label [0, 1] expects it to return the
        // partner amplitude that makes |a|²+|b|²=1, which is 1 when a is 0.
        Complex comp1 = QuBit.getOtherPA(comp0);
        QuBit oneQuBit = new QuBit(comp0, comp1);
        DJ.print(oneQuBit.toFormat("|1>"));

        DJ._print("・oneR2QuBit = 1/√2(|0>-|1>) 量子ビット [1/√2, -1/√2]");
        // 1/√2 ≈ 0.7071, so both amplitudes square to 0.5 and the pair sums to 1 without calling
        // getOtherPA.
        double oneRt2 = 1.0 / Math.sqrt(2.0);
        Complex comp2 = new Complex(oneRt2, 0.0);
        Complex comp3 = new Complex(-oneRt2, 0.0);
        QuBit oneR2QuBit = new QuBit(comp2, comp3);
        DJ.print(oneR2QuBit.toFormat("1/√2(|0>-|1>)"));

        DJ._print("・halfQuBit = 1/2(|0>-√3|1>) 量子ビット [1/2, -√3/2]");
        Complex comp4 = new Complex(1.0 / 2.0, 0.0);
        // The label expects √3/2 ≈ 0.866 for a first amplitude of 0.5, because 0.25 + 0.75 = 1.
        Complex comp5 = QuBit.getOtherPA(comp4);
        // mul is called for its effect on comp5, turning 0.866 into -0.866 so the qubit matches
        // the label [1/2, -√3/2].
        comp5.mul(-1.0);
        QuBit halfQuBit = new QuBit(comp4, comp5);
        DJ.print(halfQuBit.toFormat("1/2(|0>-\u221a3|1>)"));

        DJ._print("");

        DJ.print("// ---------------------------------------------------");
        DJ.print("(2)回転行列による量子ビットの回転");
        // lamda and phi stay 0.0 for every rotation in this method; only theta changes from case
        // to case.
        double pai = Math.PI;
        double theta = 0.0;
        double lamda = 0.0;
        double phi = 0.0;

        DJ._print("(2)-1 量子ビット|0>を-π/4ラジアン回転");
        // -π/4 ≈ -0.7854 radians.
        theta = -pai / 4.0;
        DJ.print("theta = ", theta);
        // rotate2 returns a raw Complex[][] matrix here, while (3)-4 uses rotate, which returns a
        // CompMat, with the same three angle arguments.
        Complex[][] r45Mat = QuBasis.rotate2(theta, lamda, phi);
        DJ.printF("r45Mat", r45Mat);
        // qbArray is re-read from zeroQuBit before each case, so every rotation acts on |0> rather
        // than on the previous result.
        Complex[] qbArray = zeroQuBit.copyProbArray();
        // Multiplying the 2×2 matrix by the two-element amplitude array gives the rotated
        // amplitudes; the CompVec wrapper below is used only to print the same values in vector
        // form.
        Complex[] resultQB = Complex.innerProduct(r45Mat, qbArray);
        DJ.printF("resultQB", resultQB);
        CompVec resultVec = new CompVec(resultQB);
        DJ.printF("resultVec", resultVec);

        DJ._print("(2)-2 量子ビット|0>を-π/3ラジアン回転");
        // -π/3 ≈ -1.0472 radians.
        theta = -pai / 3.0;
        DJ.print("theta = ", theta);
        Complex[][] r60Mat = QuBasis.rotate2(theta, lamda, phi);
        DJ.printF("r60Mat", r60Mat);
        qbArray = zeroQuBit.copyProbArray();
        resultQB = Complex.innerProduct(r60Mat, qbArray);
        DJ.printF("resultQB", resultQB);
        resultVec = new CompVec(resultQB);
        DJ.printF("resultVec", resultVec);

        DJ._print("(2)-3 量子ビット|0>を-π/6ラジアン回転");
        // -π/6 ≈ -0.5236 radians.
        theta = -pai / 6.0;
        DJ.print("theta = ", theta);
        Complex[][] r30Mat = QuBasis.rotate2(theta, lamda, phi);
        DJ.printF("r30Mat", r30Mat);
        qbArray = zeroQuBit.copyProbArray();
        resultQB = Complex.innerProduct(r30Mat, qbArray);
        DJ.printF("resultQB", resultQB);
        resultVec = new CompVec(resultQB);
        DJ.printF("resultVec", resultVec);

        DJ._print("(2)-4 量子ビット|0>を-π/2ラジアン回転");
        // -π/2 ≈ -1.5708 radians.
        theta = -pai / 2.0;
        DJ.print("theta = ", theta);
        Complex[][] r90Mat = QuBasis.rotate2(theta, lamda, phi);
        DJ.printF("r90Mat", r90Mat);
        qbArray = zeroQuBit.copyProbArray();
        resultQB = Complex.innerProduct(r90Mat, qbArray);
        DJ.printF("resultQB", resultQB);
        resultVec = new CompVec(resultQB);
        DJ.printF("resultVec", resultVec);

        DJ._print("(2)-5 量子ビット|0>を-πラジアン回転");
        // -π ≈ -3.1416 radians, the largest of the six angles.
        theta = -pai;
        DJ.print("theta = ", theta);
        Complex[][] r180Mat = QuBasis.rotate2(theta, lamda, phi);
        DJ.printF("r180Mat", r180Mat);
        qbArray = zeroQuBit.copyProbArray();
        resultQB = Complex.innerProduct(r180Mat, qbArray);
        DJ.printF("resultQB", resultQB);
        resultVec = new CompVec(resultQB);
        DJ.printF("resultVec", resultVec);

        DJ._print("(2)-6 量子ビット|0>を-π/9ラジアン回転");
        // -π/9 ≈ -0.3491 radians; the same angle is used again in (3)-4 to build m20degQuBit.
        theta = -pai / 9.0;
        DJ.print("theta = ", theta);
        Complex[][] r20Mat = QuBasis.rotate2(theta, lamda, phi);
        DJ.printF("r20Mat", r20Mat);
        qbArray = zeroQuBit.copyProbArray();
        resultQB = Complex.innerProduct(r20Mat, qbArray);
        DJ.printF("resultQB", resultQB);
        resultVec = new CompVec(resultQB);
        DJ.printF("resultVec", resultVec);

        DJ._print("");
        DJ.print("// ----------------------------------------------------");
        DJ.print("(3)HゲートとCXゲートでもつれ、判定方法");

        DJ._print("(3)-1, Hゲート（アダマールゲート）とCXゲートでもつれさせる");
        // A fresh |0> replaces the instance from (1), so every later use of zeroQuBit, including
        // (3)-3 and (3)-4, refers to this object.
        zeroQuBit = new QuBit();
        DJ.print("|0>", zeroQuBit);
        QuGate hadaGate = new QuGate("H_GATE");
        DJ.print(hadaGate.toFormat("hadaGate"));
        // The label expects H applied to |0> to give 1/√2(|0>+|1>), with both amplitudes ≈ 0.7071.
        QuBit adaQu0 = hadaGate.apply(zeroQuBit);
        DJ.printF("H|0> = 1/\u221a2(|0>+|1>)", adaQu0);
        DJ._print("量子ビット|0>を追加し、H|0>と相互作用させる");
        ArrayList<QuBit> quBits = new ArrayList<>();
        // List order sets qubit positions: adaQu0 is position 0 and zeroQuBit position 1, which
        // matches the control 0 and target 1 of the CX gate built below.
        quBits.add(adaQu0); quBits.add(zeroQuBit);
        QuBit interracted = QuBit.interactQuBit(quBits);
        DJ.printF("H|0>⨂|0>", interracted);

        DJ._print("もつれ状態の判定（もつれる前）");
        // The state is tested before the CX gate so its result can be compared with the one
        // printed after the gate.
        boolean checked = interracted.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(checked));

        DJ._print("ＣＸゲートを生成、コントロール：０、ターゲット：１");
        int numOfBits = 2;
        int target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        int[] controlArray0 = {0};
        DJ.print(", controlArray", controlArray0);
        // numOfBits of 2 has to agree with the two-qubit state in interracted that the gate is
        // applied to.
        QuGate cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray0);
        DJ.print(cxGate.toFormat("CX_GATE"));

        DJ._print("ＣＸゲートにCH|0>\u2a02|0>を適用する");
        // The gate's output is kept in result; interracted is left as it was and is reassigned
        // only in (5).
        QuBit result = cxGate.apply(interracted);
        DJ.printF("cx(H|0>\u2a02|0>) = ", result);

        DJ._print("もつれ状態の判定（もつれた後）");
        checked = result.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(checked));

        DJ._print("");
        DJ._print("(3)-2, もつれていない量子ビットの例");
        // A separate list is used so that quBits still holds H|0> and |0> for later clearing and
        // reuse.
        ArrayList<QuBit> quBitList = new ArrayList<QuBit>();
        quBitList.add(oneR2QuBit);
        quBitList.add(halfQuBit);
        DJ._print("quBitList", QuBit.toString(quBitList));

        DJ._print("多量子ビット（相互作用する前）");
        // The list constructor and interactQuBit are both given the same two qubits, so their
        // printouts show the state before and after interaction side by side.
        QuBit multiQuBit = new QuBit(quBitList);
        DJ.printF("multiQuBit（相互作用前）", multiQuBit);

        DJ._print("多量子ビット（相互作用した後）");
        QuBit interactedQBs = QuBit.interactQuBit(quBitList);
        DJ.printF("interactedQBs（相互作用後）", interactedQBs);

        DJ._print("もつれ状態の判定");
        // entangleCheck and entangleDetails run on the same state; each boolean is printed through
        // entangleStatus.
        checked = interactedQBs.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("もつれ状態の判定（詳細表示）");
        checked = interactedQBs.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));
        DJ._print("");

        DJ._print("(3)-3, もつれた量子ビットの例　\u24cd\u24e7\u3289　");
        DJ._print(" 1/2|0>\u2a02|0>");
        // quBits is cleared and refilled for each term; adding the same zeroQuBit twice gives the
        // |0>⨂|0> term.
        quBits.clear();
        quBits.add(zeroQuBit);
        quBits.add(zeroQuBit);
        QuBit _0thQB = QuBit.interactQuBit(quBits);
        // The return value of product is not used, so the 0.5 weight depends on product scaling
        // _0thQB itself.
        _0thQB.product(0.5);
        DJ.printF("1/2|0>\u2a02|0>", _0thQB);
        DJ._print(" 1/2|0>\u2a02|1>");
        quBits.clear();
        quBits.add(zeroQuBit);
        quBits.add(oneQuBit);
        QuBit _1stQB = QuBit.interactQuBit(quBits);
        _1stQB.product(0.5);
        DJ.printF("1/2|0>\u2a02|1>", _1stQB);
        DJ._print(" 1/\u221a2|1>\u2a02|0>");
        quBits.clear();
        quBits.add(oneQuBit);
        quBits.add(zeroQuBit);
        QuBit _2ndQB = QuBit.interactQuBit(quBits);
        // Weight 1/√2 ≈ 0.7071 for this term.
        _2ndQB.product(1.0 / Math.sqrt(2.0));
        DJ.printF("1/\u221a2|1>\u2a02|0>", _2ndQB);
        DJ._print(" 0|1>\u2a02|1>");
        quBits.clear();
        quBits.add(oneQuBit);
        quBits.add(zeroQuBit);
        QuBit _3rdQB = QuBit.interactQuBit(quBits);
        // A weight of 0.0 means this term adds nothing to the sum, so the result rests on the
        // first three terms.
        _3rdQB.product(0.0);
        DJ.printF("0|1>\u2a02|0>", _3rdQB);

        // Squared weights add up to 0.25 + 0.25 + 0.5 + 0 = 1.
        DJ._print(" 1/2|0>\u2a02|0> + 1/2|0>\u2a02|1> + 1/\u221a2|1>\u2a02|0> + 0|1>\u2a02|1>");
        quBits.clear();
        // setProbAmp replaces multiQuBit's amplitudes from (3)-2 with _0thQB's vector, so the old
        // contents do not enter the sum; the three sum calls then add the remaining terms into it.
        multiQuBit.setProbAmp(_0thQB.copyProbAmpVec());
        multiQuBit.sum(_1stQB);
        multiQuBit.sum(_2ndQB);
        multiQuBit.sum(_3rdQB);
        DJ.printF("multiQuBit", multiQuBit);

        DJ._print("もつれ状態の判定");
        checked = multiQuBit.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));
        DJ._print("");

        DJ._print("(3)-4, ３量子ビットのもつれ");
        DJ._print("①　|0>を-π/9ラジアン回転した量子ビットm20degQuBitを得る");
        theta = -pai / 9.0;
        DJ.print("theta = ", theta);
        // rotate gives a CompMat whose innerProduct takes the QuBit directly and returns a QuBit,
        // so no amplitude array or CompVec step is needed here.
        CompMat m20degMat = QuBasis.rotate(theta, lamda, phi);
        DJ.printF("m20degMat", m20degMat);
        // The four rotated qubits made in this step are reused unchanged in (3)-5 and in every
        // part of (5).
        QuBit m20degQuBit = m20degMat.innerProduct(zeroQuBit);
        DJ.printF("m20degQuBit", m20degQuBit);
        DJ._print("②　|0>を-π/4ラジアン回転した量子ビットm45degQuBitを得る");
        theta = -pai / 4.0;
        DJ.print("theta = ", theta);
        CompMat m45degMat = QuBasis.rotate(theta, lamda, phi);
        DJ.printF("m45degMat", m45degMat);
        QuBit m45degQuBit = m45degMat.innerProduct(zeroQuBit);
        DJ.printF("m45degQuBit", m45degQuBit);
        DJ._print("③　|0>を-π/3ラジアン回転した量子ビットm60degQuBitを得る");
        theta = -pai / 3.0;
        DJ.print("theta = ", theta);
        CompMat m60degMat = QuBasis.rotate(theta, lamda, phi);
        DJ.printF("m60degMat", m60degMat);
        QuBit m60degQuBit = m60degMat.innerProduct(zeroQuBit);
        DJ.printF("m60degQuBit", m60degQuBit);
        DJ._print("④　|0>を-π/6ラジアン回転した量子ビットm30degQuBitを得る");
        theta = -pai / 6.0;
        DJ.print("theta = ", theta);
        CompMat m30degMat = QuBasis.rotate(theta, lamda, phi);
        DJ.printF("m30degMat", m30degMat);
        QuBit m30degQuBit = m30degMat.innerProduct(zeroQuBit);
        DJ.printF("m30degQuBit", m30degQuBit);

        DJ._print("");
        DJ._print("(3)-5, ３量子ビットのもつれ");
        DJ._print(" 回転した量子ビット");
        // Order in the list is 20°, 45°, 60°, which fixes their positions in the three-qubit
        // state.
        quBits.clear();
        quBits.add(m20degQuBit);
        quBits.add(m45degQuBit);
        quBits.add(m60degQuBit);
        multiQuBit = QuBit.interactQuBit(quBits);
        DJ.printF("multiQuBit", multiQuBit);

        DJ._print("もつれ状態の判定");
        checked = multiQuBit.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print(" ４量子ビットのもつれ");
        // quBits is not cleared, so the list now holds four qubits in the order 20°, 45°, 60°,
        // 30°.
        quBits.add(m30degQuBit);
        multiQuBit = QuBit.interactQuBit(quBits);
        DJ.printF("multiQuBit", multiQuBit);

        DJ._print("もつれ状態の判定");
        checked = multiQuBit.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));
        DJ._print("");

        DJ._print("(4) 量子ゲートの表示");
        // This section only prints the CX gate from (3)-1 and hadaGate through each toString,
        // toFormat and DJ print overload so the output formats can be compared; nothing is
        // changed.
        DJ._print("CX_GATE", cxGate.toString());
        DJ.print("CX_GATE", cxGate.toFormat());
        DJ.print(cxGate.toString("CX_GATE"));
        DJ.print(cxGate.toFormat("CX_GATE"));
        DJ._print(cxGate);
        DJ.printF(cxGate);
        DJ.print("CX_GATE", cxGate);
        DJ.printF("CX_GATE", cxGate);
        DJ._print("");
        DJ._print("hadaGate", hadaGate.toString());
        DJ.print("hadaGate", hadaGate.toFormat());
        DJ.print(hadaGate.toString("hadaGate"));
        DJ.print(hadaGate.toFormat("hadaGate"));
        DJ._print(hadaGate);
        DJ.printF(hadaGate);
        DJ.print("hadaGate", hadaGate);
        DJ.printF("hadaGate", hadaGate);
        DJ._print("");

        DJ._print("(5) CX-ゲートで確率振幅を反転させ、もつれることを確認する");
        DJ._print("(5)-1 ２量子ビット");
        quBits.clear();
        // This two-qubit input uses the -π/9 and -π/3 qubits.
        quBits.add(m20degQuBit);
        quBits.add(m60degQuBit);
        DJ.printF("quBits", new QuBit(quBits));
        interracted = QuBit.interactQuBit(quBits);
        DJ.printF("InteractQuBit", interracted);

        DJ._print("もつれ状態の判定（もつれる前）");
        // Before the gate only entangleCheck runs; after the gate entangleDetails runs, which
        // keeps the printed output shorter.
        checked = interracted.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("ＣＸゲートを生成、コントロール：０、ターゲット：１");
        numOfBits = 2;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // This array object is reused and edited in place by (5)-2 through (5)-4 instead of being
        // recreated.
        int[] controlArray = {0};
        DJ.print(", controlArray", controlArray);
        cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.print(cxGate.toFormat("CX_GATE"));

        DJ._print("ＣＸゲートを適用する");
        result = cxGate.apply(interracted);
        DJ.printF("result = ", result);

        DJ._print("もつれ状態の判定（もつれた後）");
        checked = result.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("");

        DJ._print("(5)-2 ３量子ビット");
        quBits.clear();
        quBits.add(m45degQuBit);
        quBits.add(m60degQuBit);
        quBits.add(m20degQuBit);
        DJ.printF("quBits", new QuBit(quBits));
        interracted = QuBit.interactQuBit(quBits);
        DJ.printF("InteractQuBit", interracted);

        DJ._print("もつれ状態の判定（もつれる前）");
        checked = interracted.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("ＣＸゲートを生成、コントロール：０、ターゲット：２");
        numOfBits = 3;
        // Target 2 is the last of the three qubits, and control stays 0.
        target = 2;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // The element is overwritten in the array the previous gate received; that gate stops
        // being referenced once cxGate is reassigned below.
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.print(cxGate.toFormat("CX_GATE"));

        DJ._print("ＣＸゲートを適用する");
        result = cxGate.apply(interracted);
        DJ.printF("result = ", result);

        DJ._print("もつれ状態の判定（もつれた後）");
        checked = result.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("");
        DJ._print("(5)-3 ４量子ビット");
        quBits.clear();
        quBits.add(m45degQuBit);
        quBits.add(m60degQuBit);
        quBits.add(m20degQuBit);
        quBits.add(m30degQuBit);
        DJ.printF("quBits", new QuBit(quBits));
        interracted = QuBit.interactQuBit(quBits);
        DJ.printF("InteractQuBit", interracted);

        DJ._print("もつれ状態の判定（もつれる前）");
        checked = interracted.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("ＣＸゲートを生成、コントロール：０、ターゲット：２");
        numOfBits = 4;
        // With four qubits, target 3 is the last position, and control stays 0.
        target = 3;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.print(cxGate.toFormat("CX_GATE"));

        DJ._print("ＣＸゲートを適用する");
        result = cxGate.apply(interracted);
        DJ.printF("result = ", result);

        DJ._print("もつれ状態の判定（もつれた後）");
        checked = result.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("");
        DJ._print("(5)-4 ４量子ビット、CXゲートのコントロールとターゲットを変更");
        quBits.clear();
        quBits.add(m45degQuBit);
        quBits.add(m60degQuBit);
        quBits.add(m20degQuBit);
        quBits.add(m30degQuBit);
        DJ.printF("quBits", new QuBit(quBits));
        interracted = QuBit.interactQuBit(quBits);
        DJ.printF("InteractQuBit", interracted);

        DJ._print("もつれ状態の判定（もつれる前）");
        checked = interracted.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("ＣＸゲートを生成、コントロール：２、ターゲット：０");
        numOfBits = 4;
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // Control and target are swapped compared with (5)-3: control is position 2 and target is
        // position 0.
        controlArray[0] = 2;
        DJ.print(", controlArray", controlArray);
        cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.print(cxGate.toFormat("CX_GATE"));

        DJ._print("ＣＸゲートを適用する");
        result = cxGate.apply(interracted);
        DJ.printF("result = ", result);

        DJ._print("もつれ状態の判定（もつれた後）");
        checked = result.entangleDetails();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("");
        DJ._print("(5)-5 ４量子ビット、CXゲートのコントロールを複数に変更");
        quBits.clear();
        quBits.add(m45degQuBit);
        quBits.add(m60degQuBit);
        quBits.add(m20degQuBit);
        quBits.add(m30degQuBit);
        DJ.printF("quBits", new QuBit(quBits));
        interracted = QuBit.interactQuBit(quBits);
        DJ.printF("InteractQuBit", interracted);

        DJ._print("もつれ状態の判定（もつれる前）");
        checked = interracted.entangleCheck();
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("ＣＸゲートを生成、コントロール：０，２、ターゲット：１");
        numOfBits = 4;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // A new two-element array is needed because the control set now has two entries, 0 and 2,
        // with target 1.
        int[] controlArray2 = {0, 2};
        DJ.print(", controlArray", controlArray2);
        cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray2);
        DJ.print(cxGate.toFormat("CX_GATE"));

        DJ._print("ＣＸゲートを適用する");
        result = cxGate.apply(interracted);
        DJ.printF("result = ", result);

        DJ._print("もつれ状態の判定（もつれた後）");
        checked = result.entangleDetails();
        DJ._print("もつれ状態：", Boolean.toString(checked));
        DJ.print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ._print("");
        DJ._print("(6) もつれることを確認するメソッドのチェック");
        // Two-argument constructor; its first argument 2 matches the two-qubit width of hiGate it
        // is applied to.
        QuBit f00QB = new QuBit(2, 0);
        DJ.printF("f00QB", f00QB);
        QuGate hGate = new QuGate("H_GATE");
        DJ._printF("hadaGate", hGate);
        QuGate iGate = new QuGate("I_GATE");
        DJ._printF("iGate", iGate);

        QuGate hiGate = hGate.interactQuGate(iGate);
        DJ._printF("hiGate", hiGate);

        QuBit hi_fQB = hiGate.apply(f00QB);
        DJ.printF("hi_fQB", hi_fQB);
        DJ._print("もつれ状態の判定（もつれる前）");
        checked = hi_fQB.entangleDetails();
        DJ._print("hi_fQBのもつれ状態：", Boolean.toString(checked));

        DJ._print("（２－３）①２量子ビットのCXゲートcx2Gateを作成します。");
        DJ._print("・CXゲートの量子回路\n" +
                "            ┌-┐    \n" +
                "QB0 = fQB --│C│--  \n" +
                "            │ │    \n" +
                "QB1 = tQB --│X│--  \n" +
                "            └-┘    ");

        int numOfQuBit = 2;
        // This QuGate constructor overload takes an int array of targets instead of the single
        // target index used in (3) and (5).
        int[] targetArray = new int[1];
        targetArray[0] = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        QuGate cx2Gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
        DJ.printF("cx2Gate", cx2Gate);

        DJ.print("　量子ビットhi_fQBを量子ゲートcx2Gateに適用します。");
        QuBit cx_hiQB = cx2Gate.apply(hi_fQB);
        DJ.printF("cx_hiQB", cx_hiQB);
        DJ._print("もつれ状態の判定（もつれた後）");
        checked = cx_hiQB.entangleDetails();
        DJ.print("cx_hiQBのもつれ状態：", Boolean.toString(checked));

        DJ._print("（２－４）①３量子ビットのCXゲートcixGateを検証します。");
        DJ._print("・CIXゲートの量子回路\n" +
                "              ┌-┐  ┌-┐  \n" +
                "QB2   = |0> --│H│--│C│  \n" +
                "              │ │  │|│  \n" +
                "QB3   = |0> --│I│--│|│  \n" +
                "              │ │  │|│  \n" +
                "QB4   = |0> --│I│--│X│  \n" +
                "              └-┘  └-┘  ");
        QuBit f000QB = new QuBit(3, 0);
        DJ.printF("f000QB", f000QB);

        // hiGate is combined with iGate again, widening it to three qubits so it fits f000QB.
        QuGate hiiGate = hiGate.interactQuGate(iGate);
        DJ._printF("hiiGate", hiiGate);

        QuBit hii_f000QB = hiiGate.apply(f000QB);
        DJ.printF("hii_f000QB", hii_f000QB);
        DJ._print("もつれ状態の判定（もつれる前）");
        checked = hii_f000QB.entangleDetails();
        DJ._print("hii_f000QBのもつれ状態：", Boolean.toString(checked));



        DJ._print("・CXゲートの量子回路\n");
        numOfQuBit = 3;
        targetArray = new int[1];
        targetArray[0] = 2;
        controlArray = new int[1];
        controlArray[0] = 0;
        // Over the three qubits, control 0 and target 2 correspond to the QB2 control and QB4
        // target in the printed CIX diagram.
        QuGate cixGate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
        DJ.printF("cixGate", cixGate);

        DJ.print("　量子ビットhii_f000QBを量子ゲートcixGateに適用します。");
        QuBit cixhii_f000QB = cixGate.apply(hii_f000QB);
        DJ.printF("cixhii_f000QB", cixhii_f000QB);
        DJ._print("もつれ状態の判定（もつれた後?）");
        checked = cixhii_f000QB.entangleDetails();
        DJ.print("cixhii_f000QBのもつれ状態：", Boolean.toString(checked));

        DJ._print("");
        DJ._print("");
        DJ._print("");
        // Only the circuit diagram is printed here; no gates or qubits are built from it.
        DJ._print("（１）ショアのアルゴリズムの量子回路\n" +
                "              ┌-┐  ┌-┐  ┌-┐  ┌-┐  ┌-┐  ┌-───┐  ┌-┐ \n" +
                "QB0   = |0> --│H│--│I│--│I│--│I│--│I│--│inv-QFT│--│M│ \n" +
                "              │ │  │ │  │ │  │ │  │ │  │       │  │ │ \n" +
                "QB1   = |0> --│H│--│I│--│I│--│C│--│C│--│       │--│M│ \n" +
                "              │ │  │ │  │ │  │|│  │|│  │       │  │ │ \n" +
                "QB2   = |0> --│H│--│C│  │C│--│|│--│|│--│       │--│M│ \n" +
                "              └-┘  │|│  │|│  │|│  │|│  │       │  └-┘ \n" +
                "QB3   = |0> ---------│|│--│|│--│|│--│*│--│       │------- \n" +
                "                     │|│  │|│  │|│  │|│  │       │        \n" +
                "QB4   = |0> ---------│X│--│|│--│*│--│|│--│       │------- \n" +
                "                     │ │  │|│  │|│  │|│  │       │        \n" +
                "QB5   = |0> ---------│I│--│X│--│|│--│*│--│       │------- \n" +
                "              ┌-┐  │ │  │ │  │|│  │ │  │       │        \n" +
                "QB6   = |0> --│X│--│I│--│I│--│*│--│I│--│       │------- \n" +
                "              └-┘  └-┘  └-┘  └-┘  └-┘  └-───┘        \n" +
                "phase      ph0     ph1    ph2    ph3    ph4    ph5          ph6     ");


        DJ._print("");
        // Final markers printed when every section has finished.
        DJ._print("量子計算の完了");
        DJ.print("QuantumPrime_51.quantumPrime_51() ===========================");
    }

}
