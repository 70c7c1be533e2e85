/*
 * Lazily builds 1440-entry sine and cosine tables on first request, caches them, and returns the
 * same arrays afterwards.
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

public class SinCosTable {

    //1440项，覆盖0到2π
    static float cos[];
    static float sin[];

    public static float[] getSinTable(){
        if(sin==null){
            sin = new float[1440];
            for(int i = 0;i<1440;i++){
                // Index i holds the value at i × π/720, a quarter degree per step, so degrees × 4
                // gives the index: index 360 is π/2, where sin is 1.
                sin[i] = (float)Math.sin(((float)i/720f) * Math.PI);
            }
        }
        return sin;
    }

    public static float[] getCosTable(){
        if(cos==null){
            cos = new float[1440];
            for(int i = 0;i<1440;i++){
                // Same spacing for cosine: index 720 is π, where cos is -1.
                cos[i] = (float)Math.cos(((float)i/720f) * Math.PI);
            }
        }
        return cos;
    }
}
