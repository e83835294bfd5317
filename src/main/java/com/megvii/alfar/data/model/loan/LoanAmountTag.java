/*
 * An amount range tag built through its constructor, holding an id, a display name, and from and
 * to bounds kept as strings. Nothing checks that the bounds are numeric or in order.
 */
package com.megvii.alfar.data.model.loan;

public class LoanAmountTag {
    private int id;
    private String name;
    private String fromAmount;
    private String toAmount;

    public LoanAmountTag(int id, String name, String fromAmount, String toAmount) {
        this.id = id;
        this.name = name;
        this.fromAmount = fromAmount;
        this.toAmount = toAmount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFromAmount() {
        return fromAmount;
    }

    public String getToAmount() {
        return toAmount;
    }
}
