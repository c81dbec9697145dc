/*
 * Response wrapper with an items list of PrescriptionDetailInfo, the same shape as
 * OutpatientPrescriptionDetailsRes. required = true only marks the Swagger model; the setter still
 * accepts null.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class PrescriptionDetailRes {
    @ApiModelProperty(value = "处方详情列表", required = true)
    private List<PrescriptionDetailInfo> items;

    public List<PrescriptionDetailInfo> getItems() {
        return items;
    }

    public void setItems(List<PrescriptionDetailInfo> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "PrescriptionDetailRes{" +
                "items=" + items +
                '}';
    }
}
