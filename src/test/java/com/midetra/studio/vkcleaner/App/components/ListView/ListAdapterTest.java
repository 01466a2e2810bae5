/*
 * Binds one holder to a non-clickable item and then to a clickable one. It checks that the row
 * ends up enabled and reports the second item's value, not state left from the first bind.
 */
package com.midetra.studio.vkcleaner.App.components.ListView;

import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.midetra.studio.vkcleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A row holder bound to one item and then, recycled, to another. */
@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    @Test
    public void recycledRowReportsClicksOfAClickableItem() {
        List<Integer> clicked = new ArrayList<>();
        // Per the assertion, the boolean marks the item clickable and the last argument is the
        // value passed to the click listener.
        List<Item> items = List.of(
                Item.createWithColorIcon("Not clickable", R.drawable.vk_icon_user_24, Color.RED, false, 4),
                Item.createWithColorIcon("Clickable", R.drawable.vk_icon_user_24, Color.RED, true, 5));
        // A themed context so the row layout's theme attributes resolve.
        ListAdapter adapter = new ListAdapter(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
                items, clicked::add);
        // The FrameLayout serves only as the inflation parent.
        ListItem holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        // The order matters: the non-clickable bind must come first for the rebind to be tested.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        View row = holder.itemView.findViewById(R.id.list_item_clickable);
        // A disabled view takes no touch, so only an enabled row reports a tap.
        assertTrue(row.isEnabled());
        row.performClick();
        // Exactly one click carrying 5; a 4 would mean the first binding leaked.
        assertEquals(List.of(5), clicked);
    }
}
