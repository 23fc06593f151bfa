/*
 * Holds a fixed-length vector of complex numbers as an array of separately allocated Complex
 * objects, and offers element access, in-place arithmetic, conjugation, inner products and text
 * layouts. Constructors build the array from a length, a fill value, a basis index, interleaved
 * doubles, another array or a list of qubits. Most instance methods then work on that array, so
 * after the no-argument constructor setArray must be called before anything else. sum and the
 * product methods change this vector's elements in place, while Conjugate, the copy methods and
 * the innerProduct methods build new objects. Length errors are reported through DJ.print, and the
 * method returns early, leaving the vector unchanged or returning null.
 */
package util.comp;

import java.util.ArrayList;

import quan.QuBit;

import util.DJ;

public class CompVec {

    /**
     * These values line up with the orient flag of the toString and toFormat overloads: true
     * (V_VEC) puts each element on its own line, and false (H_VEC) puts them side by side.
     */
    public static final boolean H_VEC = false;
    public static final boolean V_VEC = true;

    /**
     * Each slot holds its own Complex object, and sum, product and the setters mutate those
     * objects directly, so any reference handed out by getComp or getArray sees later changes.
     */
    private Complex[] complexArray;

    /**
     * Leaves complexArray null, so length(), the getters and every computation throw
     * NullPointerException until setArray supplies an array.
     */
    public CompVec() {
    }

    public CompVec(int length) {
        complexArray = new Complex[length];
        for (int i = 0; i < length; i++) {
            complexArray[i] = new Complex();
        }
    }

    public CompVec(int length, double real, double image) {
        complexArray = new Complex[length];
        for (int i = 0; i < length; i++) {
            complexArray[i] = new Complex(real, image);
        }
    }

    public CompVec(int length, Complex complex) {
        complexArray = new Complex[length];
        for (int i = 0; i < length; i++) {
            // copyComplex is called once per slot, so the slots do not share the argument object
            // and a later in-place change to one element leaves the others alone.
            complexArray[i] = complex.copyComplex();
        }
    }

    /// base of orthogonal basis.
    public CompVec(int length, int index) {
        // index must lie in 0..length-1, or the next line throws ArrayIndexOutOfBoundsException;
        // for length 4 and index 2, element 2 is set to 1.0 + 0.0i.
        complexArray = Complex.complexArray(length);
        complexArray[index].setComplex(1.0, 0.0);
    }

    /// Pairs of (real, imag) values.
    public CompVec(double[] dataArray) {
        int dataLength = dataArray.length;
        // An odd count is only reported, not rejected: the integer division below drops the last
        // value, so five doubles give two elements and dataArray[4] is ignored.
        if (dataLength % 2 != 0) {
            DJ.print("***** ERROR ***** CompVec.CompVec(double[] dataArray)\n Number of data ("
                    + dataLength + ") is not even number.");
        }
        int compLength = dataLength / 2;
        complexArray = new Complex[compLength];
        // Element i takes its real part from dataArray[2i] and its imaginary part from
        // dataArray[2i+1], so {1, 2, 3, 4} becomes (1+2i, 3+4i).
        for (int i = 0; i < compLength; i++) {
            int i2 = i * 2;
            complexArray[i] = new Complex(dataArray[i2], dataArray[i2 + 1]);
        }
    }

    public CompVec(Complex[] complexArray) {
        int compLength = complexArray.length;
        this.complexArray = new Complex[compLength];
        for (int i = 0; i < compLength; i++) {
            // Each element is copied, so a later change to the caller's array does not reach this
            // vector; a null entry throws NullPointerException here.
            this.complexArray[i] = complexArray[i].copyComplex();
        }
    }

    public CompVec(ArrayList<QuBit> quBitList) {
        int qbListLength = quBitList.size();
        int compLength = qbListLength * 2;
        complexArray = new Complex[compLength];
        // The two amplitudes of each qubit sit side by side and are not combined: qubit i fills
        // slots 2i and 2i+1, so three qubits give a length of 6.
        for (int i = 0; i < qbListLength; i++) {
            QuBit quBit = quBitList.get(i);
            complexArray[i * 2] = quBit.copyProbAmp(0);
            complexArray[i * 2 + 1] = quBit.copyProbAmp(1);
        }
    }

