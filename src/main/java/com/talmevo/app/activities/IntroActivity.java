/*
 * Runs the onboarding slideshow built on the AppIntro library. It adds one slide for each intro
 * page that yields a fragment, then styles the bar, buttons, indicator and blurred background from
 * the theme configuration. The next arrow starts grey and disabled, and it becomes usable only
 * when the sign-in fragment reports success through the listener callbacks. Whether the skip
 * button shows, and whether Back is honoured, both come from the same intro setting, which is read
 * again on resume and on each back press.
 */
package com.talmevo.app.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntro;
import com.talmevo.app.App;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.SignInFragment;
import com.talmevo.app.fragments.webview.IntroWebAppFragment;
import com.talmevo.app.interfaceKit.DataObject;
import com.talmevo.app.interfaceKit.Intro;
import com.talmevo.app.interfaceKit.IntroPage;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.FileUtil;
import com.talmevo.app.util.Helper;

public class IntroActivity extends AppIntro implements SignInFragment.OnFragmentInteractionListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App mainApp = (App)getApplication();
        Intro intro = mainApp.getIntro();

        // Pages whose createFragment returns null are left out, so there may be fewer slides than
        // intro pages.
        for(IntroPage p : intro.pages){
            Fragment f = p.createFragment(mainApp);

            if(f != null){
                addSlide(f);
            }
        }

        Configurator themeConfig = Configurator.getInstance();

        int barColor = Color.parseColor(themeConfig.getThemeColorValueForKey("bar_color_for_background"));
        String fontFamily = themeConfig.getThemeStringValueForKey("navigation_button_title_font_family");
        int textColor = themeConfig.getThemeColorIntForKey("bar_button_color_for_text");
        // The indicator keeps the text colour's RGB at half its alpha, truncated to an int: an
        // opaque colour with alpha 255 gives 127.
        int indicatorColor = Color.argb((int) (0.5 * Color.alpha(textColor)), Color.red(textColor), Color.green(textColor), Color.blue(textColor));

        // The pager's background is the default image, blurred lightly or normally according to
        // the intro's extraLightBlur setting.
        this.getPager().setBackground(new BitmapDrawable(getResources(), AssetHolder.getBlurredDefaultImage(intro.extraLightBlur())));

        //set bar color
        this.setBarColor(barColor);
        this.setSeparatorColor(barColor);
        this.setColorDoneText(textColor);
        this.setNextArrowColor(textColor);
        this.setColorSkipButton(textColor);
        this.setIndicatorColor(textColor,indicatorColor);


        this.setSkipTextTypeface(fontFamily);
        this.setSkipText(LanguageManager.getInstance().getString("Skip"));
        this.setDoneTextTypeface(fontFamily);
        this.setDoneText(LanguageManager.getInstance().getString("Done"));
        this.showStatusBar(true);


        // The intro setting decides whether the progress button is enabled at all, and the next
        // arrow is greyed and disabled until onSignInSuccess restores the text colour and enables
        // it.
        if(intro != null){
            setProgressButtonEnabled(intro.showsSkipButton());
            setNextArrowColor(Color.LTGRAY);
            setButtonState(this.nextButton,false);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        App app = (App)getApplication();
        Intro intro = app.getIntro();
        boolean showSkipButton = intro.showsSkipButton();

        // This runs on every resume, so the skip button again matches the intro's current setting
        // after the activity returns to the foreground.
        setButtonState(this.skipButton,showSkipButton);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment){
        finish();
    }

    @Override
    public void onBackPressed(){
        App app = (App)getApplication();
        Intro intro = app.getIntro();
        boolean showSkipButton = intro.showsSkipButton();

        // When the intro hides the skip button, Back is swallowed, so the user cannot leave the
        // slideshow that way.
        if(showSkipButton){
            super.onBackPressed();
        }
    }

    @Override
    public void onDonePressed(Fragment currentFragment){
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment){
        // A slide that is being left submits its form data if it is an IntroWebAppFragment; any
        // other fragment type throws ClassCastException, which is ignored.
        if(oldFragment != null) {
            try {
                ((IntroWebAppFragment) oldFragment).submitFormData();
            } catch (ClassCastException e){
                //Do nothing
            }
        }

        if (newFragment != null) {
            View v = newFragment.getView();
            if(v != null){
                // The new slide's view gets 64dp of bottom padding, converted to pixels, which
                // leaves room for the bottom bar; a fragment whose view is not yet created is
                // skipped.
                v.setPadding(0,0,0, /*in pixels*/Helper.dipToPx(64));
            }
        }


        // The soft keyboard is closed on every slide change, whether or not either fragment is
        // null.
        hideKeyboard();
    }

    private void hideKeyboard(){
        // If no view has focus, getCurrentFocus returns null and nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reverses the grey, disabled state set in onCreate, so the user can move past the sign-in
     * slide.
     */
    @Override
    public void onSignInSuccess(SignInFragment f) {
        final Configurator themeConfig = Configurator.getInstance();
        int textColor = themeConfig.getThemeColorIntForKey("bar_button_color_for_text");
        this.setNextArrowColor(textColor);
        this.setProgressButtonEnabled(true);
    }

    @Override
    public void onSignInError(SignInFragment f) {

    }

    @Override
    public void requestHideKeyboard() {
        hideKeyboard();
    }

    @Override
    public void requstTermsPage() {
        // Looks up the page entity keyed IMPRINT; if either the data object or its content is
        // null, no dialog appears.
        DataObject page = new DataObject();
        page.entityName = "Page";
        page.configKey = "IMPRINT";
        DKDataObject pageDKObject = page.getDKDataObject();

        if (pageDKObject != null) {
            String htmlContent = pageDKObject.getValueForMethod("@dataObject.content");

            if(htmlContent != null) {
                TextView textView = new TextView(this);

                textView.setText(Html.fromHtml(htmlContent));

                // The same 10dp value is used as padding on all four sides of the text.
                int verticalPadding = Helper.dipToPx(10);
                textView.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);

                // The HTML text sits in a ScrollView so that long content can scroll inside the
                // dialog.
                ScrollView scrollView = new ScrollView(this);
                scrollView.addView(textView);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setView(scrollView);
                // Besides the Ok button, the dialog can also be dismissed with Back or by touching
                // outside it.
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();
            }
        }
    }

    /**
     * Called when the sign-in fragment's view is ready, and styles it mostly from theme keys. The
     * text field colours, the button colours and the small font size of 14 are fixed values here,
     * not read from the theme.
     */
    @Override
    public void viewDidLoad(SignInFragment f) {
        Configurator config = Configurator.getInstance();

        f.setHeaderImage(FileUtil.getResolutionResolvedBitmap("SignInHeader"));
        f.setTitleFont(
            config.getThemeStringValueForKey("text_title_font_family"),
            config.getThemeStringValueForKey("text_firstname_font_size")
        );
        f.setTitleTextColor(config.getThemeColorValueForKey("text_plain_color_for_text"));
        f.setDefaultFont(
            config.getThemeStringValueForKey("text_plain_font_family"),
            config.getThemeStringValueForKey("text_plain_font_size")
        );
        f.setDefaultTextColor(config.getThemeColorValueForKey("text_plain_color_for_text"));
        f.setTextFieldColors("#E9E8E9", "#B6B6BB", "#000000");
        f.setTextFieldFont(
                config.getThemeStringValueForKey("text_plain_font_family"),
                config.getThemeStringValueForKey("text_plain_font_size")
        );
        f.setSmallFont(config.getThemeStringValueForKey("text_plain_font_family"), "14");
        f.setSmallTextColor(config.getThemeColorValueForKey("text_plain_color_for_text"));
        f.setDefaultButtonFont(
                config.getThemeStringValueForKey("action_button_title_font_family"),
                config.getThemeStringValueForKey("action_button_title_font_size")
        );
        f.setDefaultButtonTextColor(config.getThemeColorValueForKey("action_button_title_color_for_text_normal"));
        f.setDefaultButtonColors("#2771BA", "#00000000");
        f.setSmallButtonFont(config.getThemeStringValueForKey("text_plain_font_family"), "14");
        f.setSmallButtonTextColor(config.getThemeColorValueForKey("navigation_button_title_color_for_text_normal"));
    }
}
