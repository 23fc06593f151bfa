/*
 * Exercises the layer classes in three ways. A LinearLayer learns a linear map under both update
 * types. Two chained LinearLayers hand gradients back through shared arrays. A ConvoluteLayer
 * feeds a PoolingLayer, and the test checks the map sizes and the max-pooling result.
 */
package layer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import util.DJ;

/**
 * 全結合層の学習と、畳込み層・プーリング層の形
 */
class LayerTest {

	@BeforeEach
	void seed() {
		new DJ(null);	// DJ.getRandom()を用意する
	}

	/** y = 2*x0 - 3*x1 + 0.5 を、SGD(0)とAdaGrad(1)の両方で学ぶ */
	@Test
	void learnsLinearMapWithSgdAndAdaGrad() {
		// Type 0 and type 1 each start from a fresh layer.
		for (int type = 0; type <= 1; type++) {
			LinearLayer layer = new LinearLayer(2, 1);
			layer.initialize(0.1, 0.1, "active.Identity", type);
			double[] x = layer.getX();
			double[] c = layer.getC();
			// A fixed seed makes the input sequence repeat between runs; the weight start still
			// comes from DJ's random source.
			Random r = new Random(1);
			for (int n = 0; n < 3000; n++) {
				// Inputs are uniform in [-1, 1).
				x[0] = 2 * r.nextDouble() - 1;
				x[1] = 2 * r.nextDouble() - 1;
				layer.forward();
				// The target is written after forward() and before backward(), which reads it
				// together with the current output.
				c[0] = 2 * x[0] - 3 * x[1] + 0.5;
				layer.backward(c);
				layer.update();
			}
			assertArrayEquals(new double[] { 2, -3 }, layer.getW()[0], 1e-2, "type=" + type);
			assertEquals(0.5, layer.getB()[0], 1e-2, "type=" + type);
		}
	}

	/** 中間層はsetdEdY()で共有した次の層のdEdXから勾配を求める */
	@Test
	void hiddenLayerGetsGradientFromNextLayer() {
		LinearLayer mid = new LinearLayer(1, 1);
		mid.initialize(0.1, 0.5, "active.Identity", 0);
		LinearLayer out = new LinearLayer(1, 1);
		out.initialize(0.1, 0.5, "active.Identity", 0);
		// out's input is mid's output array itself, so no copy step is needed between
		// mid.forward() and out.forward().
		out.setX(mid.getY());
		// mid reads out's dEdX as its dEdY, so out.backward() must run before mid.backward().
		mid.setdEdY(out.getdEdX());
		mid.getX()[0] = 1.0;
		mid.forward();
		out.forward();
		// With a target of 0, out's error equals its own output, which is then reused as e below.
		out.getC()[0] = 0.0;
		out.backward(out.getC());
		mid.backward();
		double e = out.getY()[0];
		assertEquals(e, out.getE()[0], 1e-12);
		assertEquals(out.getW()[0][0] * e, out.getdEdX()[0], 1e-12);
		// The identity slope is 1, so mid's dEdX is just mid's weight times the dEdX handed back
		// by out.
		assertEquals(mid.getW()[0][0] * out.getdEdX()[0], mid.getdEdX()[0], 1e-12);
	}

	/** 8x8の入力に3x3フィルタ(移動量1)で6x6、2x2プーリングで3x3 */
	@Test
	void convolutionAndPoolingShapes() {
		ConvoluteLayer convo = new ConvoluteLayer(8, 8);
		// A 3x3 filter with step 1 over 8x8 gives 8-3+1 = 6 per side; the 4 matches the four maps
		// asserted below.
		convo.initialize(0.01, 0.1, 4, 3, 3, 1, 0);
		PoolingLayer pool = new PoolingLayer(6, 6);
		// A 2x2 window over 6x6 gives 3x3.
		pool.initialize(4, 0, 2, 2);
		// The two layers are wired both ways through shared lists, as with LinearLayer.
		convo.set_dEdYList(pool.get_dEdXList());
		pool.set_xList(convo.get_yList());

		assertEquals(4, convo.get_xList().size());
		assertEquals(8, convo.get_xList().get(0).length);
		ArrayList<double[][]> convoY = convo.get_yList();
		assertEquals(4, convoY.size());
		assertEquals(6, convoY.get(0).length);
		assertEquals(6, convoY.get(0)[0].length);
		ArrayList<double[][]> poolY = pool.get_yList();
		assertEquals(4, poolY.size());
		assertEquals(3, poolY.get(0).length);
		assertEquals(3, poolY.get(0)[0].length);

		// 入力を置いて順伝播すると、プーリングの出力は畳込み出力の2x2の最大値
		double[][] x = convo.get_xList().get(0);
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// sin(i + 2j) varies across the grid, so each 2x2 maximum is a distinct value.
				x[i][j] = Math.sin(i + 2 * j);
			}
		}
		convo.forward();
		pool.forward();
		for (int k = 0; k < 4; k++) {
			double[][] cy = convoY.get(k);
			// Pooling cell [1][2] covers convolution rows 2-3 and columns 4-5.
			double max = Math.max(Math.max(cy[2][4], cy[2][5]), Math.max(cy[3][4], cy[3][5]));
			assertEquals(max, poolY.get(k)[1][2], 1e-12);
		}
	}
}
