package com.obtenix.zyj.bean;

/**
 * A points record. The field is named like the getter; the server sends the key ingegral.
 */
public class AcountBean {

    private String ingegral;
    private String remark;
    private String recordTime;

    public String getIngegral() {
        return ingegral;
    }

    public void setIngegral(String ingegral) {
        this.ingegral = ingegral;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
