package com.norvira.tkg.reportdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDataJsonTest {

    @Test
    public void networkNamesListedUnlistedAndNull() {
        assertEquals("Applovin", ReportDataJson.getNetWorkName("5"));
        assertEquals("TopOn ADX", ReportDataJson.getNetWorkName("66"));
        assertEquals("NOT Found", ReportDataJson.getNetWorkName("18"));
        assertEquals("", ReportDataJson.getNetWorkName(null));
    }
}
