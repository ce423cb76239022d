/*
 * Runs one deferred job chosen by kind, casting target to the type that branch expects, so a kind
 * paired with the wrong target fails with a cast exception. Kind 0 reposts itself to drain a
 * BleManager's write queue and kind 1 starts service discovery. Other kinds show a dialog, press
 * back, start an ingredient search, scroll a carousel, store subscription data, send a fixed
 * command or run blocking database work.
 */
package unnamed

import android.app.ProgressDialog
import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import androidx.room.util.performBlocking
import app.billing.BillingManager
import app.bluetooth.ui.ConnectingFragment
import app.callbacks.TaskCallback
import com.a2t.a2tlib.tools.DoneCallback
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.api.APIBodies
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.userdb.UserDatabase
import com.google.firebase.firestore.ListenerRegistration
import dao.UserDao
import dao.UserDaoImpl
import app.recipes.ui.RecipeSearchFragment
import app.shoplist.ShopListViewModel
import app.survey.questions.ImagesCarouselQuestion
import app.meal.BiometricsResultFragment as FileListController
import app.meal.ErrorFragment as InputFragment

class TaskRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> { // processWriteQueue Runnable
                // Each run sends only the oldest queued write, so consecutive writes are spaced by
                // writeDelay.
                val manager = target as BleManager
                val queue = manager.writeQueue
                // An empty queue, as after a disconnect cleared it, ends the flush without
                // writing.
                if (queue.isEmpty()) {
                    manager.cancelQueueFlush()
                    return
                }
                val write = queue.removeAt(0)
                manager.writeCharacteristic(write.characteristic.uuid, write.data, true)
                if (queue.isNotEmpty()) {
                    val handler = Handler(Looper.getMainLooper())
                    // The next run comes writeDelay seconds later, so a writeDelay of 2 gives 2000
                    // ms; manager.handler then holds the handler with that pending run.
                    handler.postDelayed(TaskRunnable(manager, 0), (manager.writeDelay * 1000).toLong())
                    manager.handler = handler
                } else {
                    manager.cancelQueueFlush()
                }
            }

            1 -> { // discoverServices Runnable
                (target as BluetoothGatt).discoverServices()
            }

            6 -> {
                (target as ListenerRegistration).remove()
            }

            10 -> {
                (target as DoneCallback).done()
            }

            17 -> {
                // A null target or an already showing dialog is skipped, so two posts show it
                // once.
                val progressDialog = target as ProgressDialog?
                if (progressDialog != null && !progressDialog.isShowing) {
                    progressDialog.show()
                }
            }

            18 -> {
                val baseActivity = target as RecipeSearchFragment
                // searchTerm is read when this runs, not when it was posted; the result goes to
                // TaskCallback kind 14.
                APIHelper.getInstance().searchIngredient(baseActivity.searchTerm, TaskCallback(baseActivity, 14))
            }

            19 -> { // Process back button
                val inputFragment = target as InputFragment
                // Without an attached activity the back press is skipped.
                val dispatcher = inputFragment.activity?.onBackPressedDispatcher
                dispatcher?.onBackPressed()
            }

            20 -> { // Process back button
                val fileListController = target as FileListController
                val dispatcher = fileListController.activity?.onBackPressedDispatcher
                dispatcher?.onBackPressed()
            }

            23 -> {
                performBlocking(
                    (target as ShopListViewModel).database.ingredientDao().database,
                    false,
                    true,
                    CaseDispatchFunction(13),
                )
            }

            25 -> {
                val app = target as BillingManager
                app.callback.onReady(app)
            }

            26 -> {
                val subscription = target as APIBodies.SubscriptionData
                // The subscription is written through the user DAO of the database instance built
                // on the application context.
                val dao = UserDatabase.getInstance(NootricApplication.appContext).userDao() as UserDaoImpl
                dao.updateSubscription(subscription)
            }

            27 -> {
                val controller = (target as ConnectingFragment).controller
                // Nothing is sent when the fragment has no controller.
                controller?.sendCommand(byteArrayOf(-118, 2, 0, 1, 0))
            }

            28 -> {
                val imagesQ = target as ImagesCarouselQuestion
                imagesQ.carousel.scrollToPosition(imagesQ.question.selectedIndex)
            }

            else -> {
                // Every unlisted kind lands here and treats target as a UserDao, running
                // CaseDispatchFunction(7) blocking on its database.
                performBlocking(((target as UserDao) as UserDaoImpl).database, false, true, CaseDispatchFunction(7))
            }
        };
    }
}
