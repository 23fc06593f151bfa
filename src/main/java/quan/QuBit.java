/*
 * Represents a quantum register as one complex vector of probability amplitudes, stored in the
 * probAmp field. There are no qubit objects inside it: a register of n qubits is simply 2^n
 * amplitudes. Constructors and static factories build the vector from labels, angles, explicit
 * amplitudes or lists of single qubits. The interactQuBit methods join registers by multiplying
 * every amplitude of one with every amplitude of the other, and apply multiplies the vector by a
 * gate matrix in place. Read-only methods derive inner products, basis changes, per-qubit
 * probabilities and an entanglement test. The toString and toFormat methods render amplitudes in
 * pairs or as boxed columns.
 */
package quan;

import java.util.ArrayList;

import util.DJ;
import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

/**
 * Amplitude index bits are read most significant first: qubit 0 owns the highest bit, as the block
 * sizes in extract and the i * numOfPaOp + j layout of interactQuBit show.
 */
public class QuBit {
	//***** Constants
	public static final int PA0 = 0;
	public static final int PA1 = 1;
	/**
	 * These two labels are the only strings QuBit(String) accepts.
	 */
	public static final String STD0_QUBIT = "std0QuBit";
	public static final String STD1_QUBIT = "std1QuBit";
	
	public static final boolean H_BIT = false;
	public static final boolean V_BIT = true;
	/**
	 * checkPowerOfTwo returns these flags, and they are not final, so reassigning them changes
	 * what checkPowerOfTwo reports.
	 */
	public static boolean P2_FLAG = true;
	public static boolean N2_FLAG = false;
	//**** Class field
	private CompVec probAmp;

	//****** Constructor
	public QuBit() {
		// Only amplitude 0 is set to 1, giving the single-qubit state |0>.
		probAmp = new CompVec(2);
		probAmp.setReal(0, 1);
	}
	public QuBit(double radian) {
		double lamda = 0d;
		double phi = 0d;
		// With lamda and phi fixed at 0, the state is the first column of the matrix from
		// QuBasis.rotate.
		CompMat rotatedMat = QuBasis.rotate(radian, lamda, phi);
		probAmp = new CompVec(2);
		probAmp.setComp(0, rotatedMat.getComp(0, 0));
		probAmp.setComp(1, rotatedMat.getComp(1, 0));
	}
	public QuBit(Complex pa0) {
		probAmp = new CompVec(2);
		probAmp.setComp(0, pa0);
		// Amplitude 1 is derived from pa0 by getOtherPA, so a pa0 of 0.6 yields 0.8 and the
		// squared magnitudes sum to 1.
		probAmp.setComp(1, getOtherPA(pa0));
	}
	public QuBit(Complex pa0, Complex pa1) {
		probAmp = new CompVec(2);
		probAmp.setComp(0, pa0);
		probAmp.setComp(1, pa1);
	}
	public QuBit(String quBitLabel) {
		// For any other label a message is printed and probAmp stays null, so every later method
		// call on this object throws NullPointerException.
		switch(quBitLabel) {
		case STD0_QUBIT:
			probAmp = new CompVec(2, 0);
			break;
		case STD1_QUBIT:
			probAmp = new CompVec(2, 1);
			break;
		default:
			DJ.print("***** ERROR ***** QuBit.QuBit(String quBitLabel)\n"
					+ " Argument is ("+quBitLabel+") is wrong.");
		}
	}
	public QuBit(int numOfQuBits) {
		// The register starts with 2^n amplitudes, for example 8 for three qubits.
		int numOfProbAmps = calcNumOfProbAmp(numOfQuBits);
		probAmp = new CompVec(numOfProbAmps);
	}
	public QuBit(int numOfQuBit, int index) {
		int numOfProbAmp = calcNumOfProbAmp(numOfQuBit);
		// An index that is too large only produces a message; construction still goes on with that
		// index.
		if(index >= numOfProbAmp) {
			DJ.print("***** ERROR ***** QuBit.unitQuBit(int, int)\n"
					+ "index ("+index+") is greater than equal to"
					+ "Number of ProbAmp ("+numOfProbAmp+").");
		}
		probAmp = new CompVec(numOfProbAmp, index);
	}
	
	public QuBit(QuBit quBit) {
		// Takes the vector from copyProbAmpVec, not the live one from getProbAmp, so the new qubit
		// holds its own amplitudes.
		probAmp = quBit.copyProbAmpVec();
	}
	public QuBit(CompVec probAmpVec) {
		int numOfProbAmps = probAmpVec.length();
		// Length 1 fails the power-of-two test below because checkPowerOfTwo requires at least 2.
		// On either error probAmp stays null.
		if(numOfProbAmps <= 0) {
			DJ.print("***** ERROR ***** QuBit.QuBit(CompVec probAmpVec)\n"
					+ " Number of ProbAmps ("+numOfProbAmps+") is less than 1.");
		} else if(!checkPowerOfTwo(numOfProbAmps)) {
			DJ.print("***** ERROR ***** QuBit.QuBit(CompVec probAmpVec)\n"
					+ " Number of ProbAmps ("+numOfProbAmps+") is not power of 2.");
		} else {
			probAmp = probAmpVec.copyCompVec();
		}
	}
	public QuBit(Complex[] probAmpArray) {
		int numOfProbAmps = probAmpArray.length;
		// Only evenness is checked, so a length of 6 is accepted even though it is not a power of
		// two.
		if((numOfProbAmps % 2) != 0) {
			DJ.print("***** ERROR ***** QuBit.QuBit(Complex[] probAmp2)\n"
					+ " Number of QuBits ("+numOfProbAmps+") is not even number.");
		} else {
			probAmp = new CompVec(numOfProbAmps);
			probAmp.copyArray(probAmpArray);
		}
	}
	/**
	 * The vector has 2^n slots, but only the first 2n are filled, with qubit i's pair at 2i and
	 * 2i+1. For three qubits, slots 0 to 5 of 8 are set. interactQuBit(ArrayList) is the method
	 * that forms products instead.
	 */
	public QuBit(ArrayList<QuBit> quBitList) {
		int numOfQuBits = quBitList.size();
		int numOfProbAmps = calcNumOfProbAmp(numOfQuBits);
		probAmp = new CompVec(numOfProbAmps);
		for(int i=0; i<numOfQuBits; i++) {
			int index = i * 2;
			probAmp.setComp(index, quBitList.get(i).copyProbAmp(0));
			probAmp.setComp(index + 1, quBitList.get(i).copyProbAmp(1));
		}
	}
	
