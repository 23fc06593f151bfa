/*
 * Builds quantum-gate matrices held as a CompMat and combines them. Constructors and factory
 * methods fill the matrix for single-qubit gates (Pauli, Hadamard, rotations, phase), a
 * Fourier-style W gate, and multi-qubit controlled-NOT, controlled-phase, controlled-gate and swap
 * gates. Multi-qubit gates come from one of two routes. One is a binary digit table per row index,
 * where qubit 0 is the highest bit. The other is a per-row "marker" number, a product of per-qubit
 * value pairs, whose relations (v and 2v, or 33 and 35) locate the row pairs whose 2×2 blocks are
 * rewritten. Finished gates combine through product, innerProduct, Conjugate and interactQuGate
 * and act on a QuBit through apply, while the static deutschGate methods build the Deutsch oracle
 * output from basis states. Error checks print through DJ and then return null or leave the matrix
 * unset; the one explicit throw is in deutschFunction.
 */
package quan;

import util.DJ;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/**
 * <p>QuGate 量子回路ゲートを表す複素行列を保持し、各種の量子回路ゲートを作るクラスだ。
 * <p>回路のブロック図の本来の適用順序は、空間的には左から右になる。しかし、gate1 のゲートを適用してから、
 * gate2 のゲートを適用させたとき、gate2 を左に置くと、(gate1 * gate2) となって、読みやすい。
 * この順序をそのままコーディングした。つまり、概念的順序と、ファンクション実行文の順序が逆になる。
 * <p>多ビットゲートのビットフィールド表示部分の処理が、いま一つ読みにくい。
 * 単純に書いているのだが、量子コンピュータのビット並び順と、QM的な並び順が違うのだ。
 *
 */
public class QuGate {

    /**
     * Labels matched by the switch statements in the String constructors: I_GATE to H_GATE take no
     * parameter, RX_GATE to RK_GATE take a double angle, W_GATE and RK_GATE take an int, and
     * CX_GATE and SWAP_GATE take qubit indices.
     */
    public static final String I_GATE = "I_GATE";
    public static final String X_GATE = "X_GATE";
    public static final String Y_GATE = "Y_GATE";
    public static final String Z_GATE = "Z_GATE";
    public static final String H_GATE = "H_GATE";
    public static final String RX_GATE = "RX_GATE";
    public static final String RY_GATE = "RY_GATE";
    public static final String RZ_GATE = "RZ_GATE";
    public static final String RK_GATE = "RK_GATE";
    public static final String CX_GATE = "CX_GATE";
    public static final String C2X_GATE = "C2X_GATE";
    public static final String W_GATE = "W_GATE";
    public static final String SWAP_GATE = "SWAP_GATE";

    public static final String N_TYPE = "NONCHALANT";
    public static final String C_TYPE = "CONTROL";
    public static final String X_TYPE = "X_GATE";

    /**
     * Zero and the four unit values ±1 and ±i, used in the shown code only by the default branches
     * of the qubit-index constructors.
     */
    public static final Complex BASE_N = new Complex();

    public static final Complex BASE_P0 = new Complex(+1.0, 0.0);
    public static final Complex BASE_M0 = new Complex(-1.0, 0.0);

    public static final Complex BASE_P1 = new Complex(0.0, +1.0);
    public static final Complex BASE_M1 = new Complex(0.0, -1.0);
    
    /**
     * Marker value for a row in which some control qubit is 0. getQuBitTypeArray gives each
     * control the pair (0, 1), so such rows multiply to 0 and the create*Gate scans skip them.
     */
    public static final int NOP = 0;
    public static final int CONTROL = 1;
    public static final int TARGET = 2;
    
    /**
     * The error paths in the constructors return before assigning this field, which leaves it
     * null.
     */
    private CompMat gateMat;                                // 量子回路ゲートを表す複素行列

    public QuGate() {
        // 1クビットのゲートを作る。
        this.gateMat = new CompMat(2);                      // 二次の正方行列を作る
    }

    public QuGate(int NumOfQuBit) {
        // 引数のクビット数を基にして回路ゲートを作る。
        int numOfProbAmp = QuBit.calcNumOfProbAmp(NumOfQuBit);
        this.gateMat = new CompMat(numOfProbAmp);           // numOfProbAmp 次の正方行列を作る
    }

    /**
     * Both sizes must pass QuBit.checkPowerOfTwo. product, innerProduct and interactQuGate build
     * their result holders through this constructor, so their result sizes must pass the same
     * test.
     */
    public QuGate(int row, int col) {
        // 引数の行と列を持つ回路ゲートを作る。

        if (!QuBit.checkPowerOfTwo(row)) {
            DJ.print("***** ERROR ***** QuGate.QuGate(int row, int col)\n " 
                    + "row(=" + row + ") is not power of 2.");
            return;
        }

        if (!QuBit.checkPowerOfTwo(col)) {
            DJ.print("***** ERROR ***** QuGate.QuGate(int row, int col)\n " 
                    + "col(=" + col + ") is not power of 2.");
            return;
        }

        this.gateMat = new CompMat(row, col);               // row * col の行列を作る        
    }

    public QuGate(int NumOfQuBit, Complex element) {
        // 引数の element の数字と、引数のクビット数から回路ゲートを作る。
        int numOfProbAmp = QuBit.calcNumOfProbAmp(NumOfQuBit);
        this.gateMat = new CompMat(numOfProbAmp, element);  // numOfProbAmp 次の正方行列を作る
    }

    /**
     * Reads the vector in row-major order: element i*n + j becomes entry (i, j) of the n×n matrix,
     * where n is the rounded square root of the length. Example: a 16-element vector gives n = 4,
     * and element 6 lands at (1, 2). An 8-element vector gives a root of 2.83, rounded to 3, which
     * fails the power-of-two check, so the constructor prints and returns.
     */
    public QuGate(CompVec element) {
        // 引数のベクトル長の平方根を次数とする量子回路を作る。

        int length = element.length();                      // 要素数を返す
        double sq = Math.sqrt(length);
        long _dim = Math.round(sq);
        int numOfProbAmp = (int) _dim;

        if (_dim > Integer.MAX_VALUE) {
            DJ.print("***** ERROR ***** QuGate.QuGate(CompVec element)\n "
                    + "Length of element (=" + element + ") is too big.");
            return;
        }

        if (!QuBit.checkPowerOfTwo(numOfProbAmp)) {
            DJ.print("***** ERROR ***** QuGate.QuGate(CompVec element)\n "
                    + "Length of element (=" + element + ") is not power of two.");
            return;
        }

        this.gateMat = new CompMat(numOfProbAmp);           // numOfProbAmp 次の正方行列を作る

        for (int i = 0; i < numOfProbAmp; i++) {
            int index = (i * numOfProbAmp);
            for (int j = 0; j < numOfProbAmp; j++) {
                gateMat.setComp(i, j, element.copyComp(index + j));
            }
        }
    }

    public QuGate(String gateLabel) {
        // gateLabel で指定した記号の回路ゲートを作る。
        // 対象クビット数は１であることが前提。

        if (null == gateLabel) {
            DJ.print("***** ERROR ***** QuGate.QuGate(String gateLabel)\n "
                    + "Argument String (gateLabel) is null.");
            return;
        }

        Complex zero = new Complex();
        Complex one = new Complex(+1.0, 0.0);

        switch (gateLabel) {
            case I_GATE: {
                Complex[] compArrayI = new Complex[] {one, zero, zero, one};
                this.gateMat = new CompMat(compArrayI);
            }
            break;
            case X_GATE: {
                Complex[] compArrayX = new Complex[] {zero, one, one, zero};
                this.gateMat = new CompMat(compArrayX);
            }
            break;
            case Y_GATE: {
                Complex iOne = new Complex(0.0, +1.0);
                Complex _iOne = new Complex(0.0, -1.0);
                Complex[] compArrayY = new Complex[] {zero, _iOne, iOne, zero};
                this.gateMat = new CompMat(compArrayY);
            }
            break;
            case Z_GATE: {
                Complex _one = new Complex(-1.0, 0.0);
                Complex[] compArrayZ = new Complex[] {one, zero, zero, _one};
                this.gateMat = new CompMat(compArrayZ);
            }
            break;
            case H_GATE: {
                Complex oneRt2 = new Complex((1.0 / Math.sqrt(2.0)), 0.0);
                Complex _oneRt2 = new Complex(-oneRt2.getReal(), 0.0);
                Complex[] compArrayH = new Complex[] {oneRt2, oneRt2, oneRt2, _oneRt2};
                this.gateMat = new CompMat(compArrayH);
            }
            break;
            default: {
                Complex[] compArrayNull = new Complex[] {zero, zero, zero, zero};
                this.gateMat = new CompMat(compArrayNull);
            }
        }
    }

