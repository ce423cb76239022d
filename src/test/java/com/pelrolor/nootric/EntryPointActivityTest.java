package com.pelrolor.nootric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import config.CountryRepository;

import org.junit.Test;

/** The entry screen's country picker. */
public class EntryPointActivityTest extends AccountFlow {

    @Test
    public void theCountryPickedOnEntryIsShownAndKept() {
        driver.launch();
        driver.click("layout_general", 0);
        tapText("Spain");
        assertEquals("Spain", ((android.widget.TextView) driver.find("general_info", 0)).getText().toString());
        // the EU rules (consent) follow the picked country
        assertTrue(CountryRepository.getInstance().isFromEU(driver.app));
    }
}
