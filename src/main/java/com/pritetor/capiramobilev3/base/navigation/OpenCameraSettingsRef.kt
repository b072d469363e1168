/*
 * Wraps the view model's camera-settings action as a plain (Context) -> Unit callback, forwarding
 * the caller's context unchanged.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context

import com.pritetor.capiramobilev3.MainViewModel

internal class OpenCameraSettingsRef(
    private val mainViewModel: MainViewModel
) : (Context)->Unit{
    override fun invoke(context: Context) {
        mainViewModel.openCameraSettings(context)
    }
}
