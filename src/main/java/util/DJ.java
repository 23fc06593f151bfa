/*
 * Static helper shared by the whole program. Constructing one DJ stores the console and a seeded
 * Random in static fields, and every other member is static. The print families turn labels and
 * values into strings, using head, vec and mat for arrays and the value types' own toString or
 * toFormat, and pass them to the LogEditor method whose name matches the newline variant. printS
 * ties logging to Task stepping, the pattern and graph methods delegate to viewer launchers, and
 * the remaining members are numeric helpers that draw on the shared Random.
 */
package util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import quan.QuBasis;
import quan.QuBit;
import quan.QuGate;

import task.Task;

import util.comp.CompMat;
import util.comp.CompVec;
import util.comp.Complex;

import view.Console;
import view.GraphViewerLauncher;
import view.PatternViewerLauncher;
import view.SomViewerLauncher;

/**
 * DaiJa の共通ユーティリティ(DJ)。<br>
 * コンソールへのログ出力(print系)、ステップ実行(printS)、
 * ビューアの起動(pattern, graph)、乱数と数値計算の補助を行う。<br>
 * 出力はすべてLogEditorを経由する。<br>
 * 名前の規則：先頭の「_」は先に改行し、末尾の「_」は行を閉じない。
 * 「F」は数値を書式付き(小数点以下5桁)で出力する。
 */
public class DJ
{
	/**
	 * Both static fields are written only by the constructor, so checkDJ, getConsole and getRandom
	 * report null until a DJ exists.
	 */
	private static Console	console;	// DaiJaコンソール
	private static Random	random;		// DJ作成のRandom

	/**
	 * Up to five fraction digits with trailing zeros dropped; e.g. 3.14159265 prints as 3.14159
	 * and 2.5 as 2.5.
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("##.#####");	// Decimal Point is 5

////////////////////////////////////////////////////////////////////////////////
/**
 * DaiJaインスタンスを生成する。<br>
 *
 * @param	aConsole	DaiJaコンソール
 */
	public DJ( Console aConsole )
	{
		console	= aConsole;
		// The fixed seed makes every run draw the same numbers in the same order, and each new DJ
		// resets the generator to that seed for all callers.
		random	= new Random( 314 );
	}

	/**
	 * DJの状態チェック
	 * @return	コンソールと乱数が用意されていればtrue
	 */
	public static boolean checkDJ()
	{
		return ( console != null ) && ( random != null );
	}

	/**
	 * DaiJaコンソールを返す。
	 * @return	コンソール
	 */
	public static Console getConsole()
	{
		return console;
	}

// ---------------------------------------------------------------------------
// 文字列化
// ---------------------------------------------------------------------------

	// ラベルに区切りがなければ「:」を付ける
	private static String head( String label )
	{
		// A label ending in a colon, an equals sign (ASCII or full-width) or any whitespace is
		// kept as is; e.g. "x" becomes "x:", "x=" and "x " are unchanged, and "" becomes ":"
		// because the pattern needs at least one character.
		return label.matches( "(?s).*[:=：＝\\s]" ) ? label : label + ":";
	}

	/**
	 * int elements print by plain string conversion, so FORMAT never applies.
	 */
	private static String vec( String label, int[] a )
	{
		// Example: label "a" with {1, 2} gives "a:[1, 2]", and an empty array gives "a:[]".
		StringBuilder sb = new StringBuilder( head( label ) ).append( "[" );
		for ( int i = 0; i < a.length; i++ ) sb.append( i > 0 ? ", " : "" ).append( a[i] );
		return sb.append( "]" ).toString();
	}

	private static String vec( String label, double[] a, boolean format )
	{
		StringBuilder sb = new StringBuilder( head( label ) ).append( "[" );
		// With format false the full Double text is used, e.g. 1e-10 prints as 1.0E-10, while
		// format true rounds to five fraction digits.
		for ( int i = 0; i < a.length; i++ )
			sb.append( i > 0 ? ", " : "" ).append( format ? FORMAT.format( a[i] ) : String.valueOf( a[i] ) );
		return sb.append( "]" ).toString();
	}

