/*
 * Shows the layout screen for about five seconds, then starts MainActivity and finishes itself.
 */
package com.belbetro.brainrelex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout);

		// The wait runs on a background thread so onCreate returns at once. The finally block
		// starts MainActivity and finishes this screen even if sleep is interrupted.
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					startActivity(new Intent(getApplicationContext(),
							MainActivity.class));
					finish();
				}
			}
		};

		splashTread.start();
	
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
