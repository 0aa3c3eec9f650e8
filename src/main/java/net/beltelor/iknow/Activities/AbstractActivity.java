package net.beltelor.iknow.Activities;

import android.app.Activity;

import net.beltelor.iknow.utils.ApplicationUtils;

public class AbstractActivity extends Activity {
	private static boolean inBackground = false;

	@Override
	public void onResume(){
		super.onResume();
		inBackground = ApplicationUtils.isApplicationSentToBackground(this);
		if(!inBackground){//if not in background then do your music play for example
			MainActivity.PlayGameMusic();
		}
	}

	@Override
	public void onPause() {
		super.onPause();  // Always call the superclass method first
		inBackground = ApplicationUtils.isApplicationSentToBackground(this);
		// Music stops only when the app is judged sent to background, so moving between activities
		// keeps it playing.
		if(inBackground){
			MainActivity.StopGameMusic();
		}
	}
}
