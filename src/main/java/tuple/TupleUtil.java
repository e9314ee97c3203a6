/*
 * A thin static shortcut to javaslang's Tuple.of for four values, returning the Tuple4 it builds.
 */
package tuple;

import javaslang.Tuple;
import javaslang.Tuple4;

public class TupleUtil {

    public static <T1, T2, T3, T4> Tuple4<T1, T2, T3, T4> of(T1 t1, T2 t2, T3 t3, T4 t4) {
        return Tuple.of(t1, t2, t3, t4);
    }
}
