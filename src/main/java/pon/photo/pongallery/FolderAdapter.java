/*
 * Shows folders in a RecyclerView grid and reports taps on them. The constructor copies the given
 * list twice: one copy is the full list and the other is the shown list. filter rebuilds the shown
 * list from the full one. Binding and the item count read only the shown list, so a caller runs
 * filter and then refresh to redraw. Each cell loads its picture through Glide from the folder's
 * first picture path, and a tap passes that cell's folder to the listener.
 */
package pon.photo.pongallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import pon.photo.pongallery.model.imageFolder;
import sax.photo.saxgallery.R;

/**
 * The folder grid: a cell per folder with its first picture, its name and its count. filter keeps
 * the folders whose name holds the text, whatever its case; refresh redraws the grid.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    public interface FolderClickListener {
        void onFolderClick(imageFolder folder);
    }

    /**
     * Separate copies, so later changes to the caller's list do not reach the grid; allFolders is
     * only read, by filter, after construction.
     */
    private final ArrayList<imageFolder> allFolders;
    private final ArrayList<imageFolder> shownFolders;
    private final Context context;
    private final FolderClickListener listener;

    public FolderAdapter(ArrayList<imageFolder> folders, Context context, FolderClickListener listener) {
        this.allFolders = new ArrayList<>(folders);
        this.shownFolders = new ArrayList<>(folders);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both sides are lowercased with Locale.ROOT, so "TRI" keeps "Trips". An empty text keeps
     * every folder, since any string contains the empty string. A null text, or a folder with a
     * null name, throws NullPointerException.
     */
    public void filter(String text) {
        shownFolders.clear();
        for (imageFolder folder : allFolders) {
            if (folder.getFolderName().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                shownFolders.add(folder);
            }
        }
    }

    /**
     * Needed after filter, which changes shownFolders but tells the RecyclerView nothing.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.folder_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        // position counts among the filtered folders only, so after filtering to "Trips", position
        // 0 is Trips whatever its place in allFolders.
        final imageFolder folder = shownFolders.get(position);
        holder.name.setText(folder.getFolderName());
        holder.count.setText(String.valueOf(folder.getNumberOfPics()));
        // Glide loads and decodes asynchronously, so the image can still be empty right after
        // binding.
        Glide.with(context).load(folder.getFirstPic()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFolderClick(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownFolders.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final TextView count;

        public FolderHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            count = view.findViewById(R.id.count);
        }
    }
}
