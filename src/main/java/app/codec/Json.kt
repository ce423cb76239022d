/*
 * Turns JSON text into a value through a deserializer and turns a value back into text through a
 * serializer, with one shared default instance. decodeFromString wraps the string in a reader and
 * lets the deserializer consume it. It then scans whatever remains and fails unless only
 * whitespace is left. encodeToString borrows a char buffer from a shared pool under a lock, or
 * allocates a new one. It writes the value through that buffer and releases the writer in a
 * finally block.
 */
package app.codec

import androidx.datastore.preferences.protobuf.j_2
import app.chips.ChipSelectionManager
import app.dialogs.AlertDialogBuilder
import app.filesection.AppHelpers
import app.json.JsonBuffers
import app.json.JsonLexer
import app.json.WriteMode
import app.modules.SerializersModuleDefaults
import serial.Deserializer
import app.text.CharArrayPool
import app.text.StringReader
import com.google.android.material.datepicker.c_2

public class Json {
    public val state: ChipSelectionManager = ChipSelectionManager(2)
    public val serializersModule: AppHelpers = SerializersModuleDefaults.module
    public val charArrayPool: CharArrayPool = CharArrayPool(4)

    public fun decodeFromString(deserializer: Deserializer, string: String): Any? {
        val lexer = StringReader(string)
        val input = c_2(this, WriteMode.OBJ, lexer, deserializer.getDescriptor())
        val result = input.c(deserializer)
        // Skip trailing whitespace; any other character left over is an error
        val source = lexer.source as String
        // Scanning starts where the deserializer stopped. For "{} " the space is skipped, current
        // reaches the length and tokenClass stays 10, so decoding succeeds. For "{}x" the loop
        // stops on x.
        var current = lexer.position
        var tokenClass: Byte
        while (true) {
            tokenClass = 10
            // A position of -1 counts as end of input, the same as running past the last
            // character.
            if (current == -1 || current >= source.length) {
                lexer.position = source.length
                break
            }
            val next = current + 1
            val ch = source[current]
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                // Position moves past the character it found, which is why the error message reads
                // index position - 1.
                lexer.position = next
                tokenClass = JsonLexer.tokenClass(ch)
                break
            }
            current = next
        }
        if (tokenClass != 10.toByte()) {
            lexer.fail("Expected EOF after parsing, but had ${string[lexer.position - 1]} instead")
        }
        return result
    }

    public fun encodeToString(serializer: Deserializer, value: Any?): String {
        val result = AlertDialogBuilder(8, 0.toByte())
        val pool: j_2 = JsonBuffers.charArrays
        // Reuse a pooled buffer when one is available
        val array: CharArray? = synchronized(pool) {
            @Suppress("UNCHECKED_CAST")
            val arrays = pool.b as ArrayDeque<CharArray>
            // The buffer put back most recently is reused first. An empty pool yields null, which
            // leads to the 128-char array below.
            val taken = if (arrays.isEmpty()) null else arrays.removeLast()
            if (taken != null) {
                pool.a -= taken.size
            }
            taken
        }
        result.array = array ?: CharArray(128)
        try {
            JsonLexer.encodeTo(this, result, serializer, value)
            return result.toString()
        } finally {
            // Runs whether encoding succeeds or throws. On success, toString has already produced
            // the returned text before this runs.
            result.release()
        }
    }

    public companion object {
        @JvmField
        public val Default: Json = Json()
    }
}
