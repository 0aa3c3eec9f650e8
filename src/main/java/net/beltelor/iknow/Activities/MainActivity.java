/*
 * Runs the main menu and owns state shared across the app: a static self reference, the static
 * looping background-music player used by the static PlayGameMusic and StopGameMusic, and the coin
 * balance copied into Constants.COINS from preferences. A fresh launch opens the splash screen. A
 * billing observer registered in onCreate credits coins or unlimited play when a purchase
 * completes, saves the balance, and notifies an optional purchase listener. The observer is
 * unregistered in onDestroy.
 */
package net.beltelor.iknow.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.beltelor.iknow.Constants;
import net.beltelor.iknow.Events.IPurchaseListener;
import net.beltelor.iknow.R;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.utils.AppPreferences;

/**
 * Implement main activity.
 * MainActivity Show splash image and main menu
 *
 */
public class MainActivity extends AbstractActivity
{
    /**
     * This is set in onCreate, so GetInstance returns null until the first MainActivity is
     * created. PlayGameMusic uses it as its Context.
     */
    private static MainActivity mInstance;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    private static final String TAG_BILLING = "BillingService";
	private Context mContext;
    private AbstractBillingObserver mBillingObserver = null;
    public IPurchaseListener mPurchaseListener;
    
	public static MediaPlayer gameMusic;
	public static float volume = 10f;    

