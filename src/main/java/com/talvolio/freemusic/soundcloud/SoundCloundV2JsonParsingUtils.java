/*
 * Converts API v2 JSON responses into OnlineSong lists. Both list parsers read the "collection"
 * array: chart items wrap the song under "track", while search items are the song itself. Each
 * item goes to the private per-song parser, which requires every field it reads. A JSONException
 * inside that parser yields null, so the song is skipped. On any parse error the lists return
 * empty or partial, never null.
 */
package com.talvolio.freemusic.soundcloud;

import com.talvolio.freemusic.UIMain.ulti.DateTimeUtils;
import com.talvolio.freemusic.UIMain.ulti.StringUtils;
import com.talvolio.freemusic.data.model.online.OnlineSong;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static function parsing list json soundcloud to model
 */
public class SoundCloundV2JsonParsingUtils {

    public static ArrayList<OnlineSong> parsingListOnlineSearchSong() {
        return null;
    }


    /**
     * Meant for chart responses. If "collection" is missing, getJSONArray throws and an empty list
     * is returned. If an item lacks "track", the loop stops there and only the songs parsed before
     * it are returned.
     */
    public static ArrayList<OnlineSong> parsingListOnlineSong(JSONObject json) {
        ArrayList<OnlineSong> result = new ArrayList<>();
        try {
            JSONArray array = json.getJSONArray("collection");
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject songJson = array.getJSONObject(i);
                    OnlineSong song = parsingOnlineSong(songJson.getJSONObject("track"));
                    if (song != null) {
                        result.add(song);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<OnlineSong> parsingListOnlineSearchSong(JSONObject json) {
        ArrayList<OnlineSong> result = new ArrayList<>();
        try {
            JSONArray array = json.getJSONArray("collection");
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject songJson = array.getJSONObject(i);
                    // Search items are parsed directly, with no "track" wrapper.
                    OnlineSong song = parsingOnlineSong(songJson);
                    if (song != null) {
                        result.add(song);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when StringUtils.isEmpty reports the input empty or the text is not valid JSON.
     */
    public static OnlineSong parsingOnlineSong(String json) {
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject jsonSong = new JSONObject(json);
                OnlineSong song = parsingOnlineSong(jsonSong);
                return song;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Every field is read with a get method, so one missing key, such as a track without
     * "artwork_url", makes the whole song null. The user name comes from the nested "user"
     * object's "full_name".
     */
    private static OnlineSong parsingOnlineSong(JSONObject jsonSong) {
        if (jsonSong != null) {
            try {
                int id = jsonSong.getInt("id");
                String title = jsonSong.getString("title");
                Date date = DateTimeUtils.getDateFromString(jsonSong.getString("created_at"), "yyyy-MM-dd hh:mm:ss");
                int duration = jsonSong.getInt("duration");
                String description = jsonSong.getString("description");
                String permalink_url = jsonSong.getString("permalink_url");
                String artwork_url = jsonSong.getString("artwork_url");
                long playsCount = jsonSong.getLong("playback_count");
                long favoritesCount = jsonSong.getLong("likes_count");
                long commentCount = jsonSong.getLong("comment_count");
                String username = jsonSong.getJSONObject("user").getString("full_name");
                OnlineSong song = new OnlineSong(id);

                song.setTitle(title);
                song.setArtworkUrl(artwork_url);
                song.setCreatedDate(date);
                song.setDuration(duration);
                song.setDescription(description);
                song.setUsername(username);
                song.setPlaybackCount(playsCount);
                song.setFavoriteCount(favoritesCount);
                song.setCommentCount(commentCount);
                song.setPermalink_url(permalink_url);
                return song;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
