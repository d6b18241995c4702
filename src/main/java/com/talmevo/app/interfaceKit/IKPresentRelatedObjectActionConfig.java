/*
 * Handles a row action by looking for the first related object under exhibitor, product, event or
 * external_link. An external link is passed to the base action as a handleLink call with its url.
 * Any other related object is shown through the hosting AppKitActivity.
 */
package com.talmevo.app.interfaceKit;

import android.view.View;

import com.talmevo.app.activities.AppKitActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

import java.util.Arrays;

public class IKPresentRelatedObjectActionConfig extends IKActionConfig {

  public IKPresentRelatedObjectActionConfig(IKPresentRelatedObjectActionConfig copiedFrom) {
    super(copiedFrom);
  }

  @Override
  public IKActionConfig deepCopy() {
    return new IKPresentRelatedObjectActionConfig(this);
  }

  @Override
  public void process(IKSectionConfig sectionConfig, IKRowConfig rowConfig, View sender, DKDataObject dataObject, DKDataArray dataArray) {
    String foundKey = null;

    // Without a row object there is nothing to look up, so the action does nothing.
    if (dataObject == null) return;

    DKDataObject subDataObject = null;
    // Keys are checked in this order and the first value that is a DKDataObject wins, so a row
    // that has both a product and an event opens the product.
    for (String possibleKey : Arrays.asList("exhibitor", "product", "event", "external_link")) {
      Object value = dataObject.valueForKeyPath(possibleKey);
      if (value != null && value instanceof DKDataObject) {
        subDataObject = (DKDataObject) value;
        foundKey = possibleKey;
        break;
      }
    }

    boolean isHandleExternalLink = foundKey != null && foundKey.equals("external_link");

    if (isHandleExternalLink) {
        // handle link - we do not present an new data object ...
        this.method = "handleLink";
        // method and link are written onto this config instance before super.process runs, so they
        // stay set for later calls on the same config.
        this.link = (String) subDataObject.valueForKeyPath("url");

        super.process(sectionConfig, rowConfig, sender, subDataObject, dataArray);
    }
    else {
      // we present the sub data object ..

        AppKitActivity viewController = (AppKitActivity) sender.getContext();
        // The sender's context must be an AppKitActivity, or this cast throws ClassCastException.
        viewController.showDataObject(sender, subDataObject);
    }
  }
}