	/**
	 * Only the first two amplitudes are read and swapped, so the result is always a single qubit,
	 * for example (a, b) becomes (b, a).
	 */
	public QuBit reverseQuBit() {
		QuBit reverseQB = new QuBit(probAmp.copyComp(1), probAmp.copyComp(0));
		return reverseQB;
	}
	/**
	 * Builds an all-zero register of 2^n amplitudes and sets the amplitude at index to 1+0i. An
	 * out-of-range index only prints a message before setComp is called with it.
	 */
	public static QuBit unitQuBit(int numOfQuBit, int index) {
		int numOfProbAmp = calcNumOfProbAmp(numOfQuBit);
		if(index >= numOfProbAmp) {
			DJ.print("***** ERROR ***** QuBit.unitQuBit(int, int)\n"
					+ "index ("+index+") is greater than equal to"
					+ "Number of ProbAmp ("+numOfProbAmp+").");
		}
		QuBit aQuBit = new QuBit(numOfQuBit);
		aQuBit.probAmp.setComp(index, 1d, 0);
		return aQuBit;
	}
	/**
	 * Returns the full standard basis: 2^n registers, where register i has 1 at amplitude i and
	 * zero elsewhere.
	 */
	public static QuBit[] standardQuBit(int numOfQuBit) {
		int order = calcNumOfProbAmp(numOfQuBit);
		QuBit[] stdQuBitArray = new QuBit[order];
		for(int i=0; i<order; i++) {
			stdQuBitArray[i] = new QuBit(numOfQuBit);
			stdQuBitArray[i].probAmp.setComp(i, 1d, 0);
		}
		return stdQuBitArray;
	}
	public static QuBit rotateDegreeQuBit(double angle) {
		double pai = Math.PI;
		// Converts degrees to radians, for example 90 becomes pi/2.
		double theta = pai * angle / 180;
		return rotateRadianQuBit(theta);
	}
	public static QuBit rotateRadianQuBit(double theta) {
		double cosTheta = Math.cos(theta);
		double sinTheta = Math.sin(theta);
		double p = 6.123233995736766e-17;
		double m = -6.123233995736766e-17;
		
		// Sine or cosine values within plus or minus p are forced to exactly 0d; larger magnitudes
		// pass through unchanged.
		if((sinTheta <= p) && (sinTheta >= m)) sinTheta = 0d;
		if((cosTheta <= p) && (cosTheta >= m)) cosTheta = 0d;
		Complex pa0 = new Complex(cosTheta, 0d);
		Complex pa1 = new Complex(sinTheta, 0d);
		// The amplitudes (cos theta, sin theta) are real, and their squares sum to 1 for any
		// theta.
		QuBit aQuBit =new QuBit(pa0, pa1);
		
		return aQuBit;
	}
	public static boolean checkPowerOfTwo(int numOfProbAmps) {
		boolean result = N2_FLAG;
		int operand = numOfProbAmps;
		// n & (n - 1) clears the lowest set bit, so it is zero only for powers of two: 8 & 7 = 0
		// gives P2_FLAG, 6 & 5 = 4 gives N2_FLAG. Values below 2, including 1, give N2_FLAG.
		if((operand >= 2) && ((operand & (operand - 1)) == 0)) result = P2_FLAG;
		return result;
	}
	public int getNumOfQuBit() {
		int numOfProbAmp = probAmp.length();
		// The qubit count is log2 of the amplitude count, truncated by calcNumOfQuBit.
		int numOfQuBit = calcNumOfQuBit(numOfProbAmp);
		return numOfQuBit;
	}
	public int getProbAmpLength() {
		return probAmp.length();
	}
	/**
	 * Returns the element from getComp. basisChang and the interactQuBit methods write through
	 * such elements to change a vector in place. copyProbAmp is used where the value is then
	 * multiplied.
	 */
	public Complex getProbAmp(int index) { 
		return probAmp.getComp(index);
	}
	public void setProbAmp(int index, Complex probAmp) {
		this.probAmp.setComp(index, probAmp);
	}
	public Complex copyProbAmp(int index) {
		return probAmp.copyComp(index);
	}
	/**
	 * Returns the field itself, so changes the caller makes alter this qubit. sum and
	 * interactQuBit(QuBit) read the operand through this method.
	 */
	public CompVec getProbAmp() {
		return probAmp;
	}
	public CompVec copyProbAmpVec() {
		CompVec _probAmp = probAmp.copyCompVec();
		return _probAmp;
	}
	public Complex[] getProbAmpArray() {
		return probAmp.getArray();
	}
	public Complex[] copyProbArray() {
		Complex[] _probAmp = probAmp.copyArray();
		return _probAmp;
	}
	/**
	 * Values are copied into the existing vector rather than replacing the field, so references
	 * obtained from getProbAmp stay tied to this qubit.
	 */
	public void setProbAmp(CompVec probAmps) {
		Complex[] complexArray = probAmps.copyArray();
		probAmp.copyArray(complexArray);
	}
	