    /// getter & setter
    public double getReal(int index) {
        return complexArray[index].getReal();
    }

    public void setReal(int index, double real) {
        complexArray[index].setReal(real);
    }

    public double getImag(int index) {
        return complexArray[index].getImag();
    }

    public void setImag(int index, Double imag) {
        complexArray[index].setImag(imag);
    }

    /**
     * Returns the live element, so mutating the result changes this vector; use copyComp for a
     * detached value.
     */
    public Complex getComp(int index) {
        return complexArray[index];
    }

    public Complex copyComp(int index) {
        return complexArray[index].copyComplex();
    }

    public void setComp(int index, Complex comp) {
        // Writes the value of comp into the existing element object instead of storing comp
        // itself, so the caller's object stays separate from the vector.
        complexArray[index].setComplex(comp);
    }

    public void setComp(int index, double real, double imag) {
        complexArray[index].setComplex(real, imag);
    }

    public Complex[] getArray() {
        // Returns the internal array itself, so writes through it alter this vector.
        return complexArray;
    }

    public CompVec copyCompVec() {
        int length = complexArray.length;
        // A fresh vector gives new element objects, and setComp copies values into them, so the
        // returned vector can be changed without affecting this one.
        CompVec _compVec = new CompVec(length);
        for (int i = 0; i < length; i++) {
            _compVec.setComp(i, complexArray[i]);
        }
        return _compVec;
    }

    public Complex[] copyArray() {
        int length = complexArray.length;
        CompVec _compVec = new CompVec(length);
        for (int i = 0; i < length; i++) {
            _compVec.setComp(i, complexArray[i]);
        }
        // Same copying as copyCompVec, but only the new backing array is returned.
        return _compVec.complexArray;
    }

    public void setArray(Complex[] complexArray) {
        // Stores the given array as is, so this vector and the caller then share the same Complex
        // objects.
        this.complexArray = complexArray;
    }

    public void copyArray(Complex[] complexArray) {
        int length = this.complexArray.length;
        int operandLength = complexArray.length;
        // On a length mismatch nothing is copied and this vector keeps its old values.
        if (length != operandLength) {
            DJ.print("***** ERROR ***** CompVec.product(vector)" +
                    "\n Array length are not same." +
                    "\n target array length is " + length + ", \n operand array length is " + operandLength + ".");
            return;
        }
        for (int i = 0; i < length; i++) {
            this.complexArray[i].setComplex(complexArray[i]);
        }
    }

    public int length() {
        return complexArray.length;
    }

    ///// Compute method  /////

    public void sum(CompVec operand) {
        int length = complexArray.length;
        // An empty target is reported and left untouched, even when the operand is empty too.
        if (length < 1) {
            DJ.print("***** ERROR ***** CompVec.sum(CompVec)\n" +
                    " target vector length (=" + length + ") is less than one.");
            return;
        }
        int operandLength = operand.length();
        if (length != operandLength) {
            DJ.print("***** ERROR ***** CompVec.sum(vector)" +
                    "\n Vecter length are not same." +
                    "\n target vector length is " + length + ", \n operand vecter length is " + operandLength + ".");
            return;
        }
        Complex[] operandArray = operand.getArray();
        for (int i = 0; i < length; i++) {
            // Adds element by element into this vector's objects; operand is read only.
            complexArray[i].add(operandArray[i]);
        }
    }

    public void product(double k) {
        int length = complexArray.length;
        for (int i = 0; i < length; i++) {
            // Scales every element in place; an empty vector is a silent no-op, since there is no
            // length check here.
            complexArray[i].mul(k);
        }
    }

    public void product(Complex comp) {
        int length = complexArray.length;
        for (int i = 0; i < length; i++) {
            complexArray[i].mul(comp);
        }
    }

