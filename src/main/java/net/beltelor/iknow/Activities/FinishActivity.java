/*
 * Shows the end-of-round screen for one movie, reading the result ("win" or "lose"), movie name,
 * image folder and level from the launching intent's extras. onCreate sizes the four image views,
 * sets gameResult, and only then calls showImage, which reads gameResult. On a win it shows all
 * four pictures and spells the name with drawWord; on a lose it shows the first picture plus
 * question marks. Each button returns an Intent carrying a GameActivity request code through
 * setResult and finishes. On a lose the Next button becomes Skip and goes through the coin-costing
 * dialog in showMessage.
 */
package net.beltelor.iknow.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;

import net.beltelor.iknow.Constants;
import net.beltelor.iknow.R;
import net.beltelor.iknow.db.models.Movies;
import net.beltelor.iknow.utils.AppPreferences;
import net.beltelor.iknow.utils.ApplicationUtils;

/**
 * Implement finish activity.
 * Finish activity shows the movie images and, on a win, the movie name
 */
public class FinishActivity extends AbstractActivity {
	private RelativeLayout wordLayout;
    private RelativeLayout lettersLayout;
    GameActivity gameActivity ;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    /**
     * Only level is filled in here, from the "level" extra, for the skip check in showMessage.
     */
    private Movies mMovie = new Movies();
    String gameResult ;
    // The win and lose sounds release their players once played.
    private final MediaPlayer.OnCompletionListener mReleaseWhenDone = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            player.release();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        setContentView(R.layout.finish);

        wordLayout = (RelativeLayout) findViewById(R.id.movieName);
        lettersLayout = (RelativeLayout) findViewById(R.id.movieName1);
        
        mImageView1 = (ImageView) findViewById(R.id.fmovieImage1);
        mImageView2 = (ImageView) findViewById(R.id.fmovieImage2);
        mImageView3 = (ImageView) findViewById(R.id.fmovieImage3);
        mImageView4 = (ImageView) findViewById(R.id.fmovieImage4);       
        gameActivity = new GameActivity();
        
        Point ss = getScreenSize();
        final int ss_width = ss.x;
        // Two images per row with 20 px left for spacing; on a 720 px wide screen each view
        // becomes (720 - 20) / 2 = 350 px square.
        final int w = (ss_width - 20) / 2;
        
        // Only the first view's params are checked, yet the block also writes the params of the
        // other three views.
        if(mImageView1.getLayoutParams() != null){
        
	        ViewGroup.LayoutParams params = mImageView1.getLayoutParams();
	        mImageView1.getLayoutParams().height = w;
	        params.width = w;
	         
	        
	        ViewGroup.LayoutParams params1 = mImageView2.getLayoutParams();
	        mImageView2.getLayoutParams().height = w;
	        params1.width = w;
	         
	        
	        ViewGroup.LayoutParams params2 = mImageView3.getLayoutParams();
	        mImageView3.getLayoutParams().height = w;
	        params2.width = w;
	        
	        
	        ViewGroup.LayoutParams params3 = mImageView4.getLayoutParams();
	        mImageView4.getLayoutParams().height = w;
	        params3.width = w;       
	        
        }
        
        
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; "result" is compared with "win" and "lose" in
        // several places below.
        gameResult = extras.getString("result");
        final String movieName = extras.getString("movieName");
        final String image = extras.getString("image");
        mMovie.level = extras.getInt("level");
        
