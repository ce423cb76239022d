// Stand-in for androidx.viewbinding (not on Maven Central): the binding type that the image
// cropper's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
