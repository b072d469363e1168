/*
 * Hands a list of nullable entries unchanged to the view model's requestV3LogEntryBaseScreenName,
 * as a function value.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class RequestLogEntryScreenNameReference(
    private val viewModel: MainViewModel
) : (List<Any?>) -> Unit {
    override fun invoke(entries: List<Any?>) =
        viewModel.requestV3LogEntryBaseScreenName(entries)
}
