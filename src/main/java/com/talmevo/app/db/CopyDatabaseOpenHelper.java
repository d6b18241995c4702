/*
 * Supplies one shared SQLiteOpenHelper for a database that ships zipped in the app's assets
 * instead of being built with SQL. Constructing the helper first checks whether the file on the
 * device is current. It compares the file's stored version with the app's version code, and a
 * saved locale language with the device's. If either differs, it unzips the asset over the
 * database path. The empty onCreate and onUpgrade leave the copied content alone while
 * SQLiteOpenHelper records the app version, and the next check compares against that number and
 * the locale preference.
 */
package com.talmevo.app.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmevo.app.App;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.util.Decompress;

import de.bellavo.android.util.Log;

import java.io.IOException;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class CopyDatabaseOpenHelper extends SQLiteOpenHelper
{

	// singleton interface

	public static CopyDatabaseOpenHelper instance;
	/**
	 * File name used for the helper's default and for the existence, version and copy checks,
	 * which use it even when getInstance is given another databaseName.
	 */
	public static final String DB_NAME = "ig-db";

	@SuppressWarnings("unused") public static CopyDatabaseOpenHelper getInstance(Context context)
	{
		// An empty folder makes the asset path start with a slash, "/ig-db.zip".
		return getInstance(context, DB_NAME, null, "");
	}

	@SuppressWarnings("unused") public static CopyDatabaseOpenHelper getInstance(Context context, String folder)
	{
		return getInstance(context, DB_NAME, null, folder);
	}

	@SuppressWarnings("unused") public static CopyDatabaseOpenHelper getInstance(Context context, String folder,
			CursorFactory factory)
	{
		return getInstance(context, DB_NAME, factory, folder);
	}

	/**
	 * Creates the shared instance on the first call; once it is set, later calls return it
	 * unchanged and their arguments have no effect.
	 */
	public static CopyDatabaseOpenHelper getInstance(Context context, String databaseName, CursorFactory factory,
			String folder)
	{
		if (instance == null)
			instance = new CopyDatabaseOpenHelper(context, databaseName, factory, folder);
		return instance;
	}

	// implementation

	private String folder;

	private CopyDatabaseOpenHelper(Context context, String databaseName, CursorFactory factory, String folder)
	{
		// currentDbVersion is static because it is evaluated as a super argument, so it reads
		// App.getContext() rather than the context passed here.
		super(context, databaseName, factory, currentDbVersion());
		this.folder = folder;
		// Runs inside construction, so the file is replaced before any getReadableDatabase or
		// getWritableDatabase call can open it.
		copyDatabase(context);
	}

	/**
	 * Uses the installed package's versionCode as the database version, so a new versionCode
	 * forces a fresh copy; stays 1 if the package lookup fails.
	 */
	private static int currentDbVersion()
	{
		Context context = App.getContext();
		int version = 1;
		try
		{
			PackageInfo pInfo;
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}

	@Override public void onOpen(SQLiteDatabase db)
	{
		try
		{
			// A failure to switch to write-ahead logging is only logged, and the open still
			// completes.
			db.enableWriteAheadLogging();
		} catch (Exception e)
		{
			Log.e("onOpen", e.getMessage());
		}
	}

	/**
	 * Left empty because the tables come from the unzipped asset; SQLiteOpenHelper still stamps
	 * the new version after this returns.
	 */
	@Override public void onCreate(SQLiteDatabase db)
	{

	}

	/**
	 * Left empty for the same reason: a version change is handled by re-copying in the
	 * constructor, not by migration.
	 */
	@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	/**
	 * Returns true only when the file exists, its stored version equals currentDbVersion, and the
	 * saved locale language equals Locale.getDefault().getLanguage(). Example: stored version 41
	 * with versionCode 42 returns false and triggers a copy.
	 */
	private boolean skipCopyDatabase(Context context)
	{
		// A missing file is first created empty, together with its directory, at the path the
		// unzip later writes to.
		if (!context.getDatabasePath(DB_NAME).exists())
		{// Database does not exists. Creating an empty
				// database to specified path
			SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			db.close();
			Log.d("Database does not exists. Creating...");
			return false;
		} else
		{// Database does exists. Check if update is necessary...
			SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			int version = db.getVersion();
			if (version != currentDbVersion())
			{// update is necessary
				Log.d(String.format("Update database from version %d to %d", db.getVersion(), currentDbVersion()));
				db.close();
				return false;
			} else
			{
				SharedPreferences prefs = App.getContext().getSharedPreferences("locale.prefs", Context.MODE_PRIVATE);
				// The empty default means no copy has recorded a locale yet, so a file whose
				// version matches still gets copied on that first check.
				String currentLocale = prefs.getString("locale", "");
				String newLocale = Locale.getDefault().getLanguage();
				if (!currentLocale.equals(newLocale))
				{
					Log.d(String.format("Update needed old locale %s differs from new locale %s", prefs.getString(
							"locale", ""), Locale.getDefault().getLanguage()));
					db.close();
					return false;
				}
			}
			db.close();
		}
		return true;// if we are here, we just skip copy
	}

	public void copyDatabase(Context context)
	{
		try
		{
			if (!skipCopyDatabase(context))
			{
				Log.d("Unzip to :" + context.getDatabasePath(DB_NAME).getAbsolutePath());
				Decompress d = new Decompress(context.getDatabasePath(DB_NAME).getAbsolutePath());
				// Unzips folder + "/ig-db.zip" from assets onto the database path; for example
				// folder "de" reads "de/ig-db.zip".
				d.unzip(context.getAssets().open(folder + "/" + DB_NAME + ".zip"));
				SharedPreferences prefs = App.getContext()
						.getSharedPreferences("locale.prefs", Context.MODE_PRIVATE);
				// The locale is recorded only after unzip returns without an exception; commit
				// writes synchronously, so the value is stored before construction finishes.
				prefs.edit().putString("locale", Locale.getDefault().getLanguage()).commit();
				Configurator.getInstance().setConfigFiles(true);
			}
		} catch (IOException e)
		{
			// IOException is logged, not rethrown, so construction completes with whatever file is
			// at the path and the locale preference unchanged.
			Log.e("Could not copy database from assets", e);
		}
	}
}
