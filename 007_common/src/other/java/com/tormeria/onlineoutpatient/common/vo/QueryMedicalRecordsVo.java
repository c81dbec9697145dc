/*
 * Extends the patient medical record insert DTO with prescribing doctor, department and patient
 * details plus an order price; Lombok generates the accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.onlineoutpatient.common.dto.InsertPatientMedicalRecordDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * equals and hashCode compare the inherited fields as well as those declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryMedicalRecordsVo extends InsertPatientMedicalRecordDTO {

        /**
         *  开方医生信息
         */
        private String presDoctorId;

        private String presDoctorCode;

        private String presDoctorName;

        private String presDoctorPhone;

        private String presDeptCode;

        private String presDeptName;

        /**
         * 患者信息
         */

        @Override
        public String getPatientId() {
            // Lombok generates no getter where one is written, so this reads the field declared
            // below, not any state the parent keeps.
            return patientId;
        }

        private String patientId;

        private String patientUserId;

        private String patientName;

        private String patientNo;

        private String patientGender;

        private String patientAge;

        private String patientPhone;

        private String birthDates;

        private BigDecimal orderPrice;

    @ApiModelProperty(value = "支付时间")
    private Date registerTime;

}
