/*
 * Stand-in for the fxlib JSON helper, which cannot be had here: parses a JSON asset and reads it by
 * dotted paths such as "ysdkConfig.offId" or "charges.chargePoint_1".
 */
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

public class FAJson {
    private JSONObject root = new JSONObject();

    public FAJson(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            root = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object that holds the path's last name, or null. */
    private JSONObject parent(String path) {
        JSONObject node = root;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1 && node != null; i++) {
            node = node.optJSONObject(names[i]);
        }
        return node;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public String optString(String path) {
        JSONObject node = parent(path);
        return node == null ? "" : node.optString(last(path));
    }

    public JSONObject optJSONObject(String path) {
        JSONObject node = parent(path);
        return node == null ? null : node.optJSONObject(last(path));
    }
}
