package com.pelrolor.nootric.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrolor.nootric.AccountFlow;
import com.pelrolor.nootric.FragmentContainerActivity;
import com.pelrolor.nootric.SimpleWebViewActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The nutritional form opened by its deep link from home. */
public class SurveyActivityTest extends AccountFlow {

    @Test
    public void aUserAnswersTheFormAndTheStandInHasTheAnswers() throws Exception {
        logIn();
        driver.open("nootric://nutritional_form?form_id=nutritional");
        assertTrue(driver.top() instanceof SurveyActivity);
        assertTrue(driver.texts().contains("A few questions about how you eat."));
        driver.click("survey_start", 0);
        // a choice: the first allergen
        driver.click("icon", 0);
        driver.click("nextButton", 0);
        // a required list question: an empty answer is refused, the page stays
        assertFalse(driver.find("nextButton", 0).isEnabled());
        driver.click("nextButton", 0);
        assertTrue(driver.texts().contains("How many meals do you eat a day?"));
        tapText("Three");
        driver.click("nextButton", 0);
        driver.click("secondary_btn", 0);
        driver.click("passButton", 0);
        // the searchable list shows the answers holding the typed text
        driver.type("text_field", "Oli");
        assertFalse(driver.texts().contains("Mushrooms"));
        tapText("Olives");
        driver.click("nextButton", 0);
        driver.click("nextButton", 0);
        // a required text: blank is refused
        assertFalse(driver.find("nextButton", 0).isEnabled());
        driver.type("text_field", "No sugar");
        driver.click("nextButton", 0);
        assertTrue(driver.texts().contains("Thank you!"));
        driver.click("survey_finish", 0);
        // no redirect URL: the plans
        assertTrue(driver.top() instanceof FragmentContainerActivity);
        assertTrue(driver.fragments().contains("PlansFragment"));
        assertEquals("allergies:gluten meals_per_day:3 disliked_foods:olives comments:text(No sugar)", sent());
    }

    @Test
    public void aListRowsOwnWordsGoWithItsAnswerAndTheFormsRedirectOpens() throws Exception {
        String thanks = server.baseUrl() + "/webview/thanks";
        seededForm().addProperty("final_redirect_url", thanks);
        logIn();
        driver.open("nootric://nutritional_form?form_id=nutritional");
        driver.click("survey_start", 0);
        driver.click("passButton", 0);
        // a list row's own words go with its answer
        tapText("It varies");
        driver.type("free_text_input", "Five on weekends");
        driver.click("nextButton", 0);
        driver.click("secondary_btn", 0);
        skipToTheLastAnswer("None");
        driver.click("survey_finish", 0);
        // the form's redirect instead of the plans
        assertTrue(driver.top() instanceof SimpleWebViewActivity);
        assertEquals(thanks, driver.top().getIntent().getStringExtra("url"));
        assertEquals("meals_per_day:varies(Five on weekends) comments:text(None)", sent());
    }

    @Test
    public void aSingleChoiceListWithoutOwnWordsAndASendThatFailsKeepTheFormOpen() throws Exception {
        seededForm().getAsJsonArray("questions").get(2).getAsJsonObject().addProperty("multi_answer", false);
        logIn();
        driver.open("nootric://nutritional_form?form_id=nutritional");
        driver.click("survey_start", 0);
        driver.click("passButton", 0);
        tapText("Three");
        driver.click("nextButton", 0);
        // no row of this single-choice list takes the user's own words
        tapText("Cholesterol");
        driver.click("primary_btn", 0);
        skipToTheLastAnswer("None");
        server.stop();
        driver.click("survey_finish", 0);
        // the send fails: the form stays, says so and can be sent again
        assertTrue(driver.top() instanceof SurveyActivity);
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.find("survey_finish", 0).isEnabled());
    }

    /** The backend stand-in's seeded form, to change before the app loads it. */
    private JsonObject seededForm() throws Exception {
        Object backend = field(server, backend.BackendServer.class, "backend");
        return ((JsonObject) field(backend, backend.getClass(), "seed")).getAsJsonArray("forms").get(0).getAsJsonObject();
    }

    /** From the breakfast question on: breakfast and disliked foods skipped, the closing page, then the comment. */
    private void skipToTheLastAnswer(String comment) {
        driver.click("passButton", 0);
        driver.click("passButton", 0);
        driver.click("nextButton", 0);
        driver.type("text_field", comment);
        driver.click("nextButton", 0);
    }

    /** Logs the demo user in, or finds the session of an earlier test of this class kept. */
    private void logIn() {
        driver.launch();
        if (driver.top() instanceof com.pelrolor.nootric.EntryPointActivity) {
            driver.click("settings", 0);
            driver.type("sign_in_email", "demo@example.com");
            driver.type("sign_in_password", "demo1234");
            driver.click("sign_in_button", 0);
        }
        home();
    }

    /** The form's answers as the stand-in keeps them: each answered question and its answer keys. */
    private String sent() throws Exception {
        Object account = account("demo@example.com");
        JsonObject body = (JsonObject) ((Map<?, ?>) field(account, account.getClass(), "answers")).get("nutritional");
        StringBuilder out = new StringBuilder();
        for (JsonElement q : body.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().getAsJsonArray("answers").size() == 0) continue;
            out.append(out.length() == 0 ? "" : " ").append(q.getAsJsonObject().get("question_key").getAsString()).append(':');
            for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answers")) {
                out.append(a.getAsJsonObject().get("answer_key").getAsString());
                if (a.getAsJsonObject().has("free_text")) out.append('(').append(a.getAsJsonObject().get("free_text").getAsString()).append(')');
            }
        }
        return out.toString();
    }
}
