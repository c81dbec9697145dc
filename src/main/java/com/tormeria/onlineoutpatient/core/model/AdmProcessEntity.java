/*
 * Data holder for one progress record of a visit: an ID, a push time and two counts. Plain getters
 * and setters read and write it, and toString renders it.
 */
package com.tormeria.onlineoutpatient.core.model;

import java.util.Date;

public class AdmProcessEntity extends BaseEntity {

    /**
     * Pinned at 1 so that Java serialization still accepts older serialized forms after a
     * recompile.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 就诊记录ID
     */
    private String admId;
    /**
     * 推送时间
     */

    private Date processTime;

    /**
     * 进度号
     */
    private Integer processNum;

    /**
     * 候诊人数
     */
    private Integer currentNum;

    public String getAdmId() {
        return admId;
    }

    public void setAdmId(String admId) {
        this.admId = admId;
    }

    public Date getProcessTime() {
        return processTime;
    }

    public void setProcessTime(Date processTime) {
        // Stores the caller's Date object itself, so later changes to that Date show through here.
        this.processTime = processTime;
    }

    public Integer getProcessNum() {
        return processNum;
    }

    public void setProcessNum(Integer processNum) {
        this.processNum = processNum;
    }

    public Integer getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(Integer currentNum) {
        this.currentNum = currentNum;
    }

    @Override
    public String toString() {
        // Only admId is quoted, and null fields print as null.
        return "AdmProcessEntity{" +
                "admId='" + admId + '\'' +
                ", processTime=" + processTime +
                ", processNum=" + processNum +
                ", currentNum=" + currentNum +
                '}';
    }
}
