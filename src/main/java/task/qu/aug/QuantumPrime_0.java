/*
 * Runs a console walkthrough of the complex-number helpers Complex, CompVec and CompMat, printing
 * each value through the DJ printing methods. runTask first records the start time and opens a
 * pattern viewer over two empty 5 x dataNum arrays, then calls quantumPrime_0 once. That method
 * builds scalars, vectors and matrices, changes them step by step and prints the result after each
 * step. Later sections reuse objects left in place by earlier ones (comp1, compX, compVec5,
 * compMat2x3), so reordering sections changes what gets printed.
 */
package task.qu.aug;

import task.Task;

import util.DJ;
import util.TimeStamp;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/** キーワード:量子計算
 * タスク:模擬量子
 */
public class QuantumPrime_0 extends Task {

	//コンストラクタ  ------------------------------
	public QuantumPrime_0() {
    }
    //変数  ------------------------------
	int epoch = 1;       //loop count
    int interval = 1;    //loop interval
    /**
     * Sets the column count of both pattern arrays built in runTask, so with 200 each array is 5
     * rows by 200 columns; nothing in this class writes into them.
     */
    int dataNum = 200;   //表示データ点数(Buf[dataNum])

    //main method  --------------------------------
    @Override
    public void runTask() {

    	//开始时刻
    	DJ._print("・タスク開始日時：", TimeStamp.getTimeFormated());
        // beginTime, patternViewerFlag, patternData0/1 and patternViewerLauncher are not declared
        // in this class, so they are fields reached through Task. The timestamp is taken before
        // any computation so that elapsed time includes the whole run.
        beginTime = System.currentTimeMillis(); //1970年1月1日 00:00:00GMTから

        //Micro window preparation process for data1 and data2
        patternViewerFlag = true;  //open micro window
        patternData0 = new double[5][dataNum];
        patternData1 = new double[5][dataNum]; 
        // Both arrays are passed to the viewer still holding only their default zeros.
        patternViewerLauncher = DJ.pattern(6,patternData0,"Open-loop Control",6,patternData1,"Clos-loop Control"); 

        // *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***
        // 対象処理
        quantumPrime_0();
        // *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***

    }

