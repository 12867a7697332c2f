/*
 * A single-method callback that passes its implementer one String tag and keeps no state.
 */
package com.zalnolia.business.mywebview.entity;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);

}
