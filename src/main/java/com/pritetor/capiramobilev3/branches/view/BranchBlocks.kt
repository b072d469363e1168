/*
 * Compose building blocks that lay out a branch's information: an alert band and titled sections
 * for phones, emails, weekly hours, holiday closings and lists of links. Each section starts with
 * the same bold BlockHeader, so a section shows its title even when its list is null or empty. The
 * link sections share LinkBlock, and phone and email rows are drawn by BranchDetailsDataCell.
 */
package com.pritetor.capiramobilev3.branches.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.base.data.BranchEmails
import com.pritetor.capiramobilev3.base.data.BranchLink
import com.pritetor.capiramobilev3.base.data.BranchPhones
import com.pritetor.capiramobilev3.base.data.Hours
import com.pritetor.capiramobilev3.base.data.actionIntent
import com.pritetor.capiramobilev3.base.data.convertHoursForWeek
import java.time.DayOfWeek

/**
 * The branch's alert (e.g. a closure notice) on a light red band; nothing when it has none.
 */
@Composable
fun AlertCell(branchInfo: Branch) {
    val alert = branchInfo.alertText
    // Blank text also counts as no alert, so an alert of only whitespace draws nothing.
    if (alert.isNullOrBlank()) return
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFFFFEBEE))
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(R.drawable.icon_alert_triangle),
            contentDescription = null,
            tint = Color(0xFFB71C1C),
            modifier = Modifier.size(20.dp)
        )
        Text(alert, color = Color(0xFFB71C1C), modifier = Modifier.padding(start = 10.dp))
    }
}

/**
 * The branch's further phone numbers, each under its label; a tap dials it.
 */
@Composable
fun BranchPhoneBlock(phones: List<BranchPhones>?) {
    BlockHeader(stringResource(R.string.phone))
    // orEmpty turns a null list into an empty one, leaving only the header; a phone without a
    // label shows its number alone.
    phones.orEmpty().forEach { phone ->
        phone.label?.let { BlockLabel(it) }
        BranchDetailsDataCell(text = phone.number, icon = R.drawable.icon_phone_call, label = "Phone")
    }
}

/**
 * The branch's further email addresses, each under its label; a tap writes to it.
 */
@Composable
fun BranchEmailBlock(emails: List<BranchEmails>?) {
    BlockHeader(stringResource(R.string.email))
    // Handled like the phone block: a null list leaves only the header, and an email without a
    // label shows the address alone.
    emails.orEmpty().forEach { email ->
        email.label?.let { BlockLabel(it) }
        BranchDetailsDataCell(text = email.email, icon = R.drawable.icon_send, label = "Email")
    }
}

/**
 * The opening hours of each day of the week, Monday first.
 */
@Composable
fun BranchHoursBlock(branchHours: Hours, display24HourFormat: Boolean) {
    BlockHeader(stringResource(R.string.hours))
    val dayNames = listOf(
        R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
        R.string.friday, R.string.saturday, R.string.sunday
    )
    // DayOfWeek.entries runs from Monday to Sunday, so each index matches dayNames; reordering
    // either list would put the wrong hours under a day name.
    DayOfWeek.entries.forEachIndexed { index, day ->
        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            // Both cells take weight 1, so the row is split in half between the day name and the
            // hours.
            Text(stringResource(dayNames[index]), fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // Without the temporary-closing check each day shows its range, not whether it is open now.
            Text(
                convertHoursForWeek(branchHours.timezone, display24HourFormat, false, branchHours, day),
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * The days the branch is closed for holidays.
 */
@Composable
fun BranchHolidayClosingsBlock(holidays: List<String>?) {
    BlockHeader(stringResource(R.string.holiday_closings))
    // Each entry is shown as its text stands, without any date parsing.
    holidays.orEmpty().forEach { Text(it, modifier = Modifier.padding(vertical = 2.dp)) }
}

/** The branch's services, as links. */
@Composable
fun BranchServicesBlock(services: List<BranchLink>) = LinkBlock(stringResource(R.string.services), services)

/** Further information about the branch, as links. */
@Composable
fun BranchInformationBlock(information: List<BranchLink>) =
    LinkBlock(stringResource(R.string.more_information), information)

/** The branch's social media pages, as links. */
@Composable
fun BranchSocialMediaBlock(socialMedia: List<BranchLink>) = LinkBlock(stringResource(R.string.social_media), socialMedia)

/**
 * A titled list of links; a tap opens the link's page.
 */
@Composable
private fun LinkBlock(title: String, links: List<BranchLink>) {
    val context = LocalContext.current
    BlockHeader(title)
    // Links render in list order, and an empty list leaves only the title. A row is not clickable
    // when its url is null, so a link without an address is shown but cannot be tapped; the
    // Website label goes to actionIntent as it stands.
    links.forEach { link ->
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(enabled = link.url != null) { actionIntent(context, "Website", link.url) }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painterResource(R.drawable.icon_link_out), contentDescription = null, modifier = Modifier.size(18.dp))
            // Falls back to the url when there is no display name, and to empty text when both are
            // missing.
            Text(link.displayName ?: link.url.orEmpty(), modifier = Modifier.padding(start = 12.dp))
        }
    }
}

@Composable
private fun BlockHeader(text: String) {
    // Shared by every section, so all titles get the same size and spacing.
    Text(text, fontWeight = FontWeight.Bold, fontSize = 17.sp, modifier = Modifier.padding(top = 16.dp, bottom = 4.dp))
}

@Composable
private fun BlockLabel(text: String) {
    // Smaller than the header and padded only on top; it sits above each phone or email entry.
    Text(text, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp))
}
