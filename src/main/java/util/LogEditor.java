package util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import task.Task;

import view.Console;
import view.PropertyViewer;

public class LogEditor
{
	Task task;

	// Friends

	private static Console				console;
	private static PropertyViewer		propertyViewer;
	private static FileAccessor			fileAccessor;
		
	// Variables

	private static final String 	DEFAULT_FILE_NAME	= "DaiJa_text";
	private static final String		FILE_NAME			= "Daija_Log";
	private static final String		EXTENSION			= "dat";
	private static final String		LOG_FILE_NAME		= "Daija_Log"+"."+EXTENSION;

	private static final ArrayList<String> READ_TEXT_BUFFER
									= new ArrayList<String>(100);
	private static final ArrayList<String> WRITE_TEXT_BUFFER
									= new ArrayList<String>(100);

	public static final boolean		LOG_ACTIVE	= true;
	public static final boolean		LOG_STOP	= false;

	private static boolean 			logActiveFlag = LOG_STOP;

	public static final int	ITEM_ERROR		= 0;
	public static final int ITEM_MESSAGE	= 1;

	private static final boolean[] LOG_STATE = new boolean[2];


	public static boolean	ERR;			// Error Log Item Flag
	public static boolean	MSG;			// Message Log Item Flag

	private final static boolean NG	= false;
	private final static boolean OK	= true;

////////////////////////////////////////////////////////////////////////////////
/**
 * Constructs a LogEditor.<br>
 */
	public LogEditor( Console aConsole )
	{
		
// Initializing flags

		console				= aConsole;
		fileAccessor		= FileAccessor.createFileAccessor( console );

		initializelogStatus();
		updateLogStatusFlag();

	}
////////////////////////////////////////////////////////////////////////////////
/**
 * initializeLogStatus() <br>
 */

