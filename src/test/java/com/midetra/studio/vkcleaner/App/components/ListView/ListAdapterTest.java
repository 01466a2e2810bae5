package com.midetra.studio.vkcleaner.App.components.ListView;

import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midetra.studio.vkcleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** A row holder bound to one item and then, recycled, to another. */
@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    @Test
    public void recycledRowTakesTheNewItemsClickAndColour() {
        List<Integer> clicked = new ArrayList<>();
        List<Item> items = List.of(
                Item.createWithColorIcon("Tinted", R.drawable.vk_icon_user_24, Color.RED, false, 4),
                Item.createWithImageUrl("Plain", "https://localhost/a.jpg", true));
        ListAdapter adapter = new ListAdapter(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
                items, clicked::add);
        ListItem holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        TextView text = holder.itemView.findViewById(R.id.list_item_text);
        int layoutColour = text.getCurrentTextColor();

        adapter.onBindViewHolder(holder, 0);
        assertEquals(Color.RED, text.getCurrentTextColor());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(layoutColour, text.getCurrentTextColor());
        assertNotEquals(Color.RED, layoutColour);
        holder.itemView.findViewById(R.id.list_item_clickable).performClick();
        assertEquals(List.of(-1), clicked);
    }
}
