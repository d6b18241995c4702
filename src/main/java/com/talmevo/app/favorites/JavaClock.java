/*
 * Clock backed by System.currentTimeMillis, wall-clock time in epoch milliseconds.
 */
package com.talmevo.app.favorites;

public class JavaClock implements Clock {
  @Override public long nowInMilliseconds() {
    return System.currentTimeMillis();
  }
}
