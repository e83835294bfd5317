/*
 * Response envelope with an integer code, a message and a ResultBean holding one record of profile
 * values. Several categories are stored twice: as an int code (educationLevel, payInsurance,
 * vehicleStatus, profession) and as a matching display string in the corresponding Text field. The
 * two are set independently, so nothing keeps them in step. Every member is a plain getter or
 * setter with no validation.
 */
package com.megvii.alfar.data.model.baseinfo;

public class BaseInfoResponse {

    /**
     * Primitive, so an unset code reads 0, the same as an explicit zero code.
     */
    private int code;
    private String message;
    /**
     * Null until setResult is called; getResult returns the stored reference unchanged.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nested record whose numeric fields default to 0 and strings to null, so an unset field
     * cannot be told apart from a stored 0.
     */
    public static class ResultBean {
        private int id;
        private int userId;
        /**
         * Held as a double, unlike most numeric fields here, so fractional values such as 1.5 are
         * kept.
         */
        private double repayMaxLimitMonth;
        /**
         * Int codes whose readable forms live in the separate Text fields below; setting a code
         * does not update its text.
         */
        private int educationLevel;
        private int payInsurance;
        private int vehicleStatus;
        private int profession;
        /**
         * An int rather than a boolean, so any value, not just 0 or 1, can be stored.
         */
        private int read;
        /**
         * The second double field; the salary fields below are ints and hold whole numbers only.
         */
        private double tradeVolume;
        /**
         * operatingLife and workingLife have int codes only, with no matching Text field.
         */
        private int operatingLife;
        private int workingLife;
        /**
         * A separate int from workingLife; nothing links or derives one from the other.
         */
        private int workingYears;
        /**
         * Display strings paired with the int codes above; each stays null until its own setter
         * runs.
         */
        private String educationLevelText;
        private String payInsuranceText;
        private String vehicleStatusText;
        private String professionText;
        /**
         * monthlySalaryAverage is stored as given, not computed from monthlySalary.
         */
        private int monthlySalary;
        private int monthlySalaryAverage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getRepayMaxLimitMonth() {
            return repayMaxLimitMonth;
        }

        public void setRepayMaxLimitMonth(double repayMaxLimitMonth) {
            this.repayMaxLimitMonth = repayMaxLimitMonth;
        }

        public int getEducationLevel() {
            return educationLevel;
        }

        public void setEducationLevel(int educationLevel) {
            this.educationLevel = educationLevel;
        }

        public int getPayInsurance() {
            return payInsurance;
        }

        public void setPayInsurance(int payInsurance) {
            this.payInsurance = payInsurance;
        }

        public int getVehicleStatus() {
            return vehicleStatus;
        }

        public void setVehicleStatus(int vehicleStatus) {
            this.vehicleStatus = vehicleStatus;
        }

        public int getProfession() {
            return profession;
        }

        public void setProfession(int profession) {
            this.profession = profession;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public double getTradeVolume() {
            return tradeVolume;
        }

        public void setTradeVolume(double tradeVolume) {
            this.tradeVolume = tradeVolume;
        }

        public int getOperatingLife() {
            return operatingLife;
        }

        public void setOperatingLife(int operatingLife) {
            this.operatingLife = operatingLife;
        }

        public int getWorkingLife() {
            return workingLife;
        }

        public void setWorkingLife(int workingLife) {
            this.workingLife = workingLife;
        }

        public int getWorkingYears() {
            return workingYears;
        }

        public void setWorkingYears(int workingYears) {
            this.workingYears = workingYears;
        }

        public String getEducationLevelText() {
            return educationLevelText;
        }

        public void setEducationLevelText(String educationLevelText) {
            this.educationLevelText = educationLevelText;
        }

        public String getPayInsuranceText() {
            return payInsuranceText;
        }

        public void setPayInsuranceText(String payInsuranceText) {
            this.payInsuranceText = payInsuranceText;
        }

        public String getVehicleStatusText() {
            return vehicleStatusText;
        }

        public void setVehicleStatusText(String vehicleStatusText) {
            this.vehicleStatusText = vehicleStatusText;
        }

        public String getProfessionText() {
            return professionText;
        }

        public void setProfessionText(String professionText) {
            this.professionText = professionText;
        }

        public int getMonthlySalary() {
            return monthlySalary;
        }

        public void setMonthlySalary(int monthlySalary) {
            this.monthlySalary = monthlySalary;
        }

        public int getMonthlySalaryAverage() {
            return monthlySalaryAverage;
        }

        public void setMonthlySalaryAverage(int monthlySalaryAverage) {
            this.monthlySalaryAverage = monthlySalaryAverage;
        }
    }
}
