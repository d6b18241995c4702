/*
 * Web app view controller subclass with an empty body; ChatViewConfig creates it by class name.
 */
package com.talmevo.app.chat;

import com.talmevo.app.fragments.IKWebAppViewController;

public class ChatFragment extends IKWebAppViewController {
}