	/**
	 * Returns n independent single qubits, each in the |0> state from the no-argument constructor.
	 */
	public static ArrayList<QuBit> QuBits(int numOfQuBits) {
		ArrayList<QuBit> aQuBits = new ArrayList<QuBit>();
		for(int i=0; i<numOfQuBits; i++) {
			QuBit aQuBit = new QuBit();
			aQuBits.add(aQuBit);
		}
		return aQuBits;
	}

	public void sum(QuBit operand) {
		// Adds the operand element by element into this vector; no renormalization is done here.
		probAmp.sum(operand.getProbAmp());
	}
	public void product(double value) {
		probAmp.product(value);
	}
	public void product(Complex value) {
		probAmp.product(value);
	}
	
	/**
	 * Multiplies the matrix of the standard basis for this qubit count by the amplitude vector:
	 * out[i] = sum over k of B[i][k] times a[k].
	 */
	public CompVec basisChang() {
		//***** Calculates a rate, that all quBits observe target quBit.

		int paLength = probAmp.length();
		int numOfQuBit = QuBit.calcNumOfQuBit(paLength);
		QuBasis stdBasis = new QuBasis(numOfQuBit);
		CompMat basisMat = stdBasis.getBasisMat();
		basisMat.rowNumber();
		CompVec probAmpVec = new CompVec(paLength);
		for(int i=0; i<paLength; i++) {
			for(int k=0; k<paLength; k++) {
				// copyComp keeps the basis matrix entry unchanged when mul is applied to it below.
				Complex basis = basisMat.copyComp(i, k);
				basis.mul(probAmp.getComp(k));
				Complex val = probAmpVec.getComp(i);
				// add writes into the element returned by getComp, so the running sum accumulates
				// directly in probAmpVec.
				val.add(basis);
			}
		}
		return probAmpVec;
	}
	/**
	 * Projects the amplitudes onto the given basis using the conjugated basis matrix: out[i] = sum
	 * over k of conj(B[i][k]) times a[k]. On a length error it returns null, so callers must check
	 * for null.
	 */
	public CompVec basisChang(QuBasis operandBasis) {
		//***** Calculates a rate, that all quBits of basis observe target quBit.
		int length = probAmp.length();
		if(length < 1) {
			DJ.print("***** ERROR ***** QuBit.basisChang(QuBasis operandBasis)\n"
					+ " Qubit length(="+length+") is less than one.");
			return null;
		}
		CompMat basisMat = operandBasis.getBasisMat();
		int row = basisMat.rowNumber();

		if(row != length) {
			DJ.print("***** ERROR ***** quBasis.basisChang(QuBasis operandBasis)\n"
					+ " basisMat row number(="+row+") is "
					+ "\nnot equal to length of Qubit(="+length+") .");
			return null;
		}
		CompMat _basisMat = basisMat.conjugate();
		CompVec probAmpVec = new CompVec(row);
		for(int i=0; i<row; i++) {
			for(int k=0; k<length; k++) {
				Complex basis = _basisMat.copyComp(i, k);
				basis.mul(probAmp.getComp(k));
				Complex val = probAmpVec.getComp(i);
				val.add(basis);
			}
		}
		return probAmpVec;
	}

	/**
	 * Computes sqrt(1 - |x|^2), using conj(x) times x for |x|^2. For x = 0.6: 0.36, then 1 - 0.36
	 * = 0.64, then sqrt gives 0.8.
	 */
	public static Complex getOtherPA(Complex oneOfProbAmp) {
		Complex conjyuPA = oneOfProbAmp.Conjugate();
		conjyuPA.mul(oneOfProbAmp);
		Complex comp1 = new Complex(1d, 0d);
		comp1.sub(conjyuPA);
		Complex otherPA = comp1.sqrt();
		return otherPA;
	}
	
	/**
	 * Replaces the amplitudes with G times a. If the gate order differs from the amplitude count,
	 * a message is printed and the state is left unchanged.
	 */
	public void apply(QuGate gate) {
		int paLength = probAmp.length();
		int gateOrder = gate.getOrder();
		if(paLength != gateOrder) {
			DJ.print("***** ERROR ***** QuBit.apply(QuGate gate)\n"
					+ " QuBit's probability-amplitude length ("+paLength+") is not equal to "
					+ "Gate order ("+gateOrder+").");
			return;
		}
		Complex[] _qbVec = probAmp.getArray();
		Complex[][] _gateMat = gate.getElement();
		Complex[] result = Complex.product(_gateMat, _qbVec);
		// The product is copied back into the same CompVec, so references from getProbAmp see the
		// new state.
		probAmp.copyArray(result);
	} 	
	/**
	 * Compares each product a[i] times a[N-1-i], for 1 <= i < N/2, with a[0] times a[N-1]; any
	 * difference above 1e-15 marks the state as entangled. For a product state (ac, ad, bc, bd),
	 * both products equal abcd. For (1/sqrt2, 0, 0, 1/sqrt2) they are 1/2 and 0, so the result is
	 * true.
	 */
	public boolean entangleCheck() {
		//************************************************
		//* Method name : boolean judgement 
		//*               = entangleCheck();
		//***** Operand : this : QuBit
		//***** Return : judgment
		boolean judgment = false;
		int probAmpLength = probAmp.length();
		int numOfQuBit = probAmpLength / 2;
		// copyComp keeps amplitude 0 itself unchanged by the mul that follows; rear is only read.
		Complex front = probAmp.copyComp(0);
		Complex rear = probAmp.getComp(probAmpLength - 1);
		front.mul(rear);
		for(int i=1; i<numOfQuBit; i++) {
			Complex _front = probAmp.copyComp(i);
			rear = probAmp.getComp(probAmpLength - i - 1);
			_front.mul(rear);
			Complex def = _front.copyComplex();
			def.sub(front);
			if(def.abs() > 1.0e-15) judgment = true; 
		}
		return judgment;
	}
	/**
	 * Follows the same test as entangleCheck, but prints each product, each difference and the
	 * running judgment through DJ.print.
	 */
	public boolean entangleDetails() {
		//************************************************
		//* Method name : boolean judgement 
		//*               = entangleDetails();
		//***** Operand : this : QuBit
		//***** Return : judgment
		boolean judgment = false;
		int probAmpLength = probAmp.length();
		int numOfQuBit = probAmpLength / 2;
		Complex front = probAmp.copyComp(0);
		Complex rear = probAmp.getComp(probAmpLength - 1);
		front.mul(rear);
		DJ.print("$ (0) product = ", front);
		for(int i=1; i<numOfQuBit; i++) {
			Complex _front = probAmp.copyComp(i);
			rear = probAmp.getComp(probAmpLength - i - 1);
			_front.mul(rear);
			DJ.print("$ (" + i + ") product = ", _front);
			Complex def = _front.copyComplex();
			def.sub(front);
			DJ.print("$ difference = ", def.abs());
			if(def.abs() > 1.0e-15) judgment = true;
			DJ.print("$ judgment = ", Boolean.toString(judgment));
		}
		return judgment;
	}
	public static String entangleStatus(boolean judgment) {
		String diagnosis;
		if(judgment) {
			diagnosis = "Entangled";
		} else {
			diagnosis = "Not entangle";
		}
		return diagnosis;
	}

