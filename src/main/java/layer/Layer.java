/*
 * Fully connected layer trained by backpropagation. initialize must run first, because it creates
 * the activation function and the update rule and draws the starting weights. forward computes y
 * from x. backward(c) at the output, or backward() at a hidden layer, turns the error into
 * gradients and adds the weight and bias gradients to running sums, so several samples can pass
 * before one update() applies the sums and clears them. A layer's x is the previous layer's y and
 * its dEdY is the next layer's dEdX, so backward calls run from the output toward the input.
 */
package layer;

import java.util.Random;

import active.Activator;

import util.DJ;

/**
 * 全結合層<br>
 * u = w・x + b、y = f(u) を計算し、誤差逆伝播で重みwとバイアスbを学習する。<br>
 * getX()などは内部の配列そのものを返すので、タスクはそこへ値を書き込み、
 * setX()、setdEdY()で前後の層の配列を共有して層をつなぐ。
 */
public class Layer {

	protected int inNodeNum;		// 入力ノード数
	protected int outNodeNum;		// 出力ノード数

	protected double[] x;			// 入力
	protected double[] u;			// 重み付き総和
	protected double[] y;			// 出力
	protected double[] c;			// 教師データ
	protected double[] e;			// 誤差 y-c
	protected double[] b;			// バイアス
	protected double[][] w;			// 重み w[出力][入力]

	protected double[] dYdU;		// 活性化関数の微分
	protected double[] dEdY;		// 出力の勾配(次の層のdEdX)
	protected double[] dEdU;		// 総和の勾配
	protected double[] dEdX;		// 入力の勾配(前の層へ渡す)
	protected double[] dEdB;		// バイアスの勾配
	protected double[] dEdB_sum;	// バイアスの勾配の累積(update()で使い0に戻す)
	protected double[][] dEdW;		// 重みの勾配
	protected double[][] dEdW_sum;	// 重みの勾配の累積(update()で使い0に戻す)

	protected double[] hB;			// AdaGrad用のバイアスの勾配の二乗和
	protected double[][] hW;		// AdaGrad用の重みの勾配の二乗和

	protected double eta;			// 学習係数
	protected Activator activator;	// 活性化関数
	protected GradientDescent gradientDescent;	// 重みの更新方法

	/**
	 * Every array is sized from the two node counts, with w and the gradient matrices laid out as
	 * [output][input]; arrays later passed to setX, setB, setW or setdEdY must keep these sizes.
	 */
	public Layer(int inNodeNum, int outNodeNum) {
		this.inNodeNum = inNodeNum;
		this.outNodeNum = outNodeNum;
		x = new double[inNodeNum];
		u = new double[outNodeNum];
		y = new double[outNodeNum];
		c = new double[outNodeNum];
		e = new double[outNodeNum];
		b = new double[outNodeNum];
		w = new double[outNodeNum][inNodeNum];
		dYdU = new double[outNodeNum];
		dEdY = new double[outNodeNum];
		dEdU = new double[outNodeNum];
		dEdX = new double[inNodeNum];
		dEdB = new double[outNodeNum];
		dEdB_sum = new double[outNodeNum];
		dEdW = new double[outNodeNum][inNodeNum];
		dEdW_sum = new double[outNodeNum][inNodeNum];
		hB = new double[outNodeNum];
		hW = new double[outNodeNum][inNodeNum];
	}

	/**
	 * 層の初期化
	 * @param eta 学習係数
	 * @param initialCoef 重みとバイアスの初期値の係数(正規乱数に掛ける)
	 * @param activatorClassName 活性化関数のクラス名("active.Sigmoid"など)
	 * @param type 重みの更新方法 0:SGD, 1:AdaGrad
	 */
	public void initialize(double eta, double initialCoef, String activatorClassName, int type) {
		this.eta = eta;
		try {
			// The class is looked up by name and built with its no-argument constructor; if that
			// fails only an error line is printed, and activator keeps its earlier value.
			activator = (Activator) Class.forName(activatorClassName).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException ex) {
			DJ.print("***** ERROR ***** Layer.initialize(): " + activatorClassName + " : " + ex.toString());
		}
		// Uses the shared generator, which exists only after a DJ object has been constructed.
		Random randum = DJ.getRandom();
		for (int i = 0; i < outNodeNum; i++) {
			b[i] = initialCoef * randum.nextGaussian();
			// The small start value keeps AdaGrad from dividing by zero: with a zero gradient the
			// first step is eta/1e-4*0 = 0.
			hB[i] = 1e-8;
			dEdB_sum[i] = 0.0;
			for (int j = 0; j < inNodeNum; j++) {
				w[i][j] = initialCoef * randum.nextGaussian();
				hW[i][j] = 1e-8;
				dEdW_sum[i][j] = 0.0;
			}
		}
		// Type 1 selects AdaGrad; every other value falls back to SGD.
		switch (type) {
		case 1:
			gradientDescent = new AdaGrad();
			break;
		default:
			gradientDescent = new SGD();
			break;
		}
	}

