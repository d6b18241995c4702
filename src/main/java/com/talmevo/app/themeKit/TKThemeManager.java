/*
 * Applies theme values read from the Configurator singleton to Android views such as lists,
 * toolbars, tabs, buttons, search views and windows. Each static method looks up string keys for
 * colors, font sizes and font family names, parses colors with Color.parseColor, converts dp
 * lengths through Helper, and writes the result onto the view it is given. When a key yields an
 * empty string, most methods skip that step or fall back to a fixed value. Font families go
 * through the single instance's cache, which loads "<family>.otf" from the app assets once and
 * shares the Typeface across calls. That cache is the only shared state and the methods need no
 * call order, but many expect views already inflated with specific child ids or child positions.
 */
package com.talmevo.app.themeKit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.ConfigObject;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one lazily created instance only to own the typeface cache. Every apply method is static
 * and reads Configurator on each call, so a changed theme value takes effect on the next apply
 * call without any reset.
 */
public class TKThemeManager {

    /**
     * Caches loaded fonts by family name, e.g. "Title" maps to the Typeface built from asset
     * "Title.otf". Only successful loads are stored, so each family that loads is read from assets
     * at most once while this instance lives.
     */
    HashMap<String, Typeface> typeFaces = new HashMap<>();

    private static TKThemeManager instance = null;
    private TKThemeManager() {}
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller of getTypeface shares one cache.
     */
    public static TKThemeManager getInstance() {
        if (instance == null) {
            instance = new TKThemeManager();
        }
        return instance;
    }

    /**
     * Returns the cached font if present; otherwise it loads "<fontFamily>.otf" from the app
     * assets. A failed load is swallowed and Typeface.DEFAULT is returned without caching, so the
     * next call for the same name tries the asset again. Because createFromAsset either returns a
     * font or throws, the result is not null.
     */
    public Typeface getTypeface(String fontFamily, Context ctx) {
        if (typeFaces.containsKey(fontFamily)) {
            return typeFaces.get(fontFamily);
        } else {
            Typeface typeface = Typeface.DEFAULT;
            try {
                // The family name is used verbatim, so its case and spacing must match the asset
                // file name.
                String assetName = fontFamily + ".otf";
                typeface = Typeface.createFromAsset(ctx.getAssets(), assetName);
                typeFaces.put(fontFamily, typeface);
            } catch (Exception exception) {}

            return typeface;
        }
    }

