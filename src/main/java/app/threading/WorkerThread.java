package app.threading;

import java.util.concurrent.locks.ReentrantLock;

import app.filesection.AppHelpers;

/**
 * Thread with two modes: in mode 0 it runs its task at a lowered priority; in mode 1
 * it repeatedly takes the next entry under a shared lock and triggers it.
 */
public final class WorkerThread extends Thread {

    /**
     * Fixed by the constructor: the Runnable constructor gives 0, the name constructor gives 1.
     */
    public final int mode;

    public WorkerThread(Runnable runnable) {
        super(runnable);

        this.mode = 0;
    }

    public WorkerThread(String _name) {
        super(_name);

        this.mode = 1;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Lower the thread priority so it doesn't compete with the UI thread.
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            default:
                // The lock is held only while awaitNext runs. next.j() runs after unlocking, so a
                // long entry does not block other threads taking entries. The loop ends only when
                // awaitNext returns the current za.e_2.i, which is then cleared. Interrupts are
                // swallowed and the loop keeps going.
                while (true) {
                    try {
                        za.e_2 next;
                        ReentrantLock lock = za.e_2.j;
                        lock.lock();
                        try {
                            next = AppHelpers.awaitNext();
                            // Stop when the returned entry is the queue head.
                            if (next == za.e_2.i) {
                                za.e_2.i = null;
                                return;
                            }
                        } finally {
                            lock.unlock();
                        }
                        if (next != null) {
                            next.j();
                        }
                    } catch (InterruptedException ignored) {}
                }
        }
    }
}
