/*
 * Walks every view in root's tree, the root included, and gives each view that lacks one a
 * PoolingContainerListenerHolder stored under a poolingcontainer tag id. When a holder's list is
 * non-empty, its last entry is non-null asserted and a ClassCastException is thrown, so the walk
 * completes only for trees where every list is empty.
 */
package app.viewpool

import android.view.View
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.R

object PoolingContainer {
    @JvmField
    val IS_POOLING_CONTAINER_TAG = R.id.is_pooling_container_tag
    @JvmField
    val POOLING_CONTAINER_LISTENER_TAG = R.id.pooling_container_listener_holder_tag

    @JvmStatic
    fun markAsPoolingContainer(root: View) {
        root.allViews.forEach { view ->
            val listenerHolder =
                view.getTag(POOLING_CONTAINER_LISTENER_TAG) as PoolingContainerListenerHolder?
                    ?: PoolingContainerListenerHolder().also {
                        // An existing holder is reused, so repeated calls keep one holder per
                        // view.
                        view.setTag(POOLING_CONTAINER_LISTENER_TAG, it)
                    }

            val listeners = listenerHolder.a
            val lastIndex = listeners.lastIndex
            if (-1 < lastIndex) {
                // The listener type is unavailable, so releasing any registered listener fails the cast
                listeners[lastIndex]!!
                throw ClassCastException()
            }
        }
    }
}
