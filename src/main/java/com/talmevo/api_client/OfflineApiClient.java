/*
 * Sends one blocking HTTP request per call with OkHttp and reports the outcome as a Result instead
 * of throwing. execute first builds the address with constructUrl, then adds the JSON Accept and
 * API-TOKEN headers. When form data is given, it builds a multipart body from it plus an optional
 * JPEG. It then picks the verb, adds the optional authentication headers, runs the call, and turns
 * the status or exception into a Result. The only state held between calls is baseUrl and the
 * fixed token; each execute builds its own OkHttpClient, so calls do not share connections or
 * settings.
 */
package com.talmevo.api_client;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OfflineApiClient {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    /**
     * Outcome of execute. On success, result holds the response body and both error fields are
     * null. On failure, result is null and errorCode holds either the HTTP status as text or a
     * short tag such as "url_encoding", "url_syntax" or "io". Because this is an inner class,
     * creating one needs an OfflineApiClient instance.
     */
    public class Result {
        public boolean success;
        public String errorDescription;
        public String errorCode;
        public String result;

        public Result( boolean success, String result, String errorDescription, String errorCode) {
            this.success = success;
            this.result = result;
            this.errorDescription = errorDescription;
            this.errorCode = errorCode;
        }
    }

    public interface CompletionHandler {
        void finished(boolean success, String result, String errorDescription, String errorCode);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private final String baseUrl;
    /**
     * Sent unchanged as the API-TOKEN header on every request built by execute.
     */
    private final String kInsideApiToken = "YOUR_API_TOKEN";

    public OfflineApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Blocks the calling thread until a response arrives or a 30-second timeout ends it, so it
     * must not run on a UI thread. urlParams must be non-null because constructUrl iterates it.
     * imageToUpload is only sent when dataParams is non-null.
     */
    public Result execute(String fragment, Method method, HashMap<String, String> dataParams, HashMap<String, String> urlParams, File imageToUpload, Map<String, String> authentication) {
        String requestUrl = null;
        try {
            requestUrl = constructUrl(fragment, urlParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new Result(false, null, e.getMessage(), "url_encoding");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return new Result(false, null, e.getMessage(), "url_syntax");
        }

        System.out.println("Fetching URL: " + requestUrl);

        // Retrying on connection failure lets OkHttp try another route or connection instead of
        // failing at once on a dropped socket.
        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl)
                .header("Accept", "application/json")
                .header("API-TOKEN", kInsideApiToken)
                .addHeader("Connection", "close");


        RequestBody body = null;
        // Each entry becomes a form part named "data[key]"; for example {"title": "Hi"} becomes
        // part data[title] with value Hi. A null dataParams leaves body null.
        if(dataParams != null) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();

            for(Map.Entry<String, String> entry:dataParams.entrySet()) {
                bodyBuilder.addFormDataPart("data[" + entry.getKey() + "]", entry.getValue());
            }

            if(imageToUpload != null) {
                bodyBuilder.addFormDataPart("data[timeline_image]", "timeline_image.jpg", RequestBody.create(JPEG, imageToUpload));
            }

            body = bodyBuilder.build();
        }

        switch (method) {
            case GET: {
                builder.get();
                break;
            }
            case PUT: {
                // OkHttp rejects PUT and POST without a body, so an empty byte body stands in when
                // there is no form data.
                builder.put(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            }
            case POST: {
                builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            }
            case DELETE: {
                builder.delete(body);
                break;
            }
        }


        // Both header values are read by their exact key names from the map.
        if(authentication != null) {
            builder.header("authentication-client", authentication.get("authentication-client"));
            builder.header("authentication-token", authentication.get("authentication-token"));
        }

        Request request = builder.build();

        // Try-with-resources closes the response even if reading the body throws. The body is read
        // before the status check, so it is consumed in both branches.
        try(Response response = client.newCall(request).execute()) {
            String result = response.body().string();

            // isSuccessful is true only for status codes 200 to 299; any other status, such as
            // 404, yields errorCode "404" with the HTTP reason phrase as the description.
            if(response.isSuccessful()) {
                response.close();
                return new Result(true, result,null, null);
            } else {
                response.close();
                int code = response.code();
                String codeString = code > 0 ? Integer.toString(code) : "apierror";
                return new Result(false, null, response.message(), codeString);
            }
        } catch (IOException error) {
            // Connection failures, timeouts and body read errors all arrive here with the tag
            // "io".
            return new Result(false, null, error.getMessage(), "io");
        }
    }

    /**
     * Adds a "/" to baseUrl only when it does not already end with one, then appends the fragment
     * and the query. For example, base "api/v1" with fragment "items" and {page: "2 b"} gives
     * "api/v1/items?page=2+b". Values pass through URLEncoder, so a space becomes "+", but keys
     * are appended as given. Parameter order follows HashMap iteration, not insertion order.
     */
    private String constructUrl(String relativeURL, HashMap<String, String> parameters) throws UnsupportedEncodingException, URISyntaxException {
        String completedURL = (baseUrl.substring(baseUrl.length() - 1).equals("/")) ? baseUrl : baseUrl + "/";
        completedURL += relativeURL;

        int index = 0;
        for(Map.Entry<String, String > entry: parameters.entrySet()) {
            completedURL += (index == 0 ? "?" : "&") + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
            index++;
        }

        return completedURL;
    }

}
