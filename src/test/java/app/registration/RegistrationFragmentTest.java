package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import com.pelrolor.nootric.AccountFlow;
import com.pelrolor.nootric.SimpleWebViewActivity;
import com.pelrolor.nootric.register.RegisterActivity;

import app.selnelia.LinkSpan;

import org.junit.Test;

/** The e-mail sign-up form's errors. */
public class RegistrationFragmentTest extends AccountFlow {

    @Test
    public void anEmailInUseIsRefusedWithTheLegalLinks() throws Exception {
        driver.launch();
        onboard();
        signUp("demo@example.com", "secret12");
        assertTrue(driver.top() instanceof RegisterActivity);
        // The last entry of driver.windows() is taken as the newest window, the dialog over the
        // form, and its platform message view is read.
        TextView message = driver.windows().get(driver.windows().size() - 1).findViewById(android.R.id.message);
        LinkSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), LinkSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(message);
        // Settling lets the activity started by the link come up before top() is read.
        driver.settle();
        // a legal link opens its page
        assertTrue(driver.top() instanceof SimpleWebViewActivity);
    }
}
