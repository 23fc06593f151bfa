/*
 * Demonstrates NOT and controlled-NOT gates on one to five qubits and prints each gate, input
 * state and result through DJ. runTask records the start time, sets up the inherited
 * pattern-viewer buffers and then calls notGate. notGate builds each case the same way: it creates
 * a QuGate from a qubit count, target indices and control indices, joins single qubits in order
 * with interactQuBit into a product state, and applies the gate to it. Several cases then rebuild
 * the state with one factor replaced by its reverseQuBit form, so the printed result can be
 * compared by eye. A final epoch loop does no quantum work: it only drives timing and intervalFlag
 * before the total and average times are printed.
 */
package task.qu.aug;

import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;

/**
 * QuGateクラスのテストを行う。 (1)NotGateを作成し、第0量子ビットを反転させるテスト。 (2)CXGateを生成し、 量子ビットを反転させるテスト。
 */

public class NotGate extends Task {

	/**
	 * Controls the timing loop at the end of notGate, which runs epoch + 1 passes because its
	 * bound is inclusive. An abort request overwrites this field.
	 */
	int epoch = 6;
	/**
	 * With the value 1, intervalFlag is set on every pass, because i % 1 is always 0, which equals
	 * interval - 1.
	 */
	int interval = 1;
	/**
	 * Sets the column count of both pattern arrays that runTask allocates. Nothing in this class
	 * fills those arrays.
	 */
	int dataNum = 200;

	/**
	 * 量子計算に関するパラメータ
	 */
	int delta = 30;

	/**
	 * Adds no state of its own. All timing and flag fields come from Task.
	 */
	public NotGate() {
		super();

	}

	/**
	 * beginTime must be set here, before notGate runs, because notGate's final report subtracts it
	 * from finishTime. Calling notGate alone leaves beginTime at whatever Task holds.
	 */
	public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();
		patternViewerFlag = true;
		// Each buffer is 5 rows by dataNum (200) columns and is handed to the viewer launched on
		// the next line.
		patternData0 = new double[5][dataNum];
		patternData1 = new double[5][dataNum];
		patternViewerLauncher = DJ.pattern(6, patternData0,
				"NotGate", 6, patternData1,
				"NotGate");
		stepMode = true;

