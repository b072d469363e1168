/*
 * Renders the account tab for a signed-out user: a header image or a system-bar spacer, a "manage
 * account" section and a "settings" section built from tappable icon rows, and a login button
 * pinned to the bottom. The screen holds no state of its own, and every action goes out through
 * the callbacks passed in. onLogin is wired to both the login row and the bottom button, so the
 * two behave the same. Each row icon is tinted by a theme-based helper.
 */
package com.pritetor.capiramobilev3.account.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.AccountLoginInformation
import com.pritetor.capiramobilev3.base.data.convertBase64
import com.pritetor.capiramobilev3.base.data.getScreenWidth
import com.pritetor.capiramobilev3.base.data.isTablet
import com.pritetor.capiramobilev3.base.data.toLocale
import com.pritetor.capiramobilev3.ui.standards.CTTextButton
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.pritetor.capiramobilev3.base.data.hasSufficientContrast
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3Theme

@Composable
fun MyAccountLoggedOutScreen(
    headerImage: String?,
    loginConfig: AccountLoginInformation?,
    onLogin: () -> Unit,
    onAppPermissions: () -> Unit,
    onNotificationSettings: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().testTag("accountUnauthenticatedScreen")) {
        // Caps the header height by device class. For example, on a phone a 400dp-wide screen with
        // an 800x600 bitmap scales to 400x300 under FillWidth, and heightIn then limits it to
        // 220dp.
        val imageHeight = if (isTablet()) 300.dp else 220.dp
        // Base64 header image when present, otherwise reserve room for the system bars
        if (headerImage != null) {
            Image(
                bitmap = convertBase64(headerImage).asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .width(getScreenWidth().dp)
                    .heightIn(max = imageHeight),
                contentScale = ContentScale.FillWidth
            )
        } else {
            Spacer(
                modifier = Modifier
                    .windowInsetsTopHeight(WindowInsets.systemBars)
            )
        }
        // Each section gets its own padded Column, so both headers and rows share the 16dp inset.
        Column(modifier = Modifier.padding(16.dp)) {
            SectionHeader(stringResource(id = R.string.manage_account))
            MenuItemRow(
                stringResource(id = R.string.login),
                R.drawable.icon_login,
                onLogin
            )
        }
        Column(modifier = Modifier.padding(16.dp)) {
            SectionHeader(stringResource(id = R.string.settings))
            MenuItemRow(
                stringResource(id = R.string.app_permissions),
                R.drawable.icon_map_marker,
                onAppPermissions
            )
            MenuItemRow(
                stringResource(id = R.string.notification_settings),
                R.drawable.icon_bell,
                onNotificationSettings
            )
        }

        // The weighted spacer takes all leftover height of the fillMaxSize column, which pushes
        // the divider and login button to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        Divider()
        // When loginConfig is null, toLocale receives null, so the label then depends entirely on
        // how toLocale treats a null receiver.
        CTTextButton(
            text = loginConfig?.loginButtonText.toLocale(),
            leftIconId = R.drawable.icon_login,
            cornerRadius = 8.dp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .align(Alignment.CenterHorizontally),
            onClick = onLogin
        )
    }

}

// Section header, menu item row and the helper that tints the row icon
// of the logged-out account screen.
@Composable
fun SectionHeader(text: String) {
    // heading() marks the text as a heading for accessibility services, so screen-reader users can
    // jump between the two sections.
    CTStandardText(
        text = text,
        fontSize = V3Theme.StandardText.headerFontSize,
        fontWeight = V3Theme.StandardText.boldFontWeight,
        modifier = Modifier
            .semantics { heading() }
            .padding(bottom = 16.dp)
    )
}

/**
 * One tappable row with a 20dp tinted icon followed by its label; the whole row width calls
 * onClick.
 */
@Composable
fun MenuItemRow(
    text: String,
    @DrawableRes iconId: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 8.dp)
            .clickable(role = Role.Button, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has a null content description because the label text beside it already names
        // the action.
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = getIconColorFilter()
        )
        CTStandardText(
            text = text,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

// Uses the button background as tint when it stands out enough against white, otherwise the button font color.
private fun getIconColorFilter(): ColorFilter {
    // The button background is used as the tint only if its contrast against white reaches a ratio
    // of 2.0; for example, a pale background below that ratio falls back to the button font color.
    val selectedTextColor = if (V3Theme.TextButton.backgroundColor.hasSufficientContrast(
            backgroundColor = Color.White,
            minRatio = 2.0f
        )) {
        V3Theme.TextButton.backgroundColor
    } else {
        V3Theme.TextButton.fontColor
    }
    return ColorFilter.tint(color = selectedTextColor)
}
