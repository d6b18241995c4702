// Stand-in for nl.matshofman.saxrssreader's RssItem (not served by the registry): one <item> of an RSS 2.0 feed.
package nl.matshofman.saxrssreader;

import java.util.Date;

public class RssItem {
    String title;
    String link;
    String description;
    String content;
    String enclosure;
    Date pubDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    /** The item's content:encoded, or null. */
    public String getContent() {
        return content;
    }

    /** The url of the item's enclosure, or null. */
    public String getEnclosure() {
        return enclosure;
    }

    /** The item's pubDate, or null when missing or unreadable. */
    public Date getPubDate() {
        return pubDate;
    }
}
