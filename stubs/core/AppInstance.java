// Stand-in for Firebase's app instance: its name ("[DEFAULT]" for the default app).
package core;

public final class AppInstance {
    public final String name;

    public AppInstance(String name) {
        this.name = name;
    }

    /** An app is never deleted here, so it is always active. */
    public void ensureActive() {
    }

    /** The prefix of this app's keys in shared stores. */
    public String getKeyPrefix() {
        return name;
    }
}