	/**
	 * Builds a new register of the same size with each amplitude conjugated; this qubit is not
	 * modified.
	 */
	public QuBit Conjugate() {
		//************************************************
		//* Method name : QuBit _Conjugate = this.Conjugate();
		//***** Operand : QuBit
		//***** Return : QuBit, a conjugate of operand
		int length = probAmp.length();
		QuBit _conjugate = new QuBit(calcNumOfQuBit(length));
		for(int i=0; i<length; i++) {
			_conjugate.setProbAmp(i, probAmp.getComp(i).Conjugate());
		}
		return _conjugate;
	}
	/**
	 * Returns the inner product of this with operand, the sum of conj(this_i) times operand_i, or
	 * null when the lengths differ.
	 */
	public Complex innerProduct(QuBit operand) {
		int length = probAmp.length();
		CompVec operandVec = operand.getProbAmp();
		int operandLength = operandVec.length();
		if(length != operandLength) {
			DJ.print("***** ERROR ***** Complex.innerProduct(CompVec)\n"
					+ " vecter length are not same."
					+ " target vecter length is "
					+ length + ",  operand length is " + operandLength + "."
					);
			return null;
		}
		// Works on the conjugated vector, so calling mul on its elements leaves this qubit's
		// amplitudes unchanged.
		CompVec _conjugate = probAmp.Conjugate();
		Complex _innerProduct = new Complex(0d, 0d);
		for(int i=0; i<length; i++) {
			Complex conj = _conjugate.getComp(i);
			conj.mul(operandVec.getComp(i));
			_innerProduct.add(conj);
		}
		return _innerProduct;
	}
	/**
	 * The inner product with itself is the sum of |a_i|^2, for example (0.6, 0.8) gives 1+0i.
	 */
	public Complex innerProduct() {
		int length = probAmp.length();
		CompVec _conjugate = probAmp.Conjugate();
		Complex _innerProduct = new Complex(0d, 0d);
		for(int i=0; i<length; i++) {
			Complex conj = _conjugate.getComp(i);
			conj.mul(probAmp.getComp(i));
			_innerProduct.add(conj);
		}
		return _innerProduct;
	}

	public static int calcNumOfQuBit(int numOfProbAmp) {
		// Takes log2 through natural logs and truncates the result: 8 gives 3, and 6 gives 2.
		int numOfQuBit = (int)(Math.log(numOfProbAmp) / Math.log(2));
		return numOfQuBit;
	}
	/**
	 * Computes 2^n by repeated doubling. n <= 0 gives 1, and n = 31 overflows int to
	 * Integer.MIN_VALUE.
	 */
	public static int calcNumOfProbAmp(int numOfQuBit) {
		int numOfProbAmp = 1;
		for(int i=1; i<=numOfQuBit; i++) {
			numOfProbAmp *= 2;
		}
		return numOfProbAmp;
	}
	
	/**
	 * Forms the product of this qubit's first two amplitudes with the first two of probAmpArray:
	 * out[2i+j] = a_i times b_j, giving (a0b0, a0b1, a1b0, a1b1).
	 */
	public Complex[] interactQuBit2(Complex[] probAmpArray) {
		Complex[] probAmpArray4 = Complex.complexArray(4);
		for(int i=0; i<2; i++) {
			for(int j=0; j<2; j++) {
				// setComplex overwrites each slot with a_i before mul, so the initial contents of
				// the array do not matter.
				probAmpArray4[i*2 + j].setComplex(probAmp.getReal(i), probAmp.getImag(i));
				probAmpArray4[i*2 + j].mul(probAmpArray[j]);
			}
		}
		return probAmpArray4;
	}
	/**
	 * Same product as the array version, but it writes through getComp into the vector of a new
	 * two-qubit register.
	 */
	public QuBit interactQuBit2(QuBit quBit) {
		CompVec _probAmpVec = quBit.getProbAmp();
		int numOfQuBit = 2;
		QuBit quBit2 = new QuBit(numOfQuBit);
		CompVec probAmp4Vec = quBit2.probAmp;
		for(int i=0; i<2; i++) {
			for(int j=0; j<2; j++) {
				Complex comp = probAmp4Vec.getComp(i*2 + j);
				comp.setComplex(probAmp.getReal(i), probAmp.getImag(i));
				comp.mul(_probAmpVec.getComp(j));
			}
		}
		return quBit2;
	}

