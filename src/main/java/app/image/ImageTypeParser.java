/*
 * Reads image type, orientation and alpha from either a ByteBuffer or an InputStream. The
 * orientation and alpha reads also take a BufferPool, and only the alpha reads may throw
 * HeaderParseException.
 */
package app.image;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.InputStream;
import java.nio.ByteBuffer;

import app.decode.HeaderParseException;
import app.pool.BufferPool;

public interface ImageTypeParser {
    ImageHeaderParser.ImageType getType(ByteBuffer byteBuffer);

    ImageHeaderParser.ImageType getType(InputStream inputStream);

    int getOrientation(ByteBuffer byteBuffer, BufferPool pool);

    int getOrientation(InputStream inputStream, BufferPool pool);

    boolean hasAlpha(ByteBuffer byteBuffer, BufferPool pool) throws HeaderParseException;

    boolean hasAlpha(InputStream inputStream, BufferPool pool) throws HeaderParseException;
}
