/*
 * Runs a console walkthrough of the quantum helper classes: standard bases for one to four qubits,
 * re-expressing a qubit in a rotated basis, inner products and norms before and after qubits are
 * combined, orthonormalizing sets of vectors, determinants, and the link between qubit count and
 * amplitude count. runTask records the start time, hands two zero-filled 5×dataNum arrays to
 * DJ.pattern, then calls quantumPrime_6, which runs its numbered sections in a fixed order and
 * prints every intermediate value through DJ. Several locals carry state from one section to the
 * next: halfQuBit goes from (2) to (3), the four rotated qubits go from (3) to (8), and the basis
 * u2 goes from (4) to (7). Each example overwrites the arrays v2 and v3 in place. checkOrthonormal
 * prints determinants and row products of a set of vectors before and after QuBasis.gramSchmidt.
 * checkInteractQuBit prints inner product and norm of a list of qubits before and after
 * QuBit.interactQuBit, then returns the interacted qubit.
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

/**
 * Extends Task. runTask sets the inherited fields beginTime, patternViewerFlag, patternData0,
 * patternData1 and patternViewerLauncher, and quantumPrime_6 does all the computing and printing.
 */
public class QuantumPrime_6 extends Task {

    /**
     * Column count of both pattern arrays built in runTask; no other code in this class reads it.
     */
    int dataNum = 1000;

	/**
	 * The start time and chart setup come first, and quantumPrime_6 runs last, so beginTime is
	 * taken before any quantum work starts.
	 */
	public void runTask() {
        /*------------------------------------------
        Run Task
         *------------------------------------------*/
        DJ._print( "・タスク開始日時：", TimeStamp.getTimeFormated() );
        // Milliseconds from System.currentTimeMillis, taken after the start banner, so any elapsed
        // time measured against it includes the chart setup and the whole walkthrough.
        beginTime = System.currentTimeMillis();

        /*------------------------------------------
        Draw BarChart
         *------------------------------------------*/
        patternViewerFlag = true;
        // Five rows of 1000 doubles each; Java fills new double arrays with zeros, so both charts
        // start empty.
        patternData0 = new double [5][dataNum];
        patternData1 = new double [5][dataNum];
        // DJ.pattern gets each array after a 6 and before its title; the launcher it returns is
        // kept in the inherited field.
        patternViewerLauncher
            = DJ.pattern(
            6, patternData0, "Open-loop Control",
            6, patternData1,"Clos-loop Control" );

        quantumPrime_6();

    }

