/*
 * Runs one console walkthrough of complex vector, matrix and qubit helpers, printing every step
 * through DJ. runTask sets up the pattern-viewer arrays inherited from Task and then calls
 * quantumPrime_9. That method runs its sections strictly top to bottom. The sections print vectors
 * and matrices in older and framed formats, build matrices from combined random qubits and
 * orthonormalize them with Gram–Schmidt, rotate bases by multiples of 60 degrees and measure
 * qubits in them, and simulate BB84 key exchange with and without an eavesdropper. Locals such as
 * theta, rotate60, rotate120, order and aBinaryArray are reused, so later sections depend on
 * values earlier ones leave behind.
 */
package task.qu.aug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import quan.QuBasis;
import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/*
 * 【QuantumPrime_9】
 * 量子計算に重要な基本的な演算機能について確認します。
 * 
 * （１）ベクトル、行列表示のひな形
 * （２）ベクトルの列（縦）表示
 * （３）行列CompMatの枠付き表示
 * （４）座標軸の回転
 * （５）量子ビット通信
 * （６）暗号通信：ＢＢ８４プロトコル
 */


public class QuantumPrime_9 extends Task {
	/**
	 * Row length of the two pattern-data arrays that runTask allocates; each array has 5 rows of
	 * this length.
	 */
	int dataNum = 1000;

	@Override
	public void runTask() {
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		// beginTime, patternViewerFlag, patternData0/1 and patternViewerLauncher are not declared
		// here, so they are inherited from Task; the start time is taken before any computation
		// runs.
		beginTime = System.currentTimeMillis();

		patternViewerFlag = true;

		// Both arrays are 5 × 1000 and must exist before DJ.pattern is called, because the
		// launcher is handed these array references together with their titles.
		patternData0 = new double[5][dataNum];
		patternData1 = new double[5][dataNum];

		patternViewerLauncher = DJ.pattern(6, patternData0, "Open-loop Control", 6, patternData1, "Clos-loop Control");

		quantumPrime_9();
	}

