/*
 * Shows a list of picture addresses as full-size pages, one ImageView per page. Each page is
 * loaded through Glide, which shows a loading placeholder and falls back to another picture if the
 * load fails. Each bound position is reported with its address to the listener.
 */
package com.zenrira.yixun.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yxrj.meilixiangc.R;

import java.util.List;

/**
 * Carousel pages, one picture each, loaded from the configured picture addresses. The listener
 * hears each page as it is shown, with its address.
 */
public class ImageSlideradAdapter extends RecyclerView.Adapter<ImageSlideradAdapter.ViewHolder> {

    /**
     * Kept by reference and read on every bind and count, so changes the caller makes to this list
     * show only after the adapter is notified.
     */
    private final List<String> imageUrls;
    private final ItemChangeListener listener;

    public interface ItemChangeListener {
        void onItemChanged(int position, String data);
    }

    public ImageSlideradAdapter(List<String> imageUrls, ItemChangeListener listener) {
        this.imageUrls = imageUrls;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code, not inflated; MATCH_PARENT on both axes makes the picture fill its page.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the page and trims whatever overflows, instead of leaving empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = imageUrls.get(position);
        Glide.with(holder.imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.load).error(R.drawable.noimage))
                .into(holder.imageView);
        // Runs on every bind after the load is queued, so a page that is bound again after
        // recycling is reported again; listener is called without a null check and must be set.
        listener.onItemChanged(position, url);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
