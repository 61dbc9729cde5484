/*
 * Builds a GraphResponse straight from JSON text, with no request or connection. Unparseable text
 * throws JSONException from the JSONObject constructor.
 */
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/** Graph responses made from JSON text, as the SDK makes them from a server's answer. */
public final class Responses {
    private Responses() {
    }

    public static GraphResponse of(String json) throws JSONException {
        return new GraphResponse(null, null, json, new JSONObject(json));
    }
}