    /**
     * 量子計算プログラムの検証
     * 複素数
     * (1)複素数 Complex
     * (2)複素数配列 CompVec
     * (3)複素数行列 CompMat
     * (4)複素数の加減乗除
     * ---(4)-1 複素数と実数の加減乗除
     * ---(4)-2 複素数と複素数の加減乗除
     * (5) 複素数配列と複素数配列の積
     * (6) 複素数行列と複素数行列の積
     * ---(6)-1 3x2複素数行列
     * ---(6)-2 2x3複素数行列
     * ---(6)-3 複素数行列の実数倍
     * ---(6)-4 複素数行列の複素数倍
     * ---(6)-5 複素数行列の積（自乗）
     * (7) 複素数の共役と内積
     * ---(7)-1 複素数の共役（conjugate, Hermitian matrix ）
     * ---(7)-2 複素数配列の共役
     * ---(7)-3 複素数行列の共役
     * ---(7)-4 複素数配列の複素数の内積
     * ---(7)-5 複素数行列の複素数の内積
     */    
    public void quantumPrime_0() {
    	DJ._print("QuantumPrime_0.quantumPrime_0() ==========================");

    	DJ._print("■量子計算プログラムの検証の開始");
    	DJ._print("・複素数");
    	DJ._print("(1)複素数の生成：Complex");
    	DJ._print("(2)複素数配列：CompVec");
    	DJ._print("(3)複素数行列：CompMat");
    	DJ._print("(4)複素数の加減乗除");
    	DJ._print("(5) 複素数配列と複素数配列の積");
    	DJ._print("(6) 複素数行列と複素数行列の積");
    	DJ._print("(7) 複素数の共役と内積");


    	DJ._print("(1)複素数の生成  --------------------");
    	//1 Complex
    	Complex comp0 = new Complex();
    	// The first form turns comp0 into text by string concatenation, which calls toString
    	// implicitly; the second passes label and text as separate arguments, so the two lines
    	// compare the two DJ.print overloads.
    	DJ.print("comp0 = " + comp0);
    	DJ.print("comp0 = ", comp0.toString());
    	DJ._print("・・・・・DJ._print(Complex)で出力");

    	// Each print variant is paired with a label naming the spacing it shows, so the console
    	// output shows how each underscore form places line breaks around comp0.
    	DJ.print_("・標準～");
    	DJ.print(comp0);
    	DJ.print_("・改行して連続～");
    	DJ._print_(comp0);
    	DJ.print_("・連続～");
    	DJ.print_(comp0);
    	DJ.print_("・改行～");
    	DJ._print(comp0);
    	DJ._print("・・・・・従来のDJ._print()で出力");
    	Complex comp1 = new Complex(1.0, 2.0);
    	DJ.print("comp1 = " + comp1);
    	DJ.print("comp1 = ", comp1.toString());
    	DJ.print("F:comp1 = ", comp1.toFormat());
    	DJ.print(comp1.toFormat("comp1 = "));
    	DJ._print("(1)-1複素数のゲッターとセッター  ----------");
    	DJ.print("comp1.getReal() = "  + comp1.getReal()); //1.0
    	DJ.print("comp1.getImag() = "  + comp1.getImag()); //2.0

    	comp1.setReal(3.1415926535);
    	DJ.print("comp1.setReal(3.1415926535) = "  + comp1);
    	DJ.print("F:comp1.setReal(3.1415926535) = ", comp1.toFormat());
    	comp1.setImag(4321.23456789);
    	DJ.print("F:comp1.setImag(4321.23456789) = ", comp1.toFormat());
    	// After this call comp1 holds the arguments 0.123 and 0.456. This is the value copied into
    	// compVec1 and compMat1 below, so moving these setter calls changes those outputs.
    	comp1.setComplex(0.123, 0.456);
    	DJ.print("comp1.setComplex(0.123, 0.456) = "  + comp1);
    	DJ.print("F:comp1.setComplex(0.123, 0.456) = " + comp1.toFormat());

    	//2 Complex vector
    	DJ._print("(2)複素数配列：１要素");
    	CompVec compVec1 = new CompVec(1);
    	compVec1.setComp(0, comp1);
    	DJ.print("CompVec1 = " + compVec1.toString());
    	DJ.print("CompVec1 = ", compVec1.toFormat());
    	DJ.print(compVec1.toString("CompVec1 = "));
    	DJ.print(compVec1.toFormat("CompVec1 = "));
    	DJ._print("意図していない使い方");
        Complex[] compArray = compVec1.getArray();
    	DJ.print("compArray[0] = " + compArray[0].toString());

    	DJ._print("(2)-1 複素数配列：多要素、整数");
    	int vecLength = 4;
    	CompVec compVec = new CompVec(vecLength);
    	for (int i = 0; i < vecLength; i++) {
        	// Element i receives the pair (i, i + 4); for i = 2 that is 2 and 6.
        	compVec.setComp(i, i, i + vecLength);
		}
    	DJ.print("compVec = " + compVec.toString());
    	DJ.print("CompVec1 = ", compVec.toFormat());
    	DJ.print(compVec.toString("compVec = "));
    	DJ.print(compVec.toFormat("CompVec = "));

    	DJ._print("(2)-2 複素数配列：多要素、少数");
    	for (int i = 0; i < vecLength; i++) {
        	// The same four-element vector is overwritten, with element i receiving (0.001 i,
        	// 0.222 (i + 4)); for i = 3 that is 0.003 and 1.554.
        	compVec.setComp(i, i * 0.001, (i + vecLength) * 0.222);
		}
    	DJ.print("compVec = " + compVec.toString());
    	DJ.print("CompVec1 = ", compVec.toFormat());
    	
    	DJ._print("・・・・・DJ._print(CompVec)で出力");
    	DJ.print(compVec);
    	DJ.print("CompVec = ", compVec);
    	DJ.printF(compVec);
    	DJ.printF("CompVec = ", compVec);

    	DJ._print("(2)-4複素数配列のゲッターとセッター  ----------");
    	DJ.print("compVec.getReal(0) = "  + compVec.getReal(0));
    	DJ.print("comp1.getImag(1) = "  + compVec.getImag(0));

    	// The setters below touch indexes 1, 2 and 3, all inside the 0..3 range of the
    	// four-element vector.
    	compVec.setReal(1, 3.1415926535);
    	DJ.print("compVec.setReal(1, 3.1415926535) = "  + compVec);
    	DJ.print("compVec.setReal(1, 3.1415926535) = ", compVec.toFormat());
    	compVec.setImag(2, 4321.23456789);
    	DJ.print("compVec.setImag(2, 4321.23456789) = ", compVec.toFormat());
    	compVec.setComp(3, 0.123, 0.456);
    	DJ.print("compVec.setComp(3, 0.123, 0.456) = "  + compVec);
    	DJ.print("compVec.setComp(3, 0.123, 0.456) = " + compVec.toFormat());

    	DJ.print("compVec.getComp(2) = "  + compVec.getComp(2).toString());
    	DJ.print("F:compVec.getComp(2) = " + compVec.getComp(2).toFormat());

    	//3 CompMat
    	DJ._print("(3)複素数行列：１要素");
    	CompMat compMat1 = new CompMat(1,1);
    	compMat1.setComp(0, 0, comp1);
    	DJ.print("compMat1 = " + compMat1.toString());
    	DJ.print("compMat1 = ", compMat1.toFormat());
    	DJ.print(compMat1.toString("compMat1 = "));
    	DJ.print(compMat1.toFormat("compMat1 = "));

    	DJ._print("(3)-1 複素数行列：多要素、整数");
    	int row = 3;
    	int col = 4;

    	CompMat compMat3x4 = new CompMat(row,col);
    	for (int i = 0; i < row; i++) {
    		for (int j = 0; j < col; j++) {
    			// Each cell receives its own row and column indexes as its pair, so cell (2, 3)
    			// gets 2 and 3.
    			compMat3x4.setComp(i, j, i, j);
			}
		}
    	DJ.print("compMat3x4 = \n" + compMat3x4.toString());
    	
    	DJ.print("compMat3x4_F = \n", compMat3x4.toFormat());
    	DJ.print(compMat3x4.toString("compMat3x4 = "));
    	DJ.print(compMat3x4.toFormat("compMat3x4 = "));

    	DJ._print("(3)-2 複素数行列：多要素、少数");
    	for (int i = 0; i < row; i++) {
    		for (int j = 0; j < col; j++) {
    			// Cell (i, j) receives (0.000111 i, 0.1234567 j); cell (1, 1) gets 0.000111 and
    			// 0.1234567, which matches the imaginary value noted at the getImag(1, 1) call.
    			compMat3x4.setComp(i, j, i * 0.000111, j * 0.1234567);
			}
		}
    	DJ.print(compMat3x4.toString("compMat3x4 = "));
    	DJ.print(compMat3x4.toFormat("compMat3x4 = "));

    	DJ._print("・・・・・DJ._print(CompMat)で出力");
    	DJ.print(compMat3x4);
    	DJ.print("compMat3x4 = ", compMat3x4);
    	DJ.printF(compMat3x4);
    	DJ.printF("compMat3x4 = ", compMat3x4);

    	DJ._print("(3)-3複素数行列のゲッターとセッター  ----------");
    	DJ.print("compMat3x4.getReal(0, 0) = "  + compMat3x4.getReal(0, 0)); //0.0
    	DJ.print("compMat3x4.getImag(1, 1) = "  + compMat3x4.getImag(1, 1)); //0.1234567
    	
    	    	// Cells (2, 2) and (2, 3) used below lie inside the 3 x 4 matrix, whose last cell
    	    	// is (2, 3).
    	    	compMat3x4.setReal(2, 2, 3.1415926535);
    	DJ._print("compMat3x4.setReal(2, 2, 3.1415926535) = \n"  + compMat3x4); 
    	DJ.print(compMat3x4.toFormat("compMat3x4.setReal(2, 2, 3.1415926535) = ")); 
    	
    	compMat3x4.setImag(2, 2, 4321.23456789);
    	DJ._print(compMat3x4.toFormat("compVec.setImag(2, 2, 4321.23456789) = ")); 
    	
    	compMat3x4.setComp(2, 3, 0.123, 0.456);
    	DJ._print("compMat3x4.setComp(2, 3, 0.123, 0.456) = \n"  + compMat3x4); 
    	DJ.print(compMat3x4.toFormat("compMat3x4.setComp(2, 3, 0.123, 0.456) = ")); 

    	DJ._print("compMat3x4.getComp(2, 3) = "  + compMat3x4.getComp(2, 3).toString());
    	DJ.print(compMat3x4.getComp(2, 3).toFormat("compMat3x4.getComp(2, 3) = ")); 
    	
		DJ._print("(4)複素数の加減乗除  -----------------------");
		DJ._print("(4)-1 複素数と実数の加減乗除");
		Complex compX = new Complex(-0.1, -0.2);
		DJ.print(compX.toString("compX = ")); 
		
		// Return values of these arithmetic calls are discarded, so each printed line shows compX
		// itself after the call. The pairs add/sub(-0.3) and mul(20.0)/div(-0.2) run in sequence
		// on the single object that starts as (-0.1, -0.2).
		compX.add(-0.3);
		DJ.print("compX.add(-0.3) = " + compX.toString());
		DJ.print("F:compX.add(-0.3) = " + compX.toFormat());

		compX.sub(-0.3);
		DJ.print("compX.sub(-0.3) = ", compX.toString());
		DJ.print(compX.toFormat("compX.sub(-0.3) = "));
		
		compX.mul(20.0);
    	DJ.print(compX.toString("compX.sub(mul(20.0)) = "));
    	DJ.print(compX.toFormat("compX.sub(mul(20.0)) = "));

    	compX.div(-0.2);
    	DJ.print(compX.toString("compX.div(-0.2) = "));
    	DJ.print(compX.toFormat("compX.div(-0.2) = "));

    	// Unlike the instance calls above, this static form takes the real 0.2 as the first
    	// operand and assigns its result to a separate variable, leaving compX as it was.
    	Complex result = Complex.div(0.2, compX);
    	DJ.print(result.toString("Complex.div(0.2, compX) = "));
    	DJ.print(result.toFormat("Complex.div(0.2, compX) = "));

    	DJ._print("(4)-2 複素数と複素数の加減乗除");
		
		Complex compY = new Complex(-0.15, -0.25);
		DJ._print(compY.toString("compY = ")); 
    	
    	// compX here is whatever value section (4)-1 left in it, so the add/sub and mul/div pairs
    	// on compY depend on that earlier sequence.
    	compY.add(compX);
		DJ.print("compY.add(compX) = " , compY.toString());
		
		compY.sub(compX);
		DJ.print(compY.toString("compY.sub(compX) = ")); 
		DJ.print(compY.toFormat("compY.sub(compX) = "));

		compY.mul(compX);
		DJ.print("compY.mul(compX) = " , compY.toString());
		DJ.print("F:compY.mul(compX) = " , compY.toFormat());
		
		compY.div(compX);
		DJ.print(compY.toString("compY.div(compX) = ")); 
		DJ.print(compY.toFormat("compY.div(compX) = ")); 

    	DJ._print("(5) 複素数配列と複素数配列の積");

		int length = 2;
    	CompVec compVec2 = new CompVec(length);
    	DJ.print("compVec2", compVec2);
    	DJ.printF("compVec2", compVec2);

    	double v = 1234567.9876543;
		for (int i = 0; i < length; i++) {
        	// i * 10000000 is computed in int arithmetic and stays in range for these lengths. For
        	// i = 0 the second argument is -1234567.9876543, and for i = 1 it is 10000000 -
        	// 1234567.9876543 = 8765432.0123457.
        	compVec2.setComp(i, v, i * 10000000 - v);
		}
    	DJ.print("compVec2", compVec2);
    	DJ.printF("compVec2", compVec2);

		length = 5;
    	CompVec compVec5 = new CompVec(length);
		for (int i = 0; i < length; i++) {
        	compVec5.setComp(i, i, i * 2);
		}
    	DJ.print("compVec5", compVec5);
    	DJ.printF("compVec5", compVec5);

    	// The factors 2.0 and then 0.5 multiply to 1, so the line printed after the second call
    	// can be compared with the one printed before the first.
    	compVec5.product(2.0);
    	DJ.printF("compVec5*2 ", compVec5);
    	
    	compVec5.product(0.5);
    	DJ.print("compVec5*0.5", compVec5);
    
    	CompVec _compVec5 = compVec5.copyCompVec();
    	DJ.print("_compVec5", _compVec5);
    	
    	// The copy is the object the call is made on and compVec5 is the argument, because
    	// compVec5 is used again in section (7) for the conjugate and the inner product.
    	_compVec5.product(compVec5);
    	DJ.print("_compVec5^2", _compVec5);
    	DJ.printF("_compVec5^2", _compVec5);

    	DJ._print("(6) 複素数行列と複素数行列の積");
    	DJ._print("(6)-1 3x2複素数行列");
		// row and col are reassigned before each new matrix, and the fill loops read the current
		// values, so each loop matches the size it was just given.
		row = 3;
		col = 2;
    	CompMat compMat3x2 = new CompMat(row, col);
    	DJ.print("compMat3x2", compMat3x2);
    	DJ.printF("compMat3x2", compMat3x2);

    	v = 1234567.9876543;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
	        	// j is not used, so both cells of a row get the same pair. Row 2 gets v and
	        	// 20000000 - v = 18765432.0123457.
	        	compMat3x2.setComp(i, j, v, i * 10000000 - v);
			}
		}
    	DJ.print("compMat3x2", compMat3x2);
    	DJ.printF("compMat3x2", compMat3x2);

		DJ._print("(6)-2 2x3複素数行列");
		row = 2;
		col = 3;
    	CompMat compMat2x3 = new CompMat(row, col);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
	        	// Cell (i, j) receives (i + j, 2i + j), so cell (1, 1) holds the arguments 2 and
	        	// 3; that cell is read as comp11 below.
	        	compMat2x3.setComp(i, j, i + j, i * 2 + j);
			}
		}
    	DJ.print("compMat2x3", compMat2x3);
    	DJ.printF("compMat2x3", compMat2x3);

		DJ._print("(6)-3 複素数行列の実数倍");
    	CompMat _compMat2x3 = compMat2x3.copyCompMat();
    	_compMat2x3.product(2.0);
    	DJ.printF("_compMat2x3*2 ", _compMat2x3);

    	_compMat2x3.product(0.5);
    	DJ.print("_compMat2x3*0.5", _compMat2x3);
    	DJ.printF("_compMat2x3*0.5", _compMat2x3);

		DJ._print("(6)-4 複素数行列の複素数倍");
    	Complex comp11 = compMat2x3.getComp(1, 1);
    	DJ.print("comp11 = ", comp11);
    	DJ.printF("comp11 = ", comp11);
    	
    	_compMat2x3.product(comp11);
    	DJ.print("_compMat2x3*comp11", _compMat2x3);
    	DJ.printF("_compMat2x3*comp11", _compMat2x3);

		DJ._print("(6)-5 複素数行列の積（自乗）");
		// A new copy replaces the one scaled in (6)-3 and (6)-4, so this step starts again from
		// the unscaled compMat2x3 values.
		_compMat2x3 = compMat2x3.copyCompMat();
    	_compMat2x3.product(compMat2x3);
    	DJ.print("_compMat2x3^2", _compMat2x3);
    	DJ.printF("_compMat2x3^2", _compMat2x3);

		DJ._print("(7) 複素数の共役と内積");
		
		DJ._print("(7)-1 複素数の共役（conjugate, Hermitian matrix ）");
		// comp11 is replaced by a new object, so the conjugate is taken of (1.2, -3.4) and not of
		// the matrix cell read earlier.
		comp11 = new Complex(1.2, -3.4);
    	DJ.print("comp11", comp11);
		Complex comp11Conj = comp11.Conjugate();
    	DJ.print("comp11Conj", comp11Conj);
    	DJ.printF("comp11Conj", comp11Conj);

		DJ._print("(7)-2 複素数配列の共役");
    	DJ.print("compVec5", compVec5);
		CompVec vec5Conj = compVec5.Conjugate();
    	DJ.print("vec5Conj", vec5Conj);
    	DJ.printF("vec5Conj", vec5Conj);

		DJ._print("(7)-3 複素数行列の共役");
    	DJ.print("compMat2x3", compMat2x3);
		CompMat compMat2x3Conj = compMat2x3.conjugate();
    	DJ.print("compMat2x3Conj", compMat2x3Conj);
    	DJ.printF("compMat2x3Conj", compMat2x3Conj);

		DJ._print("(7)-4 複素数配列の複素数の内積");
		for (int i = 0; i < compVec2.length(); i++) {
			// Overwrites the large section (5) values with (i, 2i), giving elements (0, 0) and (1,
			// 2) before the copy and the inner product.
			compVec2.setComp(i, i, i * 2);
		}
    	DJ.print("compVec2", compVec2);
    	CompVec _compVec2 = compVec2.copyCompVec();
    	DJ.print("_compVec2", _compVec2);
    	
    	Complex selfConj2 = _compVec2.innerProduct(compVec2);
    	DJ.print("selfConj", selfConj2);
    	DJ.printF("selfConj", selfConj2);
		
    	
    	CompVec compVecX = new CompVec(5);
		for (int i = 0; i < compVecX.length(); i++) {
			// Element i receives (2i, i + 3), so the last of the five elements gets 8 and 7; the
			// result of innerProduct is returned as a new Complex rather than assigned back.
			compVecX.setComp(i, i * 2, i + 3);
		}
    	DJ._print("compVecX", compVecX);
    	
    	DJ.print("compVecX", compVec5);
    	Complex conj5 = compVecX.innerProduct(compVec5);
    	DJ.print("<compVecX|compVec5>", conj5);
    	DJ.printF("<compVecX|compVec5>", conj5);

    	
    	DJ._print("(7)-5 複素数行列の複素数の内積");
		row = 2;
		col = 2;
    	CompMat compMat2x2 = new CompMat(row, col);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
	        	// Cell (i, j) receives (i + j + 1, 2i + j + 2), so (0, 0) gets 1 and 2 and (1, 1)
	        	// gets 3 and 5.
	        	compMat2x2.setComp(i, j, i + j +1, i * 2 + j + 2);
			}
		}
    	DJ.print("compMat2x2", compMat2x2);
    	DJ.printF("compMat2x2", compMat2x2);

    	CompMat _compMat2x2 = compMat2x2.copyCompMat();
    	DJ.print("_compMat2x2", _compMat2x2);
    	
    	// A copy is the receiver here, while the two later calls use the same matrix as both
    	// receiver and argument; compMat2x2 is printed again after the call so it can be compared
    	// with the earlier print.
    	CompMat compMat2x2ip = _compMat2x2.innerProduct(compMat2x2);
    	DJ.printF("compMat2x2", compMat2x2);
    	DJ.printF("compMat2x2^2", compMat2x2ip);

		row = 3;
    	col = 2;
    	CompMat compMat32 = new CompMat(row, col);
    	for (int i = 0; i < row; i++) {
    		for (int j = 0; j < col; j++) {
    			// Cell (i, j) receives (i + j, 2i + j + 1), so cell (2, 1) gets 3 and 6. compMat23
    			// below uses the same formula on the 2 x 3 shape.
    			compMat32.setComp(i, j, i+j, i * 2 + j + 1);
			}
		}
    	DJ._printF("compMat32", compMat32);

    	CompMat compMat32ip = compMat32.innerProduct(compMat32);
    	DJ.printF("compMat32", compMat32);
    	DJ.printF("compMat32ip", compMat32ip);
    	
    	row = 2;
    	col = 3;
    	CompMat compMat23 = new CompMat(row, col);
    	for (int i = 0; i < row; i++) {
    		for (int j = 0; j < col; j++) {
    			compMat23.setComp(i, j, i + j, i * 2 + j + 1);
			}
		}
    	DJ._print("compMat23", compMat23);

    	CompMat compMat23ip = compMat23.innerProduct(compMat23);
    	DJ.print("compMat23", compMat23);
    	DJ.print("compMat23ip", compMat23ip);
    	
    	// The blank lines separate the test output from the completion message that follows.
    	DJ._print("\n\n\n");
    	DJ.print("");//改行用
    	DJ._print("量子計算プログラムの検証の完了");
	}

}