    /**
     * The rotation gates use half the parameter. With θ = parameter, RX has cos(θ/2) on the
     * diagonal and −i·sin(θ/2) off it, RY has entries cos, −sin, sin, cos, and RZ is diagonal. RK
     * ignores the half angle and uses π/2^parameter instead; parameter 2.0 gives π/4, so pk ≈
     * (0.7071, 0.7071).
     */
    public QuGate(String gateLabel, double parameter) {
        // gateLabel で指定した記号の回路ゲートを、parameter を種数に持って作る。
        // 対象クビット数は１であることが前提。
        // 原則として、回転ゲートを作る。

        if (null == gateLabel) {
            DJ.print("***** ERROR ***** QuGate.QuGate(String gateLabel, double parameter)\n "
                    + "Argument String (gateLabel) is null.");
            return;
        }

        double halfTheta = parameter / 2.0;
        double sinTheat = Math.sin(halfTheta);
        double cosTheat = Math.cos(halfTheta);

        Complex zero = new Complex();
        Complex one = new Complex(+1.0, 0.0);
        Complex cos = new Complex(cosTheat, 0.0);
        Complex isin = new Complex(0.0, +sinTheat);
        Complex _isin = new Complex(0.0, -sinTheat);
        
        switch (gateLabel) {
            case RX_GATE: {
                Complex[] compArrayRX = new Complex[] {cos, _isin, _isin, cos};
                this.gateMat = new CompMat(compArrayRX);
            }
            break;
            case RY_GATE: {
                Complex sin = new Complex(sinTheat, 0.0);
                Complex _sin = new Complex(-sinTheat, 0.0);
                Complex[] compArrayRY = new Complex[] {cos, _sin, sin, cos};
                this.gateMat = new CompMat(compArrayRY);
            }
            break;
            case RZ_GATE: {
                // add is called for its effect on isin and _isin, which turn into cos + i·sin and
                // cos − i·sin. The diagonal then holds e^(−iθ/2) and e^(+iθ/2). Example: θ = π
                // gives (0, −1) and (0, +1).
                isin.add(cos);
                _isin.add(cos);
                Complex[] compArrayRZ = new Complex[] {_isin, zero, zero, isin};
                this.gateMat = new CompMat(compArrayRZ);
            }
            break;
            case RK_GATE: {
                double angle = Math.PI / (Math.pow(2.0, parameter));
                cosTheat = Math.cos(angle);
                sinTheat = Math.sin(angle);
                Complex pk = new Complex(cosTheat, sinTheat);
                Complex[] compArrayRK = new Complex[] {one, zero, zero, pk};
                this.gateMat = new CompMat(compArrayRK);
            }
            break;
            default: {
                Complex[] compArrayNull = new Complex[] {zero, zero, zero, zero};
                this.gateMat = new CompMat(compArrayNull);
            }
        }
    }

    /**
     * Java picks this overload for an int argument and the double one for a double, and RK_GATE
     * gives the same matrix either way. Switching on a null label throws NullPointerException
     * here. An unknown label prints and leaves the matrix unset.
     */
    public QuGate(String gateLabel, int parameter) {
        // gateLabel で指定した記号の回路ゲートを、parameter を種数に持って作る。

        switch (gateLabel) {
            case W_GATE:
                this.gateMat = createWGate(parameter);
                break;
            case RK_GATE: {
                Complex zero = new Complex();
                Complex one = new Complex(+1.0, 0.0);
                double angle = Math.PI / (Math.pow(2.0, parameter));
                double cosTheat = Math.cos(angle);
                double sinTheat = Math.sin(angle);
                Complex pk = new Complex(cosTheat, sinTheat);
                Complex[] compArrayRK = new Complex[] {one, zero, zero, pk};
                this.gateMat = new CompMat(compArrayRK);
            }
            break;
            default:
                DJ.print("***** ERROR ***** QuGate.QuGate(String gateLabel, int numOfQuBit)\n "
                        + "There are no such a gate(" + gateLabel + ").");
        }
    }

    /**
     * Fills an N×N matrix, where N is the amplitude count for numOfQuBit, with the entries from
     * getWkj. The result is the Fourier matrix e^(2πi·k·j/N)/√N. Example: with N = 4, row 1 and
     * column 1 give an angle of π/2, so the entry is (0, 1)/2 = (0, 0.5).
     */
    public final CompMat createWGate(int numOfQuBit) {
        // 指定のクビット数に対するＷゲートを作る。

        int numOfProbAmp = QuBit.calcNumOfProbAmp(numOfQuBit);
        CompMat wCompMat = new CompMat(numOfProbAmp, numOfProbAmp);
        for (int k = 0; k < numOfProbAmp; k++) {
            for (int j = 0; j < numOfProbAmp; j++) {
                Complex wkj = getWkj(numOfProbAmp, k, j);
                wCompMat.setComp(k, j, wkj);
            }
        }

        return wCompMat;
    }

    /**
     * The angle 2π·k·j/N is not reduced modulo N; cos and sin absorb the wrap. wkj.div scales the
     * value by 1/√N, so each column of the W matrix has unit length.
     */
    public Complex getWkj(int numOfProbAmp, int k, int j) {
        // 与えられた確率振幅数、k, j に対応する(k, j)要素を求めて返す。
        double kj = (2.0 * Math.PI) * k * j / numOfProbAmp;
        double real = Math.cos(kj);
        double imag = Math.sin(kj);
        Complex wkj = new Complex(real, imag);
        wkj.div(Math.sqrt(numOfProbAmp));
        return wkj;
    }

    
    /**
     * Hands both index arrays unchanged to the binary-table builders. Both builders read the
     * arrays' lengths, so neither array may be null.
     */
    public QuGate(String gateLabel, int numOfQuBit, int[] targets, int[] controls) {
        // 引数のクビット数を基にして回路ゲートを作る。対象添字配列でターゲットクビット、
        // コントロール添字配列でコントロールクビットの添字を指定する。

        if (gateLabel == null) {
            DJ.print("***** ERROR ***** QuGate.QuGate(String gateLabel, int numOfBit, int[] targets, int[] controls)\n "
                    + "Gate Label String (gateLabel) is null.");
            return;
        }

        if (numOfQuBit <= 0) {
            DJ.print("***** ERROR ***** QuGate.QuGate(String gateLabel, int numOfBit, int[] targets, int[] controls)\n "
                    + "Number of quBit (qbTypeArray =" + numOfQuBit + ") is Less than eaqual to zero.");
            return;
        }

        switch (gateLabel) {
            case CX_GATE:
                this.gateMat = createCXGate(numOfQuBit, targets, controls);
                break;
            case SWAP_GATE:
                this.gateMat = createSwapGate(numOfQuBit, targets, controls);
                break;
            default: {
                Complex[] compArrayNull = new Complex[] {BASE_P0, BASE_M0, BASE_N, BASE_P1, BASE_M1};
                this.gateMat = new CompMat(compArrayNull);
            }
        }
    }