	private static String mat( String label, int[][] a )
	{
		// The label is followed by a newline, and rows are joined by a newline plus one space;
		// e.g. "m" with {{1, 2}, {3, 4}} gives "m:", then "[[1, 2]", then " [3, 4]]".
		StringBuilder sb = new StringBuilder( head( label ) ).append( "\n[" );
		// vec("", row) starts with the ":" that head adds to an empty label, so substring(1) drops
		// it and leaves only the bracketed row.
		for ( int i = 0; i < a.length; i++ ) sb.append( i > 0 ? "\n " : "" ).append( vec( "", a[i] ).substring( 1 ) );
		return sb.append( "]" ).toString();
	}

	private static String mat( String label, double[][] a, boolean format )
	{
		StringBuilder sb = new StringBuilder( head( label ) ).append( "\n[" );
		// Same row layout as the int version; format picks FORMAT or plain Double text for every
		// element.
		for ( int i = 0; i < a.length; i++ ) sb.append( i > 0 ? "\n " : "" ).append( vec( "", a[i], format ).substring( 1 ) );
		return sb.append( "]" ).toString();
	}

// ---------------------------------------------------------------------------
// print : 出力して改行する
// ---------------------------------------------------------------------------

	public static void print( String message )						{ LogEditor.print( message ); }
	/**
	 * Label and value are joined with no separator and without head, so print("n=", 3) gives "n=3"
	 * but print("n", 3) gives "n3".
	 */
	public static void print( String label, String value )			{ LogEditor.print( label + value ); }
	public static void print( String label, int value )				{ LogEditor.print( label + value ); }
	public static void print( String label, double value )			{ LogEditor.print( label + value ); }
	/**
	 * The array overloads go through vec or mat, which do apply head, so print("v", new int[]{1})
	 * gives "v:[1]".
	 */
	public static void print( String label, int[] value )			{ LogEditor.print( vec( label, value ) ); }
	public static void print( String label, double[] value )		{ LogEditor.print( vec( label, value, false ) ); }
	public static void print( String label, int[][] value )			{ LogEditor.print( mat( label, value ) ); }
	public static void print( String label, double[][] value )		{ LogEditor.print( mat( label, value, false ) ); }
	/**
	 * Complex, CompVec, CompMat, QuBit, QuBasis and QuGate values supply their own text; these
	 * overloads only choose the LogEditor call.
	 */
	public static void print( Complex value )						{ LogEditor.print( value.toString() ); }
	public static void print( String label, Complex value )			{ LogEditor.print( value.toString( label ) ); }
	public static void print( Complex[] value )						{ LogEditor.print( CompVec.toString( value ) ); }
	public static void print( Complex[] value, boolean orient )		{ LogEditor.print( CompVec.toString( value, orient ) ); }
	public static void print( String label, Complex[] value )		{ LogEditor.print( CompVec.toString( label, value ) ); }
	public static void print( String label, Complex[] value, boolean orient )	{ LogEditor.print( CompVec.toString( label, value, orient ) ); }
	public static void print( Complex[][] value )					{ LogEditor.print( CompMat.toString( value ) ); }
	public static void print( String label, Complex[][] value )		{ LogEditor.print( CompMat.toString( label, value ) ); }
	public static void print( CompVec value )						{ LogEditor.print( value.toString() ); }
	public static void print( boolean orient, CompVec value )		{ LogEditor.print( value.toString( orient ) ); }
	public static void print( String label, CompVec value )			{ LogEditor.print( value.toString( label ) ); }
	public static void print( String label, CompVec value, boolean orient )	{ LogEditor.print( value.toString( label, orient ) ); }
	public static void print( CompMat value )						{ LogEditor.print( value.toString() ); }
	public static void print( String label, CompMat value )			{ LogEditor.print( value.toString( label ) ); }
	public static void print( QuBit value )							{ LogEditor.print( value.toString() ); }
	public static void print( QuBit value, boolean orient )			{ LogEditor.print( value.toString( orient ) ); }
	public static void print( String label, QuBit value )			{ LogEditor.print( value.toString( label ) ); }
	public static void print( String label, QuBit value, boolean orient )	{ LogEditor.print( value.toString( label, orient ) ); }
	public static void print( QuBasis value )						{ LogEditor.print( value.toString() ); }
	public static void print( String label, QuBasis value )			{ LogEditor.print( value.toString( label ) ); }
	public static void print( String label, QuGate value )			{ LogEditor.print( value.toString( label ) ); }

// ---------------------------------------------------------------------------
// print_ : 出力して行を閉じない
// ---------------------------------------------------------------------------

