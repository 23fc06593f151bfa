/*
 * Reads text files into line lists and writes line lists to text files, through one shared
 * instance. The static parent frame chooses the path. When a parent is set, the public load and
 * save methods show a modal AWT FileDialog and join the chosen directory and file name. When it is
 * null, a name is used directly as the path. Every public route ends in readTextFile or the
 * two-argument writeTextFile, which open a buffered stream, move the lines, close it, and log
 * failures through LogEditor before returning false. The name and stream fields are overwritten on
 * each call, and fileDirectory keeps the last dialog's directory for getTextFile.
 */
package util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
<h2>ファイルアクセサ</h2>
<p>
	テキストファイルの読み書きを行う．<br>
	与えられたアプリケーションフレームを親とする．
</p>
<p>
	アプリケーションフレームが与えられない場合，
	ファイル名として与えられた名称を使ってテキストファイルを検索する．<br>
	ダイアログで書き込む場合，ファイル名の初期値は接頭辞"Daija-"と時刻から作られる．<br>
</p>
*
*/
public class FileAccessor
{
	/**
	 * Created lazily by the first createFileAccessor call; both factory methods return this same
	 * object afterwards.
	 */
	private static FileAccessor	fileAccessor;
	/**
	 * Static, so it is shared by every caller of the single instance; null means no dialogs are
	 * shown and names are used as paths.
	 */
	private static java.awt.Frame	parent;

	// Constant Data

	final static String			FILE_NAME	= "Daija-";
	/**
	 * Appended after a dot to the default names built by saveTextFile and writeTextFile.
	 */
	final static String			EXTENSION	= "ini";

	// Variables

	BufferedWriter fileWriter;
	BufferedReader fileReader;

	/**
	 * Last name given by the caller or returned by a dialog; readTextFile overwrites it with the
	 * full path.
	 */
	String fileName;
	/**
	 * Path of the file last opened or about to be opened; the open methods set it only after the
	 * stream is created.
	 */
	String fileFullName;
	/**
	 * Set only when a dialog returns a file name, and joined to later names by plain string
	 * concatenation, so getTextFile depends on a dialog having been used before.
	 */
	String fileDirectory;

	File fileId;

	boolean	continueFlag;

    /**
    * FileAccessorのインスタンスを親フレームなしで取得する．<br>
    */
    public static FileAccessor createFileAccessor()
	{
		// Only the first call creates the instance; later calls return it and keep whatever parent
		// an earlier call set.
		if ( fileAccessor == null )
		{
			fileAccessor = new FileAccessor();
		}
		return fileAccessor;
	}

    /**
    * FileAccessorのインスタンスを取得し，親フレームを設定する．<br>
    * @param	parentFrame		ファイルダイアログの親フレーム．
    */
    public static FileAccessor createFileAccessor( java.awt.Frame parentFrame )
	{
		// For an existing instance only the shared parent is replaced, so passing null here turns
		// dialogs off for every later call.
		if ( fileAccessor == null )
		{
			// New instance is being created.

			fileAccessor	= new FileAccessor( parentFrame );
		}
		else
		{
			// Instance has been made already.
			// parent is taken off and being set.

			parent	= parentFrame;
		}
		return fileAccessor;
	}



	/**
	ファイルアクセス用コンストラクタ．
	FileAccessorクラスのインスタンスを生成する．
	生成したオブジェクトに指示を出して，
	ファイルの読み書きを行う．
	*/
	private FileAccessor()
	{
		;
	}

    /**
    * FileAccessorクラスのコンストラクタ．<br>
    * @param	parentFrame		ファイルダイアログの親フレーム．
    */
    private FileAccessor( java.awt.Frame parentFrame )
	{
		// Writes the static field, so the frame applies to the shared instance as a whole.
		parent	= parentFrame;
	}

	// / <b> File access (Private) </b>

	/**
	データファイルを入力ストリーム用に開く．

	@return
		ファイルが開かれたらtrue，ファイルが開かれなかったらfalse
	@param	targetFileFullName	開く標的ファイルの名称
	*/
	private boolean openFileReader( String targetFileFullName )
	{
		// A null name is logged and rejected here instead of reaching new File, which would throw
		// NullPointerException.
		if(targetFileFullName==null)
		{
			LogEditor.addLog("FileAccessor.openFileReader(): "
							+"TargetFileFullName is null");
			return false;
		}
		try
		{
			fileId			= new File( targetFileFullName );
			// FileReader throws FileNotFoundException, an IOException, when the path is missing or
			// is a directory, which lands in the catch below.
			fileReader		= new BufferedReader(
								new FileReader( fileId ) );
			fileFullName	= targetFileFullName;
		}
		catch ( IOException ex )
		{
			LogEditor.addLog("FileAccessor.openFileReader(): "
							+"Failed to open [" +targetFileFullName +"].\n"+
							"IOException = " +ex.toString() );
			return false;
		}
		return true;
	}

