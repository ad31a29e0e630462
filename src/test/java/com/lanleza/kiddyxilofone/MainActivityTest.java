/*
 * Checks that the launch activity opens full screen with no action bar, and that it later closes
 * itself on a real-time delay and starts the menu.
 */
package com.lanleza.kiddyxilofone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void il_logo_a_tutto_schermo_poi_il_menu() throws Exception {
        long inizio = System.currentTimeMillis();
        MainActivity logo = Robolectric.setupActivity(MainActivity.class);
        assertTrue((logo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(logo.getActionBar());

        // Aiuto.aspetta polls every 20 ms and idles the main looper each time, so what the app
        // posts from its sleeping thread can run; 5000 ms is only an upper bound.
        Aiuto.aspetta("il logo si chiude", 5000, logo::isFinishing);
        // The clock starts before setup, so 2400 ms is a lower bound on how long the logo stayed
        // up.
        assertTrue(System.currentTimeMillis() - inizio >= 2400);
        Intent menu = shadowOf(logo).getNextStartedActivity();
        assertEquals(Menu_act.class.getName(), menu.getComponent().getClassName());
    }
}
