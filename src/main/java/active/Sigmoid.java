/*
 * Logistic activation whose derivative reads y rather than u, so activate must fill that same y
 * first.
 */
package active;

/**
 * シグモイド関数 y = 1/(1+exp(-u))
 */
public class Sigmoid extends Activator {

	@Override
	public void activate(double[] u, double[] y) {
		for (int i = 0; i < u.length; i++) {
			y[i] = 1.0 / (1.0 + Math.exp(-u[i]));
		}
	}

	@Override
	public void derivative(double[] u, double[] y, double[] dYdU) {
		for (int i = 0; i < u.length; i++) {
			dYdU[i] = y[i] * (1.0 - y[i]);
		}
	}

}
