/*
 * Holds one text in many languages, filled by Gson from JSON keys such as "de-DE" or "zh-TW"
 * through SerializedName, with any absent key left null; toLocale then picks the entry that
 * matches the device locale.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName
import java.util.Locale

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

/**
 * The text for the device's language, e.g. de-DE picks "de-DE". Falls back to "default" when the
 * language has no entry, and to "" when there is no text at all.
 */
fun CustomText?.toLocale(): String {
    this ?: return ""
    /**
     * The default locale is read on every call, so a locale change shows on the next call.
     */
    val locale = Locale.getDefault()
    /**
     * Only the language code decides the field, so de-AT also reads "de-DE" and "fil" shares "tl";
     * English falls back between en and en-us (en-GB with only en-us set gets that), but Chinese
     * never falls back between zh-CN and zh-TW.
     */
    val text = when (locale.language) {
        "am" -> am
        "de" -> de
        "en" -> if (locale.country == "US") en_US ?: en else en ?: en_US
        "es" -> es
        "fr" -> fr
        "hi" -> hi
        "it" -> this.it
        "ja" -> ja
        "ko" -> ko
        "nl" -> nl
        "om" -> om
        "pl" -> pl
        "ru" -> ru
        "so" -> so
        "ti" -> ti
        "tl", "fil" -> tl
        "vi" -> vi
        "zh" -> if (locale.country == "TW" || locale.script == "Hant") zh_TW else zh_CN
        else -> null
    }
    /**
     * A blank entry counts as missing, so zh-TW with a blank zh_TW gives default even when zh_CN
     * has text.
     */
    return if (text.isNullOrBlank()) default ?: "" else text
}
