/*
 * Picks between the sign-in fragment and the start fragment at launch, based on whether the VK SDK
 * reports a logged-in user. A sign-in result arrives in onActivityResult, which passes it to the
 * VK SDK with this activity as the callback. onLogin then sets authorized and stores the user id,
 * and the following onResume swaps in the start fragment. From there the user either opens
 * CleanerActivity, which finishes this screen, or signs out and returns to sign-in. A token-expiry
 * handler registered in onStart also leads back to sign-in.
 */
package com.midetra.studio.vkcleaner;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.UserLogin.Fragments.Interfaces.StartAppFragmentListener;
import com.midetra.studio.vkcleaner.UserLogin.Fragments.SignInFragment;
import com.midetra.studio.vkcleaner.UserLogin.Fragments.StartAppUserFragment;
import com.midetra.studio.vkcleaner.VKSession.VKUserID;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

public class MainActivity extends AppCompatActivity implements VKAuthCallback, VKTokenExpiredHandler {
    /**
     * Both fragments are created on first use and reused on later switches.
     */
    private SignInFragment signInFragment;
    private StartAppUserFragment startAppUserFragment;

    /**
     * Set by onLogin and cleared by onLoginFailed and logout; onResume reads it to decide whether
     * to show the start fragment.
     */
    private boolean authorized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkTheme.init(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // A user who is already logged in skips sign-in, and authorized stays false because
        // startApp is called directly.
        if (!VK.isLoggedIn()) {
            auth();
        } else {
            startApp();
        }
    }

    @Override
    public void onTokenExpired() {
        logout();
    }

    private void logout(){
        authorized = false;
        // The flag is cleared first so a later onResume does not reopen the start fragment, and
        // the session ends before the sign-in fragment is shown.
        VK.logout();
        auth();
    }

    private void auth(){
        if (signInFragment == null) {
            signInFragment = new SignInFragment();
        }
        changeFragment(signInFragment);
    }
    private void changeFragment(Fragment fragment){
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.activity_main_container, fragment);
            // Runs synchronously, also after the state is saved. If it throws, the error is only
            // printed and the current fragment stays.
            ft.commitNowAllowingStateLoss();
        }catch (IllegalStateException | IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    private void startApp(){
        if (startAppUserFragment == null) {
            // The fragment is kept in the field, so this listener is built only once and stays
            // tied to this activity instance.
            startAppUserFragment = new StartAppUserFragment(new StartAppFragmentListener() {
                @Override
                public void Start() {
                    startActivity(new Intent(MainActivity.this, CleanerActivity.class));
                    // finish removes this screen, so going back from the cleaner does not return
                    // to the start fragment.
                    finish();
                }

                @Override
                public void SignOut() {
                    MainActivity.this.logout();
                }
            });
        }
        changeFragment(startAppUserFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a null intent the VK SDK is not asked; otherwise the superclass handles the result
        // only when the SDK reports that it did not.
        if (data == null || !VK.onActivityResult(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLogin(VKAccessToken vkAccessToken) {
        authorized = true;
        Integer userId = vkAccessToken.getUserId();
        // A token with no user id is stored as 0.
        VKUserID.save(MainActivity.this, userId == null ? 0 : userId);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        authorized = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so the flag set by onLogin is already visible
        // here when the user returns from sign-in. Each later resume while authorized puts the
        // same start fragment into the container again.
        if (authorized) {
            startApp();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onDestroy.
        VK.addTokenExpiredHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VK.removeTokenExpiredHandler(this);
    }

}
