/*
 * Shows one web page full screen: onCreate reads the "url" extra from the launching intent and
 * hands it to a WebView that a Compose AndroidView creates and loads once.
 */
package com.pritetor.capiramobilev3

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Shows the page of the intent's "url" extra in a WebView.
 */
class BrowserActivity : ComponentActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, and that empty string is what gets passed to
        // loadUrl.
        val url = intent.getStringExtra("url").orEmpty()
        setContent {
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // Links open in this view rather than in another browser.
                        webViewClient = WebViewClient()
                        settings.javaScriptEnabled = true
                        // The factory runs only when the view is first created, so recompositions
                        // never load the page again.
                        loadUrl(url)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
