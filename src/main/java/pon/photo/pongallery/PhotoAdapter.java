/*
 * Binds a list of pictures to a RecyclerView grid with one ImageView cell per picture, and Glide
 * loads each one from its path. The adapter holds the caller's list itself, not a copy, so changes
 * to that list show once the adapter is notified. A tap on a cell passes the picture at the bound
 * position, and that position, to the listener.
 */
package pon.photo.pongallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pon.photo.pongallery.model.pictureFacer;
import sax.photo.saxgallery.R;

/**
 * The photo grid of one folder: a cell per picture; a tap hands the picture and its position to
 * the listener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public interface PhotoClickListener {
        void onPhotoClick(pictureFacer photo, int position);
    }

    private final ArrayList<pictureFacer> photos;
    private final Context context;
    private final PhotoClickListener listener;

    public PhotoAdapter(ArrayList<pictureFacer> photos, Context context, PhotoClickListener listener) {
        this.photos = photos;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root view of photo_cell to be an ImageView; any other root throws
        // ClassCastException here.
        return new PhotoHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.photo_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, final int position) {
        Glide.with(context).load(photos.get(position).getPicturePath()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value given when the cell was bound, and the picture is looked
                // up in the list again at tap time.
                listener.onPhotoClick(photos.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PhotoHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