	/**
	 * 順伝播 u = w・x + b、y = f(u)
	 */
	public void forward() {
		for (int i = 0; i < outNodeNum; i++) {
			// Example: w={{1,2}}, b={0.5}, x={3,4} gives u = 0.5+1*3+2*4 = 11.5.
			u[i] = b[i];
			for (int j = 0; j < inNodeNum; j++) {
				u[i] += w[i][j] * x[j];
			}
		}
		activator.activate(u, y);
	}

	/**
	 * 出力層の逆伝播。誤差 e = y-c をそのまま総和の勾配とする
	 * (恒等関数と二乗誤差、SoftMaxと交差エントロピー誤差の組み合わせの勾配)。
	 * @param c 教師データ
	 */
	public void backward(double[] c) {
		activator.derivative(u, y, dYdU);
		for (int i = 0; i < outNodeNum; i++) {
			e[i] = y[i] - c[i];
			// The error is used as dEdU directly, without dYdU; e.g. y=0.8 and c=1 give e=-0.2.
			dEdU[i] = e[i];
		}
		calcuGradient();
	}

	/**
	 * 中間層の逆伝播。setdEdY()で共有した次の層のdEdXから勾配を求める。
	 */
	public void backward() {
		activator.derivative(u, y, dYdU);
		for (int i = 0; i < outNodeNum; i++) {
			// Chain rule: with ReLU, a unit with u<=0 gets dEdU=0 whatever dEdY holds.
			dEdU[i] = dEdY[i] * dYdU[i];
		}
		calcuGradient();
	}

	// dEdUからバイアス、重み、入力の勾配を求め、更新用に累積する
	private void calcuGradient() {
		for (int j = 0; j < inNodeNum; j++) {
			// Cleared first because each output unit adds its share to dEdX[j] in the loop below.
			dEdX[j] = 0.0;
		}
		for (int i = 0; i < outNodeNum; i++) {
			dEdB[i] = dEdU[i];
			dEdB_sum[i] += dEdB[i];
			for (int j = 0; j < inNodeNum; j++) {
				dEdW[i][j] = dEdU[i] * x[j];
				dEdW_sum[i][j] += dEdW[i][j];
				// Uses w before update(), and because dEdX is the previous layer's dEdY, this must
				// finish before that layer's backward().
				dEdX[j] += w[i][j] * dEdU[i];
			}
		}
	}

	/**
	 * 累積した勾配で重みとバイアスを更新する(initialize()で選んだ方法)
	 */
	public void update() {
		gradientDescent.descent();
	}

	public double[] getX() {
		return x;
	}

	public void setX(double[] x) {
		this.x = x;
	}

	public double[] getY() {
		return y;
	}

	public double[] getC() {
		return c;
	}

	public double[] getE() {
		return e;
	}

	public double[] getB() {
		return b;
	}

	public void setB(double[] b) {
		this.b = b;
	}

	public double[][] getW() {
		return w;
	}

	public void setW(double[][] w) {
		this.w = w;
	}

	public double[] getdEdX() {
		return dEdX;
	}

	public void setdEdY(double[] dEdY) {
		this.dEdY = dEdY;
	}

	/********************************************
	 * 重みの更新方法の基底クラス
	 ********************************************/
	public static abstract class GradientDescent {
		abstract void descent();
	}

	/**
	 * 確率的勾配降下法 w = w - eta*dEdW
	 */
	class SGD extends GradientDescent {
		@Override
		void descent() {
			for (int i = 0; i < outNodeNum; i++) {
				// The sum is not divided by the sample count, so ten backward() calls with the
				// same gradient give ten times one call's step; e.g. eta=0.1 and a sum of 0.5
				// lower b by 0.05.
				b[i] = b[i] - eta * dEdB_sum[i];
				dEdB_sum[i] = 0.0;
				for (int j = 0; j < inNodeNum; j++) {
					w[i][j] = w[i][j] - eta * dEdW_sum[i][j];
					dEdW_sum[i][j] = 0.0;
				}
			}
		}
	}

	/**
	 * AdaGrad h = h + dEdW^2、w = w - eta/√h*dEdW
	 */
	class AdaGrad extends GradientDescent {
		@Override
		void descent() {
			for (int i = 0; i < outNodeNum; i++) {
				// h only grows and is reset only by initialize(), so steps shrink over time; a
				// first gradient of 2 with eta 0.1 moves the value by about 0.1/2*2 = 0.1.
				hB[i] = hB[i] + dEdB_sum[i] * dEdB_sum[i];
				b[i] = b[i] - eta / Math.sqrt(hB[i]) * dEdB_sum[i];
				dEdB_sum[i] = 0.0;
				for (int j = 0; j < inNodeNum; j++) {
					hW[i][j] = hW[i][j] + dEdW_sum[i][j] * dEdW_sum[i][j];
					w[i][j] = w[i][j] - eta / Math.sqrt(hW[i][j]) * dEdW_sum[i][j];
					dEdW_sum[i][j] = 0.0;
				}
			}
		}
	}

}
