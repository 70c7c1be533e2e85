/*
 * Shows the main app themes as cards with a name, adding a thumbnail only for default themes. The
 * adapter holds the caller's list object, not a copy, so changes to it appear once the rows are
 * redrawn. Taps go to a presenter that the adapter creates for itself, along with the context and
 * the tapped position. releaseData nulls every field, after which getItemCount reports zero.
 */
package com.talvolio.freemusic.UITheme.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.presenter.MainThemeOnclickPresenter;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.theme.MainTheme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

import java.util.List;

public class MainThemeAdapter extends RecyclerView.Adapter<MainThemeAdapter.VisualizerMainViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MainTheme> mainThemes;
    private MainThemeOnclickPresenter mainThemeOnclickPresenter;

    public MainThemeAdapter(Context context, List<MainTheme> mainThemes) {
        this.context = context;
        // The inflater is built once from the context and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.mainThemes = mainThemes;
        this.mainThemeOnclickPresenter = new MainThemeOnclickPresenter();
    }

    @Override
    public VisualizerMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisualizerMainViewHolder(inflater.inflate(R.layout.item_main_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(VisualizerMainViewHolder holder, final int position) {
        final MainTheme mainTheme = mainThemes.get(position);
        // init runs on every bind with the current context, before the title text is set.
        holder.titleTextView.init(context);
        // Both branches are needed because holders are recycled. Only default themes show an icon,
        // loaded from a drawable resource id with a half-size thumbnail requested first and no
        // disk caching.
        if (mainTheme.isDefault()) {
            holder.iconImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(Integer.valueOf(mainTheme.getImageThumbId())).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconImageView);
        } else {
            holder.iconImageView.setVisibility(View.GONE);
        }
        holder.titleTextView.setText(mainTheme.getName());
        holder.visualizerThemeLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
        holder.visualizerThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the position captured at bind time, not the theme object.
                mainThemeOnclickPresenter.onClick(context, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter report an empty list after releaseData has cleared
        // mainThemes.
        return mainThemes == null ? 0 : mainThemes.size();
    }

    public void releaseData() {
        context = null;
        inflater = null;
        mainThemes = null;
        mainThemeOnclickPresenter = null;
    }


    public static class VisualizerMainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainThemeLayout)
        protected CardView visualizerThemeLayout;

        @BindView(R.id.mainThemeIcon)
        protected AppCompatImageView iconImageView;

        @BindView(R.id.mainThemeTitle)
        protected ATEPrimaryTextView titleTextView;

        @BindView(R.id.selected_overlay)
        protected RelativeLayout selectedLayout;

        public VisualizerMainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
