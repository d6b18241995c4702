/*
 * Configures a row with a title, a subtitle and a reservation button. createViewIntern inflates
 * the layout and caches its views in a ViewHolder stored as the view's tag. populateView fills the
 * texts. When a data object is present, it styles the button from the object's reservation state
 * and attaches a click listener. A click toggles the reservation and restyles the button the same
 * way. The button is shown only to logged-in users.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKReservationState;
import com.talmevo.app.util.BaseViewHolder;

public class IKReservationCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_reservation_cell;

    private static class ViewHolder extends BaseViewHolder {
        TextView title;
        TextView subtitle;
        Button button;
    }

    public IKReservationCellConfig() {
    }

    public IKReservationCellConfig(final IKReservationCellConfig source) {
        super(source);
    }

    @Override public IKReservationCellConfig deepCopy() {
        return new IKReservationCellConfig(this);
    }

    @Override protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(RESOURCE_ID, parent, false);

        final ViewHolder holder = new ViewHolder();
        TextView title = (TextView)v.findViewById(R.id.title);
        TextView subtitle = (TextView)v.findViewById(R.id.subtitle);
        Button button = (Button)v.findViewById(R.id.reservationButton);

        applyThemeToTextView(title);

        holder.title = title;
        holder.subtitle = subtitle;
        holder.button = button;

        v.setTag(holder);

        return v;
    }

    @Override public void populateView(View v, final DKDataObject dataObject) {
        super.populateView(v, dataObject);

        final ViewHolder holder = (ViewHolder)v.getTag();

        setAsText(holder.title, title, dataObject);
        setAsText(holder.subtitle, subtitle, dataObject);

        // Without a data object the button keeps whatever state the view already had.
        if (dataObject != null) {
            updateReservationButton(holder, dataObject);
            // The listener is replaced on every populate, so a reused view toggles the object it
            // currently shows.
            setReservationButtonListener(holder, dataObject);
        }

        holder.title.setSingleLine(getNumberOfLines() == 1);
        holder.title.setMaxLines(getNumberOfLines());
    }

    private void setReservationButtonListener(final ViewHolder holder, final DKDataObject item) {
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                if (item != null) {
                    item.toggleReservation();
                    // Restyles immediately so the label, colour and enabled flag match the toggled
                    // state.
                    updateReservationButton(holder, item);
                }
            }
        });
    }

    private void updateReservationButton(final ViewHolder holder, final DKDataObject item) {
        DKReservationState state = item.reservationState();
        holder.button.setText(item.reservationStateString());
        // MULTIPLY tints the button's background drawable with the state's colour.
        holder.button.getBackground().setColorFilter(state.stateColorInt(), PorterDuff.Mode.MULTIPLY);
        holder.button.setEnabled(state.buttonEnabled());

        // Reservations are only offered to logged-in users
        if (App.getContext().getAuthenticationManager().isLoggedIn()) {
            holder.button.setVisibility(View.VISIBLE);
        } else {
            holder.button.setVisibility(View.GONE);
        }

        // Forces a redraw so the tinted background appears at once.
        holder.button.invalidate();
    }

    /**
     * Ignores the requested theme type and always asks the parent for theme -1.
     */
    @Override protected IKRowConfig.ThemeObject getThemeObject(int themeType) {
        return super.getThemeObject(-1);
    }

}
