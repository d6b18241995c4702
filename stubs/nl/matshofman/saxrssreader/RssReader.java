// Stand-in for nl.matshofman.saxrssreader's RssReader (not served by the registry): reads the RSS 2.0
// feed at a URL with a SAX parser into an RssFeed (title, link, description, content:encoded,
// enclosure url and pubDate of each item).
package nl.matshofman.saxrssreader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class RssReader {

    public static RssFeed read(URL url) throws SAXException, IOException {
        RssHandler handler = new RssHandler();
        try (InputStream in = url.openStream()) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        return handler.feed;
    }

    private static class RssHandler extends DefaultHandler {
        final RssFeed feed = new RssFeed();
        private RssItem item;
        private final StringBuilder text = new StringBuilder();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            text.setLength(0);
            if (qName.equals("item")) {
                item = new RssItem();
            } else if (item != null && qName.equals("enclosure")) {
                item.enclosure = attributes.getValue("url");
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // Text outside an item, such as the channel's title, is dropped here, while the
            // library's reader also sets the feed's own title, link, description and language.
            if (item == null) {
                return;
            }
            String value = text.toString().trim();
            switch (qName) {
                case "item":
                    feed.rssItems.add(item);
                    item = null;
                    break;
                case "title":
                    item.title = value;
                    break;
                case "link":
                    item.link = value;
                    break;
                case "description":
                    item.description = value;
                    break;
                case "content:encoded":
                    item.content = value;
                    break;
                case "pubDate":
                    item.pubDate = parseDate(value);
                    break;
                default:
                    break;
            }
            text.setLength(0);
        }
    }

    /** RFC 822 dates as RSS 2.0 uses them, with or without the day name and seconds. */
    static Date parseDate(String value) {
        String[] patterns = {"EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z", "d MMM yyyy HH:mm Z"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
