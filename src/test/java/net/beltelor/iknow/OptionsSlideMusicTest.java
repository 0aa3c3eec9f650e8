/*
 * Robolectric tests that drive the options screen, the picture slider and the background music
 * through real clicks and lifecycle calls, then check stored preferences, views, the database and
 * the activity result. Each test builds its activities from main, a controller inherited from
 * AppTest, and reuses that class's helpers for reading text, answering dialogs and playing a game.
 * Music is read from the static MainActivity.gameMusic, so its state carries across
 * OptionsActivity, GameActivity and MainActivity.
 */
package net.beltelor.iknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

import net.beltelor.iknow.Activities.GameActivity;
import net.beltelor.iknow.Activities.MainActivity;
import net.beltelor.iknow.Activities.OptionsActivity;
import net.beltelor.iknow.Activities.SlideActivity;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OptionsSlideMusicTest extends AppTest {

    /**
     * Gives each test a fresh OptionsActivity, taken through create, start and resume by setup(),
     * so it reads whatever preferences the test stored before the call.
     */
    private OptionsActivity options() {
        return Robolectric.buildActivity(OptionsActivity.class, new Intent(main.get(), OptionsActivity.class)).setup().get();
    }

    @Test
    public void musicRowSwitchesPreferenceMusicIconAndText() {
        OptionsActivity options = options();
        assertEquals("Music On", text(options, R.id.textMusic));
        // relativeLayout1 is the music row. The first click turns music off and the second,
        // further down, turns it back on.
        options.findViewById(R.id.relativeLayout1).performClick();
        // The default of 1 makes a missing key fail this check instead of passing as 0.
        assertEquals(0, new AppPreferences(options).getPrefInt("music", 1));
        assertFalse(MainActivity.gameMusic.isPlaying());
        assertEquals("Music Off", text(options, R.id.textMusic));
        ImageView icon = options.findViewById(R.id.imgMusic);
        // getCreatedFromResId names the resource the icon was last set from, so the icon is
        // compared by resource rather than by pixels.
        assertEquals(R.drawable.music_disabled, shadowOf(icon.getDrawable()).getCreatedFromResId());
        options.findViewById(R.id.relativeLayout1).performClick();
        assertTrue(MainActivity.gameMusic.isPlaying());
        assertEquals(R.drawable.music_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void soundRowSilencesTheLetterSounds() {
        OptionsActivity options = options();
        // The sound row is switched off before play() starts a game, so the new GameActivity has
        // to pick the setting up from storage.
        options.findViewById(R.id.relativeLayout2).performClick();
        assertEquals("Sound Off", text(options, R.id.textSound));
        GameActivity game = play();
        press(game, true);
        assertFalse(sound(game).isPlaying());
    }

    @Test
    public void resetRowResetsTheGameAndReturns7() {
        // Sets up one completed level and a stored level of 9, so the reset has something to undo
        // both in the database and in the preferences.
        DatabaseHelper.setLevelCompleted(DatabaseHelper.getNextLevel(0));
        new AppPreferences(main.get()).setPrefInt("level", 9);
        OptionsActivity options = options();
        options.findViewById(R.id.relativeLayout3).performClick();
        // The reset waits for the confirmation dialog; only its positive button goes on to clear
        // anything.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(DatabaseHelper.getAllCompletedMovies().isEmpty());
        assertEquals(1, new AppPreferences(options).getPrefInt("level", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        // The result carries requestCode 7 as an extra, which the caller can read to tell this
        // reset apart.
        assertEquals(7, shadowOf(options).getResultIntent().getIntExtra("requestCode", 0));
    }

    @Test
    public void slidePagesThroughTheFourPicturesAndLeavesMissingOnesEmpty() {
        Intent intent = new Intent(main.get(), SlideActivity.class).putExtra("path", "movies");
        ViewPager pager = Robolectric.buildActivity(SlideActivity.class, intent).setup().get().findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // One colour per page, in RGB without alpha, matched by shows() against the images in the
        // pager.
        int[] colours = {0xD32F2F, 0x388E3C, 0x1976D2, 0xFBC02D};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            idle();
            assertEquals(page, pager.getCurrentItem());
            boolean shown = false;
            // A ViewPager keeps neighbouring pages as children in no fixed order, so the page
            // passes if any child shows its colour.
            for (int i = 0; i < pager.getChildCount(); i++) shown |= shows((ImageView) pager.getChildAt(i), colours[page]);
            assertTrue(shown);
        }
        // The same intent is reused with a path that has no pictures. The pager still has four
        // pages, but the first page has no image.
        intent.putExtra("path", "missing");
        pager = Robolectric.buildActivity(SlideActivity.class, intent).setup().get().findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void musicGoesOnAcrossScreensAndStopsInTheBackground() {
        main.get().findViewById(R.id.btnStartNewGame).performClick();
        // The main screen is paused by hand, as Android would do when the game opens on top of it.
        main.pause();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        assertTrue(MainActivity.gameMusic.isPlaying());
        // Puts another app's task on top of the running task list, so the game's pause sees the
        // app as sent to the background rather than moving between its own screens.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Home");
        ActivityManager am = (ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(other));
        game.pause();
        assertFalse(MainActivity.gameMusic.isPlaying());
    }
}
