// Stand-in for Firebase Messaging's stored token: the token, the app version it was issued for and
// when, kept as JSON in the token store.
package app.sync;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoredToken {
    public final String token;
    public final String appVersion;
    public final long timestamp;

    StoredToken(String token, String appVersion, long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /** The stored form, or null when it can't be made. */
    public static String encode(long timestamp, String token, String appVersion) {
        try {
            return new JSONObject().put("token", token).put("appVersion", appVersion).put("timestamp", timestamp).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The token in a stored form, or null when there is none or it can't be read. */
    public static StoredToken parse(String stored) {
        // A stored form that is not this JSON gives null here, unlike Firebase Messaging, which
        // reads it as a bare token.
        if (stored == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            return new StoredToken(json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
        } catch (JSONException e) {
            return null;
        }
    }
}
