/*
 * Constants for building API v2 request URLs and genre lists. Each URL is a base path followed by
 * the client_id part, which starts with "?", then filters that each start with "&", so the
 * client_id part must come first.
 */
package com.talvolio.freemusic.soundcloud;

/**
 * Memberfield, constant
 */
public interface ISoundCloudV2Constants {
    /**
     * Both genre arrays hold 26 entries in matching order; for example, index 4 pairs "Dance &
     * EDM" with "danceedm".
     */
    final static String[] GENRES_STRING = {"alternativerock", "ambient", "classical", "country", "Dance & EDM",
            "dancehall", "deephouse", "disco", "Drum & Bass", "Dubstep", "Electronic", "Folk & Singer-Songwriter",
            "Hip-hop & Rap", "house", "indie", "Jazz & Blues", "latin", "piano", "Pop", "Disco", "reggae", "soundtrack",
            "techno", "trance", "trap", "triphop"};
    final static String[] GENRES_URLCODE = {"alternativerock", "ambient", "classical", "country", "danceedm",
            "dancehall", "deephouse", "disco", "drumbass", "dubstep", "electronic", "folksingersongwriter",
            "hiphoprap", "house", "indie", "jazzblues", "latin", "piano", "Electropop", "Disco", "reggae", "soundtrack",
            "techno", "trance", "trap", "triphop"};

    // API v2
    public static final String URL_API = "https://api-v2.soundcloud.com/";

    public static final String METHOD_TRACKS = "tracks";
    public static final String METHOD_CHARTS = "charts";
    public static final String METHOD_SEARCH = "search/tracks";

    public static final String FORMAT_CLIENT_ID = "?client_id=%1$s";
    public static final String FILTER_KIND = "&kind=%1$s";
    /**
     * Append this as-is and never pass it through String.format, because "%3A" would be read as a
     * format specifier. It is the percent-encoded colon, so the server sees soundcloud:genres:
     * followed by the genre.
     */
    public static final String FILTER_GENRE1 = "&genre=soundcloud%3Agenres%3A";
    public static final String FILTER_GENRE2 = "%1$s";
    /**
     * Takes offset then limit; with offset 40 and limit 20 this gives
     * "&offset=40&limit=20&linked_partitioning=1".
     */
    public static final String OFFSET = "&offset=%1$s&limit=%2$s&linked_partitioning=1";
    public static final String FILTER_QUERY = "&q=%1$s";
    public static final String FILTER_TYPES = "&types=%1$s";
    public static final String FILTER_LICENSE = "&license=%1$s";

    /**
     * Takes the track id first, then the client_id; the download form below differs only in using
     * https.
     */
    public static final String FORMAT_URL_SONG = "http://api.soundcloud.com/tracks/%1$s/stream?client_id=%2$s";
    public static final String FORMAT_URL_DOWNLOAD_SONG = "https://api.soundcloud.com/tracks/%1$s/stream?client_id=%2$s";
}
