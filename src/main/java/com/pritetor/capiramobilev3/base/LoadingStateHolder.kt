/*
 * Keeps one app-wide Boolean as Compose state, exposed read-only so only the show and hide calls
 * change it. Calls are not counted: two shows and one hide leave it hidden.
 */
package com.pritetor.capiramobilev3.base

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the app's loading indicator shows. Network calls show it and their handlers hide it.
 */
@Singleton
class LoadingStateHolder @Inject constructor() {
    private val _loadingState = mutableStateOf(false)
    val loadingState: State<Boolean> = _loadingState

    fun showLoadingIndicator() {
        _loadingState.value = true
    }

    fun hideLoadingIndicator() {
        _loadingState.value = false
    }
}
