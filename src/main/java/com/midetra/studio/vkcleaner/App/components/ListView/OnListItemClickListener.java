/*
 * A callback that receives the id of a clicked list row; rows made from an image URL report -1.
 */
package com.midetra.studio.vkcleaner.App.components.ListView;

public interface OnListItemClickListener {
    void onClickItem(int id);
}
