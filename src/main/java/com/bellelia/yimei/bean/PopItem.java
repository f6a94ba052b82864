package com.bellelia.yimei.bean;

/** An item of a two-level pop-up menu: its id, its parent's id (0 at the top level) and its label. */
public class PopItem {

    private final int id;
    private final int parentId;
    private final String name;

    public PopItem(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }
}
