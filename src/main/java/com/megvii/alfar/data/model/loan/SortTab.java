/*
 * A sort option with an id, a name and a sort string, all set once in the constructor and
 * read-only after.
 */
package com.megvii.alfar.data.model.loan;

public class SortTab {
    private int id;
    private String name;
    private String sort;

    public SortTab(int id, String name, String sort) {
        this.id = id;
        this.name = name;
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }
}
