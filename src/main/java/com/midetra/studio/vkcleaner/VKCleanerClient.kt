package com.midetra.studio.vkcleaner

import androidx.multidex.MultiDexApplication
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.VKDefaultValidationHandler
import java.util.Locale

/**
 * Extends MultiDexApplication so secondary dex files are loaded before onCreate on older Android
 * versions without native multidex.
 */
class VKCleanerClient : MultiDexApplication() {
    /**
     * Runs once per process before any screen starts. The language is read only here, so a later
     * locale change takes effect after a process restart.
     */
    override fun onCreate() {
        super.onCreate()

        // Initialize Firebase app
        Firebase.initialize(this)

        // Initialize Fresco (image caching/loading library)
        Fresco.initialize(this)

        // Initialize VK SDK with the application context
        VK.initialize(this)

        // Create a VKApiValidationHandler
        val validationHandler: VKApiValidationHandler = VKDefaultValidationHandler(this)

        // Set up the VK SDK configuration
        val vkApiConfig = VKApiConfig(
            context = this,                         // Application instance
            validationHandler = validationHandler,  // Validation handler
            version = "5.131",                      // API version
            lang = Locale.getDefault().language,    // Language locale
            httpApiHost = lazy { System.getProperty("vk.api.host", "api.vk.com") } // API host setting
        )

        // Apply the VK API config
        VK.setConfig(vkApiConfig)
    }
}
