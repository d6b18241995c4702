/*
 * Screen for editing a text note attached to a stored data object. On view creation it styles the
 * text box from theme settings, loads the object named by the "_id" and ENTITY arguments, and
 * shows its note. On resume it focuses the box, opens the keyboard and sets the bar title. On
 * pause it writes the text back to the object, and when the view is destroyed it posts a refresh
 * event on the bus.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.util.TypefaceSpan;

public class NoteDetailsViewController extends IKBaseFragment {

    public static final String NOTE ="note";

    /**
     * Argument key for the entity name, passed with the "_id" long to look up the data object.
     */
    public static final String ENTITY ="entity";

    DKDataObject dataObject;

    private EditText et;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_note, container, false);
        et  = (EditText)inflatedView.findViewById(R.id.et_add_note);
        et.addTextChangedListener(textWatcher);

        String color = Configurator.getInstance().getThemeColorValueForKey("text_note_color_for_text");
        String size = Configurator.getInstance().getThemeStringValueForKey("text_note_font_size");
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("text_note_font_family");

        // Color.parseColor and Float.parseFloat throw on values they cannot parse, so the theme
        // must supply a colour string and a numeric size.
        et.setTextColor(Color.parseColor(color));
        et.setTextSize(Float.parseFloat(size));
        et.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        et.setHint(LanguageManager.getInstance().getString("Enter note"));

        // Must run before setText below, which reads the note from the object loaded here.
        initDataObject();

        et.setText(dataObject.note());

        return inflatedView;

    }



    private void initDataObject(){
        // The arguments bundle must be set; a missing "_id" reads as 0.
        dataObject = DKDataObject.getDataObject(getArguments().getLong("_id"), getArguments().getString(ENTITY));
    }

    @Override
    public void onResume() {
        et.requestFocus();
        // The keyboard request is posted to run 200 ms later, after the focus request above.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(et, 0);
            }
        }, 200);
        super.onResume();
        setTitle();
    }

    private void setTitle(){
        // With no data object, the empty string is passed to the language manager as the title
        // key.
        String title = "";
        if (dataObject != null) {
            title = dataObject.getDefaultTitle();
        }
        Spannable spannableTitle = new SpannableString(LanguageManager.getInstance().getString(title));

        String customfont = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
        //Set custom font
        if(customfont != null) {
            // The span covers the whole title and loads the font by appending ".otf" to the
            // theme's family name, so "Serif" becomes "Serif.otf".
            spannableTitle.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), customfont + ".otf"), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        AppKitActivity activity = (AppKitActivity)getActivity();
        activity.getSupportActionBar().setTitle(spannableTitle);


    }



    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onPause() {
        // Saving before super.onPause keeps the object's note in step with the text box each time
        // the fragment leaves the foreground.
        saveNote();
        super.onPause();
    }

    private void saveNote(){
        String note = et.getText().toString();
        dataObject.setNote(note);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posted once the view is torn down; onPause has already saved the note by then.
        BusProvider.getInstance().post(new RefreshEvent());
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public IKViewConfig getConfig() {
        return null;
    }
}
