/*
 * Passes an error message string to the view model's sendErrorLog, as a one-argument function
 * value.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class SendErrorLogReference(
    private val viewModel: MainViewModel
) : (String) -> Unit {
    override fun invoke(message: String) = viewModel.sendErrorLog(message)
}
