/*
 * Holds the app's fixed lookup tables: tab ids, resource ids, fragment classes and option codes,
 * arranged as parallel arrays. The int codes in the nested interfaces and classes index the
 * matching string arrays; for example, ShakeAction.NEXT_SONG (1) selects SHAKE_ACTION_STRINGS[1],
 * play_next. Code implementing this interface can use the names unqualified, since interface
 * fields are implicitly public static final. Adding an entry to one array means adding the
 * matching entry, at the same position, to each of its parallel arrays.
 */
package com.talvolio.freemusic.UIMain.ulti;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.fragment.FavoriteSongsFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineAlbumsFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineArtistsFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineFileFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineFolderFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineGenresFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflinePlaylistFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineRecentAddedSongsFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineRecentPlayedSongsFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineSearchFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineSongsFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineTopChartSongsFragment;
import com.talvolio.freemusic.UIMain.fragment.OfflineYearsFragment;
import com.talvolio.freemusic.UIMain.fragment.OnlinePlaylistFragment;
import com.talvolio.freemusic.UIMain.fragment.OnlineSearchFragment;
import com.talvolio.freemusic.UIMain.fragment.OnlineTopChartFragment;
import com.talvolio.freemusic.UIMain.fragment.OnlineTopGenreFragment;
import com.talvolio.freemusic.UIMain.fragment.OnlineTrendingFragment;
import com.talvolio.freemusic.UIMain.fragment.PlaylistTab1Fragment;
import com.talvolio.freemusic.UITheme.fragment.SkinSelectFragment;
import com.talvolio.freemusic.UITheme.fragment.SkinSurfaceSelectFragment;

/**
 * The tab ids below double as indexes into TAB_DEFAULTS, ENABLE_TAB_DEFAULTS,
 * TAB_OFFLINE_TITLE_IDS and TAB_OFFLINE_FRAGMENTS.
 */
public interface Constants {

    // music tabs
    public static final int SEARCH_TAB = 0;

    public static final int SONGS_TAB = 1;

    public static final int ALBUM_TAB = 2;

    public static final int PLAYLIST_TAB = 3;
    public static final int ARTIST_TAB = 4;

    public static final int FOLDER_TAB = 5;
    public static final int FILE_TAB = 6;
    public static final int GENRE_TAB = 7;
    public static final int YEAR_TAB = 8;

    public static final int SHAKE_THRESHOLD_DEFAULT = 100;

    /**
     * Length of each per-tab array and of AppPreferents.KEY_TAB.
     */
    public static final int TAB_NUMBER = 9;
    public static final int DEFAULT_TAB = 1;

