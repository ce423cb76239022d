/*
 * Offers several unrelated helpers that share two untyped slots, obj and data, whose meaning is
 * set by the constructor used. Each method casts those slots to the type it needs, so the object
 * must be built with matching values or the cast throws. One constructor mode loads a URI skip
 * list into the shared companion config and leaves an empty allow list in data for filterUri. The
 * install referrer callback expects the referrer client in data and the splash activity in obj.
 * Other methods treat the slots as an upstream flow with a start block, an IntArray grown on
 * demand, or a gate and counter used by tryAcquire and unblock2.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import android.os.RemoteException
import android.text.TextUtils
import android.view.LayoutInflater
import prefs.Prefs
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.SplashScreenActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import referrer.ReferrerClient
import referrer.ReferrerStateListener
import timber.log.Timber
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

class DeepLinkHelper : Flow<Any?>, ReferrerStateListener {
    /**
     * Both slots are untyped, and no constructor checks what it receives, so a mismatch only shows
     * at the cast inside the method.
     */
    var obj: Any? = null
    var data: Any? = null

    // the activity and the keyboard listener that keyboard.ActivityCallbacks removes with it
    var state: java.lang.ref.WeakReference<*>? = null
    var target: java.lang.ref.WeakReference<*>? = null

    /**
     * Mode 15 keeps only the context, in data. Any other mode builds the skip-list config and sets
     * data to an empty allow list, so filterUri accepts every link that is not skipped.
     */
    constructor(context: Context, mode: Int) {
        when (mode) {
            15 -> {
                obj = null
                data = context
            }
            else -> {
                // Default skip list, used when no stored format is available
                val defaultConfig = JSONObject()
                obj = defaultConfig
                try {
                    defaultConfig.putOpt("version", 0)
                    val skipList = JSONArray()
                    defaultConfig.putOpt("uri_skip_list", skipList)
                    skipList.put("^fb\\d+:((?!campaign_ids).)*$")
                    skipList.put("^li\\d+:")
                    skipList.put("^pdk\\d+:")
                    skipList.put("^twitterkit-.*:")
                    skipList.put("^com\\.googleusercontent\\.apps\\.\\d+-.*:\\/oauth")
                    skipList.put("^(?i)(?!(http|https):).*(:|:.*\\b)(password|o?auth|o?auth.?token|access|access.?token)\\b")
                    skipList.put("^(?i)((http|https):\\/\\/).*[\\/|?|#].*\\b(password|o?auth|o?auth.?token|access|access.?token)\\b")
                } catch (e: JSONException) {
                    Timber.e(e.message)
                }
                var storedConfig = JSONObject()
                val storedFormat = Prefs.getString("skip_url_format_key", null)
                // A stored format is used only when it is non-empty and is not the "bnc_no_value"
                // marker; otherwise the default built above is used.
                if (!TextUtils.isEmpty(storedFormat) && "bnc_no_value" != storedFormat) {
                    try {
                        storedConfig = JSONObject(storedFormat)
                    } catch (e: JSONException) {
                        // If the stored text is not valid JSON, storedConfig stays an empty
                        // object, so config has no uri_skip_list and filterUri skips nothing.
                        Timber.e(e.message)
                    }
                } else {
                    storedConfig = obj as JSONObject
                }
                // config lives in the companion, so each construction in this mode replaces the
                // skip list that every instance reads.
                config = storedConfig
                data = ArrayList<String>()
            }
        }
    }

    /**
     * The first argument goes to data and the second to obj, which is the reverse of the next
     * constructor.
     */
    constructor(simpleAuditInterceptor: Any?, branchUniversalObject: Any?) {
        data = simpleAuditInterceptor
        obj = branchUniversalObject
    }

    constructor(rawLoggingInterceptor: LayoutInflater.Factory2, other: Any?) {
        obj = rawLoggingInterceptor
        data = other
    }

    companion object {
        @JvmField
        var config: JSONObject? = null

        @JvmField
        var instance: DeepLinkHelper? = null

    }

    /**
     * Leaves both slots null, so they must be assigned before any method that casts them is
     * called.
     */
    constructor()

    /**
     * Keeps the array length and marks every slot -1, the same empty value that ensureCapacity
     * writes into new slots.
     */
    fun resetCache() {
        val disableCounter = data as IntArray?
        if (disableCounter != null) {
            Arrays.fill(disableCounter, -1)
        }
        obj = null
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

    /**
     * Under the instance lock, the call succeeds and counts one more holder only while the
     * AtomicBoolean in obj is false. unblock2 undoes each successful call.
     */
    fun tryAcquire(): Boolean {
        synchronized(this) {
            if (!(obj as AtomicBoolean).get()) {
                (data as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = data as ReferrerClient
        // Only response code 0 goes on; any other code returns without doing anything.
        if (responseCode == 0) {
            val raw: String?
            try {
                raw = client.installReferrer.installReferrer
            } catch (e: RemoteException) {
                // A RemoteException is rethrown unchecked, so it leaves the callback instead of
                // being logged.
                throw RuntimeException(e)
            }

            Timber.w("Raw referrer = %s", raw)
            if (raw != null && raw.isNotEmpty()) {
                // Putting a throwaway https host in front lets Uri parse the raw referrer as a
                // query string. For example, "path=recipes/12&utm_source=x" gives the path
                // recipes/12 and the remaining text utm_source=x.
                val parsed = Uri.parse("https://dummy.com/?$raw")
                val path = parsed.getQueryParameter("path")
                // Without a path parameter nothing else happens: no preference is written, no
                // navigation takes place, and the client stays connected.
                if (path != null) {
                    val remaining = StringBuilder()
                    parsed.queryParameterNames.forEach { key ->
                        if ("path" != key) {
                            parsed.getQueryParameters(key).forEach { value ->
                                if (remaining.isNotEmpty()) remaining.append('&')
                                // Keys and values are joined as Uri returns them, which is already
                                // decoded, and a repeated key gives one pair per value.
                                remaining.append(key).append('=').append(value)
                            }
                        }
                    }

                    val deepLinkUrl = buildString {
                        // For the example above, the result is the app scheme followed by
                        // recipes/12?utm_source=x.
                        append("nootric://").append(path)
                        if (remaining.isNotEmpty()) append('?').append(remaining)
                    }
                    Timber.w("Deferred deep-link reconstruido: %s", deepLinkUrl)

                    Prefs.putBoolean("REFERRER_PROCESSED", true)
                    // obj must be the splash activity here, because the rebuilt link is dispatched
                    // through it.
                    val splashActivity = obj as SplashScreenActivity
                    NootricApplication.handleDeepLink(splashActivity, Uri.parse(deepLinkUrl), false)

                    // Close the referrer client and unbind its service
                    client.endConnection()
                }
            }
        }
    }

    // Runs the start action on the collector, then collects the upstream flow
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // data must be a suspend block that takes the collector as its receiver. It runs to
        // completion before upstream collection starts, so anything it emits comes first.
        @Suppress("UNCHECKED_CAST")
        (data as suspend FlowCollector<Any?>.() -> Unit).invoke(collector)
        @Suppress("UNCHECKED_CAST")
        (obj as Flow<Any?>).collect(collector)
    }

    /**
     * On the first call the array gets max(index, 10) + 1 slots: index 3 gives 11 and index 25
     * gives 26. Later calls double the size until it is larger than index, so size 11 with index
     * 30 grows to 22 and then 44.
     */
    fun ensureCapacity(index: Int) {
        val arr = data as IntArray?
        if (arr == null) {
            val newCapacity = java.lang.Math.max(index, 10) + 1
            val newArr = IntArray(newCapacity)
            data = newArr
            Arrays.fill(newArr, -1)
            return
        }

        if (index >= arr.size) {
            var newCapacity = arr.size
            while (newCapacity <= index) {
                newCapacity *= 2
            }
            val newArr = IntArray(newCapacity)
            System.arraycopy(arr, 0, newArr, 0, arr.size)
            data = newArr
            val newArrNonNull: IntArray = data as IntArray
            // Old entries are kept and only the new tail is set to -1.
            Arrays.fill(newArrNonNull, arr.size, newArrNonNull.size, -1)
        }
    }

    /**
     * The skip list is checked first, and the first pattern found anywhere in the uri returns that
     * pattern's text instead of the uri. For example, "li42:foo" returns "^li\\d+:". Otherwise an
     * empty allow list returns the uri, a full match against any allow entry returns the uri, and
     * no match returns null.
     */
    fun filterUri(uri: String): String? {
        @Suppress("UNCHECKED_CAST")
        val filters = data as ArrayList<String>?
        try {
            var result: String? = null
            var regexSet = false
            if (config!!.has("uri_skip_list")) {
                val skipListArray = config!!.optJSONArray("uri_skip_list")
                if (skipListArray != null) {
                    var index = 0
                    // regexSet ends the loop at the first matching pattern, so a later pattern is
                    // never reported.
                    while (index < skipListArray.length() && !regexSet) {
                        try {
                            val skipRegex = skipListArray.getString(index)
                            val skipPattern = Pattern.compile(skipRegex)
                            val skipMatcher = skipPattern.matcher(uri)
                            if (skipMatcher.find()) {
                                regexSet = true
                                result = skipPattern.pattern()
                            }
                        } catch (jse: JSONException) {
                            Timber.e(jse.message)
                        }
                        index++
                    }
                }
            }

            if (regexSet) {
                return result
            }

            if (filters!!.size == 0) {
                // No filters: every link is accepted
                return uri
            }
            for (allowed in filters) {
                // String.matches needs the whole uri to match, unlike the find() used for the skip
                // list.
                if (uri.matches(allowed.toRegex())) {
                    return uri
                }
            }
            return null
        } catch (e: Exception) {
            // Any failure keeps the original link
            return uri
        }
    }

    fun unblock2() {
        synchronized(this) {
            (data as AtomicInteger).decrementAndGet()
            if ((data as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }
}
