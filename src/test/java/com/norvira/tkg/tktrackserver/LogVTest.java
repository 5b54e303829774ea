/*
 * Checks that Gson writes LogV's value under the key val and that getValue reads it back
 * unchanged.
 */
package com.norvira.tkg.tktrackserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class LogVTest {

    @Test
    public void valueTravelsUnderVal() {
        String json = new Gson().toJson(new LogV("max", "USD", "placement-1", 0.0031, "Applovin"));
        assertTrue(json, json.contains("\"val\":0.0031"));
        assertEquals(0.0031, new Gson().fromJson(json, LogV.class).getValue(), 0);
    }
}
