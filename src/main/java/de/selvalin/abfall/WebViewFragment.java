/*
 * Shows one of four fixed pages, either a bundled HTML asset or a remote page, in an
 * AdvancedWebView and sets the activity title to match. A target string picks the page. setTarget
 * stores it in a field and in the fragment arguments, and onCreate reads it back from the
 * arguments. onCreateView then inflates the layout and calls doLoadSite, which configures the view
 * and loads the page. Links keep opening inside the view, and the listener callbacks do nothing.
 */
package de.selvalin.abfall;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import im.delight.android.webview.AdvancedWebView;

public class WebViewFragment extends Fragment implements AdvancedWebView.Listener {

    AdvancedWebView browser;

    Object target;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu is not called, and the filter action could not be
        // hidden.
        setHasOptionsMenu(true);
        // A fragment the system recreates gets its target back from the arguments.
        target = getArguments().getString("target");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.webview, container, false);
        browser = v.findViewById(R.id.webview);

        doLoadSite();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void doLoadSite() {
        WebSettings settings = browser.getSettings();
        settings.setJavaScriptEnabled(true);
        browser.setWebViewClient(new CustomWebViewClient());
        // Disallows mixed content, so an https page cannot pull in plain http resources.
        browser.setMixedContentAllowed(false);
        browser.setListener(getActivity(), this);
        browser.setWebViewClient(new Callback());

        // This throws if target is null. A target that matches no case loads no page and leaves
        // the activity title unchanged.
        switch(target.toString()) {
            case "Energieoptimierung":
                browser.loadUrl("file:///android_asset/energieoptimierung.htm");
                getActivity().setTitle("Energieoptimierung");
                break;
            case "Kontakt":
                browser.loadUrl("https://landkreis-kusel.de/index.php?id=1177");
                getActivity().setTitle("Kontakt");
                break;
            case "Information":
                browser.loadUrl("https://landkreis-kusel.de/index.php?id=1170");
                getActivity().setTitle("Information");
                break;
            case "Wertstoffsäcke bestellen":
                browser.loadUrl("https://landkreis-kusel.de/bestellungwertstoffsaecke");
                getActivity().setTitle("Wertstoffsäcke bestellen");
                break;
        }
    }

    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Zeige alle URL ganz normal in der WebView an
            return false;

        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the menu has no such item, so the host's menu must contain
        // action_filter or this line throws.
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        filterItem.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * The listener events below are received but ignored, so page errors, downloads and external
     * link requests get no handling here.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    /**
     * Must be called before the fragment is added; the target is kept in its arguments, so a
     * recreated fragment loads the same page.
     */
    public void setTarget(Object target) {
        // The target is saved as its toString text, so a recreated fragment holds a String even
        // when another object was passed.
        this.target = target;
        Bundle arguments = new Bundle();
        arguments.putString("target", target.toString());
        setArguments(arguments);
    }
}
