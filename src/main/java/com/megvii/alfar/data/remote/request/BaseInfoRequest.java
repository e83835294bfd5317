/*
 * Carries a user's base profile as seventeen public String fields, each with a matching getter and
 * setter that only read or assign it. Nothing is validated or converted. Every field starts as
 * null, and the setters accept null or any text. Because the fields are public, code may also read
 * and write them directly without the accessors, with the same effect.
 */
package com.megvii.alfar.data.remote.request;

public class BaseInfoRequest {
  /**
   * Both identifiers are free text; no method ties id to userId or checks either one for
   * emptiness.
   */
  public String id;
  public String userId;
  /**
   * Fields ending in Text sit beside a same-named field, but each setter touches only its own
   * field, so a caller that changes one of a pair must set the other itself.
   */
  public String educationLevel;
  public String educationLevelText;
  /**
   * Amounts and durations such as salary, operating life and working years are held as String, so
   * any number parsing or range check has to happen where the values are produced or read.
   */
  public String monthlySalary;
  public String monthlySalaryAverage;
  public String operatingLife;
  public String payInsurance;
  public String payInsuranceText;
  public String profession;
  public String professionText;
  public String read;
  public String repayMaxLimitMonth;
  public String tradeVolume;
  public String vehicleStatus;
  public String vehicleStatusText;
  public String workingYears;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getEducationLevel() {
    return educationLevel;
  }

  public void setEducationLevel(String educationLevel) {
    this.educationLevel = educationLevel;
  }

  public String getEducationLevelText() {
    return educationLevelText;
  }

  public void setEducationLevelText(String educationLevelText) {
    this.educationLevelText = educationLevelText;
  }

  public String getMonthlySalary() {
    return monthlySalary;
  }

  public void setMonthlySalary(String monthlySalary) {
    this.monthlySalary = monthlySalary;
  }

  public String getMonthlySalaryAverage() {
    return monthlySalaryAverage;
  }

  public void setMonthlySalaryAverage(String monthlySalaryAverage) {
    this.monthlySalaryAverage = monthlySalaryAverage;
  }

  public String getOperatingLife() {
    return operatingLife;
  }

  public void setOperatingLife(String operatingLife) {
    this.operatingLife = operatingLife;
  }

  public String getPayInsurance() {
    return payInsurance;
  }

  public void setPayInsurance(String payInsurance) {
    this.payInsurance = payInsurance;
  }

  public String getPayInsuranceText() {
    return payInsuranceText;
  }

  public void setPayInsuranceText(String payInsuranceText) {
    this.payInsuranceText = payInsuranceText;
  }

  public String getProfession() {
    return profession;
  }

  public void setProfession(String profession) {
    this.profession = profession;
  }

  public String getProfessionText() {
    return professionText;
  }

  public void setProfessionText(String professionText) {
    this.professionText = professionText;
  }

  public String getRead() {
    return read;
  }

  public void setRead(String read) {
    this.read = read;
  }

  /**
   * Each getter returns the stored field itself; since String is immutable, a caller cannot change
   * the stored value through the returned reference.
   */
  public String getRepayMaxLimitMonth() {
    return repayMaxLimitMonth;
  }

  public void setRepayMaxLimitMonth(String repayMaxLimitMonth) {
    this.repayMaxLimitMonth = repayMaxLimitMonth;
  }

  public String getTradeVolume() {
    return tradeVolume;
  }

  public void setTradeVolume(String tradeVolume) {
    this.tradeVolume = tradeVolume;
  }

  public String getVehicleStatus() {
    return vehicleStatus;
  }

  public void setVehicleStatus(String vehicleStatus) {
    this.vehicleStatus = vehicleStatus;
  }

  public String getVehicleStatusText() {
    return vehicleStatusText;
  }

  public void setVehicleStatusText(String vehicleStatusText) {
    this.vehicleStatusText = vehicleStatusText;
  }

  public String getWorkingYears() {
    return workingYears;
  }

  public void setWorkingYears(String workingYears) {
    this.workingYears = workingYears;
  }
}
