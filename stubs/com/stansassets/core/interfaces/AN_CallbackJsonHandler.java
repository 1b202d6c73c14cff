package com.stansassets.core.interfaces;

/**
 * Replacement for the Unity bridge library's callback handler: Unity implements it and receives
 * each result as JSON text.
 */
public interface AN_CallbackJsonHandler {
    void onHandleResult(String json);
}
