/*
 * Describes the body of a request to issue an electronic invoice, adding payer, patient, amount
 * and line-item data to the fields inherited from InvoiceBaseRequestVO. Scalar values, including
 * amounts, dates and codes, are held as Strings exactly as set, and each annotation gives the
 * expected format. Five lists hold nested detail objects: other info, other medical insurance
 * entries, charge items, list items and payment channels. Getters return the stored list itself,
 * so changes a caller makes to a returned list show up in this object.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("开具发票请求主体")
public class InvoiceRequestBodyVO extends InvoiceBaseRequestVO{

    /**
     * The business serial number must be unique within the issuing unit. It is a String and
     * nothing here enforces uniqueness, so the caller must supply a fresh value for each request.
     */
    @ApiModelProperty("业务流水号 单位内部唯一")
    private String busNo;

    @ApiModelProperty("业务标识")
    private String busType;

    @ApiModelProperty("患者姓名")
    private String payer;

    /**
     * Must follow the pattern yyyy-MM-dd HH:mm:ss. Because it is a String, it is not parsed or
     * checked here, and a value in another pattern passes through unchanged.
     */
    @ApiModelProperty("业务发生时间 格式：yyyy-MM-dd HH:mm:ss")
    private String busDateTime;

    /**
     * Takes the business system's own place code, which the medical platform maps to its
     * configured issuing point, so no translation happens here.
     */
    @ApiModelProperty("开票点编码 直接填写业务系统内部编码值，由医疗平台配置对照")
    private String placeCode;

    @ApiModelProperty(" 收费员 ")
    private String payee;

    /**
     * When the cashier and the person drawing up the invoice are the same, this must equal payee.
     * Nothing here copies payee into it, so the caller sets both.
     */
    @ApiModelProperty(" 票据编制人  如收费员与开票人员为同一人，则值与payee 相同")
    private String author;

    @ApiModelProperty("票据复核人 选填")
    private String checker;

    /**
     * The invoice total, held as a String. It is not computed from chargeDetail or the payment
     * fields, so keeping it consistent with them is up to the caller.
     */
    @ApiModelProperty("开票总金额")
    private String totalAmt;

    @ApiModelProperty("微信支付订单号 选填")
    private String weChatOrderNo;

    @ApiModelProperty(" 患者手机号码 选填")
    private String tel;

    /**
     * Payer type takes "1" for an individual or "2" for an organisation.
     */
    @ApiModelProperty("交款人类型 交款人类型：1 个人 2 单位 ")
    private String payerType;

    @ApiModelProperty("证件类型 选填 身份证")
    private String idCardType;

    /**
     * Optional unified social credit code; for an individual patient the ID card number may be
     * given instead.
     */
    @ApiModelProperty(" 统一社会信用代码 选填 个人患者可填身份证号码")
    private String idCardNo;

    @ApiModelProperty("卡类型  待考虑")
    private String cardType;

    @ApiModelProperty("卡号 根据卡类型填写 待考虑")
    private String cardNo;

    /**
     * A new visit number is generated for each visit, unlike patientId, which identifies the
     * patient across visits.
     */
    @ApiModelProperty("患者就诊编号 患者每次就诊一次就生成的一个新的编号。（患者登记号）")
    private String patientNo;

    @ApiModelProperty("患者就医时间 格式:yyyy-MM-dd HH:mm:ss")
    private String consultationDate;

    @ApiModelProperty("患者在业务系统中的唯一标识ID，类似身份证号码。 选填")
    private String patientId;

    @ApiModelProperty("疾病编码 选填")
    private String ICD;

    @ApiModelProperty("就诊科室编码")
    private String patientCategoryCode;

    @ApiModelProperty("就诊科室名称")
    private String patientCategory;

    @ApiModelProperty("医疗机构类型")
    private String medicalInstitution;

    @ApiModelProperty("医保类型名称 取值范围包括职工基本医疗保险、城乡居民基本医疗保险（城镇居民基本医疗保险、新型农村合作医疗保险）和其他医疗保险、非医保等")
    private String medicalCareType;

    /**
     * Takes the values 男 or 女, as written in the annotation.
     */
    @ApiModelProperty("性别 值为：男、女")
    private String sex;

    @ApiModelProperty("年龄")
    private String age;

    @ApiModelProperty("病历号 选填")
    private String caseNumber;

    /**
     * These three amounts must be "0" rather than empty when there is no amount. They are Strings
     * and nothing here fills in the zero.
     */
    @ApiModelProperty("其它医保支付 患者本次就医所发生的医疗费用中按规定由大病保险、医疗救助、公务员医疗补助、大额补充、企业补充等基金或资金支付的金额；如无金额，填写0\n")
    private String otherfundPay;

    @ApiModelProperty("自费金额 患者本次就医所发生的医疗费用中按照有关规定不属于基本医疗保险目录范围而全部由个人支付的费用； 如无金额，填写0")
    private String ownPay;

    @ApiModelProperty("个人现金支付 个人通过现金、银行卡、微信、支付宝等渠道支付的金额； 如无金额，填写0\n")
    private String selfCashPay;

    /**
     * Each list starts as null and its setter stores the given reference as is, so an unset list
     * stays null rather than empty.
     */
    @ApiModelProperty("其他信息JSON格式参数 选填")
    private List<InvoiceRequestOtherInfoVO> otherInfo;

    @ApiModelProperty("其它医保信息列表 选填")
    private List<InvoiceRequestOtherMedicalListVO> otherMedicalList;

    /**
     * Each charge item carries its own sortNo, starting at 1 and rising by 1, with no repeats in
     * one request.
     */
    @ApiModelProperty("收费项目明细")
    private List<InvoiceRequestChargeDetailVO> chargeDetail;

    @ApiModelProperty("清单项目明细")
    private List<InvoiceRequestListDetailVO> listDetail;

    /**
     * Payment channels use the codes 01 to 06 named in the annotation, covering card, cash,
     * transfer, two mobile payment services and cheque.
     */
    @ApiModelProperty(" 交易渠道列表 01\tPOS刷卡\n" +
            "     * 02\t现金\n" +
            "     * 03\t转账\n" +
            "     * 04\t支付宝\n" +
            "     * 05 \t微信\n" +
            "     * 06\t支票")
    private List<InvoiceRequestPayChannelDetailVO> payChannelDetail;


    public String getBusNo() {
        return busNo;
    }

    public String getBusType() {
        return busType;
    }

    public String getPayer() {
        return payer;
    }

    public String getBusDateTime() {
        return busDateTime;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPayee() {
        return payee;
    }

    public String getAuthor() {
        return author;
    }

    public String getChecker() {
        return checker;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getWeChatOrderNo() {
        return weChatOrderNo;
    }

    public String getTel() {
        return tel;
    }

    public String getPayerType() {
        return payerType;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPatientNo() {
        return patientNo;
    }

    public String getConsultationDate() {
        return consultationDate;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getICD() {
        return ICD;
    }

    public String getPatientCategoryCode() {
        return patientCategoryCode;
    }

    public String getPatientCategory() {
        return patientCategory;
    }

    public String getMedicalInstitution() {
        return medicalInstitution;
    }

    public String getMedicalCareType() {
        return medicalCareType;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public String getOtherfundPay() {
        return otherfundPay;
    }

    public String getOwnPay() {
        return ownPay;
    }

    public String getSelfCashPay() {
        return selfCashPay;
    }

    /**
     * Returns the stored list, not a copy, so adding to or removing from it changes this request.
     */
    public List<InvoiceRequestOtherInfoVO> getOtherInfo() {
        return otherInfo;
    }

    public List<InvoiceRequestOtherMedicalListVO> getOtherMedicalList() {
        return otherMedicalList;
    }

    public List<InvoiceRequestChargeDetailVO> getChargeDetail() {
        return chargeDetail;
    }

    public List<InvoiceRequestListDetailVO> getListDetail() {
        return listDetail;
    }

    public List<InvoiceRequestPayChannelDetailVO> getPayChannelDetail() {
        return payChannelDetail;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public void setBusDateTime(String busDateTime) {
        this.busDateTime = busDateTime;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setWeChatOrderNo(String weChatOrderNo) {
        this.weChatOrderNo = weChatOrderNo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPayerType(String payerType) {
        this.payerType = payerType;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPatientNo(String patientNo) {
        this.patientNo = patientNo;
    }

    public void setConsultationDate(String consultationDate) {
        this.consultationDate = consultationDate;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setICD(String ICD) {
        this.ICD = ICD;
    }

    public void setPatientCategoryCode(String patientCategoryCode) {
        this.patientCategoryCode = patientCategoryCode;
    }

    public void setPatientCategory(String patientCategory) {
        this.patientCategory = patientCategory;
    }

    public void setMedicalInstitution(String medicalInstitution) {
        this.medicalInstitution = medicalInstitution;
    }

    public void setMedicalCareType(String medicalCareType) {
        this.medicalCareType = medicalCareType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public void setOtherfundPay(String otherfundPay) {
        this.otherfundPay = otherfundPay;
    }

    public void setOwnPay(String ownPay) {
        this.ownPay = ownPay;
    }

    public void setSelfCashPay(String selfCashPay) {
        this.selfCashPay = selfCashPay;
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to that list are seen
     * through getOtherInfo.
     */
    public void setOtherInfo(List<InvoiceRequestOtherInfoVO> otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setOtherMedicalList(List<InvoiceRequestOtherMedicalListVO> otherMedicalList) {
        this.otherMedicalList = otherMedicalList;
    }

    public void setChargeDetail(List<InvoiceRequestChargeDetailVO> chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public void setListDetail(List<InvoiceRequestListDetailVO> listDetail) {
        this.listDetail = listDetail;
    }

    public void setPayChannelDetail(List<InvoiceRequestPayChannelDetailVO> payChannelDetail) {
        this.payChannelDetail = payChannelDetail;
    }

    /**
     * The only constructor; it sets nothing, so every field, including the inherited ones, stays
     * null until its setter is called.
     */
    public InvoiceRequestBodyVO() {

    }
}
