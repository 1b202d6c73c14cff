package com.stansassets.core.utility;

import com.google.gson.Gson;
import com.stansassets.core.interfaces.AN_CallbackJsonHandler;

/**
 * Replacement for the Unity bridge library: turns a result object into JSON and hands it to the
 * handler that Unity passed in.
 */
public class AN_UnityBridge {
    private static final Gson GSON = new Gson();

    public static void sendCallback(AN_CallbackJsonHandler handler, Object result) {
        handler.onHandleResult(GSON.toJson(result));
    }
}
