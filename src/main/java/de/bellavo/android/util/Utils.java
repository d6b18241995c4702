/*
 * Static helpers for launching the calendar app with a prefilled event, copying a file (by default
 * the app database) to external storage and making it visible to the media scanner, and converting
 * a JSONArray into a list of its JSONObject entries or removing one of them. Each method stands
 * alone and shares no state.
 */
package de.bellavo.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collection of static utility methods
 */
public class Utils
{
	/**
	 * Throws even when reached through reflection, so no instance can exist.
	 */
	private Utils()
	{
		throw new IllegalStateException("static class cannot be instantiated");
	}

	public static boolean addCalendarEvent(Context context, String title, String location, String description, long beginTime, long endTime)
	{
		try
		{
			Intent intent = new Intent();
			// Below API 14 the event editor is opened by MIME type. From API 14 on, an insert is
			// sent against the Events content URI.
			if (Build.VERSION.SDK_INT < 14)
			{
				intent.setAction(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
			}
			else
			{
				intent.setAction(Intent.ACTION_INSERT);
				intent.setData(CalendarContract.Events.CONTENT_URI);
			}
			// Null or empty text fields are left out of the intent rather than sent blank.
			if (title != null && title.length() != 0)
			{
				intent.putExtra(CalendarContract.Events.TITLE, title);
			}
			if (location != null && location.length() != 0)
			{
				intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
			}
			if (description != null && description.length() != 0)
			{
				intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
			}
			// A negative begin time returns false without starting anything, and the end time is
			// only added once a begin time is set. Epoch millis are expected.
			if (beginTime >= 0)
			{
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
				if (endTime >= 0)
				{
					intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
				}
			}
			else
			{
				return false;
			}
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// False here means no installed app can handle the intent. Other exceptions reach the
			// caller.
			Log.e(e);
			return false;
		}
		return true;
	}

	/**
	 * Copy the default database file to the external storage
	 */
	public static void copyDBToSD(Context context)
	{
		Log.d("copied db to sd card");
		// Resolves the app database named "ig-db" under the app's database directory.
		File file = context.getDatabasePath("ig-db");
		copyFileToSD(context, file);
	}

	/**
	 * Copy a file to the external storage
	 */
	public static void copyFileToSD(Context context, File file)
	{
		try
		{
			File sd = Environment.getExternalStorageDirectory();
			if (sd.canWrite())
			{
				// The copy goes to the root of external storage under the same file name, and
				// FileOutputStream replaces an existing file there.
				File dst = new File(sd, file.getName());
				if (file.exists())
				{
					FileChannel src = new FileInputStream(file).getChannel();
					FileChannel dstChannel = new FileOutputStream(dst).getChannel();
					dstChannel.transferFrom(src, 0, src.size());
					src.close();
					dstChannel.close();
				}
				// The media scanner still runs when the source is missing, and its completion
				// callback does nothing.
				MediaScannerConnection.scanFile(context, new String[]{
					dst.toString(),
				}, null, new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String path, Uri uri)
					{
					}
				});
			}
		}
		catch (Exception e)
		{
			// Any failure, such as an I/O error or a missing storage permission, is only logged,
			// so callers get no result.
			Log.e(e);
		}
	}

	/**
	 * Removes the object at the specified index
	 * @param index the specified index
	 * @param jsonArray array
	 * @return array without the specified index
	 */
	public static JSONArray remove(final int index, final JSONArray jsonArray)
	{
		// Entries that are not JSON objects are dropped before removing, so the index counts only
		// objects. For [a, 5, b], remove(1, …) removes b. An out-of-range index throws
		// IndexOutOfBoundsException.
		List<JSONObject> list = asList(jsonArray);
		list.remove(index);
		final JSONArray result = new JSONArray();
		for (JSONObject obj : list)
		{
			result.put(obj);
		}
		return result;
	}

	/**
	 * Returns the JSON objects of the JSONArray as a Java List
	 * @return a java list
	 */
	public static List<JSONObject> asList(final JSONArray jsonArray)
	{
		final int len = jsonArray.length();
		final List<JSONObject> result = new ArrayList<>(len);
		for (int i = 0; i < len; i++)
		{
			// optJSONObject yields null for values that are not objects, and those entries are
			// skipped.
			final JSONObject obj = jsonArray.optJSONObject(i);
			if (obj != null)
			{
				result.add(obj);
			}
		}
		return result;
	}
}
