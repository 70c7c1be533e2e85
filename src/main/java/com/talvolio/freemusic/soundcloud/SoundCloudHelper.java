package com.talvolio.freemusic.soundcloud;

import android.content.Context;

import com.talvolio.freemusic.UIMain.ulti.AppPreferents;

/**
 * Builds the SoundCloud links of a track with the client id kept in the preferences.
 */
public class SoundCloudHelper {

    public static String getLinkStreamFromId(Context context, int id) {
        return String.format(ISoundCloudV2Constants.FORMAT_URL_SONG, id, AppPreferents.getInstance(context).getSoundCloudId());
    }
}