    /**
     * The sections depend on each other through shared locals, so reordering or deleting one
     * breaks later reads of halfQuBit, the rotated qubits, u2, v2 or v3.
     */
    public void quantumPrime_6(){
        DJ._print( "QuantumPrime_6.quantumPrime_6() ========================" );
        DJ._print( "■量子計算の開始" );
        DJ._print( "" );
        DJ.print( "QuantumPrime_6：" );
        DJ.print( "(1)量子ビットの基底" );
        DJ.print( "(2)基底の変換" );
        DJ.print( "(3)内積、ノルム" );
        DJ.print( "(4)グラムシュミットの直交化法" );
        DJ.print( "(5)正規直交基底をチェックcheckOrthonormal()" );
        DJ.print( "(6)NGとなる事例のVベクトルをチェック" );
        DJ.print( "(7)行列式をチェック" );
        DJ.print( "(8)２量子ビット、４次の基底をチェック" );
        DJ.print( "・量子ビットを相互作用させる前後の内積とノルムをチェック" );
        DJ.print( "  private QuBit checkInteractQuBit( ArrayList<QuBit> quBits )" );
        DJ.print( "・正規直交基底のチェック" );
        DJ.print( "  private void checkOrthonormal( Complex[][] originalArrys )" );
        DJ._print( "" );

        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(1)量子ビットの基底" );
        /*------------------------------------------
         # (1)量子ビットの基底
         *------------------------------------------  */
        int numOfQuBit = 1;
        DJ._print_( "量子ビット数", numOfQuBit );
        DJ.print( "の標準基底" );
        QuBasis defaultQuBasis = new QuBasis( numOfQuBit );
        int order = defaultQuBasis.getOrder();
        DJ.print( "order", order );
        for( int i = 0; i< order; i++ ){
            DJ.print( "defaultQuBasis(" +i +") ",
                defaultQuBasis.getBasisVec( i ) );
        }//for
        // Across the four blocks the basis is printed through a different overload each time:
        // toString, toFormat, the labelled forms of both, and DJ.print and DJ.printF with and
        // without a label. Together the blocks exercise each of these overloads once.
        DJ.print( "defaultQuBasis", defaultQuBasis.toString() );
        DJ.print( defaultQuBasis );

        numOfQuBit = 2;
        DJ._print_( "量子ビット数", numOfQuBit );
        DJ.print( "の標準基底" );
        defaultQuBasis = new QuBasis( numOfQuBit );
        order = defaultQuBasis.getOrder();
        DJ.print( "order", order );
        for( int i = 0; i< order; i++ ){
            DJ.print( "defaultQuBasis(" +i +") ",
                defaultQuBasis.getBasisVec( i ) );
        }//for
        DJ.print( "defaultQuBasis", defaultQuBasis.toFormat() );
        DJ.printF( defaultQuBasis );

        numOfQuBit = 3;
        DJ._print_( "量子ビット数", numOfQuBit );
        DJ.print( "の標準基底" );
        defaultQuBasis = new QuBasis( numOfQuBit );
        order = defaultQuBasis.getOrder();
        // This loop bound calls getOrder on every pass instead of reading order; defaultQuBasis is
        // not reassigned inside the loop.
        for( int i = 0; i< defaultQuBasis.getOrder(); i++ ){
            DJ.print( "defaultQuBasis(" +i +") ",
                defaultQuBasis.getBasisVec( i ) );
        }//for
        DJ.print( defaultQuBasis.toString( "defaultQuBasis") );
        DJ.print( "defaultQuBasis", defaultQuBasis );

        numOfQuBit = 4;
        DJ._print_( "量子ビット数", numOfQuBit );
        DJ.print( "の標準基底" );
        defaultQuBasis = new QuBasis( numOfQuBit );
        for( int i = 0; i< defaultQuBasis.getOrder(); i++ ){
            DJ.print( "defaultQuBasis(" +i +") ",
                defaultQuBasis.getBasisVec( i ) );
        }//for
        DJ.print( defaultQuBasis.toFormat( "defaultQuBasis") );
        DJ.printF( "defaultQuBasis", defaultQuBasis );

        DJ._print( "" );

        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(2)基底の変換" );
        /*------------------------------------------
         # (2)基底の変換
         *------------------------------------------  */
        DJ._print( "・量子ビット|v> = 1/2|0>-√3/2|1>を "
            +"基底{[1/√2, 1/√2]T, [1/√2, -1/√2]T}で表す" );
        DJ._print( "(2)-1.量子ビット|v> = 1/2|0>-√3/2|1>を得る" );

        // The |0> amplitude is the real number 0.5, and getOtherPA derives the partner amplitude
        // from it. mul(-1) is meant to give that partner the minus sign of the target |v>. The
        // value mul returns is not kept, so the sign flip relies on mul changing comp5 itself.
        Complex comp4 = new Complex( 0.5, 0 );
        Complex comp5 = QuBit.getOtherPA( comp4 );
        comp5.mul( -1 );
        QuBit halfQuBit = new QuBit( comp4, comp5 );
        DJ.print( halfQuBit.toFormat( "1/2[1 0]T - √3/2[0 1]T" ) );

        DJ._print( "(2)-2.基底"
            +"{1/√2(|0>+|1>), 1/√2(-|0>+|1>)}を得る" );
        double pai = Math.PI;
        // π/4 is 45°. lamda and phi stay 0 here and in all four later rotate calls, so theta is
        // the only argument that varies.
        double theta = pai/4; //45degree
        double lamda = 0;
        double phi = 0;
        DJ.print( "theta = ", theta );
        // The rotation matrix is used twice: wrapped as newBasis for printing, and used directly
        // through innerProduct to turn halfQuBit's amplitudes into amplitudes in that basis.
        CompMat basisMat = QuBasis.rotate( theta, lamda, phi );
        QuBasis newBasis = new QuBasis( basisMat );
        DJ.printF( "newBasis", newBasis );

        DJ._print( "(2)-3.新基底での確率振幅を得る" );
        QuBit newProbAmp = basisMat.innerProduct( halfQuBit);
        DJ.printF( "newProbAmp", newProbAmp);

        DJ._print( "" );


        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(3)内積、ノルム" );
        /*------------------------------------------
         # (3)内積、ノルム
         *------------------------------------------  */
        DJ._print( "(3)-1.内積とノルム、１量子ビット（２次）" );
        // Section (3)-1 reuses halfQuBit from (2). innerProduct and norm both read the copied
        // amplitude array.
        Complex[] target = halfQuBit.copyProbArray();
        DJ.print( "target", target );
        Complex innPro = Complex.innerProduct( target );
        DJ.print( "innPro", innPro );
        DJ.printF( "innPro", innPro );
        Complex norm = Complex.norm( target );
        DJ.print( "norm", norm );
        DJ.printF( "norm", norm );

        DJ._print( "(3)-2.内積とノルム、２量子ビット（４次）" );
        int length = 4;
        Complex[] dataArray = new Complex[ length ];
        // For i = 0..3, k is 0.1, 0.2, 0.3, 0.4 and the imaginary part is k + i/10, which gives
        // 0.1+0.1i, 0.2+0.3i, 0.3+0.5i and 0.4+0.7i. The squared moduli are 0.02, 0.13, 0.34 and
        // 0.65, summing to 1.14, so this vector is not unit length (length about 1.068).
        for( int i = 0; i < length; i++ ){
            double k = 0.1 +(double)i/10;
            dataArray[ i ] = new Complex( k, k+(double)i/10  );
        }//for i
        DJ.print( "dataArray", dataArray );
        DJ.printF( "dataArray", dataArray );

        // The same two Complex calls run on a length-4 array, to compare with the length-2 qubit
        // above.
        innPro = Complex.innerProduct( dataArray );
        DJ.print( "innPro", innPro );
        DJ.printF( "innPro", innPro );
        norm = Complex.norm( dataArray );
        DJ.print( "norm", norm );
        DJ.printF( "norm", norm );

        DJ._print( "(3)-3.内積とノルム、３量子ビット（８次）" );
        // zeroQuBit is rotated by −π/9, −π/6, −π/4 and −π/3 (20°, 30°, 45° and 60°). All four
        // results are kept, because section (8) pairs them up.
        QuBit zeroQuBit = new QuBit();
        DJ._print( "①　|0>を-π/9ラジアン回転した量子ビットm20degQuBitを得る" );
        theta = -1*pai/9; //20degree
        CompMat m20degMat = QuBasis.rotate( theta, lamda, phi );
        QuBit m20degQuBit = m20degMat.innerProduct( zeroQuBit );
        DJ.printF( "m20degQuBit", m20degQuBit );

        DJ._print( "②　|0>を-π/6ラジアン回転した量子ビットm30degQuBitを得る" );
        theta = -1*pai/6; //30degree
        DJ.print( "theta = ", theta );
        CompMat m30degMat = QuBasis.rotate( theta, lamda, phi );
        DJ.printF( "m30degMat", m30degMat );
        QuBit m30degQuBit = m30degMat.innerProduct( zeroQuBit );
        DJ.printF( "m30degQuBit", m30degQuBit );

        DJ._print( "③　|0>を-π/4ラジアン回転した量子ビットm45degQuBitを得る" );
        theta = -1*pai/4; //45degree
        CompMat m45degMat = QuBasis.rotate( theta, lamda, phi );
        QuBit m45degQuBit = m45degMat.innerProduct( zeroQuBit );
        DJ.printF( "m45degQuBit", m45degQuBit );

        DJ._print( "④　|0>を-π/3ラジアン回転した量子ビットm60degQuBitを得る" );
        theta = -1*pai/3; //60degree
        CompMat m60degMat = QuBasis.rotate( theta, lamda, phi );
        QuBit m60degQuBit = m60degMat.innerProduct( zeroQuBit );
        DJ.printF( "m60degQuBit", m60degQuBit );

        // Only the 20°, 45° and 60° qubits go into this three-qubit list; the 30° qubit is used
        // first in section (8).
        ArrayList<QuBit> quBits = new ArrayList<>();
        quBits.add( m20degQuBit );
        quBits.add( m45degQuBit );
        quBits.add( m60degQuBit );

        DJ._print( "相互作用前" );
        // Before interaction, the QuBit(list) constructor builds one QuBit from the list. After
        // interaction, interactQuBit builds another from the same list. Printing inner product and
        // norm for both shows what each way of combining does to length.
        QuBit _quBits = new QuBit( quBits );
        DJ.printF( "quBits", _quBits );
        target = _quBits.copyProbArray();

        innPro = Complex.innerProduct( target );
        DJ.print( "innPro", innPro );
        DJ.printF( "innPro", innPro );
        norm = Complex.norm( target );
        DJ.print( "norm", norm );
        DJ.printF( "norm", norm );

        DJ._print( "相互作用後" );
        QuBit multiQuBit = QuBit.interactQuBit( quBits );
        DJ.printF( "multiQuBit", multiQuBit );
        target = multiQuBit.copyProbArray();

        innPro = Complex.innerProduct( target );
        DJ.print( "innPro", innPro );
        DJ.printF( "innPro", innPro );
        norm = Complex.norm( target );
        DJ.print( "norm", norm );
        DJ.printF( "norm", norm );

        DJ._print( "" );

        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(4)グラムシュミットの直交化法" );
        /*------------------------------------------
         # (4)直交化法
         *------------------------------------------  */
        DJ.print( "(4)-1 ２次の例" );
        DJ._print( "正規直交性のチェック　例：１.OK" );
        // v2 and v3 are shared by every example below. Each example assigns all of its entries
        // before use, so no value leaks from the previous example.
        Complex[][] v2 = new Complex[2][2];
        // v[0]
        v2[0][0] = new Complex( 1, 0 );
        v2[0][1] = new Complex( 1, 0 );
        // v[1]
        v2[1][0] = new Complex( 1, 0 );
        // Rows (1,1) and (1,2) give determinant 1·2 − 1·1 = 1, so the rows are independent.
        v2[1][1] = new Complex( 2, 0 );
        checkOrthonormal( v2 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：２.OK" );
        //v[0]
        v2[0][0] = new Complex( 2, 0 );
        v2[0][1] = new Complex( 1, 0 );
        //v[1]
        v2[1][0] = new Complex( 1, 0 );
        v2[1][1] = new Complex( 2, 0 );
        // Rows (2,1) and (1,2) give determinant 2·2 − 1·1 = 3.
        checkOrthonormal( v2 );
        // u2 is built from these values and kept for section (7), which prints it and its
        // determinant after v2 has been overwritten by the determinant examples.
        QuBasis u2 = QuBasis.gramSchmidt( v2 );

        DJ._print( "(4)-2 ３次の例" );
        Complex[][] v3 = new Complex[3][3];
        DJ._print( "正規直交性のチェック　例：１.OK" );
        //v[0]
        v3[0][0] = new Complex( 3, 0 );
        v3[0][1] = new Complex( 1, 0 );
        v3[0][2] = new Complex( 1, 0 );
        //v[1]
        v3[1][0] = new Complex( 1, 0 );
        v3[1][1] = new Complex( 0, 0 );
        v3[1][2] = new Complex( 1, 0 );
        //v[2]
        v3[2][0] = new Complex( 2, 0 );
        v3[2][1] = new Complex( 5, 0 );
        v3[2][2] = new Complex( 0, 0 );
        // Rows (3,1,1), (1,0,1) and (2,5,0) give determinant 3·(0−5) − 1·(0−2) + 1·(5−0) = −15 + 2
        // + 5 = −8.
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：２.OK　（１．の転置）" );
        //v[0]
        v3[0][0] = new Complex( 3, 0 );
        v3[0][1] = new Complex( 1, 0 );
        v3[0][2] = new Complex( 2, 0 );
        //v[1]
        v3[1][0] = new Complex( 1, 0 );
        v3[1][1] = new Complex( 0, 0 );
        v3[1][2] = new Complex( 5, 0 );
        //v[2]
        v3[2][0] = new Complex( 1, 0 );
        v3[2][1] = new Complex( 1, 0 );
        v3[2][2] = new Complex( 0, 0 );
        // This is the transpose of example 1, and a transpose keeps the determinant, so |v| is
        // again −8.
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：３.NG　（vベクトルが独立ではない）" );
        //v[0]
        v3[0][0] = new Complex( 3, 0 );
        v3[0][1] = new Complex( 1, 0 );
        v3[0][2] = new Complex( 1, 0 );
        //v[1]
        v3[1][0] = new Complex( 6, 0 );
        v3[1][1] = new Complex( 2, 0 );
        v3[1][2] = new Complex( 2, 0 );
        //v[2]
        v3[2][0] = new Complex( 2, 0 );
        v3[2][1] = new Complex( 5, 0 );
        v3[2][2] = new Complex( 0, 0 );
        // Row 1 (6,2,2) is twice row 0 (3,1,1), so the determinant is 0 and the rows are
        // dependent.
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：４.NG　（uベクトルが非直交）" );
        //v[0]
        v3[0][0] = new Complex( 1, 0 );
        v3[0][1] = new Complex( 2, 0 );
        v3[0][2] = new Complex( 3, 0 );
        //v[1]
        v3[1][0] = new Complex( 4, 0 );
        v3[1][1] = new Complex( 5, 0 );
        v3[1][2] = new Complex( 9, 0 );
        //v[2]
        v3[2][0] = new Complex( 7, 0 );
        v3[2][1] = new Complex( 8, 0 );
        v3[2][2] = new Complex( 15, 0 );
        // Column 2 is column 0 plus column 1 (3 = 1+2, 9 = 4+5, 15 = 7+8), so the determinant is
        // 0: 1·3 − 2·(−3) + 3·(−3) = 0.
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：５.OK" );
        // Filled column by column, so the rows become (2,1,1), (1,2,1) and (0,0,2). The
        // determinant is 2·4 − 1·2 + 1·0 = 6.
        v3[0][0] = new Complex( 2, 0 );
        v3[1][0] = new Complex( 1, 0 );
        v3[2][0] = new Complex( 0, 0 );
        v3[0][1] = new Complex( 1, 0 );
        v3[1][1] = new Complex( 2, 0 );
        v3[2][1] = new Complex( 0, 0 );
        v3[0][2] = new Complex( 1, 0 );
        v3[1][2] = new Complex( 1, 0 );
        v3[2][2] = new Complex( 2, 0 );
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：６.OK" );
        v3[0][0] = new Complex( 1, 0 );
        v3[0][1] = new Complex( -1, 0 );
        v3[0][2] = new Complex(  0, 0 );
        v3[1][0] = new Complex(  2, 0 );
        v3[1][1] = new Complex( -1, 0 );
        v3[1][2] = new Complex( -2, 0 );
        v3[2][0] = new Complex(  1, 0 );
        v3[2][1] = new Complex( -1, 0 );
        v3[2][2] = new Complex( -2, 0 );
        // Rows (1,−1,0), (2,−1,−2) and (1,−1,−2) give determinant 1·(2−2) + 1·(−4+2) + 0 = −2.
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：７.OK" );
        v3[0][0] = new Complex( 1, 0 );
        v3[0][1] = new Complex( 0, 0 );
        v3[0][2] = new Complex( 1, 0 );
        v3[1][0] = new Complex( 1, 0 );
        v3[1][1] = new Complex( -1, 0 );
        v3[1][2] = new Complex( 1, 0 );
        v3[2][0] = new Complex(  0, 0 );
        v3[2][1] = new Complex(  1, 0 );
        v3[2][2] = new Complex(  1, 0 );
        // Example 7 goes through QuBasis's own checkOrthonormal: the array is wrapped in a
        // CompMat, then in a QuBasis. Rows (1,0,1), (1,−1,1) and (0,1,1) give determinant 1·(−2) −
        // 0 + 1·1 = −1.
        CompMat v3Mat = new CompMat( v3 );
        QuBasis v3QuBasis = new QuBasis(v3Mat);
        v3QuBasis.checkOrthonormal();
        DJ._print( "" );
        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(5)checkOrthonormal()をQuBasisのメソッドとして呼び出す" );
        DJ._print( "" );
        DJ._print( "例：(5)-1. NG" );
        // (5)-1 loads the dependent rows of example 4 into a fresh 3×3 CompMat through
        // setComp(row, column, real, imaginary).
        v3Mat = new CompMat( 3 );
        v3Mat.setComp( 0, 0,  1.0, 0.0 );
        v3Mat.setComp( 0, 1,  2.0, 0.0 );
        v3Mat.setComp( 0, 2,  3.0, 0.0 );
        v3Mat.setComp( 1, 0,  4.0, 0.0 );
        v3Mat.setComp( 1, 1,  5.0, 0.0 );
        v3Mat.setComp( 1, 2,  9.0, 0.0 );
        v3Mat.setComp( 2, 0,  7.0, 0.0 );
        v3Mat.setComp( 2, 1,  8.0, 0.0 );
        v3Mat.setComp( 2, 2, 15.0, 0.0 );
        v3QuBasis = new QuBasis( v3Mat );
        v3QuBasis.checkOrthonormal();
        DJ._print( "" );
        DJ._print( "例：(5)-2. OK" );
        // (5)-2 writes the rows of example 2 into v3Mat: (3,1,2), (1,0,5) and (1,1,0), whose
        // determinant is −8.
        v3Mat.setComp( 0, 0,  3.0, 0.0 );
        v3Mat.setComp( 0, 1,  1.0, 0.0 );
        v3Mat.setComp( 0, 2,  2.0, 0.0 );
        v3Mat.setComp( 1, 0,  1.0, 0.0 );
        v3Mat.setComp( 1, 1,  0.0, 0.0 );
        v3Mat.setComp( 1, 2,  5.0, 0.0 );
        v3Mat.setComp( 2, 0,  1.0, 0.0 );
        v3Mat.setComp( 2, 1,  1.0, 0.0 );
        v3Mat.setComp( 2, 2,  0.0, 0.0 );

        v3QuBasis.checkOrthonormal();
        DJ._print( "" );

        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(6)NGとなる事例のVベクトルをチェック" );
        DJ._print( "" );
        DJ._print( "正規直交性のチェック　例：7-1.NG (非直交)" );
        // 7-1 repeats example 4, whose third column is the sum of the first two.
        v3[0][0] = new Complex( 1, 0 );
        v3[0][1] = new Complex( 2, 0 );
        v3[0][2] = new Complex( 3, 0 );
        v3[1][0] = new Complex( 4, 0 );
        v3[1][1] = new Complex( 5, 0 );
        v3[1][2] = new Complex( 9, 0 );
        v3[2][0] = new Complex( 7, 0 );
        v3[2][1] = new Complex( 8, 0 );
        v3[2][2] = new Complex( 15, 0 );
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ._print( "正規直交性のチェック　例：7-2.NG (7-1の反転、非直交)" );
        // 7-2 places the same numbers column-wise, which is the transpose of 7-1, so its
        // determinant is also 0. Here the rows are the dependent ones: row 2 (3,9,15) is row 0
        // (1,4,7) plus row 1 (2,5,8).
        v3[0][0] = new Complex(  1, 0 );
        v3[1][0] = new Complex(  2, 0 );
        v3[2][0] = new Complex(  3, 0 );
        v3[0][1] = new Complex(  4, 0 );
        v3[1][1] = new Complex(  5, 0 );
        v3[2][1] = new Complex(  9, 0 );
        v3[0][2] = new Complex(  7, 0 );
        v3[1][2] = new Complex(  8, 0 );
        v3[2][2] = new Complex( 15, 0 );
        checkOrthonormal( v3 );
        DJ._print( "" );

        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(7)行列式をチェック" );
        /*------------------------------------------
        # (7)行列式をチェック
        *------------------------------------------*/
        DJ._print( "要素が単純な例" );
        // For [[1,2],[3,4]], 1·4 − 2·3 = −2.
        v2[0][0] = new Complex( 1, 0 );
        v2[0][1] = new Complex( 2, 0 );
        v2[1][0] = new Complex( 3, 0 );
        v2[1][1] = new Complex( 4, 0 );
        DJ._print( "v2", v2 );
        DJ.printF( "v2", v2 );
        Complex determinant = Complex.determinant( v2 );
        DJ.print( "|v2|", determinant );
        DJ.printF( "|V2|", determinant );

        DJ._print( "２量子ビットの例" );
        // 0.93969·(−0.86603) − (−0.34202)·0.5 ≈ −0.81380 + 0.17101 ≈ −0.6428.
        v2[0][0] = new Complex(  0.93969, 0 );
        v2[0][1] = new Complex( -0.34202, 0 );
        v2[1][0] = new Complex(  0.50000, 0 );
        v2[1][1] = new Complex( -0.86603, 0 );
        DJ._print( "v2", v2 );
        DJ.printF( "v2", v2 );
        determinant = Complex.determinant( v2 );
        DJ.print( "|v2|", determinant );
        DJ.printF( "|V2|", determinant );

        DJ._print( "gramSchmidtで求めた基底の例" );
        DJ.print( "u2", u2 );
        DJ.printF( "u2", u2 );
        // The matrix is pulled out of u2 through getBasisMat().getMatrix() because
        // Complex.determinant takes a Complex[][].
        Complex[][] u = u2.getBasisMat().getMatrix();
        determinant = Complex.determinant( u );
        DJ.print( "|u2|", determinant );
        DJ.printF( "|u2|", determinant );

        DJ._print( "複素数の例" );
        // Rows (1,1,i), (1,i,1) and (i,1,1) give (i−1) − (1−i) + i·(1−i·i) = (2i−2) + 2i = −2+4i.
        v3[0][0] = new Complex( 1, 0 );
        v3[0][1] = new Complex( 1, 0 );
        v3[0][2] = new Complex( 0, 1 );
        v3[1][0] = new Complex( 1, 0 );
        v3[1][1] = new Complex( 0, 1 );
        v3[1][2] = new Complex( 1, 0 );
        v3[2][0] = new Complex( 0, 1 );
        v3[2][1] = new Complex( 1, 0 );
        v3[2][2] = new Complex( 1, 0 );
        DJ._print( "v3", v3 );
        DJ.printF( "v3", v3 );
        determinant = Complex.determinant( v3 );
        DJ.print( "|v3|", determinant );
        DJ.printF( "|v3|", determinant );

        DJ._print( "対角要素がゼロの例" );
        // These are the rows of example 1, with zeros at [1][1] and [2][2] on the diagonal; the
        // determinant is −8.
        v3[0][0] = new Complex( 3, 0 );
        v3[0][1] = new Complex( 1, 0 );
        v3[0][2] = new Complex( 1, 0 );
        v3[1][0] = new Complex( 1, 0 );
        v3[1][1] = new Complex( 0, 0 );
        v3[1][2] = new Complex( 1, 0 );
        v3[2][0] = new Complex( 2, 0 );
        v3[2][1] = new Complex( 5, 0 );
        v3[2][2] = new Complex( 0, 0 );
        DJ._print( "v3", v3 );
        DJ.printF( "v3", v3 );
        determinant = Complex.determinant( v3 );
        DJ.print( "|v3|", determinant );
        DJ.printF( "|v3|", determinant );

        DJ._print( "基底が得られなかった例" );
        // This is the matrix of 7-2 again, with determinant 0.
        v3[0][0] = new Complex( 1, 0 );
        v3[1][0] = new Complex( 2, 0 );
        v3[2][0] = new Complex( 3, 0 );
        v3[0][1] = new Complex( 4, 0 );
        v3[1][1] = new Complex( 5, 0 );
        v3[2][1] = new Complex( 9, 0 );
        v3[0][2] = new Complex( 7, 0 );
        v3[1][2] = new Complex( 8, 0 );
        v3[2][2] = new Complex( 15, 0 );
        DJ._print( "v3", v3 );
        DJ.printF( "v3", v3 );
        determinant = Complex.determinant( v3 );
        DJ.print( "|v3|", determinant );
        DJ.printF( "|v3|", determinant );

        DJ._print( "" );

        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "(8)２量子ビット、４次の基底をチェック" );
        DJ.print( "回転させた量子ビットでvベクトルを得る" );
        // Row r of vArray holds the two amplitudes of the first qubit followed by the two of the
        // second. Row r of uArray holds the four amplitudes of the qubit that interactQuBit makes
        // from the same pair. Four pairs fill four rows, so both arrays are 4×4 and can be passed
        // to checkOrthonormal.
        Complex[][] vArray = new Complex[4][4];
        Complex[][] uArray = new Complex[4][4];

        // The pairs run 20°–30°, 30°–45°, 45°–60° and 60°–20°, so each rotated qubit appears once
        // as the first member and once as the second.
        DJ._print( "1. m20degQuBitⓍ(m30degQuBit" );
        quBits = new ArrayList<>();
        quBits.add( m20degQuBit );
        quBits.add( m30degQuBit );
        vArray[0][0] = quBits.get( 0 ).copyProbAmp( 0 );
        vArray[0][1] = quBits.get( 0 ).copyProbAmp( 1 );
        vArray[0][2] = quBits.get( 1 ).copyProbAmp( 0 );
        vArray[0][3] = quBits.get( 1 ).copyProbAmp( 1 );

        // checkInteractQuBit prints the before and after measurements, and its returned qubit is
        // the one read into uArray.
        QuBit uQuBit = checkInteractQuBit( quBits );

        uArray[0][0] = uQuBit.getProbAmp( 0 );
        uArray[0][1] = uQuBit.getProbAmp( 1 );
        uArray[0][2] = uQuBit.getProbAmp( 2 );
        uArray[0][3] = uQuBit.getProbAmp( 3 );

        DJ._print( "2. m30degQuBitⓍ(m45degQuBit" );
        quBits = new ArrayList<>();
        quBits.add( m30degQuBit );
        quBits.add( m45degQuBit );
        vArray[1][0] = quBits.get( 0 ).copyProbAmp( 0 );
        vArray[1][1] = quBits.get( 0 ).copyProbAmp( 1 );
        vArray[1][2] = quBits.get( 1 ).copyProbAmp( 0 );
        vArray[1][3] = quBits.get( 1 ).copyProbAmp( 1 );
        uQuBit = checkInteractQuBit( quBits );
        uArray[1][0] = uQuBit.getProbAmp( 0 );
        uArray[1][1] = uQuBit.getProbAmp( 1 );
        uArray[1][2] = uQuBit.getProbAmp( 2 );
        uArray[1][3] = uQuBit.getProbAmp( 3 );

        DJ._print( "3. m45degQuBitⓍ(m60degQuBit" );
        quBits = new ArrayList<>();
        quBits.add( m45degQuBit );
        quBits.add( m60degQuBit );
        vArray[2][0] = quBits.get( 0 ).copyProbAmp( 0 );
        vArray[2][1] = quBits.get( 0 ).copyProbAmp( 1 );
        vArray[2][2] = quBits.get( 1 ).copyProbAmp( 0 );
        vArray[2][3] = quBits.get( 1 ).copyProbAmp( 1 );
        uQuBit = checkInteractQuBit( quBits );
        uArray[2][0] = uQuBit.getProbAmp( 0 );
        uArray[2][1] = uQuBit.getProbAmp( 1 );
        uArray[2][2] = uQuBit.getProbAmp( 2 );
        uArray[2][3] = uQuBit.getProbAmp( 3 );

        DJ._print( "4. m60degQuBitⓍ(m20degQuBit" );
        quBits = new ArrayList<>();
        quBits.add( m60degQuBit );
        quBits.add( m20degQuBit );
        vArray[3][0] = quBits.get( 0 ).copyProbAmp( 0 );
        vArray[3][1] = quBits.get( 0 ).copyProbAmp( 1 );
        vArray[3][2] = quBits.get( 1 ).copyProbAmp( 0 );
        vArray[3][3] = quBits.get( 1 ).copyProbAmp( 1 );
        uQuBit = checkInteractQuBit( quBits );
        uArray[3][0] = uQuBit.getProbAmp( 0 );
        uArray[3][1] = uQuBit.getProbAmp( 1 );
        uArray[3][2] = uQuBit.getProbAmp( 2 );
        uArray[3][3] = uQuBit.getProbAmp( 3 );

        DJ.print( "" );
        DJ._print( "(8)-1 Original QuBasis" );
        // The static QuBasis.checkOrthonormal takes raw arrays, so the side-by-side inputs and the
        // interacted rows are checked the same way.
        QuBasis.checkOrthonormal( vArray );
        DJ.print( "" );
        DJ._print( "(8)-2 Interacted QuBasis" );
        QuBasis.checkOrthonormal( uArray );

        DJ._print( "" );

        DJ.print( "// ---------------------------------------------------" );
        DJ.print( "（X）確率振幅の個数から量子ビットの個数を求める" );
        /*------------------------------------------
        # （X）確率振幅の個数から量子ビットの個数を求める
        *------------------------------------------*/
        DJ._print( "（X－１）量子ビットの個数1、確率振幅の個数2" );
        // Each (X) block goes from qubit count to QuBit, then to amplitude count through
        // calcNumOfProbAmp, then back to a count through calcNumOfQuBit. If the two calc methods
        // are inverses, the last print equals the starting count.
        QuBit aQuBit = new QuBit( 1 ); //numOfQuBit = 1; numOfProbAmp = 2;
        numOfQuBit = aQuBit.getNumOfQuBit();
        DJ.print( "numOfQuBit = ", numOfQuBit );
        int numOfProbAmp = aQuBit.getProbAmpLength();
        DJ.print( "numOfProbAmp = ", numOfProbAmp );

        QuBit _QuBit = new QuBit( numOfQuBit );
        DJ.printF( "_QuBit", _QuBit );
        int iPALength = QuBit.calcNumOfProbAmp( _QuBit.getNumOfQuBit() );
        DJ.print( "iPALength = ",   iPALength );
        numOfQuBit = QuBit.calcNumOfQuBit(   iPALength  );
        DJ.print( "numOfQuBit = ", numOfQuBit );

        DJ._print( "（X－２）量子ビットの個数2、確率振幅の個数4" );
        aQuBit = new QuBit( 2 ); // numOfQuBit = 2; numOfProbAmp = 4;
            // QuBit(int numOfQuBit)コンストラクターをテスト
        numOfQuBit = aQuBit.getNumOfQuBit();
        DJ.print( "numOfQuBit = ", numOfQuBit );
        numOfProbAmp = aQuBit.getProbAmpLength();
        DJ.print( "numOfProbAmp = ", numOfProbAmp );

        _QuBit = new QuBit( numOfQuBit );
        DJ.printF( "_QuBit", _QuBit );
        iPALength = QuBit.calcNumOfProbAmp( _QuBit.getNumOfQuBit() );
        DJ.print( "iPALength = ",   iPALength );
        numOfQuBit = QuBit.calcNumOfQuBit(   iPALength  );
        DJ.print( "numOfQuBit = ", numOfQuBit );

        DJ._print( "（X－３）量子ビットの個数3、確率振幅の個数8" );
        aQuBit = new QuBit( 3 ); // numOfQuBit = 3; numOfProbAmp = 8;
        // QuBit(int numOfQuBit)コンストラクターをテスト
        numOfQuBit = aQuBit.getNumOfQuBit();
        DJ.print( "numOfQuBit = ", numOfQuBit );
        numOfProbAmp = aQuBit.getProbAmpLength();
        DJ.print( "numOfProbAmp = ", numOfProbAmp );

        _QuBit = new QuBit( numOfQuBit );
        DJ.printF( "_QuBit", _QuBit );
        iPALength = QuBit.calcNumOfProbAmp( _QuBit.getNumOfQuBit() );
        DJ.print( "iPALength = ",   iPALength );
        numOfQuBit = QuBit.calcNumOfQuBit(   iPALength  );
        DJ.print( "numOfQuBit = ", numOfQuBit );

        DJ._print( "（X－４）量子ビットの個数4、確率振幅の個数16" );
        aQuBit = new QuBit( 4 ); // numOfQuBit = 4; numOfProbAmp = 16;
        // QuBit(int numOfQuBit)コンストラクターをテスト
        numOfQuBit = aQuBit.getNumOfQuBit();
        DJ.print( "numOfQuBit = ", numOfQuBit );
        numOfProbAmp = aQuBit.getProbAmpLength();
        DJ.print( "numOfProbAmp = ", numOfProbAmp );

        _QuBit = new QuBit( numOfQuBit );
        DJ.printF( "_QuBit", _QuBit );
        iPALength = QuBit.calcNumOfProbAmp( _QuBit.getNumOfQuBit() );
        DJ.print( "iPALength = ",   iPALength );
        numOfQuBit = QuBit.calcNumOfQuBit(   iPALength  );
        DJ.print( "numOfQuBit = ", numOfQuBit );


        DJ._print( "（X－５）確率振幅の個数が２のべき乗であることをチェック" );
        // The bound 3*11+2 is 35, so numOfPA runs from 1 to 34. The powers of two in that range
        // are 1, 2, 4, 8, 16 and 32.
        for( int numOfPA = 1; numOfPA < 3*11+2; numOfPA++ ){
            DJ.print_( "確率振幅の個数" +numOfPA +"は" );
            boolean result = QuBit.checkPowerOfTwo( numOfPA );
            if( result ){
                DJ.print( "２のべき乗です。" );
            }//if
            else{
                DJ.print( "２のべき乗ではありません。" );
            }//else
        }//for numOfPA

        DJ._print( "（X－６）量子ビットの生成時に、与えられたprobAmpVecの\n"
            +"確率振幅の個数が２のべき乗であることをチェック" );
        DJ.print( "... +1 ..........." );
        // Lengths 1–5, then 6, 8, …, 18, then 24, 28, …, 72. Powers of two among them are 1, 2 and
        // 4, then 8 and 16, then 32 and 64. Each length becomes a new CompVec passed to the QuBit
        // constructor, and aQuBit is overwritten each time.
        for( int numOfPA = 1; numOfPA < 6; numOfPA++ ) {
            DJ.print( "確率振幅の個数 = " +numOfPA );
            CompVec aCompVec = new CompVec( numOfPA );
            aQuBit = new QuBit( aCompVec );
        }
        DJ.print( "... +2 ..........." );
        for( int numOfPA = 6; numOfPA < 19; numOfPA += 2 ) {
            DJ.print( "確率振幅の個数 = " +numOfPA );
            CompVec aCompVec = new CompVec( numOfPA );
            aQuBit = new QuBit( aCompVec );
        }
        DJ.print( "... +4 ..........." );
        for( int numOfPA = 24; numOfPA < 73; numOfPA += 4 ) {
            DJ.print( "確率振幅の個数 = " +numOfPA );
            CompVec aCompVec = new CompVec( numOfPA );
            aQuBit = new QuBit( aCompVec );
        }

        DJ._print( "" );
        DJ._print( "量子計算の完了" );
        DJ.print( "QuantumPrime_6.quantumPrime_6() ===========================" );

    }