	/**
	データファイルを出力ストリーム用に開く．

	@return	ファイルが開かれたらtrue，ファイルが開かれなかったらfalse
	@param	targetFileFullName	開く標的ファイルの名称 */
	private boolean openFileWriter( String targetFileFullName )
	{
		try
		{
			fileId			= new File( targetFileFullName );
			// FileWriter creates the file or truncates an existing one, so the previous contents
			// are lost once this succeeds.
			fileWriter		= new BufferedWriter( new FileWriter( fileId ) );
			fileFullName	= targetFileFullName;
		}
		catch ( IOException ex )
		{
			LogEditor.addLog("FileAccessor.openFileWriter(): "
							+ "Failed to open [" +targetFileFullName+ "].\n"+
							"IOException = " +ex.toString() );
			return false;
		}
		return true;
	}

	/**
	開かれているデータファイルを閉じる．

	@return	ファイルを正常に閉じられたらtrue，閉じられなかったらfalse
	@param	なし */
	private boolean closeFileReader()
	{
		try
		{
			// The null check lets this run when no reader was ever opened; it then reports
			// success.
			if ( fileReader != null )
			{
				fileReader.close();
			}
		}
		catch ( IOException ex )
		{
			LogEditor.addLog("FileAccessor.closeFileReader():"
							+ "Failed to close [" +fileFullName +"].\n" +
							"IOException = " +ex.toString() );
			return false;
		}
		return true;
	}

	/**
	開かれているデータファイルを閉じる．

	@return	ファイルを正常に閉じられたらtrue，閉じられなかったらfalse
	@param	なし */
	private boolean closeFileWriter()
	{
		try
		{
			if ( fileWriter != null )
			{
				fileWriter.close();
			}
		}
		catch ( IOException ex )
		{
			LogEditor.addLog("FileAccessor.closeFileWriter():"
							+ "Failed to close [" +fileFullName+ "].\n" +
							"IOException = " +ex.toString() );
			return false;
		}
		return true;
	}

	// / <b> Public methods </b>

	/**
	* テキストファイルから読み込む．<br>
	* parentが与えられている場合，
	* ファイルダイアログを開いてテキストファイルを選択させる．<br>
	* parentがnullである場合，
	* ファイル名newFileNameを使ってファイルを検索する．<br>

	@return
		ファイルが正常に読み込まれたらtrueを，読み込まれなかったらfalseを返す
	@param	textBuffer	読み込んだテキストを行ごとに格納しておくリスト
	@param	newFileName
		読み込むテキストファイルの名称
	*/
	public boolean loadTextFile( ArrayList<String> textBuffer,
								String newFileName )
	{
		// In no-parent mode this name is the path itself, so a bare name is resolved against the
		// working directory.
		fileName	= newFileName;

		if ( parent == null )
		{
			fileFullName = fileName;
		}
		else
		{
		// Loading file name is set in dialog window

			java.awt.FileDialog fd = new java.awt.FileDialog(
					parent,
					"Read Text File",
					java.awt.FileDialog.LOAD );
			fd.setFile( fileName );
			// The dialog is modal, so this call returns only after the user picks a file or
			// cancels.
			fd.setVisible( true );
			fileName	= fd.getFile();

			// getFile returns null when the user cancels, which ends the load with false and no
			// file access.
			if ( fileName == null )
			{
				 LogEditor.addLog("FileAccessor.readTextFile():"
						 	+ "Failed to get file name.\nFilename = "
							+fileName );
				return false;
			}
			fileDirectory = fd.getDirectory();
			fileFullName = fileDirectory+fileName;
		}
		// Delegates to readTextFile, which sets fileName and fileFullName to this full path.
		return readTextFile( textBuffer,fileFullName );
	}

	/**
	テキストファイルを読み込む．<br>
	前回ダイアログで選ばれたディレクトリにあるファイルnewFileNameを読み込む．<br>

	@return
		ファイルが正常に読み込まれたらtrueを，読み込まれなかったらfalseを返す
	@param	textBuffer	読み込んだテキストを行ごとに格納しておくリスト
	@param	newFileName
		読み込むテキストファイルの名称
	*/
	public boolean getTextFile( ArrayList<String> textBuffer,
								String newFileName )
	{
		fileName	= newFileName;
		// Example: if the last dialog chose directory "/data/" and newFileName is "a.txt", the
		// path read is "/data/a.txt".
		fileFullName = fileDirectory+fileName;
		return readTextFile( textBuffer,fileFullName );
	}
	/**
	テキストファイルを読み込む．<br>
	ファイルフレームは出現しない．<br>

	@return
		ファイルが正常に読み込まれたらtrueを，読み込まれなかったらfalseを返す
	@param	textBuffer	読み込んだテキストを行ごとに格納しておくリスト
	@param	newFileName
		読み込むテキストファイルの名称
	*/
	public boolean readTextFile( ArrayList<String> textBuffer,
								String newFileName )
	{
		fileName		= newFileName;
		fileFullName	= newFileName;

		boolean fileReadFlag = false;

		StringBuilder sb = new StringBuilder();
		if ( !openFileReader( fileFullName ) )
		{
			LogEditor.addLog("FileAccessor.readTextFile(): "
								+"Failed to open [" +fileFullName +"].");
			return false;
		}
		// Reads one line per pass until readLine returns null at end of file; line separators are
		// stripped by readLine.
		do
		{
			try
			{
				String buf = fileReader.readLine();
				if ( buf == null  )
				{
					break;
				}
				// Lines are appended after whatever textBuffer already holds; the list is never
				// cleared here.
				textBuffer.add(buf);
			}
			catch ( IOException ex )
			{
			// This early return leaves the reader open; it is closed only on the normal path
			// below.
			LogEditor.addLog("FileAccessor.readTextFile(): "
							+"Failed to read [" +fileFullName +"].\n"+
						"IOException = " +ex.toString() );
			return false;
			}
		} while ( true );

		// A failure while closing counts as a failed read even though every line was already added
		// to textBuffer.
		if ( !closeFileReader() )
		{
			LogEditor.addLog("FileAccessor.readTextFile(): "
								+"Failed to close [" +fileFullName +"].");
			return false;
		}
		return true;
	}

