/*
 * Routes adapter change notifications from one observer class to a target chosen by kind. Every
 * callback switches on kind. Kind 1 re-syncs TabPagerSync on each event except onPolicyChanged.
 * Kind 2 keeps WrappedAdapter.count in step and forwards each event to the AdapterMerger reached
 * through callback.a, with positions shifted by the value callback.b returns. Kind 3 queues each
 * non-empty range change on the RecyclerView's helper list, and schedules an update when that list
 * grows from empty to one entry. Kind 0 is acted on in onDataChanged, and its onRangeUpdated falls
 * through to the superclass.
 */
package app.carousel;

import tasks.BitmapDisplayTask;

import androidx.lifecycle.UiActionRunnable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.d_2;
import com.gtomato.android.ui.widget.CarouselView;

import java.util.ArrayList;
import java.util.WeakHashMap;

import app.tabs.TabPagerSync;

import app.view.ViewSupport;

import app.recycler.AdapterMerger;
import app.recycler.WrappedAdapter;
import app.recycler.UpdateRunnable;
import app.recycler.RestorePolicy;
import app.recycler.ItemAdapter;
import app.recycler.AdapterObserver;

/**
 * kind selects the target: 0 a UiActionRunnable holding a CarouselView, 1 TabPagerSync, 2 WrappedAdapter, 3
 * RecyclerView. onDataChanged also treats every other kind as a RecyclerView.
 */
public final class DataChangeObserver extends AdapterObserver {
    public final int kind;
    public final Object target;
    public DataChangeObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDataChanged() {
        switch (this.kind) {
            case 0:
                ((CarouselView) ((UiActionRunnable) this.target).b).post(new BitmapDisplayTask(this, this, 4, false));
                return;
            case 1:
                ((TabPagerSync) this.target).sync();
                return;
            case 2:
                WrappedAdapter wrapped = (WrappedAdapter) this.target;
                // A whole-data change carries no size delta, so the count is re-read from the
                // wrapped adapter instead of adjusted.
                wrapped.count = wrapped.adapter.getCount();
                d_2 callback = wrapped.callback;
                ((AdapterMerger) callback.a).notifyAllChanged();
                callback.a();
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                recyclerView.o0.f = true;
                recyclerView.a0(true);
                if (!recyclerView.e.z()) {
                    recyclerView.requestLayout();
                    return;
                }
                return;
        }
    }

    @Override
    public void onRangeChanged(int start, int count) {
        switch (this.kind) {
            case 1:
                ((TabPagerSync) this.target).sync();
                return;
            case 2:
                WrappedAdapter wrapped = (WrappedAdapter) this.target;
                d_2 callback = wrapped.callback;
                // The offset moves local positions into the merged numbering: with offset 10, a
                // change at start 3 for 2 items is reported at 13 for 2.
                int offset = callback.b(wrapped);
                ((AdapterMerger) callback.a).observers.notifyRangeChanged(start + offset, count);
                return;
            default:
                return;
        }
    }