    /**
     * Prints its inputs and sizes through DJ as it runs. Rows are split by the target bit into
     * tag0 (bit 0) and tag1 (bit 1), keeping only rows where checkControl holds. Both lists are
     * built in ascending order, so their k-th entries differ only in the target bit. Example: with
     * 2 qubits, target 1 and control 0, only rows 2 (10) and 3 (11) qualify, so (2,3) and (3,2)
     * become 1 and (2,2) and (3,3) become 0.
     */
    public final CompMat createCXGate(int numOfQuBit, int[] targets, int[] controls) {
        // CX_GATE すなわち CNOT ゲート回路を作る。

        DJ.print_("$ numOfQuBit = ", numOfQuBit);
        int numOfProbAmp = QuBit.calcNumOfProbAmp(numOfQuBit);
        DJ.print(",  $ numOfProbAmp = ", numOfProbAmp);

        CompMat cxCompMat = new CompMat(numOfProbAmp);
        int[][] binaly = makeBinalyArray(numOfQuBit);

        int numOfTarget = targets.length;
        DJ.print_("$ numOfTarget = ", numOfTarget);
        DJ.print(",  $ targetIndes = ", targets);
        // Only the first target is used, although targets.length sizes the tag arrays. An empty
        // targets array makes this index throw.
        int targetId0 = targets[0];
        
        int numOfControl = controls.length;
        DJ.print_("$ numOfControl = ", numOfControl);
        if (numOfControl < 1) {
            DJ.print("$ controlIndes = null");
        }
        else {
            DJ.print(",  $ controlIndes = ", controls);
        }

        // The capacity is 2^(qubits − targets). With one target and no controls, exactly 2^(n−1)
        // rows go into each list, filling it.
        int maxTag = (int) Math.pow(2.0, (numOfQuBit - numOfTarget));
        int[] tag0 = new int[maxTag];
        int[] tag1 = new int[maxTag];
        int count0 = 0;
        int count1 = 0;
        if (numOfControl <= 0) {
            for (int i = 0; i < numOfProbAmp; i++) {
                if (binaly[i][targetId0] == 0) {
                    tag0[count0++] = i;
                }
                else if (binaly[i][targetId0] == 1) {
                    tag1[count1++] = i;
                }
            }            
        }
        else {
            int controlIndex = controls[0];
            DJ.print("$ controlIndex = ", controlIndex);

            for (int i = 0; i < numOfProbAmp; i++) {
                boolean flg = checkControl(i, controls, binaly);
                if (flg) {
                    if (binaly[i][targetId0] == 0) {
                        tag0[count0++] = i;
                    }
                    else if (binaly[i][targetId0] == 1) {
                        tag1[count1++] = i;
                    }
                }
            }
        }

        // count0 equals count1 when the target is not also a control, because flipping the target
        // bit maps one list onto the other.
        for (int k = 0; k < count0; k++) {
            cxCompMat.setComp(tag0[k], tag0[k], 0.0, 0.0);          // タグ0とタグ1の要素を入れ替える
            cxCompMat.setComp(tag0[k], tag1[k], 1.0, 0.0);
            cxCompMat.setComp(tag1[k], tag1[k], 0.0, 0.0);
            cxCompMat.setComp(tag1[k], tag0[k], 1.0, 0.0);
        }                                                           // タグが無ければ処理しない

        return cxCompMat;
    }

	/**
	 * Needs at least two targets and uses the first two. tag0 holds rows whose two target bits are
	 * (0, 1) and tag1 holds rows with (1, 0), again only where every control is 1. The k-th
	 * entries differ by exchanging those two bits, so rewriting each pair's block swaps the two
	 * qubits. Example: with 3 qubits, targets {1, 2} and no controls, the pairs are (1, 2) and (5,
	 * 6).
	 */
	public final CompMat createSwapGate(int numOfQuBit, int[] targets, int[] controls) {
        // SWAP_GATE ゲート回路を作る。

        DJ.print_("$ numOfQuBit = ", numOfQuBit);
        int numOfProbAmp = QuBit.calcNumOfProbAmp(numOfQuBit);
        DJ.print(",  $ numOfProbAmp = ", numOfProbAmp);

        CompMat swapCompMat = new CompMat(numOfProbAmp);
        int[][] binaly = makeBinalyArray(numOfQuBit);

        int numOfTarget = targets.length;
        DJ.print_("$ numOfTarget = ", numOfTarget);
        DJ.print(",  $ targetIndes = ", targets);
        int targetId0 = targets[0];
        int targetId1 = targets[1];
        
        int numOfControl = controls.length;
        DJ.print_("$ numOfControl = ", numOfControl);
        if (numOfControl < 1) {
            DJ.print("$ controlIndes = null");
        }
        else {
            DJ.print(",  $ controlIndes = ", controls);
        }

        // With two targets this is 2^(n−2), the length of each list when there are no controls.
        int maxTag = (int) Math.pow(2.0, (numOfQuBit - numOfTarget));
        int[] tag0 = new int[maxTag];
        int[] tag1 = new int[maxTag];
        int count0 = 0;
        int count1 = 0;
        if (numOfControl <= 0) {
            for (int i = 0; i < numOfProbAmp; i++) {
                if ((binaly[i][targetId0] == 0) && (binaly[i][targetId1] == 1)) {
                    tag0[count0++] = i;
                }
                else if ((binaly[i][targetId0] == 1) && (binaly[i][targetId1] == 0)) {
                    tag1[count1++] = i;
                }
            }            
        }
        else {
            int controlIndex = controls[0];
            DJ.print("$ controlIndex = ", controlIndex);

            for (int i = 0; i < numOfProbAmp; i++) {
                boolean flg = checkControl(i, controls, binaly);
                if (flg) {
                    if ((binaly[i][targetId0] == 0) && (binaly[i][targetId1] == 1)) {
                        tag0[count0++] = i;
                    }
                    else if ((binaly[i][targetId0] == 1) && (binaly[i][targetId1] == 0)) {
                        tag1[count1++] = i;
                    }
                }
            }
        }

        for (int k = 0; k < count0; k++) {
            swapCompMat.setComp(tag0[k], tag0[k], 0.0, 0.0);          // タグ0とタグ1の要素を入れ替える
            swapCompMat.setComp(tag0[k], tag1[k], 1.0, 0.0);
            swapCompMat.setComp(tag1[k], tag1[k], 0.0, 0.0);
            swapCompMat.setComp(tag1[k], tag0[k], 1.0, 0.0);
        }                                                           // タグが無ければ処理しない

        return swapCompMat;
	}

	/**
	 * Row i holds the bits of i with the most significant bit first, so column 0 is qubit 0, the
	 * highest bit. Example: with 3 qubits, row 6 is {1, 1, 0}.
	 */
	private int[][] makeBinalyArray(int numOfQuBit) {
        // 与えられたクビット数に基づいて、2進数テーブルを作って返す。

        int numOfProbAmp = QuBit.calcNumOfProbAmp(numOfQuBit);
        int[][] binalyMarker = new int[numOfProbAmp][numOfQuBit];
        for (int i = 0; i < numOfProbAmp; i++) {
            int k = i;
            for (int j = 0; j < numOfQuBit; j++) {
                binalyMarker[i][numOfQuBit - 1 - j] = k % 2;
                k /= 2;
            }
        }
        return binalyMarker;
    }
    
    /**
     * An empty controls array leaves flag true, so every row passes. Each control index must lie
     * in 0..numOfQuBit−1 to index the table.
     */
    private boolean checkControl(int index, int[] controls, int[][] binaly) {
        // 指定の添字 index の 2進数に沿って、コントロールクビットの添字を元に、
        // 1 を探してゆく。全コントロールクビットで１が見つかれば true を返す。
        // 一つでも 0 があれば false を返す。

        boolean flag = true;
        int numOfControl = controls.length;
        if (numOfControl > 0) {
            for (int i = 0; i < numOfControl; i++) {
                if (binaly[index][controls[i]] == 0) {
                    flag = false;
                    break;
                }
            }            
        }
        return flag;
    }

