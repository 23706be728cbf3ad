package com.obtalor.certification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtalor.certification.log.Clog;

import java.io.InputStream;
import java.util.Locale;

/**
 * Loads bitmaps from class path resources and prefers an "_en" variant outside Chinese locales.
 */
public class JarResLoader {

    public static final Bitmap getBitmap(Context context, String path) {
        try {
            String language = Locale.getDefault().getLanguage();
            // Example: "img/a.png" becomes "img/a_en.png", and if that resource is missing the
            // original path is used.
            if (!language.toLowerCase().equals("zh")) {
                int slash = path.lastIndexOf("/");
                // The path must contain "/", and its last "." must come after it. Otherwise
                // substring throws and the method returns null.
                int dot = path.lastIndexOf(".");
                String dir = path.substring(0, slash);
                String simpleName = path.substring(slash, dot);
                String enPath = dir + simpleName + "_en" + path.substring(dot);
                Bitmap bitmap = loadBitmap(enPath);
                if(bitmap != null)
                    return bitmap;
            }
            return loadBitmap(path);
        } catch (Exception ex) {
            Clog.printStackTrace(ex);
        }
        return null;
    }

    private static final Bitmap loadBitmap(String path) {
        try (InputStream is = getInputStream(path)) {
            if (is == null) {
                return null;
            }
            // decodeStream gives null for data it cannot decode. An Error such as OutOfMemoryError
            // is also caught below, logged, and gives null.
            return BitmapFactory.decodeStream(is);
        } catch (Exception ex) {
            Clog.printStackTrace(ex);
        } catch (Error e) {
            Clog.e("decode " + path + " failed: " + e);
        }

        return null;
    }

    public static final InputStream getInputStream(String path) {
        try {
            // The path is resolved by the class loader, so it is relative to the class path root
            // and has no leading slash.
            return JarResLoader.class.getClassLoader()
                    .getResourceAsStream(path);
        } catch (Exception ex) {
            Clog.printStackTrace(ex);
        }
        return null;
    }

}
