// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api;

import com.doctoruser.api.pojo.base.dto.DoctorBaseInfoDTO;
import com.doctoruser.api.pojo.base.dto.FeignQueryDocAndTeamInfoDTO;
import com.doctoruser.api.pojo.base.dto.doctor.ImInfosReq;
import com.doctoruser.api.pojo.base.dto.doctor.QueryDocBaseInfoDTO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.verify.DocAllInfoDto;
import com.doctoruser.api.pojo.base.entity.DoctorEntity;
import com.doctoruser.api.pojo.base.vo.DocBaseInfoVo;
import com.doctoruser.api.pojo.base.vo.DoctorAllInfoVo;
import com.doctoruser.api.pojo.base.vo.DoctorIdVo;
import com.doctoruser.api.pojo.base.vo.DoctorNameAndOrganNameRes;
import com.doctoruser.api.pojo.base.vo.FeignQueryDocAndTeamInfoVo;
import com.doctoruser.api.pojo.base.vo.ImInfosRes;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import java.util.List;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 医生信息接口
 */
public interface DoctorInfoApi {

    /**
     * 查询医生（人员）详细信息
     */
    @PostMapping("/doctorInfo/queryPersonnelInfo")
    BaseResponse<PersonnelInfo> queryPersonnelInfo(@RequestBody QueryPersonnelInfoReq req);

    /**
     * 查询医生在某机构的基础信息
     */
    @GetMapping("/doctorInfo/getDoctorInfo")
    BaseResponse<DoctorBaseInfoDTO> getDoctorInfo(@RequestParam("doctorId") Long doctorId, @RequestParam("organId") String organId);

    /**
     * 按医生id查询基础信息
     */
    @PostMapping("/doctorInfo/queryBaseInfoById")
    BaseResponse<DocBaseInfoVo> queryBaseInfoById(@RequestBody QueryDocBaseInfoDTO dto);

    /**
     * 批量查询医生与团队信息
     */
    @PostMapping("/doctorInfo/feignQueryDocAndTeamInfo")
    BaseResponse<FeignQueryDocAndTeamInfoVo> feignQueryDocAndTeamInfo(@RequestBody FeignQueryDocAndTeamInfoDTO dto);

    /**
     * 查询医生姓名与所属机构名称
     */
    @PostMapping("/doctorInfo/queryDoctorInfoForBank")
    BaseResponse<DoctorNameAndOrganNameRes> queryDoctorInfoForBank(@RequestBody DoctorIdVo doctorIdVo);

    /**
     * 查询医生全部信息
     */
    @PostMapping("/doctorInfo/findDoctorAllInfo")
    BaseResponse<DoctorAllInfoVo> findDoctorAllInfo(@RequestBody DocAllInfoDto dto);

    /**
     * 批量查询医生IM资料
     */
    @PostMapping("/doctorInfo/queryDoctorImInfos")
    BaseResponse<List<ImInfosRes>> queryDoctorImInfos(@RequestBody ImInfosReq req);

    /**
     * 查询科室下的医生
     */
    @GetMapping("/doctorInfo/getDepartmentDoctor")
    BaseResponse<List<DoctorEntity>> getDepartmentDoctor(@RequestParam("organId") Long organId, @RequestParam("deptId") Long deptId,
            @RequestParam(value = "serviceCode", required = false) String serviceCode);

}
