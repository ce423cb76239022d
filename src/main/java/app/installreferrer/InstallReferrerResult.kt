/*
 * Holds one install-referrer lookup: store, referrer string, and click and install-begin times in
 * seconds, server times nullable.
 */
package app.installreferrer

data class InstallReferrerResult(
    val appStore: String?,
    val installBeginTimestampSeconds: Long,
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long?,
    val referrerClickTimestampServerSeconds: Long?,
    val isClickThrough: Boolean,
)
