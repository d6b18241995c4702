/*
 * Lazily created singleton that loads the Localizable.strings file for the locale identifier from
 * Helper into a Bundle on first access. Lines of the form "key" = "value"; become entries.
 * getString looks up a key, falls back to the key text itself, rewrites %@ placeholders to Java's
 * %s and formats with the given parameters. If formatting fails, the unformatted string is
 * returned.
 */
package com.talmevo.app.config;

import android.os.Bundle;

import com.talmevo.app.App;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;

import de.bellavo.android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanguageManager {
	
	private static LanguageManager langManager;
	private Bundle langBundle;
	
	
	private LanguageManager(){}
	
	private LanguageManager(String acceptLanguage) {
		String lang = Helper.usedLocaleIdentifier();
		String localizableString = getLanguageString(lang);
		langBundle = parseString(localizableString);
	}
	
	/**
	 * Locale en reads language_en/Localizable.strings from the assets.
	 */
	private String getLanguageString(String langCode){
		String locFile = "language_"+langCode+"/Localizable.strings";
        return FileUtil.readFileFromAssets(locFile, App.getContext());
	}
	
	
	public static LanguageManager getInstance() {
		if(langManager == null){
			String acceptLang = Locale.getDefault().getLanguage();
			Log.d(acceptLang);
			langManager = new LanguageManager(acceptLang);
		}
		return langManager;
	}
	
	public String getString(String key, Object... params){
		if(key == null){
			return "";
		}
		// A key with no entry is used as its own text, so untranslated keys still display
		// something.
		String localString = langBundle.getString(key);
		if(localString == null){
			localString = key;
		}
		// An IllegalFormatException is expected for malformed patterns and is ignored. Any other
		// exception is logged. In both cases execution falls through to return localString
		// unformatted.
		localString = localString.replaceAll("%@", "%s");
		try{
			return String.format(localString, params);
		}
		catch(IllegalFormatException e){
            // strings that can't be formatted are returned unformatted
        }
        catch(Exception e)
        {
			Log.e(e);
		}
		
		return localString;
	}
	
	public String getString(String key){
		return getString(key, new Object());
	}
	
	private Bundle parseString(String string) {
		Bundle bundle = new Bundle();
	
		// Captures key and value between double quotes. Neither may contain a double quote, and
		// the line must end its entry with a semicolon.
		Pattern pattern = Pattern.compile("\"([^\"]*)\"\\s*=\\s*\"([^\"]*)\";");
		
		
		Log.d("Parsing localization file");
		
		String[] lines = string.split("\n");
		for( String line : lines){
			String cleanLine = line.replaceAll("\\p{Cntrl}", "").trim();
			if(cleanLine.length() == 0 || cleanLine.startsWith("/*")){
				continue;
			}
			// Literal backslash-n sequences become real line separators and %@ becomes %s before
			// matching. A later line with the same key overwrites an earlier one.
			Matcher matcher = pattern.matcher(cleanLine.replaceAll("%@", "%s").replace("\\n", System.getProperty("line.separator")));
			if(matcher.find()){
				String k = matcher.group(1);
				String v = matcher.group(2);
				bundle.putString(k, v);
			}
		}
		
		return bundle;
	}
}
