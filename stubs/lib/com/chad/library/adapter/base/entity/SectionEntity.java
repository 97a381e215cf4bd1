// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a row that is either a section header or a content item.
package com.chad.library.adapter.base.entity;

/** A section header (isHeader, header) or a content row carrying t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
