/*
 * Shows a portrait splash screen, then opens MainContactActivity and closes itself. A background
 * thread waits in 100 ms steps for up to splashTime, or less if isActive turns false. The hand-off
 * sits in a finally block, so it also happens when the thread is interrupted.
 */
package com.android.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import br.dms.android.EscondeNumero.R;

public class SplashActivity extends Activity{
	protected int splashTime = 2000; //in milliseconds
	protected boolean isActive = true;
	Context ctx;
	private static final String TAG = SplashActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blockcontact_splash);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		System.out.print("*********************Starting BlockContact Application"); 
		Log.d(TAG,"BlockContact******************************Starting BlockContact Application************************************");


		Thread splashThread = new Thread()
		{
			@Override
			public void run() 
			{
				int waited = 0;
				try 
				{
					while(isActive && (waited < splashTime)) 
					{
						sleep(100);
						if(isActive) {
							// Time only accumulates while the splash is active, so reaching 2000
							// ms takes twenty sleeps.
							waited += 100;
						}
					}
				}
				catch(InterruptedException e) 
				{
					// The return does not skip the finally block, so callToContactList still runs
					// after an interrupt.
					return;
				} 
				finally 
				{
					callToContactList();
				}
			}
		};
		splashThread.start(); 
	}

	private void callToContactList()
	{
		Intent intent = new Intent(SplashActivity.this, MainContactActivity.class);
		startActivity(intent);
		finish();
	}
}
