/*
 * Gathers one prescription's regulatory data: the reviewing pharmacist's ID number, the medicine
 * pickup method and yes/no markers for common or chronic disease, pharmacist review, narcotic or
 * psychotropic drugs and child use. It sits beside lists of D entries and E order lines and is
 * keyed by an admission id held as a String.
 */
package com.tormeria.onlineoutpatient.core.vo.exportXml;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * Every marker is a String, and this class does not limit which codes it accepts.
 */
@Data
public class PrescriptionRegulatoryInfoVo {
    // 处方节点信息

    /**
     *审方药师身份证号码
     */
    @ApiModelProperty(value = "审方药师身份证号码")
    private String c13;

    /**
     * 取药方式
     */
    @ApiModelProperty(value = "取药方式")
    private String c17C;

    /**
     * 是否是常见病、慢性病
     */
    @ApiModelProperty(value = "是否是常见病、慢性病")
    private String c18C;

    /**
     * 是否有药师在线处方审核
     */
    @ApiModelProperty(value = "是否有药师在线处方审核")
    private String c19C;

    /**
     * 是否有麻醉、精神类药品
     */
    @ApiModelProperty(value = "是否有麻醉、精神类药品")
    private String c20C;

    /**
     * 是否是儿童处方用药
     */
    @ApiModelProperty(value = "是否是儿童处方用药")
    private String c21C;

    /**
     * 就诊原因实体
     */
    @ApiModelProperty(value = "就诊原因实体")
    List<D> ds;

    /**
     * 医嘱实体
     */
    @ApiModelProperty(value = "医嘱实体")
    List<E> es;

    /**
     * 就诊记录Id
     */
    @ApiModelProperty(value = "就诊记录id")
    private String admissionId;
}