    /**
     * Default tab order: position i shows tab id i.
     */
    public static final int[] TAB_DEFAULTS = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Playlist (3), genre (7) and year (8) start disabled; every other tab starts enabled.
     */
    public static final boolean[] ENABLE_TAB_DEFAULTS = {true, true, true, false, true, true, true, false, false};
    public static final int[] TAB_OFFLINE_TITLE_IDS = {
            R.string.tab_offline_1, R.string.tab_offline_2, R.string.tab_offline_3,
            R.string.tab_offline_4, R.string.tab_offline_5, R.string.tab_offline_6,
            R.string.tab_offline_7, R.string.tab_offline_8, R.string.tab_offline_9};
    /**
     * Fragment class per tab id, for example FOLDER_TAB (5) maps to OfflineFolderFragment.
     */
    public static final Class[] TAB_OFFLINE_FRAGMENTS = {
            OfflineSearchFragment.class, OfflineSongsFragment.class, OfflineAlbumsFragment.class,
            OfflinePlaylistFragment.class, OfflineArtistsFragment.class, OfflineFolderFragment.class,
            OfflineFileFragment.class, OfflineGenresFragment.class, OfflineYearsFragment.class};
    /**
     * Eight navigation entries; NAVIGATION_ICONS uses the same indexes, so index 0 pairs
     * navigation_2 with icon_home.
     */
    public static final int[] NAVIGATION_TITLE_IDS = {
            R.string.navigation_2, R.string.navigation_3, R.string.navigation_4,
            R.string.navigation_5, R.string.navigation_6, R.string.navigation_7,
            R.string.navigation_8, R.string.navigation_9};
    public static final int[] NAVIGATION_ICONS = {
            R.drawable.icon_home, R.drawable.icon_playlist_small, R.drawable.new_button_settings, R.drawable.new_button_audio_effect_settings,
            R.drawable.ic_share_black_36dp, R.drawable.icon_favourite, R.drawable.icon_settings, R.drawable.icon_about};
    /**
     * Five playlist-screen tabs, paired by index with TAB_PLAYLIST_TITLE_IDS.
     */
    public static final Class[] TAB_PLAYLIST_FRAGMENTS = {
            PlaylistTab1Fragment.class, OfflineRecentPlayedSongsFragment.class, FavoriteSongsFragment.class,
            OfflineRecentAddedSongsFragment.class, OfflineTopChartSongsFragment.class};
    public static final int[] TAB_PLAYLIST_TITLE_IDS = {
            R.string.tab_playlist_1, R.string.tab_playlist_2, R.string.tab_playlist_3,
            R.string.tab_playlist_4, R.string.tab_playlist_5};

    /**
     * Five online tabs, paired by index with TAB_ONLINE_TITLE_IDS.
     */
    public static final Class[] TAB_ONLINE_FRAGMENTS = {
            OnlineSearchFragment.class, OnlineTopChartFragment.class, OnlinePlaylistFragment.class,
            OnlineTopGenreFragment.class, OnlineTrendingFragment.class};
    public static final int[] TAB_ONLINE_TITLE_IDS = {R.string.tab_online_1, R.string.tab_online_2,
            R.string.tab_online_3, R.string.tab_online_4, R.string.tab_online_5};
    /**
     * Two skin tabs, paired by index with TAB_SKIN_TITLE_IDS.
     */
    public static final Class[] TAB_SKIN_FRAGMENTS = {
            SkinSelectFragment.class, SkinSurfaceSelectFragment.class};
    public static final int[] TAB_SKIN_TITLE_IDS = {R.string.tab_skin_1, R.string.tab_skin_2};
    /**
     * Three setting groups; TAB_SETTING_GROUPS_ICON and the first index of each two-level settings
     * array below follow this order.
     */
    public static final int[] TAB_SETTING_GROUPS_TITLE_ID = {R.string.general, R.string.music_settings, R.string.styles};
    public static final String[] TAB_AUDIO_PRESETS_TITLE = {"Flat", "Dance", "Jazz"};
    public static final int[] TAB_SETTING_GROUPS_ICON = {R.drawable.ic_build_black_24dp, R.drawable.ic_equalizer_black_24dp, R.drawable.ic_color_lens_black_24dp};

    /**
     * Rows of 3, 2 and 2 items, one row per group. TAB_SETTING_ITEMS_TITLE_HINT,
     * SETTING_ITEMS_TYPE and SETTING_ITEMS_ACTION have the same shape, so [0][0] is
     * music_lock_screen, shown as SWITCH and handled as LOCKSCREEN.
     */
    public static final int[][] TAB_SETTING_ITEMS_TITLE = {{R.string.music_lock_screen, R.string.languages, R.string.manage_tabs}, {R.string.show_at_start_up, R.string.accelerometer_shake}, {R.string.transition_effects, R.string.change_full_color_title}};

