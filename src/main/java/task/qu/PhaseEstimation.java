/*
 * Builds and runs a quantum phase estimation circuit on small registers, step by step with console
 * output, using the QuGate and QuBit types. runTask logs the start, records the start time, turns
 * on step mode and then calls phaseEstimation. phaseEstimation first builds the pieces: Hadamard
 * and identity layers, controlled S and T gates, and an inverse Fourier transform taken from the
 * conjugate of a W gate. It then wires them into a 3-qubit circuit and a 5-qubit circuit. Each
 * gate is built once before its loop and reused on every run; only the starting state from
 * QuBit.unitQuBit changes between runs.
 */
package task.qu;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/**
 * 量子位相推定の量子回路
 */
public class PhaseEstimation extends Task {

    /**
     * Entry point called through Task; it sets up the timing and step mode before the
     * demonstration runs.
     */
    @Override
    public void runTask() {
        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // Stores the start time in the inherited beginTime field before any gate is built, so the
        // whole demonstration falls after it.
        beginTime = System.currentTimeMillis();
        stepMode = true;
        phaseEstimation();
    }

    /**
     * Runs the whole demonstration in one pass, and the order matters: the gates for sections 5
     * and 6 are built from objects made in sections 2 to 4 (hQuGate, iQuGate, hhGate, sQuGate,
     * tQuGate), so those sections must run first.
     */
    public void phaseEstimation() {
        DJ._print("PhaseEstimation.phaseEstimation() ========================");
        DJ.print("(1)量子位相推定の量子回路");
        DJ.print("(2)アダマール・ゲート");
        DJ.print("(3)コントロール・ユニタリ・ゲート");
        DJ.print("(4)逆量子フーリエ変換");
        DJ.print("(5)量子位相推定を実行：３量子ビット");
        DJ.print("(6)量子位相推定を実行：５量子ビット");
        DJ.printS(2, "PhaseEstimation(1)", this);

        DJ._print("Code(1)量子位相推定の量子回路");
        DJ.print("・ユニタリ行列Uの固有値（位相）を推定します。");
        DJ.print("・アダマール・ゲートHとユニタリ行列U、逆量子フーリエ変換QFT†で構成されます。");
        // Only prints the general circuit diagram; nothing here feeds the computation.
        DJ._print("・量子位相推定の量子回路、m:入力量子ビット数、n:補助量子ビット数   \n"
                + " qb0     ┌-┐┌-─┐  ┌-───┐┌-─┐┌-┐                     \n" +
                "  =[1 0]'┤H├┤ I ├…┤   C   ├┤Q†├┤M├ ←補助量子ビット0   \n" +
                "     :   │:││ : │  │   |   ││F  ││:│     r0              \n" +
                " qbn-1   │:││ : │  │   |   ││T  ││:│      :              \n" +
                "  =[1 0]'┤H├┤ C ├…┤   |   ├┤   ├┤M├ ←補助量子ビットn-1 \n" +
                "         ├-┤├ | ┤  ├─ | ─┤└-─┘└-┘     rn-1            \n" +
                " f0QB──┤I├┤ | ├…┤   |   ├─────   ←入力量子ビット0   \n" +
                "  :      │:││U^1│  │ U^k+1 │                  :              \n" +
                " fkQB──┤I├┤   ├…┤k=2^m-1├─────   ←入力量子ビットn   \n" +
                " k=2^m-1 └-┘└-─┘  └-───┘                                 \n" +
                "       qbf  qbf0   qbf1         qbfn  qbfn+1   ←全量子状態        ");
        DJ.printS(1, "PhaseEstimation(2)", this);

        DJ.print("Code(2)アダマール・ゲート");
        DJ._print("Code(2-1)Hゲート（Hadamardゲート）を生成");
        QuGate hQuGate = new QuGate("H_GATE");
        DJ.printF("hQuGate", hQuGate);
        DJ.print("・Iゲート（恒等ゲート）を生成します。");
        QuGate iQuGate = new QuGate("I_GATE");
        DJ.printF("iQuGate", iQuGate);
        DJ.printS(1, "PhaseEstimation(2)", this);

        DJ.print("Code(2-2)HHIゲートを生成");
        DJ.print("・HHゲート(H⊗H)を生成します。");
        // Each interactQuGate call combines the receiver with one more gate into a gate over more
        // qubits, following the printed H⊗H label, so two 1-qubit H gates give a 2-qubit gate.
        QuGate hhGate = hQuGate.interactQuGate(hQuGate);
        DJ.printF("hhGate", hhGate);
        DJ.print("・HHIゲート(H⊗H⊗I)を生成します。");
        QuGate hhiGate = hhGate.interactQuGate(iQuGate);
        DJ.printF("hhiGate", hhiGate);

        stepMode = true;
        DJ.printS(2, "PhaseEstimation(3)", this);

        DJ.print("Code(3)コントロール・ユニタリ・ゲート");
        DJ.print("　Sゲートを生成し、コントロールSゲートC-Sにします。\n"
                + "　Tゲートを生成し、コントロールTゲートC-Tにします。");
        DJ._print("Code(3-1)Sゲート（R1）をRk行列k=1で生成");
        DJ._print("　固有値v=1,i、固有ベクトル|f>=[1 0]',[0 1]'です。");
        // The RK_GATE built with k = 1 is what the rest of the method uses as the S gate; k = 2
        // below gives the gate used as T.
        int k = 1;
        DJ.print_("k = ", k);
        QuGate sQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  sQuGate = r1Gate", sQuGate);
        DJ.printS(1, "PhaseEstimation(3-1)", this);

        DJ._print("Code(3-2)コントロールSゲートC-Sを生成");
        QuGate targetGate = new QuGate();
        // A fresh targetGate receives its matrix from sQuGate.copyGateMat() instead of passing
        // sQuGate itself, and the same pattern repeats before every controlled gate below.
        targetGate.setGateMat(sQuGate.copyGateMat());
        int numOfBits = 2;
        int target = 1;
        int[] controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = S-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cSGate = new QuGate(\n"
                + "targetGate, numOfBits, target, controlArray);");
        // Builds a 2-qubit gate in which qubit 0 is the control and S acts on qubit 1; the 3-qubit
        // and 5-qubit circuits use versions built with other sizes and indices.
        QuGate cSGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cSGate", cSGate);

        DJ.printS(1, "PhaseEstimation(3-3)", this);
        DJ._print("Code(3-3)Tゲート(R2)をRk行列k=2で生成");
        k = 2;
        DJ.print_("k = ", k);
        QuGate tQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  tQuGate = r2Gate", tQuGate);
        DJ._print("Code(3-4)コントロールTゲートC-Tを生成");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 2;
        target = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print("targetGate = T-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        // Same construction as the controlled S gate, with the T matrix on target qubit 1 and
        // control qubit 0.
        QuGate cTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cTGate", cTGate);

        stepMode = true;
        DJ.printS(2, "PhaseEstimation(4)", this);
        DJ.print("Code(4)逆量子フーリエ変換");
        DJ.print("  量子フーリエ変換Wを２量子ビットで生成し、共役転置により逆行列にします。\n"
                + "  １量子ビットの単位ゲートと相互作用させ、３量子ビットにします。");

        DJ._print("(4-1)２量子ビットのフーリエ変換を生成");
        int numOfQuBit = 2;
        DJ.print("numOfQuBit = ", numOfQuBit);
        DJ.print("QuGate w2Gate = new QuGate(QuGate.W_GATE, numOfQuBit);");
        // A 2-qubit W gate, sized to the two ancilla qubits of the 3-qubit circuit.
        QuGate w2Gate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("w2Gate", w2Gate);
        DJ.printS(1, "PhaseEstimation(4-2)", this);

        DJ.print("(4-2)逆量子フーリエ変換を算出");
        DJ.print("・フーリエ変換w2Gateを逆行列にします。"
                + "・逆行列w2InvGateとIゲートを相互作用させ、３量子ゲートを生成します。");
        DJ._print("・逆フーリエ変換を算出します。");
        // Conjugate gives the conjugate transpose, as the printed text says. For the unitary W
        // this equals its inverse, so the result serves as the inverse Fourier transform.
        QuGate w2InvGate = w2Gate.Conjugate();
        DJ.printF("w2InvGate", w2InvGate);
        DJ.printS(1, "PhaseEstimation(4-3)", this);

        DJ.print("(4-3)逆量子フーリエ変換QFT†を生成");
        DJ.print("  w2Inv_I = w2InvGateⓧI");
        DJ.print("  QuGate w2InvIGate = w2InvGate.interactQuGate(iQuGate)");
        QuGate w2InvIGate = w2InvGate.interactQuGate(iQuGate);
        DJ.printF("w2InvIGate", w2InvIGate);

        stepMode = true;
        DJ.printS(2, "PhaseEstimation(5)", this);
        DJ.print("Code(5)量子位相推定を実行：３量子ビット");
        DJ._print("・例題の実装では、補助量子ビットを２個、\n"
                + "  入力量子ビットを１個として、\n"
                + "　全体で３量子ビットの量子回路を構成します。");
        DJ._print("・１量子ビットのユニタリ行列は、Sゲートを使用します。");
        DJ._print("・量子位相推定の量子回路、入力量子ビット数:1、補助量子ビット数:2 \n"
                + " qb0     ┌-┐┌-─┐  ┌-─┐┌-─┐┌-┐                       \n" +
                "  =[1 0]'┤H├┤ I ├…┤ C ├┤Q†├┤M├ ←補助量子ビット0：r0 \n" +
                " qbn-1   ├-┤│ | │  │ | ││F  ││ │                       \n" +
                "  =[1 0]'┤H├┤ C ├…┤ I ├┤T  ├┤M├ ←補助量子ビット1：r1 \n" +
                "         ├-┤├ | ┤  ├ | ┤└-─┘└-┘                       \n" +
                " qb=f──┤I├┤U^1├…┤U^2│             ←入力量子ビット0     \n" +
                "         └-┘└-─┘  └-─┘                                   \n" +
                "       qbf  qbf0    qbf1     qbfn  qbfn+1  ←全量子状態          ");
        DJ.printS(1, "PhaseEstimation(5-1)", this);

        DJ.print("Code(5-1)コントロールSゲートICSを生成");
        DJ.print("  コントロールSゲートICSを３量子ビットで生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 3;

        // Ancilla qubit 1 controls S on input qubit 2, which is the U^1 stage of the 3-qubit
        // diagram.
        target = 2;
        controlArray = new int[1];
        controlArray[0] = 1;
        DJ.print_("targetGate = S-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate icSGate = new QuGate(\n"
                + "targetGate, numOfBits, target, controlArray);");
        QuGate icSGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("icSGate", icSGate);
        DJ.printS(1, "PhaseEstimation(5-2)", this);

        DJ.print("Code(5-2)コントロールSゲートCISを生成");
        DJ.print("  コントロールSゲートCISを３量子ビットで生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 3;
        target = 2;
        controlArray = new int[1];
        // Ancilla qubit 0 controls the same S on qubit 2; it is applied repeatedly later to form
        // U^2.
        controlArray[0] = 0;
        DJ.print("targetGate = S-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciSGate = new QuGate(\n"
                + "targetGate, numOfBits, target, controlArray);");
        QuGate ciSGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciSGate", ciSGate);
        DJ.printS(1, "PhaseEstimation(5-3)", this);

        DJ.print("Code(5-3)量子位相推定を実行");
        DJ.print("・入力量子ビットの量子状態を実行毎に変化させます。");
        // numOfQuBit is reused: it was 2 for the W gate and now sets the size of the starting
        // state to match the 3-qubit gates.
        numOfQuBit = 3;
        DJ.print("QuBit qbf0 = QuBit.unitQuBit(numOfQuBit, paId);");
        DJ.print("numOfQuBit = " + numOfQuBit);
        DJ.print("");

        // Two runs, with paId 0 and 1 passed to unitQuBit to choose the starting state. Per the
        // printed note, only the input qubit differs between runs.
        for (int paId = 0; paId < 2; paId++) {
            DJ._print_("paId = ", paId);
            QuBit qbf0 = QuBit.unitQuBit(numOfQuBit, paId);
            DJ.printF(",  qbf0", qbf0);

            DJ.print("①入力量子ビットqbf0を量子ゲートhhiGateに適用します。");
            DJ.print("QuBit qbf1 = hhiGate.apply(qbf0);");
            QuBit qbf1 = hhiGate.apply(qbf0);
            DJ.printF("qbf1", qbf1);

            DJ.print("②量子ビットqbf1を量子ゲートicSGateに１回適用します。");
            // The first controlled stage is applied once, since ancilla qubit 1 weights U by 2^0 =
            // 1.
            QuBit oprandQB = icSGate.apply(qbf1);
            DJ.printF("qbf2", oprandQB);

            DJ.print("③量子ビットqbf2を量子ゲートciSGateに２回適用します。");
            // The loop count comes from numOfBits, whose last value is 3 (set for ciSGate), so it
            // runs 3 - 1 = 2 times and yields U^2 under control of qubit 0. Changing numOfBits
            // above silently changes this power.
            for (int i = 0; i < numOfBits - 1; i++) {
                oprandQB = ciSGate.apply(oprandQB);
            }
            DJ.printF("qbfn", oprandQB);

            DJ.print("④量子ビットqbfnを逆量子フーリエ変換w2InvIGateに適用します。");
            // The final state after the inverse transform is printed as qbfn+1 for each starting
            // state.
            oprandQB = w2InvIGate.apply(oprandQB);
            DJ.printF("qbfn+1", oprandQB);
        }
        DJ._print("・３量子ビット量子位相推定の実行完了");

        stepMode = true;
        DJ.printS(2, "PhaseEstimation(6)", this);
        DJ.print("Code(6)量子位相推定を実行：５量子ビット");
        DJ._print("・例題の実装では、補助量子ビットを３個、\n"
                + "  入力量子ビットを２個として、\n"
                + "　全体で５量子ビットの量子回路を構成します。");
        DJ._print("・２量子ビットのユニタリ行列は、  Sゲートと"
                + "Tゲートを使用します。");
        DJ._print("・量子位相推定の量子回路、m:入力量子ビット数、n:補助量子ビット数   \n"
                + " qb0     ┌-┐┌-─┐┌-─┐┌-─┐┌-─┐┌-┐                    \n" +
                "  =[1 0]'┤H├┤ I ├┤ I ├┤ C ├┤Q†├┤M├ ←補助量子ビットr0 \n" +
                " qb1     ├-┤├-─┤├-─┤├ | ┤│F  ││:│      :             \n" +
                "  =[1 0]'┤H├┤ I ├┤ C ├┤ | ├┤T  ├┤M├ ←補助量子ビットr1 \n" +
                " qb2     ├-┤├-─┤├ | ┤├ | ┤│   ││:│      :             \n" +
                "  =[1 0]'┤H├┤ C ├┤ | ├┤ | ├┤   ├┤M├ ←補助量子ビットr2 \n" +
                "         ├-┤├ | ┤├ | ┤├ | ┤└-─┘└-┘     rn-1           \n" +
                " f0QB──┤I├┤ | ├┤ | ├┤ | ├─────   ←入力量子ビット0  \n" +
                "  :      ├-┤│U^1││U^2││U^4│                  :             \n" +
                " f1QB──┤I├┤   ├┤   ├┤   ├─────   ←入力量子ビット1  \n" +
                "         └-┘└-─┘└-─┘└-─┘                                \n" +
                "       qbf  qbf0   qbf1   qbf2  qbfn    qbfn+1   ←全量子状態       ");
        DJ.printS(1, "PhaseEstimation(6-1)", this);

        DJ.print("Code(6-1)①HHHゲート(H⊗H⊗H)を生成");
        DJ._print("・HHHゲート(H⊗H⊗H)を生成します。");
        // hhGate from section 2 is reused, so one more H gives the 3-qubit Hadamard layer for the
        // three ancilla qubits.
        QuGate hhhGate = hhGate.interactQuGate(hQuGate);
        DJ.printF("hhhGate", hhhGate);
        DJ.printS(1, "PhaseEstimation(6-1)②", this);

        DJ.print("Code(6-1)②HHHIIゲートを生成");
        DJ._print("・HHHIIゲート(H⊗H⊗H⊗I⊗I)を生成します。");
        QuGate hhhiiGate = new QuGate();
        hhhiiGate.setGateMat(hhhGate.copyGateMat());
        for (int i = 0; i < 2; i++) {
            hhhiiGate = hhhiiGate.interactQuGate(iQuGate);
        }
        DJ.printF("hhhiiGate", hhhiiGate);
        DJ.printS(2, "PhaseEstimation（6-2）", this);

        DJ.print("Code(6-2)コントロール・ユニタリ・ゲートC-U0を作成");
        DJ._print("Code(6-2)①C-SゲートIICSIを生成");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        // In the 5-qubit layout qubits 0 to 2 are ancillas and qubits 3 and 4 are inputs. U is S
        // on qubit 3 together with T on qubit 4, so each controlled-U stage is a pair of gates
        // sharing one control.
        numOfBits = 5;
        target = 3;
        controlArray = new int[1];
        // Ancilla qubit 2 controls the U^1 stage, matching the diagram where r2 sees U^1.
        controlArray[0] = 2;
        DJ.print("targetGate = S-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iicSiGate = new QuGate(targetGate, numOfBits, target, controlArray);

        DJ._print("Code(6-2)②C-TゲートIICITを生成");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1];
        controlArray[0] = 2;
        DJ.print("targetGate = T-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iiciTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printS(1, "PhaseEstimation（6-3）", this);

        DJ.print("Code(6-3)コントロール・ユニタリ・ゲートC-U1を作成");
        DJ._print("Code(6-3)①C-SゲートICISIを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 5;
        target = 3;
        controlArray = new int[1];
        // Ancilla qubit 1 controls the stage applied twice to form U^2.
        controlArray[0] = 1;
        DJ.print("targetGate = S-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iciSiGate = new QuGate(targetGate, numOfBits, target, controlArray);

        DJ._print("Code(6-3)②C-TゲートICIITを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1];
        controlArray[0] = 1;
        DJ.print("targetGate = T-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iciiTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printS(1, "PhaseEstimation（6-4）", this);

        DJ.print("Code(6-4)コントロール・ユニタリ・ゲートC-U2を作成");
        DJ._print("Code(6-4)①コントロールSゲートCIISIを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 5;
        target = 3;
        controlArray = new int[1];
        // Ancilla qubit 0 controls the stage applied four times to form U^4.
        controlArray[0] = 0;
        DJ.print("targetGate = S-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate ciiSiGate = new QuGate(targetGate, numOfBits, target, controlArray);

        DJ._print("Code(6-4)②コントロールTゲートCIIIT\u3092生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print("targetGate = T-Gate, "
                + "numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate ciiiTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        stepMode = true;

        DJ.printS(2, "PhaseEstimation(6-5)", this);
        DJ.print("Code(6-5)逆量子フーリエ変換");
        DJ.print("　量子フーリエ変換行列Wを３量子ビットで生成し、\n"
                + "共役転置により逆行列にします。\n"
                + "　２量子ビットの単位ゲートと相互作用させ、５量子ビットにします。");
        DJ._print("Code(6-5)①３量子ビットの量子フーリエ変換行列Wを生成");
        numOfQuBit = 3;
        DJ.print("numOfQuBit = ", numOfQuBit);
        DJ.print("QuGate wGate = new QuGate(QuGate.W_GATE, numOfQuBit);");
        // The W gate is 3 qubits wide here, one per ancilla qubit of the 5-qubit circuit.
        QuGate w3Gate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("w3Gate", w3Gate);
        DJ.printS(1, "PhaseEstimation(6-5)②", this);

        DJ._print("Code(6-5)②逆量子フーリエ変換行列を算出");
        QuGate w3InvGate = w3Gate.Conjugate();
        DJ.printF("w3InvGate", w3InvGate);
        DJ.printS(1, "PhaseEstimation(6-6)", this);

        DJ.print("Code(6-6)逆量子フーリエ変換を生成");
        DJ.print("・行列wInvGateとIIゲートを相互作用させ、\n"
                + "５量子ゲートを生成します。");
        DJ.print("  w3Inv_I2 = w3InvGate⊗I2");
        DJ._print("Code(6-6)①２量子ビットの単位ゲートを生成");
        numOfQuBit = 2;
        // This constructor, given only a count, builds the 2-qubit gate that the printed text
        // calls the identity II. It widens the inverse transform so that it leaves the two input
        // qubits as they are.
        QuGate iiQuGate = new QuGate(numOfQuBit);
        DJ.printF("iiQuGate", iiQuGate);

        DJ.printS(1, "PhaseEstimation(6-6)②", this);
        DJ.print("Code(6-6)②行列WInvIIを生成");
        DJ.print("・行列w3InvGateとIIゲートを相互作用させます。");
        DJ.print("  w3Inv_II = w3InvGate⊗II");
        DJ.print("  QuGate w3InvIiGate = w3InvGate.interactQuGate(iiQuGate)");
        // The 3-qubit inverse transform combined with the 2-qubit gate gives a 5-qubit gate that
        // matches the state size in the loop below.
        QuGate w3InvIiGate = w3InvGate.interactQuGate(iiQuGate);

        DJ.printS(1, "PhaseEstimation(6-7)", this);
        DJ.print("Code(6-7)量子位相推定を実行");
        DJ.print("・ターゲット量子ビットの量子状態を実行毎に変化させます。");
        DJ.print("QuBit e30_fQB = QuBit.unitQuBit(numOfQuBit, paId);");
        // numOfQuBit must be reset from 2 to 5 before the loop; otherwise unitQuBit would build a
        // 2-qubit state that does not fit the 5-qubit gates.
        numOfQuBit = 5;
        DJ.print("numOfQuBit = " + numOfQuBit);
        DJ.print("");

        // Four runs, with paId 0 to 3 chosen so the starting states can vary over the two input
        // qubits.
        for (int paId = 0; paId < 4; paId++) {
            DJ._print("paId = ", paId);
            QuBit qbf0 = QuBit.unitQuBit(numOfQuBit, paId);
            DJ.print("qbf0", qbf0);

            DJ.print("QuBit qbf1 = hhhiiGate.apply(qbf0);");
            QuBit qbf1 = hhhiiGate.apply(qbf0);
            // U^1 stage: S then T under control of qubit 2, applied once.
            QuBit oprandQB = iicSiGate.apply(qbf1);
            oprandQB = iiciTGate.apply(oprandQB);

            // Two passes of the qubit-1-controlled pair give U^2. Inside each pass S comes before
            // T, which act on different target qubits.
            for (int i = 0; i < 2; i++) {
                oprandQB = iciSiGate.apply(oprandQB);
                oprandQB = iciiTGate.apply(oprandQB);
            }
            // Four passes of the qubit-0-controlled pair give U^4, completing the powers 1, 2 and
            // 4 for ancillas 2, 1 and 0.
            for (int i = 0; i < 4; i++) {
                oprandQB = ciiSiGate.apply(oprandQB);
                oprandQB = ciiiTGate.apply(oprandQB);
            }
            // The inverse transform acts last, after all controlled stages; the resulting state is
            // printed for each run.
            oprandQB = w3InvIiGate.apply(oprandQB);

            DJ.printF("qbfn+1", oprandQB);
        }

        DJ._print("・５量子ビット量子位相推定の実行完了");

        // Marks the end of the demonstration; nothing is returned and all results exist only as
        // printed output.
        DJ._print("##### PhaseEstimation"
                + "の処理を終了します　#####");
    }

}