    /**
     * 量子ビットを相互作用させる前後の内積とノルムをチェック
     * @param quBits
     */
    private QuBit checkInteractQuBit(ArrayList<QuBit> quBits) {
        /*-----------------------------------------
         *   量子ビットを相互作用させる前後の内積とノルムをチェック
         *------------------------------------------   */
        DJ._print( "相互作用前" );
        // This repeats the measurement from section (3)-3, but on the list the caller passes in.
        QuBit _quBits = new QuBit( quBits );
        DJ.printF( "quBits", _quBits );
        Complex[] qbNotInteract = _quBits.copyProbArray();

        Complex innPro = Complex.innerProduct( qbNotInteract );
        DJ.print_( "innPro", innPro );
        DJ.printF( "  innPro", innPro );
        Complex norm = Complex.norm( qbNotInteract );
        DJ.print_( "norm", norm );
        DJ.printF( "  norm", norm );

        DJ._print( "相互作用後" );
        // interactQuBit reads the same list as the constructor above. Only its result is returned.
        QuBit multiQuBit = QuBit.interactQuBit( quBits );
        DJ.printF( "multiQuBit", multiQuBit );
        Complex[] qbInteracted = multiQuBit.copyProbArray();

        innPro = Complex.innerProduct( qbInteracted );
        DJ.print_( "innPro", innPro );
        DJ.printF( "  innPro", innPro );
        norm = Complex.norm( qbInteracted );
        DJ.print_( "norm", norm );
        DJ.printF( "  norm", norm );

        return multiQuBit;
    }//checkInteractQuBit


