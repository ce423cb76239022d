/*
 * Holds one integer view id constant; the private constructor prevents instances.
 */
package androidx.lifecycle.runtime;

public final class R$id {

    public static final int view_tree_lifecycle_owner = 2131297615;

    private R$id() {
    }
}