    public void product(CompVec operand) {
        int length = complexArray.length;
        if (length < 1) {
            DJ.print("***** ERROR ***** CompVec.product(CompVec)\n" +
                    " target vector length (=" + length + ") is less than one.");
            return;
        }
        int operandLength = operand.length();
        if (length != operandLength) {
            DJ.print("***** ERROR ***** CompVec.product(vector)" +
                    "\n Vecter length are not same." +
                    "\n target vector length is " + length + ", \n operand vecter length is " + operandLength + ".");
            return;
        }
        Complex[] operandArray = operand.getArray();
        for (int i = 0; i < length; i++) {
            // Element-wise product in place, not a dot product: (1+i, 2) times (i, 3) leaves
            // (i·(1+i), 6), that is (-1+i, 6).
            complexArray[i].mul(operandArray[i]);
        }
    }

    /****
     * Conjugate of this complex vector.
     */
    public CompVec Conjugate() {
        int length = complexArray.length;
        CompVec _conjugate = new CompVec(length);
        for (int i = 0; i < length; i++) {
            // setComp copies the conjugated value into the fresh vector's own elements, so the
            // result shares no objects with this vector.
            _conjugate.setComp(i, complexArray[i].Conjugate());
        }
        return _conjugate;
    }

    /***
     * return <this | operand> vectors
     */
    public Complex innerProduct(CompVec operand) {
        int length = complexArray.length;
        int operandLength = operand.length();
        // A mismatch returns null, so callers must check for it before using the result; two empty
        // vectors pass and give 0+0i.
        if (length != operandLength) {
            DJ.print("***** ERROR ***** Complex.innerProduct(CompVec)" +
                    "\n vecter length are not same. target vecter length is " + length
                    + ",  operand length is " + operandLength + ".");
            return null;
        }
        // Working on a conjugated copy lets the loop multiply those elements in place without
        // touching this vector; each one is used only once, so no further copy is needed.
        CompVec _conjugate = Conjugate();
        Complex _innerProduct = new Complex(0.0,0.0);
        // Computes the sum of conj(this_i)·operand_i, for example this = (1+i) and operand = (2)
        // give (1-i)·2 = 2-2i.
        for (int i = 0; i < operandLength; i++) {
            Complex conj = _conjugate.getComp(i);
            conj.mul(operand.getComp(i));
            _innerProduct.add(conj);
        }
        return _innerProduct;
    }

    /***
     * return <this | this>
     */
    public Complex innerProduct() {
        int length = complexArray.length;
        // Same method as innerProduct(CompVec) with this vector as both sides; a single element
        // 3+4i gives (3-4i)(3+4i) = 25.
        CompVec _conjugate = Conjugate();
        Complex _innerProduct = new Complex(0.0,0.0);
        for (int i = 0; i < length; i++) {
            Complex conj = _conjugate.getComp(i);
            conj.mul(getComp(i));
            _innerProduct.add(conj);
        }
        return _innerProduct;
    }

    /***
     * return <this| M, the conjugate of this vector times the matrix M.
     */
    public CompVec innerProduct(CompMat operand) {
        int length = complexArray.length;
        if (length < 1) {
            DJ.print("***** ERROR ***** CompVec.innerProduct(CompMat)\n" +
                    " target vector length (=" + length + ") is less than one.");
            return null;
        }
        CompVec conjuVec = Conjugate();
        int row = operand.rowNumber();
        // The vector stands on the left, so its length must equal the matrix's row count; the
        // result has one entry per column.
        if (length != row) {
            DJ.print("***** ERROR ***** CompVec.innerProduct(CompMat)" +
                    "\n Vecter length is not equal to row number of Matrix." +
                    "\n target vector length is " + length + ", \n operand Matrix row number is " + row + ".");
            return null;
        }
        int col = operand.colNumber();
        CompVec resultVec = new CompVec(col);
        Complex[] resultArray = resultVec.complexArray;
        // Entry j becomes the sum over k of conj(v_k)·M[k][j]; for v = (i, 1) and a 2×1 matrix
        // with column (2, 3), the result is -2i + 3 = 3-2i.
        for (int j = 0; j < col; j++) {
            for (int k = 0; k < length; k++) {
                // copyComp is needed here because each conjugated element is reused for every
                // column j; mutating it in place would corrupt later columns.
                Complex aComplex = conjuVec.copyComp(k);
                aComplex.mul(operand.getComp(k, j));
                resultVec.getComp(j).add(aComplex);
            }
        }
        return resultVec;
    }

