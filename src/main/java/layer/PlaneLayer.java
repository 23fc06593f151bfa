/*
 * Abstract base for two-dimensional layers whose data are lists of matrices, one matrix per frame.
 * Subclasses supply forward, backward, update and the output size. Layers connect by sharing list
 * objects: set_xList takes the previous layer's yList, and set_dEdYList takes the next layer's
 * dEdXList.
 */
package layer;

import java.util.ArrayList;

/**
 * 平面(2次元)の層の基底クラス(畳込み層、プーリング層)<br>
 * フィルタ(フレーム)ごとの入力x、出力y、勾配dEdX、dEdYをリストで持つ。
 * リストは空で作られ、サブクラスのinitialize()が要素を加える。
 */
public abstract class PlaneLayer {

	protected int inNodeRow;		// 入力の行数
	protected int inNodeCol;		// 入力の列数
	protected int outNodeRow;		// 出力の行数(サブクラスが設定)
	protected int outNodeCol;		// 出力の列数(サブクラスが設定)

	protected ArrayList<double[][]> xList = new ArrayList<>();		// 入力
	protected ArrayList<double[][]> yList = new ArrayList<>();		// 出力
	protected ArrayList<double[][]> dEdXList = new ArrayList<>();	// 入力の勾配
	protected ArrayList<double[][]> dEdYList = new ArrayList<>();	// 出力の勾配

	public PlaneLayer(int inNodeRow, int inNodeCol) {
		this.inNodeRow = inNodeRow;
		this.inNodeCol = inNodeCol;
	}

	public abstract void forward();

	public abstract void backward();

	public abstract void update();

	public ArrayList<double[][]> get_xList() {
		return xList;
	}

	/**
	 * Replaces the list reference rather than copying, so later changes made by either layer are
	 * seen by both.
	 */
	public void set_xList(ArrayList<double[][]> xList) {
		this.xList = xList;
	}

	public ArrayList<double[][]> get_yList() {
		return yList;
	}

	public ArrayList<double[][]> get_dEdXList() {
		return dEdXList;
	}

	public ArrayList<double[][]> get_dEdYList() {
		return dEdYList;
	}

	public void set_dEdYList(ArrayList<double[][]> dEdYList) {
		this.dEdYList = dEdYList;
	}

}