    public static final String[][] TAB_SETTING_ITEMS_TITLE_HINT = {{"", "", ""}, {"", ""}, {"", ""}};
    public static final int[][] SETTING_ITEMS_TYPE = {{SettingType.SWITCH, SettingType.NORMAL, SettingType.NORMAL}, {SettingType.NORMAL, SettingType.NORMAL}, {SettingType.NORMAL, SettingType.SWITCH}};
    public static final int[][] SETTING_ITEMS_ACTION
            = {
            {SettingAction.LOCKSCREEN, SettingAction.LANGUAGES, SettingAction.MANAGE_TAB},
            {SettingAction.SHOW_AT_START, SettingAction.SHAKE_SENSOR},
            {SettingAction.TRANSITION_EFFECT, SettingAction.FULLSCREEN_ICON}};

    /**
     * Action codes start at 1, so they are separate values, not indexes into an array.
     */
    interface SettingAction {
        int LOCKSCREEN = 1;
        int LANGUAGES = 2;
        int MANAGE_TAB = 3;
        int SHOW_AT_START = 4;
        int SHAKE_SENSOR = 5;
        int TRANSITION_EFFECT = 6;
        int FULLSCREEN_ICON = 7;
    }

    interface SettingType {
        public static final int NORMAL = 0;
        public static final int SWITCH = 1;
    }

    /**
     * Indexed by the ShakeAction codes 0 to 3.
     */
    public static final int[] SHAKE_ACTION_STRINGS
            = {R.string.play_pause, R.string.play_next, R.string.play_previous, R.string.open_queue};

    interface ShakeAction {
        public static final int PLAY_PAUSE = 0;
        public static final int NEXT_SONG = 1;
        public static final int PREVIOUS_SONG = 2;
        public static final int OPEN_QUEUE = 3;
    }

    /**
     * Indexed by StartupMode: OFFLINE (0) shows library, PLAYLIST (1) shows playlists.
     */
    public static final int[] START_UP_STRINGS = {R.string.library, R.string.playlists};

    class StartupMode {
        public static final int OFFLINE = 0, PLAYLIST = 1;
    }

    /**
     * Stored keys and label ids for the recent-time filters, both indexed by LastTimeToCheck 0 to
     * 4.
     */
    public static final String[] LAST_TIME_TO_CHECK_KEY = {"today", "this_week", "this_month", "past_three_months", "this_year"};
    public static final int[] LAST_TIME_TO_CHECK
            = {R.string.today, R.string.this_week, R.string.this_month, R.string.past_three_months, R.string.this_year};

    class LastTimeToCheck {
        public static final int TODAY = 0;
        public static final int THIS_WEEK = 1;
        public static final int THIS_MONTH = 2;
        public static final int PAST_THREE_MONTHS = 3;
        public static final int THIS_YEAR = 4;
    }

    /* id 0 is No Effect */
    public static final int[] TRANSITION_MOVING_STRINGS
            = {
            R.string.no_effects, R.string.background_to_foreground, R.string.cube_out,
            R.string.depth_page, R.string.flip_horizontal, R.string.flip_vertical,
            R.string.foreground_to_background, R.string.rotate_down, R.string.rotate_up,
            R.string.stack, R.string.tablet, R.string.zoom_out_slide};

    public interface ViewPagerTransformer {
        public static final int NONE = 0;
        public static final int BACKGROUND_TO_FOREGROUND = 1;
        public static final int CUBE_OUT = 2;
        public static final int DEPTH_PAGE = 3;
        public static final int FLIP_HORIZONTAL = 4;
        public static final int FLIP_VERTICAL = 5;
        public static final int FOREGROUND_TO_BACKGROUND = 6;
        public static final int ROTATE_DOWN = 7;
        public static final int ROTATE_UP = 8;
        public static final int STACK = 9;
        public static final int TABLET = 10;
        public static final int ZOOM_OUT_SLIDE = 11;
    }

    /**
     * Ten labels indexed by OpenPageTransformer 0 to 9.
     */
    public static final int[] TRANSITION_OPEN_STRINGS
            = {
            R.string.no_effects, R.string.zoom_in, R.string.flip_horizontal,
            R.string.flip_vertical, R.string.disappear_bottom_right, R.string.disappear_top_left,
            R.string.appear_bottom_right, R.string.appear_top_left, R.string.slide_from_right,
            R.string.fade
    };

