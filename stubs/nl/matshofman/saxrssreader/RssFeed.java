// Stand-in for nl.matshofman.saxrssreader's RssFeed (not served by the registry): the items of an RSS 2.0 feed.
package nl.matshofman.saxrssreader;

import java.util.ArrayList;

/**
 * Holds only the item list, unlike the library's RssFeed, which also carries the channel's title,
 * link and description.
 */
public class RssFeed {
    final ArrayList<RssItem> rssItems = new ArrayList<>();

    public ArrayList<RssItem> getRssItems() {
        return rssItems;
    }
}
