/*
 * Supplies a server timestamp in the form of a string.
 */
package com.talmevo.app.favorites;

public interface TimeStamps {
  String getServerTimeStamp();
}
