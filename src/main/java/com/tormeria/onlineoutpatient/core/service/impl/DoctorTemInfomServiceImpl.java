/*
 * Answers questions about doctor teams by calling remote doctor and team services through Feign
 * clients, and by querying one local table. Each remote method first rejects a blank doctor id,
 * then parses it with Long.parseLong, so a non-numeric id throws NumberFormatException. It logs
 * the raw response and treats a null, unsuccessful or data-less response as having no result. Team
 * payloads arrive untyped, so they are turned back into JSON with fastjson and parsed into the VO
 * classes. Three of the four list methods return null rather than an empty list when nothing is
 * found, so callers must check for null.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.base.dto.DoctorBaseInfoDTO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.client.DocNewTeamFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DocTeamFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamResVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DoctorTemInfomServiceImpl implements DoctorTemInfomService {

    private static final Logger log = LoggerFactory.getLogger(DoctorTemInfomServiceImpl.class);

    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private DocTeamFeignClient docTeamFeignClient;
    @Autowired
    private DocNewTeamFeignClient docNewTeamFeignClient;
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    /**
     * Returns success(true) only when the leader service's data, turned into a string, equals
     * teamLeader. Any other value gives success(false).
     */
    @Override
    public BaseResponse<Boolean> getDocIsLearder(String doctorId,String organId) {
        if(StringUtils.isBlank(doctorId)){
            return BaseResponse.error("医生id不可为空");
        }
        BaseResponse<DoctorBaseInfoDTO> doctorInfo = doctorClient.getDoctorInfo(Long.parseLong(doctorId),organId);
        log.info("医生信息doctorInfo:"+doctorInfo);
        // Only a successful response with null data is rejected here. This lookup acts as an
        // existence check, and its data is not used after logging.
        if(doctorInfo.isSuccess() &&doctorInfo.getData()==null){
            return BaseResponse.error("基础服务没有该医生信息");
        }
        BaseResponse teamLeader =  docTeamFeignClient.isTeamLeader(Long.parseLong(doctorId),null);
        log.info("返回信息teamLeader:"+teamLeader);
        // A null, failed or empty leader answer becomes an error response instead of false, so
        // callers can tell "not a leader" apart from "could not ask".
        if(Objects.isNull(teamLeader)||!teamLeader.isSuccess()||Objects.isNull(teamLeader.getData())){
            return BaseResponse.error("医生基础服务返回失败");
        }
        String flag = teamLeader.getData().toString();
        if("teamLeader".equals(flag)){
            return BaseResponse.success(true);
        }
        return BaseResponse.success(false);
    }

    /**
     * Reads only the first element of the returned array and its teamList field, then parses that
     * into member VOs. The list is returned only when the first member's usable value is the
     * string 1, otherwise the method returns null. Example: teamList [{usable:0},{usable:1}] gives
     * null even though the second member is usable.
     */
    @Override
    public List<GetPersonTeamDetialResVo> getPersonTeamNew(String doctorId) {
        if(StringUtils.isBlank(doctorId)){
            throw new BusinessException("医生id不可为空");
        }
        BaseResponse personTeamNew = docNewTeamFeignClient.getPersonTeamNew(Long.parseLong(doctorId));
        log.info("团队成员信息personTeamNew:"+JSONObject.toJSONString(personTeamNew));
        if(Objects.isNull(personTeamNew)||!personTeamNew.isSuccess()||Objects.isNull(personTeamNew.getData())){
            return null;
        }
        // Writing the data out as JSON and parsing it back gives a fastjson array whatever
        // concrete type the Feign client decoded the data into.
        JSONArray objects = JSONArray.parseArray(JSONObject.toJSONString(personTeamNew.getData()));
        if(objects.isEmpty()){
            return null;
        }
        String teamList = objects.getJSONObject(0).get("teamList").toString();
        if(StringUtils.isEmpty(teamList)){
            return null;
        }
        log.info("团队医生teamlis："+JSONObject.toJSONString(teamList));
        List<GetPersonTeamDetialResVo> getPersonTeamDetialResVos = JSONArray.parseArray(teamList, GetPersonTeamDetialResVo.class);
        if(CollectionUtils.isEmpty(getPersonTeamDetialResVos)){
            return null;
        }
        if(!"1".equals(getPersonTeamDetialResVos.get(0).getUsable())){
            return null;
        }
        return getPersonTeamDetialResVos;
    }

    /**
     * Does the same lookup and parsing as getPersonTeamNew but skips the usable check. It
     * therefore also returns lists whose first member's usable value is not 1.
     */
    @Override
    public List<GetPersonTeamDetialResVo> getPersonTeamNewAll(String doctorId) {
        if(StringUtils.isBlank(doctorId)){
            throw new BusinessException("医生id不可为空");
        }
        BaseResponse personTeamNew = docNewTeamFeignClient.getPersonTeamNew(Long.parseLong(doctorId));
        log.info("团队成员信息personTeamNew:"+JSONObject.toJSONString(personTeamNew));
        if(Objects.isNull(personTeamNew)||!personTeamNew.isSuccess()||Objects.isNull(personTeamNew.getData())){
            return null;
        }
        JSONArray objects = JSONArray.parseArray(JSONObject.toJSONString(personTeamNew.getData()));
        if(objects.isEmpty()){
            return null;
        }
        String teamList = objects.getJSONObject(0).get("teamList").toString();
        if(StringUtils.isEmpty(teamList)){
            return null;
        }
        log.info("团队医生teamlis："+JSONObject.toJSONString(teamList));
        List<GetPersonTeamDetialResVo> getPersonTeamDetialResVos = JSONArray.parseArray(teamList, GetPersonTeamDetialResVo.class);
        if(CollectionUtils.isEmpty(getPersonTeamDetialResVos)){
            return null;
        }
        return getPersonTeamDetialResVos;
    }

    /**
     * Collects the ids, as strings, of members marked as leader (isLeader 1) and usable 1, across
     * every team the doctor belongs to. It returns null when the call fails, but an empty list
     * when the call succeeds with no teams or no matching members. A leader of two teams appears
     * twice, because the ids are not de-duplicated.
     */
    @Override
    public List<String> getTeamInfo(String doctorId) {
        if(StringUtils.isBlank(doctorId)){
            throw new BusinessException("医生id不可为空");
        }
        BaseResponse personTeam = docTeamFeignClient.getPersonTeam(Long.parseLong(doctorId));
        log.info("根据队员查询团队信息personTeam:"+JSONObject.toJSONString(personTeam));
        if(Objects.isNull(personTeam)||!personTeam.isSuccess()||personTeam.getData()==null){
            return null;
        }
        List<String> doctorids = new ArrayList<>();

        List<GetPersonTeamResVo> data = JSONArray.parseArray(JSONObject.toJSONString(personTeam.getData()), GetPersonTeamResVo.class);
        log.info("data:"+data);
        if(!CollectionUtils.isEmpty(data)) {

            data.stream().forEach(i->{
                // Comparing the toString form of usable matches the value 1 whether it was parsed
                // as a number or as a string.
                List<String> teamDoctorId = i.getTeamList().stream()
                        .filter(item -> 1 == item.getIsLeader()&&"1".equals(item.getUsable().toString()))
                        .map(item -> String.valueOf(item.getDoctorId()))
                        .collect(Collectors.toList());
                doctorids.addAll(teamDoctorId);
            });
        }


        log.info("队长id集合doctorids:"+JSONObject.toJSONString(doctorids));
        return doctorids;
    }

    /**
     * 根据就诊id查询团队成员信息
     * @param admId 就诊id
     * @return
     */
    @Override
    public List<TeamDoctorInfoEntity> selectTeamInfoByAdmId(String admId) {
        // Filters on the admission id column alone. If no rows match, the method returns null
        // instead of the empty list the mapper gives.
        List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda()
                .eq(TeamDoctorInfoEntity::getAdmId, admId));
        if(!CollectionUtils.isEmpty(teamDoctorInfoEntityList)) {
            return teamDoctorInfoEntityList;
        }
        return null;
    }
}
