/*
 * Implements () -> Unit, so an instance can be used directly as a callback; each call makes one
 * view-model call and keeps no state.
 */
package com.pritetor.capiramobilev3.base.navigation

import com.pritetor.capiramobilev3.MainViewModel

/**
 * Callback forwarding to MainViewModel.getAdditionalV3MyCheckouts.
 */
class NavigationHostAdditionalCheckoutsRef(
	private val mainViewModel: MainViewModel,
)
	:
	() -> Unit
{
	override fun invoke() {
		mainViewModel.getAdditionalV3MyCheckouts()
	}
}
