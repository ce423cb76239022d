package ui;

import static org.junit.Assert.assertTrue;

import com.pelrolor.nootric.AccountFlow;
import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.login.LoginActivity;

import org.junit.Test;

/** Deleting the account from the profile's right-hand panel. */
public class ProfileFragmentTest extends AccountFlow {

    @Test
    public void aDeletedAccountIsLoggedOutAndCannotLogInAgain() {
        loginAsDemo();
        profile();
        tapText(R.string.profile_delete_account);
        driver.click("user_profile_logout_btn", 0);
        driver.click("button1", 0);
        assertTrue(driver.top() instanceof EntryPointActivity);
        loginAsDemo();
        assertTrue(driver.top() instanceof LoginActivity);
        assertTrue(driver.texts().contains(driver.app.getString(R.string.register_error_unauthorized)));
    }
}
