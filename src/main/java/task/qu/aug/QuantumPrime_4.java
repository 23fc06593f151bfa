/*
 * Prints a set of qubits, a complex vector, a complex array and a complex matrix through many
 * formatting overloads of DJ, CompVec, Complex and CompMat, so their outputs can be compared side
 * by side. runTask records the start time, opens two pattern views, and then calls quantumPrime_4,
 * which works in numbered sections. It builds four QuBit values and packs them into a CompVec. It
 * then copies that vector into a Complex[] and fills a 3 by 4 Complex[][], which it also wraps in
 * a CompMat. Each step prints a label naming a call and then makes a call of that form.
 */
package task.qu.aug;

import java.util.ArrayList;

import quan.QuBit;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

public class QuantumPrime_4 extends Task {

	/**
	 * Length of each row of the two pattern arrays built in runTask.
	 */
	int dataNum = 1000;

  /**
   * Prepares the run and then hands off to quantumPrime_4. The start time goes into beginTime,
   * which is inherited from Task, before any output is produced.
   */
  @Override
	public void runTask() {

    DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
    beginTime = System.currentTimeMillis();
		patternViewerFlag = true;
		// Each array holds 5 rows of dataNum = 1000 doubles.
		patternData0 = new double[5][dataNum];
		patternData1 = new double[5][dataNum];
		// Passes both arrays to DJ.pattern with their own titles, and keeps the result in the
		// inherited patternViewerLauncher field.
		patternViewerLauncher = DJ.pattern(
        6, patternData0, "Open-loop Control",
        6, patternData1, "Clos-loop Control"
		);

    quantumPrime_4();
	}

