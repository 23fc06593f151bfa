/*
 * Threshold activation giving 1 for u above zero and 0 otherwise, u exactly 0 included, with a
 * derivative of zero everywhere.
 */
package active;

/**
 * ステップ関数 y = 1 (u > 0), 0 (u <= 0)
 */
public class Step extends Activator {

	@Override
	public void activate(double[] u, double[] y) {
		for (int i = 0; i < u.length; i++) {
			y[i] = u[i] > 0.0 ? 1.0 : 0.0;
		}
	}

	/**
	 * u = 0 以外では傾き 0
	 */
	@Override
	public void derivative(double[] u, double[] y, double[] dYdU) {
		for (int i = 0; i < u.length; i++) {
			dYdU[i] = 0.0;
		}
	}

}