	private void initializelogStatus()
	{
		LOG_STATE[ ITEM_ERROR ]		= LOG_ACTIVE;
		LOG_STATE[ ITEM_MESSAGE ]	= LOG_ACTIVE;
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * updateLogStatusFlags() sets the boolean flags according to log status.<br>
 */

	private void updateLogStatusFlag()
	{
			ERR		= LOG_STATE[ ITEM_ERROR ];
			MSG		= LOG_STATE[ ITEM_MESSAGE ];
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * resetLogStatusFlags() resets the boolean flags.<br>
 */

	private void resetLogStatusFlag()
	{
			ERR		= false;
			MSG		= false;
			addLog(	"LogEditor.resetLogStatusFlag(): "
					+"LogStatusFlags are reset.");
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * addLog( String message ) adds the message to the logger.<br>
 *
 * @param[in]		message log message
 */

	public static void addLog( String message )
	{
		if( ( ERR ) || ( MSG ) )
			{
			WRITE_TEXT_BUFFER.add( message+"\n" );
			if( console != null)
			{
				console.writeToTextArea( message+"\n" );
			}
		}
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * print_( String message ) prints the message to the console.<br>
 *
 * @param[in]		message log message
 */

	public static void print_( String message )
	{
		if( ( ERR ) || ( MSG ) )
		{
        	WRITE_TEXT_BUFFER.add( message );	// message is not seperated
                                                // with "\n".
			if( console != null)
			{
				console.writeToTextArea( message );
			}
		}
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * print( String message ) prints the message to the console.<br>
 *
 * @param[in]		message log message
 */

	public static void print( String message )
	{
		addLog( message );
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * _print_( String message ) prints the message to the console
 * with a new line, "\n".<br>
 *
 * @param[in]		message log message
 */

	public static void _print_( String message )
	{
		if( ( ERR ) || ( MSG ) )
		{
			WRITE_TEXT_BUFFER.add( "\n"+message );
			if( console != null)
			{
				console.writeToTextArea( "\n"+message );
			}
		}
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * _print( String message ) prints the message to the console.<br>
 *
 * @param[in]		message log message
 */

	public static void _print( String message )
	{
		addLog( "\n"+message );
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * setLogActive() switches between two logging mode:
 * from suspending to activating, and from activating to suspending.
 * The flag is set as a logging mode, and a log saying the mode is added to the log.<br>
 *
 * @param[in]		none
 */

	public void setLogActive( )
	{
		if ( logActiveFlag ) 
			{
				updateLogStatusFlag();
				addLog( "LogEditor.setLogActive(): "
										+ "Logging is set.");
				logActiveFlag = LOG_STOP;
			}
		else
			{
				addLog( "LogEditor.setLogActive(): "
											+ "Logging is going to reset.");
				resetLogStatusFlag();
				logActiveFlag = LOG_ACTIVE;
			}		
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * dumpLog() saves the text message in the buffer to a file
 * with the date and the time as a part of the file name.<br>
 *
 * @param[in]		none
 */

	public boolean dumpLog()
	{
			if ( fileAccessor == null )
			{
				// Logging is not available.

				addLog( "LogEditor.dumpLog(): " + "fileAccessor is null.");
				addLog( "LogEditor.dumpLog(): " + "Log is not dumped.");
				return false;
			}

		String logFileName = FILE_NAME + TimeStamp.getDateAndTime() + "." + EXTENSION;
		fileAccessor.writeTextFile(
				WRITE_TEXT_BUFFER, logFileName );
		WRITE_TEXT_BUFFER.clear();
		addLog( "LogEditor.dumpLog(): " + "Log is dumped.");
		return true;
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * loadLog() loads the log file,
 *			reads the log in the buffer,
 *			and then displays the text message on the console window.<br>
 *
 * @param[in]		none
 */
	public boolean loadLog()
	{
		if ( console == null)
		{
			addLog( "LogEditor.loadLog(): " + "Console is null.");
			addLog( "LogEditor.loadLog(): " + "Log is not loaded.");
			return false;
		}

		if ( fileAccessor == null )
		{
			// Logging is not available.

			addLog( "LogEditor.loadLog(): " + "fileAccessor is null.");
			addLog( "LogEditor.loadLog(): " + "Log is not loaded.");
			return false;
		}

		READ_TEXT_BUFFER.clear();
		if ( fileAccessor.loadTextFile( READ_TEXT_BUFFER, LOG_FILE_NAME ) )
			{
				for(Iterator<String> anIterator = READ_TEXT_BUFFER.iterator();
						anIterator.hasNext();)
					{
						console.writeToTextArea(anIterator.next()+"\n");
					}
				addLog( "LogEditor.loadLog(): " + "Log is loaded.");
				return true;
			}
		else
		{
			addLog( "LogEditor.loadLog(): " + "Loading is failed.");
			addLog( "LogEditor.loadLog(): " + "Log is not loaded.");
			return false;
		}
	}

////////////////////////////////////////////////////////////////////////////////
/**
 * clearLog() clear( ) the text buffers: the buffer for file writing
 * and the buffer for file reading. <br>
 *
 * @param[in]		none
 */

	public void clearLog( )
	{
		WRITE_TEXT_BUFFER.clear();
		READ_TEXT_BUFFER.clear();
		addLog( "LogEditor.clearLog(): "+"Log buffer is cleared.");
	}

////////////////////////////////////////////////////////////////////////////////
/**
* loadText() loads the text file by setting the
* parent frame and the loading file name.
* A loading file name is default.
* The text is read in the buffer, and then returned as the return value.<br>
*
* @param[in]		none
*/
	static public ArrayList<String> loadText()
	{
		return loadText(DEFAULT_FILE_NAME);

	}
////////////////////////////////////////////////////////////////////////////////
/**
* loadText( String file ) loads the text file by setting the
* parent frame and the loading file name.
* The text is read in the buffer, and then returned as the return value.<br>
*
* @param[in]		fileName	A file name for loading.
*/
	static public ArrayList<String> loadText( String fileName )
	{
		if ( fileAccessor == null )
		{
			// Logging is not available.

			addLog( "LogEditor.loadText(): " + "fileAccessor is null.");
			addLog( "LogEditor.loadText(): " + "Text file is not loaded.");
			if( console != null )
			{
				console.setVisible(true);
			}
			return null;
		}

		READ_TEXT_BUFFER.clear();
		if( fileAccessor.loadTextFile( READ_TEXT_BUFFER, fileName ) )
		{
			addLog( "LogEditor.loadLog(): " + "Text file is loaded.");
			return READ_TEXT_BUFFER;
		}
		else
		{
			addLog( "LogEditor.loadLog(): " + "Loading is failed.");
			addLog( "LogEditor.loadLog(): " + "Text file is not loaded.");
			return null;
		}

	}

////////////////////////////////////////////////////////////////////////////////
/**
* getText( String fileName ) loads the text file
* setting only the loading file name.
* The text is read in the buffer, and then returned as the return value.<br>
*
* @param[in]		fileName	A file name for loading.
*/
	static public ArrayList<String> getText( String fileName )
	{
		READ_TEXT_BUFFER.clear();
		if( fileAccessor.getTextFile( READ_TEXT_BUFFER, fileName ) )
		{
			addLog( "LogEditor.loadLog(): " + "Text file is loaded.");
			return READ_TEXT_BUFFER;
		}
		else
		{
			addLog( "LogEditor.loadLog(): " + "Loading is failed.");
			addLog( "LogEditor.loadLog(): " + "Text file is not loaded.");
			return null;
		}
	}

////////////////////////////////////////////////////////////////////////////////
/**
* saveText( ArrayList<Strings> ) saves the strings as a text file
* with the default file name.<br>
*
* @param[in]	elementList		ArrayList of data string to save as a text file.
*/
	public static boolean saveText( ArrayList<String> elementList )
	{
		return saveText( elementList, DEFAULT_FILE_NAME);
	}

////////////////////////////////////////////////////////////////////////////////
/**
* saveText( ArrayList<Strings>, String ) saves the strings as a text file
* with the given file name.<br>
*
* @param[in]	elementList		ArrayList of data string to save as a text file.
* @param[in]	fileName		A file name for saving.
*/
	public static boolean saveText( ArrayList<String> elementList,
									String fileName)
	{
		if ( fileAccessor == null )
		{
			// Logging is not available.

			addLog( "LogEditor.saveText(): " + "fileAccessor is null.");
			addLog( "LogEditor.saveText(): " + "Text file is not saved.");
			return false;
		}
		fileAccessor.writeTextFile( elementList, fileName );
		addLog( "LogEditor.saveText(): " + "Text file is saved.");

		return true;
	}

//------------------------------------------------------------------------------

/**																			
 *	カンマ区切りのテキストデータを読み込み，2次元配列に展開する．<br>
 *			各行の第1列は読み飛ばす．<br>
 *
 *	第1 要素は 行インデクス<br>
 *	第2 要素は 列インデクス<br>
 *	 を示す．<br>
 */

	public static int[][] loadIntData(String file)
	{

// Read lines as string list <stringList>.

		ArrayList<String> stringList = getText(file);
		final int ROW_NUM = stringList == null ? 0 : stringList.size();	// number of rows

		if( ROW_NUM < 1 )
		{
			print( "***** ERROR ***** LogEditor.loadIntData():");
			print( " Number of row: " +ROW_NUM +" < 1");
			return null;
		}

		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		String lineString = stringList.get(0);
		loadIntLine( lineString, arrayList );
		final int COLUMN_NUM = arrayList.size();

		int[][]	intArray = new int[ROW_NUM][COLUMN_NUM];

		for( int j=1; j<COLUMN_NUM; j++ )
		{
			intArray[0][j] = arrayList.get(j); 
		}
		for( int i=1; i<ROW_NUM; i++ )
		{
// Separate arrayList into tokens and read the data into
// the array buffer
// the first token is skipped.
		
			lineString = stringList.get(i);
			arrayList.clear();
			loadIntLine( lineString, arrayList );
			for( int j=1; j<COLUMN_NUM; j++ )
			{
				intArray[i][j] = arrayList.get(j); 
			}
		}
		return intArray;
	}

//------------------------------------------------------------------------------

	private static void loadIntLine( 
		String lineString, ArrayList<Integer> arrayList )
	{
		StringTokenizer lineToken = new StringTokenizer(lineString,",");
		while(lineToken.hasMoreTokens())
		{
			String nextStr = lineToken.nextToken().trim();		// Omit spaces
			if( "".equals(nextStr))
			{
				print("***** WARNING ***** LogEditor.loadIntLine():");
				print(" Next token in a lineString is void.");
			}
			else
			{
				int d = Integer.parseInt(nextStr);
				arrayList.add(d);
			}
		}
		return;
	}

//------------------------------------------------------------------------------

/**																			
 *	カンマ区切りのテキストデータを読み込み，2次元配列に展開する．<br>
 *			各行の第1列は読み飛ばす．<br>
 *
 *	第1 要素は 行インデクス<br>
 *	第2 要素は 列インデクス<br>
 *	 を示す．<br>
 */

	public static double[][] loadData(String file)
	{

// Read lines as string list <stringList>.

		ArrayList<String> stringList = getText(file);
		final int ROW_NUM = stringList == null ? 0 : stringList.size();	// number of rows

		if( ROW_NUM < 1 )
		{
			print( "***** ERROR ***** LogEditor.loadData():");
			print( " Number of row: " +ROW_NUM +" < 1");
			return null;
		}

		ArrayList<Double> arrayList = new ArrayList<Double>();
		String lineString = stringList.get(0);
		loadLine( lineString, arrayList );
		final int COLUMN_NUM = arrayList.size();

		double[][] doubletArray = new double[ROW_NUM][COLUMN_NUM];

		for( int j=1; j<COLUMN_NUM; j++ )
		{
			doubletArray[0][j] = arrayList.get(j); 
		}
		for( int i=1; i<ROW_NUM; i++ )
		{
// Separate arrayList into tokens and read the data into
// the array buffer
// the first token is skipped.
		
			lineString = stringList.get(i);
			arrayList.clear();
			loadLine( lineString, arrayList );
			for( int j=1; j<COLUMN_NUM; j++ )
			{
				doubletArray[i][j] = arrayList.get(j); 
			}
		}
		return doubletArray;
	}

//------------------------------------------------------------------------------

	private static void loadLine( 
		String lineString, ArrayList<Double> arrayList )
	{
		StringTokenizer lineToken = new StringTokenizer(lineString,",");
		while(lineToken.hasMoreTokens())
		{
			String nextStr = lineToken.nextToken().trim();		// Omit spaces
			if( "".equals(nextStr))
			{
				print("***** WARNING ***** LogEditor.loadtxt():");
				print(" Next token in a lineString is void.");
			}
			else
			{
				double d = Double.parseDouble(nextStr);
				arrayList.add(d);
			}
		}
		return;
	}

//------------------------------------------------------------------------------

/**																			
 *	見出し行と2次元配列のデータをカンマ区切りのテキストファイルに書き込む．
 *																			
 *	第1 要素は 行インデクス
 *																			
 *	第2 要素は 列インデクス
 *																			
 *             を示す．
 */

public static void saveData(String[] text,double[][]data,String fileName)
{
	ArrayList<String>buf=new ArrayList<String>(text.length+data.length);

	for(int i=0;i<text.length;i++)
	{
		buf.add(text[i]+"\r\n");
	}
	for(int i=0;i<data.length;i++)
	{
		StringBuilder str=new StringBuilder();

		str.append(data[i][0]);
		for(int j=1;j<data[0].length;j++)
			{str.append(",").append(data[i][j]);}
		buf.add(str.toString()+"\r\n");
	}
	saveText( buf,fileName );
}

} // END of LogEditor
