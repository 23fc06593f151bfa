/*
 * Builds and prints a worked tour of controlled quantum gates (X, I, controlled-X, controlled-Rk
 * and generic controlled-unitary) over one to six qubits, showing every matrix and state through
 * DJ print calls. runTask records the start time, sizes the pattern-viewer buffers and calls
 * controlGate, which runs its sections strictly in sequence and ends with a short timing loop. A
 * few single-qubit states made early (c0QB, c1QB, tQB, fQB, gQB) are combined repeatedly with
 * interactQuBit, in a factor order matching the target and control indices of the gate they meet.
 * The locals numOfBits, target, controlArray and k are reused, so each gate depends on their
 * values when built.
 */
package task.qu.aug;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/**
 * A Task whose run is a scripted demonstration; epoch and interval are printed and otherwise drive
 * only the closing timing loop, and the timing fields written below (beginTime, startTime,
 * lapTime, totalTime and the like) are inherited rather than declared here.
 */
public class ControlGate extends Task {
    /**
     * Upper bound of the closing loop, which is inclusive, so 6 gives passes i = 0..6; it is also
     * the divisor of the average time and is lowered to the current i when an abort is requested.
     */
    int epoch = 6;
    /**
     * Reporting period in passes: with 1, i % 1 is always 0, which equals interval - 1, so every
     * pass sets intervalFlag.
     */
    int interval = 1;
    /**
     * Column count of both pattern buffers built in runTask; each buffer is 5 rows by 200 columns.
     */
    int dataNum = 200;//実行データの数
    int delta = 30;//基準角度の増分（度）  

    /**
     * Entry point: prints the start timestamp, records beginTime in milliseconds, creates the two
     * pattern buffers and the viewer, turns on stepMode and then runs the whole demonstration
     * through controlGate; all elapsed-time reporting happens at the end of controlGate, not here.
     */
    @Override
    public void runTask() {
        DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());

        // Wall-clock milliseconds; controlGate subtracts this from finishTime and divides by 1000
        // to print the total task time in seconds.
        beginTime = System.currentTimeMillis();

