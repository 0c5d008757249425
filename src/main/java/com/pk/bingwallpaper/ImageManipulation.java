package com.pk.bingwallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Scales, blurs and darkens wallpapers, and saves downloads to Pictures/DailyBingWallpaper.
 */
public class ImageManipulation {
    private static final int BLUR_RADIUS = 8;
    Context context;

    public ImageManipulation(Context context) {
        this.context = context;
    }

    public Bitmap scale_portrait(Bitmap bitmap) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Bitmap.createScaledBitmap(bitmap, metrics.widthPixels, metrics.heightPixels, true);
    }

    // A box blur, along the rows and then along the columns, of a copy.
    public Bitmap blur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        box(pixels, tmp, w, h, 1, w);
        box(tmp, pixels, h, w, w, 1);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    // Averages each of the lines (count of them, len pixels long, step apart inside a line and
    // stride apart from each other) over BLUR_RADIUS pixels on either side.
    private static void box(int[] in, int[] out, int len, int count, int step, int stride) {
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - BLUR_RADIUS), to = Math.min(len - 1, i + BLUR_RADIUS);
                int r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = in[base + j * step];
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                out[base + i * step] = 0xff000000 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public Bitmap darkenBitMap(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000) | (((c >> 16) & 0xff) / 2) << 16 | (((c >> 8) & 0xff) / 2) << 8 | (c & 0xff) / 2;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    static File image_file(String date, String mkt) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DailyBingWallpaper");
        return new File(folder, date + "_" + mkt + ".jpg");
    }

    public static boolean file_exists(String date, String mkt) {
        return image_file(date, mkt).exists();
    }

    // Returns the saved file's path, or null when it could not be written.
    public static String save_image(String date, Bitmap bitmap, String mkt) {
        File file = image_file(date, mkt);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
