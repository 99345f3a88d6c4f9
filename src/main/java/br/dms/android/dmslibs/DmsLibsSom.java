/*
 * Plays short tones through ToneGenerator on the alarm stream. beep and the DTMF helpers reduce to
 * tom, which creates a generator, starts the tone and posts its release to the main looper after
 * the tone's duration. DTMF maps a key character to a ToneGenerator DTMF constant first.
 */
package br.dms.android.dmslibs;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;


public class DmsLibsSom{
	
	public static void beep(){
		// Plays tone 93 for 200 ms at volume 100.
		tom(93,200,100);
		
	}
	
	
	
	/**
	 * volume is 0 to 100, as ToneGenerator expects. A new generator is created on every call and
	 * released on the main thread once the tone has played.
	 */
	public static void tom(int tom,int duracao,int volume){
		
		final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, volume);  
		
		
		toneG.startTone(tom,duracao);   
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				toneG.release();
			}
		}, duracao);
		
		
	}
	

	/**
	 * Plays the key's tone for 200 ms at volume 100.
	 */
	public static void DTMF(String key){
		DTMF(key,200,100);
	}
	

	public static void DTMF(String key,int duracao,int volume){
	 int iTom = key2tom(key);
	 tom(iTom, duracao,volume);
	}
	

	
	
 private static int key2tom (String key)
{
 // Keys are matched ignoring case, '#' maps to TONE_DTMF_P and '*' to TONE_DTMF_S; a key matching
 // none of them leaves the tone at 0.
 int iTom = 0;
 if (key.equalsIgnoreCase("0")) iTom = ToneGenerator.TONE_DTMF_0;
 if (key.equalsIgnoreCase("1")) iTom = ToneGenerator.TONE_DTMF_1;
 if (key.equalsIgnoreCase("2")) iTom = ToneGenerator.TONE_DTMF_2;
 if (key.equalsIgnoreCase("3")) iTom = ToneGenerator.TONE_DTMF_3;
 if (key.equalsIgnoreCase("4")) iTom = ToneGenerator.TONE_DTMF_4;
 if (key.equalsIgnoreCase("5")) iTom = ToneGenerator.TONE_DTMF_5;
 if (key.equalsIgnoreCase("6")) iTom = ToneGenerator.TONE_DTMF_6;
 if (key.equalsIgnoreCase("7")) iTom = ToneGenerator.TONE_DTMF_7;
 if (key.equalsIgnoreCase("8")) iTom = ToneGenerator.TONE_DTMF_8;
 if (key.equalsIgnoreCase("9")) iTom = ToneGenerator.TONE_DTMF_9;
 if (key.equalsIgnoreCase("A")) iTom = ToneGenerator.TONE_DTMF_A;
 if (key.equalsIgnoreCase("B")) iTom = ToneGenerator.TONE_DTMF_B;
 if (key.equalsIgnoreCase("C")) iTom = ToneGenerator.TONE_DTMF_C;
 if (key.equalsIgnoreCase("D")) iTom = ToneGenerator.TONE_DTMF_D;
 if (key.equalsIgnoreCase("#")) iTom = ToneGenerator.TONE_DTMF_P;
 if (key.equalsIgnoreCase("*")) iTom = ToneGenerator.TONE_DTMF_S;
 
 return iTom;
}



}
