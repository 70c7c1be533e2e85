/*
 * Keeps the shared list of visualizer presets, a parallel list of VisualizerTheme views, and the
 * selected preset. loadData must run first. It seeds two built-in presets, appends presets read
 * from VisualizerPresetDao, builds one theme per preset in the same order, and restores the
 * selected id from SharedPreferences. The selection setters swap the active preset, pass it to
 * MyVisualizer when a libGDX app is running, and store the id through saveData. addNewPreset and
 * removePreset write through the DAO and edit both lists by position.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.talvolio.freemusic.R;
import com.talvolio.freemusic.VisualizerScreenLib.MyVisualizer;
import com.talvolio.freemusic.VisualizerScreenLib.VisualizerFragment;
import com.talvolio.freemusic.data.database.dao.VisualizerPresetDao;
import com.talvolio.freemusic.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.List;

public class MyVisualizationPresetManager implements VisualizationPresetManager{
    private static MyVisualizationPresetManager instance = null;

    private final String sharePrefName = "I3DPlayerV2VisualizationPresets";

    private VisualizationPreset current = null;

    /**
     * presets and visualizerThemes are index-aligned: entry i of visualizerThemes is built from
     * entry i of presets. addNewPreset and removePreset rely on this when they use a position
     * found in presets to index visualizerThemes.
     */
    private List<VisualizationPreset> presets = new ArrayList<>();
    private List<VisualizerTheme> visualizerThemes = new ArrayList<>();

    private final String pref_key_visual_current_id = sharePrefName + "_visual_current_id";
    private final String pref_key_num_visual = sharePrefName + "_num_visual";
    private final String pref_key_visual_id = sharePrefName + "_visual_id_";
    private final String pref_key_visual_name = sharePrefName + "_visual_name_";
    private final String pref_key_visual_JSONConfig = sharePrefName + "_visual_JSONConfig_";
    private final String pref_key_visual_base_path = sharePrefName + "_visual_base_path_";
    private final String pref_key_visual_preview_image = sharePrefName + "_visual_preview_image_";
    private final String pref_key_visual_preview_thumb_image = sharePrefName + "_visual_preview_thumb_image_";

    public static synchronized MyVisualizationPresetManager getInstance()
    {
        if(instance == null)
        {
            instance = new MyVisualizationPresetManager();
        }
        return instance;
    }

    @Override
    public void loadData(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);

        // Built-in presets go first, with ids -1 and -2, an empty base path and a bundled drawable
        // as preview, so right after loading index 0 is Colored Lights.
        VisualizationPreset preset = new VisualizationPreset();
        preset.setId(-1);
        preset.setName("Colored Lights");
        preset.setPreview_image(null);
        preset.setPreview_thumb_image(null);
        preset.setBasePath("");
        preset.setJSONconfig("coloredLights.json");
        preset.setPreviewImageId(R.drawable.preview_colored_light);
        presets.add(preset);

        preset = new VisualizationPreset();
        preset.setId(-2);
        preset.setName("String Lights");
        preset.setPreview_image(null);
        preset.setPreview_thumb_image(null);
        preset.setBasePath("");
        preset.setJSONconfig("StringLights.json");
        preset.setPreviewImageId(R.drawable.preview_colored_strings);
        presets.add(preset);

        // With no saved id, the default -2 selects String Lights.
        int currentId = pref.getInt(pref_key_visual_current_id, -2);

        List<VisualizationPreset> loadedVisualizationPresetList = VisualizerPresetDao.getInstance(context).getList();

        presets.addAll(loadedVisualizationPresetList);

        // One pass builds the theme list in preset order and picks the preset whose id matches the
        // saved one; if ids repeat, the last match wins.
        for(VisualizationPreset i: presets)
        {
            visualizerThemes.add(i.toVisualizerTheme());
            System.out.println("preset_id:" + i.getId());
            if(currentId == i.getId())
            {
                current = i;
            }
        }

        // A saved id that matches no loaded preset falls back to the first built-in preset.
        if(current == null)
        {
            current = presets.get(0);
        }
    }

    @Override
    public void saveData(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(sharePrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Only the selected id is stored here; preset contents go through VisualizerPresetDao.
        // current must be non-null, so loadData has to have run.
        editor.putInt(pref_key_visual_current_id, current.getId());

        editor.apply();
    }

    @Override
    public List<VisualizationPreset> getVisualizationPresetList()
    {
        return presets;
    }

    @Override
    public List<VisualizerTheme> getVisualizerThemeList()
    {
        return visualizerThemes;
    }

    @Override
    public VisualizationPreset getCurrentPreset() {
        return current;
    }

    @Override
    public int getCurrentPresetId() {
        return current.getId();
    }

    @Override
    public void setCurrentPreset(VisualizationPreset current, Context context)
    {
        this.current = current;
        // The renderer is told about the change only when a libGDX application exists; the
        // selection is saved either way.
        if (Gdx.app != null)
        {
            MyVisualizer.setNewVisualizer(current);
        }
        saveData(context);
    }

    @Override
    public void setCurrentPreset(int index)
    {
        if (index >= presets.size())
        {
            return;
        }
        current = presets.get(index);
        if (Gdx.app != null)
        {
            MyVisualizer.setNewVisualizer(current);
        }
        // The context comes from VisualizerFragment.instance, so this overload needs that fragment
        // to exist and be attached.
        saveData(VisualizerFragment.instance.getActivity());
    }

    public void setCurrentPresetById(int id, Context context)
    {
        VisualizationPreset preset = null;
        // The scan does not stop at the first hit, so with duplicate ids the last match is chosen;
        // an unknown id changes and saves nothing.
        for (VisualizationPreset p: presets)
        {
            if (p.getId() == id)
            {
                preset = p;
            }
        }
        if(preset == null)
        {
            return;
        }
        this.current = preset;
        if (Gdx.app != null)
        {
            MyVisualizer.setNewVisualizer(current);
        }
        saveData(context);
    }

    @Override
    public void addNewPreset(Context context, VisualizationPreset preset)
    {

        // For an id already present, the DAO row is updated, and in memory only the theme version
        // is copied to the stored preset and to the theme at the same index.
        for (int i = 0; i < presets.size(); i++)
        {
            VisualizationPreset c = presets.get(i);
            if(c.getId() == preset.getId())
            {
                VisualizerPresetDao.getInstance(context).update(preset);

                presets.get(i).setThemeVersion(preset.getThemeVersion());
                visualizerThemes.get(i).setThemeVersion(preset.getThemeVersion());
                return;
            }
        }

        // New ids are created in the DAO and appended to both lists, keeping them aligned.
        VisualizerPresetDao.getInstance(context).create(preset);

        presets.add(preset);
        visualizerThemes.add(preset.toVisualizerTheme());
    }

    public boolean haveId(int id)
    {
        for(VisualizationPreset preset: presets)
        {
            if(id == preset.getId())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void removePreset(Context context, int id) {

        // The first preset with a matching id is removed from the list and from the DAO, and the
        // theme at the same position is dropped; an unknown id does nothing.
        for (int i = 0; i < presets.size(); i++)
        {
            VisualizationPreset c = presets.get(i);
            if(id == c.getId())
            {
                presets.remove(c);
                VisualizerPresetDao.getInstance(context).delete(c.getId());
                if(i < visualizerThemes.size())
                {
                    visualizerThemes.remove(i);
                }
                return;
            }
        }

    }

    public VisualizerTheme getVisualizerById(int id)
    {
        for(VisualizerTheme theme:visualizerThemes)
        {
            if(theme.getId() == id)
            {
                return theme;
            }
        }

        return null;
    }
}