	/**
	 * Treats the vector as consecutive qubit pairs and wraps the product from
	 * interactQuBit(Complex[]) in a new QuBit.
	 */
	public static QuBit interactQuBit(CompVec probAmpVec) {
		Complex[] probAmpArray = probAmpVec.getArray();
		Complex[] probAmp4Array = interactQuBit(probAmpArray);
		QuBit interactedquBit = new QuBit(probAmp4Array);
		return interactedquBit;
	}
	/**
	 * For lengths n and m, result[i*m + j] = this_i times op_j, so this qubit supplies the
	 * high-order index bits. For example, with (a0, a1) and a four-amplitude operand b, result[5]
	 * = a1 times b1.
	 */
	public QuBit interactQuBit(QuBit quBit) {
		//***** Create a quBit from two quBits.
		int numOfQuBit = getNumOfQuBit();
		int numOfPa = getProbAmpLength();
		int numOfQuBitOp = quBit.getNumOfQuBit();
		int numOfPaOp = quBit.getProbAmpLength();
		int _numOfQuBit = numOfQuBit + numOfQuBitOp;
		int _numOfPa = numOfPa * numOfPaOp;
		// For power-of-two lengths the counts always agree; a mismatch only prints a message and
		// construction continues.
		if(_numOfQuBit != calcNumOfQuBit(_numOfPa)) {
			DJ.print("***** ERROR ***** QuBit.interactQuBit(QuBit quBit)\n"
					+ " Number of QuBit (" + _numOfQuBit + ") is not equal to "
					+ "Number of QuBit (" + calcNumOfQuBit(_numOfPa));
		}
		QuBit _quBit = new QuBit(_numOfQuBit);
		CompVec _probAmpVec = _quBit.getProbAmp();
		CompVec probAmpVecOp = quBit.getProbAmp();
		for(int i=0; i<numOfPa; i++) {
			for(int j=0; j<numOfPaOp; j++) {
				Complex comp = _probAmpVec.getComp(i * numOfPaOp + j);
				comp.setComplex(probAmp.getReal(i), probAmp.getImag(i));
				comp.mul(probAmpVecOp.getComp(j));
			}
		}
		return _quBit;
	}
	/**
	 * Trace for pairs (a0, a1) and (b0, b1): slots 2 and 3 receive b0 and b1. Slots 0 and 1 then
	 * become a0b0 and a0b1, and slots 2 and 3 become a1b0 and a1b1. With three pairs, each step
	 * doubles the filled tail: first slots 4 to 7, then 0 to 7.
	 */
	public static Complex[] interactQuBit(Complex[] probAmpArray) {
		//***** Create 2's power of probability amplitudes from
		//*****   pairs of probability amplitudes, one pair per QuBit.
		//***** The last pair is placed at the end of the result, then each
		//*****   preceding pair multiplies the part built so far.
		int paLength = probAmpArray.length;
		// Fewer than 4 amplitudes only prints a message; a length of 2 returns the single pair
		// unchanged.
		if(paLength < 4) {
			DJ.print("***** ERROR ***** QuBit.interactQuBit(Complex[] probAmpArray)\n"
					+ " Number of probability amplitudes ("+paLength+") is less than 4.");
		}
		if((paLength % 2) != 0) {
			DJ.print("***** ERROR ***** QuBit.interactQuBit(Complex[] probAmpArray)\n"
					+ " Number of probability amplitudes ("+paLength+") is not even number.");
			return null;
		}
		// Each pair is one qubit, so there are 2^(paLength/2) results, for example 6 inputs give 8
		// amplitudes.
		int resultSize = calcNumOfProbAmp(paLength / 2);
		Complex[] interactedQB = new Complex[resultSize];
		interactedQB[resultSize - 2] = probAmpArray[paLength - 2]; //***** q2 / 0,0
		interactedQB[resultSize - 1] = probAmpArray[paLength - 1]; //***** q2 / 0,1
		int paTempSize = 1;
		for(int i=0; i<paLength-2; i+=2) {
			paTempSize *= 2;
			int paId = paLength - 4 - i;
			int index = resultSize - paTempSize;
			for(int k=0; k<paTempSize; k++) {
				interactedQB[index - paTempSize + k] 
				  = probAmpArray[paId].product(interactedQB[index + k]); //***** qn / 0 x
			}
			// This loop must follow the previous one, because it overwrites the slots the previous
			// loop reads as its multiplicands.
			for(int k=0; k<paTempSize; k++) {
				interactedQB[index + k] = probAmpArray[paId + 1].copyComplex().product(interactedQB[index + k]); //***** qn / 1 x
			}
		}
		
		return interactedQB;
	}
	
