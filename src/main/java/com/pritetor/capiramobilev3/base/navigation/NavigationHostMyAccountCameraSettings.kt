/*
 * A () -> Unit callback that keeps the Context given at construction, here the composition's
 * LocalContext, and passes it to openCameraSettings each time it is invoked.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context
import com.pritetor.capiramobilev3.MainViewModel

class NavigationHostMyAccountCameraSettings(
	private val mainViewModel: MainViewModel,
	private val activity: Context
): () -> Unit
{
	override fun invoke() {
		mainViewModel.openCameraSettings(activity)
	}
}
