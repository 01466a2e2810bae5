/*
 * Holds the title and size views of one document row, found once when the row is created, and
 * refills them from a VKDocument each time the row is bound.
 */
package com.midetra.studio.vkcleaner.Documents.Adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKDocument;

public class VKDocumentHolder  extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView sizeView;

    public VKDocumentHolder(@NonNull View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.document_item_title);
        this.sizeView = itemView.findViewById(R.id.document_item_size);
    }

    public void set(VKDocument vkDocument) {
        titleView.setText(vkDocument.title);
        // The size text comes from VKDocument.getSize(), not from a raw field.
        sizeView.setText(vkDocument.getSize());
    }
}
