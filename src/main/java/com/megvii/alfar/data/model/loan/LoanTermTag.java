/*
 * A term range tag built through its constructor, holding an id, a display name, and from and to
 * periods kept as strings. Nothing checks that they are numeric or in order.
 */
package com.megvii.alfar.data.model.loan;

public class LoanTermTag {
    private int id;
    private String name;
    private String fromPeriod;
    private String toPeriod;

    public LoanTermTag(int id, String name, String fromPeriod, String toPeriod) {
        this.id = id;
        this.name = name;
        this.fromPeriod = fromPeriod;
        this.toPeriod = toPeriod;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFromPeriod() {
        return fromPeriod;
    }

    public String getToPeriod() {
        return toPeriod;
    }
}
