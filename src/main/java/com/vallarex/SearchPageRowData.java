/*
 * Pairs a Leanback Presenter with the object it should bind, so a search page row carries its
 * rendering and its data together.
 */
package com.vallarex;

import androidx.leanback.widget.Presenter;

public class SearchPageRowData {
    private Presenter presenter;
    private Object bindData;

    public Object getBindData() {
        return bindData;
    }

    public void setBindData(Object bindData) {
        this.bindData = bindData;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }
}
