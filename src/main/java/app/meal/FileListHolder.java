package app.meal;

import java.util.List;

/**
 * Pairs a FilesLoadCallback with a file list. FileDeleteCallback removes entries from items and
 * refreshes the adapter through owner.
 */
public final class FileListHolder {
    public final FilesLoadCallback owner;
    public final List items;

    public FileListHolder(FilesLoadCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }
}
