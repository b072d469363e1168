/*
 * Forwards the silent-request and navigate-back-on-save flags, in that order, to the view model's
 * requestV3AlertsRegister.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class RequestAlertsRegisterReference(
    private val viewModel: MainViewModel
) : (Boolean, Boolean) -> Unit {
    override fun invoke(isSilentRequest: Boolean, navigateBackOnSave: Boolean) =
        viewModel.requestV3AlertsRegister(isSilentRequest, navigateBackOnSave)
}
