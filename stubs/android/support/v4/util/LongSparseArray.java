// Stand-in for android.support.v4.util.LongSparseArray (support-v4 r7 lacks it): a map of long
// keys to objects, handed on to android.util.LongSparseArray.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
