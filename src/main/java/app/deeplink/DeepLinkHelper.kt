package app.deeplink

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import app.intents.Prefs
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.SplashScreenActivity
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import referrer.ReferrerClient
import referrer.ReferrerStateListener
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext

class DeepLinkHelper : Flow<Any?>, ReferrerStateListener {
    var obj: Any? = null
    var data: Any? = null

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
                    v8.j_2.a(e.message)
                }
                val prefHelper = d6.b_2.s(context)
                var storedConfig = JSONObject()
                val storedFormat = prefHelper.y("skip_url_format_key")
                if (!TextUtils.isEmpty(storedFormat) && "bnc_no_value" != storedFormat) {
                    try {
                        storedConfig = JSONObject(storedFormat)
                    } catch (e: JSONException) {
                        v8.j_2.a(e.message)
                    }
                } else {
                    storedConfig = obj as JSONObject
                }
                config = storedConfig
                data = ArrayList<String>()
            }
        }
    }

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

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(
            decoder: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: g4.j_2
        ): p4.c0_2 {
            val decodeListener = o4.c_2(width, height, options)
            val drawable = ImageDecoder.decodeDrawable(decoder, decodeListener)
            if (drawable is AnimatedImageDrawable) {
                return p4.c0_2(drawable, 2)
            } else {
                throw IOException(
                    "Received unexpected drawable type for animated image, failing: $drawable"
                )
            }
        }
    }

    constructor()

    fun resetCache() {
        val disableCounter = data as IntArray?
        if (disableCounter != null) {
            Arrays.fill(disableCounter, -1)
        }
        obj = null
    }

    override fun onInstallReferrerServiceDisconnected() {
    }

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
        if (responseCode == 0) {
            val raw: String?
            try {
                raw = client.installReferrer.installReferrer
            } catch (e: RemoteException) {
                throw RuntimeException(e)
            }

            Timber.w("Raw referrer = %s", raw)
            if (raw != null && raw.isNotEmpty()) {
                val parsed = Uri.parse("https://dummy.com/?$raw")
                val path = parsed.getQueryParameter("path")
                if (path != null) {
                    val remaining = StringBuilder()
                    parsed.queryParameterNames.forEach { key ->
                        if ("path" != key) {
                            parsed.getQueryParameters(key).forEach { value ->
                                if (remaining.isNotEmpty()) remaining.append('&')
                                remaining.append(key).append('=').append(value)
                            }
                        }
                    }

                    val deepLinkUrl = buildString {
                        append("nootric://").append(path)
                        if (remaining.isNotEmpty()) append('?').append(remaining)
                    }
                    Timber.w("Deferred deep-link reconstruido: %s", deepLinkUrl)

                    Prefs.putBoolean("REFERRER_PROCESSED", true)
                    val splashActivity = obj as SplashScreenActivity
                    NootricApplication.handleDeepLink(splashActivity, Uri.parse(deepLinkUrl), false)

                    // Close the referrer client and unbind its service
                    client.endConnection()
                }
            }
        }
    }

    // Runs the start action on a safe collector, then collects the upstream flow
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = ea.g(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (data as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
        @Suppress("UNCHECKED_CAST")
        (obj as Flow<Any?>).collect(collector)
    }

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
            Arrays.fill(newArrNonNull, arr.size, newArrNonNull.size, -1)
        }
    }

    fun findBackend(backendName: String): CctBackendFactory? {
        if (obj == null) {
            val appContext = data as Context
            var bundle: Bundle?
            try {
                val pm = appContext.packageManager
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val si =
                        pm.getServiceInfo(
                            ComponentName(appContext, TransportBackendDiscovery::class.java),
                            PackageManager.GET_META_DATA
                        )
                    if (si != null) {
                        bundle = si.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }

            val backends: Map<String, String>
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                backends = emptyMap()
            } else {
                val result = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    @Suppress("DEPRECATION")
                    val rawValue = bundle.get(key)
                    if (rawValue is String && key.startsWith("backend:")) {
                        val names = rawValue.split(",")
                        for (name in names) {
                            val trimmedName = name.trim()
                            if (trimmedName.isNotEmpty()) {
                                result[trimmedName] = key.substring(8)
                            }
                        }
                    }
                }
                backends = result
            }
            obj = backends
        }

        val className = (obj as Map<*, *>)[backendName] as String? ?: return null

        try {
            val clazz = Class.forName(className).asSubclass(CctBackendFactory::class.java)
            return clazz.getDeclaredConstructor().newInstance()
        } catch (ex: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", ex)
        } catch (ex: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", ex)
        } catch (ex: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", ex)
        } catch (ex: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", ex)
        } catch (ex: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", ex)
        }
        return null
    }

    fun computeDigest(uri: g4.g): String {
        var result: String?
        synchronized(data as c5.m_2) {
            result = (data as c5.m_2).a(uri) as String?
        }
        if (result == null) {
            val messageDigest = (obj as d1.s_2).f() as k4.h
            try {
                uri.a(messageDigest.a)
                val digestBytes = messageDigest.a.digest()
                val hexBuffer = c5.q_2.b
                // Hex-encode the digest into the shared buffer
                synchronized(hexBuffer) {
                    for (i in digestBytes.indices) {
                        val value = digestBytes[i].toInt()
                        val index = i * 2
                        val hexDigits = c5.q_2.a
                        hexBuffer[index] = hexDigits[(value and 0xff) ushr 4]
                        hexBuffer[index + 1] = hexDigits[value and 0xf]
                    }
                    result = String(hexBuffer)
                }
            } finally {
                (obj as d1.s_2).a(messageDigest)
            }
        }
        synchronized(data as c5.m_2) {
            (data as c5.m_2).d(uri, result)
            return result!!
        }
    }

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
                            v8.j_2.a(jse.message)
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

    fun shiftForInsert(index: Int, count: Int) {
        if (data == null || index >= (data as IntArray).size) {
            return
        }

        val newSize = index + count
        ensureCapacity(newSize)

        val arr = data as IntArray
        System.arraycopy(arr, index, arr, newSize, arr.size - index - count)
        Arrays.fill(arr, index, newSize, -1)

        @Suppress("UNCHECKED_CAST")
        val map = obj as ArrayList<r1.y1_2>?
        if (map == null) {
            return
        }

        for (i in map.size - 1 downTo 0) {
            val entry = map[i]
            if (entry.a >= index) {
                entry.a = entry.a + count
            }
        }
    }

    fun shiftForRemove(index: Int, count: Int) {
        if (data == null || index >= (data as IntArray).size) {
            return
        }

        val newSize = index + count
        ensureCapacity(newSize)

        val arr = data as IntArray
        System.arraycopy(arr, newSize, arr, index, arr.size - index - count)
        Arrays.fill(arr, arr.size - count, arr.size, -1)

        @Suppress("UNCHECKED_CAST")
        val map = obj as ArrayList<r1.y1_2>?
        if (map == null) {
            return
        }

        for (i in map.size - 1 downTo 0) {
            val entry = map[i]
            if (entry.a >= index) {
                if (entry.a < newSize) {
                    map.removeAt(i)
                } else {
                    entry.a = entry.a - count
                }
            }
        }
    }

    fun finishActionMode(mode: j.a_2) {
        val callbackWrapper = data as ab.f_2
        (callbackWrapper.b as ActionMode.Callback).onDestroyActionMode(callbackWrapper.j(mode))
        val appCompatDelegateImpl = obj as f.c0_2
        if (appCompatDelegateImpl.D != null) {
            appCompatDelegateImpl.s.decorView.removeCallbacks(appCompatDelegateImpl.E)
        }
        if (appCompatDelegateImpl.C != null) {
            if (appCompatDelegateImpl.F != null) {
                appCompatDelegateImpl.F?.cancel()
            }
            val animForm = ViewCompat.animate(appCompatDelegateImpl.C)
            animForm.alpha(0.0f)
            appCompatDelegateImpl.F = animForm
            animForm.setListener(f.r_2(this, 2))
        }
        appCompatDelegateImpl.B = null
        ViewCompat.requestApplyInsets(appCompatDelegateImpl.I)
        appCompatDelegateImpl.I()
    }

    fun prepareActionMode(mode: j.a_2, menu: Menu): Boolean {
        ViewCompat.requestApplyInsets((obj as f.c0_2).I)
        val dataTuple = data as ab.f_2
        val previous =
            dataTuple.b as ActionMode.Callback
        val wrapped =
            dataTuple.j(mode)
        @Suppress("UNCHECKED_CAST")
        val menus = dataTuple.e as q.j_2<Menu, Menu>
        var menuWrapper: Menu? = menus.get(menu)
        if (menuWrapper == null) {
            menuWrapper = k.c0_2(dataTuple.c as Context, menu as k.n_2)
            menus.put(menu, menuWrapper)
        }
        return previous.onPrepareActionMode(wrapped, menuWrapper)
    }

    fun postTypefaceResult(typefaceResult: i0.e_2) {
        val handler = (obj as Handler)
        val callback = (data as unnamed.k_2)
        val resultCode = typefaceResult.b

        if (resultCode == 0) {
            val typeface = typefaceResult.a
            handler.post(aa.b2_2(5, callback, typeface))
            return
        }
        handler.post(com.google.android.material.datepicker.j_2(callback, resultCode, 3))
    }

    fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = obj as CardView
        cardView.d.set(left, top, right, bottom)
        val contentPadding = cardView.c
        CardView.a(
            cardView,
            left + contentPadding.left,
            top + contentPadding.top,
            right + contentPadding.right,
            bottom + contentPadding.bottom
        )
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
