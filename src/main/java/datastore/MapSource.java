/*
 * Abstract source whose subclasses supply a Map of values.
 */
package datastore;

import java.util.Map;

public abstract class MapSource {
    public abstract Map getValues();
}
