/*
 * Exposes the view model's self-checkout barcode input dialog as a (Context) -> Unit callback,
 * passing the caller's context straight through.
 */
package com.pritetor.capiramobilev3.base.navigation

import android.content.Context

import com.pritetor.capiramobilev3.MainViewModel

internal class ShowSelfCheckoutBarcodeInputRef(private val mainViewModel: MainViewModel) : (Context)-> Unit{
    override fun invoke(context: Context) {
        mainViewModel.showSelfCheckoutBarcodeInputDialog(context)
    }
}
