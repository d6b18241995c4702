/*
 * A web-view fragment that shows a PDF through the Google Docs viewer by putting the PDF address
 * into the viewer URL. loadWebViewContent chooses the address. A localized URL template, with "%@"
 * replaced by the device language, comes first. Next comes the first attachment of the configured
 * group from the data object, and last any pdfUrl already in the config. With no address, nothing
 * loads. onResume sets the action bar title, resolved through the data object and styled with the
 * theme's bar font.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IGPdfViewConfig;
import com.talmevo.app.util.TypefaceSpan;

import java.util.List;
import java.util.Locale;

public class PDFViewController extends WebViewFragment {

    private IGPdfViewConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must hold the config under "config"; it is read here, before the
        // view is built.
        config = getArguments().getParcelable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return initWebView(container);

    }

    private void loadPdf() {
        String viewUrl = "https://docs.google.com/gview?embedded=true&url=" + config.pdfUrl;
        mWebView.loadUrl(viewUrl);
    }

    private String getFromDataObject(String key) {
        // Without a data object, the key itself is returned, so a plain title passes through
        // unchanged.
        String value = key;

        if (config.internDataObject != null) {
            value = config.internDataObject.getValueForMethod(key);
        }

        return value;
    }

    @Override
    public void loadWebViewContent() {

        if (this.config.localizedPdfUrl != null && !this.config.localizedPdfUrl.isEmpty()) {

            String language = Locale.getDefault().getLanguage();

            // Example: a template ending "guide_%@.pdf" on a German device becomes "guide_de.pdf".
            // The result is written into the config, so later reads see it.
            this.config.pdfUrl = this.config.localizedPdfUrl.replace("%@", language);

        } else if (this.config.pdfAttachmentsGroup != null && this.config.internDataObject != null) {

            List<IGAttachment> attachments = this.config.internDataObject.attachmentsOfGroup(this.config.pdfAttachmentsGroup);

            // An empty attachment list leaves pdfUrl as it was.
            if (!attachments.isEmpty())
                this.config.pdfUrl = attachments.get(0).url();

        }

        if (this.config.pdfUrl != null) {
            loadPdf();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A single space keeps the title from being empty when none is configured.
        String title = " ";
        if(config.title != null){
            title = getFromDataObject(config.title);
        }

        Context context = getActivity().getApplicationContext();


        SpannableString spannableTitle = new SpannableString(title);

        String customfont = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        //Set custom font

        if(customfont != null) {
            // The font file name is the theme value plus ".otf", and the span covers the whole
            // title.
            spannableTitle.setSpan(new TypefaceSpan(context, customfont + ".otf"), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar != null) {
            // A title that still starts with "@dataObject" after lookup is not shown, so the bar
            // keeps its previous title.
            if(!title.startsWith("@dataObject")) {
                actionBar.setTitle(spannableTitle);
            }

        }

    }

    @Override
    public IGPdfViewConfig getConfig() {
        return this.config;
    }
}
