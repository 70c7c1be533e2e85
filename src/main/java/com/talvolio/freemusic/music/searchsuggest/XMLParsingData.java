package com.talvolio.freemusic.music.searchsuggest;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the XML that the search-suggestion service returns, in which each suggestion is a
 * {@code <suggestion data="..."/>} element (inside a {@code <CompleteSuggestion>}).
 */
public class XMLParsingData {

    /**
     * Returns the data attribute of every suggestion element in document order, or null when the
     * stream cannot be read or parsed. The stream is closed in both cases.
     */
    public static List<String> parsingSuggestion(InputStream in) {
        List<String> suggestions = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "suggestion".equals(parser.getName())) {
                    String data = parser.getAttributeValue(null, "data");
                    if (data != null) {
                        suggestions.add(data);
                    }
                }
                event = parser.next();
            }
            return suggestions;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
