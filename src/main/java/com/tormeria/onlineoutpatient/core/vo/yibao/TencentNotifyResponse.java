/*
 * Holds one XML notification message as a flat set of string fields, which JAXB fills when it
 * unmarshals a document whose root element is named xml, and which application code reads back
 * through the getters. JAXB binds straight to the fields, so the getters and setters are plain
 * accessors for other code and take no part in reading or writing the XML. Every value, including
 * each fee amount, stays as the raw text of its element, and an element missing from the message
 * leaves its field null. JAXB builds instances through the implicit no-argument constructor, so
 * adding a constructor with parameters means keeping a no-argument one too. The equals, hashCode
 * and toString methods walk the same full field list in the same order, giving value semantics
 * over the whole message.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * @Description 接受腾讯的通知接口
 **/
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class TencentNotifyResponse {

    /**
     * Each name attribute fixes the XML element name apart from the Java field name, so renaming a
     * field keeps the XML mapping unchanged, while editing the attribute string changes which
     * element fills the field.
     */
    @XmlElement(name = "return_code")
    private String return_code;//是	string	SUCCESS 	SUCCESS/FAIL SUCCESS表示商户接收通知成功并校验成功
    /**
     * An element that is present but empty yields an empty string rather than null, and equals
     * treats those two cases as different values.
     */
    @XmlElement(name = "return_msg")
    private String return_msg;//否	string	返回信息，如非空，为错误原因
    /**
     * Identifiers are stored as received, and this class never compares them with any configured
     * value, so checking them against the expected account is left to other code.
     */
    @XmlElement(name = "appid")
    private String appid;//是	string	wx8888888888888888	腾讯品牌方ID
    @XmlElement(name = "mch_id")
    private String mch_id;//是	string	1900002291	腾讯品牌方商户号
    /**
     * As an optional element this is often null, and hashCode then adds 43 in its place, as it
     * does for any null field.
     */
    @XmlElement(name = "sub_mch_id")
    private String sub_mch_id;//否	string	1900002293	子商户号，仅在特殊模式下有返回
    /**
     * No length check is made on this value. Because equals and hashCode include it, two messages
     * that match in everything except this value are unequal.
     */
    @XmlElement(name = "nonce_str")
    private String nonce_str;//是	string	32	随机字符串，不长于32位
    @XmlElement(name = "sub_appid")
    private String sub_appid;//否	string	wx8888888888888888	微信分配的子商户公众号ID，在使用商户openId的情况下必填。
    /**
     * openid and sub_openid are separate fields, and nothing here picks one of them or falls back
     * from one to the other.
     */
    @XmlElement(name = "openid")
    private String openid;//是	string	用户在商户appid下的唯一标识
    @XmlElement(name = "sub_openid")
    private String sub_openid;//否	string	用户在商户子公众号appid下的唯一标识，在使用商户openId的情况下返回
    @XmlElement(name = "med_trans_id")
    private String med_trans_id;//是	string	2104003798202003162001489017	微信后台医保交易号
    @XmlElement(name = "hosp_out_trade_no")
    private String hosp_out_trade_no;//是	string	2020031601	商户系统内部的订单号

    /**
     * This field is kept apart from return_code, and this class compares neither one to any
     * constant, so code that needs the outcome reads both fields itself.
     */
    @XmlElement(name = "result_code")
    private String result_code;//是	string	SUCCESS	SUCCESS/FAIL
    /**
     * err_code and err_code_des are filled only when the message carries those elements, so on a
     * message without an error both stay null.
     */
    @XmlElement(name = "err_code")
    private String err_code;//否	string	SYSTEMERROR	错误返回的信息描述
    @XmlElement(name = "err_code_des")
    private String err_code_des;//否	string	系统错误	错误返回的信息描述
    /**
     * The value is kept as text and nothing in this class parses it, so any date conversion and
     * its format checks happen in the calling code.
     */
    @XmlElement(name = "time_end")
    private String time_end;//是	string	20200316222010	交易完成时间，格式为yyyyMMddhhmmss，如2009年12月25日9点10分10秒表示为20091225091010

    /**
     * Any string is accepted here, and the codes listed in the trailing comment are not checked
     * against the received value.
     */
    @XmlElement(name = "pay_type")
    private String pay_type;//支付方式 String(10),10：线上支付,11：支付宝，12：截图支付,20：线下支付,21：银行卡,22：支付宝
    /**
     * The amounts arrive as strings although the trailing comments describe integers in cents, so
     * callers parse them before doing any arithmetic. Because equals compares the text, 20 and 020
     * count as different values.
     */
    @XmlElement(name = "total_fee")
    private String total_fee;//否	int	20	订单总金额，单位为分
    @XmlElement(name = "cash_fee")
    private String cash_fee;//否	int	588	现金支付金额，单位为分
    /**
     * Nothing in this class checks that the cash and insurance parts add up to total_fee, so any
     * such reconciliation needs parsed numbers in the calling code.
     */
    @XmlElement(name = "insurance_fee")
    private String insurance_fee;//否	int	0	医保基金支付金额，单位为分
    @XmlElement(name = "insurance_self_fee")
    private String insurance_self_fee;//否	int	20	个人账户支付金额，单位为分
    @XmlElement(name = "insurance_fund_fee")
    private String insurance_fund_fee;//否	int	0	统筹支付金额，单位为分
    @XmlElement(name = "insurance_other_fee")
    private String insurance_other_fee;//否	int	0	其他支付金额，单位为分
    /**
     * The content is kept as one opaque string, and no method in this class interprets it.
     */
    @XmlElement(name = "response_content")
    private String response_content;//医保局接口返回内容

    /**
     * bill_no and serial_no are independent strings, and nothing here links them to
     * hosp_out_trade_no or med_trans_id.
     */
    @XmlElement(name = "bill_no")
    private String bill_no;//是	string	211037932800	医院处方号
    @XmlElement(name = "serial_no")
    private String serial_no;//是	string	20200316222010123939	医保清分流水号
    /**
     * Either order id may be null depending on how the payment was split, so code that reads these
     * fields needs a null check.
     */
    @XmlElement(name = "insurance_order_id")
    private String insurance_order_id;//否	string	20200316222010123939	医保支付成功才有 医保订单号
    @XmlElement(name = "cash_order_id")
    private String cash_order_id;//否	string	20200316222010123939	现金支付才有，微信支付后台的交易号
    /**
     * The value is stored unchanged, and this class neither builds nor parses its contents.
     */
    @XmlElement(name = "attach")
    private String attach;//否	string	附加数据	商家数据包，原样返回
    /**
     * The signature text is only stored here. No method in this class checks it or computes one,
     * and it takes part in equals, hashCode and toString like every other field.
     */
    @XmlElement(name = "sign")
    private String sign;//是	string	10d4045723511a1653eda34ae4cbaea8	签名

    /**
     * Getters hand back the stored reference with no conversion, so a value that was never
     * received comes back as null.
     */
    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getSub_mch_id() {
        return sub_mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSub_appid() {
        return sub_appid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSub_openid() {
        return sub_openid;
    }

    public String getMed_trans_id() {
        return med_trans_id;
    }

    public String getHosp_out_trade_no() {
        return hosp_out_trade_no;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getPay_type() {
        return pay_type;
    }

    /**
     * The amount text is returned untouched. For example, a message carrying 20 yields the string
     * "20", which the caller must convert before comparing sums, and null means the element was
     * absent.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public String getCash_fee() {
        return cash_fee;
    }

    public String getInsurance_fee() {
        return insurance_fee;
    }

    public String getInsurance_self_fee() {
        return insurance_self_fee;
    }

    public String getInsurance_fund_fee() {
        return insurance_fund_fee;
    }

    public String getInsurance_other_fee() {
        return insurance_other_fee;
    }

    public String getResponse_content() {
        return response_content;
    }

    public String getBill_no() {
        return bill_no;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public String getInsurance_order_id() {
        return insurance_order_id;
    }

    public String getCash_order_id() {
        return cash_order_id;
    }

    public String getAttach() {
        return attach;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Setters overwrite the field with no validation or trimming. Under field access JAXB does not
     * call them, so logic added here would not run during unmarshalling.
     */
    public void setReturn_code(final String return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(final String return_msg) {
        this.return_msg = return_msg;
    }

    public void setAppid(final String appid) {
        this.appid = appid;
    }

    public void setMch_id(final String mch_id) {
        this.mch_id = mch_id;
    }

    public void setSub_mch_id(final String sub_mch_id) {
        this.sub_mch_id = sub_mch_id;
    }

    public void setNonce_str(final String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setSub_appid(final String sub_appid) {
        this.sub_appid = sub_appid;
    }

    public void setOpenid(final String openid) {
        this.openid = openid;
    }

    public void setSub_openid(final String sub_openid) {
        this.sub_openid = sub_openid;
    }

    public void setMed_trans_id(final String med_trans_id) {
        this.med_trans_id = med_trans_id;
    }

    public void setHosp_out_trade_no(final String hosp_out_trade_no) {
        this.hosp_out_trade_no = hosp_out_trade_no;
    }

    public void setResult_code(final String result_code) {
        this.result_code = result_code;
    }

    public void setErr_code(final String err_code) {
        this.err_code = err_code;
    }

    public void setErr_code_des(final String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public void setTime_end(final String time_end) {
        this.time_end = time_end;
    }

    public void setPay_type(final String pay_type) {
        this.pay_type = pay_type;
    }

    public void setTotal_fee(final String total_fee) {
        this.total_fee = total_fee;
    }

    public void setCash_fee(final String cash_fee) {
        this.cash_fee = cash_fee;
    }

    public void setInsurance_fee(final String insurance_fee) {
        this.insurance_fee = insurance_fee;
    }

    public void setInsurance_self_fee(final String insurance_self_fee) {
        this.insurance_self_fee = insurance_self_fee;
    }

    public void setInsurance_fund_fee(final String insurance_fund_fee) {
        this.insurance_fund_fee = insurance_fund_fee;
    }

    public void setInsurance_other_fee(final String insurance_other_fee) {
        this.insurance_other_fee = insurance_other_fee;
    }

    public void setResponse_content(final String response_content) {
        this.response_content = response_content;
    }

    public void setBill_no(final String bill_no) {
        this.bill_no = bill_no;
    }

    public void setSerial_no(final String serial_no) {
        this.serial_no = serial_no;
    }

    public void setInsurance_order_id(final String insurance_order_id) {
        this.insurance_order_id = insurance_order_id;
    }

    public void setCash_order_id(final String cash_order_id) {
        this.cash_order_id = cash_order_id;
    }

    public void setAttach(final String attach) {
        this.attach = attach;
    }

    /**
     * Changing sign after unmarshalling makes this object unequal to one built from the same
     * message, because sign is part of equals and hashCode.
     */
    public void setSign(final String sign) {
        this.sign = sign;
    }

    /**
     * Compares the fields pair by pair in declaration order and returns false at the first
     * difference. Two nulls count as equal, while null against any string, even an empty one,
     * counts as different.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference short-circuits before any field is compared.
        if (o == this) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false without throwing.
        if (!(o instanceof TencentNotifyResponse)) {
            return false;
        }
        TencentNotifyResponse other = (TencentNotifyResponse) o;
        // Asking the other object's canEqual, not this one's, keeps equality symmetric with
        // subclasses: if a subclass's canEqual accepts only its own type, then base.equals(sub)
        // and sub.equals(base) are both false.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$return_code = this.getReturn_code();
        final Object other$return_code = other.getReturn_code();
        // The same pattern repeats for each field. When this side is null, the fields match only
        // if the other side is null too; otherwise String.equals makes an exact, case-sensitive
        // text comparison.
        if (this$return_code == null ? other$return_code != null : !this$return_code.equals(other$return_code)) {
            return false;
        }
        final Object this$return_msg = this.getReturn_msg();
        final Object other$return_msg = other.getReturn_msg();
        if (this$return_msg == null ? other$return_msg != null : !this$return_msg.equals(other$return_msg)) {
            return false;
        }
        final Object this$appid = this.getAppid();
        final Object other$appid = other.getAppid();
        if (this$appid == null ? other$appid != null : !this$appid.equals(other$appid)) {
            return false;
        }
        final Object this$mch_id = this.getMch_id();
        final Object other$mch_id = other.getMch_id();
        if (this$mch_id == null ? other$mch_id != null : !this$mch_id.equals(other$mch_id)) {
            return false;
        }
        final Object this$sub_mch_id = this.getSub_mch_id();
        final Object other$sub_mch_id = other.getSub_mch_id();
        if (this$sub_mch_id == null ? other$sub_mch_id != null : !this$sub_mch_id.equals(other$sub_mch_id)) {
            return false;
        }
        final Object this$nonce_str = this.getNonce_str();
        final Object other$nonce_str = other.getNonce_str();
        if (this$nonce_str == null ? other$nonce_str != null : !this$nonce_str.equals(other$nonce_str)) {
            return false;
        }
        final Object this$sub_appid = this.getSub_appid();
        final Object other$sub_appid = other.getSub_appid();
        if (this$sub_appid == null ? other$sub_appid != null : !this$sub_appid.equals(other$sub_appid)) {
            return false;
        }
        final Object this$openid = this.getOpenid();
        final Object other$openid = other.getOpenid();
        if (this$openid == null ? other$openid != null : !this$openid.equals(other$openid)) {
            return false;
        }
        final Object this$sub_openid = this.getSub_openid();
        final Object other$sub_openid = other.getSub_openid();
        if (this$sub_openid == null ? other$sub_openid != null : !this$sub_openid.equals(other$sub_openid)) {
            return false;
        }
        final Object this$med_trans_id = this.getMed_trans_id();
        final Object other$med_trans_id = other.getMed_trans_id();
        if (this$med_trans_id == null ? other$med_trans_id != null : !this$med_trans_id.equals(other$med_trans_id)) {
            return false;
        }
        final Object this$hosp_out_trade_no = this.getHosp_out_trade_no();
        final Object other$hosp_out_trade_no = other.getHosp_out_trade_no();
        if (this$hosp_out_trade_no == null ? other$hosp_out_trade_no != null : !this$hosp_out_trade_no.equals(other$hosp_out_trade_no)) {
            return false;
        }
        final Object this$result_code = this.getResult_code();
        final Object other$result_code = other.getResult_code();
        if (this$result_code == null ? other$result_code != null : !this$result_code.equals(other$result_code)) {
            return false;
        }
        final Object this$err_code = this.getErr_code();
        final Object other$err_code = other.getErr_code();
        if (this$err_code == null ? other$err_code != null : !this$err_code.equals(other$err_code)) {
            return false;
        }
        final Object this$err_code_des = this.getErr_code_des();
        final Object other$err_code_des = other.getErr_code_des();
        if (this$err_code_des == null ? other$err_code_des != null : !this$err_code_des.equals(other$err_code_des)) {
            return false;
        }
        final Object this$time_end = this.getTime_end();
        final Object other$time_end = other.getTime_end();
        if (this$time_end == null ? other$time_end != null : !this$time_end.equals(other$time_end)) {
            return false;
        }
        final Object this$pay_type = this.getPay_type();
        final Object other$pay_type = other.getPay_type();
        if (this$pay_type == null ? other$pay_type != null : !this$pay_type.equals(other$pay_type)) {
            return false;
        }
        // Fee amounts are compared as text, so "20", "20.0" and " 20" are all unequal even though
        // they name the same number.
        final Object this$total_fee = this.getTotal_fee();
        final Object other$total_fee = other.getTotal_fee();
        if (this$total_fee == null ? other$total_fee != null : !this$total_fee.equals(other$total_fee)) {
            return false;
        }
        final Object this$cash_fee = this.getCash_fee();
        final Object other$cash_fee = other.getCash_fee();
        if (this$cash_fee == null ? other$cash_fee != null : !this$cash_fee.equals(other$cash_fee)) {
            return false;
        }
        final Object this$insurance_fee = this.getInsurance_fee();
        final Object other$insurance_fee = other.getInsurance_fee();
        if (this$insurance_fee == null ? other$insurance_fee != null : !this$insurance_fee.equals(other$insurance_fee)) {
            return false;
        }
        final Object this$insurance_self_fee = this.getInsurance_self_fee();
        final Object other$insurance_self_fee = other.getInsurance_self_fee();
        if (this$insurance_self_fee == null ? other$insurance_self_fee != null : !this$insurance_self_fee.equals(other$insurance_self_fee)) {
            return false;
        }
        final Object this$insurance_fund_fee = this.getInsurance_fund_fee();
        final Object other$insurance_fund_fee = other.getInsurance_fund_fee();
        if (this$insurance_fund_fee == null ? other$insurance_fund_fee != null : !this$insurance_fund_fee.equals(other$insurance_fund_fee)) {
            return false;
        }
        final Object this$insurance_other_fee = this.getInsurance_other_fee();
        final Object other$insurance_other_fee = other.getInsurance_other_fee();
        if (this$insurance_other_fee == null ? other$insurance_other_fee != null : !this$insurance_other_fee.equals(other$insurance_other_fee)) {
            return false;
        }
        final Object this$response_content = this.getResponse_content();
        final Object other$response_content = other.getResponse_content();
        if (this$response_content == null ? other$response_content != null : !this$response_content.equals(other$response_content)) {
            return false;
        }
        final Object this$bill_no = this.getBill_no();
        final Object other$bill_no = other.getBill_no();
        if (this$bill_no == null ? other$bill_no != null : !this$bill_no.equals(other$bill_no)) {
            return false;
        }
        final Object this$serial_no = this.getSerial_no();
        final Object other$serial_no = other.getSerial_no();
        if (this$serial_no == null ? other$serial_no != null : !this$serial_no.equals(other$serial_no)) {
            return false;
        }
        final Object this$insurance_order_id = this.getInsurance_order_id();
        final Object other$insurance_order_id = other.getInsurance_order_id();
        if (this$insurance_order_id == null ? other$insurance_order_id != null : !this$insurance_order_id.equals(other$insurance_order_id)) {
            return false;
        }
        final Object this$cash_order_id = this.getCash_order_id();
        final Object other$cash_order_id = other.getCash_order_id();
        if (this$cash_order_id == null ? other$cash_order_id != null : !this$cash_order_id.equals(other$cash_order_id)) {
            return false;
        }
        final Object this$attach = this.getAttach();
        final Object other$attach = other.getAttach();
        if (this$attach == null ? other$attach != null : !this$attach.equals(other$attach)) {
            return false;
        }
        // Sign is compared last. Keep equals, hashCode and toString over the same fields, because
        // a field that is hashed but not compared would let equal objects hash differently.
        final Object this$sign = this.getSign();
        final Object other$sign = other.getSign();
        if (this$sign == null ? other$sign != null : !this$sign.equals(other$sign)) {
            return false;
        }
        // This line is reached only when every field pair has matched.
        return true;
    }

    /**
     * This is the hook equals calls on the other object. It accepts this class and any subclass,
     * so a subclass that adds fields would override it together with equals, making base instances
     * no longer equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TencentNotifyResponse;
    }

    /**
     * Folds each field's hash into an int with result = result * 59 + h, starting from 1 and using
     * 43 for a null field, and wraps silently on overflow. For example, with return_code and
     * return_msg both null, the first two steps give 1*59+43 = 102 and then 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        // The order of the fields matters here: swapping two of them changes the hash but leaves
        // equality unchanged.
        int PRIME = 59;
        int result = 1;
        final Object $return_code = this.getReturn_code();
        // Equal strings have equal String.hashCode values, so objects that equals calls equal
        // always get the same result here, as hash-based collections require.
        result = result * PRIME + ($return_code == null ? 43 : $return_code.hashCode());
        final Object $return_msg = this.getReturn_msg();
        result = result * PRIME + ($return_msg == null ? 43 : $return_msg.hashCode());
        final Object $appid = this.getAppid();
        result = result * PRIME + ($appid == null ? 43 : $appid.hashCode());
        final Object $mch_id = this.getMch_id();
        result = result * PRIME + ($mch_id == null ? 43 : $mch_id.hashCode());
        final Object $sub_mch_id = this.getSub_mch_id();
        result = result * PRIME + ($sub_mch_id == null ? 43 : $sub_mch_id.hashCode());
        final Object $nonce_str = this.getNonce_str();
        result = result * PRIME + ($nonce_str == null ? 43 : $nonce_str.hashCode());
        final Object $sub_appid = this.getSub_appid();
        result = result * PRIME + ($sub_appid == null ? 43 : $sub_appid.hashCode());
        final Object $openid = this.getOpenid();
        result = result * PRIME + ($openid == null ? 43 : $openid.hashCode());
        final Object $sub_openid = this.getSub_openid();
        result = result * PRIME + ($sub_openid == null ? 43 : $sub_openid.hashCode());
        final Object $med_trans_id = this.getMed_trans_id();
        result = result * PRIME + ($med_trans_id == null ? 43 : $med_trans_id.hashCode());
        final Object $hosp_out_trade_no = this.getHosp_out_trade_no();
        result = result * PRIME + ($hosp_out_trade_no == null ? 43 : $hosp_out_trade_no.hashCode());
        final Object $result_code = this.getResult_code();
        result = result * PRIME + ($result_code == null ? 43 : $result_code.hashCode());
        final Object $err_code = this.getErr_code();
        result = result * PRIME + ($err_code == null ? 43 : $err_code.hashCode());
        final Object $err_code_des = this.getErr_code_des();
        result = result * PRIME + ($err_code_des == null ? 43 : $err_code_des.hashCode());
        final Object $time_end = this.getTime_end();
        result = result * PRIME + ($time_end == null ? 43 : $time_end.hashCode());
        final Object $pay_type = this.getPay_type();
        result = result * PRIME + ($pay_type == null ? 43 : $pay_type.hashCode());
        final Object $total_fee = this.getTotal_fee();
        result = result * PRIME + ($total_fee == null ? 43 : $total_fee.hashCode());
        final Object $cash_fee = this.getCash_fee();
        result = result * PRIME + ($cash_fee == null ? 43 : $cash_fee.hashCode());
        final Object $insurance_fee = this.getInsurance_fee();
        result = result * PRIME + ($insurance_fee == null ? 43 : $insurance_fee.hashCode());
        final Object $insurance_self_fee = this.getInsurance_self_fee();
        result = result * PRIME + ($insurance_self_fee == null ? 43 : $insurance_self_fee.hashCode());
        final Object $insurance_fund_fee = this.getInsurance_fund_fee();
        result = result * PRIME + ($insurance_fund_fee == null ? 43 : $insurance_fund_fee.hashCode());
        final Object $insurance_other_fee = this.getInsurance_other_fee();
        result = result * PRIME + ($insurance_other_fee == null ? 43 : $insurance_other_fee.hashCode());
        final Object $response_content = this.getResponse_content();
        result = result * PRIME + ($response_content == null ? 43 : $response_content.hashCode());
        final Object $bill_no = this.getBill_no();
        result = result * PRIME + ($bill_no == null ? 43 : $bill_no.hashCode());
        final Object $serial_no = this.getSerial_no();
        result = result * PRIME + ($serial_no == null ? 43 : $serial_no.hashCode());
        final Object $insurance_order_id = this.getInsurance_order_id();
        result = result * PRIME + ($insurance_order_id == null ? 43 : $insurance_order_id.hashCode());
        final Object $cash_order_id = this.getCash_order_id();
        result = result * PRIME + ($cash_order_id == null ? 43 : $cash_order_id.hashCode());
        final Object $attach = this.getAttach();
        result = result * PRIME + ($attach == null ? 43 : $attach.hashCode());
        final Object $sign = this.getSign();
        // Sign is folded in last, matching its last place in equals.
        result = result * PRIME + ($sign == null ? 43 : $sign.hashCode());
        return result;
    }

    /**
     * Joins every field as name=value in declaration order. A null field prints as the text null,
     * so a null field and the string "null" look the same in the output.
     */
    @Override
    public String toString() {
        // The labels are fixed text, so renaming a field leaves its old label here until this
        // string is edited by hand.
        return "TencentNotifyResponse(return_code=" + this.getReturn_code() + ", return_msg=" + this.getReturn_msg() + ", appid=" + this.getAppid() + ", mch_id=" + this.getMch_id() + ", sub_mch_id=" + this.getSub_mch_id() + ", nonce_str=" + this.getNonce_str() + ", sub_appid=" + this.getSub_appid() + ", openid=" + this.getOpenid() + ", sub_openid=" + this.getSub_openid() + ", med_trans_id=" + this.getMed_trans_id() + ", hosp_out_trade_no=" + this.getHosp_out_trade_no() + ", result_code=" + this.getResult_code() + ", err_code=" + this.getErr_code() + ", err_code_des=" + this.getErr_code_des() + ", time_end=" + this.getTime_end() + ", pay_type=" + this.getPay_type() + ", total_fee=" + this.getTotal_fee() + ", cash_fee=" + this.getCash_fee() + ", insurance_fee=" + this.getInsurance_fee() + ", insurance_self_fee=" + this.getInsurance_self_fee() + ", insurance_fund_fee=" + this.getInsurance_fund_fee() + ", insurance_other_fee=" + this.getInsurance_other_fee() + ", response_content=" + this.getResponse_content() + ", bill_no=" + this.getBill_no() + ", serial_no=" + this.getSerial_no() + ", insurance_order_id=" + this.getInsurance_order_id() + ", cash_order_id=" + this.getCash_order_id() + ", attach=" + this.getAttach() + ", sign=" + this.getSign() + ")";
    }
}
