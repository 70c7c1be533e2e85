/*
 * Holds the animation frames for a libGDX visualizer as an array of TextureRegions. The frames can
 * come from one sprite sheet cut into a grid, or from one texture per frame, given either as
 * Texture objects or as internal file paths. Width and height give the size of one frame, which
 * SpriteLine uses to scale its drawing. release disposes the GPU textures behind the frames.
 */
package com.talvolio.freemusic.VisualizerScreenLib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.talvolio.freemusic.VisualizerScreenLib.Model.Model;

public class AnimationPack {

    private TextureRegion[] textureRegions;
    private int width;
    private int height;
    private Texture texture;
    private Model model=null;

    /**
     * The rows argument divides the sheet width and columns divides its height. For example, a
     * 512x256 sheet with rows=4 and columns=2 gives 128x128 frames and 8 regions.
     */
    public AnimationPack(Texture texture, int rows, int columns) {
        this.texture=texture;
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        width = texture.getWidth() / rows;
        height = texture.getHeight() / columns;
        System.out.println("SongChanged:4.4");
        TextureRegion[][] split = TextureRegion.split(texture, width, height);
        textureRegions = new TextureRegion[rows * columns];
        System.out.println("SongChanged:4.5");
        // Frames are stored row by row from the top, left to right within each row, so index k =
        // i*rows + j.
        int k = 0;
        for (int i=0;i< columns;i++)
            for (int j = 0; j < rows; j++) {
                textureRegions[k++] = split[i][j];
            }
        System.out.println("SongChanged:4.6");
    }

    public AnimationPack(String fileName, int rows,int columns) {
        texture=new Texture(Gdx.files.internal(fileName));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        width = texture.getWidth() / rows;
        height = texture.getHeight() / columns;
        TextureRegion[][] split = TextureRegion.split(texture, width, height);
        textureRegions = new TextureRegion[rows * columns];
        int k = 0;
        for (int i=0;i< columns;i++)
            for (int j = 0; j < rows; j++) {
                textureRegions[k++] = split[i][j];
            }
    }

    /**
     * Needs at least one texture, because the frame size is taken from textures[0].
     */
    public AnimationPack(Texture[] textures) {
        textureRegions = new TextureRegion[textures.length];
        for (int i=0;i<textures.length;i++) {
            textures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textureRegions[i] = new TextureRegion(textures[i]);
        }
        width=textures[0].getWidth();
        height=textures[0].getHeight();
    }
    /**
     * The texture field ends up holding the last file loaded, and the frame size is read from it,
     * so at least one path is required.
     */
    public AnimationPack(String[] textures) {
        textureRegions = new TextureRegion[textures.length];
        for (int i=0;i<textures.length;i++) {
            texture=new Texture(Gdx.files.internal(textures[i]));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textureRegions[i] = new TextureRegion(texture);

        }
        width=texture.getWidth();
        height=texture.getHeight();
    }
    public void setModel(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TextureRegion[] getTextureRegions() {
        return textureRegions;
    }
    /**
     * Disposes the texture field first and then each region's texture. Any exception inside the
     * loop is swallowed, so release does not throw from there.
     */
    public void release(){
        if(texture!=null)
            texture.dispose();
        try {
            for(int i=0; i<textureRegions.length;i++)
            {
               textureRegions[i].getTexture().dispose();
            }
        }
        catch (Exception e){

        }

    }
}
