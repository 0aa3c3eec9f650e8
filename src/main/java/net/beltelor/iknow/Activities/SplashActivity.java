package net.beltelor.iknow.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import net.beltelor.iknow.R;

/**
 * Shows the splash screen for a short time, then closes back to the main menu.
 */
public class SplashActivity extends AbstractActivity {
	private static final int SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_TIME);
	}
}
