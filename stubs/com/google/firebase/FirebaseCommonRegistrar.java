// Stand-in for Firebase's common registrar: a value made safe for a user-agent entry.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
