/*
 * Null-aware comparison that puts null first, plus a natural-order comparator cast from
 * NaturalOrder.
 */
package comparison

public fun <T : Comparable<T>?> compareNullable(a: T?, b: T?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> a.compareTo(b)
}

public fun <T : Comparable<T>?> naturalOrder(): Comparator<T> = NaturalOrder as Comparator<T>