        patternViewerFlag = true;
        // Both buffers must exist before DJ.pattern is called because they are passed to it; the
        // first dimension is fixed at 5 while the second follows dataNum.
        patternData0 = new double[5][dataNum];//学習データ教師信号のバッファ
        patternData1 = new double[5][dataNum];//学習データ予測信号のバッファ
        //タイトルの定義：
        patternViewerLauncher = DJ.pattern(6, patternData0, "ControlGate", 6, patternData1, "ControlGate");
        // Set before controlGate is entered, and set again inside it just before the timing loop.
        stepMode = true;
        controlGate();
    }

    /**
     * Runs every section in source order: (1) controlled-X gates built by name and checked on
     * product states, (2) Rk and controlled-Rk gates, (3) generic controlled-U gates made from a
     * target matrix, then (4) to (8) further CX layouts that are only built and printed, and
     * finally the timing loop. Later sections reuse states and gates from earlier ones (tQB,
     * c0_tQB, t_c0QB, cxGate, xGate and others), so moving or deleting an early section breaks
     * later ones.
     */
    public void controlGate() {
        DJ._print("ControlGate.controlGate() ========================");
        DJ.print("■コントロール・ゲート：Control Gate");
        DJ.print("　コントロールを有するゲート");
        DJ.print("（１）コントロール・ノット・ゲート Control-Not Gatey");
        DJ.print("（２）コントロール回転量子ゲート（C-RKゲート）");
        DJ.print("（３）コントロール・ユニタリ・ゲート Control-U Gate");

        DJ._print("・コントロール・ノット・ゲートはとても重要なゲートですが、\n　仕組みがよく分かりません。その原因の一つはコントロールです。\n　本タスクでは、コントロール・ノット・ゲートなどコントロールを\n　持つゲートについて調べます。");

        DJ._print("・タスク実行パラメータ");
        DJ.print("　エポックの回数：epoch = ", epoch);
        DJ.print("　経過表示間隔：interval = ", interval);
        DJ.print("　学習データ数：dataNum = ", dataNum);
        DJ.print("・量子計算のパラメータ");
        DJ.print("　基底角度の増分（度）：delta = ", delta);

        DJ.printS(3, "ControlGate（１）", this);
        DJ._print("（１）コントロール・ノット・ゲート Control Not Gate（Xゲート）");
        DJ._print("・CXゲートの量子回路、\n            ┌-┐    \nQB0 = |0> --│C│--  \n            │ │    \nQB1 = |0> --│X│--  \n            └-┘    ");

        DJ._print("（１－１）Xゲート");
        DJ._print("・Xゲートの量子回路、\n            ┌-┐    \nQB0 = eQB --│X│--  \n            └-┘    ");
        //        eQB:|0>or|1>のどの状態としてもよい。
        //① Ｘゲートを生成する。
        DJ.print("　①Xゲート");
        // Gates here are chosen by a name string; the same QuGate type also has constructors
        // taking a qubit count, target and control indices, used from section (1-3) on.
        QuGate xGate = new QuGate("X_GATE");
        DJ.printF("xGate", xGate);
        //② １量子ビット（０）第０標準量子ビットe0QBを生成する。
        DJ._print("②１量子ビットの第０標準量子ビットe0QB");
        // e0QB and e1QB are the two basis states; below they are reused as the control states c0QB
        // and c1QB, so the demonstration relies on apply and interactQuBit leaving their arguments
        // as they were.
        QuBit e0QB = new QuBit("std0QuBit");
        DJ.printF("e0QB", e0QB);

        //③ １量子ビット（１）第１標準量子ビットe1QBを生成する。
        DJ._print("③１量子ビットの第１標準量子ビットe1QB");
        QuBit e1QB = new QuBit("std1QuBit");
        DJ.printF("e1QB", e1QB);

        //      第０標準量子ビットe0QBをX ゲートに適用する。
        DJ._print("④第０標準量子ビットe0QBをXゲートに適用します。");
        DJ.print("QuBit xE0QB = xGate.apply(e0QB);");
        // With the standard X matrix [[0 1][1 0]], |0> = [1 0]' becomes [0 1]', and applying it to
        // e1QB below gives [1 0]', so X swaps the two amplitudes.
        QuBit xE0QB = xGate.apply(e0QB);
        DJ.printF("xE0QB", xE0QB);

        //    　第１標準量子ビットe1QBをX ゲートに適用する。
        DJ._print("　第１標準量子ビットe1QBをXゲートに適用します。");
        DJ.print("QuBit xE1QB = xGate.apply(e1QB);");
        QuBit xE1QB = xGate.apply(e1QB);
        DJ.printF("xE1QB", xE1QB);

        DJ.printS(3, "ControlGate（１－２）", this);
        DJ._print("（１－２）IXゲートとXIゲート");
        DJ._print("・IXゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│I│--  \n            │ │    \nQB1 = tQB --│X│--  \n            └-┘    ");
        DJ._print("①Iゲート");
        // The identity is needed to pad the single-qubit X up to two qubits in the IX and XI
        // checks that follow.
        QuGate iGate = new QuGate("I_GATE");
        DJ.printF("iGate", iGate);
        // １量子ビットと１量子ビットのゲートを相互作用させ、２量子ビットゲートを生成する。
        DJ._print("②IゲートにXゲートを相互作用させ、２量子ゲートに拡張します。");
        QuGate i_xGate = iGate.interactQuGate(xGate);
        DJ.printF("i_xGate", i_xGate);
        //コントロール・ビットc0QBを|0>=[1 0]'にします。
        DJ._print("　コントロール・ビットc0QBを|0>=[1 0]'にします。");
        // Plain reference assignment: c0QB and e0QB name the same QuBit object, and likewise c1QB
        // and e1QB further down.
        QuBit c0QB = e0QB;
        DJ.printF("c0QB", c0QB);
        //ターゲット・ビットtQBを生成します。
        DJ._print("　ターゲット・ビットtQBを生成します。");
        // tQB is the shared target state for every CX and Rk check in the method; writing it as [a
        // b]', its two amplitudes are what the checks watch being swapped or sign-flipped.
        QuBit tQB = QuBit.rotateDegreeQuBit(30.0);
        DJ.printF("tQB", tQB);
        DJ.printS(2, "ControlGate（１－２）③", this);
        DJ._print("③量子ビットc0QBを量子ビットtQBと相互作用させ、２量子ビットに拡張します。");
        DJ.print("QuBit c0_tQB = c0QB.interactQuBit(tQB);");
        // As a tensor product with the receiver first, c0⊗t is [a b 0 0]': the control picks the
        // upper half and the target fills it, the factor order that IX, XI and CX all assume
        // (control at index 0, target at index 1).
        QuBit c0_tQB = c0QB.interactQuBit(tQB);
        DJ.printF("c0_tQB", c0_tQB);
        //      量子ビットc0_tQBを量子ゲートi_xGateに適用します。
        DJ._print("・IXゲートを検証します。");
        DJ._print("　量子ビットc0_tQBを量子ゲートi_xGateに適用します。");
        DJ.print("QuBit i_xc_tQB = i_xGate.apply(c0_tQB);");
        // I⊗X swaps amplitudes within each half whatever the control is, so [a b 0 0]' becomes [b
        // a 0 0]'; the printed verdict rests on that flip happening with the control at |0>.
        QuBit i_xc0_tQB = i_xGate.apply(c0_tQB);
        DJ.printF("i_xc0_tQB", i_xc0_tQB);
        DJ._print("　検証：コントロール・ビットc0QBが0（|0>=[1 0]'）にも拘らず、\n　ターゲットの確率振幅の順序が反転しています。\n　従って、IXゲートはCXゲートとして使えません。");

        // XI ゲートの検証。
        DJ.printS(2, "ControlGate（１－２）④", this);
        DJ._print("④XゲートにIゲートを相互作用させ、２量子ゲートに拡張します。");
        QuGate x_iGate = xGate.interactQuGate(iGate);
        DJ.printF("x_iGate", x_iGate);
        //      量子ビットc0_tQBを量子ゲートx_iGateに適用します。
        DJ._print("・XIゲートを検証します。");
        DJ._print("　量子ビットc0_tQBを量子ゲートx_iGateに適用します。");
        DJ.print("QuBit x_ic0_tQB = x_iGate.apply(c0_tQB);");
        // [a b 0 0]' becomes [0 0 a b]': the target amplitudes keep their order but the control
        // moves from |0> to |1>.
        QuBit x_ic0_tQB = x_iGate.apply(c0_tQB);
        DJ.printF("x_ic0_tQB", x_ic0_tQB);
        DJ._print("　検証：コントロール・ビットc0QBが0（|0>=[1 0]'）にも拘らず、\n　ターゲットの確率振幅の順序が反転してしまいます。\n　また、コントロール・ビットも[1 0]'から[0 1]'に変化してしまいます。\n　従って、IXゲートはCXゲートとして使えません。");

        DJ.printS(2, "ControlGate（１－２）⑤", this);
        DJ._print("⑤コントロール・ビットc1QBを1（|1>=[0 1]'）にします。");
        // Same aliasing as c0QB: c1QB is e1QB, the |1> basis state.
        QuBit c1QB = e1QB;
        DJ.printF("c1QB", c1QB);
        DJ._print("⑥量子ビットc1QBを量子ビットtQBと相互作用させ、　２量子ビットに拡張します。");
        DJ.print("QuBit c1_tQB = c1QB.interactQuBit(tQB);");
        // c1⊗t is [0 0 a b]', with the target amplitudes in the lower half.
        QuBit c1_tQB = c1QB.interactQuBit(tQB);
        DJ.printF("c1_tQB", c1_tQB);
        DJ._print("・XIゲートを検証します。");
        DJ._print("　量子ビットc1_tQBを量子ゲートx_iGateに適用します。");
        DJ.print("QuBit x_ic1_tQB = x_iGate.apply(c1_tQB);");
        QuBit x_ic1_tQB = x_iGate.apply(c1_tQB);
        DJ.printF("x_ic1_tQB", x_ic1_tQB);
        DJ._print("　検証：コントロール・ビットc1QBが1（|1>=[0 1]'）ですが、\n　ターゲットの確率振幅の順序は反転していません。\n　また、コントロール・ビットも[0 1]'から[1 0]'に変化してしまいます。\n　従って、IXゲートはCXゲートとして使えません。");

        DJ.printS(3, "ControlGate（１－３）", this);
        DJ._print("（１－３）CXゲートとXCゲート");
        DJ._print("・CXゲートの量子回路、\n            ┌-┐    \nQB0 = |0> --│C│--  \n            │ │    \nQB1 = |0> --│X│--  \n            └-┘    ");
        DJ._print("①CXゲート（C-Notゲート、２量子ゲート）を生成します。");
        DJ.print("  CXゲートの生成では、量子ゲート名、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        // numOfBits sizes the gate to 2^numOfBits amplitudes (4 here), target is the index of the
        // qubit X acts on and controlArray lists the control indices; these locals are rewritten
        // repeatedly below.
        int numOfBits = 2;
        int target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        int[] controlArray = {0};
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        // With control 0 and target 1 this controlled-NOT matches the control-then-target order of
        // c0_tQB and c1_tQB; its matrix is 4×4.
        QuGate cxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxGate", cxGate);

        // CX ゲートの検証
        DJ._print("②CXゲートを検証します。");
        DJ._print("　量子ビットc0_tQBを量子ゲートcxGateに適用します。");
        DJ.print("QuBit cxc0_tQB = cxGate.apply(c0_tQB);");
        // On c0⊗t = [a b 0 0]' the control is |0>, so a standard CX leaves the state as it is.
        QuBit cxc0_tQB = cxGate.apply(c0_tQB);
        DJ.printF("cxc0_tQB", cxc0_tQB);
        DJ._print("　検証：コントロール・ビットc0QBが0（|0>=[1 0]'）なので、\n　ターゲットの確率振幅の順序は反転していません。\n　また、コントロール・ビットも|0>から変化していません。");
        DJ._print("　量子ビットc1_tQBを量子ゲートcxGateに適用します。");
        DJ.print("QuBit cxc1_tQB = cxGate.apply(c1_tQB);");
        // On c1⊗t = [0 0 a b]' the control is |1>, so CX swaps the last two amplitudes to give [0
        // 0 b a]': target flipped, control still |1>.
        QuBit cxc1_tQB = cxGate.apply(c1_tQB);
        DJ.printF("cxc1_tQB", cxc1_tQB);
        DJ._print("　検証：コントロール・ビットc0QBが1（|1>=[0 1]'）なので、\n　ターゲットの確率振幅の順序は反転しています。\n　また、コントロール・ビットも|1>から変化していません。\n　従って、CXゲートはコントロール・ノット・ゲートとして使えます。");

        DJ.printS(2, "ControlGate（１－３）③", this);
        DJ._print("③XCゲートを作成します。");
        DJ.print("　XCゲートもコントロール・ノット・ゲートです。");
        DJ.print("  XCゲートの生成には、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        DJ.print(" QuGate xcGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");
        // Reversed layout: target at index 0 and control at index 1, so the states fed to xcGate
        // must be built target first (t_c0QB, t_c1QB).
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // controlArray is rewritten in place, not reallocated, so the array object passed when
        // building cxGate now holds 1; the sections up to (1-6) keep rewriting this same array.
        controlArray[0] = 1;
        DJ.print(", controlArray", controlArray);

        // Same CX_GATE name and size as cxGate; only the target and control indices differ.
        QuGate xcGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("xcGate", xcGate);

        // XC ゲートの検証
        DJ._print(" 量子ビットtQBを量子ビットc0QBと相互作用させ、２量子ビットに拡張します。");
        DJ.print("QuBit t_c0QB = tQB.interactQuBit(c0QB)");
        // Target first: t⊗c0 = [a 0 b 0]', the control being the low-order qubit, so its |1>
        // entries at indices 1 and 3 are both zero.
        QuBit t_c0QB = tQB.interactQuBit(c0QB);
        DJ.printF("t_c0QB", t_c0QB);
        DJ._print("④XCゲートを検証します。");
        DJ._print("　量子ビットt_c0QBを量子ゲートxcGateに適用します。");
        DJ.print("QuBit cxc0_tQB = cxGate.apply(c0_tQB);");
        // XC exchanges indices 1 and 3, the entries where the control is |1>; both are zero here,
        // so the state comes back unchanged.
        QuBit xct_c0QB = xcGate.apply(t_c0QB);
        DJ.printF("xct_c0QB", xct_c0QB);
        DJ._print("　検証：コントロール・ビットc0QBが0（|0>=[1 0]'）なので、\n　ターゲットの確率振幅の順序は反転していません。\n　また、コントロール・ビットも|0>から変化していません。");
        DJ._print(" 量子ビットtQBを量子ビットc1QBと相互作用させ、２量子ビットに拡張します。");
        DJ.print("QuBit t_c1QB = tQB.interactQuBit(c1QB)");
        QuBit t_c1QB = tQB.interactQuBit(c1QB);
        DJ.printF("t_c1QB", t_c1QB);
        DJ._print("⑤量子ビットt_c1QBを量子ゲートxcGateに適用します。");
        DJ.print("QuBit cxc1_tQB = cxGate.apply(c1_tQB);");
        // t⊗c1 = [0 a 0 b]'; swapping indices 1 and 3 gives [0 b 0 a]' = [b a]'⊗|1>, so the target
        // is flipped and the control stays |1>.
        QuBit xct_c1QB = xcGate.apply(t_c1QB);
        DJ.printF("xct_c1QB", xct_c1QB);
        DJ._print("　検証：コントロール・ビットc1QBが0（|1>=[0 1]'）なので、\n　ターゲットの確率振幅の順序は反転してします。\n　また、コントロール・ビットも[0 1]'から変化していません。\n　従って、XCゲートはコントロール・ノット・ゲートとして使えます。");

        DJ.printS(3, "ControlGate（１－４）", this);
        DJ._print("（１－４）３量子ビットのCXゲート");
        DJ._print("・CXゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│C│--  \n            │ │    \nQB1 = tQB --│X│--  \n            │ │    \nQB2 = fQB --│I│--  \n            └-┘    ");

        DJ._print("①CXI量子ゲート");
        DJ.print("  CXIゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        // From here the gates are 8×8; section (1-4) tries every ordered placement of one control
        // and one target among three qubits, with the spare qubit left untouched.
        numOfBits = 3;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // In-place rewrite again: control back to 0 with target 1, the CXI layout.
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        // Three-qubit CX with control 0 and target 1; qubit 2 is the free qubit that should come
        // through unchanged.
        QuGate cxiGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxiGate", cxiGate);

        DJ._print("　フリー・ビットfQBを生成します。");
        // fQB is the free state reused for every three- and four-qubit check below.
        QuBit fQB = QuBit.rotateDegreeQuBit(15.0);
        DJ.printF("fQB", fQB);
        DJ._print(" 量子ビットc0_tQBを量子ビットfQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit c0_t_fQB = c0_tQB.interactQuBit(fQB)");
        // c0_tQB extended on the right by fQB, so the factor order is control, target, free,
        // matching cxiGate's indices 0 and 1.
        QuBit c0_t_fQB = c0_tQB.interactQuBit(fQB);
        DJ.printF("c0_t_fQB", c0_t_fQB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cxfc0_t_fQB = cxfGate.apply(c0_t_fQB);");
        QuBit cxic0_t_fQB = cxiGate.apply(c0_t_fQB);
        DJ.printF("cxic0_t_fQB", cxic0_t_fQB);
        DJ._print(" 量子ビットc1_tQBを量子ビットfQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit c1_t_fQB = c1_tQB.interactQuBit(fQB)");
        QuBit c1_t_fQB = c1_tQB.interactQuBit(fQB);
        DJ.printF("c1_t_fQB", c1_t_fQB);
        DJ._print(" 量子ビットc1_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cxfc1_t_fQB = cxfGate.apply(c1_t_fQB);");
        // With the control at |1> only indices 4 to 7 are nonzero (index = 4 + 2t + f); a CX with
        // target 1 swaps 4 with 6 and 5 with 7, flipping the target and leaving fQB's split alone.
        QuBit cxic1_t_fQB = cxiGate.apply(c1_t_fQB);
        DJ.printF("cxic1_t_fQB", cxic1_t_fQB);

        DJ.printS(3, "ControlGate（１－４）②", this);
        DJ._print("②CIX量子ビット");

        // Only target changes; controlArray still holds 0 from the CXI setup, giving the CIX
        // layout.
        target = 2;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate cfxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        QuGate cixGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cixGate", cixGate);

        DJ._print(" 量子ビットc0QBを量子ビットfQB、tQBと相互作用させ、３量子ビットに拡張します。");
        // Built in two steps so the order is control, free, target, matching cixGate's control 0
        // and target 2.
        QuBit c0_fQB = c0QB.interactQuBit(fQB);
        QuBit c0_f_tQB = c0_fQB.interactQuBit(tQB);

        DJ.printF("c0_f_tQB", c0_f_tQB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cxfc0_t_fQB = cxfGate.apply(c0_t_fQB);");
        QuBit cixc0_f_tQB = cixGate.apply(c0_f_tQB);
        DJ.printF("cixc0_t_fQB", cixc0_f_tQB);
        DJ._print(" 量子ビットc1QBを量子ビットfQB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit c1_fQB = c1QB.interactQuBit(fQB);
        QuBit c1_f_tQB = c1_fQB.interactQuBit(tQB);

        DJ.printF("c1_f_tQB", c1_f_tQB);
        DJ._print(" 量子ビットc1_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cxfc1_t_fQB = cxfGate.apply(c1_t_fQB);");
        QuBit cixc1_f_tQB = cixGate.apply(c1_f_tQB);
        DJ.printF("cixc1_f_tQB", cixc1_f_tQB);

        DJ.printS(3, "ControlGate（１－４）③", this);
        DJ._print("③ICX量子ゲート");
        // controlArrayの値を1に変更する。
        target = 2;
        // Control index 1 with target 2: the ICX layout, needing states ordered free, control,
        // target.
        controlArray[0] = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate icxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        QuGate icxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("icxGate", icxGate);

        DJ._print(" 量子ビットf0QBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        // fQB first, then the control, then tQB, so indices 0, 1 and 2 are free, control and
        // target.
        QuBit f_c0QB = fQB.interactQuBit(c0QB);
        QuBit f_c0_tQB = f_c0QB.interactQuBit(tQB);


        DJ.printF("f_c0_tQB", f_c0_tQB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cxfc0_t_fQB = cxfGate.apply(c0_t_fQB);");
        QuBit icxf_c0_tQB = icxGate.apply(f_c0_tQB);
        DJ.printF("icxf_c0_tQB", icxf_c0_tQB);
        DJ._print(" 量子ビットfQBを量子ビットc1QB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit f_c1QB = fQB.interactQuBit(c1QB);
        QuBit f_c1_tQB = f_c1QB.interactQuBit(tQB);

        DJ.printF("f_c1_tQB", f_c1_tQB);
        DJ._print(" 量子ビットc1_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cxfc1_t_fQB = cxfGate.apply(c1_t_fQB);");
        QuBit icxf_c1_tQB = icxGate.apply(f_c1_tQB);
        DJ.printF("icxf_c1_tQB", icxf_c1_tQB);

        DJ.printS(3, "ControlGate（１－４）④", this);
        DJ._print("④IXC量子ゲート");
        target = 1;
        // IXC layout: target 1, control 2, so states must be ordered free, target, control.
        controlArray[0] = 2;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        DJ.print(", controlArray", controlArray);

        QuGate ixcGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("fxcGate", ixcGate);

        DJ._print(" 量子ビットfQBを量子ビットtQB、cQBと相互作用させ、３量子ビットに拡張します。");
        // f_tQB is kept in its own variable because the |1> case below, and section (1-9), extend
        // it instead of rebuilding fQB⊗tQB.
        QuBit f_tQB = fQB.interactQuBit(tQB);
        QuBit f_t_c0QB = f_tQB.interactQuBit(c0QB);

        DJ.printF("f_t_c0QB", f_t_c0QB);
        DJ._print(" 量子ビットf_t_c0QBを量子ゲートfxcGateに適用します。");
        DJ.print("QuBit fxcf_t_c0QB = fxcGate.apply(f_t_c0QB);");
        QuBit ixcf_t_c0QB = ixcGate.apply(f_t_c0QB);
        DJ.printF("ixcf_t_c0QB", ixcf_t_c0QB);
        DJ._print(" 量子ビットfQBを量子ビットc1QB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit f_t_c1QB = f_tQB.interactQuBit(c1QB);

        DJ.printF("f_t_c1QB", f_t_c1QB);
        DJ._print(" 量子ビットf_t_c1QBを量子ゲートfxcGateに適用します。");
        DJ.print("QuBit cxfc1_t_fQB = fxcGate.apply(f_t_c1QB);");
        QuBit fxcf_t_c1QB = ixcGate.apply(f_t_c1QB);
        DJ.printF("fxcf_t_c1QB", fxcf_t_c1QB);

        DJ.printS(3, "ControlGate（１－４）⑤", this);
        DJ._print("⑤XCI量子ゲート");
        target = 0;
        // XCI layout: target 0, control 1, the three-qubit version of xcGate.
        controlArray[0] = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        DJ.print(", controlArray", controlArray);

        QuGate xciGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("xcfGate", xciGate);

        DJ._print(" 量子ビットtQBを量子ビットc0QB、fQBと相互作用させ、３量子ビットに拡張します。");
        // Reuses the two-qubit t_c0QB from the XC check, appending fQB to get target, control,
        // free.
        QuBit t_c0_fQB = t_c0QB.interactQuBit(fQB);

        DJ.printF("t_c0_fQB", t_c0_fQB);
        DJ._print(" 量子ビットt_c0_fQBを量子ゲートxcfGateに適用します。");
        DJ.print("QuBit xcft_c0_fQB = xcfGate.apply(t_c0_fQB);");
        QuBit xcft_c0_fQB = xciGate.apply(t_c0_fQB);
        DJ.printF("xcft_c0_fQB", xcft_c0_fQB);
        DJ._print(" 量子ビットtQBを量子ビットc1QB、fQBと相互作用させ、３量子ビットに拡張します。");
        QuBit t_c1_fQB = t_c1QB.interactQuBit(fQB);

        DJ.printF("t_c1_fQB", t_c1_fQB);
        DJ._print(" 量子ビットt_c1_fQBを量子ゲートxcfGateに適用します。");
        DJ.print("QuBit xcft_c1_fQB = xcfGate.apply(t_c1_fQB);");
        QuBit xcit_c1_fQB = xciGate.apply(t_c1_fQB);
        DJ.printF("xcit_c1_fQB", xcit_c1_fQB);

        DJ.printS(3, "ControlGate（１－４）⑥", this);
        DJ._print("⑥XIC量子");
        target = 0;
        // XIC layout: target 0, control 2; the last in-place rewrite of the array first declared
        // as {0}.
        controlArray[0] = 2;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        DJ.print(", controlArray", controlArray);

        QuGate xicGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("xicGate", xicGate);

        DJ._print(" 量子ビットtQBを量子ビットfQB、c0QBと相互作用させ、３量子ビットに拡張します。");
        // t_fQB is reused for the |1> case just below and again in section (2-7).
        QuBit t_fQB = tQB.interactQuBit(fQB);
        QuBit t_f_c0QB = t_fQB.interactQuBit(c0QB);

        DJ.printF("t_f_c0QB", t_f_c0QB);
        DJ._print(" 量子ビットt_f_c0QBを量子ゲートxfcGateに適用します。");
        DJ.print("QuBit xcft_c0_fQB = xicGate.apply(t_f_c0QB);");
        QuBit xict_f_c0QB = xicGate.apply(t_f_c0QB);
        DJ.printF("xict_f_c0QB", xict_f_c0QB);
        DJ._print(" 量子ビットtQBを量子ビットfQB、c1QBと相互作用させ、３量子ビットに拡張します。");
        QuBit t_f_c1QB = t_fQB.interactQuBit(c1QB);

        DJ.printF("t_f_c1QB", t_f_c1QB);
        DJ._print(" 量子ビット_ft_c1QBを量子ゲートxfcGateに適用します。");
        DJ.print("QuBit xict_f_c1QB = xicGate.apply(t_c1_fQB);");
        QuBit xict_f_c1QB = xicGate.apply(t_f_c1QB);
        DJ.printF("xict_f_c1QB", xict_f_c1QB);

        DJ.printS(3, "ControlGate（１－５）", this);
        DJ._print("（１－５）３量子ビットのCXゲート");
        DJ._print("　単位行列とCXゲートを相互作用させ、３量子ゲートに拡張する方法");
        DJ._print("　この方法はCゲートとXゲートが連続する場合のみ有効です。");

        DJ._print("①CXゲートにIゲートを相互作用させ、３量子ゲートに拡張します。");
        DJ.print("QuGate cx_iGate = cxGate.interactQuGate(iGate); // CXⓧI");
        QuGate cx_iGate = cxGate.interactQuGate(iGate);
        DJ.printF("cx_iGate", cx_iGate);
        DJ._print("　量子ビットc0_t_fQBを量子ゲートcx_iGateに適用します。");
        DJ.print("QuBit cx_ic0_t_fQB = cx_iGate.apply(c0_t_fQB);");
        QuBit cx_ic0_t_fQB = cx_iGate.apply(c0_t_fQB);
        DJ.printF("cx_ic0_t_fQB", cx_ic0_t_fQB);
        DJ._print("　量子ビットc1_t_fQBを量子ゲートcx_iGateに適用します。");
        DJ.print("QuBit cxfc1_t_fQB = cx_iGate.apply(c1_t_fQB);");
        QuBit cx_ic1_t_fQB = cx_iGate.apply(c1_t_fQB);
        DJ.printF("cx_ic1_t_fQB", cx_ic1_t_fQB);

        DJ._print("②IゲートにCXゲートを相互作用させ、３量子ゲートに拡張します。");
        DJ.print("QuGate i_cxGate = iGate.interactQuGate(cxGate); // IⓧCX");
        // I⊗CX puts the identity on qubit 0 and the CX on qubits 1 and 2, so the input must be
        // ordered free, control, target.
        QuGate i_cxGate = iGate.interactQuGate(cxGate);
        DJ.printF("i_cxGate", i_cxGate);
        DJ._print(" 量子ビットfQBを量子ビットc0_tQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit f_c0_tQB = fQB.interactQuBit(c0_tQB)");
        // Reassigns f_c0_tQB, first built as (fQB⊗c0QB)⊗tQB, as fQB⊗(c0_tQB); both groupings give
        // the free, control, target order that i_cxGate needs.
        f_c0_tQB = fQB.interactQuBit(c0_tQB);
        DJ.printF("f_c0_tQB", f_c0_tQB);
        DJ._print("　量子ビットf_c0_tQBを量子ゲートi_cxGateに適用します。");
        DJ.print("QuBit cx_ic0_t_fQB = i_cxGate.apply(f_c0_tQB);");
        QuBit i_cxf_c0_tQB = i_cxGate.apply(f_c0_tQB);
        DJ.printF("i_cxf_c0_tQB", i_cxf_c0_tQB);

        DJ._print(" 量子ビットfQBを量子ビットc1_tQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit f_c1_tQB = fQB.interactQuBit(c1_tQB)");
        f_c1_tQB = fQB.interactQuBit(c1_tQB);
        DJ.printF("f_c1_tQB", f_c1_tQB);
        DJ._print("　量子ビットc1_t_fQBを量子ゲートcx_iGateに適用します。");
        DJ.print("QuBit i_cxf_c1_tQB = i_cxGate.apply(c1_t_fQB);");
        QuBit i_cxf_c1_tQB = i_cxGate.apply(f_c1_tQB);
        DJ.printF("i_cxf_c1_tQB", i_cxf_c1_tQB);

        DJ.printS(3, "ControlGate（１－６）", this);
        DJ._print("（１－６）３量子ビットのCXゲート");

        DJ._print("①CCX, c0_c0_tタイプの量子ビット");
        DJ.print("  CXゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 3;
        target = 2;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // A new two-element array: from here two control indices are given, and the printed
        // verdicts expect a flip only when both controls are |1>.
        controlArray = new int[2];
        controlArray[0] = 0;
        controlArray[1] = 1;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate ccxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        // CCX layout: controls 0 and 1, target 2, so every state below is ordered control,
        // control, target.
        QuGate ccxGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("ccxGate", ccxGate);

        DJ._print(" 量子ビットcQBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        // Passing the same object on both sides just forms |0>⊗|0>.
        QuBit c0_c0QB = c0QB.interactQuBit(c0QB);
        QuBit c0_c0_tQB = c0_c0QB.interactQuBit(tQB);

        DJ.printF("c0_c0_tQB", c0_c0_tQB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit ccxc0_c0_tQB = ccxGate.apply(c0_c0_tQB);");
        // c0⊗c0⊗t has its target amplitudes at indices 0 and 1 (index = 4c + 2c' + t); CCX only
        // exchanges indices 6 and 7, so nothing changes.
        QuBit ccxc0_c0_tQB = ccxGate.apply(c0_c0_tQB);
        DJ.printF("ccxc0_c0_tQB", ccxc0_c0_tQB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（１－６）②", this);
        DJ._print("②CCX, c0_c1_tタイプの量子ビット");
        DJ._print(" 量子ビットcQBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit c0_c1QB = c0QB.interactQuBit(c1QB);
        QuBit c0_c1_tQB = c0_c1QB.interactQuBit(tQB);

        DJ.printF("c0_c1_tQB", c0_c1_tQB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit ccxc0_c1_tQB = ccxGate.apply(c0_c1_tQB);");
        // The first control is still |0>, so the nonzero entries sit at indices 2 and 3, outside
        // the 6↔7 swap.
        QuBit ccxc0_c1_tQB = ccxGate.apply(c0_c1_tQB);
        DJ.printF("ccxc0_c1_tQB", ccxc0_c1_tQB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（１－６）③", this);
        DJ._print("③CCX, c1_c0タイプの量子ビット");
        DJ._print(" 量子ビットcQBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit c1_c0QB = c1QB.interactQuBit(c0QB);
        QuBit c1_c0_tQB = c1_c0QB.interactQuBit(tQB);

        DJ.printF("c1_c0_tQB", c1_c0_tQB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit ccxc1_c0_tQB = ccxGate.apply(c1_c0_tQB);");
        // Here the second control is |0>: the entries are at indices 4 and 5, again untouched.
        QuBit ccxc1_c0_tQB = ccxGate.apply(c1_c0_tQB);
        DJ.printF("ccxc1_c0_tQB", ccxc1_c0_tQB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（１－６）④", this);
        DJ._print("③CCX, c1_c0_tタイプの量子ビット");
        DJ._print(" 量子ビットcQBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit c1_c1QB = c1QB.interactQuBit(c1QB);
        QuBit c1_c1_tQB = c1_c1QB.interactQuBit(tQB);

        DJ.printF("c1_c1_tQB", c1_c1_tQB);
        DJ._print(" 量子ビットc1_c1_t_fQBを量子ゲートccxfGateに適用します。");
        DJ.print("QuBit ccxc1_c1_tQB = ccxGate.apply(c1_c1_tQB);");
        // Both controls |1>: a and b sit at indices 6 and 7, and the swap yields [0 0 0 0 0 0 b
        // a]'.
        QuBit ccxc1_c1_tQB = ccxGate.apply(c1_c1_tQB);
        DJ.printF("ccxc1_c1_tQB", ccxc1_c1_tQB);
        DJ.print("　コントロール・ビットが全て１なので、\n　ターゲットの確率振幅は順序が反転してしまします。");

        DJ.printS(3, "ControlGate（１－７）①", this);
        DJ._print("①CXC, c0_t_c0タイプの量子ビット");
        DJ.print("  CXゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 3;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[2];
        controlArray[0] = 0;
        controlArray[1] = 2;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate ccxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        // CXC layout: controls 0 and 2 around target 1, so states are built control, target,
        // control.
        QuGate cxcGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxcGate", cxcGate);

        DJ._print(" 量子ビットcQBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        // c0_tQB already gives control then target; appending c0QB adds the second control last.
        QuBit c0_t_c0QB = c0_tQB.interactQuBit(c0QB);

        DJ.printF("c0_t_c0QB", c0_t_c0QB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cxcc0_t_c0QB = cxcGate.apply(c0_t_c0QB);");
        QuBit cxcc0_t_c0QB = cxcGate.apply(c0_t_c0QB);
        DJ.printF("cxcc0_t_c0QB", cxcc0_t_c0QB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（１－７）④", this);
        DJ._print("④CXC, c1_t_c1タイプの量子ビット");
        DJ._print(" 量子ビットcQBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit c1_t_c1QB = c1_tQB.interactQuBit(c1QB);

        DJ.printF("c1_t_c1QB", c1_t_c1QB);
        DJ._print(" 量子ビットc1_c1_t_fQBを量子ゲートccxfGateに適用します。");
        DJ.print("QuBit ccxc1_t_c1QB = cxcGate.apply(c1_t_c1QB);");
        // For c1⊗t⊗c1 the index is 4 + 2t + 1, so a is at 5 and b at 7; CXC swaps 5 and 7,
        // flipping the target.
        QuBit ccxc1_t_c1QB = cxcGate.apply(c1_t_c1QB);
        DJ.printF("ccxc1_t_c1QB", ccxc1_t_c1QB);
        DJ.print("　コントロール・ビットが全て１なので、\n　ターゲットの確率振幅は順序が反転してしまします。");

        DJ.printS(3, "ControlGate（１－８）①", this);
        DJ._print("①XCC, t_c0_c0タイプの量子ビット");
        DJ.print("  CXゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 3;
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[2];
        controlArray[0] = 1;
        controlArray[1] = 2;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate ccxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        // XCC layout: target 0 with controls 1 and 2, built from t_c0QB or t_c1QB plus one more
        // control.
        QuGate xccGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("xccGate", xccGate);

        DJ._print(" 量子ビットcQBを量子ビットcQB、tQBと相互作用させ、３量子ビットに拡張します。");
        QuBit t_c0_c0QB = t_c0QB.interactQuBit(c0QB);

        DJ.printF("t_c0_c0QB", t_c0_c0QB);
        DJ._print(" 量子ビットt_c0_c0QBを量子ゲートxccfGateに適用します。");
        DJ.print("QuBit xcct_c0_c0QB = xccGate.apply(t_c0_c0QB);");
        // Only indices 3 (t=0) and 7 (t=1) have both controls at |1> (index = 4t + 2c + c'), and
        // those two are exchanged; for t_c0_c0QB both are zero.
        QuBit xcct_c0_c0QB = xccGate.apply(t_c0_c0QB);
        DJ.printF("xcct_c0_c0QB", xcct_c0_c0QB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（１－８）②", this);
        DJ._print("②XCC, t_c0_c1タイプの量子ビット");
        DJ._print(" 量子ビットtQBを量子ビットcQB、cQBと相互作用させ、３量子ビットに拡張します。");
        QuBit t_c0_c1QB = t_c0QB.interactQuBit(c1QB);

        DJ.printF("t_c0_c1QB", t_c0_c1QB);
        DJ._print(" 量子ビットt_c0_c1QBを量子ゲートxccGateに適用します。");
        DJ.print("QuBit xcct_c0_c1QB = xccGate.apply(t_c0_c1QB);");
        QuBit xcct_c0_c1QB = xccGate.apply(t_c0_c1QB);
        DJ.printF("xcct_c0_c1QB", xcct_c0_c1QB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（１－８）③", this);
        DJ._print("③XCC, t_c1_c0タイプの量子ビット");
        DJ._print(" 量子ビットtQBを量子ビットcQB、cQBと相互作用させ、３量子ビットに拡張します。");
        QuBit t_c1_c0QB = t_c1QB.interactQuBit(c0QB);

        DJ.printF("t_c1_c0QB", t_c1_c0QB);
        DJ._print(" 量子ビットt_c1_c0QBを量子ゲートxccGateに適用します。");
        DJ.print("QuBit xcct_c1_c0QB = xccGate.apply(t_c1_c0QB);");
        QuBit xcct_c1_c0QB = xccGate.apply(t_c1_c0QB);
        DJ.printF("xcct_c1_c0QB", xcct_c1_c0QB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（１－８）④", this);
        DJ._print("④XCC, t_c1_c1タイプの量子ビット");
        DJ._print(" 量子ビットtQBを量子ビットcQB、cQBと相互作用させ、３量子ビットに拡張します。");
        QuBit t_c1_c1QB = t_c1QB.interactQuBit(c1QB);

        DJ.printF("t_c1_c1QB", t_c1_c1QB);
        DJ._print(" 量子ビットt_c1_c1QBを量子ゲートxccGateに適用します。");
        DJ.print("QuBit xcct_c1_c1QB = xccGate.apply(t_c1_c1QB);");
        // With both controls |1>, a sits at 3 and b at 7, and the exchange gives b at 3 and a at
        // 7.
        QuBit xcct_c1_c1QB = xccGate.apply(t_c1_c1QB);
        DJ.printF("xcct_c1_c1QB", xcct_c1_c1QB);
        DJ.print("　コントロール・ビットが全て１なので、\n　ターゲットの確率振幅は順序が反転してしまします。");

        DJ.printS(3, "ControlGate（１－９）", this);
        DJ._print("（１－９）４量子ビットのCXゲート");
        DJ._print("・CXゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│C│--  \n            │ │    \nQB1 = tQB --│X│--  \n            │ │    \nQB2 = fQB --│I│--  \n            │ │    \nQB3 = gQB --│I│--  \n            └-┘    ");

        DJ._print("①CXIIゲートとc0_t_f_gQB量子ビット");
        DJ.print("  CXゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 4;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // Four-qubit gates are 16×16; a one-element array is allocated again since there is a
        // single control.
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        QuGate cxiiGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cxiiGate", cxiiGate);

        DJ._print("　フリー・ビットgQBを生成します。");
        // gQB is the second free state, used for the four-qubit CX and Rk checks.
        QuBit gQB = QuBit.rotateDegreeQuBit(10.0);
        DJ.printF("gQB", gQB);
        DJ._print(" 量子ビットcQBを量子ビットtQB、fQB、gQBと相互作用させ、４量子ビットに拡張します。");
        // Extends the three-qubit c0_t_fQB by gQB: control, target, free, free, matching
        // cxiiGate's control 0 and target 1.
        QuBit c0_t_f_gQB = c0_t_fQB.interactQuBit(gQB);

        DJ.printF("c0_t_f_gQB", c0_t_f_gQB);
        DJ._print(" 量子ビットc0_t_f_gQBを量子ゲートcxfgGateに適用します。");
        DJ.print("QuBit cxfgc0_t_f_gQB = cxfgGate.apply(c0_t_f_gQB);");
        QuBit cxiic0_t_f_gQB = cxiiGate.apply(c0_t_f_gQB);
        DJ.printF("cxiic0_t_f_gQB", cxiic0_t_f_gQB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(2, "ControlGate（１－９②）", this);
        DJ.print("②CXFFゲートとc1_t_f_gQB量子ビット");
        DJ.print(" 量子ビットcQBを量子ビットtQB、fQB、gQBと相互作用させ、４量子ビットに拡張します。");
        QuBit c1_t_f_gQB = c1_t_fQB.interactQuBit(gQB);

        DJ.printF("c1_t_f_gQB", c1_t_f_gQB);
        DJ._print(" 量子ビットc1_t_f_gQBを量子ゲートcxiiGateに適用します。");
        DJ.print("QuBit cxiic1_t_f_gQB = cxiiGate.apply(c1_t_f_gQB);");
        // For c1⊗t⊗f⊗g the nonzero entries are indices 8 to 15 (8 + 4t + 2f + g); the CX swaps the
        // block 8–11 with 12–15, flipping only the target.
        QuBit cxiic1_t_f_gQB = cxiiGate.apply(c1_t_f_gQB);
        DJ.printF("cxiic1_t_f_gQB", cxiic1_t_f_gQB);
        DJ.print("　コントロール・ビットが全て１なので、\n　ターゲットの確率振幅は順序が反転してしまします。");

        DJ.printS(2, "ControlGate（１－９）③", this);
        DJ._print("③CIXIゲートとc0_f_t_gQB量子ビット");
        DJ.print("  CXゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 4;
        target = 2;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        QuGate cixiGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("cixiGate", cixiGate);

        DJ._print(" 量子ビットcQBを量子ビットfQB、tQB、gQBと相互作用させ、４量子ビットに拡張します。");
        // c0_f_tQB from the CIX check already orders control, free, target, so appending gQB
        // matches cixiGate's target 2.
        QuBit c0_f_t_gQB = c0_f_tQB.interactQuBit(gQB);

        DJ.printF("c0_f_t_gQB", c0_f_t_gQB);
        DJ._print(" 量子ビットc0_f_t_gQBを量子ゲートcixiGateに適用します。");
        DJ.print("QuBit cixic0_f_t_gQB = cixiGate.apply(c0_f_t_gQB);");
        QuBit cixic0_f_t_gQB = cixiGate.apply(c0_f_t_gQB);
        DJ.printF("cixic0_f_t_gQB", cixic0_f_t_gQB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(2, "ControlGate（１－９④）", this);
        DJ.print("④CFXFゲートとc1_f_t_gQB量子ビット");
        DJ.print(" 量子ビットcQBを量子ビットfQB、tQB、gQBと相互作用させ、４量子ビットに拡張します。");
        QuBit c1_f_t_gQB = c1_f_tQB.interactQuBit(gQB);

        DJ.printF("c1_f_t_gQB", c1_f_t_gQB);
        DJ._print(" 量子ビットc1_f_t_gQBを量子ゲートcixiGateに適用します。");
        DJ.print("QuBit cixic1_f_t_gQB = cixiGate.apply(c1_f_t_gQB);");
        QuBit cixic1_f_t_gQB = cixiGate.apply(c1_f_t_gQB);
        DJ.printF("cixic1_f_t_gQB", cixic1_f_t_gQB);
        DJ.print("　コントロール・ビットが全て１なので、\n　ターゲットの確率振幅は順序が反転してしまします。");

        DJ.printS(2, "ControlGate（１－９）⑤", this);
        DJ._print("⑤IXICゲートとf_t_g_c0QB量子ビット");
        DJ.print("  CXゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 4;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        // Control at the last index 3 with target 1: states must be free, target, free, control.
        controlArray[0] = 3;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate cxGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        QuGate ixicGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("ixicGate", ixicGate);

        DJ._print(" 量子ビットfQBを量子ビットtQB、gQB、cQBと相互作用させ、４量子ビットに拡張します。");
        // f_tQB from the IXC check is reused and extended by gQB and then the control.
        QuBit f_t_gQB = f_tQB.interactQuBit(gQB);
        QuBit f_t_g_c0QB = f_t_gQB.interactQuBit(c0QB);

        DJ.printF("f_t_g_c0QB", f_t_g_c0QB);
        DJ._print(" 量子ビットf_t_g_c0QBを量子ゲートixicGateに適用します。");
        DJ.print("QuBit ixicf_t_g_c0QB = ixicGate.apply(f_t_g_c0QB);");
        QuBit ixicf_t_g_c0QB = ixicGate.apply(f_t_g_c0QB);
        DJ.printF("ixicf_t_g_c0QB", ixicf_t_g_c0QB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(2, "ControlGate（１－９⑥）", this);
        DJ.print("⑥IXICゲートとf_t_g_c1QB量子ビット");
        DJ.print(" 量子ビットfQBを量子ビットtQB、gQB、c1QBと相互作用させ、４量子ビットに拡張します。");
        QuBit f_t_g_c1QB = f_t_gQB.interactQuBit(c1QB);
        DJ.printF("f_t_g_c1QB", f_t_g_c1QB);
        DJ._print(" 量子ビットf_t_g_c1QBを量子ゲートixicGateに適用します。");
        DJ.print("QuBit ixicf_t_g_c1QB = ixicGate.apply(f_t_g_c1QB);");
        QuBit ixicf_t_g_c1QB = ixicGate.apply(f_t_g_c1QB);
        DJ.printF("ixicf_t_g_c1QB", ixicf_t_g_c1QB);
        DJ.print("　コントロール・ビットが全て１なので、\n　ターゲットの確率振幅は順序が反転してしまします。");

        DJ.printS(3, "ControlGate（２）", this);
        DJ._print("（２）コントロール回転量子ゲート（C-RKゲート）");
        DJ._print("（２－１）回転量子ゲート（RKゲート）");
        DJ.print("     ┌                      ┐ \n RK =│ 1   0                │ \n     │ 0   exp(i2π/2^(k+1))│ \n     └                      ┘ ");
        // Prints Rk for k = 0..4. By the formula printed above the phase angle is 2π/2^(k+1): k=0
        // gives π and the entry exp(iπ) = -1, k=1 gives π/2 (entry i), k=2 gives π/4, k=3 π/8 and
        // k=4 π/16.
        for (int k = 0; k < 5; k++) {
            DJ.print_("k = ", k);
            // The cast selects the constructor overload taking a double parameter; makeCRkQuGate
            // below is given the int k directly.
            QuGate rk = new QuGate("RK_GATE", (double) k);
            DJ.printF(",  RK gate", rk);
        }

        DJ.printS(2, "ControlGate（２－２）", this);
        DJ._print("（２－２）コントロール回転量子ゲート（C-RKゲート）");
        DJ._print("・C-RKゲートの量子回路、\n            ┌--┐    \nQB0 = cQB --│C │--  \n            │  │    \nQB1 = tQB --│RK│--  \n            └--┘    ");

        DJ._print("①C-RKゲート（２量子ゲート、k=0）を生成します。");
        DJ.print("  C-RKゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 2;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        // The loop variable k above is scoped to the for statement, so a new local k can be
        // declared here; it is reassigned before each Rk gate that follows.
        int k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cRkGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");

        // Controlled-Rk gates come from a static factory rather than a constructor; with control
        // 0, target 1 and k=0 the only changed entry is the |11> amplitude, multiplied by -1.
        QuGate cRk0Gate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cRk0Gate", cRk0Gate);
        DJ.printS(1, "ControlGate（２－２）②", this);
        DJ._print("②C-RKゲート（２量子ゲート、k=1）を生成します。");
        DJ.print("  C-RKゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        k = 1;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cRkGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");

        // k=1: the |11> amplitude is multiplied by i instead of -1.
        QuGate cRk1Gate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cRk1Gate", cRk1Gate);

        DJ.printS(1, "ControlGate（２－２）③", this);
        DJ._print("③C-RKゲート（２量子ゲート、k=2）を生成します。");
        DJ.print("  C-RKゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        k = 2;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cRkGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");

        // k=2: the multiplier is exp(iπ/4) = (1+i)/√2.
        QuGate cRk2Gate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cRk2Gate", cRk2Gate);

        DJ.printS(2, "ControlGate（２－３）", this);
        DJ._print("（２－３）コントロール回転量子ゲート（２量子ビット）の検証");
        DJ._print("①C-RKゲート（２量子ゲート、k=0）を検証します。");
        DJ._print("　量子ビットc0_tQBを量子ゲートcRk0Gateに適用します。");
        DJ._print("　量子ビットc1_tQBを量子ゲートcxGateに適用します。");
        DJ.print("QuBit c0_tQB = c0QB.interactQuBit(tQB);");
        // c0_tQB is the state built in section (1-2); the print line before it only shows how it
        // was made.
        DJ.printF("c0_tQB", c0_tQB);
        DJ.print("QuBit cRkc0_tQB = cRk0Gate.apply(c0_tQB);");
        // The control is |0>, so [a b 0 0]' has nothing in the |11> position and comes back
        // unchanged.
        QuBit cRk0c0_tQB = cRk0Gate.apply(c0_tQB);
        DJ.printF("cRk0c0_tQB", cRk0c0_tQB);
        DJ.print("　検証：コントロール・ビットc0QBが0（|0>=[1 0]'）なので、\n　ターゲットの確率振幅は変化していません。\n　また、コントロール・ビットも|0>から変化していません。");
        DJ.print("QuBit c1_tQB = c1QB.interactQuBit(tQB);");
        DJ.printF("c1_tQB", c1_tQB);
        DJ.print("QuBit cRk0c1_tQB = cRk0Gate.apply(c1_tQB);");
        // On [0 0 a b]' the k=0 phase multiplies the |11> entry by -1, giving [0 0 a -b]': the
        // target's second amplitude changes sign.
        QuBit cRk0c1_tQB = cRk0Gate.apply(c1_tQB);
        DJ.printF("cRk0c1_tQB", cRk0c1_tQB);
        DJ.print("　検証：コントロール・ビットc0QBが1（|1>=[0 1]'）なので、\n　ターゲットの確率振幅は変化（符号の反転）しています。\n　また、コントロール・ビットも|1>から変化していません。\n　従って、CRK0ゲートはコントロール・ノット・ゲートとして使えます。");
        DJ.printS(2, "ControlGate（２－４）", this);
        DJ._print("（２－４）倒置コントロール回転量子ゲート（RK-Cゲート）");
        DJ._print("①RK0-Cゲート（CとRk0を倒置）を生成します。");
        DJ.print("  RK0-Cゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        // In-place rewrite of the array created for cRk0Gate: control 1, target 0.
        controlArray[0] = 1;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate rkCGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // The Rk phase only touches the amplitude where both qubits are |1>, a position that does
        // not depend on which qubit is called the control, so this matrix equals cRk0Gate's, as
        // the printed note says.
        QuGate rk0cGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("rk0cGate", rk0cGate);
        DJ.print("　CとRKを倒置しても、ゲートの構成は変わりません。");

        DJ.printS(1, "ControlGate（２－４）②", this);
        DJ._print("②倒置コントロール回転量子ゲート（２量子ビット）の検証");
        DJ._print("　量子ビットt_c0QBを量子ゲートrk0cGateに適用します。");
        DJ.print("QuBit t_c0QB = tQB.interactQuBit(c0QB)");
        DJ.printF("t_c0QB", t_c0QB);
        DJ.print("QuBit rk0ct_c0QB = rk0cGate.apply(t_c0QB);");
        // t⊗c0 = [a 0 b 0]' has a zero at index 3, so nothing changes.
        QuBit rk0ct_c0QB = rk0cGate.apply(t_c0QB);
        DJ.printF("rk0ct_c0QB", rk0ct_c0QB);
        DJ.print("　検証：コントロール・ビットc0QBが0（|0>=[1 0]'）なので、\n　ターゲットの確率振幅の順序は反転していません。\n　また、コントロール・ビットも|0>から変化していません。");

        DJ.printS(1, "ControlGate（２－４）③", this);
        DJ._print("③量子ビットt_c1QBを量子ゲートrk0cGateに適用します。");
        DJ.print("QuBit t_c1QB = tQB.interactQuBit(c1QB)");
        DJ.printF("t_c1QB", t_c1QB);
        DJ.print("QuBit rk0ct_c1QB = rk0cGate.apply(t_c1QB);");
        // t⊗c1 = [0 a 0 b]'; index 3 holds b and becomes -b.
        QuBit rk0ct_c1QB = rk0cGate.apply(t_c1QB);
        DJ.printF("rk0ct_c1QB", rk0ct_c1QB);
        DJ._print("　検証：コントロール・ビットc0QBが1（|1>=[0 1]'）なので、\n　ターゲットの確率振幅は符号が反転しています。\n　また、コントロール・ビットも|1>から変化していません。\n　従って、rk0cGateゲートはコントロール回転量子ゲートとして使えます。");

        DJ.printS(2, "ControlGate（２－５）", this);
        DJ._print("（２－５）コントロール回転量子ゲート（C-RKIゲート）");
        DJ._print("・C-RKIIゲートの量子回路、\n            ┌--┐    \nQB0 = cQB --│C │--  \n            │  │    \nQB1 = tQB --│RK│--  \n            │  │    \nQB2 = fQB --│I │--  \n            └--┘    ");

        DJ._print("①C-RKIゲート（３量子ゲート、k=0）を生成します。");
        DJ.print("  C-RKIゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 3;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cRk0iGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");

        // Three-qubit controlled-Rk with control 0, target 1 and qubit 2 free, applied to c0_t_fQB
        // and c1_t_fQB from section (1-4).
        QuGate cRk0iGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cRk0iGate", cRk0iGate);
        DJ.printS(2, "ControlGate（２－５）②", this);
        DJ._print("②コントロール回転量子ゲート（３量子ビット）の検証");
        DJ._print("　フリー・ビットfQBを生成します。");
        DJ.print("QuBit fQB = QuBit.rotateDegreeQuBit(15.0);");
        DJ.printF("fQB", fQB);
        DJ._print(" 量子ビットc0_tQBを量子ビットfQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit c0_t_fQB = c0_tQB.interactQuBit(fQB)");
        DJ.printF("c0_t_fQB", c0_t_fQB);
        DJ._print(" 量子ビットc0_t_fQBを量子ゲートcRk0iGateに適用します。");
        DJ.print("QuBit cRk0ic0_t_fQB = cRk0iGate.apply(c0_t_fQB);");
        // Control |0>: no entry has both control and target at |1>, so the state should come back
        // unchanged.
        QuBit cRk0ic0_t_fQB = cRk0iGate.apply(c0_t_fQB);
        DJ.printF("cRk0ic0_t_fQB", cRk0ic0_t_fQB);

        DJ.printS(1, "ControlGate（２－５）③", this);
        DJ._print("③コントロール回転量子ゲート（３量子ビット）の検証");
        DJ._print(" 量子ビットc1_tQBを量子ビットfQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit c1_t_fQB = c1_tQB.interactQuBit(fQB)");
        DJ.printF("c1_t_fQB", c1_t_fQB);
        DJ._print(" 量子ビットc1_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit cRk0ic1_t_fQB = cRk0iGate.apply(c1_t_fQB);");
        // Control |1>: the phase applies where control and target are both |1>, indices 6 and 7 (4
        // + 2t + f), so those two entries are multiplied by -1 while fQB's split is kept.
        QuBit cRk0ic1_t_fQB = cRk0iGate.apply(c1_t_fQB);
        DJ.printF("cRk0ic1_t_fQB", cRk0ic1_t_fQB);

        DJ.printS(2, "ControlGate（２－６）", this);
        DJ._print("（２－６）コントロール回転量子ゲート（RK-CIゲート）");
        DJ._print("①RK-CIゲート（３量子ゲート、k=0）を生成します。");
        DJ.print("  RK-CIゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 3;
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 1;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate rk0ciGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Target 0, control 1: the same order as t_c0_fQB and t_c1_fQB from section (1-4).
        QuGate rk0ciGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("rk0ciGate", rk0ciGate);
        DJ.print("　CとRKを倒置しても、ゲートの構成は変わりません。");

        DJ._print(" 量子ビットt_c0QBを量子ビットfQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit t_c0_fQB = t_c0QB.interactQuBit(fQB)");
        DJ.printF("t_c0_fQB", t_c0_fQB);
        DJ._print(" 量子ビットt_c0_fQBを量子ゲートrk0cfGateに適用します。");
        DJ.print("QuBit rk0cit_c0_fQB = rk0ciGate.apply(t_c0_fQB);");
        QuBit rk0cit_c0_fQB = rk0ciGate.apply(t_c0_fQB);
        DJ.printF("rk0cit_c0_fQB", rk0cit_c0_fQB);

        DJ.printS(1, "ControlGate（２－６）②", this);
        DJ._print("②コントロール回転量子ゲート（３量子ビット）の検証");
        DJ._print(" 量子ビットt_c1QBを量子ビットfQBと相互作用させ、３量子ビットに拡張します。");
        DJ.print("QuBit t_c1_fQB = t_c1QB.interactQuBit(fQB)");
        DJ.printF("t_c1_fQB", t_c1_fQB);
        DJ._print(" 量子ビットc1_t_fQBを量子ゲートcxfGateに適用します。");
        DJ.print("QuBit rk0cit_c1_fQB = rk0ciGate.apply(t_c1_fQB);");
        // t⊗c1⊗f has nonzero entries at 2, 3, 6 and 7 (4t + 2c + f); only 6 and 7 have both t and
        // c at 1, so those two change sign.
        QuBit rk0cit_c1_fQB = rk0ciGate.apply(t_c1_fQB);
        DJ.printF("rk0cfGatet_c1_fQB", rk0cit_c1_fQB);

        DJ.printS(2, "ControlGate（２－７）", this);
        DJ._print("（２－７）コントロール回転量子ゲート（C-RKIIゲート）");
        DJ._print("・C-RKIIゲートの量子回路、\n            ┌--┐    \nQB0 = cQB --│C │--  \n            │  │    \nQB1 = tQB --│RK│--  \n            │  │    \nQB2 = fQB --│I │--  \n            │  │    \nQB3 = gQB --│I │--  \n            └--┘    ");

        DJ._print("①C-RKIIゲート（４量子ゲート、k=0）を生成します。");
        DJ.print("  C-RKIIゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 4;
        target = 1;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cRk0ffGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Four-qubit, 16×16 version with two free qubits after the target.
        QuGate cRk0iiGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cRk0iiGate", cRk0iiGate);

        DJ.printS(1, "ControlGate（２－７）②", this);
        DJ._print(" 量子ビットc0_t_fQBを量子ビットgQBと相互作用させ、４量子ビットに拡張します。");
        DJ.print("QuBit t_c0_fQB = c0_t_fQB.interactQuBit(gQB)");
        DJ.printF("c0_t_f_gQB", c0_t_f_gQB);
        DJ._print(" 量子ビットc0_t_f_gQBを量子ゲートrk0cfGateに適用します。");
        DJ.print("QuBit rk0cit_c0_fQB = cRk0iiGate.apply(c0_t_f_gQB);");
        // c0_t_f_gQB and c1_t_f_gQB were built in section (1-9) and are reused as they are; only
        // the |1> control case should show a sign change.
        QuBit cRk0iic0_t_f_gQB = cRk0iiGate.apply(c0_t_f_gQB);
        DJ.printF("cRk0iic0_t_f_gQB", cRk0iic0_t_f_gQB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（２－７）③", this);
        DJ._print("③コントロール回転量子ゲート（４量子ビット）の検証");
        DJ._print(" 量子ビットc1_t_fを量子ビットgQBと相互作用させ、４量子ビットに拡張します。");
        DJ.print("QuBit t_c1_fQB = t_c1QB.interactQuBit(fQB)");
        DJ.printF("c1_t_f_gQB", c1_t_f_gQB);
        DJ._print(" 量子ビットc1_t_fQBを量子ゲートcRk0iiGateに適用します。");
        DJ.print("QuBit cRk0iic1_t_f_gQB = cRk0iiGate.apply(c1_t_f_gQB);");
        QuBit cRk0iic1_t_f_gQB = cRk0iiGate.apply(c1_t_f_gQB);
        DJ.printF("cRk0iic1_t_f_gQB", cRk0iic1_t_f_gQB);
        DJ.print("　コントロール・ビットが１なので、\n　ターゲットの確率振幅は符号が反転してしまします。");

        DJ.printS(2, "ControlGate（２－７）④", this);
        DJ._print("④RK-ICIゲート（４量子ゲート、k=0）を生成します。");
        DJ.print("  RK-ICIゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 4;
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 2;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate rk0iciGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Target 0, control 2: the state must be ordered target, free, control, free, which is why
        // t_f_c0QB from section (1-4) is extended by gQB next.
        QuGate rk0iciGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("rk0iciGate", rk0iciGate);

        DJ.printS(1, "ControlGate（２－７）⑤", this);
        DJ._print(" 量子ビットt_f_c0QBを量子ビットgQBと相互作用させ、４量子ビットに拡張します。");
        DJ.print("QuBit t_f_c0_gQB = t_f_c0QB.interactQuBit(gQB)");
        QuBit t_f_c0_gQB = t_f_c0QB.interactQuBit(gQB);
        DJ.printF("t_f_c0_gQB", t_f_c0_gQB);
        DJ._print(" 量子ビットt_f_c0_gQBを量子ゲートrk0iciGateに適用します。");
        DJ.print("QuBit rk0iciGateit_f_c0_gQB = rk0iciGate.apply(t_f_c0_gQB);");
        QuBit rk0iciGateit_f_c0_gQB = rk0iciGate.apply(t_f_c0_gQB);
        DJ.printF("rk0iciGateit_f_c0_gQB", rk0iciGateit_f_c0_gQB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（２－７）⑥", this);
        DJ._print("⑥コントロール回転量子ゲート（４量子ビット）の検証");
        DJ._print(" 量子ビットt_f_c1を量子ビットgQBと相互作用させ、４量子ビットに拡張します。");
        DJ.print("QuBit t_f_c1_gQB = t_f_c1QB.interactQuBit(gQB)");
        QuBit t_f_c1_gQB = t_f_c1QB.interactQuBit(gQB);
        DJ.printF("t_f_c1_gQB", t_f_c1_gQB);
        DJ._print(" 量子ビットt_f_c1_gQBを量子ゲートcRk0iiGateに適用します。");
        DJ.print("QuBit cRk0iic1_t_f_gQB = cRk0iiGate.apply(t_f_c1_gQB);");
        QuBit rk0icit_f_c1_gQB = rk0iciGate.apply(t_f_c1_gQB);
        DJ.printF("rk0icit_f_c1_gQB", rk0icit_f_c1_gQB);
        DJ.print("　コントロール・ビットが１なので、\n　ターゲットの確率振幅は符号が反転してしまします。");

        DJ.printS(2, "ControlGate（２－７）⑦", this);
        DJ._print("⑦RK-IICゲート（４量子ゲート、k=0）を生成します。");
        DJ.print("  RK-IICゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 4;
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 3;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate rk0iicGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Control at the last index: the input order becomes target, free, free, control.
        QuGate rk0iicGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("rk0iicGate", rk0iicGate);

        DJ.printS(1, "ControlGate（２－７）⑧", this);
        DJ._print(" 量子ビットt_f_gQBを量子ビットc0QBと相互作用させ、４量子ビットに拡張します。");
        // t_f_gQB (target, free, free) is a different ordering from f_t_gQB used in section (1-9);
        // the two are not interchangeable.
        QuBit t_f_gQB = t_fQB.interactQuBit(gQB);
        DJ.print("QuBit t_f_g_c0QB = t_f_gQB.interactQuBit(c0QB)");
        QuBit t_f_g_c0QB = t_f_gQB.interactQuBit(c0QB);
        DJ.printF("t_f_g_c0QB", t_f_g_c0QB);
        DJ._print(" 量子ビットt_f_g_c0QBを量子ゲートrk0iicGateに適用します。");
        DJ.print("QuBit rk0iicGateit_f_g_c0QB = rk0iicGate.apply(t_f_g_c0QB);");
        QuBit rk0iicGateit_f_g_c0QB = rk0iicGate.apply(t_f_g_c0QB);
        DJ.printF("rk0iicGateit_f_g_c0QB", rk0iicGateit_f_g_c0QB);
        DJ.print("　コントロール・ビットが０なので変化は有りません。");

        DJ.printS(1, "ControlGate（２－７）⑨", this);
        DJ._print("⑨コントロール回転量子ゲート（４量子ビット）の検証");
        DJ.print(" 量子ビットt_f_gQBを量子ビットc1QBと相互作用させ、４量子ビットに拡張します。");
        // Built from t_f_gQB like the |0> case, so both inputs share the same factor order.
        QuBit t_f_g_c1QB = t_f_gQB.interactQuBit(c1QB);
        DJ.print("QuBit t_f_g_c1QB = t_f_gQB.interactQuBit(c1QB)");
        DJ.printF("t_f_c1_gQB", t_f_g_c1QB);
        DJ._print(" 量子ビットt_f_c1_gQBを量子ゲートcRk0iiGateに適用します。");
        DJ.print("QuBit cRk0iic1_t_f_gQB = cRk0iiGate.apply(t_f_c1_gQB);");
        QuBit rk0iict_f_g_c1QB = rk0iicGate.apply(t_f_g_c1QB);
        DJ.printF("rk0iict_f_g_c1QB", rk0iict_f_g_c1QB);
        DJ.print("　コントロール・ビットが１なので、\n　ターゲットの確率振幅は符号が反転してしまします。");

        DJ.printS(2, "ControlGate（２－８）", this);
        DJ._print("（２－８）コントロール回転量子ゲート（Rk-ICCゲート）");
        DJ._print("（　コントロール・ビット２個");
        DJ._print("①Rk-ICCゲート（４量子ゲート、k=0）を生成します。");
        DJ.print("  Rk-ICCゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 4;
        target = 0;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[2];
        controlArray[0] = 2;
        controlArray[1] = 3;
        k = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate rk0iicGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Two controls, 2 and 3, with target 0; this gate and the others of section (2-8) are only
        // built and printed.
        QuGate rk0iccGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("rk0iicGate", rk0iccGate);

        DJ.printS(2, "ControlGate（２－８）②", this);
        DJ._print("（２－８）コントロール回転量子ゲート（CCRkCゲート）");
        DJ._print("（　コントロール・ビット３個");
        DJ._print("②CCRkCゲート（４量子ゲート、k=1）を生成します。");
        DJ.print("  CCRkCゲートの生成では、ターゲット量子ビット、\n　制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 4;
        target = 2;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[3];
        controlArray[0] = 0;
        controlArray[1] = 1;
        controlArray[2] = 3;
        k = 1;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate rk0iicGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Three controls 0, 1 and 3 around target 2 with k=1, so the phase factor is i, applied
        // only where all four qubits are |1>, index 15.
        QuGate ccRk1cGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("ccRk1cGate", ccRk1cGate);

        DJ.printS(2, "ControlGate（２－８）③", this);
        DJ._print("（２－８）コントロール回転量子ゲート（CCCRkゲート）");
        DJ._print("（　コントロール・ビット３個");
        DJ._print("③CCCRkゲート（４量子ゲート、k=2）を生成します。");
        DJ.print("  CCCRkゲートの生成では、ターゲット量子ビット、\n　制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 4;
        target = 3;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[3];
        controlArray[0] = 0;
        controlArray[1] = 1;
        controlArray[2] = 2;
        k = 2;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate cccRk2Gate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Controls 0, 1 and 2 with target 3 and k=2: by the formula the phase is exp(iπ/4), again
        // on index 15 alone.
        QuGate cccRk2Gate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("cccRk2Gate", cccRk2Gate);

        DJ.printS(2, "ControlGate（２－８）④", this);
        DJ._print("（２－８）コントロール回転量子ゲート（CRkゲート）");
        DJ._print("（　コントロール・ビット１個");
        DJ._print("④CiiRkiiゲート（6量子ゲート、k=1）を生成します。");
        DJ.print("  CiiRkiiゲートの生成では、ターゲット量子ビット、\n　制御量子ビット配列、およびパラメータkを指定します。");
        numOfBits = 6;
        target = 3;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        k = 1;
        DJ.print(", controlArray", controlArray);
        DJ.print("QuGate ciiRk1iiGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, _k);");
        // Six qubits with control 0 and target 3; a full matrix over six qubits is 64×64.
        QuGate ciiRk1iiGate = QuGate.makeCRkQuGate(numOfBits, target, controlArray, k);
        DJ.printF("ciiRk1iiGate", ciiRk1iiGate);

        DJ.printS(2, "ControlGate（２－９）", this);
        DJ._print("（２－９）４量子ビットのもつれ状態を判定");
        // entangleDetails returns a boolean for the four-qubit result of the RK-IIC check with
        // control |1>, and entangleStatus converts that flag for printing.
        boolean checked = rk0iict_f_g_c1QB.entangleDetails();
        DJ._print("もつれ状態：", QuBit.entangleStatus(checked));

        DJ.printS(3, "ControlGate（３）", this);
        DJ._print("（３）コントロール・ユニタリ・ゲート Control-U Gate");
        DJ._print("①Yゲートを生成する。");
        QuGate yGate = new QuGate("Y_GATE");
        DJ.printF("yGate", yGate);
        DJ._print("②Zゲートを生成する。");
        QuGate zGate = new QuGate("Z_GATE");
        DJ.printF("zGate", zGate);
        DJ._print("③YZゲートを生成する。");
        // The no-argument constructor gives a gate that is then filled through setGateMat.
        QuGate yzGate = new QuGate();
        // Starts from Y's matrix and overwrites only the diagonal with Z's entries, so the
        // off-diagonal entries come from Y and the diagonal from Z; with the standard Pauli
        // matrices that is [[1 -i][i -1]].
        yzGate.setGateMat(yGate.copyGateMat());
        yzGate.setElement(0, 0, zGate.copyElement(0, 0));
        yzGate.setElement(1, 1, zGate.copyElement(1, 1));
        DJ.printF("yzGate", yzGate);
        DJ.printS(2, "ControlGate（３－１）", this);
        DJ._print("（３－１）２量子ビットのコントロール・ユニタリ・ゲート");
        DJ._print("・C-Uゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│C│--  \n            │ │    \nQB1 = tQB --│U│--  \n            └-┘    ");
        DJ._print("①C-Uゲート（２量子ゲート、U=YZ）を生成します。");
        DJ.print("  C-Uゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        // The target matrix is wrapped in its own QuGate because the controlled-U constructor
        // takes a gate, not a name string.
        QuGate targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 2;
        target = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        // Generic controlled-U with control 0 and target 1; as a standard controlled-U the 4×4
        // result holds the identity in the upper-left block and targetGate's 2×2 matrix in the
        // lower-right.
        QuGate cUGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cUGate", cUGate);

        DJ._print("②C-Uゲート（２量子ゲート、U=x）を生成します。");
        DJ.print("  C-Uゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        // Using X's matrix as U with control 0 and target 1 gives the same layout as cxGate, built
        // here through the generic constructor instead of the CX_GATE name.
        targetGate.setGateMat(xGate.copyGateMat());
        numOfBits = 2;
        target = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cUxGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cUxGate", cUxGate);

        DJ.printS(2, "ControlGate（３－１）③", this);
        DJ._print("③UCゲート（２量子ゲート、U=YZ）を生成します。");
        DJ.print("  UCゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 2;
        target = 0;
        controlArray = new int[1];
        controlArray[0] = 1;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        // UC layout: U on qubit 0 controlled by qubit 1, the same yzGate matrix with the roles
        // reversed.
        QuGate uCGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("uCGate", uCGate);
        DJ._print("④UCゲート（２量子ゲート、U=Rk）を生成します。");
        DJ.print("  UCゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        DJ.print("  Rkゲート(k=3)を生成します。");
        k = 3;
        DJ.print_("k = ", k);
        // k=3 gives the angle 2π/16 = π/8 by the printed formula.
        QuGate rk3Gate = new QuGate("RK_GATE", (double) k);
        DJ.printF(",  rk3Gate", rk3Gate);
        targetGate = new QuGate();
        targetGate.setGateMat(rk3Gate.copyGateMat());

        numOfBits = 2;
        target = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        // A controlled-Rk built through the generic controlled-U constructor rather than
        // makeCRkQuGate, with the Rk3 matrix as U.
        QuGate cRk3Gate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cRk3Gate", cRk3Gate);

        DJ.printS(2, "ControlGate（３－２）", this);
        DJ._print("（３－２）３量子ビットのコントロール・ユニタリ・ゲート");
        DJ._print("・CIUゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│C│--  \n            │ │    \nQB1 = fQB --│I│--  \n            │ │    \nQB2 = tQB --│U│--  \n            └-┘    ");
        DJ._print("①C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  CIUゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        // Each three-qubit controlled-U below starts from a fresh targetGate holding yzGate's
        // matrix and differs only in numOfBits, target and controlArray; none of them is applied
        // to a state.
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 3;
        target = 2;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ciUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        // CIU: control 0, target 2, with qubit 1 between them left alone.
        QuGate ciUGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciUGate", ciUGate);

        DJ._print("②C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  CUIゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 3;
        target = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cUiGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cUiGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cUiGate", cUiGate);
        DJ._print("③C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  UICゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 3;
        target = 0;
        controlArray = new int[1];
        controlArray[0] = 2;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate uicGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate uicGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("uicGate", uicGate);

        DJ._print("④C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  CCUゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 3;
        target = 2;
        // Two controls from here: U is applied only where both listed qubits are |1>.
        controlArray = new int[2];
        controlArray[0] = 0;
        controlArray[1] = 1;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate ccUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ccUGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ccUGate", ccUGate);
        DJ._print("⑤C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  CUCゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 3;
        target = 1;
        controlArray = new int[2];
        controlArray[0] = 0;
        controlArray[1] = 2;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cUcGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cUcGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cUcGate", cUcGate);
        DJ._print("⑥C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  UCCゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 3;
        target = 0;
        controlArray = new int[2];
        controlArray[0] = 1;
        controlArray[1] = 2;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate uccGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate uccGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("uccGate", uccGate);
        DJ.printS(2, "ControlGate（３－３）", this);
        DJ._print("（３－３）４量子ビットのコントロール・ユニタリ・ゲート");
        DJ._print("・CIUゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│C│--  \n            │ │    \nQB1 = fQB --│C│--  \n            │ │    \nQB1 = fQB --│C│--  \n            │ │    \nQB2 = tQB --│U│--  \n            └-┘    ");
        DJ._print("①C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  CCCUゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 4;
        target = 3;
        // Three controls 0, 1 and 2 with target 3: U acts only on the entries with the first three
        // qubits at |1>, indices 14 and 15.
        controlArray = new int[3];
        controlArray[0] = 0;
        controlArray[1] = 1;
        controlArray[2] = 2;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target +
                ", controlArray", controlArray);
        DJ.print("QuGate cccUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cccUGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cccUGate", cccUGate);
        DJ._print("②C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  CCIUゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 4;
        target = 3;
        controlArray = new int[2];
        controlArray[0] = 0;
        controlArray[1] = 1;

        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cciUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate cciUGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("cciUGate", cciUGate);
        DJ._print("③C-Uゲート（３量子ゲート、U=YZ）を生成します。");
        DJ.print("  CIIUゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 4;
        target = 3;
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cccUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        QuGate ciiUGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("ciiUGate", ciiUGate);
        DJ._print("④C-Uゲート（４量子ゲート、U=YZ）を生成します。");
        DJ.print("  UIICゲートの生成では、ターゲット量子ビット、\n制御量子ビット配列、およびパラメータkを指定します。");
        targetGate = new QuGate();
        targetGate.setGateMat(yzGate.copyGateMat());
        numOfBits = 4;
        target = 0;
        controlArray = new int[1];
        controlArray[0] = 3;
        DJ.print_("targetGate = YZ-GatenumOfBits = " + numOfBits + ", target = " + target + ", controlArray", controlArray);
        DJ.print("QuGate cccUGate = new QuGate(\ntargetGate, numOfBits, target, controlArray);");
        // Control 3 and target 0 sit at opposite ends of four qubits.
        QuGate UiicGate = new QuGate(targetGate, numOfBits, target, controlArray);
        DJ.printF("UiicGate", UiicGate);

        DJ.printS(3, "ControlGate（４）", this);
        DJ._print("（４）５量子ビットのCXゲート");
        DJ._print("・CXゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│C│--  \n            │ │    \nQB2 = fQB --│I│--  \n            │ │    \nQB3 = gQB --│I│--  \n            │ │    \nQB3 = gQB --│I│--  \n            │ │    \nQB1 = tQB --│X│--  \n            └-┘    ");
        DJ._print("①CIIIXゲートとc0_f_g_f_tQB量子ビット");
        DJ.print("  CXゲートの生成では、量子ビット数、および\nターゲット量子ビット、制御量子ビット配列を指定します。");
        numOfBits = 5;
        target = 4;
        DJ.print_("numOfBits = " + numOfBits + ", target = " + target);
        controlArray = new int[1];
        controlArray[0] = 0;
        DJ.print(", controlArray", controlArray);
        DJ.print(" QuGate ciiixGate = new QuGate( QuGate.CX_GATE, numOfBits, target, controlArray)");

        // Five qubits (32 amplitudes) with control 0 and target 4 at opposite ends; this gate is
        // only built and printed.
        QuGate ciiixGate = new QuGate("CX_GATE", numOfBits, target, controlArray);
        DJ.printF("ciiixGate", ciiixGate);

        DJ.printS(3, "ControlGate（５）", this);
        DJ._print("（５）CXゲートの生成（２進数インデックスによる）");
        DJ._print("（５ー１）CXIゲート");
        numOfBits = 3;
        // Section (5) switches to the overload taking targetArray, an int array of target indices,
        // instead of a single int target; each array here holds one index.
        int[] targetArray = new int[1];
        targetArray[0] = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        // Same CXI layout as cxiGate in section (1-4), built through the array overload.
        QuGate cxi3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("cxi3Gate", cxi3Gate);

        DJ._print("（５ー２）CIXゲート");
        numOfBits = 3;
        targetArray = new int[1];
        targetArray[0] = 2;
        controlArray = new int[1];
        controlArray[0] = 0;
        QuGate cix3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("cix3Gate", cix3Gate);

        DJ._print("（５ー３）XCIゲート");
        numOfBits = 3;
        targetArray = new int[1];
        targetArray[0] = 0;
        controlArray = new int[1];
        controlArray[0] = 1;
        QuGate xci3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("xci3Gate", xci3Gate);

        DJ._print("（５ー４）XICゲート");
        numOfBits = 3;
        targetArray = new int[1];
        targetArray[0] = 0;
        controlArray = new int[1];
        controlArray[0] = 2;
        QuGate xic3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("xic3Gate", xic3Gate);

        DJ._print("（５ー５）ICXゲート");
        numOfBits = 3; // 量子ビットの数。
        targetArray = new int[1];
        targetArray[0] = 2;
        controlArray = new int[1]; // 制御量子ビットの数。
        controlArray[0] = 1;
        QuGate icx3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("icx3Gate", icx3Gate);

        DJ._print("（５ー６）IXCゲート");
        numOfBits = 3; // 量子ビットの数。
        targetArray = new int[1];
        targetArray[0] = 1;
        controlArray = new int[1]; // 制御量子ビットの数。
        controlArray[0] = 2;
        QuGate ixc3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("ixc3Gate", ixc3Gate);

        DJ.printS(3, "ControlGate（６）", this);
        DJ._print("（６）コントロールが複数有る・無いCXゲートの生成");
        DJ._print("（６ー１）CCXゲート");
        numOfBits = 3; // 量子ビットの数。
        targetArray = new int[1];
        targetArray[0] = 2;
        controlArray = new int[2]; // 制御量子ビットの数。
        controlArray[0] = 0;
        controlArray[1] = 1;

        // Two controls 0 and 1 with target 2: the same layout as ccxGate, now through targetArray.
        QuGate ccx3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("ccx3Gate", ccx3Gate);
        DJ.printS(2, "ControlGate（６－２", this);
        DJ._print("（６ー２）CXCゲート");
        numOfBits = 3; // 量子ビットの数。
        targetArray = new int[1];
        targetArray[0] = 1;
        controlArray = new int[2]; // 制御量子ビットの数。
        controlArray[0] = 0;
        controlArray[1] = 2;
        QuGate cxc3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("cxc3Gate", cxc3Gate);
        DJ.printS(2, "ControlGate（６－３", this);
        DJ._print("（６ー３）XCCゲート");
        numOfBits = 3; // 量子ビットの数。
        targetArray = new int[1];
        targetArray[0] = 0;
        controlArray = new int[2]; // 制御量子ビットの数。
        controlArray[0] = 1;
        controlArray[1] = 2;
        QuGate xcc3Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("xcc3Gate", xcc3Gate);
        DJ.printS(3, "ControlGate（７）", this);
        DJ._print("（７）４量子ビットのCXゲート");
        DJ._print("・CXゲートの量子回路、\n            ┌-┐    \nQB0 = cQB --│C│--  \n            │ │    \nQB1 = tQB --│X│--  \n            │ │    \nQB2 = fQB --│I│--  \n            │ │    \nQB3 = gQB --│I│--  \n            └-┘    ");

        DJ._print("（７ー１）CXIIゲート");
        numOfBits = 4;
        targetArray = new int[1];
        targetArray[0] = 1;
        controlArray = new int[1];
        controlArray[0] = 0;
        // Four-qubit layouts matching cxiiGate, cixiGate and ixicGate from section (1-9), built
        // through the array overload.
        QuGate cxii4Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("cxii4Gate", cxii4Gate);

        DJ._print("（７ー２）CIXIゲート");
        numOfBits = 4;
        targetArray = new int[1];
        targetArray[0] = 2;
        controlArray = new int[1];
        controlArray[0] = 0;
        QuGate cixi4Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("cixi4Gate", cixi4Gate);

        DJ._print("（７ー３）IXICゲート");
        numOfBits = 4;
        targetArray = new int[1];
        targetArray[0] = 1;
        controlArray = new int[1];
        controlArray[0] = 3;
        QuGate ixic4Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("ixic4Gate", ixic4Gate);

        DJ.printS(3, "ControlGate（８）", this);
        DJ._print("（８）コントロール量子ビット無しのXゲート");
        DJ._print("（８ー１）Xゲート");
        numOfBits = 1;
        targetArray = new int[1];
        targetArray[0] = 0;
        // A zero-length control array: the heading describes this as an X gate without controls,
        // here on the only qubit.
        controlArray = new int[0];
        QuGate x1Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("x1Gate", x1Gate);

        DJ._print("（８ー２）XIゲート");
        numOfBits = 2;
        targetArray = new int[1];
        targetArray[0] = 0;
        controlArray = new int[0];
        // Still no controls, with X on qubit 0 of two; the heading names this XI.
        QuGate xi2Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("xi2Gate", xi2Gate);

        DJ._print("（８ー３）IXゲート");
        numOfBits = 2;
        targetArray = new int[1];
        targetArray[0] = 1;
        controlArray = new int[0];
        // X on qubit 1 of two with no controls, named IX by the heading.
        QuGate ix2Gate = new QuGate("CX_GATE", numOfBits, targetArray, controlArray);
        DJ.printF("ix2Gate", ix2Gate);

        // 実行開始
        stepMode = true;
        DJ._print("##### （Ｘ）コントロール・ゲートの構成　ここまで　#####");
        DJ.printS(3, "ControlGate（Ｘ）", this);

        // Timing loop: i runs from 0 to epoch inclusive, and each pass only measures two adjacent
        // nanoTime readings, so the gate work above is not part of the measured time.
        for (int i = 0; i <= epoch; i++) {
            startTime = System.nanoTime();
            // Non-short-circuit |: both sides are evaluated, and the flag is true on reporting
            // passes and on the final pass; with interval 1 it is true every time.
            intervalFlag = i % interval == interval - 1 | i == epoch;
            endTime = System.nanoTime();
            // Nanoseconds divided by 1e6 gives milliseconds.
            double lapTime_ = (endTime - startTime) / 1e+6;
            // Two nanoTime calls in a row can return equal values; a zero lap is skipped, so the
            // previous lapTime is added again instead.
            if (lapTime_ > 0.0) {
                lapTime = lapTime_;
            }
            totalTime = totalTime + lapTime;
            // abortFlag is inherited state set outside this loop; setting epoch to i makes i <=
            // epoch fail on the next pass, ending the loop after this one.
            if (abortFlag) {
                DJ._print("##### Abort action requested");
                epoch = i;
            }
        }
        // 実行終了
        DJ._print_("・総実行時間：" + totalTime / 1000.0 + " [sec]");
        // totalTime is in milliseconds, so the average is milliseconds per epoch; the divisor is
        // epoch as it stands after the loop, and if an abort on the first pass set it to 0 the
        // double division gives Infinity or NaN instead of throwing.
        double aveTime = totalTime / (double) epoch;
        DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");

        // finishTime minus beginTime, both from currentTimeMillis, gives the wall time of the
        // whole task including all the gate printing.
        finishTime = System.currentTimeMillis();
        DJ.print_("・タスク処理時間：" + (finishTime - beginTime) / 1000.0 + " [sec]");
        DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
    }
}
