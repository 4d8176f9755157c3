/*
 * Gives every item of a MultiItemTypeAdapter one row layout, leaving only convert to subclasses.
 */
package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.library.adapter.base.ViewHolder;

import java.util.List;

/**
 * Adapter whose items all use one layout; subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches it; viewType is ignored.
        ViewHolder holder = new ViewHolder(mContext,
                LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        // Click wiring runs once per holder, not on each bind.
        setListener(holder);
        return holder;
    }
}
