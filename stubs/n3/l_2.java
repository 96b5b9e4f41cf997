// Stand-in for kotlinx coroutines' completion handler type, under the name the code gives it.
package n3;

public interface l_2 {
}