	/**
	 * Starts with the last qubit's pair in slots 0 and 1. For each earlier qubit, the filled
	 * length L doubles: slot L+k gets q[1] times slot k, and then slot k becomes q[0] times slot
	 * k. With qubits a and b this yields (a0b0, a0b1, a1b0, a1b1). An empty list throws at
	 * get(-1).
	 */
	public static Complex[] _interactQuBit_(ArrayList<QuBit> quBits) {
		int numOfQuBit = quBits.size();
		int numOfProbAmp = calcNumOfProbAmp(numOfQuBit);
		Complex[] _probAmps = new Complex[numOfProbAmp]; 
		QuBit _quBitE = quBits.get(numOfQuBit - 1);
		_probAmps[0] = _quBitE.copyProbAmp(0);
		_probAmps[1] = _quBitE.copyProbAmp(1);
		int paLength = 1;
		for(int i=numOfQuBit-2; i>=0; i--) {
			paLength *= 2;
			for(int k=0; k<paLength; k++) {
				QuBit _quBit = quBits.get(i);
				Complex _pa1 = _quBit.copyProbAmp(1);
				_pa1.mul(_probAmps[k]);
				// The upper half is written first, because the next step overwrites slot k, which
				// both products need.
				_probAmps[paLength + k] = _pa1;

				Complex _pa0 = _quBit.copyProbAmp(0);
				_pa0.mul(_probAmps[k]);
			    _probAmps[k] = _pa0; 
			}
		}
		return _probAmps;
	}
	/**
	 * Runs the same doubling as _interactQuBit_, writing into a new register of n qubits.
	 * calcNumOfQuBit(calcNumOfProbAmp(n)) returns n for small n.
	 */
	public static QuBit interactQuBit(ArrayList<QuBit> quBits) {
		int numOfQuBit = quBits.size();
		int numOfProbAmp = calcNumOfProbAmp(numOfQuBit);
		QuBit interactedQb = new QuBit(calcNumOfQuBit(numOfProbAmp));
		CompVec _probAmps = interactedQb.probAmp;
		QuBit _quBitE = quBits.get(numOfQuBit - 1);
		_probAmps.setComp(0, _quBitE.copyProbAmp(0));
		_probAmps.setComp(1, _quBitE.copyProbAmp(1));
		int paLength = 1;
		for(int i=numOfQuBit-2; i>=0; i--) {
			paLength *= 2;
			for(int k=0; k<paLength; k++) {
				QuBit _quBit = quBits.get(i);
				Complex _pa1 = _quBit.copyProbAmp(1);
				_pa1.mul(_probAmps.getComp(k));
				// setComp on slot paLength + k must come before setComp on slot k, because both
				// products read the old slot k.
				_probAmps.setComp(paLength + k, _pa1);

				Complex _pa0 = _quBit.copyProbAmp(0);
				_pa0.mul(_probAmps.getComp(k));
			    _probAmps.setComp(k, _pa0); 
			}
		}
		return interactedQb;
	}

	
	/**
	 * Row 0 holds, for each qubit, the sum of square() over amplitudes whose bit for that qubit is
	 * 0; row 1 holds the sum where it is 1. For 2 qubits, qubit 0 uses blocks of 2 (c0 = a0 and
	 * a1, c1 = a2 and a3). Qubit 1 uses blocks of 1 (c0 = a0 and a2, c1 = a1 and a3).
	 */
	public double[][] getTransProb() {
		int paLength = probAmp.length();
		int numOfQuBit = calcNumOfQuBit(paLength);
		double[][] probArray = new double[2][numOfQuBit];
		
		int k = paLength / 2;
		for(int i=0; i<numOfQuBit; i++) {
			double c0 = 0d;
			double c1 = 0d;
			int j = 0;
			do {
				for(int m=0; m<k; m++) {
					c0 += probAmp.getComp(j).square();
					j++;
				}
				for(int m=0; m<k; m++) {
					c1 += probAmp.getComp(j).square();
					j++;
				}
			} while(j < paLength);
			// The block size halves for each lower-order qubit.
			k /= 2;
			probArray[0][i] = c0;
			probArray[1][i] = c1;
		}
		return probArray;
	}
	
	/**
	 * Gives the same table as getTransProb: a counter flips between c0 and c1 every 2^(n-1-i)
	 * amplitudes.
	 */
	public double[][] extract() {
		int paLength = probAmp.length();
		int numOfQuBit = calcNumOfQuBit(paLength);
		double[][] probArray = new double[2][numOfQuBit];
		for(int i=0; i<numOfQuBit; i++) {
			int k = (int)Math.pow(2, numOfQuBit - 1 - i);
			boolean flag = true;
			int count = 0;
			double c0 = 0d;
			double c1 = 0d;
			for(int j=0; j<paLength; j++) {
				Complex _probAmp = probAmp.getComp(j);
				if(flag) {
					c0 += _probAmp.square();
				} else {
					c1 += _probAmp.square();
				}
				if(++count >= k) {
					count = 0;
					flag = flag ? false : true;
				}
			}
			probArray[0][i] = c0;
			probArray[1][i] = c1;
		}

		return probArray;
	}
	/**
	 * This overload does not override Object.equals, so collections and equals(Object) calls still
	 * compare identity. Amplitudes are compared pairwise with Complex.equals.
	 */
	public boolean equals(QuBit qb) {
		if(this == qb) return true;
		int thisLength = this.probAmp.length();
		int length = qb.getProbAmpLength();
		if(length != thisLength) return false;
		Complex[] thisProbAmp = getProbAmpArray();
		Complex[] probAmp = qb.getProbAmpArray();
		for(int i=0; i<thisLength; i++) {
			if(!thisProbAmp[i].equals(probAmp[i])) {
				return false;
			}
		}
		return true;
	}

