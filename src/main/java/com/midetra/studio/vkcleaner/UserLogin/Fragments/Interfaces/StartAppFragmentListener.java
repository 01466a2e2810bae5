/*
 * Declares two no-argument callbacks, Start and SignOut, that an implementing host supplies.
 */
package com.midetra.studio.vkcleaner.UserLogin.Fragments.Interfaces;

public interface StartAppFragmentListener {
    void Start();
    void SignOut();
}
