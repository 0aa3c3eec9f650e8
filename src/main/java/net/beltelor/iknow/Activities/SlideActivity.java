/*
 * Shows a swipeable pager of four image pages loaded from the asset folder named by the launching
 * intent's "path" extra, using files 1.jpg to 4.jpg in that folder.
 */
package net.beltelor.iknow.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.beltelor.iknow.R;
import net.beltelor.iknow.db.models.Movies;
import net.beltelor.iknow.utils.ApplicationUtils;

public class SlideActivity extends AbstractActivity {

    private Movies mMovie = new Movies();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slide);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry a "path" extra. For example, path "a" loads "a/1.jpg" through
        // "a/4.jpg".
        String mediaPath = bundle.getString("path");
        List<ImageView> images = new ArrayList<ImageView>();

        // Runs for i = 1 to 4. When the helper returns null, the ImageView is still added without
        // a bitmap, so the pager always holds four pages.
        for (int i = 1; i < 5; i++) {
            ImageView imageView = new ImageView(this);
            Bitmap bm = ApplicationUtils.getBitmapFromAsset(this, mediaPath + "/" + i + ".jpg");
            if (bm != null) imageView.setImageBitmap(bm);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            images.add(imageView);
        }

        ImagePagerAdapter pageradapter = new ImagePagerAdapter(images);

        ViewPager viewpager = (ViewPager) findViewById(R.id.pager);

        viewpager.setAdapter(pageradapter);

        viewpager.setCurrentItem(0);
    }




}
