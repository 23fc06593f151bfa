/*
 * Holds a complex basis matrix for qubit states and provides the linear algebra and sampling built
 * on it. A matrix comes from one of several sources: a constructor (an empty order-2^n matrix, a
 * given CompMat, or the rotate matrix built from angles in degrees or radians), from
 * standardBasis, from gramSchmidt, or from interactQuBasis, which forms a Kronecker product.
 * basisChang multiplies a state by the conjugated basis matrix to give its amplitudes in this
 * basis. measurement samples one basis index from those amplitudes using the instance's seeded
 * Random, and countQuBasis repeats it, leaving counts, picked basis QuBits and indices in fields
 * that the getters read. The checkOrthonormal methods only print determinants, norms and inner
 * products through DJ.
 */
package quan;

import java.util.Random;

import util.DJ;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/**
 * <font size="4" color=009900>QuBasis は量子ビットの基底を決める変換行列を与える。</font>
 *
 */
public class QuBasis {

  
  /**
   * 状態０
   */
  public static final int BASIS_0 = 0;
  
  /**
   * 状態１
   */
  public static final int BASIS_1 = 1;
  
  /**
   * 状態２
   */
  public static final int BASIS_2 = 2;
  
  /**
   * 状態３
   */
  public static final int BASIS_3 = 3;
  
  /**
   * The basis matrix. getBasisVec, copyBasisVec, getBasisQuBit and measurement read its columns as
   * basis vectors, while gramSchmidt and checkOrthonormal treat its rows as the vectors.
   */
  private CompMat basisMat;
  /**
   * Hit counts per basis index. countQuBasis replaces this with a fresh array sized by the column
   * count. measurement creates one, sized by the state's amplitude count, only while it is null;
   * otherwise it keeps adding to the existing array.
   */
  private int[] qbCounter;
  /**
   * One entry per trial of the last countQuBasis: the basis-column QuBit that measurement picked,
   * or null when that trial picked nothing.
   */
  private QuBit[] selectedQuBits;
  /**
   * The index picked by the latest successful measurement. It is left unchanged when measurement
   * picks nothing, so countQuBasis then records the previous trial's index, or 0 before any pick.
   */
  private int classicBit;
  /**
   * Per-trial copy of classicBit, filled by countQuBasis in trial order.
   */
  private  int[] clBitArray;

  /**
   * 測定のための乱数の種（原則固定値）
   */
  private final long randomSeed = 314;
  
  
  /**
   * 測定のための乱数（原則固定値）
   */
  private final Random random = new Random(randomSeed);
  
  
  /**
   * numOfQuBit 個の量子ビットの確率振幅数を次数とする複素正方行列を持つ QuBasis を生成する。
   * 
   * @param numOfQuBit 量子ビットの数
   * 
   */
  public QuBasis(int numOfQuBit) {
    // The order is 2^numOfQuBit; for example, 3 qubits give an order-8 matrix.
    int order = numOfProbAmp(numOfQuBit);
    this.basisMat = new CompMat(order);
  }
  
  
  /**
   * 基底行列が basisMat である QuBasis を生成する。
   * 
   * @param basisMat 基底行列
   * 
   */
  public QuBasis(CompMat basisMat) {
    // Keeps the caller's reference rather than a copy, so later setElement calls write into the
    // caller's CompMat as well.
    this.basisMat = basisMat;
  }
  
  
  /**
   * 度単位の角度 theta による回転行列を基底行列とする QuBasis を生成する。
   * 
   * @param theta 度単位の回転角
   * 
   */
  public QuBasis(long theta) {
    // Converts degrees to radians and delegates through a temporary QuBasis to the double
    // constructor; 90L becomes π/2 and gives the matrix of rotate(π/2, 0, 0). A plain int argument
    // such as new QuBasis(90) resolves to the qubit-count constructor instead, so the degree form
    // needs a long.
    this.basisMat = new QuBasis(theta * Math.PI / 180.0).getBasisMat();
  }
  
  
  /**
   * ラジアン単位の角度 theta による回転行列を基底行列とする QuBasis を生成する。
   * 
   * @param theta ラジアン単位の回転角
   * 
   */
  public QuBasis(double theta) {
    // Same as the three-angle constructor with both phase angles set to zero.
    this.basisMat = rotate(theta, 0, 0);
  }
  
  
  /**
   * 角度 theta と位相 lamda, phi による回転行列を基底行列とする QuBasis を生成する。
   * 
   * @param theta ラジアン単位の回転角
   * @param lamda ラジアン単位の位相差
   * @param phi ラジアン単位の位相角
   * 
   */
  public QuBasis(double theta, double lamda, double phi) {
    this.basisMat = rotate(theta, lamda, phi);
  }
  
  
  /**
   * order 行 order 列の基底行列を持つ QuBasis を生成する。
   * 
   * @param order 行列の大きさ
   * @return 生成された QuBasis
   * 
   */
  public static QuBasis makeQuBasis(int order) {
    // Wraps a square order×order CompMat; its entries are whatever CompMat(order, order) starts
    // with.
    CompMat basisMat = new CompMat(order, order);
    QuBasis quBasis = new QuBasis(basisMat);
    return quBasis;
  }
  

