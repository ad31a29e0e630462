/*
 * Start menu with two images: tapping one plays its click sound, dims the other, bounces the
 * tapped image, locks both, and after about 600 ms starts Play with the extra <package>.tipo set
 * to "play" or "memory". onResume restores full opacity and clickability when the user comes back,
 * and onDestroy releases the SoundPool holding both click sounds.
 */
package com.lanleza.kiddyxilofone;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/** questa activity è il menù iniziale
 * */
public class Menu_act extends Activity {

    ImageView img_play, img_memory;
    SoundPool sp_Click;
    int sound_click, sound_click2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_menu);

        img_play    = (ImageView) findViewById(R.id.img_play);
        img_memory  = (ImageView) findViewById(R.id.img_memory);

        // carico i suoni del click
        sp_Click    = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        sound_click = sp_Click.load(this, R.raw.e, 1);
        sound_click2 = sp_Click.load(this, R.raw.g, 1);

        View.OnClickListener gestore = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(getBaseContext(), Play.class);
                final String pkg = getPackageName();

                // The listener is set only on these two images, so one case always fills in the
                // tipo extra that Play receives.
                switch (view.getId()) {
                    case R.id.img_play:
                        // play arguments: full left and right volume, priority 0, no loop, normal
                        // rate.
                        sp_Click.play(sound_click, 1, 1, 0, 0, 1);
                        img_memory.setAlpha( (float) 0.8);
                        // preparo il bundle
                        i.putExtra(pkg+".tipo", "play");
                        break;
                    case R.id.img_memory:
                        sp_Click.play(sound_click2, 1, 1, 0, 0, 1);
                        img_play.setAlpha((float) 0.8);
                        // preparo il bundle
                        i.putExtra(pkg+".tipo", "memory");
                        break;
                }
                // animazione sull'icona
                view.startAnimation(get_animation(10));
                // fino al ritorno al menù le icone non si toccano più
                img_play.setClickable(false);
                img_memory.setClickable(false);

                // lancio l'activity dopo una breve attesa
                Thread lancio = new Thread() {
                    public void run() {
                        try {
                            int mt = 0;
                            // 3 × 200 ms = 600 ms, long enough for the click sound and the 500 ms
                            // bounce.
                            while (mt < 600) {
                                sleep(200);
                                mt = mt + 200;
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (i != null) {startActivityForResult(i, 1);}
                                }
                            });
                        } catch (final InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                lancio.start();
            }
        };

        img_play.setOnClickListener(gestore);
        img_memory.setOnClickListener(gestore);

    }

    // restituisce solo la traslazione; la scala viene preparata ma non usata
    public Animation get_animation(int time) {
        // Moves the view from 4 px below its place to 2 px above over 500 ms, after a start offset
        // of time ms, with bounce easing; the click handler passes 10.
        TranslateAnimation traAn = new TranslateAnimation(0f, 0f, 4f, -2f);
        ScaleAnimation scaAn = new ScaleAnimation(0f, 3f, 0f, 0f);
        traAn.setStartOffset(time);
        scaAn.setStartOffset(time);
        traAn.setInterpolator(new BounceInterpolator());
        scaAn.setInterpolator(new BounceInterpolator());
        scaAn.setDuration(500);
        traAn.setDuration(500);
        return traAn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the dimming and locking done in the click handler, so both choices work again
        // after returning from Play.
        img_play.setAlpha((float) 1);
        img_memory.setAlpha((float) 1);
        img_play.setClickable(true);
        img_memory.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded click sounds held by the pool.
        sp_Click.release();
    }
}
