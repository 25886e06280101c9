/*
 * Hilt application root; onCreate just defers to the generated base class.
 */
package com.dalvaria.apex.mall.android

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MallApplication : Hilt_MallApplication() {

    override fun onCreate() {
        super.onCreate()
    }
}
