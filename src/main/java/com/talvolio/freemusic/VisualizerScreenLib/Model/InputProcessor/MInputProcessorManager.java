/*
 * Holds one lazily created, process-wide list of MInputProcessor objects that callers change
 * through static methods. The list keeps push order and accepts duplicates.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model.InputProcessor;

import java.util.ArrayList;
import java.util.List;

public class MInputProcessorManager {
    private static MInputProcessorManager instance = null;
    List<MInputProcessor> list = new ArrayList<>();
    public static MInputProcessorManager getInstance() {
        if (instance==null){
            instance = new MInputProcessorManager();
        }
        return instance;
    }
    /**
     * Returns the live list, so changes made through it affect every later push, remove and clear.
     */
    public static List<MInputProcessor> getListMInputProcessor(){
        return getInstance().list;
    }
    public static void push(MInputProcessor mInputProcessor){
        getInstance().list.add(mInputProcessor);
    }
    public static void remove(MInputProcessor mInputProcessor){
        // ArrayList removes only the first equal entry, so a processor pushed twice stays once.
        getInstance().list.remove(mInputProcessor);
    }
    public static void clear(){
        getInstance().list.clear();
    }
}
