package com.dalvaria.apex.mall.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt needs this annotation on the Application class to generate the app-level component.
 */
@HiltAndroidApp
class MallApplication : Application() {

    override fun onCreate() {
        super.onCreate()
    }
}
