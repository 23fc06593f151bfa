/*
 * Softmax activation that subtracts the largest u before exponentiating and then divides by the
 * sum, e.g. u={1,2} gives y≈{0.269,0.731}; the derivative keeps only the Jacobian diagonal, built
 * from y.
 */
package active;

/**
 * ソフトマックス関数 y[i] = exp(u[i]) / Σexp(u[k])<br>
 * オーバーフローを避けるため、uの最大値を引いてから指数をとる。
 */
public class SoftMax extends Activator {

	@Override
	public void activate(double[] u, double[] y) {
		double max = u[0];
		for (int i = 1; i < u.length; i++) {
			if (u[i] > max) max = u[i];
		}
		double sum = 0.0;
		for (int i = 0; i < u.length; i++) {
			y[i] = Math.exp(u[i] - max);
			sum += y[i];
		}
		for (int i = 0; i < u.length; i++) {
			y[i] = y[i] / sum;
		}
	}

	/**
	 * ヤコビ行列の対角成分 dY[i]/dU[i] = y[i](1-y[i])
	 */
	@Override
	public void derivative(double[] u, double[] y, double[] dYdU) {
		for (int i = 0; i < u.length; i++) {
			dYdU[i] = y[i] * (1.0 - y[i]);
		}
	}

}
