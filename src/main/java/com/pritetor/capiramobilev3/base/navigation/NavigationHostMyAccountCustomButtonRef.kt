/*
 * Matches the (String?, SelectorArguments?, Context) -> Unit type, so it can be passed as
 * MyAccountScreen's optionOnClick; the Context arrives with each call, and a null selector or null
 * arguments are passed on unchanged.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.data.SelectorArguments

/**
 * Callback forwarding to MainViewModel.handleCustomButtonClick.
 */
class NavigationHostMyAccountCustomButtonRef(
	private val mainViewModel: MainViewModel,
)
	: (String?, SelectorArguments?, Context) -> Unit
{
	override fun invoke(selector: String?, arguments: SelectorArguments?, activity: Context) {
		mainViewModel.handleCustomButtonClick(selector, arguments, activity)
	}
}
