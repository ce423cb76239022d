/*
 * Exposes the stream's live backing array, which may exceed the written bytes.
 */
package app.buffer

import java.io.ByteArrayOutputStream

class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {

    fun getBuffer(): ByteArray {
        return buf
    }
}
