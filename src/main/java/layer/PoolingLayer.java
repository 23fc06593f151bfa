/*
 * Max pooling over several planes: each frame splits its input into non-overlapping poolingRow by
 * poolingCol windows, keeps each window's largest value and remembers its position. On the
 * backward pass that position receives the output gradient. initialize sizes the output and
 * creates the frames, adding their arrays to the inherited lists. set_xList then rebinds each
 * frame to an incoming plane. The layer has no weights, so update does nothing.
 */
package layer;

import java.util.ArrayList;

public class PoolingLayer extends PlaneLayer {

	private int padding;
	private int allNodeNum;
	private int frameNum;
	private final ArrayList<PoolingFrame> frameList = new ArrayList<>();


	public PoolingLayer(int inputNodeRow, int inputNodeCol) {
		super(inputNodeRow, inputNodeCol);
	}

	/****************************************************************
	 * 初始化
	 ***************************************************************/
	public void initialize(int frameNum, int padding, int poolingRow, int poolingCol){
		this.frameNum = frameNum;
		this.padding = padding;
		// Example: input 28, padding 0, window 2 gives 14; input 5 gives 2, since integer division
		// drops the leftover row.
		this.outNodeRow = (inNodeRow+padding*2)/poolingRow;
		this.outNodeCol = (inNodeCol+padding*2)/poolingCol;
		// Total outputs across all frames, e.g. 6 frames of 12 by 12 give 864.
		this.allNodeNum = frameNum*outNodeRow*outNodeCol;
		for(int i=0; i<frameNum; i++){
			// Must come after the output size is set, because the frame constructor sizes y, dEdY
			// and the max indices from it.
			PoolingFrame pf = new PoolingFrame(inNodeRow, inNodeCol, poolingRow, poolingCol);
			this.frameList.add(pf);
			this.xList.add(pf.getX());
			this.yList.add(pf.getY());
			this.dEdXList.add(pf.get_dEdX());
			this.dEdYList.add(pf.get_dEdY());
		}
	}

	/****************************************************************
	 * 设置输入，并分发给各个frame
	 ***************************************************************/
	@Override
	public void set_xList(ArrayList<double[][]> xList) {
		// Frame k gets plane k, so the list must not be longer than frameNum; frames past a
		// shorter list keep their old input.
		this.xList = xList;
		for(int k=0; k<xList.size(); k++){
			frameList.get(k).setX(xList.get(k));
		}
	}
	
	
	/****************************************************************
	 * forward
	 ***************************************************************/
	@Override
	public void forward() {
		for(int i=0; i<frameNum; i++){
			frameList.get(i).calcuOutput();
		}
	}

	/****************************************************************
	 * backward
	 ***************************************************************/
	@Override
	public void backward() {
		for(int i=0; i<frameNum; i++){
			frameList.get(i).calcuGradient();
		}	
	}

	/****************************************************************
	 * update, Don't need to execute
	 ***************************************************************/
	@Override
	public void update() {
		
	}
	
	/****************************************************************
	 * PoolingFrame
	 ***************************************************************/
	class PoolingFrame{

		private final int poolingRow;
		private final int poolingCol;
		private double[][] x;
		private double[][] y;
		private double[][] dEdX;
		private double[][] dEdY;
		/**
		 * Per output cell, the row and column offset of the winning value inside its window, not
		 * the absolute input position.
		 */
		private final int[][] maxRow;
		private final int[][] maxCol;

		
		
		public PoolingFrame(int inputNodeRow, int inputNodeCol, int poolingRow, int poolingCol){
			this.poolingRow = poolingRow;
			this.poolingCol = poolingCol;
			this.x = new double[inputNodeRow][inputNodeCol];
			this.y = new double[outNodeRow][outNodeCol];
			this.dEdX = new double[inputNodeRow][inputNodeCol];
			this.dEdY = new double[outNodeRow][outNodeCol];
			this.maxRow = new int[outNodeRow][outNodeCol];
			this.maxCol = new int[outNodeRow][outNodeCol];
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
			for(int i = 0; i< outNodeRow; i++){
				for(int j = 0; j< outNodeCol; j++){
					// The max starts at 0.0 and the comparison is strict, so a window with no
					// positive value outputs 0 with offset (0,0); among equal maxima the first in
					// row-major order wins.
					double max = 0.0;
					int maxI=0;
					int maxJ=0;
					for(int m=0; m<poolingRow; m++){
						for(int n=0; n<poolingCol; n++){
							int p=i*poolingRow+m;
							int q=j*poolingCol+n;
							double val = x[p][q];
							if( val > max){
								max =val;
								maxI = m;
								maxJ = n;
							}
						}
					}									
					y[i][j] = max;
					maxRow[i][j] = maxI;
					maxCol[i][j] = maxJ;
				}
			}
		}

		/******************************************************
		 * calcuGradient
		 * 将输出梯度传回池化窗口中最大值所在的位置
		 *******************************************************/
		private void calcuGradient(){
			for(int i = 0; i< outNodeRow; i++){
				for(int j = 0; j< outNodeCol; j++){
					// Example: poolingRow 2, i=3 and maxRow 1 map back to input row 7.
					int p=poolingRow*i+maxRow[i][j];
					int q=poolingCol*j+maxCol[i][j];
					// Only the winning cell of each window is written here; other cells keep
					// whatever dEdX already held.
					dEdX[p][q] = dEdY[i][j];
				}
			}
		}

		/**
		 * Pooling frames hold nothing to train, so this does no work.
		 */
		public void update() {
			
		}

	}


}
