/*
 * Lists audio equalizer presets in a RecyclerView and lets the user apply or delete them. The
 * constructor builds the list once from the saved presets plus built-in ones. Each row compares
 * its id with the global current preset id in AudioEffect to mark the selected one. Applying or
 * deleting goes through MusicPlayerRemote and AudioPresetDao, and then the whole list is rebound
 * so the check mark and backgrounds follow the new selection.
 */
package com.talvolio.freemusic.UIMain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.UITheme.themehelper.MyThemeStore;
import com.talvolio.freemusic.data.database.dao.AudioPresetDao;
import com.talvolio.freemusic.music.MusicPlayerRemote;
import com.talvolio.freemusic.music.audioeffect.AudioEffect;
import com.talvolio.freemusic.music.audioeffect.MyAudioPreset;
import com.talvolio.freemusic.music.audioeffect.MyPreset;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyPresetAdapter extends RecyclerView.Adapter<MyPresetAdapter.PresetHolder> {
    List<MyPreset> audioPresets = new ArrayList<>();
    Context context;

    LayoutInflater inflater;

    public MyPresetAdapter(Context context) {
        // Order matters: saved presets are added first, built-ins are appended, and the custom
        // entry is inserted at index 0 last. The list therefore reads custom, saved, built-ins.
        audioPresets.addAll(AudioPresetDao.getInstance(context).getList());
        for (int i = 0; i < MyAudioPreset.PRESET_NAMES.length; i++) {
            // Built-in ids count down from -2 (index 0 gets -2, index 1 gets -3), which leaves -1
            // for the custom entry. All of them are flagged as default.
            audioPresets.add(new MyPreset(-(i + 2), MyAudioPreset.PRESET_NAMES[i], MyAudioPreset.PRESETS[i], true));
        }
        // The custom entry carries no preset data. Id -1 is also the preset a delete falls back to
        // when it removes the active preset.
        audioPresets.add(0,new MyPreset(-1,context.getString(R.string.custom),null,true));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PresetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset_spinner, parent, false);
        return new PresetHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PresetHolder holder, final int position) {
        final MyPreset audioPreset = audioPresets.get(position);

        // Default entries show the presetTemp area instead of the delete icon, so only saved
        // presets can be deleted from a row.
        if (audioPreset.isDefault()) {
            holder.presetTemp.setVisibility(View.VISIBLE);
            holder.presetDelete.setVisibility(View.GONE);
        } else {
            holder.presetDelete.setVisibility(View.VISIBLE);
            holder.presetTemp.setVisibility(View.GONE);
        }

        holder.presetSelected.setColorFilter(Color.BLACK);
        // A row counts as selected when its id equals AudioEffect.currentAudioPreset. Rows are
        // recycled, so both branches set the visibility and the background explicitly.
        if (audioPreset.getId() == AudioEffect.currentAudioPreset) {
            holder.presetSelected.setVisibility(View.VISIBLE);
            holder.audioPresetLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.soundCloundItemSelectedBackground));
        } else {
            holder.presetSelected.setVisibility(View.GONE);
            holder.audioPresetLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }

        holder.presetName.setText(audioPreset.getName());
        holder.audioPresetLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id is narrowed to short for the player. notifyDataSetChanged then rebinds
                // every row so the previous selection loses its mark.
                MusicPlayerRemote.applyAudioPreset((short)audioPreset.getId());
                notifyDataSetChanged();
            }
        });

        holder.presetDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preset is deleted from storage first. Playback then resets to the custom
                // entry (-1) if this was the active preset, and finally the row at the position
                // captured when it was bound is removed.
                AudioPresetDao.getInstance(context).delete(audioPreset.getId());

                if (AudioEffect.currentAudioPreset == audioPreset.getId())
                {
                    MusicPlayerRemote.applyAudioPreset((short) -1);
                }
                audioPresets.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioPresets.size();
    }

    /**
     * ButterKnife.bind fills these fields through the matching _ViewBinding class, so they must
     * keep these ids and stay non-private.
     */
    static class PresetHolder extends AbstractExpandableItemViewHolder {
        @BindView(R.id.audioPresetLayout)
        LinearLayout audioPresetLayout;

        @BindView(R.id.presetName)
        TextView presetName;

        @BindView(R.id.presetSelected)
        ImageView presetSelected;

        @BindView(R.id.presetDelete)
        ImageView presetDelete;

        @BindView(R.id.presetTemp)
        LinearLayout presetTemp;

        public PresetHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Runs the same delete steps as the row's delete icon, but only after the user confirms in a
     * dialog. position must still point at audioPreset in the list.
     */
    public void showDialogDeletePreset(final int position, final MyPreset audioPreset) {
        new MaterialDialog.Builder(context)
                .content("Are you sure want to delete this preset: " + audioPreset.getName())
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AudioPresetDao.getInstance(context).delete(audioPreset.getId());

                        if (AudioEffect.currentAudioPreset == audioPreset.getId())
                            MusicPlayerRemote.applyAudioPreset((short) -1);

                        audioPresets.remove(position);
                        notifyDataSetChanged();
                    }
                })
                .show();
    }
}
