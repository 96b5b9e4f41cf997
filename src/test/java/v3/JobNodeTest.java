package v3;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import x3.j_2;

/** A job node's detach: it unlinks itself from the job's node list, or empties a state that is itself. */
public class JobNodeTest {
    static final class Node extends P_2 {
        Node(U_2 job) {
            setJob(job);
        }

        @Override
        public void l(Throwable cause) {
        }
    }

    private static void link(j_2... ring) {
        for (int i = 0; i < ring.length; i++) {
            j_2 next = ring[(i + 1) % ring.length];
            j_2.n.set(ring[i], next);
            j_2.o.set(next, ring[i]);
        }
    }

    @Test
    public void detachUnlinksFromTheListOrEmptiesItsOwnState() {
        U_2 job = new U_2();
        V_2 list = new V_2();
        Node x = new Node(job), y = new Node(job), z = new Node(job);
        link(list, x, y, z);
        U_2.n.set(job, list);
        y.b();
        assertSame(x, list.h());
        assertSame(z, x.h());
        assertSame(list, z.h());
        assertTrue(y.h() instanceof x3.p_2);
        assertSame(list, job.r());

        U_2 single = new U_2();
        Node only = new Node(single), other = new Node(single);
        U_2.n.set(single, only);
        other.b();
        assertSame(only, single.r());
        only.b();
        assertSame(r_2.h, single.r());
    }
}
