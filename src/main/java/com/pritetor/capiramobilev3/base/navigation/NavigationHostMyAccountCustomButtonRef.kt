package com.pritetor.capiramobilev3.base.navigation

import android.content.Context
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.data.SelectorArguments

/**
 * Callback forwarding to MainViewModel.handleCustomButtonClick.
 */
class NavigationHostMyAccountCustomButtonRef(
	private val receiver: Any,
)
	: (String?, SelectorArguments?, Context) -> Unit
{
	/**
	 * The receiver is typed Any, so a non-MainViewModel receiver fails with ClassCastException
	 * only at click time, not at construction.
	 */
	override fun invoke(selector: String?, arguments: SelectorArguments?, activity: Context) {
		(receiver as MainViewModel).handleCustomButtonClick(selector, arguments, activity)
	}
}
