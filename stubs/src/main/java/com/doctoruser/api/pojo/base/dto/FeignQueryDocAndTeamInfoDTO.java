// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.base.dto;

import com.doctoruser.api.pojo.base.dto.verify.DocAllInfoDto;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class FeignQueryDocAndTeamInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DocAllInfoDto> doctorDTOs;

    private List<String> teamIds;

}
