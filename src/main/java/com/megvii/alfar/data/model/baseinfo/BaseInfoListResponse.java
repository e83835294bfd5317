/*
 * Serializable response envelope holding an integer code, a message and a ResultBean of six lists
 * of ChooseData, all exposed through plain getters and setters. Each list field covers one
 * category, and the categories are independent of one another. Nothing is copied: setters store
 * the given list reference and getters return that same reference, so every caller shares and may
 * mutate one list.
 */
package com.megvii.alfar.data.model.baseinfo;

import java.io.Serializable;
import java.util.List;

public class BaseInfoListResponse implements Serializable {

    /**
     * Primitive int, so it reads 0 until setCode runs.
     */
    private int code;
    private String message;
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
     * Nested holder of the category lists; every list starts null, so callers must null-check
     * before iterating.
     */
    public static class ResultBean {
        private List<ChooseData> profession;
        private List<ChooseData> payInsurance;
        private List<ChooseData> educationLevel;
        private List<ChooseData> workingLife;
        private List<ChooseData> operatingLife;
        private List<ChooseData> vehicleStatus;

        public List<ChooseData> getProfession() {
            return profession;
        }

        public void setProfession(List<ChooseData> profession) {
            this.profession = profession;
        }

        public List<ChooseData> getPayInsurance() {
            return payInsurance;
        }

        public void setPayInsurance(List<ChooseData> payInsurance) {
            this.payInsurance = payInsurance;
        }

        public List<ChooseData> getEducationLevel() {
            return educationLevel;
        }

        public void setEducationLevel(List<ChooseData> educationLevel) {
            this.educationLevel = educationLevel;
        }

        public List<ChooseData> getWorkingLife() {
            return workingLife;
        }

        public void setWorkingLife(List<ChooseData> workingLife) {
            this.workingLife = workingLife;
        }

        public List<ChooseData> getOperatingLife() {
            return operatingLife;
        }

        public void setOperatingLife(List<ChooseData> operatingLife) {
            this.operatingLife = operatingLife;
        }

        public List<ChooseData> getVehicleStatus() {
            return vehicleStatus;
        }

        public void setVehicleStatus(List<ChooseData> vehicleStatus) {
            this.vehicleStatus = vehicleStatus;
        }
    }
}
