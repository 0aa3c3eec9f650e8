/*
 * Shows one movie picture full screen: it builds the asset path from the "path" extra and the
 * number in the "result" extra, so a path "m" with result 3 loads "m/3.jpg". If the bitmap is null
 * the view stays empty, and any tap finishes the activity.
 */
package net.beltelor.iknow.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.beltelor.iknow.R;
import net.beltelor.iknow.utils.ApplicationUtils;

/**
 * Implement image zoom activity.
 * Shows one movie image in full size; a tap closes it.
 *
 */
public class ImgZoomActivity extends AbstractActivity {

    int imageNumber ;
    ImageView mImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        setContentView(R.layout.imgzoom);

        mImageView = (ImageView) findViewById(R.id.imageZoom);
        String mediaPath = getIntent().getExtras().getString("path");
        // The "result" extra here holds the picture number, not a win or lose result.
        imageNumber = getIntent().getExtras().getInt("result");
        
        Bitmap bm = ApplicationUtils.getBitmapFromAsset(this, mediaPath+"/"+ imageNumber +".jpg");
        if(bm != null){
        	mImageView.setImageBitmap(bm);
        }

        mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {    
            	finish();
            }
        });

	}
}