		notGate();
	}

	/**
	 * (1)NotGateを作成し、量子ビットを反転させるテスト。
	 */
	public void notGate() {
		DJ._print("NotGate.notGate() ========================");

		DJ.print("■ノット・ゲート：Not Gate");
		DJ.print("　量子ビットの量子状態を反転するゲート");
		DJ.print("（１）ノット・ゲート Not Gate");
		DJ.print("（２）コントロール・ノット・ゲート Control Not Gate");
		DJ._print(
				"・ノット・ゲートはとても重要なゲートです。\n　本タスクでは、ノット・ゲートのユニタリ行列表現を考察します。");

		DJ._print("・タスク実行パラメータ");
		DJ.print("　エポックの回数：epoch = ", epoch);
		DJ.print("　経過表示間隔：interval = ", interval);
		DJ.print("　学習データ数：dataNum = ", dataNum);
		DJ.print("・量子計算のパラメータ");
		DJ.print("　基底角度の増分（度）：delta = ", delta);

		// The same few variables are reused from case to case. gate always holds the most recently
		// built QuGate, so each apply call must follow its own constructor.
		QuGate gate = null;
		QuBit qBit = null;
		QuBit fQB = null;
		QuBit f0QB = null;
		QuBit f1QB = null;
		QuBit f2QB = null;
		QuBit f3QB = null;
		QuBit f4QB = null;
		QuBit f1rQB = null;
		QuBit f0rQB = null;
		QuBit f4rQB = null;
		QuBit e0QB = null;
		QuBit e1QB = null;
		QuBit resultQB = null;

		// numOfQuBit: ゲートの量子ビット数
		int numOfQuBit;

		// targetArray: ゲートが値を作用する量子ビットの配列
		int[] targetArray;

		// controlArray: ゲートを制御するコントロール量子ビットの配列
		int[] controlArray;

		DJ.printS(3, "NotGate（１）", this);
		DJ._print("（１）ノット・ゲート NotGate（Notゲート）");
		DJ._print("・Xゲートの量子回路、\n" + "             ┌-┐    \n"
				+ "QB0 = e0QB --│X│--  \n" + "             └-┘    ");

		// ① Xゲートを生成します。「xGate」と命名します。
		DJ.print("　①Xゲートを生成します。");
		// The single-qubit gate is chosen by name only. The multi-qubit cases below use the
		// four-argument constructor instead.
		gate = new QuGate("X_GATE");
		DJ.printF("xGate", gate);

		// ② １量子ビットの第０標準量子ビットe0QB
		DJ._print("②１量子ビットの第０標準量子ビットe0QB");
		// e0QB and e1QB are reused later as fixed control inputs, which the printed text describes
		// as [1 0]' and [0 1]'.
		e0QB = new QuBit("std0QuBit");
		DJ.printF("e0QB", e0QB);

		// 第０標準量子ビットe0QBをXゲートに適用します。
		// 計算結果を「xE0QB」と命名します。
		DJ._print("　第０標準量子ビットe0QBをXゲートに適用します。");
		DJ.print("QuBit xE0QB = xGate.apply(e0QB);");
		// The result of apply is a new value held in qBit. e0QB itself is passed again later,
		// unchanged by this call, to build control states.
		qBit = gate.apply(e0QB);
		DJ.printF("xE0QB", qBit);
		DJ.print("　量子ビットの要素が反転されました。");

		// ③ １量子ビットの第１標準量子ビットe1QB
		DJ._print("③１量子ビットの第１標準量子ビットe1QB");
		e1QB = new QuBit("std1QuBit");
		DJ.printF("e1QB", e1QB);

		// 第１標準量子ビットe1QBをXゲートに適用します。
		// 計算結果を「xE1QB」と命名します。
		DJ._print("　第１標準量子ビットe1QBをXゲートに適用します。");
		DJ.print("QuBit xE1QB = xGate.apply(e1QB);");
		qBit = gate.apply(e1QB);
		DJ.printF("xE1QB", qBit);
		DJ.print("　量子ビットの要素が反転されました。");

		DJ.printS(3, "ControlGate（２）", this);
		DJ._print("（２）２量子ビットのXゲート");
		DJ._print("（２－１）①２量子ビットのXゲートIXGateを作成します。");
		DJ._print("・IXゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = f0QB --│I│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│X│--  \n" + "             └-┘    ");
		// With no controls and a single target at index 1, the printed circuit labels this gate
		// IX: qubit 1 is flipped and qubit 0 is left alone.
		numOfQuBit = 2;
		targetArray = new int[] { 1 };
		controlArray = new int[] {};
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("ix2Gate", gate);

		// ②１量子ビットf0QBを回転量子ビットで生成します。
		// 「f0QB」と命名します。
		DJ._print("②１量子ビットf0QBを回転量子ビットで生成します。");
		// Rotated qubits at distinct angles (10°, 20°, and later 30°, 40° and 43°) give unequal
		// amplitudes, so a swap of elements shows up in the printed vectors. With basis states, a
		// swap could be hard to see.
		f0QB = QuBit.rotateDegreeQuBit(10.0);
		DJ.printF("f0QB", f0QB);

		// ③１量子ビットf1QBを回転量子ビットで生成します。
		// 「f1QB」と命名します。
		DJ._print("③１量子ビットf1QBを回転量子ビットで生成します。");
		f1QB = QuBit.rotateDegreeQuBit(20.0);
		DJ.printF("f1QB", f1QB);

		// ④量子ビットf0QBを量子ビットf1QBと相互作用させ、
		// ２量子ビットに拡張します。
		// 「fQB」と命名します。
		DJ._print("④量子ビットf0QBを量子ビットf1QBと相互作用させ、２量子ビットに拡張します。");
		// Qubit order follows the call order. The left operand becomes QB0 and the argument
		// becomes QB1, matching the circuit drawing.
		fQB = f0QB.interactQuBit(f1QB);
		DJ.printF("fQB", fQB);

		// ⑤IXゲートを検証します。
		DJ._print("⑤IXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートixGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・第１量子ビットの要素が反転されました。");

		DJ._print("（２－２）①２量子ビットのXゲートxiGateを作成します。");
		numOfQuBit = 2;
		// Same two-qubit state, with the target moved to index 0. The output should differ from
		// the IX case only in which factor is flipped.
		targetArray = new int[] { 0 };
		controlArray = new int[] {};
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("xi2Gate", gate);
		// ②XIゲートを検証します。
		DJ._print("②XIゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートxiGateに適用します。");
		// fQB is still the f0QB⊗f1QB state from the IX case, so the two results can be compared
		// directly.
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・第０量子ビットの要素が反転されました。");

		DJ._print("（２－３）①２量子ビットのCXゲートcx2Gateを作成します。");
		DJ._print("・CXゲートの量子回路\n" + "            ┌-┐    \n"
				+ "QB0 = fQB --│C│--  \n" + "            │ │    \n"
				+ "QB1 = tQB --│X│--  \n" + "            └-┘    ");
		numOfQuBit = 2;
		targetArray = new int[] { 1 };
		// Index 0 is now a control, so the target at index 1 is flipped only in the part of the
		// state where qubit 0 is in its second basis state.
		controlArray = new int[] { 0 };
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("cx2Gate", gate);

		// ②コントロール量子ビットを[1 0]'にするため、
		// 第０標準量子ビットe0QBを量子ビットf1QBと相互作用させます。
		DJ._print("②コントロール量子ビットを[1 0]'にするため、\n"
				+ " 第０標準量子ビットe0QBを量子ビットf1QBと相互作用させます。");
		// Putting e0QB at index 0 fixes the control to [1 0]'. In that case the text printed below
		// expects the target to stay unchanged.
		fQB = e0QB.interactQuBit(f1QB);
		DJ.printF("fQB", fQB);

		// ③CXゲートを検証します。
		DJ._print("③CXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートcxGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・コントロール量子ビットが[1 0]'なので、\n" + "　第１量子ビットの要素は反転されません。");

		// ④コントロール量子ビットを[0 1]'にするため、
		// 第１標準量子ビットe1QBを量子ビットf1QBと相互作用させます。
		DJ._print("④コントロール量子ビットを[0 1]'にするため、\n"
				+ " 第１標準量子ビットe1QBを量子ビットf1QBと相互作用させます。");
		// Same state with e1QB in the control position, which is the case where the target is
		// expected to flip.
		fQB = e1QB.interactQuBit(f1QB);
		DJ.printF("fQB", fQB);

		// ⑤CXゲートを検証します。
		DJ._print("⑤CXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートcxGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・コントロール量子ビットが[0 1]'なので、\n" + "　第１量子ビットの要素は反転されました。");

		DJ.printS(3, "ControlGate（３）", this);
		DJ._print("（３）３量子ビットのXゲート");
		DJ._print("（３－１）①３量子ビットのXゲートIIXGateを作成します。");
		DJ.print("・IIXゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = f0QB --│I│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│I│--  \n" + "             │ │    \n"
				+ "QB2 = f2QB --│X│--  \n" + "             └-┘    ");
		numOfQuBit = 3;
		// Three qubits, target 2, no controls: the circuit is labelled IIX.
		targetArray = new int[] { 2 };
		controlArray = new int[] {};
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("iixGate", gate);

		// ②１量子ビットf2QBを回転量子ビットで生成します。
		// 「f2QB」と命名します。
		DJ._print("②１量子ビットf2QBを回転量子ビットで生成します。");
		f2QB = QuBit.rotateDegreeQuBit(30.0);
		DJ.printF("f2QB", f2QB);

		// ③量子ビットfQBを量子ビットf2QBと相互作用させ、３量子ビットに拡張します。
		// 「fQB」と命名します。
		DJ._print("③量子ビットfQBを量子ビットf2QBと相互作用させ、３量子ビットに拡張します。");
		// The state is rebuilt from f0QB rather than extended from the previous fQB. At this point
		// fQB holds e1QB⊗f1QB, and reusing it would put a basis state at QB0.
		fQB = f0QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(f2QB);
		DJ.printF("fQB", fQB);

		// ④IIXゲートを検証します。
		DJ._print("④IIXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートiixGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・第２量子ビットの要素が反転されました。");

		DJ.printS(2, "ControlGate（３－２）", this);
		DJ._print("（３ー２）①３量子ビットのXゲートCIXGateを作成します。");
		DJ._print("・CIXゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = e0QB --│C│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│I│--  \n" + "             │ │    \n"
				+ "QB2 = f2QB --│X│--  \n" + "             └-┘    ");
		numOfQuBit = 3;
		targetArray = new int[] { 2 };
		// One control at index 0 and a target at index 2. Index 1 is neither, so it passes through
		// as I.
		controlArray = new int[] { 0 };
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("cixGate", gate);

		// ②量子ビットe0QBを量子ビットf1QBと相互作用させ、
		// 更に、量子ビットf2QBと相互作用させ、３量子ビットに拡張します。
		DJ._print("②量子ビットe0QBを量子ビットf1QBと相互作用させ、\n"
				+ " 更に、量子ビットf2QBと相互作用させ、３量子ビットに拡張します。");
		// The chain is built left to right, giving QB0 = e0QB, QB1 = f1QB and QB2 = f2QB.
		fQB = e0QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(f2QB);
		DJ.printF("fQB", fQB);

		// ③CIXゲートを検証します。
		DJ._print("③CIXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートcixGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・コントロール量子ビットが[1 0]'なので反転されません。");

		DJ._print("④量子ビットe1QBを量子ビットf1QBと相互作用させ、\n"
				+ " 更に、量子ビットf2QBと相互作用させ、３量子ビットに拡張します。");
		// Same layout with e1QB at QB0, which is the case where the target is expected to flip.
		fQB = e1QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(f2QB);
		DJ.printF("fQB", fQB);

		// ⑤CIXゲートを検証します。
		DJ._print("⑤CIXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートcixGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・第２量子ビットの要素が反転されました。");

		DJ.printS(2, "ControlGate（３－３）", this);
		DJ._print("（３ー３）①３量子ビットのXゲートCCXGateを作成します。");
		DJ._print("・CCXゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = e0QB --│C│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│C│--  \n" + "             │ │    \n"
				+ "QB2 = f2QB --│X│--  \n" + "             └-┘    ");
		numOfQuBit = 3;
		targetArray = new int[] { 2 };
		// Two controls, at indices 0 and 1. The target flips only when both are in the second
		// basis state.
		controlArray = new int[] { 0, 1 };
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("ccxGate", gate);

		// ②量子ビットe1QBを量子ビットe0QBと相互作用させ、
		// 更に、量子ビットf2QBと相互作用させ、３量子ビットに拡張します。
		DJ._print("②量子ビットe1QBを量子ビットe0QBと相互作用させ、\n"
				+ " 更に、量子ビットf2QBと相互作用させ、３量子ビットに拡張します。");
		// The order is e1QB then e0QB, so QB0 = e1QB and QB1 = e0QB. One control is still [1 0]',
		// and the printed text expects no flip.
		fQB = e1QB.interactQuBit(e0QB);
		fQB = fQB.interactQuBit(f2QB);
		DJ.printF("fQB", fQB);

		// ③CCXゲートを検証します。
		DJ._print("③CCXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートccxGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・第１コントロール量子ビットが[1 0]'なので反転されません。");

		DJ._print("④量子ビットe1QBを量子ビットe1QBと相互作用させ、\n"
				+ " 更に、量子ビットf2QBと相互作用させ、３量子ビットに拡張します。");
		// Passing e1QB to its own interactQuBit sets both controls to [0 1]'.
		fQB = e1QB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(f2QB);
		DJ.printF("fQB", fQB);

		// ⑤CCXゲートを検証します。
		DJ._print("⑤CCXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートccxGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・全てのコントロール量子ビットが[1 0]'ですので" + "　第２量子ビットの要素が反転されました。");

		DJ.printS(3, "ControlGate（４）", this);
		DJ._print("（４）４量子ビットのXゲート");
		DJ._print("（４－１）①４量子ビットのXゲートIXIIGateを作成します。");
		DJ.print("・IXIIゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = f0QB --│I│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│X│--  \n" + "             │ │    \n"
				+ "QB2 = f2QB --│I│--  \n" + "             │ │    \n"
				+ "QB3 = f3QB --│I│--  \n" + "             └-┘    ");
		numOfQuBit = 4;
		// In four qubits the target index 1 sits in the middle, so the identity factors fall on
		// both sides of the X.
		targetArray = new int[] { 1 };
		controlArray = new int[] {};
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("ixiiGate", gate);

		// ②１量子ビットf3QBを回転量子ビットで生成します。
		// 「f3QB」と命名します。
		DJ._print("②１量子ビットf3QBを回転量子ビットで生成します。");
		f3QB = QuBit.rotateDegreeQuBit(40.0);
		DJ.printF("f3QB", f3QB);

		// ③量子ビットfQBを量子ビットf2QBと相互作用させ、４量子ビットに拡張します。
		// 「fQB」と命名します。
		DJ._print("③量子ビットfQBを量子ビットf2QBと相互作用させ、４量子ビットに拡張します。");
		// Four-qubit product f0QB⊗f1QB⊗f2QB⊗f3QB, built by three successive calls.
		fQB = f0QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(f2QB);
		fQB = fQB.interactQuBit(f3QB);
		DJ.printF("fQB", fQB);

		// ④IXIIゲートを検証します。
		DJ._print("④IXIIゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートixiiGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・第１量子ビットの要素が反転されました。");

		DJ._print("⑤第１量子ビットの要素を反転した量子ビットf1rQBを生成します。");
		// reverseQuBit gives a flipped copy of the single qubit without building a gate. It is
		// used to compute by hand what the gate should produce.
		f1rQB = f1QB.reverseQuBit();
		DJ.printF("f1rQB", f1rQB);

		DJ._print("⑥第１量子ビットの要素を反転した４量子ビットを生成します。");
		// The same chain as before, except f1QB is replaced by f1rQB. If the gate acts correctly,
		// this prints the same vector as resultQB above.
		fQB = f0QB.interactQuBit(f1rQB);
		fQB = fQB.interactQuBit(f2QB);
		fQB = fQB.interactQuBit(f3QB);
		DJ.printF("fQB", fQB);
		DJ.print("④と同じ４量子ビット状態なり、反転されたことが確認されました。");

		DJ.printS(3, "ControlGate（４－２）", this);
		DJ._print("（４－２）①４量子ビットのXゲートXICCGateを作成します。");
		DJ.print("・XICCゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = f0QB --│X│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│I│--  \n" + "             │ │    \n"
				+ "QB2 = f2QB --│C│--  \n" + "             │ │    \n"
				+ "QB3 = f3QB --│C│--  \n" + "             └-┘    ");
		numOfQuBit = 4;
		targetArray = new int[] { 0 };
		// The target, at index 0, comes before the controls, at indices 2 and 3. Target and
		// control positions can be in any order.
		controlArray = new int[] { 2, 3 };
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("xiccGate", gate);

		// ②コントロール量子ビットをe1QB=[0 1]'とした４量子ビットを生成します。
		DJ._print("②コントロール量子ビットをe1QB=[0 1]'とした\n　４量子ビットを生成します。");
		// The last two positions are the controls, both set to e1QB, so the condition for flipping
		// QB0 holds.
		fQB = f0QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(e1QB);
		DJ.printF("fQB", fQB);

		// ③XICCゲートを検証します。
		DJ._print("③XICCゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートxccGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・全てのコントロール量子ビットが[0 1]'なので、\n" + "　第０量子ビットの要素が反転されました。");

		DJ._print("④第０量子ビットの要素を反転した量子ビットf0rQBを生成します。");
		f0rQB = f0QB.reverseQuBit();
		DJ.printF("f0rQB", f0rQB);

		DJ._print("⑤第１量子ビットの要素を反転した４量子ビットを生成します。");
		// Replaces the target factor f0QB with f0rQB. This state should match the CX result
		// printed just above.
		fQB = f0rQB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(e1QB);
		DJ.printF("fQB", fQB);
		DJ.print("③と同じ量子ビット状態になり、反転されたことが確認されました。");

		DJ.printS(3, "ControlGate（５）", this);
		DJ._print("（５）５量子ビットのXゲート");
		DJ._print("（５－１）①５量子ビットのXゲートIIIIXGateを作成します。");
		DJ.print("・IIIIXゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = f0QB --│I│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│I│--  \n" + "             │ │    \n"
				+ "QB2 = f2QB --│I│--  \n" + "             │ │    \n"
				+ "QB3 = f3QB --│I│--  \n" + "             │ │    \n"
				+ "QB4 = f1QB --│X│--  \n" + "             └-┘    ");
		numOfQuBit = 5;
		// Five qubits, target at the last index 4, no controls.
		targetArray = new int[] { 4 };
		controlArray = new int[] {};
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("iiiixGate", gate);

		// ②１量子ビットf4QBを回転量子ビットで生成します。
		// 「f4QB」と命名します。
		DJ._print("②１量子ビットf4QBを回転量子ビットで生成します。");
		f4QB = QuBit.rotateDegreeQuBit(43.0);
		DJ.printF("f4QB", f4QB);

		// ③量子ビットfQBを量子ビットf4QBと相互作用させ、５量子ビットに拡張します。
		// 「fQB」と命名します。
		DJ._print("③量子ビットfQBを量子ビットf4QBと相互作用させ、５量子ビットに拡張します。");
		// Built in the order f0QB through f4QB, so f4QB occupies index 4, the target.
		fQB = f0QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(f2QB);
		fQB = fQB.interactQuBit(f3QB);
		fQB = fQB.interactQuBit(f4QB);
		DJ.printF("fQB", fQB);

		// ④IIIIXゲートを検証します。
		DJ._print("④IIIIXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートiiiixGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);

		DJ._print("⑤第１量子ビットの要素を反転した量子ビットf1rQBを生成します。");
		// Because the target is index 4, the factor reversed here for the hand check is f4QB.
		f4rQB = f4QB.reverseQuBit();
		DJ.printF("f4rQB", f4rQB);

		DJ._print("⑥第１量子ビットの要素を反転した５量子ビットを生成します。");
		// Identical to the earlier chain except for the last factor, so any difference from
		// resultQB lies at index 4.
		fQB = f0QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(f2QB);
		fQB = fQB.interactQuBit(f3QB);
		fQB = fQB.interactQuBit(f4rQB);
		DJ.printF("fQB", fQB);
		DJ.print("④と同じ５量子ビット状態なり、反転されたことが確認されました。");

		DJ.printS(2, "ControlGate（５－２）", this);
		DJ._print("（５－２）①５量子ビットのXゲートCICCXGateを作成します。");
		DJ.print("・CICCXゲートの量子回路\n" + "             ┌-┐    \n"
				+ "QB0 = f0QB --│C│--  \n" + "             │ │    \n"
				+ "QB1 = f1QB --│I│--  \n" + "             │ │    \n"
				+ "QB2 = f2QB --│C│--  \n" + "             │ │    \n"
				+ "QB3 = f3QB --│C│--  \n" + "             │ │    \n"
				+ "QB4 = f1QB --│X│--  \n" + "             └-┘    ");
		numOfQuBit = 5;
		targetArray = new int[] { 4 };
		// Three controls at indices 0, 2 and 3, and a target at index 4. Index 1 carries no
		// control.
		controlArray = new int[] { 0, 2, 3 };
		gate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("ciccxGate", gate);

		// ②コントロール量子ビットをe0QB=[1 0]'、e1QB=[0 1]'とした５量子ビットを生成します。
		DJ._print("②コントロール量子ビットをe0QB=[1 0]'、e1QB=[0 1]'とした\n　５量子ビットを生成します。");
		// QB0 is e0QB, so one of the three controls is [1 0]' and the printed text expects the
		// target to stay unchanged.
		fQB = e0QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(f4QB);
		DJ.printF("fQB", fQB);

		// ③CICCXゲートを検証します。
		DJ._print("③CICCXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートciccxGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・第１コントロール量子ビットが[1 0]'なので反転されません。");

		DJ._print("②全てのコントロール量子ビットをe1QB=[0 1]'とした\n　５量子ビットを生成します。");
		// QB0 is now e1QB as well, so all three controls hold [0 1]'.
		fQB = e1QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(f4QB);
		DJ.printF("fQB", fQB);

		// ③CICCXゲートを検証します。
		DJ._print("③CICCXゲートを検証します。");
		DJ.print("　量子ビットfQBを量子ゲートciccxGateに適用します。");
		resultQB = gate.apply(fQB);
		DJ.printF("resultQB", resultQB);
		DJ.print("・全てのコントロール量子ビットが[0 1]'なので、\n" + "　第４量子ビットの要素が反転されました。");

		DJ._print("④第４量子ビットの要素を反転した量子ビットf4rQBを生成します。");
		// Reversed again from f4QB, giving the same value as the earlier f4rQB.
		f4rQB = f4QB.reverseQuBit();
		DJ.print("　量子ビットの反転はXゲートでも行えますが、\n" + "　処理負荷はreverseQuBit()メソッドの方が軽いです。");
		DJ.printF("f4rQB", f4rQB);

		DJ._print("⑤第４量子ビットの要素を反転した５量子ビットを生成します。");
		// The same controls as the preceding apply, with f4rQB as the target factor, to be
		// compared with that result.
		fQB = e1QB.interactQuBit(f1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(e1QB);
		fQB = fQB.interactQuBit(f4rQB);
		DJ.printF("fQB", fQB);
		DJ.print("④と同じ５量子ビット状態なり、反転されたことが確認されました。");

		//////////////////////////////////////////////////////////////////////////
		// == Executing ============================================================

		stepMode = true;
		// From here on only timing runs. The loop body contains no gate or qubit calls.
		DJ._print("##### （Ｘ）ノット・ゲートの処理は　ここまで　#####");
		DJ.printS(3, "NotGate（Ｘ）", this);

		// epoch: learning epoch count
		for (int i = 0; i <= epoch; i++) {

			// startTime and endTime enclose only the flag update, so each lap measures almost
			// nothing and may read as zero milliseconds.
			startTime = System.nanoTime();

			// Sets intervalFlag at every interval-th pass and always on the last pass. With
			// interval = 3, it would be true at i = 2, 5 and at i = epoch.
			if ((i % interval == (interval - 1)) | i == epoch) {
				intervalFlag = true;
			} else {
				intervalFlag = false;
			}

			endTime = System.nanoTime();
			// Converts nanoseconds to milliseconds. For example, 250000 ns becomes 0.25 ms.
			double lapTime_ = (endTime - startTime) / 1000000.0; // msec
			// A reading of zero or less keeps the previous lapTime, and that previous value is
			// still added to totalTime below.
			if (lapTime_ > 0) {
				lapTime = lapTime_;
			}
			totalTime += lapTime;

			// abortFlag is inherited and is not set in this class.
			if (abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to i ends the loop, because the next pass fails i <= epoch. The
				// new value also becomes the divisor of the average below.
				epoch = i; // Break
			}

		}

		// == Completed ===========================================================

		DJ._print_("・総実行時間：" + (totalTime / 1000.0) + " [sec]");
		// The divisor is epoch, while the loop ran epoch + 1 passes. With epoch = 6 and no abort,
		// the sum of 7 laps is divided by 6.
		double aveTime = (totalTime / (double) epoch);
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");

		finishTime = System.currentTimeMillis();
		// Wall-clock time from the start recorded in runTask, so it includes all printing and gate
		// work, not just the loop.
		DJ.print_("・タスク処理時間：" + ((finishTime - beginTime) / 1000.0) + " [sec]");
		DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());

	}

}
