/*
 * Standardizes a 2-D double array to zero mean and unit population standard deviation, and maps
 * values back. normalize stores the mean and deviation of its input in the fields and returns a
 * new array. Both reverse overloads undo the most recent normalize call using those stored values.
 * Before any normalize call the fields are 0 and 1, so reverse returns its input unchanged.
 */
package util;

/** 【使い方】<br>
 * [new Normal( .)]で，正規化と逆正規化のクラスNormalの新しいインスタンスを作り，<br>
 * メソットnormalize( )で渡すことで，各配列を正規化できる．<br>
 * また，逆変換のreverse( )で逆変換が可能である．<br>
 * average, stdDevなどは標準偏差などを求める上，必要な項目である．<br>
 */

public class Normal
{
////////////////////////////////////////////////////////////////////////////////
// VARIABLES
////////////////////////////////////////////////////////////////////////////////

	private double	average	= 0.0;
	/**
	 * Stays at 1.0 until normalize runs, which makes reverse an identity map by default.
	 */
	private double	stdDev	= 1.0;

//------------------------------------------------------------------------------

	/**
	 * 平均値を求める．
	 * @param	original 平均値を求める配列
	 * @return	平均値を返す．
	 */

	public double average( double[][] original )
	{
		double sum	= 0.0;
		int row		= original.length;
		// The column count comes from the first row, so every row is taken to have that length; an
		// array with no rows fails here.
		int col		= original[0].length;
		for( int i = 0; i < row; i ++ )
		{
			for( int j = 0; j < col; j ++ )
			{
				sum	= sum + original[i][j];
			}
		}
		double average_	= Double.NaN;
		// Counts all elements: for {{1,3},{5,7}}, sum 16 over 4 elements gives 4.0.
		int elementNumber = row*col;

		// Reached only when rows have length zero; the method then logs and returns NaN.
		if (elementNumber <= 0)
		{
			LogEditor.print("***** ERROR ***** Normal.avarage(): ");
			LogEditor.print("Element number of array <= 0.");
		}
		else
		{
			average_ = sum / (double)( elementNumber );
		}
		return average_;
	}

//------------------------------------------------------------------------------

    /**
     * 標準偏差を求める．
     * @param	original 標準偏差を求める配列
     * @return	標準偏差を返す．
     */

	public double stdDev( double[][] original )
	{
		double average_ = average( original );
		double sum = 0.0;
		int row = original.length;
		int col = original[0].length;

		for( int i = 0; i < row; i ++ )
		{
			for( int j = 0; j < col; j ++ )
			{
				double diff = original[i][j] - average_;
				sum = sum + diff*diff;
			}
		}
		double stdDev_ = Double.NaN;
		int elementNumber = row*col;

		if (elementNumber <= 0)
		{
			LogEditor.print("***** ERROR ***** Normal.avarage(): ");
			LogEditor.print("Element number of array <= 0.");
		}
		else
		{
			// Divides by the element count, not count minus one: for {{1,3},{5,7}}, squared
			// deviations 9+1+1+9=20 over 4 give sqrt(5), about 2.236.
			stdDev_ = Math.sqrt( sum / (double)elementNumber );
		}
		return stdDev_;
	}

//------------------------------------------------------------------------------

	/**
	 * 配列を平均値と標準偏差で正規化した配列を返す．
	 * <ul>
	 * <li>* 標準偏差がほぼ０のときは，
	 * 正規化できないため， <font color="red">nullが返される．</font>
	 * </ul>
	 * 
	 * @param	original 正規化する配列
	 * @return	normalizedArray 正規化された配列
	 */

	public double[][] normalize( double[][] original )		// Array to be normalized 
	{
		average		= average( original );
		stdDev		= stdDev( original );
				
		// Double.MIN_VALUE is the smallest positive double, so this catches a deviation of zero,
		// e.g. all elements equal. The fields are already overwritten before null is returned.
		if( stdDev <= Double.MIN_VALUE )
		{
			LogEditor.print( "***** ERROR ***** DJ.normalize(): ");
			LogEditor.print("Standard Deviation is neary Zero.");
			return null;
		}
		
		int row	= original.length;
		int col	= original[0].length;
		double[][] normalizedArray = new double[row][col];		// Normalized array
 
		for(int i=0; i<row; i++)
		{
			for(int j=0; j<col; j++)
			{
				// For {{1,3},{5,7}}, element 7 becomes (7-4)/2.236, about 1.342.
				normalizedArray[i][j] = (original[i][j] - average) / stdDev;
			}
		}
		return normalizedArray;
	}

//------------------------------------------------------------------------------

	/**
	 * 正規化された値を，最後に正規化したときの平均値と標準偏差で逆変換する．
	 * @param	normalizedValue 正規化された値
	 * @return	originalValue 元のスケールに戻した値
	 */

	public double reverse(double normalizedValue)
	{		
		// Inverse of the normalize formula: 1.342*2.236+4 is about 7 for the example above.
		double originalValue	= normalizedValue * stdDev + average;
		return originalValue;
	}

//------------------------------------------------------------------------------

	/**
	 * 正規化された配列を逆変換して，元の配列に戻す．
	 * @param	normalizedArray 正規化された値の配列
	 * @return	originalArray 元のスケールに戻した値の配列
	 */

	public double[][] reverse( double[][] normalizedArray )
	{
		int row	= normalizedArray.length;
		// Like average, this assumes rectangular input with at least one row.
		int col	= normalizedArray[0].length;
		double[][] originalArray = new double[row][col];
		for(int i = 0; i < row; i ++)
		{
			for(int j = 0; j < col; j ++)
			{
				originalArray[i][j]
					= normalizedArray[i][j] * stdDev + average;
			}
		 }		 
		return originalArray;
	 }

} // END of class Normal
