package com.pritetor.capiramobilev3.alerts.mocks

import com.pritetor.capiramobilev3.base.data.AlertTopic

/**
 * Base entry; isChecked is an Int flag, 1 here and 0 in the copies below.
 */
val alertTopicExample = AlertTopic(
    id = "c835cad5-18a4-4f5f-a4ee-0080ff92c43a",
    name = "Emergency Closures & System Outages",
    description = "Receive alerts about emergency building closures due to inclement weather or other issues such as system maintenance.",
    isChecked = 1
)
/**
 * Copies keep every field not overridden; highlighted and showSeparator are each set on one entry
 * so the preview shows both states.
 */
val alertTopicExamples: List<AlertTopic> = listOf(
    alertTopicExample,
    alertTopicExample.copy(
        id = "abcc0a96-8097-4246-8afb-46ff833e3871",
        name = "Homebound Services",
        description = "Notifications about our homebound services for patrons unable to physically get to the library",
        isChecked = 0,
        highlighted = true
    ),
    alertTopicExample.copy(
        id = "abcc0a96-8097-4246-8afb-46ff833e3871",
        name = "Friends of the Library",
        description = "Alerts about upcoming events and fundraisers provided by the Friends of the Library group. All donations benefit the library and our services.",
        isChecked = 0,
        showSeparator = true
    ),
    alertTopicExample.copy(
        id = "abcc0a96-8097-4246-8afb-46ff833e3871",
        name = "Book Club Meetings",
        description = "Information about our upcoming book club meetings at the library. Food and drink will be provided for all attendees.",
        isChecked = 0
    )
)
