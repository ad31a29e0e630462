package com.lanleza.kiddyxilofone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

/** I Thread dell'app dormono davvero: i test aspettano in tempo reale e intanto fanno girare il thread principale. */
final class Aiuto {

    /** aspetta fino a ms millisecondi che la condizione diventi vera */
    static void aspetta(String cosa, long ms, BooleanSupplier condizione) throws InterruptedException {
        long fine = System.currentTimeMillis() + ms;
        while (!condizione.getAsBoolean()) {
            if (System.currentTimeMillis() > fine) {
                fail("non è successo in " + ms + " ms: " + cosa);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** lascia passare ms millisecondi */
    static void lascia_passare(long ms) throws InterruptedException {
        long fine = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < fine) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** un tocco sulla finestra, in coordinate dello schermo, come lo darebbe il dito */
    static void tocca(View finestra, int azione, float x, float y) {
        long ora = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(ora, ora, azione, x, y, 0);
        finestra.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Aiuto() {
    }
}