	private static String getSpace(int size) {
		StringBuilder space = new StringBuilder();
		for(int i=0; i<size; i++) {
			space.append(" ");
		}
		return space.toString();
	}
	/**
	 * Prints amplitudes two per step, then replaces the trailing ", " with "]".
	 */
	@Override
	public String toString() {
		int length = probAmp.length();
		StringBuilder sb = new StringBuilder("[");
		for(int i=0; i<length; i+=2) {
			sb.append(probAmp.getComp(i).toString());
			sb.append(", ");
			sb.append(probAmp.getComp(i+1).toString());
			sb.append(", ");
		}
		int index = sb.length();
		sb.replace(index - 2, index, "]");
		return sb.toString();
	}
	/**
	 * When orient is true each pair goes on its own line, and the final ",\n" (also two
	 * characters) is replaced by "]".
	 */
	public String toString(boolean orient) {
		int length = probAmp.length();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder("\n[");
		} else {
			sb = new StringBuilder(" [");
		}
		for(int i=0; i<length; i+=2) {
			sb.append(probAmp.getComp(i).toString());
			sb.append(", ");
			sb.append(probAmp.getComp(i+1).toString());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.replace(index - 2, index, "]");
		return sb.toString();
	}
	/**
	 * Renders a boxed column. Nonnegative real parts get a leading space so signs line up, and
	 * every row is padded to the widest entry, which is at least 5.
	 */
	public String toFormat() {
		int order = probAmp.length();
		int maxWide = 5;
		String[] buf = new String[order];
		int[] wides = new int[order];
		for(int i=0; i<order; i++) {
			String text = probAmp.getComp(i).toFormat();
			int tempWide;
			if(probAmp.getReal(i) >= 0d) {
				buf[i] = " " + text;
				tempWide = text.length() + 1;
			} else {
				buf[i] = text;
				tempWide = text.length();
			}
			wides[i] = tempWide;
			if(tempWide > maxWide) {
				maxWide = tempWide;
			}
		}
		StringBuilder sb = new StringBuilder("F \n");
		sb.append("\u250c").append(getSpace(maxWide)).append("\u2510\n"); //***** ┌┐
		for(int i=0; i<order; i++) {
			sb.append("\u2502"); //***** │
			sb.append(buf[i]);
			sb.append(getSpace(maxWide - wides[i]));
			sb.append("\u2502"); //***** │
			sb.append("\n");
		}
		sb.append("\u2514").append(getSpace(maxWide)).append("\u2518"); //***** └┘
		return sb.toString();
	}
	/**
	 * Prints pairs like toString(boolean), but uses Complex.toFormat and an "F" prefix.
	 */
	public String toFormat(boolean orient) {
		int length = probAmp.length();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder("F\n[");
		} else {
			sb = new StringBuilder("F [");
		}
		for(int i=0; i<length; i+=2) {
			sb.append(probAmp.getComp(i).toFormat());
			sb.append(", ");
			sb.append(probAmp.getComp(i+1).toFormat());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.replace(index - 2, index, "]");
		return sb.toString();
	}			
	/**
	 * Prints the same as toString(), prefixed with the label and a colon.
	 */
	public String toString(String label) {
		int length = probAmp.length();
		StringBuilder sb = new StringBuilder(label + ":" + "[");
		for(int i=0; i<length; i+=2) {
			sb.append(probAmp.getComp(i).toString());
			sb.append(", ");
			sb.append(probAmp.getComp(i+1).toString());
			sb.append(", ");
		}
		int index = sb.length();
		sb.replace(index - 2, index, "]");
		return sb.toString();
	}
	/**
	 * Prints the same as toString(boolean), prefixed with the label and a colon.
	 */
	public String toString(String label, boolean orient) {
		int length = probAmp.length();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder(label + ":\n[");
		} else {
			sb = new StringBuilder(label + ":[");
		}
		for(int i=0; i<length; i+=2) {
			sb.append(probAmp.getComp(i).toString());
			sb.append(", ");
			sb.append(probAmp.getComp(i+1).toString());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.replace(index - 2, index, "]");
		return sb.toString();
	}
	/**
	 * Prefixes the boxed column from toFormat() with the label.
	 */
	public String toFormat(String label) {
		String str = toFormat();
		return label + ":" + str;
	}
	/**
	 * Prints the same as toFormat(boolean), prefixed with the label and a colon.
	 */
	public String toFormat(String label, boolean orient) {
		int length = probAmp.length();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder(label + ":F\n[");
		} else {
			sb = new StringBuilder(label + ":F [");
		}
		for(int i=0; i<length; i+=2) {
			sb.append(probAmp.getComp(i).toFormat());
			sb.append(", ");
			sb.append(probAmp.getComp(i+1).toFormat());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.replace(index - 2, index, "]");
		return sb.toString();
	}
	/**
	 * Boxes a matrix with a width per column. The border width adds gap + 1 columns for each
	 * separator because the full-width filler is counted as two columns.
	 */
	public static String toFormat(CompMat quBitMap) {
		int col = quBitMap.colNumber();
		int row = quBitMap.rowNumber();
		int[] maxWide = new int[col];
		for(int j=0; j<col; j++) {
			maxWide[j] = 5;
		}
		
		String[][] buf = new String[row][col];
		int[][] wides = new int[row][col];
		for(int i=0; i<row; i++) {
			for(int j=0; j<col; j++) {
				String text = quBitMap.getComp(i, j).toFormat();
				if(quBitMap.getReal(i, j) >= 0d) {
					buf[i][j] = " " + text;
					wides[i][j] = text.length() + 1;
				} else {
					buf[i][j] = text;
					wides[i][j] = text.length();
				}
				if(wides[i][j] > maxWide[j]) {
					maxWide[j] = wides[i][j];
				}
			}
		}	
		StringBuilder sb = new StringBuilder("F\n");
		String filler = "\uFF1A"; //***** '：'
		int gap = filler.length();
		int spaces = maxWide[0];
		for(int j=1; j<col; j++) {
			spaces += gap + 1 + maxWide[j];
		}
		sb.append("\u250C").append(getSpace(spaces)).append("\u2510\n");
		for(int i=0; i<row; i++) {
			sb.append("\u2502");
			for(int j=0; j<col; j++){
				sb.append(buf[i][j]);
				sb.append(getSpace(maxWide[j] - wides[i][j])).append(filler);
			}
			int index = sb.length();
			// Replaces the last filler of the row with the closing bar and a newline.
			sb.replace(index - gap, index, "\u2502\n");
		}
		sb.append("\u2514").append(getSpace(spaces)).append("\u2518");

		return sb.toString();
	}
	/**
	 * Prefixes the boxed matrix from toFormat(CompMat) with the label.
	 */
	public static String toFormat(String label, CompMat quBitMap) {
		String str = toFormat(quBitMap);
		return label + ":" + str;
	}
	/**
	 * Boxes an array of qubits with each qubit as one column. The row count comes from the first
	 * qubit, so every qubit must be at least that long, and an empty array throws.
	 */
	public static String toFormat(QuBit[] quBitArray) {
		int col = quBitArray.length;
		int row = quBitArray[0].getProbAmpLength();
		int[] maxWide = new int[col];
		for(int j=0; j<col; j++) {
			maxWide[j] = 5;
		}
		CompMat probAmpMat = new CompMat(row, col);
		for(int i=0; i<row; i++) {
			for(int j=0; j<col; j++) {
				Complex element = quBitArray[j].copyProbAmp(i);
				probAmpMat.setComp(i, j, element);
			}
		}
		String[][] buf = new String[row][col];
		int[][] wides = new int[row][col];
		for(int i=0; i<row; i++) {
			for(int j=0; j<col; j++) {
				String text = probAmpMat.getComp(i, j).toFormat();
				if(probAmpMat.getReal(i, j) >= 0d) {
					buf[i][j] = " " + text;
					wides[i][j] = text.length() + 1;
				} else {
					buf[i][j] = text;
					wides[i][j] = text.length();
				}
				if(wides[i][j] > maxWide[j]) {
					maxWide[j] = wides[i][j];
				}
			}
		}	
		StringBuilder sb = new StringBuilder("F\n");
		String filler = "\uFFE4"; //***** '￤'
		int gap = filler.length();
		int spaces = maxWide[0];
		for(int j=1; j<col; j++) {
			spaces += gap + 1 + maxWide[j];
		}
		sb.append("\u250C").append(getSpace(spaces)).append("\u2510\n");
		for(int i=0; i<row; i++) {
			sb.append("\u2502");
			for(int j=0; j<col; j++){
				sb.append(buf[i][j]);
				sb.append(getSpace(maxWide[j] - wides[i][j])).append(filler);
			}
			int index = sb.length();
			sb.replace(index - gap, index, "\u2502\n");
		}
		sb.append("\u2514").append(getSpace(spaces)).append("\u2518");

		return sb.toString();
	}
	/**
	 * Prefixes the boxed qubit columns from toFormat(QuBit[]) with the label.
	 */
	public static String toFormat(String label, QuBit[] quBitArray) {
		String str = toFormat(quBitArray);
		return label + ":" + str;
	}

