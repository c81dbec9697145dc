package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * @Classname AdvisoryDetailVo
 */
@Data
public class AdvisoryDetailVo {
    private String organId; //机构Id
    private String organName; //医院名称
    private String patientName; //患者姓名
    /**
     * Boxed Integer, so an unknown age stays null instead of zero.
     */
    private Integer patientAge; //年龄
    private String patientGender; //性别
    private String cardNo; //卡号
    private String illnessTime; //患病时间
    private Integer visited; //就诊情况
    private String tags; //标签
    /**
     * The list may be null rather than empty unless the producer fills it.
     */
    private List<String> pictures; //图片
    private String description; //病情描述
    private String question; //提问
    private String orderSeq; //订单编号
    private Date payTime; //订单支付时间
    private String payMethod; //支付方式
    private BigDecimal payAmount; //订单打款金额
    private Date createOrderTime; //订单创建时间
    /**
     * These flags are boxed Booleans, so each may be null as well as true or false; callers must
     * treat null separately.
     */
    private Boolean hasOeorder; //是否收到新的医嘱
    private Boolean hasInHospital; //是否转住院
    private Boolean hasDrugAdvice; //是否含有用药医嘱
    private Date expiredTime; //咨询过期时间
    private String dealSeq; //就诊流水号
    private String channelCode; //渠道标识码
    private String recentAdmId; //最近的就诊信息
    private String medicalRecordNo; //病案号
    private String idCard;//身份证号


}
