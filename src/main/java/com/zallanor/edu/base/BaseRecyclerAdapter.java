/*
 * Generic RecyclerView adapter that keeps its rows in a list and leaves layout choice, holder
 * creation and binding to subclasses. onCreateViewHolder inflates getItemLayoutId(viewType) and
 * passes the view to newViewHolder, and onBindViewHolder casts the holder to VH and calls
 * bindItemViewHolder. The editing methods change items and then send the matching RecyclerView
 * notification, except setItems, which only swaps the reference and notifies nothing.
 */
package com.zallanor.edu.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类（list）
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseViewHolder, T> extends RecyclerView.Adapter {

    protected Context mContext;
    protected List<T> items;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        items = new ArrayList<>();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list, which setItems or replaceItems can install, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void addAllItems(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void add(int position, T data) {
        items.add(position, data);
        // Example: with 5 items, inserting at 2 gives size 6, so rows 2 to 5 (6 - 2 = 4 rows) are
        // also marked changed and rebind with their new positions.
        notifyItemInserted(position);
        if (position != items.size()) {
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    public void updateItem(int position, T data, Object payload) {
        items.set(position, data);
        notifyItemChanged(position, payload);
    }

    public void updateItem(int position, T data) {
        updateItem(position, data, null);
    }

    public void remove(int pos) {
        if (pos >= 0 && pos < items.size()) {
            items.remove(pos);
            notifyItemRemoved(pos);
            // Example: with 5 items, removing 1 leaves 4 and rebinds rows 1 to 3, while removing
            // pos 4 leaves pos equal to size and skips the range update. Out-of-range positions
            // change nothing.
            if (pos != items.size()) {
                notifyItemRangeChanged(pos, items.size() - pos);
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which returns VH.
        bindItemViewHolder((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row view itself.
        return newViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false), viewType);
    }

    /**
     * 构造一个全新的items视图
     *
     * @param parent   item的视图
     * @param viewType item的布局类型
     * @return 返回新构造的itemViewHolder
     */
    public abstract VH newViewHolder(View parent, int viewType);

    /**
     * 绑定之前构造好的items视图对象
     *
     * @param holder   itemViewHolder
     * @param position 当前属性在list中所在的位置
     */
    public abstract void bindItemViewHolder(VH holder, int position);

    /**
     * 获取当前viewType的item布局
     *
     * @param viewType item的布局类型
     * @return item布局的Id
     */
    public abstract int getItemLayoutId(int viewType);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
            // Binds the annotated view fields of the subclass holder to views inside its item
            // view.
            ButterKnife.bind(this, view);
        }
    }

}
