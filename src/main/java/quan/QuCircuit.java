/*
 * Keeps a qubit count, 1 by default or n when given, plus an empty list of double arrays; the
 * final init method does nothing.
 */
package quan;

import java.util.ArrayList;

/** 量子回路クラス
 *
 */
public class QuCircuit {
    private int numOfQuBits;					// 量子ビット数
    private ArrayList<double[]> comp = new ArrayList<>();		// 演算子リスト

    // コンストラクタ
	public QuCircuit() {
        numOfQuBits = 1;
        initQuBit();
    }
    // コンストラクタ
	public QuCircuit(int n) {
		this.numOfQuBits = n;
        initQuBit();
    }

    // 初期化メソッド
    public final void initQuBit(){

    }
}
