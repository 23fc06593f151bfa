/*
 * Tests ControlLayer, whose backward(c, s) takes its error from a plant response s instead of from
 * the layer's own output. One test traces a single forward, backward and update step by hand
 * through a sigmoid. The other trains an identity layer through a plant s = 3y until the response
 * meets the target.
 */
package layer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import util.DJ;

/**
 * 制御用の層: backward(c, s)は制御対象の応答sと教師cの差 s-c を誤差とする
 */
class ControlLayerTest {

	@BeforeEach
	void seed() {
		new DJ(null);	// DJ.getRandom()を用意する
	}

	/** 誤差 e = s-c、dEdU = e*dYdU、dEdX = w*dEdU、更新は w - eta*dEdU*x */
	@Test
	void backwardTakesErrorFromPlantResponse() {
		ControlLayer layer = new ControlLayer(2, 1);
		// The first argument acts as the learning rate: the update checks below use 0.1 as eta.
		layer.initialize(0.1, 0.5, "active.Sigmoid", 0);
		// Fixed weights and bias replace the random start, so the hand computation is exact.
		layer.setW(new double[][] { { 0.4, -0.3 } });
		layer.setB(new double[] { 0.1 });
		double[] x = layer.getX();
		x[0] = 0.5;
		x[1] = -1.0;
		layer.forward();
		double y = layer.getY()[0];
		// u = 0.4*0.5 + (-0.3)*(-1.0) + 0.1 = 0.6, so y = sigmoid(0.6), about 0.6457.
		assertEquals(1.0 / (1.0 + Math.exp(-(0.4 * 0.5 + 0.3 + 0.1))), y, 1e-12);

		layer.backward(new double[] { 0.2 }, new double[] { 0.7 });
		double dEdU = (0.7 - 0.2) * y * (1.0 - y);
		// The error is s - c = 0.7 - 0.2 = 0.5, and it does not depend on y.
		assertEquals(0.5, layer.getE()[0], 1e-12);
		assertEquals(0.4 * dEdU, layer.getdEdX()[0], 1e-12);
		assertEquals(-0.3 * dEdU, layer.getdEdX()[1], 1e-12);

		layer.update();
		assertEquals(0.4 - 0.1 * dEdU * 0.5, layer.getW()[0][0], 1e-12);
		assertEquals(-0.3 - 0.1 * dEdU * -1.0, layer.getW()[0][1], 1e-12);
		// The bias moves like a weight on a constant input of 1.
		assertEquals(0.1 - 0.1 * dEdU, layer.getB()[0], 1e-12);
	}

	/** 出力で駆動した制御対象の応答 s = 3y が教師cに近づく(タスクの学習の仕方) */
	@Test
	void plantResponseApproachesTarget() {
		ControlLayer layer = new ControlLayer(1, 1);
		layer.initialize(0.05, 0.5, "active.Identity", 0);
		double[] x = layer.getX();
		double[] y = layer.getY();
		double[] c = layer.getC();
		double[] s = new double[1];
		for (int n = 0; n < 2000; n++) {
			// The input cycles through 0.0, 0.1, ... 0.9.
			x[0] = (n % 10) / 10.0;
			layer.forward();
			s[0] = 3.0 * y[0];
			c[0] = 0.8 * x[0] - 0.2;
			layer.backward(c, s);
			layer.update();
		}
		x[0] = 0.5;
		layer.forward();
		// Converged, 3(w*x + b) = 0.8x - 0.2, so at x = 0.5 the response is 0.4 - 0.2 = 0.2.
		assertEquals(0.2, 3.0 * y[0], 1e-3);
	}
}
