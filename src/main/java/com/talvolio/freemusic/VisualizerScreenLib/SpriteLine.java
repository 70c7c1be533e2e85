/*
 * Draws a thick line between two points using the first three frames of an AnimationPack: frame 0
 * as the start cap, frame 1 stretched as the body, and frame 2 as the end cap. Each frame is
 * rotated to the segment's angle about its left-middle point. Two overloads tint with either white
 * at a given opacity or a full Color. drawLines chains segments through a vertex array, optionally
 * closing the loop.
 */
package com.talvolio.freemusic.VisualizerScreenLib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class SpriteLine {


    public static  void drawLine(SpriteBatch batch, AnimationPack animationPack, Vector2 v1, Vector2 v2, float thickness, float opacity) {
        Vector2 nv1 = new Vector2(v2);
        nv1.sub(v1);
        // The body frame is stretched by this factor along its length. For example, a 100-unit
        // segment with 32-wide frames gives a factor of 3.125.
        float lengthRatio = nv1.len() / animationPack.getWidth();

        // A uniform scale that makes the frame height equal the requested thickness. For example,
        // thickness 8 with 16-high frames gives r = 0.5.
        float r = (float) thickness / (float) (animationPack.getHeight());
        double angle = (float) (Math.atan2(nv1.y, nv1.x));
        // atan2 gives radians, but batch.draw takes degrees.
        double degree = (float) (angle / Math.PI * 180);
        // The rotation origin is (0, centerY), and y is shifted down by centerY, so the frame's
        // middle row lies on the segment at any scale.
        float centerY = (float)animationPack.getHeight() / 2f;
        // The tint stays set on the batch, so later draws on this batch keep it until it is reset.
        batch.setColor(1.0f,1.0f,1.0f, opacity);
        // The start cap is pushed back by one scaled frame width along the direction, so its right
        // edge meets v1. With r = 0.5, 32-wide frames and a horizontal line, it starts at v1.x -
        // 16.
        batch.draw(animationPack.getTextureRegions()[0], v1.x - animationPack.getWidth() * r * (float) Math.cos(angle), v1.y - animationPack.getWidth() * r * (float) Math.sin(angle) - centerY, 0, centerY, animationPack.getWidth(), animationPack.getHeight(), r, r, (float) degree);
        batch.draw(animationPack.getTextureRegions()[1], v1.x, v1.y - centerY, 0, centerY, animationPack.getWidth(), animationPack.getHeight(), lengthRatio, r, (float) degree);
        // The end cap starts at v2 and extends forward, unstretched, at scale r.
        batch.draw(animationPack.getTextureRegions()[2], v2.x, v2.y - centerY, 0, centerY, animationPack.getWidth(), animationPack.getHeight(), r, r, (float) degree);

    }
    /**
     * Same geometry as the opacity overload, but the tint comes from all four channels of the
     * given colour.
     */
    public static  void drawLine(SpriteBatch batch, AnimationPack animationPack, Vector2 v1, Vector2 v2, float thickness, Color color) {
        Vector2 nv1 = new Vector2(v2);
        nv1.sub(v1);
        float lengthRatio = nv1.len() / animationPack.getWidth();

        float r = (float) thickness / (float) (animationPack.getHeight());
        double angle = (float) (Math.atan2(nv1.y, nv1.x));
        double degree = (float) (angle / Math.PI * 180);
        float centerY = (float)animationPack.getHeight() / 2f;
        batch.setColor(color.r,color.g,color.b, color.a);
        batch.draw(animationPack.getTextureRegions()[0], v1.x - animationPack.getWidth() * r * (float) Math.cos(angle), v1.y - animationPack.getWidth() * r * (float) Math.sin(angle) - centerY, 0, centerY, animationPack.getWidth(), animationPack.getHeight(), r, r, (float) degree);
        batch.draw(animationPack.getTextureRegions()[1], v1.x, v1.y - centerY, 0, centerY, animationPack.getWidth(), animationPack.getHeight(), lengthRatio, r, (float) degree);
        batch.draw(animationPack.getTextureRegions()[2], v2.x, v2.y - centerY, 0, centerY, animationPack.getWidth(), animationPack.getHeight(), r, r, (float) degree);

    }

    /**
     * Draws vertices.length - 1 segments. The int thickness is widened to float for drawLine.
     */
    public static void drawLines(SpriteBatch batch, AnimationPack animationPack, Vector2[] vertices, int thickness, float opacity,boolean loop) {
        int last=vertices.length-1;
        for (int i = 0; i < last; i++) {
            drawLine(batch, animationPack, vertices[i], vertices[i + 1], thickness, opacity);
        }
        // Closing the loop joins the last vertex back to the first, so loop needs a non-empty
        // array.
        if (loop)
            drawLine(batch, animationPack, vertices[last], vertices[0], thickness, opacity);

    }

}
