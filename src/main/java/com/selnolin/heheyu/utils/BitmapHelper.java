/*
 * Decodes an image file scaled down so that its longer side is at most 800 pixels, then returns it
 * as Base64 text through CommonUtil.bitmapToBase64.
 */
package com.selnolin.heheyu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {

    private static final int MAX_SIZE = 800;

    public static String bitmapToBase64(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For 3000x2000 the side goes 3000,
        // then 1500, then 750 at size 4, where the loop stops. If the file cannot be read, the
        // bounds are -1 and the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            // An empty string stands for an unreadable or undecodable file.
            return "";
        }
        return CommonUtil.bitmapToBase64(bitmap);
    }
}
