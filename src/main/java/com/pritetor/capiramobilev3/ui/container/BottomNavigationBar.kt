/*
 * Renders a themed bottom navigation row with one tappable entry per container, and reports each
 * tap through a callback that receives the entry's selector type, its selector arguments and the
 * Android context. The current page comes from a shared MutableState, so the bar recomposes when
 * that page changes and is left out entirely on the two account routes. Theme flags decide whether
 * each entry shows a decoded base64 icon, a title, or both. A trailing spacer extends the bar's
 * background under the bottom system bars. A preview composable renders four titled entries with a
 * no-op callback.
 */
package com.pritetor.capiramobilev3.ui.container

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritetor.capiramobilev3.base.data.Container
import com.pritetor.capiramobilev3.base.data.SelectorArguments
import com.pritetor.capiramobilev3.base.data.V3Page
import com.pritetor.capiramobilev3.base.data.convertBase64
import com.pritetor.capiramobilev3.ui.standards.CTStandardText
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme
import com.pritetor.capiramobilev3.ui.theme.V3Theme

/**
 * The callback is never invoked here during composition, only from an entry's click handler, so
 * all navigation is left to the caller.
 */
@Composable
fun BottomNavigationBar(
    bottomNavBar: List<Container>?,
    currentPageState: MutableState<V3Page>,
    onClick: (String?, SelectorArguments?, Context) -> Unit
) {
    val context = LocalContext.current
    // remember has no keys, so the first MutableState passed in is kept for the life of this
    // composition, and a different state object passed later is ignored.
    val currentPage = remember { currentPageState }
    // Reading value during composition subscribes this function to page changes, which is what
    // makes the route check below update when the page changes.
    val currentPageVal = currentPage.value
    // The bar is hidden on the account screens
    if ((currentPageVal.route != "addAccount") && (currentPageVal.route != "accountListing")) {
        // The outer column carries the same background as the row, so the inset spacer at the
        // bottom is painted in the bar colour too.
        Column (
            modifier = Modifier.background(V3Theme.BottomNavBar.backgroundColor)
        ) {
            Row(
                modifier = Modifier
                    .height(V3Theme.bottomNavigationBarHeight)
                    .background(V3Theme.BottomNavBar.backgroundColor)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null list draws no entries, but the row is still laid out at full bar height.
                // Each entry has weight 1f, so N entries split the width equally, for example four
                // entries each get a quarter.
                bottomNavBar?.forEach { bottomNavBox ->

                    Column (
                        modifier = Modifier
                            .weight(1f)
                            .clickable(
                                role = Role.Button
                            ) {
                                // The context is the one captured from LocalContext when this
                                // composable was composed, not one looked up at click time.
                                onClick.invoke(
                                    bottomNavBox.selectorType,
                                    bottomNavBox.selectorArguments,
                                    context
                                )
                            },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // An icon appears only when showImage is set, imageData is non-null and
                        // convertBase64 returns a bitmap. In every other case the entry shows the
                        // title alone, if titles are on.
                        if (V3Theme.BottomNavBar.showImage) {
                            val image = bottomNavBox.imageData?.let { convertBase64(it) }
                            if (image != null) {
                                // Color.Transparent is treated as a signal to skip tinting,
                                // because a transparent tint would hide the icon entirely.
                                if (V3Theme.BottomNavBar.iconColor != Color.Transparent) {
                                    // Inside the column, weight(1f) gives the icon whatever height
                                    // the title leaves over, and its width matches the bar height.
                                    Image(
                                        bitmap = image.asImageBitmap(),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(top = 4.dp)
                                            .weight(1f)
                                            .width(V3Theme.bottomNavigationBarHeight),
                                        colorFilter = ColorFilter.tint(V3Theme.BottomNavBar.iconColor)
                                    )
                                } else {
                                    Image(
                                        bitmap = image.asImageBitmap(),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(top = 4.dp)
                                            .weight(1f)
                                            .width(V3Theme.bottomNavigationBarHeight)
                                    )
                                }
                            }
                        }
                        if (V3Theme.BottomNavBar.showTitle) {
                            // A null title becomes an empty string, so entries without titles
                            // still keep the same text spacing and stay aligned.
                            CTStandardText(
                                text = bottomNavBox.title ?: "",
                                modifier = Modifier
                                    .padding(4.dp)
                                    .fillMaxWidth(),
                                1,
                                fontColor = V3Theme.BottomNavBar.fontColor,
                                fontFamily = V3Theme.BottomNavBar.fontFamily,
                                fontSize = V3Theme.BottomNavBar.fontSize,
                                fontWeight = V3Theme.BottomNavBar.fontWeight,
                                fontStyle = V3Theme.BottomNavBar.fontStyle,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
            // This adds the height of the bottom system bar inset, so the entries sit above the
            // system navigation area.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
        }
    }
}

@Preview
@Composable
private fun BottomNavigationBarPreview() {
    // The preview route is not one of the two account routes, so the bar is visible in the
    // preview.
    val currentPageState = remember { mutableStateOf(V3Page("libraryInformation", "Library Information", 0, "", true)) }
    V3BaseTheme {
        BottomNavigationBar(
            listOf(
                Container(titleDefault = "Button 1"),
                Container(titleDefault = "Button 2"),
                Container(titleDefault = "Button 3"),
                Container(titleDefault = "Button 4")
            ),
            currentPageState

        ) { _, _, _ ->

        }
    }
}
