// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.vo;

import java.io.Serializable;
import lombok.Data;

@Data
public class ImInfosRes implements Serializable {

    private static final long serialVersionUID = 1L;

    private String admissionId;

    private String portrait;

}
