/*
 * Starts MainActivity twice in one fresh process and counts event names in the SDK's cached
 * requests. The checks are that first_start_app is sent once with the installation id and open_app
 * once per start. freshProcess and destroyStarted, from RefreshSettingsTest, prepare and clean up
 * around each test. requests joins the text of every cached file, and sent counts how often an
 * event name appears in it.
 */
package com.prirotec.winscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.utils.Installation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The AppsFlyer events of the start, through the served SDK as MainActivity calls it. This machine
 * reaches no AppsFlyer server, so the SDK keeps each request in files/AFRequestCache, where the test
 * reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerEventsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        RefreshSettingsTest.freshProcess();
    }

    @After
    public void tearDown() {
        RefreshSettingsTest.destroyStarted();
    }

    @Test
    public void firstStartIsReportedOnceAndEveryStartAsOpen() throws Exception {
        RefreshSettingsTest.start(MainActivity.class, null);
        assertTrue(Host.runUntil(() -> sent("first_start_app") == 1 && sent("open_app") == 1, 40000));
        // The event value is JSON held inside a JSON string, so its quotes appear escaped; it must
        // carry the uuid from Installation.id.
        assertTrue(requests().contains("\"eventValue\":\"{\\\"uuid\\\":\\\"" + Installation.id(app) + "\\\"}\""));

        RefreshSettingsTest.start(MainActivity.class, null);
        assertTrue(Host.runUntil(() -> sent("open_app") == 2, 40000));
        // The 1 s pause gives a second first_start_app, if one were sent, time to reach the cache
        // before the count.
        Host.runUntil(() -> false, 1000);
        assertEquals(1, sent("first_start_app"));
    }

    private int sent(String event) {
        String all = requests();
        // Limit -1 keeps trailing empty pieces, so pieces minus one is exactly the number of
        // matches. Text with two matches splits into three pieces. The pattern has no regex
        // metacharacters, so it matches literally.
        return all.split("\"eventName\":\"" + event + "\"", -1).length - 1;
    }

    private String requests() {
        StringBuilder all = new StringBuilder();
        // listFiles returns null while the directory does not exist, which counts as no requests.
        File[] files = new File(app.getFilesDir(), "AFRequestCache").listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).append('\n');
                } catch (Exception e) {
                    // being written: read on the next round
                }
            }
        }
        return all.toString();
    }
}
