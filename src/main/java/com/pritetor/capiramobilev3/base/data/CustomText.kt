package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

data class CustomText(

    @SerializedName("default")
    var default: String? = null,

    @SerializedName("am")
    var am: String? = null,

    @SerializedName("de-DE")
    var de: String? = null,

    @SerializedName("en")
    var en: String? = null,

    @SerializedName("en-us")
    var en_US: String? = null,

    @SerializedName("es")
    var es: String? = null,

    @SerializedName("fr")
    var fr: String? = null,

    @SerializedName("hi-IN")
    var hi: String? = null,

    @SerializedName("it")
    var it: String? = null,

    @SerializedName("ja")
    var ja: String? = null,

    @SerializedName("ko-KR")
    var ko: String? = null,

    @SerializedName("nl-NL")
    var nl: String? = null,

    @SerializedName("om")
    var om: String? = null,

    @SerializedName("pl-PL")
    var pl: String? = null,

    @SerializedName("ru")
    var ru: String? = null,

    @SerializedName("so")
    var so: String? = null,

    @SerializedName("ti")
    var ti: String? = null,

    @SerializedName("tl")
    var tl: String? = null,

    @SerializedName("vi")
    var vi: String? = null,

    @SerializedName("zh-CN")
    var zh_CN: String? = null,

    @SerializedName("zh-TW")
    var zh_TW: String? = null,
)
