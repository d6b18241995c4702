/*
 * Produces timestamps from an injected Clock as ISO-8601 date-time strings with milliseconds and a
 * zone offset, in Joda's default time zone.
 */
package com.talmevo.app.favorites;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class RealTimeStamps implements TimeStamps {
  private final Clock clock;
  private final DateTimeFormatter formatter = ISODateTimeFormat.dateTime();

  public RealTimeStamps(Clock clock) {
    this.clock = clock;
  }

  @Override public String getServerTimeStamp() {
    return formatter.print(clock.nowInMilliseconds());
  }
}
