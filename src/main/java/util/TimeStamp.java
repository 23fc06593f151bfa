/*
 * Formats the current local date and time as strings, and parses "hh:mm:ss" back into seconds.
 * Each formatting method builds its own GregorianCalendar, so the fields within one call come from
 * a single instant. Month, day, hour, minute and second get a leading zero below 10; the year is
 * appended as is. getDateAndTime gives the minute-level stamp that FileAccessor puts into default
 * file names. All methods are static, and the private constructor prevents instances.
 */
package util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
<h2>タイムスタンプ</h2>
*/
//******************************************************************************

public class TimeStamp
{

//==============================================================================
// <b> Instance Constructor </b>
//==============================================================================

	private TimeStamp( )
	{

	} // END of TimeStamp( )

//==============================================================================
// <b> Public Method </b>
//==============================================================================

	/**
	Gets the date in the form of "yyyy/MM/dd", and then returns it.
	@return	the date in the form of 10 characters string
	*/

	public static String getDateStamp( )
	{

		StringBuilder	stamp = new StringBuilder( );
		GregorianCalendar cal = new GregorianCalendar( );

		int year = cal.get( Calendar.YEAR );
		// Calendar.MONTH starts at 0 for January, hence the +1.
		int month = cal.get( Calendar.MONTH ) + 1;
		int date = cal.get( Calendar.DATE );

		stamp.append( year );
		stamp.append( "/" );

		// Pads to two digits: month 3 gives "03", month 11 stays "11".
		if( month < 10 )
		{
			 stamp.append( "0" );
		}
		stamp.append( month ).append( "/" );

		if( date < 10 )
		{
			stamp.append( "0" );
		}
		// With month 3 and day 5 the result ends in "/03/05", ten characters for a four-digit
		// year.
		stamp.append( date );
		return stamp.toString( );

	} // END of getDateStamp( )

//******************************************************************************
//******************************************************************************

/**																			*
 *	Gets the time form in 8 characters long, and then returns it.
 *																			
 *	@return	時刻 タイムスタンプ
 */

	public static String getTimeStamp( )
	{

		StringBuilder	stamp = new StringBuilder( );

		GregorianCalendar cal = new GregorianCalendar( );
		
		// HOUR_OF_DAY runs 0 to 23, so afternoon hours stay in 24-hour form, e.g. 14 rather than
		// 2.
		int hour 	= cal.get( Calendar.HOUR_OF_DAY );
		int minute 	= cal.get( Calendar.MINUTE );
		int second 	= cal.get( Calendar.SECOND );

		if( hour < 10 )
		{
			stamp.append( "0" );
		}
		stamp.append( hour ).append( ":" );

		if(minute < 10)
		{
			stamp.append( "0" );
		}
		stamp.append( minute ).append( ":" );

		if(second < 10)
		{
			stamp.append( "0" );
		}
		stamp.append( second );

		// Always eight characters, for example "09:05:07", the layout decodeTimeStamp reads back.
		return stamp.toString( );
	}

//******************************************************************************
//==============================================================================
// <b> TimeStamp </b>
//==============================================================================
/**																			*
 *		戻り値	タイムスタンプ<br>
 */

	public static String getTimeFormated( )
	{

		StringBuilder		stamp = new StringBuilder( );

		GregorianCalendar cal = new GregorianCalendar( );
		
		int year 		= cal.get( Calendar.YEAR );
		int month 		= cal.get( Calendar.MONTH ) + 1;
		int date 		= cal.get( Calendar.DATE );
		int hour 		= cal.get( Calendar.HOUR_OF_DAY );
		int minute 		= cal.get( Calendar.MINUTE );
		int second 		= cal.get( Calendar.SECOND );

		stamp.append( year ).append( "/" );

		if( month < 10 )
		{
			stamp.append( "0" );
		}

		stamp.append( month ).append( "/" );

		if( date < 10 )
		{
			stamp.append( "0" );
		}

		// A single space separates the date part from the time part, e.g. "…/03/05 09:05:07".
		stamp.append( date ).append( " " );

		if( hour < 10 )
		{
			stamp.append( "0" );
		}
		stamp.append( hour ).append( ":" );

		if(minute < 10)
		{
			stamp.append( "0" );
		}
		stamp.append( minute ).append( ":" );

		if(second < 10)
		{
			stamp.append( "0" );
		}
		stamp.append( second );

		return stamp.toString( );
	}

//******************************************************************************
/**																			*
 *	年月日時刻文字列を生成する
 *																			
 *	@return	年月日時刻文字列
 */

