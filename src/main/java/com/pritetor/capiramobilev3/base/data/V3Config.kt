package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Root of the library configuration, parsed by Gson from the downloaded or bundled JSON. Lists
 * the screens read without a null check start empty when their key is absent.
 */
data class V3Config(
    @SerializedName("library_configuration")
    var libraryConfiguration: LibraryConfiguration? = null,

    @SerializedName("global_options")
    var globalOptions: GlobalOptions? = null,

    @SerializedName("global_style_config")
    var globalStyleConfig: StyleConfig? = null,

    @SerializedName("branches")
    var branches: ArrayList<Branch> = arrayListOf(),

    @SerializedName("libraries")
    var libraries: List<Library>? = null,

    @SerializedName("pickup_locations")
    var pickupLocations: List<PickupLocations> = listOf(),

    @SerializedName("search_parameters")
    var searchParameters: SearchParameters? = null,

    @SerializedName("event_parameters")
    var eventParameters: SearchParameters? = null
)
