package com.pritetor.capiramobilev3.base.config

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Where the app's config stands: no library chosen yet, a library just chosen, or its config loaded.
 */
sealed class ConfigState {
    object Idle : ConfigState()
    object SetLibrary : ConfigState()
    object Loaded : ConfigState()
}

/**
 * The library the app talks to ([appcode], [libcode], sent with every request) and the config's state.
 */
@Singleton
class ConfigStateHolder @Inject constructor() {
    var appcode: String = ""
    var libcode: String = ""
    val configState: MutableState<ConfigState> = mutableStateOf(ConfigState.Idle)
}
