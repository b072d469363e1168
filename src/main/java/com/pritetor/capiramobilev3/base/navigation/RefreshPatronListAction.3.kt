package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * No-argument callback that triggers the view model's patron list refresh.
 */
internal class RefreshPatronListAction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() =
        viewModel.refreshPatronList()
}
