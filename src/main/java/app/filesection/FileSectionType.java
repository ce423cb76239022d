/*
 * Maps each section kind to a fixed numeric code, and fromValue turns a code back into its
 * constant.
 */
package app.filesection;

public enum FileSectionType {

    DEX_FILES(0),

    EXTRA_DESCRIPTORS(1),

    CLASSES(2),

    METHODS(3),

    AGGREGATION_COUNT(4);

    private final long mValue;

    FileSectionType(long value) {
        this.mValue = value;
    }

    /**
     * Scans every constant in turn, so 3 yields METHODS, while any code outside 0 to 4 throws
     * IllegalArgumentException instead of returning null.
     */
    public static FileSectionType fromValue(long value) {
        for (FileSectionType sectionType : FileSectionType.values()) {
            if (sectionType.getValue() == value) {
                return sectionType;
            }
        }
        throw new IllegalArgumentException("Unsupported FileSection Type " + value);
    }

    public long getValue() {
        return mValue;
    }

}
