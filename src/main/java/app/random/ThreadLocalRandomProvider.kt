/*
 * Returns the calling thread's ThreadLocalRandom from b, one generator per thread.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : t9.a_2() {
    override fun b(): Random = ThreadLocalRandom.current()
}
