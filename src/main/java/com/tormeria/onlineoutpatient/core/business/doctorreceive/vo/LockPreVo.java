/*
 * Lombok-generated data holder grouping a PreAnAppointmentNewResVO, a LockedNumVO and a
 * MakeAnAppointmentNewResVO so they travel as one value.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import com.tormeria.onlineoutpatient.core.vo.sdypay.PreAnAppointmentNewResVO;
import lombok.Data;

@Data
public class LockPreVo {
    PreAnAppointmentNewResVO preAnAppointmentNewResVO;
    LockedNumVO lockedNumVO;
    MakeAnAppointmentNewResVO makeAnAppointmentNewResVO;

}
