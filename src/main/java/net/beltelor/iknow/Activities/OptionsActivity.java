/*
 * Shows the options screen, where tapping a row flips the music or sound flag in shared
 * preferences between 1 and 0 and updates that row's icon and label to match. Both flags default
 * to 1 when unset, so a fresh install shows them as on. The music row also starts or stops
 * playback through static MainActivity calls, while the sound row only changes the stored flag.
 * The reset row asks for confirmation first. On yes, it clears progress in the database, sets the
 * stored level back to 1 and finishes with a result carrying GameActivity.REQUEST_RESET_GAME.
 */
package net.beltelor.iknow.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.beltelor.iknow.R;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.utils.AppPreferences;

public class OptionsActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        final AppPreferences appPreferences = new AppPreferences(this);

        final ImageView imgMusic = (ImageView) findViewById(R.id.imgMusic);
        final ImageView imgSound = (ImageView) findViewById(R.id.imgSound);

        RelativeLayout musicRow = (RelativeLayout) findViewById(R.id.relativeLayout1);
        RelativeLayout soundRow = (RelativeLayout) findViewById(R.id.relativeLayout2);
        RelativeLayout resetRow = (RelativeLayout) findViewById(R.id.relativeLayout3);

        final TextView textMusic = (TextView) findViewById(R.id.textMusic);
        final TextView textSound = (TextView) findViewById(R.id.textSound);

        // The starting icons and labels are read with the same default of 1 that the click
        // handlers use, so the screen begins in step with what a tap will toggle.
        imgMusic.setImageResource(appPreferences.getPrefInt("music",1)==1?R.drawable.music_normal:R.drawable.music_disabled);
        imgSound.setImageResource(appPreferences.getPrefInt("sound",1)==1?R.drawable.music_normal:R.drawable.music_disabled);
        if(appPreferences.getPrefInt("music",1)==1) textMusic.setText("Music On"); else textMusic.setText("Music Off");
        if(appPreferences.getPrefInt("sound",1)==1) textSound.setText("Sound On"); else textSound.setText("Sound Off");

        musicRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored 0 counts as off here, so any other value, including the default 1,
                // takes the else branch and turns music off.
                if(appPreferences.getPrefInt("music",1) == 0){
                    appPreferences.setPrefInt("music",1);
                    MainActivity.PlayGameMusic();
                    imgMusic.setImageResource(R.drawable.music_normal);
                    textMusic.setText("Music On");
                }else{
                    appPreferences.setPrefInt("music",0);
                    MainActivity.StopGameMusic();
                    imgMusic.setImageResource(R.drawable.music_disabled);
                    textMusic.setText("Music Off");
                }
            }
        });

        soundRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the music row, this toggle only stores the flag and its display and
                // starts or stops no player.
                if(appPreferences.getPrefInt("sound",1) == 0) {
                    appPreferences.setPrefInt("sound", 1);
                    imgSound.setImageResource(R.drawable.music_normal);
                    textSound.setText("Sound On");
                }else{
                    appPreferences.setPrefInt("sound",0);
                    imgSound.setImageResource(R.drawable.music_disabled);
                    textSound.setText("Sound Off");
                }
            }
        });

        resetRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage();
            }

        });
    }

    /**
     * Builds a yes/no dialog marked non-cancelable, so back or an outside tap does not dismiss it
     * and only the two buttons close it.
     */
    public void showMessage(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Message");
        alertDialogBuilder
                .setMessage("Do you want reset game?")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        AppPreferences appPreferences = new AppPreferences(OptionsActivity.this);
                        // Database progress is cleared and the level preference goes back to 1
                        // before setResult and finish(), so the result is delivered only after
                        // both stores are reset.
                        DatabaseHelper.resetGame();
                        appPreferences.setPrefInt("level", 1);
                        Intent intent = new Intent();
                        intent.putExtra("requestCode", GameActivity.REQUEST_RESET_GAME);
                        // set result and exit
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Choosing no only closes the dialog and leaves progress and preferences
                        // unchanged.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

}
