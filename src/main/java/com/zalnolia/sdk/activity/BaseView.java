/*
 * Groups two enums: ViewFlag picks a display state (loading, retry or hidden), and ViewType picks
 * which area ListActivity applies it to.
 */
package com.zalnolia.sdk.activity;

public class BaseView {

    public enum ViewFlag {
        LOADING, TRY, NONE;
    }

    public enum ViewType {
        BASE, LOAD_MORE, OPERATE_RESULT;
    }
}
