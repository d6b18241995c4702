/*
 * Loads a web page with bearer-token headers and refreshes the user's tickets from the server each
 * time the fragment stops. The server reply is first committed to a private preferences file.
 * syncTicketsWithDatabase then rebuilds the Ticket table from that stored copy, and a RefreshEvent
 * is posted on the bus. Because the sync reads only the stored copy, it can also be called by
 * itself to rebuild the table from the last saved reply.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talmevo.app.Account.AuthenticationManagerService;
import com.talmevo.app.Account.DKAuthenticationManager;
import com.talmevo.app.App;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.models.Ticket;
import com.talmevo.models.TicketDao;

import de.bellavo.android.util.Log;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AditusViewFragment extends HTMLViewController {

    @Override
    protected void loadUrl() {
        DKAuthenticationManager authenticationManager_ = App.getContext().getAuthenticationManager();
        AuthenticationManagerService authenticationService = authenticationManager_.registeredAuthenticationServices().get("mch");

        @SuppressWarnings("unchecked")
        Map<String, String> headers_ = authenticationService.currentAuthenticationHeaders();
        // The headers come from the service registered under "mch". When they carry an
        // Auth-Access-Token, the same value is also sent as a "Bearer" Authorization header.
        String token = headers_.get("Auth-Access-Token");
        if (token != null) {
            headers_.put("Authorization", "Bearer " + token);
        }
        loadUrl(headers_);
    }


    @Override
    public void onStop() {
        super.onStop();
        ((App) getContext().getApplicationContext()).getDataApiCLient().getPath(null, "profile/tickets", new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray errors = result.optJSONArray("errors");
                    if (errors != null && errors.length() > 0) {
                        // Each error's detail is appended with no separator. An error item without
                        // "detail" throws from getString and goes to the catch below, so none of
                        // the error text is logged in that case.
                        String errorText = "";
                        for (int i = 0; i < errors.length(); i++) {
                            JSONObject item = errors.optJSONObject(i);
                            if (item != null) {
                                String detail = item.getString("detail");
                                if (detail != null) errorText += detail;
                            }
                        }
                       Log.e("Tickets", errorText);
                    } else {
                        // commit() writes synchronously, and that matters because
                        // syncTicketsWithDatabase reads this value back from the preferences right
                        // away.
                        getTicketPrefs().edit().putString("data", result.toString()).commit();
                        syncTicketsWithDatabase();
                        BusProvider.getInstance().post(new RefreshEvent());
                    }
                } catch (Exception ex) {
                    Log.e("SYNC", "Couldn't parse server response", ex);
                }
                return true;
            }
        }));
    }

    /**
     * With nothing stored it returns without touching the table. A missing "data" array throws
     * before deleteAll runs, so the existing rows stay.
     */
    public static void syncTicketsWithDatabase() throws JSONException {
        String json = getTicketPrefs().getString("data", null);
        if (json == null) return;

        TicketDao ticketDao = ((TicketDao) DKDataSource.getInstance().daoSession.getDao(Ticket.class));
        JSONObject resultObject = new JSONObject(json);
        JSONArray data = resultObject.getJSONArray("data");
        ticketDao.deleteAll();

        if (data != null)
        {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // A new random UUID serves as both identifier and inside_id, so the ids change on
                // every sync.
                String insideId = UUID.randomUUID().toString();
                String name = item.optString("name");
                String passbookUrl = item.optString("passbook_url");
                String pdfUrl = item.optString("pdf_url");
                String qrUrl = item.optString("qr_url");
                // optString gives "" for a missing key, and "" fails the "http" test. So a missing
                // or relative link such as "/qr/1.png" is stored as null.
                if (qrUrl != null && !qrUrl.startsWith("http")) qrUrl = null;
                Ticket ticket = new Ticket(null);
                ticket.setIdentifier(insideId);
                ticket.setInside_id(insideId);
                ticket.setName(name);
                ticket.setPass_data(passbookUrl);
                ticket.setPdf_url(pdfUrl);
                ticket.setQr_url(qrUrl);
                ticketDao.insert(ticket);
            }
        }
    }

    private static SharedPreferences getTicketPrefs() {
        return App.getContext().getSharedPreferences("ticket.prefs", Context.MODE_PRIVATE);
    }
}
