/*
 * A web view client for a ticket shop page. It lets URLs containing "datatrans.biz" load in the
 * view, treats any URL containing "com.talmevo" as the signal that a purchase is complete, and
 * passes every other URL to the parent client. On that signal it reads the jQuery data of the
 * page's #data-container element as JSON and stores the string in private shared preferences. It
 * then rebuilds the local ticket table from the stored string, shows a confirmation dialog and
 * posts an UpdateEvent. If parsing fails, the previous stored string is put back and both the
 * dialog and the event are skipped. syncTicketsWithDatabase is public and static, so the table can
 * also be rebuilt from the stored data outside a purchase.
 */
package com.talmevo.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.UpdateEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.showguide.R;
import com.talmevo.models.Ticket;
import com.talmevo.models.TicketDao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MchTicketShopWebViewClient extends CustomWebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Returning false lets the WebView load the payment page itself; this check runs before
        // the "com.talmevo" one.
        if(url.contains("datatrans.biz")) {
            return false;
        }
        else if(url.contains("com.talmevo")) {
            // The script result arrives later in the callback as a JSON-encoded string.
            view.evaluateJavascript("$('#data-container').data()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        // Order matters: if parsing throws, the dialog and the update event never
                        // happen.
                        createTicketFromParams(value);
                        createNotification(view);
                        broadcastUpdateEvent();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // True stops the WebView from navigating to the intercepted URL.
            return true;
        }
        else{
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void createTicketFromParams(String data) throws JSONException {
        // The old value is kept so that a parse failure can roll back.
        String previousData = getTicketPrefs().getString("data", null);
        // The new string must be in the preferences before syncTicketsWithDatabase runs, because
        // it reads the data from there.
        getTicketPrefs().edit().putString("data", data).commit();

        try {
            syncTicketsWithDatabase();
        } catch (JSONException e) {
            // If there was no previous value, putString with null removes the key.
            getTicketPrefs().edit().putString("data", previousData).commit();
            throw e;
        }
    }

    private void broadcastUpdateEvent() {
        BusProvider.getInstance().post(new UpdateEvent());
    }

    private void createNotification(WebView view){
        final AppKitActivity activity = (AppKitActivity) view.getContext();
        if(activity != null && activity instanceof AppKitActivity){
            String title = LanguageManager.getInstance().getString("Purchase complete.");
            String alertMessage = LanguageManager.getInstance().getString("Your ticket has been successfully downloaded.");

            // prepare alert dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK button leaves the shop page by acting as a back press.
                            activity.onBackPressed();
                        }
                    })
                    .setIcon(R.drawable.icon);

            //show alert
            alertDialogBuilder.show();
        }
    }



    public static void syncTicketsWithDatabase() throws JSONException {
        String ticketData = getTicketPrefs().getString("data", null);
        // With nothing stored, the ticket table is left as it is.
        if(ticketData == null) return;

        DKDataSource ds = DKDataSource.getInstance();
        TicketDao td = (TicketDao) ds.daoSession.getDao(Ticket.class);

        List<Ticket> tickets = new ArrayList<Ticket>();

        JSONObject ticketJson = new JSONObject(ticketData);
        // Expected shape: an "order" object with BestellGuid, BaseUrl, OrderDate, OrderNumber and
        // an OrderPositionData array; a missing key throws JSONException.
        JSONObject orderJson = ticketJson.getJSONObject("order");

        String guid = orderJson.getString("BestellGuid");
        String baseUrl = orderJson.getString("BaseUrl");
        // Required fields; getString throws if they are missing
        orderJson.getString("OrderDate");
        orderJson.getString("OrderNumber");

        JSONArray positionData = orderJson.getJSONArray("OrderPositionData");
        for(int i = 0; i < positionData.length(); i++) {
            JSONObject currPosition = positionData.getJSONObject(i);
            int pId = currPosition.getInt("OrderPositionId");
            int pCount = currPosition.getInt("Count");

            // One ticket per unit, so a position with Count 3 yields three tickets with j = 0, 1
            // and 2.
            for(int j = 0; j < pCount; j++) {
                // The same random UUID serves as both identifier and inside id.
                String insideId = UUID.randomUUID().toString();


                String name = currPosition.getString("ProductName");
                currPosition.getString("ProductDescription");

                // Example: baseUrl "B", pId 7, guid "G" and j 1 give
                // "B/api/order/getpassbookfile/7/G/1/en". The pass and barcode URLs carry the unit
                // index j, but the PDF URL does not, so all units of one position share one PDF.
                String pass_data = String.format("%s/api/order/getpassbookfile/%d/%s/%d/en", baseUrl, pId, guid, j);
                String pdfUrl = String.format("%s/api/order/getticketpdffile/%d/%s/en", baseUrl, pId, guid);
                String pngUrl = String.format("%s/api/order/getbarcodefile/%d/%s/%d/en", baseUrl, pId, guid, j);

                Ticket ticket = new Ticket(null);
                ticket.setIdentifier(insideId);
                ticket.setInside_id(insideId);
                ticket.setName(name);
                ticket.setPass_data(pass_data);
                ticket.setPdf_url(pdfUrl);
                ticket.setQr_url(pngUrl);

                tickets.add(ticket);
            }
        }

        // The table is replaced wholesale. Every JSON error is raised above, before deleteAll, so
        // a parse failure leaves the existing tickets in place.
        td.deleteAll();
        td.insertInTx(tickets);
    }

    private static SharedPreferences getTicketPrefs(){
        // The purchase handler and the sync method use this same preferences file.
        return App.getContext().getSharedPreferences("ticket.prefs", Context.MODE_PRIVATE);
    }
}
