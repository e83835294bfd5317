/*
 * BaseModel subtype wrapping one validated flag, false until setValidated is called.
 */
package com.megvii.alfar.data.model;

public class Vercode extends BaseModel {
  boolean validated;

  public boolean isValidated() {
    return validated;
  }

  public void setValidated(boolean validated) {
    this.validated = validated;
  }
}
