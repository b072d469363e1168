/*
 * Shows a form whose HTML arrives in a MobileCardFormResponse, hosting it in a WebView inside
 * Compose. The screen observes the LiveData and passes the html on only when both the response and
 * its html are non-null. The section creates the WebView once and reloads the html on
 * recomposition.
 */
package com.pritetor.capiramobilev3.custom.view

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LiveData
import com.pritetor.capiramobilev3.custom.data.MobileCardFormResponse
import com.pritetor.capiramobilev3.ui.theme.V3BaseTheme

@Composable
fun MobileCardFormScreen(mobileCardForm: LiveData<MobileCardFormResponse>) {

    val mobileCardFormState by mobileCardForm.observeAsState()

    // When the response or its html is null, nothing is shown, and no WebView is created.
    mobileCardFormState?.html?.let { html ->
        MobileCardFormSection(html)
    }
}

@Composable
private fun MobileCardFormSection(html: String) {
    val modifier = Modifier.fillMaxSize().testTag("mobileCardFormScreen")

    // factory builds the WebView once; update runs again on recomposition, so a new html string
    // replaces the page in the same WebView.
    AndroidView(factory = { context ->
        WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // it to another app.
            webViewClient = WebViewClient()
            // The form's script builds its fields.
            settings.javaScriptEnabled = true
            // Loaded as markup, not as data URL text, so a '#' or '%' in it cannot cut or garble it.
            loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }, modifier = modifier, update = {
        it.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    })
}

@Preview
@Composable
private fun MobileCardFormSectionPreview() =
    V3BaseTheme {
        // The preview calls the section directly, skipping the LiveData and null checks.
        MobileCardFormSection(
            """
            <div class='card-js' data-capira-key='YOUR_API_KEY' data-capira-locale='en' data-capira-debug='false' data-capira-frame='true' ></div>
            """.trimIndent()
        )
    }
