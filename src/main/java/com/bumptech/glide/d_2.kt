/*
 * Holds static helpers shared across screens, alongside abstract instance hooks for subclasses.
 * Drawable loading goes through t, which tries a theme-wrapped lookup via B while the flag b
 * allows it and otherwise falls back to ResourcesCompat. A spotlight tutorial starts in K: it
 * returns early when Prefs already records the id (P). Otherwise it either posts the work to a
 * reference view or builds one target with c and shows it with d, then records the id with I. The
 * other helpers tint TextInputLayout icon buttons, check arguments, pack durations, label link
 * keys, and route marketing attribution into Prefs or to the upload API.
 */
package com.bumptech.glide

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import branch.BranchLogger
import branch.BranchSessionHelper
import builders.SessionInitBuilder
import com.a2t.a2tlib.tools.DisplayUtils
import com.a2t.a2tlib.tools.StringUtils
import com.pelrolor.nootric.api.APIHelper
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import config.AppConfig
import compat.ActivityCompatDrawable
import dispatch.ListenerDispatch
import handlers.OverlayCallback
import app.filesection.AppHelpers
import app.tutorial.TutorialListener as SpotlightListener
import marketing.MarketingCallback
import prefs.Prefs
import base.BranchCallback
import app.diet.UserSession
import shape.SpotlightShape
import spotlight.FadeInListener
import spotlight.SpotlightBuilder
import spotlight.SpotlightOverlay
import app.spotlight.SpotlightTarget
import spotlight.SpotlightTargetBuilder
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

abstract class d_2 {
    abstract fun w(view: View, layoutParams: ViewGroup.MarginLayoutParams): Int
    abstract fun x(): Int
    abstract fun y(view: View, translationY: Int): ViewPropertyAnimator

    abstract fun C(error: Throwable)

