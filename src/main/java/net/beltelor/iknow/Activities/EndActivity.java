/*
 * Final screen after the last level, which hands the player's choice back to the screen that
 * started it. Main menu only returns, while reset first clears the game database and stores level
 * 1. The boolean extra "disableReset" greys out the reset button.
 */
package net.beltelor.iknow.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.beltelor.iknow.R;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.utils.AppPreferences;

/**
 * Implement end activity.
 * Shown after the last level: back to the main menu, or reset the game.
 */
public class EndActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end);

		Button butMainMenu = (Button) findViewById(R.id.butMainMenu);
		Button butReset = (Button) findViewById(R.id.butReset);

		butMainMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishWith(GameActivity.REQUEST_GO_TO_MAIN_MENU);
			}
		});

		butReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatabaseHelper.resetGame();
				new AppPreferences(EndActivity.this).setPrefInt("level", 1);
				finishWith(GameActivity.REQUEST_RESET_GAME);
			}
		});

		butReset.setEnabled(!getIntent().getBooleanExtra("disableReset", false));
	}

	/**
	 * The choice travels as the "requestCode" extra of a RESULT_OK result, not as the result code
	 * itself.
	 */
	private void finishWith(int requestCode) {
		Intent i = new Intent();
		i.putExtra("requestCode", requestCode);
		setResult(RESULT_OK, i);
		finish();
	}
}
