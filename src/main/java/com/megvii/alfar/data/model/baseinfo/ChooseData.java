/*
 * A tab number paired with a name. It is Serializable, and the no-argument constructor leaves tab
 * at 0 and name null.
 */
package com.megvii.alfar.data.model.baseinfo;

import java.io.Serializable;

public class ChooseData implements Serializable {
    private int tab;
    private String name;

    public ChooseData() {
    }

    public ChooseData(int tab, String name) {
        this.tab = tab;
        this.name = name;
    }

    public int getTab() {
        return tab;
    }

    public String getName() {
        return name;
    }
}
