/*
 * Runs GET and HEAD requests through Apache HttpClient on one lazily created shared instance that
 * carries cookies from request to request. Each request builds a new client and a fresh cookie
 * store seeded from the saved cookie list. After a response it replaces that list with the store's
 * contents, so cookies the server sets reach later requests until clearCookies empties the list.
 * The last response is kept for getLastResponse. Static helpers check connectivity and open a
 * buffered stream to a URI.
 */
package de.bellavo.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HTTPConnection {

	private static HTTPConnection instance;
	/**
	 * Overwritten by every GET or HEAD that gets a response; if execute throws, the previous
	 * response stays.
	 */
	private HttpResponse httpResponse;
	private List<Cookie> cookies = null;
	
	private HTTPConnection() {
		cookies = new ArrayList<Cookie>();
	}

	public static HTTPConnection getInstance() {
		if (instance == null) {
			instance = new HTTPConnection();
		}
		
		return instance;
	}

	
	public HttpResponse getLastResponse() {
		return httpResponse;
	}
	
	public String getRequest(Context context, Uri url) {
		
		// Delegates with an empty header map, so no extra headers are sent.
		return getRequest(context, url, new HashMap<String, String>());
	}
	
	public String getRequest(Context context, Uri url, HashMap<String,String> header) {
		
		// Stays empty on a non-200 status, a missing entity or any caught exception, so callers
		// cannot tell a failure from an empty body.
		String result = "";
		
		HttpClient httpclient = new DefaultHttpClient();
		
		// Binding the store into the context makes the client send its cookies and write any
		// Set-Cookie results back into it.
		HttpContext ctx = new BasicHttpContext();
        CookieStore store = new BasicCookieStore();
        ctx.setAttribute(ClientContext.COOKIE_STORE, store);
        for (Cookie cookie : cookies) {
        	store.addCookie(cookie);
        }
        		
		InputStream inputStream = null;

		try {
			

	        // Converting the Uri text to java.net.URI throws URISyntaxException for malformed
	        // input, which the catch below handles.
	        HttpGet httpGet = new HttpGet(new URI(url.toString()));

	        for (String key : header.keySet()) {
	        	httpGet.addHeader(key, header.get(key));
	        }
	        
			// make GET request to the given URL
			httpResponse = httpclient.execute(httpGet, ctx);
			
			// Reached only after execute returns, so a request that throws keeps the earlier
			// cookie list.
			cookies = store.getCookies();
			
			int statusCode = this.httpResponse.getStatusLine().getStatusCode();
			HttpEntity entity = this.httpResponse.getEntity();
			
			// Only exactly 200 reads the body; a 204 or 301, for example, returns the empty
			// string.
			if (statusCode == 200 && entity != null) {
				inputStream = entity.getContent();
				result = inputStreamToString(inputStream);
			}

		}
		catch (ClientProtocolException e) {
			Log.e(e);
		}
		catch (IOException e) {
			Log.e(e);
		}
		catch (URISyntaxException e) {
			Log.e(e);
		}
		finally {
			// On success the reader in inputStreamToString has already closed the stream; this
			// close covers an exception thrown mid-read.
			if (inputStream != null)
			{
				try {
					inputStream.close();
				}
				catch (IOException e) {
					Log.e(e);
				}
			}
		}

		return result;
	}

	public Header[] headRequest(Uri url, HashMap<String,String> header) {

		// Remains null when anything fails, since every exception is caught below.
		Header[] headers = null;
		
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpContext ctx = new BasicHttpContext();
        CookieStore store = new BasicCookieStore();
        ctx.setAttribute(ClientContext.COOKIE_STORE, store);
        for (Cookie cookie : cookies) {
        	store.addCookie(cookie);
        }
        
		try {

	        HttpHead httpHead = new HttpHead(new URI(url.toString()));

	        for (String key : header.keySet()) {
	        	httpHead.addHeader(key, header.get(key));
	        }
	        
			// make HEAD request to the given URL
			httpResponse = httpclient.execute(httpHead, ctx);
			
			cookies = store.getCookies();
			
			headers = httpResponse.getAllHeaders();

		}
		catch (Exception e) {
			Log.e(e);
		}

		return headers;
	}
	
	/**
	 * Uses the platform default charset and appends a newline after each line, so a body "a\r\nb"
	 * becomes "a\nb\n".
	 */
	private static String inputStreamToString(InputStream is) throws IOException {
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		String line = "";
		StringBuilder total = new StringBuilder();
		
		// read the response as a string
		while ((line = rd.readLine()) != null) {
			total.append(line).append("\n");
		}

		rd.close();

		return total.toString();
	}
	
	public static boolean isOnline(Context context) {

		boolean result = false;
		
		// Without ACCESS_NETWORK_STATE it reports offline instead of querying ConnectivityManager.
		if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
			
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
			// isConnectedOrConnecting also counts a network that is still being set up as online.
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
				result = true;
			}
		}
		
		return result;
	}
	
	public void clearCookies() {
		
		// Later requests start from an empty cookie store until a server sets new cookies.
		cookies = new ArrayList<Cookie>();
	}
	
	public static InputStream getStreamFromNetwork (URI uri) throws IOException {
		
        URL url = uri.toURL();
        
        URLConnection conn = url.openConnection();
        
        // Buffers the connection stream in 1024-byte chunks; the caller must close the returned
        // stream.
        InputStream imageIn  = new FlushedInputStream( new BufferedInputStream(conn.getInputStream(), 1024) );
		
		return imageIn;
   }
	
	
}
