/*
 * Walks through single-qubit polarizer measurements and then basis-matrix checks, printing every
 * intermediate value through DJ. runTask records the start time, sets up two pattern-viewer data
 * sets and then calls quantumPrime_8. That method builds a monitor qubit by rotating zeroQuBit and
 * measures it with rotated QuBasis objects. It then chains two filters by replacing the state
 * after the first measurement. Last, it orthonormalizes 2-, 3- and 4-dimensional matrices with
 * Gram-Schmidt and checks their conjugate transposes. The local variables theta, lamda and phi are
 * reused across sections, so each section resets theta before calling QuBasis.rotate.
 */
package task.qu.aug;

import quan.QuBasis;
import quan.QuBit;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

public class QuantumPrime_8 extends Task{
	/**
	 * Sets the second dimension of both pattern arrays, so each of the five rows in each set holds
	 * 1000 values.
	 */
	int dataNum = 1000;
	 
	public void runTask(){
		DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
		// beginTime is an inherited field, set here before any computation so that elapsed time
		// covers the whole run.
		beginTime = System.currentTimeMillis(); 

		// 描画用パラメータ
		patternViewerFlag = true;
		
		// 描画用の座標系用配列とパターンビューアの取得
		patternData0= new double[5][dataNum];
		patternData1= new double[5][dataNum];
		// The two 5 x dataNum arrays must be allocated before DJ.pattern receives them, because
		// the launcher is given these exact array references.
		patternViewerLauncher =
			DJ.pattern(6, patternData0, "Open-loop Control", 
					6, patternData1, "Clos-loop Control");
	
		quantumPrime_8();   // 量子計算をスタートする //
	}
	
