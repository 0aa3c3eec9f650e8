/*
 * Feeds a fixed list of image views to a ViewPager, one view per page. Each page's key object is
 * the view itself, so isViewFromObject is a plain identity check.
 */
package net.beltelor.iknow.Activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages through the given image views, one a page.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<ImageView> mImages;

    public ImagePagerAdapter(List<ImageView> images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Adds the list's own view rather than a new one, and destroyItem detaches that same
        // object again, so the view can be re-added when the page is rebuilt.
        ImageView image = mImages.get(position);
        ((ViewPager) container).addView(image, 0);
        return image;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
