package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.freemusic.R;

import java.util.List;

/**
 * Search-suggestion rows for the online SearchView. The cursor holds one row per suggestion with
 * the columns "_id" (the index into suggestions) and "text", and each row shows its text.
 */
public class SuggestionAdapter extends CursorAdapter {

    private List<String> suggestions;

    public SuggestionAdapter(Context context, Cursor cursor, List<String> suggestions) {
        super(context, cursor, false);
        this.suggestions = suggestions;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_suggestion, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(suggestions.get(cursor.getInt(cursor.getColumnIndex("_id"))));
    }
}
