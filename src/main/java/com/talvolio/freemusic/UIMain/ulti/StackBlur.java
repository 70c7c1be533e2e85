package com.talvolio.freemusic.UIMain.ulti;

import android.graphics.Bitmap;

public class StackBlur {

    /**
     * Returns a blurred copy of the image; the source is left untouched. Each pixel becomes an
     * average of its neighbours up to radius pixels away, weighted more the closer they are (a
     * triangle kernel, as stack blur uses), in one horizontal and one vertical pass.
     */
    public static Bitmap blur(Bitmap source, float radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.round(radius);
        if (r < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, r, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, r, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs the count pixels starting at start, step apart, in place; edge pixels are repeated
     * beyond the ends.
     */
    private static void blurLine(int[] pixels, int start, int step, int count, int r, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[start + i * step];
        }
        int div = (r + 1) * (r + 1);
        for (int i = 0; i < count; i++) {
            long a = 0, red = 0, green = 0, blue = 0;
            for (int k = -r; k <= r; k++) {
                int p = line[Math.min(Math.max(i + k, 0), count - 1)];
                int weight = r + 1 - Math.abs(k);
                a += ((p >>> 24) & 0xff) * weight;
                red += ((p >> 16) & 0xff) * weight;
                green += ((p >> 8) & 0xff) * weight;
                blue += (p & 0xff) * weight;
            }
            pixels[start + i * step] = (int) (a / div) << 24 | (int) (red / div) << 16 | (int) (green / div) << 8 | (int) (blue / div);
        }
    }
}
