package com.tormeria.onlineoutpatient.core.vo.yc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 *  虚拟咨询订单请求对象
 */
@Data
@ApiModel(value = "虚拟咨询订单请求对象")
public class VirtualConsultOrderReqVo {

    /**
     * 应用编码
     */
    @ApiModelProperty(value = "应用编码")
    private String appCode;


    /**
     * 患者ID
     */
    @ApiModelProperty(value = "患者ID")
    private String patientId;
    
    /**
     * 就诊卡号
     */
    @ApiModelProperty(value = "就诊卡号")
    private String cardId;
    
    /**
     * 就诊卡号
     */
    @ApiModelProperty(value = "就诊卡号")
    private String cardNo;
    
    /**
     * 医生ID
     */
    @ApiModelProperty(value = "医生ID")
    private String doctorId;
    
    /**
     * 机构ID
     */
    @ApiModelProperty(value = "机构ID")
    private String organId;
    
    /**
     * 科室ID
     */
    @ApiModelProperty(value = "科室ID")
    private String deptId;


    /**
     * 咨询类型：1-图文咨询 2-视频咨询
     */
    @ApiModelProperty(value = "咨询类型：1-图文咨询 2-视频咨询")
    private Integer consultType;

    /**
     * 病情描述
     */
    @ApiModelProperty(value = "病情描述")
    private String diseaseDesc;

    /**
     * 咨询图片，多个用逗号分隔
     */
    @ApiModelProperty(value = "咨询图片，多个用逗号分隔")
    private String diseaseImages;

    /**
     * 患者ID
     */
    @ApiModelProperty(value = "患者ID")
    private String userId;


    /**
     * 医生名称
     */
    @ApiModelProperty(value = "医生名称")
    private String doctorName;

    /**
     * 医院名称
     */
    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    /**
     * 科室名称
     */
    @ApiModelProperty(value = "科室名称")
    private String deptName;
    /**
     * 身份证号
     */
    @ApiModelProperty(value = "身份证号")
    private String credNo;

    /**
     * 患者姓名
     */
    @ApiModelProperty(value = "患者姓名")
    private String patientName;
    /**
     * 用户电话
     */
    @ApiModelProperty(value = "用户电话")
    private String userPhone;

    /**
     * 订单来源
     */
    @ApiModelProperty(value = "订单来源")
    private String source;

    /**
     * 医生类型
     */
    @ApiModelProperty(value = "医生类型")
    private Integer doctorType;
}
