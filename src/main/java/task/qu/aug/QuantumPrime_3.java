/*
 * Runs a console demonstration of the quan gate helpers. It first asks QuGate for type arrays and
 * gate markers over a series of qubit counts, targets and control sets. It then builds basis and
 * superposed test qubits, wraps them into multi-qubit operands through CompVec and
 * QuBit.interactQuBit, applies CX gates with one or two controls, and prints each input and
 * output. It ends by printing amplitude vectors through several formatting paths. runTask records
 * the start time and opens a pattern viewer before handing control to quantumPrime_3, which does
 * all its work in one straight-line pass. Several arrays, lists and the four-slot paVec are reused
 * from case to case, so some cases depend on values left by the one before.
 */
package task.qu.aug;

import java.util.ArrayList;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompVec;
import util.comp.Complex;

/**
 * Task subclass whose runTask entry point drives the whole demonstration; beginTime,
 * patternViewerFlag, the two pattern buffers and patternViewerLauncher are not declared here and
 * come from Task.
 */
public class QuantumPrime_3 extends Task {
  /**
   * Column count of both pattern buffers allocated in runTask: 1000 samples in each of their five
   * rows.
   */
  int dataNum = 1000;

  /**
   * Logs a timestamp, stores the start time, prepares the viewer buffers and the viewer, and only
   * then calls quantumPrime_3, so the viewer exists before the quantum tests begin.
   */
  @Override
  public void runTask() {
    DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
    // Start time in milliseconds since the epoch, kept in the inherited beginTime field.
    beginTime = System.currentTimeMillis();
    patternViewerFlag = true;
    // Two 5 x 1000 arrays, one per viewer panel; the row count 5 and the dataNum columns fix the
    // shape that DJ.pattern receives.
    patternData0 = new double[5][dataNum];
    patternData1 = new double[5][dataNum];
    // Opens the viewer with the open-loop buffer and the closed-loop buffer as its two panels,
    // each passed with the value 6 and its title; the returned launcher is kept in the inherited
    // field.
    patternViewerLauncher = DJ.pattern(6, patternData0, "Open-loop Control", 6, patternData1, "Clos-loop Control");
    quantumPrime_3();
  }