	public static void print_( String message )						{ LogEditor.print_( message ); }
	/**
	 * The print_ overloads build the same text as print but call LogEditor.print_, which is the
	 * variant that leaves the line open.
	 */
	public static void print_( String label, String value )			{ LogEditor.print_( label + value ); }
	public static void print_( String label, int value )			{ LogEditor.print_( label + value ); }
	public static void print_( String label, double value )			{ LogEditor.print_( label + value ); }
	public static void print_( String label, int[] value )			{ LogEditor.print_( vec( label, value ) ); }
	public static void print_( Complex value )						{ LogEditor.print_( value.toString() ); }
	public static void print_( String label, Complex value )		{ LogEditor.print_( value.toString( label ) ); }
	public static void print_( String label, QuBit value, boolean orient )	{ LogEditor.print_( value.toString( label, orient ) ); }

	/**
	 * ベクトルを行の途中に出力する(改行しない)。
	 * @param	label	ラベル
	 * @param	value	ベクトル
	 */
	public static void print__( String label, double[] value )		{ LogEditor.print_( vec( label, value, false ) ); }

// ---------------------------------------------------------------------------
// _print : 改行してから出力し、改行する
// ---------------------------------------------------------------------------

	public static void _print( String message )						{ LogEditor._print( message ); }
	/**
	 * The _print overloads build the same text as their print counterparts and differ only in
	 * calling LogEditor._print.
	 */
	public static void _print( String label, String value )			{ LogEditor._print( label + value ); }
	public static void _print( String label, int value )			{ LogEditor._print( label + value ); }
	public static void _print( String label, double[][] value )		{ LogEditor._print( mat( label, value, false ) ); }
	public static void _print( Complex value )						{ LogEditor._print( value.toString() ); }
	public static void _print( String label, Complex value )		{ LogEditor._print( value.toString( label ) ); }
	public static void _print( String label, Complex[][] value )	{ LogEditor._print( CompMat.toString( label, value ) ); }
	public static void _print( String label, CompVec value )		{ LogEditor._print( value.toString( label ) ); }
	public static void _print( String label, CompVec value, boolean orient )	{ LogEditor._print( value.toString( label, orient ) ); }
	public static void _print( String label, CompMat value )		{ LogEditor._print( value.toString( label ) ); }
	public static void _print( String label, QuBasis value )		{ LogEditor._print( value.toString( label ) ); }
	public static void _print( QuGate value )						{ LogEditor._print( value.toString() ); }

// ---------------------------------------------------------------------------
// _print_ : 改行してから出力し、行を閉じない
// ---------------------------------------------------------------------------

	public static void _print_( String message )					{ LogEditor._print_( message ); }
	public static void _print_( String label, int value )			{ LogEditor._print_( label + value ); }
	public static void _print_( Complex value )						{ LogEditor._print_( value.toString() ); }

// ---------------------------------------------------------------------------
// printF : 書式付きで出力する(printF_, _printF, _printF_ も同じ改行規則)
// ---------------------------------------------------------------------------

