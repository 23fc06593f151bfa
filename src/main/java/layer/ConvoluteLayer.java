/*
 * Convolution layer: each filter slides its own weight kernel over one input plane shared by all
 * filters, applies ReLU, and on the backward pass accumulates kernel and bias gradients.
 * initialize must run before anything else, since it fixes the output size and builds the filters.
 * Each filter's arrays are added to the inherited lists, so holders of those lists see the same
 * array objects the filters use. forward, backward and update each loop over the filters; update
 * delegates to SGD or AdaGrad, which apply the summed gradients and then zero them.
 */
package layer;

import java.util.ArrayList;
import java.util.Random;

import util.DJ;

public class ConvoluteLayer extends PlaneLayer {

	private double eta;
	private double initialCoef;
	private Random randum;
	private int filterNum;
	private final ArrayList<Filter> filterList = new ArrayList<>();
	private ArrayList<double[][]> filterWeightList = new ArrayList<>();

	public ConvoluteLayer(int inputNodeRow, int inputNodeCol ){
		super(inputNodeRow, inputNodeCol );
	}

	/****************************************************************
	 * 初始化
	 ***************************************************************/
	public void initialize(double eta, double initialCoef, int filterNum, int filterHight, int filterWidth, int filterStride, int gradientDescentType){
		this.eta = eta;
		this.initialCoef = initialCoef;
		this.filterNum = filterNum;
		// Integer division drops a partial last window: input 7, filter 3, stride 2 gives
		// (7-3)/2+1 = 3 outputs.
		this.outNodeRow = (inNodeRow-filterHight)/filterStride+1;
		this.outNodeCol = (inNodeCol-filterWidth)/filterStride+1;
		this.randum = DJ.getRandom();
		//所有filter共用同一个输入
		double[][] x = new double[inNodeRow][inNodeCol];
		for(int i=0; i<filterNum; i++){
			// Must come after the output size is set, because the Filter constructor sizes its
			// arrays from outNodeRow and outNodeCol.
			Filter filter = new Filter(filterHight, filterWidth, filterStride);
			filter.initialize(gradientDescentType);
			filterList.add(filter);
			filter.setX(x);
			this.xList.add(filter.getX());
			this.yList.add(filter.getY());
			this.dEdXList.add(filter.get_dEdX());
			this.dEdYList.add(filter.get_dEdY());
			this.filterWeightList.add(filter.getFilterWeight());
		}
	}


	/****************************************************************
	 * 设置输出梯度，并分发给各个filter
	 ***************************************************************/
	@Override
	public void set_dEdYList(ArrayList<double[][]> dEdYList) {
		// The k-th array goes to the k-th filter; a list longer than filterNum makes get throw,
		// and filters past a shorter list keep their old dEdY.
		this.dEdYList = dEdYList;
		for(int k=0; k<dEdYList.size(); k++){
			filterList.get(k).set_dEdY(dEdYList.get(k));
		}
	}


	public ArrayList<double[][]> getFilterWeightList() {
		return filterWeightList;
	}


	public void setFilterWeightList(ArrayList<double[][]> filterWeightList) {
		// Replaces only this list reference; each filter keeps and uses its own filterWeight
		// array.
		this.filterWeightList = filterWeightList;
	}


	/******************************************
	 * forward
	 **************************************/
	@Override
	public void forward() {
		for(int i=0; i<filterNum; i++){
			filterList.get(i).calcuOutput();
		}
	}


	/****************************************************************
	 * backward
	 ***************************************************************/
	@Override
	public void backward() {
		for(int i=0; i<filterNum; i++){
			filterList.get(i).calcuGradient();
		}
	}


	/****************************************************************
	 * update
	 ***************************************************************/
	@Override
	public void update() {
		for(int i=0; i<filterNum; i++){
			filterList.get(i).gradientDescent.descent();
		}
	}

	/********************************************
	 * Filter
	 ********************************************/
	class Filter{

		private final int filterHight;
		private final int filterWidth;
		private final int filterStride;
		private double[][] x;
		private double[][] y;
		private double[][] filterWeight;
		private double filterBias;

		/**
		 * Pre-activation values are kept because backward uses them to decide where ReLU passed a
		 * gradient.
		 */
		private final double[][] u;		//卷积后的输出
		private double[][] dEdX;	//input's gradient
		private double[][] dEdY;	//output's gradient
		//下面四个参数用来存储梯度和，以及AdaGrad用的梯度平方和
		private final double[][] dEdW_sum;
		/**
		 * Bias gradient summed over backward calls until descent applies and clears it.
		 */
		private double dEdB_sum;

		/**
		 * Running sums of squared gradients for AdaGrad; starting at 1e-8 keeps the first square
		 * root above zero.
		 */
		private final double[][] hWeight;
		private double hBias;

		private Layer.GradientDescent gradientDescent;


		public Filter(int filterHight, int filterWidth, int filterStride){
			this.filterHight = filterHight;
			this.filterWidth = filterWidth;
			this.filterStride = filterStride;
			this.filterWeight = new double[filterHight][filterWidth];
			this.filterBias = 0.0;
			this.u = new double[outNodeRow][outNodeCol];
			this.y = new double[outNodeRow][outNodeCol];
			this.dEdX = new double[inNodeRow][inNodeCol];
			this.dEdY = new double[outNodeRow][outNodeCol];
			this.dEdW_sum = new double[filterHight][filterWidth];
			this.dEdB_sum = 0.0;
			this.hWeight = new double[filterHight][filterWidth];
			this.hBias = 0.0;
		}

