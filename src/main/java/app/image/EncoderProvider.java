/*
 * Adds picking a ResourceEncoder for given Options on top of file writing.
 */
package app.image;

public interface EncoderProvider extends FileEncoder {
    ResourceEncoder getEncoder(Options options);
}
