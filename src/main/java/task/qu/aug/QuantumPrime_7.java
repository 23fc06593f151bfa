/*
 * Walks through, as printed output, how a qubit state is re-expressed in another orthonormal
 * basis, first for one qubit and then for two qubits with a four-vector basis, and ends with
 * checks of complex array and matrix products. runTask records the start time, sets up the two
 * pattern arrays and viewer, then calls quantumPrime_7, which runs sections (1) to (3) in order.
 * Section (2) reuses zeroQuBit and oneQuBit built in section (1). The helpers get4DimQuBasis and
 * getQuBasis fill caller-supplied 4×4 arrays in place, and CheckNorm_InnerProduct reports
 * determinant, row norms and pairwise inner products before and after Gram-Schmidt. Nothing is
 * returned; every result goes out through DJ.
 */
package task.qu.aug;

import java.util.ArrayList;

import quan.QuBasis;
import quan.QuBit;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/******************************************************************
 * 	「Ｄｅ＃」量子計算体験
 * 「７．量子計算の準備」
*/
public class QuantumPrime_7 extends Task {
	/* == クラス内定数 == */	
	//　グラフ描画データ数
	int dataNum = 1000;
	
	/**
	 * Entry point: beginTime, patternViewerFlag and the pattern arrays are not declared here, so
	 * they come from Task, and they must be set before quantumPrime_7 runs.
	 */
	@Override
	public void runTask() {
		//　開始日時の表示とタスク開始時刻を保存
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		beginTime = System.currentTimeMillis();

		// グラフの表示
		patternViewerFlag = true;
		// Both arrays are 5 rows of dataNum = 1000 entries each; this task only hands them to
		// DJ.pattern and never writes into them.
		patternData0 = new double[5][dataNum];
		patternData1 = new double[5][dataNum];
		patternViewerLauncher = DJ.pattern(6, patternData0, "Open-loop Control",
				6, patternData1, "Clos-loop Control");
		
		
		// タスクの実行
		quantumPrime_7();
	}
	