		public void initialize(int gradientDescentType){
			for(int i=0; i<filterHight; i++){
				for(int j=0; j<filterWidth; j++){
					// Each weight is a standard Gaussian sample scaled by initialCoef.
					this.filterWeight[i][j] = initialCoef * randum.nextGaussian();
					this.hWeight[i][j] = 1e-8;						
				}
				this.filterBias = initialCoef * randum.nextGaussian();
				this.hBias = 1e-8;
			}			
			// Type 1 selects AdaGrad; every other value falls back to SGD.
			switch(gradientDescentType){
			case 1:
				this.gradientDescent = new AdaGrad();
				break;
			default:
				this.gradientDescent = new SGD();
				break;
			}
		}
		public double[][] getX() {
			return x;
		}

		public void setX(double[][] x) {
			this.x = x;
		}

		public double[][] getY() {
			return y;
		}

		public void setY(double[][] y) {
			this.y = y;
		}

		public double[][] getFilterWeight() {
			return filterWeight;
		}

		public void setFilterWeight(double[][] filterWeight) {
			this.filterWeight = filterWeight;
		}

		public double[][] get_dEdX() {
			return dEdX;
		}

		public void set_dEdX(double[][] dEdX) {
			this.dEdX = dEdX;
		}

		public double[][] get_dEdY() {
			return dEdY;
		}

		public void set_dEdY(double[][] dEdY) {
			this.dEdY = dEdY;
		}

		/******************************************************
		 * calcuOutput
		 ******************************************************/
		private void calcuOutput(){
			// Example: stride 2, output (1,1) and kernel offset (0,1) read x[2][3]; each output
			// starts from the bias before the weighted sum.
			for(int i = 0; i< outNodeRow; i++){
				for(int j = 0; j< outNodeCol; j++){
					u[i][j] = filterBias;
					for(int m=0; m<filterHight; m++){
						for(int n=0; n<filterWidth; n++){
							int p = i*filterStride+m;
							int q = j*filterStride+n;
							u[i][j] += x[p][q]*filterWeight[m][n];
						}
					}
					//Relu
					if(u[i][j] <= 0.0){
						// ReLU: non-positive sums give 0, positive sums pass through unchanged.
						y[i][j] = 0.0;
					} else{
						y[i][j] = u[i][j];	
					}

				}
			}
		}

		/**************************************************************************
		 * calcuGradient
		 **************************************************************************/
		private void calcuGradient(){
			for(int i = 0; i< outNodeRow; i++){
				for(int j = 0; j< outNodeCol; j++){
					double delta = dEdY[i][j];
					// The ReLU derivative is 1 only where u>0, so outputs at or below zero
					// contribute nothing to any gradient.
					if(u[i][j] > 0.0){						
						for(int m=0; m<filterHight; m++){
							for(int n=0; n<filterWidth; n++){
								int p = i*filterStride+m;
								int q = j*filterStride+n;
								double deltaX = delta*x[p][q];
								// Gradients add up over several backward calls until descent uses
								// them.
								dEdW_sum[m][n] = dEdW_sum[m][n] + deltaX;
								dEdX[p][q] = delta*filterWeight[m][n];
							}
						}
						dEdB_sum = dEdB_sum+delta;
					}
				}
			}
		}



		/**************************************************************************
		 * adjust filter weight with SGD
		 **************************************************************************/
		class SGD extends Layer.GradientDescent{
			@Override
			void descent(){
				//更新filter_Bias
				filterBias = filterBias-eta*dEdB_sum;
				// Cleared right after use so the next round of backward calls starts from zero;
				// with eta 0.1 and a sum of 0.5 the bias drops by 0.05.
				dEdB_sum= 0.0;
				for(int i=0; i<filterHight; i++){
					for(int j=0; j<filterWidth; j++){
						//更新filter_Weight
						filterWeight[i][j] = filterWeight[i][j]-eta*dEdW_sum[i][j];
						dEdW_sum[i][j]=0.0;
					}
				}
			}
		}

		/**************************************************************************
		 * adjust filter weight with AdaGrad
		 **************************************************************************/
		class AdaGrad extends Layer.GradientDescent{
			@Override
			void descent(){
				//更新filter_Bias
				hBias = hBias+dEdB_sum*dEdB_sum;
				// Example: hBias 1e-8 and sum 2 make hBias about 4, so the step is eta/2*2 = eta;
				// later steps shrink as hBias grows.
				filterBias = filterBias-eta/Math.sqrt(hBias)*dEdB_sum;
				dEdB_sum= 0.0;
				for(int i=0; i<filterHight; i++){
					for(int j=0; j<filterWidth;j++){
						// Each weight keeps its own running sum, so weights with large past
						// gradients take smaller steps.
						hWeight[i][j] = hWeight[i][j]+dEdW_sum[i][j]*dEdW_sum[i][j];
						//更新filter_Weight
						filterWeight[i][j] = filterWeight[i][j]
								-eta/Math.sqrt(hWeight[i][j])*dEdW_sum[i][j];
						dEdW_sum[i][j]=0.0;
					}
				}
			}
		}

	}



}
