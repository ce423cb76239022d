/*
 * Keeps its own stack of activity controllers, topmost at the head, and moves it as the system
 * would: start pushes and sets up a new activity, or for a running singleTask one finishes what
 * lies above it. settle runs the main looper and folds the app's recorded starts and finishes into
 * the stack until nothing changes for a while. Queries such as find, text and texts walk the view
 * trees of the top activity's windows as windows returns them. Actions such as tap, click and type
 * go through those queries and end with settle, so each returns with the app quiet.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs the app under Robolectric the way the system would: starts the activities the app starts
 * (Robolectric only records them), finishes and returns results, and finds views by id name in
 * every window (activity, dialogs, popups). Used by the start command and by the job tests.
 */
public final class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * push, peek and pop all work at the head, which is the top activity, while iteration (as
     * singleTask uses it) runs from the top down.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    /** Intents the app sent outside itself (browser, store, share, mail ...), oldest first. */
    public final List<Intent> external = new ArrayList<>();
    /** Every activity the app created, oldest first. */
    public final List<Activity> created = new ArrayList<>();

    /**
     * One started activity. The intent is kept as it was sent, before the component was filled in.
     * followFinishes sends a result back only when the request code is 0 or more and the caller
     * lies directly below.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Must run before any activity is built so that created misses none; the callback only records
     * creations.
     */
    public AppDriver() {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle state) { created.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle state) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // Robolectric creates no content providers from the manifest: androidx.startup (and so
        // ProcessLifecycleOwner) is started here, as the system would at process start.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // the person at the screen allows what the app asks for
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest; it is null when the
            // app asks for none, hence the check.
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app's base-URL settings at a backend on this machine. */
    public AppDriver pointAt(String baseUrl) {
        // commit stores the values before it returns, so the next launch reads them; returning
        // this lets the call be chained after construction.
        app.getSharedPreferences("backend", android.content.Context.MODE_PRIVATE).edit()
                .putString("api_base_url", baseUrl)
                .putString("web_base_url", baseUrl)
                .commit();
        return this;
    }

    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
    }

    /** Opens a URL the way a tapped link would (a deep link or a web address). */
    public Activity open(String url) {
        // BROWSABLE is the category a tapped link carries, so only activities whose filters accept
        // it match; with no caller, nothing receives a result when the opened activity finishes.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        return start(intent, null, -1);
    }

    /** Starts an activity the way the app's own startActivity would. */
    public Activity start(Intent intent) {
        // The current top is recorded as caller, but with request code -1 no result comes back to
        // it.
        return start(intent, top(), -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Returns the top afterwards, which need not be the activity just started, since settle may
     * have followed further starts or finishes.
     */
    private Activity start(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        // Explicit intents naming this app go straight through. Implicit ones, and ones naming
        // another package, are resolved only among this app's activities; when none matches, the
        // intent goes to external and the stack is left as it was.
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            Intent query = new Intent(intent).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(query, 0);
            if (info == null || info.activityInfo == null) {
                external.add(intent);
                return top();
            }
            component = new ComponentName(app.getPackageName(), info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException if the manifest's class is not an Activity.
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + component.getClassName(), e);
        }
        // The activity sees the intent with its component filled in; the Entry keeps the intent as
        // sent, which followFinishes passes back with a result.
        Intent launched = new Intent(intent).setComponent(component);
        Entry running = singleTask(component);
        if (running != null) {
            // as Android does: what is above the running one is finished, and it gets the intent
            boolean resumed = true;
            while (stack.peek() != running) {
                Entry above = stack.pop();
                above.controller.get().finish();
                if (resumed) above.controller.pause().stop();
                above.controller.destroy();
                resumed = false;
            }
            running.controller.newIntent(launched);
            if (!resumed) running.controller.restart().resume();
            settle();
            return top();
        }
        Entry previous = stack.peek();
        // The previous activity is paused before the new one is created and stopped only after the
        // new one is resumed, the order Android uses between two activities.
        if (previous != null) previous.controller.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launched);
        // Pushed before setup so that top() already returns the new activity while it is created;
        // a start or finish it makes in onCreate is then followed by settle.
        stack.push(new Entry(controller, intent, caller, requestCode));
        controller.setup();
        // A finishing previous activity is not stopped here. It stays paused in the stack until
        // the entries above it are popped and followFinishes reaches it.
        if (previous != null && !previous.controller.get().isFinishing()) previous.controller.stop();
        settle();
        return top();
    }

    /** The running activity of this component when the manifest makes it singleTask, else null. */
    private Entry singleTask(ComponentName component) {
        try {
            // Only the manifest's launch mode counts; an unknown component is treated as standard.
            if (app.getPackageManager().getActivityInfo(component, 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // Searched from the top down; an instance already finishing does not count, so a new one
        // is built.
        for (Entry entry : stack) {
            Activity activity = entry.controller.get();
            if (activity.getClass().getName().equals(component.getClassName()) && !activity.isFinishing()) return entry;
        }
        return null;
    }

    /** Runs the main looper until the app is quiet: background answers, started and finished activities. */
    public void settle() {
        // quietSince and deadline use wall time, so background threads such as backend calls get
        // real time to answer, while idleFor moves the app's own clock. After 10 s of wall time
        // settle gives up, even if the app never goes quiet.
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // busy is taken before idling: pending looper work, a followed start or a followed
            // finish each make the round busy.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // let the app's clock run too, so that animations and delayed posts come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (View root : windows()) computeScroll(root);
            busy |= followStarts();
            busy |= followFinishes();
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 400) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** What drawing a frame would do for scrolling views: move them on along their scrollers. */
    private static void computeScroll(View view) {
        // Called parent first on every view of the tree, as a drawn frame would.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) computeScroll(group.getChildAt(i));
        }
    }

    /**
     * Follows at most one start per call, and only starts made by the top activity; settle keeps
     * calling it until none is left.
     */
    private boolean followStarts() {
        Activity top = top();
        if (top == null) return false;
        // Robolectric logs each start in two lists: the one with request codes is followed, the
        // other is emptied with it
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next == null) return false;
        shadowOf(app).getNextStartedActivity();
        // The current top becomes the caller, and the request code decides whether a result goes
        // back to it later.
        start(next.intent, top, next.requestCode);
        return true;
    }

    private boolean followFinishes() {
        boolean any = false;
        // Pops finishing activities from the top down; an activity below that is also finishing is
        // not resumed and is popped on the loop's next pass.
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Entry done = stack.pop();
            Activity finished = done.controller.get();
            done.controller.pause().stop().destroy();
            any = true;
            Entry below = stack.peek();
            // Returns true once the last activity has gone and nothing is left to resume.
            if (below == null) return true;
            // The finished activity's result code and data are passed along with the intent that
            // was sent.
            if (done.caller == below.controller.get() && done.requestCode >= 0) {
                shadowOf(done.caller).receiveResult(done.intent, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            if (!below.controller.get().isFinishing()) below.controller.restart().resume();
        }
        return any;
    }

    /** Finishes every activity, top first, as when the app is closed. */
    public void closeAll() {
        // Each round finishes the top, and settle pops it and resumes the one below, until the
        // stack is empty.
        for (Activity top; (top = top()) != null; settle()) top.finish();
    }

    public void back() {
        View dialog = topWindow();
        Activity top = top();
        // A shown window of the top activity other than its decor view, such as a dialog, gets the
        // back key as a down and up pair; otherwise the activity's onBackPressed runs.
        if (top != null && dialog != null && dialog != top.getWindow().getDecorView()) {
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
        settle();
    }

    /** The root views of the top activity's windows, bottom first (the activity, its dialogs and popups). */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root == null || !root.isShown() || top == null) continue;
            // A window belongs to the top activity when it is that activity's decor view or when
            // its context unwraps to that activity, as a dialog built on it does.
            if (root == top.getWindow().getDecorView() || activityOf(root.getContext()) == top) out.add(root);
        }
        return out;
    }

    private static Activity activityOf(android.content.Context context) {
        // Peels ContextWrapper layers until an Activity turns up; the application context, or any
        // chain ending in a plain Context, gives null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private View topWindow() {
        List<View> all = windows();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The index-th view with this id name (app or android id) that a finger reaches, top window first. */
    public View find(String idName, int index) {
        // Windows are searched from the top one down and each tree depth-first in child order, so
        // index counts across windows. With two matches in a dialog and one in the activity below,
        // indexes 0 and 1 are the dialog's and 2 is the activity's.
        int id = idOf(idName);
        List<View> found = new ArrayList<>();
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) collect(all.get(i), id, found);
        if (index >= found.size()) throw new IllegalStateException("no shown view '" + idName + "' #" + index);
        return found.get(index);
    }

    /** Runs the app until a view with this id name is shown (backend answers come on other threads); null if none comes. */
    public View await(String idName) {
        // Up to 30 tries, each miss running settle for up to 10 s, so a view that never comes can
        // take about 5 minutes before null is returned.
        for (int i = 0; i < 30; i++) {
            try {
                return find(idName, 0);
            } catch (IllegalStateException notYet) {
                settle();
            }
        }
        return null;
    }

    /** Shown and at least partly on screen (a pager's side pages are not). */
    private static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when no part of the view lies within its window.
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** On screen, or where scrolling brings it (not on a pager's side page). */
    private static boolean reachable(View view) {
        if (onScreen(view)) return true;
        if (!view.isShown()) return false;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // A view wholly left of 0, or starting at or beyond the root's width, is on another
        // horizontal page and never reachable. With a 1080 px root, a page starting at x = 1080 is
        // rejected.
        if (at[0] + view.getWidth() <= 0 || at[0] >= view.getRootView().getWidth()) return false;
        // Otherwise it counts only when some ancestor can still scroll vertically in either
        // direction.
        for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)) return true;
        }
        return false;
    }

    /** Whether a screen stacked over it in the activity (a later sibling that takes touches) lies over its centre. */
    private static boolean covered(View view) {
        // The centre is carried out one parent at a time into that parent's coordinates and tested
        // against every later sibling, which draws above it. For example, a 100×40 view at left
        // 10, top 20 has centre (50, 20), which becomes (60, 40) in its parent. The walk stops at
        // android.R.id.content, so views outside the content frame are never checked.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View child = view; child.getId() != android.R.id.content && child.getParent() instanceof ViewGroup; ) {
            ViewGroup parent = (ViewGroup) child.getParent();
            x += child.getLeft() + child.getTranslationX();
            y += child.getTop() + child.getTranslationY();
            for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                // Only a visible, clickable sibling counts as covering.
                if (above.getVisibility() == View.VISIBLE && above.isClickable()
                        && x >= above.getLeft() + above.getTranslationX() && x < above.getRight() + above.getTranslationX()
                        && y >= above.getTop() + above.getTranslationY() && y < above.getBottom() + above.getTranslationY()) return true;
            }
            // The parent's scroll is taken off before climbing, moving the point from the parent's
            // content coordinates to its own.
            x -= parent.getScrollX();
            y -= parent.getScrollY();
            child = parent;
        }
        return false;
    }

    private static void collect(View view, int id, List<View> out) {
        // An unreachable view cuts off its whole subtree; a match is kept only when not covered,
        // and its children are still searched.
        if (!reachable(view)) return;
        if (view.getId() == id && !covered(view)) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), id, out);
        }
    }

    private int idOf(String idName) {
        Resources res = app.getResources();
        // App ids are tried first, then the platform's; getIdentifier gives 0 for an unknown name.
        int id = res.getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = res.getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        return id;
    }

    /** Taps the view's centre, as a finger would: the window gets the touch down and up. */
    public void click(String idName, int index) {
        tap(find(idName, index));
    }

    /** Scrolls the view into sight and taps its centre (the touch reaches its clickable parent). */
    public void tap(View view) {
        // With immediate true, the scrolling parents bring the whole view into sight; settle lets
        // layout and any scroller finish before the position is read.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, which the root's touch dispatch expects: a 200×80 view
        // at (40, 300) is touched at (140, 340).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        // Both events go to the root rather than to the view, so dispatch picks the receiver as it
        // would for a finger, and an overlay or a clickable parent can take the tap. The up comes
        // 50 ms after the down, well short of a long press.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // This settle follows any activity the click started or finished.
        settle();
    }

    /** Closes the first-time tips (spotlight overlays) that cover the screen. */
    public void closeTips() {
        // At most 10 overlays are closed. Each pass searches the windows bottom first, clicks the
        // first shown overlay, settles, and stops once none is left.
        for (int n = 0; n < 10; n++) {
            View tip = null;
            for (View root : windows()) if ((tip = tip(root)) != null) break;
            if (tip == null) return;
            tip.performClick();
            settle();
        }
    }

    /**
     * Depth-first, skipping hidden subtrees; the first shown SpotlightOverlay wins.
     */
    private static View tip(View view) {
        if (!view.isShown()) return null;
        if (view instanceof spotlight.SpotlightOverlay) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tip(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text (see text). */
    public void tap(String text) {
        tap(text(text));
    }

    /** The last shown text view with this text, in the top window that has one. */
    public TextView text(String text) {
        // The whole text must match exactly. Windows are tried from the top down, and in the first
        // window that holds a match, the last match in tree order is returned.
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            List<TextView> found = new ArrayList<>();
            withText(all.get(i), text, found);
            if (!found.isEmpty()) return found.get(found.size() - 1);
        }
        throw new IllegalStateException("no shown text '" + text + "' in " + texts());
    }

    private static void withText(View view, String text, List<TextView> found) {
        // Uses isShown rather than onScreen, so text scrolled out of sight is still found, and tap
        // then scrolls it into view.
        if (!view.isShown()) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withText(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    public void type(String idName, String text) {
        // Only the first matching view is typed into, and it must be an EditText. setText replaces
        // the content in one step, not key by key.
        View view = find(idName, 0);
        ((EditText) view).setText(text);
        settle();
    }

    /** The shown texts of every window, top window last. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) texts(root, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // Off-screen views and their subtrees are skipped; texts are trimmed and blank ones
        // dropped, so "  Hi " is reported as "Hi". Buttons and edit fields count too, being
        // TextViews.
        if (!onScreen(view)) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    /** The shown fragments of the top activity, outermost first. */
    public List<String> fragments() {
        List<String> out = new ArrayList<>();
        Activity top = top();
        // Only a FragmentActivity has a support fragment manager; any other top activity, or none,
        // gives an empty list.
        if (top instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) fragments(f, out);
        }
        return out;
    }

    private static void fragments(Fragment fragment, List<String> out) {
        // A fragment that is not visible is skipped with all its children; a visible one is listed
        // before its child fragments.
        if (!fragment.isVisible()) return;
        out.add(fragment.getClass().getSimpleName());
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) fragments(child, out);
    }

    /**
     * Writes a PNG of the screen: every window, bottom first, drawn from its views' bounds,
     * backgrounds, texts, images and checked states (Robolectric's legacy graphics draw no
     * pixels, so the picture is made with java.awt from what the views hold).
     */
    public void screenshot(File png) throws IOException {
        List<View> all = windows();
        // With no window nothing is written; the image takes the size of the bottom window, at
        // least 1×1 px.
        if (all.isEmpty()) return;
        View base = all.get(0);
        int width = Math.max(1, base.getWidth()), height = Math.max(1, base.getHeight());
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < all.size(); i++) {
            // Each window above the first is drawn over a black layer of alpha 90 out of 255,
            // dimming what lies beneath.
            if (i > 0) {
                g.setColor(new java.awt.Color(0, 0, 0, 90));
                g.fillRect(0, 0, width, height);
            }
            paint(g, all.get(i));
        }
        g.dispose();
        png.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(image, "png", png);
    }

    private static void paint(java.awt.Graphics2D g, View view) {
        // Off-screen or empty views are skipped with their children; getLocationOnScreen puts
        // every window in screen coordinates.
        if (!onScreen(view) || view.getWidth() <= 0 || view.getHeight() <= 0) return;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0], y = at[1], w = view.getWidth(), h = view.getHeight();
        android.content.res.ColorStateList backgroundTint = view.getBackgroundTintList();
        // A background tint, when there is also a background, gives the colour for the current
        // drawable state; otherwise the colour comes from the background itself, and a null or
        // fully transparent colour paints nothing.
        Integer fill = backgroundTint != null && view.getBackground() != null
                ? Integer.valueOf(backgroundTint.getColorForState(view.getDrawableState(), backgroundTint.getDefaultColor()))
                : colorOf(view.getBackground());
        if (fill != null && Color.alpha(fill) > 0) {
            g.setColor(new java.awt.Color(fill, true));
            g.fillRect(x, y, w, h);
        }
        if (view instanceof android.widget.ImageView) {
            Integer tint = colorOf(((android.widget.ImageView) view).getDrawable());
            // An image becomes a box of its drawable's colour, or light grey when none can be
            // read, inset by 1 px.
            g.setColor(tint != null ? new java.awt.Color(tint, true) : new java.awt.Color(0xDDDDDD));
            g.fillRect(x + 1, y + 1, w - 2, h - 2);
        }
        if (view instanceof android.widget.CompoundButton) {
            boolean on = ((android.widget.CompoundButton) view).isChecked();
            // A checkable button gets a square of at most 40 px at its right end, green when
            // checked and grey when not; a 100 px tall row gets a 40 px square at a vertical
            // offset of 30.
            int side = Math.min(h, 40);
            g.setColor(on ? new java.awt.Color(0x2E7D32) : new java.awt.Color(0x9E9E9E));
            g.fillRect(x + w - side - 4, y + (h - side) / 2, side, side);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            // Empty text falls back to the hint, drawn in the hint colour.
            boolean hint = shown == null || shown.length() == 0;
            if (hint) shown = text.getHint();
            if (shown != null && shown.length() > 0) {
                // The font size is the text size in px, at least 8; the alpha is forced to opaque,
                // so a colour with alpha 0 still shows.
                int size = Math.max(8, Math.round(text.getTextSize()));
                int color = hint ? text.getCurrentHintTextColor() : text.getCurrentTextColor();
                g.setColor(new java.awt.Color(color | 0xFF000000, true));
                g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF,
                        text.getTypeface() != null && text.getTypeface().isBold() ? java.awt.Font.BOLD : java.awt.Font.PLAIN, size));
                // Wraps within the width less padding, but never narrower than one font size.
                drawWrapped(g, shown.toString(), x + text.getPaddingLeft(), y + text.getPaddingTop(),
                        Math.max(size, w - text.getPaddingLeft() - text.getPaddingRight()), y + h);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are painted after their parent, on top of its background.
            for (int i = 0; i < group.getChildCount(); i++) paint(g, group.getChildAt(i));
        }
    }

    private static Integer colorOf(android.graphics.drawable.Drawable drawable) {
        if (drawable instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) drawable).getColor();
        }
        if (drawable instanceof com.google.android.material.shape.MaterialShapeDrawable) {
            android.content.res.ColorStateList list = ((com.google.android.material.shape.MaterialShapeDrawable) drawable).getFillColor();
            // The colour for the drawable's current state, or the list's default when no state
            // matches.
            return list == null ? null : list.getColorForState(drawable.getState(), list.getDefaultColor());
        }
        if (drawable instanceof android.graphics.drawable.GradientDrawable) {
            android.content.res.ColorStateList list = ((android.graphics.drawable.GradientDrawable) drawable).getColor();
            return list == null ? null : list.getColorForState(drawable.getState(), list.getDefaultColor());
        }
        if (drawable instanceof android.graphics.drawable.StateListDrawable || drawable instanceof android.graphics.drawable.LayerDrawable
                || drawable instanceof android.graphics.drawable.InsetDrawable) {
            android.graphics.drawable.Drawable current = drawable.getCurrent();
            // Containers are followed to their current drawable; one whose getCurrent returns
            // itself gives null, which also keeps the recursion from looping.
            return current == drawable ? null : colorOf(current);
        }
        return null;
    }

    private static void drawWrapped(java.awt.Graphics2D g, String text, int x, int y, int width, int bottom) {
        java.awt.FontMetrics metrics = g.getFontMetrics();
        // The first baseline sits one ascent below the top; lines break greedily at spaces, and
        // each new line moves down one font height.
        int line = y + metrics.getAscent();
        for (String paragraph : text.split("\n")) {
            StringBuilder current = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String next = current.length() == 0 ? word : current + " " + word;
                // A line breaks only when it already holds something, so a single word wider than
                // width is drawn alone and overflows. With width 100, if "aa bb" measures 110,
                // then "aa" is drawn and "bb" starts the next line.
                if (metrics.stringWidth(next) > width && current.length() > 0) {
                    g.drawString(current.toString(), x, line);
                    line += metrics.getHeight();
                    current = new StringBuilder(word);
                } else {
                    current = new StringBuilder(next);
                }
            }
            g.drawString(current.toString(), x, line);
            line += metrics.getHeight();
            // The bottom is checked only after each paragraph: once the next baseline is more than
            // a line past bottom the rest is dropped, though a long paragraph may already have run
            // below it.
            if (line > bottom + metrics.getHeight()) return;
        }
    }
}
