/*
 * Identity activation that copies every u[i] into y[i] and sets each derivative to 1.0.
 */
package active;

/**
 * 恒等関数 y = u
 */
public class Identity extends Activator {

	@Override
	public void activate(double[] u, double[] y) {
		for (int i = 0; i < u.length; i++) {
			y[i] = u[i];
		}
	}

	@Override
	public void derivative(double[] u, double[] y, double[] dYdU) {
		for (int i = 0; i < u.length; i++) {
			dYdU[i] = 1.0;
		}
	}

}
