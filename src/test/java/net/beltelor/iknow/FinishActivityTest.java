/*
 * Tests of the result screen shown after each level and of the end screen shown after the last
 * one. Each test plays level 1, or a level stored beforehand, to a win or a loss. It then presses
 * a button on FinishActivity or EndActivity and returns that screen's result to the game. Finally
 * it checks the word shown next, the stored level, the coins, and whether the game closes.
 */
package net.beltelor.iknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.beltelor.iknow.Activities.EndActivity;
import net.beltelor.iknow.Activities.FinishActivity;
import net.beltelor.iknow.Activities.GameActivity;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.utils.AppPreferences;

import org.junit.Test;

public class FinishActivityTest extends AppTest {

    /**
     * Winning fills every tile and losing presses three wrong letters. Either way the game starts
     * FinishActivity.
     */
    private FinishActivity end(GameActivity game, boolean won) {
        if (won) win(game); else lose(game);
        return next(game, FinishActivity.class);
    }

    /**
     * Joins the tile tags, spaces included, into the word the game is asking for.
     */
    private static String word(Activity game) {
        StringBuilder word = new StringBuilder();
        for (TextView t : tiles(game)) word.append(t.getTag());
        return word.toString();
    }

    private int level() {
        return new AppPreferences(main.get()).getPrefInt("level", 1);
    }

    @Test
    public void winShowsPicturesAndNameAndNextPlaysTheNextLevel() {
        GameActivity game = play();
        FinishActivity finish = end(game, true);
        assertEquals(finish.getString(R.string.str_you_win), text(finish, R.id.textTitle));
        assertEquals(View.GONE, finish.findViewById(R.id.btnRetry).getVisibility());
        assertEquals(finish.getString(R.string.str_next), text(finish, R.id.btnNext));
        assertNotNull(((ImageView) finish.findViewById(R.id.fmovieImage4)).getDrawable());
        // The finish screen's tiles are looked up by numeric id. Here id 7 shows "C", the last of
        // TITANIC's seven letters.
        TextView lastTile = finish.findViewById(7);
        assertEquals("C", lastTile.getText().toString());

        // Next after a win returns to the same game screen, which then loads level 2 in place.
        finish.findViewById(R.id.btnNext).performClick();
        returnTo(game, finish);
        assertEquals("Level 2", text(game, R.id.textViewUserLevel));
        assertEquals("AVATAR", word(game));
    }

    @Test
    public void winThenMainMenuStoresTheNextLevelAndClosesTheGame() {
        GameActivity game = play();
        FinishActivity finish = end(game, true);
        finish.findViewById(R.id.btnMainMenu).performClick();
        returnTo(game, finish);
        assertTrue(game.isFinishing());
        // The win has already stored level 2 before the menu choice is made.
        assertEquals(2, level());
    }

    @Test
    public void loseShowsFirstPictureAndRetryPlaysTheSameFilmAfresh() {
        GameActivity game = play();
        FinishActivity finish = end(game, false);
        assertEquals(finish.getString(R.string.str_you_lose), text(finish, R.id.textTitle));
        assertEquals(finish.getString(R.string.str_skip), text(finish, R.id.btnNext));
        assertNotNull(((ImageView) finish.findViewById(R.id.fmovieImage2)).getDrawable());

        // Retry reloads TITANIC with all 18 buttons enabled and the wrong-letter count cleared, so
        // two wrong presses no longer end the level.
        finish.findViewById(R.id.btnRetry).performClick();
        returnTo(game, finish);
        assertEquals("TITANIC", word(game));
        assertEquals(18, letterButtons(game).size());
        for (Button b : letterButtons(game)) assertTrue(b.isEnabled());
        press(game, false);
        press(game, false);
        assertFalse(game.isFinishing());
    }

    @Test
    public void loseThenMainMenuKeepsTheLevel() {
        GameActivity game = play();
        FinishActivity finish = end(game, false);
        finish.findViewById(R.id.btnMainMenu).performClick();
        returnTo(game, finish);
        assertTrue(game.isFinishing());
        assertEquals(1, level());
    }

    @Test
    public void skipTakes50CoinsAndPlaysTheNextLevel() {
        GameActivity game = play();
        FinishActivity finish = end(game, false);
        finish.findViewById(R.id.btnNext).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Skipping costs 50, so 350 becomes 300 in the stored coins before the game screen even
        // receives the result.
        assertEquals(300, new AppPreferences(finish).getPrefInt("coins", 0));
        returnTo(game, finish);
        assertEquals("AVATAR", word(game));
        assertEquals(2, level());
    }

    @Test
    public void skipWithTooFewCoinsOnlyWarnsAndBackDoesNothing() {
        // 49 is one short of the skip price, so the confirm only brings up the low-balance message
        // and leaves the coins at 49.
        Constants.COINS = 49;
        FinishActivity finish = end(play(), false);
        finish.findViewById(R.id.btnNext).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(finish.getString(R.string.msg_low_balance), shadowOf(dialog()).getMessage().toString());
        assertEquals(49, Constants.COINS);
        // Back leaves the finish screen open.
        finish.onBackPressed();
        assertFalse(finish.isFinishing());
    }

    @Test
    public void skipOnTheLastLevelClosesTheFinishScreenWithoutCrashing() {
        new AppPreferences(main.get()).setPrefInt("level", Constants.MAX_LEVEL);
        GameActivity game = play();
        FinishActivity finish = end(game, false);
        finish.findViewById(R.id.btnNext).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Skipping the last level still closes the finish screen, and the game keeps showing that
        // level's word.
        assertTrue(finish.isFinishing());
        returnTo(game, finish);
        assertEquals("GONE GIRL", word(game));
    }

    @Test
    public void winningTheLastLevelOpensTheEndScreenWhoseMainMenuClosesTheGame() {
        new AppPreferences(main.get()).setPrefInt("level", Constants.MAX_LEVEL);
        GameActivity game = play();
        win(game);
        EndActivity end = next(game, EndActivity.class);
        // Reset is enabled when the end screen is reached by winning.
        assertTrue(end.findViewById(R.id.butReset).isEnabled());
        end.findViewById(R.id.butMainMenu).performClick();
        returnTo(game, end);
        assertTrue(game.isFinishing());
    }

    @Test
    public void endScreenResetStartsOverAndClosesTheGame() {
        new AppPreferences(main.get()).setPrefInt("level", Constants.MAX_LEVEL);
        GameActivity game = play();
        win(game);
        EndActivity end = next(game, EndActivity.class);
        end.findViewById(R.id.butReset).performClick();
        returnTo(game, end);
        assertTrue(game.isFinishing());
        assertEquals(1, level());
        // Reset both stores level 1 and empties the list of completed movies.
        assertTrue(DatabaseHelper.getAllCompletedMovies().isEmpty());
    }

    @Test
    public void aLevelPastTheLastOpensTheEndScreenWithResetDisabled() {
        // A stored level beyond MAX_LEVEL sends play() straight to the end screen, which opens
        // with reset disabled.
        new AppPreferences(main.get()).setPrefInt("level", Constants.MAX_LEVEL + 1);
        EndActivity end = next(play(), EndActivity.class);
        assertFalse(end.findViewById(R.id.butReset).isEnabled());
    }
}
