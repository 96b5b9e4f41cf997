// Stand-in for kotlinx coroutines' incomplete job state (a: active, d: its node list or null).
package v3;

public interface H_2 {
    boolean a();

    V_2 d();
}
