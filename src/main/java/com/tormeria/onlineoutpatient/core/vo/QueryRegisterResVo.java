/*
 * Holds the reply to a registration query, read from and written to XML by JAXB. The root element
 * is named response. Four scalar status fields sit next to a list of registration records, and
 * that list is nested under a data element. Lombok @Data generates the getters, setters, equals,
 * hashCode and toString methods. JAXB builds each object through the implicit no-argument
 * constructor, because no constructor is declared here.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@Data
@XmlRootElement(name="response")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryRegisterResVo {
  /**
   * 返回值的状态 01 接口调用失败 02 成功，返回数据 03 接口调用成功，数据不存在
   * 只用当state为02并且error为null时，为返回成功
   * 其他情况都只能提示错误，不能当做查询签约不到，做签约处理
   */
  @XmlElement(name="state")
  private String state;

  /**
   * 流水号 返回值的唯一标示信息,由 系统产生; 如果遇到问题,可以把此编号提交至系统管理员进行跟踪分析
   */
  @XmlElement(name="serial")
  private String  serial;

  /**
   * 错误代码值,如果处理正常为null
   */
  @XmlElement(name="errorCode")
  private String errorCode;

  /**
   * 错误明细描述
   */
  @XmlElement(name="error")
  private String error;

  /**
   * The wrapper gives the XML shape <data><item>…</item><item>…</item></data>, and each item
   * element becomes one QueryRegister in the list. If a reply has no data element, JAXB never sets
   * this field, so it stays null. Callers reading the records must check for null before they loop
   * over them.
   */
  @XmlElementWrapper(name="data")
  @XmlElement(name="item")
  private List<QueryRegister> item;

  @Data
  @XmlAccessorType(XmlAccessType.FIELD)
  public static class QueryRegister {
    /**
     * 挂号时间 yyyy-MM-dd HH:mm:ss
     */
    @XmlElement(name="registrationTime")
    private String registrationTime;

    /***
     * 预约就诊日期 yyyy-MM-dd HH:mm:ss
     */
    @XmlElement(name="appointmentTime")
    private String appointmentTime;

    /***
     * 就诊卡号
     */
    @XmlElement(name="patientNumber")
    private String patientNumber;

    /***
     * 科室代码
     */
    @XmlElement(name="departmentsCode")
    private String departmentsCode;

    /***
     * 科室名称
     */

    @XmlElement(name="departmentsName")
    private String departmentsName;

    /***
     * 医生代码
     */
    @XmlElement(name="doctorCode")
    private String doctorCode;

    /**
     * 医生名称
     */
    @XmlElement(name="doctorName")
    private String doctorName;


    /**
     * 挂号类别代码
     */
    @XmlElement(name="registrationType")
    private String registrationType;


    /**
     * 挂号类别名称
     */
    @XmlElement(name="registrationTypeName")
    private String registrationTypeName;

    /***
     * 预约状态 0 申请，1 预约中，2 预约成功，3 预约失败（超期退款成功），4 自动取消（超期退款成功，5 用户自主取消（退款成功，6 消费者不愿承担费用，, -1 未申请（默认值）
     */
    @XmlElement(name="appointmentStatus")
    private Integer appointmentStatus;


    /**
     * 患者id
     */
    @XmlElement(name="patientId")
    private String patientId;

    /**
     *姓名
     */
    @XmlElement(name="name")
    private String name;


    /**
     * 挂号支付类别代码： 0 历史数据，1 现金 ，2 银联POS刷卡，3 支票 ，4 微信，5 支付宝 ，6 翼支付 ，7 代码-金保(暂无代码)  9 医保,
     */
    @XmlElement(name="registrationPayType")
    private Integer registrationPayType;

    /**
     * 挂号支付类别名称
     */
    @XmlElement(name="registrationPayName")
    private String registrationPayName;

    /**
     * 总价格
     */
    @XmlElement(name="totalMoney")
    private BigDecimal totalMoney;


    /**
     * 预约有效天数
     */
    @XmlElement(name="efficaciousDays")
    private Integer efficaciousDays;


    /**
     * 用于判断该挂号记录是否允许取消  0 不允许取消 1 允许取消
     */
    @XmlElement(name="cancelable")
    private Integer cancelable;

    /**
     * 科室地址
     */
    @XmlElement(name="departmentAddress")
    private String departmentAddress;

    /**
     * 预约次数
     */
    @XmlElement(name="appointmentTimes")
    private String appointmentTimes;

    /**
     * 分院区域编号
     */
    @XmlElement(name="branchCourtsNo")
    private String branchCourtsNo;


    /**
     * 分院区域名称
     */
    @XmlElement(name="branchCourtsName")
    private String branchCourtsName;


    /**
     * 年龄
     */
    @XmlElement(name="age")
    private String age;


    /**
     * 就诊序号
     */
    @XmlElement(name="queueNum")
    private String queueNum;


    /**
     *  就诊状态  0 -取消,1 预约未到,2 看诊中,3 看诊完毕
     */
    @XmlElement(name="treatmentStatus")
    private Integer treatmentStatus;


    /**
     * 就诊日期
     */
    @XmlElement(name="treatmentTime")
    private String treatmentTime;


    /**
     * 初步诊断
     */
    @XmlElement(name="diagnosis")
    private String diagnosis;


    /**
     * 接诊医生代码
     */
    @XmlElement(name="receiveDoctorCode")
    private String  receiveDoctorCode;

    /**
     * 接诊医生名称
     */
    @XmlElement(name="receiveDoctorName")
    private String  receiveDoctorName;


    /**
     * 是否强制自费, true 为强制自费, false 不是强制自费
     */
    @XmlElement(name="foceSelfPay")
    private Boolean foceSelfPay;


    /**
     * 机构ID
     */
    @XmlElement(name="orgId")
    private String orgId;


    /**
     * 是否为急诊： true 是 ,false 否
     */
    @XmlElement(name="emergency")
    private Boolean emergency;

    /**
     * 医保代码
     */
    @XmlElement(name="medicalInsCode")
    private Integer medicalInsCode;


    /**
     * 患者类型
     */
    @XmlElement(name="patientType")
    private String patientType;


    /**
     * 缴费状态  0 已退费,1 未缴费,2 已缴费,3 已补偿,4 已赠送(他人代缴),5 现金退款
     */
    @XmlElement(name="chargeStatus")
    private Integer chargeStatus;


    /**
     * 收费人员编码
     */
    @XmlElement(name="charger")
    private String charger;


    /**
     * 缴费需求信息
     */
    @XmlElement(name="payDemandNote")
    private String payDemandNote;


    /**
     * 收费时间
     */
    @XmlElement(name="chargeableTime")
    private String chargeableTime;


    /**
     * 记录人
     */
    @XmlElement(name="recorder")
    private String recorder;

    /**
     * 获取该挂号记录在APP上的数据ID
     */
    @XmlElement(name="appOrderCode")
    private String appOrderCode;

    /**
     * 出诊时间
     */
    @XmlElement(name="timeSlot")
    private String timeSlot;

  }
}
