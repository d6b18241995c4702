/*
 * Sends account requests (sign-up and password reset) as JSON POSTs to a configured login server
 * and reports each outcome through an Android Handler. Each public method builds an OkHttp request
 * and hands it to executeRequest, which runs it asynchronously. The result, either the parsed
 * response body or an error object, arrives as the obj of a Message sent to the caller's handler.
 */
package com.talmevo.app.dataKit;

import android.os.Handler;
import android.os.Message;

import com.talmevo.app.App;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DKLoginApiClient {
    /**
     * One client per instance, shared by every request this instance sends.
     */
    OkHttpClient client = new OkHttpClient();

    /**
     * Read once when the class loads, so the App context must exist before first use; paths are
     * appended directly, so a base ending in "/api/" plus "registrations" gives
     * ".../api/registrations".
     */
    private static  final  String URL_STRING = App.getContext().configuration.loginApiUrl();

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String kInsideApiToken = "YOUR_INSIDE_API_TOKEN";

    public void signUp(JSONObject user, Handler handler) {
        RequestBody body = RequestBody.create(JSON, user.toString());
        // Only sign-up sends the API-TOKEN header; the password request below sends just the body.
        Request request = new Request.Builder()
                .url(url("registrations"))
                .header("API-TOKEN",kInsideApiToken)
                .post(body)
                .build();
        executeRequest(request,handler);

    }

    public void requestPassword(String email,Handler handler){
        JSONObject object = new JSONObject();
        try {
            object.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, object.toString());
        Request request = new Request.Builder()
                .url(url("forgot_password"))
                .post(body)
                .build();
        executeRequest(request,handler);
    }

    private void executeRequest(Request request,final Handler handler) {
        // enqueue runs the call on an OkHttp worker thread, so results reach the caller only
        // through the handler's looper, never as a return value.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = new Message();
                msg.obj = handleCLientError(e);
                handler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response) {

                // onResponse fires for any HTTP status, so server error replies also go through
                // handleSuccess.
                Message msg = new Message();
                msg.obj = handleSuccess(response);
                handler.sendMessage(msg);

            }
        });
    }

    /**
     * Wraps the exception message as {"errors": [message]} so callers get a JSONObject on failure
     * too.
     */
    private JSONObject handleCLientError(IOException e) {
        e.printStackTrace();
        JSONObject result = new JSONObject();
        JSONArray err = new JSONArray();
        err.put(e.getMessage());
        try {
            result.put("errors", err);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return  result;

    }

    /**
     * Returns the parsed body, or an empty object if reading fails or the body is not a JSON
     * object.
     */
    private JSONObject handleSuccess(Response response) {

        JSONObject result = new JSONObject();
        try {
            String respjsonString = response.body().string();
            result = new JSONObject(respjsonString);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the joined string is not a valid URL.
     */
    private URL url(String path) {

        URL url = null;
        try {
            url = new URL(URL_STRING + path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

}
