/*
 * Shows one titled group of wall-post attachments by inflating the item layout into itself, then,
 * through set, putting a label above a HorizontalListView whose adapter is a
 * VKAttachmentMultiAdapter built from the given items and their class. The label and list views
 * are looked up once at construction. set must come after that, since it uses them and the stored
 * context.
 */
package com.midetra.studio.vkcleaner.Wall.Adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midetra.studio.vkcleaner.App.components.HorizontalListView.HorizontalListView;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Audio;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Document;
import com.midetra.studio.vkcleaner.Wall.Adapter.Attachments.VKAttachmentMultiAdapter;

import java.util.List;

public class VKAttachmentItem extends LinearLayout
{
    private HorizontalListView horizontalListView;
    private TextView labelView;
    private Context context;
    
    public VKAttachmentItem(Context context)
    {
        super(context);
        init(context);
    }
    
    public VKAttachmentItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public VKAttachmentItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context)
    {
        // Inflates with this as root, so the layout's children become children of this
        // LinearLayout.
        View view = View.inflate(context, R.layout.vk_post_list_item, this);
        
        horizontalListView = view.findViewById(R.id.vk_post_list_item_recycler);
        labelView = view.findViewById(R.id.vk_post_list_item_label);
        
        this.context = context;
    }
    
    /**
     * @see VKAttachmentMultiAdapter
     */
    public void set(int label, List<Object> arrayList, Class<?> classType)
    {
        // label is a string resource id, resolved through the context saved in init.
        labelView.setText(context.getString(label));
        
        // Only Audio and Document lists call vertical(); every other class type skips this call.
        if(classType == Audio.class || classType == Document.class)
        {
            horizontalListView.vertical();
        }
        
        VKAttachmentMultiAdapter adapter = new VKAttachmentMultiAdapter(context, arrayList, classType);
        
        horizontalListView.setAdapter(adapter);
    }
}
