/*
 * Settings for the intro sequence. It has three flags, which default to showing the skip button,
 * showing the intro on startup and no extra-light blur, plus an optional list of pages. The copy
 * constructor builds a new list of deep-copied pages.
 */
package com.talmevo.app.interfaceKit;

import java.util.ArrayList;

public class Intro implements DeepCopyable<Intro> {

    boolean showsSkipButton = true;
    boolean displayOnStartup = true;
    boolean extraLightBlur = false;

    /**
     * A null list stays null in copies, so it stays distinct from an empty list.
     */
    public ArrayList<IntroPage> pages = null;

    public Intro() {}

    public Intro(Intro that) {
        showsSkipButton = that.showsSkipButton;
        displayOnStartup = that.displayOnStartup;
        extraLightBlur = that.extraLightBlur;
        if (that.pages != null) {
            pages = new ArrayList<>();
            for (IntroPage introPage : that.pages) {
                pages.add(introPage.deepCopy());
            }
        }
    }

    @Override
    public Intro deepCopy() { return new Intro(this); }

    public boolean showsSkipButton() {
        return showsSkipButton;
    }

    public boolean displayOnStartup() {
        return displayOnStartup;
    }

    public boolean extraLightBlur() {
        return extraLightBlur;
    }
}