  /**
   * Runs the display sections (0) to (5) in order. Later sections reuse values built earlier:
   * quBitList from (0) and (1), and dataMat from (3), which (4) and (5) print again.
   */
  public void quantumPrime_4() {
		DJ._print(".quantumPrime_4() ========================");
		DJ._print("■量子計算の開始");
		DJ._print("");
		DJ._print("QuantumPrime_4：配列と行列の表示");
		DJ._print("");
		// These printed notes tell the reader that the labels show the orientation flag first,
		// while the calls below pass it as the last argument.
		DJ._print("##### 下記の式のプリントの中で、オリエントの位置は間違っている #####");
		DJ._print("##### オリエントは引数の最後に移動された #####");
		DJ._print("");

		DJ._print("// ----------------------------------------------------");
		DJ._print("(0)単一量子ビット");
		DJ._print("・zeroQuBit = |0> 量子ビット [1, 0]");
		// The no-argument constructor is printed under the |0> label, whose heading gives the
		// amplitudes [1, 0].
		QuBit zeroQuBit	= new QuBit();
		DJ.print(zeroQuBit.toFormat("|0>"));
		DJ._print("・oneQuBit = |1> 量子ビット [0, 1]");
		Complex comp0 = new Complex(0.0, 0.0);
		// The second amplitude is not written out; QuBit.getOtherPA derives it from comp0. The
		// heading expects [0, 1] for this qubit.
		Complex comp1 = QuBit.getOtherPA(comp0);
		QuBit oneQuBit	= new QuBit(comp0, comp1);
		DJ.print(oneQuBit.toFormat("|1>"));
		DJ._print("・oneR2QuBit = 1/√2(|0>-|1>) 量子ビット [1/√2, -1/√2]");
		// 1/√2 ≈ 0.7071, so the squared magnitudes are 0.5 + 0.5 = 1.
		double oneRt2	= 1.0/Math.sqrt(2.0);
		Complex comp2	= new Complex(oneRt2, 0.0);
		Complex comp3	= new Complex(-oneRt2, 0.0);
		QuBit oneR2QuBit	= new QuBit(comp2, comp3);
		DJ.print(oneR2QuBit.toFormat("1/√2(|0>-|1>)"));
		DJ._print("・halfQuBit = 1/2(|0>-√3|1>) 量子ビット [1/2, -√3/2]");
		Complex comp4	= new Complex(0.5, 0.0);
		Complex comp5	= QuBit.getOtherPA(comp4);
		// The result of mul is not assigned, so this step relies on mul changing comp5 itself.
		// That gives the second amplitude the minus sign shown in the heading.
		comp5.mul(-1.0);
		QuBit halfQuBit	= new QuBit(comp4, comp5);
		DJ.print(halfQuBit.toFormat("1/2(|0>-√3|1>)"));
		DJ._print("");

		DJ._print("// ----------------------------------------------------");
		DJ._print("(1)CompVecの表示");
		// The list order half, zero, oneR2, one is the order in which the qubits reach CompVec.
		ArrayList<QuBit> quBitList	= new ArrayList<>();
		quBitList.add(halfQuBit);
		quBitList.add(zeroQuBit);
		quBitList.add(oneR2QuBit);
		quBitList.add(oneQuBit);
		DJ.print("量子ビット・リスト:quBitList", quBitList.toString());
		DJ._print("・sampleVecで表示テスト");
		CompVec sampleVec	= new CompVec(quBitList);
		// Items 1 to 9 each come in three forms: no flag, then false under an H_VEC label, then
		// true under a V_VEC label. The same pattern repeats for toString, toFormat, printF and
		// the named variants.
		DJ._print("1. DJ.print(sampleVec);");
		DJ.print(sampleVec);
		DJ._print("1-1. DJ.print(CompVec.H_VEC, sampleVec);");
		DJ.print(false, sampleVec);
		DJ._print("1-2. DJ.print(CompVec.V_VEC, sampleVec);");
		DJ.print(true, sampleVec);
		DJ._print("2. DJ.print(sampleVec.toString());");
		DJ.print(sampleVec.toString());
		DJ._print("2-1. DJ.print(sampleVec.toString(CompVec.H_VEC));");
		DJ.print(sampleVec.toString(false));
		DJ._print("2-2. DJ.print(sampleVec.toString(CompVec.V_VEC));");
		DJ.print(sampleVec.toString(true));
		DJ._print("3. DJ.printF(sampleVec);");
		DJ.printF(sampleVec);
		DJ._print("3-1. DJ.printF(CompVec.H_VEC, sampleVec);");
		DJ.printF(sampleVec, false);
		DJ._print("3-2. DJ.printF(CompVec.V_VEC, sampleVec);");
		DJ.printF(sampleVec, true);
		DJ._print("4. DJ.print(sampleVec.toFormat());");
		DJ.print(sampleVec.toFormat());
		DJ._print("4-1. DJ.print(sampleVec.toFormat(CompVec.H_VEC));");
		DJ.print(sampleVec.toFormat(false));
		DJ._print("4-2. DJ.print(sampleVec.toFormat(CompVec.V_VEC));");
		DJ.print(sampleVec.toFormat(true));
		// Variants 5, 6, 8 and 9 add the name "sampleVec" as a string argument, so the output can
		// be told apart from the unnamed forms above.
		DJ._print("5. DJ.print(sampleVec.toString(\"sampleVec\"));");
		DJ.print(sampleVec.toString("sampleVec"));
		DJ._print("5-1. DJ.print(sampleVec.toString(CompVec.H_VEC, \"sampleVec\"));");
		DJ.print(sampleVec.toString("sampleVec", false));
		DJ._print("5-2. DJ.print(sampleVec.toString(CompVec.V_VEC, \"sampleVec\"));");
		DJ.print(sampleVec.toString("sampleVec", true));
		DJ._print("6. DJ.print(sampleVec.toFormat(\"sampleVec\"));");
		DJ.print(sampleVec.toFormat("sampleVec"));
		DJ._print("6-1. DJ.print(sampleVec.toFormat(CompVec.H_VEC, \"sampleVec\"));");
		DJ.print(sampleVec.toFormat("sampleVec", false));
		DJ._print("6-2. DJ.print(sampleVec.toFormat(CompVec.V_VEC, \"sampleVec\"));");
		DJ.print(sampleVec.toFormat("sampleVec", true));
		DJ._print("8. DJ.print(\"sampleVec\", sampleVec);");
		DJ.print("sampleVec", sampleVec);
		DJ._print("8-1. DJ.print(CompVec.H_VEC, \"sampleVec\", sampleVec);");
		DJ.print("sampleVec", sampleVec, false);
		DJ._print("8-2. DJ.print(CompVec.V_VEC, \"sampleVec\", sampleVec);");
		DJ.print("sampleVec", sampleVec, true);
		DJ._print("9. DJ.printF(\"sampleVec\", sampleVec);");
		DJ.printF("sampleVec", sampleVec);
		DJ._print("9-1. DJ.printF(CompVec.H_VEC, \"sampleVec\", sampleVec);");
		DJ.printF("sampleVec", sampleVec, false);
		DJ._print("9-2. DJ.printF(CompVec.V_VEC, \"sampleVec\", sampleVec);");
		DJ.printF("sampleVec", sampleVec, true);
		DJ._print("");
		DJ._print("");

		DJ._print("// ----------------------------------------------------");
		DJ._print("(2)Complex[]の表示");
		// sampleVec is built again from the same quBitList before this section, so the array comes
		// from a vector built the same way as in (1).
		sampleVec	= new CompVec(quBitList);
		DJ._print("・sampleArrayで表示テスト");
		// sampleArray takes its entries from the rebuilt vector through copyArray. The calls below
		// use static helpers that take the array directly.
		Complex[] sampleArray	= sampleVec.copyArray();
		DJ._print("1. DJ.print(sampleArray);");
		DJ.print(sampleArray);
		DJ._print("1-1. DJ.print(CompVec.H_VEC, sampleArray);");
		DJ.print(sampleArray, false);
		DJ._print("1-2. DJ.print(CompVec.V_VEC, sampleArray);");
		DJ.print(sampleArray, true);
		DJ._print("2. DJ.print(sampleArray.toString());");
		// Here CompVec.toString is the static form taking a Complex[], not the instance method
		// used in section (1).
		DJ.print(CompVec.toString(sampleArray));
		DJ._print("2-1. DJ.print(sampleVec.toString(sampleArray.H_VEC));");
		DJ.print(CompVec.toString(sampleArray, false));
		DJ._print("2-2. DJ.print(sampleVec.toString(sampleArray.V_VEC));");
		DJ.print(CompVec.toString(sampleArray, true));
		DJ._print("3. DJ.printF(sampleArray);");
		DJ.printF(sampleArray);
		DJ._print("3-1. DJ.printF(CompVec.H_VEC, sampleArray);");
		DJ.printF(sampleArray, false);
		DJ._print("3-2. DJ.printF(CompVec.V_VEC, sampleArray);");
		DJ.printF(sampleArray, true);
		// From item 4 to item 6, each form is printed twice, once by Complex's static helper and
		// once by CompVec's, for the same array and flag.
		DJ._print("4. DJ.print(Complex.toFormat(sampleArray));");
		DJ.print(Complex.toFormat(sampleArray));
		DJ.print("   DJ.print(CompVec.toFormat(sampleArray));");
		DJ.print(CompVec.toFormat(sampleArray));
		DJ._print("4-1. DJ.print(Complex.toFormat(CompVec.H_VEC, sampleArray);");
		DJ.print(Complex.toFormat(sampleArray, false));
		DJ.print("     DJ.print(CompVec.toFormat(CompVec.H_VEC, sampleArray);");
		DJ.print(CompVec.toFormat(sampleArray, false));
		DJ._print("4-2. DJ.print(Complex.toFormat(CompVec.V_VEC, sampleArray));");
		DJ.print(Complex.toFormat(sampleArray, true));
		DJ.print("     DJ.print(CompVec.toFormat(CompVec.V_VEC, sampleArray));");
		DJ.print(CompVec.toFormat(sampleArray, true));
		DJ._print("5. DJ.print(Complex.toString(\"sampleArray\", sampleArray));");
		DJ.print(Complex.toString("sampleArray", sampleArray));
		DJ.print("   DJ.print(CompVec.toString(\"sampleArray\", sampleArray));");
		DJ.print(CompVec.toString("sampleArray", sampleArray));
		DJ._print("5-1. DJ.print(Complex.toString(CompVec.H_VEC, \"sampleArray\", sampleArray));");
		DJ.print(Complex.toString("sampleArray", sampleArray, false));
		DJ.print("     DJ.print(CompVec.toString(CompVec.H_VEC, \"sampleArray\", sampleArray));");
		DJ.print(CompVec.toString("sampleArray", sampleArray, false));
		DJ._print("5-2. DJ.print(Complex.toString(CompVec.V_VEC, \"sampleArray\", sampleArray));");
		DJ.print(Complex.toString("sampleArray", sampleArray, true));
		DJ.print("     DJ.print(CompVec.toString(CompVec.V_VEC, \"sampleArray\", sampleArray));");
		DJ.print(CompVec.toString("sampleArray", sampleArray, true));
		DJ._print("6. DJ.print(Complex.toFormat(\"sampleArray\", sampleArray));");
		DJ.print(Complex.toFormat("sampleArray", sampleArray));
		DJ._print("   DJ.print(CompVec.toFormat(\"sampleArray\", sampleArray));");
		DJ.print(CompVec.toFormat("sampleArray", sampleArray));
		DJ._print("6-1. DJ.print(Complex.toFormat(CompVec.H_VEC, \"sampleArray\", sampleArray));");
		DJ.print(Complex.toFormat("sampleArray", sampleArray, false));
		DJ._print("     DJ.print(CompVec.toFormat(CompVec.H_VEC, \"sampleArray\", sampleArray));");
		DJ.print(CompVec.toFormat("sampleArray", sampleArray, false));
		DJ._print("6-2. DJ.print(Complex.toFormat(CompVec.V_VEC, \"sampleArray\", sampleArray));");
		DJ.print(Complex.toFormat("sampleArray", sampleArray, true));
		DJ._print("     DJ.print(CompVec.toFormat(CompVec.V_VEC, \"sampleArray\", sampleArray));");
		DJ.print(CompVec.toFormat("sampleArray", sampleArray, true));
		DJ._print("8. DJ.print(\"sampleArray\", sampleArray);");
		DJ.print("sampleArray", sampleArray);
		DJ._print("8-1. DJ.print(CompVec.H_VEC, \"sampleArray\", sampleArray);");
		DJ.print("sampleArray", sampleArray, false);
		DJ._print("8-2. DJ.print(CompVec.V_VEC, \"sampleArray\", sampleArray);");
		DJ.print("sampleArray", sampleArray, true);
		DJ._print("9. DJ.printF(\"sampleArray\", sampleArray);");
		DJ.printF("sampleArray", sampleArray);
		DJ._print("9-1. DJ.printF(CompVec.H_VEC, \"sampleArray\", sampleArray);");
		DJ.printF("sampleArray", sampleArray, false);
		DJ._print("9-2. DJ.printF(CompVec.V_VEC, \"sampleArray\", sampleArray);");
		DJ.printF("sampleArray", sampleArray, true);
		DJ._print("");
		DJ._print("");

		DJ._print("// ----------------------------------------------------");
		DJ._print("(3) DJ.print(sampleMat);");
		// 3 rows by 4 columns. row is also the multiplier in the value formula below.
		int row	= 3;
		int col	= 4;
		Complex[][] dataMat	= new Complex[row][col];
		for(int i=0; i<row; i++) {
			for(int j=0; j<col; j++) {
				// The real part is (3*i + j)/10 and the imaginary part adds j/10. For example,
				// i=1, j=2 gives 0.5 + 0.7i, and i=2, j=3 gives 0.9 + 1.2i. Because the multiplier
				// is 3 while rows have 4 entries, [0][3] and [1][0] both have real part 0.3, with
				// imaginary parts 0.6 and 0.3.
				double k	= (row*i+j)/10d;
				dataMat[i][j]	= new Complex(k, k+j/10d);
			}
		}
		// dataMat is printed raw with _print and printF before it is wrapped, so those forms can
		// be compared with the CompMat output below.
		DJ._print("dataMat", dataMat);
		DJ.printF("dataMat", dataMat);

		// The CompMat is built from dataMat, and both are printed in later sections.
		CompMat sampleMat	= new CompMat(dataMat);
		DJ._print("1. DJ.print(sampleMat);");
		DJ.print(sampleMat);
		DJ._print("   DJ.printF(sampleMat);");
		DJ.printF(sampleMat);
		DJ._print("2. DJ.print(\"sampleMat\", sampleMat);");
		DJ.print("sampleMat", sampleMat);
		DJ._print("   DJ.printF(\"sampleMat\", sampleMat);");
		DJ.printF("sampleMat", sampleMat);
		DJ._print("3. DJ.print(sampleMat.toString());");
		DJ.print(sampleMat.toString());
		DJ._print("   DJ.print(sampleMat.toFormat());");
		DJ.print(sampleMat.toFormat());
		DJ._print("4. DJ.print(sampleMat.toString(\"sampleMat\"));");
		DJ.print(sampleMat.toString("sampleMat"));
		DJ._print("   DJ.print(sampleMat.toFormat(\"sampleMat\"));");
		DJ.print(sampleMat.toFormat("sampleMat"));

		DJ._print("");
		DJ._print("");

		DJ._print("// ----------------------------------------------------");
		// Sections (4) and (5) print the same dataMat, first through CompMat's static toString and
		// toFormat, then through Complex's, with and without the name argument.
		DJ._print("(4)CompMatクラスでComplex[][]の表示");
		DJ.print("dataMat", dataMat);
		DJ.printF("dataMat", dataMat);
		DJ._print("1. DJ.print(dataMat);");
		DJ.print(dataMat);
		DJ._print("   DJ.printF(dataMat);");
		DJ.printF(dataMat);
		DJ._print("2. DJ.print(\"dataMat\", dataMat);");
		DJ.print("dataMat", dataMat);
		DJ._print("   DJ.printF(\"dataMat\", dataMat);");
		DJ.printF("dataMat", dataMat);
		DJ._print("3. DJ.print(CompMat.toString());");
		DJ.print(CompMat.toString(dataMat));
		DJ._print("   DJ.print(CompMat.toFormat());");
		DJ.print(CompMat.toFormat(dataMat));
		DJ._print("4. DJ.print(CompMat.toString(\"dataMat\", dataMat));");
		DJ.print(CompMat.toString("dataMat", dataMat));
		DJ._print("   DJ.print(CompMat.toFormat(\"dataMat\", dataMat));");
		DJ.print(CompMat.toFormat("dataMat", dataMat));

		DJ._print("");
		DJ._print("");

		DJ._print("// ----------------------------------------------------");
		DJ._print("(5)ComplexクラスでComplex[][]の表示");
		DJ.print("dataMat", dataMat);
		DJ.printF("dataMat", dataMat);
		DJ._print("1. DJ.print(dataMat);");
		DJ.print(dataMat);
		DJ._print("   DJ.printF(dataMat);");
		DJ.printF(dataMat);
		DJ._print("2. DJ.print(\"dataMat\", dataMat);");
		DJ.print("dataMat", dataMat);
		DJ._print("   DJ.printF(\"dataMat\", dataMat);");
		DJ.printF("dataMat", dataMat);
		DJ._print("3. DJ.print(Complex.toString());");
		DJ.print(Complex.toString(dataMat));
		DJ._print("   DJ.print(Complex.toFormat());");
		DJ.print(Complex.toFormat(dataMat));
		DJ._print("4. DJ.print(Complex.toString(\"dataMat\", dataMat));");
		DJ.print(Complex.toString("dataMat", dataMat));
		DJ._print("   DJ.print(CompMat.toFormat(\"dataMat\", dataMat));");
		DJ.print(Complex.toFormat("dataMat", dataMat));
		
		DJ._print("");
		DJ._print("");
		// Completion message after section (5); nothing is computed after this point.
		DJ._print("量子計算の完了");
		DJ.print("QuantumPrime_4.quantumPrime_4() ===========================");
	}
}
