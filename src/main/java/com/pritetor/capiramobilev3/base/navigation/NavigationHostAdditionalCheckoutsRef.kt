package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Callback forwarding to MainViewModel.getAdditionalV3MyCheckouts.
 */
class NavigationHostAdditionalCheckoutsRef(
	private val receiver: Any,
)
	:
	() -> Unit
{
	/**
	 * Called with no arguments; the receiver cast is checked on every call.
	 */
	override fun invoke() {
		(receiver as MainViewModel).getAdditionalV3MyCheckouts()
	}
}