	public static MainActivity GetInstance()
	{
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		mInstance = this;

		mContext = mInstance;
		
		//Start game music
		if (gameMusic != null) gameMusic.release();
		gameMusic = MediaPlayer.create(this, R.raw.bg_music);
		gameMusic.setVolume(volume, volume);
		gameMusic.setLooping(true);
		
		final AppPreferences appPreferences = new AppPreferences(mContext);
		// A missing "music" preference counts as 1, so music is on by default.
		if(appPreferences.getPrefInt("music", 1) == 1){
			gameMusic.start();
		}
		
		// A stored balance replaces the default; when nothing is stored, the current
		// Constants.COINS value is kept.
		Constants.COINS = appPreferences.getPrefInt("coins", Constants.COINS);
		
		// A saved state means the activity is being recreated, for example after rotation, so the
		// splash is shown only on a fresh start.
		if (savedInstanceState == null)
		{
			// show splash screen
			Intent splashIntent = new Intent(mContext, SplashActivity.class);
			startActivity(splashIntent);
		}	
		
		Button btnStartNewGame = (Button) findViewById(R.id.btnStartNewGame);
		final ImageButton btnMusicOnOff = (ImageButton) findViewById(R.id.btnMusicOnOff);
		ImageButton btnResetGame = (ImageButton) findViewById(R.id.btnResetGame);

		btnMusicOnOff.setImageResource((appPreferences.getPrefInt("music", 1) == 1) ? R.drawable.main_menu_icon_sound_on : R.drawable.main_menu_icon_sound_off);

		btnStartNewGame.setOnClickListener(new View.OnClickListener()	{
            public void onClick(View v){
                Intent intent = new Intent(MainActivity.this, GameActivity.class);
                startActivity(intent);
            }
		});     		
		
		//Music on/off button
		btnMusicOnOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The preference is written before PlayGameMusic is called because that method
				// re-reads "music" and starts playback only when it is 1.
				if(appPreferences.getPrefInt("music", 1) == 0){
					appPreferences.setPrefInt("music", 1);
					PlayGameMusic();
					btnMusicOnOff.setImageResource(R.drawable.main_menu_icon_sound_on);
				}
				else{
					appPreferences.setPrefInt("music", 0);
					StopGameMusic();
					btnMusicOnOff.setImageResource(R.drawable.main_menu_icon_sound_off);
				}
			}
		});

		//Reset game
		btnResetGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showResetGameModal();
			}
		});

		mBillingObserver = new AbstractBillingObserver(this) {
            @Override
            public void onBillingChecked(boolean supported) {
                if (supported) {
                	// A supported billing service leads to restoring earlier purchases, which may
                	// call onPurchaseStateChanged again.
                	restoreTransactions();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.billing_not_supported_title)
                            .setMessage(R.string.billing_not_supported_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .setIcon(android.R.drawable.stat_notify_error)
                            .show();
                }
            }
            
            @Override
            public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
                Log.i(TAG_BILLING, "onPurchaseStateChanged() itemId: " + itemId);
            
                // Only the PURCHASED state credits anything. The SKU is matched against
                // CATALOG_ITEMS 0 to 4 in order, and item 4 turns on unlimited coins and sets the
                // balance to 999. An unmatched SKU adds nothing, but the balance is still saved
                // and the listener still notified.
                if(state == Transaction.PurchaseState.PURCHASED){

					if(itemId.equals(Constants.CATALOG_ITEMS[0].sku))
						Constants.COINS = Constants.COINS + Constants.COINS_1;
					else if(itemId.equals(Constants.CATALOG_ITEMS[1].sku))
						Constants.COINS = Constants.COINS + Constants.COINS_2;
					else if(itemId.equals(Constants.CATALOG_ITEMS[2].sku))
						Constants.COINS = Constants.COINS + Constants.COINS_3;
					else if(itemId.equals(Constants.CATALOG_ITEMS[3].sku))
						Constants.COINS = Constants.COINS + Constants.COINS_4;
                    else if(itemId.equals(Constants.CATALOG_ITEMS[4].sku)) {
                        Constants.UNLIMITED_COINS = true;
						Constants.COINS = 999;
                    }

					AppPreferences appPreferences = new AppPreferences(mContext);
					appPreferences.setPrefInt("coins", Constants.COINS);

                    // The listener is optional and comes from setOnPurchaseListener.
                    if (mPurchaseListener != null) {
                        mPurchaseListener.onSuccess(itemId, state);
                    }

                }
               
            }

            @Override
            public void onRequestPurchaseResponse(String itemId,
                    BillingRequest.ResponseCode response) {
                Log.i(TAG_BILLING, "onPurchaseStateChanged() itemId: " + itemId + " response: " + response);
            }
            
            @Override
            public void onSubscriptionChecked(boolean supported) {
                Log.i(TAG_BILLING, "onSubscriptionChecked() supported: " + supported);                  
            }
        };
        // The observer is registered before the support checks so their callbacks reach it.
        // updateTransactions then reads transactions already stored on the device.
        BillingController.registerObserver(mBillingObserver);
        BillingController.checkBillingSupported(mContext);
        BillingController.checkSubscriptionSupported(mContext);
        
        updateTransactions();	
	
    }

    /** Restores previous transactions, if they weren't loaded before. */
    private void restoreTransactions() {
        // The toast appears only when a restore is actually requested.
        if (!mBillingObserver.isTransactionsRestored()) {
            BillingController.restoreTransactions(this);
            Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
        }
    }

    /** Sets the unlimited coins flag from the first stored purchased transaction. */
    private void updateTransactions() {
        List<Transaction> transactions = BillingController.getTransactions(this);
        // If no transaction is in the PURCHASED state, the flag keeps its current value.
        for(Transaction t : transactions) {
               if(t.purchaseState == Transaction.PurchaseState.PURCHASED){
            	   Constants.UNLIMITED_COINS = t.productId.equals(Constants.CATALOG_ITEMS[4].sku);
                   break;
               }       
        }
    }

    /**
     *  Set purchase listener.
     */
    public void setOnPurchaseListener(IPurchaseListener listener) {
        mPurchaseListener = listener;
    }
	
	
	public static void PlayGameMusic()
	{
		// A MediaPlayer stopped by StopGameMusic cannot simply be started again, so a player that
		// is not playing is replaced by a fresh looping one before start.
		if (!gameMusic.isPlaying())
		{
			gameMusic.release();
			gameMusic = MediaPlayer.create(MainActivity.GetInstance(), R.raw.bg_music);
			gameMusic.setVolume(volume, volume);
			gameMusic.setLooping(true);			
		}
		
		// GetInstance serves as the Context here, so a MainActivity must already have been
		// created.
		AppPreferences appPreferences = new AppPreferences(GetInstance());
		if (appPreferences.getPrefInt("music", 1) == 1 && !gameMusic.isPlaying()){
			gameMusic.start();
		}
	}
	
	public static void StopGameMusic(){
		gameMusic.stop();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
    @Override
    protected void onDestroy() {
 
        // The observer is unregistered so that billing callbacks no longer reach this destroyed
        // activity.
        if (mBillingObserver != null) {
            BillingController.unregisterObserver(mBillingObserver);           
        }
        super.onDestroy();
    }

	@Override
	public void onBackPressed(){
	    super.onBackPressed();
		// Leaving the main menu stops the shared music, which PlayGameMusic can later recreate.
		StopGameMusic();	
		this.finish();
	}	

	public void showResetGameModal(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.msg_reset_game))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
						AppPreferences appPreferences = new AppPreferences(MainActivity.this);
						// Progress is reset in the database and the stored level returns to 1; the
						// coin balance is left unchanged.
						DatabaseHelper.resetGame();
						appPreferences.setPrefInt("level", 1);
                    }
                })
                .setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

	}  		

    @Override
    public void onStart() {
      super.onStart();
      // This pairs with activityStop in onStop so that analytics can time this screen.
      EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }

}
