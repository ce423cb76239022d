/*
 * Defines writing a data object to a file under Options, returning a boolean.
 */
package app.image;

import java.io.File;

public interface FileEncoder {

    boolean write(Object data, File file, Options options);
}
