/*
 * Wraps a list of PrescriptionInfo records in one response object.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class PrescriptionListRes {

    @ApiModelProperty(value = "处方列表",required = true)
    private List<PrescriptionInfo> items;

    public List<PrescriptionInfo> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here; null is
     * accepted.
     */
    public void setItems(List<PrescriptionInfo> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "PrescriptionListRes{" +
                "items=" + items +
                '}';
    }
}
