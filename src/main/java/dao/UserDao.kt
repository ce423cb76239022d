package dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.pelrolor.nootric.api.APIBodies
import com.pelrolor.nootric.api.model.User

/** Queries of user_table, the local copy of the signed-in user. */
abstract class UserDao(
    @JvmField val database: RoomDatabase,
) {
    abstract fun insert(user: User)

    abstract fun getUser(userId: Int): User?

    abstract fun getUserLive(userId: Int): LiveData<User?>

    abstract fun updateSubscription(subscription: APIBodies.SubscriptionData)
}
