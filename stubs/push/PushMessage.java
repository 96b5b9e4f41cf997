// Stand-in for Firebase Messaging's RemoteMessage: the message bundle and its data map.
package push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    public final Bundle bundle;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: every string extra but the sender and Firebase's own keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Unlike RemoteMessage.getData, which also leaves out collapse_key and message_type,
            // this keeps both in the data map.
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.")
                    && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
