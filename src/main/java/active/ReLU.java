/*
 * Rectified linear activation: y keeps positive u and zeroes the rest, and the derivative is 1
 * where u>0 and 0 where u<=0.
 */
package active;

/**
 * ランプ関数(ReLU) y = max(0, u)
 */
public class ReLU extends Activator {

	@Override
	public void activate(double[] u, double[] y) {
		for (int i = 0; i < u.length; i++) {
			y[i] = u[i] > 0.0 ? u[i] : 0.0;
		}
	}

	@Override
	public void derivative(double[] u, double[] y, double[] dYdU) {
		for (int i = 0; i < u.length; i++) {
			dYdU[i] = u[i] > 0.0 ? 1.0 : 0.0;
		}
	}

}
