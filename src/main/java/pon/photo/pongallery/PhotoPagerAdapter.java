/*
 * Feeds a ViewPager one zoomable PhotoView page per picture. instantiateItem builds the page,
 * starts a Glide load from the picture's path, adds the page to the container and returns the page
 * itself as its key. destroyItem removes that same page, and isViewFromObject matches a view to
 * its key by identity.
 */
package pon.photo.pongallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import pon.photo.pongallery.model.pictureFacer;

/**
 * The full-screen pager: one PhotoView page per picture.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final ArrayList<pictureFacer> photos;
    private final Context context;

    public PhotoPagerAdapter(ArrayList<pictureFacer> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView page = new PhotoView(context);
        Glide.with(context).load(photos.get(position).getPicturePath()).into(page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
