package util.comp;

import java.util.Random;

import quan.QuBit;

import util.DJ;

/**
 * The CompMat class represents array of complex number.
 */
public class CompMat {
    /** Random seed */
    public static long RANDOM_SEED = 314;
    /** Elements of the matrix */
    private Complex[][] complexMatrix;

    /**
     * Creates array of complex number.
     */
    public CompMat() {
    }

    /**
     * Allocate array of complex number by specified its matrix
     * n x m matrix.
     * @param: row - row number of a matrix n
     * @param: col - column number of a matrix m.
     */
    public CompMat(int row, int col) {
        complexMatrix = new Complex[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                complexMatrix[i][j] = new Complex();
            }
        }
    }

    /**
     * Allocate array of complex number by specified its order.
     * The identity matrix I is assigned by the input parameter.
     * @param: order - order of a matrix.
     */
    public CompMat(int order) {
        complexMatrix = new Complex[order][order];
        for (int i = 0; i < order; i++) {
            for (int j = 0; j < order; j++) {
                complexMatrix[i][j] = new Complex(0.0, 0.0);
            }
            // The diagonal is overwritten only after the whole row has been filled with zeros,
            // which leaves an identity matrix.
            complexMatrix[i][i] = new Complex(1.0, 0.0);
        }
    }

    /**
     * Allocate array of complex number by specified its order and
     * assign the specified complex number into all elements in the matrix.
     * @param: order - order of a matrix.
     * @param: element - specified complex number.
     */
    public CompMat(int order, Complex element) {
        complexMatrix = new Complex[order][order];
        for (int i = 0; i < order; i++) {
            for (int j = 0; j < order; j++) {
                // Each cell gets its own copyComplex() result, not the single element object.
                complexMatrix[i][j] = element.copyComplex();
            }
        }
    }

    /**
     * Allocate a square array of complex number and
     * fill it row by row from the specified flat array.
     * @param: dataArray - elements of the matrix in row-major order
     */
    public CompMat(Complex [] dataArray) {
        int length = dataArray.length;
        // The order is the square root rounded down. A length of 9 gives 3; a length of 10 also
        // gives 3, and the last element is ignored.
        int order = (int)Math.sqrt(length);
        complexMatrix = new Complex[order][order];
        for (int i = 0; i < order; i++) {
            for (int j = 0; j < order; j++) {
                // The matrix holds the very objects of dataArray, so changing an element through
                // either one shows in both.
                complexMatrix[i][j] = dataArray[i*order+j];
            }
        }
    }

    /**
     * Allocate array of complex number by using the specified array itself.
     * @param: dataMat - elements of the matrix
     */
    public CompMat(Complex [][] dataMat) {
        // The given array is kept as it is, not copied. Changes made through this matrix and
        // through dataMat affect each other.
        complexMatrix = dataMat;
    }

    /**
     * Allocate array of complex number by specifying quantum bit array.
     * The i-th column holds the probability amplitudes of the i-th quantum bit.
     *  @param: quBitArray - quantum bit array.
     */
    public CompMat(QuBit[] quBitArray) {
        int length = quBitArray.length;
        complexMatrix = new Complex[length][length];
        for (int i = 0; i < length; i++) {
            QuBit aQuBit = quBitArray[i];
            for (int j = 0; j < length; j++) {
                // Qubit i fills column i, so every qubit must give at least quBitArray.length
                // amplitudes.
                complexMatrix[j][i] = aQuBit.getProbAmp(j);
            }
        }
    }
    
    /**
     * Allocate array of complex number by specified size of matrix and
     * assign the random numbers into all elements
     * @param: row - number of row in the matrix
     *         col - number of column in the matrix
     *         randomSeed - seed of random number.
     */
    public CompMat(int row, int col, long randomSeed) {
        // The same seed always gives the same matrix. Real parts fall in [0, 1) and imaginary
        // parts are always 0.
        Random random = new Random(randomSeed);
        complexMatrix = new Complex[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                complexMatrix[i][j] = new Complex( random.nextDouble(), 0.0);
            }
        }
    }

    /**
     *    getter / setter for real part of a complex number in the matrix
     */
    public double getReal(int row, int col) {
        return complexMatrix[row][col].getReal();
    }
    public void setReal(int row, int col, double real) {
        complexMatrix[row][col].setReal(real);
    }
    /**
     *    getter / setter for imaginary part of a complex number in the matrix
     */
    public double getImag(int row, int col) {
        return complexMatrix[row][col].getImag();
    }
    public void setImag(int row, int col, double imag) {
        complexMatrix[row][col].setImag(imag);
    }

    /**
     * Returns the complex number of (j, i) elements of this complex array.
     * @param: row - row number of the element.
     *         col - column number of the element.
     * @return: the complex number of (j, i) elements of this complex array.
     */
    public Complex getComp(int row, int col) {
        // This returns the stored element itself, so changing it changes the matrix.
        return complexMatrix[row][col];
    }

    /**
     * Returns a new complex number of (j, i) elements of this complex array.
     * @param: row - row number of the element.
     *         col - column number of the element.
     * @return: a new complex number which has same complex number of (j, i) elements of this complex array.
     */
    public Complex copyComp(int row, int col) {
        return complexMatrix[row][col].copyComplex();
    }

    /**
     * Sets the complex number into the specified element.
     * @param: row - row number of the element.
     *         col - column number of the element.
     *         real - real part of the complex number.
     *         imag - imaginaly part of the complex number.
     */
    public void setComp(int row, int col, double real, double imag) {
        // The value is written into the element already in the cell, so that cell must not be
        // null. Cells may be null when the matrix was built from a caller's array.
        complexMatrix[row][col].setComplex(real, imag);
    }

    /**
     * Sets the complex number into the specified element.
     * @param: row - row number of the element.
     *         col - column number of the element.
     *         element - complex number for set.
     */
    public void setComp(int row, int col, Complex element) {
        complexMatrix[row][col].setComplex(element);
    }

    /**
     * Returns row vector of matrix as a complex vector.
     * This matrix isn't changed.
     * @param: rowNumber - specified row number of this matrix.
     * @return: row vector of matrix as a complex vector.
     */
    public CompVec getRow(int rowNumber) {
        CompVec row = new CompVec(complexMatrix[rowNumber]);
        return row;
    }

    /**
     * Copy column vector of matrix into a complex vector.
     * This matrix isn't changed.
     * @param: colNumber - specified column number of this matrix.
     * @return: column vector of matrix as a complex vector.
     */
    public CompVec copyColumn(int colNumber) {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        CompVec resultVec = new CompVec(row);
        for (int i = 0; i < row; i++) {
            Complex aComp = complexMatrix[i][colNumber];
            resultVec.setComp(i, aComp.getReal(), aComp.getImag());
        }
        return resultVec;
    }

    /**
     * Returns the array of complex number
     * @return: array of complex number ( this one ).
     */
    public Complex[][] getMatrix() {
        return complexMatrix;
    }

    /**
     * Makes a copy of array of complex number
     * @return: a array of complex number which has same complex number of array in this array.
     */
    public CompMat copyCompMat() {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        // The copy gets freshly allocated elements and is filled through setComp, so it does not
        // hold this matrix's element objects.
        CompMat _compMat = new CompMat(row, col);
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                _compMat.setComp(i, j, complexMatrix[i][j]);
            }
        }
        return _compMat;
    }

    /**
     * Makes a copy of array of complex number
     * @return: a array of complex number which has same complex number of array in this array.
     */
    public Complex[][] copyMatrix() {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        CompMat _compMat = new CompMat(row, col);
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                _compMat.setComp(i, j, complexMatrix[i][j]);
            }
        }
        // Only the array of the temporary copy is returned. It has no link to this matrix.
        return _compMat.complexMatrix;
    }
    
    /**
     * Sets the array of complex number into this array of complex number.
     * @param: complexMatrix - a array of complex number for set
     */
    public void setArray(Complex[][] complexMatrix) {
        // The sizes come from the argument. This matrix must be at least that large, and any cells
        // outside the argument's range are left unchanged.
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Values are written into this matrix's existing elements; the argument's element
                // objects are not stored.
                this.complexMatrix[i][j].setComplex(complexMatrix[i][j]);
            }
        }
    }

    /**
     * Returns number of a matrix as row n.
     * @return number of a matrix as row n.
     */
    public int rowNumber() {
        return complexMatrix.length;
    }

    /**
     * Returns number of a matrix as column n.
     * @return number of a matrix as column n.
     */
    public int colNumber() {
        // The column count is read from row 0 only. This assumes every row has the same length and
        // there is at least one row.
        return complexMatrix[0].length;
    }
    
    /**
     * Multiplies every element of this matrix by a specified number.
     * @param: real - a specified real number.
     */
    public void product(double real) {
        // The matrix is scaled in place and no new matrix is made.
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col ; j++) {
                complexMatrix[i][j].mul( real );
            }
        }
    }

    /**
     * Multiplies every element of this matrix by a specified number.
     * @param: comp - a specified complex number.
     */
    public void product(Complex comp) {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col ; j++) {
                complexMatrix[i][j].mul( comp );
            }
        }
    }

    /**
     * Multiplies each element of this matrix by the corresponding element
     * of the operand matrix. The result is stored in this matrix.
     * @param: operand - matrix of an operand
     */
    public void product(CompMat operand) {
        int row = complexMatrix.length;
        // The row check must come before complexMatrix[0] is read. With zero rows, that read would
        // throw instead of printing the message.
        if (row < 1) {
            DJ.print("***** ERROR ***** CompMat.product(CompMat)\n Number of row (=" + row
                        + ") is less than one.");
            return;
        }
        int col = complexMatrix[0].length;
        if (col < 1) {
            DJ.print("***** ERROR ***** CompMat.product(CompMat)\n Number of col (=" + col
                        + ") is less than one.");
            return;
        }
        int operandRow = operand.rowNumber();
        if (operandRow != row) {
            DJ.print("***** ERROR ***** CompMat.product(CompMat)\n Number of row is not same.\n target matrix row is "
                    + row + ", \n operand matrix length is " + operandRow + ".");
            return;
        }
        int operandCol = operand.colNumber();
        if (operandCol != col) {
            DJ.print("***** ERROR ***** CompMat.product(CompMat)\n Number of col is not same.\n target matrix col is "
                    + col + ", \n operand matrix length is " + operandCol + ".");
            return;
        }

        // This is an element-by-element product, not a matrix product. Each element of this matrix
        // is changed in place.
        Complex[][] operandMatrix = operand.getMatrix();
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                complexMatrix[i][j].mul( operandMatrix[i][j]);
            }
        }
    }
    
    /**
     * Calculates conjugate transpose matrix of this matrix.
     * @return: conjugate transpose matrix of this matrix.
     */
    public CompMat conjugate() {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        // The transposed shape is col x row: a 3x2 matrix gives a 2x3 conjugate transpose.
        CompMat _conjugate = new CompMat(col, row);
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                _conjugate.setComp(j, i, complexMatrix[i][j].Conjugate());
            }
        }
        return _conjugate;
    }

    /**
     * Calculates inner product of its this matrix and operand vector.
     * @param: operand - vector of an operand
     * @return: inner product of its this matrix and operand vector.
     */
    public CompVec innerProduct(CompVec operand)  {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        int operandlength = operand.length();
        if (row != operandlength) {
            DJ.print("***** ERROR ***** Complex.innerProduct(CompMat)\n Element numbers are not same. "
                     + "target row number is " + row + ", " + " operand length is " + operandlength + ".");
            return null;
        }
        // The result is A^H * v with length col. A 3x2 matrix and a length-3 vector give a
        // length-2 vector. On a length mismatch, null is returned after the message is printed.
        CompMat _conjugate = conjugate();
        CompVec _innerProduct = new CompVec(col);
        for (int i = 0; i < col; i++) {
            for (int k = 0; k < row ; k++) {
                Complex conj = _conjugate.copyComp(i, k);
                conj.mul(operand.getComp(k));
                _innerProduct.getComp(i).add(conj);
            }
        }
        return _innerProduct;
    }


    /**
     * Calculates inner product of its this matrix and operand matrix.
     * @param: operand - matrix of an operand
     * @return: inner product of its this matrix and operand matrix.
     */
    public CompMat innerProduct(CompMat operand)  {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        int operandRow = operand.rowNumber();
        int operandCol = operand.colNumber();
        if (row != operandRow) {
            DJ.print("***** ERROR ***** Complex.innerProduct(CompMat)\n Element numbers are not same. "
                     + "target row number is " + row + ", " + " operand row number is " + operandRow + ".");
            return null;
        }
        // The result is A^H * B with size col x operandCol. Only the row counts must match: a 4x2
        // matrix and a 4x3 operand give a 2x3 result.
        CompMat _conjugate = conjugate();
        CompMat _innerProduct = new CompMat(col, operandCol);
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < operandCol; j++) {
                for (int k = 0; k < row ; k++) {
                    // copyComp gives a separate element, so the in-place mul does not change
                    // _conjugate. The product is then added into the (i, j) result cell.
                    Complex conj = _conjugate.copyComp(i, k);
                    conj.mul(operand.getComp(k, j));
                    _innerProduct.getComp(i, j).add(conj);
                }
            }
        }
        return _innerProduct;
    }
    
    /**
     * Calculates inner product of its complex matrix and operand quantum bit.
     * @param: operand - quantum bit for operation.
     * @return: inner product of its complex matrix and operand quantum bit.
     */
    public QuBit innerProduct(QuBit operand)  {
        int row = complexMatrix.length;
        if (row < 1) {
            DJ.print("***** ERROR ***** CompMat.innerProduct(QuBit operand)\n target row number is less than one.");
            return null;
        }
        int col = complexMatrix[0].length;
        if (col%2 != 0) {
            DJ.print("***** ERROR ***** CompMat.innerProduct(QuBit operand)\n target column number is ("+ col+") is not even number.");
        }
        int operandLength = operand.getProbAmpLength();
        if (row != operandLength) {
            DJ.print("***** ERROR ***** Complex.innerProduct(QuBit operand)\n Element numbers are not same."
                     + "\n target row number is " + row + ", \n operand length is " + operandLength + ".");
            return null;
        }
        CompMat _conjugate = conjugate();

        // The loop adds col entries into the vector taken from resultQB, so the QuBit built from
        // col/2 must hold at least col amplitudes. An odd col is only reported above and the
        // calculation still runs.
        QuBit resultQB = new QuBit(col/2);
        CompVec  _innerProduct = resultQB.getProbAmp();
        // Each result entry is the sum over k of conj(A[k][i]) * amplitude k, taken from the
        // conjugate transpose of this matrix.
        for (int i = 0; i < col; i++) {
            for (int k = 0; k < operandLength ; k++) {
                Complex conj = _conjugate.copyComp(i, k);
                conj.mul(operand.getProbAmp(k));
                _innerProduct.getComp(i).add(conj);
            }
        }
        return resultQB;
    }

    /**
     * Returns if this array of complex numbers equals
     * the array of complex number specified by the parameter
     * @param: cm - array of complex number
     * @return: if this array of complex numbers equals
                the array of complex number specified by the parameter
     */
    public boolean equals(CompMat cm) {
        if (this == cm) {
            return true;
        }
        int thisRow = rowNumber();
        if (thisRow != cm.rowNumber()) {
            return false;
        }
        int thisCol = colNumber();
        if (thisCol != cm.colNumber()) {
            return false;
        }
        for (int i = 0; i < thisRow; i++) {
            for (int j = 0; j < thisCol; j++) {
                Complex thisComp = complexMatrix[i][j];
                if ( ! thisComp.equals(cm.complexMatrix[i][j])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns String value of spaces.
     * @param: size - number of spaces.
     * @return: String value of spaces.
     */
    private String getSpace(int size) {
        StringBuilder space = new StringBuilder();
        for (int i = 0; i < size; i++) {
            space.append(" ");
        }
        return space.toString();
    }

    /**
     * Returns String value of this matrix.
     * @return: String value of this matrix.
     */
    @Override
    public String toString() {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < row; i++) {
            sb.append("[");
            for (int j = 0; j < col; j++) {
                sb.append( complexMatrix[i][j].toString() );
                sb.append("  ");
            }
            int index = sb.length();
            // The trailing two spaces of each row become "]\n". A 2x1 matrix prints as
            // "[[a]\n[b]]".
            sb.replace(index - 2, index, "]\n");
        }
        int index = sb.length();
        // The final newline is replaced by the closing bracket.
        sb.replace(index - 1, index, "]");
        return sb.toString();
    }

    /**
     * Returns String value of this matrix with format.
     * @return: String value of this matrix with format.
     */
    public String toFormat() {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        int[] maxWide = new int[col];
        // Every column is at least 5 characters wide, even when all of its texts are shorter.
        for (int j = 0; j < col; j++) {
            maxWide[j] = 5;
        }
        String[][] buf = new String[row][col];
        int[][] wides = new int[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                String text = complexMatrix[i][j].toFormat();
                // A non-negative real part gets a leading space, so its digits line up with the
                // minus sign of negative entries in the same column.
                if (complexMatrix[i][j].getReal() >= 0.0) {
                    buf[i][j] = " " + text;
                    wides[i][j] = text.length() + 1;
                } else {
                    buf[i][j] = text;
                    wides[i][j] = text.length();
                }
                if (wides[i][j] > maxWide[j]) {
                    maxWide[j] = wides[i][j];
                }
            }
        }
        StringBuilder sb = new StringBuilder( "F\n" );
        String filler = "  ";
        int gap = filler.length();
        // The box width is the column widths plus one two-space gap between neighbouring columns.
        // Widths 5 and 7 give 5 + 2 + 7 = 14 characters.
        int spaces =  maxWide[0];
        for (int j = 1; j < col; j++) {
            spaces += gap + maxWide[j];
        }
        sb.append("\u250c").append(getSpace( spaces )).append("\u2510\n");
        for (int i = 0; i < row; i++) {
            sb.append("\u2502");
            for (int j = 0; j < col; j++) {
                sb.append( buf[i][j] );
                sb.append( getSpace( maxWide[j] - wides[i][j]) ).append(filler);
            }
            int index = sb.length();
            // The last two-space filler of each row is swapped for the right border, so every row
            // is exactly "spaces" characters wide between the borders.
            sb.replace(index - gap, index, "\u2502\n");
        }
        sb.append("\u2514").append(getSpace( spaces )).append("\u2518\n");
        return sb.toString();
    }

    /**
     * Returns String value of this array by adding a specified label in front of it.
     * @param:  label - String label value.
     * @return: String value of this array by adding a specified label in front of it.
     */
    public String toString(String label) {
        int row = complexMatrix.length;
        int col = complexMatrix[0].length;
        StringBuilder sb = new StringBuilder(label + ":\n[");
        for (int i = 0; i < row; i++) {
            sb.append("[");
            for (int j = 0; j < col; j++) {
                sb.append( complexMatrix[i][j].toString() );
                sb.append("  ");
            }
            int index = sb.length();
            sb.replace(index - 2, index, "]\n");
        }
        int index = sb.length();
        sb.replace(index - 1, index, "]");
        return sb.toString();
    }

    /**
     * Returns String value of this array by adding a specified label in front of it.
     * @param:  label - String label value.
     * @return: String value of this array by adding a specified label in front of it.
     */
    public String toFormat(String label) {
        String str = toFormat();
        // The result starts with "label:F\n" because toFormat() begins with "F\n".
        return label + ":" + str;
    }

    /**
     * Returns String value of specified matrix.
     * @param: complexArray - a matrix of complex numbers.
     * @return: String value of the specified array.
     */
    public static String toString(Complex[][] complexArray) {
        int row = complexArray.length;
        int col = complexArray[0].length;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < row; i++) {
            sb.append("[");
            for (int j = 0; j < col; j++) {
                sb.append( complexArray[i][j].toString() );
                sb.append("  ");
            }
            int index = sb.length();
            sb.replace(index - 2, index, "]\n");
        }
        int index = sb.length();
        sb.replace(index - 1, index, "]");
        return sb.toString();
    }

    /**
     * Returns String value of specified array with format.
     * @param: complexArray - a array of complex numbers.
     * @return: String value of the specified array.
     */
    public static String toFormat(Complex[][] complexArray) {
        int colLength = complexArray.length;
        int order = complexArray[0].length;
        // Unlike the instance toFormat, this prints plain brackets and does not align columns.
        StringBuilder sb = new StringBuilder("F\n[");
        for (int i = 0; i < colLength; i++) {
            sb.append("[");
            for (int j =0; j < order; j++) {
                sb.append(complexArray[i][j].toFormat());
                sb.append("  ");
            }
            int index = sb.length();
            sb.replace(index - 2, index, "]\n");
        }
        int index = sb.length();
        sb.replace(index - 1, index, "]");
        return sb.toString();
    }

    /**
     * Returns String value of specified array.
     * @param:  label - String label
     *          complexArray - a array of complex numbers.
     * @return: String value of the specified array.
     */
    public static String toString(String label, Complex[][] complexArray) {
        int colLength = complexArray.length;
        int order = complexArray[0].length;
        StringBuilder sb = new StringBuilder(label + ":\n[");
        for (int i = 0; i < colLength; i++) {
            sb.append("[");
            for (int j =0; j < order; j++) {
                sb.append(complexArray[i][j].toString());
                sb.append("  ");
            }
            int index = sb.length();
            sb.replace(index - 2, index, "]\n");
        }
        int index = sb.length();
        sb.replace(index - 1, index, "]");
        return sb.toString();
    }

    /**
     * Returns String value of specified array with format.
     * @param:  label - String label
     *          complexArray - a matrix of complex numbers.
     * @return: String value of the specified matrix with format.
     */
    public static String toFormat(String label, Complex[][] complexArray) {
        int colLength = complexArray.length;
        int order = complexArray[0].length;
        StringBuilder sb = new StringBuilder(label + ":F\n[");
        for (int i = 0; i < colLength; i++) {
            sb.append("[");
            for (int j =0; j < order; j++) {
                sb.append(complexArray[i][j].toFormat());
                sb.append("  ");
            }
            int index = sb.length();
            sb.replace(index - 2, index, "]\n");
        }
        int index = sb.length();
        sb.replace(index - 1, index, "]");
        return sb.toString();
    }
}