    /**
     * Marker route for a single target. getQuBitTypeArray gives each qubit a value pair,
     * getGateMarker turns the pairs into one number per row, and createCXGate(int[], int[]) pairs
     * the rows whose markers are v and 2v. controls must not be null.
     */
    public QuGate(String gateLabel, int numOfBit, int target, int[] controls) {
        // gateLabel で指定されたゲートの種類と、クビット数に基づいて量子回路を作る。

        if (gateLabel == null) {
            DJ.print("***** ERROR ***** QuGate.QuGate(String gateLabel, int numOfBit, int target, int[] controls)\n "
                    + "Gate Label String (gateLabel) is null.");
            return;
        }

        if (numOfBit <= 0) {
            DJ.print("***** ERROR ***** QuGate.QuGate(String gateLabel, int numOfBit, int target, int[] controls)\n "
                    + "Number of quBit (qbTypeArray =" + numOfBit + ") is Less than eaqual to zero.");
            return;
        }
        switch (gateLabel) {
            case CX_GATE:
                int[] qbTypeArray = QuGate.getQuBitTypeArray(numOfBit, target, controls);
                int[] gateMarker = QuGate.getGateMarker(qbTypeArray);
                this.gateMat = createCXGate(gateMarker, controls);
                break;
            default: {
                Complex[] compArrayNull = new Complex[] {BASE_P0, BASE_M0, BASE_N, BASE_P1, BASE_M1};
                this.gateMat = new CompMat(compArrayNull);
            }
        }
    }

    /**
     * Returns two multipliers per qubit, at positions 2q and 2q+1, for the rows where that qubit
     * is 0 and where it is 1. An uninvolved qubit q gets the odd pair (4q+1, 4q+3). A control gets
     * (0, 1), and the target gets (1, 2), so the target's 1-row marker is twice its 0-row marker.
     * The target is written last, so it overrides any control at the same index. Example: 2
     * qubits, target 1, control 0 gives {0, 1, 1, 2}.
     */
    public static int[] getQuBitTypeArray(int numOfQuBit, int target, int[] controls) {
        // クビット数と、ターゲットクビット、コントロールクビットに基づいて、１クビットごとの
        // クビット型配列を作って返す。

        int qbTypeLength = numOfQuBit * 2;
        int[] qbTypeArray = new int[qbTypeLength];
        int cntNumber = 0;
        // all qbTypes bit-fields set to (i * 2) + 1 and (i * 2) + 3.
        for (int i = 0; i < qbTypeLength; i += 2) {
            qbTypeArray[i] = (i * 2) + 1;
            qbTypeArray[i + 1] = qbTypeArray[i] + 2;
        }
        cntNumber = controls.length;
        // controls all qbTypes set to 0 and 1.
        for (int i = 0; i < cntNumber; i++) {
            int cnt2 = controls[i] * 2;
            qbTypeArray[cnt2] = 0;
            qbTypeArray[cnt2 + 1] = 1;
        }
        // target qbTypes set to single bit left-shift values.
        int target2 = target * 2;
        qbTypeArray[target2] = 1;                       // 1 << 0
        qbTypeArray[target2 + 1] = 2;                   // 1 << 1

        return qbTypeArray;
    }

    /**
     * Builds the row markers as a Kronecker-style product. It starts from the last qubit's pair
     * and adds one earlier qubit per pass, writing pair[1]·old into the new upper half and
     * pair[0]·old into the lower half. Row r's marker is the product, over all qubits, of the pair
     * value chosen by that qubit's bit in r. Example: {0, 1, 1, 2} gives [1, 2], then [0, 0, 1,
     * 2].
     */
    public static int[] getGateMarker(int[] quBitTypeArray) {
        // クビット型配列を基にして、ゲート生成用マークを作る。

        int bitTypeLength = quBitTypeArray.length;
        if ((bitTypeLength % 2) != 0) {
            DJ.print("***** ERROR ***** QuGate.getGateMarker(int[] quBitTypeArray)\n "
                    + "QuBit-Type-Array length (" + bitTypeLength + ") is not even.");
            return null;
        }
        int numOfQuBit = bitTypeLength / 2;
        int gateOrder = QuBit.calcNumOfProbAmp(numOfQuBit);
        int[] gateMarker = new int[gateOrder];

        gateMarker[0] = quBitTypeArray[bitTypeLength - 2];
        gateMarker[1] = quBitTypeArray[bitTypeLength - 1];

        int mkLength = 1;
        for (int i = numOfQuBit - 2; i >= 0; i--) {
            mkLength *= 2;
            // The upper half is written before gateMarker[k] is overwritten, so both halves read
            // the previous pass's value.
            for (int k = 0; k < mkLength; k++) {
                int _pa1 = quBitTypeArray[i * 2 + 1];
                _pa1 *= gateMarker[k];
                gateMarker[mkLength + k] = _pa1;

                int _pa0 = quBitTypeArray[i * 2];
                _pa0 *= gateMarker[k];
                gateMarker[k] = _pa0;
            }
        }

        return gateMarker;
    }

    /**
     * A row pair is a row with a nonzero marker v followed by a later row holding 2v. seek =
     * 2^(n−1−controls) pairs are expected: the rows with every control at 1 and the target at 0. A
     * nonzero marker with no 2v partner, such as the 10 in [0, 0, 0, 0, 5, 10, 7, 14], just has
     * its pairs slot reused by the next candidate. Example: markers [0, 0, 1, 2] with one control
     * give seek = 1 and the pair (2, 3).
     */
    public final CompMat createCXGate(int[] gateMaker, int[] controls) {
        // ゲート生成マーカーを基に、CXゲートを作る。

        int order = gateMaker.length;
        CompMat cXGateMat = new CompMat(order);

        int numOfControl = controls.length;
        int numOfQuBit = QuBit.calcNumOfQuBit(order);
        double power = (numOfQuBit - 1) - numOfControl;
        int seek = (int) Math.pow(2.0, power);
        // When the controls outnumber n − 1, the power is negative and Math.pow returns a fraction
        // that truncates to 0; seek is then raised to 1.
        if (seek <= 0) {
            seek = 1;
        }

        int[][] pairs = new int[seek][2];
        int index = 0;
        for (int k = 0; k < order; k++) {
            if (gateMaker[k] != NOP) {
                pairs[index][0] = k;
                for (int i = k + 1; i < order; i++) {
                    if (gateMaker[i] == (gateMaker[k] * 2)) {
                        pairs[index][1] = i;
                        index++;
                        break;
                    }
                }
            }
            // Stops as soon as seek pairs have been recorded.
            if (index >= seek) {
                break;
            }
        }

        // Each pair found gets the X block, with zeros on the diagonal and ones off it.
        for (int k = 0; k < seek; k++) {
            cXGateMat.setComp(pairs[k][0], pairs[k][0], 0.0, 0.0);
            cXGateMat.setComp(pairs[k][0], pairs[k][1], 1.0, 0.0);
            cXGateMat.setComp(pairs[k][1], pairs[k][0], 1.0, 0.0);
            cXGateMat.setComp(pairs[k][1], pairs[k][1], 0.0, 0.0);
        }

        return cXGateMat;
    }

    /**
     * Makes a controlled version of a 2×2 targetGate: the marker pairs are found as for CX, and
     * each pair's block gets targetGate's entries instead of the X block.
     */
    public QuGate(QuGate targetGate, int numOfBit, int target, int[] controls) {
        // 引数のクビット数を基にして、targetGate をコントロールゲートにする。

        if (numOfBit < 1) {
            DJ.print("***** ERROR ***** QuGate.QuGate(QuGate targetGate, int numOfBit, int target, int[] controls)\n "
                    + "Number of quBit (qbTypeArray =" + numOfBit + ") is Less than one.");
            return;
        }

        int[] qbTypeArray = QuGate.getQuBitTypeArray(numOfBit, target, controls);
        int[] gateMarker = QuGate.getGateMarker(qbTypeArray);

        this.gateMat = createMultiGate(targetGate, gateMarker, controls);
    }

