/*
 * Shows a fixed list of online genres, built once from two parallel constant arrays, and passes a
 * tapped genre to OnlineGenresPresenter. Rows alternate background colors by position.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.presenter.OnlineGenresPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.online.OnlineGenre;
import com.talvolio.freemusic.soundcloud.ISoundCloudV2Constants;

import java.util.ArrayList;
import java.util.List;

public class GenreAdapter
        extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {
    private List<OnlineGenre> genreList;
    private OnlineGenresPresenter genresPresenter;
    private Context context;

    public GenreAdapter(OnlineGenresPresenter genresPresenter, Context context) {
        this.context = context;
        this.genresPresenter = genresPresenter;
        genreList = new ArrayList<>();
        // Pairs each display name with the URL code at the same index. The loop is bounded by
        // GENRES_STRING, so GENRES_URLCODE needs at least as many entries.
        for (int i = 0; i < ISoundCloudV2Constants.GENRES_STRING.length; i++) {
            genreList.add(new OnlineGenre(ISoundCloudV2Constants.GENRES_STRING[i], ISoundCloudV2Constants.GENRES_URLCODE[i]));
        }
    }

    @NonNull
    @Override
    public GenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_genre, parent, false);
        return new GenreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GenreViewHolder holder, int position) {
        final OnlineGenre genre = genreList.get(position);
        holder.titleTextView.setText(genre.getName());
        holder.genreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genresPresenter.onGenreClick(genre);
            }
        });

        // Parity here is the reverse of the folder and file lists: even positions such as 0 get
        // the odd color, and odd positions get the normal color.
        if (position % 2 == 1) {
            holder.genreCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        } else {
            holder.genreCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
        }
    }

    @Override
    public int getItemCount() {
        return genreList.size();
    }

    /**
     * Nulls the list and the presenter. getItemCount and binding both read the list, so the
     * adapter must not be used after this.
     */
    public void releaseData() {
        genresPresenter = null;
        genreList = null;
    }

    /**
     * Holds the card and title views, found once when a row is inflated.
     */
    public static class GenreViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        CardView genreCardView;
        public GenreViewHolder(@NonNull View itemView) {
            super(itemView);
            genreCardView = itemView.findViewById(R.id.genreCardView);
            titleTextView  = itemView.findViewById(R.id.title);
        }
    }
}
