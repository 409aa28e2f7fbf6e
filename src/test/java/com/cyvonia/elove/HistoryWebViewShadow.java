package com.cyvonia.elove;

import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView keeps a history but does not answer canGoBackOrForward; a WebView answers it from the history. */
@Implements(WebView.class)
public class HistoryWebViewShadow extends ShadowWebView {
    @Implementation
    protected boolean canGoBackOrForward(int steps) {
        WebBackForwardList history = copyBackForwardList();
        int target = history.getCurrentIndex() + steps;
        return target >= 0 && target < history.getSize();
    }
}
