/*
 * Pushes every locally stored relation entry to the server and stores the server's merged answer
 * in its place. execute serialises the whole KeyValueStore through the JsonMapping and sends it
 * with a PUT to profile/merge_relations. The reply is handled in a Handler callback. A reply
 * without errors is mapped back, passed to replaceAll and followed by a RefreshEvent on the bus.
 * In every case the optional completion handler receives the collected error text.
 */
package com.talmevo.app.favorites;

import android.os.Handler;
import android.os.Message;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.dataKit.DataApiClient;

import de.bellavo.android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sync {
    private  final DataApiClient dataApiClient;
    private final JsonMapping jsonMapping;
    private final KeyValueStore keyValueStore;

    public Sync(DataApiClient dataApiClient, JsonMapping jsonMapping, KeyValueStore keyValueStore) {
        this.dataApiClient = dataApiClient;
        this.jsonMapping = jsonMapping;
        this.keyValueStore = keyValueStore;
    }

    public void execute(DataApiClient.AuthenticationUI authenticationUI, boolean remoteSync, final Handler completion) {
        // new Handler(Callback) binds to the calling thread's Looper, so execute must run on a
        // thread that has one, and the reply is handled on that thread.
        Handler handler = new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                String errors = "";
                try {
                    JSONObject response = (JSONObject) msg.obj;
                    JSONArray errArray = response.optJSONArray("errors");
                    // Error details are appended without a separator. A missing detail throws
                    // JSONException, which the outer catch logs, and the text gathered so far is
                    // still reported.
                    if(errArray != null && errArray.length() > 0) {
                        for(int i=0; i < errArray.length(); i++) {
                            JSONObject error = errArray.optJSONObject(i);
                            if(error != null) {
                                String detail = error.getString("detail");
                                if(detail != null)
                                    errors += detail;
                            }
                        }
                        Log.e("SYNC", errors);
                    } else {
                    Map<String, String> data = jsonMapping.from(response);
                    keyValueStore.replaceAll(data);
                    BusProvider.getInstance().post(new RefreshEvent());
                    }
                } catch (Exception e) {
                    Log.e("SYNC", "Couldn't parse server response", e);
                }
                if(completion != null) {
                    Message m = new Message();
                    // obj is the concatenated error details, or "" when the server sent none or
                    // the reply could not be parsed.
                    m.obj = errors;
                    completion.sendMessage(m);
                }
                return true;
            }
        });
        String favorites = jsonMapping.toJsonString(keyValueStore.getAll());
        String path = "profile/merge_relations";
        if(remoteSync)
            path += "?remote_sync=true";
        dataApiClient.putPath(authenticationUI, path, favorites, handler);
    }
}