  /**
   * QuBasis の大きさ（行数と列数）を求める。
   * 
   * @return QuBasis の大きさ
   * 
   */
  public int getOrder() {
    // Uses the row count alone, so this assumes a square matrix.
    return this.basisMat.rowNumber();
  }
  

  /**
   * QuBasis の基底行列を返す。
   * 
   * @return 基底行列
   * 
   */
  public CompMat getBasisMat() {
    return this.basisMat;
  }
  
  
  /**
   * QuBasis の指定された要素を基準状態ベクトルとして返す。
   * 
   * @param basisIndex 基底指定
   * @return 基準状態ベクトル
   * 
   */
  public CompVec getBasisVec(int basisIndex) {
    // Column basisIndex is the basis vector. Elements are taken with getComp, where copyBasisVec
    // uses copyComp.
    int row = basisMat.rowNumber();
    CompVec basisVec = new CompVec(row);
    for (int i = 0; i < row; i++) {
      basisVec.setComp(i, basisMat.getComp(i, basisIndex));
    }
    return basisVec;
  }
  
  
  /**
   * QuBasis の指定された要素を基準状態ベクトル（深コピー）として返す。
   * 
   * @param basisIndex 基底指定
   * @return 基準状態ベクトル
   * 
   */
  public CompVec copyBasisVec(int basisIndex) {
    int row = basisMat.rowNumber();
    CompVec basisVec = new CompVec(row);
    for (int i = 0; i < row; i++) {
      // Each element goes through copyComp, unlike getBasisVec.
      basisVec.setComp(i, basisMat.copyComp(i, basisIndex));
    }
    return basisVec;
  }
  
  
  /**
   * QuBasis の指定された要素を基準状態ベクトルとする QuBit を返す。
   * 
   * @param basisIndex 基底指定
   * @return 基準状態ベクトルの QuBit 
   * 
   */
  public QuBit getBasisQuBit(int basisIndex) {
    int row = basisMat.rowNumber();
    // The qubit count is derived from the row count, and column basisIndex becomes the new QuBit's
    // amplitudes.
    QuBit basisQuBit = new QuBit(QuBit.calcNumOfQuBit(row));
    for (int i = 0; i < row; i++) {
      basisQuBit.setProbAmp(i, basisMat.copyComp(i, basisIndex));
    }
    return basisQuBit;
  }
  
  
  /**
   * QuBasis に値を設定する。
   * 
   * @param row 行
   * @param col 列
   * @param element 設定値
   * 
   */
  public void setElement(int row, int col, Complex element) {
    this.basisMat.setComp(row, col, element);
  }
  

  /**
   * 基底行列を設定する。
   * 
   * @param basisMat 設定する基底行列
   * 
   */
  public void setBasisMat(CompMat basisMat) {
    this.basisMat = basisMat;
  }
  

