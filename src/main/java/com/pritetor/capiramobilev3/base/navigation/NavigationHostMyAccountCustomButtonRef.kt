package com.pritetor.capiramobilev3.base.navigation

import android.content.Context
import com.pritetor.capiramobilev3.MainViewModel
import com.pritetor.capiramobilev3.base.data.SelectorArguments

/**
 * Bound function reference to MainViewModel.handleCustomButtonClick.
 */
class NavigationHostMyAccountCustomButtonRef(
	private val receiver: Any,
)
	: (String?, SelectorArguments?, Context) -> Unit,
	kotlin.jvm.internal.FunctionReferenceImpl(3, receiver, MainViewModel::class.java,
		"handleCustomButtonClick",
		"handleCustomButtonClick(Ljava/lang/String;Lcom/pritetor/capiramobilev3/base/data/SelectorArguments;Landroid/content/Context;)V",
		0)
{
	/**
	 * The receiver is typed Any, so a non-MainViewModel receiver fails with ClassCastException
	 * only at click time, not at construction.
	 */
	override fun invoke(selector: String?, arguments: SelectorArguments?, activity: Context) {
		(receiver as MainViewModel).handleCustomButtonClick(selector, arguments, activity)
	}
}
