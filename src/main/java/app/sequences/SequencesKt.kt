package app.sequences

import collections.NoElementsList
import tracking.InstallTracker

/**
 * Joins all elements of this sequence into one string, separated by [separator].
 */
fun <T> ValueSequence<T>.joinToString(separator: String): String {
    val builder = StringBuilder()
    // empty prefix
    builder.append("")
    var count = 0
    for (element in iterator()) {
        if (++count > 1) {
            builder.append(separator)
        }
        InstallTracker.appendElement(builder, element, null)
    }
    // empty postfix
    builder.append("")
    return builder.toString()
}

/**
 * Collects all elements of this sequence into a list.
 */
fun <T> ValueSequence<T>.toList(): List<T> {
    val iterator = iterator()
    if (!iterator.hasNext()) {
        return NoElementsList.instance
    }
    val element = iterator.next()
    if (!iterator.hasNext()) {
        return listOf(element)
    }
    val list = ArrayList<T>()
    list.add(element)
    while (iterator.hasNext()) {
        list.add(iterator.next())
    }
    return list
}