    @Override
    public void onRangeUpdated(int start, int count) {
        switch (this.kind) {
            case 1:
                ((TabPagerSync) this.target).sync();
                return;
            case 2:
                WrappedAdapter wrapped = (WrappedAdapter) this.target;
                d_2 callback = wrapped.callback;
                int offset = callback.b(wrapped);
                ((AdapterMerger) callback.a).observers.notifyRangeChanged(start + offset, count);
                return;
            case 3:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                com.google.android.material.datepicker.c_2 helper = recyclerView.e;
                ArrayList arrayList = (ArrayList) helper.c;
                // A count of 0 queues no entry and schedules nothing.
                if (count >= 1) {
                    // Each method tags its entry with its own bit (4 here, 1 for inserts, 2 for
                    // removes, 8 for moves) and ORs that bit into helper.a, so helper.a collects
                    // the bits of every kind of entry queued.
                    arrayList.add(helper.B(4, start, count));
                    helper.a |= 4;
                    // Only the entry that makes the list non-empty calls scheduleUpdate; later
                    // entries find the size above 1 and add to the queue without scheduling again.
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onRangeUpdated(start, count);
                return;
        }
    }

    @Override
    public void onRangeInserted(int start, int count) {
        switch (this.kind) {
            case 1:
                ((TabPagerSync) this.target).sync();
                return;
            case 2:
                WrappedAdapter wrapped = (WrappedAdapter) this.target;
                // The tracked count is raised before forwarding, so the check below sees the size
                // after the insert.
                wrapped.count += count;
                d_2 callback = wrapped.callback;
                int offset = callback.b(wrapped);
                ((AdapterMerger) callback.a).notifyInserted(start + offset, count);
                // Under PREVENT_WHEN_EMPTY, callback.a() runs whenever the adapter holds items
                // after the insert: count 0 plus 3 inserted gives 3, so it runs; with any other
                // policy the method returns here.
                if (wrapped.count <= 0 || wrapped.adapter.policy != RestorePolicy.PREVENT_WHEN_EMPTY) {
                    return;
                }
                wrapped.callback.a();
                return;
            case 3:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                com.google.android.material.datepicker.c_2 helper = recyclerView.e;
                ArrayList arrayList = (ArrayList) helper.c;
                if (count >= 1) {
                    arrayList.add(helper.B(1, start, count));
                    helper.a |= 1;
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onRangeMoved(int from, int to) {
        switch (this.kind) {
            case 1:
                ((TabPagerSync) this.target).sync();
                return;
            case 2:
                WrappedAdapter wrapped = (WrappedAdapter) this.target;
                d_2 callback = wrapped.callback;
                int offset = callback.b(wrapped);
                ((AdapterMerger) callback.a).notifyMoved(from + offset, to + offset);
                return;
            case 3:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                com.google.android.material.datepicker.c_2 helper = recyclerView.e;
                ArrayList arrayList = (ArrayList) helper.c;
                // A move onto the same position is not queued; this entry stores from and to where
                // the other methods store start and count.
                if (from != to) {
                    arrayList.add(helper.B(8, from, to));
                    helper.a |= 8;
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onRangeRemoved(int start, int count) {
        switch (this.kind) {
            case 1:
                ((TabPagerSync) this.target).sync();
                return;
            case 2:
                WrappedAdapter wrapped = (WrappedAdapter) this.target;
                wrapped.count -= count;
                d_2 callback = wrapped.callback;
                int offset = callback.b(wrapped);
                ((AdapterMerger) callback.a).observers.notifyRangeRemoved(start + offset, count);
                // Under PREVENT_WHEN_EMPTY, callback.a() runs only when the removal leaves the
                // count below 1, for example 3 items minus 3 removed; other results or policies
                // return.
                if (wrapped.count >= 1 || wrapped.adapter.policy != RestorePolicy.PREVENT_WHEN_EMPTY) {
                    return;
                }
                callback.a();
                return;
            case 3:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                com.google.android.material.datepicker.c_2 helper = recyclerView.e;
                ArrayList arrayList = (ArrayList) helper.c;
                if (count >= 1) {
                    arrayList.add(helper.B(2, start, count));
                    helper.a |= 2;
                    if (arrayList.size() == 1) {
                        scheduleUpdate();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onPolicyChanged() {
        switch (this.kind) {
            case 2:
                ((WrappedAdapter) this.target).callback.a();
                return;
            case 3:
                RecyclerView recyclerView = (RecyclerView) this.target;
                if (recyclerView.d != null) {
                    ItemAdapter adapter = recyclerView.t;
                    if (adapter != null) {
                        int ordinal = adapter.policy.ordinal();
                        // Layout is requested by ordinal: ordinal 1 only if the adapter has items,
                        // ordinal 2 never, and any other ordinal always; ordinal 0 requests, and
                        // ordinal 1 with 0 items does nothing.
                        if (ordinal != 1 ? ordinal != 2 : adapter.getCount() > 0) {
                            recyclerView.requestLayout();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The target is cast to RecyclerView; inside this class it is called only from kind 3
     * branches.
     */
    public void scheduleUpdate() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        // When both A and z are set, runnable p is posted with postOnAnimation to run on the next
        // animation frame; otherwise H is set and a layout pass is requested instead.
        if (recyclerView.A && recyclerView.z) {
            UpdateRunnable runnable = recyclerView.p;
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            recyclerView.postOnAnimation(runnable);
        } else {
            recyclerView.H = true;
            recyclerView.requestLayout();
        }
    }
}
