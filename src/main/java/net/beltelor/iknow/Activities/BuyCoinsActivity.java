/*
 * Shows the coin store screen and reports the billing outcome back to the activity that opened it.
 * Four buttons start one-time purchases of catalog entries 0 to 3, and a fifth starts a
 * subscription for entry 4; the fifth is disabled when unlimited coins is already set. A purchase
 * listener registered on the shared MainActivity instance finishes this screen with RESULT_OK on
 * success or RESULT_CANCELED on error. onStart and onStop report the screen's visibility to
 * analytics.
 */
package net.beltelor.iknow.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction;
import net.beltelor.iknow.Constants;
import net.beltelor.iknow.Events.IPurchaseListener;
import net.beltelor.iknow.R;

public class BuyCoinsActivity extends Activity {
	static final String TAG = "BillingService";
	private Button mBtnBuyCoins1;
	private Button mBtnBuyCoins2;
	private Button mBtnBuyCoins3;
	private Button mBtnBuyCoins4;
	private Button mBtnBuyCoins5;
	/**
	 * Holds the activity because inside the anonymous click listeners `this` refers to the
	 * listener, not the activity.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.buycoins);

		mBtnBuyCoins1 = (Button) findViewById(R.id.tvCoins1);
		mBtnBuyCoins2 = (Button) findViewById(R.id.tvCoins2);
		mBtnBuyCoins3 = (Button) findViewById(R.id.tvCoins3);
		mBtnBuyCoins4 = (Button) findViewById(R.id.tvCoins4);
		mBtnBuyCoins5 = (Button) findViewById(R.id.tvCoins5);

		mBtnBuyCoins1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button number minus one is the catalog index, so the first button buys entry 0,
				// the 100-coin SKU.
				BillingController.requestPurchase(mContext, Constants.CATALOG_ITEMS[0].sku, true, null);
			}
		});

		mBtnBuyCoins2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BillingController.requestPurchase(mContext, Constants.CATALOG_ITEMS[1].sku, true, null);
			}
		});

		mBtnBuyCoins3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BillingController.requestPurchase(mContext, Constants.CATALOG_ITEMS[2].sku, true, null);
			}
		});

		mBtnBuyCoins4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BillingController.requestPurchase(mContext, Constants.CATALOG_ITEMS[3].sku, true, null);
			}
		});

		mBtnBuyCoins5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Entry 4 is the only one marked SUBSCRIPTION in the catalog, so it goes through
				// requestSubscription rather than requestPurchase.
				BillingController.requestSubscription(mContext, Constants.CATALOG_ITEMS[4].sku, true, null);
			}
		});

		if (Constants.UNLIMITED_COINS) {
			mBtnBuyCoins5.setEnabled(false);			
		}

		// Both callbacks finish this screen, so the caller receives the outcome in its own
		// onActivityResult.
		MainActivity.GetInstance().setOnPurchaseListener(new IPurchaseListener() {
			@Override
			public void onSuccess(final String itemId, final Transaction.PurchaseState state) {
				Intent intent = new Intent();
				// The extra lets the caller tell this result apart; itemId and state are not
				// passed on.
				intent.putExtra("requestCode", GameActivity.REQUEST_BUY_COINS);
				setResult(RESULT_OK, intent);
				BuyCoinsActivity.this.finish();
			}

			@Override
			public void onError(Throwable e) {
				BuyCoinsActivity.this.setResult(RESULT_CANCELED);
				BuyCoinsActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the result before handing it to the superclass.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
