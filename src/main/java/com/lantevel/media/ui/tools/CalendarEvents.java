/*
 * Writes reminder events into the device calendar through the calendar provider's URIs for
 * calendars, events and reminders. Both insert methods first resolve a calendar id.
 * insertDailyEvents reads the id from a query of all calendars and otherwise falls back to
 * getCalendarId, which takes the first calendar and creates a local one through createCalendar
 * when there is none. Each event row is inserted first, and a reminder row is then linked to the
 * event id parsed from the returned URI. deleteEventsByTitle scans every event and deletes those
 * whose title matches exactly.
 */
package com.lantevel.media.ui.tools;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.StringUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarEvents {

	private static String calendarsUri = "content://com.android.calendar/calendars";
	private static String eventsUri = "content://com.android.calendar/events";
	private static String remindersUri = "content://com.android.calendar/reminders";
	
	private static String calendarName = "me";
	private static String accountName = "me@me.com";
	private static String accountType = "com.android.me";
	private static String calendarDisplayName = "ME";
	
	/**
	 * Creates one event per day for `days` days, starting tomorrow at 09:00, each lasting 10
	 * minutes with an alert at start time; days=3 gives events tomorrow and on the two days after
	 * it. The callback's success fires as soon as a calendar id is known, before any insert, so
	 * failed inserts are never reported to it.
	 */
	public static void insertDailyEvents(Context context, String title, String content, int days, 
			LoadCallback cb){
		String[] calendarsProjection = { Calendars._ID, Calendars.NAME, };
		
		Uri uri = Uri.parse(calendarsUri);
		Cursor result = context.getContentResolver().query(uri, calendarsProjection, null,
				null, null);
		
		String calId = null;
		if (result != null && result.moveToFirst()) {
			int i = result.getColumnIndex(Calendars.NAME);
			int ii = result.getColumnIndex(Calendars._ID);
			// The loop overwrites calId on every row, so the id of the last calendar returned
			// wins; the name read is discarded.
			do {
				result.getString(i);
				calId = result.getString(ii);
			} while (result.moveToNext());
		}
		if (result != null)
			result.close();
		
		Logger.log("calendar calId:" + calId);
		// Only when no row yielded an id does it fall back to getCalendarId, which may create a
		// calendar.
		if(StringUtils.isEmpty(calId)){
			int jj = getCalendarId(context);
			if(jj < 0){
				if(null != cb)
					cb.onFail();
				return;
			}
			calId = "" + jj;
			Logger.log("calendar new calId:" + calId);
		}
		
		if(null != cb)
			cb.onSuccess();
		
		// Hour, minute and second are fixed once here; milliseconds keep the current time's value.
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(Calendar.HOUR_OF_DAY, 9);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		
		// Each pass first advances startCalendar by one day, so event i starts i days after today;
		// the lenient Calendar rolls a DAY_OF_YEAR past the year's end into the next year.
		for(int i = 1; i < days + 1; i++){
			ContentValues event = new ContentValues();
			event.put(Events.CALENDAR_ID, calId);
			event.put(Events.TITLE, title);
			if (!StringUtils.isEmpty(content)) {
				event.put(Events.DESCRIPTION, content);
			}

			// 起始时间
			startCalendar.set(Calendar.DAY_OF_YEAR, startCalendar.get(Calendar.DAY_OF_YEAR) + 1);
			long start = startCalendar.getTime().getTime();
			// 终止时间
			Calendar endCalendar = Calendar.getInstance();
			// 10 * 60 * 1000 = 600000 ms, so every event ends 10 minutes after it starts.
			endCalendar.setTimeInMillis(start + 10 * 60 * 1000);
			long end = endCalendar.getTime().getTime();

			event.put(Events.DTSTART, start);
			event.put(Events.DTEND, end);
			event.put(Events.STATUS, 1);
			event.put(Events.HAS_ALARM, 1);// 设置有闹钟提醒
			event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

			Uri addEventUri = Uri.parse(eventsUri);
			// 插入事件
			Uri result_uri = context.getContentResolver().insert(addEventUri, event);
			// A failed event insert skips only that day's reminder; the loop continues with the
			// next day.
			if(null == result_uri)
				continue;
			// 事件提醒的设定
			long id = Long.parseLong(result_uri.getLastPathSegment());
			// MINUTES 0 makes the alert fire exactly at the event's start.
			ContentValues values = new ContentValues();
			values.put(Reminders.EVENT_ID, id);
			values.put(Reminders.MINUTES, 0);// 准时提醒
			values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
			Uri alarmuri = Uri.parse(remindersUri);
			context.getContentResolver().insert(alarmuri, values);
			Logger.log("calendar 插入成功");
		}
	}
	
	// 创建一个新的日历账户，并返回其id，失败返回-1
	private static long createCalendar(Context ctx)
	{
		TimeZone timeZone = TimeZone.getDefault();

		ContentValues value = new ContentValues();
		value.put(Calendars.NAME, calendarName);

		value.put(Calendars.ACCOUNT_NAME, accountName);

		value.put(Calendars.ACCOUNT_TYPE, accountType);

		value.put(Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);

		value.put(Calendars.VISIBLE, 1);

		value.put(Calendars.CALENDAR_COLOR, Color.BLUE);

		value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);

		value.put(Calendars.SYNC_EVENTS, 1);

		value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());

		value.put(Calendars.OWNER_ACCOUNT, accountName);

		value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

		Uri calendarUri = Uri.parse(calendarsUri);
		// The sync-adapter flag together with the account name and type in the query lets the
		// provider accept a new calendar row; these query values must match ACCOUNT_NAME and
		// ACCOUNT_TYPE in the inserted values.
		calendarUri = calendarUri
				.buildUpon()
				.appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME, accountName)
				.appendQueryParameter(Calendars.ACCOUNT_TYPE, accountType).build();

		long id = -1;

		// Any exception from the insert is swallowed, leaving id at -1.
		try{
			Uri targetUri = ctx.getContentResolver().insert(calendarUri, value);

			if (targetUri != null){
				id = ContentUris.parseId(targetUri);
			}
		}
		catch (Exception e){
		}

		return id;
	}
	
	/**
	 * Adds one 10-minute event starting at dtstart (epoch milliseconds) with an alert
	 * alarmbeforedays days before it. It returns silently on a null context, when no calendar is
	 * found, or when an insert fails. The event time zone is fixed to Asia/Shanghai rather than
	 * taken from the device.
	 */
	public static void addEventWithReminder(Context context, String title,
			String description, long dtstart, int alarmbeforedays) {
		if(context == null)
			return;
		
		int calendarId = getCalendarId(context);
		
		if(calendarId < 0)
			return;
		
		
		// The round trip through Calendar leaves start equal to dtstart.
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(dtstart);
		// 起始时间
		long start = mCalendar.getTime().getTime();
		// 终止时间
		mCalendar.setTimeInMillis(start + 10 * 60 * 1000);
		long end = mCalendar.getTime().getTime();

		ContentValues event = new ContentValues();
		event.put(Events.TITLE, title);
		event.put(Events.DESCRIPTION, description);
		event.put(Events.CALENDAR_ID, calendarId);
		event.put(Events.DTSTART, start);
		event.put(Events.DTEND, end);
		event.put(Events.HAS_ALARM, 1);// 设置有闹钟提醒
		event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");

		Uri addEventUri = Uri.parse(eventsUri);
		// 插入事件
		Uri result_uri = context.getContentResolver().insert(addEventUri, event);
		if(null == result_uri)
			return;
		// 事件提醒的设定
		long id = ContentUris.parseId(result_uri);
		ContentValues values = new ContentValues();
		values.put(Reminders.EVENT_ID, id);
		// Days become minutes before the start; for example, 2 days gives 2 * 24 * 60 = 2880.
		int daysMinutes = alarmbeforedays * 24 * 60;
		values.put(Reminders.MINUTES, daysMinutes);// 提前daysMinutes分钟有提醒
		values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
		Uri alarmuri = Uri.parse(remindersUri);
		result_uri = context.getContentResolver().insert(alarmuri, values);
		if(null == result_uri)
			return;
	}
	
	/**
	 * If no calendar exists, one is created and the query is repeated, so the id returned is
	 * whichever calendar then comes first. It returns -1 when creation fails.
	 */
	private static int getCalendarId(Context context) {
		int i = queryCalendarId(context);

		if (i < 0)
		{
			if (createCalendar(context) < 0)
				i = -1;
			else
				i = queryCalendarId(context);

		}

		return i;
	}
	
	/**
	 * Returns the _ID of the first row of all calendars, or -1 for a null cursor, an empty result
	 * or any exception. The finally block closes the cursor even on the early return.
	 */
	private static int queryCalendarId(Context context) {
		Uri localUri = Uri.parse(calendarsUri);
		Cursor localCursor = context.getContentResolver().query(localUri, null, null,
				null, null);

		if (localCursor == null) {
			if (localCursor != null)
				localCursor.close();
			return -1;
		}
		int i = -1;
		try {
			if (localCursor.getCount() > 0) {
				localCursor.moveToFirst();
				i = localCursor.getInt(localCursor.getColumnIndex(Calendars._ID));
				return i;
			}
		} catch (Exception e) {

		} finally {
			if (localCursor != null)
				localCursor.close();
		}

		return -1;
	}
	
	/**
	 * 删除标题为event_title的所有事件
	 **/
	public static void deleteEventsByTitle(Context ctx, String event_title){
		
		if(ctx == null)
			return;
		
		// Every event is fetched with no selection, and titles are filtered in Java; an empty or
		// null event_title matches nothing.
		Uri localUri = Uri.parse(eventsUri);
		Cursor localCursor = ctx.getContentResolver().query(localUri, null, null, null,
				null);

		if (localCursor == null) {
			if (localCursor != null)
				localCursor.close();
			return;
		}
		try {
			if (localCursor.getCount() > 0) {
				localCursor.moveToFirst();
				while (!localCursor.isAfterLast())
				{
					int flag = -1;
					String temp_title = localCursor.getString(localCursor
							.getColumnIndex("title"));
					if (!TextUtils.isEmpty(event_title)
							&& event_title.equals(temp_title))
					{
						int temp_id = localCursor.getInt(localCursor.getColumnIndex("_id"));
						Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri),
								temp_id);
						// A delete result of -1 stops the scan, while any other count, including
						// 0, moves on; an exception ends the scan silently.
						flag = ctx.getContentResolver().delete(deleteUri, null, null);
						if (flag == -1){
							return;
						}
						
					}
					localCursor.moveToNext();
				}
			}
		} catch (Exception e) {

		} finally {
			if (localCursor != null)
				localCursor.close();
		}
	}
}
