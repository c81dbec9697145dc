// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.dto.doctor;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class ImInfosReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ImInfosParameter> imInfos;

}
