/*
 * Aggregates order, admission, doctor, IM, video, refund and patient data into one detail
 * response. Three separate Integer statuses (admStatus, orderStatus, status) may differ or be null
 * independently. Dates and times are mixed on purpose: creatTime, refundTime and payTime are
 * Dates, while appointmentTime, orderStartTime and orderEndTime are Strings. Lombok's equals and
 * hashCode include every field, the nested lists too.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.vo.AdmissionVideoEntityVo;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.TeamImAccount;
import com.tormeria.onlineoutpatient.common.vo.UserEvaluationVO;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity;
import lombok.Data;

/**
 * QueryOrderdetailsVo
 */
@Data
public class QueryOrderdetailsVo {

    private Integer admStatus;

    private Integer orderStatus;

    private Integer status;

    private String patientId;

    private Integer patientAge;

    private String patientSex;

    private Integer servType;

    private UserEvaluationVO userEvaluationVO;

    /**
     * The field is spelled creatTime, so its accessor is getCreatTime.
     */
    private Date creatTime;

    /**
     * chargePrice is a BigDecimal, so callers compare it with compareTo instead of equals to
     * ignore scale.
     */
    private BigDecimal chargePrice;

    private String doctorId;

    private String doctorName;

    private String personnelOrganName;

    private String practiceOrganName;

    private String doctorTelephone;

    private String doctorTitle;

    private String doctorPortrait;

    private String doctorType;

    private List<TeamImAccount> teamImAccounts;

    /**
     * Holds IM message results taken from the imforward client type.
     */
    private List<IMSingleMsgResultVO> imSingleMsgResultVOS;

    private String appointmentTime;

    private String hospitalId;

    private String firstDeptId;

    private String firstDeptName;

    private List<AdmissionVideoEntityVo> admissionVideoEntityVoList;

    /**
     * Sound entries use the same AdmissionVideoEntityVo type as the video list above.
     */
    private List<AdmissionVideoEntityVo> soundEntityVoList;

    private Integer isMedicalRecord;

    private String appCode;

    /**
     * isHis is a String here, while isMedicalRecord above is an Integer.
     */
    private String isHis;

    private String deptId;

    private String deptName;

    private String admId;

    /**
     * Anomalous events are stored as model entities, not as separate view objects.
     */
    private List<AnomalousEventEntity> anomalousList;

    private String orderStartTime;

    private String orderEndTime;

    private Date refundTime;

    private String refundNo;

    private String bankTradeNo;

    private Date payTime;

    private Integer servTime;

    private String orderId;

    private String dealSeq;

    private String accountPhone;

    private Integer rightsAndInterests;

    /**
     * Holds several PatientInfoRes entries alongside the single patientId above.
     */
    private List<PatientInfoRes> patientList;
}