    /**
     * Uses the same pair search as createCXGate(int[], int[]); only the block contents differ.
     * They are read from targetGate at (0,0), (0,1), (1,0) and (1,1), so targetGate must be at
     * least 2×2. Entries outside the pairs keep what CompMat(order) gives them.
     */
    public final CompMat createMultiGate(QuGate targetGate, int[] gateMaker, int[] controls) {
        // ゲート生成マーカーを基に、targetGate の要素を組み込んだコントロールゲートを作る。

        int order = gateMaker.length;
        CompMat cXGateMat = new CompMat(order);

        int numOfControl = controls.length;
        int numOfQuBit = QuBit.calcNumOfQuBit(order);
        double power = (numOfQuBit - 1) - numOfControl;
        int seek = (int) Math.pow(2.0, power);
        if (seek <= 0) {
            seek = 1;
        }

        int[][] pairs = new int[seek][2];
        int index = 0;
        for (int k = 0; k < order; k++) {
            if (gateMaker[k] != NOP) {
                pairs[index][0] = k;
                for (int i = k + 1; i < order; i++) {
                    if (gateMaker[i] == (gateMaker[k] * 2)) {
                        pairs[index][1] = i;
                        index++;
                        break;
                    }
                }
            }
            if (index >= seek) {
                break;
            }
        }

        for (int k = 0; k < seek; k++) {
            cXGateMat.setComp(pairs[k][0], pairs[k][0], targetGate.copyElement(0, 0));
            cXGateMat.setComp(pairs[k][0], pairs[k][1], targetGate.copyElement(0, 1));
            cXGateMat.setComp(pairs[k][1], pairs[k][0], targetGate.copyElement(1, 0));
            cXGateMat.setComp(pairs[k][1], pairs[k][1], targetGate.copyElement(1, 1));
        }

        return cXGateMat;
    }

    /**
     * Needs at least two qubits and returns null otherwise. Creates the gate at full size, then
     * replaces its matrix with the controlled-phase matrix from createCUkQuGate, printing the type
     * array, the marker and the result through DJ.
     */
    public static QuGate makeCUkQuGate(int numOfBit, int target, int[] controls, int parameter) {
        // 与えられたクビット数を基にして、CUk ゲートを作る。

        if (numOfBit <= 1) {
            DJ.print("***** ERROR ***** QuGate.makeCUQuGate(int numOfBit, int target, int[] controls, int parameter)\n "
                    + "Number of quBit (" + numOfBit + ") is less than eaqual to one.");
            return null;
        }

        QuGate cUkGate = new QuGate(numOfBit);

        int[] qbTypeArray = QuGate.getQuBitTypeArray(numOfBit, target, controls);
        DJ.print("# qbTypeArray", qbTypeArray);
        int[] gateMarker = QuGate.getGateMarker(qbTypeArray);
        DJ.print("# gateMarker", gateMarker);

        cUkGate.gateMat = cUkGate.createCUkQuGate(gateMarker, controls, parameter);
        DJ.print("# cUkGate.gateMat", cUkGate.gateMat);

        return cUkGate;
    }

    /**
     * Each pair gets the block diag(1, e^(iπ/2^parameter)). The variable named halfTheta holds the
     * full angle π/2^parameter. Example: parameter 1 gives π/2, so the lower diagonal entry is (0,
     * 1). Parameter 3 gives π/8, about (0.924, 0.383).
     */
    public final CompMat createCUkQuGate(int[] gateMaker, int[] controls, int parameter) {
        // ゲート生成マーカーを基に、cUk ゲートを作る。

        int order = gateMaker.length;
        CompMat cUkGateMat = new CompMat(order);

        int numOfControl = controls.length;
        int numOfQuBit = QuBit.calcNumOfQuBit(order);
        double power = (numOfQuBit - 1) - numOfControl;
        int seek = (int) Math.pow(2.0, power);
        if (seek <= 0) {
            seek = 1;
        }
        int[][] pairs = new int[seek][2];
        int index = 0;
        for (int k = 0; k < order; k++) {
            if (gateMaker[k] != NOP) {
                pairs[index][0] = k;
                for (int i = k + 1; i < order; i++) {
                    if (gateMaker[i] == (gateMaker[k] * 2)) {
                        pairs[index][1] = i;
                        index++;
                        break;
                    }
                }
            }
            if (index >= seek) {
                break;
            }
        }

        double halfTheta = Math.PI / (Math.pow(2.0, parameter));
        double sinTheat = Math.sin(halfTheta);
        double cosTheat = Math.cos(halfTheta);

        for (int k = 0; k < seek; k++) {
            cUkGateMat.setComp(pairs[k][0], pairs[k][0], +1.0, 0.0);
            cUkGateMat.setComp(pairs[k][0], pairs[k][1], 0.0, 0.0);
            cUkGateMat.setComp(pairs[k][1], pairs[k][0], 0.0, 0.0);
            cUkGateMat.setComp(pairs[k][1], pairs[k][1], cosTheat, sinTheat);
        }

        return cUkGateMat;
    }

    /**
     * Follows the same steps and builds the same matrix as makeCUkQuGate, but does not print the
     * finished matrix.
     */
    public static QuGate makeCRkQuGate(int numOfBit, int target, int[] controls, int parameter) {
        // 与えられたクビット数を基にして、CRk ゲートを作る。

        if (numOfBit <= 1) {
            DJ.print("***** ERROR ***** QuGate.makeCRkQuGate(int numOfBit, int target, int[] controls, int parameter)\n "
                    + "Number of quBit (" + numOfBit + ") is less than eaqual to one.");
            return null;
        }

        QuGate cRk = new QuGate(numOfBit);

        int[] qbTypeArray = QuGate.getQuBitTypeArray(numOfBit, target, controls);
        DJ.print("# qbTypeArray", qbTypeArray);
        int[] gateMarker = QuGate.getGateMarker(qbTypeArray);
        DJ.print("# gateMarker", gateMarker);

        cRk.gateMat = cRk.createCRkQuGate(gateMarker, controls, parameter);

        return cRk;
    }

    /**
     * Applies the same block rule as createCUkQuGate, diag(1, e^(iπ/2^parameter)) on each marker
     * pair, and also prints the order.
     */
    public final CompMat createCRkQuGate(int[] gateMaker, int[] controls, int parameter) {
        // ゲート生成マーカーを基に、CRkゲートを作る。

        int order = gateMaker.length;
        DJ.print("$ order = ", order);
        CompMat cRkGateMat = new CompMat(order);

        int numOfControl = controls.length;
        int numOfQuBit = QuBit.calcNumOfQuBit(order);
        double power = (numOfQuBit - 1) - numOfControl;
        int seek = (int) Math.pow(2.0, power);
        if (seek <= 0) {
            seek = 1;
        }
        int[][] pairs = new int[seek][2];
        int index = 0;
        for (int k = 0; k < order; k++) {
            if (gateMaker[k] != NOP) {
                pairs[index][0] = k;
                for (int i = k + 1; i < order; i++) {
                    if (gateMaker[i] == (gateMaker[k] * 2)) {
                        pairs[index][1] = i;
                        index++;
                        break;
                    }
                }
            }
            if (index >= seek) {
                break;
            }
        }
        double halfTheta = Math.PI / (Math.pow(2.0, parameter));
        double sinTheat = Math.sin(halfTheta);
        double cosTheat = Math.cos(halfTheta);

        for (int k = 0; k < seek; k++) {
            cRkGateMat.setComp(pairs[k][0], pairs[k][0], +1.0, 0.0);
            cRkGateMat.setComp(pairs[k][0], pairs[k][1], 0.0, 0.0);
            cRkGateMat.setComp(pairs[k][1], pairs[k][0], 0.0, 0.0);
            cRkGateMat.setComp(pairs[k][1], pairs[k][1], cosTheat, sinTheat);
        }
        return cRkGateMat;
    }

    /**
     * Composes a swap from three CNOTs: the first has control targets[0] and target targets[1],
     * the second has control targets[1] and target targets[0], then the first is repeated. The
     * result is cxGate × xcGate × cxGate. Fewer than two qubits or fewer than two targets returns
     * null, and any targets beyond the first two are ignored.
     */
    public static QuGate makeSwapQuGate(int numOfQuBit, int[] targets) {
        // targets の添字で指定されたクビットをスワップする量子ゲートを作る。

        if (numOfQuBit < 2) {
            DJ.print("***** ERROR ***** QuGate.makeSwapQuGate(int numOfQuBit, int[] targets)\n "
                    + "Number of quBit (" + numOfQuBit + ") is less than two.");
            return null;
        }

        int numOfTarget = targets.length;
        if (numOfTarget < 2) {
            DJ.print("***** ERROR ***** QuGate.makeSwapQuGate(int numOfQuBit, int[] targets)\n "
                    + "Number of target (" + numOfTarget + ") is less than two.");
            return null;
        }

        int target = targets[1];
        DJ.print_("#: numOfQuBits = " + numOfQuBit + ", control = " + target);
        int[] controlArray = {targets[0]};
        DJ.print(", target", controlArray);
        QuGate cxGate = new QuGate("CX_GATE", numOfQuBit, target, controlArray);
        DJ.printF("#; cxGate", cxGate);
        target = targets[0];
        DJ.print_("#: numOfQuBits = " + numOfQuBit + ", target0 = " + target);
        // controlArray can be rewritten here because the first CX gate's matrix was already built
        // from it, and the constructor stores no reference to the array.
        controlArray[0] = targets[1];
        DJ.print(", target1", controlArray);
        QuGate xcGate = new QuGate("CX_GATE", numOfQuBit, target, controlArray);
        DJ.printF("#; xcGate", xcGate);
        QuGate swapGate = cxGate.product(xcGate);
        DJ.printF("#; Transient swapGate", swapGate);
        swapGate = swapGate.product(cxGate);
        DJ.printF("#; swapGate", swapGate);

        return swapGate;
    }