	public static void printF( String label, int value )			{ LogEditor.print( label + value ); }
	/**
	 * Only double values go through FORMAT; e.g. printF("p=", 10.0/3) gives "p=3.33333".
	 */
	public static void printF( String label, double value )			{ LogEditor.print( label + FORMAT.format( value ) ); }
	/**
	 * Matrices use mat with format true, so each element is rounded to five fraction digits.
	 */
	public static void printF( String label, double[][] value )		{ LogEditor.print( mat( label, value, true ) ); }
	public static void printF( Complex[] value )					{ LogEditor.print( CompVec.toFormat( value ) ); }
	public static void printF( Complex[] value, boolean orient )	{ LogEditor.print( CompVec.toFormat( value, orient ) ); }
	public static void printF( String label, Complex value )		{ LogEditor.print( value.toFormat( label ) ); }
	public static void printF( String label, Complex[] value )		{ LogEditor.print( CompVec.toFormat( label, value ) ); }
	public static void printF( String label, Complex[] value, boolean orient )	{ LogEditor.print( CompVec.toFormat( label, value, orient ) ); }
	public static void printF( String label, Complex[][] value )	{ LogEditor.print( CompMat.toFormat( label, value ) ); }
	public static void printF( CompVec value )						{ LogEditor.print( value.toFormat() ); }
	public static void printF( CompVec value, boolean orient )		{ LogEditor.print( value.toFormat( orient ) ); }
	public static void printF( String label, CompVec value )		{ LogEditor.print( value.toFormat( label ) ); }
	public static void printF( String label, CompVec value, boolean orient )	{ LogEditor.print( value.toFormat( label, orient ) ); }
	public static void printF( CompMat value )						{ LogEditor.print( value.toFormat() ); }
	public static void printF( String label, CompMat value )		{ LogEditor.print( value.toFormat( label ) ); }
	public static void printF( Complex[][] value )					{ LogEditor.print( CompMat.toFormat( value ) ); }
	public static void printF( QuBit value )						{ LogEditor.print( value.toFormat() ); }
	public static void printF( QuBit value, boolean orient )		{ LogEditor.print( value.toFormat( orient ) ); }
	public static void printF( QuBasis value )						{ LogEditor.print( value.toFormat() ); }
	public static void printF( String label, QuBit value )			{ LogEditor.print( value.toFormat( label ) ); }
	public static void printF( String label, QuBit value, boolean orient )	{ LogEditor.print( value.toFormat( label, orient ) ); }
	public static void printF( String label, QuBasis value )		{ LogEditor.print( value.toFormat( label ) ); }
	public static void printF( QuGate value )						{ LogEditor.print( value.toFormat() ); }
	public static void printF( String label, QuGate value )			{ LogEditor.print( value.toFormat( label ) ); }

	/**
	 * Same text as printF(label, double), but sent through print_ so the line stays open.
	 */
	public static void printF_( String label, double value )		{ LogEditor.print_( label + FORMAT.format( value ) ); }
	public static void printF_( String label, Complex value )		{ LogEditor.print_( value.toFormat( label ) ); }

	/**
	 * The _printF overloads format like printF; the Complex and Qu types use their own toFormat.
	 */
	public static void _printF( String label, double value )		{ LogEditor._print( label + FORMAT.format( value ) ); }
	public static void _printF( String label, double[][] value )	{ LogEditor._print( mat( label, value, true ) ); }
	public static void _printF( String label, CompVec value, boolean orient )	{ LogEditor._print( value.toFormat( label, orient ) ); }
	public static void _printF( String label, CompMat value )		{ LogEditor._print( value.toFormat( label ) ); }
	public static void _printF( String label, QuBit value )			{ LogEditor._print( value.toFormat( label ) ); }
	public static void _printF( String label, QuBasis value )		{ LogEditor._print( value.toFormat( label ) ); }
	public static void _printF( String label, QuGate value )		{ LogEditor._print( value.toFormat( label ) ); }

