/*
 * A row for a sectioned list. The boolean-and-string constructor makes a header row with the given
 * text, and the task constructor makes an item row wrapping one CreditTaskEntity. Neither
 * constructor sets title or tasks.
 */
package com.megvii.alfar.data.model.credit;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class CreditTaskGroupModel extends SectionEntity<CreditTaskEntity> {
    private String title;
    private List<CreditTaskEntity> tasks;

    public CreditTaskGroupModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CreditTaskGroupModel(CreditTaskEntity task) {
        super(task);
    }

    public String getTitle() {
        return title;
    }

    public List<CreditTaskEntity> getTasks() {
        return tasks;
    }
}
