/*
 * Mirrors the accounts saved in shared preferences as observable LiveData, and keeps a separate
 * Compose-observed selection. All list changes go through setAccounts, which updates storage, then
 * the LiveData, then the selection.
 */
package com.pritetor.capiramobilev3.account

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The patron accounts stored on the device and the one the account screens show.
 */
@Singleton
class AccountStateHolder @Inject constructor(
    private val sharedPreferenceFunctions: SharedPreferenceFunctions
) {
    private val _allAccounts = MutableLiveData(sharedPreferenceFunctions.patronAccounts)
    val allAccounts: LiveData<List<V3PatronAccount>> = _allAccounts

    /**
     * Compose state, so composables reading it recompose when it changes; it is not persisted and
     * starts as null.
     */
    var selectedAccount: V3PatronAccount? by mutableStateOf<V3PatronAccount?>(null)

    fun clearSelectedAccount() {
        selectedAccount = null
    }

    /**
     * Stores the list. The selection follows its account (by barcode) into the new list, and is
     * dropped when that account is gone.
     */
    fun setAccounts(list: List<V3PatronAccount>) {
        sharedPreferenceFunctions.patronAccounts = list
        // MutableLiveData.value must be set on the main thread, so setAccounts is main-thread
        // only.
        _allAccounts.value = list
        selectedAccount = selectedAccount?.let { selected -> list.find { it.barcode == selected.barcode } }
    }

    /**
     * Matching is by barcode, so removing an account with a null barcode also removes every other
     * null-barcode entry.
     */
    fun removeAccount(account: V3PatronAccount) =
        setAccounts(allAccounts.value.orEmpty().filterNot { it.barcode == account.barcode })
}
