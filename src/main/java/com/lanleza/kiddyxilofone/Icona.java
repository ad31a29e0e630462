/*
 * Draws a vibration on/off icon near the bottom-right corner and toggles it on touch. Each
 * touch-down inside the icon's rectangle flips vibr_on, swaps in the matching bitmap and sends
 * MSG_C ("off") or MSG_D ("on") to the Handler set through aggancia, which must be set before the
 * first touch. Any touch in the icon's column posts a repaint so onDraw shows the current bitmap.
 */
package com.lanleza.kiddyxilofone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * bottone vibrazione
 * */
public class Icona extends View {

    private Bitmap bmp;
    int w, h;
    int bw,bh,limite_x,limite_y;
    float x,y;
    Activity act;
    Context c;
    Canvas my_c;
    String msg;
    int disegna;
    int vibr_on;

    //elementi per la comunicazione
    public Handler mCallerHandler;
    /**
     * These codes differ from Baccheta's 1 and 2, so a Handler receiving from both views can tell
     * them apart by what; obj holds the bytes of the text and arg1 its length.
     */
    public static final int MSG_C = 3;
    public static final int MSG_D = 4;

    public Icona(Context context,Activity a,int lx, int ly) {
        super(context);

        c=context;
        act = a;
        bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.vibr_on);
        bw  = bmp.getWidth();
        bh  = bmp.getHeight();
        limite_x = lx;
        limite_y = ly;
        x = limite_x - bw - 25;
        // Bottom-right placement: with lx 1280, ly 720 and a 100×80 bitmap, the icon sits at x
        // 1155, y 605.
        y = limite_y - bh - 35;
        vibr_on = 1;
        disegna = 1;
    }

    public void aggancia(Handler hand) {
        mCallerHandler = hand;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(disegna == 1) {
            canvas.drawBitmap(bmp, x,y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        String tmsg;
        byte[] tbuf;


        // siamo nella colonna dell'icona?
        if ((int)event.getX() > x && (int)event.getX() < x + bw) {
            handled = true;

            // siamo dentro il rettangolo dell'icona?
            if ((int)event.getY() > y && (int)event.getY() < y + bh) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // solo il tocco iniziale cambia la vibrazione
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Only ACTION_DOWN toggles, so dragging over the icon or lifting the
                        // finger does not flip the state again; the bitmap is decoded anew on each
                        // toggle.
                        if (vibr_on == 1) {
                            bmp = BitmapFactory.decodeResource(c.getResources(), R.drawable.vibr_off);
                            vibr_on = 0;
                            tmsg = "off";
                            tbuf = tmsg.getBytes();
                            mCallerHandler.obtainMessage(MSG_C, tbuf.length, -1, tbuf).sendToTarget();
                        } else {
                            bmp = BitmapFactory.decodeResource(c.getResources(), R.drawable.vibr_on);
                            vibr_on = 1;
                            tmsg = "on";
                            tbuf = tmsg.getBytes();
                            mCallerHandler.obtainMessage(MSG_D, tbuf.length, -1, tbuf).sendToTarget();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
            }

            act.runOnUiThread(new Runnable() {
                public void run() {
                    invalidate();
                }
            });
        }

        return handled;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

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
