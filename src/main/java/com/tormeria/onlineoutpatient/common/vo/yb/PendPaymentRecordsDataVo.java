package com.tormeria.onlineoutpatient.common.vo.yb;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

/**
 * @Description 待缴费记录查询返回实体
 */
@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonInclude(JsonInclude.Include.NON_EMPTY)//序列化时忽略空（null或者empty的属性值）
@Data
public class PendPaymentRecordsDataVo {

    /** 定点医药机构编号 **/
    @XmlElement(name = "orgCodg")
    private String orgCodg;
    /** 人员编号 **/
    @XmlElement(name = "psnNo")
    private String psnNo;
    /** 险种类型 **/
    @XmlElement(name = "insutype")
    private String insutype;
    /** 医疗机构内部订单号 **/
    @XmlElement(name = "medOrgOrd")
    private String medOrgOrd;
    /** 开始时间 **/
    @XmlElement(name = "begntime")
    private String begntime;
    /** 证件号码 **/
    @XmlElement(name = "idNo")
    private String idNo;
    /** 用户姓名 **/
    @XmlElement(name = "userName")
    private String userName;
    /** 证件类型 **/
    @XmlElement(name = "idType")
    private String idType;
    /** 参保所属医保区划 **/
    @XmlElement(name = "insuCode")
    private String insuCode;
    /** 就诊ID **/
    @XmlElement(name = "iptOtpNo")
    private String iptOtpNo;
    /** 医护人员 **/
    @XmlElement(name = "atddrNo")
    private String atddrNo;
    /** 科室编码 **/
    @XmlElement(name = "deptCode")
    private String deptCode;
    /** 门诊诊断编码 **/
    @XmlElement(name = "caty")
    private String caty;
    /** 就医登记号 **/
    @XmlElement(name = "mdtrtId")
    private String mdtrtId;
    /** 病种类型 **/
    @XmlElement(name = "medType")
    private String medType;
    /** 费用类型 **/
    @XmlElement(name = "feeType")
    private String feeType;
    /** 医疗总金额 **/
    @XmlElement(name = "medfeeSumamt")
    private String medfeeSumamt;
    /** 账户使用标志 **/
    @XmlElement(name = "acctUsedFlag")
    private String acctUsedFlag;
    /** 诊断编码 **/
    @XmlElement(name = "diseCodg")
    private String diseCodg;
    /** 诊断名称 **/
    @XmlElement(name = "diseName")
    private String diseName;
    /** 医保结算方式 **/
    @XmlElement(name = "psnSetlway")
    private String psnSetlway;
    /** 收费批次号 **/
    @XmlElement(name = "chrgBchno")
    private String chrgBchno;
    /** 公立医院控费分类 **/
    @XmlElement(name = "pubHospRfomFlag")
    private String pubHospRfomFlag;
    /** 流水号 **/
    @XmlElement(name = "serialNo")
    private String serialNo;
    /** 病人ID */
    @XmlElement(name = "patientId")
    private String patientId;
    /** 待缴费项目清单 **/
    @XmlElement(name = "feedetailList")
    private ArrayList<PendPaymentRecordsFeedVo> feedetailList;

}
