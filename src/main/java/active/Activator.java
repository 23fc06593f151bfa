package active;

/**
 * 活性化関数の基底クラス<br>
 * Layer.initialize()がクラス名("active.Sigmoid"など)からインスタンスを生成する。
 */
public abstract class Activator {

	/**
	 * 活性化関数 y = f(u) を計算する
	 * @param u 入力(重み付き総和)
	 * @param y 出力
	 */
	public abstract void activate(double[] u, double[] y);

	/**
	 * 活性化関数の微分 dY/dU を計算する
	 * @param u 入力(重み付き総和)
	 * @param y 出力 (activate()の結果)
	 * @param dYdU 微分値
	 */
	public abstract void derivative(double[] u, double[] y, double[] dYdU);

}
