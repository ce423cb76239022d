package app.sequences

import collections.CharSequenceIterator
import functions.FunctionType
import iterators.MappingIterator
import mapping.MapFunction
import text.CharSequenceFunction

/**
 * A sequence over either another [ValueSequence] with a mapping function (kind 0)
 * or a character input (kind 1); each kind has its own iterator.
 */
class TransformSequence : ValueSequence<Any?> {
    val kind: Int
    val source: Any
    val transformer: FunctionType

    constructor(sequence: ValueSequence<*>, transformer: MapFunction) {
        kind = 0
        this.source = sequence
        this.transformer = transformer
    }

    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> MappingIterator(this)
            else -> CharSequenceIterator(this)
        }
    }

    constructor(input: CharSequence, transformer: CharSequenceFunction) {
        kind = 1
        this.source = input
        this.transformer = transformer
    }
}
