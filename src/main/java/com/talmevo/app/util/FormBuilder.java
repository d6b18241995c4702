/*
 * Looks up views inside one root view by resource id and sets their text or hint from
 * LanguageManager using the given key. It then applies TKThemeManager's login styles and stores
 * each found view under its id. getText reads a stored view, so the view with that id must first
 * be fetched through one of the builder methods.
 */
package com.talmevo.app.util;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.themeKit.TKThemeManager;

import java.util.HashMap;

public class FormBuilder {

    private View view;
    private HashMap<Integer, Object> inputs;

    public FormBuilder(View view) {
        inputs = new HashMap<>();
        this.view = view;
    }

    /**
     * The key is the LanguageManager string key for the label text.
     */
    public TextView textView(int resourceID, String key) {
        TextView textView = (TextView) findViewById(resourceID, key);
        textView.setText(LanguageManager.getInstance().getString(key));
        TKThemeManager.applyThemeToLoginViewTextView(textView);
        return textView;
    }

    /**
     * For an edit field the translated key becomes the hint, not the text.
     */
    public EditText editText(int resourceID, String key) {
        EditText editText = (EditText) findViewById(resourceID, key);
        editText.setHint(LanguageManager.getInstance().getString(key));
        TKThemeManager.applyThemeToLoginViewEditText(editText);
        return editText;
    }

    public Button button(int resourceID, String key) {
        Button button = (Button) findViewById(resourceID, key);
        button.setText(LanguageManager.getInstance().getString(key));
        TKThemeManager.applyThemeToLoginViewTextView(button);
        return button;
    }

    public ListView listView(int resourceID) {
        ListView result = (ListView) findViewById(resourceID, "List");
        return result;
    }

    public LinearLayout linearLayout(int resourceID) {
        LinearLayout result = (LinearLayout) findViewById(resourceID, "Container");
        TKThemeManager.applyThemeToLoginViewContainer(result);
        return result;
    }

    /**
     * The id must have been looked up here first, or the null entry throws NullPointerException;
     * EditText and Button pass the cast because both are TextViews.
     */
    public String getText(int key) {
        return ((TextView) inputs.get(key)).getText().toString();
    }

    private Object findViewById(int resourceID, String key) {
        Object result = view.findViewById(resourceID);
        try {
            if (result != null) {
                inputs.put(resourceID, result);
            } else {
                // A missing view is only reported by a stack trace, and null is returned, so the
                // calling builder method then fails on setText or on applying the theme.
                throw new FormBuilderException("ERROR for input: " + view.getResources().getResourceEntryName(resourceID));
            }
        } catch (FormBuilderException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A non-static inner class, so each instance is tied to a FormBuilder instance.
     */
    public class FormBuilderException extends Exception {

        public FormBuilderException(String errorMessage) {
            super(errorMessage);
        }
    }
}
