/*
 * Response wrapper holding a list of PrescriptionInfo entries in items; the setter stores the
 * given reference, which may be null, and toString prints it through the list.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class OutpatientPrescriptionListRes {

    @ApiModelProperty("处方列表")
    private List<PrescriptionInfo> items;

    public List<PrescriptionInfo> getItems() {
        return items;
    }

    public void setItems(List<PrescriptionInfo> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "OutpatientPrescriptionListRes{" +
                "items=" + items +
                '}';
    }
}
