/*
 * Shows the account screen once the observed summary data carries a summary; until then it draws
 * nothing. When a summary is present it resets screen brightness, draws an optional header image
 * decoded from base64, and stacks a scrollable body below it. The body holds the patron name, the
 * at-a-glance section, the card wallet and manage buttons, and two option groups. Taps are handed
 * to the callbacks the caller passes in, so this screen only lays out data from MyAccount and the
 * summary. The two settings rows are built here from fixed icons and string resources.
 */
package com.pritetor.capiramobilev3.account.view

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3AccountSummaryJSON
import com.pritetor.capiramobilev3.base.data.AccountOptions
import com.pritetor.capiramobilev3.base.data.MyAccount
import com.pritetor.capiramobilev3.base.data.SelectorArguments
import com.pritetor.capiramobilev3.base.data.convertBase64
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.data.getScreenWidth
import com.pritetor.capiramobilev3.base.data.isTablet
import com.pritetor.capiramobilev3.base.data.setBrightness
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3AccountOffWhite
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

@Composable
fun MyAccountScreen(
    account: MyAccount?,
    myAccountSummaryState: LiveData<V3AccountSummaryJSON?>,
    headerImage: String?,
    displayPatronName: Boolean,
    patronName: String?,
    currencyCode: String?,
    originalScreenBrightness: Float,
    optionOnClick: (String?, SelectorArguments?, Context) -> Unit,
    onSelectAccount: (String) -> Unit,
    onCardWallet: () -> Unit,
    onAppPermissions: () -> Unit,
    onNotificationSettings: () -> Unit,
) {
    // observeAsState subscribes to the LiveData while this composable is in composition. Each new
    // value triggers a recomposition, and the value is null until the first emission.
    val accountSummaryData by myAccountSummaryState.observeAsState()

    // If the summary data, its response data or its summary is null, the whole screen emits
    // nothing: no layout is drawn and brightness is not reset.
    accountSummaryData?.summaryResponseData?.summary?.let { summary ->
        // Restore the original screen brightness
        val currentActivity = LocalContext.current as? Activity
        // This runs on every recomposition that has a summary, not only once. The safe cast leaves
        // currentActivity null when the context is not an Activity, and that null is passed on as
        // it is.
        setBrightness(currentActivity, originalScreenBrightness)
        Column(Modifier.testTag("accountScreen")) {
            Column(modifier = Modifier.background(V3Theme.TopNavBar.backgroundColor)) {
                // The height cap depends on the device: 300dp on tablets, 220dp otherwise. With
                // FillWidth the image scales to the screen width, and its height is then limited
                // to this cap.
                val maxHeaderHeight = if (isTablet()) 300.dp else 220.dp
                headerImage?.let {
                    // The string is decoded again on every recomposition of this block.
                    val bitmap = convertBase64(it)
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = stringResource(id = R.string.library_header),
                        modifier = Modifier
                            .width(getScreenWidth().dp)
                            .heightIn(max = maxHeaderHeight),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }

            // weight(1f) gives this body the height left below the header inside the outer Column,
            // and verticalScroll lets its content scroll within that space.
            Column(
                modifier = Modifier
                    .background(V3AccountOffWhite)
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // patronName may be null and is passed to CTStandardText unchanged.
                if (displayPatronName) {
                    CTStandardText(
                        patronName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        textAlign = TextAlign.Center,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // The flag is nullable and goes through getBoolean. The inner let keeps the
                // section from being drawn when account is null, but the spacer after it still
                // depends only on the flag check.
                if (getBoolean(account?.displayAccountAtGlance)) {
                    account?.let {
                        MyAccountAtAGlanceSection(
                            currencyCode,
                            summary,
                            account.accountSummaryOptions,
                            account.accountManageOptions,
                            optionOnClick
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // The label comes from the first manage option whose selector destination is
                // "cardWallet". If there is no such option, no manage list, no account, or that
                // option has a null displayLabel, the fallback "View Library Card" is used.
                val label = account?.accountManageOptions?.filter {
                    it.selectorArguments?.destination == "cardWallet"
                }?.getOrNull(0)?.displayLabel ?: "View Library Card"
                CTTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    text = label,
                    cornerRadius = 8.dp,
                    leftIconId = R.drawable.icon_library_card,
                    onClick = onCardWallet
                )
                // The manage button does not read account data; it always calls onSelectAccount
                // with "accountListing".
                CTTextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(id = R.string.manage_account),
                    cornerRadius = 8.dp,
                    onClick = { onSelectAccount("accountListing") }
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The account information group and its 4dp spacer appear only when the manage
                // option list exists and has at least one entry.
                account?.accountManageOptions?.let {
                    if(it.isNotEmpty()) {
                        MyAccountOptions(
                            stringResource(id = R.string.account_information),
                            options = it,
                            summary,
                            account.accountSummaryOptions,
                            optionOnClick,
                            currencyCode
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                }
                // The settings group gets a one-element list holding a default AccountOptions plus
                // two explicit rows, each carrying an icon, a label and the callback it fires.
                // accountSummaryOptions is passed with a safe call, so this group is still built
                // when account is null.
                MyAccountOptions(
                    stringResource(id = R.string.settings),
                    options = listOf(AccountOptions()),
                    summary,
                    account?.accountSummaryOptions,
                    optionOnClick,
                    currencyCode,
                    listOf(
                        SettingsRowData(
                            R.drawable.icon_map_marker,
                            stringResource(id = R.string.app_permissions),
                            onAppPermissions
                        ),
                        SettingsRowData(
                            R.drawable.icon_bell,
                            stringResource(id = R.string.notification_settings),
                            onNotificationSettings
                        ),
                    )
                )
            }
        }
    }
}

/**
 * The preview sets up the theme with an empty body, so it renders nothing from this screen.
 */
@Composable
@Preview
private fun MyAccountScreenPreview() {
    V3BaseTheme {
    }
}