  /**
   * Runs a fixed sequence of independent test cases. Each case prints its settings before calling
   * into QuGate or QuBit, so the log pairs every result with the arguments that produced it. The
   * banner lines at the top list the sections in the order they run below.
   */
  public void quantumPrime_3() {
    DJ._print("QuantumPrime_3.quantumPrime() ==========================");
    DJ._print("■量子計算の開始");
    DJ._print("");
    DJ._print("QuantumPrime_3：多次元ゲート、多次元CXゲート");
    DJ.print("・CXゲート、ベクトル表示のテスト");
    DJ._print("(1)多量子ゲート");
    DJ._print("(2)-1 多次元ゲートのテスト用量子ビット");
    DJ._print("(3)-1 ２次のCXゲートの作成");
    DJ._print("(3)-2 ３次のCXゲートの作成");
    DJ._print("(3)-3 ３次のCXゲートの作成（コントロール２個）");
    DJ._print("##### ベクトル表示のテスト #####");
    DJ._print("");

    // Section (1): in each case QuGate.getQuBitTypeArray turns the qubit count, target index and
    // control indices into probAmps, and QuGate.getGateMarker receives only that array, so the
    // marker depends on the arguments solely through probAmps. Cases are tagged CxTy, meaning
    // control x and target y.
    DJ._print("// ----------------------------------------------------");
    DJ._print("(1)多量子ゲート");
    DJ._print("(1)-1 多次元ゲート・マーカの作成");
    // 制御のしかたによるgateMarkerの作成
    int numOfBits = 2;
    // C0T1
    DJ.print("・量子ビット数", numOfBits);
    int target = 1;
    DJ.print("target = ", target);

    // Single-slot control array shared by the next six cases; each of them overwrites controls[0]
    // before its call, so the printed array matches what the call receives.
    int controls[]= new int[1];
    controls[0] = 0;
    DJ.print("controls", controls);
    int probAmps[] = QuGate.getQuBitTypeArray(numOfBits, target, controls);
    DJ.print("probAmps", probAmps);
    int gateMarker[] = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C1T0
    numOfBits = 2;
    // Same two qubits with control and target swapped relative to the case above.
    DJ._print("numOfBits = ", numOfBits);
    target = 0;
    DJ.print("target = ", target);
    controls[0] = 1;
    DJ.print("controls", controls);
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C1T0
    numOfBits = 3;
    // Three qubits from here on; C1T0 is repeated with one more qubit so its probAmps and marker
    // can be set beside the two-qubit C1T0.
    DJ._print("・量子ビット数", numOfBits);
    DJ._print("numOfBits = ", numOfBits);
    target = 0;
    DJ.print("target = ", target);
    controls[0] = 1;
    DJ.print("controls", controls);
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C2T0
    numOfBits = 3;
    DJ._print("numOfBits = ", numOfBits);
    target = 0;
    DJ.print("target = ", target);
    controls[0] = 2;
    DJ.print("controls", controls);
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C0T1
    numOfBits = 3;
    DJ._print("numOfBits = ", numOfBits);
    target = 1;
    DJ.print("target = ", target);
    controls[0] = 0;
    DJ.print("controls", controls);
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C2T1
    numOfBits = 3;
    DJ._print("numOfBits = ", numOfBits);
    target = 1;
    DJ.print("target = ", target);
    controls[0] = 2;
    DJ.print("controls", controls);
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C02T1
    numOfBits = 3;
    DJ._print("numOfBits = ", numOfBits);
    target = 1;
    DJ.print("target = ", target);
    // Two controls, 0 and 2, around target 1, so every qubit other than the target is a control.
    int controls3_2[] = new int[2];  // 2の場合も同様にgetQuBitTypeArray(numOfBits, target, controls)
    controls3_2[0] = 0;
    controls3_2[1] = 2;
    DJ.print("controls2", controls3_2);

    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls3_2);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // コントロールなし
    numOfBits = 3;
    // No controls: a zero-length array goes through the same two calls as the controlled cases,
    // with nothing else changed.
    DJ._print("numOfBits = ", numOfBits);
    target = 1;
    DJ.print("target = ", target);

