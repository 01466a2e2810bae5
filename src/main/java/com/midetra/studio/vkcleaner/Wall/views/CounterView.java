/*
 * Shows a count beside an icon, both tinted with one optional colour. Constructors given an
 * AttributeSet first scan it for icon and color values, then inflate the layout, and init applies
 * whatever was found; the single-argument constructor skips the scan. After that, setIcon swaps
 * the icon and setCount writes the count text produced by VKCounter.get.
 */
package com.midetra.studio.vkcleaner.Wall.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.Counter.VKCounter;

public class CounterView extends LinearLayout
{
    private TextView countView;
    private ImageView iconView;
    
    /**
     * -1 marks the icon and tint as unset; updateIcon and updateColor then leave the views
     * untouched.
     */
    private int iconResID = -1;
    private int colorTint = -1;
    
    public CounterView(Context context)
    {
        super(context);
        init(context);
    }

    public CounterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        attrInit(attrs, context);
    }

    public CounterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        
        attrInit(attrs, context);
    }
    
    private void attrInit(AttributeSet attrs, Context context)
    {
        if(attrs != null)
            try 
            {
                // Attributes are matched by bare name, so an icon or color from any namespace is
                // read; if a name repeats, the later value wins.
                for(int i = 0; i < attrs.getAttributeCount(); i++)
                {
                    String name = attrs.getAttributeName(i);
                    
                    if(name.equals("icon"))
                        iconResID = attrs.getAttributeResourceValue(i, -1);
                    else if(name.equals("color"))
                        colorTint = attrs.getAttributeIntValue(i, -1);
                }
            } 
            catch (NullPointerException | IndexOutOfBoundsException e) 
                {
                    e.printStackTrace();
                }
        
        // Runs even when attrs is null or parsing failed, so the views always exist; it comes
        // after the scan so the parsed values get applied.
        init(context);
    }

    private void init(Context context)
    {
        View view = View.inflate(context, R.layout.counter_view, this);

        iconView = view.findViewById(R.id.counter_view_image);
        countView = view.findViewById(R.id.counter_view_text);
        
        updateColor();
        updateIcon();
    }
    
    private void updateColor()
    {
        // An int tint of -1 is opaque white (0xFFFFFFFF), which this check treats as no tint.
        if(colorTint != -1)
        {
            iconView.setImageTintList(ColorStateList.valueOf(colorTint));
            countView.setTextColor(colorTint);
        }
    }

    private void updateIcon()
    {
        if(iconResID != -1)
            iconView.setImageResource(iconResID);
    }

    public void setIcon(int iconResID)
    {
        this.iconResID = iconResID;
        updateIcon();
    }
    
    public void setCount(long count)
    {
        countView.setText(VKCounter.get(count));
    }
}