  /**
   * 幾つかの量子ビットによる基底に存在する確率振幅数を得る。
   * 
   * @param numQuBit 量子ビットの数
   * @return 確率振幅数
   * 
   */
  public static int numOfProbAmp(int numQuBit) {
    // Doubles once per qubit, so 3 gives 1→2→4→8. Zero or negative counts give 1. The int
    // overflows past 30 qubits: 31 gives Integer.MIN_VALUE, and 32 or more give 0.
    int numProbAmp = 1;
    for (int i = 1; i <= numQuBit; i++) {
      numProbAmp *= 2;
    }
    return numProbAmp;
  }
  
  
  /**
   * 指定された次数の単位正方行列（実数）を生成する。
   * 
   * @param order 単位行列の次数
   * @return n次・単位行列（実数）
   * 
   */
  public static double[][] makeRealIdentity(int order) {
    double[][] ientity = new double[order][order];
    for (int i = 0; i < order; i++) {
      for (int j = 0; j < order; j++) {
        ientity[i][j] = 0;
      }
      ientity[i][i] = 1;
    }
    return ientity;
  }
  
  
  /**
   * 指定された次数の単位行列を生成する。
   * 
   * @param order 単位行列の次数
   * @return n次・単位行列
   * 
   */
  public static Complex[][] standardBasisComplex(int order) {
    // Every cell gets its own Complex object, so a caller can change one entry without touching
    // another.
    Complex[][] stdBasis = new Complex[order][order];
    for (int i = 0; i < order; i++) {
      for (int j = 0; j < order; j++) {
        stdBasis[i][j] = new Complex(0.0, 0.0);
      }
      stdBasis[i][i] = new Complex(1.0, 0.0);
    }
    return stdBasis;
  }

  
  /**
   * 指定された次数の単位行列を生成する。
   * 
   * @param order 単位行列の次数
   * @return n次・単位行列
   * 
   */
  public static CompMat standardBasis(int order) {
    // Writes the real and imaginary parts of every cell, then puts 1 on the diagonal.
    CompMat basis = new CompMat(order, order);
    for (int i = 0; i < order; i++) {
      for (int j = 0; j < order; j++) {
        basis.setComp(i, j, 0.0, 0.0);
      }
      basis.setComp(i, i, 1.0, 0.0);
    }
    return basis;
  }

  
  /**
   * 共役転置行列を返す。
   * 
   * @return 共役転置行列
   * 
   */
  public QuBasis Conjugate() {
    
    // The row count is used for both dimensions, so a square matrix is assumed.
    int row = basisMat.rowNumber();
    QuBasis conjugate = makeQuBasis(row);
    CompMat _conjugate = conjugate.basisMat;
    
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < row; j++) {
        // Element (i, j) is conjugated and written at (j, i), giving the conjugate transpose; for
        // example, a+bi at (0,1) becomes a−bi at (1,0).
        _conjugate.setComp(j, i, basisMat.getComp(i, j).Conjugate());
      }
    }
    return conjugate;
  }

  
  /**
   * 回転角 theta、位相差 lamda、位相角 phi の回転行列を生成する。
   * 
   * @param theta ラジアン単位の回転角
   * @param lamda ラジアン単位の位相差
   * @param phi ラジアン単位の位相角
   * @return U(2)・回転行列（複素２行２列の回転行列）
   * 
   */
  public static Complex[][] rotate2(double theta, double lamda, double phi) {

    // Only the real part of each entry is set below, then three entries are multiplied by a phase
    // factor. The result is [[cos θ, −sin θ·euler(λ)], [sin θ·euler(φ), cos θ·euler(λ+φ)]].
    Complex[][] rotor = Complex.complexMatrix(2, 2);
    
    double cosTheta = Math.cos(theta);
    double sinTheta = Math.sin(theta);
    
    // 丸め誤差程度の値はゼロとみなす
    double p = 6.123233995736766e-17;
    // Math.cos(Math.PI / 2) returns exactly p, so a right-angle theta produces a cosine of exactly
    // 0 after the snap. Any sine or cosine inside [−p, p] is snapped to 0.
    double m = -p;

    if (sinTheta <= p && sinTheta >= m) sinTheta = 0;
    if (cosTheta <= p && cosTheta >= m) cosTheta = 0;
    
    rotor[0][0].setReal(cosTheta);
    rotor[0][1].setReal(-sinTheta);
    // The phase multiplication must follow setReal, because it scales the value just set.
    rotor[0][1].mul(Complex.euler(lamda));
    
    rotor[1][0].setReal(sinTheta);
    rotor[1][0].mul(Complex.euler(phi));
    rotor[1][1].setReal(cosTheta);
    rotor[1][1].mul(Complex.euler(lamda+phi));
    
    return rotor;
  }
  
  
  /**
   * 回転角 theta、位相差 lamda、位相角 phi の回転行列を生成する。
   * 
   * @param theta ラジアン単位の回転角
   * @param lamda ラジアン単位の位相差
   * @param phi ラジアン単位の位相角
   * @return U(2)・回転行列
   * 
   */
  public static CompMat rotate(double theta, double lamda, double phi) {

    // Builds the same matrix as rotate2, filling it through the array from getMatrix before
    // returning rotorMat.
    CompMat rotorMat = new CompMat(2, 2);
    Complex[][] rotor = rotorMat.getMatrix();
    
    double cosTheta = Math.cos(theta);
    double sinTheta = Math.sin(theta);
    
    // 丸め誤差程度の値はゼロとみなす
    double p = 6.123233995736766e-17;
    double m = -p;

    // For theta = π/2 the cosine snaps to 0 and the sine is 1.0, giving [[0, −euler(λ)],
    // [euler(φ), 0]].
    if (sinTheta <= p && sinTheta >= m) sinTheta = 0;
    if (cosTheta <= p && cosTheta >= m) cosTheta = 0;
    
    rotor[0][0].setReal(cosTheta);
    rotor[0][1].setReal(-sinTheta);
    rotor[0][1].mul(Complex.euler(lamda));
    
    rotor[1][0].setReal(sinTheta);
    rotor[1][0].mul(Complex.euler(phi));
    rotor[1][1].setReal(cosTheta);
    rotor[1][1].mul(Complex.euler(lamda+phi));
    
    return rotorMat;
  }
  
  
  /**
   * N 次元空間での N 本の基準ベクトルを使った Gram Schmidt の直交化法による直交基底を生成する。
   * 
   * @param referenceVectors 生成に使う N 本の基準ベクトル
   * @return N 本の直交基底の行列 QuBasis 
   * 
   */
  public static QuBasis gramSchmidt(Complex[][] referenceVectors) {
    
    // Rows of referenceVectors are the input vectors, and row i of the result becomes the i-th
    // orthonormal vector.
    int row = referenceVectors.length;
    // An empty input prints an error and returns null.
    if (row < 1) {
      DJ.print("***** ERROR ***** QuBasis.gramSchmidt(Complex[][] referenceVectors)"
                 + "\n row length (=" + row + ") is less than one.");
      return null;
    }
    
    // Only the first row's length is compared, so the remaining rows are assumed to have the same
    // length.
    int col = referenceVectors[0].length;
    if (row != col) {
      DJ.print("***** ERROR ***** QuBasis.gramSchmidt(Complex[][] referenceVectors)"
                 + "\n row and col length is not same." + "\n row length is " + row
                 + ", \n col length is " + col + ".");
      return null;
    }
    
    QuBasis orthonormalBasis = QuBasis.makeQuBasis(row);
    // u is the result matrix's element array; the rows written into it are what orthonormalBasis
    // returns.
    Complex[][] u = orthonormalBasis.basisMat.getMatrix();
    
    // 最初のベクトルを正規化してそのまま
    for (int j = 0; j < col; j++) u[0][j] = referenceVectors[0][j].copyComplex();
    // The norm comes back as a Complex, and each element of row 0 is divided by it.
    Complex norm = Complex.norm(u[0]);
    for (int j = 0; j < col; j++) u[0][j].div(norm);
    
    for (int i = 1; i < row; i++) {  // 既に求めた基底の成分を差し引いて正規化
 
      // _u starts as a copy of v_i and has each earlier projection subtracted from it. It is sized
      // by row but indexed by col, which are equal after the square check.
      Complex[] _u = new Complex[row];
      for (int j = 0; j < col; j++) _u[j] = referenceVectors[i][j].copyComplex();  // 取り出す。
      
      for (int k = 0; k < i; k++) {
        // The coefficient is taken against the original v_i rather than the partly reduced _u,
        // which is classical Gram–Schmidt.
        Complex innPro = Complex.innerProduct(u[k], referenceVectors[i]);
          
        for (int j = 0; j < col; j++) {
          // Row u[i] serves as scratch for the k-th projection and is overwritten after this loop.
          // For example, with u[0] = (1,0), v1 = (1,1) and a coefficient of 1, _u becomes (1,1) −
          // (1,0) = (0,1).
          u[i][j] = u[k][j].product(innPro);
          _u[j].sub(u[i][j]);
        }
      }
      
      norm = Complex.norm(_u);
      
      for (int j = 0; j < col; j++) { 
        // The elements of _u move into row i and are then divided in place by the norm.
        u[i][j] = _u[j];
        u[i][j].div(norm);
      }
    }
    
    return orthonormalBasis;
  }


  /**
   * QuBasis の基底の正規直交性をチェックする。
   * 
   * @param label 検査するベクトルの名前
   * 
   */
  public void checkOrthonormal(String label) {
      
    Complex[][] orthonormalArrays = this.basisMat.copyMatrix();
    
    DJ.printF(label, orthonormalArrays);
    
    DJ._print("行列式|" + label + "|がゼロでなければベクトルは独立");
    // A nonzero determinant means the rows are linearly independent.
    Complex determinant = Complex.determinant(orthonormalArrays); 
    DJ.print_("|" + label + "|", determinant);
    DJ.printF("  |" + label + "|", determinant);
    
    DJ._print("行の内積・ノルムが１ならばその基底は正規化されている");
    int length = orthonormalArrays.length;
    for (int i = 0; i < length; i++) {
      DJ.print("" + i + "行目の内積とノルム");
      Complex[] uArray = orthonormalArrays[i];
      // The single-argument innerProduct and the norm are printed for each row; a value of 1 marks
      // a normalized row.
      Complex innPro = Complex.innerProduct(uArray);
      DJ.printF_("  innPro(" + label + "[" + i + "])", innPro);
      Complex norm = Complex.norm(uArray);
      DJ.printF("  norm(" + label + "[" + i + "])", norm);
    }
    
    DJ._print("行と行の内積がゼロならば２つの基底は直交している");
    for (int i = 0; i < length; i++) {
      Complex[] uArray_i = orthonormalArrays[i];
      // k starts at i + 1, so each unordered pair is printed once; n rows give n(n−1)/2 products,
      // for example 6 for 4 rows.
      for (int k = i + 1; k < length; k++) {
        DJ.print_("" + i + "行目と" + k + "行目の内積");
        Complex[] uArray_k = orthonormalArrays[k];
        Complex innPro = Complex.innerProduct(uArray_i, uArray_k);
        DJ.print_(" ", innPro);
        DJ.printF("  ", innPro);
      }
    }
  }
  
  /**
   * N 本の参照ベクトルが正規直交性を持っているかをチェックするためのメソッド。
   * 
   * @param referenceVectors 参照ベクトルのチェック
   * 
   */
  public static void checkOrthonormal(Complex[][] referenceVectors) {
      
    // Runs the determinant, norm and pairwise checks on the input rows, then repeats them on the
    // gramSchmidt result.
    DJ.printF("v", referenceVectors);

    DJ.print("行列式|v|がゼロならばベクトルは独立ではない");
    Complex determinant = Complex.determinant(referenceVectors); 
    DJ.print_("|v|", determinant);
    DJ.printF("  |v|", determinant);
    
    DJ._print("参照ベクトルの各行の内積・ノルムが１ならばベクトルは正規化されている");
    int length = referenceVectors.length;
    for (int i = 0; i < length; i++) {
      DJ.print("参照ベクトルの" + i + "行目の内積とノルム");
      Complex[] v = referenceVectors[i];
      Complex innPro = Complex.innerProduct(v);
      DJ.print_("innPro(v[" + i + "])", innPro);
      DJ.printF("  innPro(v[" + i + "])", innPro);
      Complex norm = Complex.norm(v);
      DJ.print_("norm(v[" + i + "])", norm);
      DJ.printF("  norm(v[" + i + "])", norm);
    }
    
    DJ._print("参照ベクトルの行と行の内積がゼロならば２つの基底は直交している");
    for (int i = 0; i < length; i++) {
      Complex[] u_i = referenceVectors[i];
      for (int k = i + 1; k < length; k++) {
        DJ.print_("参照ベクトルの" + i + "行目と" + k + "行目の内積");
        Complex[] u_k = referenceVectors[k];
        Complex innPro = Complex.innerProduct(u_i, u_k);
        DJ.print_(" ", innPro);
        DJ.printF("  ", innPro);
      }
    }
 
    // An empty or non-square input makes gramSchmidt return null, and the getBasisMat call below
    // then throws NullPointerException.
    QuBasis orthonormalVec = QuBasis.gramSchmidt(referenceVectors);
    DJ.printF("u", orthonormalVec);
    Complex[][] orthonormalArrays = orthonormalVec.getBasisMat().getMatrix();

    DJ.print("行列式|u|がゼロならばベクトルは独立ではない");
    determinant = Complex.determinant(orthonormalArrays); 
    DJ.print_("|u|", determinant);
    DJ.printF("  |u|", determinant);

    DJ._print("行の内積・ノルムが１ならばその基底は正規化されている");
    // Reset to the input row count, which equals the result's order because gramSchmidt builds a
    // row×row basis.
    length = referenceVectors.length;
    for (int i = 0; i < length; i++) {
      DJ.print("導出基底の" + i + "行目の内積とノルム");
      Complex[] u = orthonormalArrays[i];
      Complex innPro = Complex.innerProduct(u);
      DJ.print_("innPro(u[" + i + "])", innPro);
      DJ.printF("  innPro(u[" + i + "])", innPro);
      Complex norm = Complex.norm(u);
      DJ.print_("norm(u[" + i + "])", norm);
      DJ.printF("  norm(u[" + i + "])", norm);
    }
    
    DJ._print("行と行の内積がゼロならば２つの基底は直交している");
    for (int i = 0; i < length; i++) {
      Complex[] u_i = orthonormalArrays[i];
      for (int k = i + 1; k < length; k++) {
        DJ.print_("導出基底の" + i + "行目と" + k + "行目の内積");
        Complex[] u_k = orthonormalArrays[k];
        Complex innPro = Complex.innerProduct(u_i, u_k);
        DJ.print_(" ", innPro);
        DJ.printF("  ", innPro);
      }
    }
  }

  
  /**
   * QuBasis の基底の正規直交性をチェックする。
   * 
   */
  public void checkOrthonormal() {
      
    // Uses this basis matrix's own element array as the gramSchmidt input.
    Complex[][] referenceVectors = this.basisMat.getMatrix();
    
    DJ.print("v", referenceVectors);
    DJ.printF("v", referenceVectors);

    DJ.print("行列式|v|がゼロならばベクトルは独立ではない");
    Complex determinant = Complex.determinant(referenceVectors); 
    DJ.print_("|v|", determinant);
    DJ.printF("  |v|", determinant);
    
    QuBasis orthonormalVec = QuBasis.gramSchmidt(referenceVectors);
    DJ._print("u", orthonormalVec);
    DJ.printF("u", orthonormalVec);

    Complex[][] orthonormalArrays = orthonormalVec.getBasisMat().getMatrix();

    DJ.print("行列式|u|がゼロならばベクトルは独立ではない");
    determinant = Complex.determinant(orthonormalArrays); 
    DJ.print_("|u|", determinant);
    DJ.printF("  |u|", determinant);

    DJ._print("行の内積・ノルムが１ならばその基底は正規化されている");
    // Unlike the static overload, the per-row and pairwise checks here run only on the derived
    // basis u.
    int length = referenceVectors.length;
    for (int i = 0; i < length; i++) {
      DJ.print("" + i + "行目の内積とノルム");
      Complex[] u = orthonormalArrays[i];
      Complex innPro = Complex.innerProduct(u);
      DJ.print_("innPro(u[" + i + "])", innPro);
      DJ.printF("  innPro(u[" + i + "])", innPro);
      Complex norm = Complex.norm(u);
      DJ.print_("norm(u[" + i + "])", norm);
      DJ.printF("  norm(u[" + i + "])", norm);
    }
    
    DJ._print("行と行の内積がゼロならば２つの基底は直交している");
    for (int i = 0; i < length; i++) {
      Complex[] u_i = orthonormalArrays[i];
      for (int k = i + 1; k < length; k++) {
        DJ.print_("" + i + "行目と" + k + "行目の内積");
        Complex[] u_k = orthonormalArrays[k];
        Complex innPro = Complex.innerProduct(u_i, u_k);
        DJ.print_(" ", innPro);
        DJ.printF("  ", innPro);
      }
    }

  }

  
  /**
   * 測定試行数による量子ビットの出現回数加算配列を返す。
   * 
   * @return 量子ビット出現回数加算配列
   * 
   */
  public int[] getQBCounter() {
    // Null until countQuBasis or measurement has run; the field array itself is returned.
    return qbCounter;
  }
  
  
  /**
   * 測定試行数による選択された量子ビットの配列を返す。
   * 
   * @return 選択量子ビット配列
   * 
   */
  public QuBit[] getSelectedQuBits() {
    return selectedQuBits;
  }
  
  
  /**
   * 測定試行数による測定の結果の古典ビット配列を返す。
   * 
   * @return 古典ビット配列
   * 
   */
  public int[] getClassicBit() {
    return clBitArray;
  }
  
  
  /**
   * 量子ビットをこの基底で指定回数測定し、結果分布を配列にして返す。<br>
   * 同時に、測定試行による選択された量子ビットと古典ビットの配列を保持する。<br>
   * 
   * @param targetQuBit 対象とする量子ビット
   * @param trialNumber 測定試行数
   * @return 測定試行数による量子ビットの出現回数加算配列
   * 
   */
  public int[] countQuBasis(QuBit targetQuBit, int trialNumber) {
    // The counter is sized by the column count and restarted on every call.
    int numOfBasis = this.basisMat.colNumber();
    qbCounter = new int[numOfBasis];
    selectedQuBits = new QuBit[trialNumber];
    clBitArray = new int[trialNumber];
    // Each trial draws once from random. The sequence continues across calls on one instance but
    // restarts from the fixed seed in each new instance.
    for (int i = 0; i < trialNumber; i++) {
      selectedQuBits[i] = measurement(targetQuBit);  // 測定で選ばれた基底の量子ビット
      // Must be read after measurement, which updates classicBit. For example, 3 trials picking 1,
      // 0, 1 leave qbCounter [1, 2] and clBitArray [1, 0, 1].
      clBitArray[i] = classicBit;  // 測定で選ばれた基底の番号
    }
    return qbCounter;
  }
  
  
  /**
   * 対象の量子ビットをこの基底で測定する。<br>
   * <br>
   * 量子ビットをこの基底に変換した確率振幅の二乗を順に累積し、
   * 乱数が累積値以下となった基底を選ぶ。
   * 選ばれた基底の出現回数を加算し、その番号を古典ビットとして保持する。<br>
   * 
   * @param targetQuBit 対象となる量子ビット
   * @return 選び出された基底の量子ビット（選べなかった場合は null）
   * 
   */
  public QuBit measurement(QuBit targetQuBit) {
    
    // The loop bound comes from the target's amplitude count, while resultQubit is sized from the
    // basis rows; basisChang only accepts the two when they are equal.
    int numOfProbAmp = targetQuBit.getProbAmpLength();
    QuBit paQuBit = this.basisChang(targetQuBit);
    
    double paAccum = 0;
    int resultQubitNum = QuBit.calcNumOfQuBit(this.basisMat.rowNumber());
    QuBit resultQubit = new QuBit(resultQubitNum);
    boolean errorCheck = false;

    // 0.0≦random＜1.0
    double randomNum = random.nextDouble();
    
    // Created only when measurement is called before any countQuBasis, sized by the amplitude
    // count.
    if (qbCounter == null) qbCounter = new int[numOfProbAmp];
    
    for (int i = 0; i < numOfProbAmp; i++) {
      
        // Running total of square() over the transformed amplitudes. For squares 0.36 and 0.64
        // with a draw of 0.5, index 0 reaches 0.36 < 0.5 and index 1 reaches 1.0, so index 1 is
        // picked.
        paAccum += paQuBit.getProbAmp(i).square();
      
        // Uses <=, so the first index whose running total reaches the draw wins, and a draw equal
        // to a running total picks that index.
        if (randomNum <= paAccum) {
          
          for (int k = 0; k < numOfProbAmp; k++) {  // 確率振幅複写
            // The returned QuBit is column i of the basis matrix, not the transformed amplitudes.
            resultQubit.setProbAmp(k, this.basisMat.copyComp(k, i));
          }

          qbCounter[i]++;
          classicBit = i;
          
          errorCheck = true;

          break;
      }
    }

    // No index is picked when the squares total less than the draw, for example a total of 0.9
    // against a draw of 0.95. The counter and classicBit then stay unchanged and null is returned.
    if (errorCheck == false) {
      DJ.print("***** ERROR ***** QuBasis.innerProduct(QuBit operand)" +
               "\n basisMat row number is less than one.");
      return null;
    }
    
    return resultQubit;
  }

  
  /**
   * 量子ビットの確率振幅配列をこの基底での確率振幅配列に変換する。<br>
   * <br>
   * 基底行列の共役転置行列と量子ビットの確率振幅配列の積を求める。<br>
   * 
   * @param operand 対象となる量子ビット
   * @return 対象量子ビット変換ベクトル
   * 
   */
  public QuBit basisChang(QuBit operand) {
    
    int row = basisMat.rowNumber();
    if (row < 1) {
        DJ.print("***** ERROR ***** QuBasis.basisChang(QuBit operand)" +
                 "\n basisMat row number is less than one.");
        return null;
    }
    
    int col = basisMat.colNumber();
    // An odd column count is rejected, so a 1×1 basis returns null here.
    if (col % 2 != 0) {
        DJ.print("***** ERROR ***** QuBasis.basisChang(QuBit operand)" +
                 "\n basisMat column number is (" + col + ") is not even number.");
        return null;
    }
    
    int probAmpLength = operand.getProbAmpLength();
    if (row != probAmpLength) {
      DJ.print("***** ERROR ***** QuBasis.basisChang(QuBit operand)" +
              "\n Element numbers are not same." +
              "\n basisMat row number is " + row + "," +
              " \n ProbAmp length is " + probAmpLength + ".");
      return null;
    }
    
    // The conjugate() result plays the role of B†, so amplitude i in this basis is Σk
    // B†[i][k]·a[k]; with the standard basis the amplitudes come back unchanged.
    CompMat _basisMat = this.basisMat.conjugate();

    int numOfQuBit = QuBit.calcNumOfQuBit(row);
    QuBit resultQB = new QuBit(numOfQuBit);
    // The sums accumulate in place into the new QuBit's amplitudes, so they start from whatever
    // values QuBit's constructor gives.
    CompVec _product = resultQB.getProbAmp();
    
    for (int i = 0; i < col; i++) {
      for (int k = 0; k < row; k++) {
        Complex conj = _basisMat.getComp(i, k);
        conj.mul(operand.getProbAmp(k));
        _product.getComp(i).add(conj);
      }
    }
    
    return resultQB;
  }
  
  
  /**
   * 量子ビット列の確率振幅行列をこの基底での確率振幅行列に変換する。<br>
   * <br>
   * 基底行列の共役転置行列と量子ビット列の行列の積を求める。<br>
   * 
   * @param quBitMat 操作対象の量子ビット列
   * @return 複素行列
   * 
   */
  public CompMat basisChang(CompMat quBitMat) {
    
    int row = basisMat.rowNumber();
    if (row < 1) {
        DJ.print("***** ERROR ***** quBasis.basisChang(CompMat quBitMat)" +
                 "\n basisMat row number is less than one.");
        return null;
    }
    
    int col = basisMat.colNumber();
    if (col != row) {
        DJ.print("***** ERROR ***** quBasis.basisChang(CompMat quBitMat)" +
                 "\n basisMat column number is (" + col + ") not equal to row number.");
        return null;
    }
    
    // Each column of quBitMat is one state, and the number of columns must be a power of two, such
    // as 1, 2 or 4.
    int numOfQuBit = quBitMat.colNumber();
    if (!QuBit.checkPowerOfTwo(numOfQuBit)) {
      DJ.print("***** ERROR ***** quBasis.basisChang(CompMat quBitMat)" +
              "\n number of QuBits is not power of two.");
      return null;
    }
    
    int order = quBitMat.rowNumber();
    if (order != row) {
      DJ.print("***** ERROR ***** quBasis.basisChang(CompMat quBitMat)" +
              "\n order of QuBits (" + order + ") is not equal to QuBasis(" + row + ")");
      return null;
    }
    
    CompMat _basisMat = this.basisMat.conjugate();
    // The result is col × numOfQuBit, and column j holds Σk B†[i][k]·M[k][j] for each row i.
    CompMat resultQBMat = new CompMat(col, numOfQuBit);
    
    for (int i = 0; i < col; i++) {
      for (int j = 0; j < numOfQuBit; j++) {
        for (int k = 0; k < order; k++) {
          Complex conj = _basisMat.copyComp(i, k);
          conj.mul(quBitMat.getComp(k, j));
          Complex val = resultQBMat.getComp(i, j);
          val.add(conj);
        }
      }
    }
    
    return resultQBMat;
  }


  /**
   * この QuBasis とオペランドのクロネッカー積による QuBasis を作り出す。<br>
   * 
   * @param operandBasis オペランドの QuBasis 
   * @return クロネッカー積による合成 QuBasis 
   * 
   */
  public QuBasis interactQuBasis(QuBasis operandBasis) {

    int row0 = this.basisMat.rowNumber();
    int col0 = this.basisMat.colNumber();
    
    CompMat operandMat = operandBasis.basisMat;
    int row1 = operandMat.rowNumber();
    int col1 = operandMat.colNumber();
      
    // The Kronecker product has row0·row1 rows; the result is sized 2^calcNumOfQuBit(row), which
    // must cover both row and column indices.
    int row = row0 * row1;
    int numOfQuBit = QuBit.calcNumOfQuBit(row);
    QuBasis interactedBasis = new QuBasis(numOfQuBit);
    for (int i0 = 0; i0 < row0; i0++) {
      for (int j0 = 0; j0 < col0; j0++) {
        for (int i1 = 0; i1 < row1; i1++) {
          for (int j1 = 0; j1 < col1; j1++) {
            // Block (i0, j0) of this matrix is scaled by the whole operand. For two 2×2 matrices,
            // A(1,0)·B(0,1) lands at (2,1).
            int i = i0 * row1 + i1;
            int j = j0 * col1 + j1;
            Complex element = this.basisMat.copyComp(i0, j0);
            element.mul(operandMat.getComp(i1, j1));
            interactedBasis.setElement(i, j, element);
          }
        }
      }
    }
    
    return interactedBasis;
  }
 

  /**
   * 指定された量の空白文字列を作って返す。
   * 
   * @param size 空白文字の数
   * @return 空白文字列
   * 
   */
  private String getSpace(int size) {
    // A size of zero or less yields an empty string.
    StringBuilder space = new StringBuilder();
    for (int i = 0; i < size; i++) {
      space.append(" ");
    }
    return space.toString();
  }


  /**
   * この基底行列の値を符号付数値で成形して返す。
   * 
   *  @return この基底行列の符号付数値形式の文字列表現
   * 
   */
  @Override
  public String toString() {
    
    int row = basisMat.rowNumber();
    int col = basisMat.colNumber();
    int[] maxWide = new int[col];
    // Each column is at least 5 characters wide.
    for (int j = 0; j < col; j++) maxWide[j] = 5;
    String[][] buf = new String[row][col];
    int[][] wides = new int[row][col];
    
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        String text = basisMat.getComp(i, j).toString();
        // A non-negative real part gets a leading space, so minus signs line up in the same
        // column.
        if (basisMat.getReal(i, j) >= 0) {
          buf[i][j] = " " + text; 
          wides[i][j] = text.length() + 1;
        } else {
          buf[i][j] = text; 
          wides[i][j] = text.length();
        }
        if (wides[i][j] > maxWide[j]) maxWide[j] = wides[i][j];
      }
    }
    
    StringBuilder sb = new StringBuilder();
    String filler = "│";
    
    int gap = filler.length();
    int spaces = maxWide[0];
    // Sets the width of the top and bottom border lines. For column widths 5 and 7 this gives 5 +
    // 1 + 1 + 7 = 14.
    for (int j = 1; j < col; j++) spaces += gap + 1 + maxWide[j]; 
    
    sb.append("┌").append(getSpace(spaces)).append("┐\n");  // 上線
    for (int i = 0; i < row; i++) {
      sb.append("│");
      for (int j = 0; j < col; j++) {
        sb.append(buf[i][j]);
        sb.append(getSpace(maxWide[j] - wides[i][j])).append(filler);
      }
      int index = sb.length();
      // Swaps the row's trailing filler for the closing bar and a newline.
      sb.replace(index - gap, index, "│\n");
    }
    sb.append("└").append(getSpace(spaces)).append("┘");  // 下線
    
    return sb.toString();
  }


  /**
   * この基底行列の値を形式数値で成形して返す。
   * 
   *  @return この基底行列の形式化数値形式の文字列表現
   * 
   */
  public String toFormat() {
    
    int row = basisMat.rowNumber();
    int col = basisMat.colNumber();
    int[] maxWide = new int[col];
    for (int j = 0; j < col; j++) maxWide[j] = 5;
    String[][] buf = new String[row][col];
    int[][] wides = new int[row][col];
    
    for (int i = 0; i < row; i++) {
      for (int j = 0; j < col; j++) {
        String text = basisMat.getComp(i, j).toFormat();
        if (basisMat.getReal(i, j) >= 0) {
          buf[i][j] = " " + text; 
          wides[i][j] = text.length() + 1;
        } else {
          buf[i][j] = text; 
          wides[i][j] = text.length();
        }
        if (wides[i][j] > maxWide[j]) maxWide[j] = wides[i][j];
      }
    }
    
    // The output starts with an "F" line ahead of the same box layout as toString, using each
    // element's toFormat text.
    StringBuilder sb = new StringBuilder("F\n");
    String filler = "│";
    
    int gap = filler.length();
    int spaces = maxWide[0];
    for (int j = 1; j < col; j++) spaces += gap + 1 + maxWide[j]; 
    
    sb.append("┌").append(getSpace(spaces)).append("┐\n");  // 上線
    for (int i = 0; i < row; i++) {
      sb.append("│");
      for (int j = 0; j < col; j++) {
        sb.append(buf[i][j]);
        sb.append(getSpace(maxWide[j] - wides[i][j])).append(filler);
      }
      int index = sb.length();
      sb.replace(index - gap, index, "│\n");
    }
    sb.append("└").append(getSpace(spaces)).append("┘");  // 下線
    
    return sb.toString();
  }


  /**
   * この基底行列の値をラベル付きの符号付数値で成形して返す。
   * 
   *  @param label ラベル
   *  @return この基底行列の符号付数値形式の文字列表現
   * 
   */
  public String toString(String label) {
    
    String str = toString();
    // The label goes on its own line above the box.
    return  label + "\n" + str;
  }

  
  /**
   * この基底行列の値をラベル付きの形式数値で成形して返す。
   * 
   *  @param label ラベル
   *  @return この基底行列の形式化数値形式の文字列表現
   * 
   */
  public String toFormat(String label) {
    
    String str = toFormat();
    // The label is joined with ":", so toFormat("B") begins "B:F" followed by a newline and the
    // box.
    return  label + ":" + str;
  }

}
