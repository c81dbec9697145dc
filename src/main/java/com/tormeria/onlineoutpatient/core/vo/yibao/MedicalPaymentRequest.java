/*
 * Mixes camelCase and snake_case field names, and Lombok keeps each as written, for example
 * getPsn_name beside getDeptName, so any mapper that reads accessors sees both styles.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import java.util.List;
import lombok.Data;

/**
 * MedicalPaymentRequest
 */
@Data
public class MedicalPaymentRequest {

    private String deptName;

    private String organCode;

    private String insuplc_admdvs;

    private String mdtrtarea_admvs;

    private String uldLatlnt;

    private String insutype;

    private String deptCode;

    private String doctorCode;

    private String doctorName;

    private String mdtrt_cert_no;

    private String psn_name;

    private String psn_no;

    private String openid;

    private String pay_auth_no;

    private String psnType;

    private String ipt_otp_no;

    private String chrgBchno;

    private String medfeeSumamt;

    private String begntime;

    /**
     * Each of the three lists holds plain strings and starts null, because nothing initializes
     * them.
     */
    private List<String> diseinfoList;

    private List<String> drugsList;

    private List<String> inspectList;
}