    public interface OpenPageTransformer {
        public static final int NONE = 0;
        public static final int ZOOM_IN = 1;
        public static final int FLIP_HORIZONTAL = 2;
        public static final int FLIP_VERTICAL = 3;
        public static final int DISAPPEAR_BOTTOM_RIGHT = 4;
        public static final int DISAPPEAR_TOP_LEFT = 5;
        public static final int APPEAR_BOTTOM_RIGHT = 6;
        public static final int APPEAR_TOP_LEFT = 7;
        public static final int SLIDE_FROM_RIGHT = 8;
        public static final int FADE = 9;

    }

    /**
     * Same layout as TRANSITION_OPEN_STRINGS, except that index 0 is the default transformer
     * rather than no effect; indexed by OpenActivityTransformer.
     */
    public static final int[] TRANSITION_OPEN_ACTIVITY_STRINGS
            = {
            R.string.default_transformer, R.string.zoom_in, R.string.flip_horizontal,
            R.string.flip_vertical, R.string.disappear_bottom_right, R.string.disappear_top_left,
            R.string.appear_bottom_right, R.string.appear_top_left, R.string.slide_from_right,
            R.string.fade
    };

    public interface OpenActivityTransformer {
        public static final int DEFAULT = 0;
        public static final int ZOOM_IN = 1;
        public static final int FLIP_HORIZONTAL = 2;
        public static final int FLIP_VERTICAL = 3;
        public static final int DISAPPEAR_BOTTOM_RIGHT = 4;
        public static final int DISAPPEAR_TOP_LEFT = 5;
        public static final int APPEAR_BOTTOM_RIGHT = 6;
        public static final int APPEAR_TOP_LEFT = 7;
        public static final int SLIDE_FROM_RIGHT = 8;
        public static final int FADE = 9;
    }

    /**
     * 28 codes, one fewer than LOCALE_STRINGS, whose index 0 is the automatic choice; code i pairs
     * with label i + 1, so "ar" at 0 matches "Arabic" at 1.
     */
    public static final String LOCALE_CODES[] = {
            "ar", "bn-rBD", "zh", "zh-rCN", "zh_rHK", "zh-rTW", "cs", "en-rUS", "fr",
            "fr-rCA", "de", "hi", "in", "it", "ja", "ko", "ms", "pl", "pt-rBR", "ru", "es", "es-rES",
            "es-rUS", "sv", "ta", "th", "tr", "vi"
    };
    public static final String[] LOCALE_STRINGS = new String[]{
            "Auto (recommend)", "Arabic", "Bengali (Bangladesh)", "Chinese", "Chinese (China)", "Chinese (HongKong)", "Chinese (Taiwan)", "Czech",
            "English (United States)", "French", "French (Canada)", "German", "Hindi (India)", "Indonesian",
            "Italian", "Japanese", "Korean", "Malay", "Polish ( Poland)",
            "Portuguese (Brazil)", "Russian", "Spanish", "Spanish (Spain)", "Spanish (United States)",
            "Swedish", "Tamil", "Thai", "Turkish", "Viet Nam"
    };

    /**
     * Values are menu item resource ids, so they can be compared directly with a selected menu
     * item's id.
     */
    interface MutilSelectAction {
        int PLAY_NEXT = R.id.menu_playnext;
        int ADD_TO_PLAYLIST = R.id.menu_add_playlist;
        int ADD_TO_QUEUE = R.id.menu_addtoqueue;
        int DELETE = R.id.menu_delete;
        int PLAY = R.id.menu_play;
    }

    /**
     * Theme list modes 0 to 4.
     */
    class LoadVisualizerThemesMode {
        public static final int NEW_THEME = 0;
        public static final int POPULAR_THEME = 1;
        public static final int CATEGORY_THEME = 2;
        public static final int FEATURED_THEME = 3;
        public static final int INSTALLED_THEME = 4;
    }
}
