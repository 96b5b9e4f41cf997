// Stand-in for kotlinx coroutines' removal marker: stands in a removed node's next, pointing on.
package x3;

public final class p_2 {
    public final j_2 a;

    public p_2(j_2 next) {
        this.a = next;
    }
}
