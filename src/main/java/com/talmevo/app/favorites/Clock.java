/*
 * Abstracts reading the current time in epoch milliseconds behind one method.
 */
package com.talmevo.app.favorites;

public interface Clock {
  long nowInMilliseconds();
}