	/**
	 * Lists each qubit as "(i):[...]" and deletes the trailing ", ". An empty list makes delete
	 * start at -1 and throw StringIndexOutOfBoundsException.
	 */
	public static String toString(ArrayList<QuBit> quBitsList) {
		int order = quBitsList.size();
		StringBuilder sb = new StringBuilder(" ");
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toString());
			sb.append(", ");
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}
	/**
	 * Same listing as toString(ArrayList), with each entry on its own line when orient is true.
	 */
	public static String toString(ArrayList<QuBit> quBitsList, boolean orient) {
		int order = quBitsList.size();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder("\n");
		} else {
			sb = new StringBuilder();
		}
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toString());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}
	/**
	 * Lists the boxed form of each qubit from toFormat().
	 */
	public static String toFormat(ArrayList<QuBit> quBitsList) {
		int order = quBitsList.size();
		StringBuilder sb = new StringBuilder(" ");
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toFormat());
			sb.append(", ");
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}
	/**
	 * Same listing as toFormat(ArrayList), with entries on separate lines when orient is true.
	 */
	public static String toFormat(ArrayList<QuBit> quBitsList, boolean orient) {
		int order = quBitsList.size();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder("\n");
		} else {
			sb = new StringBuilder(" ");
		}
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toFormat());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}	
	/**
	 * Same listing as toString(ArrayList), with the label in front.
	 */
	public static String toString(String label, ArrayList<QuBit> quBitsList) {
		int order = quBitsList.size();
		StringBuilder sb = new StringBuilder(label + " ");
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toString());
			sb.append(", ");
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}
	/**
	 * Same listing as toString(ArrayList, boolean), with the label in front.
	 */
	public static String toString(String label, ArrayList<QuBit> quBitsList, boolean orient) {
		int order = quBitsList.size();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder(label + "\n");
		} else {
			sb = new StringBuilder(label + " ");
		}
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toString());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}
	/**
	 * Same listing as toFormat(ArrayList), with the label in front.
	 */
	public static String toFormat(String label, ArrayList<QuBit> quBitsList) {
		int order = quBitsList.size();
		StringBuilder sb = new StringBuilder(label + " ");
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toFormat());
			sb.append(", ");
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}
	/**
	 * Same listing as toFormat(ArrayList, boolean), with the label in front.
	 */
	public static String toFormat(String label, ArrayList<QuBit> quBitsList, boolean orient) {
		int order = quBitsList.size();
		StringBuilder sb;
		if(orient) {
			sb = new StringBuilder(label + "\n");
		} else {
			sb = new StringBuilder(label + " ");
		}
		for(int i=0; i<order; i++) {
			sb.append("(").append(i).append("):");
			sb.append(quBitsList.get(i).toFormat());
			if(orient) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}
		int index = sb.length();
		sb.delete(index - 2, index);
		return sb.toString();
	}	

}
