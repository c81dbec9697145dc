/*
 * Turns a service-package entitlement into consultation admissions, and records consultation
 * reviews. createPkgAdmission loads the package-admission row for an order and item, then looks
 * for an in-progress admission for the same doctor, doctor type, organisation and patient. If it
 * finds one, it reuses it. Otherwise it builds a zero-amount paid order, an admission, an IM
 * session and a doctor-group membership in that order, sends notifications and deducts one use
 * from the package. Every successful path of createPkgAdmission ends in queryImAccount, which
 * returns the team IM group id or the doctor's IM account and room. stopPkgAdmission closes the
 * in-progress admission for a package item and sets the package row's status to 0. insertReviews
 * normalises scores and comments and then inserts or updates the single review kept per admission.
 */
package com.tormeria.onlineoutpatient.core.service.servicepkg.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.bo.patient.PatientCheckRequestBO;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.InquiryImGroupEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryReviewsEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.model.OrganizationEntity;
import com.tormeria.onlineoutpatient.common.model.PackageAdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.GlAccountVo;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageAdmRespVO;
import com.tormeria.onlineoutpatient.common.vo.TeamIdAndRoleCodeVo;
import com.tormeria.onlineoutpatient.common.vo.servpkg.InsertReviewInfo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.TeamRoleEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.GroupMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryImGroupMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrganizationMapper;
import com.tormeria.onlineoutpatient.core.dao.PackageAdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientGroupMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;
import com.tormeria.onlineoutpatient.core.service.InformService;
import com.tormeria.onlineoutpatient.core.service.PatientGroupService;
import com.tormeria.onlineoutpatient.core.service.PatientService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.client.TeamFeignClient;
import com.tormeria.onlineoutpatient.core.service.servicepkg.ServicePackageService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ServicePackageServiceImpl implements ServicePackageService {

    /**
     *  logger
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Comma-joined pair of the to-be-received and in-consultation status values. Both admission
     * lookups that search for an unfinished admission pass it as their status filter, and
     * savePkgAdmission creates admissions in the first of these states.
     */
    public static final String VALID_STATUS = AdmissionStatusEnum.TO_BE_RECEIVED.getValue()
            + "," + AdmissionStatusEnum.IN_CONSULTATION.getValue();

    @Resource
    private PatientMapper patientMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Resource
    private GroupMapper groupMapper;

    @Resource
    private PatientGroupMapper patientGroupMapper;

    @Resource
    private PackageAdmissionMapper packageAdmissionMapper;

    @Resource
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Resource
    private InquiryImGroupMapper inquiryImGroupMapper;

    @Resource
    private TeamFeignClient teamFeignClient;

    @Resource
    private PatientGroupService patientGroupService;

    @Resource
    private ImAccountService imAccountService;

    @Resource
    private IMInformService imInformService;

    @Resource
    private InformService informService;

    @Resource
    private ImMqSendService imMqSendService;

    @Resource
    private PayAsyncService payAsyncService;

    @Resource
    private PatientService patientService;

    @Resource
    private InquiryReviewsMapper reviewsMapper;

    @Resource
    private OrganizationMapper organizationMapper;

    /**
     * @Description 根据服务包信息生成就诊信息。
     * 查询就诊信息，如果存在且状态可用，直接返回im信息
     * @param reqVO
     * @param userId userId
     * @param accountNo accountNo
     * @return ServicePackageAdmRespVO
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<ServicePackageAdmRespVO> createPkgAdmission(ServicePackageAdmReqVO reqVO,
                                                                    String userId,
                                                                    String accountNo) {
        // The package row is keyed by package order id plus item id. If it is absent, the method
        // returns an error before any query or insert runs.
        PackageAdmissionEntity packageAdmissionEntity = packageAdmissionMapper.selectOne(reqVO.getPkgOrderId(), reqVO.getPkgItemId());
        if (packageAdmissionEntity == null) {
            return BaseResponse.error("服务包就诊查询失败");
        }
        // 查询是否存在未就诊完成的就诊
        List<AdmissionEntity> admissionEntityList = admissionMapper.selectList(packageAdmissionEntity.getDoctorId(),
                packageAdmissionEntity.getDoctorType(),
                packageAdmissionEntity.getOrganId(),
                packageAdmissionEntity.getPatientId(),
                VALID_STATUS);
        AdmissionEntity admissionEntity = null;
        // Only the first match is reused, and which one that is depends on the mapper's ordering.
        // An empty or null list leaves admissionEntity null, which sends control into the creation
        // branch.
        if (null != admissionEntityList && admissionEntityList.size() > 0) {
            // 存在就诊，继续使用
            admissionEntity = admissionEntityList.get(0);
        }
        try {
            // A new admission is created only when the package still has uses left. When
            // pkgCurrentNum is zero or negative, nothing is inserted and no count is deducted.
            if (admissionEntity == null) {
                // 没有查询到未完成的就诊信息
                if (packageAdmissionEntity.getPkgCurrentNum() < 1) {
                    // 查询该患者的服务包就诊次数为0,查询是否存在默认就诊，获取im信息展示在页面
                    admissionEntity = admissionMapper.selectLimitOne(packageAdmissionEntity.getDoctorId(),
                            packageAdmissionEntity.getDoctorType(),
                            packageAdmissionEntity.getOrganId(),
                            packageAdmissionEntity.getPatientId());
                    // The fallback lookup passes no status filter, so it can return a finished
                    // admission just so the page can show its IM details. If even that finds
                    // nothing, the call fails with an error.
                    if (admissionEntity == null) {
                        return BaseResponse.error("未查询到就诊信息");
                    }
                    // isTeam is true only when the package row's doctor type equals the TEAM
                    // value. In that case the response carries the IM group id; otherwise it
                    // carries the doctor's IM account and room.
                    ServicePackageAdmRespVO admRespVO = queryImAccount(admissionEntity.getxId(), DoctorTypeEnum.TEAM.getValue().equals(packageAdmissionEntity.getDoctorType()));
                    return BaseResponse.success(admRespVO);
                }
                // When the local patient row is missing, checkPatient is called with the caller's
                // account number, user id, patient id and organisation, and the row is read again.
                // A failed check returns an error before any record, order or admission is
                // written.
                PatientEntity patientEntity = patientMapper.selectById(packageAdmissionEntity.getPatientId());
                if (patientEntity == null) {
                    PatientCheckRequestBO patientCheckRequestBO = new PatientCheckRequestBO();
                    patientCheckRequestBO.setUserPhone(accountNo);
                    patientCheckRequestBO.setPatientId(packageAdmissionEntity.getPatientId());
                    patientCheckRequestBO.setOrganId(packageAdmissionEntity.getOrganId());
                    patientCheckRequestBO.setUserId(userId);
                    BaseResponse<String> checkResult = patientService.checkPatient(patientCheckRequestBO);
                    if (!checkResult.isSuccess()) {
                        return BaseResponse.error("未查询到患者信息");
                    }
                    patientEntity = patientMapper.selectById(packageAdmissionEntity.getPatientId());
                }
                PatientMedicalRecordEntity patientMedicalRecordEntity;
                // A null, empty or whitespace-only medical record id causes a default package
                // record to be inserted. Otherwise the stored record is loaded by id.
                if (StringUtils.isBlank(packageAdmissionEntity.getMedicalRecordId())) {
                    // 病例不存在，生成服务包病例
                    patientMedicalRecordEntity = saveVipMedicalRecord(patientEntity);
                } else {
                    patientMedicalRecordEntity = patientMedicalRecordMapper.findById(packageAdmissionEntity.getMedicalRecordId());
                }
                // The order of steps matters. The admission copies the order's id and fields, the
                // IM session and notifications need the admission id, and the group insert needs
                // the order. The count is deducted last, so a failure in any earlier step leaves
                // it unchanged after rollback. For example, pkgCurrentNum 3 becomes 2.
                OrderEntity orderEntity = savePkgOrder(packageAdmissionEntity, patientMedicalRecordEntity);
                admissionEntity = savePkgAdmission(orderEntity);
                createVipImSession(orderEntity, admissionEntity);
                saveVipPatientGroup(orderEntity);
                imMqSendService.sendLogin(admissionEntity.getxId());
                informService.paySuccessInform(admissionEntity.getxId());
                imInformService.paySuccess(admissionEntity.getxId());
                // 扣减服务包剩余次数
                changeTimes(packageAdmissionEntity, null);
            }
            // Shared exit for a reused admission and a newly created one.
            ServicePackageAdmRespVO admRespVO = queryImAccount(admissionEntity.getxId(), DoctorTypeEnum.TEAM.getValue().equals(packageAdmissionEntity.getDoctorType()));
            return BaseResponse.success(admRespVO);
        } catch (BusinessException e) {
            logger.error("生成服务包就诊失败：{} - itemId：{}", e.getMessage(), reqVO.getPkgItemId());
            // The BusinessException is caught and not rethrown, so @Transactional alone would
            // commit. Marking the transaction rollback-only undoes the record, order and admission
            // already inserted, and the caller gets a generic error response.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return BaseResponse.error("生成就诊失败：系统繁忙");
        }
    }

    @Override
    public BaseResponse<String> stopPkgAdmission(ServicePackageAdmReqVO reqVO) {
        // Unlike creation, this lookup passes null for the first three filters and the package
        // item id as the fourth, plus the in-progress statuses.
        PackageAdmissionEntity packageAdmissionEntity = packageAdmissionMapper.selectOne(reqVO.getPkgOrderId(), reqVO.getPkgItemId());
        if (packageAdmissionEntity == null) {
            return BaseResponse.error("服务包就诊查询失败");
        }
        // 查询是否存在未就诊完成的就诊
        AdmissionEntity admissionEntity = admissionMapper.selectOne(null,
                null, null,
                reqVO.getPkgItemId(),
                VALID_STATUS);
        // An open admission is closed by setting its end time to now, zeroing its remaining count
        // and setting status FINISH_APPLY. It is persisted and then sendLogin is called with its
        // id.
        if (admissionEntity != null) {
            admissionEntity.setEndTime(new Date());
            admissionEntity.setCurrentNum(0);
            admissionEntity.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
            admissionMapper.updateById(admissionEntity);
            imMqSendService.sendLogin(admissionEntity.getxId());
        }
        // The package row's status is set to 0 whether or not an open admission was found.
        packageAdmissionEntity.setStatus(0);
        packageAdmissionMapper.updateById(packageAdmissionEntity);
        return BaseResponse.success();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Object> insertReviews(InsertReviewInfo param) {
        // Limits are measured with String.length, so 300 UTF-16 units per comment.
        final int maxCommentLength=300;
            // The app comment gets a default text when null. This has to happen before the length
            // check, so that calling length() on it cannot hit null.
            if (param.getAppComment() ==null){
                param.setAppComment("默认好评");
            }
        // A null doctor comment is rejected, while an empty one passes.
        if (param.getDoctorComment()==null){
            logger.error("insertReviews-> param err: 医生评论不能为空");
            return BaseResponse.error(IError.PARAM_CHECK_FAILD);
        }
        if (param.getAppComment().length() > maxCommentLength || param.getDoctorComment().length() > maxCommentLength){
            logger.error("insertReviews-> param err: 评论字数最多为300个字符");
            return BaseResponse.error(IError.PARAM_CHECK_FAILD);
        }
        // Null scores default to 5 and a score of 0 is raised to 1; any other value is stored
        // unchanged. For example, doctorScore null and appScore 0 are stored as 5 and 1.
        if (param.getDoctorScore() == null){
            param.setDoctorScore(5) ;
        }
        if (param.getAppScore() == null){
            param.setAppScore(5) ;
        }
        if (param.getDoctorScore() == 0){
            param.setDoctorScore(1) ;
        }
        if (param.getAppScore() == 0){
            param.setAppScore(1) ;
        }
        // At most one review is kept per admission id. An existing review is overwritten in place;
        // otherwise a new one is built. A BusinessException thrown while building it propagates,
        // and rollbackFor = Exception rolls the transaction back.
        InquiryReviewsEntity comment = reviewsMapper.getCommentByAdmid(param.getAdmissionId());
        if (comment == null){
            InquiryReviewsEntity commentVo = getInquiryReviewsEntity(param);
            reviewsMapper.insertComment(commentVo);
        }else{
            updateComment(param, comment);
            reviewsMapper.updateComment(comment);
        }
        return BaseResponse.success();
    }

    /** 
    * type为空时剩余次数减1，否则加1
    * 
    * @param packageAdmissionEntity
    * @param type
    */ 
    @Override
    public void changeTimes(PackageAdmissionEntity packageAdmissionEntity, Short type) {
        // Any non-null type adds one use, whatever its value, and null subtracts one. For example,
        // 2 with type null becomes 1, and 2 with type 1 becomes 3. The passed entity is changed in
        // memory and then written with updateById.
        int times = 1;
        if (type == null) {
            times = -1;
        }
        packageAdmissionEntity.setPkgCurrentNum(packageAdmissionEntity.getPkgCurrentNum() + times);
        packageAdmissionMapper.updateById(packageAdmissionEntity);
    }

    /**
     * Only the comments, scores, tags and comment time are replaced. The admission, doctor,
     * patient and organisation fields of the stored review keep their first values. The caller
     * persists the result.
     */
    private void updateComment(InsertReviewInfo param, InquiryReviewsEntity comment) {
        comment.setDoctorComment(param.getDoctorComment());
        comment.setDoctorScore(param.getDoctorScore());
        comment.setAppComment(param.getAppComment());
        comment.setAppScore(param.getAppScore());
        comment.setTagsName(param.getTagsName());
        comment.setCommentTime(new Date());
    }

    /**
     * The organisation id is resolved from the organisation code in the request. A missing
     * organisation or a blank id throws, so no review is inserted. New reviews start displayed (1)
     * and not pinned (0).
     */
    private InquiryReviewsEntity getInquiryReviewsEntity(InsertReviewInfo param) {
        OrganizationEntity organizationEntity = organizationMapper.selectByCode(param.getOrganCode());
        if (organizationEntity==null || StringUtils.isBlank(organizationEntity.getxId())){
            throw new BusinessException("机构信息异常 -> organ_code:{}",param.getOrganCode());
        }
        InquiryReviewsEntity commentVo=new InquiryReviewsEntity();
        commentVo.setAdmid(param.getAdmissionId());
        commentVo.setDocid(param.getDoctorId());
        commentVo.setPatientid(param.getPatientId());
        commentVo.setPatientName(param.getPatientName());
        commentVo.setOrganid(organizationEntity.getxId());
        commentVo.setDoctorComment(param.getDoctorComment());
        commentVo.setDoctorScore(param.getDoctorScore());
        commentVo.setAppComment(param.getAppComment());
        commentVo.setAppScore(param.getAppScore());
        commentVo.setTagsName(param.getTagsName());
        commentVo.setDisplay(1); // 默认展示
        commentVo.setTop(0L); // 默认不置顶
        commentVo.setCommentTime(new Date());
        return commentVo;
    }

    /**
     * Builds a default record from fixed texts, marked visited, for the given patient.
     * savePkgOrder copies getxId and getPatientId from the returned object into the order.
     */
    private PatientMedicalRecordEntity saveVipMedicalRecord(PatientEntity patientEntity) {
        PatientMedicalRecordEntity patientMedicalRecordEntity = new PatientMedicalRecordEntity();
        // 保存的患者病历
        patientMedicalRecordEntity.setDescription("服务包在线咨询");
        patientMedicalRecordEntity.setIllnessTime("1周");
        patientMedicalRecordEntity.setName("服务包在线咨询");
        patientMedicalRecordEntity.setPatientId(patientEntity.getxId());
        patientMedicalRecordEntity.setQuestion("为签约客户提供专属医护，在线门诊，线下就诊，健康管理，与您一起迈入健康人生");
        patientMedicalRecordEntity.setTags("服务包");
        patientMedicalRecordEntity.setVisited(1);
        patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecordEntity);
        return patientMedicalRecordEntity;
    }

    /**
     * Writes an order that is already PAID, for zero amount and price, with pay method OFFLINE and
     * pay time now. The trade and sequence fields are fixed literals. The patient id comes from
     * the medical record rather than the package row, and packageId holds the package item id.
     */
    private OrderEntity savePkgOrder(PackageAdmissionEntity packageAdmissionEntity,
                                     PatientMedicalRecordEntity patientMedicalRecordEntity) {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setBankTradeNo("FREE");
        orderEntity.setBillFlag(1);
        orderEntity.setBizSysSeq("FREE");
        orderEntity.setChannelCode("HXGYAPP");
        orderEntity.setDealSeq("FREE");
        orderEntity.setDoctorId(packageAdmissionEntity.getDoctorId());
        orderEntity.setDoctorType(packageAdmissionEntity.getDoctorType());
        orderEntity.setKeepOrder(0);
        orderEntity.setMedicalRecordId(patientMedicalRecordEntity.getxId());
        orderEntity.setMerchantId("FREE");
        orderEntity.setOrderSeq("FREE");
        orderEntity.setOrganId(packageAdmissionEntity.getOrganId());
        orderEntity.setPatientId(patientMedicalRecordEntity.getPatientId());
        orderEntity.setPayAmount(new BigDecimal("0"));
        orderEntity.setPayMethod("OFFLINE");
        orderEntity.setPayPrice(new BigDecimal("0"));
        orderEntity.setPayTime(new Date());
        orderEntity.setServTime(packageAdmissionEntity.getServTime());
        orderEntity.setServType(ServiceTypeEnum.SERVICE_PACKAGE.getValue());
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
        orderEntity.setTotalNum(packageAdmissionEntity.getTotalNum());
        orderEntity.setPackageId(packageAdmissionEntity.getPkgItemId());
        orderMapper.insert(orderEntity);
        return orderEntity;
    }

    /**
     * The admission mirrors the order. Its remaining count starts at the order's total, and its
     * status starts as TO_BE_RECEIVED, which is within VALID_STATUS, so later createPkgAdmission
     * calls find and reuse it.
     */
    private AdmissionEntity savePkgAdmission(OrderEntity orderEntity) {
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrganId(orderEntity.getOrganId());
        admissionEntity.setOrderId(orderEntity.getxId());
        admissionEntity.setPatientId(orderEntity.getPatientId());
        admissionEntity.setDoctorId(orderEntity.getDoctorId());
        admissionEntity.setDoctorType(orderEntity.getDoctorType());
        admissionEntity.setServType(orderEntity.getServType());
        admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        admissionEntity.setMedicalRecordId(orderEntity.getMedicalRecordId());
        admissionEntity.setServTime(orderEntity.getServTime());
        admissionEntity.setTotalNum(orderEntity.getTotalNum());
        admissionEntity.setCurrentNum(orderEntity.getTotalNum());
        admissionEntity.setPauseTime(0L);
        admissionEntity.setPackageId(orderEntity.getPackageId());
        // For a team, doctorId holds the team id, so the team's MANAGER is looked up to set
        // currentDoctorId. Success requires both the code "1" and non-null data. Anything else
        // throws before the insert, and createPkgAdmission then rolls back the order and record.
        if (DoctorTypeEnum.TEAM.getValue().equals(orderEntity.getDoctorType())) {
            // 需要查询具体的负责医生Id
            TeamIdAndRoleCodeVo reqVo = new TeamIdAndRoleCodeVo();
            reqVo.setRoleCode(TeamRoleEnum.MANAGER.getCode());
            reqVo.setTeamId(orderEntity.getDoctorId());
            ResultData<GlAccountVo> queryGlAccountInfo = teamFeignClient.queryGlAccountInfo(reqVo);
            GlAccountVo glAccountDto = queryGlAccountInfo.getData();
            if ("1".equals(queryGlAccountInfo.getCode()) && glAccountDto != null) {
                admissionEntity.setCurrentDoctorId(glAccountDto.getDoctorId());
            } else {
                throw new BusinessException("查询团队管理员失败！");
            }
        }
        admissionMapper.insert(admissionEntity);
        return admissionEntity;
    }

    private void createVipImSession(OrderEntity orderEntity,
                                    AdmissionEntity admissionEntity) {
        // PERSONAL and TEAM are the only types handled; any other doctor type throws. Team
        // group-creation errors of any kind are wrapped in BusinessException so the caller's catch
        // rolls back. Exceptions from the personal call are not wrapped.
        if (DoctorTypeEnum.PERSONAL.getValue().equals(orderEntity.getDoctorType())) {
            payAsyncService.createPersonalImSession(orderEntity, admissionEntity.getxId());
        } else if (DoctorTypeEnum.TEAM.getValue().equals(orderEntity.getDoctorType())) {
            try {
                imAccountService.creatGroup(orderEntity.getDoctorId(), orderEntity.getPatientId(), admissionEntity.getxId());
            } catch (Exception e) {
                throw new BusinessException("创建IM会话失败");
            }
        } else {
            throw new BusinessException("未知类型!");
        }
    }

    /**
     * Delegates to payAsyncService.insertPatientToDoctorGroup, passing the order unchanged.
     */
    private void saveVipPatientGroup(OrderEntity orderEntity) {
        payAsyncService.insertPatientToDoctorGroup(orderEntity);
    }

    /**
     * The admission id is always set. For a team, groupId is taken from the first IM group found
     * for the admission and stays null when there is none. Otherwise the doctor's IM account and
     * room number are looked up with the fixed role literal.
     */
    private ServicePackageAdmRespVO queryImAccount(String admId, boolean isTeam) {
        ServicePackageAdmRespVO respVO = new ServicePackageAdmRespVO();
        respVO.setAdmId(admId);
        if (isTeam) {
            // 查询IM群是否存在
            List<InquiryImGroupEntity> imGroupList = inquiryImGroupMapper.queryImGroupByAdmId(admId);
            if (null != imGroupList && !imGroupList.isEmpty()) {
                respVO.setGroupId(imGroupList.get(0).getImGroupId());
            }
        } else {
            IMQueryTargetSdkAccountRspVO accountRspVO = imAccountService.queryImAccountByAdmId(admId, "EHOS_DOCTOR");
            respVO.setDocImAccount(accountRspVO.getSdkAccount());
            respVO.setRoomNum(accountRspVO.getRoomNum());
        }
        return respVO;
    }

}
