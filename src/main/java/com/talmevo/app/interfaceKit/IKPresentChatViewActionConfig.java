/*
 * Action config that presents the Chats view controller. The copy constructor sets method and
 * viewControllerId after super, so these two values override anything copied from the source.
 */
package com.talmevo.app.interfaceKit;

public class IKPresentChatViewActionConfig extends IKActionConfig {
  public IKPresentChatViewActionConfig(IKPresentChatViewActionConfig copiedFrom) {
    super(copiedFrom);

    this.method = "presentViewController";
    this.viewControllerId = "Chats";
  }

  public IKPresentChatViewActionConfig deepCopy() {
    return new IKPresentChatViewActionConfig(this);
  }
}
