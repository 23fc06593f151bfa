/*
 * Runs a console walkthrough of the QuBit and Complex classes: building single qubits, printing
 * them in every available string and format variant, combining them into multi-qubit states,
 * taking complex square roots and checking self inner products. runTask is the entry point; it
 * records the start time, allocates and opens the two pattern chart data sets, and then hands
 * control to quantumPrime_1, which does all the printing in one straight pass. Later sections
 * reuse qubit objects built in section (1), and a single ArrayList is cleared and refilled for
 * each multi-qubit case, so the sections must run in their written order.
 */
package task.qu.aug;

import java.util.ArrayList;

import quan.QuBit;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompVec;
import util.comp.Complex;

public class QuantumPrime_1 extends Task{

	//----------------------------------------------------------------Variables
	
	
	int               epoch = 1;
	int           interval  = 1;
	/**
	 * Sets the second dimension of both chart arrays allocated in runTask, so each of the five
	 * chart items holds 1000 samples.
	 */
	int           dataNum   = 1000;     //patternData生成の大きさ
	int           speedGain = 2048;
	int           integralGain = 0;
	double        inertia   = 1;
	double        friction  = 2.0;


	//----------------------------------------------------------------Methods
	
    /**
	 * 親クラスのメソッドのオーバーライド
	 */
	@Override public void runTask(){
		DJ._print("・タスク開始日時："                    //開始時刻を表示
				, TimeStamp.getTimeFormated());
		// beginTime is inherited from Task, and this millisecond value is stored here before any
		// chart setup or quantum printing runs.
		beginTime = System.currentTimeMillis();             //経過時間を測るためmsec単位の時間を格納
		
		//折れ線グラフ表示フラグ
		patternViewerFlag = true;
		// Together with dataNum this gives two 5 x 1000 arrays, and each one is passed to
		// DJ.pattern as a chart data set.
		int patternItem = 5;                                //チャートのデータ項目数
		patternData0 = new double[patternItem][dataNum];    //表示データ0
		patternData1 = new double[patternItem][dataNum];    //表示データ1
		String title0 = "Open-loop Control";
		String title1 = "Clos-loop Control";
		// The launcher is kept in the inherited field, so the chart window stays reachable after
		// runTask returns control to quantumPrime_1.
		patternViewerLauncher = DJ.pattern(                 //チャートをポップアップ表示
				 6
				,patternData0                               //データセット
				,title0                                     //チャートのタイトル
				,6
				,patternData1
				,title1
		);
		
		// All the quantum demonstration work runs only after the chart has been set up.
		quantumPrime_1();
	}


