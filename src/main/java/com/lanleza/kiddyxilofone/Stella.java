package com.lanleza.kiddyxilofone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

/**
 *  Disegna le stelline sulla nota toccata
 *  Con un Thread salgono per un attimo, poi spariscono
 * */
public class Stella extends View {

    private Bitmap bmp;
    float x,y;
    int salita = 0;
    // ogni anima() avvia un giro nuovo: solo l'ultimo muove e poi nasconde le stelline
    int giro = 0;
    Activity act;
    int disegna;

    public Stella(Context context,Activity a,float sx, float sy) {
        super(context);

        act = a;
        bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.stella);
        x = sx;
        y = sy;
        disegna = 0;
    }

    public void anima(float to_x, float to_y) {
        x = to_x;
        y = to_y;
        salita = 0;
        disegna = 1;
        final int mio_giro = ++giro;

        Thread Anim = new Thread() {
            public void run() {
                try {
                    // 5 passi da 100 ms: le stelline salgono di 10 px per passo e all'ultimo spariscono
                    for (int passo = 1; passo <= 5; passo++) {
                        sleep(100);
                        if (mio_giro != giro) {return;}
                        salita = passo * 10;
                        if (passo == 5) {disegna = 0;}
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                invalidate();
                            }
                        });
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        Anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(disegna == 1) {
            canvas.drawBitmap(bmp, x, y + 60 - salita, null);
        }
    }
}
