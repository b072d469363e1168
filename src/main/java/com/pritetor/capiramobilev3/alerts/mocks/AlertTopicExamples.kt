package com.pritetor.capiramobilev3.alerts.mocks

import com.pritetor.capiramobilev3.base.data.AlertTopic

/**
 * Base entry; selected here and unselected in the copies below.
 */
val alertTopicExample = AlertTopic(
    topicId = "c835cad5-18a4-4f5f-a4ee-0080ff92c43a",
    topicNameDefault = "Emergency Closures & System Outages",
    topicDescriptionDefault = "Receive alerts about emergency building closures due to inclement weather or other issues such as system maintenance.",
    isSelected = true
)
/**
 * Copies keep every field not overridden; one entry is new so the preview shows both states.
 */
val alertTopicExamples: List<AlertTopic> = listOf(
    alertTopicExample,
    alertTopicExample.copy(
        topicId = "abcc0a96-8097-4246-8afb-46ff833e3871",
        topicNameDefault = "Homebound Services",
        topicDescriptionDefault = "Notifications about our homebound services for patrons unable to physically get to the library",
        isSelected = false,
        isNew = true
    ),
    alertTopicExample.copy(
        topicId = "abcc0a96-8097-4246-8afb-46ff833e3871",
        topicNameDefault = "Friends of the Library",
        topicDescriptionDefault = "Alerts about upcoming events and fundraisers provided by the Friends of the Library group. All donations benefit the library and our services.",
        isSelected = false
    ),
    alertTopicExample.copy(
        topicId = "abcc0a96-8097-4246-8afb-46ff833e3871",
        topicNameDefault = "Book Club Meetings",
        topicDescriptionDefault = "Information about our upcoming book club meetings at the library. Food and drink will be provided for all attendees.",
        isSelected = false
    )
)
