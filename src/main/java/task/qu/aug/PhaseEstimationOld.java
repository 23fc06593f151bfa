/*
 * Builds a small quantum phase estimation demonstration from QuGate and QuBit objects, printing
 * every matrix and state through DJ. runTask records the start time and hands control to
 * phaseEstimation, which runs once from top to bottom. phaseEstimation first builds a five-qubit
 * circuit: a Hadamard layer, controlled S and T gates, and an inverse Fourier transform gate. It
 * then runs that circuit on four starting states. It next builds and runs a three-qubit version
 * with S alone on two starting states, then prints two more controlled S gates. Gates are built
 * before the loops that apply them, and later sections reuse hGate, iGate, sQuGate and tQuGate
 * from the earlier ones.
 */
package task.qu.aug;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/*
項目：量子位相推定
*/
public class PhaseEstimationOld extends Task {
    /**
     * Stores the current time in the inherited beginTime and sets the inherited stepMode to true,
     * then does all the work in one call to phaseEstimation.
     */
    @Override
    public void runTask() {
        DJ._print("・タスク開始日時：",TimeStamp.getTimeFormated());
        beginTime = System.currentTimeMillis();

        stepMode  = true;   // ステップモード設定
        phaseEstimation();
    }

    /**
     * Every gate is built once, ahead of the run loops, and then applied unchanged to each
     * starting state. The run loops depend on the qubit indices chosen here: ancillas first and
     * input qubits last, with widths of 5 and 3.
     */
    public void phaseEstimation() {
        DJ._print("PhaseEstimationOld.phaseEstimation() ========================");

        DJ.print("(1)量子位相推定の量子回路");
        DJ.print("(2)アダマール・ゲート");
        DJ.print("(3)SゲートとTゲート");
        DJ.print("(4)コントロール・ユニタリ・ゲート");
        DJ.print("(5)逆量子フーリエ変換");
        DJ.print("(6)量子位相推定の実行例");

        // Code(1)量子位相推定の量子回路
        DJ.printS(2,"PhaseEstimation(1)",this);
        DJ._print("Code(1)量子位相推定の量子回路");
        DJ.print("・ユニタリ行列Uの固有値（位相）を推定します。");
        DJ.print("・アダマール・ゲートHとユニタリ行列U、\n　逆量子フーリエ変換QFT†で構成されます。");
        DJ._print("　量子位相推定の量子回路、\n            ┌-┐┌-┐  ┌-───┐┌─┐┌-┐             \n" +
        "qb0  =[1 0]'┤H├┤I├…┤   C   ├┤†├┤M├ ← 補助量子 \n" +
        " :          │:││:│  │   :   ││Q ││:│     ビット  \n" +
        " :          │:││:│  │   :   ││F ││:│       :     \n" +
        "qbn-1=[1 0]'┤H├┤C├…┤   I   ├┤T ├┤M├ ← 補助量子 \n" +
        "            ├-┤│|│  │   |   │└─┘└-┘     ビット  \n" +
        "qbk  = f──┤I├┤U├…┤U^(2^k)├────    ← 入力量子 \n" +
        "            └-┘└-┘  └-───┘                ビット  \n" +
        "全量子状態 qbf0 qbf1 qbf2        qbfn  qbfm                 ");
        DJ._print("・例題の実装では、補助量子ビットを３個、\n" +
                "  入力量子ビットを２個として、\n" +
                "　全体で５量子ビットの量子回路を構成します。");
        DJ._print("・２量子ビットのユニタリ行列は、\n" +
                  "  SゲートとTゲートで作成します。");

        // Code(2)アダマール・ゲート
        DJ.printS(1,"PhaseEstimation(2)",this);
        DJ.print("Code(2)アダマール・ゲート");
        DJ.print("・３個のHゲートと２個のIゲートを相互作用させ,\n  HI合成ゲートを生成します。");

        // Code(2-1)Hゲート（Hadamardゲート）を生成
        DJ._print("Code(2-1)Hゲート（Hadamardゲート）を生成");
        QuGate hGate = new QuGate("H_GATE"); // Hゲートを生成
        DJ.printF("hGate",hGate);

        // Code(2-2)HHHゲート(H⊗H⊗H)を生成
        DJ._print("Code(2-2)HHHゲート(H⊗H⊗H)を生成");
        // The loop begins from a new gate that holds hGate's matrix rather than from hGate itself.
        // It tensors in hGate for i = 1 and i = 2, so two passes give H⊗H⊗H, an 8×8 matrix for
        // ancillas 0 to 2.
        QuGate hhhGate = new QuGate();
        hhhGate.setGateMat(hGate.copyGateMat()); // Hゲートを拷貝
        for(int i=1; i<3; i++){ // 他の２個のHゲートと干渉させ、HHHゲートを生成
            hhhGate = hhhGate.interactQuGate(hGate);
        }
        DJ.printF("hhhGate",hhhGate);

        // Code(2-3)Iゲート（恒等ゲート）を生成
        DJ.printS(1,"PhaseEstimation(2-3)",this);
        DJ.print("Code(2-3)Iゲート（恒等ゲート）を生成");
        QuGate iGate = new QuGate("I_GATE"); // Iゲートを生成
        DJ.printF("iGate",iGate);

        // Code(2-4)HHHIIゲートを生成
        DJ.print("Code(2-4)HHHIIゲートを生成");
        DJ._print("・HHHIIゲート(H⊗H⊗H⊗I⊗I)を生成します。");
        QuGate hhhiiGate = new QuGate();
        hhhiiGate.setGateMat(hhhGate.copyGateMat()); // HHHゲートを拷貝
        for (int i=0; i<2; i++){ // ２個のIゲートと相互作用させ、HHHIIゲートを生成
            hhhiiGate = hhhiiGate.interactQuGate(iGate);
        }
        DJ.printF("hhhiiGate",hhhiiGate);

        // Code(3)SゲートとTゲートを生成
        DJ.printS(2,"PhaseEstimation(3)",this);
        DJ._print("Code(3)SゲートとTゲートを生成");
        DJ._print("　Sゲートを作成し、制御SゲートCSにします。\n　Tゲートを作成し、制御TゲートCTにします。");
        DJ._print("(3-1)Sゲート（R1）をRk行列k=1で生成します。\n　固有値λ=1,i、固有ベクトル|f>=[1 0]', [0 1]'です。");
        // k is reused for both gates. RK_GATE with k = 1 gives sQuGate, labelled S in the output,
        // and k = 2 below gives tQuGate, labelled T.
        int k = 1;
        DJ.print_("k = ", k);
        QuGate sQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  sQuGate = r1Gate", sQuGate);

        DJ._print("(3-2)Tゲート(R2)をRk行列k=2で生成します。");
        k = 2;
        DJ.print_("k = ", k);
        QuGate tQuGate = new QuGate("RK_GATE", k);
        DJ.printF(",  tQuGate = r2Gate", tQuGate);

        // Code(4)コントロール・ユニタリ・ゲートC-U0を作成
        DJ.printS(2,"PhaseEstimation（4）",this);
        DJ.print("Code(4) コントロール・ユニタリ・ゲートC-U0を作成");

        // Code(4-1)①C-SゲートIICSIを生成
        DJ._print("Code(4-1)①C-SゲートIICSIを生成");
        // Each controlled gate is built from a fresh QuGate holding the target matrix, together
        // with the register width, the target index and an array of control indices. Here S acts
        // on input qubit 3 under ancilla 2, the ancilla that controls the first power of U.
        QuGate targetGate = new QuGate(); // ターゲットとなるゲート
        targetGate.setGateMat(sQuGate.copyGateMat());
        int numOfBits = 5;       // 量子ビットの数
        int target = 3;          // ターゲットの位置
        int[] controlArray = new int[1]; // コントロール・ビットの位置
        controlArray[0] = 2;
        DJ.print("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iicSiGate = new QuGate(targetGate, numOfBits, target, controlArray);

        // Code(4-1)②C-TゲートIICITを生成
        DJ._print("Code(4-1)②C-TゲートIICITを生成");
        // This pairs with the gate above: T acts on input qubit 4 under the same control qubit 2,
        // so together they act as controlled U = S⊗T on qubits 3 and 4.
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 2;
        DJ.print("targetGate = T-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iiciTGate = new QuGate(targetGate, numOfBits, target, controlArray);

        // Code(4-2) コントロール・ユニタリ・ゲートC-U1を作成
        DJ.printS(1,"PhaseEstimation（4-2）",this);
        DJ.print("Code(4-2) コントロール・ユニタリ・ゲートC-U1を作成");
        DJ._print("Code(4-2)①C-SゲートICISIを生成します。");
        // This is the same S and T pair with the control moved to ancilla 1. The run loop applies
        // this pair twice, which gives controlled U^2.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 5;
        target = 3;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 1;
        DJ.print("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iciSiGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("iciSiGate", iciSiGate);
        DJ._print("Code(4-2)②C-TゲートICIITを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 1;
        DJ.print("targetGate = T-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate iciiTGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("iciiTGate", iciiTGate);

        // Code(4-3) コントロール・ユニタリ・ゲートC-U0を作成
        DJ.printS(1,"PhaseEstimation（4-3）",this);
        DJ.print("Code(4-3) コントロール・ユニタリ・ゲートC-U0を作成");
        DJ._print("Code(4-3)①コントロールSゲートCIISIを生成します。");
        // The control is ancilla 0, and the run loop applies this pair four times for U^4.
        // Ancillas 0, 1 and 2 therefore carry the powers 4, 2 and 1, as the diagram shows.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 5;
        target = 3;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 0;
        DJ.print("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate ciiSiGate = new QuGate(targetGate, numOfBits, target, controlArray);

        DJ.printS(1,"PhaseEstimation（4-3）②",this);
        DJ._print("Code(4-3)②コントロールTゲートCIIITを生成します。");
        targetGate = new QuGate();
        targetGate.setGateMat(tQuGate.copyGateMat());
        numOfBits = 5;
        target = 4;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 0;
        DJ.print("targetGate = T-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        QuGate ciiiTGate = new QuGate(targetGate, numOfBits, target, controlArray);

        // Code(5)逆フーリエ変換
        stepMode = true;
        DJ.printS(2,"PhaseEstimation(5)",this);
        DJ.print("Code(5)逆フーリエ変換\n　Wゲートを３量子ビットで生成し、共役転置により逆行列にします。\n　２量子ビットの単位ゲートと相互作用させ、５量子ビットにします。");
        DJ._print("Code(5-1)３量子ビットのフーリエ変換用ゲートWを生成");
        int numOfQuBit = 3;
        DJ.print("numOfQuBit = ",numOfQuBit);
        DJ.print("QuGate wGate = new QuGate(QuGate.W_GATE, numOfQuBit);");
        // W_GATE with 3 qubits is the Fourier transform matrix for the ancilla register. The
        // printed note says Conjugate takes its conjugate transpose, and that result is used as
        // the inverse transform.
        QuGate wGate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("wGate",wGate);

        DJ.printS(1,"PhaseEstimation(5-2)",this);
        DJ._print("Code(5-2)逆フーリエ変換ゲートを算出");
        QuGate wInvGate = wGate.Conjugate();
        DJ.printF("wInvGate",wInvGate);

        DJ.printS(1,"PhaseEstimation(5-3)",this);
        DJ._print("Code(5-3)２量子ビットの単位ゲートを生成");
        numOfQuBit = 2;
        // new QuGate(2) is the two-qubit identity. Tensoring it on the right leaves input qubits 3
        // and 4 untouched and gives a 32×32 gate that matches the five-qubit state.
        QuGate iiQuGate = new QuGate(numOfQuBit);
        DJ.printF("iiQuGate",iiQuGate);

        DJ.printS(1,"PhaseEstimation(5-4)",this);
        DJ.print("Code(5-4)WInvIIゲートを生成");
        DJ.print("・wInvGateゲートとIIゲートを相互作用させ、５量子ゲートを生成します。");
        DJ.print("  w3Inv_I2ゲート = w3InvGateⓧI2");
        DJ.print("  QuGate wInvIiGate = w3InvGate.interactQuGate(i2QuGate)");
        QuGate wInvIiGate = wInvGate.interactQuGate(iiQuGate);

        // Code(6)量子位相推定を実行：２量子ビット
        stepMode = true;
        DJ.printS(2,"PhaseEstimation(6)",this);
        DJ.print("Code(6)量子位相推定を実行：２量子ビット");
        DJ.print("・ターゲット量子ビットの量子状態を実行毎に変化させます。");
        DJ._print("　量子位相推定の量子回路：１量子ビット               \n" +
                  "            ┌-┐┌-┐  ┌-───┐┌─┐┌-┐             \n" +
                  "qb0  =[1 0]'┤H├┤I├…┤   C   ├┤†├┤M├ ← 補助量子 \n" +
                  " :          │:││:│  │   :   ││Q ││:│     ビット  \n" +
                  " :          │:││:│  │   :   ││F ││:│       :     \n" +
                  "qbn-1=[1 0]'┤H├┤C├…┤   I   ├┤T ├┤M├ ← 補助量子 \n" +
                  "            ├-┤│|│  │   |   │└─┘└-┘     ビット  \n" +
                  "qbk  = f──┤I├┤U├…┤U^(2^k)├────    ← 入力量子 \n" +
                  "            └-┘└-┘  └-───┘                ビット  \n" +
                  "全量子状態 qbf0 qbf1 qbf2        qbfn  qbfm                 ");

        DJ.print("QuBit e30_fQB = QuBit.unitQuBit(numOfQuBit, paId);");

        numOfQuBit = 5;
        DJ.print("numOfQuBit = "+ numOfQuBit); DJ.print("");
        // paId runs from 0 to 3, four runs in all, and 4 = 2^2, the number of basis states two
        // input qubits have. The printed note says each run changes the input qubit state.
        for(int i=0; i<4; i++) {
            int paId = 0 + i; // 量子次元領域の座標
            DJ._print("paId = ", paId);
            // Each run starts from a new state chosen by paId, so no result carries from one run
            // into the next.
            QuBit qbf0  = QuBit.unitQuBit(numOfQuBit, paId);
            DJ.print("qbf0",qbf0);

            DJ.print("①入力量子ビットqbf0を量子ゲートhhhiiGateに適用します。");
            DJ.print("QuBit qbf1 = hhhiiGate.apply(qbf0);");
            // Gates are applied in the order of the circuit diagram: the Hadamard layer, then the
            // controlled powers from ancilla 2 up to ancilla 0, then the inverse transform.
            QuBit qbf1 = hhhiiGate.apply(qbf0);

            DJ.print("②量子ビットqbf1を量子ゲートiicSiGateに適用します。");
            // The ancilla-2 pair is applied once: S on qubit 3 here, then T on qubit 4 on the next
            // application.
            QuBit oprandQB = iicSiGate.apply(qbf1);

            DJ.print("③量子ビットqbf1sを量子ゲートciiiTGateに適用します。");
            oprandQB = iiciTGate.apply(oprandQB);

            DJ.print("④量子ゲートiciSiGateとiciiTGateに各々２回適用します。");
            // Two passes of the ancilla-1 pair, each applying S then T, give U applied twice under
            // control of qubit 1.
            for(int j=0; j<2; j++) {
                oprandQB = iciSiGate.apply(oprandQB);
                oprandQB = iciiTGate.apply(oprandQB);
            }
            DJ.print("⑤量子ゲートciiSiGateとciiiTGateに各々４回適用します。");
            // Four passes under ancilla 0 give U^4. Counting apply calls, each run makes 2 + 4 + 8
            // = 14 controlled-gate applications before the inverse transform.
            for(int j=0; j<4; j++) {
                oprandQB = ciiSiGate.apply(oprandQB);
                oprandQB = ciiiTGate.apply(oprandQB);
            }
            DJ.print("⑥量子ビットqbf4を量子ゲートwInvIiGateに適用します。");
            // The inverse Fourier transform acts on ancillas 0 to 2, with identity on the inputs.
            // The final state is only printed; no measurement step follows in code.
            oprandQB = wInvIiGate.apply(oprandQB);
            DJ.printF("qbfm",oprandQB);
        }
        DJ._print("・２量子ビット量子位相推定の実行完了");

        // Code(X)１量子ビットの量子位相推定
        stepMode = true;
        DJ.printS(2,"PhaseEstimation(X)",this);
        DJ._print("Code(X)１量子ビットの量子位相推定");
        DJ._print("補助量子ビット２個、入力量子ビット１個、全体で３量子ビットの場合");
        DJ._print("・量子位相推定の量子回路:１量子ビット                   \n" +
                  "            ┌-┐┌-┐┌-─┐┌-─┐┌-┐                     \n"+
                  " qb0=[1 0]' ┤H├┤I├┤ C ├┤Q†├┤M├ ←補助量子ビット０  \n" +
                  "            ├-┤├|┤├ | ┤│F  │├-┤                     \n"+
                  " qb1=[1 0]' ┤H├┤C├┤ I ├┤T  ├┤M├ ←補助量子ビット１  \n" +
                  "            ├-┤├|┤├ | ┤├-─┤└-┘                     \n"+
                  " qbk = f  ─┤I├┤U├┤U^2├┤ I ├─    ←入力量子ビット    \n" +
                  "            └-┘└-┘└-─┘└-─┘                          \n"+
                  "         qbf0  qbf1  qbf2  qbfn   qbfm    ←全量子状態        ");

        // Code(X-1)コントロールSゲートICSを３量子ビットで生成します。
        DJ.printS(1,"PhaseEstimation(X-1)",this);
        DJ._print("Code(X-1)コントロールSゲートICSを３量子ビットで生成します。");
        // In the three-qubit version, ancillas are 0 and 1 and the input is qubit 2. This gate
        // applies S to qubit 2 under ancilla 1 and stands for the first power of U.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 3;
        target = 2;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 1;
        DJ.print_("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate icSGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate icSGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("icSGate",icSGate);

        // Code(X-2)コントロールSゲートCISを３量子ビットで生成します。
        DJ.printS(1,"PhaseEstimation(X-2)",this);
        DJ._print("Code(X-2)コントロールSゲートCISを３量子ビットで生成します。");
        // S on qubit 2 under ancilla 0. The run loop applies it twice, which gives controlled S^2.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 3;
        target = 2;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 0;
        DJ.print_("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciSGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ciSGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciSGate",ciSGate);

        // Code(X-3)HHIゲートを生成
        DJ.printS(1,"PhaseEstimation(X-3)",this);
        DJ.print("Code(X-3)HHIゲートを生成");
        DJ._print("・HHIゲート(H⊗H⊗I)を生成します。");
        QuGate hhiGate = new QuGate();
        hhiGate.setGateMat(hGate.copyGateMat()); // HHIゲート初期値はHゲート
        // Because the loop runs only for i = 1, it adds one H and gives H⊗H. The next line tensors
        // in I, producing an 8×8 gate for three qubits.
        for (int i=1; i<2; i++){ // 他のHゲートと相互作用させ、HHIゲートを生成
            hhiGate = hhiGate.interactQuGate(hGate);
        }
        hhiGate = hhiGate.interactQuGate(iGate); // Iゲートと相互作用させ、HHIゲートを完成
        DJ.printF("hhiGate",hhiGate);

        // (Y)逆フーリエ変換
        DJ.printS(1,"PhaseEstimation(Y)",this);
        DJ.print("(Y)逆フーリエ変換\n　Wゲートを２量子ビットで生成し、共役転置により逆行列にします。\n　１量子ビットの単位ゲートと相互作用させ、３量子ビットにします。");
        DJ._print("(Y-1)２量子ビットのフーリエ変換用ゲートWを生成");
        numOfQuBit = 2;
        DJ.print("numOfQuBit = ",numOfQuBit);
        DJ.print("QuGate w2Gate = new QuGate(QuGate.W_GATE, numOfQuBit);");
        // A two-qubit W gate is used here so that, once conjugated, the inverse transform covers
        // only ancillas 0 and 1.
        QuGate w2Gate = new QuGate("W_GATE", numOfQuBit);
        DJ.printF("w2Gate",w2Gate);

        DJ.print("(Y-2)W2InvIゲートを生成");
        DJ.print("・w2InvGateゲートとIゲートを相互作用させ、３量子ゲートを生成します。");
        DJ.print("  w2Inv_Iゲート = w2InvGateⓧI");
        DJ._print("・逆フーリエ変換ゲートを算出");
        QuGate w2InvGate = w2Gate.Conjugate();
        DJ.printF("w2InvGate",w2InvGate);

        DJ._print("(Y-3)１量子ビットの単位ゲートを生成");
        numOfQuBit = 1;
        QuGate iQuGate = new QuGate(numOfQuBit);
        DJ.printF("iQuGate",iQuGate);

        DJ._print("(Y-4)W2InvIゲートを算出");
        DJ.print("  QuGate w2InvIGate = w2InvGate.interactQuGate(iQuGate)");
        // Tensoring with the one-qubit identity gives an 8×8 gate that leaves input qubit 2
        // untouched.
        QuGate w2InvIGate = w2InvGate.interactQuGate(iQuGate);
        DJ.printF("w2InvIGate",w2InvIGate);

        // (Z)量子位相推定を実行
        stepMode = true;
        DJ.printS(2,"PhaseEstimation(Z)",this);
        DJ.print("(Z)量子位相推定を実行");
        DJ.print("・ターゲット量子ビットの量子状態を実行毎に変化させます。");
        DJ._print("・量子位相推定の量子回路:１量子ビット、                 \n" +
                  "            ┌-┐┌-┐┌-─┐┌-─┐┌-┐                     \n"+
                  " qb0=[1 0]' ┤H├┤I├┤ C ├┤Q†├┤M├ ←補助量子ビット０  \n" +
                  "            ├-┤├|┤├ | ┤│F  │├-┤                     \n"+
                  " qb1=[1 0]' ┤H├┤C├┤ I ├┤T  ├┤M├ ←補助量子ビット１  \n" +
                  "            ├-┤├|┤├ | ┤├-─┤└-┘                     \n"+
                  " qbk = f  ─┤I├┤S├┤S^2├┤ I ├─    ←入力量子ビット    \n" +
                  "            └-┘└-┘└-─┘└-─┘                          \n"+
                  "         qbf0  qbf1  qbf2  qbfn   qbfm    ←全量子状態        ");

        DJ.print("QuBit e20_fQB = QuBit.unitQuBit(numOfQuBit, paId);");

        numOfQuBit = 3;
        DJ.print("numOfQuBit = "+ numOfQuBit); DJ.print("");
        // paId takes the values 0 and 1, two runs, and 2 = 2^1, the number of basis states one
        // input qubit has. Each starting state has three qubits, to match the gates above.
        for(int i=0; i<2; i++) {
            int paId = 0 + i; // 量子次元領域の座標
            DJ._print("paId = ", paId);
            QuBit qbf0  = QuBit.unitQuBit(numOfQuBit, paId);
            DJ.printF(",  qbf0",qbf0);

            DJ.print("①入力量子ビットqbf0を量子ゲートhhiGateに適用します。");
            DJ.print("QuBit qbf1 = hhiGate.apply(qbf0);");
            QuBit qbf1 = hhiGate.apply(qbf0);
            DJ.printF("qbf1",qbf1);

            DJ.print("②量子ビットqbf1を量子ゲートicSGateに１回適用します。");
            // icSGate is applied once and ciSGate twice, so each run applies S three times under
            // control before the inverse transform.
            QuBit oprandQB = icSGate.apply(qbf1);
            DJ.printF("qbf2",oprandQB);

            DJ.print("③量子ビットqbf2を量子ゲートciSGateに２回適用します。");
            for(int j=0; j<2; j++) {
                oprandQB = ciSGate.apply(oprandQB);
            }
            DJ.printF("qbfn",oprandQB);

            DJ.print("④量子ビットqbfnを量子ゲートw2InvIGateに適用します。");
            // The 8×8 inverse transform is applied last. Its output, labelled qbfm, is printed for
            // each paId.
            oprandQB = w2InvIGate.apply(oprandQB);
            DJ.printF("qbfm",oprandQB);
        }
        DJ._print("・１量子ビット量子位相推定の実行完了");

        // Code(CS)コントロールSゲートCSを２量子ビットで生成します。
        stepMode = true;
        DJ.printS(1,"PhaseEstimation(CS)",this);
        DJ._print("Code(CS)コントロールSゲートCSを２量子ビットで生成します。");
        // This builds a two-qubit controlled S with control 0 and target 1, the smallest form of
        // the controlled gate. It is printed beside the three-qubit forms.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 2;
        target = 1;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 0;
        DJ.print_("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciSGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cSGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cSGate",cSGate);

        // Code( )コントロールSゲートCSを２量子ビットで生成します。
        DJ.printS(1,"PhaseEstimation( )",this);
        DJ._print("Code( )コントロールSゲートCSを２量子ビットで生成します。");

        // Code(CIS)コントロールSゲートCISを３量子ビットで生成します。
        DJ.printS(1,"PhaseEstimation(CIS)",this);
        DJ._print("Code(CIS)コントロールSゲートCISを３量子ビットで生成します。");
        // This uses the same width, target and control as ciSGate, so its printout can be compared
        // with that gate. It is printed and not applied to any state.
        targetGate = new QuGate();
        targetGate.setGateMat(sQuGate.copyGateMat());
        numOfBits = 3;
        target = 2;
        controlArray = new int[1]; // コントロール・ビット
        controlArray[0] = 0;
        DJ.print_("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciSGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cISGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cISGate",cISGate);

        stepMode = true;
        DJ._print("##### PhaseEstimationの処理を終了します　#####");
    }
}
