/*
 * Checks each activator's activate and derivative against hand-computed values at u = -2, 0 and 1.
 * It also checks that SoftMax stays finite when its inputs are very large.
 */
package active;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * 各活性化関数の値と微分
 */
class ActivatorTest {

	/**
	 * Including 0 tests the kink of ReLU and Step; both are expected to give 0 output and 0 slope
	 * there.
	 */
	private static final double[] U = { -2.0, 0.0, 1.0 };
	private static final double EPS = 1e-12;

	// 値と微分を計算して、期待値と比べる
	private static void check(Activator f, double[] y, double[] dYdU) {
		double[] outY = new double[U.length];
		double[] outD = new double[U.length];
		f.activate(U, outY);
		// derivative is given the y that activate just produced, as the Activator contract
		// requires.
		f.derivative(U, outY, outD);
		assertArrayEquals(y, outY, EPS, f.getClass().getName() + " y");
		assertArrayEquals(dYdU, outD, EPS, f.getClass().getName() + " dYdU");
	}

	@Test
	void valuesAndDerivatives() throws Exception {
		// s0 is sigmoid(-2) = 1/(1+e^2); s2 is sigmoid(1).
		double s0 = 1.0 / (1.0 + Math.exp(2.0)), s2 = 1.0 / (1.0 + Math.exp(-1.0));
		check(new Sigmoid(), new double[] { s0, 0.5, s2 },
				new double[] { s0 * (1 - s0), 0.25, s2 * (1 - s2) });
		check(new ReLU(), new double[] { 0, 0, 1 }, new double[] { 0, 0, 1 });
		check(new Identity(), U, new double[] { 1, 1, 1 });
		check(new Step(), new double[] { 0, 0, 1 }, new double[] { 0, 0, 0 });
		double sum = Math.exp(-2.0) + 1.0 + Math.exp(1.0);
		double[] p = { Math.exp(-2.0) / sum, 1.0 / sum, Math.exp(1.0) / sum };
		// For SoftMax only the diagonal term p(1-p) is expected, not cross terms between outputs.
		check(new SoftMax(), p, new double[] { p[0] * (1 - p[0]), p[1] * (1 - p[1]), p[2] * (1 - p[2]) });
	}

	@Test
	void softMaxDoesNotOverflow() {
		double[] y = new double[2];
		// exp(1000) overflows a double to infinity, and infinity/infinity gives NaN, so 0.5 each
		// is reached only if activate scales the inputs before exponentiating.
		new SoftMax().activate(new double[] { 1000.0, 1000.0 }, y);
		assertArrayEquals(new double[] { 0.5, 0.5 }, y, EPS);
	}
}
