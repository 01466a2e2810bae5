/*
 * Feeds a list of VKDocument to a RecyclerView. Each row is inflated from document_list_item and
 * filled by VKDocumentHolder.set with the item at its position. The adapter keeps a reference to
 * the list it was given, and the row count is read from that list.
 */
package com.midetra.studio.vkcleaner.Documents.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKDocument;

import java.util.List;

public class VKDocumentAdapter extends RecyclerView.Adapter<VKDocumentHolder> {

    private final LayoutInflater layoutInflater;
    private final List<VKDocument> vkDocuments;

    public VKDocumentAdapter(Context context,List<VKDocument> vkDocuments) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vkDocuments = vkDocuments;
    }

    @NonNull
    @Override
    public VKDocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot as false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.document_list_item, parent, false);
        return new VKDocumentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VKDocumentHolder holder, int position) {
        holder.set(vkDocuments.get(position));
    }

    @Override
    public int getItemCount() { return vkDocuments.size(); }
}
