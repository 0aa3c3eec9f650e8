/*
 * A word-guessing game screen that loads the current level's movie from the database and draws one
 * hidden box per character of its uppercased name, 18 shuffled letter buttons and four pictures.
 * Pressing a button reveals a matching hidden box; three wrong presses open the lose screen, and
 * revealing every non-space letter opens the win screen. The coin balance lives in the static
 * Constants.COINS and is saved to preferences by updateCoinsUI; coins buy a single letter (in help
 * mode) or pictures 2 to 4. Screens started for a result report back through onActivityResult,
 * which retries, loads the next level or closes. A redraw must follow resetGameUI, because
 * drawWord and drawButtons only add views.
 */
package net.beltelor.iknow.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;
import java.util.Random;

import net.beltelor.iknow.Constants;
import net.beltelor.iknow.R;
import net.beltelor.iknow.db.DatabaseHelper;
import net.beltelor.iknow.db.models.Movies;
import net.beltelor.iknow.utils.AppPreferences;
import net.beltelor.iknow.utils.ApplicationUtils;

public class GameActivity extends AbstractActivity {
    /**
     * These codes are matched against the "requestCode" extra of the returned Intent in
     * onActivityResult, not against the request code used to launch; REQUEST_UNKNOWN is the
     * default when that extra is missing and matches no case.
     */
    public static final int REQUEST_UNKNOWN = -1;
    public static final int REQUEST_WIN = 1;
    public static final int REQUEST_LOSE = 2;
    public static final int REQUEST_GO_TO_MAIN_MENU = 3;
    public static final int REQUEST_RETRY = 4;
    public static final int REQUEST_NEXT = 5;
    public static final int REQUEST_BUY_COINS = 6;
    public static final int REQUEST_RESET_GAME = 7;
    public static final int REQUEST_GO_TO_MAIN_MENU_FROM_YOU_LOSE = 8;

    private RelativeLayout buttonsLayout; //All word buttons
    private RelativeLayout lettersLayout; //Fill word characters
    private RelativeLayout wordLayout;    //All word container
    private RelativeLayout mGuessBottomPanel;
    /**
     * Help mode: while true, tapping an empty letter box buys that letter. The help button toggles
     * it, a successful purchase switches it off and startGame clears it.
     */
    private boolean openCharPressed = false;
    private ImageView mImageView;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    /**
     * Wrong presses in the current round, compared with ErrorsTryCount after each miss.
     */
    private int mErrorsCount = 0;
    private final int ErrorsTryCount = 3;
    /**
     * Letters in the name excluding spaces; the round is won when tmpGuessCharactersCount, which
     * counts revealed letters, reaches it.
     */
    private int totalCharactersCount = 0;
    private int tmpGuessCharactersCount = 0;
    private Button mBtnHelp;
    private LinearLayout mLinearLayoutCoins;
    private TextView mTextViewCoins;
    private TextView mTextViewLevel;
    private AppPreferences appPreferences;
    /**
     * Only one player is kept; playWave releases the old one before creating the next.
     */
    private MediaPlayer playSound;

    /**
     * Selectors passed to playWave to choose the fail or success clip.
     */
    private final int SOUND_FAIL = 9;
    private final int SOUND_OK = 10;
    /**
     * The current level's record; it is replaced in onCreate and on REQUEST_NEXT, and its name is
     * uppercased so it matches the uppercase button letters.
     */
    private Movies mMovie = new Movies();

