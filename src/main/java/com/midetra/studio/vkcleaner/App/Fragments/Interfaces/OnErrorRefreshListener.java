/*
 * A single no-argument callback; each implementer decides what refresh does.
 */
package com.midetra.studio.vkcleaner.App.Fragments.Interfaces;

public interface OnErrorRefreshListener {

    public void refresh();
}
