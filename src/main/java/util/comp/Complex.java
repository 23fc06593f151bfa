package util.comp;

import java.text.DecimalFormat;

import util.DJ;

public class Complex {

	// Definition Constant value
	public static final boolean H_COMP = false;
	public static final boolean V_COMP = true;

	// Definition of members
	private double real; // real component of complex.
	private double imag; // image component of complex.

	// Constructor
	public Complex() {
		real = 0.0;
		imag = 0.0;
	}

	public Complex(double real, double imag) {
		this.real = real;
		this.imag = imag;
	}

	public static Complex[] complexArray(int length) {
		Complex[] compAry = new Complex[length];

		// Each slot gets its own instance, because the in-place operations would otherwise change
		// every slot that shares one object.
		for (int i = 0; i < length; i++) compAry[i] = new Complex();

		return compAry;
	} //end of "public static Complex[] complexArray(int length)"

	public static Complex[][] complexMatrix(int row, int col) {
		Complex[][] compMat = new Complex[row][col];

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				compMat[i][j] = new Complex();
			}
		}
		return compMat;
	} //end of "public static Complex[][] complexMatrix(int row, int col)"
	/**
	 * IdentityMatrix
	 */
	public static Complex[][] identityMatrix(int order) {
		Complex[][] identity = new Complex[order][order];

		for (int i = 0; i < order; i++) {

			for (int j = 0; j < order; j++)
				identity[i][j] = new Complex();

			// The zero already placed on the diagonal is replaced with 1+0i after the row is
			// filled.
			identity[i][i] = new Complex(1.0, 0.0);
		}

		return identity;
	} //end of "public static Complex[][] identityMatrix(int order)"

	public double getReal() {
		return real;
	} //end of "public double getReal()"

	public double getImag() {
		return imag;
	} //end of "public double getImag()"

	public void setReal(double real) {
		this.real = real;
	} //end of "public void setReal(double real)"

	public void setImag(double imag) {
		this.imag = imag;
	} //end of "public void setImag(double imag)"

	public Complex copyComplex() {
		return new Complex(this.real, this.imag);
	} //end of "public Complex copyComplex()"

	public void setComplex(double real, double imag) {
		this.real = real;
		this.imag = imag;
	} //end of "public void setComplex(double real, double imag)"

	public void setComplex(Complex complex) {
		this.real = complex.getReal();
		this.imag = complex.getImag();
	} //end of "public void setComplex(Complex complex)"

	/**
	 * add(double) and sub(double) change only the real part, while mul(double) and div(double)
	 * scale both parts.
	 */
	public void add(double real) {
		this.real += real;
	} //end of "public void add(double real)"

	public void sub(double real) {
		this.real -= real;
	} //end of "public void sub(double real)"

	public void mul(double real) {
		this.real *= real;
		this.imag *= real;
	} //end of "public void mul(double real)"

	public void div(double real) {
		this.real /= real;
		this.imag /= real;
	} //end of "public void div(double real)"

	public static Complex div(double real, Complex comp) {
		// Computes real/comp as real times conj(comp) over |comp|^2, so 2/(1+1i) gives denominator
		// 2 and result 1-1i.
		double deno = comp.real * comp.real + comp.imag * comp.imag;
		double _real = real * comp.real / deno;
		double _imag = -real * comp.imag / deno;

		return new Complex(_real, _imag);
	} //end of "public static Complex div(double real, Complex comp)"

	public void add(Complex comp) {
		this.real += comp.real;
		this.imag += comp.imag;
	} //end of "public void add(Complex comp)"

	public void sub(Complex comp) {
		this.real -= comp.real;
		this.imag -= comp.imag;
	} //end of "public void sub(Complex comp)"

	public void mul(Complex comp) {
		// The new real part is held in a temporary because the imaginary line still needs the old
		// this.real. Both right-hand sides read comp before any field of this changes, so x.mul(x)
		// also works: (1+2i)^2 = -3+4i.
		double _real = this.real * comp.real - this.imag * comp.imag;
		this.imag = this.real * comp.imag + this.imag * comp.real;
		this.real = _real;
	} //end of "public void mul(Complex comp)"

	public void div(Complex comp) {
		// Multiplies by the conjugate of comp over |comp|^2. For (1+2i)/(1+1i) the denominator is
		// 2, the real part (1+2)/2 = 1.5 and the imaginary part (2-1)/2 = 0.5. A zero divisor
		// yields NaN or infinite components, not an exception.
		double denominator = comp.real * comp.real + comp.imag * comp.imag;
		double _real = (this.real * comp.real + this.imag * comp.imag) / denominator;
		this.imag = (this.imag * comp.real - this.real * comp.imag) / denominator;

		this.real = _real;
	} //end of "public void div(Complex comp)"

	public static Complex[] copyComplex(Complex[] compArray) {
		int length = compArray.length;
		Complex[] resultArray = new Complex[length];
		for (int i = 0; i < length; i++) {
			resultArray[i] = new Complex(compArray[i].real, compArray[i].imag);
		}

		return resultArray;
	} //end of "public static Complex[] copyComplex(Complex[] compArray)"

	public static Complex[][] copyComplex(Complex[][] compArray) {
		int row = compArray.length;
		// Assumes a non-empty, rectangular array, since every row is copied with the width of row
		// 0.
		int col = compArray[0].length;
		Complex[][] resultArray = new Complex[row][col];

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				resultArray[i][j] = new Complex(compArray[i][j].real, compArray[i][j].imag);
			}
		}

		return resultArray;
	} //end of "public static Complex[][] copyComplex(Complex[][] compArray)"

	public Complex product(Complex comp) {
		double _real = this.real * comp.real - this.imag * comp.imag;
		double _imag = this.real * comp.imag + this.imag * comp.real;

		Complex _product = new Complex(_real, _imag);

		return _product;
	} //end of "public Complex product(Complex comp)"

	public static void product(Complex[] target, double real) {
		// Scales each element in place and returns nothing.
		int targetLength = target.length;

		for (int i = 0; i < targetLength; i++) {
			target[i].mul(real);
		}
	} //end of "public static void product(Complex[], double)"

	public static void product(Complex[] target, Complex comp) {
		int targetLength = target.length;

		for (int i = 0; i < targetLength; i++) {
			target[i].mul(comp);
		}
	} //end of "public static void product(Complex[] target, Complex comp)"
	/**
	 * Matrix product
	 */
	public static void product(Complex[][] target, double real) {
		int targetLength = target.length;
		int lowLength = target[0].length;

		for (int i = 0; i < targetLength; i++) {
			for (int j = 0; j < lowLength; j++) {
				target[i][j].mul(real);
			}
		}
	} //end of "public static void product(Complex target[][], double real)"
	/**
	 * Matrix product
	 */
	public static void product(Complex[][] target, Complex comp) {
		int targetLength = target.length;
		int lowLength = target[0].length;

		for (int i = 0; i < targetLength; i++) {
			for (int j = 0; j < lowLength; j++) {
				target[i][j].mul(comp);
			}
		}
	} //end of "public static void product(Complex target[][], Complex comp)"
	/**
	 * Matrix product
	 */
	public static Complex[] product(Complex[][] target, Complex operand[]) {
		int row = target.length;

		// On empty or mismatched input the method reports through DJ.print and returns null. Every
		// row is assumed to have the width of row 0.
		if (row < 1) {
			DJ.print("***** ERROR ***** Complex.product(Complex[][] target, Complex[] operand)\n tatrget row number (=" + row
					+ ") is less than one.");
			return null;
		}

		int col = target[0].length;
		int operandRow = operand.length;

		if (col != operandRow) {
			DJ.print(
					"***** ERROR ***** Complex.product(Complex[][] target, Complex[] operand)\n Element number are not same.\n target column number is "
							+ col + ", \n operand row number is " + operandRow + ".");
			return null;
		}

		Complex[] _products = new Complex[row];

		for (int i = 0; i < row; i++) {
			_products[i] = new Complex(0.0, 0.0);
			for (int k = 0; k < col; k++) {
				// The element is copied because mul changes its receiver in place. Multiplying
				// target[i][k] directly would overwrite the input matrix.
				Complex term = target[i][k].copyComplex();
				term.mul(operand[k]);
				_products[i].add(term);
			}
		}

		return _products;
	} //end of "public static Complex[] product(Complex[][] target, Complex[] operand)"
	/**
	 * Matrix product
	 */
	public static Complex[][] product(Complex[][] target, Complex[][] operand) {
		int row = target.length;

		if (row < 1) {
			DJ.print("***** ERROR ***** Complex.product(Complex[][] target, Complex[][] operand)\n target row number (=" + row
					+ ") is less than one.");
			return null;
		}

		int col = target[0].length;
		int operandRow = operand.length;

		if (col != operandRow) {
			DJ.print(
					"***** ERROR ***** Complex.product(Complex[][] target, Complex[][] operand)\n Element number are not same.\n target column number is "
							+ col + ", \n operand row number is " + operandRow + ".");
			return null;
		}

		int operandCol = operand[0].length;
		// The result is row × operandCol, and each entry is the sum over k of
		// target[i][k]·operand[k][j].
		Complex[][] _products = new Complex[row][operandCol];

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < operandCol; j++) {
				_products[i][j] = new Complex(0.0, 0.0);
				for (int k = 0; k < col; k++) {
					Complex term = target[i][k].copyComplex();
					term.mul(operand[k][j]);
					_products[i][j].add(term);
				}
			}
		}

		return _products;
	} //end of "public static Complex[][] product(Complex[][] target, Complex[][] operand)"

	public Complex Conjugate() {
		return new Complex(this.real, -this.imag);
	} //end of "public Complex Conjugate()"

	public static Complex[] Conjugate(Complex[] target) {
		int length = target.length;
		Complex[] _conjugate = new Complex[length];

		for (int i = 0; i < length; i++) {
			_conjugate[i] = target[i].Conjugate();
		}

		return _conjugate;
	} //end of "public static Complex[] Conjugate(Complex[] target)"
	/**
	 * Conjugate transpose
	 */
	public static Complex[][] Conjugate(Complex[][] target) {
		int row = target.length;
		int col = target[0].length;
		// The result is transposed, so a row × col input gives a col × row matrix.
		Complex[][] _conjugate = new Complex[col][row];

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				_conjugate[j][i] = target[i][j].Conjugate();
			}
		}

		return _conjugate;
	} //end of "public static Complex[][] Conjugate(Complex[][] target)"

	/**
	 * This is the squared modulus with no square root, so 3+4i gives 25.
	 */
	public double square() {
		return real * real + imag * imag;
	} //end of "public double square()"

	public double abs() {
		return Math.sqrt(real * real + imag * imag);
	} //end of "public double abs()"

	/**
	 * atan2 returns an angle in [-π, π]; -1+0i gives π and -1-0i gives -π.
	 */
	public double arg() {
		return Math.atan2(imag, real);
	} //end of "public double arg()"
	/**
	 * Innre product
	 */
	public static Complex innerProduct(Complex[] target, Complex[] operand) {
		int targetLength = target.length;
		int operandLength = operand.length;

		if (targetLength != operandLength) {
			DJ.print("***** ERROR ***** Complex.innerProduct()\n Vecter length is not same. multiplicand vecter length is "
					+ targetLength + ",  multiplier vecter length is " + operandLength + ".");
			return null;
		}

		// The first argument is conjugated, so the result is the sum of
		// conj(target[i])·operand[i]. For example, [1i]·[1i] gives (-1i)(1i) = 1.
		Complex[] _conjugate = Complex.Conjugate(target);
		Complex _innerProduct = new Complex(0.0, 0.0);

		for (int i = 0; i < targetLength; i++) {
			_conjugate[i].mul(operand[i]);
			_innerProduct.add(_conjugate[i]);
		}

		return _innerProduct;
	} //end of "public static Complex innerProduct(Complex[] target, Complex[] operand)"
	/**
	 * Innre product
	 */
	public static Complex innerProduct(Complex[] target) {
		int targetLength = target.length;

		// Each term is |target[i]|^2 with an exactly zero imaginary part, so the sum is real and
		// non-negative. An empty array gives 0.
		Complex[] _conjugate = Complex.Conjugate(target);
		Complex _innerProduct = new Complex(0.0, 0.0);

		for (int i = 0; i < targetLength; i++) {
			_conjugate[i].mul(target[i]);
			_innerProduct.add(_conjugate[i]);
		}

		return _innerProduct;
	} //end of "public static Complex innerProduct(Complex[] target)"
	/**
	 * Innre product
	 */
	public static Complex[] innerProduct(Complex[][] target, Complex[] operand) {
		int targetLength = target.length;

		if (targetLength < 1) {
			DJ.print("***** ERROR ***** Complex.innerProduct(Matrix, vector)\n Number of tatrget length is less than one.");
			return null;
		}
		int rowLength = target[0].length;

		int operandLength = operand.length;

		if (rowLength != operandLength) {
			DJ.print(
					"***** ERROR ***** Complex.innerProduct(vector, vector)\n Vecter length is not same.\n target matrix row length is "
							+ rowLength + ", \n operand vecter length is " + operandLength + ".");
			return null;
		}

		// Entry i of the result is the sum over j of conj(target[i][j])·operand[j]. The conjugated
		// copy is changed in place, and each of its entries is used once.
		Complex[][] _conjugate = Complex.Conjugate(target);
		Complex[] _innerProducts = new Complex[targetLength];

		for (int i = 0; i < targetLength; i++) {
			Complex _innerProduct = new Complex(0.0, 0.0);
			for (int j = 0; j < operandLength; j++) {
				_conjugate[j][i].mul(operand[j]);
				_innerProduct.add(_conjugate[j][i]);
			}
			_innerProducts[i] = _innerProduct;
		}

		return _innerProducts;
	} //end of "public static Complex[] innerProduct(Complex[][] target, Complex[] operand)"
	/**
	 * Matrix product
	 */
	public static Complex[][] innerProduct(Complex[][] target, Complex[][] operand) {
		int row = target.length;

		if (row < 1) {
			DJ.print("***** ERROR ***** Complex.product(Complex[][] target, Complex[][] operand)\n target row number (=" + row
					+ ") is less than one.");
			return null;
		}

		int col = target[0].length;
		int operandRow = operand.length;

		if (row != operandRow) {
			DJ.print(
					"***** ERROR ***** Complex.product(Complex[][] target, Complex[][] operand)\n Element number are not same.\n target row number is "
							+ row + ", \n operand row number is " + operandRow + ".");
			return null;
		}

		int operandCol = operand[0].length;
		// Computes the conjugate transpose of target times operand. Both inputs therefore need the
		// same row count, and the result is col × operandCol.
		Complex[][] _products = new Complex[col][operandCol];

		for (int i = 0; i < col; i++) {
			for (int j = 0; j < operandCol; j++) {
				_products[i][j] = new Complex(0.0, 0.0);
				for (int k = 0; k < row; k++) {
					Complex conj = target[k][i].copyComplex().Conjugate();
					conj.mul(operand[k][j]);
					_products[i][j].add(conj);
				}
			}
		}

		return _products;
	} //end of "public static Complex[][] innerProduct(Complex[][] target, Complex[][] operand)"

	public static Complex norm(Complex[] target) {
		Complex _innerProduct = Complex.innerProduct(target);
		// Because the inner product is real and non-negative, sqrt takes its zero-imaginary branch
		// and the norm comes out real. For example, [3, 4i] gives 5.
		Complex norm = _innerProduct.sqrt();

		return norm;
	} //end of "public static Complex norm(Complex[] target)"
	/**
	 * Sqrt
	 */
	public Complex sqrt() {

		Complex sqrt = new Complex();

		// Only ±0.0 and the two smallest subnormals count as a zero imaginary part here, because
		// Double.MIN_VALUE is the smallest positive double. On this path a negative real part
		// gives a purely imaginary root, so -4 gives 0+2i.
		if (this.imag >= -Double.MIN_VALUE && this.imag <= Double.MIN_VALUE) //imag==0.
		{

			if (this.real >= 0.0) {
				sqrt.setReal(Math.sqrt(this.real));
			} else {
				sqrt.setImag(Math.sqrt(-this.real));
			}
		} else //imag!=0.
		{

			// Principal root by half angles: the real part is sqrt((a+|z|)/2) and the imaginary
			// magnitude is sqrt((|z|-a)/2). For 3+4i, |z| is 5, giving sqrt(4) = 2 and sqrt(1) =
			// 1, so the root is 2+1i.
			double aa = this.real * this.real;
			double bb = this.imag * this.imag;
			double rtab = Math.sqrt(aa + bb);

			double _real = Math.sqrt(0.5 * (this.real + rtab));
			double _imag = Math.sqrt(0.5 * (-this.real + rtab));

			sqrt.setReal(_real);

			// The imaginary sign follows the input and the real part is never negative, so 3-4i
			// gives 2-1i.
			if (this.imag >= 0.0) {
				sqrt.setImag(_imag);
			} else {
				sqrt.setImag(-_imag);
			}
		}

		return sqrt;
	} //end of "public Complex sqrt()"

	public static Complex euler(double phi) {
		double sinPi = Math.sin(phi);
		double cosPi = Math.cos(phi);
		double p = 6.123233995736766e-17;
		double m = -p;

		// A sin or cos value within ±p is forced to exactly 0.0, while larger values are kept. For
		// example, euler(0) returns 1.0+0.0i.
		if (sinPi <= p && sinPi >= m) {
			sinPi = 0.0;
		}

		if (cosPi <= p && cosPi >= m) {
			cosPi = 0.0;
		}

		return new Complex(cosPi, sinPi);
	} //end of "public static Complex euler(double phi)"
	/**
	 * determinant(前進消去法)
	 */
	public static Complex determinant(Complex[][] target)//determinatの計算
	{
		Complex det = new Complex(1.0, 0.0);

		int row = target.length; //行数
		// Empty or non-square input is reported through DJ.print and null is returned, so callers
		// must check the result.
		if (row < 1) {
			DJ.print("***** ERROR ***** Complex.determinant(Complex[][] target)_0\n target row length is " + row
					+ ",  Order of tatrget is less than one.");
			return null;
		}

		int col = target[0].length; //列数

		if (row != col) {
			DJ.print(
					"***** ERROR ***** Complex.determinant(Complex[][] target)_1\n target is not square matrix.\n target row length is "
							+ row + ", \n target col length is " + col + ".");
			return null;
		}
		// Elimination overwrites entries, so it runs on a deep copy and the caller's matrix is
		// left unchanged.
		Complex _target[][] = new Complex[row][col]; //matrixの配列を複製
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				_target[i][j] = target[i][j].copyComplex();
			}
		}

		for (int i = 0; i < col - 1; i++) {
			// Rows are swapped only when the pivot is exactly zero, not when it is merely small.
			// Each swap flips the sign of det, and a column with no nonzero entry at or below the
			// diagonal makes the determinant 0.
			if (_target[i][i].abs() == 0.0) // _target[i][i] is zero.
			{
				int k = i + 1;
				while (k < row && _target[k][i].abs() == 0.0)
					k++;
				if (k < row) {
					for (int j = 0; j < row; j++) {
						Complex temp = _target[i][j];
						_target[i][j] = _target[k][j];
						_target[k][j] = temp;
					}
					det.mul(-1.0);
				} else {
					return new Complex(0.0, 0.0);
				}
			}
			// Subtracts r times the pivot row from each lower row. j starts at i because the
			// columns left of i are already zero in those rows.
			for (int k = i + 1; k < col; k++) {
				Complex r = _target[k][i].copyComplex();
				r.div(_target[i][i]);
				for (int j = i; j < col; j++) {
					Complex temp = r.product(_target[i][j]);
					_target[k][j].sub(temp);
				}
			}
			// det collects each diagonal entry once it is final. The loop stops before the last
			// pivot, which is multiplied in after it. For [[0,1],[1,0]], one swap gives -1 and the
			// diagonal gives 1·1, so the result is -1.
			det.mul(_target[i][i]);
		}
		det.mul(_target[col - 1][col - 1]);
		return det;
	} //end of "public static Complex determinant(Complex[][] target)"
	/**
	 * Comparison
	 */
	public boolean equals(Complex c) {
		// The comparison is exact: 0.0 equals -0.0, and a value with a NaN component equals only
		// the same instance. This overloads rather than overrides Object.equals, so collections do
		// not call it. c must not be null.
		if (this == c)
			return true;
		if (this.real != c.real)
			return false;
		if (this.imag != c.imag)
			return false;
		return true;
	} //end of "public boolean equals(Complex c)"

	@Override
	public String toString() {
		String realString = String.valueOf(real);
		String imageString = String.valueOf(imag);

		// A positive imaginary part in scientific notation, such as 1.0E-5, still contains '-' in
		// its exponent. This test keeps the '+' so the output reads 1.0+1.0E-5i rather than
		// 1.01.0E-5i.
		if (imageString.contains("E-") && !imageString.startsWith("-")) {
			return realString + "+" + imageString + "i";
		} else if (imageString.contains("-")) {
			return realString + imageString + "i";
		} else {
			return realString + "+" + imageString + "i";
		}
	} //end of "public String toString()"

	public String toString(String label) {
		StringBuilder sb = new StringBuilder(label + ":");
		sb.append(toString());

		return sb.toString();
	} //end of "public String toString(String label)"

	public String toFormat() {
		// At most five fraction digits and no exponent, so a '-' in the formatted imaginary part
		// can only be its sign. For example, 0.1234567 prints as 0.12346.
		DecimalFormat fmt = new DecimalFormat("##.#####"); //Decimal Point is 5
		String realString = fmt.format(real);
		String imageString = fmt.format(imag);

		if (imageString.contains("-")) {
			return realString + imageString + "i";
		} else {
			return realString + "+" + imageString + "i";
		}

	} //end of "public String toFormat()"

	public String toFormat(String label) {
		StringBuilder sb = new StringBuilder(label + ":F ");
		sb.append(toFormat());

		return sb.toString();
	} //end of "public String toFormat(String label)"

	public static String toString(Complex[] complexArray) {
		int length = complexArray.length;
		StringBuilder sb = new StringBuilder("[");

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toString());
			sb.append(", ");
		}

		// The last ", " is replaced by "]". The array must be non-empty; otherwise the start index
		// is negative and replace throws.
		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} //end of "public static String toString(Complex[] complexArray)"

	public static String toString(Complex[] complexArray, boolean orient) {
		int length = complexArray.length;
		StringBuilder sb = new StringBuilder("[");

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toString());

			if (orient == true) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}

		// Both separators are two characters long, so removing the last two characters works for
		// either orientation.
		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} // end of "public static String toString(Complex[] complexArray, boolean orient)"

	public static String toFormat(Complex[] complexArray) {
		int length = complexArray.length;
		StringBuilder sb = new StringBuilder("F[");

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toFormat());
			sb.append(", ");
		}

		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} //end of "public static String toFormat(Complex[] complexArray)"

	public static String toFormat(Complex[] complexArray, boolean orient) {
		int length = complexArray.length;
		StringBuilder sb;

		if (orient == true) {
			sb = new StringBuilder("F \n[");
		} else {
			sb = new StringBuilder("F [");
		}

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toFormat());

			if (orient == true) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}

		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} // end of "public static String toFormat(Complex[] complexArray, boolean)"

	public static String toString(String label, Complex[] complexArray) {
		int length = complexArray.length;
		StringBuilder sb = new StringBuilder(label + ":[");

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toString());
			sb.append(", ");
		}

		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} //end of "public static String toString(String label, Complex[] complexArray)"

	public static String toString(String label, Complex[] complexArray, boolean orient) {
		int length = complexArray.length;
		StringBuilder sb;

		if (orient == true) {
			sb = new StringBuilder(label + ":\n[");
		} else {
			sb = new StringBuilder(label + ":[");
		}

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toString());
			if (orient == true) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}

		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} //end of "public static String toString(String label, Complex[] complexArray, boolean orient)"

	public static String toFormat(String label, Complex[] complexArray) {
		int length = complexArray.length;
		StringBuilder sb = new StringBuilder(label + ":F [");

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toFormat());
			sb.append(", ");
		}

		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} //end of "public static String toFormat(String label, Complex[] complexArray)"

	public static String toFormat(String label, Complex[] complexArray, boolean orient) {
		int length = complexArray.length;
		StringBuilder sb;

		if (orient == true) {
			sb = new StringBuilder(label + ":F\n[");
		} else {
			sb = new StringBuilder(label + ":F [");
		}

		for (int i = 0; i < length; i++) {
			sb.append(complexArray[i].toFormat());
			if (orient == true) {
				sb.append(",\n");
			} else {
				sb.append(", ");
			}
		}

		int index = sb.length();
		sb.replace(index - 2, index, "]");

		return sb.toString();
	} //end of "public static String toFormat(String label, Complex[] complexArray, boolean orient)"
	/**
	 * [[1,2],
	 *  [3,4]]
	 */
	public static String toString(Complex[][] complexArray) {
		int colLength = complexArray.length;
		int order = complexArray[0].length;

		StringBuilder sb = new StringBuilder("[");

		for (int i = 0; i < colLength; i++) {
			sb.append("[");
			for (int j = 0; j < order; j++) {
				sb.append(complexArray[i][j].toString());
				sb.append(", ");
			}
			int index = sb.length();
			// Each row ends with "]\n", and the final newline is then replaced by the closing
			// bracket, so [[1,2],[3,4]] prints on two lines.
			sb.replace(index - 2, index, "]\n");
		}

		int index = sb.length();
		sb.replace(index - 1, index, "]");

		return sb.toString();
	} //end of "public static String toString(Complex[][] complexArray)"
	/**
	 * [[1,2],
	 *  [3,4]]
	 */
	public static String toFormat(Complex[][] complexArray) {
		int colLength = complexArray.length;
		int order = complexArray[0].length;

		StringBuilder sb = new StringBuilder("F\n[");

		for (int i = 0; i < colLength; i++) {
			sb.append("[");
			for (int j = 0; j < order; j++) {
				sb.append(complexArray[i][j].toFormat());
				sb.append(", ");
			}
			int index = sb.length();
			sb.replace(index - 2, index, "]\n");
		}

		int index = sb.length();
		sb.replace(index - 1, index, "]");

		return sb.toString();
	} //end of "public static String toFormat(Complex[][] complexArray)"
	/**
	 * [[1,2],
	 *  [3,4]]
	 */
	public static String toString(String label, Complex[][] complexArray) {
		int colLength = complexArray.length;
		int order = complexArray[0].length;

		StringBuilder sb = new StringBuilder(label + ":\n[");

		for (int i = 0; i < colLength; i++) {
			sb.append("[");
			for (int j = 0; j < order; j++) {
				sb.append(complexArray[i][j].toString());
				sb.append(", ");
			}
			int index = sb.length();
			sb.replace(index - 2, index, "]\n");
		}

		int index = sb.length();
		sb.replace(index - 1, index, "]");

		return sb.toString();
	} //end of "public static String toString(String label, Complex[][] complexArray)"

	public static String toFormat(String label, Complex[][] complexArray) {
		int colLength = complexArray.length;
		int order = complexArray[0].length;

		StringBuilder sb = new StringBuilder(label + ":F\n[");

		for (int i = 0; i < colLength; i++) {
			sb.append("[");
			for (int j = 0; j < order; j++) {
				sb.append(complexArray[i][j].toFormat());
				sb.append(", ");
			}
			int index = sb.length();
			sb.replace(index - 2, index, "]\n");
		}

		int index = sb.length();
		sb.replace(index - 1, index, "]");

		return sb.toString();
	} //end of "public static String toFormat(String label, Complex[][] complexArray)"
}