    /**
     * Builds a controlled swap from prime markers. getSwapBitArray assigns the pairs,
     * getSwapGateMarker multiplies them per row, and the static createSwapGate swaps the one row
     * pair marked 33 and 35. The qubit count is not checked, controls must not be null, and
     * targets needs two entries.
     */
    public static QuGate makeCSwapQuGate(int numOfQuBit, int[] targets, int[] controls) {
        // 与えられたクビット数を基にして、CSWAP ゲートを作る。

        QuGate cSwapGate = new QuGate(numOfQuBit);

        int[] qbTypeArray = QuGate.getSwapBitArray(numOfQuBit, targets, controls);
        DJ.print("# qbTypeArray", qbTypeArray);
        int[] gateMarker = QuGate.getSwapGateMarker(qbTypeArray);
        DJ.print("# gateMarker", gateMarker);

        cSwapGate.gateMat = QuGate.createSwapGate(gateMarker, controls);

        return cSwapGate;
    }

    /**
     * Uninvolved qubits get (1, 0) and controls get (0, 1), so a row's marker is nonzero only when
     * every control is 1 and every uninvolved qubit is 0. Example: 3 qubits, control 0 and targets
     * {1, 2} give {0, 1, 3, 5, 7, 11}.
     */
    public static int[] getSwapBitArray(int numOfQuBit, int[] target, int[] controls) {
        // クビット数と、ターゲットクビット、コントロールクビットに基づいて、１クビットごとの
        // スワップ用クビット型配列を作って返す。

        int qbTypeLength = numOfQuBit * 2;
        int[] qbTypeArray = new int[qbTypeLength];
        int cntNumber = 0;
        // all qbTypes bit-fields set to 1 and 0.
        for (int i = 0; i < qbTypeLength; i += 2) {
            qbTypeArray[i] = NOP + 1;
            qbTypeArray[i + 1] = NOP + 0;
        }
        cntNumber = controls.length;
        if (cntNumber > 0) {
	        // controls qbTypes set to 0 and 1.
	        for (int i = 0; i < cntNumber; i++) {
	            int cnt2 = controls[i] * 2;
	            qbTypeArray[cnt2] = 0;
	            qbTypeArray[cnt2 + 1] = 1;
	        }        	
        }
        // target qbTypes set to primes, so that the products 3 * 11 and 5 * 7 mark the swapped pair.
        int target0 = target[0] * 2;
        qbTypeArray[target0] = 3;
        qbTypeArray[target0 + 1] = 5;
        
        int target1 = target[1] * 2;
        qbTypeArray[target1] = 7;
        qbTypeArray[target1 + 1] = 11;
        
        return qbTypeArray;
    }

    /**
     * Uses the same Kronecker-style product as getGateMarker. Example: {0, 1, 3, 5, 7, 11} gives
     * [7, 11], then [21, 33, 35, 55], then [0, 0, 0, 0, 21, 33, 35, 55].
     */
    public static int[] getSwapGateMarker(int[] quBitTypeArray) {
        // クビット型配列を基にして、ゲート生成用マークを作る。

        int bitTypeLength = quBitTypeArray.length;
        if ((bitTypeLength % 2) != 0) {
            DJ.print("***** ERROR ***** QuGate.getGateMarker(int[] quBitTypeArray)\n "
                    + "QuBit-Type-Array length (" + bitTypeLength + ") is not even.");
            return null;
        }
        int numOfQuBit = bitTypeLength / 2;
        int gateOrder = QuBit.calcNumOfProbAmp(numOfQuBit);
        int[] gateMarker = new int[gateOrder];

        gateMarker[0] = quBitTypeArray[bitTypeLength - 2];
        gateMarker[1] = quBitTypeArray[bitTypeLength - 1];

        int mkLength = 1;
        for (int i = numOfQuBit - 2; i >= 0; i--) {
            mkLength *= 2;
            for (int k = 0; k < mkLength; k++) {
                int _pa1 = quBitTypeArray[i * 2 + 1];
                _pa1 *= gateMarker[k];
                gateMarker[mkLength + k] = _pa1;

                int _pa0 = quBitTypeArray[i * 2];
                _pa0 *= gateMarker[k];
                gateMarker[k] = _pa0;
            }
        }

        return gateMarker;
    }

    /**
     * The two target bits give 3·7 = 21 for (0, 0), 3·11 = 33 for (0, 1), 5·7 = 35 for (1, 0) and
     * 5·11 = 55 for (1, 1). Only 33 and 35 mark rows that a swap exchanges, and the scan accepts
     * either one first. Only the first such pair is rewritten. Example: the markers [0, 0, 0, 0,
     * 21, 33, 35, 55] give the pair (5, 6), which are rows 101 and 110.
     */
    public static CompMat createSwapGate(int[] gateMaker, int[] controls) {
        // ゲート生成マーカーを基に、CSwapゲートを作る。

        int order = gateMaker.length;
        DJ.print("$ order = ", order);
        CompMat cSwapGateMat = new CompMat(order);

        int seek = 1;	// CSWAP ゲートの階層数は 1 

        int[][] pairs = new int[seek][2];
        int index = 0;
        for (int k = 0; k < order; k++) {
            if (gateMaker[k] == 33) {
                pairs[index][0] = k;
                for (int i = k + 1; i < order; i++) {
                    if (gateMaker[i] == 35) {
                        pairs[index][1] = i;
                        index++;
                        break;
                    }
                }
            }
            else if (gateMaker[k] == 35) {
                pairs[index][0] = k;
                for (int i = k + 1; i < order; i++) {
                    if (gateMaker[i] == 33) {
                        pairs[index][1] = i;
                        index++;
                        break;
                    }
                }
            }
            if (index >= seek) {
                break;
            }
        }
        for (int k = 0; k < seek; k++) {
            cSwapGateMat.setComp(pairs[k][0], pairs[k][0], 0.0, 0.0);
            cSwapGateMat.setComp(pairs[k][0], pairs[k][1], 1.0, 0.0);
            cSwapGateMat.setComp(pairs[k][1], pairs[k][0], 1.0, 0.0);
            cSwapGateMat.setComp(pairs[k][1], pairs[k][1], 0.0, 0.0);
        }
        return cSwapGateMat;
    }
	
    public int getOrder() {
        // 行列の次数を返す。
        return gateMat.rowNumber();
    }

    public int rowNumber() {
        return gateMat.rowNumber();
    }

    public int colNumber() {
        return gateMat.colNumber();
    }

    /**
     * Returns the held matrix itself, so changes made through it change this gate.
     */
    public CompMat getGateMat() {
        return gateMat;
    }

    public void setGateMat(CompMat gateMat) {
        this.gateMat = gateMat;
    }

    public Complex getElement(int row, int col) {
        // 引数で指定された添字の要素を返す。

        return gateMat.getComp(row, col);
    }

    public void setElement(int row, int col, Complex element) {
        // 引数で指定された行と列の要素を element にセットする。

        gateMat.setComp(row, col, element);
    }

    public CompMat copyGateMat() {
        // 量子回路を表す自身の複素行列のコピーを返す。

        CompMat _gateMat = gateMat.copyCompMat();
        return _gateMat;
    }

