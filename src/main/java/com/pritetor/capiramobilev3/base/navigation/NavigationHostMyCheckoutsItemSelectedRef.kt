package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3MyCheckoutsResult

/**
 * Callback forwarding to MainViewModel.myCheckoutsItemSelected.
 */
class NavigationHostMyCheckoutsItemSelectedRef(
	private val receiver: Any,
)
	:
	(V3MyCheckoutsResult) -> Unit
{
	/**
	 * Forwards the item unchanged; a non-MainViewModel receiver throws ClassCastException on first
	 * selection, not at construction.
	 */
	override fun invoke(item: V3MyCheckoutsResult) {
		(receiver as MainViewModel).myCheckoutsItemSelected(item)
	}
}
