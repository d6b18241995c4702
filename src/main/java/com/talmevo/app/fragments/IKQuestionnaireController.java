package com.talmevo.app.fragments;

import android.os.Bundle;

import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.LogInEvent;
import com.talmevo.app.bus.LogOutEvent;
import com.squareup.otto.Subscribe;

/**
 * Displays the questionnaire of the web app ({@link com.talmevo.app.interfaceKit.IKQuestionnaireConfig}).
 * The answers belong to the signed in user, so the page is reloaded when the user signs in or out.
 */
public class IKQuestionnaireController extends IKWebAppViewController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onLogIn(LogInEvent event) {
        reload();
    }

    @Subscribe
    public void onLogOut(LogOutEvent event) {
        reload();
    }

    private void reload() {
        if (mWebView != null) {
            loadWebViewContent();
        }
    }
}
