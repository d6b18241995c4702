/*
 * Keeps a local record of reserved data objects in the private "reservation.prefs"
 * SharedPreferences file, keyed by each object's _db_id with its class simple name as the value.
 * The constructor stores itself as the shared instance that getInstance returns.
 * updateLocalReservations fetches the "reservations" path through the DataApiClient and, on a
 * response without errors, clears the stored reservations, feeds the returned data into an "Event"
 * DKDataArray and posts a RefreshCalendarEvent.
 */
package com.talmevo.app.Account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talmevo.app.App;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshCalendarEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DataApiClient;

import de.bellavo.android.util.Log;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACAccountCentral
{
    public interface Credentials {
        @Override
        String toString();
    }

    private final DataApiClient dataApiClient;
    private static ACAccountCentral instance;

    public ACAccountCentral(DataApiClient dataApiClient){
        this.dataApiClient = dataApiClient;
        // getInstance returns null until a constructor has run, and each new construction replaces
        // the shared instance.
        instance = this;
    }

    public static ACAccountCentral getInstance() {
        return instance;
    }

    public void createLocalReservation(DKDataObject object)
    {
        // Reserving the same _db_id twice overwrites the entry, so at most one record exists per
        // id.
        getReservationPrefs().edit().putString(object._db_id(), object.getClass().getSimpleName()).apply();
    }

    public void deleteLocalReservation(DKDataObject object)
    {
        getReservationPrefs().edit().remove(object._db_id()).apply();

    }
    public boolean isDataObjectReserved(DKDataObject object){
        return getReservationPrefs().contains(object._db_id());
    }

    public Set<String> reservedIds(){
        // Returns an empty set when nothing is reserved.
        return getReservationPrefs().getAll().keySet();
    }

    public void updateLocalReservations(){
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    JSONObject resonse = (JSONObject)message.obj;
                    JSONArray errors = resonse.optJSONArray("errors");
                    // When errors are present, their detail strings are joined with no separator
                    // and only logged, so the stored reservations stay as they were.
                    if (errors != null && errors.length() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < errors.length(); i++) {
                            builder.append(errors.getJSONObject(i).getString("detail"));
                        }
                        Log.d(builder.toString());
                    }
                    else {
                        // getJSONArray throws when "data" is missing, which happens before the
                        // clear below, so the existing reservations survive a malformed response.
                        JSONArray data = resonse.getJSONArray("data");
                        getReservationPrefs().edit().clear().apply();
                        DKDataArray events = new DKDataArray();
                        events.entityName = "Event";
                        events.updateFromData(data);
                        BusProvider.getInstance().post(new RefreshCalendarEvent());
                    }
                } catch (JSONException e) {

                }
                // Returning true marks the message as handled.
                return true;
            }
        });
        dataApiClient.getPath(null, "reservations", handler);
    }

    public  void updateReservationOnlineData()
    {
        DKDataArray events = new DKDataArray();
        events.entityName = "Event";
        events.refreshOnlineData();
    }

    public SharedPreferences getReservationPrefs()
    {
        // Looked up from the App context on every call rather than cached.
        return App.getContext().getSharedPreferences("reservation.prefs", Context.MODE_PRIVATE);
    }
}
