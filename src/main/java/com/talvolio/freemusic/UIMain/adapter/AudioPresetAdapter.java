/*
 * Lists equalizer presets in a RecyclerView, with a spacer row before and after them. The
 * constructor builds a "custom" entry with preset -1, then adds one entry per
 * EqualizerUtil.PRESETS item. Adapter positions are shifted by one: the first and last positions
 * are TYPE_TEMP spacers, and data index equals position minus 1. Tapping a preset applies it
 * through MusicPlayerRemote, redraws every row so the highlight follows
 * AudioEffect.currentEqualizerPreset, and asks the view to animate its seekbars.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UIMain.view.IAudioView;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.model.offline.AudioPreset;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;
import com.talvolio.freemusic.music.audioeffect.EqualizerUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioPresetAdapter extends RecyclerView.Adapter<AudioPresetAdapter.AudioPresetViewHolder> {
    private List<AudioPreset> audioPresets;
    private Context context;
    private IAudioView audioView;
    public static final byte TYPE_TEMP = 0;
    public static final byte TYPE_ITEM = 1;

    public AudioPresetAdapter(Context context, IAudioView view) {
        this.context = context;
        this.audioView = view;
        audioPresets = new ArrayList<>();
        // The custom entry is always at index 0 with preset -1. It is highlighted when
        // currentEqualizerPreset is -1.
        audioPresets.add(0, new AudioPreset(this.context.getString(R.string.custom), (short) -1));
        if (EqualizerUtil.PRESETS != null)
            for (int i = 0; i < EqualizerUtil.PRESETS.length; i++) {
                audioPresets.add(new AudioPreset(EqualizerUtil.PRESETS[i].name, EqualizerUtil.PRESETS[i].settings.curPreset));
            }
    }

    @Override
    public AudioPresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the spacer layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_preset, parent, false);
            return new AudioPresetViewHolder(view, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_preset_temp, parent, false);
        return new AudioPresetViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(AudioPresetViewHolder holder, int position) {
        // Spacer holders have no bound fields, so they are left as inflated.
        if (holder.getItemViewType() == TYPE_TEMP) {
            return;
        }
        // With 5 presets the list holds 6 entries and there are 8 positions. Position 1 maps to
        // index 0 (custom), position 6 maps to index 5, and position 7 is the trailing spacer.
        final AudioPreset preset = audioPresets.get(position - 1);

        holder.titleTextView.setText(preset.getName());
        if (AudioEffect.currentEqualizerPreset == preset.getPreset()) {
            holder.audioPresetCardView.setBackgroundColor(MyThemeStore.accentColor(context));
            holder.titleTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        } else {
            holder.audioPresetCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            holder.titleTextView.setTextColor(MyThemeStore.textColorPrimary(context));
        }
        holder.audioPresetCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerRemote.applyEqualizerPreset(preset.getPreset());
                // All rows are redrawn because both the newly chosen row and the previously
                // highlighted one change color.
                notifyDataSetChanged();
                audioView.updateSeekbarPresetWithAnimate();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Two extra positions hold the leading and trailing spacers, so even an empty preset list
        // yields 2.
        return audioPresets.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return TYPE_TEMP;
        } else {
            return TYPE_ITEM;
        }
    }

    public int getPositionCurrentPreset() {
        short curPreset = AudioEffect.currentEqualizerPreset;
        for (int i = 0; i < audioPresets.size(); i++) {
            if (curPreset == audioPresets.get(i).getPreset()) {
                // Adds 1 to turn a list index into an adapter position: a match at index 2 gives
                // position 3. When nothing matches, 0 is returned, which is the leading spacer.
                return i + 1;
            }
        }
        return 0;
    }

    public static class AudioPresetViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.audioPresetLayout)
        CardView audioPresetCardView;
        @BindView(R.id.presetTitle)
        TextView titleTextView;
        @BindView(R.id.presetWrapper)
        RelativeLayout presetWrapper;

        public AudioPresetViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only item rows are bound, so spacer holders keep null view fields.
            if (viewType == TYPE_ITEM) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * After clearing, getItemCount returns 2, which is just the spacers.
     */
    public void releaseData() {
        audioPresets.clear();
        context = null;
        audioView = null;
    }
}