    int controls3_0[] = new int[0]; // CXゲートでコントロールなしを指定する。
    DJ.print("controls3_0");
    DJ._print("＊＊＊　制御無し　＊＊＊");
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls3_0);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C3T0
    numOfBits = 4;
    // Four qubits, control 3 and target 0, putting the control at the far end from the target.
    DJ._print("・量子ビット数", numOfBits);
    target = 0;
    DJ.print("target = ", target);
    int controls4_1[] = new int[1];

    controls4_1[0] = 3;
    DJ.print("controls4_1", controls4_1);


    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls4_1);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C2T0
    DJ._print("numOfBits = ", numOfBits);
    // numOfBits is not reassigned here and keeps the value 4 from the case above; only the control
    // moves, from 3 to 2.
    target = 0;
    DJ.print("target = ", target);
    controls4_1[0] = 2;
    DJ.print("controlls4_1", controls4_1);

    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls4_1);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C2T0
    numOfBits = 5;
    // Five qubits, control 2 and target 0, held in a new one-slot array.
    DJ._print("・量子ビット数", numOfBits);
    target = 0;
    DJ.print("target = ", target);
    int controls5_1[] = new int[1];

    controls5_1[0] = 2;
    DJ.print("controls5_1", controls5_1);
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls5_1);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // C0T4
    numOfBits = 5;
    // Control 0 and target 4 place the pair at opposite ends of the five-qubit register.
    DJ._print("・量子ビット数", numOfBits);
    target = 4;
    DJ.print("target = ", target);
    int controls5_2[] = new int[1];

    controls5_2[0] = 0;
    DJ.print("controls5_2", controls5_2);
    probAmps = QuGate.getQuBitTypeArray(numOfBits, target, controls5_2);
    DJ.print("probAmps", probAmps);
    gateMarker = QuGate.getGateMarker(probAmps);
    DJ.print("gateMarker", gateMarker);

    // Section (2) builds the four single-qubit states that every later CX case draws its inputs
    // from.
    DJ._print("(2)-1 多次元ゲートのテスト用量子ビット");
    // 以下で1/√2(|0>-|1>)と1/2(|0>-√3|1>)のテストを行う。

    QuBit zeroQuBit = new QuBit();
    // The no-argument QuBit is printed as |0> and serves as the zero state in every later case.
    DJ.print(zeroQuBit.toFormat("|0>"));
    Complex comp0 = new Complex(0.0, 0.0);
    // The |1> amplitude is derived from the zero |0> amplitude by QuBit.getOtherPA rather than
    // written out, and both are passed to the two-amplitude constructor.
    Complex comp1 = QuBit.getOtherPA(comp0);
    QuBit oneQuBit = new QuBit(comp0, comp1);
    DJ.print(oneQuBit.toFormat("|1>"));
    // 1/√2 ≈ 0.7071; with the second amplitude negated, the squares still sum to 0.5 + 0.5 = 1.
    double oneRt2 = 1.0 /Math.sqrt(2.0);
    comp0 = new Complex(oneRt2, 0.0);
    comp1 = new Complex(-oneRt2, 0.0);
    QuBit or2QuBit = new QuBit(comp0, comp1);
    DJ.print(or2QuBit.toFormat("1/√2(|0>-|1>)"));
    // First amplitude 0.5; per the printed label, the other amplitude has magnitude √3/2 ≈ 0.866,
    // giving 0.25 + 0.75 = 1.
    comp0 = new Complex(0.5, 0.0);
    comp1 = QuBit.getOtherPA(comp0);
    // The return value of mul is not used, so the minus sign in the label depends on mul changing
    // comp1 itself before comp1 reaches the constructor.
    comp1.mul(-1d);
    QuBit halfQuBit = new QuBit(comp0, comp1);
    DJ.print(halfQuBit.toFormat("1/2(|0>-√3|1>)"));

    // Section (3)-1: two-qubit CX cases. Each builds the gate, fills the input with the two
    // qubits' amplitude pairs, combines them with QuBit.interactQuBit, applies the gate and prints
    // both states.
    DJ._print("(3)-1 ２次のCXゲートの作成");
    DJ._print("・コントロール：０、ターゲット：１、入力:|0>,|0>");
    numOfBits = 2;
    target = 1;
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    int controlArray0[] = new int[1];
    controlArray0[0] = 0;
    DJ.print(", controlArray", controlArray0);
    // Arguments are a name string, the qubit count, the target index and the control indices, the
    // order every later gate in this method uses.
    QuGate cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray0);
    DJ.print(cxGate.toFormat("CX_GATE"));
    // 入力
    CompVec paVec = new CompVec(4);
    // Slots 0 and 1 take the first qubit's two amplitudes and slots 2 and 3 the second's, matching
    // the |0>,|0> label; copyProbAmp(i) supplies amplitude i of the source qubit.
    paVec.setComp(0, zeroQuBit.copyProbAmp(0));
    paVec.setComp(1, zeroQuBit.copyProbAmp(1));
    paVec.setComp(1, zeroQuBit.copyProbAmp(1));
    paVec.setComp(2, zeroQuBit.copyProbAmp(0));
    paVec.setComp(3, zeroQuBit.copyProbAmp(1));
    DJ.print("paVec", paVec.toFormat());
    // The combined operand is printed before the gate is applied, so the log shows the exact state
    // the gate receives.
    QuBit operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    QuBit result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    // Only slots 2 and 3 are rewritten below, so the first qubit stays |0> from the previous case
    // and the input becomes |0>,|1>. The gate is rebuilt with unchanged arguments so each case
    // prints its own gate.
    DJ._print("・コントロール：０、ターゲット：１、入力:|0>,|1>");
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray0);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray0);
    DJ.print(cxGate.toFormat("CX_GATE"));

    // 入力
    paVec.setComp(2, oneQuBit.copyProbAmp(0));
    paVec.setComp(3, oneQuBit.copyProbAmp(1));
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    // All four slots are rewritten to reach |1>,|0>, because the previous case left |0>,|1>.
    DJ._print("・コントロール：０、ターゲット：１、入力:|1>,|0>");
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray0);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray0);
    DJ.print(cxGate.toFormat("CX_GATE"));
    // 入力を変更する
    paVec.setComp(0, oneQuBit.copyProbAmp(0));
    paVec.setComp(1, oneQuBit.copyProbAmp(1));
    paVec.setComp(2, zeroQuBit.copyProbAmp(0));
    paVec.setComp(3, zeroQuBit.copyProbAmp(1));
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    // Unlike cxGate.apply(operand), whose return value is kept, this call's return is discarded
    // and operand itself is then printed under the result label.
    operand.apply(cxGate);
    DJ.print(operand.toFormat("result:operand.apply(cxGate)"));

    // Only slots 2 and 3 change below, turning the |1>,|0> left by the previous case into |1>,|1>;
    // reordering these cases would change this input.
    DJ._print("・コントロール：０、ターゲット：１、入力:|1>,|1>");
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray0);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray0);
    DJ.print(cxGate.toFormat("CX_GATE"));
    // 入力
    paVec.setComp(2, oneQuBit.copyProbAmp(0));
    paVec.setComp(3, oneQuBit.copyProbAmp(1));
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    // The same four inputs in the same order, now with control 1 and target 0 held in a new
    // one-slot array.
    DJ._print("・コントロールとターゲットを反転");
    DJ._print("・コントロール：１、ターゲット：０、入力:|0>,|0>");
    target = 0;
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    int controlArray1[] = new int[1];
    controlArray1[0] = 1;
    DJ.print(", controlArray", controlArray1);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray1);
    DJ.print(cxGate.toFormat("CX_GATE"));
    // 入力
    paVec.setComp(0, zeroQuBit.copyProbAmp(0));
    paVec.setComp(1, zeroQuBit.copyProbAmp(1));
    paVec.setComp(2, zeroQuBit.copyProbAmp(0));
    paVec.setComp(3, zeroQuBit.copyProbAmp(1));
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    DJ._print("・コントロール：１、ターゲット：０、入力:|0>,|1>");
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray1);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray1);
    DJ.print(cxGate.toFormat("CX_GATE"));

    paVec.setComp(0, zeroQuBit.copyProbAmp(0));
    paVec.setComp(1, zeroQuBit.copyProbAmp(1));
    paVec.setComp(2, oneQuBit.copyProbAmp(0));
    paVec.setComp(3, oneQuBit.copyProbAmp(1));
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    DJ._print("・コントロール：１、ターゲット：０、入力:|1>,|0>");
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray1);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray1);
    DJ.print(cxGate.toFormat("CX_GATE"));
    // 入力
    paVec.setComp(0, oneQuBit.copyProbAmp(0));
    paVec.setComp(1, oneQuBit.copyProbAmp(1));
    paVec.setComp(2, zeroQuBit.copyProbAmp(0));
    paVec.setComp(3, zeroQuBit.copyProbAmp(1));
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    // As in the matching control-0 case, only slots 2 and 3 are set below; slots 0 and 1 still
    // hold |1> from the |1>,|0> case.
    DJ._print("・コントロール：１、ターゲット：０、入力:|1>,|1>");
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray1);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray1);
    DJ.print(cxGate.toFormat("CX_GATE"));

    paVec.setComp(2, oneQuBit.copyProbAmp(0));
    paVec.setComp(3, oneQuBit.copyProbAmp(1));
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    // Same control-1, target-0 gate on |1>,|1>, but the input now comes from a list of qubits
    // instead of setComp calls; the same oneQuBit object is added twice.
    DJ._print("・・・新しい量子ビット入力リストのテスト");
    DJ._print("・コントロール：１、ターゲット：０、入力:|1>,|1>");
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray1);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray1);
    DJ.print(cxGate.toFormat("CX_GATE"));
    ArrayList<QuBit> quBitList = new ArrayList<QuBit>();
    quBitList.add(oneQuBit);
    quBitList.add(oneQuBit);
    DJ.print("quBitList", quBitList.toString());
    // paVec now refers to a vector built by CompVec from the list, replacing the four-slot vector
    // filled by hand so far.
    paVec = new CompVec(quBitList);
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    result = cxGate.apply(operand);  // CXゲートの適用
    DJ.print(result.toFormat("result:cxGate.apply(operand)"));

    // Control 0, target 1 with input |1>,|0>: the list is cleared and refilled, and as in the
    // earlier operand.apply case the result is read back from operand.
    DJ._print("・コントロール：０、ターゲット：１、入力:|1>,|0>");
    target = 1;
    DJ._print_("numOfBits = "+numOfBits+", target = "+target);
    int controlArray2[] = new int[1];
    controlArray2[0] = 0;
    DJ.print(", controlArray", controlArray2);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray2);
    DJ.print(cxGate.toFormat("CX_GATE"));
    quBitList.clear();
    quBitList.add(oneQuBit);
    quBitList.add(zeroQuBit);
    DJ.print("quBitList", quBitList.toString());
    paVec = new CompVec(quBitList);
    DJ.print(paVec.toFormat("paVec"));
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("operandQuBit"));
    operand.apply(cxGate);  // CXゲートの適用
    DJ.print(operand.toFormat("result:operand.apply(cxGate)"));
    // Section (3)-2: three-qubit CX gates with one control; the digits in each label follow the
    // order in which qubits are added to quBitList3.
    DJ._print("(3)-2 ３次のCXゲートの作成");

    numOfBits = 3;
    target = 2;
    DJ._print("①量子ビット数:3, コントロール:0, ターゲット:2, 入力:|100>");
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    int controlArray3[] = new int[1];
    controlArray3[0] = 0;
    DJ.print(", controlArray", controlArray3);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray3);
    DJ.print(cxGate.toFormat("CX_GATE"));

    // Fresh list for three qubits, cleared and refilled by the three-qubit cases here and in
    // (3)-3.
    ArrayList<QuBit> quBitList3 = new ArrayList<QuBit>();
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    quBitList3.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    CompVec paVec3 = new CompVec(quBitList3);
    // A three-qubit operand carries 2^3 = 8 amplitudes, against 4 in the two-qubit cases.
    QuBit operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    QuBit result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    DJ._print("②量子ビット数:3, コントロール:0, ターゲット:2, 入力:|110>");
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray3);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray3);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(oneQuBit);
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Repeats the settings and the input of case ①.
    DJ._print("③量子ビット数:3, コントロール:0, ターゲット:2, 入力:|100>");
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray3);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray3);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    quBitList3.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // The control moves to 1 in a new array; case ⑤ reuses controlArray4 with the target changed
    // to 0.
    DJ._print("④量子ビット数:3, コントロール:1, ターゲット:2, 入力:|010>");
    target = 2;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    int controlArray4[] = new int[1];
    controlArray4[0] = 1;
    DJ.print(", controlArray", controlArray4);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray4);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    DJ._print("⑤量子ビット数:3, コントロール:1, ターゲット:0, 入力:|010>");
    target = 0;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray4);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray4);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // controlArray6 holds control 2 and serves cases ⑥, ⑦, ⑧ and ⑩.
    DJ._print("⑥量子ビット数:3, コントロール:2, ターゲット:0, 入力:|001>");
    target = 0;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    int controlArray6[] = new int[1];
    controlArray6[0] = 2;
    DJ.print(", controlArray", controlArray6);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray6);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    DJ._print("⑦量子ビット数:3, コントロール:2, ターゲット:1, 入力:|001>");
    target = 1;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray6);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray6);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Case ⑦'s gate on a changed input: qubit 1 becomes |1>, so the list order is zero, one, one.
    DJ._print("⑧量子ビット数:3, コントロール:2, ターゲット:1, 入力:|011>");
    DJ.print(" ターゲットの入力を|001>→|011>に変更");
    target = 1;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray6);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray6);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Control 0 and target 2 with both ends of the register at |1>.
    DJ._print("⑨量子ビット数:3, コントロール:0, ターゲット:2, 入力:|101>");
    target = 2;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    int controlArray9[] = new int[1];
    controlArray9[0] = 0;
    DJ.print(", controlArray", controlArray9);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray9);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // The $ in the label marks where halfQuBit is placed in the list, here position 1, the target;
    // this is the first three-qubit case whose input is not built only from |0> and |1>.
    DJ._print("⑩量子ビット数:3, コントロール:2, ターゲット:1, 入力:|0$1>");
    DJ.print(" ターゲットの入力を|001>→|0$1>に変更");
    target = 1;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);
    DJ.print(", controlArray", controlArray6);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray6);
    DJ.print(cxGate.toFormat("CX_GATE"));
    // ターゲットの確率振幅を1/2(|0>-√3|1>)に変更する
    DJ.print(halfQuBit.toFormat("1/2(|0>-√3|1>)"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(halfQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Section (3)-3: the gate receives two control indices; the first case uses controls 0 and 1
    // on target 2, with both controls at |1>.
    DJ._print("(3)-3 ３次のCXゲートの作成（コントロール２個）");
    DJ._print("①量子ビット数:3 コントロール:0,1 ターゲット:2 入力:|110>");
    DJ.print("・トフォリゲート");
    target = 2;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    // controlArray7 starts as {0,1} and is edited in place for cases ② to ⑤, then replaced by
    // one-slot arrays for the four- and five-qubit cases.
    int controlArray7[] = {0,1};
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(oneQuBit);
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    DJ._print("②量子ビット数:3 コントロール:0,2 ターゲット:1 入力:|101>");
    target = 1;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray7[0] = 0;
    controlArray7[1] = 2;
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(oneQuBit);
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    DJ._print("③量子ビット数:3 コントロール:1,2 ターゲット:0 入力:|011>");
    target = 0;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray7[0] = 1;
    controlArray7[1] = 2;
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Controls 1 and 2 are reassigned the values they already hold; the input places halfQuBit on
    // control 1.
    DJ._print("④量子ビット数:3 コントロール:1,2 ターゲット:0 入力:|0$1>");
    target = 0;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray7[0] = 1;
    controlArray7[1] = 2;
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(halfQuBit);
    quBitList3.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // halfQuBit moves to control 2 while qubit 1 is |1>.
    DJ._print("⑤量子ビット数:3 コントロール:1,2 ターゲット:0 入力:|01$>");
    target = 0;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray7[0] = 1;
    controlArray7[1] = 2;
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList3.clear();
    quBitList3.add(zeroQuBit);
    quBitList3.add(oneQuBit);
    quBitList3.add(halfQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList3.toString());
    paVec3 = new CompVec(quBitList3);
    operand8 = QuBit.interactQuBit(paVec3);
    DJ.print(operand8.toFormat("入力確率振幅配列:operandQuBit"));
    result8 = cxGate.apply(operand8);
    DJ.print(result8.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Back to two qubits: numOfBits drops to 2 and the earlier quBitList is cleared and reused,
    // with halfQuBit on control 1.
    DJ._print("⑥量子ビット数:2 コントロール:1 ターゲット:0 入力:|0$>");
    numOfBits = 2;
    target = 0;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    int controlArray8[] = {1};
    DJ.print(", controlArray", controlArray8);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray8);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList.clear();
    quBitList.add(zeroQuBit);
    quBitList.add(halfQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList.toString());
    paVec = new CompVec(quBitList);
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("入力確率振幅配列:operandQuBit"));
    result = cxGate.apply(operand);
    DJ.print(result.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // controlArray8[0] is edited from 1 to 0, putting halfQuBit on control 0 with target 1 at |0>.
    DJ._print("⑦量子ビット数:2 コントロール:0 ターゲット:1 入力:|$0>");
    numOfBits = 2;
    target = 1;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray8[0] = 0;
    DJ.print(", controlArray", controlArray8);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray8);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList.clear();
    quBitList.add(halfQuBit);
    quBitList.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList.toString());
    paVec = new CompVec(quBitList);
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("入力確率振幅配列:operandQuBit"));
    result = cxGate.apply(operand);
    DJ.print(result.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Labels restart at ① for four- and five-qubit gates; each of these cases creates a new
    // control array and a new list rather than clearing the old ones.
    DJ._print("①量子ビット数:4 コントロール:0 ターゲット:3 入力:|1000>");
    numOfBits = 4;
    target = 3;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray7 = new int[1];
    controlArray7[0] = 0;
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList = new ArrayList<QuBit>();
    quBitList.add(oneQuBit);
    quBitList.add(zeroQuBit);
    quBitList.add(zeroQuBit);
    quBitList.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList.toString());
    paVec = new CompVec(quBitList);
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("入力確率振幅配列:operandQuBit"));
    result = cxGate.apply(operand);
    DJ.print(result.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Control 3 is |1> and halfQuBit sits on target 0.
    DJ._print("②量子ビット数:4 コントロール:3 ターゲット:0 入力:|$001>");
    target = 0;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray7 = new int[1];
    controlArray7[0] = 3;
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList = new ArrayList<QuBit>();
    quBitList.add(halfQuBit);
    quBitList.add(zeroQuBit);
    quBitList.add(zeroQuBit);
    quBitList.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList.toString());
    paVec = new CompVec(quBitList);
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("入力確率振幅配列:operandQuBit"));
    result = cxGate.apply(operand);
    DJ.print(result.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // Five qubits give 2^5 = 32 amplitudes; halfQuBit sits on target 1 and control 3 is |1>.
    DJ._print("③量子ビット数:5 コントロール:3 ターゲット:1 入力:|0$010>");
    numOfBits = 5;
    target = 1;
    DJ.print_("numOfBits = "+numOfBits+", target = "+target);

    controlArray7 = new int[1];
    controlArray7[0] = 3;
    DJ.print(", controlArray", controlArray7);
    cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray7);
    DJ.print(cxGate.toFormat("CX_GATE"));

    quBitList = new ArrayList<QuBit>();
    quBitList.add(zeroQuBit);
    quBitList.add(halfQuBit);
    quBitList.add(zeroQuBit);
    quBitList.add(oneQuBit);
    quBitList.add(zeroQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList.toString());
    paVec = new CompVec(quBitList);
    operand = QuBit.interactQuBit(paVec);
    DJ.print(operand.toFormat("入力確率振幅配列:operandQuBit"));
    result = cxGate.apply(operand);
    DJ.print(result.toFormat("出力確率振幅配列:cxGate.apply(operandQuBit)"));

    // The display tests use paVec as left by the five-qubit case above and print it through nine
    // paths: direct, toString, printF and toFormat, each with and without a label.
    DJ._print("");
    DJ._print("");
    DJ._print("// ----------------------------------------------------");
    DJ._print("##### ベクトル表示のテスト #####");
    DJ._print("(1)CompVecの表示");
    DJ._print("1. DJ.print(paVec);");
    DJ.print(paVec);
    DJ._print("2. DJ.print(paVec.toString());");
    DJ.print(paVec.toString()); // 上と同じ結果
    DJ._print("3. DJ.printF(paVec);");
    DJ.printF(paVec);
    DJ._print("4. DJ.print(paVec.toFormat());");
    DJ.print(paVec.toFormat());
    DJ._print("5. DJ.print(paVec.toString(\"paVec\"));");
    DJ.print(paVec.toString("paVec"));
    DJ._print("6. DJ.print(paVec.toFormat(\"paVec\"));");
    DJ.print(paVec.toFormat("paVec"));
    DJ._print("7. DJ.print(paVec + \"paVec\");");
    // String concatenation calls paVec's toString and appends the word paVec, so here the label
    // follows the values.
    DJ.print(paVec + "paVec");
    DJ._print("8. DJ.print(\"paVec\", paVec);");
    DJ.print("paVec", paVec);
    DJ._print("9. DJ.printF(\"paVec\", paVec);");
    DJ.printF("paVec", paVec);
    DJ._print("");
    DJ._print("");
    DJ._print("// ----------------------------------------------------");
    // A second vector built from four different test qubits; only display methods 3 and 5 are
    // rerun, numbered as in the list above.
    DJ._print("(2)sampleVecの表示");
    quBitList = new ArrayList<QuBit>();
    quBitList.add(halfQuBit);
    quBitList.add(zeroQuBit);
    quBitList.add(or2QuBit);
    quBitList.add(oneQuBit);
    DJ.print("量子ビット・リスト:quBitList", quBitList.toString());
    CompVec sampleVec = new CompVec(quBitList);
    DJ._print("3. DJ.printF(sampleVec);");
    DJ.printF(sampleVec);
    DJ._print("5. DJ.print(sampleVec.toString(\"sampleVec\"));");
    DJ.print(sampleVec.toString("sampleVec"));

    // Closing banner, printed after every case has run.
    DJ._print("量子計算の完了");
    DJ.print("QuantumPrime_3.quantumPrime() ===========================");
  } // quantumPrime_3()
} // QuantumPrime_3
