// Stand-in for Firebase Messaging's token store: the preferences file that keeps the push tokens.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.sync.StoredToken;

public final class TokenStore {
    public final SharedPreferences prefs;

    public TokenStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    /** The token stored for the app's key prefix and scope, or null. */
    public synchronized StoredToken read(String prefix, String scope) {
        return StoredToken.parse(prefs.getString(prefix + "|T|" + scope + "|*", null));
    }
}
