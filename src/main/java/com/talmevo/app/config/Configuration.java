/*
 * Loads configuration.json from the base assets once at construction and exposes typed accessors
 * for its URLs, model version, project name, timezone and share URL. Construction fails fast with
 * a RuntimeException if the file is missing, empty or unparsable. The data and login URLs get the
 * current locale identifier appended, while the other accessors return the raw value or a default.
 * schemaAsJsonString combines the model version with the asset reader to load the matching schema
 * file.
 */
package com.talmevo.app.config;

import android.content.Context;

import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
	
	public final static boolean USE_DEVELOPMENT_URLS = false;
	public final static String DEV_URL = "http://192.168.178.64:3000/";
	
	
	public final static String FILE_CONFIGURATION = "configuration.json";
	
	/**
	 * JSON keys looked up in the configuration file.
	 */
	public final static String FILE_API_URL = "fileApiUrl";
	public final static String DATA_API_URL = "dataApiUrl";
    public final static String LOGIN_API_URL = "loginApiUrl";
	public final static String CONFIG_WEB_APP_URL = "webAppUrl";
	public final static String DATA_MODEL_VERSION = "dataModelVersion";
	public  final static String SHARE_URL = "shareURL";
	
	private JSONObject jsonObject;
	private final Context context;

    public Configuration(Context context) {
        this.context = context;
        // A null or empty read is treated as a missing file and aborts construction immediately.
        String string = FileUtil.readFileFromBaseAssets(FILE_CONFIGURATION, context);
        if(string == null || string.equals("")){
            throw new RuntimeException("Unable to find config file: " + FILE_CONFIGURATION);
        }

    	// A parse failure leaves jsonObject null, which the following check turns into a
    	// RuntimeException. This guarantees every accessor runs on a non-null object.
    	try {
            jsonObject = new JSONObject(string);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
 
        if(jsonObject == null){
            throw new RuntimeException("Unable to parse config file: "+FILE_CONFIGURATION);
        }
    }
	
	/**
	 * The base URL is the file API URL; a missing key gives the empty string.
	 */
	public String baseUrl(){
		return fileApiUrl();
	}
	
	public String fileApiUrl(){
		return jsonObject.optString(FILE_API_URL, "");
	}
	
	/**
	 * Unlike loginApiUrl, a missing key returns null here instead of an empty string.
	 */
	public String dataApiUrl(){
        String dataApiUrl;
        try {
            dataApiUrl = jsonObject.getString(DATA_API_URL);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // A trailing slash is ensured before the locale is appended. For example, a value ending
        // in api and locale de gives api/de/, whether or not the original value ended with a
        // slash.
        if(!dataApiUrl.endsWith("/")){
            dataApiUrl+="/";
        }

        dataApiUrl+=Helper.usedLocaleIdentifier();

        dataApiUrl+="/";

        return dataApiUrl;
	}

    /**
     * returns a DataApiUrl without the selected Locale appended.
     */
    public String unlocalizesDataApiUrl(){
        return jsonObject.optString(DATA_API_URL, "");
    }

    /**
     * Returns a LoginApiUrl with the selected Locale appended
     */
    public String loginApiUrl(){
        // A missing key gives "" here, and the result is then "/" plus the locale plus "/".
        String string = jsonObject.optString(LOGIN_API_URL, "");
        if(!string.endsWith("/")){
            string+="/";
        }

        string+=Helper.usedLocaleIdentifier();

        string+="/";

        return string;
    }
	
	public String webAppUrl(){
		return jsonObject.optString(CONFIG_WEB_APP_URL, "");
	}
	
	/**
	 * Returns -1 when the key is absent.
	 */
	public int dataModelVersion(){
		return jsonObject.optInt(DATA_MODEL_VERSION, -1);
	}
	
	public String projectShortName(){
		return jsonObject.optString("projectShortName", "");
	}
	
	/**
	 * Falls back to a fixed zone name when the key is absent.
	 */
	public String timezone(){
		return jsonObject.optString("timezone","Europe/Berlin");
	}

    public String shareUrl() { return jsonObject.optString(SHARE_URL, "");}
	
	public String schemaAsJsonString() {
        // Version 3 reads DataSchema/3.json. A missing version makes the path DataSchema/-1.json.
        String path = "DataSchema/"+dataModelVersion()+".json";
        return FileUtil.readFileFromAssets(path, context);
	}

}
