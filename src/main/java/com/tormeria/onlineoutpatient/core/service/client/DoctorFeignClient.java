package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.onlineoutpatient.common.bo.doctorfeign.DocIdQueryReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.DoctorBaseInfoRes;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.DoctorImInfosReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.FeignQueryDocAndTeamInfoReq;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.FeignQueryDocAndTeamInfoRes;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.ImInfosRes;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryInfoParamsReq;
import com.tormeria.onlineoutpatient.common.bo.iminform.DoctorImInformInfo;
import com.tormeria.onlineoutpatient.common.bo.iminform.QueryTeamImInformInfoReq;
import com.tormeria.onlineoutpatient.common.bo.iminform.TeamImInformInfo;
import com.tormeria.onlineoutpatient.common.dto.DoctorHisInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.DoctorIdDTO;
import com.tormeria.onlineoutpatient.common.dto.DoctorInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.FindDoctorAccountResDTO;
import com.tormeria.onlineoutpatient.common.dto.InformParams;
import com.tormeria.onlineoutpatient.common.dto.SaveAndUpdateFollowDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.DoctorIdAndDoctorTypeRes;
import com.tormeria.onlineoutpatient.common.dto.iminform.QueryDoctorImInformInfoReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorHisInfoVO;
import com.tormeria.onlineoutpatient.common.vo.DoctorIdBatch;
import com.tormeria.onlineoutpatient.common.vo.DoctorIdVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorInfoForReviewsRes;
import com.tormeria.onlineoutpatient.common.vo.DoctorInfoVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorNameAndBaseInfo;
import com.tormeria.onlineoutpatient.common.vo.DoctorNameAndDoctorIdRes;
import com.tormeria.onlineoutpatient.common.vo.DoctorNameAndOrganNameRes;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 查询医生信息的服务Feign接口
 */
@FeignClient(name = "byh-doctor-basedata")
public interface DoctorFeignClient {

    /**
     * 根据医生ID查询医生基本信息
     * @param docIdQueryReq
     * @return
     */
    @RequestMapping(value = "/doctor/queryBaseInfoById",
            method = RequestMethod.POST)
    ResultData<DoctorBaseInfoRes> getDoctorBaseInfo(@RequestBody DocIdQueryReq docIdQueryReq);

    /**
     * 获取商户方订单医生信息
     *
     * @param doctorInfoDTO
     * @return
     */
    @RequestMapping(value = "/doctor/findDoctorAllInfo", method = RequestMethod.POST)
    public ResultData<DoctorInfoVo> getDoctorAllInfo(@RequestBody DoctorInfoDTO doctorInfoDTO);

    /**
     * 根据医生ID查询医生关联的融云账号
     *
     * @param doctorIdDTO
     * @return
     */
    @RequestMapping(value = "/doctor/queryAccountInfo", method = RequestMethod.POST)
    ResultData<FindDoctorAccountResDTO> queryAccountInfo(DoctorIdDTO doctorIdDTO);

    /**
     * 根据医生ID查询，医生端登录参数信息
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/doctor/queryDocDeviceId", method = RequestMethod.POST)
    ResultData<InformParams> queryInfoParams(QueryInfoParamsReq req);

    /**
     * 根据医生ID查询该医生拥有的账号（融云账号）
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/doctor/queryDoctorImInfos", method = RequestMethod.POST)
    public ResultData<List<ImInfosRes>> queryDoctorImInfos(DoctorImInfosReq req);


    /**
     * 查询医生信息及关联团队信息
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/doctor/feign/queryDocAndTeamInfo", method = RequestMethod.POST)
    public ResultData<FeignQueryDocAndTeamInfoRes> feignQueryDocAndTeamInfo(FeignQueryDocAndTeamInfoReq req);


    /**
     * 查询医生或者团队的所属医院，所属科室
     * @param req
     * @return
     */
    @RequestMapping(value = "/doctor/feign/queryDocOrTeamHisInfo", method = RequestMethod.POST)
    ResultData<DoctorHisInfoVO> feignQueryDocOrTeamHisInfo(@RequestBody DoctorHisInfoDTO req);

    /**
     * 查询医生或者团队信息
     * @param doctorIdAndType
     * @return
     */
    @RequestMapping(value = "/doctor/findDoctorOrTeamInfo", method = RequestMethod.POST)
    ResultData<List<DoctorInfoVo>> findDoctorOrTeamInfo(@RequestBody List<DoctorIdAndDoctorTypeRes> doctorIdAndType);


    /**
     * 根据医生ID批量查询医生姓名
     * @param doctorIdBatch
     * @return
     */
    @RequestMapping(value = "/doctor/feign/queryDoctorNameBatch", method = RequestMethod.POST)
    ResultData<List<DoctorNameAndBaseInfo>> feignqueryDoctorNameBatch(@RequestBody DoctorIdBatch doctorIdBatch);


    /**
     * 后台获取医生所属科室
     * @param docId
     * @return
     */
    @RequestMapping(value = "/back/getDocInfo", method = RequestMethod.POST)
    ResultData<List<DoctorNameAndDoctorIdRes>> getDocInfo(@RequestBody DoctorIdBatch docId);


    /**
     * 根据医生ID查询科室信息
     * @param vo
     * @return
     */
    @RequestMapping(value = "/doctor/queryDoctorInfoForBank", method = RequestMethod.POST)
    ResultData<DoctorNameAndOrganNameRes> queryDoctorInfoForBank(@RequestBody DoctorIdVo vo);


    /**
     * 根据systemCode和医生ID查询医生通知渠道
     * @param req
     * @return
     */
    @RequestMapping(value = "/doctor/queryPersonImInformInfos", method = RequestMethod.POST)
    public ResultData<List<DoctorImInformInfo>> queryPersonImInformInfos (@RequestBody QueryDoctorImInformInfoReq req);

    /**
     * 根据systemCode和团队ID查询团队通知渠道
     * @param req
     * @return
     */
    @RequestMapping(value = "/team/queryTeamImInformInfos", method = RequestMethod.POST)
    public ResultData<TeamImInformInfo> queryTeamImInformInfos (QueryTeamImInformInfoReq req);


    /**
     * 更新医生关注信息
     * @param dto
     * @return
     */
    @RequestMapping(value = "/folllow/updateDoctorFollow", method = RequestMethod.POST)
    ResultData<Object> updateDoctorFollow(SaveAndUpdateFollowDTO dto);

    /**
     * 查询用于评价的医生信息
     * @param reqVo
     * @return
     */
    @RequestMapping(value = "/doctor/queryForReviews", method = RequestMethod.POST)
    ResultData<List<DoctorInfoForReviewsRes>> queryForReviews(@RequestBody DoctorIdVo reqVo);
}
