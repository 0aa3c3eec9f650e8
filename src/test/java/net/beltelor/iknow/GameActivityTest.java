/*
 * Tests of the guessing screen. They cover loading a stored level, fitting the letter buttons on a
 * phone screen, and what right and wrong letters do. They also cover winning and losing, paid help
 * for letters and pictures, zooming a picture, leaving with back, and the DatabaseHelper queries
 * the game uses. Coins start at 350 from AppTest unless a test lowers them, so the prices show up
 * as differences in the balance.
 */
package net.beltelor.iknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.beltelor.iknow.Activities.FinishActivity;
import net.beltelor.iknow.Activities.GameActivity;
import net.beltelor.iknow.Activities.ImgZoomActivity;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.db.models.Movies;
import net.beltelor.iknow.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameActivityTest extends AppTest {

    /**
     * Counts the enabled buttons showing the letter, so a test can see that help used one of them
     * up.
     */
    private static int freeButtons(GameActivity game, String letter) {
        int free = 0;
        for (Button b : letterButtons(game)) if (b.isEnabled() && b.getText().toString().equals(letter)) free++;
        return free;
    }

    @Test
    public void storedLevelLoadsWithLabelsTilesButtonsAndPictures() {
        new AppPreferences(main.get()).setPrefInt("level", 6);
        GameActivity game = play();
        assertEquals("Level 6", text(game, R.id.textViewUserLevel));
        assertEquals("350", text(game, R.id.textViewCoins));
        StringBuilder word = new StringBuilder();
        for (TextView t : tiles(game)) {
            assertEquals("", t.getText().toString());
            word.append(t.getTag());
            // A tile whose tag is a space character is the gap between words and is not visible.
            // Every other tile is visible and starts empty.
            assertEquals(t.getTag().equals(' '), t.getVisibility() != TextView.VISIBLE);
        }
        assertEquals("THE GODFATHER", word.toString());
        StringBuilder letters = new StringBuilder();
        for (Button b : letterButtons(game)) letters.append(b.getText());
        // The 18 buttons hold the 12 letters of THE GODFATHER plus six others.
        assertEquals(18, letters.length());
        // Deleting each needed letter from the button letters throws if any letter has no button,
        // since indexOf then gives -1. A repeated letter needs a button per occurrence.
        for (char c : "THEGODFATHER".toCharArray()) letters.deleteCharAt(letters.indexOf("" + c));
        assertNotNull(((ImageView) game.findViewById(R.id.movieImage1)).getDrawable());
        // Pictures 2 to 4 have no tag yet, meaning they are still closed, while picture 1 is drawn
        // from the start.
        for (int id : new int[] {R.id.movieImage2, R.id.movieImage3, R.id.movieImage4})
            assertNull(game.findViewById(id).getTag());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void letterButtonsFitThePhoneScreenAndThePanelWithTheirLetters() {
        GameActivity game = play();
        // The screen is a 360 by 760 dp phone at xhdpi. Idling lets layout finish, so positions
        // and sizes are real.
        idle();
        int[] panel = new int[2];
        View bottomPanel = game.findViewById(R.id.guessBottomPanel);
        bottomPanel.getLocationOnScreen(panel);
        int screenWidth = game.getWindow().getDecorView().getWidth();
        assertEquals(18, letterButtons(game).size());
        for (Button b : letterButtons(game)) {
            int[] at = new int[2];
            b.getLocationOnScreen(at);
            // Each button must sit within the screen's width and the bottom panel's height, and be
            // tall enough for its padding plus one line of text.
            assertTrue(b.getText() + " past the right edge", at[0] >= 0 && at[0] + b.getWidth() <= screenWidth);
            assertTrue(b.getText() + " outside the panel", at[1] >= panel[1] && at[1] + b.getHeight() <= panel[1] + bottomPanel.getHeight());
            assertTrue(b.getText() + " letter cut", b.getPaddingTop() + b.getPaddingBottom() + b.getLineHeight() <= b.getHeight());
        }
    }

    @Test
    public void rightLetterOpensTileGreenWithSoundWrongLetterTurnsRed() {
        GameActivity game = play();
        Button right = press(game, true);
        assertFalse(right.isEnabled());
        // Backgrounds are compared by the drawable resource they were created from.
        assertEquals(R.drawable.button_green, shadowOf(right.getBackground()).getCreatedFromResId());
        int opened = 0;
        // Counts the tiles now showing the pressed letter. One press opens exactly one tile.
        for (TextView t : tiles(game)) if (t.getText().toString().equals(right.getText().toString())) opened++;
        assertEquals(1, opened);
        assertTrue(sound(game).isPlaying());
        MediaPlayer rightSound = sound(game);

        Button wrong = press(game, false);
        // The next press releases the previous letter sound, leaving that player in the END state,
        // and starts a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(rightSound).getState());
        assertEquals(R.drawable.button_red, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertTrue(sound(game).isPlaying());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void threeWrongLettersLose() {
        GameActivity game = play();
        press(game, false);
        press(game, false);
        // After two wrong letters no finish screen has started. The third wrong letter starts
        // FinishActivity with result "lose".
        assertNull(shadowOf(game).getNextStartedActivity());
        press(game, false);
        Intent finish = shadowOf(game).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("lose", finish.getStringExtra("result"));
    }

    @Test
    public void allLettersWinACoinTheNextLevelAndMarkTheMovieCompleted() {
        GameActivity game = play();
        win(game);
        // A win adds one coin (350 to 351), stores level 2 and records level 1 as completed, and
        // FinishActivity receives the film's name.
        assertEquals(351, Constants.COINS);
        assertEquals(2, new AppPreferences(game).getPrefInt("level", 1));
        assertEquals(1, DatabaseHelper.getAllCompletedMovies().size());
        assertEquals(1, DatabaseHelper.getAllCompletedMovies().get(0).level);
        Intent finish = shadowOf(game).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("win", finish.getStringExtra("result"));
        assertEquals("TITANIC", finish.getStringExtra("movieName"));
    }

    @Test
    public void helpOpensATappedTileFor30Coins() {
        GameActivity game = play();
        game.findViewById(R.id.btnHelp).performClick();
        assertTrue(dialog().isShowing());
        // Tapping a tile while help is offered buys that letter. The tile shows it, one matching
        // button is used up, and 30 coins go (350 to 320).
        TextView tile = tiles(game).get(2);
        int free = freeButtons(game, tile.getTag().toString());
        tile.performClick();
        assertEquals(tile.getTag().toString(), tile.getText().toString());
        assertEquals(free - 1, freeButtons(game, tile.getTag().toString()));
        assertEquals(320, Constants.COINS);
        assertEquals("320", text(game, R.id.textViewCoins));
        tiles(game).get(3).performClick();
        assertEquals("", tiles(game).get(3).getText().toString());
    }

    @Test
    public void tooFewCoinsOpenNoLetterAndNoHelpAtZero() {
        // 20 coins are below the 30 a letter costs, so the tap only brings up the low-balance
        // message.
        Constants.COINS = 20;
        GameActivity game = play();
        game.findViewById(R.id.btnHelp).performClick();
        tiles(game).get(0).performClick();
        assertEquals("", tiles(game).get(0).getText().toString());
        assertEquals(20, Constants.COINS);
        assertEquals(game.getString(R.string.msg_low_balance), shadowOf(dialog()).getMessage().toString());

        Constants.COINS = 0;
        // updateCoinsUI is called by hand after the static balance changes, and at zero it
        // disables help.
        game.updateCoinsUI();
        assertFalse(game.findViewById(R.id.btnHelp).isEnabled());
    }

    @Test
    public void paidPictureOpensAndStaysOpenedWhenPlayedAgain() {
        GameActivity game = play();
        ImageView picture3 = game.findViewById(R.id.movieImage3);
        picture3.performClick();
        // The price of 60 for the third picture appears in the confirm message. Paying it leaves
        // 290 and tags the view "1".
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("60"));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(290, Constants.COINS);
        assertEquals("1", picture3.getTag());
        // The open state is stored as open_img3 on level 1's row, so a new game screen shows that
        // picture opened again.
        assertEquals(1, DatabaseHelper.getNextLevel(0).open_img3);

        GameActivity again = play();
        assertEquals("1", again.findViewById(R.id.movieImage3).getTag());
        assertNull(again.findViewById(R.id.movieImage2).getTag());
    }

    @Test
    public void tooFewCoinsOpenNoPicture() {
        // 99 coins are too few for the fourth picture, so nothing is tagged or stored.
        Constants.COINS = 99;
        GameActivity game = play();
        game.findViewById(R.id.movieImage4).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(game.getString(R.string.msg_low_balance), shadowOf(dialog()).getMessage().toString());
        assertEquals(99, Constants.COINS);
        assertNull(game.findViewById(R.id.movieImage4).getTag());
        assertEquals(0, DatabaseHelper.getNextLevel(0).open_img4);
    }

    @Test
    public void openedPictureZoomsAndATapClosesIt() {
        GameActivity game = play();
        game.findViewById(R.id.movieImage2).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The first tap pays for the picture. A second tap on the opened picture starts
        // ImgZoomActivity with the picture's number in the "result" extra.
        game.findViewById(R.id.movieImage2).performClick();
        ImgZoomActivity zoom = next(game, ImgZoomActivity.class);
        assertEquals(2, zoom.getIntent().getIntExtra("result", 0));
        ImageView image = zoom.findViewById(R.id.imageZoom);
        assertTrue(shows(image, 0x388E3C));
        image.performClick();
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        GameActivity game = play();
        game.onBackPressed();
        // Back only asks, and the screen finishes once the dialog's positive button is pressed.
        assertEquals("Really Exit?", shadowOf(dialog()).getTitle().toString());
        assertFalse(game.isFinishing());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void databaseHelperFindsCompletesOpensAndResetsMovies() {
        // getNextLevel(n) gives the movie of level n + 1, and null once n reaches MAX_LEVEL.
        Movies first = DatabaseHelper.getNextLevel(0);
        assertEquals(1, first.level);
        assertEquals(4, DatabaseHelper.getNextLevel(3).level);
        assertNull(DatabaseHelper.getNextLevel(Constants.MAX_LEVEL));
        DatabaseHelper.setLevelCompleted(DatabaseHelper.getNextLevel(3));
        DatabaseHelper.setImageOpened(2, first.getId());
        assertEquals(4, DatabaseHelper.getAllCompletedMovies().get(0).level);
        assertEquals(1, DatabaseHelper.getNextLevel(0).open_img2);
        // resetGame clears completed marks and closes opened pictures, but picture 1 stays open.
        DatabaseHelper.resetGame();
        assertTrue(DatabaseHelper.getAllCompletedMovies().isEmpty());
        Movies reset = DatabaseHelper.getNextLevel(0);
        assertEquals(0, reset.open_img2);
        assertEquals(1, reset.open_img1);
    }
}
