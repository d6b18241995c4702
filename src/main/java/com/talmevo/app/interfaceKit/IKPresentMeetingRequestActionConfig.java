/*
 * Action config subtype with no fields of its own, whose deepCopy returns null.
 */
package com.talmevo.app.interfaceKit;

public class IKPresentMeetingRequestActionConfig extends IKActionConfig {
  public IKActionConfig deepCopy() {
    return null;
  }
}