        // A missing picture is only logged, so the screen still opens with whatever images were
        // set.
        try {
			showImage(image);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        

        Button btnRetry = (Button) findViewById(R.id.btnRetry);
        final Button btnNext = (Button) findViewById(R.id.btnNext);
        Button btnMainMenu = (Button) findViewById(R.id.btnMainMenu);
        
        btnRetry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                // Retry sends the movie name back with its request code so the caller can tell
                // which movie to replay.
                i.putExtra("requestCode", GameActivity.REQUEST_RETRY);
                i.putExtra("movieName",movieName);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        
        btnNext.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				  
				// The branch is chosen by the button label, which is set to str_skip only on a
				// lose (see below), so the same button serves as Next on a win and Skip on a lose.
				if(btnNext.getText().toString().equals(getString(R.string.str_skip))){
					showMessage();
				}
				else{
	                Intent i = new Intent();
	                i.putExtra("requestCode", GameActivity.REQUEST_NEXT);
	                setResult(RESULT_OK, i);
	                finish();
				}

			}
        }); 
        
        btnMainMenu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
                Intent i = new Intent();
				// The main-menu request code differs by result, so the caller can tell a menu exit
				// after a win from one after a lose.
				if(gameResult.equals("win")){
                    i.putExtra("requestCode", GameActivity.REQUEST_GO_TO_MAIN_MENU);
				}
				else{
                    i.putExtra("requestCode", GameActivity.REQUEST_GO_TO_MAIN_MENU_FROM_YOU_LOSE);
				}
                setResult(RESULT_OK, i);
                finish();
			}        	
        });

        TextView textViewTitle = (TextView) findViewById(R.id.textTitle);
		// This must run after the click listeners are attached, because it sets the Next/Skip
		// label that the Next listener tests.
		if(gameResult.equals("win")){
            btnRetry.setVisibility(View.GONE);
			btnNext.setText(getString(R.string.str_next));
            drawWord(movieName);
            textViewTitle.setText(getString(R.string.str_you_win));
            // A new player is created for each finish screen, and mReleaseWhenDone frees it when
            // the clip ends.
            MediaPlayer mp = MediaPlayer.create(FinishActivity.this, R.raw.winner);
            mp.start();
            mp.setOnCompletionListener(mReleaseWhenDone);
		}
		else{
            btnNext.setText(getString(R.string.str_skip));
            textViewTitle.setText(getString(R.string.str_you_lose));
            MediaPlayer mp = MediaPlayer.create(FinishActivity.this, R.raw.loser);
            mp.start();
            mp.setOnCompletionListener(mReleaseWhenDone);
		}
        
	}
	
	
    @Override
    public void onBackPressed() 
    {
         //override the button so that it does nothing; user can leave only via the screen buttons.
         return;
    }
    
    /**
     * Pictures are loaded from assets as image + "/1.jpg" … "/4.jpg", and the views are set only
     * once every needed bitmap is non-null, so no view is left half updated. A result that is
     * neither "win" nor "lose" leaves the views unchanged and throws nothing.
     */
    public void showImage(String image) throws FileNotFoundException{

		if(gameResult.equals("win")){
			Bitmap bm1 =  ApplicationUtils.getBitmapFromAsset(this, image+"/1.jpg");
			Bitmap bm2 =  ApplicationUtils.getBitmapFromAsset(this, image+"/2.jpg");
			Bitmap bm3 =  ApplicationUtils.getBitmapFromAsset(this, image+"/3.jpg");
			Bitmap bm4 =  ApplicationUtils.getBitmapFromAsset(this, image+"/4.jpg");

			if(bm1 != null && bm2 != null &&  bm3 != null && bm4 != null){
			
				mImageView1.setImageBitmap(bm1);
				mImageView2.setImageBitmap(bm2);
				mImageView3.setImageBitmap(bm3);
				mImageView4.setImageBitmap(bm4);				

			}
			else{
				
				throw new FileNotFoundException("Image not found");
				
			}
		}
		if(gameResult.equals("lose")){
			Bitmap bm1 =  ApplicationUtils.getBitmapFromAsset(this, image+"/1.jpg");
			if(bm1 != null){
				// The same question-mark bitmap fills the three hidden slots.
				Bitmap bm2 = ApplicationUtils.getBitmapFromAssetDefaults(this, "question_mark.png");
				mImageView1.setImageBitmap(bm1);
				mImageView2.setImageBitmap(bm2);
				mImageView3.setImageBitmap(bm2);
				mImageView4.setImageBitmap(bm2);				
			}
			else{
				
				throw new FileNotFoundException("Image not found");
				
			}
		}		
	}

    /**
     * Lays the name out as square letter tiles in lettersLayout, ten per row, and sizes the height
     * of wordLayout to fit one or two rows.
     */
    public void drawWord (String movieName) {
    	
        final int ssWidth = getScreenSize().x;
        final int minSize = ( ssWidth / 10 ) - 5;
        // The tile size is capped at a tenth of the screen width and floored 5 px below that.
        // Example at width 720: minSize is 67. For a 9-letter name, 680 / 9 - 2 = 73 is capped to
        // 72, so there is one row and a height of 82. For 20 letters, 680 / 20 - 2 = 32 is raised
        // to 67, so there are two rows and a height of 144.
        int txtSize = (( ssWidth - 40)  / movieName.length() )-2;
        
    	
    	if( txtSize > ssWidth / 10 ) {
    		txtSize = ssWidth / 10;
    	}
    	
    	if( txtSize < minSize ) {
    		txtSize = minSize;
    		wordLayout.getLayoutParams().height = ((txtSize)*2) + 10;
    	}
    	else {
    		wordLayout.getLayoutParams().height = txtSize + 10;
    	}    	
    	
        int prevId = 0;
        int currId = 0 ;

        for( int i =0; i < movieName.length() ; i++ ) {
            TextView txt = new TextView( this );
            
        	// Tile i gets id i + 1, so ids start at 1 and prevId always holds the id of the tile
        	// just added.
        	txt.setId( ++currId );
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(txtSize, txtSize);
        	
        	if( i < 10 ) {
        		lp.addRule( RelativeLayout.RIGHT_OF , prevId );
        	}
        	else {
        		// prevId - 9 is the id of the tile ten places earlier, so tile 10 starts a new row
        		// under tile 0, and each later tile sits under its counterpart and to the right of
        		// its predecessor.
        		lp.addRule( RelativeLayout.BELOW, prevId - 9 );
        		
        		if( i > 10 ) {
        			lp.addRule( RelativeLayout.RIGHT_OF, prevId );
        		}
        	}
        	txt.setLayoutParams(lp);    
        	txt.setWidth(txtSize);
        	txt.setHeight(txtSize);

        	txt.setGravity(Gravity.CENTER);
        	// setBackground needs API 16, so older devices fall back to the deprecated
        	// setBackgroundDrawable.
        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        		txt.setBackgroundDrawable( getResources().getDrawable( R.drawable.button_black ) );
        	}
        	else{
        		txt.setBackground( getResources().getDrawable( R.drawable.button_black ) );
        	}        	
            
        	txt.setTextAppearance(this, R.style.ButtonText);
        	txt.setTextColor( Color.WHITE );        	
        	
        	// hide spaces
        	if(( "" + movieName.charAt(i)).equals(" ") ){
        		// A space keeps its slot but is not drawn, so word gaps keep a tile's width.
        		txt.setVisibility(TextView.INVISIBLE);
        	}
        	
            // The first tile gets no left margin and the last tile no right margin.
            if (i == 0) {
            	lp.setMargins(0, 2, 2, 0);
            }	else if (i == movieName.length() -1) {
            	lp.setMargins(2, 2, 0, 0);
            }	else {
            	lp.setMargins(2, 2, 2, 0);
            }
            txt.setText("" + movieName.charAt(i));
            
            lettersLayout.addView( txt, lp );
            prevId = currId;
        }
    }    
    
	/**
	 * This is a non-cancelable confirmation for skipping a lost movie. Yes spends
	 * PRICE_OF_SKIP_MOVIE coins; No only closes the dialog and leaves this screen open.
	 */
	public void showMessage(){
	    
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	    alertDialogBuilder.setTitle(R.string.str_open_image_title);
	 
	    // set dialog message
	    alertDialogBuilder
	    	.setMessage(R.string.str_next_level)
	        .setCancelable(false)
	        .setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog,int id) {
				// With 10 coins and a price of 15, 10 - 15 = -5 < 0, so a warning appears and the
				// screen stays open with no coins taken.
				if(Constants.COINS - Constants.PRICE_OF_SKIP_MOVIE < 0){
					showWarningMessage(getString(R.string.msg_Warning), getString(R.string.msg_low_balance));
				}
				else{
					// With unlimited coins the balance is neither reduced nor saved.
					if(!Constants.UNLIMITED_COINS){
						Constants.COINS = Constants.COINS - Constants.PRICE_OF_SKIP_MOVIE;
						AppPreferences appPreferences = new AppPreferences(FinishActivity.this);
						appPreferences.setPrefInt("coins", Constants.COINS);
					}
			        // Only when the next level is below MAX_LEVEL is a REQUEST_NEXT result set
			        // before finishing.
			        if (mMovie.level + 1 >= Constants.MAX_LEVEL) {
			            Intent intent = new Intent(FinishActivity.this, MainActivity.class);
			        }
			        else {  
		                Intent i = new Intent();
		                i.putExtra("requestCode", GameActivity.REQUEST_NEXT);
		                setResult(RESULT_OK, i);					
			        }
		            finish();
					
				}
	        		            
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
    
    @SuppressWarnings("deprecation")
	public Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                size = new Point(display.getWidth(), display.getHeight());
            } else {
                display.getSize(size);
            }

        return size;
    }	  
    
    /**
     * Show warning message.
     * @param msgTitle The message title.
     * @param msgText The message body.
     */
    public void showWarningMessage(String msgTitle, String msgText)
    {
        // The OK button has no listener, so it only dismisses the dialog and the screen stays as
        // it was.
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(FinishActivity.this);

        dlgAlert.setTitle(msgTitle);
        dlgAlert.setMessage(msgText);
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(false);
        dlgAlert.create().show();
    }    
    
    @Override
    public void onStart() {
      super.onStart();
      // The start and stop calls are paired with the activity lifecycle so that analytics can time
      // this screen.
      EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }    
    
}
