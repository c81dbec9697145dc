/*
 * Bundles one visit's clinic data with a list of D entries and a list of E order lines, so they
 * move as one export unit.
 */
package com.tormeria.onlineoutpatient.core.vo.exportXml;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ExportXmlVo {
    @ApiModelProperty(value = "就诊数据实体")
    private ClinicDataVo clinicDataVo;

    /**
     * ds and es have no access modifier, but Lombok still generates their accessors.
     */
    @ApiModelProperty(value = "就诊原因实体")
    List<D> ds;

    @ApiModelProperty(value = "医嘱实体")
    List<E> es;
}
