package com.lanleza.kiddyxilofone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryTest {

    /** aspetta che la bacchetta finisca la sequenza e torni il turno del bambino */
    static void turno_del_bambino(Play play) throws InterruptedException {
        Aiuto.aspetta("la bacchetta ridà il turno", 15000, () -> play.utente_attivo == 1);
    }

    @Test
    public void un_giro_giusto_e_una_nota_sbagliata() throws Exception {
        Play play = PlayTest.apri("memory");

        // mentre suona il pc i tocchi non contano
        PlayTest.premi(play, 0);
        assertFalse(PlayTest.suonato(play, 0));
        assertTrue(play.note_utente.isEmpty());

        // la bacchetta colpisce una nota: suona e il tasto si mostra premuto
        int[] premuto = {-1};
        Aiuto.aspetta("la bacchetta colpisce una nota", 8000, () -> {
            if (play.note_pc.size() == 1 && PlayTest.immagine(play, play.note_pc.get(0)) != PlayTest.IMMAGINI[play.note_pc.get(0)]) {
                premuto[0] = play.note_pc.get(0);
            }
            return premuto[0] >= 0;
        });
        assertTrue(PlayTest.suonato(play, premuto[0]));
        assertEquals(play.findViewById(PlayTest.TASTI[premuto[0]]).getX() + 10, play.bac.getX(), 4);
        turno_del_bambino(play);
        assertEquals(play.bac.start_x, play.bac.getX(), 4);
        assertEquals(premuto[0], (int) play.note_pc.get(0));

        // giusto: il pc ripete la sequenza con una nota in più
        PlayTest.premi(play, play.note_pc.get(0));
        assertEquals(0, play.utente_attivo);
        turno_del_bambino(play);
        assertEquals(2, play.note_pc.size());
        assertEquals(premuto[0], (int) play.note_pc.get(0));

        // sbagliato: una sequenza nuova, più corta di tre note se era più lunga di tre
        play.num_note = 5; // come se la sequenza fosse di cinque note
        PlayTest.premi(play, (play.note_pc.get(0) + 1) % 8);
        assertTrue(play.note_pc.isEmpty());
        assertEquals(2, play.num_note);
        Aiuto.aspetta("riparte una sequenza nuova", 3000, () -> play.note_pc.size() == 1);

        // scivolando dalla prima nota alla seconda anche la seconda conta
        turno_del_bambino(play);
        int prima = play.note_pc.get(0);
        int seconda = (prima + 1) % 8;
        play.note_pc.set(1, seconda); // come se la seconda nota fosse il tasto accanto
        PlayTest.tocca_tasto(play, MotionEvent.ACTION_DOWN, prima);
        PlayTest.tocca_tasto(play, MotionEvent.ACTION_MOVE, seconda);
        assertEquals(3, play.num_note);
        assertEquals(0, play.utente_attivo);
    }
}
