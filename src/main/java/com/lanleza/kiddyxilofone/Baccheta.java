/*
 * Draws a stick bitmap and moves it toward a target point from a background thread. muovi and
 * ritorna set the ritorna flag and call anima, which computes a per-step delta. Its thread waits
 * 800 ms, applies the delta four times at 100 ms intervals and posts invalidate, so onDraw
 * repaints at the new x and y. When the move ends it sends MSG_A after muovi or MSG_B after
 * ritorna to the Handler given to aggancia, which must be set before a move starts.
 */
package com.lanleza.kiddyxilofone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

/**
 *  Disegna la bacchetta
 *  Con un Thread si sposta per le animazioni
 * */
public class Baccheta extends View {

    private Bitmap bmp;
    int w, h, step_x, step_y;
    int bw,bh,limite_x,limite_y;
    int attivo = 1;
    /**
     * verso_destra 1 means x grows and verso_alto 1 means y shrinks (upward on screen); ritorna
     * chooses which message closes the move.
     */
    int ritorna = 0, verso_destra=0, verso_alto = 0;
    float x,y,start_x, start_y;
    Activity act;
    Context c;
    Canvas my_c;
    String msg;
    int disegna;

    //elementi per la comunicazione
    public Handler mCallerHandler;
    /**
     * Sent when a move ends; obj carries the bytes of "A" or "B" and arg1 their length.
     */
    public static final int MSG_A = 1;
    public static final int MSG_B = 2;


    public Baccheta(Context context,Activity a,int lx, int ly) {
        super(context);

        c=context;
        act = a;
        bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.bac_sola);
        bw  = bmp.getWidth();
        bh  = bmp.getHeight();
        limite_x = lx;
        limite_y = ly;
        // With lx 1280 and a 100 px wide bitmap, x starts at 1155; start_x and start_y keep this
        // spot so ritorna can return to it.
        x = limite_x - bw - 25;
        y = 30;
        start_x = x;
        start_y = y;

        disegna = 1;
    }

    public void aggancia(Handler hand) {
        mCallerHandler = hand;
    }

    public void anima(final int to_x, final int to_y) {
        //calcolo in che direzione e di quanto deve spostarsi la bacchetta
        if (x > to_x) {step_x = (int) Math.abs((x-to_x)/4); verso_destra = 0;} else {step_x = (int) Math.abs((to_x-x)/4); verso_destra = 1;}
        if (y > to_y) {step_y = (int) Math.abs((y-to_y)/4); verso_alto = 1;} else {step_y = (int) Math.abs((to_y-y)/4); verso_alto = 0;}

        Thread Anim = new Thread() {
            public void run() {
                try {
                    sleep(800);
                    //anima lo spostamento della bacchetta verso la destinazione in 4 passi
                    int anim = 0;
                    // x and y change on this thread while onDraw reads them on the UI thread,
                    // which is why the repaint goes through runOnUiThread.
                    while (anim < 400) {
                        sleep(100);
                        anim += 100;
                        //calcolo qui la nuova x e y
                        if (verso_destra == 0) {x-=step_x;} else {x+=step_x;}
                        if (verso_alto == 0) {y+=step_y;} else {y-=step_y;}
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                invalidate();
                            }
                        });
                    }

                    if (ritorna == 0) {
                        String tmsg="A";
                        byte[] tbuf = tmsg.getBytes();
                        mCallerHandler.obtainMessage(MSG_A, tbuf.length, -1, tbuf).sendToTarget();
                    } else {
                        String tmsg="B";
                        byte[] tbuf = tmsg.getBytes();
                        mCallerHandler.obtainMessage(MSG_B, tbuf.length, -1, tbuf).sendToTarget();
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        Anim.start();
    }

    public void muovi(final int toX, final int toY) {
        ritorna = 0;
        anima(toX,toY);
    }

    public void ritorna() {
        ritorna = 1;
        anima((int)start_x,(int)start_y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(disegna == 1) {
            canvas.drawBitmap(bmp, x,y, null);
        }
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    /**
     * Return the fields onDraw paints at instead of the View's own position.
     */
    @Override
    public float getX() {
        return x;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getBw() {
        return bw;
    }

    public void setBw(int bw) {
        this.bw = bw;
    }

    public int getBh() {
        return bh;
    }

    public void setBh(int bh) {
        this.bh = bh;
    }

    public Context getC() {
        return c;
    }

    public void setC(Context c) {
        this.c = c;
    }
}
