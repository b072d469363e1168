/*
 * Declares the one config change event, SetLibrary, and a singleton holding the current appcode
 * and libcode.
 */
package com.pritetor.capiramobilev3.base.config

import javax.inject.Inject
import javax.inject.Singleton

/**
 * A change to the app's config: SetLibrary, a library was just chosen.
 */
sealed class ConfigState {
    object SetLibrary : ConfigState()
}

/**
 * The library the app talks to ([appcode], [libcode], sent with every request).
 */
@Singleton
class ConfigStateHolder @Inject constructor() {
    /**
     * Both codes stay "" until something assigns them.
     */
    var appcode: String = ""
    var libcode: String = ""
}