	/**
	 * Runs every section in a fixed order, because later sections reuse qubits and the theta,
	 * lamda and phi variables set earlier.
	 */
	public void quantumPrime_7() {
		// タイトルの表示
		DJ._print("QuantumPrime_7.quantumPrime_7()" + " ========================");
		DJ._print("■量子計算の開始");
		DJ._print("");

		DJ.print("・標準規定{|0>, |1>}で表される状態v=α|0>+β|1>の量子ビットを、");
		DJ.print("　次のように別の正規直交基底{|a>, |b>}で表す。");
		DJ.print("　v = α|0> + β|1> → v = x|a> + y|b>,");
		DJ.print("　ここで、|0> = [1 0]', |1> = [0 1]'、’は転置");
		DJ.print("　同様に、|a> = [a0 a1]', |b> = [b0 b1]'");
		
		DJ.print("・基底{|a>, |b>}への基底変換 v = x|a> + y|b> により、");
		DJ.print("　確率振幅x,yのそれぞれの自乗 x^2, y^2 は");
		DJ.print("　測定結果が|a>, |b>になる確率を意味する。");
		
		DJ.print("・求めるx,yは次式で表される。[x y]' = M'[α β]'");
		DJ.print("　ここで、行列M は次式のように基底|a>, |b>の要素で表される。");
		DJ.print("　M = [[a0 a1]' [b0 b1]']");

		DJ.print("(1)量子ビットの測定：基底変換");
		DJ.print("(1)-1 代表的な単一量子ビット");
		DJ.print("(1)-2 単独量子ビットvの例：|0>を-30度回転させ|v>を得る");
		DJ.print("(1)-3 測定用の基底{|a>, |b>}");
		DJ.print("(1)-4. 量子ビットvと基底{a, b}より行列MTを得る");
		DJ.print("(1)-5.新基底での確率振幅を得る");
				
		DJ.print("(2) ２量子ビット、４次の基底の測定");
		DJ._print("(2)-1. ２量子ビット|1>⨂|0>");
		DJ._print("(2)-2. ２量子ビットの基底");
		DJ._print("(2)-3. 量子ビットvと基底{a, b, c, d}より行列MTを得る");
		DJ._print("(2)-4. 新基底での確率振幅を得る");
				
		DJ.print("(3) 行列の掛け算、内積の見直し");
		DJ._print("(3)-1. １次元配列と２次元配列");
		DJ._print("(3)-2. 複素数配列の演算");
		DJ._print("(3)-3. ２次元複素数配列と１次元複素数配列の積");

		DJ.print("(4)");
		DJ.print("(5)");

		DJ._print("");
		//--------------------------------------------------
		DJ.print("// ---------------------------------------------------");
		DJ.print("(1)量子ビットの測定：基底変換");
		/*---(1)-1 代表的な単一量子ビット---*/
		// 量子ビットの個数
		int numOfQuBit = 1;
		DJ._print_("・量子ビットの個数が", numOfQuBit);
		DJ.print("の場合の標準基底");
		QuBasis standardQuBasis = new QuBasis(numOfQuBit);
		DJ.print("standardQuBasis", standardQuBasis);
		DJ.printF("standardQuBasis", standardQuBasis);
		DJ.print("・量子ビットが" + numOfQuBit + "個での標準基底の次元");
		int order = standardQuBasis.getOrder();
		DJ.print("order = ", order);

		DJ._print("(1)-1 代表的な単一量子ビット");
		// 基底ベクトルの要素|0>を持つ量子ビット
		DJ.print("・zeroQuBit = |0> 量子ビット [1, 0]");		
		QuBit zeroQuBit = new QuBit();
		DJ.print(zeroQuBit.toFormat("|0>"));

		// 基底ベクトルの要素|1>を持つ量子ビット
		DJ.print("・oneQuBit = |1> 量子ビット [0, 1]"); 
		Complex comp0 = new Complex(0, 0);
		// The second amplitude is derived from the first by QuBit.getOtherPA rather than written
		// out; the banner above expects [0, 1] when the first amplitude is 0.
		Complex comp1 = QuBit.getOtherPA(comp0);
		QuBit oneQuBit = new QuBit(comp0, comp1);
		DJ.print(oneQuBit.toFormat("|1>"));

		// その他の量子ビット
		DJ.print("・halfQuBit = 1/2(|0>-√3|1>) 量子ビット [1/2, -√3/2]");
		Complex comp4 = new Complex(1/2.0, 0);
		Complex comp5 = QuBit.getOtherPA(comp4);
		// mul(-1) is applied to comp5 itself to flip its sign, so the pair matches the printed
		// [1/2, -√3/2].
		comp5.mul(-1);
		QuBit halfQuBit = new QuBit(comp4, comp5);
		DJ.print(halfQuBit.toFormat("1/2(|0>-√3|1>)"));
		
		/*---(1)-2 単独量子ビットvの例：|0>を-30度回転させ|v>を得る---*/
		DJ._print("(1)-2 単独量子ビットvの例：|0>を-30度回転させ|v>を得る");
		double pai = Math.PI;
		// 量子ビットの回転角度
		double theta = -pai /3;
		double lamda = 0;
		double phi = 0;
		DJ.print("theta = -π/3：", theta);
		// 回転行列
		Complex[][] r60Mat = QuBasis.rotate2(theta, lamda, phi);
		DJ.printF("r60Mat", r60Mat);
		// 量子ビットを回転させる
		Complex[] qbArray = zeroQuBit.copyProbArray();
		Complex[] resultQB = Complex.innerProduct(r60Mat, qbArray);
		QuBit deg_60QuBit = new QuBit(resultQB);
		DJ.printF("|v> = ", deg_60QuBit);
		DJ.print("  |v>はhalfQuBit: 1/2[1 0]T - √3/2[0 1]T と同じ");
		DJ.print("量子ビットv の状態を標準基底{|0>, |1>}で表す");
		DJ.print("|v> = α|0> + β|1>");
		DJ.printF("α = ", deg_60QuBit.getProbAmp(0));
		DJ.printF("β = ", deg_60QuBit.getProbAmp(1));
		
		/*---(1)-3 測定用の基底{|a>, |b>}---*/
		DJ._print("(1)-3 測定用の基底{|a>, |b>}");
		DJ._print("・基底{1/√2(|0>+|1>), 1/√2(-|0>+|1>)}を得る");	
		// At θ = -π/4 both components have magnitude 1/√2, the coefficients of the basis announced
		// just above; lamda and phi stay 0 throughout.
		theta = -pai /4;
		DJ.print("theta = ", theta);
		// 回転行列
		CompMat basisMat = QuBasis.rotate(theta, lamda, phi);
		// 新しい基底
		QuBasis measurementBasis = new QuBasis(basisMat);
		DJ.printF("measurementBasis", measurementBasis);

		/*--- 基底{a, b}による量子ビットvの表し方 ---*/		
		DJ._print("・量子ビットvの状態|v>は基底{a, b}により次の用に表される");
		DJ.print("|v> = x|a> + y|b>   v = xa + yb");
		DJ.print("v = [α β]T, a = [a0 a1]T, b = [b0 b1]T");
		DJ.print("　行列Mを以下のように置くと");
		DJ.print("M = [a b] = [|a> |b>] = [[a0 a1]T [b0 b1]T]");
		DJ.print("MT = [<a| <b|] = [aT bT] = [[a0 a1], [b0 b1]]");		
		DJ.print("　確率振幅x、yは行列Mとvにより次のように表される");
		DJ.print("[x y]T = MTv");		
		DJ.print("MTv = [aT, bT][α β]T = [[a0 a1] [b0 b1]][α β]T");		
		DJ.print("MTv　= [[a0 a1] [b0 b1]]T [α β]T");
		DJ.print("∴ x　= a0α + a1β, y = b0α + b1β");
		
		/*---- (1)-4. 量子ビットvと基底{a, b}より行列MTを得る ---*/
		DJ._print("(1)-4. 量子ビットvと基底{a, b}より行列MTを得る");
		DJ.print("MT = [aT bT] = [[a0 a1], [b0 b1]]");	
		// The rows of MT are <a| and <b|, so x = a0α + a1β. If a = [1/√2, 1/√2], b = [-1/√2, 1/√2]
		// and v = [1/2, -√3/2], then x ≈ (0.5 − 0.866)/1.414 ≈ −0.259 and y ≈ (−0.5 − 0.866)/1.414
		// ≈ −0.966, and x² + y² ≈ 0.067 + 0.933 = 1.
		CompMat MT = measurementBasis.getBasisMat();
		DJ.printF("MT", MT);
		
		/*---（１）-5.新基底での確率振幅を得る---*/
		DJ._print("(1)-5.新基底での確率振幅を得る");
		// The result is printed as a QuBit whose amplitudes are the x and y of the new basis.
		QuBit newProbAmp = MT.innerProduct(deg_60QuBit);
		DJ.printF("newProbAmp", newProbAmp);
		
		
		DJ._print("");
		//--------------------------------------------------
		DJ.print("// ---------------------------------------------------");
		DJ._print("(2) ２量子ビット、４次の基底の測定");
		/*--- (2)-1. ２量子ビット|1>⨂|0> ---*/
		DJ._print("(2)-1. ２量子ビット|1>⨂|0>");
		ArrayList<QuBit> quBits = new ArrayList<QuBit>();
		// List order sets the factor order: oneQuBit first, then zeroQuBit, gives |1>⨂|0>, which
		// for [0, 1] and [1, 0] is [0, 0, 1, 0].
		quBits.add(oneQuBit);
		quBits.add(zeroQuBit);
		QuBit twoQuBit = QuBit.interactQuBit(quBits);
		DJ.printF("|1>⨂|0>", twoQuBit);

		DJ.print("もつれ状態の判定（もつれる前）");
		// A true result means not entangled, as the two branches below print.
		boolean checked = twoQuBit.entangleCheck();
		if (checked ) {
			DJ.print("判定結果：もつれていない");
		} else {
			DJ.print("判定結果：もつれている");
		}
		
		/*--- (2)-2. ２量子ビットの基底 ---*/
		DJ._print("(2)-2. ２量子ビットの基底");
		/* -- (2)-2-1. 参照ベクトルvArrayを得る　-- */
		DJ.print("回転させた量子ビットでvベクトルを得る");
		DJ.print("①　|0>を-π/9ラジアン回転した量子ビットm20degQuBitを得る");
		// 量子ビットの回転角度
		theta = -pai /9;
		// 回転行列
		CompMat m20degMat = QuBasis.rotate(theta, lamda, phi);
		// 量子ビットを回転させる
		QuBit m20degQuBit = m20degMat.innerProduct(zeroQuBit);
		DJ.printF("m20degQuBit", m20degQuBit);

		DJ.print("②　|0>を-π/6ラジアン回転した量子ビットm30degQuBitを得る");
		// 量子ビットの回転角度
		theta = -pai /6;
		// 回転行列
		CompMat m30degMat = QuBasis.rotate(theta, lamda, phi);
		// 量子ビットを回転させる
		QuBit m30degQuBit = m30degMat.innerProduct(zeroQuBit);
		DJ.printF("m30degQuBit", m30degQuBit);

		DJ.print("③　|0>を-π/4ラジアン回転した量子ビットm45degQuBitを得る");
		// 量子ビットの回転角度
		theta = -pai /4;
		// 回転行列
		CompMat m45degMat = QuBasis.rotate(theta, lamda, phi);
		// 量子ビットを回転させる
		QuBit m45degQuBit = m45degMat.innerProduct(zeroQuBit);
		DJ.printF("m45degQuBit", m45degQuBit);

		DJ.print("④　|0>を-π/3ラジアン回転した量子ビットm60degQuBitを得る");
		// 量子ビットの回転角度
		theta = -pai /3;
		// 回転行列
		CompMat m60degMat = QuBasis.rotate(theta, lamda, phi);
		// 量子ビットを回転させる
		QuBit m60degQuBit = m60degMat.innerProduct(zeroQuBit);
		DJ.printF("m60degQuBit", m60degQuBit);
		
		// 回転させた量子ビットの配列
		QuBit[] quBitArray = new QuBit[4];
		quBitArray[0] = m20degQuBit;
		quBitArray[1] = m30degQuBit;
		quBitArray[2] = m45degQuBit;
		quBitArray[3] = m60degQuBit;

		// 格納する参照ベクトルを用意（回転させた量子ビット配列の２倍必要）
		Complex[][] vArray = new Complex[4][4];
		Complex[][] uArray = new Complex[4][4];

		DJ._print("参照ベクトルvArray, uArrayを得る");
		// Fills vArray and uArray row by row in place, so both must already be allocated 4×4.
		get4DimQuBasis(quBitArray, vArray, uArray);
		
		/* -- (2)-2-2. 参照ベクトルを直交化する（Gram-Schmidtの直交化法）-- */
		DJ._print("### 相互作用する前");
		// vArrayが直交しているかチェック
		CheckNorm_InnerProduct(vArray);
		// Gram-Schmidtの直交化法（正規直交化）
		DJ._print("グラム・シュタット法で正規直交化");
		// Gram-Schmidt needs linearly independent rows; the determinant printed by the check just
		// above shows whether that holds.
		QuBasis vQuBasis = QuBasis.gramSchmidt(vArray);
		// 直交化された参照ベクトルのチェック
		CheckNorm_InnerProduct(vQuBasis.getBasisMat().getMatrix());
		
		DJ._print("### 相互作用した後");
		// uArrayが直交しているかチェック
		CheckNorm_InnerProduct(uArray);
		// Gram-Schmidtの直交化法（正規直交化）
		DJ._print("グラム・シュタット法で正規直交化");
		QuBasis uQuBasis = QuBasis.gramSchmidt(uArray);
		// 直交化された参照ベクトルのチェック
		CheckNorm_InnerProduct(uQuBasis.getBasisMat().getMatrix());
	
		/*--- (2)-3. 量子ビットvと基底{a, b, c, d}より行列MTを得る ---*/		
		DJ._print("(2)-3. 量子ビットvと基底{a, b, c, d}より行列MTを得る");
		DJ.print("MT = [aT bT cT dT] = [[a0 a1], [b0 b1], [c0 c1], [d0 d1]]");	
		// The rows of the orthonormalized u basis play the part of a, b, c and d.
		Complex[][] m4 = uQuBasis.getBasisMat().getMatrix();
		DJ.printF("m4", m4);
		// m4T is built from Complex.Conjugate(m4) and applied to the |1>⨂|0> state, so each new
		// amplitude comes from one basis row against twoQuBit.
		CompMat m4T = new CompMat(Complex.Conjugate(m4));
		DJ.printF("m4T", m4T);
		
		/*---（２）-4.新基底での確率振幅を得る---*/
		DJ._print("(2)-4. 新基底での確率振幅を得る");
		DJ.printF("twoQuBit", twoQuBit);
		QuBit newProbAmp4 = m4T.innerProduct(twoQuBit);
		DJ.printF("newProbAmp4", newProbAmp4);

		//--------------------------------------------------
		DJ._print("");
		DJ.print("// ---------------------------------------------------");
		DJ._print("(3) 行列の掛け算、内積の見直し");
		/*-----  (3)-1. １次元配列と２次元配列  -----*/
		DJ._print("(3)-1. １次元配列と２次元配列");

		int length = 4;
		int i;
		Complex[] vectorArray = new Complex[length];
		for(i = 0; i < length; i++) {
			// Element i is i + 2i·i, giving [0, 1+2i, 2+4i, 3+6i].
			vectorArray[i] = new Complex(i, i*2);
		}
		DJ.print("vectorArray", vectorArray);

		int row = 3;
		int col = 4;
		Complex[][] matrixArray = new Complex[row][col];
		int j;
		for(i = 0; i < row; i++) {
			for(j = 0; j < col; j++) {
				// The row stride is row = 3 while there are 4 columns, so values overlap across
				// rows: 0.0–0.3, 0.3–0.6, 0.6–0.9, each imaginary part twice the real part.
				double element = (double)(i * row + j)/10;
				matrixArray[i][j] = new Complex(element, element * 2);
			}
		}
		DJ._print("matrixArray", matrixArray);

		/*-----  (3)-2. 複素数配列の演算  -----*/
		DJ._print("(3)-2. 複素数配列の演算");
		DJ.print("・１次元複素配列");
		// Only the copy is scaled by 2; the printouts then compare it with the untouched original.
		Complex[] _vectorArray = Complex.copyComplex(vectorArray);
		DJ.print("_vectorArray", _vectorArray);
		Complex.product(_vectorArray, 2);
		DJ.print("オリジナルはそのまま");
		DJ.print("vectorArray", vectorArray);
		DJ.print("コピーは２倍になる");
		DJ.print("_vectorArray", _vectorArray);
		
		DJ._print("・２次元複素配列");
		Complex[][] _matrixArray = Complex.copyComplex(matrixArray);
		DJ.print("_matrixArray", _matrixArray);
		Complex.product(_matrixArray, 2);
		DJ.print("オリジナルはそのまま");
		DJ.print("matrixArray", matrixArray);
		DJ.print("コピーは２倍になる");
		DJ.print("_matrixArray", _matrixArray);
		
		/*-----  (3)-3. ２次元複素数配列と１次元複素数配列の積
		 * （内積）  -----*/
		DJ._print("(3)-3. ２次元複素数配列と１次元複素数配列の積（内積）");
		DJ.print("・１次元複素配列");
		length = 3;
		vectorArray = new Complex[length];
		for(i = 0; i < length; i++) {
			// Gives [1, 2+2i, 3+4i]; this array is only printed.
			vectorArray[i] = new Complex(i+1.0, i*2.0);
		}
		DJ.print("vectorArray", vectorArray);

		/*-----  (3)-4. CompMatとCompVecの積（内積）  -----*/
		DJ._print("(3)-4. CompMatとCompVecの積（内積）");
		length = 3;
		CompVec compVec3 = new CompVec(length);
		// row still holds 3 from (3)-1, the same as length, so compVec3 becomes [1+2i, 2+4i,
		// 3+6i].
		for(i = 0; i < row; i++) {
				double element = (double)(i+1);
				compVec3.setComp(i, new Complex(element, element*2.0));
		}
		DJ.print("compVec3", compVec3);

		row = 3;
		col = 2;
		CompMat targetMat = new CompMat(row, col);
		for(i = 0; i < row; i++) {
			for(j = 0; j < col; j++) {
				// With row = 3 this is i·3 + j + 1, so the rows are [1, 2], [4, 5] and [7, 8],
				// each times (1 + 2i).
				double element = i * row + j + 1;
				targetMat.setComp(i, j, new Complex(element, element*2.0));
			}
			
		}		
		DJ.print("targetMat", targetMat);

		CompVec resultVec = targetMat.innerProduct(compVec3);
		DJ.print("resultVec", resultVec);

		/*-----  (3)-5. CompMatとQuBitの積（内積） → QuBit -----*/
		DJ._print("(3)-5. CompMatとQuBitの積（内積）→　QuBit");
		int numOfQuBits = 2;
		// For two qubits this gives 4 amplitudes, [1+2i, 2+4i, 3+6i, 4+8i].
		int numOfPrbAmp = numOfQuBits * 2;
		QuBit quBit2 = new QuBit(numOfQuBits);
		for(i = 0; i < numOfPrbAmp; i++) {
				double element = (double)(i+1);
				quBit2.setProbAmp(i, new Complex(element, element*2.0));
		}
		DJ.print("quBit2", quBit2);
	
		row = 4;
		col = 2;
		targetMat = new CompMat(row, col);
		for(i = 0; i < row; i++) {
			for(j = 0; j < col; j++) {
				// With row = 4 the rows are [1, 2], [5, 6], [9, 10] and [13, 14], each times (1 +
				// 2i).
				double element = i * row + j + 1;
				targetMat.setComp(i, j, new Complex(element, element*2.0));
			}
			
		}		
		DJ.print("targetMat", targetMat);

		QuBit resultQuBIt = targetMat.innerProduct(quBit2);
		DJ.print("resultVec", resultQuBIt);

		/*-----  (3)-7. ２次元複素数行列と２次元複素数行列の積  -----*/
		DJ._print("(3)-7. ２次元複素数行列と２次元複素数行列の積");

		// 3行2列の行列
		row = 3;				
		col = 2;
		CompMat compMat32 = new CompMat(row, col);
		for(int m = 0; m < row; m++) {
			for(int n = 0; n < col; n++) {
				// compMat32 gets rows [0, 1], [3, 4] and [6, 7], each times (1 + 2i).
				double element = (double)(m * row + n);
				compMat32.setComp(m, n, new Complex(element, element*2.0));
			}	
		}		
		DJ.print("compMat32", compMat32);
		// compMat32の要素を逆順に並べた行列
		targetMat = new CompMat(row, col);
		for(int m = 0; m < row; m++) {
			for(int n = 0; n < col; n++) {
				// Reads from the mirrored position in both directions, so targetMat's rows are [7,
				// 6], [4, 3] and [1, 0].
				targetMat.setComp(m, n, compMat32.copyComp(row-1-m, col-1-n));
			}	
		}		
		DJ.print("targetMat", targetMat);

		// 行列の積（内積）
		CompMat resultMat22 = targetMat.innerProduct(compMat32);
		DJ.print("resultMat22", resultMat22);

		DJ._print("");
		DJ._print("量子計算の完了");
		DJ.print("QuantumPrime_7.quantumPrime_7()" + " ===========================");


	}



