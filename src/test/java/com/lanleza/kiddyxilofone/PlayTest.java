/*
 * Drives Play with real touch events sent to the window's decor view. Helpers find a key on
 * screen, press it, and read back which sound was played and which drawable each key shows. The
 * tests cover free play with sliding between keys, the vibration toggle icon, and the full-page ad
 * that appears on the ninth note.
 */
package com.lanleza.kiddyxilofone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * TASTI, SUONI and IMMAGINI share one index, from 0 for low C to 7 for high C; for example, 2
     * is the E key, sound e and drawable e. MemoryTest uses them too.
     */
    static final int[] TASTI = {R.id.img_c, R.id.img_d, R.id.img_e, R.id.img_f, R.id.img_g, R.id.img_a, R.id.img_b, R.id.img_c_alto};
    static final int[] SUONI = {R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, R.raw.a, R.raw.b, R.raw.c_alto};
    static final int[] IMMAGINI = {R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.a, R.drawable.b, R.drawable.c_alto};

    static Play apri(String tipo) {
        Intent i = new Intent().putExtra("com.lanleza.kiddyxilofone.tipo", tipo);
        return Robolectric.buildActivity(Play.class, i).setup().get();
    }

    static View finestra(Play play) {
        return play.getWindow().getDecorView();
    }

    /**
     * un tocco sul tasto n, dato alla finestra come lo darebbe il dito: vicino al bordo destro,
     * fuori dalla colonna dell'icona della vibrazione, che copre parte dell'ultimo tasto
     */
    static void tocca_tasto(Play play, int azione, int n) {
        View tasto = play.findViewById(TASTI[n]);
        int[] pos = new int[2];
        tasto.getLocationInWindow(pos);
        // getLocationInWindow gives window coordinates, which the decor view expects; the touch
        // lands 4 px inside the right edge, at mid-height.
        Aiuto.tocca(finestra(play), azione, pos[0] + tasto.getWidth() - 4, pos[1] + tasto.getHeight() / 2f);
    }

    /** preme e lascia il tasto n */
    static void premi(Play play, int n) {
        tocca_tasto(play, MotionEvent.ACTION_DOWN, n);
        tocca_tasto(play, MotionEvent.ACTION_UP, n);
    }

    static int immagine(Play play, int n) {
        // getCreatedFromResId tells which resource the key's current drawable came from, so a held
        // key reads as its _up image.
        return shadowOf(((ImageView) play.findViewById(TASTI[n])).getDrawable()).getCreatedFromResId();
    }

    static boolean suonato(Play play, int n) {
        return shadowOf(play.sp_Note).wasResourcePlayed(SUONI[n]);
    }

    @Test
    public void suonare_liberamente() throws Exception {
        Play play = apri("play");

        // Only DOWN is sent here, so the C key stays held until the UP on E.
        tocca_tasto(play, MotionEvent.ACTION_DOWN, 0);
        assertTrue(suonato(play, 0));
        assertEquals(R.drawable.c_up, immagine(play, 0));
        assertTrue(play.img_c.getAnimation() != null);
        assertEquals(1, play.stelline.disegna);
        assertEquals(play.img_c.getX(), play.stelline.x, 0.01f);

        // scivolando sul mi suona il mi
        tocca_tasto(play, MotionEvent.ACTION_MOVE, 2);
        assertTrue(suonato(play, 2));
        assertEquals(R.drawable.e_up, immagine(play, 2));
        assertEquals(play.img_e.getX(), play.stelline.x, 0.01f);

        tocca_tasto(play, MotionEvent.ACTION_UP, 2);
        for (int n = 0; n < TASTI.length; n++) {
            assertEquals(IMMAGINI[n], immagine(play, n));
        }
        // Stella hides the stars after five 100 ms steps, about 500 ms, so 2000 ms leaves a wide
        // margin.
        Aiuto.aspetta("le stelline spariscono", 2000, () -> play.stelline.disegna == 0);

        // lo sfondo tra i tasti non suona nulla
        shadowOf(play.sp_Note).clearPlayed();
        View tasto = play.img_d;
        // One pixel left of the D key's x, at the key's mid-height.
        Aiuto.tocca(finestra(play), MotionEvent.ACTION_DOWN, tasto.getX() - 1, tasto.getY() + tasto.getHeight() / 2f);
        for (int n = 0; n < TASTI.length; n++) {
            assertFalse(suonato(play, n));
        }
    }

    /** vibra il tasto toccato? */
    static boolean vibra(Play play, int n) {
        // The vibration is cancelled first, so one left over from an earlier press can't count as
        // this key's 200 ms vibration.
        play.vib.cancel();
        premi(play, n);
        return shadowOf(play.vib).isVibrating() && shadowOf(play.vib).getMilliseconds() == 200;
    }

    static int icona_mostrata(Play play) {
        return shadowOf(play.icona.getBmp()).getCreatedFromResId();
    }

    @Test
    public void l_icona_accende_e_spegne_la_vibrazione() throws Exception {
        Play play = apri("play");
        Icona icona = play.icona;
        // The centre of the icon, from its position and bitmap size.
        float x = icona.getX() + icona.getBw() / 2f;
        float y = icona.getY() + icona.getBh() / 2f;
        assertEquals(R.drawable.vibr_on, icona_mostrata(play));
        assertTrue(vibra(play, 1));

        Aiuto.tocca(finestra(play), MotionEvent.ACTION_DOWN, x, y);
        assertEquals(R.drawable.vibr_off, icona_mostrata(play));
        assertFalse(vibra(play, 1));

        // nella colonna dell'icona ma fuori da essa non cambia nulla
        Aiuto.tocca(finestra(play), MotionEvent.ACTION_DOWN, x, icona.getY() - 20);
        assertEquals(R.drawable.vibr_off, icona_mostrata(play));
        assertFalse(vibra(play, 1));

        // il dito che resta e scivola un poco sull'icona la cambia una volta sola
        Aiuto.tocca(finestra(play), MotionEvent.ACTION_DOWN, x, y);
        Aiuto.tocca(finestra(play), MotionEvent.ACTION_MOVE, x + 2, y + 2);
        Aiuto.tocca(finestra(play), MotionEvent.ACTION_UP, x + 2, y + 2);
        assertEquals(R.drawable.vibr_on, icona_mostrata(play));
        assertTrue(vibra(play, 1));
    }

    @Test
    public void la_pubblicita_arriva_alla_nona_nota() throws Exception {
        Play play = apri("play");
        // n % 4 gives 0,1,2,3,0,1,2,3, so these are eight presses with repeated keys.
        for (int n = 0; n < 8; n++) {
            premi(play, n % 4);
        }
        // Idling for 200 ms lets any posted ad load or show run before checking that nothing
        // appeared.
        Aiuto.lascia_passare(200);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("", play.adView.getText().toString());

        tocca_tasto(play, MotionEvent.ACTION_DOWN, 0);
        // The stub ad finishes loading in a runnable posted to the main looper and shows a Toast,
        // so the wait must keep idling the looper.
        Aiuto.aspetta("si vede la pubblicità a tutto schermo", 2000, () -> ShadowToast.shownToastCount() == 1);
        assertFalse(play.adView.getText().toString().isEmpty());

        // le note dopo la nona non la mostrano di nuovo
        tocca_tasto(play, MotionEvent.ACTION_UP, 0);
        // The tenth note must not show a second Toast.
        premi(play, 1);
        Aiuto.lascia_passare(200);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
