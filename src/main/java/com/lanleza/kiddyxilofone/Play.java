package com.lanleza.kiddyxilofone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class Play extends Activity {
    // LinearLayout di sfondo che contiene i pulsanti
    LinearLayout lay1;
    // immagini rappresentanti le note
    ImageView img_c;
    ImageView img_d;
    ImageView img_e;
    ImageView img_f;
    ImageView img_g;
    ImageView img_a;
    ImageView img_b;
    ImageView img_c_alto;
    //	array di interi contenenti le coordinate di ogni pulsante visualizzato a schermo
    int[] loc_c;
    int[] loc_d;
    int[] loc_e;
    int[] loc_f;
    int[] loc_g;
    int[] loc_a;
    int[] loc_b;
    int[] loc_c_alto;
    // sequenze di note (fino a 20) del pc e dell'utente nel livello memory
    ArrayList<Integer> note_pc;
    ArrayList<Integer> note_utente;
    private int risol_x = 0;
    private int risol_y = 0;
    ImageView focused;

    // oggetto SoundPool responsabile di riprodurre il suono della nota premuta
    SoundPool sp_Note;
    // id dei suoni delle 8 note
    int sound_corrente;
    int sound_note_c;
    int sound_note_d;
    int sound_note_e;
    int sound_note_f;
    int sound_note_g;
    int sound_note_a;
    int sound_note_b;
    int sound_note_c_alto;
    //	vibratore usato al tocco delle note
    Vibrator vib;
    // coordinate nelle quali si trova il dito al momento del touch.
    // verranno confrontate con le coordinate delle note per capire quale nota si sta premendo
    int curr_x;
    int curr_y;
    // 1 = il giocatore può utilizzare lo schermo, 0 = il pc intona una melodia
    int utente_attivo;
    // riferimento alle stelline che vanno visualizzate al tocco
    Stella stelline = null;
    // numero di note totali della sequenza da memorizzare
    int num_note = 1;
    // contatore delle note della sequenza sonora. Serve a partire da 0 nel caricamento della sequenza
    int cont_pc = 0;
    // contatore delle note della sequenza indovinate dall'utente
    int cont_utente = 0;
    // id della nota generata/assegnata al pc
    int nota = 0;
    // id dell'ultima nota generata/assegnata al pc
    int last_nota = 0;

    private String pkg;
    private String tipo;
    // MESSAGGI
    public static final int MSG_A = 1;
    public static final int MSG_B = 2;
    public static final int MSG_C = 3;
    public static final int MSG_D = 4;

    // 0 aka false, 1 aka true, vibrazione attiva
    int vibra = 1;
    // bacchetta del gioco memory
    Baccheta bac;
    // icona per attivare e disattivare la vibrazione
    Icona icona;
    //	conta le volte che è stata suonata una nota
    int note_dal_avvio = 0;

    int fine = 0;
    private InterstitialAd interstitial;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_play);

        // At most 3 notes can sound at once. Sound ids come from load below and are compared
        // against sound_corrente to tell which note is active.
        sp_Note = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        img_c = (ImageView)findViewById(R.id.img_c);
        img_d= (ImageView)findViewById(R.id.img_d);
        img_e= (ImageView)findViewById(R.id.img_e);
        img_f= (ImageView)findViewById(R.id.img_f);
        img_g= (ImageView)findViewById(R.id.img_g);
        img_a= (ImageView)findViewById(R.id.img_a);
        img_b= (ImageView)findViewById(R.id.img_b);
        img_c_alto= (ImageView)findViewById(R.id.img_c_alto);

        lay1 = (LinearLayout)findViewById(R.id.lay1);

        risol_x = getWindowManager().getDefaultDisplay().getWidth();
        risol_y = getWindowManager().getDefaultDisplay().getHeight();

        sound_note_c = sp_Note.load(getApplicationContext(), R.raw.c, 1);
        sound_note_d = sp_Note.load(getApplicationContext(), R.raw.d, 1);
        sound_note_e = sp_Note.load(getApplicationContext(), R.raw.e, 1);
        sound_note_f = sp_Note.load(getApplicationContext(), R.raw.f, 1);
        sound_note_g = sp_Note.load(getApplicationContext(), R.raw.g, 1);
        sound_note_a = sp_Note.load(getApplicationContext(), R.raw.a, 1);
        sound_note_b = sp_Note.load(getApplicationContext(), R.raw.b, 1);
        sound_note_c_alto = sp_Note.load(getApplicationContext(), R.raw.c_alto, 1);

        // coordinate a schermo dei pulsanti
        loc_c = new int[2];
        loc_d = new int[2];
        loc_e = new int[2];
        loc_f = new int[2];
        loc_g = new int[2];
        loc_a = new int[2];
        loc_b = new int[2];
        loc_c_alto = new int[2];

        note_pc = new ArrayList<Integer>(20);
        note_utente = new ArrayList<Integer>(20);
        cont_pc = 0;

        Intent intent = getIntent();
        pkg = getPackageName();
        tipo = intent.getStringExtra(pkg + ".tipo");

        // stelline animate al tocco delle note
        stelline = new Stella(getApplicationContext(), this, 100f, 100f);

        // tipo must be present in the intent, or equals throws. Any value other than "play"
        // creates bac and hooks it to mHandler, but only "memory" adds it to the screen and starts
        // mTimer.
        if(tipo.equals("play")){
            utente_attivo = 1;
        }else{
            utente_attivo = 0;
            bac = new Baccheta(getApplicationContext(), this, risol_x, risol_y);
            bac.aggancia(mHandler);
        }

        icona = new Icona(getApplicationContext(), this, risol_x, risol_y);
        icona.aggancia(mHandler);

        vib = (Vibrator) getSystemService (Context.VIBRATOR_SERVICE);
        /*
         * il gestore di gesture attribuito agli oggetti visualizzati
         */
        View.OnTouchListener	gestore = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(utente_attivo==1){
                    curr_x = (int) event.getRawX();
                    curr_y= (int) event.getRawY();

                    switch(event.getAction()){
                        // assegna_nota must run before assegna_img_nota. It sets focused and
                        // appends to note_utente, and the comparison in assegna_img_nota only runs
                        // when note_utente has grown past cont_utente. A touch on lay1 matches no
                        // case, so sound_corrente and focused keep the previous note: no sound
                        // plays, but that note's button is animated again.
                        case MotionEvent.ACTION_DOWN:
                            assegna_nota(v.getId());
                            assegna_img_nota(v.getId());
                            if(v.getId()!= R.id.lay1){
                                sp_Note.play(sound_corrente, 1, 1, 0, 0, 1);
                            }
                            if(vibra == 1){
                                vib.vibrate(200);
                            }

                            //				conteggio delle note suonate: la pubblicità si mostra alla nona
                            if(note_dal_avvio<10){
                                note_dal_avvio++;
                            }
                            if(note_dal_avvio==9){
                                mostra_pubblicità();
                            }

                            if(focused != null){
                                focused.startAnimation(get_animation(100));
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            alza_pulsati();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            cerca_suono(curr_x, curr_y);
                            if(focused != null){
                                stelline.anima(focused.getX(),focused.getY());
                            }
                            // nel memory anche la nota raggiunta scivolando va confrontata
                            if(tipo.equals("memory") && utente_attivo == 1 && note_utente.size() > cont_utente){
                                confronta_note();
                            }
                            break;
                    }
                }
                // Returning true consumes every event, so the view that got ACTION_DOWN also gets
                // the MOVE and UP events of that gesture, even outside its bounds.
                return true;
            }
        };

        lay1.setOnTouchListener(gestore);
        img_c.setOnTouchListener(gestore);
        img_d.setOnTouchListener(gestore);
        img_e.setOnTouchListener(gestore);
        img_f.setOnTouchListener(gestore);
        img_g.setOnTouchListener(gestore);
        img_a.setOnTouchListener(gestore);
        img_b.setOnTouchListener(gestore);
        img_c_alto.setOnTouchListener(gestore);

        img_c.getLocationOnScreen(loc_c);
        img_d.getLocationOnScreen(loc_d);
        img_e.getLocationOnScreen(loc_e);
        img_f.getLocationOnScreen(loc_f);
        img_g.getLocationOnScreen(loc_g);
        img_a.getLocationOnScreen(loc_a);
        img_b.getLocationOnScreen(loc_b);
        img_c_alto.getLocationOnScreen(loc_c_alto);

        // mTimer is a single Thread object, which can be started only once, so it is started here
        // only.
        if(tipo.equals("memory")){
            aggiungi_vista(bac);
            mTimer.start();
        }
        // stelline is added after bac, so it is drawn above it.
        aggiungi_vista(stelline);
        aggiungi_vista(icona);

        interstitial = new InterstitialAd(Play.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // banner AdMob
        adView = (AdView) findViewById(R.id.adView);
    }

    /**
     * Carica il banner e la pubblicità a piena pagina; quest'ultima viene mostrata appena caricata.
     */
    public void mostra_pubblicità(){
        // The same request loads both the banner and the interstitial. Each call sets a new
        // listener, and the interstitial is shown as soon as it finishes loading.
        AdRequest	adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                displayInterstitial();
            }
        });
    }

    // Mostra l'interstitial se è già stato caricato.
    public void displayInterstitial() {
        // show is reached only after a completed load. Otherwise the call does nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * metodo che disattiva la vibrazione
     */
    private void disattiva_vibrazione() {
        vibra = 0;
    }

    /**
     * metodo che attiva la vibrazione
     */
    private void attiva_vibrazione() {
        vibra = 1;
    }

    /**
     * riassegna a tutti i pulsanti l'immagine di base (non premuti).
     */
    private void alza_pulsati() {
        // Called on ACTION_UP and 600 ms after each computer note, so no button stays shown as
        // pressed.
        img_c.setImageResource(R.drawable.c);
        img_d.setImageResource(R.drawable.d);
        img_e.setImageResource(R.drawable.e);
        img_f.setImageResource(R.drawable.f);
        img_g.setImageResource(R.drawable.g);
        img_a.setImageResource(R.drawable.a);
        img_b.setImageResource(R.drawable.b);
        img_c_alto.setImageResource(R.drawable.c_alto);
    }

    /**
     * Crea l'animazione da applicare all'oggetto ImageView che contiene la nota suonata
     * @param ritardo : ritardo di partenza dell'animazione
     * @return : ritorna l'oggetto Animation contente l'animazione definita da codice
     */
    public Animation get_animation(int ritardo){
        // The returned animation waits ritardo ms, then
        // moves the view vertically from +4 px to -2 px over 300 ms with a bounce.
        TranslateAnimation traAn = new TranslateAnimation(0f, 0f, 4f, -2f);
        ScaleAnimation scaAn = new ScaleAnimation(0f, 2f, 0f, 2f);
        traAn.setStartOffset(ritardo);
        scaAn.setStartOffset(ritardo);
        traAn.setInterpolator(new BounceInterpolator());
        scaAn.setInterpolator(new BounceInterpolator());
        scaAn.setDuration(400);
        traAn.setDuration(300);
        return traAn;
    }

    public void cerca_suono(int x, int y){
        int suona = 0;
        // The hit test widens each button's left edge by 7 px. The right edge is exclusive and
        // both vertical edges are inclusive. If the finger is still on the note already sounding,
        // nothing is redone, so sliding inside one key does not retrigger it. Only the new key and
        // its neighbours get their images reset.
        if(x+7>=img_c.getX() & x < img_c.getX()+img_c.getWidth()){
            if(y>=img_c.getY() & y<=img_c.getY()+img_c.getHeight()){
                if(sound_corrente == sound_note_c){
                    suona = 0;
                }else{
                    assegna_nota(0);
                    img_c.setImageResource(R.drawable.c_up);
                    img_d.setImageResource(R.drawable.d);
                    suona = 1;
                    img_c.startAnimation(get_animation(100));
                }
            }
        }
        if(x+7>=img_d.getX() & x < img_d.getX()+img_d.getWidth()){
            if(y>=img_d.getY() & y<=img_d.getY()+img_d.getHeight()){
                if(sound_corrente == sound_note_d){
                    suona = 0;
                }else{
                    assegna_nota(1);
                    img_d.setImageResource(R.drawable.d_up);
                    img_c.setImageResource(R.drawable.c);
                    img_e.setImageResource(R.drawable.e);
                    img_d.startAnimation(get_animation(100));
                    suona = 1;
                }
            }
        }
        if(x+7>=img_e.getX() & x < img_e.getX()+img_e.getWidth()){
            if(y>=img_e.getY() & y<=img_e.getY()+img_e.getHeight()){
                if(sound_corrente == sound_note_e){
                    suona = 0;
                }else{
                    assegna_nota(2);
                    img_e.setImageResource(R.drawable.e_up);
                    img_d.setImageResource(R.drawable.d);
                    img_f.setImageResource(R.drawable.f);
                    img_e.startAnimation(get_animation(100));
                    suona = 1;

                }
            }
        }
        if(x+7>=img_f.getX() & x < img_f.getX()+img_f.getWidth()){
            if(y>=img_f.getY() & y<=img_f.getY()+img_f.getHeight()){
                if(sound_corrente == sound_note_f){
                    suona = 0;
                }else{
                    assegna_nota(3);
                    img_f.setImageResource(R.drawable.f_up);
                    img_g.setImageResource(R.drawable.g);
                    img_e.setImageResource(R.drawable.e);
                    img_f.startAnimation(get_animation(100));
                    suona = 1;
                }
            }
        }
        if(x+7>=img_g.getX() & x < img_g.getX()+img_g.getWidth()){
            if(y>=img_g.getY() & y<=img_g.getY()+img_g.getHeight()){
                if(sound_corrente == sound_note_g){
                    suona = 0;
                }else{
                    assegna_nota(4);
                    img_f.setImageResource(R.drawable.f);
                    img_g.setImageResource(R.drawable.g_up);
                    img_a.setImageResource(R.drawable.a);
                    img_g.startAnimation(get_animation(100));
                    suona = 1;
                }
            }
        }
        if(x+7>=img_a.getX() & x < img_a.getX()+img_a.getWidth()){
            if(y>=img_a.getY() & y<=img_a.getY()+img_a.getHeight()){
                if(sound_corrente == sound_note_a){
                    suona = 0;
                }else{
                    assegna_nota(5);
                    img_g.setImageResource(R.drawable.g);
                    img_a.setImageResource(R.drawable.a_up);
                    img_b.setImageResource(R.drawable.b);
                    img_a.startAnimation(get_animation(100));
                    suona = 1;
                }
            }
        }
        if(x+7>=img_b.getX() & x < img_b.getX()+img_b.getWidth()){
            if(y>=img_b.getY() & y<=img_b.getY()+img_b.getHeight()){
                if(sound_corrente == sound_note_b){
                    suona = 0;
                }else{
                    assegna_nota(6);
                    img_a.setImageResource(R.drawable.a);
                    img_b.setImageResource(R.drawable.b_up);
                    img_c_alto.setImageResource(R.drawable.c_alto);
                    img_b.startAnimation(get_animation(100));
                    suona = 1;
                }
            }
        }
        if(x+7>=img_c_alto.getX() & x < img_c_alto.getX()+img_c_alto.getWidth()){
            if(y>=img_c_alto.getY() & y<=img_c_alto.getY()+img_c_alto.getHeight()){
                if(sound_corrente == sound_note_c_alto){
                    suona = 0;
                }else{
                    assegna_nota(7);
                    img_b.setImageResource(R.drawable.b);
                    img_c_alto.setImageResource(R.drawable.c_alto_up);
                    img_c_alto.startAnimation(get_animation(100));
                    suona = 1;
                }
            }
        }
        // At most one play per MOVE event, even if the tested areas overlap.
        if(suona==1)
            sp_Note.play(sound_corrente, 1, 1, 0, 0, 1);
    }

    /**
     * Aggiunge una vista a tutto schermo al contentview dell'activity.
     * @param v : la view da aggiungere.
     */

    public void aggiungi_vista(View v){
        // The view fills the whole window and is drawn over the layout set in onCreate.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(v, params);
    }

    /**
     * Rimuove una vista dal suo contenitore.
     * @param v : la view da rimuovere.
     */
    public void rimuovi_vista(View v){
        // v must currently be attached to a parent, otherwise vg is null.
        ViewGroup vg = (ViewGroup)v.getParent();
        vg.removeView(v);
    }

    /**
     * metodo genera_n() genera un numero casuale da 0 a 7 id delle note,
     * ritentando una volta se coincide con l'ultima nota
     * @return valore numero casuale generato con Random()
     */
    public int genera_n(){
        Random r = new Random();
        int casuale = r.nextInt(8);
        // There is only one retry, so the same note can still come twice in a row. For example,
        // with last_nota 3, both draws give 3 with probability 1/8 × 1/8 = 1/64.
        if(casuale == last_nota){
            casuale = r.nextInt(8);
        }
        return casuale;
    }

    /**
     * assegna la corrispondente variabile indicante la nota corrente e l'oggetto ImageView di riferimento
     * @param a : indice della nota (0-7) oppure id della ImageView
     */
    public void assegna_nota(int a){
        // The note indexes 0-7 and the view ids share one switch, so it relies on the generated
        // R.id values never being 0-7. Notes are added to note_utente only in memory mode while
        // the user is active, so calls from cerca_nota, which clears utente_attivo first, record
        // nothing.
        switch (a){
            case 0:
            case R.id.img_c:
                sound_corrente = sound_note_c;
                focused = img_c;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(0);
                    }
                }
                break;
            case 1:
            case R.id.img_d:
                sound_corrente = sound_note_d;
                focused = img_d;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(1);
                    }
                }
                break;
            case 2:
            case R.id.img_e:
                sound_corrente = sound_note_e;
                focused = img_e;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(2);
                    }
                }
                break;
            case 3:
            case R.id.img_f:
                sound_corrente = sound_note_f;
                focused = img_f;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(3);
                    }
                }
                break;
            case 4:
            case R.id.img_g:
                sound_corrente = sound_note_g;
                focused = img_g;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(4);
                    }
                }
                break;
            case 5:
            case R.id.img_a:
                sound_corrente = sound_note_a;
                focused = img_a;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(5);
                    }
                }
                break;
            case 6:
            case R.id.img_b:
                sound_corrente = sound_note_b;
                focused = img_b;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(6);
                    }
                }
                break;
            case 7:
            case R.id.img_c_alto:
                sound_corrente = sound_note_c_alto;
                focused = img_c_alto;
                if(tipo.equals("memory")){
                    if(utente_attivo == 1){
                        note_utente.add(7);
                    }
                }
                break;
        }
    }

    /**
     * mostra il pulsante premuto, anima le stelline e, nel memory, confronta la nota dell'utente
     * @param a : indice della nota (0-7) oppure id della ImageView
     */
    public void assegna_img_nota(int a){
        switch (a){
            case 0:
            case R.id.img_c:
                img_c.setImageResource(R.drawable.c_up);
                break;
            case 1:
            case R.id.img_d:
                img_d.setImageResource(R.drawable.d_up);
                break;
            case 2:
            case R.id.img_e:
                img_e.setImageResource(R.drawable.e_up);
                break;
            case 3:
            case R.id.img_f:
                img_f.setImageResource(R.drawable.f_up);
                break;
            case 4:
            case R.id.img_g:
                img_g.setImageResource(R.drawable.g_up);
                break;
            case 5:
            case R.id.img_a:
                img_a.setImageResource(R.drawable.a_up);
                break;
            case 6:
            case R.id.img_b:
                img_b.setImageResource(R.drawable.b_up);
                break;
            case 7:
            case R.id.img_c_alto:
                img_c_alto.setImageResource(R.drawable.c_alto_up);
                break;
        }
        // focused is null only before any note has been assigned.
        if(focused != null){
            stelline.anima(focused.getX(),focused.getY());
        }

        if(tipo.equals("memory")){
            // confronta solo se l'utente ha appena aggiunto una nota
            if(utente_attivo == 1 && note_utente.size() > cont_utente){
                confronta_note();
            }
        }
    }

    /**
     * Chiamato a ogni nota suonata dall'utente nel memory.
     * Confronta la nota con quella della sequenza del pc: se la sequenza è completa ne avvia una più lunga,
     * in caso di errore la riduce e ricomincia.
     */
    private void confronta_note(){
        int errore = 0;
        int partenza = 0;
        // Only the note just added is checked, at index cont_utente. When it is the last note of
        // the round and matches, num_note grows by one and note_pc is kept, so the next round
        // replays the same notes plus one new one. At num_note 20 a complete correct round changes
        // nothing and schedules no new round.
        if(cont_utente == num_note-1){
            if(note_pc.get(cont_utente) == note_utente.get(cont_utente)){
                if(num_note<20){
                    // incrementa di 1 contatore note
                    num_note++;
                    cont_pc = 0;
                    cont_utente = 0;
                    note_utente.clear();
                    partenza = 1;
                    utente_attivo = 0;
                }
            }else{
                errore = 1;
                partenza = 0;
            }
        }else{
            if(note_pc.get(cont_utente) == note_utente.get(cont_utente)){
                cont_utente++;
            }else{
                errore = 1;
            }
        }
        // A wrong note clears note_pc, so the next round is a fresh random sequence. Its length
        // drops by 3 only while above 3: 5 becomes 2, but 3 stays 3.
        if(errore == 1){
            // ripristina parametri di default
            note_utente.clear();
            note_pc.clear();
            cont_pc = 0;
            cont_utente = 0;
            partenza = 1;
            utente_attivo = 0;
            if(num_note>3){
                num_note-=3;
            }

        }

        // Waits 1000 ms (five sleeps of 200 ms) before the computer plays again. cerca_nota is
        // posted with runOnUiThread because it changes views.
        if(partenza == 1){
            Thread ricomincia = new Thread(){
                public void run(){
                    try{
                        for(int mt = 0; mt<1000;mt+=200){
                            sleep(200);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {return;}
                                cerca_nota();
                            }
                        });
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }
            };
            ricomincia.start();
        }
    }

    /**
     * metodo effettua assegnazione di una nota generata casualmente oppure ricercata
     */
    private void cerca_nota(){
        // Touches are ignored while the computer plays. While cont_pc points inside note_pc, the
        // stored note is replayed. Once it passes the end, a new note is generated and appended.
        // last_nota is updated here so genera_n avoids repeating it.
        utente_attivo = 0;
        if(note_pc.isEmpty()){
            nota = genera_n();
            note_pc.add(nota);
        }else{
            if(note_pc.size()-1 >= cont_pc){
                nota = note_pc.get(cont_pc);
            }else{
                nota = genera_n();
                note_pc.add(nota);
            }
        }
        last_nota = nota;
        assegna_nota(nota);
        muovi_bacchetta();
    }

    /**
     * chiamato quando la bacchetta colpisce la nota: il pc intona la nota e passa alla successiva
     */
    private void batti_bacchetta(){
        sp_Note.play(sound_corrente, 1, 1, 0, 0, 1);
        if(vibra == 1){
            vib.vibrate(200);
        }
        assegna_img_nota(nota);
        // cont_pc advances after the note is shown. The check below uses the new value to decide
        // between the next note and the end of the sequence.
        cont_pc++;
        focused.startAnimation(get_animation(100));
        Thread lancio = new Thread(){
            public void run(){
                try{
                    int mt = 0;
                    // Images are released at 600 ms. At 1000 ms the next note starts, or, after
                    // the last one, bac.ritorna is called. In this class the user turn is restored
                    // only by MSG_B.
                    while(mt<1000){
                        sleep(200);
                        mt+=200;
                        if(mt == 600){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alza_pulsati();
                                }
                            });
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {return;}
                            if(cont_pc < num_note){
                                cerca_nota();
                            }else{
                                bac.ritorna();
                            }
                        }
                    });

                }catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
        };
        lancio.start();
    }

    /**
     * rende di nuovo attivo l'utente
     */
    private void attiva_utente(){
        utente_attivo = 1;
    }

    /**
     * sposta la bacchetta sopra il pulsante della nota corrente
     */
    private void muovi_bacchetta(){
        // Aims the stick 10 px right of the button's left edge and 100 px above its bottom. For
        // example, a button at y=400 and 300 px tall gives to_y=600.
        int to_x = (int) (focused.getX() + 10);
        int to_y = (int) (focused.getY() + focused.getHeight() - 100);
        bac.muovi(to_x, to_y);
    }

    /**
     * riceve i messaggi della bacchetta e li smista in base al codice
     */
    final Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg){
            // Codes sent by the stick: MSG_A when it hits the note, MSG_B to give the turn back to
            // the user, MSG_C and MSG_D to turn vibration off and on.
            switch(msg.what){
                case MSG_A:
                    batti_bacchetta();
                    break;
                case MSG_B:
                    attiva_utente();
                    break;
                case MSG_C:
                    disattiva_vibrazione();
                    break;
                case MSG_D:
                    attiva_vibrazione();
                    break;
            }
        }
    };

    /**
     * attende 3 secondi e avvia la prima nota della sequenza memory
     */
    Thread mTimer = new Thread(){
        public void run(){
            try{
                // Waits 3000 ms, in fifteen sleeps of 200 ms, before the first note of the memory
                // game.
                for(int mt = 0; mt<3000;mt+=200){
                    sleep(200);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {return;}
                        cerca_nota();
                    }
                });
            }catch(InterruptedException e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sp_Note.release();
    }
}
