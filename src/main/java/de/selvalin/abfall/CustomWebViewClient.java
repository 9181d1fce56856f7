package de.selvalin.abfall;

import android.webkit.WebViewClient;

//WebViewClient that opens every URL in the WebView itself (WebViewFragment sets it first).
public class CustomWebViewClient extends WebViewClient {
}
