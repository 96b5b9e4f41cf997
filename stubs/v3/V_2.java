// Stand-in for kotlinx coroutines' job node list: the head of a job's nodes.
package v3;

public class V_2 extends x3.j_2 {
}
