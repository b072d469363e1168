package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Per-screen settings; a screen whose key is absent keeps its built-in label and identifier.
 */
data class ScreenConfig(
    @SerializedName("account_login_information")
    var accountLoginInformation: AccountLoginInformation? = null,

    @SerializedName("my_account")
    var myAccount: MyAccount? = null,

    @SerializedName("checkouts")
    var checkouts: ScreenInformation? = null,

    @SerializedName("holds")
    var holds: ScreenInformation? = null,

    @SerializedName("fines_fees")
    var finesFees: ScreenInformation? = null,

    @SerializedName("reading_history")
    var readingHistory: ScreenInformation? = null,

    @SerializedName("digital_card_information")
    var digitalCardInformation: DigitalCardInformation? = null,

    @SerializedName("search_catalog")
    var searchCatalog: ScreenInformation? = null,

    @SerializedName("events")
    var events: ScreenInformation? = null,

    @SerializedName("library_information")
    var libraryInformation: LibraryInformation? = null,

    @SerializedName("scan_isbn")
    var scanISBN: ScreenInformation? = null,

    @SerializedName("self_checkout")
    var selfCheckout: SelfCheckoutInformation? = null,

    @SerializedName("alert_topics")
    var alertTopics: AlertTopicInformation? = null,

    @SerializedName("home")
    var home: HomeScreenInformation? = null,

    @SerializedName("system")
    var system: SystemInformation? = null
)
