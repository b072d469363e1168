/*
 * Drives the circulation screens of the running app against the stub server's answers. Three
 * patron accounts are written to shared preferences by an outer rule before the app rule starts.
 * Each test enters a screen through open, which goes through the account listing as the account
 * options do. It then presses controls by exact visible text and position with click, and closes
 * each action's outcome dialog with result. Positions count matching nodes from the top, so a test
 * must wait for its list to load before clicking by index. A step that reorders or changes the
 * list also changes which row an index hits.
 */
package com.pritetor.capiramobilev3

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.base.data.SharedPreferenceFunctions
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Checkouts, holds, fines, reading history and My Account of accounts stored before the app starts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CirculationTest {
    /**
     * Not annotated as a rule itself. It runs only through the chain below, inside the
     * stored-accounts resource, so the accounts are already stored when the app starts.
     */
    val app = AppRule()

    /**
     * Assigns the stored accounts before each test. The third is the one
     * theStartAsksAgainForTheAccountWhosePinChanged expects the app to ask about again.
     */
    private val storedAccounts = object : ExternalResource() {
        override fun before() {
            SharedPreferenceFunctions(ApplicationProvider.getApplicationContext()).patronAccounts = listOf(
                V3PatronAccount(barcode = "21000000000001", name = "Ada Reader", password = "1234"),
                V3PatronAccount(barcode = "91000000000003", name = "Cleo Newcard", password = "0000"),
                V3PatronAccount(barcode = "21000000000002", name = "Ben Bookman", password = "0000") // PIN since changed
            )
        }
    }

    /**
     * outerRule runs storedAccounts' before first and the app rule inside it. This fixes the order
     * instead of leaving it to JUnit's rule ordering.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(storedAccounts).around(app)

    /** Opens [route] the way the account options do, picking [account] on the account listing. */
    private fun open(route: String, account: String = "Ada Reader") {
        // The listing appears because several accounts are stored. Picking one and pressing
        // Continue leads on to the screen tagged with the route followed by Screen, for example
        // checkoutsScreen.
        app.awaitTag("homeScreen")
        app.navigate(route)
        click(account)
        click("Continue")
        app.awaitTag("${route}Screen")
    }

    private fun click(text: String, index: Int = 0) {
        // Waits up to ten seconds until at least index plus one nodes carry exactly this text. The
        // unmerged tree is searched so text inside merged buttons and rows counts. So
        // click("Renew", 1) waits for two Renew buttons and presses the second.
        app.compose.waitUntil(10_000) {
            app.compose.onAllNodes(hasText(text, substring = false), useUnmergedTree = true).fetchSemanticsNodes().size > index
        }
        app.compose.onAllNodes(hasText(text, substring = false), useUnmergedTree = true)[index].performClick()
        // Lets the click's recomposition and any request it starts settle before the next step
        // reads the screen.
        app.compose.waitForIdle()
    }

    /**
     * Matches by substring, so a title counts as gone only once no node contains it anywhere, not
     * merely once none equals it.
     */
    private fun gone(text: String) = app.compose.waitUntil(10_000) {
        app.compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    /** Dismisses the action's result dialog after it says [outcome]. */
    private fun result(outcome: String) {
        // Waiting for the outcome text before pressing Dismiss checks the message and makes sure
        // the dialog is up before its button is looked for.
        app.awaitText(outcome)
        click("Dismiss")
    }

    @Test fun renewMovesTheDueDateAndSaysWhyAnItemWithoutRenewalsWasNot() {
        open("checkouts")
        // A row with no renewals left shows only after the list has loaded, so the clicks by index
        // below hit the intended rows.
        app.awaitText("Renewals Remaining: 0")
        click("Renew", 0) // Moby-Dick, due 2026-11-22 with 2 renewals
        result("Moby-Dick: Success - Due 2026-12-06")
        app.awaitText("Due Date: 2026-12-06")
        click("Renew", 1) // The Time Machine, no renewals left
        result("The Time Machine: No renewals remaining")
        // The refused renewal leaves the second item's due date as it was.
        app.awaitText("Due Date: 2026-12-11")
    }

    @Test fun moreCheckoutsLoadAtTheEndOfTheList() {
        open("checkouts")
        app.awaitText("Moby-Dick")
        // Scrolling to the tenth row reaches the end of the list as first loaded, which should
        // fetch another page. The wait then reads the view model, where the test expects twelve
        // results in all, before scrolling to the last.
        app.compose.onNode(hasScrollAction()).performScrollToIndex(9)
        app.compose.waitUntil(10_000) { app.activity.mainViewModel.myCheckoutsResults.value?.size == 12 }
        app.compose.onNode(hasScrollAction()).performScrollToIndex(11)
        app.awaitText("Sense and Sensibility")
    }

    @Test fun holdsAreSuspendedUnsuspendedMovedAndCancelled() {
        open("holds")
        // Edit buttons are counted from the top, so index 1 is the second hold. The result texts
        // below show that index 1 names the same hold again after the unsuspend.
        click("Edit", 1) // Frankenstein, in queue
        click("Suspend Item")
        result("Frankenstein: Success")
        app.awaitText("Suspended")
        click("Edit", 2) // Dracula, suspended
        click("Unsuspend Item")
        result("Dracula: Success")
        app.awaitText("Queue: 2")
        click("Edit", 1)
        click("Modify Pickup")
        app.awaitText("Select Pickup Location")
        click("Pickup at Eastside Branch")
        result("Frankenstein: Success")
        // Requires an exact count of two rows with this pickup text, so a single such row does not
        // end the wait.
        app.compose.waitUntil(10_000) {
            app.compose.onAllNodes(hasText("Pickup at: eastside"), useUnmergedTree = true).fetchSemanticsNodes().size == 2
        }
        click("Edit", 0) // Pride and Prejudice, ready
        click("Cancel Item")
        result("Pride and Prejudice: Success")
        // The cancelled title must vanish from every node, including any longer text that contains
        // it.
        gone("Pride and Prejudice")
    }

    @Test fun suspendingBetweenDatesNeedsBothDates() {
        open("holds")
        click("Edit", 1)
        click("Suspend Item (by date)")
        // Only the start date is filled at first, to show that Done is refused with a message
        // while the end date is empty. The end field is then found by tag directly because the
        // dialog is already open.
        app.awaitTag("startDateField").performTextInput("2027-01-10")
        click("Done")
        app.awaitText("Please select start and end dates.")
        app.compose.onNodeWithTag("endDateField").performTextInput("2027-01-20")
        click("Done")
        result("Frankenstein: Success")
        app.awaitText("Suspended - 2027-01-10 - 2027-01-20")
    }

    @Test fun holdActionsFollowTheConfigFlags() {
        open("holds")
        // The flags are changed only after the start's config download is in. That way they are
        // set on the config object in use, not on one about to be replaced.
        app.awaitConfig()
        // The flags are plain 0 or 1 values. Together these three are expected to remove
        // cancelling, suspending by date and changing the pickup from the edit dialog, while plain
        // suspending stays.
        app.activity.mainViewModel.config.libraryConfiguration?.screenConfig?.myAccount?.apply {
            allowModifyHolds = 0
            allowSuspendHoldsByDate = 0
            disableSelectionHoldsPickupLocation = 1
        }
        click("Edit", 1)
        app.awaitText("How would you like to edit the selected item?")
        listOf("Cancel Item", "Suspend Item (by date)", "Modify Pickup").forEach {
            // The label doubles as the assertion message, so a failure names the option that was
            // still shown.
            assertEquals(it, 0, app.compose.onAllNodesWithText(it).fetchSemanticsNodes().size)
        }
        click("Suspend Item")
        result("Frankenstein: Success")
    }

    @Test fun finesShowTheirTotal() {
        open("finesFees")
        // The dollar sign is escaped so it is literal text, not a string template.
        app.awaitText("Fines: \$3.75")
        app.awaitText("Damaged case")
    }

    @Test fun aReadingHistoryTitleOpensItsDetails() {
        open("readingHistory")
        click("The Jungle Book")
        app.awaitTag("catalogDetailsScreen")
        app.awaitText("Studio Archive")
    }

    @Test fun moreReadingHistoryLoadsAtTheEndOfTheList() {
        open("readingHistory")
        app.awaitText("The Jungle Book")
        app.compose.onNode(hasScrollAction()).performScrollToIndex(9)
        app.compose.waitUntil(10_000) { app.activity.mainViewModel.readingHistoryResults.value?.size == 12 }
        app.compose.onNode(hasScrollAction()).performScrollToIndex(11)
        app.awaitText("Jane Eyre")
    }

    /**
     * No account is picked here. The test expects the app to ask for the changed-PIN account again
     * instead of opening My Account.
     */
    @Test fun theStartAsksAgainForTheAccountWhosePinChanged() {
        app.awaitTag("homeScreen")
        app.navigate("account")
        app.awaitText("Reauthenticate Account")
    }

    @Test fun anotherAccountChosenThroughManageAccountOpensItsMyAccount() {
        open("account")
        // Fines & Fees is matched exactly so longer texts containing it are ignored. It is
        // scrolled into view first because it may start off screen.
        app.awaitText("Fines & Fees", substring = false).performScrollTo().performClick()
        app.awaitTag("finesFeesScreen")
        // Back goes through the activity's dispatcher on the UI thread, as the system back button
        // would.
        app.compose.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.awaitText("Manage Account").performScrollTo().performClick()
        click("Cleo Newcard")
        click("Continue")
        app.awaitTag("accountScreen")
        // The matcher needs both texts on one node of the merged tree, such as a summary cell
        // reading Borrowing with 0. The wait covers the newly picked account's summary loading.
        app.compose.waitUntil(10_000) { app.compose.onAllNodes(hasText("Borrowing") and hasText("0")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun anAccountWithNothingSaysSoInEachList() {
        open("checkouts", "Cleo Newcard")
        app.awaitText("No checkouts found for this account.")
        // The later lists open with navigate alone because the account chosen by open stays
        // selected.
        app.navigate("holds")
        app.awaitText("No holds found for this account.")
        app.navigate("finesFees")
        app.awaitText("No fines or fees found for this account.")
        app.navigate("readingHistory")
        app.awaitText("No reading history found for this account.")
    }

}
