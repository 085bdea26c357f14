package MelnoVio;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

/**
 * Holds the images the screens share, scales images, and turns the two toggles over time
 * so that the tutorial shows its two pages in turn.
 */
public final class ImageUtil extends TimerTask {

    public static Image backIcon;
    public static Image cornerAdImage;
    public static boolean toggleA = false, toggleB = false;

    public ImageUtil(ApplicationMidlet midlet) {
        try {
            backIcon = Image.createImage("/res/item/gameObjects/back.png");
            cornerAdImage = Image.createImage("/res/item/gameObjects/menu.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        new Timer().schedule(this, 700, 700);
    }

    // Equal and unequal in turn
    public final void run() {
        if (toggleA == toggleB) {
            toggleA = !toggleA;
        } else {
            toggleB = toggleA;
        }
    }

    // Scales the image to the given size, taking the nearest pixel
    public static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
