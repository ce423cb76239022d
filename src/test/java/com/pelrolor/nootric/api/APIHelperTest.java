/*
 * Calls the APIHelper singleton directly, with no screen involved. Each callback writes either its
 * result or its throwable into one AtomicReference. await() settles the driver until that
 * reference is filled, so each test casts the value to the type it expects. Errors arrive as
 * NootricAPIException, and the tests check their status codes. The tests rely on a seeded demo
 * account and on the backend keeping state between calls.
 */
package com.pelrolor.nootric.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.api.model.User;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import start.JobTest;

/** APIHelper against the backend stand-in: the account calls, the error statuses callers branch on, and the calls no job test makes. */
public class APIHelperTest extends JobTest {

    /**
     * Runs up to 200 settle rounds. It returns null if no callback has fired by then.
     */
    private Object await(AtomicReference<Object> box) throws InterruptedException {
        for (int i = 0; i < 200 && box.get() == null; i++) {
            driver.settle();
        }
        return box.get();
    }

    /**
     * Adapts a box to ArgumentCallback. Success stores the result, and failure stores the
     * throwable and drops the message, so a single box carries either outcome.
     */
    private static ArgumentCallback<Object> into(AtomicReference<Object> box) {
        return new ArgumentCallback<Object>() {
            @Override
            public void done(Object result) {
                box.set(result);
            }

            @Override
            public void error(String message, Throwable throwable) {
                box.set(throwable);
            }
        };
    }

    /**
     * Registers with a fixed password and profile. It yields the new user id, or the throwable on
     * failure; the isNewUser and consent flags are ignored.
     */
    private Object register(String email) throws InterruptedException {
        AtomicReference<Object> id = new AtomicReference<>();
        APIHelper.getInstance().register(email, "pw1", "female", "Ana", "Diaz", "0", new APICallbacks.UserRegisteredCallback() {
            @Override
            public void done(Integer userId, boolean isNewUser, boolean requiredConsentGiven) {
                id.set(userId);
            }

            @Override
            public void error(String message, Throwable throwable) {
                id.set(throwable);
            }
        });
        return await(id);
    }

    @Test
    public void registerThenLoginThenGetUser() throws Exception {
        // The cast holds only if registration succeeded.
        Integer userId = (Integer) register("ana@example.org");
        AtomicReference<Object> login = new AtomicReference<>();
        APIHelper.getInstance().login("ana@example.org", "pw1", into(login));
        // Login returns a User whose id must match the one registration gave.
        assertEquals(userId, ((User) await(login)).user_id);
        AtomicReference<Object> user = new AtomicReference<>();
        APIHelper.getInstance().getUser(String.valueOf(userId), into(user));
        assertEquals("Ana", ((User) await(user)).first_name);
    }

    @Test
    public void errorsReachCallbacksWithTheirStatus() throws Exception {
        AtomicReference<Object> noSession = new AtomicReference<>();
        // No login has been made in this test, so reading a user fails with 401.
        APIHelper.getInstance().getUser("1", into(noSession));
        assertEquals(401, ((NootricAPIException) await(noSession)).getErrorCode());

        AtomicReference<Object> wrongPassword = new AtomicReference<>();
        APIHelper.getInstance().login("demo@example.com", "nope", into(wrongPassword));
        // A wrong password yields the same 401 status as a missing session.
        assertEquals(401, ((NootricAPIException) await(wrongPassword)).getErrorCode());

        // The seeded demo email already exists, so registering it again reaches the error path
        // with 409.
        Object again = register("demo@example.com");
        assertTrue(again instanceof NootricAPIException);
        assertEquals(409, ((NootricAPIException) again).getErrorCode());
    }

    /** Calls no test screen makes: the last started week, and the marketing source kept on the user. */
    @Test
    public void lastWeekAndMarketingSourceComeFromTheStoredState() throws Exception {
        AtomicReference<Object> login = new AtomicReference<>();
        // Logs in as the seeded demo account, whose id drives the calls that follow.
        APIHelper.getInstance().login("demo@example.com", "demo1234", into(login));
        Integer userId = ((User) await(login)).user_id;
        AtomicReference<Object> diet = new AtomicReference<>();
        APIHelper.getInstance().getUserLastDiet(userId, into(diet));
        APIResponses.LastDietResponse last = (APIResponses.LastDietResponse) await(diet);
        AtomicReference<Object> week = new AtomicReference<>();
        // The last diet's base_diet_id feeds the week-details call, and both must report the same
        // week number.
        APIHelper.getInstance().getUserLastWeekDetails(userId, last.base_diet_id, into(week));
        assertEquals(last.week_number, ((APIResponses.PersonalDietResponse) await(week)).week_number);

        AtomicReference<Object> sent = new AtomicReference<>();
        // Only done() is overridden, so the box is filled only on success.
        APIHelper.getInstance().uploadMarketingData(userId, "mail", "spring", new SimpleCallback() {
            @Override
            public void done() {
                sent.set(true);
            }
        });
        await(sent);
        AtomicReference<Object> user = new AtomicReference<>();
        APIHelper.getInstance().getUser(String.valueOf(userId), into(user));
        // The marketing source sent above is read back from the user record.
        assertEquals("mail", ((User) await(user)).source);
    }
}
