package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;


import com.pelrolor.nootric.home.HomeActivity;

import org.junit.Test;

import start.JobTest;

/** The launcher: a new user reaches the entry screen; a returning user's stored session logs in again to home. */
public class SplashScreenActivityTest extends JobTest {

    @Test
    public void newUserSeesEntryReturningUserLandsInHome() {
        assertEquals(EntryPointActivity.class, driver.launch().getClass());
        loginAsDemo();
        driver.closeAll();
        driver.launch();
        while (!(driver.top() instanceof HomeActivity) && driver.top() != null) {
            driver.back();
        }
        assertEquals(HomeActivity.class, driver.top().getClass());
    }
}