	/**
	 * QuantumPrimeのはじまり
	 */
	public void quantumPrime_1(){
		//トップタイトル表示
		DJ._print("QuantumPrime_1.quantumPrime() ==========================");
		DJ._print("■量子計算の開始");
		DJ._print("");
		
		DJ.print("quantumPrime_1：");
		DJ.print("(1)量子ビットの生成、表示");
		DJ.print("(2)量子ビットの相互作用");
		DJ.print("(3)多量子ビットの相互作用");
		DJ._print("");
		
		//----------------------------------------------------量子ビットの生成
		DJ._print("(1)量子ビット");
		DJ._print_("(1)-1 単独の量子ビットの生成");
		// This first qubit is used only to exercise the printing overloads, and each line below
		// prints the same state in a different form.
		QuBit qb = new QuBit();                        //引数なし = |0> 量子ビット
		DJ.print(" > QuBitクラスを直接呼び出し");
		DJ.print("qb", qb.toString());                 //DJを使用しなくてもtoString()が取り出せる
		DJ.print("qb", qb.toString(      false));
		DJ.print("qb", qb.toString(      true ));
		DJ.print("qb", qb.toFormat());
		DJ.print("qb", qb.toFormat(      false));
		DJ.print("qb", qb.toFormat(      true ));
		// The String-first overloads put the given name in front of the printed state, while the
		// two-argument DJ.print calls above pass the name separately.
		DJ.print(      qb.toString("qb"));           //名前付きで表示
		DJ.print(      qb.toString("qb", false));
		DJ.print(      qb.toString("qb", true ));
		DJ.print(      qb.toFormat("qb"));
		DJ.print(      qb.toFormat("qb", false));
		DJ.print(      qb.toFormat("qb", true ));
		DJ.print(" > DJクラスから間接呼び出し");
		// Same output family as above, but DJ chooses toString for print and toFormat for printF,
		// and the boolean is passed through unchanged.
		DJ.print(qb);                                  //toString()
		DJ.print(qb,        false);                    //〃
		DJ.print(qb,        true );                    //〃
		DJ.printF(qb);                                 //toFormat()
		DJ.printF(qb,       false);                    //〃
		DJ.printF(qb,       true );                    //〃
		DJ.print("qb",      qb);                       //toString()
		DJ.print("qb",      qb,        false);         //〃
		DJ.print("qb",      qb,        true );         //〃
		DJ.printF("qb",     qb);                       //toFormat()
		DJ.printF("qb",     qb,        false);         //〃
		DJ.printF("qb",     qb,        true );         //〃
		
		//基本のケット
		DJ._print("");
		DJ._print("(1)-2 代表的な量子ビットの生成");
		//|0> QuBit
		DJ._print("・zeroQuBit = |0> 量子ビット [1, 0]");
		QuBit zeroQuBit = new QuBit();                 // = |0> QuBit
		DJ.print("|0>", zeroQuBit);
		DJ._print("・oneQuBit = |1> 量子ビット [0, 1]");
		// getOtherPA is given only the |0> amplitude and returns the partner amplitude, so |1> is
		// built from an amplitude of 0 for |0>.
		Complex comp0 = new Complex(0, 0);             //  0+0j
		Complex comp1 = QuBit.getOtherPA(comp0);       //  もう一方の確率振幅
		QuBit oneQuBit = new QuBit(comp0, comp1);      //  |1> 量子ビット
		DJ.print("|1>", oneQuBit);
		//1/√2(|0>-|1>) = |-> QuBit
		DJ._print("・oneR2QuBit = 1/√2(|0>-|1>) 量子ビット [1/√2, -1/√2]");
		// Both amplitudes are ±0.7071, so their squared magnitudes are 0.5 + 0.5 = 1.
		double oneRt2 = 1/Math.sqrt(2);                //  1/√2
		Complex comp2 = new Complex(oneRt2, 0);        //  1/√2
		Complex comp3 = new Complex(-oneRt2, 0);       //  -1/√2
		QuBit oneR2QuBit = new QuBit(comp2, comp3);    //  |-> 量子ビット
		DJ.print("1/√2(|0>-|1>)", oneR2QuBit);
		//量子ビット 1/2(|0>-√3|1>) QuBit
		DJ._print("・halfQuBit = 1/2(|0>-√3|1>) 量子ビット [1/2, -√3/2]");
		Complex comp4 = new Complex(0.5, 0);                //  1/2
		// For a normalized qubit the partner magnitude is √(1 − 0.5²) = √0.75 ≈ 0.866, and the
		// result of mul is not assigned, so the sign flip has to act on comp5 itself before it
		// goes into the qubit.
		Complex comp5 = QuBit.getOtherPA(comp4);            //  もう一方の確率振幅 √3/2
		comp5.mul(-1.0);                                    //  -√3/2
		QuBit halfQuBit = new QuBit(comp4, comp5);     //   |0>に1/2、|1>に-√3/2
		DJ.print("1/2(|0>-√3|1>)", halfQuBit);
		
		//量子ビットのリストの生成
		DJ._print("(1)-2 典型的な多量子ビットの生成");
		DJ._print("[|0>, |0>]");
		// This one list is cleared and refilled for every case below, and it may hold the same
		// QuBit object more than once, as with zeroQuBit twice here.
		ArrayList<QuBit>quBitList =new ArrayList<QuBit>();
		quBitList.add(zeroQuBit);
		quBitList.add(zeroQuBit);
		DJ.print("①quBitList", quBitList.toString());            //QuBitの時はtoString()を使う
		DJ.print("②quBitList", QuBit.toString(quBitList));
		DJ.print(QuBit.toString("③quBitList", quBitList));
		// The constructor that takes a list builds one combined state, so n qubits give 2^n kets:
		// 2 give 4, 3 give 8, and 4 give 16.
		QuBit multiQb = new QuBit(quBitList);          //リストから多量子ビットの生成
		DJ.printF("multiQb", multiQb);
		DJ._print("[|0>, |1>]");
		quBitList.clear();
		quBitList.add(zeroQuBit);
		quBitList.add(oneQuBit);
		DJ.print("quBitList", QuBit.toString(quBitList));
		multiQb = new QuBit(quBitList);                //多量子ビットの生成2
		DJ.printF("multiQb", multiQb);
		DJ._print("[|0>, 1/√2(|0>-|1>)");
		quBitList.clear();
		quBitList.add(zeroQuBit);
		quBitList.add(oneR2QuBit);
		DJ.print("quBitList", QuBit.toString(quBitList));            //QuBitの時はtoString()を使う
		multiQb = new QuBit(quBitList);                //多量子ビットの生成2
		DJ.printF("multiQb", multiQb);                 //x2 = 4ケットにステップアップ
		DJ._print("[|0>, 1/√2(|0>-|1>, |1>)");
		quBitList.clear();
		quBitList.add(zeroQuBit);
		quBitList.add(oneR2QuBit);
		quBitList.add(oneQuBit);
		DJ.print("quBitList", QuBit.toString(quBitList));
		multiQb = new QuBit(quBitList);
		DJ.printF("multiQb", multiQb);
		DJ._print("[|0>, 1/√2(|0>-|1>, |1>, 1/2(|0>-√3|1>)");
		quBitList.clear();
		quBitList.add(zeroQuBit);
		quBitList.add(oneR2QuBit);
		quBitList.add(oneQuBit);
		quBitList.add(halfQuBit);
		DJ.print("quBitList", QuBit.toString(quBitList));
		multiQb = new QuBit(quBitList);
		DJ.printF("multiQb", multiQb);
		//多量子ビットの表示方法
		DJ.print(      "multiQb", multiQb        );
		DJ.print(      "multiQb", multiQb, false );
		DJ.print(      "multiQb", multiQb, true  );
		DJ.printF( "multiQb", multiQb, true  );
		
		//--------------------------------------------------量子ビットの相互作用
		DJ._print("");
		DJ._print("(2)量子ビットの相互作用");
		//【複素数の平方根】
		DJ._print("(2)-1 複素数の平方根");
		// A negative real input checks the branch that yields a purely imaginary root, since √−6 ≈
		// 2.449i and √−256 = 16i.
		Complex comp = new Complex(-6, 0);
		DJ._print("comp", comp);                                //  -6
		Complex sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);
		comp = new Complex(0, -2);
		DJ._print("comp", comp);                                //  -2i
		sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);
		comp = new Complex(0, -6);
		DJ._print("comp", comp);                                //  -6i
		sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);
		comp = new Complex(-256, 0);
		DJ._print("comp", comp);                                // -16^2
		sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);
		// √i = 0.7071 + 0.7071i because (0.7071 + 0.7071i)² = 0.5 − 0.5 + 1.0i = i.
		comp = new Complex(0, 1);
		DJ._print("comp", comp);                                //  i
		sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);                                //  0.707  0.707
		DJ.printF("sqrt", sqrt);
		// √(9i) = 2.1213(1 + i), since 2.1213² × 2i = 4.5 × 2i = 9i.
		comp = new Complex(0, 9);
		DJ._print("comp", comp);                               //  9i
		sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);                               //  2.121  2.121
		//計算させる
		comp = new Complex(-3, 4);
		DJ._print("comp", comp);                               //  -3+4i
		sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);                               //  1.0+2.0i
		comp = new Complex(2, -3);
		DJ._print("comp", comp);                               //  2-3i
		sqrt = comp.sqrt();
		DJ.print("sqrt", sqrt);
		
		//【量子ビットの確率振幅】
		DJ._print("");
		DJ._print("(2)-2 量子ビット|0> の確率振幅");
		// pa0 is not reallocated in the next two sections; setComplex overwrites it in place with
		// 1/√2 and then with one_r2.
		Complex pa0 = new Complex(1, 0);
		DJ.print("pa0", pa0);
		Complex pa1 = QuBit.getOtherPA(pa0);
		DJ.print("pa1", pa1);
		QuBit quBit01 = new QuBit(pa0, pa1);
		DJ.print("quBit01", quBit01.toFormat());
		
		//QuBit量子ビットquBit = (1/√2, 1/√2) の確率振幅
		DJ._print("(2)-3 量子ビットquBit02 = (1/√2, 1/√2)の確率振幅");
		double rt2 = Math.sqrt(2.0);
		DJ.print("rt2", rt2);
		// Gives pa0 = 0.7071, and getOtherPA should return about 0.7071, so both kets have a
		// probability of 0.5.
		pa0.setComplex(1.0/rt2, 0);
		DJ.print("pa0", pa0);
		pa1 = QuBit.getOtherPA(pa0);
		DJ.print("pa1", pa1);
		QuBit qb_rt2 = new QuBit(pa0, pa1);
		DJ.print("qb_rt2", qb_rt2);
		DJ.printF("qb_rt2", qb_rt2);
		
		//【複素数で演算】
		DJ._print("(2)-4 複素数で演算");
		// comp2 is rebound to a new object here, so the earlier Complex stored in oneR2QuBit is
		// not the one changed by this assignment.
		comp2 = new Complex(2, 0);
		DJ.print("comp2", comp2);                              // 2
		Complex sqrt2 = comp2.sqrt();
		DJ.print("sqrt2", sqrt2);                              // 1.414
		Complex one_r2 =new Complex(1, 0);
		DJ.print("one_r2", one_r2);                            // 1
		// The result of div is not assigned, so one_r2 itself changes, going from 1 to 1/1.414 ≈
		// 0.707; this equals the directly computed 1/√2 used in (2)-3.
		one_r2.div(sqrt2);
		DJ.print("one_r2", one_r2);                            // 0.707
		//確率振幅に代入
		pa0.setComplex(one_r2);
		DJ.print("pa0", pa0);
		pa1 = QuBit.getOtherPA(pa0);
		DJ.print("pa1", pa1);
		QuBit quBit02 = new  QuBit(pa0, pa1);
		DJ.print("quBit02", quBit02);
		DJ.printF("quBit02", quBit02);
		
		//【２個の量子ビットの相互作用（テンソル積）】
		DJ._print("(2)-5 ２個の量子ビットの相互作用（テンソル積）");
		
		// |0>
		DJ.print(zeroQuBit.toFormat("zeroQuBit = |0>"));
		// |1>
		DJ.print(oneQuBit.toFormat("oneQuBit = |1>"));
		//基本部品
		DJ.printF("oneR2QuBit = 1/√2(|0>-|1>)", oneR2QuBit);
		DJ.printF("halfQuBit = 1/2(|0>-√3|1>)", halfQuBit);
		//①|0>⨂|0> = |00>
		QuBit _0x0 = zeroQuBit.interactQuBit2(zeroQuBit);
		DJ._print("① |0>⨂|0> = |00>", _0x0.toFormat());
		// The amplitudes are copied into a CompVec so that vector operations such as innerProduct
		// can be used on them.
		CompVec _0x0Vec = _0x0.copyProbAmpVec();
		DJ.print("_0x0Vec", _0x0Vec);
		//確率振幅を内積して見る
		Complex _0x0_0x0 = _0x0Vec.innerProduct(_0x0Vec);
		DJ.print("<00|00>", _0x0_0x0);                       //1になる
		//②|0>⨂|1>
		QuBit _0x1 = zeroQuBit.interactQuBit2(oneQuBit);
		DJ._print("② |0>⨂|1> = |01>", _0x1.toFormat());
		CompVec _0x1Vec = _0x1.copyProbAmpVec();
		DJ.print("_0x1Vec", _0x1Vec);
		Complex _0x1_0x1 = _0x1Vec.innerProduct(_0x1Vec);
		DJ.printF("<01|01> = ", _0x1_0x1);
		//③|0>⨂1/√2(|0>-|1>)
		QuBit interQuBit = zeroQuBit.interactQuBit2(oneR2QuBit);
		DJ._print("③ |0>⨂1/√2(|0>-|1>)", interQuBit.toFormat());
		CompVec interVec = interQuBit.copyProbAmpVec();
		DJ.print("interVec", interVec);
		Complex innProd = interVec.innerProduct(interVec);
		DJ.printF("<01|01> = ", innProd);                       //1になる
		//④1/2(|0>-√3|1>)⨂1/√2(|0>-|1>)
		interQuBit = halfQuBit.interactQuBit2(oneR2QuBit);
		DJ._printF("④ 1/2(|0>-√3|1>⨂1/√2(|0>-|1>", interQuBit);
		interVec = interQuBit.copyProbAmpVec();
		DJ.printF("interactedVec", interVec);
		innProd = interVec.innerProduct(interVec);
		DJ.printF("④-1 innerProducted", innProd);
		//引数なしで自身との内積
		innProd = interVec.innerProduct();
		DJ.printF("④-2 innerProducted", innProd);
		
		//----------------------------------------------多量子量子ビットの相互作用
		DJ._print("");
		DJ._print("(3)多量子ビットの相互作用");
		DJ._print("(3)-1 ２個の量子ビットの相互作用");
		DJ._print("[|0>, |0>]");
		quBitList.clear();
		quBitList.add(zeroQuBit);
		quBitList.add(zeroQuBit);
		DJ.print(QuBit.toString("quBitList", quBitList));
		// The static interactQuBit combines the whole list into one QuBit, and it is printed next
		// to the list-constructor results from section (1).
		multiQb = QuBit.interactQuBit(quBitList);                   //複数の量子ビットを1つに相互作用
		DJ.printF("multiQb", multiQb);
		DJ.printF("multiQb", multiQb, true);
		
		DJ._print("③ |0>⨂1/√2(|0>-|1>)");
		quBitList.clear();
		quBitList.add(zeroQuBit);
		quBitList.add(oneR2QuBit);
		DJ.print(QuBit.toString("quBitList", quBitList));
		multiQb = QuBit.interactQuBit(quBitList);                   //複数の量子ビットを1つに相互作用
		DJ.printF("multiQb", multiQb);
		DJ.printF("multiQb", multiQb, true);
		
		DJ._print("④ 1/2(|0>-√3|1>⨂1/√2(|0>-|1>");
		quBitList.clear();
		quBitList.add(halfQuBit);
		quBitList.add(oneR2QuBit);
		DJ.print(QuBit.toString("quBitList", quBitList));
		// The same list is turned into a state in two ways, by the constructor and by
		// interactQuBit, so their self inner products can be compared directly.
		multiQb = new QuBit(quBitList);                             //QuBit()のほうで相互作用させる
		innProd = multiQb.innerProduct(multiQb);
		DJ.printF(" self inner product", innProd);
		multiQb = QuBit.interactQuBit(quBitList);                   //複数の量子ビットを1つに相互作用
		DJ.printF("multiQb", multiQb);
		DJ.printF("multiQb", multiQb, true);
		// Cases A, B and C compute the same self inner product three ways: on the copied vector,
		// on the QuBit with no argument, and on the QuBit with itself passed in.
		CompVec mutiVec = multiQb.copyProbAmpVec();                 //量子ビットを確率振幅ベクトルに変換
		innProd = mutiVec.innerProduct();
		DJ.printF("A.self inner product", innProd);
		innProd = multiQb.innerProduct();
		DJ.printF("B.self inner product", innProd);
		innProd = multiQb.innerProduct(multiQb);                      // (,)で指定でもできる
		DJ.printF("C.self inner product", innProd);
		
		DJ._print("⑤ 1/2(|0>-√3|1>⨂1/√2(|0>-|1>⨂|1>");
		quBitList.clear();
		quBitList.add(halfQuBit);
		quBitList.add(oneR2QuBit);
		quBitList.add(oneQuBit);
		DJ.print("1.quBitList", QuBit.toString(quBitList));
		DJ.print("2.quBitList", QuBit.toString(quBitList, true));
		DJ.print("3.quBitList", QuBit.toFormat(quBitList));
		DJ.print("4.quBitList", QuBit.toFormat(quBitList, true));
		DJ.print(QuBit.toString("5.quBitList", quBitList));
		DJ.print(QuBit.toString("6.quBitList", quBitList));
		DJ.print(QuBit.toFormat("7.quBitList", quBitList));
		DJ.print(QuBit.toFormat("8.quBitList", quBitList, true));
		// With three qubits the combined state has 8 amplitudes, and because the third factor is
		// |1>, every |xy0> amplitude should be 0.
		multiQb = new QuBit(quBitList);                             //QuBit()のほうで相互作用させる
		DJ._printF(" multiQb", multiQb);
		innProd = multiQb.innerProduct(multiQb);
		DJ.printF(" self inner product", innProd);
		DJ._print("相互作用をQuBitで得る");
		multiQb = QuBit.interactQuBit(quBitList);                   //複数の量子ビットを1つに相互作用
		DJ.printF("A. multiQb", multiQb);
		innProd = multiQb.innerProduct();
		DJ.printF("A. self inner product", innProd);
		DJ._print("相互作用をCompVecで得る");
		multiQb = QuBit.interactQuBit(quBitList);                   //複数の量子ビットを1つに相互作用
		DJ.printF("B. multiQb", multiQb);
		innProd = multiQb.innerProduct();
		DJ.printF("B. self inner product", innProd);
		
		
		
		//-------------------------------------------------------表示の修正
		DJ._print("");
		DJ._print("(4)表示方法を修正する");
		//multiQbの表示
		DJ.print("1. multiQb",   multiQb.toString());
		DJ.print("2-1. multiQb", multiQb.toString(false));
		DJ.print("2-2. multiQb", multiQb.toString(true));
		DJ.print("3. multiQb", multiQb.toFormat());
		DJ.print("4-1. multiQb", multiQb.toFormat(false));
		DJ.print("4-2. multiQb", multiQb.toFormat(true));
		DJ.print(multiQb.toString("5. multiQb"));
		DJ.print(multiQb.toString("6-1. multiQb", false));
		DJ.print(multiQb.toString("6-2. multiQb", true));
		DJ.print(multiQb.toFormat("7. multiQb"));
		DJ.print(multiQb.toFormat("8-1. multiQb",false));
		DJ.print(multiQb.toFormat("8-2. multiQb",true));
		DJ.print("5. multiQb", multiQb);
		DJ.print("6-1. multiQb", multiQb, false);
		DJ.print("6-2. multiQb", multiQb, true);
		DJ.printF("7. multiQb", multiQb);
		DJ.printF("8-1. multiQb", multiQb, false);
		DJ.printF("8-2. multiQb", multiQb, true);
		
		DJ._print("");
		

		//-----------------------------------------------------------量子計算の完了
		
		DJ._print("");
		// Marks the end of the single pass; runTask has nothing else to do after quantumPrime_1
		// returns.
		DJ._print("量子計算の完了");
		DJ.print("QuantumPrime_1.quantumPrime_1() =============================");
	}// public void quantumPrime_1()



}// public class QuantumPrime_1
