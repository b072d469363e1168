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

/**
 * Stateless logged-out account screen; every action goes back to the caller through a callback. A
 * null headerImage means no header image is drawn.
 */
@Composable
fun MyAccountLoggedOutScreen(
    headerImage: String?,
    loginConfig: AccountLoginInformation?,
    onLogin: () -> Unit,
    onAppPermissions: () -> Unit,
    onNotificationSettings: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().testTag("accountUnauthenticatedScreen")) {
        // Upper limit on the header height: 300dp on tablets and 220dp otherwise. The image keeps
        // its full width and is never taller than this.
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

        // Weight 1f takes up all leftover height in the Column, which pushes the divider and
        // bottom login button to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        Divider()
        // This bottom button and the "login" menu row both call the same onLogin. The label comes
        // from loginConfig and may be null here.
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
