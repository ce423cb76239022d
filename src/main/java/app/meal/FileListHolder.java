package app.meal;

import java.util.List;

/**
 * Pairs a FilesLoadCallback with a file list. FileDeleteCallback removes entries from items and
 * refreshes the adapter through owner.
 */
public final class FileListHolder {
    public final FilesLoadCallback owner;
    /** The same load, as the delete dialog reads it. */
    public final FilesLoadCallback parent;
    public final List items;

    public FileListHolder(FilesLoadCallback owner, List items) {
        this.owner = owner;
        this.parent = owner;
        this.items = items;
    }
}
