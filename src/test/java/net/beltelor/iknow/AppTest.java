/*
 * Base class for the Robolectric tests. Before each test it sets the coin balance to 350 with
 * unlimited coins off and brings MainActivity through its full start-up, and after each test it
 * tears MainActivity down. The helpers drive the app as a player would: start the game, press
 * letters, win or lose, and answer dialogs. They pass control between screens by building the
 * activity the previous one launched, and by handing finished results back to the screen that
 * started it. The main looper is idled after results and dialog answers so that posted work runs
 * before the assertions.
 */
package net.beltelor.iknow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.beltelor.iknow.Activities.GameActivity;
import net.beltelor.iknow.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does: MainActivity first, then the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> main;

    @Before
    public void startApp() {
        // Gives every media source an info entry so the MediaPlayer instances the app creates can
        // be prepared and played here.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Coins live in static fields, so each test sets them explicitly instead of inheriting
        // whatever an earlier test left.
        Constants.COINS = 350;
        Constants.UNLIMITED_COINS = false;
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopApp() {
        main.pause().stop().destroy();
    }

    /** Opens the game from the main menu's start button. */
    protected GameActivity play() {
        // Drops earlier starts, such as the splash screen, so next() finds the game screen this
        // click launches.
        shadowOf(main.get()).clearNextStartedActivities();
        main.get().findViewById(R.id.btnStartNewGame).performClick();
        return next(main.get(), GameActivity.class);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static List<TextView> tiles(Activity game) {
        return children(game.findViewById(R.id.guessTitle1));
    }

    protected static List<Button> letterButtons(Activity game) {
        return children(game.findViewById(R.id.guessButtons));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> List<V> children(ViewGroup group) {
        List<V> views = new ArrayList<V>();
        for (int i = 0; i < group.getChildCount(); i++) views.add((V) group.getChildAt(i));
        return views;
    }

    /** Taps the first free button that holds a letter, right or wrong, as asked. */
    protected static Button press(Activity game, boolean right) {
        for (Button b : letterButtons(game)) {
            String letter = b.getText().toString();
            // A letter counts as right only while some empty tile's tag holds it, so a letter
            // whose tiles are all revealed is treated as wrong.
            boolean hidden = false;
            for (TextView t : tiles(game))
                hidden |= t.getTag().toString().equals(letter) && t.getText().length() == 0;
            if (b.isEnabled() && hidden == right) {
                b.performClick();
                return b;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " letter left");
    }

    /** The game's last letter sound. */
    protected static MediaPlayer sound(GameActivity game) {
        return ReflectionHelpers.getField(game, "playSound");
    }

    /** Guesses every letter of the word. */
    protected static void win(Activity game) {
        // Presses right letters until each visible tile is filled. Invisible tiles are the spaces
        // between words and are skipped.
        for (TextView t : tiles(game)) while (t.getVisibility() == View.VISIBLE && t.getText().length() == 0) press(game, true);
    }

    protected static void lose(Activity game) {
        // Three wrong letters end the level as lost, as threeWrongLettersLose checks.
        for (int i = 0; i < 3; i++) press(game, false);
    }

    /** Whether the view shows a picture of about that colour. */
    protected static boolean shows(ImageView view, int rgb) {
        if (view.getDrawable() == null) return false;
        // Samples the pixel at (8, 8) and compares the red, green and blue bytes to rgb within 8
        // each, ignoring alpha. The drawable has to be a BitmapDrawable.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(8, 8);
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((pixel >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 8) return false;
        return true;
    }

    /** Starts the screen that from opened last, with the intent it gave. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Returns null when nothing was started. Otherwise it checks the launched class before
        // building that screen from the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result of a finished child screen back to the screen that started it. */
    protected static void returnTo(Activity parent, Activity child) {
        // Pairs the parent's started-for-result intent with the child's result code and data, as
        // the system does when returning to the parent.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void answer(int which) {
        // Clicks a button of the latest dialog, then idles so anything the click posted has run.
        dialog().getButton(which).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
