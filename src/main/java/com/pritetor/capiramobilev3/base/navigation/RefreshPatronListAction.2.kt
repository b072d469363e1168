package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

class RefreshPatronListAction(
    private val mainViewModel: MainViewModel
) : () -> (Unit) {
    /**
     * No-arg callback; every invocation forwards to mainViewModel.refreshPatronList.
     */
    override fun invoke() {
        mainViewModel.refreshPatronList()
    }
}
