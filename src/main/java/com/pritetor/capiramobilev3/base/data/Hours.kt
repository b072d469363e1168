/*
 * Gson maps a JSON opening-hours object onto the Hours data class below, one property per
 * serialized key. Each weekday carries a primary and a secondary start/end pair as time strings,
 * plus a nullable per-day string; a timezone, a temporary-closure flag and holiday data complete
 * the record. The holidays property is computed on each read. It prefers the labelled holiday map
 * and falls back to the plain holiday list when that map is empty.
 */
package com.pritetor.capiramobilev3.base.data

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can then build instances through it, and keys absent from the JSON keep their defaults, for
 * example "00:00:00" for any missing start or end time.
 */
data class Hours(

        @SerializedName("timezone")
        var timezone: String? = null,

        @SerializedName("monday_start")
        var mondayStart: String = "00:00:00",

        @SerializedName("monday_end")
        var mondayEnd: String = "00:00:00",

        @SerializedName("monday_start_secondary")
        var mondayStartSecondary: String = "00:00:00",

        @SerializedName("monday_end_secondary")
        var mondayEndSecondary: String = "00:00:00",

        @SerializedName("tuesday_start")
        var tuesdayStart: String = "00:00:00",

        @SerializedName("tuesday_end")
        var tuesdayEnd: String = "00:00:00",

        @SerializedName("tuesday_start_secondary")
        var tuesdayStartSecondary: String = "00:00:00",

        @SerializedName("tuesday_end_secondary")
        var tuesdayEndSecondary: String = "00:00:00",

        @SerializedName("wednesday_start")
        var wednesdayStart: String = "00:00:00",

        @SerializedName("wednesday_end")
        var wednesdayEnd: String = "00:00:00",

        @SerializedName("wednesday_start_secondary")
        var wednesdayStartSecondary: String = "00:00:00",

        @SerializedName("wednesday_end_secondary")
        var wednesdayEndSecondary: String = "00:00:00",

        @SerializedName("thursday_start")
        var thursdayStart: String = "00:00:00",

        @SerializedName("thursday_end")
        var thursdayEnd: String = "00:00:00",

        @SerializedName("thursday_start_secondary")
        var thursdayStartSecondary: String = "00:00:00",

        @SerializedName("thursday_end_secondary")
        var thursdayEndSecondary: String = "00:00:00",

        @SerializedName("friday_start")
        var fridayStart: String = "00:00:00",

        @SerializedName("friday_end")
        var fridayEnd: String = "00:00:00",

        @SerializedName("friday_start_secondary")
        var fridayStartSecondary: String = "00:00:00",

        @SerializedName("friday_end_secondary")
        var fridayEndSecondary: String = "00:00:00",

        @SerializedName("saturday_start")
        var saturdayStart: String = "00:00:00",

        @SerializedName("saturday_end")
        var saturdayEnd: String = "00:00:00",

        @SerializedName("saturday_start_secondary")
        var saturdayStartSecondary: String = "00:00:00",

        @SerializedName("saturday_end_secondary")
        var saturdayEndSecondary: String = "00:00:00",

        @SerializedName("sunday_start")
        var sundayStart: String = "00:00:00",

        @SerializedName("sunday_end")
        var sundayEnd: String = "00:00:00",

        @SerializedName("sunday_start_secondary")
        var sundayStartSecondary: String = "00:00:00",

        @SerializedName("sunday_end_secondary")
        var sundayEndSecondary: String = "00:00:00",

        @SerializedName("monday")
        var monday: String? = null,

        @SerializedName("tuesday")
        var tuesday: String? = null,

        @SerializedName("wednesday")
        var wednesday: String? = null,

        @SerializedName("thursday")
        var thursday: String? = null,

        @SerializedName("friday")
        var friday: String? = null,

        @SerializedName("saturday")
        var saturday: String? = null,

        @SerializedName("sunday")
        var sunday: String? = null,

        @SerializedName("temporary_closure")
        var temporaryClosure: Int? = null,

        @SerializedName("holidays")
        var holidaysDefault: ArrayList<String> = java.util.ArrayList(),

        @SerializedName("holidays_labels")
        var holidaysLabels: LinkedHashMap<String, CustomText> = LinkedHashMap()
) {

        // Localized holiday labels when present, otherwise the default holiday list.
        val holidays: ArrayList<String> get() =
                if (holidaysLabels.values.isNotEmpty()) {
                        // A new list is built on every read of holidays. A caller that adds to or
                        // removes from it changes neither holidaysLabels nor later reads.
                        val holidays = ArrayList<String>()
                        // Entries come out in the LinkedHashMap's insertion order, which is the
                        // order Gson read the keys from the JSON.
                        holidaysLabels.values.forEach { holidayEntry ->
                                holidays.add(holidayEntry.toLocale())
                        }
                        // Only the values are used and the map keys are discarded, so the result
                        // has exactly one string per label entry. For example, three entries in
                        // holidaysLabels yield a list of size 3.
                        holidays
                } else {
                        // Any holidaysDefault entries are ignored whenever holidaysLabels has at
                        // least one entry. This branch returns the stored list itself, not a copy,
                        // so changes a caller makes to the result also change holidaysDefault.
                        holidaysDefault
                }
}