    /**
     * Overloads rather than overrides equals(Object), so it is chosen only when the argument's
     * static type is CompVec, and a null argument throws NullPointerException at cv.length().
     */
    public boolean equals(CompVec cv) {
        if (this == cv) {
            return true;
        }
        int thisLength = length();
        if (thisLength != cv.length()) {
            return false;
        }
        for (int i = 0; i < thisLength; i++) {
            Complex thisComp = complexArray[i];
            // Element equality is delegated to Complex.equals, and the first differing position
            // ends the scan.
            if (!thisComp.equals(cv.complexArray[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a run of size spaces; zero or a negative size gives an empty string.
     */
    private String getSpace(int size) {
        StringBuilder space = new StringBuilder();
        for (int i = 0; i < size; i++) {
            space.append(" ");
        }
        return space.toString();
    }

    /////////////////////////////////////////////////////////////////
    /// toString
    ///
    @Override
    public String toString() {
        int order = complexArray.length;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < order; i++) {
            // Each element is followed by two spaces; the last pair is then swapped for the
            // closing bracket, so (a, b) gives "[a  b]".
            sb.append(complexArray[i].toString());
            sb.append("  ");
        }
        int index = sb.length();
        // Needs at least one element: with none, the start index is -1 and replace throws
        // StringIndexOutOfBoundsException.
        sb.replace(index - 2, index, "]");
        return sb.toString();
    }

    public String toString(boolean orient) {
        int order = complexArray.length;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < order; i++) {
            // In vertical mode each element is wrapped as "[x]\n", and the last newline is
            // replaced by "]", so (a, b) gives "[[a]\n[b]]".
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toString());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        // The amount trimmed depends on the separator, one character for "\n" and two for the
        // double space, so the two branches must stay paired with the appends above.
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }

    public String toFormat() {
        int order = complexArray.length;
        // Five is the minimum inner width of the box, so short entries still get a box at least
        // five columns wide.
        int maxWide = 5;
        String[] buf = new String[order];
        int[] wides = new int[order];
        for (int i = 0; i < order; i++) {
            String text = complexArray[i].toFormat();
            int tempWide;
            // A non-negative real part gets a leading space in place of a minus sign, so signed
            // and unsigned entries line up; the width is counted with that space.
            if (complexArray[i].getReal() >= 0.0) {
                buf[i] = " " + text;
                tempWide = text.length() + 1;
            } else {
                buf[i] = text;
                tempWide = text.length();
            }
            wides[i] = tempWide;
            // The box width is the widest padded entry; for entries of widths 4 and 7, every row
            // is padded to 7.
            if (tempWide > maxWide) {
                maxWide = tempWide;
            }
        }
        // The box is drawn with the Unicode corner and vertical-bar characters, and each row is
        // right-padded to maxWide; an empty vector gives an empty box five spaces wide.
        StringBuilder sb = new StringBuilder("F \n");
        sb.append("\u250C").append(getSpace(maxWide)).append("\u2510\n");
        for (int i = 0; i < order; i++) {
            sb.append("\u2502");
            sb.append(buf[i]);
            sb.append(getSpace(maxWide - wides[i]));
            sb.append("\u2502");
            sb.append("\n");
        }
        sb.append("\u2514").append(getSpace(maxWide)).append("\u2518");
        return sb.toString();
    }

    public String toFormat(boolean orient) {
        int order = complexArray.length;
        StringBuilder sb;
        if (orient) {
            // Same layouts as toString(boolean), but each element uses Complex.toFormat and the
            // text begins with an "F" marker.
            sb = new StringBuilder("F \n[");
        } else {
            sb = new StringBuilder("F [");
        }
        for (int i = 0; i < order; i++) {
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toFormat());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }

    public String toString(String label) {
        int order = complexArray.length;
        // Identical to toString() apart from the "label:" prefix, and it also needs a non-empty
        // vector.
        StringBuilder sb = new StringBuilder(label + ":[");
        for (int i = 0; i < order; i++) {
            sb.append(complexArray[i].toString());
            sb.append("  ");
        }
        int index = sb.length();
        sb.replace(index - 2, index, "]");
        return sb.toString();
    }

    public String toString(String label, boolean orient) {
        int order = complexArray.length;
        StringBuilder sb;
        if (orient) {
            sb = new StringBuilder(label + ":\n[");
        } else {
            sb = new StringBuilder(label + ":[");
        }
        for (int i = 0; i < order; i++) {
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toString());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }

    public String toFormat(String label) {
        String str = toFormat();
        // The label goes before the boxed block, so the result reads "label:F " followed by a
        // newline and the box.
        return label + ":" + str;
    }

    public String toFormat(String label, boolean orient) {
        int order = complexArray.length;
        StringBuilder sb;
        if (orient) {
            // Vertical output breaks the line after "label:F", and horizontal output keeps
            // "label:F [" on one line.
            sb = new StringBuilder(label + ":F\n[");
        } else {
            sb = new StringBuilder(label + ":F [");
        }
        for (int i = 0; i < order; i++) {
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toFormat());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }
/////////////////////////////////////////////////////////////////

    public static String toString(Complex[] complexArray) {
        // Static versions of the layouts above for a bare array; they read only the array passed
        // in and need at least one element when the horizontal layout is used.
        int length = complexArray.length;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < length; i++) {
            sb.append(complexArray[i].toString());
            sb.append("  ");
        }
        int index = sb.length();
        sb.replace(index - 2, index, "]");
        return sb.toString();
    }

    public static String toString(Complex[] complexArray, boolean orient) {
        int order = complexArray.length;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < order; i++) {
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toString());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }

    public static String toFormat(Complex[] complexArray) {
        int order = complexArray.length;
        // Unlike the other formatted overloads, the prefix here is "F[" with no space before the
        // bracket.
        StringBuilder sb = new StringBuilder("F[");
        for (int i = 0; i < order; i++) {
            sb.append(complexArray[i].toFormat());
            sb.append("  ");
        }
        int index = sb.length();
        sb.replace(index - 2, index, "]");
        return sb.toString();
    }

    public static String toFormat(Complex[] complexArray, boolean orient) {
        int order = complexArray.length;
        StringBuilder sb;
        if (orient) {
            sb = new StringBuilder("F \n[");
        } else {
            sb = new StringBuilder("F [");
        }
        for (int i = 0; i < order; i++) {
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toFormat());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }

    public static String toString(String label, Complex[] complexArray) {
        int order = complexArray.length;
        StringBuilder sb = new StringBuilder(label + ":[");
        for (int i = 0; i < order; i++) {
            sb.append(complexArray[i].toString());
            sb.append("  ");
        }
        int index = sb.length();
        sb.replace(index - 2, index, "]");
        return sb.toString();
    }

    public static String toString(String label, Complex[] complexArray, boolean orient) {
        int order = complexArray.length;
        StringBuilder sb;
        if (orient) {
            sb = new StringBuilder(label + ":\n[");
        } else {
            sb = new StringBuilder(label + ":[");
        }
        for (int i = 0; i < order; i++) {
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toString());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }

    public static String toFormat(String label, Complex[] complexArray) {
        int length = complexArray.length;
        // Prefix "label:F [" followed by each formatted element and two spaces; the trailing pair
        // becomes "]", so an empty array throws StringIndexOutOfBoundsException here.
        StringBuilder sb = new StringBuilder(label + ":F [");
        for (int i = 0; i < length; i++) {
            sb.append(complexArray[i].toFormat());
            sb.append("  ");
        }
        int index = sb.length();
        sb.replace(index - 2, index, "]");
        return sb.toString();
    }

    public static String toFormat(String label, Complex[] complexArray, boolean orient) {
        int order = complexArray.length;
        StringBuilder sb;
        // Layout matches the instance toFormat(String, boolean), applied to the given array
        // instead of this vector's elements.
        if (orient) {
            sb = new StringBuilder(label + ":F\n[");
        } else {
            sb = new StringBuilder(label + ":F [");
        }
        for (int i = 0; i < order; i++) {
            if (orient) {
                sb.append("[");
            }
            sb.append(complexArray[i].toFormat());
            if (orient) {
                sb.append("]\n");
            } else {
                sb.append("  ");
            }
        }
        int index = sb.length();
        if (orient) {
            sb.replace(index - 1, index, "]");
        } else {
            sb.replace(index - 2, index, "]");
        }
        return sb.toString();
    }

}
