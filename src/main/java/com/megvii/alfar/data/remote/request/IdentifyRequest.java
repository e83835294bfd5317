/*
 * Holds an ID card name, ID card number and user id; the no-argument constructor leaves all three
 * null.
 */
package com.megvii.alfar.data.remote.request;

public class IdentifyRequest {
  public String idCardName;
  public String idCardNumber;
  public String userId;

  public IdentifyRequest() {
  }

  public IdentifyRequest(String idCardName, String idCardNumber, String userId) {
    this.idCardName = idCardName;
    this.idCardNumber = idCardNumber;
    this.userId = userId;
  }
}
