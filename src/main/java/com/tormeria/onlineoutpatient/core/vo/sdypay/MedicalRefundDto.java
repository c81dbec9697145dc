/*
 * Holds the result of a medical-insurance refund as plain Lombok data objects, whose getters,
 * setters, equals, hashCode and toString are generated from the fields. Top-level strings carry
 * statuses, serial numbers and dates, and extData nests a list of Setldetail rows plus one
 * SetlInfo record. No field is validated or derived, so each stays null until set.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 医保退款
 *
 */
@Data
public class MedicalRefundDto {


    /**
     * refdStatus and refStatus are separate fields; nothing here ties one to the other.
     */
    private String refdStatus;

    private String refStatus;

    private String refdSn;

    private String hiFefdSn;

    /**
     * Date and time are kept as two unparsed strings, so any format check falls to the caller.
     */
    private String hiTrnsDate;

    private String hiTrnsTime;

    private String cashChnl;

    private String cashFefdSn;

    private String cashFefdTime;

    private String cashFefdDate;

    /**
     * Stays null when no extended block was set, so callers must check before reading setldetail
     * or setlInfo.
     */
    private ExtData extData;



    @Data
    static class ExtData {
        /**
         * May be null or empty.
         */
        private List<Setldetail> setldetail;
        private SetlInfo setlInfo;
    }

    @Data
    static class Setldetail {
        private String fund_pay_type;
        private BigDecimal fund_payamt;
        private BigDecimal inscp_scp_amt;
        private String fund_pay_type_name;
    }

    @Data
    static class SetlInfo {
        private String setl_time;
        /**
         * The amount fields are BigDecimal, so they keep decimals and stay null when a key is
         * missing.
         */
        private BigDecimal cvlserv_pay;
        private BigDecimal hifdm_pay;
        private String cvlserv_flag;
        private String med_type;
        private String brdy;
        private String naty;
        private BigDecimal psn_cash_pay;
        private String certno;
        private BigDecimal hifmi_pay;
        private String psn_no;
        private BigDecimal act_pay_dedc;
        private String mdtrt_cert_type;
        private BigDecimal balc;
        private String medins_setl_id;
        private String psn_cert_type;
        private BigDecimal acct_mulaid_pay;
        private String clr_way;
        private BigDecimal hifob_pay;
        private BigDecimal oth_pay;
        private BigDecimal medfee_sumamt;
        private BigDecimal hifes_pay;
        private String gend;
        private String mdtrt_id;
        private BigDecimal acct_pay;
        private BigDecimal fund_pay_sumamt;
        private BigDecimal fulamt_ownpay_amt;
        private String setl_id;
        private BigDecimal inscp_scp_amt;
        private String insutype;
        private BigDecimal maf_pay;
        private String psn_name;
        private String clr_optins;
        private BigDecimal pool_prop_selfpay;
        private String psn_type;
        private BigDecimal hifp_pay;
        private BigDecimal overlmt_selfpay;
        private BigDecimal preselfpay_amt;
        /**
         * A primitive int, so an unset age reads as 0 rather than null, unlike every other field
         * here.
         */
        private int age;
        private String clr_type;
    }


}