	public static void _printF_( String label, double value )		{ LogEditor._print_( label + FORMAT.format( value ) ); }

// ---------------------------------------------------------------------------
// その他の出力
// ---------------------------------------------------------------------------

	/**
	 * 空行を出力する。
	 * @param	lines	改行の数
	 */
	public static void printL( int lines )
	{
		// lines=0 sends an empty string, and a negative count throws IllegalArgumentException from
		// String.repeat; e.g. 3 sends three newline characters through print_.
		LogEditor.print_( "\n".repeat( lines ) );
	}

	/**
	 * リストの要素を出力する。
	 * @param	label	ラベル
	 * @param	list	リスト
	 */
	public static void printList( String label, ArrayList<?> list )	{ LogEditor.print( label + list ); }
	/**
	 * The list's own toString is appended to the label, e.g. "L:" with [1, 2] gives "L:[1, 2]".
	 */
	public static void _printList( String label, ArrayList<?> list )	{ LogEditor._print( label + list ); }

	/**
	 * ステップ実行の区切り：見出しを出力し、ステップモードならば
	 * 「Step」または「Run/Pause」が押されるまでタスクのスレッドを待たせる。
	 *
	 * @param	level	見出しのレベル(0:ループ内の区切り、1:小項目、2:節、3:章)
	 * @param	title	見出し
	 * @param	task	実行中のタスク
	 */
	public static void printS( int level, String title, Task task )
	{
		String[] marks = { "-", "--", "==", "##" };
		// Levels are clamped to 0..3, so -1 uses "-----" and 9 uses "##########"; e.g. level 2
		// with title "Test" gives "========== Test ==========".
		String mark = marks[ Math.max( 0, Math.min( level, 3 ) ) ].repeat( 5 );
		LogEditor._print( mark + " " + title + " " + mark );
		// The heading is logged before any blocking, so it shows the point the task is waiting at;
		// task must not be null, and a caller that is not the task thread never blocks.
		task.waitStep();
	}

// ---------------------------------------------------------------------------
// ビューアの起動
// ---------------------------------------------------------------------------

	/**
	 * パターンビューア(１パネル)を開く。
	 * @param	type	パターンの種類
	 * @param	data	表示データ
	 * @param	title	パネル左上のラベル
	 * @return	PatternViewerLauncher
	 */
	public static PatternViewerLauncher pattern( int type, double[][] data, String title )
	{
		// Fills the second panel with type 0, null data and a null title, and returns whatever
		// launch gives.
		return pattern( type, data, title, 0, null, null );
	}

	/**
	 * パターンビューア(２パネル)を開く。
	 * @return	PatternViewerLauncher
	 */
	public static PatternViewerLauncher pattern( int type0, double[][] data0, String title0,
			int type1, double[][] data1, String title1 )
	{
		// Types, data and titles travel as parallel two-element arrays, with index 0 for the first
		// panel and 1 for the second.
		return PatternViewerLauncher.launch( new int[] { type0, type1 }, new Object[] { data0, data1 },
				new String[] { title0, title1 } );
	}

	/**
	 * パターンビューア(３次元データ、２パネル)を開く。
	 * @return	PatternViewerLauncher
	 */
	public static PatternViewerLauncher pattern( int type0, double[][][] data0, String title0,
			int type1, double[][][] data1, String title1 )
	{
		// The three-dimensional form builds the same arrays, with double[][][] objects in place of
		// double[][].
		return PatternViewerLauncher.launch( new int[] { type0, type1 }, new Object[] { data0, data1 },
				new String[] { title0, title1 } );
	}

	/**
	 * グラフビューアを開く。
	 * @param	epoch		横軸の最大値
	 * @param	interval	点を加える間隔
	 * @param	dataName	各線の名前
	 * @param	graphData	各線の値(タスクが更新する)
	 * @return	GraphViewerLauncher
	 */
	public static GraphViewerLauncher graph( int epoch, int interval, String[] dataName, double[] graphData )
	{
		return GraphViewerLauncher.launch( epoch, dataName );
	}