    /**
     * Plays the chosen clip only when the "sound" preference is 1, which is also the default when
     * the preference has never been set.
     */
    public void playWave(int index) {
        if (playSound != null) playSound.release();
        if (index == SOUND_FAIL)
            playSound = MediaPlayer.create(GameActivity.this, R.raw.fail);
        else if (index == SOUND_OK)
            playSound = MediaPlayer.create(GameActivity.this, R.raw.fx_right);
        // The clip is created even with sound off; only start is skipped.
        if (appPreferences.getPrefInt("sound", 1) == 1)
            playSound.start();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        this.buttonsLayout = (RelativeLayout) findViewById(R.id.guessButtons);
        this.lettersLayout = (RelativeLayout) findViewById(R.id.guessTitle1);
        this.wordLayout = (RelativeLayout) findViewById(R.id.guessTitle);
        this.mGuessBottomPanel = (RelativeLayout) findViewById(R.id.guessBottomPanel);
        this.mBtnHelp = (Button) findViewById(R.id.btnHelp);
        this.mImageView1 = (ImageView) findViewById(R.id.movieImage1);
        this.mImageView2 = (ImageView) findViewById(R.id.movieImage2);
        this.mImageView3 = (ImageView) findViewById(R.id.movieImage3);
        this.mImageView4 = (ImageView) findViewById(R.id.movieImage4);

        this.mLinearLayoutCoins = (LinearLayout) findViewById(R.id.LinearLayoutCoins);
        this.mTextViewCoins = (TextView) findViewById(R.id.textViewCoins);
        this.mTextViewLevel = (TextView) findViewById(R.id.textViewUserLevel);
        appPreferences = new AppPreferences(this);

        // Runs before any level logic so the balance label and the help button's enabled state are
        // correct even when the end screen is shown instead.
        updateCoinsUI();
        // A first run has no stored level, so it starts at 1.
        int lastLevel = appPreferences.getPrefInt("level", 1);

        // Past the last level the board is never drawn and no listeners are set; a placeholder
        // movie at MAX_LEVEL+1 is kept so later level arithmetic still has a number.
        if (lastLevel > Constants.MAX_LEVEL) {
            Intent intent = new Intent(GameActivity.this, EndActivity.class);
            mMovie = new Movies();
            mMovie.level = Constants.MAX_LEVEL+1;
            intent.putExtra("disableReset", true);
            startActivityForResult(intent, REQUEST_WIN);
        } else {
            // Passes one less than the stored level (0 for level 1 or below), in the same way that
            // REQUEST_NEXT passes the finished level's number to get the following movie.
            mMovie = DatabaseHelper.getNextLevel(lastLevel > 1 ? lastLevel - 1 : 0);
            // Button letters come from an uppercase alphabet, and box tags must compare equal to
            // them.
            mMovie.name = mMovie.name.toUpperCase();
            updateLevelsUI(lastLevel);
            startGame();

            // The coin panel opens the buy screen; what happens on return is decided by the
            // requestCode extra that screen sends back.
            mLinearLayoutCoins.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), BuyCoinsActivity.class);
                    i.putExtra("result", "buy");
                    startActivityForResult(i, REQUEST_BUY_COINS);
                }
            });

            mBtnHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hint is shown only when help mode is being turned on; a second press
                    // turns it off silently.
                    if (openCharPressed == false) {
                        AlertDialog builder = new AlertDialog.Builder(GameActivity.this)
                                .setMessage("Now you can open letter by tapping on black boxes!\nIt const a 30 coin").create();
                        builder.show();
                    }
                    //Set Open character ability
                    openCharPressed = !openCharPressed;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Exiting needs confirmation; only Yes runs the default back behaviour, and No just closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Qualified super is needed because this runs inside an anonymous
                        // listener, where a plain super call would not reach the activity's
                        // method.
                        GameActivity.super.onBackPressed();
                    }
                }).create().show();
    }

    /**
     * Update coin on UI
     */
    public void updateCoinsUI() {
        // Constants.COINS is the working balance; every change to it must be followed by this call
        // to be saved under "coins".
        AppPreferences pref = new AppPreferences(this);
        pref.setPrefInt("coins", Constants.COINS);

        // The help button is disabled once the balance is 0 or less, so help mode cannot be
        // entered with no coins.
        if (Constants.COINS > 0) {
            mBtnHelp.setEnabled(true);
        } else {
            mBtnHelp.setEnabled(false);
        }

        mTextViewCoins.setText("" + Constants.COINS);
    }

    /**
     * Saving the level here makes this the point where progress is persisted, not just the place
     * the label is drawn.
     */
    private void updateLevelsUI(int level) {
        AppPreferences appPreferences = new AppPreferences(this);
        appPreferences.setPrefInt("level", level);
        mTextViewLevel.setText(getString(R.string.str_level) + level);
    }

    /**
     * Start game and draw all controls
     */
    private void startGame() {
        // Resets the per-round counters; the same movie can be replayed on retry, so the old
        // counts must not carry over.
        tmpGuessCharactersCount = 0;
        mErrorsCount = 0;
        openCharPressed = false;
        // For example "STAR WARS" gives 8 letters to reveal, while nine boxes are drawn with the
        // space box hidden.
        totalCharactersCount = mMovie.name.replace(" ", "").length();

        drawWord(); //Draw characters of word
        drawButtons(); //Draw Playing Buttons

        try {
            showImage();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showImage() throws FileNotFoundException {
        // Each picture is a square of side (width − 20) / 2, for example (720 − 20) / 2 = 350 px.
        Point size = getScreenSize();
        int width = size.x;
        int height = (width - 20) / 2;


        // Picture 1 is always shown; pictures 2 to 4 start as a centered question mark unless the
        // movie's open flag says they were already bought.
        Bitmap bm1 = ApplicationUtils.getBitmapFromAsset(this, mMovie.path + "/1.jpg");
        Bitmap bm2;
        Bitmap img = ApplicationUtils.getBitmapFromAssetDefaults(this, "question_mark.png");
        mImageView2.setImageBitmap(img);
        mImageView3.setImageBitmap(img);
        mImageView4.setImageBitmap(img);
        mImageView2.setScaleType(ImageView.ScaleType.CENTER);
        mImageView3.setScaleType(ImageView.ScaleType.CENTER);
        mImageView4.setScaleType(ImageView.ScaleType.CENTER);

        if (bm1 != null) {
            mImageView1.setImageBitmap(bm1);
        }

        // A tag of "1" marks a picture as open; the click handlers test it to choose between
        // zooming and offering a purchase.
        if (mMovie.open_img2 == 1) {
            bm2 = ApplicationUtils.getBitmapFromAsset(this, mMovie.path + "/2.jpg");
            if (bm2 != null) {
                mImageView2.setImageBitmap(bm2);
                mImageView2.setTag("1");
                mImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        if (mMovie.open_img3 == 1) {
            bm2 = ApplicationUtils.getBitmapFromAsset(this, mMovie.path + "/3.jpg");
            if (bm2 != null) {
                mImageView3.setImageBitmap(bm2);
                mImageView3.setTag("1");
                mImageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        if (mMovie.open_img4 == 1) {
            bm2 = ApplicationUtils.getBitmapFromAsset(this, mMovie.path + "/4.jpg");
            if (bm2 != null) {
                mImageView4.setImageBitmap(bm2);
                mImageView4.setTag("1");
                mImageView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // Each p is the same params object the view holds, so both height and width end up on that
        // view, making every tile square.
        if (mImageView1.getLayoutParams() != null) {
            ViewGroup.LayoutParams p = mImageView1.getLayoutParams();
            mImageView1.getLayoutParams().height = height;
            p.width = height;
            p = mImageView2.getLayoutParams();
            mImageView2.getLayoutParams().height = height;
            p.width = height;
            p = mImageView3.getLayoutParams();
            mImageView3.getLayoutParams().height = height;
            p.width = height;
            p = mImageView4.getLayoutParams();
            mImageView4.getLayoutParams().height = height;
            p.width = height;
        }
        // Picture 1 can always be zoomed; the "result" extra carries the picture number to show.
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GameActivity.this, ImgZoomActivity.class);
                i.putExtra("path", mMovie.path);
                i.putExtra("result", 1);
                startActivity(i);
            }
        });
        // A locked picture 2 is offered at PRICE_OF_OPEN_IMAGE1; each price constant's number is
        // one less than the picture index it unlocks.
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageView2.getTag() != null && mImageView2.getTag().toString().equals("1")) {
                    Intent i = new Intent(GameActivity.this, ImgZoomActivity.class);
                    i.putExtra("path", mMovie.path);
                    i.putExtra("result", 2);
                    startActivity(i);
                } else {
                    showOpenPicture(Constants.PRICE_OF_OPEN_IMAGE1, 2);
                }
            }
        });
        mImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageView3.getTag() != null && mImageView3.getTag().toString().equals("1")) {
                    Intent i = new Intent(GameActivity.this, ImgZoomActivity.class);
                    i.putExtra("path", mMovie.path);
                    i.putExtra("result", 3);
                    startActivity(i);
                } else {
                    showOpenPicture(Constants.PRICE_OF_OPEN_IMAGE2, 3);
                }
            }
        });
        mImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageView4.getTag() != null && mImageView4.getTag().toString().equals("1")) {
                    Intent i = new Intent(GameActivity.this, ImgZoomActivity.class);
                    i.putExtra("path", mMovie.path);
                    i.putExtra("result", 4);
                    startActivity(i);
                } else {
                    showOpenPicture(Constants.PRICE_OF_OPEN_IMAGE3, 4);
                }
            }
        });
    }

    /**
     * Renders the given text in bold white, centered horizontally at x = 100 with its baseline at
     * y = 50, on a transparent 200×200 bitmap.
     */
    public Bitmap drawBitmap(String costCoins) {
        Bitmap img = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Paint paint;
        Canvas canvas = new Canvas();
        canvas.setBitmap(img);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(costCoins, 100, 50, paint);
        return img;
    }

    /**
     * Draw word that open variable for user
     */
    public void drawWord() {
        // Box side is (width − 40) / length − 2, capped at width / 10 and floored at width / 10 −
        // 5. For width 720 and "TITANIC" (7): 680 / 7 − 2 = 95, capped to 72; that is not below
        // 67, so the row is 82 high. A 20-character name gives 32, raised to 67, and the area
        // becomes 144 high for two rows.
        Point scrSizes = getScreenSize();
        int scrWidth = scrSizes.x;
        int minSize = scrWidth / 10 - 5;
        int txtSize = ((scrWidth - 40) / mMovie.name.length()) - 2;

        if (txtSize > (scrWidth / 10)) {
            txtSize = (scrWidth / 10);
        }

        if (txtSize < minSize) {
            txtSize = minSize;
            wordLayout.getLayoutParams().height = (txtSize * 2) + 10;
        } else
            wordLayout.getLayoutParams().height = (txtSize) + 10;

        int prevTextViewId = 0;
        for (int i = 0; i < mMovie.name.length(); i++) {
            final TextView textView = new TextView(this);
            int curTextViewId = prevTextViewId + 1;
            textView.setId(curTextViewId);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(txtSize, txtSize);
            // Ten boxes per row: box i = 10 (id 11) goes below id 1 with no RIGHT_OF, so it starts
            // the second row at the left edge, and each later box sits below the box ten places
            // earlier and right of its neighbour.
            if (i < 10) {
                //If i < 10 then place textView to previous textView
                params.addRule(RelativeLayout.RIGHT_OF, prevTextViewId);
            } else {
                //Place under SECOND texview
                params.addRule(RelativeLayout.BELOW, prevTextViewId - 9);
                if (i > 10) {
                    //Place to previous textView
                    params.addRule(RelativeLayout.RIGHT_OF, prevTextViewId);
                }
            }
            textView.setLayoutParams(params);
            textView.setWidth(txtSize);
            textView.setHeight(txtSize);
            textView.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_black));
            else
                textView.setBackground(getResources().getDrawable(R.drawable.button_black));
            textView.setTextAppearance(this, R.style.ButtonText);
            textView.setTextColor(Color.WHITE);

            // A space keeps its slot so the word break shows as a gap, but no button and no count
            // exist for it.
            if (("" + mMovie.name.charAt(i)).equals(" ")) {
                textView.setVisibility(View.INVISIBLE);
            }

            // The first box has no left margin and the last no right margin, so the row keeps its
            // edges flush.
            if (i == 0) {
                params.setMargins(0, 2, 2, 0);
            } else if (i == mMovie.name.length() - 1) {
                params.setMargins(2, 2, 0, 0);
            } else {
                params.setMargins(2, 2, 2, 0);
            }

            // The tag holds the answer character while the text stays empty until revealed; both
            // openCharacter and the tap handler compare the tag's string with the text.
            textView.setTag(mMovie.name.charAt(i));
            lettersLayout.addView(textView, params);
            prevTextViewId = curTextViewId;

            // Taps only matter on a still-hidden box while help mode is on; otherwise nothing
            // happens.
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    //Open a hidden letter for coins
                    if (textView.getText() != null && textView.getText().equals("")) {
                        if (openCharPressed) {
                            // A purchase is allowed when the balance exactly equals
                            // PRICE_OF_OPEN_WORD, leaving 0. On a low balance help mode stays on.
                            if ((Constants.COINS - Constants.PRICE_OF_OPEN_WORD) < 0) {
                                showWarningMessage(getString(R.string.msg_Warning), getString(R.string.msg_low_balance));
                            } else
                            {
                                String character = textView.getTag().toString();
                                textView.setText(character);
                                // The letter's button is used up as if pressed, or pressing it
                                // would find no hidden box and count as an error.
                                for (int b = 0; b < buttonsLayout.getChildCount(); b++) {
                                    Button button = (Button) buttonsLayout.getChildAt(b);
                                    // Only the first enabled button with that letter is used up,
                                    // so for a name with two A's, buying one A box consumes one of
                                    // the two A buttons and leaves the other for the remaining
                                    // box.
                                    if (button.isEnabled() && button.getText().toString().equals(character)) {
                                        button.setBackgroundResource(R.drawable.button_green);
                                        button.setEnabled(false);
                                        break;
                                    }
                                }
                                //Set Open character ability
                                openCharPressed = !openCharPressed;
                                //increase openCharacterCount
                                tmpGuessCharactersCount++;
                                // With UNLIMITED_COINS the balance is left unchanged, but the
                                // letter is still revealed and counted.
                                Constants.COINS = Constants.UNLIMITED_COINS ? Constants.COINS : Constants.COINS - Constants.PRICE_OF_OPEN_WORD;

                                updateCoinsUI();
                                //Check if user get last character
                                if (tmpGuessCharactersCount >= totalCharactersCount) {
                                    //Show fninish result win
                                    gamerWin();
                                }

                            }
                        }
                    }
                }
            });
        }

    }

    private void gamerWin() {
        // One coin is added before updateCoinsUI so the reward is saved together with the new
        // level.
        Constants.COINS = Constants.UNLIMITED_COINS ? Constants.COINS : Constants.COINS + 1; //Add 1 coin

        AppPreferences appPreferences = new AppPreferences(GameActivity.this);
        updateCoinsUI();
        // Progress moves to level + 1 before the next screen opens; past MAX_LEVEL the end screen
        // is used instead of the finish screen.
        updateLevelsUI(mMovie.level+1);
        Intent intent;
        if (mMovie.level+1 > Constants.MAX_LEVEL) {
            intent = new Intent(GameActivity.this, EndActivity.class);
        } else {
            intent = new Intent(GameActivity.this, FinishActivity.class);
        }

        appPreferences.setPrefInt("level", mMovie.level+1);
        // Marks this movie as completed in the database before the result screen is shown.
        DatabaseHelper.setLevelCompleted(mMovie);

        intent.putExtra("result", "win"); //Win
        intent.putExtra("image", mMovie.path);
        intent.putExtra("movieName", mMovie.name);
        intent.putExtra("movieShortDesc", mMovie.shor_description);
        intent.putExtra("movieLongDesc", mMovie.long_description);
        // The win screen's own reply, not REQUEST_WIN, decides whether onActivityResult goes to
        // the next level, the menu or a reset.
        startActivityForResult(intent, REQUEST_WIN);
    }

    /**
     * A loss changes no level or coins; the finish screen gets the current level so the player can
     * retry or leave.
     */
    private void gamerLose() {
        Intent intent = new Intent(GameActivity.this, FinishActivity.class);
        intent.putExtra("result", "lose"); //loose
        intent.putExtra("image", mMovie.path);
        intent.putExtra("movieName", mMovie.name);
        intent.putExtra("level", mMovie.level);
        startActivityForResult(intent, REQUEST_LOSE);
    }

    /**
     * Create all buttons for filling word for User
     */
    public void drawButtons() {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Point scrSizes = getScreenSize();
        int scrWidth = scrSizes.x;
        // Buttons are sized for ten across: width 720 gives 680 / 10 − 2 = 66 px, and the bottom
        // panel becomes 2 × 66 + 60 = 192 px high.
        int btnSize = ((scrWidth - 40) / 10) - 2;

        mBtnHelp.setWidth(btnSize);
        mBtnHelp.setHeight(btnSize);
        mGuessBottomPanel.getLayoutParams().height = (btnSize * 2) + 60;

        //Get Array of string for char Button initialization
        String[] tmpStringArray = new String[18];
        int k;
        //Replace spaces and add them to tmpArrayString
        String tmpMovieName = mMovie.name.replace(" ", "");
        // One slot per letter of the name without spaces, so the name may have at most 18 letters
        // for this array.
        for (k = 0; k < tmpMovieName.length(); k++) {
            tmpStringArray[k] = "" + tmpMovieName.charAt(k);
        }

        //Fill remaining cells with other characters
        Random rand = new Random();
        int rndCharacter;
        for (int j = k; j < 18; j++) {
            // Filler letters come from nextInt(18), so only the first 18 letters of the alphabet
            // (A to R) appear, and they may repeat letters of the name.
            rndCharacter = rand.nextInt(18);
            tmpStringArray[j] = "" + alphabet.charAt(rndCharacter);
        }

        int prevButtonId = 0;
        final Random uniqueRand = new Random();
        int rnd;
        // Shuffles by drawing random slots until a non-empty one is found and then blanking it;
        // every slot is used exactly once, and on pass i at least 18 − i slots remain, so the loop
        // always ends.
        for (int i = 0; i < 18; i++) {


            final Button button = new Button(this);

            //Get button title from Array
            rnd = uniqueRand.nextInt(18);
            while (tmpStringArray[rnd].equals("")) {
                rnd = uniqueRand.nextInt(18);
            }

            final String txt = tmpStringArray[rnd];
            button.setText(txt);
            tmpStringArray[rnd] = "";

            //Initializing Buttons and optimizing buttons
            int curButtonId = prevButtonId + 1;
            button.setId(curButtonId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Nine per row: i = 9 (id 10) goes below id 1 with no RIGHT_OF, starting the second
            // row, and each later button sits below the button nine places earlier and right of
            // its neighbour. Ids 1 to 18 repeat the letter box ids, but RelativeLayout rules only
            // refer to siblings in the same parent.
            if (i < 9) {
                //If i < 9 then place button to previous button
                params.addRule(RelativeLayout.RIGHT_OF, prevButtonId);
            } else {
                //Place under FIRST texview
                params.addRule(RelativeLayout.BELOW, prevButtonId - 8);
                if (i > 9) {
                    //Place to previous textView
                    params.addRule(RelativeLayout.RIGHT_OF, prevButtonId);
                }
            }
            button.setLayoutParams(params);
            button.setWidth(btnSize);
            button.setHeight(btnSize);
            button.setGravity(Gravity.CENTER);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
            else
                button.setBackground(getResources().getDrawable(R.drawable.button_blue));

            button.setTextAppearance(this, R.style.ButtonText);

            if (i == 0 || i == 10) {
                params.setMargins(0, 20, 2, 0);
            } else if (i == 17) {
                params.setMargins(2, 20, 0, 0);
            } else {
                params.setMargins(2, 20, 2, 0);
            }

            //Add OnClickListener for button
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openCharacter reveals one box per press; because a button exists for each
                    // letter occurrence, a repeated letter needs as many presses. A filler button
                    // whose letter is still hidden in the name also counts as correct.
                    if (!openCharacter(txt)) {
                        /** Failed case **/
                        //Mark button as "Failed"
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
                        else
                            button.setBackground(getResources().getDrawable(R.drawable.button_red));
                        //Increase errors count
                        mErrorsCount++;
                        // A miss turns the button red and counts as an error; the third error
                        // opens the lose screen.
                        playWave(SOUND_FAIL);

                        //Check if errors count is more than permitted count
                        if (mErrorsCount >= ErrorsTryCount) {
                            //Goto failed form
                            gamerLose();

                        }
                    } else {
                        // The win check runs before the button is recoloured, so the finish screen
                        // may open while this handler finishes.
                        playWave(SOUND_OK);
                        /** Success case **/
                        //Increase current characters in word
                        tmpGuessCharactersCount++;

                        //Check if user get last character
                        if (tmpGuessCharactersCount >= totalCharactersCount) {
                            //Show fninish result win
                            gamerWin();
                        }


                        //Mark button as "Succeeded"
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
                        else
                            button.setBackground(getResources().getDrawable(R.drawable.button_green));
                    }

                    //Mark button as used
                    button.setEnabled(false);
                }
            });

            prevButtonId = curButtonId;
            buttonsLayout.addView(button, params);
        }
    }


    public Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Older versions use the deprecated width and height getters; newer versions fill the
        // point through getSize.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            size = new Point(display.getWidth(), display.getHeight());
        } else {
            display.getSize(size);
        }
        return size;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are acted on. The action comes from the child's "requestCode"
        // extra, so one launch can lead to several outcomes; WIN and LOSE do nothing here.
        if (resultCode == RESULT_OK) {
            int _requestCode = data.getIntExtra("requestCode", REQUEST_UNKNOWN);
            switch (_requestCode) {

                case REQUEST_WIN:
                    break;
                case REQUEST_LOSE:
                    break;
                case REQUEST_GO_TO_MAIN_MENU:
                    // Leaving after a win stores level + 1, which gamerWin has already saved, and
                    // closes this screen.
                    updateLevelsUI(mMovie.level+1);
                    finish();
                    break;
                case REQUEST_GO_TO_MAIN_MENU_FROM_YOU_LOSE:
                    // Leaving after a loss keeps the current level, so the same movie comes back
                    // next time.
                    updateLevelsUI(mMovie.level);
                    finish();
                    break;
                case REQUEST_RETRY:
                    // Retry replays the same movie: the old views are removed first, then
                    // startGame redraws them and resets the counters.
                    resetGameUI();
                    startGame();
                    break;

                case REQUEST_NEXT:
                    updateCoinsUI();
                    resetGameUI();
                    // Loads the movie after the current level and saves its level before drawing;
                    // coins are refreshed first so the reward shows.
                    mMovie = DatabaseHelper.getNextLevel(mMovie.level);
                    mMovie.name = mMovie.name.toUpperCase();
                    updateLevelsUI(mMovie.level);
                    startGame();
                    break;

                case REQUEST_BUY_COINS:
                    updateCoinsUI();
                    break;

                case REQUEST_RESET_GAME:
                    finish();
            }
        }
    }

    private void resetGameUI() {
        //Delete All items from UI
        if (lettersLayout.getChildCount() > 0) {
            lettersLayout.removeAllViews();
        }
        if (buttonsLayout.getChildCount() > 0) {
            buttonsLayout.removeAllViews();
        }
    }

    /*
    * Show warning message
    * */
    public void showWarningMessage(String title, String message) {
        // The dialog can't be dismissed by back or an outside tap, only by OK.
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(message);
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(false);
        dlgAlert.create().show();
    }

    /*
    * Open the first hidden letter matching the character
    * */
    private boolean openCharacter(String character) {

        // Scans the boxes left to right, skips boxes already showing the letter and reveals the
        // first hidden match. It returns false when no box has that letter or all of them are
        // open; space boxes never match, since button letters are never spaces.
        int childCount = lettersLayout.getChildCount();
        TextView txtView = null;
        for (int i = 0; i < childCount; i++) {
            txtView = (TextView) lettersLayout.getChildAt(i);
            if (txtView.getTag().toString().equals(character)) {
                if (txtView.getText().toString().equals(character)) {
                    //Opened symbol
                    continue;
                }
                txtView.setText(txtView.getTag().toString());
                return true;
            }
        }
        return false;
    }


    public void showOpenPicture(final int coin, final int imageIndex) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(R.string.str_open_image_title);
        // The message template's "{0}" is replaced with the price, for example 20 gives
        // "...20...".
        alertDialogBuilder.setMessage(getString(R.string.str_open_image_message).replace("{0}", "" + coin))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The balance is checked when Yes is pressed; a price equal to the balance
                        // is allowed.
                        if ((Constants.COINS - coin) < 0) {
                            showWarningMessage(getString(R.string.msg_Warning), getString(R.string.msg_low_balance));
                        } else {
                            Constants.COINS = Constants.UNLIMITED_COINS ? Constants.COINS : Constants.COINS - coin;
                            updateCoinsUI();
                            // Loads "<path>/<index>.jpg", for example "<path>/3.jpg" for picture
                            // 3.
                            Bitmap bm = ApplicationUtils.getBitmapFromAsset(GameActivity.this, mMovie.path + "/" + imageIndex + ".jpg");

                            // The tag and the database are updated only when the bitmap loaded, so
                            // the open state is recorded only for a picture that is actually
                            // shown.
                            if (bm != null) {
                                if (imageIndex == 2) {
                                    mImageView2.setImageBitmap(bm);
                                    mImageView2.setTag("1");
                                } else if (imageIndex == 3) {
                                    mImageView3.setImageBitmap(bm);
                                    mImageView3.setTag("1");
                                } else if (imageIndex == 4) {
                                    mImageView4.setImageBitmap(bm);
                                    mImageView4.setTag("1");
                                }

                                // Records the opening in the database by picture number and movie
                                // id.
                                DatabaseHelper.setImageOpened(imageIndex,mMovie.getId());
                            }
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop calls are paired with the activity's start and stop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
