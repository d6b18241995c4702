/*
 * Sends JSON requests to paths under one base URL through OkHttp and delivers each parsed reply to
 * the caller's Handler as a Message whose obj is a JSONObject. The four public verb methods only
 * build a request; executeRequest adds the two authentication headers from the
 * AuthenticationManager, enqueues the call, buffers the body on OkHttp's thread and then moves to
 * the main looper to decide the outcome. A 401 starts reauthentication and, if it succeeds, sends
 * the same request again through executeRequest; network or read failures become an object holding
 * an errors array.
 */
package com.talmevo.app.dataKit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Map;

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

public class DataApiClient {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String baseUrl;
    private final AuthenticationManager authenticationManager;

    public static final String kInsideApiToken = "YOUR_INSIDE_API_TOKEN";

    private OkHttpClient httpCLient;

    public DataApiClient(String baseUrl, AuthenticationManager authenticationManager) {
        if (!baseUrl.substring(baseUrl.length() - 1).equals("/")) {
            throw new AssertionError("Malformed base URL. Expected a trailing slash.");
        }
        this.baseUrl = baseUrl;
        this.authenticationManager = authenticationManager;
        httpCLient = new OkHttpClient.Builder().build();
    }

    /**
     * Put path.
     *
     * @param authenticationUI  used if user authentication is needed
     */
    public void putPath(AuthenticationUI authenticationUI, String path, String jsonData, Handler handler) {
        // The JSON string is sent as the PUT body, and the outcome arrives later on the given
        // handler, not as a return value.
        RequestBody body = RequestBody.create(JSON, jsonData);
        Request.Builder requestBuilder = new Request.Builder().url(baseUrl + path).put(body);
        executeRequest(authenticationUI, requestBuilder, handler);
    }
    /**
     * Post path.
     *
     * @param authenticationUI  used if user authentication is needed
     */
    public void postPath(AuthenticationUI authenticationUI, String path, String jsonData, Handler handler) {
        RequestBody body = RequestBody.create(JSON, jsonData);
        Request.Builder requestBuilder = new Request.Builder().url(baseUrl + path).post(body);
        executeRequest(authenticationUI, requestBuilder, handler);
    }
    /**
     * Delete path.
     *
     * @param authenticationUI  used if user authentication is needed
     */
    public void deletePath(AuthenticationUI authenticationUI, String path, String jsonData, Handler handler) {
        // The DELETE request also carries the JSON string as its body.
        RequestBody body = RequestBody.create(JSON, jsonData);
        Request.Builder requestBuilder = new Request.Builder().url(baseUrl + path).delete(body);
        executeRequest(authenticationUI, requestBuilder, handler);
    }
    /**
     * Get path.
     *
     * @param authenticationUI  used if user authentication is needed
     */
    public void getPath(AuthenticationUI authenticationUI, String path, Handler handler) {
        // No method is set, so OkHttp's builder sends a GET.
        Request.Builder requestBuilder = new Request.Builder().url(baseUrl + path);
        executeRequest(authenticationUI, requestBuilder, handler);
    }

    private void executeRequest(final AuthenticationUI authUI, final Request.Builder requestBuilder, final Handler handler) {
        // Add the authentication headers to the request.
        final Map<String, String> credentials = authenticationManager.credentials();
        final String authClient = credentials.get("authentication-client");
        final String authToken = credentials.get("authentication-token");
        requestBuilder.header("authentication-client", authClient);
        requestBuilder.header("authentication-token", authToken);
        final Request request = requestBuilder.build();

        httpCLient.newCall(request).enqueue(new Callback() {
            // Made once per call; posting to it runs the outcome code on the main thread, which is
            // where the authentication UI and the caller's handler are reached.
            final Handler mHandler = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleClientError(e, handler);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Response bufferedResponse;
                try {
                    // Read the body here, off the main thread.
                    bufferedResponse = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build();
                } catch (IOException e) {
                    response.close();
                    // A failure to read the body is reported exactly like a network failure,
                    // through the errors path.
                    onFailure(call, e);
                    return;
                }
                response.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 401 triggers reauthentication; any other non-2xx code goes straight
                        // to handleServerError.
                        if (bufferedResponse.code() == 401) {
                            // Reauthenticate and then make request again:
                            authenticationManager.authenticateWithCompletion(authUI, new Completion() {
                                @Override
                                public void onResponse(boolean success, Object object, String error) {
                                    if (success) {
                                        // Make request again.
                                        executeRequest(null, request.newBuilder(), handler);
                                    } else {
                                        // When reauthentication fails, the caller receives the
                                        // body of the original 401 reply.
                                        handleServerError(bufferedResponse, handler);
                                    }
                                }
                            });
                        } else if (!bufferedResponse.isSuccessful()) {
                            handleServerError(bufferedResponse, handler);
                        } else {
                            handleSuccess(bufferedResponse, handler);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps the exception message in an object of the form {"errors": [message]} so the caller
     * gets the same JSONObject shape as from a server reply.
     */
    private void handleClientError(IOException e, Handler handler) {
        e.printStackTrace();
        JSONObject result = new JSONObject();
        JSONArray err = new JSONArray();
        err.put(e.getMessage());
        try {
            result.put("errors", err);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Only obj is set on the message; the handler processes it on its own looper.
        Message msg = new Message();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Error bodies are parsed and delivered just like successful ones, so the caller can tell them
     * apart only from the JSON content.
     */
    private void handleServerError(Response response, Handler handler) {
        handleSuccess(response, handler);
    }

    private void handleSuccess(Response response, Handler handler) {
        JSONObject result = new JSONObject();
        try {
            // string() consumes the buffered copy; a body that is not a JSON object leaves result
            // as an empty JSONObject, so the handler always receives a non-null obj.
            String respjsonString = response.body().string();
            result = new JSONObject(respjsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Supplies the header values read before each request and performs reauthentication;
     * authenticateWithCompletion is called from the main thread after a 401 and reports through
     * Completion.
     */
    public interface AuthenticationManager {
        Map<String, String> credentials();

        void authenticateWithCompletion(AuthenticationUI authenticationUI, Completion completion);
    }

    /**
     * Passed through to authenticateWithCompletion; the retry request passes null here.
     */
    public interface AuthenticationUI {
        void displayAuthUI(Handler handler);
    }
}
