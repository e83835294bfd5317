/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (not served): an entry of a sectioned list, either a header
 * with its text or a row holding an item.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
