/*
 * Implements UserDao over user_table with SQL written out by hand. insert writes every column of a
 * User, and updateSubscription overwrites the plan and program columns of one row. getUser and
 * getUserLive read one row back into a User. Binder fills statement parameters in call order and
 * Reader fetches columns by name, so each bind method must follow its query's column list exactly.
 * The nested UserProgram is stored flat in the last five columns. Writes and the one-shot read run
 * through performBlocking, while the live read goes through the invalidation tracker.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.pelrolor.nootric.api.APIBodies
import com.pelrolor.nootric.api.model.User
import com.pelrolor.nootric.api.model.UserProgram
import java.util.Date

class UserDaoImpl(
    database: RoomDatabase,
) : UserDao(database) {
    /**
     * INSERT OR REPLACE: on a conflict over a unique or primary key, the existing row is removed
     * and the new one is written, instead of the insert failing.
     */
    private val insertAdapterOfUser =
        object : EntityInsertAdapter<User>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `user_table` (`user_id`,`password`,`email`,`registered_date`,`profile_image`,`first_name`,`last_name`,`gender`,`dob`,`contact_no`,`user_type`,`firebase_id`,`physical_activity`,`objective`,`weight`,`height`,`age`,`is_premium`,`has_chat`,`unit_system`,`is_email_verified`,`is_email_consented`,`email_marketing_consented`,`is_eu_user`,`has_study`,`guest`,`test_ab`,`status`,`mode`,`diet_plan_id`,`diet_plan_name`,`payment_plan_sku`,`group_id`,`group_name`,`group_data_exchange`,`conditions_accepted`,`user_country`,`app_country`,`timezone`,`language`,`user_level`,`currency`,`source`,`reference_weight`,`reference_date`,`reference_imc`,`current_date`,`current_imc`,`group_insurance_num`,`group_postal_code`,`group_referral_name`,`group_partner_id`,`group_identity_card`,`program_id`,`program_name`,`program_code`,`picture`,`week_number`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Binds 58 parameters, 53 direct calls plus five from program, in the query's column
            // order. Moving or dropping one call shifts every later value into the wrong column.
            override fun bind(
                statement: SQLiteStatement,
                entity: User,
            ) {
                val b = Binder(statement)
                b.long(entity.user_id)
                b.text(entity.password)
                b.text(entity.email)
                // Dates are stored as epoch milliseconds, so a Date read back by getUser is the
                // same instant.
                b.date(entity.registered_date)
                b.text(entity.profile_image)
                b.text(entity.first_name)
                b.text(entity.last_name)
                b.text(entity.gender)
                b.date(entity.dob)
                b.text(entity.contact_no)
                b.text(entity.user_type)
                b.text(entity.firebase_id)
                b.text(entity.physical_activity)
                b.text(entity.objective)
                b.text(entity.weight)
                b.text(entity.height)
                b.text(entity.age)
                b.text(entity.is_premium)
                // has_chat is stored as 1, 0 or NULL, and getUser reads any nonzero value back as
                // true.
                b.flag(entity.has_chat)
                b.text(entity.unit_system)
                b.text(entity.is_email_verified)
                b.text(entity.is_email_consented)
                b.text(entity.email_marketing_consented)
                b.flag(entity.is_eu_user)
                b.flag(entity.has_study)
                b.long(entity.guest)
                b.text(entity.test_ab)
                b.text(entity.status)
                b.text(entity.mode)
                b.long(entity.diet_plan_id)
                b.text(entity.diet_plan_name)
                b.text(entity.payment_plan_sku)
                b.long(entity.group_id)
                b.text(entity.group_name)
                b.long(entity.group_data_exchange)
                b.long(entity.conditions_accepted)
                b.text(entity.user_country)
                b.text(entity.app_country)
                b.text(entity.timezone)
                b.text(entity.language)
                b.text(entity.user_level)
                b.text(entity.currency)
                b.text(entity.source)
                b.text(entity.reference_weight)
                b.date(entity.reference_date)
                b.text(entity.reference_imc)
                b.date(entity.current_date)
                b.text(entity.current_imc)
                b.text(entity.group_insurance_num)
                b.text(entity.group_postal_code)
                b.text(entity.group_referral_name)
                b.text(entity.group_partner_id)
                b.text(entity.group_identity_card)
                // A null program binds NULL into all five program columns, which getUser then
                // reads back as no program.
                b.program(entity.program)
            }
        }

    // Partial update of user_table from the subscription reply; its fields share the user's column
    // names.
    private val updateAdapterOfSubscription =
        object : EntityDeleteOrUpdateAdapter<APIBodies.SubscriptionData>() {
            // Takes 13 parameters: twelve SET values plus the WHERE key, which is the same user_id
            // as the first, so the row keeps its id. OR ABORT undoes just this statement on a
            // constraint conflict.
            override fun createQuery(): String =
                "UPDATE OR ABORT `user_table` SET `user_id` = ?,`status` = ?,`mode` = ?,`diet_plan_name` = ?,`diet_plan_id` = ?,`is_premium` = ?,`payment_plan_sku` = ?,`program_id` = ?,`program_name` = ?,`program_code` = ?,`picture` = ?,`week_number` = ? WHERE `user_id` = ?"

            override fun bind(
                statement: SQLiteStatement,
                entity: APIBodies.SubscriptionData,
            ) {
                val b = Binder(statement)
                b.text(entity.user_id)
                b.text(entity.status)
                b.text(entity.mode)
                b.text(entity.diet_plan_name)
                b.text(entity.diet_plan_id)
                b.text(entity.is_premium)
                b.text(entity.payment_plan_sku)
                b.program(entity.program)
                // The last parameter is the WHERE key. A reply whose user_id matches no row
                // changes nothing and raises no error.
                b.text(entity.user_id)
            }
        }

    override fun insert(user: User) {
        // false, true: a writing call run inside a transaction, blocking the calling thread until
        // it is done.
        performBlocking(database, false, true) { _connection -> insertAdapterOfUser.insert(_connection, user) }
    }

    /**
     * Read-only and outside a transaction. Returns null when no row has this id.
     */
    override fun getUser(userId: Int): User? = performBlocking(database, true, false) { _connection -> query(_connection, userId) }

    /**
     * false means no transaction. The LiveData runs query again whenever user_table is written,
     * and holds null while the row is absent.
     */
    override fun getUserLive(userId: Int): LiveData<User?> =
        database.invalidationTracker.createLiveData(arrayOf("user_table"), false) { _connection -> query(_connection, userId) }

    override fun updateSubscription(subscription: APIBodies.SubscriptionData) {
        // handle runs the UPDATE for this one reply, and the count of changed rows it returns is
        // dropped.
        performBlocking(database, false, true) { _connection -> updateAdapterOfSubscription.handle(_connection, subscription) }
    }

    private fun query(
        _connection: SQLiteConnection,
        userId: Int,
    ): User? {
        // SELECT * lets Reader find columns by name. A column missing from the table makes
        // getColumnIndexOrThrow throw.
        val _stmt = _connection.prepare("SELECT * FROM user_table WHERE user_id = ?")
        try {
            _stmt.bindLong(1, userId.toLong())
            // step() returns false when no row matched. Only the first matching row is read.
            if (!_stmt.step()) {
                return null
            }
            val r = Reader(_stmt)
            val user = User()
            // Integer columns are read as Long and narrowed with toInt, which keeps only the low
            // 32 bits of a larger value.
            user.user_id = r.int("user_id")
            user.password = r.text("password")
            user.email = r.text("email")
            user.registered_date = r.date("registered_date")
            user.profile_image = r.text("profile_image")
            user.first_name = r.text("first_name")
            user.last_name = r.text("last_name")
            user.gender = r.text("gender")
            user.dob = r.date("dob")
            user.contact_no = r.text("contact_no")
            user.user_type = r.text("user_type")
            user.firebase_id = r.text("firebase_id")
            user.physical_activity = r.text("physical_activity")
            user.objective = r.text("objective")
            user.weight = r.text("weight")
            user.height = r.text("height")
            user.age = r.text("age")
            user.is_premium = r.text("is_premium")
            user.has_chat = r.flag("has_chat")
            user.unit_system = r.text("unit_system")
            user.is_email_verified = r.text("is_email_verified")
            user.is_email_consented = r.text("is_email_consented")
            user.email_marketing_consented = r.text("email_marketing_consented")
            user.is_eu_user = r.flag("is_eu_user")
            user.has_study = r.flag("has_study")
            user.guest = r.int("guest")
            user.test_ab = r.text("test_ab")
            user.status = r.text("status")
            user.mode = r.text("mode")
            user.diet_plan_id = r.int("diet_plan_id")
            user.diet_plan_name = r.text("diet_plan_name")
            user.payment_plan_sku = r.text("payment_plan_sku")
            user.group_id = r.int("group_id")
            user.group_name = r.text("group_name")
            user.group_data_exchange = r.int("group_data_exchange")
            user.conditions_accepted = r.int("conditions_accepted")
            user.user_country = r.text("user_country")
            user.app_country = r.text("app_country")
            user.timezone = r.text("timezone")
            user.language = r.text("language")
            user.user_level = r.text("user_level")
            user.currency = r.text("currency")
            user.source = r.text("source")
            user.reference_weight = r.text("reference_weight")
            user.reference_date = r.date("reference_date")
            user.reference_imc = r.text("reference_imc")
            user.current_date = r.date("current_date")
            user.current_imc = r.text("current_imc")
            user.group_insurance_num = r.text("group_insurance_num")
            user.group_postal_code = r.text("group_postal_code")
            user.group_referral_name = r.text("group_referral_name")
            user.group_partner_id = r.text("group_partner_id")
            user.group_identity_card = r.text("group_identity_card")
            // The embedded program stays null when all of its columns are null.
            val columns = arrayOf("program_id", "program_name", "program_code", "picture", "week_number")
            // Example: program_name set and the other four NULL builds a program with a null id
            // and a null week. All five NULL leave user.program null, which matches what
            // Binder.program writes for a null program.
            if (columns.any { !_stmt.isNull(getColumnIndexOrThrow(_stmt, it)) }) {
                val program = UserProgram()
                program.program_id = r.int("program_id")
                program.program_name = r.text("program_name")
                program.program_code = r.text("program_code")
                program.picture = r.text("picture")
                program.week_number = r.int("week_number")
                user.program = program
            }
            return user
        } finally {
            // Closing in finally frees the statement on every path, including the early null
            // return and a failed column lookup.
            _stmt.close()
        }
    }

    /** Binds the next parameter on each call; nulls bind as NULL, dates as epoch millis, flags as 0/1. */
    private class Binder(
        val statement: SQLiteStatement,
    ) {
        /**
         * Starts at 0 and goes up before each bind, because SQLite parameter indexes start at 1.
         * One Binder serves one bind pass.
         */
        var index = 0

        fun text(value: String?) {
            index++
            if (value == null) statement.bindNull(index) else statement.bindText(index, value)
        }

        fun long(value: Number?) {
            index++
            if (value == null) statement.bindNull(index) else statement.bindLong(index, value.toLong())
        }

        /**
         * Date.time is milliseconds since the epoch, and a null date becomes NULL.
         */
        fun date(value: Date?) = long(value?.time)

        fun flag(value: Boolean?) = long(value?.let { if (it) 1 else 0 })

        /**
         * Five parameters, in the same order as the program columns that end both queries. A null
         * program still moves the index on by five.
         */
        fun program(program: UserProgram?) {
            long(program?.program_id)
            text(program?.program_name)
            text(program?.program_code)
            text(program?.picture)
            long(program?.week_number)
        }
    }

    /** Reads a column by name; SQL NULL reads as null. */
    private class Reader(
        val statement: SQLiteStatement,
    ) {
        /**
         * The column is looked up by name on every call, and an unknown name throws.
         */
        fun text(name: String): String? = getColumnIndexOrThrow(statement, name).let { if (statement.isNull(it)) null else statement.getText(it) }

        fun long(name: String): Long? = getColumnIndexOrThrow(statement, name).let { if (statement.isNull(it)) null else statement.getLong(it) }

        /**
         * int, date and flag all go through long, so each keeps its null handling. flag treats any
         * nonzero value as true, not just 1.
         */
        fun int(name: String): Int? = long(name)?.toInt()

        fun date(name: String): Date? = long(name)?.let { Date(it) }

        fun flag(name: String): Boolean? = long(name)?.let { it != 0L }
    }
}
