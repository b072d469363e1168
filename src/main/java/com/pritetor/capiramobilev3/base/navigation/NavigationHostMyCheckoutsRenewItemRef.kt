package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.account.data.V3MyCheckoutsResult

/**
 * Callback forwarding to MainViewModel.myCheckoutsItemRenewItem.
 */
class NavigationHostMyCheckoutsRenewItemRef(
	private val receiver: Any,
)
	:
	(V3MyCheckoutsResult) -> Unit
{
	/**
	 * Forwards the single item unchanged; the receiver cast is checked on each call, not when the
	 * reference is built.
	 */
	override fun invoke(item: V3MyCheckoutsResult) {
		(receiver as MainViewModel).myCheckoutsItemRenewItem(item)
	}
}
