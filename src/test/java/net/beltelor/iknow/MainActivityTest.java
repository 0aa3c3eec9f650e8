/*
 * Tests of the main menu that AppTest starts. At start-up they check the menu, the background
 * music, the splash screen, the coin balance and the restoring of purchases. They also cover the
 * music switch with its stored preference and icon, and resetting the game after confirmation.
 */
package net.beltelor.iknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.ImageButton;

import net.beltelor.iknow.Activities.MainActivity;
import net.beltelor.iknow.Activities.SplashActivity;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.db.models.Movies;
import net.beltelor.iknow.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void startOpensMenuWithSplashMusicCoinsAndRestoredPurchases() {
        MainActivity activity = main.get();
        assertNotNull(activity.findViewById(R.id.btnStartNewGame));
        assertTrue(MainActivity.gameMusic.isPlaying());
        MediaPlayer first = MainActivity.gameMusic;
        // Recreating the menu releases the old static gameMusic player, leaving it in the END
        // state, and plays a new one.
        main.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(MainActivity.gameMusic.isPlaying());
        assertEquals(350, Constants.COINS);
        assertEquals(activity.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());

        // The menu starts the splash screen, which closes itself when its timer runs out. Idling
        // the main looper for three seconds passes that timer.
        SplashActivity splash = next(activity, SplashActivity.class);
        assertFalse(splash.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void musicButtonSwitchesPreferenceMusicAndIcon() {
        ImageButton button = main.get().findViewById(R.id.btnMusicOnOff);
        assertEquals(R.drawable.main_menu_icon_sound_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        // The first press stores 0 under "music", stops gameMusic and shows the off icon. The
        // second press plays the music again and shows the on icon.
        button.performClick();
        assertEquals(0, new AppPreferences(main.get()).getPrefInt("music", 1));
        assertFalse(MainActivity.gameMusic.isPlaying());
        assertEquals(R.drawable.main_menu_icon_sound_off, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(MainActivity.gameMusic.isPlaying());
        assertEquals(R.drawable.main_menu_icon_sound_on, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resetAsksThenResetsTheDatabaseAndTheLevel() {
        // Level 1 is marked completed with picture 4 opened and level 2 stored, so the reset has
        // all three to undo.
        Movies first = DatabaseHelper.getNextLevel(0);
        DatabaseHelper.setLevelCompleted(first);
        DatabaseHelper.setImageOpened(4, first.getId());
        new AppPreferences(main.get()).setPrefInt("level", 2);
        main.get().findViewById(R.id.btnResetGame).performClick();
        assertEquals(main.get().getString(R.string.msg_reset_game), shadowOf(dialog()).getMessage().toString());
        // Confirming clears the completed movies, closes picture 4 and puts the stored level back
        // at 1.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(DatabaseHelper.getAllCompletedMovies().isEmpty());
        assertEquals(0, DatabaseHelper.getNextLevel(0).open_img4);
        assertEquals(1, new AppPreferences(main.get()).getPrefInt("level", 2));
    }
}
