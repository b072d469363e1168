/*
 * Matches the (V3MyCheckoutsResult) -> Unit type, so an instance can serve as a per-item callback;
 * each call hands the given checkout to the view model unchanged.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3MyCheckoutsResult

/**
 * Callback forwarding to MainViewModel.myCheckoutsItemSelected.
 */
class NavigationHostMyCheckoutsItemSelectedRef(
	private val mainViewModel: MainViewModel,
)
	:
	(V3MyCheckoutsResult) -> Unit
{
	override fun invoke(item: V3MyCheckoutsResult) {
		mainViewModel.myCheckoutsItemSelected(item)
	}
}
