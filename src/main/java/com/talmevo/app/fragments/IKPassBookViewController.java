/*
 * Shows one ticket's name and its QR image. onCreate reads the parcelable "config" from the
 * fragment arguments. onCreateView then takes the ticket from that config, sets the themed name
 * text, and hands the QR URL to the shared Universal Image Loader to load into the image view.
 * onCreateView relies on onCreate having set config first.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.showguide.R;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.models.Ticket;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IKPassBookViewController extends IKBaseFragment {

    private IKConfig config;

    @Override
    protected String getActionBarTitle() {
        return "Ticket";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        config = getArguments().getParcelable("config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.passbook_view_controller, container, false);

        // The config's data object must be a Ticket, otherwise this cast throws
        // ClassCastException.
        Ticket ticket = (Ticket) config.internDataObject;

        TextView ticket_name = view.findViewById(R.id.ticket_name);
        ticket_name.setText(ticket.getName());
        TKThemeManager.applyThemeToTextView(ticket_name);

        ImageView ticket_qr = view.findViewById(R.id.ticket_qr);
        // The image loader fills the view itself, so onCreateView returns without waiting for the
        // QR image.
        ImageLoader.getInstance().displayImage(ticket.getQr_url(), ticket_qr);

        return view;
    }



    @Override
    public IKViewConfig getConfig() {
        return null;
    }

}
