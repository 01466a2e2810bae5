/*
 * Binds a list of Item values to ListItem holders inflated from list_item_layout. Each bind sets
 * the text, colour, icon or image and click state, and routes clicks to the listener with the
 * item's id.
 */
package com.midetra.studio.vkcleaner.App.components.ListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.R;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListItem> {

    private final LayoutInflater layoutInflater;
    private final OnListItemClickListener onListItemClickListener;

    private final List<Item> itemList;

    ListAdapter(Context context, @NonNull List<Item> itemList, OnListItemClickListener onListItemClickListener) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onListItemClickListener = onListItemClickListener;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ListItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListItem(layoutInflater.inflate(R.layout.list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ListItem holder, int position) {

        final Item item = itemList.get(position);

        holder.setText(item.getTitle());

        int color = item.getColor();

        // -1 means no tint, so the row gets the layout's own colour back.
        if (color != -1) {
            holder.setColor(color);
        } else {
            holder.clearColor();
        }

        int icon = item.getIcon();

        // A resource icon takes precedence; the image URL is used only when the icon is -1.
        if (icon != -1) {
            holder.setIcon(icon);
        } else {
            String image = item.getImage();

            if (image != null) {
                holder.setImage(image);
            }
        }

        // Both branches set the click state explicitly because holders are recycled between items.
        if (!item.isClickable()) {
            holder.disableClickable();
        } else {
            holder.enableClickable();
        }

        // The lambda captures the item bound at this position, so a click reports that item's id;
        // a null listener makes clicks do nothing.
        holder.setListener(v -> {
            if (onListItemClickListener != null) {
                onListItemClickListener.onClickItem(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemList != null ? itemList.size() : 0;
    }
}
