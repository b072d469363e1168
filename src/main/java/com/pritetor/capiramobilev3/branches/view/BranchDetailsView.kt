/*
 * Renders a scrollable, left-aligned column describing one branch: an optional top gap, its name,
 * an alert cell, a divider and a summary, then phone, email, hours, holiday, services, information
 * and social-media blocks. Each of those later blocks appears only when its data is present and
 * non-empty. The 24-hour flag goes to the summary and hours blocks.
 */
package com.pritetor.capiramobilev3.branches.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.base.data.Branch
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

@Composable
fun BranchDetailsView(
    branch: Branch,
    display24HourFormat: Boolean,
    modifier: Modifier,
    showSpacer: Boolean
) {
    // The caller's modifier is applied first; padding follows verticalScroll, so the 10 dp
    // horizontal inset sits inside the scrolling area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showSpacer) {
            // When requested, this pushes all content down by 62 dp.
            Spacer(modifier = Modifier.height(62.dp))
        }
        // A null or empty name is skipped entirely, so no blank padded row is drawn.
        branch.name?.let {
            if (it.isNotEmpty()) {
                CTStandardText(
                    text = it,
                    modifier = Modifier.padding(10.dp),
                    fontWeight = V3Theme.StandardText.boldFontWeight,
                    textSize = V3Theme.StandardText.largeFontSize
                )
            }
        }
        // The alert cell, divider and summary are drawn for every branch, whatever it holds.
        AlertCell(branchInfo = branch)
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
        )
        BranchSummaryBlock(branch = branch, display24HourFormat = display24HourFormat)
        // Comparing with true makes a null list count as false, so null and empty both skip the
        // block.
        if (branch.phones?.isNotEmpty() == true) {
            BranchPhoneBlock(phones = branch.phones)
        }
        if (branch.emails?.isNotEmpty() == true) {
            BranchEmailBlock(emails = branch.emails)
        }
        // Hours show whenever they are non-null, even if the holiday list is empty.
        branch.hours?.let { hours ->
            BranchHoursBlock(branchHours = hours, display24HourFormat)
        }

        if (branch.hours?.holidays?.isNotEmpty() == true) {
            BranchHolidayClosingsBlock(branch.hours?.holidays)
        }

        // These three lists are checked without safe calls, unlike phones and emails.
        if (branch.services.isNotEmpty()) {
            BranchServicesBlock(branch.services)
        }

        if (branch.information.isNotEmpty()) {
            BranchInformationBlock(branch.information)
        }

        if (branch.socialMedia.isNotEmpty()) {
            BranchSocialMediaBlock(branch.socialMedia)
        }
    }
}

@Preview
@Composable
private fun BranchDetailsViewPreview() {
    V3BaseTheme {
        Column {
            // The preview uses the 12-hour format and shows the top gap.
            BranchDetailsView(
                branch = Branch.sample,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 12.dp),
                display24HourFormat = false,
                showSpacer = true
            )
        }
    }
}
