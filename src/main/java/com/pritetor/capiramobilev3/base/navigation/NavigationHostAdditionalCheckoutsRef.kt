package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Bound function reference to MainViewModel.getAdditionalV3MyCheckouts.
 */
class NavigationHostAdditionalCheckoutsRef(
	private val receiver: Any,
)
	:
	() -> Unit,
	kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, MainViewModel::class.java, "getAdditionalV3MyCheckouts", "getAdditionalV3MyCheckouts()V", 0)
{
	/**
	 * Called with no arguments; the receiver cast is checked on every call.
	 */
	override fun invoke() {
		(receiver as MainViewModel).getAdditionalV3MyCheckouts()
	}
}