    /**
     * 正規直交基底のチェック
     * @param originalArrys
     */
    public static void checkOrthonormal(Complex[][] originalArrys) {
        /*------------------------------------------
           # 非直交のV基底を入力⇒直交化⇒直交化された基底
        *------------------------------------------  */
        //ⅰ)非直交の基底を入力
        DJ.print( "v",originalArrys );
        // The input is expected to be square (n rows of n entries), because its determinant is
        // taken next.
        DJ.printF( "v",originalArrys );

        DJ.print( "行列式|v|がゼロならばベクトルは独立ではない" );
        // Per the printed rule, a zero determinant means the rows are dependent, as in examples 3
        // and 4.
        Complex determinant = Complex.determinant( originalArrys );
        DJ.print_( "|v|", determinant );
        DJ.printF( "  |v|", determinant );

        //ⅱ)非直交の基底を直交化
        QuBasis orthonormalVec = QuBasis.gramSchmidt( originalArrys );
        // The gramSchmidt result is printed with and without formatting, then its matrix is
        // extracted so the rows can be tested as plain Complex arrays.
        DJ._print( "u", orthonormalVec);
        DJ.printF( "u", orthonormalVec );
        Complex[][] orthonormalArrays = orthonormalVec.getBasisMat().getMatrix();

        DJ.print( "行列式|u|がゼロならばベクトルは独立ではない" );
        // For orthonormal rows the determinant has modulus 1; for real rows that is 1 or −1.
        determinant = Complex.determinant( orthonormalArrays );
        DJ.print_( "|u|", determinant );
        DJ.printF( "  |u|", determinant );

        //ⅲ)各行ベクトルを取り出し、内積とノルムを求め、正規化されているかどうか判定
        //     内積とノルムが１ on各行
        DJ._print( "行の内積・ノルムが１ならばその基底は正規化されている" );
        // The row count comes from the input, so this relies on gramSchmidt returning at least as
        // many rows as it was given.
        int length = originalArrys.length;
        for( int i = 0; i< length; i++ ){
            DJ.print( "" +i +"行目の内積とノルム" );
            Complex[] u = orthonormalArrays[ i ];
            // Per the printed rule, a normalized row shows 1 for both its inner product and its
            // norm.
            Complex innPro = Complex.innerProduct( u );
            DJ.print_( "innPro(u[" +i +"])", innPro );
            DJ.printF( "  innPro(u[" +i +"])", innPro );
            Complex norm = Complex.norm( u );
            DJ.print_( "norm(u[" +i +"])", norm );
            DJ.printF( "  norm(u[" +i +"])", norm );
        } // for i

        //ⅳ)各行ベクトルを取り出し、内積で直交かどうか判定
        //     内積が０ on 各行×各行　　（行間の直交判定）
        DJ._print( "行と行の内積がゼロならば２つの基底は直交している" );
        for( int i = 0; i< length; i++ ){
            Complex[] u_i = orthonormalArrays[ i ];
            // k starts at i+1 so each pair of rows is checked once: 3 pairs for 3 rows (0–1, 0–2,
            // 1–2) and 6 pairs for 4 rows. An orthogonal pair prints 0.
            for( int k = i +1; k < length; k++ ){
                DJ.print_( "" +i +"行目と" +k +"行目の内積" );
                Complex[] u_k = orthonormalArrays[ k ];
                Complex innPro = Complex.innerProduct( u_i, u_k );
                DJ.print_( " ", innPro );
                DJ.printF(  "  ", innPro );
            }//for k
        }// for i
    }
}
