/*
 * Shows a full-screen dialog with an account's card image, barcode, barcode number, name and
 * expiration date, plus buttons to close it or switch accounts. CardWalletScreen raises screen
 * brightness, builds the dialog, and passes the card settings and account to InformationView.
 * InformationView reads the display flags in DigitalCardInformation to decide which sections
 * appear. The barcode is the only section drawn without a flag check. The preview renders the
 * screen with example data inside the app theme.
 */
package com.pritetor.capiramobilev3.account.view

import android.app.Activity
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.account.data.V3PatronAccount
import com.pritetor.capiramobilev3.account.data.examplePatronAccount
import com.pritetor.capiramobilev3.account.mocks.exampleDigitalCard
import com.pritetor.capiramobilev3.base.data.DigitalCardInformation
import com.pritetor.capiramobilev3.base.data.convertBase64
import com.pritetor.capiramobilev3.base.data.getBarcodeDescription
import com.pritetor.capiramobilev3.base.data.getBoolean
import com.pritetor.capiramobilev3.base.data.isTablet
import com.pritetor.capiramobilev3.base.data.setBrightness
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import com.pritetor.capiramobilev3.ui.theme.V3AccountOffWhite
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Gray

/**
 * Sets brightness again on every recomposition, before the null checks, so it applies even when no
 * dialog is shown. The cast yields null when the context is not an Activity, and setBrightness is
 * then called on that null receiver.
 */
@Composable
fun CardWalletScreen(
    information: DigitalCardInformation?,
    account: V3PatronAccount?,
    list: List<V3PatronAccount>?,
    onBackPressed: () -> Unit,
    onSelectAccount: () -> Unit
) {
    // Full screen brightness so the barcode can be scanned
    (LocalContext.current as? Activity).setBrightness(1.0f)
    // Nothing is drawn unless both account and list are non-null. The list's contents are not read
    // here, so an empty list still shows the dialog.
    if (account != null && list != null) {
        // With usePlatformDefaultWidth off, the column can fill the whole window instead of the
        // platform's dialog width. A back press or outside tap goes to onBackPressed.
        Dialog(
            onDismissRequest = onBackPressed,
            properties = DialogProperties(usePlatformDefaultWidth = false),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(V3AccountOffWhite)
                        .testTag("cardWalletScreen"),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The title falls back to an empty string when information or its screen name
                    // labels are missing.
                    TopNavBar(information?.screenNameLabels?.toLocale() ?: "", onBackPressed)
                    Divider()
                    InformationView(information, account)
                    // The weighted spacer takes the leftover height, pushing the divider and both
                    // buttons to the bottom of the screen.
                    Spacer(Modifier.weight(1f))
                    Divider()
                    // Done calls the same callback as dismissing the dialog, so both paths close
                    // it the same way.
                    CTTextButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(R.string.done),
                        cornerRadius = 8.dp,
                        onClick = onBackPressed
                    )
                    // The outlined style sets this secondary action apart from Done. Its bottom
                    // padding separates it from the spacers below.
                    CTTextButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                bottom = 16.dp
                            )
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(R.string.switch_account),
                        cornerRadius = 8.dp,
                        isOutlined = true,
                        onClick = onSelectAccount
                    )

                    // The fixed gap plus the navigation-bar inset height keeps the buttons clear
                    // of the system navigation bar.
                    Spacer(Modifier.height(8.dp))
                    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
                }
            }
        )
    }
}

/**
 * Every optional section needs its display flag to be true and its data to be non-empty.
 */
@Composable
private fun InformationView(
    information: DigitalCardInformation?,
    account: V3PatronAccount?
) {
    // Padding is applied before the background, so the white panel sits 8dp inside the off-white
    // screen. Vertical scrolling lets tall content, such as a large card image, go past the
    // visible area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The base64 string is decoded again on each recomposition. An empty string skips the
        // image entirely.
        if (information?.displayCardImage.getBoolean()) {
            information?.cardImageData?.let { base64 ->
                if (base64.isNotEmpty()) {
                    val image: Bitmap = base64.convertBase64()

                    // The height cap is 300dp on tablets and 230dp otherwise. Width fills the
                    // panel minus 16dp on each side.
                    val imageHeight = if (isTablet()) 300 else 230
                    Image(
                        bitmap = image.asImageBitmap(), // Convert Bitmap to ImageBitmap
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .heightIn(max = imageHeight.dp),
                    )
                }
            }
        }

        // The barcode may be null here. It is passed on unchanged, and GenerateBarcode also
        // receives a possibly null format.
        val barcode = account?.barcode
        Box(
            modifier = Modifier.padding(top = 48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            GenerateBarcode(
                barcode, information?.barcodeFormat
            )
        }

        // The printed number needs both the flag and a non-empty barcode. Without a barcode, only
        // GenerateBarcode's output remains.
        if (information?.displayBarcodeNumber.getBoolean()) {
            if (!barcode.isNullOrEmpty()) {
                // Screen readers hear this description instead of the raw digits shown on screen.
                val barcodeDescription = barcode.getBarcodeDescription()
                CTStandardText(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .semantics { contentDescription = barcodeDescription },
                    text = barcode,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // The name is shown in gray under the barcode only when the flag is on and the name is
        // non-empty.
        if (information?.displayPatronName.getBoolean()) {
            val patronName = account?.name
            if (!patronName.isNullOrEmpty()) {
                CTStandardText(
                    modifier = Modifier.padding(top = 8.dp),
                    text = patronName,
                    color = V3Gray
                )
            }
        }

        if (information?.displayPatronExpiration.getBoolean()) {
            val expiration = account?.expirationDate
            // Only a non-empty expiration reaches the formatted string, which inserts it into the
            // expires_with_date resource.
            if (!expiration.isNullOrEmpty()) {
                CTStandardText(
                    modifier = Modifier.padding(top = 8.dp),
                    text = stringResource(
                        R.string.expires_with_date,
                        expiration ?: stringResource(R.string.not_available)
                    ),
                    color = V3Gray
                )
            }
        }
    }
}

/**
 * Renders only in the IDE preview, using mock card and account data.
 */
@Preview
@Composable
private fun CardWalletScreenPreview() {
    // The theme wrapper provides the colors and typography that the standard components expect.
    V3BaseTheme {
        // The same account appears twice in list, so the list holds more than one entry while
        // account matches both.
        CardWalletScreen(
            information = exampleDigitalCard,
            account = examplePatronAccount,
            list = listOf(examplePatronAccount, examplePatronAccount),
            onBackPressed = {},
            onSelectAccount = {},
        )
    }
}
