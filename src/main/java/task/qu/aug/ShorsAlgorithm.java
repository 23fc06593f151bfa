/*
 * Runs a demonstration of the order-finding circuit from Shor's algorithm on a seven-qubit state
 * vector, built from QuBit and QuGate and printing every intermediate state and gate. runTask
 * records the start time and calls shorsAlgorithm. That method puts a three-qubit register into
 * superposition and joins it with a four-qubit register, then applies controlled-X and
 * controlled-swap gates. It applies the inverse Fourier transform to one intermediate state in two
 * ways: as one conjugated W gate, and as a chain of H, controlled-phase and swap gates. It then
 * builds a seven-qubit state by hand and ends with an epoch loop that only times, pauses and
 * honours abort requests through fields inherited from Task.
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

/** ショアのアルゴリズムの量子回路による実装です。*/
public class ShorsAlgorithm extends Task {
	/**エポックの回数*/
	int epoch = 2;
	/**経過表示間隔*/
	int interval = 1;
	/**学習データ数*/
	int dataNum = 200;
	/**基底角度の増分*/
	int delta = 30;

	/** タスク実行の統括メソッドです。*/
	@Override public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		// beginTime is taken here, before any circuit work, so the task time printed at the end
		// covers the whole demonstration, including the waits in the epoch loop.
		beginTime = System.currentTimeMillis();
		stepMode = true;
		shorsAlgorithm();
	}

	/**
	 * Every step prints its gate or state through DJ, and each step's result feeds the next, from
	 * ph1QB through ph5QB. Both inverse-transform routes start from ph5QB, so their printed
	 * probabilities can be compared. The hand-built state in (1-6) is independent of the circuit
	 * states.
	 */
	public void shorsAlgorithm() {
		DJ._print("ShorsAlgorithm.shorsAlgorithm() ========================");
		DJ.print("■量子アルゴリズム：Shor's Algorithm");
		DJ.print("　整数の素因数分解Integer Factoring");
		DJ._print("・ショアのアルゴリズムは整数を素因数分解する手法です。\n　量子回路は位数を求めることにより素因数分解を行います。\n　量子フーリエ変換により位数を高速に求めます。\n");
		DJ._print("・通信は暗号化により秘匿性を確保しています。\n　公開鍵暗号は素因数分解が困難なことにより盗聴を防いでいますが、\n　量子コンピュータが実用化されると素因数分解が容易になります。\n");
		DJ._print("・タスク実行パラメータ");
		DJ.print("　エポックの回数：epoch = ", epoch);
		DJ.print("　経過表示間隔：interval = ", interval);
		DJ.print("　学習データ数：dataNum = ", dataNum);
		DJ.print("・量子計算のパラメータ");
		DJ.print("　基底角度の増分（度）：delta = ", delta);
		DJ.printS(3, "ShorsAlgorithm（１）", this);

		// Only this text shows the circuit. The gates actually applied are the ones constructed
		// below, so editing this diagram changes nothing in the computation.
		DJ._print("（１）ショアのアルゴリズムの量子回路\n"
				+ "              ┌-┐  ┌-┐  ┌-┐  ┌-┐  ┌-┐  ┌-───┐  ┌-┐ \n"
				+ "QB0   = |0> --│H│--│I│--│I│--│I│--│I│--│inv-QFT│--│M│ \n"
				+ "              │ │  │ │  │ │  │ │  │ │  │       │  │ │ \n"
				+ "QB1   = |0> --│H│--│I│--│I│--│C│--│C│--│       │--│M│ \n"
				+ "              │ │  │ │  │ │  │|│  │|│  │       │  │ │ \n"
				+ "QB2   = |0> --│H│--│C│  │C│--│|│--│|│--│       │--│M│ \n"
				+ "              └-┘  │|│  │|│  │|│  │|│  │       │  └-┘ \n"
				+ "QB3   = |0> ---------│|│--│|│--│|│--│*│--│       │------- \n"
				+ "                     │|│  │|│  │|│  │|│  │       │        \n"
				+ "QB4   = |0> ---------│X│--│|│--│*│--│|│--│       │------- \n"
				+ "                     │ │  │|│  │|│  │|│  │       │        \n"
				+ "QB5   = |0> ---------│I│--│X│--│|│--│*│--│       │------- \n"
				+ "              ┌-┐  │ │  │ │  │|│  │ │  │       │        \n"
				+ "QB6   = |0> --│X│--│I│--│I│--│*│--│I│--│       │------- \n"
				+ "              └-┘  └-┘  └-┘  └-┘  └-┘  └-───┘        \n"
				+ "phase      ph0     ph1    ph2    ph3    ph4    ph5          ph6     ");
		DJ._print("・測定量子ビットが３個、補助量子ビットが４個で、\n　全体で７量子ビットの量子回路を構成します。");
		DJ.print("・量子回路はCXゲート（C-X）とC-SWAPゲート（C-*-*）、および\n　量子フーリエ変換（QFT）と測定ゲート（M）で構成されます。\n");

		DJ._print("（１－１）入力量子ビットQB0～QB7を生成します。");
		DJ._print("①上側の３量子ビットupperQB(QB0～QB2)を生成します。");
		int numOfUpQB = 3;
		int paIndex = 0;
		// The same paIndex 0 is reused for the four-qubit register below, so both registers start
		// from the same basis index.
		QuBit upperQB = QuBit.unitQuBit(numOfUpQB, paIndex);
		DJ.printF("upperQB", upperQB);

		DJ._print("②下側の４量子ビットlowerQB(QB3～QB6)を生成します。");
		int numOfLowQB = 4;
		QuBit lowerQB = QuBit.unitQuBit(numOfLowQB, paIndex);
		DJ.printF("lowerQB", lowerQB);

		DJ._print("③上側の３量子ビットupperQBをHゲートに適用します。");
		QuGate hGate = new QuGate("H_GATE");
		DJ.printF("hGate", hGate);
		// interactQuGate combines two gates into a larger one, and the receiver's qubits come
		// first. Chaining it twice gives the three-qubit H⊗H⊗H gate; the same rule later places H
		// at qubit 1 (I1, H, I5) or qubit 2 (I2, H, I4).
		QuGate h2Gate = hGate.interactQuGate(hGate);
		QuGate h3Gate = h2Gate.interactQuGate(hGate);
		DJ.printF("h3Gate", h3Gate);
		upperQB = h3Gate.apply(upperQB);
		DJ.printF("upperQB", upperQB);

		DJ._print("　３量子ビットupperQBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　upperProbの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] upperProb = upperQB.extract();
		DJ.printF("upperProb", upperProb);

		DJ._print("・第０～３量子ビットまでの遷移確率は(0.5, 0.5)です。");
		upperProb = upperQB.getTransProb();
		DJ.printF("upperProb", upperProb);

		DJ.print("④もつれ状態を判定します。（判定中の詳細情報を表示します。");
		// entangleDetails prints its checking steps and returns a flag, which entangleStatus turns
		// into the printed verdict.
		boolean judgment = upperQB.entangleDetails();
		DJ.print(QuBit.entangleStatus(judgment));

		DJ._print("⑤４量子ビットのXゲートIIIXGateを作成します。");
		DJ.print("・IXIIゲートの量子回路\n"
				+ "            ┌-┐    \n"
				+ "QB3 = |0> --│I│--  \n"
				+ "            │ │    \n"
				+ "QB4 = |0> --│I│--  \n"
				+ "            │ │    \n"
				+ "QB5 = |0> --│I│--  \n"
				+ "            │ │    \n"
				+ "QB6 = |0> --│X│--  \n"
				+ "            └-┘    ");
		int numOfQuBit = 4;
		int[] targetArray = { 3 };
		int[] controlArray = {};
		// An empty controlArray makes this CX gate act unconditionally, as a plain X on index 3 of
		// the four-qubit register. Once joined behind the three upper qubits, this index becomes
		// QB6.
		QuGate iiixGate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("iiixGate", iiixGate);

		DJ._print("⑥下側の量子ビットlowerQBをIIIXゲートに適用します。");
		lowerQB = iiixGate.apply(lowerQB);
		DJ.printF("lowerQB", lowerQB);

		DJ._print(" ４量子ビットlowerQBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　lowerProbの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] lowerProb = lowerQB.extract();
		DJ.printF("lowerProb", lowerProb);

		DJ._print("・もつれていないので遷移確率は量子状態と同じです。");
		lowerProb = lowerQB.getTransProb();
		DJ.printF("lowerProb", lowerProb);

		DJ._print("⑦上側の量子ビットupperQBと下側の量子ビットlowerQBを\n　相互作用させ全体の量子ビットwholeQBを求めます。");
		DJ.print("・この時点での量子ビットwholeQBは、ショアのアルゴリズムの\n　量子回路に示される「ph1」での量子状態を表しています。");
		// upperQB is the receiver, so its qubits take indices 0–2 and lowerQB's take 3–6. Every
		// control and target index from here on uses this seven-qubit numbering.
		QuBit ph1QB = upperQB.interactQuBit(lowerQB);
		DJ.printF("ph1QB", ph1QB);
		DJ.print("・全体の７量子ビットph1QBは、要素（確率振幅）の個数が\n　２の７べき乗個（2^7=128個）有るので、省略せずに表示すると、\n　以下のような長さになります。");
		DJ.print("ph1QB", ph1QB);

		DJ._print(" ７量子ビットph1QBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　ph1Probの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] ph1Prob = ph1QB.extract();
		DJ.printF("ph1Prob", ph1Prob);

		DJ._print("・第０～２量子ビットまでの遷移確率は(0.5, 0.5)、\n　第３～６量子ビットの遷移確率は(1, 0)または(0, 1)です。");
		ph1Prob = ph1QB.getTransProb();
		DJ.printF("ph1Prob", ph1Prob);

		DJ.printS(2, "ControlGate（１－２）", this);
		DJ._print("（１－２）下側量子ビットlowerQBをCXゲートに適用し、\n　位相情報を上側量子ビットupperQBにキックバックします。");

		DJ.print("①７量子ビットのCXゲートIICIXIIGateを作成します。");
		numOfQuBit = 7;
		targetArray = new int[] { 4 };
		controlArray = new int[] { 2 };
		// Flips qubit 4 only in the basis states where qubit 2 is 1. Because qubit 2 is in equal
		// superposition, qubit 4 moves from a definite value to (0.5, 0.5).
		QuGate iicixiiGate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("iicixiiGate", iicixiiGate);

		DJ.print(
				"　量子ビットph1QBを量子ゲートiicixiiGateに適用します。");
		QuBit ph2QB = iicixiiGate.apply(ph1QB);
		DJ.printF("ph2QB", ph2QB);

		DJ._print("　７量子ビットph2QBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　ph2Probの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] ph2Prob = ph2QB.extract();
		DJ.printF("ph2Prob", ph2Prob);

		DJ._print("・第０～２量子ビットまでの遷移確率は(0.5, 0.5)、\n　第３、５、６量子ビットの遷移確率は(1, 0)または(0, 1)で\n　第４量子ビットのみ(0.5, 0.5)に変化しました。");
		ph2Prob = ph2QB.getTransProb();
		DJ.printF("ph2Prob", ph2Prob);

		DJ.printS(2, "ControlGate（１－２②）", this);
		DJ._print("②７量子ビットのCXゲートIICIIXIGateを作成します。");
		numOfQuBit = 7;
		targetArray = new int[] { 5 };
		controlArray = new int[] { 2 };
		// Uses the same control, qubit 2, with target 5. It acts on ph2QB, so the flip of qubit 4
		// above is kept.
		QuGate iiciixiGate = new QuGate("CX_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("iiciixiGate", iiciixiGate);
		DJ.print(
				"　量子ビットph2QBを量子ゲートiicixiiGateに適用します。");
		QuBit ph3QB = iiciixiGate.apply(ph2QB);
		DJ.printF("ph3QB", ph3QB);

		DJ._print("　量子ビットph3QBの遷移確率を求めます。");
		double[][] ph3Prob = ph3QB.extract();
		DJ.printF("ph3Prob", ph3Prob);

		DJ._print("・第０～２量子ビットまでの遷移確率は(0.5, 0.5)、\n　第３、４、６量子ビットの遷移確率はph2Probと同じで\n　第５量子ビットのみ(0.5, 0.5)に変化しました。");
		ph3Prob = ph3QB.getTransProb();
		DJ.printF("ph3Prob", ph3Prob);

		DJ.printS(2, "ControlGate（１－３）", this);

		DJ._print("（１－３）QB4とQB6をC-SWAPゲートで交換します。");

		DJ._print("①７量子ビットのスワップ・ゲートICIIXIXを生成します。");
		numOfQuBit = 7;
		targetArray = new int[] { 4, 6 };
		controlArray = new int[] { 1 };
		// Two targets with one control make a controlled swap: qubits 4 and 6 are exchanged in the
		// basis states where qubit 1 is 1.
		QuGate iciixixSwapGate = new QuGate("SWAP_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("iciixixSwapGate", iciixixSwapGate);

		DJ.print("　量子ビットph3QBをスワップ・ゲートiciixixSwapGateに適用します。");
		QuBit ph4QB = iciixixSwapGate.apply(ph3QB);
		DJ.printF("ph4QB", ph4QB);
		double[][] ph4Prob = ph4QB.getTransProb();
		DJ.printF("ph4Prob", ph4Prob);

		DJ._print("・第０～３量子ビットまでの遷移確率は(0.5, 0.5)、\n３～６量子ビットの遷移確率は(0.75, 0.25)または(0.25, 0.75)です。");

		DJ._print("②QB3とQB5をC-SWAPゲートで交換します。\n　７量子ビットのスワップ・ゲートICIXIXIを生成します。");
		numOfQuBit = 7;
		targetArray = new int[] { 3, 5 };
		controlArray = new int[] { 1 };
		QuGate icixixiSwapGate = new QuGate("SWAP_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("icixixiSwapGate", icixixiSwapGate);

		DJ.print("　量子ビットph3QBをスワップ・ゲートicixixiSwapGateに適用します。");
		// The input is ph4QB, the output of the previous swap, so this swap of qubits 3 and 5
		// under control 1 adds to that one rather than replacing it.
		QuBit ph5QB = icixixiSwapGate.apply(ph4QB);
		DJ.printF("ph5QB", ph5QB);

		DJ._print("③７量子ビットph5QBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　ph5Probの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] ph5Prob = ph5QB.extract();
		DJ.printF("ph5Prob", ph5Prob);

		DJ._print("・第０～３量子ビットまでの遷移確率は(0.5, 0.5)、\n３～６量子ビットの遷移確率は(0.75, 0.25)または(0.25, 0.75)です。");
		ph5Prob = ph5QB.getTransProb();
		DJ.printF("ph5Prob", ph5Prob);

		DJ.printS(2, "ControlGate（１－４）", this);

		DJ._print(
				"（１－４）QB0～QB2に逆フーリエ変換を行います。\n"
				+ "　フーリエ変換用に３量子ビットのWゲートを生成し、\n"
				+ "　共役転置により逆フーリエ変換にします。４量子ビットの\n"
				+ "　単位ゲートと相互作用させ、７量子ビットにします。");

		DJ._print("①フーリエ変換用に３量子ビットのWゲートw3Gateを生成します。");
		numOfQuBit = 3;
		DJ.print("numOfQuBit = ", numOfQuBit);
		DJ.print("QuGate w3Gate = new QuGate(QuGate.W_GATE, numOfQuBit);");
		QuGate w3Gate = new QuGate("W_GATE", numOfQuBit);
		DJ.printF("w3Gate", w3Gate);

		DJ._print("②量子ゲートw3Gateを共役転置行列にして、\n　逆フーリエ変換w3InvGateを求めます。");
		// The conjugate transpose of the three-qubit Fourier gate is its inverse, because the gate
		// is unitary. It is still an 8×8 gate, which the next steps widen to seven qubits.
		QuGate w3InvGate = w3Gate.Conjugate();
		DJ.printF("w3InvGate", w3InvGate);

		DJ._print("③４量子ビットの単位ゲートi4Gateを生成します。");
		numOfQuBit = 4;
		QuGate i4Gate = new QuGate(numOfQuBit);
		DJ.printF("i4Gate", i4Gate);

		DJ._print("④逆フーリエ変換ゲートw3InvGateと単位ゲートi4Gateを\n　相互作用させて７量子ゲートを生成します。");
		// w3InvGate comes first, so the inverse transform acts on qubits 0–2 and the identity on
		// 3–6 leaves the auxiliary qubits unchanged.
		QuGate w3InvI4Gate = w3InvGate.interactQuGate(i4Gate);

		DJ.print("⑤量子ビットph5QBを逆フーリエ変換w3InvI4Gateに適用します。");
		// ph6QB is the final state of the first route. The decomposed route below does not use it
		// and starts again from ph5QB.
		QuBit ph6QB = w3InvI4Gate.apply(ph5QB);
		DJ.printF("ph6QB", ph6QB);

		DJ._print("⑥７量子ビットph6QBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　ph6Probの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] ph6Prob = ph6QB.extract();
		DJ.printF("ph6Prob", ph6Prob);

		DJ._print(
				"・第０、１量子ビットの遷移確率は(0.5, 0.5)、\n　２量子ビットの遷移確率は(1, 0) 、すなわち[1 0]'に遷移し\n３～６量子ビットの遷移確率は(0.75, 0.25)または(0.25, 0.75)です。");

		DJ._print(
				"・ショアのアルゴリズムの量子回路（再掲）\n"
						+ "              ┌-┐  ┌-┐  ┌-┐  ┌-┐  ┌-┐  ┌-───┐  ┌-┐ \n"
						+ "QB0   = |0> --│H│--│I│--│I│--│I│--│I│--│inv-QFT│--│M│ \n"
						+ "              │ │  │ │  │ │  │ │  │ │  │       │  │ │ \n"
						+ "QB1   = |0> --│H│--│I│--│I│--│C│--│C│--│       │--│M│ \n"
						+ "              │ │  │ │  │ │  │|│  │|│  │       │  │ │ \n"
						+ "QB2   = |0> --│H│--│C│  │C│--│|│--│|│--│       │--│M│ \n"
						+ "              └-┘  │|│  │|│  │|│  │|│  │       │  └-┘ \n"
						+ "QB3   = |0> ---------│|│--│|│--│|│--│*│--│       │------- \n"
						+ "                     │|│  │|│  │|│  │|│  │       │        \n"
						+ "QB4   = |0> ---------│X│--│|│--│*│--│|│--│       │------- \n"
						+ "                     │ │  │|│  │|│  │|│  │       │        \n"
						+ "QB5   = |0> ---------│I│--│X│--│|│--│*│--│       │------- \n"
						+ "              ┌-┐  │ │  │ │  │|│  │ │  │       │        \n"
						+ "QB6   = |0> --│X│--│I│--│I│--│*│--│I│--│       │------- \n"
						+ "              └-┘  └-┘  └-┘  └-┘  └-┘  └-───┘        \n"
						+ "phase      ph0     ph1    ph2    ph3    ph4    ph5          ph6     ");

		DJ.printS(2, "ControlGate（１－５）", this);
		DJ._print(
				"（１－５）逆フーリエ変換をH、S、Tゲートで行います。\n"
						+ "           ┌-┐  … -┌-┐ ┌-┐ ┌-┐ ┌-┐ ┌-┐ ┌-┐ ┌-┐ ┌-┐ \n"
						+ "QB0 = |0> -│H│- … -│H│-│S│-│T│-│I│-│I│-│I│-│*│-│M│ \n"
						+ "           │ │      │ │ │|│ │|│ │ │ │ │ │ │ │|│ │ │ \n"
						+ "QB1 = |0> -│H│- … -│I│-│C│-│|│-│H│-│S│-│I│-│|│-│M│ \n"
						+ "           │ │      │ │ │ │ │|│ │ │ │ │ │ │ │|│ │ │ \n"
						+ "QB2 = |0> -│H│- … -│I│ │I│-│C│-│I│-│C│-│H│-│*│-│M│ \n"
						+ "           └-┘      │ │ │ │ │ │ │ │ │ │ │ │ │ │ └-┘ \n"
						+ "QB3 = |0> ------- … -│I│-│I│-│I│-│I│-│I│-│I│ │I│       \n"
						+ "                      │ │ │ │ │ │ │ │ │ │ │ │ │       \n"
						+ "QB4 = |0> ------- … -│I│-│I│-│I│-│I│-│I│-│I│ │I│       \n"
						+ "                      │ │ │ │ │ │ │ │ │ │ │ │ │       \n"
						+ "QB5 = |0> ------- … -│I│-│I│-│I│-│I│-│I│-│I│ │I│       \n"
						+ "           ┌-┐      │ │ │ │ │ │ │ │ │ │ │ │ │ │       \n"
						+ "QB6 = |0> -│X│- … -│I│-│I│-│I│-│I│-│I│-│I│ │I│       \n"
						+ "           └-┘      └-┘ └-┘ └-┘ └-┘ └-┘ └-┘ └-┘       \n"
						+ "phase    ph0   ph1  ph5  ph5_1                                     ph6     ");

		DJ._print("①Hゲートを７量子ビットに拡張します。");
		DJ._print("　６量子ビットの単位ゲートi6Gateを生成します。");
		numOfQuBit = 6;
		QuGate i6Gate = new QuGate(numOfQuBit);
		DJ._print("　HゲートとI6ゲートを相互作用させ、７量子ゲートを生成します。");
		// H⊗I6 applies H to qubit 0 only. This is the first gate of the decomposed inverse
		// transform.
		QuGate hi6Gate = hGate.interactQuGate(i6Gate);
		DJ.printF("hi6Gate", hi6Gate);
		DJ.print("　量子ビットph5QBをhi6Gateゲートに適用します。");
		QuBit ph5_1QB = hi6Gate.apply(ph5QB);
		DJ.printF("ph5_1QB", ph5_1QB);

		DJ._print("②CSゲートを７量子ビットに拡張します。");
		DJ._print("　Sゲート（R1）を生成します。");
		int k = 1;
		DJ.print_("k = ", k);
		// RK_GATE with k = 1 is used as the S gate here, and with k = 2 below as the T gate.
		QuGate sQuGate = new QuGate("RK_GATE", k);
		DJ.printF(",  sQuGate = r1Gate", sQuGate);
		DJ._print("　コントロールSゲートCSIを７量子ビットで生成します。");
		QuGate targetGate = new QuGate();
		// The controlled-gate constructor takes a single-qubit gate. A fresh QuGate receives a
		// copy of the S matrix, which is then expanded to 7 qubits with target 0 and control 1.
		targetGate.setGateMat(sQuGate.copyGateMat());
		int numOfBits = 7;
		int target = 0;
		controlArray = new int[] { 1 };
		DJ.print_("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = "
				+ target + ", controlArray", controlArray);
		QuGate sCi5Gate = new QuGate(targetGate, numOfBits, target, controlArray);
		DJ.printF("sCi5Gate", sCi5Gate);
		DJ.print("　量子ビットph5QB_1をsCi5Gateゲートに適用します。");
		QuBit ph5_2QB = sCi5Gate.apply(ph5_1QB);
		DJ.printF("ph5_2QB", ph5_2QB);

		DJ._print("③CTゲートを７量子ビットに拡張します。");
		DJ._print("　Tゲート（R2）を生成します。");
		k = 2;
		DJ.print_("k = ", k);
		QuGate tQuGate = new QuGate("RK_GATE", k);
		DJ.printF(",  tQuGate = r2Gate", tQuGate);
		DJ._print("　コントロールTゲートTICI4を７量子ビットで生成します。");
		targetGate = new QuGate();
		targetGate.setGateMat(tQuGate.copyGateMat());
		numOfBits = 7;
		target = 0;
		controlArray = new int[] { 2 };
		DJ.print_("targetGate = T-Gate, numOfBits = " + numOfBits + ", target = "
				+ target + ", controlArray", controlArray);
		// Same pattern with the T matrix: target 0, control 2. It acts on ph5_2QB, so the
		// controlled S above has already been applied.
		QuGate tiCi4Gate = new QuGate(targetGate, numOfBits, target, controlArray);
		DJ.printF("tiCi4Gate", tiCi4Gate);

		DJ.print("　量子ビットph5QB_2をtiCi4Gateゲートに適用します。");
		QuBit ph5_3QB = tiCi4Gate.apply(ph5_2QB);
		DJ.printF("ph5_3QB", ph5_3QB);

		DJ._print("④Hゲートを７量子ビットに拡張します。");
		DJ._print("　１量子ビットと５量子ビットの単位ゲートi6Gateを生成します。");
		numOfQuBit = 1;
		QuGate i1Gate = new QuGate(numOfQuBit);
		DJ.printF("i1Gate", i1Gate);
		numOfQuBit = 5;
		QuGate i5Gate = new QuGate(numOfQuBit);
		DJ.printF("i5Gate", i5Gate);
		DJ._print("　I1、H、I5ゲートを相互作用させ、７量子ゲートを生成します。");
		QuGate i1HGate = i1Gate.interactQuGate(hGate);
		DJ.printF("i1HGate", i1HGate);
		// Chaining I1, then H, then I5 gives 1 + 1 + 5 = 7 qubits with H at index 1.
		QuGate i1hi5Gate = i1HGate.interactQuGate(i5Gate);
		DJ.printF("i1hi5Gate", i1hi5Gate);
		DJ.print("　量子ビットph5_3QBをi1hi5Gateゲートに適用します。");
		QuBit ph5_4QB = i1hi5Gate.apply(ph5_3QB);
		DJ.printF("ph5_4QB", ph5_4QB);

		DJ._print("⑤コントロールSゲートCSIを７量子ビットで生成します。");
		targetGate = new QuGate();
		targetGate.setGateMat(sQuGate.copyGateMat());
		numOfBits = 7;
		target = 1;
		controlArray = new int[] { 2 };
		DJ.print_("targetGate = S-Gate, numOfBits = " + numOfBits + ", target = "
				+ target + ", controlArray", controlArray);
		// The second controlled S uses target 1 and control 2. It runs after the H on qubit 1,
		// matching the order in the printed diagram.
		QuGate iSCi4Gate = new QuGate(targetGate, numOfBits, target, controlArray);
		DJ.printF("iSCi4Gate", iSCi4Gate);
		DJ.print("　量子ビットph5QB_4をiSCi4Gateゲートに適用します。");
		QuBit ph5_5QB = iSCi4Gate.apply(ph5_4QB);
		DJ.printF("ph5_5QB", ph5_5QB);

		DJ._print("⑥２と４量子ビットの単位ゲートi2Gate,i4Gateを生成します。");
		numOfQuBit = 2;
		QuGate i2Gate = new QuGate(numOfQuBit);
		DJ.printF("i2Gate", i2Gate);
		numOfQuBit = 4;
		// i4Gate is rebuilt here, but its earlier use in w3InvI4Gate has already finished, so
		// reassigning it affects nothing above.
		i4Gate = new QuGate(numOfQuBit);
		DJ.printF("i4Gate", i4Gate);
		DJ._print("　I2、H、I4ゲートを相互作用させ、７量子ゲートを生成します。");
		QuGate i2HGate = i2Gate.interactQuGate(hGate);
		DJ.printF("i2HGate", i2HGate);
		QuGate i2hi4Gate = i2HGate.interactQuGate(i4Gate);
		DJ.printF("i2hi4Gate", i2hi4Gate);

		DJ.print("　量子ビットph5QB_5をi2hi4Gateゲートに適用します。");
		QuBit ph5_6QB = i2hi4Gate.apply(ph5_5QB);
		DJ.printF("ph5_6QB", ph5_6QB);

		DJ._print("　７量子ビットph6QBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　ph6Probの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] ph5_6Prob = ph5_6QB.extract();
		DJ.printF("ph5_6Prob", ph5_6Prob);
		DJ._print(
				"・第０、１量子ビットの遷移確率は(0.5, 0.5)、\n　２量子ビットの遷移確率は(1, 0) 、すなわち[1 0]'に遷移し\n３～６量子ビットの遷移確率は(0.75, 0.25)または(0.25, 0.75)です。");

		DJ._print("⑦第０量子ビットと第２量子ビットを交換します。");
		DJ._print("　７量子ビットのスワップ・ゲートXIXI4を生成します。");
		numOfQuBit = 7;
		targetArray = new int[] { 0, 2 };
		controlArray = new int[] {};
		// An uncontrolled swap of qubits 0 and 2 reverses the bit order of the three-qubit
		// register. This completes the decomposition, so ph5_7QB can be checked against ph6QB from
		// the W-gate route.
		QuGate xixi4SwapGate = new QuGate("SWAP_GATE", numOfQuBit, targetArray, controlArray);
		DJ.printF("xixi4SwapGate", xixi4SwapGate);

		DJ.print("　量子ビットph5QB_5をi2hi4Gateゲートに適用します。");
		QuBit ph5_7QB = xixi4SwapGate.apply(ph5_6QB);
		DJ.printF("ph5_7QB", ph5_7QB);

		DJ._print("　７量子ビットph6QBの遷移確率を求めます。\n　各量子ビットの[1 0]',[0 1]'への遷移確率が求められます。\n　ph6Probの1行目は[1 0]'、２行目は[0 1]'への遷移確率です。");
		double[][] ph5_7Prob = ph5_7QB.extract();
		DJ.printF("ph5_7Prob", ph5_7Prob);
		DJ._print(
				"・（１－４）のWゲートで量子フーリエ変換した場合と同じです。\n　第０、１量子ビットの遷移確率は(0.5, 0.5)、\n　２量子ビットの遷移確率は(1, 0) 、すなわち[1 0]'に遷移し\n３～６量子ビットの遷移確率は(0.75, 0.25)または(0.25, 0.75)です。");

		DJ.printS(2, "ControlGate（１－６）", this);
		DJ._print(
				"（１－６）遷移確率を７量子ビットの量子状態で表します。\n　再度遷移確率を求め、量子状態が正しいことをチェックします。");

		DJ._print("①７量子ビットを生成します。");
		// Shared amplitudes: ±1/√2 as real or imaginary parts, plus 0 and 1. Each pair built from
		// them below has total probability 1, for example (−1/√2)² + (1/√2)² = 0.5 + 0.5.
		Double val = 1 / Math.sqrt(2.0);
		Double _val = -1 / Math.sqrt(2.0);
		Complex rpa = new Complex(val, 0);
		Complex _rpa = new Complex(_val, 0);
		Complex ipa = new Complex(0, val);
		Complex _ipa = new Complex(0, _val);
		Complex zero = new Complex();
		Complex one = new Complex(1, 0);

		DJ._print("・１量子ビットのユニットを生成します。");
		QuBit zeroQB = new QuBit(one, zero);
		QuBit oneQB = new QuBit(zero, one);

		DJ._print("・２量子ビットを生成します。");
		QuBit cket00QB = zeroQB.interactQuBit(zeroQB);
		QuBit cket01QB = zeroQB.interactQuBit(oneQB);
		QuBit cket10QB = oneQB.interactQuBit(zeroQB);
		QuBit cket11QB = oneQB.interactQuBit(oneQB);

		DJ._print("・前半の３量子ビットを生成します。");
		// Each front qubit is given as its two amplitudes directly. _1QB has probability |−1/√2|²
		// = 0.5 on the first component and |i/√2|² = 0.5 on the second, and _2QB is the basis
		// state [1 0]'.
		QuBit _0QB = new QuBit(_rpa, rpa);
		QuBit _1QB = new QuBit(_rpa, ipa);
		QuBit _2QB = new QuBit(one, zero);
		DJ.printF("_0QB", _0QB);
		DJ.printF("_1QB", _1QB);
		DJ.printF("_2QB", _2QB);
		QuBit frontQB = _0QB.interactQuBit(_1QB);
		DJ.printF("frontQB", frontQB);
		// The tensor product of three single qubits gives 2³ = 8 amplitudes.
		frontQB = frontQB.interactQuBit(_2QB);
		DJ.printF("frontQB", frontQB);

		DJ._print("・後半の４量子ビットのＡ項目を生成します。");
		QuBit cket0001QB = cket00QB.interactQuBit(cket01QB);
		Complex one_i = new Complex(0, 1);
		// product's return value is not kept, so this line relies on it scaling cket0001QB itself.
		// Term A becomes i·|0001⟩.
		cket0001QB.product(one_i);
		DJ.printF("cket0001QB", cket0001QB);

		DJ._print("・後半の４量子ビットのＢ項目を生成します。");
		CompVec cket00_11Vec = cket00QB.copyProbAmpVec();
		CompVec cket11Vec = cket11QB.copyProbAmpVec();
		// The sum keeps both basis states without scaling: |00⟩ + |11⟩. The 0.5 factor applied to
		// rearQB later normalizes it together with the other terms.
		cket00_11Vec.sum(cket11Vec);
		QuBit cket00_11QB = new QuBit(cket00_11Vec);

		// Term B is |01⟩⊗(|00⟩+|11⟩), giving the two basis states |0100⟩ and |0111⟩.
		QuBit cket0100_0111QB = cket01QB.interactQuBit(cket00_11QB);
		DJ.printF("cket0100_0111QB", cket0100_0111QB);

		DJ._print("・後半の４量子ビットのＣ項目を統合します。");
		// Term C is the single basis state |1101⟩.
		QuBit cket1101QB = cket11QB.interactQuBit(cket01QB);

		DJ._print("・後半の４量子ビットのＡ、Ｂ、Ｃ項目を統合します。");
		CompVec cket_1Vec = cket0001QB.copyProbAmpVec();
		CompVec cket_2Vec = cket0100_0111QB.copyProbAmpVec();
		CompVec cket_3Vec = cket1101QB.copyProbAmpVec();
		// Sixteen is 2⁴, the number of amplitudes in four qubits. gatherVec collects terms A, B
		// and C.
		CompVec gatherVec = new CompVec(16);
		gatherVec.sum(cket_1Vec);
		gatherVec.sum(cket_2Vec);
		gatherVec.sum(cket_3Vec);
		QuBit rearQB = new QuBit(gatherVec);
		// The three terms hold four basis states, each with magnitude 1. Scaling by 0.5 gives
		// probability 4 × 0.25 = 1.
		rearQB.product(0.5);
		DJ.printF("rearQB", rearQB);

		DJ._print("・前半と後半の量子ビットを相互作用させます。");
		// Joining the 8-amplitude front with the 16-amplitude rear gives the 128 amplitudes of a
		// seven-qubit state.
		QuBit wholeQB = frontQB.interactQuBit(rearQB);
		DJ.printF("wholeQB", wholeQB);

		DJ._print("");
		DJ._print("");
		DJ._print("");
		stepMode = true;
		DJ.printS(3, "ShorsAlgorithm（Ｘ）", this);

		stepMode = true;
		DJ._print("##### ShorsAlgorithmの非繰り返し処理　ここまで　#####");
		// The bound is inclusive, so epoch = 2 gives three passes, i = 0, 1 and 2. The body does
		// no circuit work; it only times, pauses and checks for an abort.
		for (int i = 0; i <= epoch; i++) {
			startTime = System.nanoTime();
			// With interval = 1, i % 1 is always 0 and equals interval − 1, so every pass is
			// flagged. The i == epoch term makes sure the last pass is flagged for any interval.
			intervalFlag = (i % interval == interval - 1) | (i == epoch);

			//終了時間（現在時間）の取得
			endTime = System.nanoTime();
			//所要時間＝終了時間-開始時間
			double lapTime_ = (double) (endTime - startTime)/1e6; //[msec]
			// With no work between the two nanoTime calls the lap can be 0. In that case the
			// previous lapTime is kept and added to totalTime again.
			if (lapTime_ > 0) lapTime = lapTime_; //正の値のときのみラップタイムを更新する。
			totalTime += lapTime;
			if (intervalFlag) {
				// wait needs this object's monitor, hence the synchronized block. Each flagged
				// pass sleeps up to 100 ms, and while pauseFlag is set it blocks until another
				// thread calls notify on this task.
				synchronized (this) {
					try {
						wait(100); //msec
						if (pauseFlag)
							wait(); //notify()されるまで待機する
					} catch (InterruptedException e) {
						DJ.print("***** ERROR ***** " + this.getClass().getName() + "\n Exception occur in wait(sleepTime):" + e.toString());
					}
				} //synchronized
			} //if
			if (abortFlag) {
				DJ._print("##### Abort action requested");
				// Setting epoch to the current i ends the loop after this pass, because i then
				// exceeds the bound. The later average also divides by this reduced epoch.
				epoch = i;
			}
		} //for
		DJ._print_("・総実行時間：" + totalTime/1000.0 + " [sec]");
		// This is floating-point division, so an abort at i = 0, which sets epoch to 0, gives an
		// infinite or NaN average instead of an exception.
		double aveTime = totalTime / (double) epoch;
		DJ.print(", 平均実行時間：" + aveTime + " [msec/epoch]");
		finishTime = System.currentTimeMillis();
		DJ.print_("・タスク処理時間：" + (finishTime - beginTime)/1000.0 + " [sec]");
		DJ.print(", タスク終了日時：", TimeStamp.getTimeFormated());
	}

	/**upperLimitまでの素数リストを生成し、返します。
	 * 3以上の奇数iを3から√iまでの奇数で順に割り
	 * 余りが0になれば素数でないと判定します。
	 * @param upperLimit 素数の上限値
	 * @return 素数リストArrayList*/
	private ArrayList<Integer> prime(int upperLimit) {
		ArrayList<Integer> primeList = new ArrayList<Integer>();
		// 2 is added before the loop, so the list contains 2 even when upperLimit is below 2.
		primeList.add(2);
		for (int i = 3; i <= upperLimit; i+=2) {
			boolean k = false;
			// Only odd divisors from 3 up to √i are tried, because even i are never tested. For
			// example, 9 is rejected at j = 3 (3 ≤ √9), while 7 has no divisor in range and is
			// kept; upperLimit = 10 gives [2, 3, 5, 7].
			for (int j = 3; j <= Math.sqrt(i); j+=2) {
				if (i % j == 0) {
					k = true;
					break;
				}
			}
			if (k == false) primeList.add(i);
		}
		return primeList;
	}

	/**base^exponentを計算し、整数桁を超える場合は警告とともにエラーフラグをセットして、returnします。
	 * @param base 基数
	 * @param exponent 指数
	 * @param name バインドされる記号（変数名など）
	 * @return base^exponentが整数桁を超える場合はエラーフラグ（true）をセットしてreturn*/
	private boolean checkPower(int base, int exponent, String name) {
		boolean errorFlag = false;
		// Math.pow works in double, so the comparison itself cannot overflow. For example, 2^31 =
		// 2147483648 exceeds Integer.MAX_VALUE (2147483647) and sets the flag, while 2^30 does
		// not.
		if (Math.pow(base, exponent) > Integer.MAX_VALUE) {
			DJ.print(
					"***** ERROR ***** ShorsAlgorithm.checkPower(int, int, String)\n  " +
					name + ": Power is too big.");
			errorFlag = true;
		}
		return errorFlag;
	}

} //ShorsAlgorithm