    public Complex copyElement(int row, int col) {
        // 引数で指定された添字の要素のコピーを返す。

        return gateMat.copyComp(row, col);
    }

    /**
     * Despite its name, this overload sets the entry, exactly as setElement does.
     */
    public void copyElement(int row, int col, Complex element) {
        // 引数で指定された行と列の要素を element にセットする。

        gateMat.setComp(row, col, element);
    }
    public Complex[][] getElement() {
        // 自身の複素行列の配列を返す。
        return gateMat.getMatrix();
    }

    public Complex[][] copyElement() {
        // 自身の複素行列をコピーして返す。
        return gateMat.copyMatrix();
    }

    /**
     * Builds a new gate of the same order and writes the complex conjugate of entry (i, j) into
     * (j, i), giving the conjugate transpose; this gate is left unchanged. The order must be one
     * that calcNumOfQuBit maps back to the same size.
     */
    public QuGate Conjugate() {
        // 自身の共役転置行列を持つゲートを返す。

        int order = gateMat.rowNumber();                    // 行数を得る
        int numOfQuBit = QuBit.calcNumOfQuBit(order);
        QuGate conjuQuGate = new QuGate(numOfQuBit);
        CompMat conjuMat = conjuQuGate.gateMat;
        for (int i = 0; i < order; i++) {
            for (int j = 0; j < order; j++) {
                conjuMat.setComp(j, i, gateMat.getComp(i, j).Conjugate());
            }
        }
        return conjuQuGate;                         // 回路ゲートを返す
    }

    /**
     * Multiplies the gate matrix by the amplitude vector through Complex.product and wraps the
     * result in a new QuBit. Only the column count is checked against the amplitude count.
     */
    public QuBit apply(QuBit operand) {
        // 引数で指定された量子ビットにゲートを適用し、適用済みの量子ビットを返す。
        // ただし、ゲート行列列数と、量子ビット要素数が異なる場合は null を返す。

        Complex[][] _gateMat = gateMat.getMatrix();

        Complex[] _qbVec = operand.getProbAmpArray();

        if (_gateMat[0].length != _qbVec.length) {
            DJ.print("***** ERROR ***** QuGate.apply(QuBit operand)\n "
                    + "gate size (" + _gateMat[0].length + ") is not equal to QuBit size (" + _qbVec.length + ").");
            return null;
        }

        Complex[] result = Complex.product(_gateMat, _qbVec);

        QuBit resultQB = new QuBit(result);

        return resultQB;
    }

    /**
     * For square gates of equal order this is the matrix product this × operand: entry (i, j) is
     * the sum over k of this(i, k)·operand(k, j). In makeSwapQuGate, cxGate.product(xcGate)
     * therefore gives cxGate × xcGate. Mismatched row counts print and return null.
     */
    public QuGate product(QuGate operand) {
        // 自身の回路ゲートと operand の回路ゲートとの行列積を返す。
        // ただし、自身の行数と、operand の行数とが異なる場合は null を返す。

        int row = gateMat.rowNumber();                      // 自身の行数を得る
        int col = gateMat.colNumber();      		        // 自身の列数を得る
        int operandRow = operand.rowNumber();				// opreand の行数を得る
        int operandCol = operand.colNumber();	            // opreand の列数を得る

        if (row != operandRow) {
            DJ.print("***** ERROR ***** QuGate.innerProduct(QuGate operand)\n "
                    + "Element numbers are not same. target row number is " + row
                    + ",  operand row number is " + operandRow + ".");
            return null;
        }

        QuGate productedGate = new QuGate(col, operandCol);           // col * operandCol の回路ゲートを作る
        CompMat productedMat = productedGate.gateMat;                       // 回路ゲートの複素行列を参照する

        for (int i = 0; i < col; i++) {
            for (int j = 0; j < operandCol; j++) {
                for (int k = 0; k < row; k++) {
                    Complex element = gateMat.copyComp(i, k);   // (i, k) 要素
                    element.mul(operand.getElement(k, j));      // (k, j) 要素を掛ける
                    productedMat.getComp(i, j).add(element);    // (i, j) 要素を足し込む
                }                                               // 行列の単純積
            }
        }
        return productedGate;                           // 回路ゲートを返す
    }

    /**
     * Uses the same summation as product, but with gateMat.conjugate() as the left factor, so
     * entry (i, j) sums conjugate(i, k)·operand(k, j).
     */
    public QuGate innerProduct(QuGate operand) {
        // operand で指定された行列と、自身の共役行列とを内積して返す。

        int row = gateMat.rowNumber();                      // 自身の行数を得る
        int col = gateMat.colNumber();      		        // 自身の列数を得る
        int operandRow = operand.rowNumber();				// opreand の行数を得る
        int operandCol = operand.colNumber();	            // opreand の列数を得る

        if (row != operandRow) {
            DJ.print("***** ERROR ***** QuGate.innerProduct(QuGate operand)\n "
                    + "Element numbers are not same. target row number is " + row
                    + ",  operand row number is " + operandRow + ".");
            return null;
        }

        // conjugate の行列を作る

        CompMat _conjugate = gateMat.conjugate();

        QuGate productedGate = new QuGate(col, operandCol);           // col * operandCol の回路ゲートを作る
        CompMat productedMat = productedGate.gateMat;                       // 回路ゲートの複素行列を参照する

        for (int i = 0; i < col; i++) {
            for (int j = 0; j < operandCol; j++) {
                for (int k = 0; k < row; k++) {
                    Complex conj = _conjugate.copyComp(i, k);           // 共役行列の (i, k) 要素
                    conj.mul(operand.getElement(k, j));                 // (k, j) 要素を掛ける
                    productedMat.getComp(i, j).add(conj);               // (i, j) 要素を足し込む
                }                                                       // 行列の単純積
            }
        }
        return productedGate;                                       // 回路ゲートを返す
    }


    /**
     * Computes the Kronecker product of this gate and operandGate. Entry (i0, j0) of this gate
     * times entry (i1, j1) of the operand goes to row i0·row1 + i1 and column j0·col1 + j1.
     * Example: for two 2×2 gates, (1, 0) of this gate and (0, 1) of the operand land at (2, 1).
     */
    public QuGate interactQuGate(QuGate operandGate) {
        // operandGate を引数に取り、拡大ゲートを作る。

        int row0 = gateMat.rowNumber();                     // 自身のクビットの行数を得る
        int col0 = gateMat.colNumber();      			    // 自身のクビットの列数を得る
        CompMat operandMat = operandGate.gateMat;
        int row1 = operandMat.rowNumber();				    // operand のクビットの行数を得る
        int col1 = operandMat.colNumber();	                // operand のクビットの列数を得る

        QuGate interactedGate = new QuGate((row0 * row1), (col0 * col1));
        for (int i0 = 0; i0 < row0; i0++) {
            for (int j0 = 0; j0 < col0; j0++) {
                for (int i1 = 0; i1 < row1; i1++) {
                    for (int j1 = 0; j1 < col1; j1++) {
                        int i = (i0 * row1) + i1;
                        int j = (j0 * col1) + j1;
                        Complex element = gateMat.copyComp(i0, j0);
                        element.mul(operandMat.getComp(i1, j1));
                        interactedGate.setElement(i, j, element);
                    }
                }
            }
        }

        return interactedGate;
    }


