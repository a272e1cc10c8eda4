/*
 * Lists type labels with one highlighted row and reports taps by position. selectedPosition drives
 * the highlight: bind marks the label as selected, and the row background follows that mark. A tap
 * only calls the listener. The highlight moves only when the caller then calls
 * setSelectedPosition, which rebinds every row so the old highlight is cleared.
 */
package com.zenrira.yixun.newmod.ks.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.meilixiangc.R;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.ViewHolder> {
    private List<String> items;
    /**
     * Starts at 0, so the first row is highlighted until this changes; a value outside the list
     * highlights no row.
     */
    private int selectedPosition = 0;

    public interface OnTypeClickListener {
        void onTypeClick(int pos);
    }

    private OnTypeClickListener listener;

    public TypeListAdapter() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_teamf_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // bind has to run first, because the background choice below reads the selected state it
        // has just set.
        holder.bind(items.get(position), position == selectedPosition  );
        if(holder.text.isSelected()){
            holder.container.setBackgroundColor(holder.text.getContext().getColor(R.color.main_card_background) );
        }else{
            // Color 0 is fully transparent, which clears a highlight left on a recycled row.
            holder.container.setBackgroundColor(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * items must not be null before the list is shown, since getItemCount reads its size.
     */
    public TypeListAdapter(List<String> items) {
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private LinearLayout container ;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.type_text);
            container = itemView.findViewById(R.id.type_id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Read at tap time; it can be RecyclerView.NO_POSITION (-1) while the row
                        // has no adapter position.
                        int position = getAdapterPosition();
                        listener.onTypeClick(position);
                    }
                }
            });
        }

        public void bind(String item, boolean isSelected) {
            text.setText(item);
            text.setSelected(isSelected);
        }
    }

}
