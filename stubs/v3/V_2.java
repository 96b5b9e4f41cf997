// Stand-in for kotlinx coroutines' job node list: the head of a job's nodes, itself an active
// job state whose list is itself.
package v3;

public class V_2 extends x3.j_2 implements H_2 {
    @Override
    public boolean a() {
        return true;
    }

    @Override
    public V_2 d() {
        return this;
    }
}
