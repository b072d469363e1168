/*
 * Draws the sideways collection strips. Carousel places a collection's name above a LazyRow with
 * one CarouselCard per item. Each card hands its own item back to the caller's callback when
 * tapped. Cards have a fixed width and show a cover placeholder, not a loaded image.
 */
package com.pritetor.capiramobilev3.custom.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritetor.capiramobilev3.catalog.data.V3CatalogSearchResult
import com.pritetor.capiramobilev3.catalog.view.CoverPlaceholder
import com.pritetor.capiramobilev3.custom.data.V3CarouselItemsJSON

/**
 * One collection: its name over a sideways row of item cards; tapping a card calls
 * [carouselCardClicked] with its item.
 */
@Composable
fun Carousel(carousel: V3CarouselItemsJSON, carouselCardClicked: (V3CatalogSearchResult) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        // A null display name shows as an empty title instead of failing.
        Text(
            carousel.displayName.orEmpty(),
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.testTag("carousel")
        ) {
            // Each card's lambda captures its own item, so tapping the third card passes the third
            // item back. A null items list gives an empty row.
            items(carousel.items.orEmpty()) { item -> CarouselCard(item) { carouselCardClicked(item) } }
        }
    }
}

/**
 * A small item card: cover, title and author.
 */
@Composable
fun CarouselCard(item: V3CatalogSearchResult, onClick: () -> Unit) {
    // The fixed 120 dp width gives every card in the row the same width, whatever the title
    // length. The clickable covers the whole card, not just the text.
    Card(Modifier.width(120.dp).clickable(onClick = onClick), elevation = 2.dp) {
        Column(Modifier.padding(6.dp)) {
            CoverPlaceholder(Modifier.fillMaxWidth().height(150.dp))
            // A title longer than two lines ends in an ellipsis. A null title shows as empty text.
            Text(
                item.title.orEmpty(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Bold,
                fontSize = 13.sp
            )
            // With no author, the line is left out entirely rather than shown empty, so such cards
            // are one text line shorter.
            item.author?.let { Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 12.sp) }
        }
    }
}
