package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Options shared by every library; missing_library_link is where a patron asks for a new library.
 */
data class GlobalOptions(
    @SerializedName("missing_library_link")
    var missingLibraryLink: String? = null
)
