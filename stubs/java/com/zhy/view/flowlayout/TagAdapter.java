package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for zhy flowlayout's TagAdapter (library not on Maven Central): makes one view per
 * item for a TagFlowLayout and holds the positions to show as selected at first.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> preselected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Sets the selected positions, replacing any selection, without calling the select listener. */
    public void setSelectedList(int... positions) {
        preselected.clear();
        for (int position : positions) {
            preselected.add(position);
        }
        if (layout != null) {
            layout.applySelection(preselected);
        }
    }

    Set<Integer> getPreselected() {
        return preselected;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