	/**
	 * SOMビューアを生成する(表示はタスクがsetVisibleで行う)。
	 * @param	type	表示の種類(0:Ｕマップ)
	 * @param	title	表題
	 * @return	SomViewerLauncher
	 */
	public static SomViewerLauncher launchSomViewer( int type, String title )
	{
		return SomViewerLauncher.launch( title );
	}

// ---------------------------------------------------------------------------
// 乱数と数値計算
// ---------------------------------------------------------------------------

	/** @return	DJ作成のRandom */
	public static Random getRandom()
	{
		return random;
	}

	/**
	 * 0からn-1までを乱数で並べたリストを返す。
	 * @param	n	要素数
	 * @return	並べ替えたリスト
	 */
	public static ArrayList<Integer> permutationRandom( int n )
	{
		// Starts from 0..n-1 in order and shuffles with the shared generator, so under the fixed
		// seed the same sequence of calls yields the same orders; n=0 gives an empty list, and a
		// negative n throws from the ArrayList constructor.
		ArrayList<Integer> list = new ArrayList<Integer>( n );
		for ( int i = 0; i < n; i++ ) list.add( i );
		Collections.shuffle( list, random );
		return list;
	}

	/** @return	trueならば1、falseならば0 */
	public static int boolToInt( boolean b )
	{
		return b ? 1 : 0;
	}

	/**
	 * 二乗誤差の和を返す。
	 * @param	y	出力値
	 * @param	c	正解値
	 * @return	Σ(y-c)^2
	 */
	public static double getSquareError( double[] y, double[] c )
	{
		double sum = 0.0;
		// No factor of one half; e.g. y={1, 0} and c={0, 0} give 1. The loop runs over y's length,
		// so c needs at least as many elements.
		for ( int k = 0; k < y.length; k++ ) sum += ( y[k] - c[k] ) * ( y[k] - c[k] );
		return sum;
	}

	/**
	 * 交差エントロピー誤差を返す。
	 * @param	y	出力値(確率)
	 * @param	c	正解値
	 * @return	-Σc*log(y)
	 */
	public static double getEntropyError( double[] y, double[] c )
	{
		double sum = 0.0;
		// The 1e-7 offset keeps the log finite when y[k]=0: y=0 with c=1 adds about 16.12 instead
		// of infinity.
		for ( int k = 0; k < y.length; k++ ) sum -= c[k] * Math.log( y[k] + 1.0e-7 );
		return sum;
	}

	/** @return	全要素の平均値 */
	public static double average( double[][] original )
	{
		// Each of these three helpers builds a fresh Normal and returns its result unchanged.
		return new Normal().average( original );
	}

	/** @return	全要素の標準偏差 */
	public static double stdDev( double[][] original )
	{
		return new Normal().stdDev( original );
	}

	/** @return	平均値と標準偏差で正規化した配列(標準偏差がほぼ０ならばnull) */
	public static double[][] normalize( double[][] original )
	{
		return new Normal().normalize( original );
	}

	/**
	 * ベクトルを行列に並べ替える(行優先)。
	 * @return	row行col列の配列
	 */
	public static double[][] reshape( double[] vector, int row, int col )
	{
		double[][] matrix = new double[row][col];
		// Element i goes to row i/col, column i%col; e.g. row=2, col=3 puts vector[4] at [1][1].
		// vector needs at least row*col elements, and any extra ones are ignored.
		for ( int i = 0; i < row * col; i++ ) matrix[i / col][i % col] = vector[i];
		return matrix;
	}

	/**
	 * 文字列の配列を１行の文字列にする(nullの要素も可)。
	 * @return	[a, b, c]
	 */
	public static String stringArrayToString( String[] array )
	{
		// Arrays.toString writes null elements as "null", and returns "null" for a null array.
		return java.util.Arrays.toString( array );
	}

} // END of DJ
