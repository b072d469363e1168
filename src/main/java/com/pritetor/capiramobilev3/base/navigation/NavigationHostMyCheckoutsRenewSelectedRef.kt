package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Bound function reference to MainViewModel.myCheckoutsRenewSelected.
 */
class NavigationHostMyCheckoutsRenewSelectedRef(
private val receiver: Any,
)
	:
	() -> Unit,
	kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, MainViewModel::class.java, "myCheckoutsRenewSelected", "myCheckoutsRenewSelected()V", 0)
{
	/**
	 * The cast fails with ClassCastException here if the receiver is not a MainViewModel.
	 */
	override fun invoke() {
		(receiver as MainViewModel).myCheckoutsRenewSelected()
	}
}
