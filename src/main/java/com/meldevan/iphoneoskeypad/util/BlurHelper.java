package com.meldevan.iphoneoskeypad.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java over the pixels.
 */
public class BlurHelper {

    /**
     * Returns a blurred copy of the bitmap, of the same size: each pixel becomes the mean of the
     * square of pixels within the radius around it, the edges repeated outwards.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] rowsBlurred = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A box blur separates into a pass along the rows and one along the columns.
        boxBlur(pixels, rowsBlurred, height, width, width, 1, radius);
        boxBlur(rowsBlurred, pixels, width, height, 1, width, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each line of in into out with a sliding window of 2 * radius + 1 pixels. Line n
     * starts at n * lineStep, and its pixels lie step apart.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sums = new int[4];
            for (int i = -radius; i <= radius; i++) {
                addChannels(sums, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                int pixel = 0;
                for (int channel = 0; channel < 4; channel++) {
                    pixel |= (sums[channel] / window) << (24 - 8 * channel);
                }
                out[start + i * step] = pixel;
                addChannels(sums, in[start + clamp(i + radius + 1, length) * step], 1);
                addChannels(sums, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void addChannels(int[] sums, int pixel, int sign) {
        for (int channel = 0; channel < 4; channel++) {
            sums[channel] += sign * ((pixel >>> (24 - 8 * channel)) & 0xFF);
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