	/**
	 * The opening block only prints the table of contents; each later section prints its own
	 * heading and then computes, reusing locals from the sections before it.
	 */
	public void quantumPrime_9() {
		DJ._print("QuantumPrime_9.quantumPrime_9() ========================");

		DJ.print("■量子計算の開始");

		DJ._print("・ベクトルと行列の枠付き表示（文字列化）");
		DJ.print("・暗号通信（ＢＢ８４プロトコル）");
		DJ._print("（１）ベクトル、行列表示のひな形");
		DJ.print("（１－１）ベクトル表示のひな形");
		DJ.print("（１－２）行列表示のひな形");
		DJ.print("（１－３）行列とベクトルの内積表示");
		DJ._print("（２）ベクトルの枠付き列（縦）表示");
		DJ.print("（２－１）３次のベクトル形");
		DJ.print("（２－２）６次のベクトル形");
		DJ.print("（２－３）６次のベクトル形、ラベル付き");
		DJ._print("（３）行列CompMatの枠付き表示");
		DJ.print("（３－１）３×２次の行列");
		DJ.print("（３－２）８×８次の行列");
		DJ.print("（３－３）正規直交性のチェックと正規直交基底に変換");
		DJ.print("（３－４）QuGateを枠付き表示にする");
		DJ.print("（３－５）QuBasisを枠付き表示にする");
		DJ._print("（４）座標軸の回転");
		DJ.print("・アリスとボブの通信をチック");
		DJ._print("（４－１）アリスの測定は120度方向を選択");
		DJ._print("（４－２）ボブの測定は60度方向を選択");
		DJ._print("（４－３）アリスが送信した量子ビットquBasis120を、ボブの基底quBasis60で測定する");
		DJ._print("（４－４）アリスが送信した量子ビットquBasis120を、ボブの基底quBasis60で測定する");
		DJ._print("（４－５）ボブの受信で遷移する量子ビット");
		DJ._print("選択された基底をカウントする");
		DJ._print("（５）量子ビット通信");
		DJ._print("（５－１）標準基底を60度毎に回転した基底を用意する。");
		DJ._print("（５－２）織姫が送信する量子ビット|V>");
		DJ._print("（５－３）牽牛が受信（測定）した量子ビット|A>");
		DJ._print("（５－４）牽牛が受信（測定）した量子ビット|A>の統計を取る");
		DJ._print("（５－５）カササギmagpieが盗聴した場合の統計を取る");
		DJ._print("（６）暗号通信：ＢＢ８４プロトコル");
		DJ._print("（６－１）盗聴がない場合の織姫と牽牛の通信");
		DJ._print("（６－２）カササギmagpieが盗聴した場合");
		DJ._print("");

		DJ.print("// ---------------------------------------------------");
		DJ.print("（１）ベクトル、行列表示のひな形");
		DJ._print("（１－１）ベクトル表示のひな形");

		int length = 3;
		CompVec aVec = new CompVec(length);
		for (int i = 0; i < length; i++) {
			// Real part is sqrt(2i+1) with alternating sign and the imaginary part is 3·real+2;
			// i=0 gives 1+5i, i=1 gives −1.73205−3.19615i, i=2 gives 2.23607+8.7082i, which are
			// the values typed into the hand-drawn templates below.
			double element = Math.sqrt(2d * i + 1.0) * Math.pow(-1.0, i);
			aVec.setComp(i, element, 3.0 * element + 2.0d);
		} // --- for(i) ---

		DJ.print("・従来の縦（列）表示）");
		DJ._print("aVec", aVec, true);
		DJ._printF("aVec", aVec,true);

		DJ._print("①新しい表示：等幅フォント");
		DJ.print("┌                 ┐");
		DJ.print("│ 1+5i            │");
		DJ.print("│-1.73205-3.19615i│");
		DJ.print("│ 2.23607+8.7082i │");
		DJ.print("└                 ┘");

		DJ._print("②新しい表示：等幅フォント");
		DJ.print("⎾ 1+5i            ⎋");
		DJ.print("⎹ -1.73205-3.19615i⎹ ");
		DJ.print("⎿ 2.23607+8.7082i ⎌");

		// -------------------------------------------------
		DJ._print("（１－２）行列表示のひな形");
		int row = 3;
		int col = 2;

		CompMat aMat = new CompMat(row, col);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// The stride is row (3), not col, so the radicand index skips values:
				// (0,0)→sqrt(3)=1.73205+7.19615i, (0,1)→−sqrt(5), (1,0)→sqrt(9) negated = −3−7i,
				// (2,1)→−sqrt(17)=−4.12311−10.36932i, matching the template strings.
				double element = Math.sqrt(2d * (i * row + j + 1) + 1.0) * Math.pow(-1.0, i + j);
				aMat.setComp(i, j, element, 3.0 * element + 2.0d);
			}
		} // --- for(i) ---

		DJ.print("・従来の行列）表示）");
		DJ._print("aMat", aMat);
		DJ._printF("aMat", aMat);

		DJ._print("①行列、ゲートの表示：等幅フォント");
		DJ.print("⎾ 1.73205+7.19615i    -2.23607-4.7082i   ⎋");
		DJ.print("│-3-7i                 3.31662+11.94987i │");
		DJ.print("⎿  3.87298+13.61895i  -4.12311-10.36932i ⎌");

		DJ._print("②行列、ゲートの表示：等幅フォント");
		DJ.print(" _                                     _ ");
		DJ.print("│ 1.73205+7.19615i 　-2.23607-4.7082i  │");
		DJ.print("│-3-7i              　3.31662+11.94987i│");
		DJ.print("│ 3.87298+13.61895i　-4.12311-10.36932i│");
		DJ.print(" ¯                                     ¯ ");

		DJ._print("③基底の表示：等幅フォント");
		DJ.print("┌┌                  ┐┌                  ┐┐");
		DJ.print("││ 1.73205+7.19615i ││-2.23607-4.7082i  ││");
		DJ.print("││-3-7i             ││ 3.31662+11.94987i││");
		DJ.print("││ 3.87298+13.61895i││-4.12311-10.36932i││");
		DJ.print("└└                  ┘└                  ┘┘");

		DJ._print("④基底の表示：等幅フォント");
		DJ.print("┌                                       ┐");
		DJ.print("│ 1.73205+7.19615i  ┃-2.23607-4.7082i  │");
		DJ.print("│-3-7i              ┃ 3.31662+11.94987i│");
		DJ.print("│ 3.87298+13.61895i ┃-4.12311-10.36932i│");
		DJ.print("└                                       ┘");

		DJ._print("⑤基底の表示：等幅フォント");
		DJ.print(
				"┌                                                             ┐");
		DJ.print(
				"│ 1.73205+7.19615i  ║ -2.23607-4.7082i   ║ -2.23607-4.7082i   │");
		DJ.print(
				"│-3-7i              ║  3.31662+11.94987i ║  4.12311-10.36932i │");
		DJ.print(
				"│ 3.87298+13.61895i ║ -4.12311-10.36932i ║ -2.23607-4.7082i   │");
		DJ.print(
				"└                                                             ┘");

		DJ._print("⑥基底の表示：等幅フォント");
		DJ.print(
				"⎾ 1.73205+7.19615i  ┋ -2.23607-4.7082i   ┋ -2.23607-4.7082i   ⎋");
		DJ.print(
				"│-3-7i              ┋  3.31662+11.94987i ┋  4.12311-10.36932i │");
		DJ.print(
				"⎿ 3.87298+13.61895i ┋ -4.12311-10.36932i ┋ -2.23607-4.7082i   ⎌");

		// -------------------------------------------------
		DJ._print("（１－３）行列とベクトルの内積表示");

		DJ.print("①行列とベクトルの内積");
		DJ.print("⎾ 1.73205+7.19615i   -2.23607-4.7082i   ⎋⎾ 1+5i              ⎋");
		DJ.print("│-3-7i                3.31662+11.94987i │⎿ -1.73205-3.19615i ⎌");
		DJ.print("⎿ 3.87298+13.61895i  -4.12311-10.36932i ⎌                      ");

		DJ._print("②行列とベクトルの内積");
		DJ.print("┌┌                  ┐┌                  ┐┐┌                 ┐");
		DJ.print("││ 1.73205+7.19615i ││-2.23607-4.7082i  │││ 1+5i            │");
		DJ.print("││-3-7i             ││ 3.31662+11.94987i│││-1.73205-3.19615i│");
		DJ.print("││ 3.87298+13.61895i││-4.12311-10.36932i││└                 ┘");
		DJ.print("└└                  ┘└                  ┘┘");

		DJ._print("③行列とベクトルの内積");
		DJ.print("┌                                    　 ┐┌                 ┐");
		DJ.print("│ 1.73205+7.19615i  ┃-2.23607-4.7082i  ││ 1+5i            │");
		DJ.print("│-3-7i              ┃ 3.31662+11.94987i││-1.73205-3.19615i│");
		DJ.print("│ 3.87298+13.61895i ┃-4.12311-10.36932i│└                 ┘");
		DJ.print("└                                    　 ┘");

		DJ._print("④行列とベクトルの内積");
		DJ.print("┌                                    　 ┐┌                 ┐");
		DJ.print("│ 1.73205+7.19615i  : -2.23607-4.7082i  ││ 1+5i            │");
		DJ.print("│-3-7i              :  3.31662+11.94987i││-1.73205-3.19615i│");
		DJ.print("│ 3.87298+13.61895i : -4.12311-10.36932i│└                 ┘");
		DJ.print("└                                    　 ┘");

		DJ._print("⑤行列とベクトルの内積");
		DJ.print("⎾ 1.73205+7.19615i  : -2.23607-4.7082i   ⎋⎾ 1+5i              ⎋");
		DJ.print("│-3-7i              :  3.31662+11.94987i │⎿ -1.73205-3.19615i ⎌");
		DJ.print("⎿ 3.87298+13.61895i : -4.12311-10.36932i ⎌                      ");

		DJ._print("");
		DJ.print("// ---------------------------------------------------");
		DJ.print("（２）ベクトルの列（縦）表示");
		DJ._print("（２－１）３次のベクトル形");
		DJ._print("・従来の縦（列）表示）");
		// The labelled form with true is the older column layout; the no-argument toFormat below
		// prints the new framed column for the same three values.
		DJ.print(aVec.toFormat("aVec", true));

		DJ._print("・新しい表示：機械書き");
		DJ.print(aVec.toFormat());

		DJ._print("（２－２）６次のベクトル形");
		// aVec is replaced by a six-element vector built by the same formula, so its first three
		// entries repeat the earlier ones and i=3 adds −sqrt(7) ≈ −2.64575.
		length = 6;
		aVec = new CompVec(length);
		for (int i = 0; i < length; i++) {
			double element = Math.sqrt(2d * i + 1.0) * Math.pow(-1.0, i);
			aVec.setComp(i, element, 3.0 * element + 2.0d);
		} // --- for(i) ---

		DJ._print("・従来の縦（列）表示）");
		DJ._printF("aVec", aVec,true);

		DJ._print("・新しい表示：機械書き");
		DJ._print(aVec.toFormat());

		DJ._print("（２－３）６次のベクトル形、ラベル付き");

		DJ.print("・新しい表示：機械書き");
		DJ._print(aVec.toFormat("aVec"));

		DJ._print("");
		DJ.print("// ---------------------------------------------------");
		DJ.print("（３）行列CompMatの枠付き表示");
		DJ._print("（３－１）３×２次の行列");

		row = 3;
		col = 2;

		// Rebuilt with the identical formula and 3×2 shape, so section (3-1) prints the same
		// numbers as the (1-2) templates.
		aMat = new CompMat(row, col);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				double element = Math.sqrt(2d * (i * row + j + 1) + 1.0) * Math.pow(-1.0, i + j);
				aMat.setComp(i, j, element, 3.0 * element + 2.0d);
			}
		} // --- for(i) ---

		DJ.print("・従来の行列）表示）");
		DJ._printF("aMat", aMat);

		DJ._print("・新しい表示：枠・書式付き");
		DJ._print(aMat.toFormat());

		DJ.print("・従来の行列）表示）");
		DJ._print(aMat.toFormat("aMat"));

		DJ._print("・新しい表示：ラベル・枠・書式付き");
		DJ._print(aMat.toFormat("aMat"));

		DJ._print("（３－２）８×８次の行列");

		// Created with the no-argument constructor and kept until section (5-2), where the printed
		// text treats it as |0>.
		QuBit zeroQuBit = new QuBit();

		DJ._print("・|0>を-π/9ラジアン回転した量子ビットm20degQuBitを得る");

		double pai = Math.PI;
		// theta_1 is π/24 (7.5°); lamda and phi stay 0 and are passed to every later
		// QuBasis.rotate call.
		double theta_1 = pai / 24d;
		double lamda = 0.0d;
		double phi = 0.0d;

		// ★θのカウントを開始する。
		double theta = theta_1 * 2d;

		// ★ランダムに量子ビットを生成する

		int order = 8;

		long randomSeed = 314;
		// A fixed seed makes the random amplitudes, and so the 8×8 matrix, the same on every run.
		Random random = new Random(randomSeed);

		CompMat xCompMat = new CompMat(order);
		// Each row i of the 8×8 matrix is produced from three freshly drawn one-qubit states.
		for (int i = 0; i < order; i++) {
			ArrayList<QuBit> quBitList = new ArrayList<QuBit>();

			for (int j = 0; j < 3; j++) {
				theta += theta_1;

				// The first amplitude is a real number in [0,1) from nextDouble; QuBit.getOtherPA
				// derives the second amplitude from it.
				Complex probAmpA = new Complex(random.nextDouble(), 0d);
				Complex probAmpB;
				probAmpB = QuBit.getOtherPA(probAmpA);

				QuBit quBit = new QuBit(probAmpA, probAmpB);
				quBitList.add(quBit);
			} // --- for(j) ---

			// The three one-qubit states are combined into a single state, and its inner product
			// is printed as a per-row check.
			QuBit xQuBit = QuBit.interactQuBit(quBitList);
			DJ._printF("xQuBit(" + i + ")", xQuBit);
			Complex checkQuBit = xQuBit.innerProduct();
			DJ.printF("checkQuBit", checkQuBit);
			// Row i of the array returned by getMatrix() is replaced by the combined state's
			// amplitude array.
			xCompMat.getMatrix()[i]=xQuBit.getProbAmpArray();
		} // --- for(i) ---
		DJ._print(xCompMat.toFormat("xCompMat"));

		DJ._print("（３－３）正規直交性のチェックと正規直交基底に変換");

		DJ.print("正規直交性のチェック　xCompMat");
		// The raw rows come from independent random draws, and nothing in their construction makes
		// them orthogonal, so this check shows the matrix before Gram–Schmidt.
		QuBasis vQuBasis = new QuBasis(xCompMat);
		vQuBasis.checkOrthonormal("vQuBasis");

		DJ._print("正規直交基底に変換　vQuBasis → uQuBasis");
		// gramSchmidt receives copyMatrix() here, whereas section (3-5) passes getMatrix()
		// directly.
		QuBasis uQuBasis = QuBasis.gramSchmidt(xCompMat.copyMatrix());
		DJ.printF("uQuBasis", uQuBasis);

		DJ._print("正規直交基底uQuBasisの正規直交性をチェック");
		uQuBasis.checkOrthonormal("uQuBasis");

		DJ._print("（３－４）QuGateを枠付き表示にする");

		DJ.print("　４×４次の行列");

		int numOfQuBit = 2;
		int numOfProbAmp = QuBit.calcNumOfProbAmp(numOfQuBit);
		// A two-qubit gate; the loop below overwrites each row of the matrix returned by
		// getGateMat.
		QuGate aQuGate = new QuGate(numOfQuBit);

		CompMat aGateMat = aQuGate.getGateMat();
		
		// Reseeding with the same value makes this section draw the same leading random sequence
		// as section (3-2).
		random = new Random(randomSeed);
		for (int i = 0; i < numOfProbAmp; i++) {
			ArrayList<QuBit> quBitList = new ArrayList<QuBit>();

			// The inner loop runs numOfQuBit times, so each combined state has as many factors as
			// the gate has qubits.
			for (int j = 0; j < numOfQuBit; j++) {
				// ★★★ランダムに量子ビットを生成する
				Complex probAmpA = new Complex(random.nextDouble(), 0d);
				Complex probAmpB;

				probAmpB = QuBit.getOtherPA(probAmpA);

				QuBit quBit = new QuBit(probAmpA, probAmpB);
				quBitList.add(quBit);
			} // --- for(j) ---

			QuBit aQuBit = QuBit.interactQuBit(quBitList);
			DJ._printF("xQuBit(" + i + ")", aQuBit);
			Complex checkQuBit = aQuBit.innerProduct();
			DJ.printF("checkQuBit", checkQuBit);

			aGateMat.getMatrix()[i]=aQuBit.getProbAmpArray();
		} // --- for(i) ---
		DJ._printF("aGateMat", aGateMat);

		DJ._printF("aQuGate", aQuGate);

		DJ._print("①量子ビット行列の行（縦）表示");
		DJ.print("　量子ビットはメソッドQuBit.toFormat(CompMat)を呼ぶ");
		DJ.print("aGateMat", QuBit.toFormat(aGateMat));
		DJ.print("　またはラベル付き、書式付きメソッド");
		DJ.print("　QuBit.toFormat(String, CompMat)を呼ぶ");
		DJ.print(QuBit.toFormat("aGateMat", aGateMat));

		DJ._print("②量子ビット配列の行（縦）表示");
		DJ._print("　量子ビット配列はメソッドQuBit.toFormat(QuBit[])を呼ぶ");

		// Only the first three rows of a copy of the gate matrix are turned into QuBits, so
		// numOfProbAmp must be at least 3.
		int _row = 3;
		QuBit[] _quBitArray = new QuBit[_row];

		Complex[][] _quBit = aGateMat.copyMatrix();
		for (int i = 0; i < _row; i++) {
			_quBitArray[i] = new QuBit(_quBit[i]);
		} // --- for(i) ---
		DJ.print("_quBitArray", QuBit.toFormat(_quBitArray));
		DJ.print("　またはラベル付き、書式付きメソッドQuBit.toFormat(String, QuBit[])を呼ぶ");
		DJ.print(QuBit.toFormat("_quBitArray", _quBitArray));

		DJ._print("（３－５）QuBasisを枠付き表示にする");
		DJ.print("　量子ビット数３、８×８次の基底行列");

		// Now three qubits; the loop below again reseeds and fills a square matrix of numOfProbAmp
		// rows.
		numOfQuBit = 3;
		numOfProbAmp = QuBit.calcNumOfProbAmp(numOfQuBit);

		CompMat aCompMat = new CompMat(numOfProbAmp);

		random = new Random(randomSeed);
		for (int i = 0; i < numOfProbAmp; i++) {
			ArrayList<QuBit> quBitList = new ArrayList<QuBit>();

			for (int j = 0; j < numOfQuBit; j++) {
				// ★★★ランダムに量子ビットを生成する
				Complex probAmpA = new Complex(random.nextDouble(), 0d);
				Complex probAmpB;

				probAmpB = QuBit.getOtherPA(probAmpA);

				QuBit quBit = new QuBit(probAmpA, probAmpB);
				quBitList.add(quBit);
			} // --- for(j) ---

			QuBit aQuBit = QuBit.interactQuBit(quBitList);
			DJ._printF("aQuBit(" + i + ")", aQuBit);
			Complex checkQuBit = aQuBit.innerProduct();
			DJ.printF("checkQuBit", checkQuBit);

			aCompMat.getMatrix()[i]=aQuBit.getProbAmpArray();
		} // --- for(i) ---
		DJ._printF("aCompMat", aCompMat);

		DJ._print("aCompMatを元にgramSchmidtで正規直交化行列を得る");
		// The Gram–Schmidt result is checked for orthonormality, and then its Conjugate is built
		// and checked the same way.
		QuBasis aQuBasis = QuBasis.gramSchmidt(aCompMat.getMatrix());
		DJ._print("aQuBasisが正規直交化行列であることをチェックする");
		DJ._print(aQuBasis.toFormat("aQuBasis"));
		aQuBasis.checkOrthonormal("aQuBasis");
		DJ._print("aQuBasisの共役転置行列が正規直交化行列であることをチェック");
		QuBasis conjuQuBasis = aQuBasis.Conjugate();
		DJ._print(conjuQuBasis.toFormat("conjuQuBasis"));
		conjuQuBasis.checkOrthonormal("conjuQuBasis");

		DJ._print("");
		DJ.print("// ---------------------------------------------------");

		DJ._print("（４）座標軸の回転");
		DJ.print("・アリスとボブの通信をチック");
		DJ._print("（４－１）標準基底を60度毎に回転した基底を用意する。");
		
		DJ._print("・標準基底");
		QuBasis stdBasis = new QuBasis(1);
		DJ.printF("stdBasis", stdBasis);

		// theta is reset to π/3 (60°); the 120° and 180° bases below use 2θ and 3θ.
		theta = pai / 3d;
		DJ.print("・60 degree（π/3 radian）座標回転行列");
		CompMat rotate60 = QuBasis.rotate(theta, lamda, phi);
		DJ.printF("rotate60", rotate60);

		DJ.print("・60 degree（π/3 radian）回転した基底");
		QuBasis basis60 = new QuBasis(rotate60);
		DJ.printF("basis60", basis60);

		DJ._print("・120 degree（2π/3 radian）回転した基底");
		CompMat rotate120 = QuBasis.rotate(theta * 2.0d, lamda, phi);
		QuBasis basis120 = new QuBasis(rotate120);
		DJ.printF("basis120", basis120);

		DJ._print("・180 degree（π radian）回転した基底");
		CompMat rotate180 = QuBasis.rotate(theta * 3d, lamda, phi);
		QuBasis basis180 = new QuBasis(rotate180);
		DJ.printF("basis180", basis180);
		
		DJ._print("（４－２）アリスの測定は120度方向を選択");

		// theta120 is 2π/3 and is passed to the angle constructor below as an alternative to
		// building from rotate120.
		double theta120 = theta * 2d;
		DJ.print("・120 degree（2π/3 radian）座標回転行列");
		DJ.printF("rotate120", rotate120);
		QuBasis quBasis120 = new QuBasis(rotate120);
		DJ.printF("quBasis120", quBasis120);
		
		DJ.print("・回転角度（120deg= 2π/3）を引数で指定して、基準を生成する");
		// quBasis120 is rebuilt from the angle alone so its print can be compared with the
		// rotate-matrix version just above.
		quBasis120 = new QuBasis(theta120);
		DJ.printF("quBasis120", quBasis120);
		
		DJ._print("（４－３）ボブの測定は60度方向を選択");

		DJ.print("・60 degree（π/3 radian）座標回転行列");
		rotate60 = QuBasis.rotate(theta, lamda, phi);
		DJ.printF("rotate60", rotate60);
		QuBasis quBasis60 = new QuBasis(rotate60);
		DJ.printF("quBasis60", quBasis60);
		
		DJ.print("・回転角度（60deg= π/3）を引数で指定して、基準を生成する");
		quBasis60 = new QuBasis(theta);
		DJ.printF("quBasis60", quBasis60);

		
		DJ._print("（４－４）アリスが送信した量子ビットquBasis120を、ボブの基底quBasis60で測定する");

		// Expresses each basis vector of quBasis120 in quBasis60; bases 60° apart give amplitudes
		// cos60° = 0.5 and sin60° ≈ 0.86603, i.e. probabilities 0.25 and 0.75.
		CompMat receivedQBMat = quBasis60.basisChang(quBasis120.getBasisMat());
		DJ.printF("receivedQBMat", receivedQBMat);
		DJ.print("アリスがA0を送った場合は、1/4の確率でB0となり、3/4の確率でB1となる。");
		DJ.print("アリスがA1を送った場合は、3/4の確率でB0となり、1/4の確率でB0となる。");

		DJ._print("（４－５）ボブの受信で遷移する量子ビット");
		DJ.print("アリスが送信した基底の番号basisNum");
		// Index 0 selects the first basis vector of quBasis120 as the state being sent.
		int basisNum = 0;
		DJ.print("basisNum = ", basisNum);
		DJ._print("アリスが送信した基底targetQuBit");
		QuBit targetQuBit = new QuBit(quBasis120.copyBasisVec(basisNum));
		DJ.printF("targetQuBit", targetQuBit);
		
		DJ._print("ボブの基底basis60");
		DJ.printF("basis60", basis60);
		
		DJ._print("ボブの受信で遷移した基底selectedQuBit");
		int trial = 5;
		// Measurement is random, so the five trials may select different basis vectors of basis60.
		for (int k = 0; k < trial; k++) {
			DJ.print_("k = ", k);
			QuBit selectedQuBit = basis60.measurement(targetQuBit);
			DJ.printF(",  selectedQuBit", selectedQuBit);
		}

		DJ._print("選択された基底をカウントする");
		// Measures targetQuBit 1000 times in basis60 and returns a count for each basis vector.
		int[] count = basis60.countQuBasis(targetQuBit, 1000);
		DJ.print("count = ", count);

		DJ._print("選択された基底");
		// Lists the selections basis60 recorded; its return value is not used here.
		basis60.getSelectedQuBits();		

		DJ._print("");
		DJ.print("// ---------------------------------------------------");
		DJ._print("（５）量子ビット通信");
		DJ.print("・こと座Vegaの織姫は天の川の対岸のわし座Altairの牽牛に、");
		DJ.print("　量子ビットによる暗号文を送信します。しかし、");
		DJ.print("　天帝Jade Emperorは喜鵲（カササギ）Denebに命じて二人の通信を盗聴させます。（※著者のフィクションです。）");

		DJ._print("（５－１）標準基底を60度毎に回転した基底を用意する。");

		DJ.print("・60 degree（π/3 radian）回転した基底：織姫Vegaが使用");
		// rotate60 was recomputed in section (4-3) with the same angle π/3, so vBasis60 matches
		// basis60.
		QuBasis vBasis60 = new QuBasis(rotate60);
		DJ.printF("vBasis60", vBasis60);

		DJ._print("・120 degree（2π/3 radian）回転した基底：牽牛Altairが使用");
		QuBasis aBasis120 = new QuBasis(rotate120);
		DJ.printF("aBasis120", aBasis120);

		DJ._print("・180 degree（π radian）回転した基底：喜鵲（カササギ）magpieが使用");
		QuBasis mBasis180 = new QuBasis(rotate180);
		DJ.printF("mBasis180", mBasis180);

		DJ._print("（５－２）織姫が送信する量子ビット[|V0>,|V1>}");
		DJ.print("①送信したい量子ビット|0>を基底(MV)=basis60で測定する。");

		DJ.printF("vBasis60", vBasis60);
		DJ._print("基底で測定するということは、与えられた被測定量子ビットを\nその基底で表したときの確率振幅を求めることに相当する。");
		DJ.print("確率振幅は[x y]は、基底行列Mと被測定量子ビット[a b]より\n次式で求められる。[x y]' = M'・[a b]、（'は共役転置、・は内積）");
		DJ.print("従って、測定は基底basis60の共役転置と量子ビットzeroQuBitの\n内積で得られる確率振幅measuredQuBitで表される。");
		// Gives the amplitudes of |0> in basis60; per the printed text, 0.5² = 0.25 and 0.86603² =
		// 0.75.
		QuBit measuredQuBit = basis60.basisChang(zeroQuBit);
		DJ.printF("measuredQuBit", measuredQuBit);
		
		DJ.print("基底basis60による量子ビットzeroQuBitの測定結果は、\n0.5^2=0.25の確率で量子ビットV0=[0.5+0i -0.86603+0i]'になり、\n-0.86603^2=0.75の確率で量子ビットV1=[0.86603+0i 0.5+0i]'になる。");

		DJ._print("②同様に、量子ビット|1>を基底basis60で測定する");
		DJ.print("まず、|1>=oneQuBitを２個の複素数0+0iと1+0iで生成する");
		// |1> is built explicitly from amplitudes 0 and 1, since only |0> has a no-argument
		// constructor here.
		QuBit oneQuBit = new QuBit(new Complex(0d, 0d), new Complex(1d, 0d));
		DJ.printF("oneQuBit", oneQuBit);

		DJ.print("次に、|1>=oneQuBitを基底basis60で測定する");
		measuredQuBit = basis60.basisChang(oneQuBit);
		DJ.printF("measuredQuBit", measuredQuBit);
		
		DJ.print("基底basis60による量子ビットoneQuBitの結果は、\n0.75の確率で量子ビットV0=[0.5+0i -0.86603+0i]'になり、\n0.25の確率で量子ビットV1=[0.86603+0i 0.5+0i]'になる。");

		DJ._print("③標準基底の量子ビットを基底basis60で測定した結果\n（上記①②の|0>と|1>の測定結果を両方同時に求める）");

		DJ._print("[|0>と|1>]による測定を一つにまとめて計算するため、\n(|0> |1>)=([1 0]' [0 1]')として、２次の標準基底を生成する。");
		// order is reused as 1 to build the two-dimensional standard basis holding |0> and |1>
		// together.
		order = 1;
		QuBasis stdQuBasis = new QuBasis(order);
		DJ.printF("stdQuBasis", stdQuBasis);
		
		DJ.print("次に、|1>=oneQuBitを基底basis60で測定する");
		// Measures both standard basis vectors at once by taking the inner product of basis60's
		// matrix with the standard basis matrix; each resulting qubit sits in one row.
		CompMat resultQuBitMat = basis60.getBasisMat().innerProduct(stdQuBasis.getBasisMat());
		DJ.printF("resultQuBitMat", resultQuBitMat);
		
		DJ.print("測定結果の量子ビットをCompMatとして表示すると、上記のように各量子ビットが行（横）ベクトルとして表示されてしまうので、\nQuBitのtoFormat()メソッドを用いて列（縦）ベクトルとして表示する。");
		DJ.print("※量子ビット行列は１量子ビットを１行に格納している");
		DJ.print("resultQuBitMat", QuBit.toFormat(resultQuBitMat));

		DJ._print("基底による複数の量子ビットの測定を一つのメソッド化");
		// The printed text presents basisChang as the single-call form of the previous
		// inner-product step.
		CompMat measuredQBMat = basis60.basisChang(stdQuBasis.getBasisMat());
		DJ.printF("measuredQBMat", measuredQBMat);
		DJ.print(QuBit.toFormat("measuredQBMat", measuredQBMat));

		DJ._print("（５－３）牽牛が受信（測定）した量子ビット|A>");
		DJ.print("・織姫の量子ビット|V>を基底(Ma)=aBasis120で測定する");
		DJ._print("  |A> = aBasis120T * |V>");

		// 織姫の量子ビットv0QuBit,v1QuBitを基底aBasis120で測定
		CompMat aProbAmpMat = aBasis120.basisChang(vBasis60.getBasisMat());
		DJ.printF("aProbAmpMat", aProbAmpMat);
		DJ.print(QuBit.toFormat("aProbAmpMat", aProbAmpMat));
		
		DJ.print("牽牛は織姫が送ったV0を、1/4の確率でA0で、3/4の確率でA1で受信。");
		DJ.print("牽牛は織姫が送ったV1を、3/4の確率でA0で、1/4の確率でA1で受信する。");

		DJ._print("（５－４）織姫が送ったV0を、牽牛が受信する");
		DJ.print("織姫が送信する量子ビットv0QuBitとして、織姫の基底vBasis60から基底を取り出す。");
		DJ.printF("vBasis60", vBasis60);
		DJ.print("織姫の０番目の基底v0QuBit");
		int v0Num = 0;
		// v0 and v1 are the 0th and 1st basis vectors of vBasis60, taken as the states Vega sends.
		QuBit v0QuBit = new QuBit(vBasis60.copyBasisVec(v0Num));
		DJ.printF("v0QuBit", v0QuBit);
		DJ.print("織姫の１番目の基底v1QuBit");
		int v1Num = 1;
		QuBit v1QuBit = new QuBit(vBasis60.copyBasisVec(v1Num));
		DJ.printF("v1QuBit", v1QuBit);

		DJ.print("織姫が送信した量子ビットv0,v1は、牽牛の受信により牽牛の基底aBasis120に遷移する");
		DJ.printF("aBasis120", aBasis120);

		DJ.print("牽牛の受信により遷移した量子ビットの確率振幅");
		// The same call as aProbAmpMat above, repeated under the name used for the transition
		// discussion.
		CompMat aReceivedPAMat = aBasis120.basisChang(vBasis60.getBasisMat());
		DJ.printF("aReceivedPAMat", aReceivedPAMat);

		DJ._print("（５－４）各基底毎に遷移した回数をカウントする");
		DJ.print("牽牛の受信で遷移した基底selectedQuBit");
		int aTrial = 20;
		for (int k = 0; k < aTrial; k++) {
			DJ.print_("k = ", k);
			// The loop measures v1QuBit, not v0QuBit, twenty times in aBasis120.
			QuBit selectedQuBit = aBasis120.measurement(v1QuBit);
			DJ.printF(",  selectedQuBit", selectedQuBit);
		}

		DJ._print("選択された基底をカウントする：１００００回試行");
		// v0 is counted over 10000 trials but v1 over 1000, so compare ratios rather than raw
		// counts.
		int[] aV0Count = aBasis120.countQuBasis(v0QuBit, 10000);
		DJ.print("aV0Count = ", aV0Count);
		DJ._print("選択された基底をカウントする");
		int[] aV1Count = aBasis120.countQuBasis(v1QuBit, 1000);
		DJ.print("aV1Count = ", aV1Count);
		
		int limitter = 20;
		DJ._print("選択された基底（※表示は"+limitter+"行に制限される）");
		// The display is capped: with fewer than limitter (20) selections the whole array is
		// formatted, otherwise only the first 20 amplitude arrays are printed.
		QuBit[] aSelectedQBArray = aBasis120.getSelectedQuBits();
		if(aSelectedQBArray.length<limitter) {
			DJ.print(QuBit.toFormat("aSelectedQBArray", aSelectedQBArray));
		}
		else {
			DJ.print("aSelectedQBArray F");
			for(int i=0; i<limitter; i++) {
				DJ.printF(aSelectedQBArray[i].getProbAmpArray());
			}
		}
		
		DJ._print("");
		DJ.print("// ---------------------------------------------------");
		DJ._print("（６）暗号通信：ＢＢ８４プロトコル");
		DJ.print("・こと座Vegaの織姫は天の川の対岸のわし座Altairの牽牛に、");
		DJ.print("　量子ビットによる暗号文を送信します。しかし、");
		DJ.print("　天帝Jade Emperorは喜鵲（カササギ）Denebに命じて二人の通信を盗聴させます。（※著者のフィクションです。）");
		DJ.print("・織姫はランダムに基底を選択し、量子ビット送信する");
		DJ.print("　牽牛もランダムに基底を選択し、量子ビット受信する");
		DJ.print("　両者の基底が一致している場合の量子ビットのみを抽出する");

		DJ.print("１０２４個の二進数の乱数の初期値");
		// 2 << 12 is 8192, and this tryNum is the size of every BB84 array and loop below.
		int tryNum = 2 << 12;
		// Four distinct fixed seeds give four separate, repeatable 0/1 streams: Vega's bits,
		// Vega's bases, Altair's bases and Deneb's bases.
		long vBinaryRandomSeed = 5;
		long vBasisRandomSeed = 8;
		long aBasisRandomSeed = 11;
		long dBasisRandomSeed = 17;
		DJ.print("・織姫Vegaが送信する２進数（乱数）");
		Random randForBinary = new Random(vBinaryRandomSeed);
		int[] vBinaryRandArray = new int[tryNum];
		for (int i = 0; i < tryNum; i++) {
			// nextInt() spans the whole int range, so the test is true for every negative value
			// and for 0..4, which is roughly half of all draws.
			if (randForBinary.nextInt() < 5) {
				vBinaryRandArray[i] = 0;
			} else {
				vBinaryRandArray[i] = 1;
			} // --- if ---
		} // --- for(i) ---

		DJ.print("・織姫Vegaが基底を選択する際に使う乱数（２進数）");
		Random vRandForBasis = new Random(vBasisRandomSeed);
		int[] vBasisRandArray = new int[tryNum];
		for (int i = 0; i < tryNum; i++) {
			if (vRandForBasis.nextInt() < 5) {
				vBasisRandArray[i] = 0;
			} else {
				vBasisRandArray[i] = 1;
			} // --- if ---
		} // --- for(i) ---

		DJ.print("・牽牛Altairが基底を選択する際に使う乱数（２進数）");
		Random aRandForBasis = new Random(aBasisRandomSeed);
		int[] aBasisRandArray = new int[tryNum];
		for (int i = 0; i < tryNum; i++) {
			if (aRandForBasis.nextInt() < 5) {
				aBasisRandArray[i] = 0;
			} else {
				aBasisRandArray[i] = 1;
			} // --- if ---
		} // --- for(i) ---

		DJ.print("・喜鵲（カササギ）Denebが基底を選択する際に使う乱数（２進数）");
		Random dRandForBasis = new Random(dBasisRandomSeed);
		int[] dBasisRandArray = new int[tryNum];
		for (int i = 0; i < tryNum; i++) {
			if (dRandForBasis.nextInt() < 5) {
				dBasisRandArray[i] = 0;
			} else {
				dBasisRandArray[i] = 1;
			} // --- if ---
		} // --- for(i) ---

		DJ._print("・織姫と牽牛、喜鵲が使う基底");
		DJ.print("①２次（１量子ビット）の標準基底");
		// The one-qubit standard basis is used as basis choice 0 in both BB84 loops.
		QuBasis standardBasis = new QuBasis(1);
		DJ.print("standardBasis", standardBasis);

		DJ.print("1/√2とsin(π/4)の値を確認");
		double x = 1.0 / Math.sqrt(2.0);
		DJ.print("1/√2 = ", x);
		double y = Math.sin(Math.PI / 4.0);
		DJ.print("sin(π/4) = ", y);
		// 3π/4
		double z = Math.cos(2.356194490192345);
		DJ.print("cos(3π/4) = ", z);

		DJ.print("・４５度の基底を1/√2で生成する");
		double oneRt2 = 1.0 / Math.sqrt(2.0);
		Complex oneRt2Comp = new Complex(oneRt2, 0.0);
		Complex _oneRt2Comp = new Complex(-oneRt2, 0.0);
		// The CompMat is created with oneRt2Comp, and then only entry (1,0) is set to −1/√2; this
		// hand-built matrix is basis choice 1 in both loops.
		CompMat deg45Mat = new CompMat(2, oneRt2Comp);
		deg45Mat.setComp(1, 0, _oneRt2Comp);
		QuBasis deg45Basis = new QuBasis(deg45Mat);
		DJ.print("deg45Basis", deg45Basis);

		DJ.print("・４５度（π/4）回転した基底");
		// The π/4 rotation is printed only for comparison with the hand-built deg45Basis; the
		// loops use deg45Basis.
		CompMat rotate45Mat = QuBasis.rotate(pai / 4.0, lamda, phi);
		DJ.print("rotate45Mat", rotate45Mat);
		QuBasis rotate45Basis = new QuBasis(rotate45Mat);
		DJ._print("rotate45Basis", rotate45Basis);
		DJ.printF("rotate45Basis", rotate45Basis);

		DJ._print("（６－１）盗聴がない場合の織姫と牽牛の通信");

		DJ._print("織姫がランダムに基底を選択して量子ビットを送信し、牽牛もランダムに基底を選択して量子ビットを受信する");
		DJ.print("送信する二進数の個数size = 1024");
		DJ.print("size = ", tryNum);
		int[] aBinaryArray = new int[tryNum];

		DJ._print("－－－－－　通信開始　－－－－－");
		// Each trial encodes Vega's bit as the basis vector with that index in her chosen basis,
		// then Altair measures it in his own independently chosen basis.
		for (int i = 0; i < tryNum; i++) {
			int vBinaryId = vBinaryRandArray[i];
			int vBasisId = vBasisRandArray[i];
			QuBit vQuBit;
			if (vBasisId == 0) {
				vQuBit = standardBasis.getBasisQuBit(vBinaryId);
			} else {
				vQuBit = deg45Basis.getBasisQuBit(vBinaryId);
			} // --- if ---

			int aBasisId = aBasisRandArray[i];
			QuBit aQuBit;
			if (aBasisId == 0) {
				aQuBit = standardBasis.measurement(vQuBit);
			} else {
				aQuBit = deg45Basis.measurement(vQuBit);
			} // --- if ---

			// The real part of amplitude 1 decides the bit with threshold 0.5: amplitude 1.0 or
			// 1/√2 ≈ 0.707 reads as 1, while 0 or −0.707 reads as 0.
			double probAmp = aQuBit.getProbAmp(1).getReal();
			if (probAmp > 0.5) {
				aBinaryArray[i] = 1;
			} else {
				aBinaryArray[i] = 0;
			} // --- if ---
		} // --- for(i) ---
		DJ._print("－－－－－　通信完了　－－－－－");
		DJ._print("通信結果");
		DJ.print("織姫が送信する２進数列aBinaryArray");
		DJ.print("牽牛が受信した２進数列aBinaryArray");

		DJ.print("・単純に織姫と牽牛の送受信値が一致した回数");
		int accord = 0;
		// Compares bits over all trials regardless of basis, so mismatched-basis trials are
		// included in accord.
		for (int i = 0; i < tryNum; i++) {
			if (vBinaryRandArray[i] == aBinaryArray[i]) {
				accord++;
			} // --- if ---
		} // --- for(i) ---
		DJ.print_("accord = ", accord);
		DJ.print("回、　全試行回数 = ", tryNum);

		DJ._print("・基底と送受信値が一致した試行を抽出する");
		int sameBasis = 0;
		int correctCase = 0;
		for (int i = 0; i < tryNum; i++) {
			// Sifting keeps only trials where Vega's and Altair's basis choices agree; correctCase
			// counts bit matches among those.
			if (vBasisRandArray[i] == aBasisRandArray[i]) {
				sameBasis++;
				if (vBinaryRandArray[i] == aBinaryArray[i]) {
					correctCase++;
				} // --- if ---
			} // --- if ---
		} // --- for(i) ---

		DJ._print("試行" + tryNum + "回の内、基底が一致した回数");
		DJ.print("sameBasis = ", sameBasis);
		DJ.print("更にそのうち、送受信値が一致した回数（基底が同じならば送受信値も一致するので、\n基底が一致した回数と等しい）。");
		DJ.print("correctCase = ", correctCase);

		DJ._print("（６－２）喜鵲（カササギ）magpieが盗聴した場合");

		DJ._print("織姫がランダムに基底で量子ビットを送信し、喜鵲がランダムに基底でそれを盗聴する。\nさらに牽牛もランダムな基底で量子ビットを受信する。");

		int[] dBinaryArray = new int[tryNum];
		DJ._print("－－－－－　通信開始　－－－－－");
		// With the eavesdropper, Deneb measures Vega's state first, and Altair measures Deneb's
		// resulting state dQuBit, not vQuBit.
		for (int i = 0; i < tryNum; i++) {
			int vBinaryId = vBinaryRandArray[i];
			int vBasisId = vBasisRandArray[i];
			QuBit vQuBit;
			if (vBasisId == 0) {
				vQuBit = standardBasis.getBasisQuBit(vBinaryId);
			} else {
				vQuBit = deg45Basis.getBasisQuBit(vBinaryId);
			} // --- if ---

			int dBasisId = dBasisRandArray[i];
			QuBit dQuBit;
			if (dBasisId == 0) {
				dQuBit = standardBasis.measurement(vQuBit);
			} else {
				dQuBit = deg45Basis.measurement(vQuBit);
			} // --- if ---

			// Deneb's bit uses the same 0.5 threshold and is recorded in dBinaryArray.
			double dProbAmp = dQuBit.getProbAmp(1).getReal();
			if (dProbAmp > 0.5) {
				dBinaryArray[i] = 1;
			} else {
				dBinaryArray[i] = 0;
			} // --- if ---

			int aBasisId = aBasisRandArray[i];
			QuBit aQuBit;
			if (aBasisId == 0) {
				// Because Altair measures dQuBit, a wrong basis choice by Deneb can change what
				// Altair decodes even when he and Vega share a basis.
				aQuBit = standardBasis.measurement(dQuBit);
			} else {
				aQuBit = deg45Basis.measurement(dQuBit);
			} // --- if ---

			double aProbAmp = aQuBit.getProbAmp(1).getReal();
			if (aProbAmp > 0.5) {
				aBinaryArray[i] = 1;
			} else {
				aBinaryArray[i] = 0;
			} // --- if ---
		} // --- for(i) ---
		DJ._print("－－－－－　通信完了　－－－－－");
		DJ._print("通信結果");
		DJ.print("織姫が送信する２進数列vBinaryArray");
		DJ.print("喜鵲が受信した２進数列dBinaryArray");
		DJ.print("牽牛が受信した２進数列aBinaryArray");

		DJ._print("・単純に織姫と牽牛の送受信値が一致した回数");
		// The counters and aBinaryArray are reused from section (6-1), so they are reset or
		// overwritten here before counting.
		accord = 0;
		for (int i = 0; i < tryNum; i++) {
			if (vBinaryRandArray[i] == aBinaryArray[i]) {
				accord++;
			} // --- if ---
		} // --- for(i) ---
		DJ.print_("accord = ", accord);
		DJ.print("回、　全試行回数 = ", tryNum);

		DJ._print("・織姫と牽牛の基底および送受信値が一致した試行を抽出する");

		sameBasis = 0;
		correctCase = 0;
		for (int i = 0; i < tryNum; i++) {
			if (vBasisRandArray[i] == aBasisRandArray[i]) {
				sameBasis++;
				if (vBinaryRandArray[i] == aBinaryArray[i]) {
					correctCase++;
				} // --- if ---
			} // --- if ---
		} // --- for(i) ---

		DJ._print("試行" + tryNum + "回の内、基底が一致した回数");
		DJ.print("sameBasis = ", sameBasis);
		DJ.print("更にそのうち、送受信値が一致した回数");
		DJ.print("correctCase = ", correctCase);
		DJ._print("基底が同じならば送受信値も一致するので、\n基底が一致した回数と等しくなるはずであるが、\n盗聴により 1/2*1/2*1/2 =1/8 は誤るので、\n送受信値が一致する割合は 1/2-1/8=3/8=0.375 になる。");
		// The rate divides by all tryNum trials, not by sameBasis; the printed text expects 3/8 =
		// 0.375 against 1/2 without eavesdropping.
		double colectRate = (double) correctCase / tryNum;
		DJ.print("一致した割合 = " + correctCase + " / " + tryNum + " = ", colectRate);

		DJ._print("送受信値が一致した回数が1/2→3/8に減少したことから、盗聴が行われたと推定される。");
		
		DJ._print("");
		DJ._print("量子計算の完了");
		DJ.print("QuantumPrime_9.quantumPrime_9() ===========================");
	}

	// JFrameの設定
	private class JSample3_1 extends JFrame {
		/**
		 * Opens a new JSample3_1 titled "MyTitle"; the text argument does not affect the frame.
		 */
		public void FontFrame(String text) {
			JSample3_1 frame = new JSample3_1("MyTitle");
			frame.setVisible(true);
		}

		/**
		 * Builds a 600×400 window at (100,100) with two differently styled labels in a centered
		 * panel.
		 */
		private JSample3_1(String title) {
			setTitle(title);
			setBounds(100, 100, 600, 400);
			// EXIT_ON_CLOSE ends the whole JVM when this window is closed, not just the frame.
			setDefaultCloseOperation(EXIT_ON_CLOSE);

			JLabel label1 = new JLabel("Hello!");
			label1.setFont(new Font("DialogInput", Font.BOLD, 24));

			JLabel label2 = new JLabel("Bye!");
			label2.setFont(new Font("Century", Font.ITALIC, 30));

			JPanel p = new JPanel();
			p.add(label1);
			p.add(label2);

			Container contentPane = getContentPane();
			contentPane.add(p, BorderLayout.CENTER);
		}
	}

}
