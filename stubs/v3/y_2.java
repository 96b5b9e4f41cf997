// Stand-in for kotlinx coroutines' disposable handle (b: dispose).
package v3;

public interface y_2 {
    void b();
}
