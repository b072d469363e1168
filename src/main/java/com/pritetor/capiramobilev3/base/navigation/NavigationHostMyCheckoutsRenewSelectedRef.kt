/*
 * Takes no arguments, so unlike the per-item renew callback it passes nothing to the view model;
 * each call makes one call to myCheckoutsRenewSelected.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Callback forwarding to MainViewModel.myCheckoutsRenewSelected.
 */
class NavigationHostMyCheckoutsRenewSelectedRef(
private val mainViewModel: MainViewModel,
)
	:
	() -> Unit
{
	override fun invoke() {
		mainViewModel.myCheckoutsRenewSelected()
	}
}
