// Draws the visualizer's placeholder assets into src/main/assets (plain solid shapes):
//   java scripts/draw-visualizer-assets.java src/main/assets
import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * The helpers below share the output folder in dir, so main sets it before the first png call.
 */
public class DrawVisualizerAssets {
    static File dir;

    /**
     * Every image gets antialiasing, so the edges of ovals and triangles blend into the
     * transparent background.
     */
    static Graphics2D start(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    static void png(String name, BufferedImage img) throws Exception {
        ImageIO.write(img, "png", new File(dir, name));
    }

    /**
     * ARGB keeps the corners transparent, and the disc is inset 2 pixels on each side: size 64
     * gives a 60-pixel disc, and the 32-pixel thumb gets a 28-pixel one.
     */
    static BufferedImage disc(int size, Color c) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = start(img);
        g.setColor(c);
        g.fillOval(2, 2, size - 4, size - 4);
        return img;
    }

    /** A line sheet: three 16x16 cells (start cap, body, end cap) of one rounded bar. */
    static BufferedImage line(Color c) {
        BufferedImage img = new BufferedImage(48, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = start(img);
        g.setColor(c);
        // The bar is 8 pixels tall in rows 4 to 11, centred in the 16-pixel sheet, and the two
        // caps and the body join into one bar.
        g.fillOval(0, 4, 16, 8);
        g.fillRect(16, 4, 16, 8);
        g.fillOval(32, 4, 16, 8);
        return img;
    }

    static BufferedImage shape(Shape... shapes) {
        // All shapes are filled white on one transparent 64x64 canvas, so overlapping shapes merge
        // into one figure.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = start(img);
        g.setColor(Color.WHITE);
        for (Shape s : shapes) g.fill(s);
        return img;
    }

    static Polygon triangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        return new Polygon(new int[]{x1, x2, x3}, new int[]{y1, y2, y3}, 3);
    }

    public static void main(String[] args) throws Exception {
        // The first argument picks the output folder; mkdirs creates any missing parents and does
        // nothing if the folder exists.
        dir = new File(args.length > 0 ? args[0] : "src/main/assets");
        dir.mkdirs();
        // loading animation: a blue whale bobbing up and down over 47 frames
        for (int i = 0; i < 47; i++) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = start(img);
            // One full sine period spans the 47 frames, so frame 46 leads smoothly back into frame
            // 0; for example, i = 12 gives sin(1.604) ≈ 0.9994, which rounds to 6 pixels of lift.
            int dy = (int) Math.round(6 * Math.sin(2 * Math.PI * i / 47));
            g.setColor(new Color(0x3F8FD8));
            g.fillOval(6, 22 + dy, 40, 24);
            // The tail uses the same dy as the body, and its point at x 42 lies inside the body's
            // oval (x 6 to 46), so tail and body stay joined.
            g.fill(triangle(42, 34 + dy, 60, 22 + dy, 60, 46 + dy));
            png(i + "_whale.png", img);
        }
        // fallback album art: a light disc on dark grey
        BufferedImage art = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = start(art);
        g.setColor(new Color(0x303030));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(0x9E9E9E));
        // The 160-pixel disc at 48 leaves 48 pixels on each side, because 48 + 160 + 48 = 256.
        g.fillOval(48, 48, 160, 160);
        // It is written as JPEG, which holds no alpha channel, so art is created as RGB.
        ImageIO.write(art, "jpg", new File(dir, "art.jpg"));
        // Colored Lights
        png("light_red.png", disc(64, new Color(0xE53935)));
        png("light_green.png", disc(64, new Color(0x43A047)));
        png("light_blue.png", disc(64, new Color(0x1E88E5)));
        png("line_white.png", line(Color.WHITE));
        // String Lights
        png("line_yellow.png", line(new Color(0xFDD835)));
        png("line_pink.png", line(new Color(0xEC407A)));
        png("bulb_yellow.png", disc(64, new Color(0xFFEE58)));
        png("thumb.png", disc(32, Color.WHITE));
        png("btn_pressed.png", disc(64, new Color(0x757575)));
        png("btn_play.png", shape(triangle(18, 12, 18, 52, 52, 32)));
        // The two 12-pixel bars span x 16 to 28 and x 36 to 48, leaving an 8-pixel gap between
        // them.
        png("btn_pause.png", shape(new Rectangle(16, 12, 12, 40), new Rectangle(36, 12, 12, 40)));
        png("btn_next.png", shape(triangle(12, 12, 12, 52, 44, 32), new Rectangle(44, 12, 8, 40)));
        // This mirrors btn_next: 20 + 32 = 52, so the triangle spans rows 12 to 52, and its tip at
        // x 20 meets the bar at x 12 to 20.
        png("btn_back.png", shape(triangle(52, 12, 52, 20 + 32, 20, 32), new Rectangle(12, 12, 8, 40)));
    }
}