    /**
     * Sets a 1 dp divider in the separator color. With no separator color configured, the list
     * keeps its existing divider and divider height.
     */
    public static void applyThemeToList(ListView list) {
        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("separator_color_for_background");
        if (colorForBackground.length() != 0) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(colorForBackground));
            list.setDivider(colorDrawable);
            list.setDividerHeight(Helper.dipToPx(1));
        }
    }

    /**
     * Reads the same separator key as applyThemeToList and returns it as a color int for callers
     * that draw their own lines. Light gray is returned when the key is empty.
     */
    public static int getLineColor(){
        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("separator_color_for_background");
        if (colorForBackground.length() != 0) {
            return Color.parseColor(colorForBackground);
        }
        return Color.LTGRAY;
    }

    /**
     * Styles plain body text. The default color comes from text_plain, while the pressed color
     * borrows the navigation button selected color. The ColorStateList is built only when both
     * keys are configured, so one missing key leaves the view's current colors untouched instead
     * of mixing theme and default.
     */
    public static void applyThemeFeedListItemTextView(TextView txtView) {
        String colorForText = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        // Zero means unset. A configured value of 0 or less is also ignored by the check below,
        // while a non-numeric value makes Float.parseFloat throw.
        float fontSize = 0.0f;
        if (themeFontSize.length() != 0) {
            fontSize = Float.parseFloat(themeFontSize);
        }
        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");

        ColorStateList barButtonColors = null;
        String colorForActionButtonText = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        if (colorForText.length() != 0 && colorForActionButtonText.length() != 0) {
            // ColorStateList uses the first entry whose states match, so the pressed spec has to
            // come before the empty default spec, which matches every state.
            barButtonColors = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed}, // pressed

                            new int[]{} // default
                    },
                    new int[] {
                            Color.parseColor(colorForActionButtonText),
                            Color.parseColor(colorForText)
                    }
            );
        }

        if (barButtonColors != null) {
            txtView.setTextColor(barButtonColors);
        }

        if (fontSize > 0.0f) {
            // setTextSize(float) interprets the value as sp, so a theme value of 16 gives 16
            // scaled pixels.
            txtView.setTextSize(fontSize);
        }

        if (themeFontFamily.length() != 0) {
            Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, txtView.getContext());

            if (typeface != null) {
                txtView.setTypeface(typeface);
            }
        }
    }

    /**
     * Spaces a horizontal list item using integer margin and padding from the item's config, both
     * given in dp. The wrapper gets the margin on its left, top and bottom but not its right. The
     * image gets the same margin on its right, spacing it from what follows inside the wrapper.
     * Both layout params are cast to LinearLayout.LayoutParams, so the wrapper and the image must
     * sit inside LinearLayouts.
     */
    public static void applyThemeToCarrouselItem(View itemView, ConfigObject configObject) {
        int margin = configObject.getInt("margin");
        // Converted once here and reused for every margin. For example, a margin of 8 becomes 8 dp
        // in pixels for the wrapper and for the image gap.
        margin = Helper.dipToPx(margin);

        LinearLayout wrapper = itemView.findViewById(R.id.listItemHorizontalWrapper);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)wrapper.getLayoutParams();
        params.leftMargin = margin;
        params.bottomMargin = margin;
        params.topMargin = margin;
        // Setting the params back makes the view request a new layout with the changed margins.
        wrapper.setLayoutParams(params);

        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_background");
        if (colorForBackground.length() != 0) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(colorForBackground));
            wrapper.setBackgroundDrawable(colorDrawable);
        }

        int padding = configObject.getInt("padding");
        padding = Helper.dipToPx(padding);
        wrapper.setPadding(padding, padding, padding, padding);

        ImageView image = itemView.findViewById(R.id.image);
        LinearLayout.LayoutParams iparams = (LinearLayout.LayoutParams)image.getLayoutParams();
        iparams.rightMargin = margin;
        image.setLayoutParams(iparams);
    }

    /**
     * Styles a text view as a navigation button title: the normal color by default and the
     * selected color while pressed, plus an optional size in sp and font family. As in the feed
     * item variant, if either color is missing the text color stays as it was.
     */
    public static void applyThemeToTextView(TextView txtView) {
        String colorNormal = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
        String colorForActionButtonText = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
        float fontSize = 0.0f;
        if (themeFontSize.length() != 0) {
            fontSize = Float.parseFloat(themeFontSize);
        }
        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");


        ColorStateList barButtonColors = null;
        if (colorNormal.length() != 0 && colorForActionButtonText.length() != 0) {
            barButtonColors = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed}, // pressed

                            new int[]{} // default
                    },
                    new int[] {
                            Color.parseColor(colorForActionButtonText),
                            Color.parseColor(colorNormal)
                    }
            );
        }

        if (barButtonColors != null) {
            txtView.setTextColor(barButtonColors);
        }

        if (fontSize > 0.0f) {
            txtView.setTextSize(fontSize);
        }

        if (themeFontFamily.length() != 0) {
            Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, txtView.getContext());

            if (typeface != null) {
                txtView.setTypeface(typeface);
            }
        }
    }

    /**
     * Themes a section header row holding a title, an action button and a radio group; none of
     * them is null-checked, so all three must exist in the view. isGrouped switches the color,
     * size and font keys between the grouped_table_section_header set and the section_header set.
     * The title gets the section size, the action and radio buttons use the bar button size, and
     * all of them share one typeface.
     */
    public static void applyThemeToSectionHeader(View sweetSectionHeader, boolean isGrouped) {
        TextView title = sweetSectionHeader.findViewById(R.id.title);
        Button action = sweetSectionHeader.findViewById(R.id.action);

        RadioGroup radioTableSection = sweetSectionHeader.findViewById(R.id.radio_group);


        String sectionColorName = isGrouped ? "grouped_table_section_header_color_for_text" : "section_header_color_for_text";
        // getThemeColorIntForKey and getThemeTextSizeForKey hand back ready-made values, so unlike
        // the string lookups elsewhere, nothing here is skipped when a key is unset.
        int colorForText = Configurator.getInstance().getThemeColorIntForKey(sectionColorName);
        int colorForAction = Configurator.getInstance().getThemeColorIntForKey(sectionColorName);

        int barButtonColorInt = Configurator.getInstance().getThemeColorIntForKey("bar_button_color_for_text");

        String sizeKey = isGrouped ? "grouped_table_section_header_font_size" : "section_header_font_size";
        float fontSize = Configurator.getInstance().getThemeTextSizeForKey(sizeKey);

        float mediumFontSize = Configurator.getInstance().getThemeTextSizeForKey("bar_button_font_size");

        String fontKey =  isGrouped ? "grouped_table_section_header_font_family" : "section_header_font_family";
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey(fontKey);

        // getTypeface returns Typeface.DEFAULT when the asset for this family cannot be loaded, so
        // the setTypeface calls below do not receive null.
        Typeface typeface = TKThemeManager.getInstance().getTypeface(fontFamily, sweetSectionHeader.getContext());

        title.setTextColor(colorForText);
        title.setTextSize(fontSize);
        title.setTypeface(typeface);

        action.setTextColor(colorForAction);
        action.setTextSize(mediumFontSize);
        action.setTypeface(typeface);

        // A transparent button background lets the header background, set at the end of the
        // method, show behind the button.
        action.setBackgroundColor(Color.TRANSPARENT);

        // Sets the radio indicator colors: unchecked uses the section text color and checked uses
        // the bar button color. The two specs exclude each other, so their order does not change
        // the result here.
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_checked },
                        new int[] { android.R.attr.state_checked },
                },
                new int[] {
                        colorForAction, barButtonColorInt
                }
        );

        // Every child of the radio group is cast to RadioButton, so the group must contain only
        // radio buttons. setButtonTintList is a framework call that exists from API 21.
        for (int i = 0; i < radioTableSection.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioTableSection.getChildAt(i);

            radioButton.setTextColor(colorForText);
            radioButton.setTextSize(mediumFontSize);
            radioButton.setTypeface(typeface);

            radioButton.setButtonTintList(colorStateList);
        }

        // Grouped headers are left transparent. Plain headers get
        // section_header_color_for_background.
        if (isGrouped) {
            sweetSectionHeader.setBackgroundColor(Color.TRANSPARENT);
        } else {
            sweetSectionHeader.setBackgroundColor(Configurator.getInstance().getThemeColorIntForKey("section_header_color_for_background"));
        }
    }

    /**
     * Only the pressed state has a drawable, so in every other state the selector draws nothing
     * and the list background shows. The pressed color is a fixed value, not read from the theme.
     */
    public static void applyThemeToListView(ListView listView) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E4E4E4")));
        listView.setSelector(stateListDrawable);
    }

    /**
     * Uses the same fixed pressed-only drawable as applyThemeToListView, but sets it as the cell's
     * own background, which replaces any background the cell had.
     */
    public static void applySelectedStyleToCell(View cell) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E4E4E4")));
        cell.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Themes the toolbar background, title, overflow icon, progress spinner and every direct
     * Button child, then swaps the collapse icon. Each string key is checked with
     * TextUtils.isEmpty. Unset keys leave the current look in place, or fall back to fixed colors
     * for the buttons.
     */
    public static void applyThemeToToolbar(Toolbar toolbar) {

        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
        if (!TextUtils.isEmpty(colorForBackground)) {
            toolbar.setBackgroundColor(Color.parseColor(colorForBackground));
        }

        Button rightButton = toolbar.findViewById(R.id.toolbar_right_button);

        // Only direct children are collected, so buttons nested inside another layout in the
        // toolbar are not themed.
        ArrayList<Button> buttons = new ArrayList<>();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);

            if (child instanceof Button) {
                buttons.add((Button)child);
            }
        }

        String colorForTexts = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
        if (!TextUtils.isEmpty(colorForTexts)) {
            int color = Color.parseColor(colorForTexts);
            toolbar.setTitleTextColor(color);

            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                // The icon is wrapped and mutated before tinting, so the tint applies to this
                // toolbar's own copy and not to drawable state shared with other users of the same
                // resource.
                Drawable wrapped = DrawableCompat.wrap(overflowIcon);
                DrawableCompat.setTint(wrapped.mutate(), color);
                toolbar.setOverflowIcon(wrapped);
            }

            ProgressBar spinner = toolbar.findViewById(R.id.progress_spinner);
            if (spinner != null) {
                // MULTIPLY keeps the spinner's alpha and shading while scaling its color channels
                // by the bar text color.
                spinner.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }

        // The colors are read again for each button. With no keys configured, a button gets black
        // text, gray when selected or pressed, and light gray when disabled.
        for(Button button:buttons) {
            String colorForActionButtonText = Configurator.getInstance().getThemeColorValueForKey("bar_button_color_for_text");
            String colorForActionButtonTextSelected = Configurator.getInstance().getThemeColorValueForKey("bar_tab_color_for_text_selected");
            String colorForActionButtonTextDisabled = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_disabled");

            int colorForText = Color.BLACK;
            int colorForTextSelected = Color.GRAY;
            int colorForTextDisabled = Color.LTGRAY;
            if (!TextUtils.isEmpty(colorForActionButtonText)) {
                colorForText = Color.parseColor(colorForActionButtonText);
            }
            if (!TextUtils.isEmpty(colorForActionButtonTextSelected)) {
                colorForTextSelected = Color.parseColor(colorForActionButtonTextSelected);
            }
            if (!TextUtils.isEmpty(colorForActionButtonTextDisabled)) {
                colorForTextDisabled = Color.parseColor(colorForActionButtonTextDisabled);
            }

            // The first matching spec wins, so disabled is tested before selected and pressed; a
            // button that is both disabled and selected shows the disabled color. The last spec
            // matches any unselected state and acts as the default.
            int[][] colorStates = {
                    {-android.R.attr.state_enabled}, //disabled
                    {android.R.attr.state_selected}, //selected
                    {android.R.attr.state_pressed}, //pressed
                    {-android.R.attr.state_selected} // default
            };

            int[] textColors = {
                    colorForTextDisabled,
                    colorForTextSelected,
                    colorForTextSelected,
                    colorForText
            };

            ColorStateList csl = new ColorStateList(colorStates, textColors);

            button.setTextColor(csl);

            int corners = 5;
            // setTintList recolors the rounded background with the same state colors as the text,
            // so the background changes color together with the label.
            Drawable drawable = Helper.createRoundedBackground(Color.TRANSPARENT, corners, colorForText);
            drawable.setTintList(csl);
            button.setBackground(drawable);

            // Text padding is 10 / 2 = 5 dp on every side and the minimum height is 6 * 6 = 36 dp,
            // both converted to pixels.
            int dip = 10;
            int padding = Helper.dipToPx(dip);
            int textPadding = Helper.dipToPx(dip / 2);
            int height = Helper.dipToPx(6 * 6);
            button.setPadding(textPadding, textPadding, textPadding, textPadding);
            button.setMinHeight(height);
        }

        // Toolbar keeps its collapse icon in a private field, so reflection replaces it with the
        // theme's back image. getDeclaredField searches only the runtime class itself. For a
        // Toolbar subclass, or when the field does not exist, the lookup throws, the exception is
        // swallowed and the default icon stays.
        try {
            Field field = toolbar.getClass().getDeclaredField("mCollapseIcon");
            field.setAccessible(true);
            field.set(toolbar, AssetHolder.getBackButtonImage());
        } catch(Exception ex) {}
    }

    /**
     * The login screen container shares the bar background color and is left unchanged when that
     * key is empty.
     */
    public static void applyThemeToLoginViewContainer(View container) {
        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
        if (colorForBackground.length() != 0) {
            container.setBackgroundColor(Color.parseColor(colorForBackground));
        }
    }

    public static void applyThemeToLoginViewTextView(TextView txtView) {
        String txtColor = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
        if (txtColor.length() != 0) {
            txtView.setTextColor(Color.parseColor(txtColor));
        }
    }

    /**
     * Text and hint get the same bar text color. When the key is empty, both stay as they were.
     */
    public static void applyThemeToLoginViewEditText(EditText edtxt) {
        String txtColor = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
        if (txtColor.length() != 0) {
            int color = Color.parseColor(txtColor);
            edtxt.setTextColor(color);
            edtxt.setHintTextColor(color);
        }
    }

    /**
     * Text and hint both take function_bar_color_for_text. Nothing changes when that key is empty.
     */
    public static void applyThemeToFunctionBar(TextView edtxt) {
        String txtColor = Configurator.getInstance().getThemeColorValueForKey("function_bar_color_for_text");
        if (txtColor.length() != 0) {
            edtxt.setTextColor(Color.parseColor(txtColor));
            edtxt.setHintTextColor(Color.parseColor(txtColor));
        }
    }

    public static void applyThemeToFunctionBarBackground(View bgView){
        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("function_bar_color_for_background");
        if (colorForBackground.length() != 0) {
            bgView.setBackgroundColor(Color.parseColor(colorForBackground));
        }
    }

    /**
     * The background follows the bar color when one is set. The two tab text colors are parsed
     * without an emptiness check, so both bar_tab text keys must hold valid color strings or
     * Color.parseColor throws.
     */
    public static void applyThemeToTabLayout(TabLayout tabLayout) {
        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");

        if (colorForBackground.length() != 0) {
            tabLayout.setBackgroundColor(Color.parseColor(colorForBackground));
        }

        String colorForTextNormal = Configurator.getInstance().getThemeColorValueForKey("bar_tab_color_for_text_normal");
        String colorForTextSelected = Configurator.getInstance().getThemeColorValueForKey("bar_tab_color_for_text_selected");

        // TabLayout builds its own state list from these two values: the first for unselected tabs
        // and the second for the selected one.
        tabLayout.setTabTextColors(
                Color.parseColor(colorForTextNormal),
                Color.parseColor(colorForTextSelected));
    }

    /**
     * Themes one tab's custom view. The view must be a ViewGroup with an ImageView at index 0 and
     * a TextView at index 1, or the casts fail. Both children are pulled up by a -4 dp top margin,
     * and the label and icon share one state list, so the icon tint tracks the text color.
     */
    public static void applyThemeToTab(TabLayout.Tab tab) {
        View customView = tab.getCustomView();

        ViewGroup v = (ViewGroup)customView;
        ImageView img = (ImageView)v.getChildAt(0);

        if (img.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams)img.getLayoutParams();
            // setMargins replaces all four margins, so any left, right or bottom margin from the
            // layout is reset to zero.
            buttonParams.setMargins(0, Helper.dipToPx(-4), 0, 0);

            img.setLayoutParams(buttonParams);
        }

        TextView txt = (TextView)v.getChildAt(1);
        if (txt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams)txt.getLayoutParams();
            buttonParams.setMargins(0, Helper.dipToPx(-4), 0, 0);

            txt.setLayoutParams(buttonParams);
        }

        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_tab_font_family");

        if (themeFontFamily.length() != 0) {
            // Uses the application context to reach the same app assets as the tab's own context.
            Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, App.getContext());

            if (typeface != null) {
                txt.setTypeface(typeface);
            }
        }

        String colorForTextNormal = Configurator.getInstance().getThemeColorValueForKey("bar_tab_color_for_text_normal");
        String colorForTextSelected = Configurator.getInstance().getThemeColorValueForKey("bar_tab_color_for_text_selected");


        // Selected and pressed both map to the selected color, and the last spec catches any
        // unselected state. Both bar_tab color keys are parsed unchecked, so they must hold valid
        // colors.
        int[][] colorStates = {
                {android.R.attr.state_selected}, //selected
                {android.R.attr.state_pressed}, //pressed
                {-android.R.attr.state_selected}, //default
        };

        int[] textColors = {
                Color.parseColor(colorForTextSelected),
                Color.parseColor(colorForTextSelected),
                Color.parseColor(colorForTextNormal)
        };

        ColorStateList csl = new ColorStateList(colorStates, textColors);
        txt.setTextColor(csl);

        Drawable wrapDrawable = img.getDrawable();
        if (wrapDrawable != null) {
            // The icon gets the same state list as the label, so a selected tab shows its icon and
            // its text in the selected color.
            wrapDrawable.setTintList(csl);
        }

        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("bar_tab_font_size");
        if (themeFontSize.length() != 0) {
            float hostFontSize = Float.parseFloat(themeFontSize);
            hostFontSize = 12.0f;
            txt.setTextSize(hostFontSize);
        }
    }

    /**
     * Sets the window background first from a color, then from an image, and on API 23 and later
     * also colors the status bar. When both a color and an image are configured, the image is set
     * last and replaces the color drawable.
     */
    public static void applyThemeToWindow(Window window) {
        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("content_color_for_background");

        if (colorForBackground.length() != 0) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(colorForBackground));
            window.setBackgroundDrawable(colorDrawable);
        }

        String imageName = Configurator.getInstance().getThemeStringValueForKey("content_image_for_background");

        if (imageName.length() != 0) {
            Bitmap bitmap = FileUtil.getResolutionResolvedBitmap(imageName);
            // The bitmap is wrapped with the app resources, so the drawable takes its target
            // density from the device display.
            BitmapDrawable wrapDrawable = new BitmapDrawable(App.getContext().getResources(), bitmap);
            window.setBackgroundDrawable(wrapDrawable);
        }

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), which is why this block is gated
        // on that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String colorForBar = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");

            if (!TextUtils.isEmpty(colorForBar)) {
                int barColor = Color.parseColor(colorForBar);
                // A bright bar color adds the light flag, which gives dark status bar icons. The
                // flag is only ever added here, never cleared.
                if (isBrightColor(barColor)) {
                    int flags = window.getDecorView().getSystemUiVisibility();
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    window.getDecorView().setSystemUiVisibility(flags);
                }

                window.setStatusBarColor(barColor);
            }
        }
    }

    /**
     * Styles only grouped tables, and only when a grouped table background color is configured.
     * The container then gets a drawable with 5 dp rounded corners, filled with that color, and
     * with a 2 px border when a separator color exists. Otherwise the container background is left
     * unchanged.
     */
    public static void applyThemeToGroupedTable(View container, boolean isGrouped, Context context) {
        if (isGrouped) {
            int radiusDip = 5;
            int radiusPix = Helper.dipToPx(radiusDip);
            GradientDrawable gradientDrawable = new GradientDrawable();
            String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("grouped_table_color_for_background");

            if (colorForBackground.length() != 0) {
                gradientDrawable.setColor(Color.parseColor(colorForBackground));
                gradientDrawable.setCornerRadius(radiusPix);

                String colorForBackgroundLine = Configurator.getInstance().getThemeColorValueForKey("separator_color_for_background");

                if (colorForBackgroundLine.length() != 0) {
                    // GradientDrawable.setStroke takes its width in pixels, so the border stays 2
                    // px at every screen density, unlike the dp-converted corner radius.
                    gradientDrawable.setStroke(2, Color.parseColor(colorForBackgroundLine));
                }

                container.setBackgroundDrawable(gradientDrawable);
            }
        }
    }

    public static void applyThemeToDetailsSeparator(View separator) {
        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("separator_color_for_background");

        if (colorForBackground.length() != 0) {
            separator.setBackgroundColor(Color.parseColor(colorForBackground));
        }
    }

    /**
     * Parses color_for_favorite without an emptiness check, so that key must hold a valid color
     * string.
     */
    public static void applyThemeToFavoritesIndicator(View indicator) {
        String favColor = Configurator.getInstance().getThemeColorValueForKey("color_for_favorite");
        indicator.setBackgroundColor(Color.parseColor(favColor));
    }

    /**
     * Gives message text the navigation button normal color and size, with no pressed state and no
     * font change.
     */
    public static void applyThemeToMessage(TextView txtView) {
        String colorForActionButtonText = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
        float fontSize = 0.0f;

        if (themeFontSize.length() != 0) {
            fontSize = Float.parseFloat(themeFontSize);
        }

        if (!TextUtils.isEmpty(colorForActionButtonText)) {
            txtView.setTextColor(Color.parseColor(colorForActionButtonText));
        }

        if (fontSize > 0.0f) {
            txtView.setTextSize(fontSize);
        }
    }

    /**
     * Themes the inner parts of the appcompat SearchView, found by appcompat ids: the query text,
     * its cursor, the search plate background and the close button. bar_color_for_text is parsed
     * first without an emptiness check and is used for the cursor and the close icon. The query
     * text and hint take fixed colors.
     */
    public static void applyThemeToSearchView(SearchView search) {

        String colorTextForBar = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
        int color = Color.parseColor(colorTextForBar);

        TextView searchTextView = ((TextView) search.findViewById(android.support.v7.appcompat.R.id.search_src_text));
        searchTextView.setTextColor(Color.BLACK);
        searchTextView.setHintTextColor(Color.LTGRAY);

        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");

        if (!TextUtils.isEmpty(themeFontFamily)) {
            Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, searchTextView.getContext());

            if (typeface != null) {
                searchTextView.setTypeface(typeface);
            }
        }

        try {
            // TextView keeps its cursor resource id and its Editor in private fields, so both are
            // read by reflection. Any failure, such as a field that does not exist on the running
            // platform, is swallowed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableResId = mCursorDrawableRes.getInt(searchTextView); //get current cursor res id

            //get editor
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(searchTextView);


            // The cursor drawable is loaded from the current resource id and recolored with
            // SRC_IN, which keeps its shape and fills it with the bar text color.
            Drawable drawable = ContextCompat.getDrawable(searchTextView.getContext(), mCursorDrawableResId);
            drawable.setColorFilter( color, PorterDuff.Mode.SRC_IN );

            // The editor's cursor field is assigned a two-element array, and both slots hold the
            // same tinted drawable.
            Drawable[] drawables = new Drawable[2];
            drawables[0] = drawable;
            drawables[1] = drawable;

            //set editor's cursor with drawables array
            Field fCursorDrawable = editor.getClass().getDeclaredField( "mCursorDrawable" );
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, drawables);
        } catch (Exception ex) {
        }


        int searchPlateId = android.support.v7.appcompat.R.id.search_plate;
        // The plate behind the query text gets the stretchable background from AssetHolder, which
        // replaces its default background.
        search.findViewById(searchPlateId).setBackground(AssetHolder.stretchableSearchBackground());

        int searchCancelButtonId = android.support.v7.appcompat.R.id.search_close_btn;
        ImageView searchCancelButton = search.findViewById(searchCancelButtonId);
        // SRC_IN fills the close icon's opaque pixels with the bar text color.
        searchCancelButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Styles image detail text from the text_plain keys: color, size in sp and font, each applied
     * only when its key is set.
     */
    public static void applyThemeToImageDetailsText(TextView txtView) {
        String colorForText = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");

        if (!TextUtils.isEmpty(colorForText)) {
            txtView.setTextColor(Color.parseColor(colorForText));
        }

        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        float fontSize = 0.0f;
        if (themeFontSize.length() != 0) {
            fontSize = Float.parseFloat(themeFontSize);
        }
        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");

        if (fontSize > 0.0f) {
            txtView.setTextSize(fontSize);
        }

        if (themeFontFamily.length() != 0) {
            Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, txtView.getContext());

            if (typeface != null) {
                txtView.setTypeface(typeface);
            }
        }
    }

    /**
     * Builds a button with its icon above the text, where text color and image switch on the
     * checked state. Colors resolve in three layers: a black default, then the action_button keys,
     * then the radial_button keys when isRadial is true. Tints follow the same layering but start
     * from the resolved text colors, so an unset tint matches the text color.
     */
    public static void applyThemeToActionButton(Button button, String imgUrl, String imgUrlSelected, boolean isRadial) {
        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("action_button_title_font_family");

        if (!TextUtils.isEmpty(themeFontFamily)) {
            Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, button.getContext());

            if (typeface != null) {
                button.setTypeface(typeface);
            }
        }

        // The text size is always 10 sp, whatever the theme size keys say.
        button.setTextSize(10.0f);

        String colorNormal = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_normal");
        String colorSelected = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_selected");

        int normalColor = Color.BLACK, selectedColor = Color.BLACK;

        if (!TextUtils.isEmpty(colorNormal)) {
            normalColor = Color.parseColor(colorNormal);
        }

        if (!TextUtils.isEmpty(colorSelected)) {
            selectedColor = Color.parseColor(colorSelected);
        }

        if (isRadial) {
            String radialColorNormal = Configurator.getInstance().getThemeColorValueForKey("radial_button_title_color_for_text_normal");
            String radialColorSelected = Configurator.getInstance().getThemeColorValueForKey("radial_button_title_color_for_text_selected");

            if (!TextUtils.isEmpty(radialColorNormal)) {
                normalColor = Color.parseColor(radialColorNormal);
            }

            if (!TextUtils.isEmpty(radialColorSelected)) {
                selectedColor = Color.parseColor(radialColorSelected);
            }
        }

        button.setTextColor(new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_checked },
                        new int[] { android.R.attr.state_checked },
                },
                new int[] {
                        normalColor, selectedColor
                }
        ));

        Bitmap bmp = FileUtil.getResolutionResolvedBitmap(imgUrl);
        Bitmap bmp2 = FileUtil.getResolutionResolvedBitmap(imgUrlSelected);
        // A missing selected image falls back to the normal image, so the checked state then
        // differs only by its tint.
        if (bmp2 == null) {
            bmp2 = bmp;
        }

        BitmapDrawable wrapDrawable = new BitmapDrawable(button.getContext().getResources(), bmp);
        BitmapDrawable wrapDrawable2 = new BitmapDrawable(button.getContext().getResources(), bmp2);

        String colorNormalTint = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_tint_normal");
        String colorSelectedTint = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_tint_selected");

        // tints default to the text colors
        int normalColorTint = normalColor, selectedColorTint = selectedColor;

        if (!TextUtils.isEmpty(colorNormalTint)) {
            normalColorTint = Color.parseColor(colorNormalTint);
        }

        if (!TextUtils.isEmpty(colorSelectedTint)) {
            selectedColorTint = Color.parseColor(colorSelectedTint);
        }

        if (isRadial) {
            String radialColorNormal = Configurator.getInstance().getThemeColorValueForKey("radial_button_title_color_for_tint_normal");
            String radialColorSelected = Configurator.getInstance().getThemeColorValueForKey("radial_button_title_color_for_tint_selected");

            if (!TextUtils.isEmpty(radialColorNormal)) {
                normalColorTint = Color.parseColor(radialColorNormal);
            }

            if (!TextUtils.isEmpty(radialColorSelected)) {
                selectedColorTint = Color.parseColor(radialColorSelected);
            }
        }

        // Each tint is set on a separately constructed BitmapDrawable, so the normal and selected
        // tints stay independent even when both wrap the same bitmap.
        wrapDrawable.setTint(normalColorTint);
        wrapDrawable2.setTint(selectedColorTint);

        // StateListDrawable uses the first matching entry, so the checked image must be added
        // before the empty spec, which matches every state.
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[] {android.R.attr.state_checked}, wrapDrawable2);
        res.addState(new int[] {}, wrapDrawable);

        // The state list goes in the top compound slot, placing the icon above the text at its
        // intrinsic size.
        button.setCompoundDrawablesWithIntrinsicBounds(null, res, null, null);
    }

    /**
     * Applies the subtle button style and falls back to fixed values for empty keys: the fixed
     * color string for the text and 10 sp for the size. The font is always passed through
     * getTypeface, so any load failure ends in Typeface.DEFAULT.
     */
    public static void applyThemeToSubtleButton(Button button) {
        String colorNormal = Configurator.getInstance().getThemeColorValueForKey("text_subtle_color_for_text");

        if (TextUtils.isEmpty(colorNormal)) {
            colorNormal = "#d3d3d3";
        }

        button.setTextColor(Color.parseColor(colorNormal));

        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("text_subtle_font_size");

        if (TextUtils.isEmpty(themeFontSize)) {
            themeFontSize = "10";
        }

        button.setTextSize(Float.parseFloat(themeFontSize));

        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("text_subtle_font_family");

        if (TextUtils.isEmpty(themeFontFamily)) {
            themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("text_subtle_font_family");
        }

        Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, button.getContext());

        if (typeface != null) {
            button.setTypeface(typeface);
        }
    }

    /**
     * Styles a plain action button. The text color comes from the action button key, with a fixed
     * fallback. The size comes from the action button key, or from text_plain_font_size when
     * isPlainText is true, and defaults to 14 sp. The font falls back to the navigation button
     * family. The background resource is cleared last, so the button draws no background.
     */
    public static void applyThemeToActionButton(Button button, boolean isPlainText) {
        String colorNormal = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_normal");

        if (TextUtils.isEmpty(colorNormal)) {
            colorNormal = "#000";
        }

        button.setTextColor(Color.parseColor(colorNormal));

        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("action_button_title_font_size");

        if (isPlainText) {
            themeFontSize = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        }

        if (TextUtils.isEmpty(themeFontSize)) {
            themeFontSize = "14";
        }

        button.setTextSize(Float.parseFloat(themeFontSize));

        String themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("action_button_title_font_family");

        if (TextUtils.isEmpty(themeFontFamily)) {
            themeFontFamily = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");
        }

        Typeface typeface = TKThemeManager.getInstance().getTypeface(themeFontFamily, button.getContext());

        if (typeface != null) {
            button.setTypeface(typeface);
        }

        button.setBackgroundResource(0);
    }

    //@param color The color int.
    //@return Returns true if light, false if dark.
    public static boolean isBrightColor(int color) {
        if (android.R.color.transparent == color) {
            return true;
        }

        // Perceived brightness weights each squared channel and takes the root. White gives
        // sqrt(255² × 1.0) = 255, pure green gives sqrt(65025 × 0.691) ≈ 211, and pure red gives
        // sqrt(65025 × 0.241) ≈ 125.
        int[] rgb = { Color.red(color), Color.green(color), Color.blue(color) };

        // Counting the perceptive luminance - human eye favors green color.
        int brightness = (int) Math.sqrt(rgb[0] * rgb[0] * .241 + rgb[1]
                * rgb[1] * .691 + rgb[2] * rgb[2] * .068);

        // With a cutoff of 200, white and pure green count as bright and pure red does not. Alpha
        // is never read, so a translucent white still counts as bright.
        return brightness >= 200;
    }

    /**
     * Styles a tile cell whose child 0 is an ImageView and child 1 a TextView. The background
     * color is blue when unset. It recolors an existing PaintDrawable in place, is set directly
     * when the cell has no background, and is not applied when the cell has any other drawable.
     * Font and size fall back from the tile_menu keys to the text_label keys. Text colors switch
     * on the checked state, white and gray when unset.
     */
    public static void applySelectedStyleToTile(ViewGroup cell) {
        ImageView img = (ImageView)cell.getChildAt(0);
        TextView txt = (TextView)cell.getChildAt(1);

        String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("tile_menu_color_for_background");
        int bgColor = Color.BLUE;
        if (!TextUtils.isEmpty(colorForBackground)) {
            bgColor = Color.parseColor(colorForBackground);
        }

        Drawable drawable = cell.getBackground();
        if (drawable != null) {
            if (drawable instanceof PaintDrawable) {
                PaintDrawable colorDrawable = (PaintDrawable) drawable;
                // Changing the paint color in place keeps the PaintDrawable's shape, such as its
                // corner radius, which a plain setBackgroundColor would replace with a new color
                // drawable.
                colorDrawable.getPaint().setColor(bgColor);
            }
        } else {
            cell.setBackgroundColor(bgColor);
        }


        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("tile_menu_font_family");

        if (TextUtils.isEmpty(fontFamily)) {
            fontFamily = Configurator.getInstance().getThemeStringValueForKey("text_label_font_family");
        }

        if (!TextUtils.isEmpty(fontFamily)) {
            Typeface typeface = TKThemeManager.getInstance().getTypeface(fontFamily, cell.getContext());

            if (typeface != null) {
                txt.setTypeface(typeface);
            }
        }

        String themeFontSize = Configurator.getInstance().getThemeStringValueForKey("tile_menu_font_size");

        if (TextUtils.isEmpty(themeFontSize)) {
            themeFontSize = Configurator.getInstance().getThemeStringValueForKey("text_label_font_size");
        }

        float fontSize = 0.0f;
        if (themeFontSize.length() != 0) {
            fontSize = Float.parseFloat(themeFontSize);
        }

        if (fontSize > 0.0f) {
            txt.setTextSize(fontSize);
        }


        String colorNormal = Configurator.getInstance().getThemeColorValueForKey("tile_menu_color_for_text_normal");
        String colorSelected = Configurator.getInstance().getThemeColorValueForKey("tile_menu_color_for_text_selected");

        int normalColorTint = Color.WHITE, selectedColorTint = Color.GRAY;

        if (!TextUtils.isEmpty(colorNormal)) {
            normalColorTint = Color.parseColor(colorNormal);
        }

        if (!TextUtils.isEmpty(colorSelected)) {
            selectedColorTint = Color.parseColor(colorSelected);
        }

        txt.setTextColor(new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_checked },
                        new int[] { android.R.attr.state_checked },
                },
                new int[] {
                        normalColorTint, selectedColorTint
                }
        ));
    }

    /**
     * Looks up "<key>_color_for_background" first, then "<fallbackKey>_color_for_background", and
     * uses black if both are empty. For example, key "detail" with fallbackKey "section" tries
     * detail_color_for_background before section_color_for_background.
     */
    public static void applyBackgroundTheme(View sectionHeader, String key, String fallbackKey) {
        Configurator configurator = Configurator.getInstance();
        String colorBg = configurator.getThemeColorValueForKey(key + "_color_for_background");

        if (TextUtils.isEmpty(colorBg)) {
            colorBg = configurator.getThemeColorValueForKey(fallbackKey + "_color_for_background");
        }

        int color = Color.BLACK;

        if (!TextUtils.isEmpty(colorBg)) {
            color = Color.parseColor(colorBg);
        }

        sectionHeader.setBackgroundColor(color);
    }

    /**
     * Styles text from a key prefix plus a fallback prefix, resolving each suffix on its own: the
     * normal color, a pressed color from the _selected suffix, the font size and the font family.
     * Missing colors become black, a missing size keeps the current size, and a missing family
     * keeps the current typeface.
     */
    public static void applyThemeToTextView(TextView textView, String key, String fallbackKey) {
        Configurator configurator = Configurator.getInstance();
        String colorTxtRaw = configurator.getThemeColorValueForKey(key + "_color_for_text_normal");
        String colorTxtDisabled = configurator.getThemeColorValueForKey(key + "_color_for_text_disabled");
        String colorTxtSelected = configurator.getThemeColorValueForKey(key + "_color_for_text_selected");

        if (TextUtils.isEmpty(colorTxtRaw)) {
            colorTxtRaw = configurator.getThemeColorValueForKey(fallbackKey + "_color_for_text_normal");
        }

        if (TextUtils.isEmpty(colorTxtDisabled)) {
            colorTxtDisabled = configurator.getThemeColorValueForKey(fallbackKey + "_color_for_text_disabled");
        }

        if (TextUtils.isEmpty(colorTxtSelected)) {
            colorTxtSelected = configurator.getThemeColorValueForKey(fallbackKey + "_color_for_text_selected");
        }

        int color = Color.BLACK;
        int txtColor = Color.BLACK;

        if (!TextUtils.isEmpty(colorTxtRaw)) {
            color = Color.parseColor(colorTxtRaw);
        }

        if (!TextUtils.isEmpty(colorTxtDisabled)) {
            int txtColorDisabled = Color.parseColor(colorTxtDisabled);
        }

        if (!TextUtils.isEmpty(colorTxtSelected)) {
            txtColor = Color.parseColor(colorTxtSelected);
        }

        // Pressed uses the selected color; every other state uses the normal color.
        textView.setTextColor(new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_pressed },
                },
                new int[] { color, txtColor }
        ));

        String sizeStr = Configurator.getInstance().getThemeStringValueForKey(key + "_font_size");

        if (TextUtils.isEmpty(sizeStr)) {
            sizeStr = configurator.getThemeStringValueForKey(fallbackKey + "_font_size");
        }

        // getTextSize returns pixels, so with no themed size the current size is set back in PX
        // and stays unchanged. A themed size such as "15" is applied as 15 sp.
        float textSize = textView.getTextSize();
        int sizeUnit = TypedValue.COMPLEX_UNIT_PX;

        if (!TextUtils.isEmpty(sizeStr)) {
            textSize = Float.parseFloat(sizeStr);
            sizeUnit = TypedValue.COMPLEX_UNIT_SP;
        }

        textView.setTextSize(sizeUnit, textSize);

        String fontFamilyStr = Configurator.getInstance().getThemeStringValueForKey(key + "_font_family");

        if (TextUtils.isEmpty(fontFamilyStr)) {
            fontFamilyStr = configurator.getThemeStringValueForKey(fallbackKey + "_font_family");
        }

        // Starting from the current typeface means the setTypeface call below leaves the font as
        // it was when no family is configured.
        Typeface typeface = textView.getTypeface();

        if (!TextUtils.isEmpty(fontFamilyStr)) {
            typeface = TKThemeManager.getInstance().getTypeface(fontFamilyStr, textView.getContext());
        }

        textView.setTypeface(typeface);
    }




}
