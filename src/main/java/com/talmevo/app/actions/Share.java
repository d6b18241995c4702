/*
 * Opens the system share chooser with a plain-text message. The message is a localized sentence
 * naming the app, followed by a link to the data object.
 */
package com.talmevo.app.actions;

import android.content.Intent;
import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKActionConfig;

public class Share extends IAction {

	@Override
	public void process(IKActionConfig actionConfig, View view, DKDataObject dataObject, DKDataArray dataArray) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = LanguageManager.getInstance().getString("Check out this event on the #%@ smartphone app.", LanguageManager.getInstance().getString("App Title"));

        String shareText =   shareBody + " " + "http://"+ App.getContext().configuration.shareUrl() + "/p/" + dataObject.getEntityName() + "/" + dataObject.valueForKeyPath("inside_id");
		
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        // The subject carries only the sentence, without the link.
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
        view.getContext().startActivity(Intent.createChooser(sharingIntent, LanguageManager.getInstance().getString("Share")));
	}

}
