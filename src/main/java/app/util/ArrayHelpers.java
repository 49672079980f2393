package app.util;

/**
 * Array sizing and searching for the sorted parallel arrays of {@link app.collections.IntSparseMap}.
 */
public final class ArrayHelpers {
    /**
     * A capacity of at least need ints whose byte size is a power of two less 12 (an array's
     * header), so a grown array fills its allocation.
     */
    public static int idealIntArraySize(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 4;
    }

    /**
     * Searches array[0..size), sorted ascending, for value: its index, or the complement of its
     * insertion point when absent.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
