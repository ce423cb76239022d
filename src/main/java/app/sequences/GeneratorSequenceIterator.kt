package app.sequences

import collections.ValueGenerator
import generators.NextValueFunction
import random.RandomSource
import kotlin.NoSuchElementException

class GeneratorSequenceIterator<T : Any>(val generator: ValueGenerator<T>) : Iterator<T> {
    var nextItem: T? = null
    var nextState: Int = -2 // -2: first item not computed, -1: next item not computed, 0: no more items, 1: next item ready

    // The first item is random; every later one comes from the next-value function
    @Suppress("UNCHECKED_CAST")
    fun calcNext() {
        val next: Any? = if (nextState == -2) {
            RandomSource.defaultSource.nextInt(2147418112) + 65536
        } else {
            val nextFunction = generator.nextFunction as NextValueFunction
            nextFunction.invoke(nextItem!!)
        }
        nextItem = next as T?
        nextState = if (nextItem == null) 0 else 1
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (nextState < 0) calcNext()
        if (nextState == 0) throw NoSuchElementException()
        val result = nextItem
        nextState = -1
        return result as T
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) calcNext()
        return nextState == 1
    }
}
