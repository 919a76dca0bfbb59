/*
 * Keeps the context and a LayoutInflater created once from it in protected fields, so subclasses
 * inflate rows in getView without looking up the inflater each time.
 */
package com.raldeto.maiysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Base of the SDK's ListView adapters. Each subclass keeps its own list and gives getCount,
 * getItem, getItemId and getView; it calls super.removeItem / super.clearData before changing
 * that list, so the base versions hold no data and change nothing.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater layoutInflater;

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void removeItem(int position) {
    }

    public void clearData() {
    }
}
