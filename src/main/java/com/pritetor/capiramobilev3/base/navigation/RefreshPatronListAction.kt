/*
 * Wraps the main view model's patron list refresh as the account listing's refresh callback.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

internal class RefreshPatronListAction(
    private val mainViewModel: MainViewModel
) : Function0<Unit> {

    override fun invoke() {
        mainViewModel.refreshPatronList()
    }
}
