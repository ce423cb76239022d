/*
 * Defines a decoder: handles checks a source under Options, and decode builds a resource at a
 * width and height.
 */
package app.image;

import app.resource.DecodedResource;

import java.io.IOException;

public interface ResourceDecoder {

    boolean handles(Object source, Options options);

    DecodedResource decode(Object source, int width, int height, Options options) throws IOException;

}