    companion object {
        @JvmField
        var a_3: Boolean = false

        // Read and cleared by t: it starts true and is set false when B throws
        // NoClassDefFoundError, so later calls skip B and go straight to ResourcesCompat;
        // @Volatile makes that change visible across threads.
        @JvmField
        @Volatile
        var b: Boolean = true

        @JvmField
        var c: Boolean = false

        @JvmStatic
        fun B(
            context: Context,
            resId: Int,
            theme: Resources.Theme?,
        ): Drawable? {
            // Without a theme the caller's context is used as is; with one, a ContextThemeWrapper
            // applies the theme and its resources' configuration so theme attributes in the
            // drawable resolve against it.
            var safeContext = context
            if (theme != null) {
                val contextThemeWrapper = ContextThemeWrapper(context, theme)
                contextThemeWrapper.applyOverrideConfiguration(theme.resources.configuration)
                safeContext = contextThemeWrapper
            }

            return ContextCompat.getDrawable(safeContext, resId)
        }

        @JvmStatic
        fun E(
            layout: TextInputLayout,
            iconButton: CheckableImageButton,
            tintList: ColorStateList?,
        ) {
            val drawable = iconButton.getDrawable()
            // The stateful tint is collapsed to a single colour for the combined states of the
            // layout and the button, so the icon follows the layout's state as well as its own;
            // nothing changes for a null drawable or a non-stateful list.
            if (iconButton.getDrawable() != null && tintList != null && tintList.isStateful) {
                val layoutDrawableState = layout.getDrawableState()
                val buttonDrawableState = iconButton.getDrawableState()
                val originalLength = layoutDrawableState.size
                // Example: layout states [a, b] and button states [c] become [a, b, c]; copyOf
                // pads the array with zeros, which arraycopy then overwrites.
                val mergedDrawableStates = layoutDrawableState.copyOf(layoutDrawableState.size + buttonDrawableState.size)
                System.arraycopy(buttonDrawableState, 0, mergedDrawableStates, originalLength, buttonDrawableState.size)
                val colorForState = tintList.getColorForState(mergedDrawableStates, tintList.defaultColor)
                // mutate keeps the new tint from reaching other users of the same drawable
                // constant state.
                val mutated = drawable!!.mutate()
                mutated.setTintList(ColorStateList.valueOf(colorForState))
                iconButton.setImageDrawable(mutated)
            }
        }

        @JvmStatic
        fun G(
            iconButton: CheckableImageButton,
            onLongClickListener: View.OnLongClickListener?,
        ) {
            val hasClickDefined = iconButton.hasOnClickListeners()
            val hasLongClickDefined = onLongClickListener != null
            // The button is focusable and important for accessibility when it has a click listener
            // or a long-click listener is passed; clickable and pressable follow only the click
            // listener.
            val focusable = hasClickDefined || hasLongClickDefined
            iconButton.setFocusable(focusable)
            iconButton.isClickable = hasClickDefined
            iconButton.setPressable(hasClickDefined)
            iconButton.isLongClickable = hasLongClickDefined
            iconButton.importantForAccessibility = if (focusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        @JvmStatic
        fun H(
            view: View,
            tooltipText: CharSequence?,
        ) {
            TooltipCompat.setTooltipText(view, tooltipText)
        }

        @JvmStatic
        fun F(
            mealTime: Int,
            dateMeal: Date?,
            weekNumber: Int,
            recipeId: Int?,
            recipeTitle: String?,
            valueTracked: String?,
            value: Any?,
        ) {

            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

            // A null date throws before any event data is built.
            if (dateMeal == null) {
                throw IllegalArgumentException("meal_time must not be null")
            }
            val data = HashMap<String, Any?>()

            data["date"] = formatter.format(dateMeal)
            data["week_number"] = weekNumber
            data["meal_type"] = mealTime

            if (StringUtils.isNotEmpty(recipeTitle)) {
                data["recipe_title"] = recipeTitle
            }
            if (recipeId != null) {
                data["recipe_id"] = recipeId
            }
            // Only the kinds comment, picture and rating add the value, each under its own key
            // (picture goes under picture_url); any other kind sends just the base fields.
            when (valueTracked) {
                "comment" -> data["comment"] = value
                "picture" -> data["picture_url"] = value
                "rating" -> data["rating"] = value
            }

            // The event name is fixed and valueTracked travels as the second argument, so one
            // event name covers every meal action.
            AppHelpers.getInstance().sendEvent("meal_action", valueTracked, data)
        }

        @JvmStatic
        fun J(
            value: Float,
            textView: TextView,
        ) {
            // Float.toString keeps the decimal, so 2.0f gives "2.0 " followed by the unit label;
            // any exception is printed and swallowed, leaving the TextView's previous text.
            try {
                textView.text = value.toString() + " " + AppConfig.getInstance().getUnitLabel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun P(it: String): Boolean = Prefs.getBoolean("tutorial_shown_$it", false)

        @JvmStatic
        fun d(
            activity: Activity,
            mutableList: List<SpotlightTarget>?,
        ) {
            // A null or empty list shows nothing.
            if (mutableList != null && mutableList.size != 0) {
                val targets = mutableList.toTypedArray()
                val spotlight = SpotlightBuilder()
                // These defaults are replaced a few lines below, so the overlay runs with 500 ms,
                // a decelerate interpolator and the fixed mask colour set there.
                spotlight.duration = 1000L
                spotlight.interpolator = SpotlightBuilder.DEFAULT_INTERPOLATOR
                spotlight.maskColor = SpotlightBuilder.DEFAULT_MASK_COLOR
                spotlight.closeOnTouchOutside = true
                // The activity is held in a static WeakReference on SpotlightBuilder, which the
                // null check and decor view lookup below read back; the throw covers a reference
                // already cleared.
                SpotlightBuilder.contextRef = WeakReference(activity)
                spotlight.maskColor = 2131035159
                spotlight.duration = 500L
                spotlight.interpolator = DecelerateInterpolator(2.0f)
                spotlight.targets = ArrayList(Arrays.asList(*targets))
                spotlight.closeOnTouchOutside = true
                spotlight.listener = ListenerDispatch(10)
                if (SpotlightBuilder.contextRef.get() == null) {
                    throw RuntimeException("context is null")
                }
                // The overlay is added to the activity's decor view so it covers the whole window,
                // and its WeakReference is stored statically before getOverlay reads it.
                val decorView = (SpotlightBuilder.contextRef.get() as Activity).window.decorView
                val overlay = SpotlightOverlay(SpotlightBuilder.contextRef.get(), spotlight.maskColor, OverlayCallback(spotlight, 23))
                SpotlightBuilder.overlayRef = WeakReference(overlay)
                (decorView as ViewGroup).addView(overlay)
                if (SpotlightBuilder.getOverlay() != null) {
                    val fadeTarget = SpotlightBuilder.getOverlay()
                    val duration = spotlight.duration
                    val interpolator = spotlight.interpolator
                    val fadeInListener = FadeInListener(spotlight, 0)
                    // The overlay fades from alpha 0 to 1 over the spotlight's duration, with
                    // FadeInListener receiving the animator callbacks.
                    val animator = ObjectAnimator.ofFloat(fadeTarget, "alpha", 0.0f, 1.0f)
                    animator.duration = duration
                    animator.interpolator = interpolator
                    animator.addListener(fadeInListener)
                    animator.start()
                }
            }
        }

        @JvmStatic
        fun c(
            it: String,
            activity: Activity,
            left: Int,
            top: Int,
            width: Int,
            height: Int,
            view: View,
            widthFactor: Float,
            heightFactor: Float,
            dpRoundSize: Float,
            aSpotlightListenerAdapter: SpotlightListener?,
        ): SpotlightTarget {
            val targetBuilder = SpotlightTargetBuilder(activity)
            // The spotlight point is the centre of the rectangle: left 10, top 20, width 100,
            // height 40 gives (60, 40); the shape scales height and width by their factors and
            // rounds corners by dpRoundSize in pixels.
            targetBuilder.point = PointF(width / 2f + left, height / 2f + top)
            targetBuilder.shape = SpotlightShape(
                height * heightFactor,
                width * widthFactor,
                DisplayUtils.dpToPx(dpRoundSize),
            )
            targetBuilder.overlay = view
            // SpotlightListenerAdapter gets the tutorial id and the optional listener, which may
            // be null.
            targetBuilder.listener = SpotlightListenerAdapter(it, aSpotlightListenerAdapter)

            return targetBuilder.build()
        }

        @JvmStatic
        fun K(
            tooltipId: String,
            fragment: FragmentActivity,
            refView: View?,
            layoutId: Int?,
            cornerRadiusDp: Float,
        ) {
            if (P(tooltipId)) {
                return
            }
            // layoutId must be non-null here, or !! throws NullPointerException.
            val inflate: View = fragment.layoutInflater.inflate(layoutId!!, null)

            // With a reference view the work is posted to that view and runs on a later pass of
            // the UI thread; without one, a single target is placed at (0, 0) with zero width and
            // height, so the factors scale zero.
            if (refView != null) {
                refView.post(ViewPostRunnable(refView, tooltipId, fragment, inflate, cornerRadiusDp))
            } else {
                d(
                    fragment,
                    Collections.singletonList(
                        c(
                            tooltipId,
                            fragment,
                            0,
                            0,
                            0,
                            0,
                            inflate,
                            1.1f,
                            cornerRadiusDp,
                            10.0f,
                            null,
                        ),
                    ),
                )
            }

            // The id is marked shown on both paths as soon as the spotlight is requested, before a
            // posted runnable has run.
            I(tooltipId)
        }

        @JvmStatic
        fun I(tooltipId: String) {
            Prefs.putBoolean("tutorial_shown_$tooltipId", true)
        }

        // Two nulls are equal, a null and a non-null are not, and otherwise equals decides.
        @JvmStatic
        fun q(left: Any?, right: Any?): Boolean = left === right || (left != null && left.equals(right))

        // Clamps x into [min, max]; for example k(15, 0, 10) is 10 and k(-3, 0, 10) is 0.
        @JvmStatic
        fun k(x: Int, min: Int, max: Int): Int = if (x < min) min else if (x > max) max else x

        @JvmStatic
        fun z(it: Long): String {
            // Formats in UTC with a year, abbreviated month and day skeleton in the default
            // locale, so the day shown does not shift with the device's time zone.
            val formatter = android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", Locale.getDefault())
            formatter.timeZone = android.icu.util.TimeZone.getTimeZone("UTC")
            return formatter.format(Date(it))
        }

        @JvmStatic
        fun t(
            context: Context,
            inflaterContext: Context,
            resId: Int,
            theme: Resources.Theme?,
        ): Drawable? {
            try {
                // The themed lookup via B is tried only while b is true.
                if (b) {
                    return B(inflaterContext, resId, theme)
                }
            } catch (e: NoClassDefFoundError) {
                // Setting b false makes later calls skip B; this call falls through to
                // ResourcesCompat.
                b = false
            } catch (e: IllegalStateException) {
                // The exception is rethrown when both contexts share a package; for a context from
                // another package the drawable is loaded through ActivityCompatDrawable instead.
                if (context.packageName == inflaterContext.packageName) {
                    throw e
                }
                return ActivityCompatDrawable.getDrawable(inflaterContext, resId)
            } catch (e: Resources.NotFoundException) {
                // falls back to the plain resource lookup below
            }

            // The fallback uses the given theme, or the inflater context's own theme when none is
            // given.
            val usedTheme = if (theme != null) theme else inflaterContext.theme
            val activity = resId

            return ResourcesCompat.getDrawable(inflaterContext.resources, activity, usedTheme)
        }

        @JvmStatic
        fun u(strokeWidth: Float, color: Int): Paint? {
            // A zero or negative width gives null; otherwise an antialiased, stroke-only paint in
            // the given colour is returned.
            if (strokeWidth > 0.0f) {
                val paint = Paint()
                paint.color = color
                paint.strokeWidth = strokeWidth
                paint.style = Paint.Style.STROKE
                paint.isAntiAlias = true
                return paint
            }
            return null
        }

        @JvmStatic
        fun l(className: String): Boolean {
            try {
                // Class.forName also initialises the class when found; a miss is logged and
                // reported as false rather than thrown.
                Class.forName(className)
                return true
            } catch (e: ClassNotFoundException) {
                BranchLogger.log("Could not find $className. If expected, import the dependency into your app.")
                return false
            }
        }

        @JvmStatic
        fun b(
            icon: TextInputLayout,
            iconButton: CheckableImageButton,
            iconButtonIconTintList: ColorStateList?,
            iconButtonIconTintMode: PorterDuff.Mode?,
        ) {
            var drawable = iconButton.getDrawable()
            if (drawable != null) {
                drawable = drawable.mutate()

                // A stateful list is resolved to one colour for the merged layout and button
                // states, as in E; a non-stateful list is applied as is, and a null list clears
                // the tint.
                if (iconButtonIconTintList != null && iconButtonIconTintList.isStateful) {
                    val l = icon.getDrawableState()
                    val buttonDrawableState = iconButton.getDrawableState()
                    val originalLength = l.size
                    val mergedDrawableStates = l.copyOf(l.size + buttonDrawableState.size)
                    System.arraycopy(buttonDrawableState, 0, mergedDrawableStates, originalLength, buttonDrawableState.size)
                    drawable.setTintList(
                        ColorStateList.valueOf(
                            iconButtonIconTintList.getColorForState(mergedDrawableStates, iconButtonIconTintList.defaultColor),
                        ),
                    )
                } else {
                    drawable.setTintList(iconButtonIconTintList)
                }

                if (iconButtonIconTintMode != null) {
                    drawable.setTintMode(iconButtonIconTintMode)
                }
            }

            // mutate may return a new instance, so the drawable is set back on the button only
            // when it differs from the current one.
            if (iconButton.getDrawable() !== drawable) {
                iconButton.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        fun e(condition: Boolean, errorMessage: String?) {
            // e throws IllegalArgumentException with the given message, f and g reject negatives,
            // and h throws NullPointerException for null.
            if (!condition) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun f(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun g(value: Int, name: String?) {
            if (value < 0) {
                // For example g(-2, "count") throws with "count cannot be negative but was: -2".
                throw IllegalArgumentException("$name cannot be negative but was: $value")
            }
        }

        @JvmStatic
        fun h(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun s(drawable: Drawable?): ColorStateList? =
            when {
                // Colour drawables give a single-colour list, ColorStateListDrawable gives its own
                // list on API 29 and above, and anything else, including null, gives null.
                drawable is ColorDrawable -> ColorStateList.valueOf(drawable.color)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable is ColorStateListDrawable -> drawable.colorStateList
                else -> null
            }

        @JvmStatic
        fun m(scaleType: Int): ImageView.ScaleType =
            when (scaleType) {
                // Value 4 and any unlisted value fall to CENTER; for example m(5) is CENTER_CROP.
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }

        @JvmStatic
        fun n(context: Context, fileName: String): File =
            File(context.applicationContext.filesDir, "datastore/$fileName")

        // Encoded duration value: shifted left with the lowest bit set for milliseconds
        @JvmStatic
        fun o(millis: Long): Long {
            // Example: 3 ms becomes 6 then 7, while 3 ns becomes 6, so the low bit separates the
            // two units; the top bit of the input is lost in the shift.
            val q11 = millis shl 1
            val q2 = q11 + 1L
            return q2
        }

        // Encoded duration value: shifted left with the lowest bit clear for nanoseconds
        @JvmStatic
        fun p(nanos: Long): Long {
            return nanos shl 1
        }

        @JvmStatic
        fun A(uri: Uri?): Boolean = uri != null && ContentResolver.SCHEME_CONTENT == uri.getScheme() &&
            MediaStore.AUTHORITY == uri.getAuthority()

        @JvmStatic
        fun a(key: String): String {
            // Listed reserved keys give an empty label and ~campaign and ~channel get fixed
            // labels; others drop one leading ~, + or $ and capitalise the first letter, so
            // "$og_title" becomes "Og_title".
            return when (key) {
                "+clicked_branch_link",
                "+is_first_session",
                "+click_timestamp",
                "+match_guaranteed",
                "+phone_number",
                "+referrer",
                "~feature",
                "~creation_source",
                "~tags",
                "~id",
                "~marketing",
                -> ""
                "~campaign" -> "Campaign"
                "~channel" -> "Source"
                else -> {
                    var modifiedKey = key
                    if (modifiedKey.startsWith("~") || modifiedKey.startsWith("+") || modifiedKey.startsWith("$")) {
                        modifiedKey = modifiedKey.substring(1)
                    }
                    // A key that is empty after dropping the prefix has no index 0 and throws
                    // StringIndexOutOfBoundsException.
                    Character.toUpperCase(modifiedKey[0]).toString() + modifiedKey.substring(1)
                }
            }
        }

        @JvmStatic
        fun i(data: JSONObject, fromBackend: Boolean) {
            val userId = UserSession.instance.getUserId()

            var source: String?
            var campaign: String?

            if (fromBackend) {
                source = Prefs.getString("mkt_source", null)
                campaign = Prefs.getString("mkt_campaign", null)
            } else {
                source = ""
                campaign = ""

                if (data.has("~campaign")) {
                    try {
                        campaign = data.getString("~campaign")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                if (data.has("~channel")) {
                    try {
                        source = data.getString("~channel")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            // A userId of -1 stores the values in Prefs for a later run; a known user uploads
            // them, but only when at least one value is non-empty.
            if (userId == -1) {
                Prefs.putString("mkt_source", source, false)
                Prefs.putString("mkt_campaign", campaign, false)
            } else {
                if (StringUtils.isNotEmpty(source) || StringUtils.isNotEmpty(campaign)) {
                    APIHelper.getInstance()
                        .uploadMarketingData(
                            userId,
                            source,
                            campaign,
                            MarketingCallback(fromBackend),
                        )
                }
            }
        }

        @JvmStatic
        fun j(uri: Uri?, branchCallback: BranchCallback) {
            BranchSessionHelper.getInstance()
            // branchCallback goes to sessionBuilder, while the builder's callback is then replaced
            // by a new AppHelpers; init runs only after both the callback and the URI data are
            // set.
            val builder: SessionInitBuilder = BranchSessionHelper.sessionBuilder(branchCallback)
            val arg: AppHelpers = AppHelpers(21)

            BranchLogger.log("InitSessionBuilder setting BranchReferralInitListener withCallback with $arg")
            builder.callback = arg
            BranchLogger.log("InitSessionBuilder setting withData with $uri")
            builder.data = uri

            builder.init()
        }
    }
}
