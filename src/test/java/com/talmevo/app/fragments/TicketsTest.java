/*
 * Drives the ticket screens through the full activity against the local server with a signed-in
 * user. Each test starts in the Tickets sub-menu opened by the @Before method and taps a row. It
 * then reads the top fragment's WebView through its Robolectric shadow to check the URL, headers
 * or script it loaded. The order test feeds the shop's completion link and the order JSON into the
 * WebView client by hand, then starts a new activity to read what was stored.
 */
package com.talmevo.app.fragments;

import android.webkit.WebView;

import com.talmevo.app.RowTaps;
import com.talmevo.app.ShowGuideTestSupport;
import com.talmevo.app.activities.ShowGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ticket shops load their pages; leaving the shop fetches the user's tickets into the wallet, which opens each one. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * The two wallet titles the test waits for and taps by text, so they must match the served
     * ticket names exactly.
     */
    private static final String TICKET = "Day ticket, 12 March 2027";
    private static final String PDF_TICKET = "Day ticket, 13 March 2027"; // no QR code, only a PDF
    /**
     * Given to the page script's callback after the order-complete link. Its one order position
     * with count 1 is what the wallet later lists by product name.
     */
    private static final String ORDER = "{\"order\": {\"BestellGuid\": \"order-guid-1\", \"BaseUrl\": \"https://shop.example.com\","
            + " \"OrderDate\": \"2027-01-10\", \"OrderNumber\": \"1001\", \"OrderPositionData\": [{\"OrderPositionId\": 7,"
            + " \"Count\": 1, \"ProductName\": \"Trade visitor ticket\", \"ProductDescription\": \"All days\"}]}}";

    /**
     * Reassigned in the order test to a second started activity.
     */
    private ShowGuideActivity activity;

    @Before
    public void signInAndOpenTheWallet() { // Menu > Services > Tickets: the shops' rows, then the user's tickets
        // Order matters: the server runs first, and sign-in comes before the start so the activity
        // opens already signed in.
        ShowGuideTestSupport.startServer();
        ShowGuideTestSupport.signIn("anna.berg@example.com", "guide-anna-1");
        activity = ShowGuideTestSupport.startActivity();
        ShowGuideTestSupport.openFromMenu(activity, "Services", "Tickets");
    }

    @After
    public void dropDatabase() { // the wallet test stores tickets
        ShowGuideTestSupport.freshDatabase();
    }

    @Test
    public void walletShowsTheServersTicketsAfterTheShopAndOpensPassbookOrPdf() {
        // The ticket is not shown before the shop is left, so its later appearance must come from
        // the fetch after back.
        assertFalse(ShowGuideTestSupport.visibleTexts(activity).contains(TICKET));
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Buy tickets");
        AditusViewFragment shop = (AditusViewFragment) ShowGuideTestSupport.topFragment(activity);
        // The shop fragment's view is the WebView itself; its shadow records the last loadUrl call
        // and its extra headers.
        ShadowWebView page = shadowOf((WebView) shop.getView());
        assertEquals("https://tickets.example.com/shop", page.getLastLoadedUrl());
        assertEquals("mch_access_token", page.getLastAdditionalHttpHeaders().get("Auth-Provider"));

        activity.onBackPressed(); // leaving the shop fetches profile/tickets; the open wallet lists them
        // Polls until both titles are shown, since the fetch completes asynchronously.
        RowTaps.await(() -> ShowGuideTestSupport.visibleTexts(activity).containsAll(List.of(TICKET, PDF_TICKET)));
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), TICKET);
        // A ticket with a QR code opens as a passbook screen whose first two texts are the heading
        // and the ticket title.
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof IKPassBookViewController);
        assertEquals(List.of("Ticket", TICKET), ShowGuideTestSupport.visibleTexts(activity).subList(0, 2));

        activity.onBackPressed();
        // The PDF-only ticket opens a web view that loads the PDF through an embedded document
        // viewer URL, and the action bar is titled Ticket.
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), PDF_TICKET);
        PDFViewController pdf = (PDFViewController) ShowGuideTestSupport.topFragment(activity);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://tickets.example.com/pdf/ticket-anna-day2.pdf",
                shadowOf((WebView) pdf.getView()).getLastLoadedUrl());
        assertEquals("Ticket", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void orderedTicketsAreInTheWalletAfterTheNextStart() {
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Order tickets");
        WebView shop = (WebView) ShowGuideTestSupport.topFragment(activity).getView();
        // Simulates the shop page navigating to the app's order-complete link. The client then
        // evaluates script on the page, and the next line answers that script's callback.
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "com.talmevo.showguide://order-complete");
        shadowOf(shop).getLastEvaluatedJavascriptCallback().onReceiveValue(ORDER); // the shop page's order data

        // A new activity on the same database plays the next start, so the ticket shows only if
        // the order was stored.
        activity = ShowGuideTestSupport.startActivity(); // the next start
        ShowGuideTestSupport.openFromMenu(activity, "Services", "Tickets");
        assertTrue(ShowGuideTestSupport.visibleTexts(activity).contains("Trade visitor ticket"));
    }

    @Test
    public void mchShopAndGoodieBagLoadTheirPages() {
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Order tickets");
        // Order tickets opens the MchTicketShopViewController, which loads the server's ticketshop
        // path with the mobile layout.
        assertTrue(ShowGuideTestSupport.topFragment(activity) instanceof MchTicketShopViewController);
        WebView shop = (WebView) ShowGuideTestSupport.topFragment(activity).getView();
        assertEquals("http://127.0.0.1:8765/web/en/ticketshop?layout=mobile", shadowOf(shop).getLastLoadedUrl());

        activity.onBackPressed();
        RowTaps.tap(ShowGuideTestSupport.topFragment(activity).getView(), "Goodie bag");
        WebView bag = (WebView) ShowGuideTestSupport.topFragment(activity).getView();
        assertEquals("https://tickets.example.com/goodies", shadowOf(bag).getLastLoadedUrl());
        // Firing onPageFinished by hand makes the fragment load a javascript URL that fills the
        // page's email field with the signed-in user's address. On failure, the assertion message
        // prints that URL.
        shadowOf(bag).getWebViewClient().onPageFinished(bag, "https://tickets.example.com/goodies");
        assertTrue(shadowOf(bag).getLastLoadedUrl(),
                shadowOf(bag).getLastLoadedUrl().contains("getElementById('email_de').value = 'anna.berg@example.com'"));
    }
}
