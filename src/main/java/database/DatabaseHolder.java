/*
 * Wraps one database callback object in a final field, behind the Marker interface.
 */
package database;

import lang.Marker;

public final class DatabaseHolder implements Marker {
    public final unnamed.Callback database;

    public DatabaseHolder(unnamed.Callback database) {
        this.database = database;
    }
}
