/*
 * Handles appeals against consultation orders. saveAppeal builds an appeal from the order and
 * patient records and may close the linked admission. verifyAppeal moves an appeal to its reviewed
 * status and, on approval, triggers a refund through ManagerAdvisoryService, while the list and
 * detail methods pass queries straight to the appeal mapper. Status 1 is the only state saveAppeal
 * writes and the only one verifyAppeal accepts, so saving must come before verifying. Both write
 * methods turn any exception into an error response rather than throwing.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.manager.MangerRefundReq;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AppealInfoMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.AppealInfoEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.AppealInfoService;
import com.tormeria.onlineoutpatient.core.service.ManagerAdvisoryService;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealDetailReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForDoctorReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealFindForManagerReeqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealSaveReqVo;
import com.tormeria.onlineoutpatient.core.vo.appeal.AppealVerifyReqVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AppealInfoServiceImpl implements AppealInfoService {

    private static final Logger log = LoggerFactory.getLogger(AppealInfoServiceImpl.class);

    @Resource
    private AppealInfoMapper appealInfoMapper;
    @Resource
    private AdmissionMapper admissionMapper;
    @Resource
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private ManagerAdvisoryService managerAdvisoryService;

    @Override
    public BaseResponse saveAppeal(AppealSaveReqVo appealSaveReqVo) {
        // Any exception is caught below and reported as a save failure, including a
        // NullPointerException when the order, patient or admission is missing.
        try {
            //查订单表,补充信息
            OrderEntity orderEntity = orderMapper.selectById(appealSaveReqVo.getOrderId());
            PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
            AppealInfoEntity appealInfoEntity = new AppealInfoEntity();
            appealInfoEntity.setStatus(1);
            appealInfoEntity.setAppealReason(appealSaveReqVo.getAppealReason());
            appealInfoEntity.setAppealType(appealSaveReqVo.getAppealType());
            appealInfoEntity.setOrderId(appealSaveReqVo.getOrderId());
            // The department id is stored as a string, so a null department on the order throws
            // here and aborts the save.
            appealInfoEntity.setDeptId(orderEntity.getDeptId().toString());
            appealInfoEntity.setDeptName(orderEntity.getDeptName());
            appealInfoEntity.setDoctorId(orderEntity.getDoctorId());
            appealInfoEntity.setDoctorName(orderEntity.getDoctorName());
            appealInfoEntity.setPatientId(orderEntity.getPatientId());
            appealInfoEntity.setPatientName(patientEntity.getPatientName());
            appealInfoEntity.setPatientPhone(patientEntity.getTelphone());
            appealInfoEntity.setHospitalId(orderEntity.getOrganId());
            // The appeal row is inserted before the admission lookup, and no transaction is
            // declared here, so a later failure returns an error while this row may stay written.
            appealInfoMapper.insert(appealInfoEntity);
            QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
            AdmissionEntity entity = new AdmissionEntity();
            entity.setOrderId(appealSaveReqVo.getOrderId());
            queryWrapper.setEntity(entity);
            AdmissionEntity admission = admissionMapper.selectOne(queryWrapper);
            // Only an admission with status 2 is moved to FINISH_APPLY and given an end time; any
            // other status is left unchanged while the appeal is still saved.
            if (2 == admission.getStatus()) {
                admission.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
                admission.setEndTime(new Date());
                admissionMapper.update(admission);
            }

        } catch (Exception e) {
            log.info("申诉保存失败!{}", e);
            return BaseResponse.error("申诉保存失败");
        }

        return BaseResponse.success();
    }

    @Override
    public BaseResponse verifyAppeal(AppealVerifyReqVo appealVerifyReqVo) {
        try {
            //查询申诉记录
            AppealInfoEntity appealInfoEntity = appealInfoMapper.selectById(appealVerifyReqVo.getId());
            if (Objects.isNull(appealInfoEntity)) {
                log.info("申诉记录不存在");
                return BaseResponse.error("申诉记录不存在");
            }
            //判断能否重复审核,不可重复审核
            if (1 != appealInfoEntity.getStatus()) {
                log.info("不可重复审核");
                return BaseResponse.error("不可重复审核");
            }
            // Only a requested status of 2 triggers a refund; any other value, such as a rejection
            // with a refuse reason, is simply recorded below.
            if (appealVerifyReqVo.getStatus()==2) {
                //审核成功,退款
                MangerRefundReq param = new MangerRefundReq();
                //获取admissionsid
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(appealInfoEntity.getOrderId());
                param.setAdmissionId(admissionEntity.getXId());
                param.setIsRefund(2);
                param.setReason(appealInfoEntity.getAppealReason());
                // The refund runs before the appeal is updated, so if it throws, the appeal keeps
                // status 1 and can be verified again. The refund request reuses the appeal reason
                // and fixes isRefund at 2.
                managerAdvisoryService.managerRefund(param);
            }
            //修改申诉表状态
            appealInfoEntity.setVerifier(appealVerifyReqVo.getVerifier());//审核人
            appealInfoEntity.setVerifyId(appealVerifyReqVo.getVerifyId()); //审核人id
            appealInfoEntity.setStatus(appealVerifyReqVo.getStatus());
            appealInfoEntity.setRefuseReason(appealVerifyReqVo.getRefuseReason());
            appealInfoEntity.setVerifyTime(new Date());//审核时间
            // Verifier, status, refuse reason and time are written in one updateById call,
            // whatever the outcome.
            appealInfoMapper.updateById(appealInfoEntity);
        } catch (Exception e) {
            log.info("申诉审核失败{}", e);
            return BaseResponse.error("申诉审核失败");
        }
        return BaseResponse.success();
    }



    /**
     * Returns every matching row with no paging, unlike the manager list.
     */
    @Override
    public BaseResponse<List<AppealInfoEntity>> getAppealListForDoctor(AppealFindForDoctorReqVo appealFindForDoctorReqVo) {
        List<AppealInfoEntity> appealInfoEntities = appealInfoMapper.getAppealListForDoctor(appealFindForDoctorReqVo);
        return BaseResponse.success(appealInfoEntities);
    }

    @Override
    public BaseResponse<PageInfo<AppealInfoEntity>> getAppealListForManager(AppealFindForManagerReeqVo appealFindForManagerReeqVo) {
        // PageHelper paginates only the next query on this thread, so startPage must stay directly
        // before the mapper call.
        PageHelper.startPage(appealFindForManagerReeqVo.getPageNum(),appealFindForManagerReeqVo.getPageSize());
        List<AppealInfoEntity> appealInfoEntities = appealInfoMapper.getAppealListForManager(appealFindForManagerReeqVo);
        // PageInfo reads the total and the page numbers from the paginated list the mapper
        // returned.
        PageInfo<AppealInfoEntity> pageInfo = new PageInfo(appealInfoEntities);
        return BaseResponse.success(pageInfo);
    }
    @Override
    public BaseResponse<AppealInfoEntity> getAppealDetail(AppealDetailReqVo appealDetailReqVo) {
        AppealInfoEntity appealInfoEntity = appealInfoMapper.getAppealDetail(appealDetailReqVo);
        return BaseResponse.success(appealInfoEntity);
    }
}
