/*
 * Passes input and output node counts to Layer, adding nothing of its own.
 */
package layer;

public class LinearLayer extends Layer {

	public LinearLayer(int inputNodeNum, int outputNodeNum) {
		super(inputNodeNum,outputNodeNum);
	}
	

}
