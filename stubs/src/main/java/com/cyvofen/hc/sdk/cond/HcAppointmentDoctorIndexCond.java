// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.cond;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HcAppointmentDoctorIndexCond extends HcBaseCond {

    private static final long serialVersionUID = 1L;
}
