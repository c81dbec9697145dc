package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.onlineoutpatient.common.bo.admission.HeaderInfo;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.DoctorTeamEntityRes;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.DoctorTeamIdQueryRequest;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.ImInfosRes;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryTeamsBydocIdReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.TeamBaseInfoRes;
import com.tormeria.onlineoutpatient.common.bo.team.TeamImInfosReq;
import com.tormeria.onlineoutpatient.common.bo.team.TeamInfoParamsReq;
import com.tormeria.onlineoutpatient.common.bo.team.TeamNameReq;
import com.tormeria.onlineoutpatient.common.bo.team.TeamNameRes;
import com.tormeria.onlineoutpatient.common.dto.DoctorTeamMembersByTeamIdBo;
import com.tormeria.onlineoutpatient.common.dto.InformParams;
import com.tormeria.onlineoutpatient.common.dto.QueryRoleDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.HeaderInfoReq;
import com.tormeria.onlineoutpatient.common.dto.team.DocOfTeamChatRes;
import com.tormeria.onlineoutpatient.common.dto.team.DoctorTitleRes;
import com.tormeria.onlineoutpatient.common.dto.team.QueryTeamByDocterIdDTO;
import com.tormeria.onlineoutpatient.common.dto.team.QueryTeamByDocterIdRes;
import com.tormeria.onlineoutpatient.common.dto.team.TeamIdDTO;
import com.tormeria.onlineoutpatient.common.dto.team.TeamIdQueryDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.GlAccountVo;
import com.tormeria.onlineoutpatient.common.vo.TeamIdAndRoleCodeVo;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 查询团队信息的服务Feign接口
 */
@FeignClient(name = "byh-doctor-basedata")
public interface TeamFeignClient  {

    /**
     * 根据医生Id查询所在团队
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/team/queryTeamsBydocId", method = RequestMethod.POST)
    ResultData<List<TeamBaseInfoRes>> queryTeamsBydocId(@RequestBody QueryTeamsBydocIdReq req);

    /**
     * 根据团队Id查询团队信息
     * 查询团队信息，包括：id,团队类型、团队名称、团队管理员ID、所在医院
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/team/queryTeamByTeamId", method = RequestMethod.POST)
    public ResultData<DoctorTeamEntityRes> queryTeamByTeamId(@RequestBody DoctorTeamIdQueryRequest req);

    /**
     * 根据团队id分角色查询导个人成员信息
     * @param req
     * @return
     */
    @RequestMapping(value = "/teamMembers/queryByTeamId", method = RequestMethod.POST)
    ResultData<Map<String, List<DoctorTeamMembersByTeamIdBo>>> queryByTeamId(@RequestBody DoctorTeamIdQueryRequest req);

    /**
     * 根据团队id查询未定价医生职称
     * @param req
     * @return
     */
    @RequestMapping(value = "/teamMembers/queryTitlesOfTeam", method = RequestMethod.POST)
    ResultData<List<DoctorTitleRes>> queryTitlesOfTeam(@RequestBody TeamIdQueryDTO req);

    /**
     * 根据医生团队ID查询，团队成员端登录参数信息
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/team/queryTeamDeviceIds", method = RequestMethod.POST)
    ResultData<List<InformParams>> queryInfoParams(TeamInfoParamsReq req);


    /**
     * 查询团队管理员信息
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/team/queryTeamInfoParams", method = RequestMethod.POST)
    ResultData<InformParams> queryTeamInfoParams(TeamInfoParamsReq req);

    /**
     * 查询医生在团队中的角色
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/teamMembers/queryTeamRoleOfDoc", method = RequestMethod.POST)
    ResultData<String> queryTeamRoleOfDoc(@RequestBody QueryRoleDTO req);

    /**
     * 根据团队Id查询团队名称
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/team/queryTeamName", method = RequestMethod.POST)
    ResultData<List<TeamNameRes>> queryTeamName(TeamNameReq req);

    /**
     * 批量查询团队关联的融云账号
     * 根据团队Id查询，团队关联的融云账号
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/team/queryTeamImInfos", method = RequestMethod.POST)
    public ResultData<List<ImInfosRes>> queryTeamImInfos(TeamImInfosReq req);

    /**
     * 根据docterId查询所在团队——查询执行科内已加入的团队
     * @param docterId
     * @return
     */
    @RequestMapping(value = "/teamMembers/queryByDocterId", method = RequestMethod.POST)
    ResultData<List<QueryTeamByDocterIdRes>> queryTeamInfoByDocterId(@RequestBody QueryTeamByDocterIdDTO docterId);
    /**
     * 根据团队id查询所成员医生信息
     * @param teamIdDTO  团队id
     * @return
     */
    @RequestMapping(value = "/teamMembers/queryTeamMemberChatInfo", method = RequestMethod.POST)
    ResultData<List<DocOfTeamChatRes>> queryTeamMemberChatInfo(@RequestBody TeamIdDTO teamIdDTO);

    /**
     * 根据团队id和角色查询账户信息
     * @param teamIdAndRoleCodeVo 参数
     * @return
     */
    @RequestMapping(value = "/teamMembers/queryGlAccountInfo", method = RequestMethod.POST)
    ResultData<GlAccountVo> queryGlAccountInfo(@RequestBody TeamIdAndRoleCodeVo teamIdAndRoleCodeVo);

    /**
     * 根据团队id查询可选价职称
     * @param req
     * @return
     */
    @RequestMapping(value = "/teamMembers/queryPriceTitle", method = RequestMethod.POST)
    ResultData<DoctorTitleRes> queryPriceTitle(TeamIdQueryDTO req);


    /**
     * 保存完整病历前校验信息
     * @param  headerInfoReq
     * @return   HeaderInfo
     */
    @RequestMapping(value = "/teamMembers/getHeaderInfo", method = RequestMethod.POST)
    ResultData<HeaderInfo> getHeaderInfo(HeaderInfoReq headerInfoReq);
}
