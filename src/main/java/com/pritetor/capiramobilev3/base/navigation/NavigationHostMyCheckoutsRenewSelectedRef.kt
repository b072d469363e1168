package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Callback forwarding to MainViewModel.myCheckoutsRenewSelected.
 */
class NavigationHostMyCheckoutsRenewSelectedRef(
private val receiver: Any,
)
	:
	() -> Unit
{
	/**
	 * The cast fails with ClassCastException here if the receiver is not a MainViewModel.
	 */
	override fun invoke() {
		(receiver as MainViewModel).myCheckoutsRenewSelected()
	}
}
