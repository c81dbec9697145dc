/*
 * Response wrapper whose items list holds PrescriptionDetailInfo entries; for standard lists,
 * toString prints each entry through PrescriptionDetailInfo.toString.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class OutpatientPrescriptionDetailsRes {

    @ApiModelProperty("处方详情列表")
    private List<PrescriptionDetailInfo> items;

    /**
     * Returns the stored list itself, so changes made to it show through this object.
     */
    public List<PrescriptionDetailInfo> getItems() {
        return items;
    }

    public void setItems(List<PrescriptionDetailInfo> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "OutpatientPrescriptionDetailsRes{" +
                "items=" + items +
                '}';
    }
}