	public static  String getDateAndTime( )
	{
		StringBuilder	stamp = new StringBuilder( );
		GregorianCalendar cal = new GregorianCalendar( );
		
		int year 		= cal.get( Calendar.YEAR );
		int month 		= cal.get( Calendar.MONTH ) + 1;
		int date 		= cal.get( Calendar.DATE );
		int hour 		= cal.get( Calendar.HOUR_OF_DAY );
		int minute 		= cal.get( Calendar.MINUTE );

		// No separators are used: with a four-digit year the result is 12 digits, year, month,
		// day, hour, minute, so stamps in this form sort in time order.
		stamp.append( year );

		if( month < 10 )
		{
			stamp.append( "0" );
		}

		stamp.append( month );

		if( date < 10 )
		{
			stamp.append( "0" );
		}
		stamp.append( date );

		if( hour < 10 )
		{
			stamp.append( "0" );
		}
		stamp.append( hour );

		if(minute < 10)
		{
			stamp.append( "0" );
		}
		// Seconds are left out, so two calls within the same minute return the same string.
		stamp.append( minute );
		return stamp.toString( );

	} // END	of getDateAndTime

//******************************************************************************
/**																			*
 *	年月日時刻分秒文字列を生成する
 *	@return	年月日時刻分秒文字列
 */

	public static String getDateAndTimeSec( )
	{

		StringBuilder	stamp = new StringBuilder( );
		GregorianCalendar cal = new GregorianCalendar( );
		
		int year 		= cal.get( Calendar.YEAR );
		int month 		= cal.get( Calendar.MONTH ) + 1;
		int date 		= cal.get( Calendar.DATE );
		int hour 		= cal.get( Calendar.HOUR_OF_DAY );
		int minute 		= cal.get( Calendar.MINUTE );
		int second		= cal.get( Calendar.SECOND );

		stamp.append( year );

		if( month < 10 )
		{
			stamp.append( "0" );
		}

		stamp.append( month );

		if( date < 10 )
		{
			stamp.append( "0" );
		}

		stamp.append( date );

		if( hour < 10 )
		{
			stamp.append( "0" );
		}
		stamp.append( hour );

		if(minute < 10)
		{
			stamp.append( "0" );
		}
		stamp.append( minute );

		if(second < 10)
		{
			stamp.append( "0" );
		}
		// Adds two-digit seconds, giving 14 digits for a four-digit year.
		stamp.append( second );
		return stamp.toString( );

	} // END	of getDateAndTimeSec( )

//******************************************************************************
/**																			*
 *	Retrieves the time in seconds from a String time stamp
 *	in the form of hh:mm:ss.<br>
 *
 *	@return	time in seconds
 *	@param	stamp	time stamp string
 */

	public static long decodeTimeStamp( String stamp )
	{

		long	hour;
		long	minute;
		long	second;
		long	time;

		// Reads fixed positions 0-1, 3-4 and 6-7, so the separators may be any character. A string
		// shorter than eight characters throws StringIndexOutOfBoundsException, and non-digits
		// throw NumberFormatException.
		hour	=
			Long.parseLong( stamp.substring( 0, 2 ) );
		minute	=
			Long.parseLong( stamp.substring( 3, 5 ) );
		second	=
			Long.parseLong( stamp.substring( 6, 8 ) );

		// Example: "01:02:03" gives 1*3600 + 2*60 + 3 = 3723 seconds.
		time = hour * 3600L + minute * 60L + second;

		return time;

	} // END of decodeTimeStamp( )

//******************************************************************************

} // END of  class TimeStamp
//******************************************************************************