    /**
     * Builds the Deutsch oracle output Σ a(x,y)|x⟩|y ⊕ f(x)⟩ directly: amplitudes 0, 1, 2 and 3
     * scale |0⟩, |0⟩, |1⟩ and |1⟩ on the first qubit, and the second qubit is chosen from y ⊕
     * f(x). The input needs at least four amplitudes. Example: functionType 2 (f(x) = x) with the
     * only amplitude at index 3 (|11⟩) gives |1⟩⊗|0⟩.
     */
    public static QuBit deutschGate(int functionType, QuBit inputQuBit) {
        // 引数のquBit に　deutsch ゲートを適用する。

        CompVec inputProbAmpVec = inputQuBit.copyProbAmpVec();

        QuBit quBit0 = new QuBit("std0QuBit");
        quBit0.product(inputProbAmpVec.getComp(0));
        
        int inCB0 = 0;
        int qbVal = deutschFunction(functionType, inCB0);

        QuBit quBit1;
        if (qbVal == 0) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        QuBit outputQuBit = quBit0.interactQuBit(quBit1);
        
        quBit0 = new QuBit("std0QuBit");
        quBit0.product(inputProbAmpVec.getComp(1));
        
        if (qbVal == 1) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        outputQuBit.sum(quBit0.interactQuBit(quBit1));
        
        quBit0 = new QuBit("std1QuBit");
        quBit0.product(inputProbAmpVec.getComp(2));
        
        // Types 2 and above are balanced, so f(1) = 1 − f(0); types 0 and 1 are constant, so f(1)
        // = f(0). deutschFunction is called only for input 0.
        if (functionType > 1) {
            qbVal = 1 - qbVal;
        }
        if (qbVal == 0) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        outputQuBit.sum(quBit0.interactQuBit(quBit1));
        
        quBit0 = new QuBit("std1QuBit");
        quBit0.product(inputProbAmpVec.getComp(3));
       
        if (qbVal == 1) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        outputQuBit.sum(quBit0.interactQuBit(quBit1));
        
        return outputQuBit;
    }

    /**
     * Builds the same output as deutschGate and also prints, through DJ, the oracle value used for
     * each of the four terms on one line.
     */
    public static QuBit deutschGate_0(int functionType, QuBit inputQuBit) {
        // 引数のquBit に　deutsch ゲートを適用する。途中の関数出力を表示する。

        CompVec inputProbAmpVec = inputQuBit.copyProbAmpVec();

        QuBit quBit0 = new QuBit("std0QuBit");
        quBit0.product(inputProbAmpVec.getComp(0));
        
        int inQB0 = 0;
        int qbVal = deutschFunction(functionType, inQB0);
        DJ.print_("  $0 関数出力qbVal(" + functionType + ") = ", qbVal);

        QuBit quBit1;
        if (qbVal == 0) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        QuBit outputQuBit = quBit0.interactQuBit(quBit1);
        
        quBit0 = new QuBit("std0QuBit");
        quBit0.product(inputProbAmpVec.getComp(1));
        
        DJ.print_(", ", qbVal);
        if (qbVal == 1) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        outputQuBit.sum(quBit0.interactQuBit(quBit1));
        
        quBit0 = new QuBit("std1QuBit");
        quBit0.product(inputProbAmpVec.getComp(2));
        
        if (functionType > 1) {
            qbVal = 1 - qbVal;
        }
        
        DJ.print_(", ", qbVal);
        if (qbVal == 0) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        outputQuBit.sum(quBit0.interactQuBit(quBit1));
        
        quBit0 = new QuBit("std1QuBit");
        quBit0.product(inputProbAmpVec.getComp(3));
       
        DJ.print(", ", qbVal);
        if (qbVal == 1) {
            quBit1 = new QuBit("std0QuBit");
        }
        else {
            quBit1 = new QuBit("std1QuBit");
        }
        outputQuBit.sum(quBit0.interactQuBit(quBit1));
        
        return outputQuBit;
    }

    /**
     * Type 0 is constant 0, type 1 is constant 1, type 2 is the identity, and any other value,
     * negatives included, gives the negation 1 − input. An input other than 0 or 1 prints and then
     * throws IllegalArgumentException.
     */
    public static int deutschFunction(int functionType, int input) {
        // functionType で選んだ黒箱関数に input を与え、その結果を返す。

        if ((input != 0) && (input != 1)) {
            DJ.print("***** ERROR ***** QuGate.deutschOracle(int functionType, int input)\n "
                    + "Input value is not 0 nor 1. input value is " + input + ".");
            throw new IllegalArgumentException("引数 input の値が不正です。");
        }

        int output;
        switch (functionType) {
            case 0:
                output = 0;
                break;
            case 1:
                output = 1;
                break;
            case 2:
                output = input;
                break;
            default:
                output = 1 - input;
        }

        return output;
    }

    /**
     * Returns size spaces; a size of zero or less gives an empty string.
     */
    private String getSpace(int size) {
        StringBuilder space = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            space.append(" ");
        }
        return space.toString();
    }

    /**
     * Each row is written as "[" plus its entries, each followed by two spaces. The last two
     * spaces of the row become "]\n", and the final newline becomes the closing "]". Example: a
     * 2×2 gate gives "\n[[a  b]\n[c  d]]".
     */
    @Override
    public String toString() {
        int row = gateMat.rowNumber();
        int col = gateMat.colNumber();
        
        StringBuilder sb = new StringBuilder("\n[");
        for (int i = 0; i < row; i++) {
            sb.append("[");
            for (int j = 0; j < col; j++) {
                sb.append(gateMat.getComp(i, j).toString());
                sb.append("  ");
            }
            int ix = sb.length();
            sb.replace(ix - 2, ix, "]\n");
        }
        int ix = sb.length();
        sb.replace(ix - 1, ix, "]");
        return sb.toString();
    }

    /**
     * 列ごとに幅を揃えた、文字列形式の行列を返す。
     * 
     * @return 整然と配列された要素記号と値の文字列を返す
     */
    public String toFormat() {
        int row = gateMat.rowNumber();
        int col = gateMat.colNumber();
        // Column widths start at 5 and grow to the widest cell. A cell whose real part is not
        // negative gets a leading space, counted in its width, so that signs line up.
        int[] maxWide = new int[col];
        for (int j = 0; j < col; j++) {
            maxWide[j] = 5;
        }
        String[][] buf = new String[row][col];
        int[][] wides = new int[row][col];
        
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                String text = gateMat.getComp(i, j).toFormat();
                if (gateMat.getReal(i, j) >= 0.0) {
                    buf[i][j] = " " + text;
                    wides[i][j] = text.length() + 1;
                }
                else {
                    buf[i][j] = text;
                    wides[i][j] = text.length();
                }
                if (wides[i][j] > maxWide[j]) {
                    maxWide[j] = wides[i][j];
                }
            }
        }

        // The output begins with "F" and a newline, followed by a box drawn with corner and
        // vertical-bar characters.
        StringBuilder sb = new StringBuilder("F\n");
        String filler = "  ";
        int gap = filler.length();
        // The inner width is every column width plus a two-space gap between neighbouring columns.
        // This matches a row once its last filler is replaced by the right border. Example: widths
        // 5 and 7 give 5 + 2 + 7 = 14.
        int spaces = maxWide[0];
        for (int j = 1; j < col; j++) {
            spaces = spaces + gap + maxWide[j];
        }
        sb.append("\u250c").append(getSpace(spaces)).append("\u2510\n");

        for (int i = 0; i < row; i++) {
            sb.append("\u2502"); // 左欄
            for (int j = 0; j < col; j++) {
                sb.append(buf[i][j]);
                // Pads each cell to its column width, then appends the gap.
                sb.append(getSpace(maxWide[j] - wides[i][j])).append(filler);
            }
            int ix = sb.length();
            sb.replace(ix - gap, ix, "\u2502\n"); // 右欄
        }

        sb.append("\u2514").append(getSpace(spaces)).append("\u2518");
        return sb.toString();
    }

    /**
     * Uses the same layout as toString(), but starts with "label:" and a newline instead of a lone
     * newline.
     */
    public String toString(String label) {
        // ラベル付きの toString

        int row = gateMat.rowNumber();
        int col = gateMat.colNumber();

        StringBuilder sb = new StringBuilder(label + ":\n[");
        for (int i = 0; i < row; i++) {
            sb.append("[");
            for (int j = 0; j < col; j++) {
                sb.append(gateMat.getComp(i, j).toString());
                sb.append("  ");
            }
            int ix = sb.length();
            sb.replace(ix - 2, ix, "]\n");
        }
        int ix = sb.length();
        sb.replace(ix - 1, ix, "]");
        return sb.toString();
    }

    /**
     * The result is the label, a colon, then toFormat()'s text starting with its "F" line.
     */
    public String toFormat(String label) {
        // 自身の複素行列から、label で指定した
        // ラベル string と共に文字フォーマットを作る。
        String str = this.toFormat();
        return label + ":" + str;
    }
}   // class QuGate
