/*
 * Row config for a text cell that shortens a long title and, when it does, shows a translated Read
 * More label below it. createViewIntern inflates the two-line layout, applies theming, and keeps
 * both text views in a ViewHolder. populateView resolves the title against the row object and
 * abbreviates it. getThemeObject gives the subtitle external-button styling and the title
 * plain-text styling.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

import org.apache.commons.lang.WordUtils;

public class IKReadMoreCellConfig extends IKRowConfig {
    private static int RESOURCE_ID = R.layout.cell_read_more_cell;

    /**
     * Titles are cut between MAX_SIZE_OF_TEXT - 10 and MAX_SIZE_OF_TEXT characters, that is,
     * between 190 and 200.
     */
    private static int MAX_SIZE_OF_TEXT = 200;

    /**
     * Accepts any IKRowConfig as the source, not only another IKReadMoreCellConfig.
     */
    public IKReadMoreCellConfig (IKRowConfig copiedFrom) {
        super(copiedFrom);
    }

    public IKReadMoreCellConfig() {
        super();
    }

    public IKReadMoreCellConfig deepCopy() {
        return new IKReadMoreCellConfig(this);
    }


    @Override
      protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        View cell = inflater.inflate(this.RESOURCE_ID, parent, false);

        TextView titleTextView = (TextView) cell.findViewById(R.id.text1);
        TextView subtitleTextView = (TextView) cell.findViewById(R.id.text2);

        this.applyThemeToTextView(titleTextView);
        this.applyThemeToTextView(subtitleTextView);

        ViewHolder holder = new ViewHolder();
        holder.title = titleTextView;
        holder.subTitle = subtitleTextView;

        cell.setTag(holder);

        return cell;
    }



  public void populateView(View view, DKDataObject rowDataObject) {
    super.populateView(view, rowDataObject);

    ViewHolder holder = (ViewHolder) view.getTag();

    LanguageManager languageManager = LanguageManager.getInstance();

    // Without a row object the configured title string is shown as it is. With one, it is resolved
    // through getValueForMethod, and a null result leaves both text views untouched.
    String theTitle = this.title;
    if (rowDataObject != null && theTitle != null) {
      theTitle = rowDataObject.getValueForMethod(theTitle);
    }

    if (theTitle != null) {
      // WordUtils.abbreviate cuts at the first space at or after index 190, but no later than 200,
      // and appends " ..." only if text was removed. A 300-character title with a space at index
      // 195 becomes its first 195 characters plus " ...", while a 150-character title is returned
      // unchanged.
      String newTheTitle = WordUtils.abbreviate(theTitle, MAX_SIZE_OF_TEXT - 10, MAX_SIZE_OF_TEXT, " ...");
      holder.title.setText(newTheTitle);

      // The " ..." suffix is the only sign of truncation, so the label appears for shortened
      // titles and also for titles that already end that way.
      boolean endsWithReadMore = newTheTitle.endsWith(" ...");
      String readMoreMessage = languageManager.getString("Read More");

      // The label is set only when getString returns a translation; otherwise the subtitle keeps
      // its current text.
      if (endsWithReadMore && readMoreMessage != null) {
        holder.subTitle.setText(readMoreMessage);
      }
    }
  }


  @Override
  protected ThemeObject getThemeObject(int resId) {
    // Starts from the base theme object and overrides fields only for text2 and text1; any other
    // id gets the base object unchanged.
    ThemeObject retVal = super.getThemeObject(resId);

    if (resId == R.id.text2) {
        retVal.textColor = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_normal");
        retVal.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_selected");
        retVal.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_disabled");
        retVal.textSizeString = Configurator.getInstance().getThemeStringValueForKey("external_button_title_font_size");
        // An empty size string skips parsing, so textSize keeps the base object's value; a
        // non-numeric string makes Float.parseFloat throw NumberFormatException.
        if (retVal.textSizeString.length() != 0) {
          retVal.textSize = Float.parseFloat(retVal.textSizeString);
        }
        retVal.typeface = Configurator.getInstance().getThemeStringValueForKey("external_button_title_font_family");
    }
    if (resId == R.id.text1) {
        retVal.textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
        retVal.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        if (retVal.textSizeString.length() != 0) {
          retVal.textSize = Float.parseFloat(retVal.textSizeString);
        }
        retVal.typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
    }

    return retVal;
  }


  /**
   * Holds the two text views found at inflation so that populateView can reach them without
   * searching the view again.
   */
  private static class ViewHolder extends BaseViewHolder {
    TextView title;
    TextView subTitle;
  }
}
