/*
 * Singleton comparator that calls compareTo; reversed() returns ReverseOrder rather than a new
 * wrapper.
 */
package comparison

internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}
