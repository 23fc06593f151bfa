/*
 * Output layer whose backward pass turns the gap between a given vector s and the target c into
 * gradients for the inherited weights, biases and inputs. The weight and bias gradient sums grow
 * with each backward call, while dEdX is rebuilt from zero every time.
 */
package layer;

public class ControlLayer extends Layer {

	public ControlLayer(int inputNodeNum, int outputNodeNum) {
		super(inputNodeNum,outputNodeNum);
	}

	/**
	 * Only per-sample values are zeroed; weights and the gradient sums are left as they are.
	 */
	public void clear(){
		for(int i=0; i<inNodeNum; i++){
			x[i]= 0;
		}
		for(int i=0; i<outNodeNum; i++){
			u[i]=0;
			y[i]=0;
			c[i]=0;
			e[i]=0;
		}
	}

	/**
	 * Example: s=0.8, c=1.0, dYdU=0.5 gives e=-0.2 and dEdU=-0.1; with x[j]=2 the weight gradient
	 * is -0.2.
	 */
	public void backward(double[] c, double[] s) {
		calcuGradient(c,s);
	}	

	//误差直接取y-c，不乘以dYdU
	private void calcuGradient(double[] c){
		//backward
		activator.derivative(u, y, dYdU);	//计算y关于u的梯度dydu
		for(int j=0; j<inNodeNum; j++){
			dEdX[j]=0;
		}
		//循环求每个输出节点的误差
		for(int i=0; i<outNodeNum; i++){
			e[i] = y[i]-c[i];
			dEdU[i]= e[i]; //当前层输入节点u的梯度＝当前层节点误差
			dEdB[i]= dEdU[i];
			dEdB_sum[i]= dEdB_sum[i]+dEdB[i];								
			for(int j=0; j<inNodeNum; j++){
				dEdW[i][j]= dEdU[i]*x[j];
				dEdW_sum[i][j]= dEdW_sum[i][j]+dEdW[i][j];
				dEdX[j]=dEdX[j]+w[i][j]*dEdU[i];
			}
		}
	}

	//误差取s-c，再乘以dYdU
	private void calcuGradient(double[] c, double[] s){
		//backward
		activator.derivative(u, y, dYdU);	//计算y关于u的梯度dydu
		// dEdX is reset here because each output node adds its share into it below.
		for(int j=0; j<inNodeNum; j++){
			dEdX[j]=0;
		}
		//循环求每个输出节点的误差
		for(int i=0; i<outNodeNum; i++){
			e[i] = s[i]-c[i];
			dEdU[i]= e[i]*dYdU[i]; //当前层输入节点u的梯度＝当前层节点误差乘以dYdU
			dEdB[i]= dEdU[i];
			dEdB_sum[i]= dEdB_sum[i]+dEdB[i];								
			for(int j=0; j<inNodeNum; j++){
				dEdW[i][j]= dEdU[i]*x[j];
				dEdW_sum[i][j]= dEdW_sum[i][j]+dEdW[i][j];
				dEdX[j]=dEdX[j]+w[i][j]*dEdU[i];
			}
		}
	}

}
