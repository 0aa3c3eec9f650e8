package net.beltelor.iknow;

import net.beltelor.iknow.payments.CatalogEntry;

public class Constants {

	//How much coins you want user to have at start
	public static int COINS = 350;

	//How much coins user need to spend to open a word
	public static final int PRICE_OF_OPEN_WORD = 30;

	//How much coins user need to spend to open next picture
	public static final int PRICE_OF_OPEN_IMAGE1 = 30;
	public static final int PRICE_OF_OPEN_IMAGE2 = 60;
	public static final int PRICE_OF_OPEN_IMAGE3 = 100;

	//How much coins user need to spend to open next level
	public static final int PRICE_OF_NEXT_LEVEL = 50;
	public static final int PRICE_OF_SKIP_MOVIE = 50;
	public static int MAX_LEVEL = 131;

	public static boolean isApplicationResumed = false;
	public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * When true at creation, BuyCoinsActivity disables the unlimited-coins button.
	 */
	public static boolean UNLIMITED_COINS = false;

	//How many coins you will give to user when user guess the movie
	public static final int COINS_FOR_WIN = 300;
	public static final int COINS_1 = 100;
	public static final int COINS_2 = 300;
	public static final int COINS_3 = 800;
	public static final int COINS_4 = 5000;


	/**
	 * Order matters: BuyCoinsActivity reads these by index 0 to 4, and index 4 must stay the
	 * subscription, since its button calls requestSubscription.
	 */
	public static final CatalogEntry[] CATALOG_ITEMS = { 
		new CatalogEntry("net.beltelor.iknow.100coins", CatalogEntry.Managed.UNMANAGED), 
		new CatalogEntry("net.beltelor.iknow.300coins", CatalogEntry.Managed.UNMANAGED),
		new CatalogEntry("net.beltelor.iknow.800coins", CatalogEntry.Managed.UNMANAGED),
		new CatalogEntry("net.beltelor.iknow.5000_coins", CatalogEntry.Managed.UNMANAGED),
		new CatalogEntry("net.beltelor.iknow.unlimited_coins", CatalogEntry.Managed.SUBSCRIPTION),
	};


}
