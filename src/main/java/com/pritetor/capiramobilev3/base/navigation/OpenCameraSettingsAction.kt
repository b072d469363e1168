/*
 * Opens camera settings through the main view model, using the Context supplied when the action
 * was built.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context
import com.pritetor.capiramobilev3.MainViewModel

class OpenCameraSettingsAction(
    private val mainViewModel: MainViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        mainViewModel.openCameraSettings(context)
    }
}
