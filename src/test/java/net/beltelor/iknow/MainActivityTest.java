package net.beltelor.iknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageButton;

import net.beltelor.iknow.Activities.MainActivity;
import net.beltelor.iknow.Activities.SplashActivity;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.db.models.Movies;
import net.beltelor.iknow.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void startOpensMenuWithSplashMusicCoinsAndRestoredPurchases() {
        MainActivity activity = main.get();
        assertNotNull(activity.findViewById(R.id.btnStartNewGame));
        assertTrue(MainActivity.gameMusic.isPlaying());
        assertEquals(350, Constants.COINS);
        assertEquals(activity.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());

        SplashActivity splash = next(activity, SplashActivity.class);
        assertFalse(splash.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }
}
