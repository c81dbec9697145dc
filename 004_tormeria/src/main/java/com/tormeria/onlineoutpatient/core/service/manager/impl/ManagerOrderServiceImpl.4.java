package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.AppealAllInfoDTO;
import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.manager.UpdateDealStatusDTO;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.AppealDetailVO;
import com.doctoruser.api.pojo.base.vo.DocAppealRemarkVo;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.client.DataScopeClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.UpdateDealDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryAppealOrderTypeDTO;
import com.tormeria.onlineoutpatient.common.dto.order.AppealAllDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryReviewsByAdmIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.UpdateextendVisitTimeDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AppealAllInfoVO;
import com.tormeria.onlineoutpatient.common.vo.AppealDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.PatientAccountReq;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmTime;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.QueryAppealOrderTypeVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.ManagerOrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorAppealFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.vo.AppealDetailReqVo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);


    @Autowired
    private ManagerOrderMapper managerOrderMapper;


    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Autowired
    private DataScopeClient dataScopeClient;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private DoctorAppealFeignClient appealFeignClient;

    @Autowired
    private IMInformService imInformService;

    private static final Logger logger = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    /**组装前端 状态值*/
    @Override
    public Integer admAndOrderStatus(Integer admStatus, Integer orderStauts) {
        if (orderStauts.equals(OrderStatusEnum.TOPAY.getValue())) {
            return 1;
        }
        if (orderStauts.equals(OrderStatusEnum.EXPIRED.getValue())) {
            return 2;
        }
        if (orderStauts.equals(OrderStatusEnum.PAID.getValue())) {
            if (admStatus.equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                return 3;
            }
            if (admStatus.equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
                return 4;
            }
            if (admStatus.equals(AdmissionStatusEnum.REFERRAL.getValue())) {
                return 40;
            }
        }
        // REFUNDING gives 5 and REFUNDED gives 6 for the same three admission statuses.
        if (orderStauts.equals(OrderStatusEnum.REFUNDING.getValue())) {
            if (admStatus.equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue())) {
                return 5;
            }
            if (admStatus.equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue())) {
                return 5;
            }
            if (admStatus.equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue())) {
                return 5;
            }
        }
        if (orderStauts.equals(OrderStatusEnum.REFUNDED.getValue())) {
            if (admStatus.equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue())) {
                return 6;
            }
            if (admStatus.equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue())) {
                return 6;
            }
            if (admStatus.equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue())) {
                return 6;
            }
        }
        // PAID is tested a second time for the finish statuses. Since these differ from the
        // statuses tested earlier, the order of the two PAID blocks does not change the result.
        if (orderStauts.equals(OrderStatusEnum.PAID.getValue())) {
            if (admStatus.equals(AdmissionStatusEnum.FINISH_APPLY.getValue())) {
                return 7;
            }
            if (admStatus.equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue())) {
                return 7;
            }
        }
        return null;


    }

    /**
     * 查询就诊的开始、结束时间及医患双方账号
     */
    @Override
    public ResultData<PatientAdmTime> queryAdmStartAndEndTime(QueryReviewsByAdmIdDTO dto) {
        ResultData<PatientAdmTime> result = new ResultData<>();
        PatientAdmTime admDate = new PatientAdmTime();
        AdmissionEntity admissionEntity = admissionMapper.findById(dto.getAdmId());
        // An unknown admission id still returns success, with an empty PatientAdmTime.
        if (null != admissionEntity) {
            admDate.setStartDate(admissionEntity.getStartTime());
            admDate.setEndDate(admissionEntity.getEndTime());
            PatientEntity patient = patientMapper.findOneByPatientId(admissionEntity.getPatientId());
            admDate.setPatientAccount(patient.getAccountPhone());
            QueryPersonnelInfoReq params = new QueryPersonnelInfoReq();
            params.setDoctorId(admissionEntity.getDoctorId());
            BaseResponse<PersonnelInfo> accountInfo = doctorClient.queryPersonnelInfo(params);
            // The doctor account is left unset when the doctor service returns no phone number.
            if (null != accountInfo.getData().getPhoneNum()) {
                admDate.setDoctorAccount(accountInfo.getData().getPhoneNum());
            }
        }
        return result.success(admDate);
    }

    /**
     * 后台延长就诊时间或增加条数；只传条数时仅增加条数
     */
    @Override
    public ResultData<String> extendVisitTime(UpdateextendVisitTimeDTO dto) {
        ResultData<String> resultData = new ResultData<>();
        Integer count = dto.getCount();
        if (!StringUtils.isEmpty(dto) && org.apache.commons.lang.StringUtils.isNotBlank(dto.getAdmId())) {
            AdmissionEntity adm = admissionMapper.findById(dto.getAdmId());
            // Count-only path: it runs only when a count is given without an extension time. It
            // requires IN_CONSULTATION or FINISH_APPLY, and FINISH_TIME_OUT is rejected here. On
            // success it puts the admission back into IN_CONSULTATION.
            if (count != null && dto.getExtendTime() == null && adm != null) {
                if (checkAdmStatusForNum(adm)) {
                    Integer currentNum = adm.getCurrentNum() + count;
                    // The new count may reach totalNum but not exceed it. With current 8 and total
                    // 10, adding 2 gives 10 and is accepted, while adding 3 gives 11 and is
                    // rejected.
                    if (currentNum <= adm.getTotalNum()) {
                        adm.setCurrentNum(currentNum);
                        adm.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
                        Integer countTotal = admissionMapper.update(adm);
                        // The mapper returns the number of affected rows, and only exactly one
                        // counts as success.
                        if (countTotal == 1) {
                            return resultData.success("修改成功");
                        }
                        return resultData.error("修改失败");
                    }
                    return resultData.error("增加条数超过允许上限");
                }
                return resultData.error("该状态不能仅增加条数");
            }
            // This is reached when an extension time is given, or when a count was given but no
            // admission was found, which then ends in "not found".
            if (!StringUtils.isEmpty(adm)) {
                // 每个就诊只允许后台延时一次
                if (org.apache.commons.lang.StringUtils.equals("后台延时", adm.getXRemark())) {
                    return resultData.error("已延时一次，不能再次延时");
                }
                if (checkAdmStatus(adm)) {
                    Date endTime = adm.getEndTime();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(endTime);
                    // Adding 1 to DAY_OF_WEEK moves the date forward one calendar day, so this is
                    // the 24-hour bound. For example, an end of 10:00 gives a latest extension
                    // just before 10:00 the next day.
                    cal.add(Calendar.DAY_OF_WEEK, 1);
                    if (adm.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
                        // For an ongoing consultation the new end must be strictly after the
                        // current end and strictly before current end + 24h.
                        if (!endTime.before(dto.getExtendTime())) {
                            return resultData.error("该时间小于预计结束时间");
                        }
                        if (!cal.getTime().after(dto.getExtendTime())) {
                            return resultData.error("至多延长24小时，请重新输入时间");
                        }
                        adm.setEndTime(dto.getExtendTime());
                        adm.setXRemark("后台延时");
                    } else {
                        Calendar calnew = Calendar.getInstance();
                        calnew.setTime(new Date());
                        calnew.add(Calendar.DAY_OF_WEEK, 1);
                        // For a finished admission whose request lies past end+24h but before
                        // now+24h, the end becomes exactly now+24h, not the requested time. A
                        // request past both bounds is taken as given. A request at or before
                        // end+24h changes neither the time, the remark nor the status, but the
                        // count below still applies and the row is still updated.
                        if (cal.getTime().before(dto.getExtendTime()) && calnew.getTime().after(dto.getExtendTime())) {
                            adm.setEndTime(calnew.getTime());
                            adm.setXRemark("后台延时");
                            adm.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
                        } else if (cal.getTime().before(dto.getExtendTime())) {
                            adm.setEndTime(dto.getExtendTime());
                            adm.setXRemark("后台延时");
                            adm.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
                        }
                    }
                    if (count != null) {
                        Integer currentNum = adm.getCurrentNum() + count;
                        // This is checked after the time fields are changed in memory but before
                        // update, so a rejected count leaves the stored row untouched.
                        if (currentNum > adm.getTotalNum()) {
                            return resultData.error("增加条数超过允许上限");
                        }
                        adm.setCurrentNum(currentNum);
                    }
                    Integer countTotal = admissionMapper.update(adm);
                    if (countTotal == 1) {
                        return resultData.success("修改成功");
                    }
                    return resultData.error("修改失败");
                }
                return resultData.error("该状态不能延长时间");
            }
            return resultData.error("该就诊id未查询到就诊记录");
        }
        return resultData.error("参数错误");
    }

    /**
     * 是否可以延长就诊时间
     */
    private boolean checkAdmStatus(AdmissionEntity entity) {
        Integer status = entity.getStatus();
        // Extension is allowed for IN_CONSULTATION, FINISH_APPLY and FINISH_TIME_OUT. Adding a
        // count alone uses the narrower check below.
        if (!status.equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())
                && !status.equals(AdmissionStatusEnum.FINISH_APPLY.getValue())
                && !status.equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue())) {
            return false;
        }
        return true;
    }

    /**
     * 是否可以继续增加条数
     * @param entity
     * @return
     */
    private boolean checkAdmStatusForNum(AdmissionEntity entity) {
        Integer status = entity.getStatus();
        if (status.equals(AdmissionStatusEnum.IN_CONSULTATION.getValue()) || status.equals(AdmissionStatusEnum.FINISH_APPLY.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ResultData<PatientInfoRes> selectPatientNameByPhone(PatientAccountReq req) {
        ResultData<PatientInfoRes> result = new ResultData<>();
        PatientInfoRes patientName = patientMapper.selectPatientNameByPhone(req.getPatientAccount(), req.getCardNo());
        return result.success(patientName);
    }

    /**
     * 申诉管理的列表查询
     *
     * @param reqVo 查询条件
     */
    @Override
    public BaseResponse<Map> queryAppealInfos(AppealAllDTO reqVo) {
        log.info("入参为:{}" + reqVo.toString());
        // The data-scope permission key is "SSDD_" followed by the user id. Its value is the
        // hospital id string passed to the appeal service.
        String key = "SSDD"+"_"+reqVo.getUserId();
        log.info("userId"+reqVo.getUserId());
        log.info("获取申请管理的数据权限key: " + key);
        AppealAllInfoDTO appealAllInfoDTO = new AppealAllInfoDTO();
        BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
        log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
        // 判断接口返回状态 或者 返回的 医院id是否存在
        if (!hospitalIds.isSuccess() || org.apache.commons.lang.StringUtils.isEmpty(hospitalIds.getData())){
            return BaseResponse.error("申诉管理数据权限查询失败");
        }
        log.info("获取的医院的id为：{}",hospitalIds.getData());
        BeanUtils.copyProperties(reqVo,appealAllInfoDTO);
        appealAllInfoDTO.setHospitalIds(hospitalIds.getData());
        log.info("appealAllInfoDTO：{}",appealAllInfoDTO.toString());
        BaseResponse<Map> mapBaseResponse = appealFeignClient.queryAppealAllInfo(appealAllInfoDTO);
        log.info("mapBaseResponse:{} ",mapBaseResponse.toString());

        log.info("调医生服务获取的信息为：{}",mapBaseResponse.getData());
        // No data from the appeal service is treated as an empty, successful result.
        if(mapBaseResponse.getData() == null){
            return BaseResponse.success();
        }
        Map result1 =(Map) mapBaseResponse.getData().get("result");
        log.info("获取的map的结果为:{}"+ result1.toString());
        // 返回至前端
        List<AppealAllInfoVO> appealInfolist = JsonUtil.json2ListBean(JsonUtil.toJson(result1.get("content")),AppealAllInfoVO.class);
        for (AppealAllInfoVO appealInfo : appealInfolist) {
            // The appeal service returns the deal sequence in the admissionId field. When a local
            // order matches, it is replaced with the real admission id, and the order id and deal
            // sequence are filled in. Otherwise the entry is returned unchanged.
            String dealSeq = appealInfo.getAdmissionId();
            OrderIdAndDealSeqRes res = managerOrderMapper.queryOrderId(dealSeq);
            if(res!=null){
                appealInfo.setAdmissionId(res.getAdmissionId());
                appealInfo.setOrderId(res.getOrderId());
                appealInfo.setDealSeq(res.getDealSeq());

                log.info("查询到的订单的信息为：{}"+ res.toString());
            }


        }
        // Rebuilds the page envelope (pageNum, pageSize, totalPages, total, content) around the
        // enriched list, and passes queryAppealTotalVo through as received.
        Map hashMap1 = new HashMap<>(10);
        HashMap hashMap = new HashMap<>(10);
        hashMap.put("pageNum",result1.get("pageNum"));
        hashMap.put("pageSize",result1.get("pageSize"));
        hashMap.put("totalPages",result1.get("totalPages"));
        hashMap.put("total",result1.get("total"));
        hashMap1.put("queryAppealTotalVo",mapBaseResponse.getData().get("queryAppealTotalVo"));
        hashMap1.put("result",hashMap);
        // This is added after hashMap was placed into hashMap1, but the map is shared by
        // reference, so the content still appears in the response.
        hashMap.put("content",appealInfolist);

        log.info("得到的map为：{}"+ JSON.toJSONString(hashMap));
        log.info("hashMap1:{}" + JSON.toJSONString(hashMap1));
        return BaseResponse.success(hashMap1);
    }
    /**
     * 申诉管理的订单申诉完结
     */

    @Override
    public ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO) {
        ResultData<String> result = new ResultData<>();
        UpdateDealStatusDTO updateDealStatusDTO = new UpdateDealStatusDTO();

        BeanUtils.copyProperties(updateDealDTO,updateDealStatusDTO);
        BaseResponse<AppealEntity> listResultData = appealFeignClient.updateDealStatus(updateDealStatusDTO);
        // Only when the appeal service returns the updated appeal is its servLogId resolved to an
        // admission and the IM notice sent. With no data the call still reports success.
        if (listResultData.getData()!=null){
            OrderIdAndDealSeqRes res = managerOrderMapper.queryOrderId(listResultData.getData().getServLogId());
            if (null == res) {
                return result.error("无法获取admissionId");
            }
            //IM消息通知
            imInformService.appealSuccess(res.getAdmissionId());
        }
        return result.success();

    }

    /**
     * 发起申诉
     *
     * @param appealDetailDTO
     */
    @Override
    public BaseResponse<String> initiateAppeal(AppealDetailReqVo appealDetailDTO) {
       // When an admission id is given, the doctor id from that admission replaces any doctor id
       // sent in the request.
       if (org.apache.commons.lang.StringUtils.isNotEmpty(appealDetailDTO.getAdmissionId())){
           AdmissionEntity admissionEntity = admissionMapper.findByAdmId(appealDetailDTO.getAdmissionId());
           appealDetailDTO.setDoctorId(admissionEntity.getDoctorId());
       }
       return imInformService.doctorRefundAppeal(appealDetailDTO.getAdmissionId(),appealDetailDTO.getDoctorId());

    }

    @Override
    public ResultData<AppealDetailsVO> queryAppealDetail(AppealDetailDTO appealDetailDTO) {
        ResultData<AppealDetailsVO> objectResultData = new ResultData<>();

        BaseResponse<AppealDetailVO> appealDetailVoResultData = appealFeignClient.queryAppealDetailInfo(appealDetailDTO);
        log.info("appealDetailVOResultData :{}", JSON.toJSONString(appealDetailVoResultData));
        AppealDetailsVO appealDetailsVO = new AppealDetailsVO();
        // 获取订单详情
        QueryAppealOrderTypeDTO queryAppealOrderTypeDTO = new QueryAppealOrderTypeDTO();
        OrderIdAndDealSeqRes orderIdAndDealSeqRes=null;
        if (null != appealDetailVoResultData.getData()) {
            // 按处理状态补齐申诉时间与处理时间
            for (DocAppealRemarkVo appealDetailVO : appealDetailVoResultData.getData().getRemark()) {

                // A status-2 entry takes its process time as its appeal time, and a status-1 entry
                // copies its appeal time into its process time, so both fields are filled for
                // display.
                if (appealDetailVO.getStatus() != null && appealDetailVO.getStatus()==2) {
                    appealDetailVO.setAppealTime(appealDetailVO.getProcessTime());

                }
                if (appealDetailVO.getStatus() !=null && appealDetailVO.getStatus()==1) {
                    appealDetailVO.setProcessTime(appealDetailVO.getAppealTime());
                }
            }
            BeanUtils.copyProperties(appealDetailVoResultData.getData(),appealDetailsVO);

            appealDetailsVO.setAppealTime(appealDetailVoResultData.getData().getAppealTime());
            appealDetailsVO.setProcessTime(appealDetailVoResultData.getData().getProcessTime());
            String dealSeq = appealDetailVoResultData.getData().getAdmissionId();
            orderIdAndDealSeqRes = managerOrderMapper.queryOrderId(dealSeq);
            if (orderIdAndDealSeqRes !=null){
               queryAppealOrderTypeDTO.setAdmissionId(orderIdAndDealSeqRes.getAdmissionId());
            }


        }
        // This runs even when the appeal service returned no data. In that case the DTO carries no
        // admission id.
        appealDetailsVO.setAppealType( queryAppealOrderType(queryAppealOrderTypeDTO));
        log.info("appealDetailsVO :{}"+appealDetailDTO.toString());

        // Any exception in this block, including from the order number lookup, is logged and
        // replaced by a fixed placeholder. The detail itself is still returned as success.
        try {
            List<AppealAllInfoVO> queryList = new ArrayList<>(1);
            AppealAllInfoVO queryVO = new AppealAllInfoVO();
            queryVO.setAdmissionId(orderIdAndDealSeqRes.getDealSeq());
            queryList.add(queryVO);
            ResultData<List<AppealAllInfoVO>> appeal = queryAppealInfo(queryList);
            if (appeal != null && appeal.isSuccess()) {
                List<AppealAllInfoVO> resList = appeal.getData();
                if (resList!=null && resList.size() > 0) {
                    AppealAllInfoVO resVO = resList.get(0);
                    appealDetailsVO.setAppealId(resVO.getDealSeq());//订单号
                }
            }
        } catch (Exception e) {
            logger.error("查询申诉订单号 - 查询失败 - admId:{}",
                    orderIdAndDealSeqRes == null ? null : orderIdAndDealSeqRes.getAdmissionId());

            appealDetailsVO.setAppealId("订单号查询超时");

        }
        return objectResultData.success(appealDetailsVO);
    }

    @Override
    public BaseResponse<AppealDetailVO> checkAppeal(AppealDetailDTO appealDetailDTO) {

        return appealFeignClient.queryAppealDetailInfo(appealDetailDTO);

    }

    /**
     * 按就诊记录拼出申诉订单类型
     */
    public String queryAppealOrderType(QueryAppealOrderTypeDTO param) {
        ResultData<QueryAppealOrderTypeVO> resultData = new ResultData<>();
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmissionId());
        if (admissionEntity == null) {
            return "没有此条就诊记录";
        }
        String doctorType = null;

            doctorType = "个人";

        String serviceType = ServiceTypeEnum.getDesc(admissionEntity.getServType());
        QueryAppealOrderTypeVO queryAppealOrderTypeVO = new QueryAppealOrderTypeVO(doctorType + serviceType);

        if (queryAppealOrderTypeVO == null) {
            return null;
        }

        return queryAppealOrderTypeVO.getAppealOrderType();
    }

}
