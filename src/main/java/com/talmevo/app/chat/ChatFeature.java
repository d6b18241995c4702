/*
 * Feature hook that maps the view id "Chats" to a new ChatViewConfig and returns null for every
 * other id; it supplies no config classes by name.
 */
package com.talmevo.app.chat;

import com.talmevo.app.App;
import com.talmevo.app.interfaceKit.IKViewConfig;

public class ChatFeature implements App.Feature {

    @Override
    public IKViewConfig viewConfigForId(String viewId) {
        if("Chats".equals(viewId)) {
            return new ChatViewConfig();
        }
        return null;
    }


    @Override
    public Class configClassForName(String className) {
        return null;
    }
}