	/**
	 * Saves under a name made of newFileName, an underscore, the 12-digit minute stamp from
	 * TimeStamp.getDateAndTime and ".ini". For example, "run" becomes "run_" followed by the stamp
	 * and ".ini". With a parent frame that name only pre-fills the dialog.
	 */
	public boolean saveTextFile( ArrayList<String> textBuffer, String newFileName )
	{
		fileName = newFileName + "_" + TimeStamp.getDateAndTime()+"."+EXTENSION;

		if ( parent != null )
		{
			// Saving file name is set in dialog frame
			// if parent is given.

			java.awt.FileDialog fd	= new java.awt.FileDialog(
					parent,
					"Save Text File",
					java.awt.FileDialog.SAVE );
			fd.setFile( fileName );
			fd.setVisible( true );
			// A null result means the dialog was cancelled; nothing is written.
			fileName	= fd.getFile();

			if ( fileName == null )
			{
				LogEditor.addLog("FileAccessor.writeTextFile(): "
								+"File name is null." );
				return false;
			}
			fileDirectory		= fd.getDirectory();
			fileFullName = fileDirectory+fileName;
		}
		else
		{
			// Without a parent the stamped name is written relative to the working directory.
			fileFullName = fileName;
		}
		return writeTextFile( textBuffer,fileFullName );
	}

	/**
	@return
		ファイルが正常に書き込まれたらtrueを，書き込まれなかったらfalse
	@param	textBuffer	書き込むテキストを格納しておくリスト
	*/
	public boolean writeTextFile( ArrayList<String> textBuffer )
	{
		if ( parent == null )
		{
			// Without a parent the fixed name "Daija-.ini" is used, so each call replaces the same
			// file, and fileName is left unchanged.
			fileFullName = FILE_NAME+"."+EXTENSION ;
		}
		else
		{

		// Saving file name is set in FileDialog frame

		java.awt.FileDialog fd = new java.awt.FileDialog(
			parent,
			"Write Text File",
			java.awt.FileDialog.SAVE );
		// The suggested name puts the stamp directly after "Daija-" with no underscore, unlike
		// saveTextFile.
		fileName = FILE_NAME+TimeStamp.getDateAndTime()+"."+EXTENSION;
		fd.setFile( fileName );
		fd.setVisible( true );
		fileName = fd.getFile();
		if ( fileName == null )
		{
			LogEditor.addLog("FileAccessor.writeTextFile(): "
						+"Failed to get file name.");
			return false;
		}
		fileDirectory = fd.getDirectory();
		fileFullName = fileDirectory+fileName;
		}
		return writeTextFile( textBuffer,fileFullName );
	}

	/**
	*	@return
			ファイルが正常に書き込まれたらtrueを，
			書き込まれなかったらfalseを返す．
	*	@param	textBuffer	書き込むテキストを格納しておくリスト
	*	@param	newFileName		書き込むテキストファイルの名称
	*/
	public boolean writeTextFile( ArrayList<String> textBuffer,
								String newFileName )
	{
		// openFileWriter has already logged the cause when this returns false.
		if ( !openFileWriter( newFileName ) )
		{
			return false;
		}

		try
		{
			// Each string is written exactly as stored, with no separator added between entries,
			// so line breaks appear only where the strings contain them.
			for(Iterator<String>it= textBuffer.listIterator();it.hasNext();)
			{
				fileWriter.write(it.next());
			}

			// Closing flushes the BufferedWriter; a close failure is reported as a failed write.
			if ( !closeFileWriter() )
			{
				return false;
			}
		}
		catch ( IOException ex )
		{
			LogEditor.addLog( "FileAccessor.writeTextFile(): "
							+ "Failed to access [" +newFileName+ "].\n"+
				"IOException = " +ex.toString() );
			return false;
		}
		// fileFullName equals newFileName here because openFileWriter set it on success.
		LogEditor.addLog( "FileAccessor.writeTextFile(): ["
							+ fileFullName +"] is saved." );
		return true;
	}
}
