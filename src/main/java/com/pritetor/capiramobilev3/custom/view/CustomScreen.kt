/*
 * Builds one configured screen from top to bottom inside a single vertical scroll. The caller's
 * flags switch on an optional back button, the search field, the carousels and the
 * more-collections button. After those comes one card per container in the screen data. Carousels
 * come from LiveData observed as Compose state, so a new carousel answer redraws the screen. The
 * screen only forwards taps: a container sends its selector type, its arguments and the context to
 * onContainerClick. Brightness is restored once, when the screen enters composition.
 */
package com.pritetor.capiramobilev3.custom.view

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.R
import com.pritetor.capiramobilev3.base.data.SelectorArguments
import com.pritetor.capiramobilev3.base.data.resetBrightness
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.catalog.view.SearchTermField
import com.pritetor.capiramobilev3.custom.data.V3CarouselItemsJSON
import com.pritetor.capiramobilev3.base.data.CustomScreen as CustomScreenData

/**
 * A configured screen (the first one is home): the catalog search bar, the home carousels and
 * the "more collections" button where the config turns them on, then the screen's containers as
 * buttons. Screen brightness goes back to what it was before (the card wallet raises it).
 */
@Composable
fun CustomScreen(
    customScreen: CustomScreenData,
    isFirstScreen: Boolean,
    showCarousel: Boolean,
    showMoreCarousels: Boolean,
    showSearchBar: Boolean,
    carouselElementsResults: LiveData<List<V3CarouselItemsJSON>>,
    originalScreenBrightness: Float,
    catalogSearchTerm: MutableState<String>,
    searchBarTitle: String,
    onMoreCarouselElementsClick: () -> Unit,
    onCarouselElementClick: (V3CatalogSearchResult) -> Unit,
    onBackButtonClicked: () -> Unit,
    onCatalogSearchClicked: () -> Unit,
    onSearchTermValueChanged: (String) -> Unit,
    onContainerClick: (String?, SelectorArguments?, Context) -> Unit
) {
    // The context serves two uses: the brightness reset, where it must be an Activity, and the
    // container callback.
    val context = LocalContext.current
    // This is null until the LiveData first holds a value, and the carousel section draws nothing
    // until then.
    val carousels by carouselElementsResults.observeAsState()
    // Keyed on Unit, this runs once each time the screen enters composition, not on every
    // recomposition. A context that is not an Activity is passed on as null.
    LaunchedEffect(Unit) { resetBrightness(context as? Activity, originalScreenBrightness) }
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .testTag("homeScreen")
    ) {
        // Only later screens get a back button, since the first screen has nothing to go back to.
        if (!isFirstScreen) {
            TextButton(onClick = onBackButtonClicked) { Text(stringResource(R.string.back)) }
        }
        if (showSearchBar) {
            // The field shows catalogSearchTerm's value but does not write it. New text goes to
            // onSearchTermValueChanged, which must update the state for typing to appear.
            SearchTermField(searchBarTitle, catalogSearchTerm.value, onSearchTermValueChanged, onCatalogSearchClicked)
        }
        if (showCarousel) {
            // Carousels are placed with a plain forEach because this column already scrolls
            // vertically, so all of them are composed at once. Each row still scrolls sideways on
            // its own.
            carousels.orEmpty().forEach { Carousel(it, onCarouselElementClick) }
        }
        if (showMoreCarousels) {
            // This button sits at the end edge of the column, after the carousels and before the
            // containers.
            TextButton(
                onClick = onMoreCarouselElementsClick,
                modifier = Modifier.align(Alignment.End).testTag("moreCollectionsButton")
            ) { Text(stringResource(R.string.more_collections)) }
        }
        // A null container list gives no cards. Each card passes its container's selector type and
        // arguments, either of which may be null.
        customScreen.containers.orEmpty().forEach { container ->
            Card(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 6.dp)
                    .clickable { onContainerClick(container.selectorType, container.selectorArguments, context) },
                elevation = 2.dp
            ) {
                Column(Modifier.padding(16.dp)) {
                    Text(container.title.orEmpty(), fontWeight = FontWeight.Bold, fontSize = 16.sp)
                    // A null description is left out instead of leaving an empty line.
                    container.description?.let { Text(it, fontSize = 13.sp) }
                }
            }
        }
    }
}
