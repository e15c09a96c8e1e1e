/*
 * Holds a payload tagged with a kind. The string constructor parses JSON into a JSONObject with
 * kind 2 and leaves the payload null if parsing fails.
 */
package app.listeners;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonWrapper {
    public final int kind;

    public final Object payload;

    public JsonWrapper(String json) {
        super();
        this.kind = 2;
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            parsed = null;
        }

        this.payload = parsed;
    }

    public JsonWrapper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The payload must be a JSONObject. A missing key makes getString throw JSONException, which
     * is logged and turned into an empty string.
     */
    public final String getJsonString(String key) {

        try {
            return ((JSONObject) this.payload).getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String toString() {
        // Kind 2 prints the JSON text; other kinds fall back to Object.toString.
        switch (kind) {
            case 2:
                return ((JSONObject) payload).toString();
            default:
                return super.toString();
        }
    }
}
