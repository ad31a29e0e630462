/*
 * Drives the menu through both icons. A click plays that icon's sound, dims the other icon to 0.8,
 * animates the clicked one and only later starts Play with the game type as an extra. A pause and
 * resume in between restores full opacity.
 */
package com.lanleza.kiddyxilofone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Menu_actTest {

    @Test
    public void ogni_icona_suona_e_apre_il_suo_gioco() throws Exception {
        // The controller is kept, and not just the activity, so the test can pause and resume the
        // same instance later.
        ActivityController<Menu_act> controller = Robolectric.buildActivity(Menu_act.class).setup();
        Menu_act menu = controller.get();
        ImageView play = menu.findViewById(R.id.img_play);
        ImageView memory = menu.findViewById(R.id.img_memory);

        play.performClick();
        assertTrue(shadowOf(menu.sp_Click).wasResourcePlayed(R.raw.e));
        assertFalse(shadowOf(menu.sp_Click).wasResourcePlayed(R.raw.g));
        assertEquals(0.8f, memory.getAlpha(), 0.001f);
        assertNotNull(play.getAnimation());
        // Play is not started yet at the moment of the click, because the menu starts it only
        // after a delay.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // The extra's key is the package name plus ".tipo", the same key PlayTest.apri writes by
        // hand.
        assertEquals("play", apre(menu).getStringExtra(menu.getPackageName() + ".tipo"));

        // di ritorno al menù le icone tornano piene
        controller.pause().resume();
        assertEquals(1f, memory.getAlpha(), 0.001f);

        memory.performClick();
        assertTrue(shadowOf(menu.sp_Click).wasResourcePlayed(R.raw.g));
        assertEquals(0.8f, play.getAlpha(), 0.001f);
        assertEquals("memory", apre(menu).getStringExtra(menu.getPackageName() + ".tipo"));
    }

    /** l'activity avviata dopo la pausa di 600 ms, che deve essere Play */
    private static Intent apre(Menu_act menu) throws InterruptedException {
        Intent[] avviata = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps the first
        // non-null result in the array instead of asking again.
        Aiuto.aspetta("il menù apre Play", 3000, () -> (avviata[0] = shadowOf(menu).getNextStartedActivity()) != null);
        assertEquals(Play.class.getName(), avviata[0].getComponent().getClassName());
        return avviata[0];
    }
}
