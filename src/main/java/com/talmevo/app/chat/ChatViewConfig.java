/*
 * Web app view configuration for the chat screen. The no-argument constructor fixes both title and
 * view id to "Chats", webAppPath builds a locale-prefixed relative path, and instantiate creates a
 * ChatFragment that receives this config through its arguments.
 */
package com.talmevo.app.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmevo.app.interfaceKit.IKWebAppViewConfig;
import com.talmevo.app.util.Helper;

class ChatViewConfig extends IKWebAppViewConfig {

    public ChatViewConfig() {
        super();
        title = "Chats";
        viewID = "Chats";
    }

    public ChatViewConfig(ChatViewConfig source) {
        super(source);
    }

    @Override
    public ChatViewConfig deepCopy() {
        return new ChatViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {
        ChatFragment webView = (ChatFragment) Fragment.instantiate(context, ChatFragment.class.getName());
        // htmlUrl is recomputed just before the config is parcelled into the arguments, so the
        // fragment reads the current URL rather than a stale one.
        htmlUrl = constructHtmlUrl();
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        webView.setArguments(args);

        return webView;
    }

    @Override
    public String webAppPath() {
        Uri.Builder uriBuilder = new Uri.Builder();

        // With a locale identifier such as de, the segments come out as de then chats, followed by
        // the query layout=mobile.
        uriBuilder.appendPath(Helper.usedLocaleIdentifier());
        uriBuilder.appendPath("chats");
        uriBuilder.appendQueryParameter("layout", "mobile");

        return uriBuilder.build().toString();
    }
}
