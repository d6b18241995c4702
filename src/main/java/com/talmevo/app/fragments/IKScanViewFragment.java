/*
 * Runs a camera barcode scanner with ZBarScannerView, requesting camera permission on resume and
 * stopping the camera on pause. For a non-empty scan result, when the config enables scan-to-lead,
 * the value is POSTed as JSON with the stored authentication headers to the data API. The server's
 * message, or a default, is shown in a toast and scanning then resumes. Without scan-to-lead,
 * scanning resumes right away. The instance is retained across configuration changes, so the
 * config and the denial flag carry over.
 */
package com.talmevo.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talmevo.app.App;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKLoginApiClient;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKScanViewConfig;

import java.io.IOException;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan View Fragment
 * <p/>
 * Scanner supports action for
 * <p/>
 * - Using the results as intern data for server side application
 *
 */

public class IKScanViewFragment extends IKBaseFragment implements ZBarScannerView.ResultHandler {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int COLLECT_MEDIA_PERMISSION = 0001;

    private ZBarScannerView mScannerView;
    private IKScanViewConfig config;
    /**
     * Set after a denial so later onResume calls do not prompt again for the life of this retained
     * instance.
     */
    private boolean cameraPermissionDenied;

    /**
     * One HTTP client is reused for every scan request.
     */
    OkHttpClient client = new OkHttpClient();

    public IKScanViewFragment() {
    }

    @Override
    public IKScanViewConfig getConfig() {
        return config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        // Requires a "config" parcelable in the arguments; handleResult reads it on every scan.
        config = getArguments().getParcelable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Programmatically initialize the scanner view
        mScannerView = new ZBarScannerView(getActivity());

        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on each resume, so a permission granted in system settings takes effect when the
        // user returns.
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!cameraPermissionDenied) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, COLLECT_MEDIA_PERMISSION);
            }
        } else {
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();          // Start camera on resume
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera; onResume starts it again if permission is held.
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        String result = rawResult.getContents();

        // Empty results are ignored.
        if (!TextUtils.isEmpty(result)) {

            if (config.scanToLead()) {

                String url = App.getContext().configuration.dataApiUrl() + config.getScanToLeadPath();
                Map credentials = App.getContext().getAuthenticationManager().credentials();
                String clientId = (String) credentials.get("authentication-client");
                String accessToken = (String) credentials.get("authentication-token");
                // JSONObject.quote escapes the value. For example, ABC becomes {"data": { "value":
                // "ABC"}}.
                String json = "{\"data\": { \"value\": " + JSONObject.quote(result) + "}}";
                RequestBody body = RequestBody.create(DKLoginApiClient.JSON, json);

                Request request = new Request.Builder()
                        .url(url)
                        .header("authentication-client", clientId)
                        .header("authentication-token", accessToken)
                        .post(body)
                        .build();

                // Runs asynchronously; OkHttp calls back on a background thread, which is why
                // displayMessage switches to the UI thread.
                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        e.printStackTrace();

                        // The exception's message replaces the localized default when it has one.
                        String message = LanguageManager.getInstance().getString("Scan to lead unsuccessful");

                        if (e.getLocalizedMessage() != null) {
                            message = e.getLocalizedMessage();
                        }

                        displayMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Starts as an empty object so an unparseable body still reaches the
                        // handlers, which then fall back to their defaults.
                        JSONObject responseJSONObj = new JSONObject();

                        String responseBody = response.body().string();

                        try {
                            responseJSONObj = new JSONObject(responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Any status below 400, including redirects, counts as success.
                        if (response.code() < 400) {
                            handleSuccess(responseJSONObj);
                        } else {
                            handleError(responseJSONObj);
                        }
                    }

                    // Accepts "errors" either as an array, using its first element, or as a single
                    // object. A non-empty "detail" field replaces the default message.
                    private void handleError(JSONObject responseJSONObj) throws IOException {
                        String message = LanguageManager.getInstance().getString("Scan to lead unsuccessful");

                        JSONObject errorObject = null;

                        try {
                            JSONArray errorArray = responseJSONObj.getJSONArray("errors");

                            if (errorArray.length() > 0) {
                                errorObject = errorArray.getJSONObject(0);
                            }

                        } catch (JSONException e) {

                            try {
                                errorObject = responseJSONObj.getJSONObject("errors");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            e.printStackTrace();
                        }

                        if (errorObject != null) {
                            String errorMessage = null;

                            try {
                                errorMessage = errorObject.getString("detail");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(errorMessage)) {
                                message = errorMessage;
                            }
                        }

                        displayMessage(message);
                    }

                    // A non-empty "data.message" from the server replaces the default success
                    // text; a parse failure keeps the default.
                    private void handleSuccess(JSONObject responseJSONObj) throws IOException {
                        String message = LanguageManager.getInstance().getString("Scan to lead successful");

                        try {
                            String successMessage = responseJSONObj.getJSONObject("data").getString("message");

                            if (!TextUtils.isEmpty(successMessage)) {
                                message = successMessage;
                            }

                            TextUtils.isEmpty(responseJSONObj.getJSONObject("data").getString("description"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        displayMessage(message);
                    }
                });


            } else {
                resumeScanning();
            }


        }
    }

    /**
     * Toasts on the UI thread and resumes scanning there. When detached, nothing is shown and
     * scanning is not resumed.
     */
    private void displayMessage(final String message) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                resumeScanning();
            }
        });

    }

    /**
     * Hands the scanner this fragment again as the result handler so the next code can be
     * delivered.
     */
    private void resumeScanning() {
        mScannerView.resumeCameraPreview(IKScanViewFragment.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == COLLECT_MEDIA_PERMISSION) {
            // Only one permission is requested, so only the first result is checked. A denial sets
            // the flag that stops onResume from asking again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
                mScannerView.startCamera();          // Start camera once permission is granted
            } else {
                cameraPermissionDenied = true;
                Toast.makeText(getActivity(), "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
