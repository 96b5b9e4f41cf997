// Stand-in for emoji2's config (emoji2 is not served here): its metadata loader (b).
package androidx.emoji2.text;

public final class g_2 {
    public final i_2 b;

    public g_2(i_2 loader) {
        this.b = loader;
    }
}