	/* ------------------------------------------------------------------
	 * 4次元基底取得
	 *   機　　　能：n番目の量子ビットからn次の基底の参照ベクトルを取得する
	 */
	private void get4DimQuBasis(
			/* --- 引　数 --- */            
			// 量子ビット
			QuBit[] quBitArray, 
			// 参照ベクトル１
			Complex[][] vArray, 
			// 参照ベクトル２
			Complex[][] uArray) {
		// 参照ベクトルのつくる
		for(int i = 0; i < 4; i++) {
			QuBit aQuBit = quBitArray[i]; 
			// k wraps from 3 back to 0, so the pairs are (0,1), (1,2), (2,3) and (3,0); the last
			// row combines the -π/3 and -π/9 qubits.
			int k = i + 1;
			if(k > 3) {
				k = 0;
			}
			QuBit bQuBit = quBitArray[k]; 
			// Writes straight into row i of both caller arrays, which is how results come back to
			// the caller.
			getQuBasis(aQuBit, bQuBit, vArray[i], uArray[i]);
		}
	}

	/* ------------------------------------------------------------------
	 * 基底取得
	 *   機　　　能：２量子ビットから２次の基底の参照ベクトルを取得する
	 */
	private void getQuBasis(
			/* --- 引　数 --- */ 
			// 量子ビットの基底
			QuBit aQuBit, 
			QuBit bQuBit,            
			// 参照ベクトル１
			Complex[] vArray, 
			// 参照ベクトル２
			Complex[] uArray) {
		/*---(1) 基底{aQuBit, bQuBit} --→ vArray---*/
		ArrayList<QuBit> quBits = new ArrayList<QuBit>();
		// Adding a then b fixes the order of both the concatenated v row and the factors of the
		// combined state.
		quBits.add(aQuBit);
		quBits.add(bQuBit);
		
		// The v row is a's two amplitudes followed by b's two.
		vArray[0] = quBits.get(0).copyProbAmp(0);
		vArray[1] = quBits.get(0).copyProbAmp(1);
		vArray[2] = quBits.get(1).copyProbAmp(0);
		vArray[3] = quBits.get(1).copyProbAmp(1);
		
		/*---(2) ２量子ビットの構成 quBit(2) ---*/
		QuBit uQuBit = QuBit.interactQuBit(quBits);
		
		/*---(3)  参照ベクトルuArray ← 基底{aQuBit, bQuBit}---*/
		uArray[0] = uQuBit.getProbAmp(0);
		// The u row is the four amplitudes of the combined two-qubit state, read in index order 0
		// to 3.
		uArray[1] = uQuBit.getProbAmp(1); 
		uArray[2] = uQuBit.getProbAmp(2); 
		uArray[3] = uQuBit.getProbAmp(3); 
	}
	
