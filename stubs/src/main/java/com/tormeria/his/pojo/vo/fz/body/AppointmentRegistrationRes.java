// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz.body;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS预约挂号结果
 */
@Data
public class AppointmentRegistrationRes implements Serializable {

    private static final long serialVersionUID = 1L;

    /** HIS就诊流水号 */
    private String patientNumber;
}
