/*
 * Makes the demo account a group member before login. Reflection sets its groupCode, and group
 * fields go on its user JSON. The test then checks that the privacy notice names the group and
 * that accepting it sets conditions_accepted to 1.
 */
package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;

/** A group member is asked to accept the group's data-sharing conditions. */
public class GroupPrivacyNotificationActivityTest extends AccountFlow {

    @Test
    public void aGroupMemberAcceptsTheGroupsConditions() throws Exception {
        Object demo = account("demo@example.com");
        Field group = demo.getClass().getDeclaredField("groupCode");
        group.setAccessible(true);
        group.set(demo, "acme");
        // user is the backend's own JsonObject for the account, so the fields added below are what
        // the app receives at login.
        JsonObject user = user(demo);
        user.addProperty("group_id", 7);
        user.addProperty("group_name", "Acme Health");
        user.addProperty("group_data_exchange", 1);
        loginAsDemo();
        assertTrue(driver.top() instanceof GroupPrivacyNotificationActivity);
        assertTrue(driver.texts().contains("Acme Health will see your weight and your diet progress. You can withdraw this at any time."));
        driver.click("button_positive", 0);
        home();
        // Because user is the same object the backend keeps, the accepted conditions are read from
        // it without another request.
        assertEquals(1, user.get("conditions_accepted").getAsInt());
    }
}