	/* ------------------------------------------------------------------
	 * 基底行列の表示
	 *   機　　　能：基底を表す行列の各ベクトル（行）の内積、ノルムから
	 *   　　　　　　基底が正規直交化しているかをチェックする
	 */
	private void CheckNorm_InnerProduct(
			/* --- 引　数 --- */
			// チェックする対象の基底行列
			Complex[][] targetQuBasis) {
		DJ.printF("QuBasis", targetQuBasis);

		/*--- 行列式の判定（ベクトルが独立しているかチェック） ---*/
		DJ.print("行列式がゼロならばベクトルは独立ではない");
		// A zero determinant means the rows are linearly dependent and cannot form a basis.
		Complex determinant = Complex.determinant(targetQuBasis);
		DJ.printF("  行列式", determinant);
		
		/*--- 各基底の内積、ノルムの計算 ---*/
		DJ._print("各基底の内積・ノルムが１ならばその基底は正規化されている");
		// Works on rows, so length is the number of basis vectors, 4 for the arrays built here.
		int length = targetQuBasis.length;
		for(int i = 0; i < length; i++) {
				DJ.print("参照ベクトルの" + i + "行目の内積とノルム");
				Complex[] v = targetQuBasis[i];
				// Each row is paired with itself, so both the self inner product and the norm
				// should be 1 after normalization.
				Complex innPro = Complex.innerProduct(v);
				DJ.printF_("  基底[" + i + "]の内積)：", innPro);
				Complex norm = Complex.norm(v);
				DJ.printF("  基底[" + i + "])のノルム", norm);
		}

		/*--- 基底間の内積のチェック ---*/
		DJ._print("基底間の内積がゼロならばその２つの基底は直交している");
		for(int i = 0; i < length; i++) {
				Complex[] u_i = targetQuBasis[i];
				// Starting k at i + 1 visits each unordered pair once: for 4 rows that is 6
				// products, each expected to be zero once the rows are orthogonal.
				for(int k = i + 1; k < length; k++) {
					DJ.print_("基底[" + i + "]と基底[" + k + "]の内積");
					Complex[] u_k = targetQuBasis[k];
					Complex innPro = Complex.innerProduct(u_i, u_k);
					DJ.printF("  ", innPro);
				}
		}
	}
	
}