	/**
	 * 量子計算の入門 quantumPrime_8()
	 *
	 * ・偏光フィルタによる測定の考察
	 * ・基底行列の共役転置と正規直交性の検討
	 */
	public void quantumPrime_8(){
		// The prints from here through the blank line give a table of contents; each heading is
		// printed again where its section's code starts.
		DJ._print("QuantumPrime_8.quantumPrime_8() ========================");
		DJ._print("■量子計算の開始");
		DJ.print("・偏光フィルタによる測定の考察");
		DJ.print("（１）１枚の偏光フィルタによる測定");
		DJ.print("（１－１）π/4に偏光したPCモニタの画面の量子ビット|pc>");
		DJ.print("（１－２）π/4回転した偏光フィルタblackを画面の前に置く："
				+ "π/4回転した正規直交基底black_basis");
		DJ.print("（１－３）基底black_basisで量子ビット|pc>を測定");
		DJ.print("（１－４）回転していない偏光フィルタbrownを"
				+ "画面と偏光フィルタblackの間に挿入する回転していない正規直交基底"
				+ "brown_basisで測定し、"
				+ "測定した結果をblack_basisで測定する");
		DJ.print("（２）２枚の偏光フィルタによる測定");
		DJ._print("（２－１）モニタの量子ビットは４５度に回転（偏光）している");
		DJ._print("（２－２）brownフィルタは水平なので、"
				+ "基底brownBasisの回転は０度");
		DJ._print("（２－３）基底brownBasisで画面の量子ビット|pc>を測定");
		DJ._print("（２－４）基底brownBasisのu0基底で画面量子ビットmonitorQuBitの測定結果を得る");
		DJ._print("（２－５）ブラウン偏光フィルタで偏光された量子ビットの状態は、\n"
				+ "　測定に使われた基底brownBasisのu0基底（zeroQuBit）に変化する");
		DJ._print("（２－６）基底brownBasisで測定した結果brownMeasuredQuBitを、"
				+ "更に、基底black_basisで測定");
		DJ._print("（２－７）基底black_basisで量子ビットbrownMeasuredQuBitを測定");
		DJ._print("（２－８）ちなみに、基底blackBasisにより偏光された量子ビットの確率振幅は、");
		DJ._print("（２－９）ブラック偏光フィルタで測定された量子ビットの状態は、\n"
				+ "　測定に使われた基底blackBasisのu0基底に変化する");
		DJ.print("（３）基底行列の共役を得る");
		DJ._print("（３－１）２次の基底行列の検討");
		DJ._print("（３－２）３次の基底行列の検討");
		DJ._print("（３－３）４次の基底行列の検討");
		DJ._print("（３－４）正規直交基底の共役転置行列の直交性を検討");
		DJ._print("");
		
		// ***********************************************************

		DJ.print("// ---------------------------------------------------");
		DJ.print("（１）１枚の偏光フィルタによる測定");
		DJ._print("（１－１）π/4に偏光したPCモニタの画面の量子ビット|pc>");
		// zeroQuBit is built once with the default constructor and serves as the input state at
		// three later points: here, in section 2, and for the u2 measurement.
		QuBit zeroQuBit = new QuBit();
		DJ.print(zeroQuBit.toFormat("|0>"));
		double pai = Math.PI;
		double theta = pai/4.0; 
		// lamda and phi stay 0.0 for every rotate call in the method; only theta changes between
		// sections.
		double lamda = 0.0;
		double phi = 0.0;
		DJ.print("theta = 45deg = ", theta);
		CompMat p45RotateMat = QuBasis.rotate(theta, lamda,phi);
		DJ.printF("  p45RotateMat", p45RotateMat);
		DJ._print("(モニタの量子ビットを得る");
		// The monitor state is the rotation matrix applied to zeroQuBit, so its amplitudes depend
		// only on theta = π/4.
		QuBit monitorQuBit = p45RotateMat.innerProduct(zeroQuBit);
		DJ.printF("monitorQuBit", monitorQuBit);

		// ***********************************************************

		DJ._print("（１－２）-π/4回転した偏光フィルタblackを画面の前に置く："
				+ "-π/4回転した正規直交基底black_basis");
		// theta is overwritten with -π/4 here, so any later code that needs the +π/4 monitor state
		// must reset theta first.
		theta = -pai/4.0;
		CompMat m45RotateMat = QuBasis.rotate(theta, lamda,phi);
		DJ.printF("m45RotateMat", m45RotateMat);
		
		DJ.print("(ブラック偏光フィルタの正規直交基底black_basis");
		QuBasis blackBasis = new QuBasis(m45RotateMat);
		DJ.printF("blackBasis", blackBasis);

		// ***********************************************************

		DJ._print("（１－３）基底black_basisで量子ビット|pc>を測定");
		DJ.print("　基底black_basisを共役転置する必要はない");
		DJ.print("　基底のinnerProduct()メソッドで共役転置される");
		
		DJ._print("  基底blackBasisのu0基底で画面量子ビットmonitorQuBitの測定結果を得る");
		// getBasisVec(0) takes the u0 vector, which models the pass axis of the filter; its array
		// is paired with the qubit's amplitude array in the next inner product.
		Complex[] blackU0Basis = blackBasis.getBasisVec(0).getArray();
		DJ.printF("blackU0Basis", blackU0Basis);

		Complex[] monitorProbArray = monitorQuBit.copyProbArray();
		DJ.printF("monitorProbArray", monitorProbArray);

		// A single inner product gives one complex amplitude for passing through black. basisChang
		// on the next lines gives the full transformed qubit for comparison.
		Complex blackResult = Complex.innerProduct(blackU0Basis, monitorProbArray);
		DJ.printF("blackResult", blackResult);
		DJ._print("ちなみに、基底blackBasisにより偏光された量子ビットの確率振幅は、");
		QuBit blackResultQuBit = blackBasis.basisChang(monitorQuBit);
		DJ.printF("blackResultQuBit", blackResultQuBit);

		// ***********************************************************

		DJ._print("");
		DJ.print("// ---------------------------------------------------");
		DJ.print("（２）２枚の偏光フィルタによる測定");
		DJ.print("　量子ビットの測定結果（状態）は、測定に使用した基底u0に遷移する");
		DJ._print("（２－１）モニタの量子ビットは４５度に回転（偏光）している");
		DJ._print("　（１）でブラック偏光フィルタを－４５度に回転（偏光）させたとき");
		DJ._print("　モニタの光子（量子ビット）がほぼ遮断されることから推測される");

		// theta still holds -π/4 from the black filter, so it is set back to π/4 and monitorQuBit
		// is rebuilt. This gives section 2 the same starting state as section 1.
		theta = pai/4.0; 
		p45RotateMat = QuBasis.rotate(theta, lamda,phi);
		DJ.printF("p45RotateMat", p45RotateMat);
		DJ._print("(モニタの量子ビットを得る");
		monitorQuBit = p45RotateMat.innerProduct(zeroQuBit);
		DJ.printF("monitorQuBit", monitorQuBit);

		// ***********************************************************

		DJ._print("（２－２）brownフィルタは水平なので、"
				+ "基底brownBasisの回転は０度");
		// With theta = 0 and lamda, phi still 0, brownBasis is built from an unrotated matrix.
		theta = 0.0; 
		CompMat zeroRotateMat= QuBasis.rotate(theta, lamda, phi);
		DJ.printF("zeroRotateMat", zeroRotateMat);

		DJ.print("brownフィルタの基底");
		QuBasis brownBasis = new QuBasis(zeroRotateMat);
		DJ.printF("brownBasis", brownBasis);

		DJ._print("（２－３）基底brownBasisで画面の量子ビット|pc>を測定");
		DJ.print("　基底基底brownBasisで画面の量子ビットを共役転置する必要はない");
		DJ.print("　基底のinnerProduct()メソッドで共役転置される");
		
		// ***********************************************************

		DJ._print("（２－４）基底brownBasisのu0基底で画面量子ビットmonitorQuBitの測定結果を得る");
		DJ.printF("monitorQuBit", monitorQuBit);
		DJ.print("基底brownBasisのu0基底により偏光された量子ビットの確率振幅は、");
		DJ.print("基底brownBasisのu0基底brownU0Basisと、");
		Complex[] brownU0Basis = brownBasis.getBasisVec(0).getArray();
		DJ.printF("brownU0Basis", brownU0Basis);
		DJ.print("画面量子ビットmonitorQuBitの確率振幅ベクタmonitorProbArrayとの、");
		monitorProbArray = monitorQuBit.copyProbArray();
		DJ.printF("monitorProbArray", monitorProbArray);
		DJ.print("内積により、確率振幅brownResultが求まる");
		// brownResult is the amplitude for the monitor state passing the horizontal filter.
		Complex brownResult = Complex.innerProduct(brownU0Basis, monitorProbArray);
		DJ.printF("brownResult", brownResult);
		DJ._print("ちなみに、基底brownBasisにより偏光された量子ビットの確率振幅は、");
		QuBit brownResultQuBit = brownBasis.basisChang(monitorQuBit);
		DJ.printF("brownResultQuBit", brownResultQuBit);
		
		// ***********************************************************

		DJ._print("（２－５）ブラウン偏光フィルタで偏光された量子ビットの状態は、\n"
				   +"　測定に使われた基底brownBasisのu0基底（zeroQuBit）に変化する");
		CompVec brownBasisVec = brownBasis.getBasisVec(0);
		// The post-measurement state is built from brown's u0 vector itself and not from
		// brownResult. Whatever amplitude passed is discarded, and the next filter sees a pure u0
		// state.
		QuBit brownMeasuredQuBit = new QuBit(brownBasisVec);
		DJ.printF("brownMeasuredQuBit", brownMeasuredQuBit);

		// ***********************************************************

		DJ._print("（２－６）基底brownBasisで測定した結果brownMeasuredQuBitを、"
				+ "更に、基底black_basisで測定");
		DJ.print("　-π/4回転したブラック偏光フィルタを画面の前に置く："
				+ "-π/4回転した正規直交基底black_basis");
		theta = -pai/4.0;
		// Rebuilds the same -π/4 matrix and basis as in section 1, with a fresh blackBasis object
		// replacing the earlier one.
		m45RotateMat = QuBasis.rotate(theta, lamda, phi);
		DJ.printF("m45RotateMat", m45RotateMat);
		
		DJ.print("　ブラック偏光フィルタの基底black_basis");
		blackBasis = new QuBasis(m45RotateMat);
		DJ.printF("blackBasis", blackBasis);

		// ***********************************************************

		DJ._print("（２－７）基底black_basisで量子ビットbrownMeasuredQuBitを測定");
		DJ.print("　基底black_basisを共役転置する必要はない");
		DJ.print("　基底のinnerProduct()メソッドで共役転置される");
		DJ._print("基底blackBasisのu0基底により偏光された量子ビットの確率振幅を求める");
		DJ.printF("blackBasis", blackBasis);
		DJ.print("　基底blackBasisのu0基底blackU0Basisと、");
		blackU0Basis = blackBasis.getBasisVec(0).getArray();
		DJ.printF("blackU0Basis", blackU0Basis);
		DJ.print("　測定に使われた基底brownBasisのu0基底ベクタbrownProbArrayとの、");
		Complex[] brownProbArray = brownMeasuredQuBit.copyProbArray();
		DJ.printF("brownProbArray", brownProbArray);
		DJ.print("　内積により、量子ビットの確率振幅blackResultが求まる");
		// This amplitude depends only on the two bases' u0 vectors, because the monitor state was
		// replaced at step 2-5.
		blackResult = Complex.innerProduct(blackU0Basis, brownProbArray);
		DJ.printF("blackResult", blackResult);
		DJ.print("確率振幅は1/√2で、自乗すると1/2となり、光子は半分通過する");
		
		// ***********************************************************

		DJ._print("（２－８）ちなみに、基底blackBasisにより偏光された量子ビットの確率振幅は、");
		blackResultQuBit = blackBasis.basisChang(brownMeasuredQuBit);
		DJ.printF("blackResultQuBit", blackResultQuBit);
		
		// ***********************************************************
		
		DJ._print("（２－９）ブラック偏光フィルタで測定された量子ビットの状態は、\n"
				   +"　測定に使われた基底blackBasisのu0基底に変化する");
		CompVec blackBasisVec= blackBasis.getBasisVec(0);
		// As with brown, the state after black becomes black's u0 vector, so a third filter would
		// start from that vector.
		QuBit blackMeasuredQuBit = new QuBit(blackBasisVec);
		DJ.printF("blackMeasuredQuBit", blackMeasuredQuBit);
		
		// ***************************************************************

		DJ._print("");
		DJ._print("");
		DJ.print("// ---------------------------------------------------");
		DJ.print("（３）基底行列の共役を得る");

		// ***************************************************************
		
		DJ._print("（３－１）２次の基底行列の検討");
		// A 2-dimensional basis is created first, and its matrix entries are then overwritten with
		// real values.
		QuBasis v2Basis = QuBasis.makeQuBasis(2);
		CompMat v2Mat = v2Basis.getBasisMat();
		
		v2Mat.setComp(0,0,2.0,0.0);
		v2Mat.setComp(0,1,1.0,0.0);
		v2Mat.setComp(1,0,1.0,0.0);
		// The entries 2, 1, 1, 3 form a symmetric matrix with determinant 2*3 - 1*1 = 5. Since
		// this is nonzero, the columns are independent and Gram-Schmidt can orthonormalize them.
		v2Mat.setComp(1,1,3.0,0.0);
		
		DJ.printF("v2Basis", v2Basis);
		
		DJ._print("正規直交基底に変換　v2 → u2");
		QuBasis u2 = QuBasis.gramSchmidt(v2Mat.copyMatrix());
		DJ.printF("u2", u2);
		
		DJ._print("正規直交基底u2の正規直交性をチェック");
		// checkOrthonormal takes a label string, which is passed so the printed check can be
		// matched to u2.
		u2.checkOrthonormal("u2");
		
		DJ._print("基底u2の共役転置行列を得る）");
		QuBasis conjugateU2 = u2.Conjugate();
		DJ.printF("conjugateU2", conjugateU2);
		
		DJ._print("基底u2で測定（確率振幅を得る）");
		DJ.print("基底u2の共役転置行列はmeasurement()メソッドの中で求められる");
		// Measures the default zeroQuBit in the new u2 basis, reusing the state from section 1.
		QuBit resultQuBit = u2.basisChang(zeroQuBit);
		DJ.printF("resultQuBit", resultQuBit);
		DJ._print("");
		
		// ***************************************************************
		
		DJ._print("（３－２）３次の基底行列の検討");
		DJ.print("　基底数が奇数の為、確率振幅を得ることはできない");
		QuBasis v3Basis = QuBasis.makeQuBasis(3);
		CompMat v3Mat = v3Basis.getBasisMat();
		// Fills entry (i,j) with sqrt(3i + 2j + 1). The +1 keeps every entry positive: for
		// example, (0,0) is sqrt(1) = 1 and (2,2) is sqrt(11).
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
					double element = Math.sqrt(i*3+j*2+1);
					v3Mat.setComp(i,j,element,0.0);
			}
		}
		DJ._printF("v3Basis", v3Basis);
		DJ._print("正規直交基底に変換");
		QuBasis u3QuBasis = QuBasis.gramSchmidt(v3Basis.getBasisMat().getMatrix());
		DJ._print("正規直交性のチェック");
		u3QuBasis.checkOrthonormal("u3QuBasis");
		
		DJ._print("基底の共役転置行列を得る）");
		// Unlike the 2- and 4-dimensional cases, no basisChang call follows for this 3-dimensional
		// basis; only the conjugate is printed.
		QuBasis u3Conjugate = u3QuBasis.Conjugate();
		DJ.printF("u3Conjugate", u3Conjugate);
		DJ._print("");
		
		// ***************************************************************

		DJ._print("（３－３）４次の基底行列の検討");
		QuBasis v4Basis = QuBasis.makeQuBasis(4);
		CompMat v4Mat = v4Basis.getBasisMat();
		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
					// Same pattern with weights 4 and 3: entry (i,j) is sqrt(4i + 3j + 1), so
					// (3,3) is sqrt(22) and (2,3) is sqrt(18).
					double element = Math.sqrt(i*4+j*3+1);
					v4Mat.setComp(i,j,element,0.0);
			}
		}
		DJ._printF("v4Basis", v4Basis);
		DJ._print("正規直交基底に変換");
		QuBasis u4QuBasis = QuBasis.gramSchmidt(v4Basis.getBasisMat().getMatrix());
		DJ._print("正規直交性のチェック");
		u4QuBasis.checkOrthonormal("u4QuBasis");
		
		DJ._print("基底の共役転置行列を得る）");
		QuBasis u4Conjugate = u4QuBasis.Conjugate();
		DJ.printF("u4Conjugate", u4Conjugate);
		
		DJ._print("u4基底で測定（確率振幅を得る）");
		// The input vector has 1.0+0i in its second slot only; the other three entries use the
		// default Complex constructor.
		Complex[] v4Array = {new Complex(),new Complex(1.0,0.0),new Complex(),new Complex()};
		DJ.printF("v4Array", v4Array);
		
		QuBit v4QuBit = new QuBit(v4Array);
		// The qubit built from v4Array is measured in the orthonormalized 4-dimensional basis,
		// giving its amplitudes along each u4 vector.
		resultQuBit = u4QuBasis.basisChang(v4QuBit);
		DJ.printF("resultQuBit", resultQuBit);
		DJ._print("");
		
		// ***************************************************************

		DJ._print("（３－４）正規直交基底の共役転置行列の直交性を検討");
		DJ._print("元の正規直交基底");
		DJ.printF("u4QuBasis", u4QuBasis);
		
		DJ._print("正規直交性のチェック");
		u4QuBasis.checkOrthonormal("u4QuBasis");

		DJ._print("基底の共役転置行列を得る");
		// The conjugate is recomputed from u4QuBasis after its orthonormality check is repeated.
		// Both checks are then printed one after the other.
		u4Conjugate = u4QuBasis.Conjugate();
		DJ._print("共役転置後の正規直交基底");
		DJ.printF("u4Conjugate", u4Conjugate);
		DJ._print("正規直交性のチェック");
		// For a unitary matrix the conjugate transpose is also unitary, so this check should agree
		// with the one on u4QuBasis.
		u4Conjugate.checkOrthonormal("u4Conjugate");
		
		// ***********************************************************

		DJ._print("");
		DJ._print("");
		DJ._print("");
		DJ._print("#####　basisChangのチェック　#####");
		QuBasis stdBasis = new QuBasis(1);
		DJ.printF("stdBasis", stdBasis);

		theta = pai/3.0;
		// The qubit is built from angle π/3 and the basis from π/6, a gap of π/6 between them.
		QuBit ang60QB = new QuBit(theta);
		DJ._printF("ang60QB", ang60QB);
		
		theta = pai/6.0;
		QuBasis deg30Basis = new QuBasis(theta);
		DJ._printF("deg30Basis", deg30Basis);

		QuBit changedBasisQuBit = deg30Basis.basisChang(ang60QB);
		DJ._printF("changedBasisQuBit", changedBasisQuBit);
		CompMat basis30Mat = deg30Basis.getBasisMat();
		DJ._printF("basis30Mat", basis30Mat);
		// The basis matrix and its conjugate are printed after the basisChang result, so the
		// transformed qubit can be compared by hand with the conjugate applied to ang60QB.
		CompMat basis30ConjMat = basis30Mat.conjugate();
		DJ._printF("basis30ConjMat", basis30ConjMat);

		
		// ***********************************************************

		DJ._print("");
		DJ._print("量子計算の完了");

		DJ.print("QuantumPrime_8.quantumPrime_8() ===========================");
	}
}
