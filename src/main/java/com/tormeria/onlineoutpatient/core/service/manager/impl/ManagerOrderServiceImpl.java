/*
 * Serves the management console for online outpatient orders. It provides paged order lists with
 * totals, order and medical-record details, visit extensions, appeal handling, Excel exports and
 * dashboard statistics and charts. List and export queries first resolve the caller's hospital
 * scope from the data-permission service, using a key made of a prefix and the user id. They then
 * expand a requested status into the admission statuses the mappers filter on. Details are pieced
 * together from local mappers and remote doctor, department, IM, evaluation and medical-record
 * services. The statistics helpers share one OrderListForCountReqVo that they change in place, so
 * the order in which they pad or trim its times matters.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.client.DataScopeClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AdmissionVideoMapper;
import com.tormeria.onlineoutpatient.core.dao.AnomalousEventMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.ManagerOrderMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionVideoService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorAppealFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.DataScopeUtil;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderInfoVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.QueryPatOrderListDto;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.elrivia.basedata.api.vo.GetStandDeptVo;
import com.elrivia.basedata.api.vo.UcUserEvaluationVO;
import com.doctoruser.api.pojo.base.vo.DoctorIdVo;
import com.doctoruser.api.pojo.base.vo.DoctorNameAndOrganNameRes;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.vo.AdmissionVideoEntityVo;
import com.tormeria.onlineoutpatient.common.vo.TeamImAccount;
import com.tormeria.onlineoutpatient.common.vo.UserEvaluationVO;
import com.tormeria.onlineoutpatient.common.vo.doctor.HosDeptIdVo;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.model.AdmissionVideoEntity;
import com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import com.doctoruser.api.pojo.base.dto.AppealAllInfoDTO;
import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.doctoruser.api.pojo.base.dto.manager.UpdateDealStatusDTO;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.AppealDetailVO;
import com.doctoruser.api.pojo.base.vo.DocAppealRemarkVo;
import com.tormeria.onlineoutpatient.common.dto.UpdateDealDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryAppealOrderTypeDTO;
import com.tormeria.onlineoutpatient.common.dto.order.AppealAllDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryReviewsByAdmIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.UpdateextendVisitTimeDTO;
import com.tormeria.onlineoutpatient.common.vo.AppealAllInfoVO;
import com.tormeria.onlineoutpatient.common.vo.AppealDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.PatientAccountReq;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmTime;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.QueryAppealOrderTypeVO;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.vo.AppealDetailReqVo;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.springframework.web.bind.annotation.RequestBody;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcel;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcelNCZKVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcelVo;
import com.tormeria.onlineoutpatient.core.vo.GetHospitalListReqVo;
import com.tormeria.onlineoutpatient.core.vo.MedicineCloudReqVo;
import com.tormeria.onlineoutpatient.core.vo.OutExportResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListNCZKVo;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import javax.servlet.http.HttpServletResponse;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.vo.OrderCountForMangVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo;
import java.util.TreeSet;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderFzResVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderZxResVo;
import java.text.ParseException;
import com.tormeria.onlineoutpatient.core.vo.OrderChartReqVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionYdataVO;
import java.util.LinkedHashMap;
import com.tormeria.onlineoutpatient.core.vo.GetAnomalousByIdReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderChartResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import java.util.Random;
import com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingResVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportDocDeptDateRanking;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportDeptReceiveRanking;
import lombok.extern.slf4j.Slf4j;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportOrderDocResDto;
import java.util.Arrays;
import com.tormeria.onlineoutpatient.core.vo.DrugOrderCartDto;
import com.tormeria.onlineoutpatient.core.vo.InvalidPresDto;
import com.tormeria.onlineoutpatient.core.vo.QueryPresTypeVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsResVo;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;

/**
 * Spring service with no per-request state of its own. Its fields are injected collaborators or
 * constants, so concurrent calls share nothing except the request objects each call is handed.
 */
@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);
    /** 数据权限 */
    public static final String APPEAL_MANAGER_KEY = "SSDD_";

    /**
     * Prefix of the data-permission key for the online consultation list. queryOrderInfo appends
     * the user id, so user 1001 gives "ZXWZ_1001".
     */
    public static final String ONLINE_OUTPATIENT_KEY = "ZXWZ_";
    /**
     * File-name stem for order exports. exportOrderExcelByIds and exportOrderExcelNCZK append a
     * yyyyMMddHHmmss timestamp to the same literal text.
     */
    public static final String FILE_NAME = "zxwz";
    /**
     * Status text that the order export writes for the codes it groups together as no longer
     * valid.
     */
    public static final String INVALID_STATUS_DESC = "已失效";
    /**
     * Status text that the order export writes for code 40 and the two manager referral states.
     */
    public static final String STATUS_DESC = "已转诊";
    /**
     * fundType value that the HYT export branch reads as self-paid. Any other value, including
     * null, is written as medical insurance, because OWN_EXPENSE.equals(null) is false.
     */
    public static final Integer OWN_EXPENSE = 0;

    /**
     * URL suffix that marks a consultation recording as video in queryOrderDetails. Files ending
     * in the SOUND suffix go to the audio list, and files with any other suffix are dropped.
     */
    public static final String VIDEO = "m3u8";
    public static final String SOUND = "aac";
    /**
     * Mapper for management-side queries: the paged order list, order details, medical records,
     * the order id and deal sequence lookup used by appeals, and the pharmacist and store
     * statistics.
     */
    @Autowired
    private ManagerOrderMapper managerOrderMapper;

    /**
     * Reads the picture URLs attached to a medical record; queryRecordByOrderId uses it.
     */
    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;

    /**
     * Doctor service client. It serves two lookups: personnel info (name, organization, phone,
     * title, portrait) and name plus organization by doctor id.
     */
    @Autowired
    private DoctorInfofeignClient doctorClient;

    /**
     * Returns the hospital ids a user may see for a permission key. Callers check the data with
     * DataScopeUtil.covers, and getHospitalListByKey treats "-1" as access to all hospitals.
     */
    @Autowired
    private DataScopeClient dataScopeClient;

    /**
     * Supplies the remote URLs for the medicine-cloud export fields, the hospital list, drug cart
     * records and prescription status.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Admission table access. It is read by id for details, extensions and appeals, and written
     * back whole when a visit is extended.
     */
    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Patient table access. It supplies identity, gender, account phone and the IM user id of a
     * patient.
     */
    @Autowired
    private PatientMapper patientMapper;

    /**
     * Order table access. It backs the list totals and every dashboard count, rate and ranking
     * query.
     */
    @Autowired
    private OrderMapper orderMapper;

    /**
     * Reads the prescription-side admission data that supplies drug requests for keepOrder 3
     * orders.
     */
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    /**
     * Doctor-side appeal service, used to list appeals, read one appeal and mark an appeal as
     * dealt with.
     */
    @Autowired
    private DoctorAppealFeignClient appealFeignClient;

    /**
     * Sends IM notices for appeal outcomes and starts refund appeals.
     */
    @Autowired
    private IMInformService imInformService;

    /**
     * Remote user evaluations, queried by service code and admission id.
     */
    @Autowired
    private DoctorUserEvaluationFeignClient evaluationFeignClient;

    /**
     * Loads the IM message history of a consultation.
     */
    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    /**
     * Remote medical-record service. It fetches dynamic records by record id or by admission id
     * and parses them into user-filled sections.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * Stored consultation recordings, keyed by admission id.
     */
    @Autowired
    private AdmissionVideoMapper admissionVideoMapper;

    /**
     * Team referral records. Their creation time replaces the shown creation time for referral
     * states.
     */
    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    /**
     * Per-app, per-hospital merchant configuration. A row with a non-empty hisUrl is what marks a
     * hospital as HIS-connected throughout this class.
     */
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    /**
     * Local evaluations. A row with display 1 lets finished admissions show the remote evaluation.
     */
    @Autowired
    private EvaluationMapper evaluationMapper;

    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    /**
     * Stores reported anomalous events and lists them per admission.
     */
    @Autowired
    private AnomalousEventMapper anomalousEventMapper;
    /**
     * Department service, used to resolve an order's department to its first-level parent.
     */
    @Autowired
    private DepartmentFeignClient departmentFeignClient;
    /**
     * Team doctors taking part in an admission.
     */
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;
    /**
     * Resolves the IM SDK account of a doctor within an admission.
     */
    @Autowired
    private ImAccountService imAccountService;
    /**
     * Fallback source of recordings taken from IM for team consultations.
     */
    @Autowired
    private AdmissionVideoService admissionVideoService;

    @Autowired
    private InternetHospitalDetailInfoService hospitalDetailInfoService;

    /**
     * Doctor base service. The order export uses it to fetch employee codes for up to ten doctor
     * ids per call.
     */
    @Autowired
    private DoctorBaseFeignClient DoctorBaseApi;

    /**
     * Second logger on the same class. Only the appeal-detail failure path writes through it.
     */
    private static final Logger logger = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    public static void main(String args[]){
        Integer number = Integer.valueOf(3);
        String text = "3";
        System.out.println(text.equals(number));
    }

    /**
     * Builds the medical-record view of one admission. The view holds the stored record, its
     * pictures, the hospital name from the order, drug requests for keepOrder 3 orders, and two
     * sets of parsed medical sections: one from the admission's medicalRecordId and one looked up
     * by admission id. Each expected failure is reported as an error ResultData with a Chinese
     * message rather than thrown.
     */
    @Override
    public ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(QueryRecordByOrderIdDTO dto) {
        ResultData<QueryRecordByOrderIdVo> resultData = new ResultData();
        // Spring's StringUtils.isEmpty takes an Object and is true only for null or an empty
        // string, so for a DTO it only guards against a null argument.
        if (!StringUtils.isEmpty(dto)) {
            // The admission is read first because its medicalRecordId later decides which record
            // source is parsed; the code expects it to exist for the given admission id.
            AdmissionEntity admission = admissionMapper.findById(dto.getAdmId());
            log.info("admission:{}"+admission.toString());
            // The record row comes from the management mapper. Without it there is nothing to
            // decorate, so the method fails before calling any remote service.
            QueryRecordByOrderIdVo recordVo = managerOrderMapper.queryRecordByOrderId(dto);
            if (null == recordVo) {
                return resultData.error("查询病历信息失败,没有该订单的病历");
            }
            // The order supplies the hospital name and the keepOrder flag. The card number shown
            // is copied from the record's own idCard field, not from the order.
            OrderEntity orderEntity = orderMapper.findByAdmId(dto.getAdmId());
            log.info("orderEntity:{}"+orderEntity.toString());
            recordVo.setHospitalName(orderEntity.getHospitalName());
            recordVo.setCardNo(recordVo.getIdCard());
            // Only orders whose keepOrder equals 3 carry drug requests, which are read through the
            // medical-admission reference mapper by admission id.
            if (Objects.equals(orderEntity.getKeepOrder(),3)) {
                QueryPatOrderListDto queryPatOrderListDto = medicalAdmissionRefMapper.queryAdmByAdmId(dto.getAdmId());
                log.info("queryPatOrderListDto:" + JSON.toJSONString(queryPatOrderListDto));
                recordVo.setDrugReqDtos(queryPatOrderListDto.getDrug());
            }
            if (null != recordVo) {
                // Picture URLs are set only when the record has some, so a record without pictures
                // keeps whatever picUrls the mapper already filled.
                List<String> list = patientMedicalPictureMapper.queryRecordPictures(recordVo.getRecordId());
                if (!list.isEmpty()) {
                    recordVo.setPicUrls(list);
                }
                // When the admission has a non-blank medicalRecordId, its sections are parsed from
                // that record. A missing record or a parse that yields no sections ends the call
                // with an error. Without an id, an empty list is stored instead.
                String medicalRecordId = admission.getMedicalRecordId();
                //判断有就动态病历
                if(org.apache.commons.lang.StringUtils.isNotBlank(medicalRecordId)){
                    //有动态病历调接口
                    PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(admission.getMedicalRecordId());
                    if(patientDynamicMedicalEntityVo==null){
                        return resultData.error("获取病例信息为空");
                    }
                    log.info("patientDynamicMedicalEntityVo:{}",JSON.toJSONString(patientDynamicMedicalEntityVo));
                    // Parsing needs the service type, raw detail, hospital and department of the
                    // fetched record, because the section layout depends on all four.
                    List<MedicalSortVo> medicalSortVoList = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntityVo.getServType(),
                            patientDynamicMedicalEntityVo.getMedicalDetail(),patientDynamicMedicalEntityVo.getHospitalId(),patientDynamicMedicalEntityVo.getDeptId());
                    if(CollectionUtils.isEmpty(medicalSortVoList)){
                        return resultData.error("病例解析失败");
                    }
                    log.info("medicalSortVoList:{}",JSON.toJSONString(medicalSortVoList));
                    recordVo.setMedicalUserFills(medicalSortVoList);
                }else {
                    //无病历集合
                    recordVo.setMedicalUserFills(new ArrayList<>());
                }
                //根据就诊id查病例
                PatientDynamicMedicalEntityVo patientDynamicMedicalEntity = internetHospitalDetailInfoService.getMedicalInfoByAdmId(dto.getAdmId());
                //无病例信息  返回空集
                if(patientDynamicMedicalEntity==null){
                    // No record is linked to the admission id. The new-style sections are returned
                    // empty and the response still succeeds, even if the first set was filled
                    // above.
                    recordVo.setMedicalUserFillsNew(new ArrayList<>());
                    return resultData.success(recordVo);
                }
                log.info("patientDynamicMedicalEntity:{}"+patientDynamicMedicalEntity.toString());
                // Second parse, this time for the record found by admission id. An empty result
                // counts as failure here as well and discards the whole view.
                List<MedicalSortVo> medicalSortVoListNew = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntity.getServType(),
                        patientDynamicMedicalEntity.getMedicalDetail(),patientDynamicMedicalEntity.getHospitalId(),patientDynamicMedicalEntity.getDeptId());
                if(CollectionUtils.isEmpty(medicalSortVoListNew)){
                    return resultData.error("病例解析失败");
                }
                log.info("medicalSortVoListNew:{}"+medicalSortVoListNew.toString());
                recordVo.setMedicalUserFillsNew(medicalSortVoListNew);

                return resultData.success(recordVo);
            }
            return resultData.error("查询病历信息失败,没有该订单的病历");
        }
        return resultData.error("请求参数为空");
    }

    /**
     * 查询订单信息
     *
     * @param vo
     * @return
     */
    @Override
    public ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(RequestManageOrderListVo vo) {
        // Builds one page of the order list plus totals. It resolves the hospital scope, expands
        // the status, copies the filters into a QueryOrderInfoDTO, derives the isHis flag from
        // merchant config, computes the sums, then runs the paged query and decorates each row.
        // The same dto feeds every count query, so a filter added to it changes the totals and the
        // page alike.
        ResultData<PageUtil<QueryOrderMapVo>> resultData = new ResultData();
        QueryOrderInfoDTO dto = new QueryOrderInfoDTO();
        dto.setAppCode(vo.getAppCode());
        log.info("入参vo:{}", JSON.toJSONString(vo));

        /*************************数据权限*************************/
        String key = ONLINE_OUTPATIENT_KEY + vo.getUserId();
        log.info("查询在线问诊数据权限key: ", key);
        // The key is built from ONLINE_OUTPATIENT_KEY. A failed or out-of-scope permission lookup
        // makes setHospitalIds return true, and the whole list call then returns an error without
        // querying orders.
        if (setHospitalIds(vo, dto, key)) {
            return resultData.error("在线问诊数据权限查询失败");
        }


        /*************************状态处理*************************/
        List<Integer> list = new ArrayList<>();
        // An explicit attachStatus takes priority over status. Some attach values pull in one
        // companion status: asking for ADMIN_REFUNDED also matches ADMIN_REFUNDED_ADMISSION, and
        // FINISH_TIME_OUT also matches FINISH_APPLY_REVIEWED. The requested value itself is always
        // appended last.
        if (Objects.nonNull(vo.getAttachStatus())) {
            //若传某种状态,则特定处理
            if (AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
            }
            if (AdmissionStatusEnum.ADMIN_REFUNDED.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
            }
            if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            }
            if (AdmissionStatusEnum.FINISH_TIME_OUT.getValue() == vo.getAttachStatus()) {
                list.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
            }
            list.add(vo.getAttachStatus());
        } else {
            //非特定状态
            list = setStatus(vo);
        }
        // An empty list means no status filter. setStatus returns an empty list when both
        // attachStatus and status are null.
        dto.setStatusList(list);
        dto.setDateType(vo.getDateType());
        /********处理时间赋值*****************/
        dto.setCreateTimeStart(vo.getTimeStart() + " 00:00:00");
        dto.setCreateTimeEnd(vo.getTimeEnd() + " 23:59:59");
        // Escapes the LIKE wildcards so the search text matches literally, so "a_1%" becomes
        // "a\_1\%". searchParams must not be null, because replace is called on it directly.
        dto.setSearchParams(vo.getSearchParams().replace("_", "\\_").replace("%", "\\%"));
        dto.setDoctorType(vo.getDoctorType());
        dto.setDeptId(vo.getDeptId());
        dto.setServType(vo.getServType());
        dto.setFundType(vo.getFundType());
        dto.setPageNum(vo.getPageNum());
        dto.setPageSize(vo.getPageSize());
        dto.setOrderSouce(vo.getOrderSouce());
        dto.setSmallProgramSource(vo.getSmallProgramSource());
        log.info("dto:{}"+dto.toString());
        // Collects merchant rows that have an HIS url. With a chosen hospital, only that
        // hospital's row is checked. Otherwise every row of the app within the permitted hospital
        // ids is read, and rows with an empty hisUrl are dropped.
        List<InquiryMchCodeEntity> entityIn = new ArrayList<>();
        if (org.apache.commons.lang.StringUtils.isNotEmpty(vo.getHospitalId())) {
            QueryWrapper wrapperQ = new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCode = new InquiryMchCodeEntity();
            inquiryMchCode.setAppCode(vo.getAppCode());
            inquiryMchCode.setHospitalId(vo.getHospitalId());
            log.info("inquiryMchCodeEntity:{}"+inquiryMchCode.toString());
            wrapperQ.setEntity(inquiryMchCode);
            InquiryMchCodeEntity entityI = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapperQ);
            // A missing merchant row is only logged. The list still loads, with isHis falling back
            // to "2".
            if (null == entityI) {
                log.info("该医院的商户号未配置，请在数据库中配置商户号");
            }
            else if(org.apache.commons.lang.StringUtils.isNotEmpty(entityI.getHisUrl())) {
                entityIn.add(entityI);
            }
        } else {
            List<InquiryMchCodeEntity> inquiryMchCodeEntities = inquiryMchCodeMapper.selectLists(vo.getAppCode(), dto.getHospitalIds());
            entityIn = inquiryMchCodeEntities.stream().filter(inquiryMchCodeEntity -> {
                if(null!=inquiryMchCodeEntity &&  org.apache.commons.lang.StringUtils.isNotEmpty(inquiryMchCodeEntity.getHisUrl())){
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
        }
        log.info("entityIn:"+ JSON.toJSONString(entityIn));
        // 统计实收总金额
        QueryOrderTotalVo queryOrderTotalVo = new QueryOrderTotalVo();
        // isHis "1" means at least one hospital in scope has an HIS url and the query is not for
        // the HOS service. The mapper receives the flag, and every row later repeats it.
        if (!CollectionUtils.isEmpty(entityIn) && !ServiceTypeEnum.HOS.getValue().equals(vo.getServType())) {
            dto.setIsHis("1");
        } else {
            dto.setIsHis("2");
        }

        // For NOS orders of app "HYT" with an HIS in scope, the paid total is the self-paid amount
        // from countCountsOwnCost and no actual-paid sum is computed. Every other case uses
        // countSumPayAmount. dto servType must be non-null, because equals is called on it.
        if ((dto.getServType().equals(ServiceTypeEnum.NOS.getValue()) && "HYT".equals(vo.getAppCode())) && !CollectionUtils.isEmpty(entityIn)) {
            QueryOrderTotalVo ownCost = orderMapper.countCountsOwnCost(dto);
            log.info("ownCost:{}"+ownCost.toString());
            queryOrderTotalVo.setSumPayAmount(ownCost.getSumPayAmount());
        } else {
            QueryOrderTotalVo sumPayAmount = orderMapper.countSumPayAmount(dto);
            log.info("sumPayAmount:{}"+sumPayAmount.toString());
            queryOrderTotalVo.setSumPayAmount(sumPayAmount.getSumPayAmount());
            queryOrderTotalVo.setSumActualPayAmount(new BigDecimal(BigInteger.ZERO));
            // The actual received amount is computed only when no status is given or the status is
            // FINISH_APPLY. Otherwise it stays at zero.
            if (Objects.isNull(vo.getStatus()) || AdmissionStatusEnum.FINISH_APPLY.getValue() == vo.getStatus()) {

                // 若查询全部订单，需要计算实收金额；或者只查询已完成，实收须和已完成金额值一致
                QueryOrderInfoDTO dto2 = new QueryOrderInfoDTO();
                // A copy of the dto is used so its status list can be replaced with 7, 8 and 9
                // without changing the filters of the main query. These are the codes the export
                // maps to the finished description.
                BeanUtils.copyProperties(dto, dto2);
                List<Integer> list2 = new ArrayList<>();
                list2.add(7);
                list2.add(8);
                list2.add(9);
                dto2.setStatusList(list2);
                QueryOrderTotalVo sumActualPayAmount = orderMapper.countSumActualPayAmount(dto2);
                log.info("sumActualPayAmount:{}"+sumActualPayAmount.toString());
                // A null sum from the mapper, as when no finished order matches, is stored as zero
                // instead.
                queryOrderTotalVo.setSumActualPayAmount(Objects.nonNull(sumActualPayAmount.getSumActualPayAmount()) ? sumActualPayAmount.getSumActualPayAmount() : new BigDecimal(BigInteger.ZERO));
            }

        }

        // The payable count and row count come from the full filter set, independent of the page
        // size.
        QueryOrderTotalVo countPayAmount = orderMapper.countPayAmount(dto);
        QueryOrderTotalVo counts = orderMapper.countNums(dto);
        queryOrderTotalVo.setCountPayAmount(countPayAmount.getCountPayAmount());
        queryOrderTotalVo.setCounts(counts.getCounts());
        log.info("queryOrderTotalVo:{}"+queryOrderTotalVo.toString());
        /*************************分页查询管理平台订单信息*************************/
        PageHelper.startPage(dto);
        Page<QueryOrderInfoVo> result = managerOrderMapper.queryOrderInfo(dto);
        for (QueryOrderInfoVo queryOrderInfoVo : result) {

            // For dateType 3, the displayed start time is rebuilt from the schedule: the day
            // string, a space, the slot start and ":00". A slot starting at "09:30" gives "<day>
            // 09:30:00", which is then parsed back into a Date.
            if (vo.getDateType() != null && vo.getDateType().equals(3) && queryOrderInfoVo.getScheduleDate() != null) {
                String scheduleStartTime = DateUtils.dateToSimpleString(queryOrderInfoVo.getScheduleDate()) + " "
                        + queryOrderInfoVo.getScheduleStartTime() + ":00";
                queryOrderInfoVo.setStartTime(DateUtils.stringToFullDate(scheduleStartTime));
            }

            // Each row repeats the list-level isHis flag, so the front end can decide per row
            // whether HIS data can be opened.
            if (dto.getIsHis().equals("2")) {
                queryOrderInfoVo.setIsHis("2");
            } else if (dto.getIsHis().equals("1")) {
                queryOrderInfoVo.setIsHis("1");
            }
            // A null isSwitch is shown as 0, so the front end always gets a number.
            queryOrderInfoVo.setIsSwitch(Objects.isNull(queryOrderInfoVo.getIsSwitch()) ? Integer.valueOf(0) : queryOrderInfoVo.getIsSwitch());
        }
        log.info("result:{}"+ JSONObject.toJSONString(result));
        log.info("size:{}"+result.size());
        QueryOrderMapVo queryOrderMapVo = new QueryOrderMapVo();
        // Rounds the paid total to two places with rounding mode 4, which is
        // BigDecimal.ROUND_HALF_UP, so 12.345 becomes 12.35. A null total becomes zero.
        if (null == queryOrderTotalVo.getSumPayAmount()) {
            queryOrderTotalVo.setSumPayAmount(new BigDecimal(0.00));
        } else {
            BigDecimal bigDecimal1 = queryOrderTotalVo.getSumPayAmount().setScale(2, 4);
            queryOrderTotalVo.setSumPayAmount(bigDecimal1);
        }

        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        queryOrderMapVo.setOrderInfoVos(result);

        // A non-empty page gets per-row descriptions and doctor data in getPageUtilResultData. An
        // empty page returns the totals with only the total row count.
        if (null != result && result.size() > 0) {
            return getPageUtilResultData(resultData, queryOrderTotalVo, result, queryOrderMapVo);
        }
        PageUtil<QueryOrderMapVo> pageUtil = new PageUtil<>();
        pageUtil.setTotal(result.getTotal());
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        pageUtil.setObject(queryOrderMapVo);
        log.info("pageUtil:{}"+JSONObject.toJSONString(pageUtil));
        return resultData.success(pageUtil);

    }

    /**
     * @param vo
     * @param dto
     * @param key
     * @return true  代表查询在线问诊数据权限查询失败，或所选医院不在数据权限内
     */
    private boolean setHospitalIds(RequestManageOrderListVo vo, QueryOrderInfoDTO dto, String key) {
        // Without a chosen hospital, the whole permission string becomes the hospital filter. With
        // one, the permission must cover it and only that id is used. A failed permission call
        // returns true either way, and callers treat true as an error.
        if (org.apache.commons.lang.StringUtils.isEmpty(vo.getHospitalId())) {
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
            // Null permission data counts as failure, so a user without a permission entry never
            // gets an unscoped list.
            if (!hospitalIds.isSuccess() || hospitalIds.getData() == null) {
                return true;
            }
            dto.setHospitalIds(hospitalIds.getData());
        } else {
            //所选医院须在数据权限内
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            // DataScopeUtil.covers decides whether the selected hospital lies within the permitted
            // set; an uncovered hospital is refused rather than silently narrowed.
            if (!hospitalIds.isSuccess() || !DataScopeUtil.covers(hospitalIds.getData(), vo.getHospitalId())) {
                return true;
            }
            dto.setHospitalIds(vo.getHospitalId());
        }
        return false;
    }


    /**
     * 组装列表数据
     */
    private ResultData<PageUtil<QueryOrderMapVo>> getPageUtilResultData(ResultData<PageUtil<QueryOrderMapVo>> resultData, QueryOrderTotalVo queryOrderTotalVo, Page<QueryOrderInfoVo> result, QueryOrderMapVo queryOrderMapVo) {
        // Decorates each row in place with descriptions from the status, service and doctor-type
        // enums, the doctor's name and organization from the doctor service, and, for HIS
        // hospitals, the NOS pay amount taken from ownCost. Each row costs one doctor call and one
        // merchant query, so the time taken grows with the page size.
        queryOrderMapVo.getOrderInfoVos().stream().forEach(e ->{
            //收费金额
            e.setChargePrice(new BigDecimal("0.00"));
            //服务类型
            e.setServTypeDesc(ServiceTypeEnum.getDesc(e.getServType()));
            //医生类型
            e.setDoctorTypeDesc(DoctorTypeEnum.getDesc(e.getDoctorType()));
             //状态
            e.setStatusDesc(AdmissionStatusEnum.getDesc(e.getStatus()));
            //状态显示
            e.setAttachStatusDesc(AdmissionStatusEnum.getDisplay(e.getStatus()));

            //带备注的零元退款视为医生拒绝
            if(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(e.getStatus())
                    && org.apache.commons.lang.StringUtils.isNotEmpty(e.getRemark())){
                // A zero-amount refund that carries a remark is displayed as the doctor having
                // declined the consultation.
                e.setAttachStatusDesc("医生拒绝咨询就诊");
            }

            /*
                转义客服系统退款状态
             */
            if(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(e.getStatus())){
                // The admission-side admin refund is reported as the generic admin refund status,
                // so the front end sees a single value for both.
                e.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
            }


            QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
            docAllInfoDto.setDoctorId(e.getDoctorId());
            // Name and organization are overwritten only on a successful response with non-null
            // data; otherwise the mapper's values stay.
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(docAllInfoDto);
            if (null!=personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()){
                e.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
                e.setPracticeOrganName(personnelInfoBaseResponse.getData().getOrganName());
            }
            //查询医院商户配置
            QueryWrapper wrapper = new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
            inquiryMchCodeEntity.setAppCode(e.getAppCode());
            inquiryMchCodeEntity.setHospitalId(e.getHospitalId());
            wrapper.setEntity(inquiryMchCodeEntity);
            // The merchant row is looked up per row because one page can mix hospitals and apps.
            InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);
            log.info("entity:"+ JSON.toJSONString(entity));
            //对接HIS的NOS服务以自费金额作为支付金额
            if(e.getServType().equals(ServiceTypeEnum.NOS.getValue())
                    && null != entity && org.apache.commons.lang.StringUtils.isNotEmpty(entity.getHisUrl())
                    && org.apache.commons.lang.StringUtils.isNotEmpty(e.getOwnCost())){
                // ownCost is a string. It is parsed and rounded half-up to two places, so "18.005"
                // becomes 18.01, and it replaces payAmount for NOS rows of HIS hospitals.
                BigDecimal bigDecimal = new BigDecimal(e.getOwnCost()).setScale(2, BigDecimal.ROUND_HALF_UP);
                e.setPayAmount(bigDecimal);
            }
            //零元订单不显示“已退款”前缀
            if(0 == BigDecimal.ZERO.compareTo(e.getPayAmount())){
                String[] split = org.apache.commons.lang.StringUtils.split(e.getAttachStatusDesc(), "，");
                if("已退款".equals(split[0])){
                    e.setAttachStatusDesc(split[1]);
                }
            }
        });

        // The total comes from the PageHelper Page, so the front end can page through all matching
        // rows, not just this page.
        PageUtil<QueryOrderMapVo> pageUtil = new PageUtil<>();
        pageUtil.setTotal(result.getTotal());
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        queryOrderMapVo.setOrderTotalVo(queryOrderTotalVo);
        pageUtil.setObject(queryOrderMapVo);

        log.info("page:{}" + JSONObject.toJSONString(pageUtil));
        return resultData.success(pageUtil);
    }

    /**
    * 转换状态
     *   4 退款类状态
     *   7 结束申请类状态
     *   40 转诊类状态
     *   其他原样返回
    */
    private List<Integer> setStatus(RequestManageOrderListVo vo) {
        // A null status yields an empty list, which the mapper treats as no status filter. Any
        // value other than 4, 7 and 40 is passed through as a one-element list.
        Integer status = vo.getStatus();
        List<Integer> list = new ArrayList<>();
        if(status!=null){
            // Status 4 expands to fourteen enum values, from REFUNDED_REFUSE to
            // ADMIN_REFUNDED_ADMISSION. This is the same set that orderInvalidStatus tests.
            if(status.equals(4)){
                list.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
                list.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                list.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
                list.add(AdmissionStatusEnum.RETIRED.getValue());
                list.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
                list.add(AdmissionStatusEnum.EXPIRED.getValue());
                list.add(AdmissionStatusEnum.CANCEL.getValue());
                list.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                list.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
                list.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
                list.add(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue());
                list.add(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue());
                list.add(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
                list.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
            }else if(status.equals(7)){
                // Status 7 covers the three finished variants: reviewed, applied and timed out.
                list.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
                list.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
                list.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
            }else if(status.equals(40)){
                // Status 40 covers the plain referral and both manager referral states.
                list.add(AdmissionStatusEnum.REFERRAL_MANAGER.getValue());
                list.add(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue());
                list.add(AdmissionStatusEnum.REFERRAL.getValue());
            }else{
                list.add(status);
            }
        }
        log.info("list:{}"+ list.toString());
        return list;
    }

    /**
     * 查询订单详情
     *
     * @param dto 请求参数
     * @return 订单详情
     */
    @Override
    public ResultData<QueryOrderdetailsVo> queryOrderDetails(QueryOrderdetailsDTO dto) {
        // Assembles the full detail view of one admission. It draws on the order, the detail
        // mapper, the patient, evaluations, team referral data, doctor services, IM messages, the
        // schedule, the first-level department, recordings, whether a medical record exists, the
        // HIS flag and anomalous events. It returns an error for a null dto, a blank admId, a
        // missing detail row or a missing patient. The order row for the admission is expected to
        // exist, since it is read without a check.
        QueryOrderdetailsVo vo = null;
        ResultData<QueryOrderdetailsVo> resultData = new ResultData<>();
        if (null != dto && org.apache.commons.lang.StringUtils.isNotBlank(dto.getAdmId())) {
            //查询订单信息
            OrderEntity orderEntity = orderMapper.findByAdmId(dto.getAdmId());

            // The detail row drives every later lookup through its patientId, doctorId,
            // hospitalId, doctorType and servType.
            vo = managerOrderMapper.queryOrderDetails(dto);
            if (null != vo) {
                Integer admStatus = vo.getAdmStatus();
                Integer orderStatus = vo.getOrderStatus();
                // The combined front-end status is computed from the raw admission status, before
                // the two display overrides below change admStatus.
                Integer status = admAndOrderStatus(admStatus, orderStatus);
                // Admin refunds recorded on the admission are shown as the generic admin refund,
                // matching the list view.
                if (Objects.equals(admStatus, AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue())) {
                    vo.setAdmStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
                }
                // An order with keepOrder set that was refunded at zero is shown with admission
                // status 31.
                if (Objects.nonNull(orderEntity.getKeepOrder())
                        && Objects.equals(admStatus, AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue())) {
                    vo.setAdmStatus(31);

                }
                vo.setStatus(status);


                //查询患者信息
                PatientEntity patient = patientMapper.selectById(vo.getPatientId());
                if (patient == null) {
                    return resultData.error("未查询到患者信息");
                }
                //通过身份证号获取患者年龄
                try {
                    // Age is derived from the id card. A card number the utility cannot parse is
                    // logged, and the age is left unset rather than failing the whole request.
                    Integer age = IDCardUtil.getAge(patient.getIdcard());
                    vo.setPatientAge(age);
                } catch (Exception e) {
                    log.error("身份证号获取患者年龄失败，身份证号码={}", patient.getIdcard(), e);
                }
                //给患者性别
                Integer gender = patient.getGender();
                // Only the FEMALE value gives the female text. Any other gender, including null,
                // is shown as male.
                if (GenderEnum.FEMALE.getValue().equals(gender)) {
                    vo.setPatientSex(GenderEnum.FEMALE.getDesc());
                } else {
                    vo.setPatientSex(GenderEnum.MALE.getDesc());
                }
                EvaluationEntity one = null;
                // A FINISH_APPLY or FINISH_TIME_OUT admission shows an evaluation only if a
                // displayed one (display 1) exists locally. FINISH_APPLY_REVIEWED always triggers
                // the remote lookup below.
                if (vo.getAdmStatus().equals(AdmissionStatusEnum.FINISH_APPLY.getValue()) ||
                        vo.getAdmStatus().equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue())) {

                    QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
                    EvaluationEntity evaluationEntity = new EvaluationEntity();
                    evaluationEntity.setAdmId(dto.getAdmId());
                    evaluationEntity.setDisplay(new Integer(1).byteValue());
                    evaluationWrapper.setEntity(evaluationEntity);
                    one = evaluationMapper.selectOne(evaluationWrapper);
                    log.info("one{}",JSON.toJSONString(one));

                }


                //获取患者评价
                if (vo.getAdmStatus().equals(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue()) || null != one) {
                    // The remote evaluation query is keyed by service code and admission id, with
                    // an empty first argument, and only the first returned evaluation is copied
                    // into the view.
                    BaseResponse<List<UcUserEvaluationVO>> baseResponse = evaluationFeignClient.getDoctorEvaluationMsg("", ServiceTypeEnum.getCode(vo.getServType()), dto.getAdmId(), null);
                    if (null != baseResponse && null != baseResponse.getData() && baseResponse.getData().size() > 0) {
                        UcUserEvaluationVO ucUserEvaluationVO = baseResponse.getData().get(0);
                        UserEvaluationVO userEvaluationVO = new UserEvaluationVO();
                        BeanUtils.copyProperties(ucUserEvaluationVO, userEvaluationVO);
                        vo.setUserEvaluationVO(userEvaluationVO);
                    }
                }

                //获取会诊转诊的实际创建时间
                if (vo.getAdmStatus().equals(AdmissionStatusEnum.REFERRAL.getValue()) ||
                        vo.getAdmStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER.getValue())) {
                    // For referral states, the shown creation time is taken from the team record
                    // found by admission id. Without a team record, the mapper's time stays.
                    QueryWrapper queryWrapper = new QueryWrapper();
                    DoctorTeamEntity entity = new DoctorTeamEntity();
                    entity.setAdmissionId(dto.getAdmId());
                    queryWrapper.setEntity(entity);
                    DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectOne(queryWrapper);
                    log.info("doctorTeamEntity:{}", doctorTeamEntity);
                    if (doctorTeamEntity != null) {
                        vo.setCreatTime(doctorTeamEntity.getXCreateTime());
                    }
                }

                //就诊费用固定为0
                BigDecimal chargePrice = new BigDecimal(0);

                // The consultation charge is always shown as zero.
                vo.setChargePrice(chargePrice);

                //根据医生id查询医生姓名和机构名称
                DoctorIdVo req = new DoctorIdVo();
                req.setDoctorId(vo.getDoctorId());
                // First doctor lookup: it fills doctorName and personnelOrganName after checking
                // only for success. The personnel lookup below fills practiceOrganName, phone,
                // title and portrait.
                BaseResponse<DoctorNameAndOrganNameRes> queryDoctorInfoForBank = doctorClient.queryDoctorInfoForBank(req);
                if (null != queryDoctorInfoForBank && queryDoctorInfoForBank.isSuccess()) {
                    vo.setDoctorName(queryDoctorInfoForBank.getData().getDoctorName());
                    vo.setPersonnelOrganName(queryDoctorInfoForBank.getData().getOrganName());
                }

                //查询医生所在的机构名称、医生电话
                QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
                docAllInfoDto.setDoctorId(vo.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(docAllInfoDto);
                if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {
                    vo.setPracticeOrganName(personnelInfoBaseResponse.getData().getOrganName());
                    vo.setDoctorTelephone(personnelInfoBaseResponse.getData().getPhoneNum());
                    //查询医生职称和头像
                    vo.setDoctorTitle(personnelInfoBaseResponse.getData().getTitle());
                    vo.setDoctorPortrait(personnelInfoBaseResponse.getData().getPortrait());

                }

                //查询聊天记录
                IMQueryMsgReqVO reqVO = new IMQueryMsgReqVO();
                // IM history is fetched for the patient's user account under app code
                // "EHOS_PATIENT" and business code "zxzx". It is one page of up to 9999 messages,
                // so the whole conversation arrives in a single call.
                PatientEntity patientEntity = patientMapper.findOneByPatientId(vo.getPatientId());

                reqVO.setAppCode("EHOS_PATIENT");
                List<String> admIdList = new ArrayList<>();
                admIdList.add(dto.getAdmId());
                reqVO.setAppointmentId(admIdList);
                reqVO.setBusinessCode("zxzx");
                reqVO.setPage(0);
                reqVO.setPageSize(9999);
                reqVO.setMsgType("1");

                reqVO.setUserId(patientEntity.getUserId());

                List<TeamImAccount> teamImAccounts = new ArrayList<>();
                //获取团队门诊员工im信息
                if (DoctorTypeEnum.TEAM.getValue().equals(vo.getDoctorType())) {
                    // Team consultations switch msgType to "0" and attach each team doctor's IM
                    // account, so messages from several doctors can be told apart.
                    teamImAccounts = getTeamImAccounts(dto.getAdmId(), "EHOS_DOCTOR");
                    reqVO.setMsgType("0");
                    vo.setTeamImAccounts(teamImAccounts);
                }

                BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
                //替换sender

                List<IMSingleMsgResultVO> imSingleMsgResultVoS = listBaseResponse.getData();
                // A null message list leaves imSingleMsgResultVOS unset instead of empty.
                if (null != imSingleMsgResultVoS) {
                    //发送者id等于administrator，永远是系统信息不显示
                    Iterator<IMSingleMsgResultVO> it = imSingleMsgResultVoS.iterator();
                    // An explicit iterator lets administrator messages be removed during the scan.
                    // Senders containing an app code are collapsed to that code, with the patient
                    // code checked first, so "EHOS_PATIENT_12" becomes "EHOS_PATIENT".
                    while (it.hasNext()) {
                        IMSingleMsgResultVO x = it.next();
                        if ("administrator".equals(x.getSender())) {
                            it.remove();
                            continue;
                        }

                        //按发送者所属应用统一sender
                        if (x.getSender().contains("EHOS_PATIENT")) {
                            x.setSender("EHOS_PATIENT");
                            continue;
                        }
                        if (x.getSender().contains("EHOS_DOCTOR")) {
                            x.setSender("EHOS_DOCTOR");
                        }
                    }

                    // Kept messages are then ordered by send time, ascending.
                    List<IMSingleMsgResultVO> collect =
                            imSingleMsgResultVoS.stream().sorted(Comparator.comparing(IMSingleMsgResultVO::getSendTime))
                                    .collect(Collectors.toList());
                    vo.setImSingleMsgResultVOS(collect);

                }

                //生成预约时间
                String dateStr = DateUtils.dateToFullString(orderEntity.getXCreateTime());
                // The appointment text defaults to the order's creation time. With a schedule it
                // becomes "<day> <start>-<end>", for example "<day> 09:00-09:30".
                if (null != orderEntity.getScheduleDate()) {
                    Date scheduleDate = orderEntity.getScheduleDate();
                    String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
                    dateStr = scheduleDateStr + " " + orderEntity.getScheduleStartTime()
                            + "-" + orderEntity.getScheduleEndTime();
                }
                vo.setAppointmentTime(dateStr);
                //keepOrder不为空时不展示预约时间
                if (Objects.nonNull(orderEntity.getKeepOrder())) {
                    // Orders with keepOrder set show a dash in place of any appointment time.
                    vo.setAppointmentTime("—");
                }
                //调用科室服务获取一级科室信息
                GetStandDeptVo deptVo = new GetStandDeptVo();
                // The hospital id is parsed as a long, so it must be numeric. The department
                // service resolves the order's department to its level-1 parent.
                deptVo.setOrganId(Long.parseLong(vo.getHospitalId()));
                deptVo.setDeptLevel(1);
                deptVo.setHosDeptId(orderEntity.getDeptId());
                BaseResponse baseResponse = departmentFeignClient.getByOrganIdAndHosDeptId(deptVo);
                log.info("查询一级科室信息为：{}", JSON.toJSONString(baseResponse));
                if (null != baseResponse && baseResponse.isSuccess()) {
                    //得到一级科室名称
                    if (null != baseResponse.getData()) {
                    // The untyped response data goes through a JSON round trip into HosDeptIdVo,
                    // so its parent id and display name can be read.
                    HosDeptIdVo hosDeptIdVo = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), HosDeptIdVo.class);
                    log.info("hosDeptIdVo:{}", JSON.toJSONString(hosDeptIdVo));
                    vo.setFirstDeptId(hosDeptIdVo.getXId());
                    vo.setFirstDeptName(hosDeptIdVo.getDisplayName());
                    }
                }
                //查询问诊视频和轮询音频
                //问诊视频
                List<AdmissionVideoEntityVo> admissionVideoEntityVoList = new ArrayList<>();
                //音频
                List<AdmissionVideoEntityVo> soundEntityVoList = new ArrayList<>();
                // Recordings are read by admission id. Team consultations without local rows fall
                // back to recordings obtained through the IM service.
                QueryWrapper<AdmissionVideoEntity> queryWrapper = new QueryWrapper<>();
                AdmissionVideoEntity admissionVideoEntity = new AdmissionVideoEntity();
                admissionVideoEntity.setAdmId(dto.getAdmId());
                queryWrapper.setEntity(admissionVideoEntity);
                List<AdmissionVideoEntity> admissionVideoEntityList = new ArrayList<>();
                admissionVideoEntityList = admissionVideoMapper.selectList(queryWrapper);
                //无问诊视频，且是团队接诊时，从im调
                if (CollectionUtils.isEmpty(admissionVideoEntityList)
                        && DoctorTypeEnum.TEAM.getValue().equals(vo.getDoctorType())) {
                    admissionVideoEntityList = admissionVideoService.getVideoFromIm(dto.getAdmId());
                }
                if (!CollectionUtils.isEmpty(admissionVideoEntityList)) {
                    // Recordings are sorted newest first. Files ending in m3u8 become videos, aac
                    // files become audio, and anything else is skipped.
                    admissionVideoEntityList = admissionVideoEntityList.stream()
                            .sorted(Comparator.comparing(AdmissionVideoEntity::getStartTime).reversed())
                            .collect(Collectors.toList());
                    admissionVideoEntityList.stream().forEach(entity -> {
                        AdmissionVideoEntityVo admissionVideoEntityVo = new AdmissionVideoEntityVo();
                        BeanUtils.copyProperties(entity, admissionVideoEntityVo);
                        if (entity.getVideoUrl().endsWith("m3u8")) {
                            admissionVideoEntityVoList.add(admissionVideoEntityVo);
                        } else if (entity.getVideoUrl().endsWith("aac")) {
                            soundEntityVoList.add(admissionVideoEntityVo);
                        }
                    });
                    //去除问诊视频与轮询音频相同的轮询音频记录
                    List<AdmissionVideoEntityVo> soundEntityVoListNew = new ArrayList<>();
                    // An audio clip is dropped when it shares its start time or its end time with
                    // any video. For example, audio 10:00–10:05 is removed when a video
                    // 10:00–10:20 exists.
                    soundEntityVoListNew = soundEntityVoList.stream().filter(sound -> {
                        for (AdmissionVideoEntityVo video : admissionVideoEntityVoList) {
                            if (Objects.equals(sound.getStartTime(), video.getStartTime())
                                    || Objects.equals(sound.getEndTime(), video.getEndTime())) {
                                return false;
                            }
                        }
                        return true;

                    }).collect(Collectors.toList());
                    vo.setAdmissionVideoEntityVoList(admissionVideoEntityVoList);
                    vo.setSoundEntityVoList(soundEntityVoListNew);
                }

                //查询问诊记录
                PatientDynamicMedicalEntityVo patientDynamicMedicalEntity = internetHospitalDetailInfoService.getMedicalInfoByAdmId(dto.getAdmId());
                log.info("medicalSortVoListNew:{}" + JSON.toJSONString(patientDynamicMedicalEntity));
                // isMedicalRecord only signals whether a record exists for the admission; the
                // record itself is served by queryRecordByOrderId.
                if (patientDynamicMedicalEntity == null) {
                    vo.setIsMedicalRecord(WhetherEnum.FORBID.getValue());
                } else {
                    vo.setIsMedicalRecord(WhetherEnum.ALLOW.getValue());
                }
                //添加是否能查询his字段
                //根据appCode和hospitalId查询是否有his信息
                QueryWrapper<InquiryMchCodeEntity> queryMchCodeWrapper = new QueryWrapper<>();
                InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
                inquiryMchCodeEntity.setAppCode(vo.getAppCode());
                inquiryMchCodeEntity.setHospitalId(vo.getHospitalId());
                queryMchCodeWrapper.setEntity(inquiryMchCodeEntity);
                InquiryMchCodeEntity inquiryMchCode = inquiryMchCodeMapper.selectOne(queryMchCodeWrapper);
                // HIS access is offered only for NOS orders whose app and hospital have a merchant
                // row with an HIS url; every other case gets "2".
                if ((null != inquiryMchCode) && org.apache.commons.lang.StringUtils.isNotEmpty(inquiryMchCode.getHisUrl())
                        && ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())) {
                    vo.setIsHis("1");
                } else {
                    vo.setIsHis("2");
                }
                //设置科室信息
                vo.setDeptId(orderEntity.getDeptId().toString());
                vo.setDeptName(orderEntity.getDeptName());

                //查询异常事件
                QueryWrapper<AnomalousEventEntity> wrapper2 = new QueryWrapper<>();
                AnomalousEventEntity anomalousEventEntity = new AnomalousEventEntity();
                anomalousEventEntity.setAdmId(vo.getAdmId());
                wrapper2.setEntity(anomalousEventEntity);
                // Anomalous events are sorted oldest first by creation time. When there are none,
                // an empty list is set rather than null.
                List<AnomalousEventEntity> anomalousEventList = anomalousEventMapper.selectList(wrapper2);
                if (CollectionUtils.isEmpty(anomalousEventList)) {
                    vo.setAnomalousList(new ArrayList<AnomalousEventEntity>());
                } else {
                    anomalousEventList.sort(Comparator.comparing(AnomalousEventEntity::getXCreateTime));
                    vo.setAnomalousList(anomalousEventList);
                }
                return resultData.success(vo);

            }

        }
        // Reached for a null dto, a blank admId or a missing detail row.
        return resultData.error("未查询到详情");
    }


    /**
     * Builds one IM account entry per team doctor row of the admission, asking the IM account
     * service once per doctor under the given app code. No rows yields an empty list.
     */
    private List<TeamImAccount> getTeamImAccounts(String admId, String imAppCode) {
        List<TeamDoctorInfoEntity> list = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, admId));
        List<TeamImAccount> teamImAccounts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (TeamDoctorInfoEntity teamDoctorInfoEntity : list) {
                TeamImAccount teamImAccount = new TeamImAccount();
                IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId, imAppCode, teamDoctorInfoEntity.getDoctorId());
                teamImAccount.setImAccount(imAccountRes.getSdkAccount());
                teamImAccount.setDoctorName(teamDoctorInfoEntity.getDoctorName());
                teamImAccount.setPortrait(teamDoctorInfoEntity.getPortrait());
                teamImAccount.setTitle(teamDoctorInfoEntity.getTitle());
                teamImAccounts.add(teamImAccount);
            }
        }
        return teamImAccounts;
    }

    /**组装前端 状态值*/
    @Override
    public Integer admAndOrderStatus(Integer admStatus, Integer orderStauts) {
        // Maps order status and admission status to the front-end status. Unpaid gives 1, expired
        // 2, paid and waiting 3, paid and in consultation 4, paid referral 40. Refunding with
        // refusal, timeout or apply gives 5, refunded with those gives 6, and paid and finished
        // gives 7. Any other pair gives null, so PAID with IN_CONSULTATION returns 4. orderStauts
        // must be non-null, because equals is called on it.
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
        // The finished cases are checked only after neither refund group matched; paid admissions
        // in other states fall through to null.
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
        // Returns the admission's start and end times, using the patient's account phone and the
        // doctor's phone as the two accounts. An unknown admission id still returns success, with
        // an empty PatientAdmTime.
        ResultData<PatientAdmTime> result = new ResultData<>();
        PatientAdmTime admDate = new PatientAdmTime();
        AdmissionEntity admissionEntity = admissionMapper.findById(dto.getAdmId());
        if (null != admissionEntity) {
            admDate.setStartDate(admissionEntity.getStartTime());
            admDate.setEndDate(admissionEntity.getEndTime());
            PatientEntity patient = patientMapper.findOneByPatientId(admissionEntity.getPatientId());
            admDate.setPatientAccount(patient.getAccountPhone());
            QueryPersonnelInfoReq params = new QueryPersonnelInfoReq();
            params.setDoctorId(admissionEntity.getDoctorId());
            BaseResponse<PersonnelInfo> accountInfo = doctorClient.queryPersonnelInfo(params);
            // The doctor account is set only when the personnel record has a phone number.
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
        // Runs in one of two modes. With a count and no extendTime, it only adds message
        // allowance. Otherwise it moves the end time, at most once per admission, and optionally
        // adds allowance as well. Every successful path writes the whole admission back with
        // admissionMapper.update and requires exactly one changed row.
        ResultData<String> resultData = new ResultData<>();
        Integer count = dto.getCount();
        if (!StringUtils.isEmpty(dto) && org.apache.commons.lang.StringUtils.isNotBlank(dto.getAdmId())) {
            AdmissionEntity adm = admissionMapper.findById(dto.getAdmId());
            // Count-only mode needs IN_CONSULTATION or FINISH_APPLY, and the new total must not
            // exceed totalNum. With currentNum 5 and totalNum 10, count 3 gives 8 and succeeds,
            // while count 6 gives 11 and fails. The admission is also put back into consultation.
            if (count != null && dto.getExtendTime() == null && adm != null) {
                if (checkAdmStatusForNum(adm)) {
                    Integer currentNum = adm.getCurrentNum() + count;
                    if (currentNum <= adm.getTotalNum()) {
                        adm.setCurrentNum(currentNum);
                        adm.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
                        Integer countTotal = admissionMapper.update(adm);
                        if (countTotal == 1) {
                            return resultData.success("修改成功");
                        }
                        return resultData.error("修改失败");
                    }
                    return resultData.error("增加条数超过允许上限");
                }
                return resultData.error("该状态不能仅增加条数");
            }
            // adm is checked with Spring's Object-based isEmpty, which here is a null check. The
            // remark "后台延时" marks an earlier back-office extension and blocks a second one.
            if (!StringUtils.isEmpty(adm)) {
                // 每个就诊只允许后台延时一次
                if (org.apache.commons.lang.StringUtils.equals("后台延时", adm.getXRemark())) {
                    return resultData.error("已延时一次，不能再次延时");
                }
                if (checkAdmStatus(adm)) {
                    // cal holds the current end time plus one day. Adding to DAY_OF_WEEK in
                    // Calendar moves the date by whole days, the same as DAY_OF_MONTH.
                    Date endTime = adm.getEndTime();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(endTime);
                    cal.add(Calendar.DAY_OF_WEEK, 1);
                    // During consultation, the new end must be strictly after the current end and
                    // strictly before that end plus one day. An end of 10:00 therefore allows up
                    // to just before 10:00 the next day.
                    if (adm.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
                        if (!endTime.before(dto.getExtendTime())) {
                            return resultData.error("该时间小于预计结束时间");
                        }
                        if (!cal.getTime().after(dto.getExtendTime())) {
                            return resultData.error("至多延长24小时，请重新输入时间");
                        }
                        adm.setEndTime(dto.getExtendTime());
                        adm.setXRemark("后台延时");
                    } else {
                        // For finished admissions, the new time must lie beyond the old end plus
                        // one day. It is capped at now plus one day and the admission reopens in
                        // consultation. A time not beyond old end plus one day changes neither the
                        // end time, the remark nor the status, so only the count step and the
                        // update follow.
                        Calendar calnew = Calendar.getInstance();
                        calnew.setTime(new Date());
                        calnew.add(Calendar.DAY_OF_WEEK, 1);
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
                    // Allowance added together with an extension is capped by totalNum in the same
                    // way as in count-only mode, and the cap is checked before anything is saved.
                    if (count != null) {
                        Integer currentNum = adm.getCurrentNum() + count;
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
        // Extension is allowed only in consultation or in the two finished states FINISH_APPLY and
        // FINISH_TIME_OUT. status must be non-null.
        Integer status = entity.getStatus();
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
        // Unlike extension, adding messages alone is not allowed in FINISH_TIME_OUT.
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
        // Looks a patient up by account phone and card number; a null result is still wrapped as
        // success.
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
        // Loads the appeal list for the hospitals the user may manage. It then replaces each
        // appeal's admissionId, which holds the key the order mapper resolves, with the real
        // admission id, order id and deal sequence. The paged map from the doctor service is
        // rebuilt with the same page fields and the rewritten content.
        log.info("入参为:{}" + reqVo.toString());
        // Same text as APPEAL_MANAGER_KEY plus the user id, so user 7 gives "SSDD_7".
        String key = "SSDD"+"_"+reqVo.getUserId();
        log.info("userId"+reqVo.getUserId());
        log.info("获取申请管理的数据权限key: " + key);
        AppealAllInfoDTO appealAllInfoDTO = new AppealAllInfoDTO();
        BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
        log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
        // 判断接口返回状态 或者 返回的 医院id是否存在
        if (!hospitalIds.isSuccess() || org.apache.commons.lang.StringUtils.isEmpty(hospitalIds.getData())){
            // Unlike the order list, an empty permission string also counts as failure here.
            return BaseResponse.error("申诉管理数据权限查询失败");
        }
        log.info("获取的医院的id为：{}",hospitalIds.getData());
        BeanUtils.copyProperties(reqVo,appealAllInfoDTO);
        appealAllInfoDTO.setHospitalIds(hospitalIds.getData());
        log.info("appealAllInfoDTO：{}",appealAllInfoDTO.toString());
        BaseResponse<Map> mapBaseResponse = appealFeignClient.queryAppealAllInfo(appealAllInfoDTO);
        log.info("mapBaseResponse:{} ",mapBaseResponse.toString());

        log.info("调医生服务获取的信息为：{}",mapBaseResponse.getData());
        // A response without data returns success with no body.
        if(mapBaseResponse.getData() == null){
            return BaseResponse.success();
        }
        // The doctor service nests the page under "result", with its rows under "content". The
        // rows are converted to AppealAllInfoVO through a JSON round trip.
        Map result1 =(Map) mapBaseResponse.getData().get("result");
        log.info("获取的map的结果为:{}"+ result1.toString());
        // 返回至前端
        List<AppealAllInfoVO> appealInfolist = JsonUtil.json2ListBean(JsonUtil.toJson(result1.get("content")),AppealAllInfoVO.class);
        for (AppealAllInfoVO appealInfo : appealInfolist) {
            String dealSeq = appealInfo.getAdmissionId();
            // Appeals without a matching order keep their original identifiers.
            OrderIdAndDealSeqRes res = managerOrderMapper.queryOrderId(dealSeq);
            if(res!=null){
                appealInfo.setAdmissionId(res.getAdmissionId());
                appealInfo.setOrderId(res.getOrderId());
                appealInfo.setDealSeq(res.getDealSeq());

                log.info("查询到的订单的信息为：{}"+ res.toString());
            }


        }
        // hashMap goes into hashMap1 before "content" is added. Both hold the same map object, so
        // the response still carries the content.
        Map hashMap1 = new HashMap<>(10);
        HashMap hashMap = new HashMap<>(10);
        hashMap.put("pageNum",result1.get("pageNum"));
        hashMap.put("pageSize",result1.get("pageSize"));
        hashMap.put("totalPages",result1.get("totalPages"));
        hashMap.put("total",result1.get("total"));
        hashMap1.put("queryAppealTotalVo",mapBaseResponse.getData().get("queryAppealTotalVo"));
        hashMap1.put("result",hashMap);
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
        // Forwards the completion to the doctor appeal service. When the service returns the
        // updated appeal, its servLogId is resolved to an admission, and the IM service notifies
        // that admission. If the service returns no data, the call still returns success without a
        // notice.
        ResultData<String> result = new ResultData<>();
        UpdateDealStatusDTO updateDealStatusDTO = new UpdateDealStatusDTO();

        BeanUtils.copyProperties(updateDealDTO,updateDealStatusDTO);
        BaseResponse<AppealEntity> listResultData = appealFeignClient.updateDealStatus(updateDealStatusDTO);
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
       // When an admission id is given, the doctor is taken from the admission and overrides any
       // doctorId in the request; otherwise the request's doctorId is passed on. The IM service
       // carries out the refund appeal itself.
       if (org.apache.commons.lang.StringUtils.isNotEmpty(appealDetailDTO.getAdmissionId())){
           AdmissionEntity admissionEntity = admissionMapper.findByAdmId(appealDetailDTO.getAdmissionId());
           appealDetailDTO.setDoctorId(admissionEntity.getDoctorId());
       }
       return imInformService.doctorRefundAppeal(appealDetailDTO.getAdmissionId(),appealDetailDTO.getDoctorId());

    }

    @Override
    public ResultData<AppealDetailsVO> queryAppealDetail(AppealDetailDTO appealDetailDTO) {
        ResultData<AppealDetailsVO> objectResultData = new ResultData<>();

        // Combines the remote appeal detail, its order type and its deal sequence. For each
        // remark, status 2 copies processTime into appealTime and status 1 copies appealTime into
        // processTime, so every remark shows both times.
        BaseResponse<AppealDetailVO> appealDetailVoResultData = appealFeignClient.queryAppealDetailInfo(appealDetailDTO);
        log.info("appealDetailVOResultData :{}", JSON.toJSONString(appealDetailVoResultData));
        AppealDetailsVO appealDetailsVO = new AppealDetailsVO();
        // 获取订单详情
        QueryAppealOrderTypeDTO queryAppealOrderTypeDTO = new QueryAppealOrderTypeDTO();
        OrderIdAndDealSeqRes orderIdAndDealSeqRes=null;
        if (null != appealDetailVoResultData.getData()) {
            // 按处理状态补齐申诉时间与处理时间
            for (DocAppealRemarkVo appealDetailVO : appealDetailVoResultData.getData().getRemark()) {

                if (appealDetailVO.getStatus() != null && appealDetailVO.getStatus()==2) {
                    appealDetailVO.setAppealTime(appealDetailVO.getProcessTime());

                }
                if (appealDetailVO.getStatus() !=null && appealDetailVO.getStatus()==1) {
                    appealDetailVO.setProcessTime(appealDetailVO.getAppealTime());
                }
            }
            // Top-level times are set again after copyProperties, so they always match the remote
            // detail.
            BeanUtils.copyProperties(appealDetailVoResultData.getData(),appealDetailsVO);

            appealDetailsVO.setAppealTime(appealDetailVoResultData.getData().getAppealTime());
            appealDetailsVO.setProcessTime(appealDetailVoResultData.getData().getProcessTime());
            // The remote admissionId field is the key queryOrderId resolves. With no match, the
            // type query below runs with an empty DTO.
            String dealSeq = appealDetailVoResultData.getData().getAdmissionId();
            orderIdAndDealSeqRes = managerOrderMapper.queryOrderId(dealSeq);
            if (orderIdAndDealSeqRes !=null){
               queryAppealOrderTypeDTO.setAdmissionId(orderIdAndDealSeqRes.getAdmissionId());
            }


        }
        // This runs even without remote data, in which case the DTO carries no admission id.
        appealDetailsVO.setAppealType( queryAppealOrderType(queryAppealOrderTypeDTO));
        log.info("appealDetailsVO :{}"+appealDetailDTO.toString());

        try {
            List<AppealAllInfoVO> queryList = new ArrayList<>(1);
            AppealAllInfoVO queryVO = new AppealAllInfoVO();
            // The lookup goes through queryAppealInfo with the deal sequence placed in the
            // admissionId slot. Any exception in this block, including a missing order result,
            // leaves appealId as the fixed timeout text.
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

        // Passes the request straight to the doctor appeal service and returns its response
        // unchanged.
        return appealFeignClient.queryAppealDetailInfo(appealDetailDTO);

    }

    /**
     * 按就诊记录拼出申诉订单类型
     */
    public String queryAppealOrderType(QueryAppealOrderTypeDTO param) {
        // Returns "没有此条就诊记录" for an unknown admission. Otherwise it returns the doctor-type text
        // followed by the admission's service-type description.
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

    public ResultData<List<AppealAllInfoVO>> queryAppealInfo(List<AppealAllInfoVO> reqVo) {
        ResultData<List<AppealAllInfoVO>> result = new ResultData();
        //为每条申诉记录补全订单号和交易流水号
        for (AppealAllInfoVO appealInfo : reqVo) {
            // Each admissionId is resolved through queryOrderId, and the deal sequence and order
            // id are copied back onto the same object; the result is read without a null check.
            String admId = appealInfo.getAdmissionId();
            OrderIdAndDealSeqRes res = managerOrderMapper.queryOrderId(admId);
            appealInfo.setDealSeq(res.getDealSeq());
            appealInfo.setOrderId(res.getOrderId());
        }
        result.success(reqVo);
        return result;
    }

    @Override
    public BaseResponse exportOrderExcelByIds(RequestManageOrderListVo vo, HttpServletResponse response){
        // Writes the filtered order list as an Excel download. It repeats the permission and
        // status handling of queryOrderInfo and loads every matching row without paging. It then
        // fills each doctor's HIS job number in batches, merges medicine-cloud counts by order id
        // and maps each row to export text. The workbook is written straight to the servlet
        // response.
        QueryOrderInfoDTO dto = new QueryOrderInfoDTO();
        String key = "ZXWZ_" + vo.getUserId();
        log.info("下载入参vo:{}", JSON.toJSONString(vo));
        log.info("查询在线问诊数据权限key:{} ",key);
        // Same scoping rules as setHospitalIds, but returned as a BaseResponse error instead of a
        // flag.
        if(org.apache.commons.lang.StringUtils.isEmpty(vo.getHospitalId())){
            //查询当前数据权限
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
            if(!hospitalIds.isSuccess() || hospitalIds.getData() == null){
                return BaseResponse.error("在线问诊数据权限查询失败");
            }
            dto.setHospitalIds(hospitalIds.getData());
        }else {
            //所选医院须在数据权限内
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            if(!hospitalIds.isSuccess() || !DataScopeUtil.covers(hospitalIds.getData(), vo.getHospitalId())){
                return BaseResponse.error("在线问诊数据权限查询失败");
            }
            dto.setHospitalIds(vo.getHospitalId());
        }

        //如果也业务通过状态来查询已失效的下单过期数据
        List<Integer> list1 = new ArrayList<>();
        // Same attachStatus expansion as the list query, so the export contains the same rows the
        // screen shows.
        if(Objects.nonNull(vo.getAttachStatus())){
            if(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue() == vo.getAttachStatus()){
                list1.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
            }
            if(AdmissionStatusEnum.ADMIN_REFUNDED.getValue() == vo.getAttachStatus()){
                list1.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
            }
            if(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue() == vo.getAttachStatus()){
                list1.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            }
            if(AdmissionStatusEnum.FINISH_TIME_OUT.getValue() == vo.getAttachStatus()){
                list1.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
            }
            list1.add(vo.getAttachStatus());
        }else {
            list1  = setStatus (vo);
        }
        dto.setStatusList(list1);
        //时间类型
        dto.setDateType(vo.getDateType());
        //应用编码，多端复用标识
        dto.setAppCode(vo.getAppCode());
        //起止时间
        dto.setCreateTimeStart(vo.getTimeStart()+" 00:00:00");
        // Whole-day bounds as in the list query. The next step escapes wildcards the same way, so
        // searchParams must not be null.
        dto.setCreateTimeEnd(vo.getTimeEnd()+" 23:59:59");
        //模糊搜索字段
        dto.setSearchParams(vo.getSearchParams().replace("_","\\_").replace("%","\\%"));
        dto.setDoctorType(vo.getDoctorType());
        dto.setServType(vo.getServType());
        //科室查询
        dto.setDeptId(vo.getDeptId());
        //帐户类型
        dto.setFundType(vo.getFundType());

        dto.setSmallProgramSource(vo.getSmallProgramSource());
        // No PageHelper call comes before this query, so every matching row is exported.
        List<ExportOrderExcelVo> orderList = this.managerOrderMapper.selectOrderListByIds(dto);


        List<Long> doctorIdList = new ArrayList<>();
        orderList.stream().forEach(item ->{
            doctorIdList.add(Long.valueOf(item.getDoctorId()));
        });
        //医生id去重
        Map<String,String> map = new HashMap<>(100);
        // A HashMap keyed by doctor id removes duplicate ids. Its key order is arbitrary, which
        // does not matter because the results are matched back by id.
        orderList.stream().forEach(item ->{
            map.put(item.getDoctorId(), item.getDoctorId());
        });
        List<String> list = new ArrayList<>();
        for(String doctorId : map.keySet()){
            list.add(doctorId);
        }
        List<DoctorPostRepVO> doctorInfoList = new ArrayList<>();
        if (Objects.nonNull(orderList) && orderList.size() > 0) {
            List<String> sortList = null;
            //如果医生id过多，需要拆分
            int frequency = list.size()/10;
            // Ids are sent ten per call. frequency is size/10 and the loop runs frequency+1 times:
            // 23 ids give calls of 10, 10 and 3, and 20 ids give 10, 10 and an empty third batch
            // that is skipped.
            for(int i = 0 ; i <= frequency ; i++){
                sortList  = new ArrayList<>();
                for(int j = i*10 ; j < i*10 + 10; j++){
                    if(j < list.size()){
                        sortList.add(list.get(j));
                    }
                }
                if(!CollectionUtils.isEmpty(sortList)){
                    log.info("批量查询医生信息：医生编号{}，医院编号：{}", sortList, orderList.get(0).getOrganId());
                    BaseResponse<List<DoctorPostRepVO>> doctorInfoListResponse = DoctorBaseApi.getDoctorPostByDoctorIds(sortList);
                    log.info("批量查询医生信息结果：{}", doctorInfoListResponse);
                    doctorInfoList.addAll((Collection) doctorInfoListResponse.getData());
                }
            }
        }
        if(!CollectionUtils.isEmpty(doctorInfoList)) {
            // Maps doctor id to employee code, ignoring blank codes. If two results share an id,
            // the later one wins instead of throwing.
            Map<Long, String> collect = doctorInfoList.stream().
                    filter(doctorInfo -> org.apache.commons.lang.StringUtils.isNotBlank(doctorInfo.getEmplCode())).
                    collect(Collectors.toMap(DoctorPostRepVO::getId, DoctorPostRepVO::getEmplCode, (key1, key2) -> key2));
            //按doctorId匹配，赋值医生人力资源编号
            for(ExportOrderExcelVo exportOrderExcelVo : orderList) {
                // Doctors without a code get a null job number.
                exportOrderExcelVo.setDocHisJobNumber(collect.get(Long.valueOf(exportOrderExcelVo.getDoctorId())));
            }
        }

        //判断如果是接诊时间，则按照医生排班顺序倒序排列
        if(Objects.nonNull(vo.getDateType()) && vo.getDateType().equals(3)){
            // For dateType 3 with both days given, rows are sorted by schedule date and then start
            // time, in descending order.
            if(org.apache.commons.lang.StringUtils.isNotEmpty(vo.getTimeStart()) && org.apache.commons.lang.StringUtils.isNotEmpty(vo.getTimeEnd())){
                orderList.sort(Comparator.comparing(ExportOrderExcelVo::getScheduleDate).thenComparing(ExportOrderExcelVo::getScheduleStartTime).reversed());
            }
        }
        log.info("查询到的记录为：{}"+ JSON.toJSONString(orderList));
        // All order ids go to the medicine cloud in one request to fetch the extra count and
        // amount columns.
        MedicineCloudReqVo medicineCloudReqVo = new MedicineCloudReqVo();
        medicineCloudReqVo.setAppCode(vo.getAppCode());
        List<String> orderIds = new ArrayList<>();
        for(int i=0;i<orderList.size();i++){
            orderIds.add(orderList.get(i).getOrderId());
        }
        medicineCloudReqVo.setOrderIds(orderIds);
        //获取医药云导出的excel统计字段
        List<OutExportResVo> outExportResVoList = getMedicineCloudExcel(medicineCloudReqVo);
        List<ExportOrderExcel> exportOrderExcelList = new ArrayList<>();
        for (ExportOrderExcelVo exportOrderExcelVo : orderList){
            ExportOrderExcel exportOrderExcel = new ExportOrderExcel();
            exportOrderExcel.setPayMethod(PayChannelEnum.getDescValue(exportOrderExcelVo.getPayMethod()));
            String payTime = DateUtils.dateToString(exportOrderExcelVo.getPaymentTime(),"yyyy-MM-dd HH:mm:ss");
            exportOrderExcel.setPaymentTime(payTime);
            exportOrderExcel.setDescription(exportOrderExcelVo.getDescription());
            exportOrderExcel.setDeptName(exportOrderExcelVo.getDeptName());
            exportOrderExcel.setDoctorName(exportOrderExcelVo.getDoctorName());
            exportOrderExcel.setHospitalName(exportOrderExcelVo.getHospitalName());
            exportOrderExcel.setIllnessTime(exportOrderExcelVo.getIllnessTime());
            exportOrderExcel.setPatientName(exportOrderExcelVo.getPatientName());
            exportOrderExcel.setMedicalOpinion(exportOrderExcelVo.getMedicalOpinion());
            exportOrderExcel.setQuestion(exportOrderExcelVo.getQuestion());
            // The pay price text is the yuan sign followed by Double.toString, so 12.5 gives
            // "¥12.5". The cloud amounts below use a fixed two-place format instead.
            Double amount = (exportOrderExcelVo.getPayAmount()).doubleValue();
            String payAmount = "\u00a5"+amount.toString();
            exportOrderExcel.setPayPrice(payAmount);
            exportOrderExcel.setTags(exportOrderExcelVo.getTags());
            if(Objects.isNull(exportOrderExcelVo.getVisited())){
                exportOrderExcel.setVisited(0);
            }else {
                exportOrderExcel.setVisited(exportOrderExcelVo.getVisited());
            }
            exportOrderExcel.setOrderId(exportOrderExcelVo.getOrderId());
            String createTime = DateUtils.dateToString(exportOrderExcelVo.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            exportOrderExcel.setCreateTime(createTime);
            String updateTime = DateUtils.dateToString(exportOrderExcelVo.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
            exportOrderExcel.setUpdateTime(updateTime);
            Integer admStatus = exportOrderExcelVo.getStatus();

            // display starts from the enum's display text for the admission status.
            exportOrderExcel.setDisplay(AdmissionStatusEnum.getDisplay(admStatus));

            //支付金额为0时去掉退款提示
            if(0 == (new BigDecimal(0.00d)).compareTo(exportOrderExcelVo.getPayAmount())){
                // For zero-amount orders, the refund prefix and its full-width comma are cut from
                // the display text.
                exportOrderExcel.setDisplay(exportOrderExcel.getDisplay().replace("已退款，",""));
            }
            exportOrderExcel.setBankTradeNo(exportOrderExcelVo.getBankTradeNo());

            exportOrderExcel.setDocHisJobNumber(exportOrderExcelVo.getDocHisJobNumber());
            //排班时间
            if (exportOrderExcelVo.getScheduleDate() != null){
                String scheduledate = DateUtils.dateToSimpleString(exportOrderExcelVo.getScheduleDate());
                String scheduleTime = scheduledate+" "+exportOrderExcelVo.getScheduleStartTime()+"~"+exportOrderExcelVo.getScheduleEndTime();
                exportOrderExcel.setScheduleTime(scheduleTime);
            }
            
            //帐户类型--仅HYT应用的处方
            if (ServiceTypeEnum.NOS.getValue().equals(exportOrderExcelVo.getServType())&&"HYT".equals(exportOrderExcelVo.getAppCode())) {
                // Fund type is filled only for NOS rows of app "HYT": OWN_EXPENSE gives "自费" and
                // anything else "医保". Other rows leave the column empty.
                if (OWN_EXPENSE.equals(exportOrderExcelVo.getFundType())) {
                    exportOrderExcel.setFundType("自费");
                } else {
                    exportOrderExcel.setFundType("医保");
                }
            }
            // Status codes are grouped into texts. 1 is waiting and 2 is in consultation. 7 to 9
            // are finished. 20 is waiting for admission. 40 and the manager referral states are
            // referred. 0, 4, 5, 6, 10, 15, 30, 45, 46, 111, 112 and 113 all get "已失效". Codes
            // outside these groups leave the status column empty.
            if (admStatus.equals(1)){
                exportOrderExcel.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getDesc());
            }else if (admStatus.equals(2)){
                exportOrderExcel.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getDesc());
            }else if (admStatus.equals(4) || admStatus.equals(5) || admStatus.equals(6) || admStatus.equals(111)
                    || admStatus.equals(15) || admStatus.equals(112) || admStatus.equals(113)
                    || admStatus.equals(45) || admStatus.equals(46) ){
                exportOrderExcel.setStatus("已失效");
            }else if (admStatus.equals(7) || admStatus.equals(8) || admStatus.equals(9)){
                exportOrderExcel.setStatus(AdmissionStatusEnum.FINISH_APPLY.getDesc());
            }else if (admStatus.equals(30)){
                exportOrderExcel.setStatus("已失效");
            }else if (admStatus.equals(20)){
                exportOrderExcel.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getDesc());
            }else if (admStatus.equals(10)){
                exportOrderExcel.setStatus("已失效");
            }else if (admStatus.equals(40) || AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(admStatus) ||
                    AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admStatus)){
                exportOrderExcel.setStatus("已转诊");
            }else if(admStatus.equals(0)){
                exportOrderExcel.setStatus("已失效");
            }
            // Without cloud data, every row is still exported. With it, each row is matched by
            // order id, and a matching row gets main count, pay count and two-place amounts such
            // as "¥3.50".
            if (null == outExportResVoList || outExportResVoList.size() == 0){
                exportOrderExcelList.add(exportOrderExcel);
            }else {
                for (OutExportResVo excelOrderVo : outExportResVoList){
                    if (exportOrderExcelVo.getOrderId().equals(excelOrderVo.getOrderId())){
                        exportOrderExcel.setMainCount(excelOrderVo.getMainCount());
                        DecimalFormat amountFormat = new DecimalFormat("\u00a50.00");
                        String pay = amountFormat.format(excelOrderVo.getPayAmount());
                        exportOrderExcel.setPayAmount(pay);
                        exportOrderExcel.setPayCount(excelOrderVo.getPayCount());
                        DecimalFormat sumAmountFormat = new DecimalFormat("\u00a50.00");
                        log.info("excelOrderVo{}", JSON.toJSONString(excelOrderVo));
                        String sumAmount = sumAmountFormat.format(excelOrderVo.getSumAmount());
                        exportOrderExcel.setSumAmount(sumAmount);
                    }
                }
                exportOrderExcelList.add(exportOrderExcel);
            }

        }
        log.info("在线问诊的导出excel为:{}"+ JSON.toJSONString(exportOrderExcelList));
        // The file name is "zxwz" followed by a fourteen-digit timestamp.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateTime = simpleDateFormat.format(new Date());
        String fileName = "zxwz" +dateTime;

        // Passing the response lets ExcelUtils write the file directly; the returned success is
        // separate from the download itself.
        ExcelUtils.exportExcel(exportOrderExcelList,null,null,ExportOrderExcel.class,fileName,true, response);
        return BaseResponse.success();
    }

    @Override
    public void exportOrderExcelNCZK(RequestManageOrderListNCZKVo vo, HttpServletResponse response) {
        // Exports fast-prescription orders for an optional day range. A missing day becomes an
        // empty bound string rather than a padded one. Each row's numeric status text is replaced
        // by the enum description, and type is fixed to "极速开方".
        String beginDate = org.apache.commons.lang.StringUtils.isNotEmpty(vo.getBeginDate()) ? vo.getBeginDate()+" 00:00:00" : "";
        String endDate =  org.apache.commons.lang.StringUtils.isNotEmpty(vo.getEndDate()) ? vo.getEndDate()+" 23:59:59" : "";
        List<ExportOrderExcelNCZKVo> orderList = managerOrderMapper.selectOrderListForNCZK(beginDate,endDate,vo.getStatus());
        orderList.stream().forEach(entity -> {
            //修改导出状态的状态为单据状态
            entity.setStatus(AdmissionStatusEnum.getDesc(Integer.valueOf(Integer.parseInt(entity.getStatus()))));
            entity.setType("极速开方");
        });

        log.info("在线问诊的导出excel为:{}"+ JSON.toJSONString(orderList));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateTime = simpleDateFormat.format(new Date());
        String fileName = "zxwz" +dateTime;

        ExcelUtils.exportExcel(orderList,null,null,ExportOrderExcelNCZKVo.class,fileName,true, response);
    }

    /**
     * Posts the order ids as JSON, with the appCode header, to the configured URL and converts the
     * data field into OutExportResVo rows. Any exception is logged and null is returned, which the
     * caller treats the same as no data.
     */
    private List<OutExportResVo> getMedicineCloudExcel(MedicineCloudReqVo medicineCloudReqVo){
        log.info("请求医药云导出excel字段接口入参:{}" + medicineCloudReqVo.toString());
        try {
            Map<String,String> headerMap = new HashMap<>(10);
            headerMap.put("appCode",medicineCloudReqVo.getAppCode());
            String result = HttpKit.jsonPost(projProperties.getMedicineCloudExcel(), JSON.toJSONString(medicineCloudReqVo), headerMap);
            // The reply is parsed into a BaseResponse first, and its data then goes through
            // another JSON round trip, because the generic element type is lost in the first step.
            BaseResponse<List<OutExportResVo>> baseResponse  = (BaseResponse) JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            List<OutExportResVo> outExportResVoList = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), OutExportResVo.class);
            log.info("医药云导出excel返回值是:{} " + outExportResVoList.toString());
            return outExportResVoList;
        }catch (Exception e){
            log.error("调用医药云接口失败" + e.getMessage());
        }
        return null;
    }

    @Override
    public BaseResponse<?> getHospitalListByKey(String userId, GetHospitalListReqVo getHospitalListReqVo) {
        // Proxies the hospital list for a user's permission scope. The configured URL is a
        // MessageFormat pattern filled with the app code and then either an empty string for "-1"
        // (all hospitals) or the permitted ids. The parsed reply is wrapped in another success,
        // with a null body when permissions could not be read.
        String appCode = getHospitalListReqVo.getAppCode();
        String key = "ZXWZ_" + userId;
        BaseResponse<String> permissionsByKey = dataScopeClient.getPermissionsByKey(key);
        log.info("permissionsByKey :{}", JSON.toJSONString(permissionsByKey));
        BaseResponse response=null ;
        if(permissionsByKey.isSuccess() && permissionsByKey.getData() != null){
            String url = projProperties.getHospitalListUrl();
            //-1 为全院权限
            if("-1".equals(permissionsByKey.getData())){
                url = MessageFormat.format(url,appCode,"");
            }
            if(!"-1".equals(permissionsByKey.getData())){
                url = MessageFormat.format(url,appCode,permissionsByKey.getData());
            }
            log.info("url :{}", JSON.toJSONString(url));
            String s = null;
            // HTTP failures are printed and leave s null before parsing.
            try {
                s = HttpKit.get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            log.info("s{}",s);
            response = (BaseResponse) JSONObject.parseObject(s, BaseResponse.class);
        }
        return BaseResponse.success(response);
    }

    /**
     * Works like setStatus but for a non-null status only. 4 adds twelve values, without the two
     * PASSNUMBER refunds. 7 adds the three finished states and 40 the three referral states.
     * Anything else is returned as itself.
     */
    public List<Integer> buildStatusList(Integer status) {
        List<Integer> list = new ArrayList<>();
        if(status.equals(4)){
            //已退款、已失效
            list.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            list.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
            list.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
            list.add(AdmissionStatusEnum.RETIRED.getValue());
            list.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
            list.add(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
            list.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
            list.add(AdmissionStatusEnum.EXPIRED.getValue());
            list.add(AdmissionStatusEnum.CANCEL.getValue());
            list.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            list.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
            list.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
        } else if (status.equals(7)) {
            //已完成
            list.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
            list.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
            list.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        }else if(Integer.valueOf(40).equals(status)){

            /**
             * 转院相关状态
             * */
            list.add(AdmissionStatusEnum.REFERRAL_MANAGER.getValue());
            list.add(AdmissionStatusEnum.REFERRAL.getValue());
            list.add(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue());

        }else{
            list.add(status);
        }
        return list;
    }

    @Override
    public BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(String patientId) {
        // Returns the patient's order id pairs, using an empty list instead of null when there are
        // none.
        List<OrderIdAndDealSeqRes> orderBypatientIdList = orderMapper.getOrderListBypatientId(patientId);
        if (CollectionUtils.isEmpty(orderBypatientIdList)) {
            return BaseResponse.success(new ArrayList());
        }
        return BaseResponse.success(orderBypatientIdList);
    }



    /**
     * 获取订单信息
     * @param orderListForCountReqVo 统计查询条件
     * @return OrderListForCountResVo
     */
    @Override
    public BaseResponse<List<OrderListForCountResVo>> getOrderList(OrderListForCountReqVo orderListForCountReqVo){

        // Produces the dashboard tiles: ten consultation (HOS) entries followed by ten
        // return-visit (NOS) entries. Both helpers change the same request object. The HOS step
        // appends clock times, and the NOS step first trims them back to ten characters, so the
        // two must run in this order.
        List<OrderListForCountResVo> orderListForCountList = new ArrayList<>();

        List<OrderListForCountResVo> orderListZX = getOrderListZX(orderListForCountReqVo);
        log.info("获取订单数据-咨询-出参{}",JSON.toJSONString(orderListZX));

        // The servType set here is overwritten again inside getOrderListFZ. getOrderListZX has
        // already set it to HOS.
        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());
        List<OrderListForCountResVo> orderListFZ = getOrderListFZ(orderListForCountReqVo);
        log.info("获取订单数据-复诊-出参{}",JSON.toJSONString(orderListFZ));

        //组装数据
        orderListZX.addAll(orderListFZ);
        orderListForCountList.addAll(orderListZX);
        log.info("获取订单数据出参{}",orderListForCountList.toString());

        return BaseResponse.success(orderListForCountList);

    }

    /**
     * 获取订单信息 咨询数据统计
     */
    private List<OrderListForCountResVo> getOrderListZX(OrderListForCountReqVo orderListForCountReqVo) {
        // Counts HOS orders for the request's days. Each tile carries the start and end as
        // received, the servType, a tile code from ImmediateConsultationVoTypeEnum and a unit
        // flag. Only the new-patient tile uses FORBID. Counts come from orders updated in range,
        // and money from their ownCost strings.
        List<OrderListForCountResVo> orderResList = new ArrayList<>();
        //新增患者数
        OrderListForCountResVo newPatientZX = new OrderListForCountResVo();
        //已完成
        OrderListForCountResVo completedZX = new OrderListForCountResVo();
        //已失效
        OrderListForCountResVo expiredZX = new OrderListForCountResVo();
        //进行中
        OrderListForCountResVo undoneZX = new OrderListForCountResVo();
        //新增订单数
        OrderListForCountResVo newOrderZX = new OrderListForCountResVo();
        //订单新增总金额
        OrderListForCountResVo newAmountZX = new OrderListForCountResVo();
        //已完成订单金额
        OrderListForCountResVo completedAmountZX = new OrderListForCountResVo();
        //退款金额
        OrderListForCountResVo refunAmountZX = new OrderListForCountResVo();
        //超时
        OrderListForCountResVo timeOutOrderZX = new OrderListForCountResVo();
        //已退款
        OrderListForCountResVo refundOrderZX = new OrderListForCountResVo();

        /**
         * 咨询-已失效
         */

        expiredZX.setStartTime(orderListForCountReqVo.getStartTime());
        // Tile dates are copied before the empty-date default below, so a request without dates
        // yields tiles with missing times while the counts cover yesterday.
        expiredZX.setEndTime(orderListForCountReqVo.getEndTime());
        expiredZX.setServType(ServiceTypeEnum.HOS.getValue());
        expiredZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-进行中
         */
        undoneZX.setStartTime(orderListForCountReqVo.getStartTime());
        undoneZX.setEndTime(orderListForCountReqVo.getEndTime());
        undoneZX.setServType(ServiceTypeEnum.HOS.getValue());
        undoneZX.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-已完成
         */
        completedZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-发起咨询
         */
        newOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        newOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-新增患者
         */
        newPatientZX.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientZX.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientZX.setServType(ServiceTypeEnum.HOS.getValue());
        newPatientZX.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        newPatientZX.setUnit(WhetherEnum.FORBID.getValue());
        /**
         * 咨询-超时
         */
        timeOutOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        timeOutOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        timeOutOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        timeOutOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue());
        timeOutOrderZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-已退款
         */
        refundOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        refundOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        refundOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        refundOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue());
        refundOrderZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-订单新增金额
         */
        newAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        newAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-已完成订单金额
         */
        completedAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-退款订单金额
         */
        refunAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        refunAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        List<OrderCountForMangVo> admissionZxList;
        List<OrderCountForMangVo> admissionZxListCreateTime;

        //开始时间
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime()) ||
                org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            //开始或结束时间为空时,取昨天
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            // Both days default to yesterday when either one is missing, so a request without
            // dates counts the previous calendar day.
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        // From here on, the shared request holds full timestamps; getOrderListFZ strips them
        // again.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.HOS.getValue());
        log.info("咨询入参{}",orderListForCountReqVo.toString());

        // selectOrderDocCount supplies every row counted below. The create-time list is only used
        // to decide whether everything is zero.
        admissionZxList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("咨询更新时间数据{}",JSON.toJSONString(admissionZxList));

        admissionZxListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("咨询创建时间数据{}",JSON.toJSONString(admissionZxListCreateTime));
        //保留两位小数
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // Zeros are written only when both lists are empty. Otherwise counts come from the
        // update-time list, even if the create-time list is empty.
        if (CollectionUtils.isEmpty(admissionZxListCreateTime) && CollectionUtils.isEmpty(admissionZxList)) {
            expiredZX.setCount(0);
            undoneZX.setCount(0);
            completedZX.setCount(0);
            newOrderZX.setCount(0);
            newPatientZX.setCount(0);
            timeOutOrderZX.setCount(0);
            refundOrderZX.setCount(0);
            newAmountZX.setOrderMoney(decimalFormat.format(0D));
            completedAmountZX.setOrderMoney(decimalFormat.format(0D));
            refunAmountZX.setOrderMoney(decimalFormat.format(0D));
        }else {
            // Buckets for the loop below. Amounts sum ownCost strings and format them as "0.00",
            // so "12.5" and "7.5" give "20.00". The refund amount sums invalid rows that also have
            // a refund time. New patients are counted as distinct patientIds through a TreeSet.
            ArrayList<OrderCountForMangVo> admCompleteList = new ArrayList<>();
            ArrayList<OrderCountForMangVo> admUndoneList = new ArrayList<>();
            ArrayList<OrderCountForMangVo> admExpiredList = new ArrayList<>();
            ArrayList<OrderCountForMangVo> admTimeOutList = new ArrayList<>();
            List<OrderCountForMangVo> admRefundList = new ArrayList<>();
            // One row can land in several buckets. A NOT_RECEIVED_TIME_OUT row, for example,
            // counts both as timed out and as invalid.
            for (OrderCountForMangVo adm :admissionZxList){//按更新时间查询的列表
                if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())) {//进行中
                    admUndoneList.add(adm);
                }
                if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(adm.getStatus())) {//已完成
                    admCompleteList.add(adm);
                }
                if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(adm.getStatus())||
                        AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(adm.getStatus())) {  //超时
                    admTimeOutList.add(adm);
                }
                //退款列表
                if("3".equals(adm.getStatusOrder())|| "6".equals(adm.getStatusOrder())){
                    // Order status text "3" or "6" marks a refund. Rows whose payAmount equals
                    // 0.00 are filtered out, and the whole list is re-filtered after each
                    // addition. BigDecimal.equals also compares scale, so 0.00 is removed but 0 or
                    // 0.0 would stay.
                    admRefundList.add(adm);
                    //金额为零的不算退款
                    BigDecimal bigDecimal = new BigDecimal("0.00");
                    admRefundList = admRefundList.stream().filter(item -> !bigDecimal.equals(item.getPayAmount())).collect(Collectors.toList());
                }
                // orderInvalidStatus alone decides the expired bucket, independently of the
                // buckets above.
                if (orderInvalidStatus(adm.getStatus())){
                    admExpiredList.add(adm);
                }
            }
            //已失效
            expiredZX.setCount(admExpiredList.size());
            //进行中数
            undoneZX.setCount(admUndoneList.size());
            //已完成数
            completedZX.setCount(admCompleteList.size());
            //新增订单总数
            newOrderZX.setCount(admissionZxList.size());
            //超时
            timeOutOrderZX.setCount(admTimeOutList.size());
            //退款订单
            refundOrderZX.setCount(admRefundList.size());
            //完成订单金额
            completedAmountZX.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost() != null)
                    .map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
            //退款金额
            refunAmountZX.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost() != null && x.getRefundTime() != null)
                    .map(x-> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO,BigDecimal::add)));
            //订单新增总金额
            newAmountZX.setOrderMoney(decimalFormat.format(admissionZxList.stream().filter(x->x.getOwnCost()!= null)
                    .map(x-> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO,BigDecimal::add)));
            //按患者去重
            ArrayList<OrderCountForMangVo> collect = admissionZxList.stream()
                    .collect(Collectors.collectingAndThen(
                            Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new));

            //新增患者数
            newPatientZX.setCount(collect.size());
        }
        // The tile order in the result is fixed: completed, new, in progress, expired, new
        // patients, new amount, completed amount, timeout, refunds, refund amount. exportOrderList
        // matches tiles by code, not by position.
        orderResList.add(completedZX);
        orderResList.add(newOrderZX);
        orderResList.add(undoneZX);
        orderResList.add(expiredZX);
        orderResList.add(newPatientZX);
        orderResList.add(newAmountZX);
        orderResList.add(completedAmountZX);
        orderResList.add(timeOutOrderZX);
        orderResList.add(refundOrderZX);
        orderResList.add(refunAmountZX);
        return orderResList;
    }

    /**
     * Same tile computation as getOrderListZX, but for NOS orders. It first trims the shared
     * request times to ten characters, undoing the suffix the HOS step added ("D 00:00:00" becomes
     * "D" again), so the padding below does not stack.
     */
    private List<OrderListForCountResVo> getOrderListFZ(OrderListForCountReqVo orderListForCountReqVo) {
        List<OrderListForCountResVo> orderResList = new ArrayList<>();
        orderListForCountReqVo.setStartTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getStartTime(), 0, 10));
        orderListForCountReqVo.setEndTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getEndTime(), 0, 10));
        OrderListForCountResVo undoneFZ = new OrderListForCountResVo();
        OrderListForCountResVo newOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo expiredFZ = new OrderListForCountResVo();//失效订单
        OrderListForCountResVo completedFZ = new OrderListForCountResVo();
        OrderListForCountResVo newPatientFZ = new OrderListForCountResVo();
        OrderListForCountResVo timeOutOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo refundOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo newAmountFZ = new OrderListForCountResVo();
        OrderListForCountResVo completedAmountFZ = new OrderListForCountResVo();
        OrderListForCountResVo refunAmountFZ = new OrderListForCountResVo();

        // Tiles receive the trimmed day strings, or whatever was in the request if it was empty.
        expiredFZ.setStartTime(orderListForCountReqVo.getStartTime());
        expiredFZ.setEndTime(orderListForCountReqVo.getEndTime());
        expiredFZ.setServType(ServiceTypeEnum.NOS.getValue());
        expiredFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //未完成订单
        undoneFZ.setStartTime(orderListForCountReqVo.getStartTime());
        undoneFZ.setEndTime(orderListForCountReqVo.getEndTime());
        undoneFZ.setServType(ServiceTypeEnum.NOS.getValue());
        undoneFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //开出处方
        completedFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //获取订单数
        newOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());

        //新增患者数据
        newPatientFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newPatientFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        newPatientFZ.setUnit(WhetherEnum.FORBID.getValue());

        //执行超时订单
        timeOutOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        timeOutOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        timeOutOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        timeOutOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue());
        timeOutOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //退款订单
        refundOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        refundOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refundOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refundOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue());
        refundOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //复诊-新增预计收入
        newAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        //复诊-完成预计收入
        completedAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        //复诊-失效预计收入
        refunAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refunAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        // Same default to yesterday as in the HOS step.
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime())
                || org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            //开始时间
            orderListForCountReqVo.setStartTime(yestarDayStr);
            //结束时间
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());
        log.info("复诊入参{}", orderListForCountReqVo.toString());
        List<OrderCountForMangVo> admissionFzList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("复诊更新时间数据{}", JSON.toJSONString(admissionFzList));
        List<OrderCountForMangVo> admissionFzListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("复诊创建时间数据{}", JSON.toJSONString(admissionFzListCreateTime));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Zero tiles are produced only when both queries are empty.
        if (CollectionUtils.isEmpty(admissionFzListCreateTime) && CollectionUtils.isEmpty(admissionFzList)) {
            expiredFZ.setCount(0);
            undoneFZ.setCount(0);
            completedFZ.setCount(0);
            newOrderFZ.setCount(0);
            newPatientFZ.setCount(0);
            timeOutOrderFZ.setCount(0);
            refundOrderFZ.setCount(0);
            //new预计收入
            newAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            //old预计收入
            completedAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            refunAmountFZ.setOrderMoney(decimalFormat.format(0.00));
        } else {
            List<OrderCountForMangVo> admCompleteList = new ArrayList<>();
            List<OrderCountForMangVo> admUndoneList = new ArrayList<>();
            List<OrderCountForMangVo> admExpiredList = new ArrayList<>();
            List<OrderCountForMangVo> admTimeOutList = new ArrayList<>();
            List<OrderCountForMangVo> admRefundList = new ArrayList<>();
            // Bucketing matches the HOS step: in progress, finished, timed out, refunded (order
            // status "3" or "6" with a non-zero payAmount) and invalid.
            for (OrderCountForMangVo adm : admissionFzList) {
                //包含入院待接诊 待准入 进行中
                if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())) {
                    admUndoneList.add(adm);
                }
                //包含已结束（未开具处方）+已结束（已开具处方+处方已审核）
                if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(adm.getStatus())) {
                    admCompleteList.add(adm);
                }
                //未接诊超时与退款已拒绝支付0元也算入执行超时里
                if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(adm.getStatus())) {
                    admTimeOutList.add(adm);
                }

                //退款订单+排除0元订单
                if ("3".equals(adm.getStatusOrder()) || "6".equals(adm.getStatusOrder())) {
                    admRefundList.add(adm);

                    BigDecimal bigDecimal = new BigDecimal("0.00");
                    admRefundList = admRefundList.stream()
                            .filter(item -> !bigDecimal.equals(item.getPayAmount()))
                            .collect(Collectors.toList());
                }

                //失效订单
                if (this.orderInvalidStatus(adm.getStatus())) {
                    admExpiredList.add(adm);
                }

            }
            // Unlike the HOS refund amount, the return-visit refund amount sums the ownCost of
            // every invalid row without requiring a refund time.
            expiredFZ.setCount(admExpiredList.size());
            undoneFZ.setCount(admUndoneList.size());
            completedFZ.setCount(admCompleteList.size());
            newOrderFZ.setCount(admissionFzList.size());
            refundOrderFZ.setCount(admRefundList.size());
            timeOutOrderFZ.setCount(admTimeOutList.size());
            //预计收入
            completedAmountFZ.setOrderMoney(decimalFormat.format(admCompleteList.stream()
                    .filter(x -> x.getOwnCost() != null)//过滤Null值
                    .map(x -> new BigDecimal(x.getOwnCost()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add)));
            //失效预计收入 已失效的订单
            refunAmountFZ.setOrderMoney(decimalFormat.format(admExpiredList.stream()
                    .filter(x -> x.getOwnCost() != null)//过滤Null值
                    .map(x -> new BigDecimal(x.getOwnCost()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add)));
            //新订单的预计收入
            newAmountFZ.setOrderMoney(decimalFormat.format(admissionFzList.stream()
                    .filter(x -> x.getOwnCost() != null)//过滤Null值
                    .map(x -> new BigDecimal(x.getOwnCost()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add)));

            //获取不重复患者
            ArrayList<OrderCountForMangVo> collect = admissionFzList.stream().collect(Collectors.collectingAndThen(
                    Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new)
            );
            newPatientFZ.setCount(collect.size());

        }
        // The return-visit tile order differs from the consultation order: timeout, refunds,
        // refund amount, new amount and completed amount come last.
        orderResList.add(completedFZ);
        orderResList.add(newOrderFZ);
        orderResList.add(undoneFZ);
        orderResList.add(expiredFZ);
        orderResList.add(newPatientFZ);
        orderResList.add(timeOutOrderFZ);
        orderResList.add(refundOrderFZ);
        orderResList.add(refunAmountFZ);
        orderResList.add(newAmountFZ);
        orderResList.add(completedAmountFZ);
        return orderResList;
    }

    @Override
    public BaseResponse<ExportOrderResDto> exportOrderList(OrderListForCountReqVo orderListForCountReqVo) {
        // Builds per-day export rows by calling getOrderList once for each day in the range. Tile
        // counts are copied into one consultation row and one return-visit row per day. Days are
        // parsed as yyyy-MM-dd, and a parse failure is only printed.
        ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = DateUtils.strToDate(orderListForCountReqVo.getStartTime(), "yyyy-MM-dd");
            endTime = DateUtils.strToDate(orderListForCountReqVo.getEndTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<ExportOrderFzResVo> exportOrderFzResVoList = new ArrayList<>();
        List<ExportOrderZxResVo> exportOrderZxResVoList = new ArrayList<>();
        //创建日期
        List<String> dateRange = DateUtils.getDateRange(startTime, endTime);
        log.info("dateRange{}", JSON.toJSONString(dateRange));

        // The request's start and end are reset to the bare day on each pass, because getOrderList
        // leaves full timestamps in it.
        for (String dateStr : dateRange) {
            ExportOrderZxResVo exportOrderForZX = new ExportOrderZxResVo();
            ExportOrderFzResVo exportOrderForFZ = new ExportOrderFzResVo();
            exportOrderForZX.setCreateTime(dateStr);
            exportOrderForFZ.setCreateTime(dateStr);
            //开始时间
            orderListForCountReqVo.setStartTime(dateStr);
            //结束时间
            orderListForCountReqVo.setEndTime(dateStr);
            //返回每个订单的数据
            BaseResponse<List<OrderListForCountResVo>> orderList = getOrderList(orderListForCountReqVo);
            if (!orderList.isSuccess()) {
                return BaseResponse.error("订单查询失败");
            }
            List<OrderListForCountResVo> data = orderList.getData();
            for (OrderListForCountResVo orderData : data) {
                // Tiles are routed by servType and then by tile code. For return visits, null
                // counts become 0 for new patients, timeouts, refunds and expired.
                if (ServiceTypeEnum.NOS.getValue().equals(orderData.getServType())){
                    //封装复诊的数据参数
                    //新增订单数
                    if (ImmediateConsultationVoTypeEnum.OK.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForFZ.setNewOrder(orderData.getCount());
                    }
                    //完成处方
                    if (ImmediateConsultationVoTypeEnum.TOPAY.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForFZ.setCompleted(orderData.getCount());
                    }
                    //进行中
                    if (ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForFZ.setUndone(orderData.getCount());
                    }
                    //新增患者
                    if (ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setNewPatient(0);
                        } else {
                            exportOrderForFZ.setNewPatient(orderData.getCount());
                        }
                    }
                    //执行超时订单
                    if (ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setTimeOut(0);
                        } else {
                            exportOrderForFZ.setTimeOut(orderData.getCount());
                        }
                    }
                    //退款订单
                    if (ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setRefund(0);
                        } else {
                            exportOrderForFZ.setRefund(orderData.getCount());
                        }
                    }
                    if (ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setExpired(0);//失效数据
                        } else {
                            exportOrderForFZ.setExpired(orderData.getCount());//失效数据
                        }
                    }
                }
                // Consultation tiles are routed the same way. Only new patients, timeouts and
                // refunds get the null-to-zero handling here.
                if (ServiceTypeEnum.HOS.getValue().equals(orderData.getServType())){
                    //新增订单数
                    if (ImmediateConsultationVoTypeEnum.OK.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setNewOrder(orderData.getCount());
                    }
                    //完成处方
                    if (ImmediateConsultationVoTypeEnum.TOPAY.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setCompleted(orderData.getCount());
                    }
                    //进行中
                    if (ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setUndone(orderData.getCount());
                    }
                    //失效订单
                    if (ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setExpired(orderData.getCount());//失效数据
                    }
                    //新增患者
                    if (ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForZX.setNewPatient(0);
                        } else {
                            exportOrderForZX.setNewPatient(orderData.getCount());
                        }
                    }
                    //执行超时订单
                    if (ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForZX.setTimeOut(0);
                        } else {
                            exportOrderForZX.setTimeOut(orderData.getCount());
                        }
                    }
                    //退款订单
                    if (ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForZX.setRefund(0);
                        } else {
                            exportOrderForZX.setRefund(orderData.getCount());
                        }
                    }
                }

            }
            exportOrderFzResVoList.add(exportOrderForFZ);
            log.info("exportOrderFzResVoList{}", exportOrderFzResVoList.toString());
            exportOrderZxResVoList.add(exportOrderForZX);
            log.info("exportOrderZxResVoList{}", exportOrderZxResVoList.toString());
        }
        exportOrderResDto.setExportOrderFzResVoList(exportOrderFzResVoList);
        exportOrderResDto.setExportOrderZxResVoList(exportOrderZxResVoList);
        log.info("exportOrderResDto{}", exportOrderResDto.toString());
        return BaseResponse.success(exportOrderResDto);
    }

    /**
     * 基于时间段的画图
     * @param orderChartReqVo
     * @return
     */
    @Override
    public BaseResponse<ReceptionCompletionVO> getOrderChartMonth(OrderChartReqVo orderChartReqVo) {

        // Charts order counts per calendar month, for consultation when servType is 2 and for
        // return visits otherwise. DateUtils.getMonth lists the month numbers of the range; if
        // there are none, success with null is returned. Each month's value is the sum of the
        // per-day rows whose creation day falls inside that month.
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<>();
        ReceptionCompletionYdataVO newOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO completionOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO invalidOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO hangAirOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        List<Integer> newOrder = new ArrayList<>();
        List<Integer> completionOrder = new ArrayList<>();
        List<Integer> invalidOrder = new ArrayList<>();
        List<Integer> hangAirOrder = new ArrayList<>();

        List<Integer> months = DateUtils.getMonth(orderChartReqVo.getStartTime(),orderChartReqVo.getEndTime());
        if (CollectionUtils.isEmpty(months)) {
            return BaseResponse.success(null);
        }
        OrderListForCountReqVo orderListForCountReqVo=new OrderListForCountReqVo();
        //按类型统计的dto
        BeanUtils.copyProperties(orderChartReqVo,orderListForCountReqVo);
        orderListForCountReqVo.setDateType(orderChartReqVo.getDateType());
        //按类型统计的dto封装
        BaseResponse<ExportOrderResDto> orderDocRateLists= new BaseResponse<>();
        // A one-month range queries the month containing the start day once. Longer ranges query
        // each month separately.
        if(months.size()==1){
            //起始月份和结束月份一样的处理
            List<String> monthBeginAndEnd = DateUtils.getMonthBeginAndEnd(orderChartReqVo.getStartTime());
            if (Objects.nonNull(monthBeginAndEnd) && monthBeginAndEnd.size() > 0) {
                orderListForCountReqVo.setStartTime(monthBeginAndEnd.get(0));
                orderListForCountReqVo.setEndTime(monthBeginAndEnd.get(1));
                orderDocRateLists=this.getOrderDocRateLists(orderListForCountReqVo);
                for (Integer month : months) {
                    // The year comes from the start time and the month from the list, e.g.
                    // "2023-05-20".substring(0,5) + 5 gives "2023-5".
                    String endTime = DateUtils.getLastDayOfMonth(orderChartReqVo.getStartTime().substring(0,5) + month);
                    String startTime = DateUtils.getStartDayOfMonth(orderChartReqVo.getStartTime().substring(0,5) + month);
                    // l and l1 are the inclusive millisecond bounds of the month; per-day rows are
                    // kept when their day falls between them.
                    long l = DateUtils.strToDateLong(endTime);
                    long l1 = DateUtils.strToDateLong(startTime);
                    log.info("月粒度查订单入参{}", orderListForCountReqVo.toString());
                    // servType 2 selects the consultation list and any other value the
                    // return-visit list. A month without rows gets zeros, so all four series keep
                    // the same length as xdata.
                    if(orderChartReqVo.getServType()==2){
                        List<ExportOrderZxResVo> collect = null;
                        if(orderDocRateLists.getData().getExportOrderZxResVoList()!=null){
                            collect = orderDocRateLists.getData().getExportOrderZxResVoList().
                                    stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                        }
                        if (collect != null && collect.size() > 0) {
                            newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                            completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                            invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                            hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                        }else{
                            newOrder.add(0);
                            completionOrder.add(0);
                            invalidOrder.add(0);
                            hangAirOrder.add(0);
                        }
                        xdata.add(startTime+"~"+endTime);
                    }else{
                        List<ExportOrderFzResVo> collect = null;
                        if(orderDocRateLists.getData().getExportOrderFzResVoList()!=null){
                            collect = orderDocRateLists.getData().getExportOrderFzResVoList().
                                    stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                        }
                        if (collect != null && collect.size() > 0) {
                            newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                            completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                            invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                            hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                        }else{
                            newOrder.add(0);
                            completionOrder.add(0);
                            invalidOrder.add(0);
                            hangAirOrder.add(0);
                        }
                        xdata.add(startTime+"~"+endTime);
                    }
                }

                // Series, in order: new, completed, invalid and unfinished orders.
                newOrderreceptionCompletionYdataVO.setName("新增订单").setData(newOrder);
                completionOrderreceptionCompletionYdataVO.setName("完成订单").setData(completionOrder);
                invalidOrderreceptionCompletionYdataVO.setName("已失效订单").setData(invalidOrder);
                hangAirOrderreceptionCompletionYdataVO.setName("未完成订单").setData(hangAirOrder);

                ydata.add(newOrderreceptionCompletionYdataVO);
                ydata.add(completionOrderreceptionCompletionYdataVO);
                ydata.add(invalidOrderreceptionCompletionYdataVO);
                ydata.add(hangAirOrderreceptionCompletionYdataVO);
                receptionCompletionVO.setXdata(xdata).setYdata(ydata);
            }
        }
        else {
            // The year starts from the first four characters of the start day and moves forward
            // whenever the month number drops. Months 11, 12 and 1 use the start year twice and
            // then the following year.
            int year = Integer.parseInt(orderChartReqVo.getStartTime().substring(0, 4));
            Integer prevMonth = null;
            for (Integer month : months) {
                // Months after a wrap such as 12 to 1 belong to the following year.
                if (prevMonth != null && month < prevMonth) {
                    year++;
                }
                prevMonth = month;
                String endTime = DateUtils.getLastDayOfMonth(year + "-" + month);
                String startTime = DateUtils.getStartDayOfMonth(year + "-" + month);
                long l = DateUtils.strToDateLong(endTime);
                long l1 = DateUtils.strToDateLong(startTime);
                // Each month is queried separately with its own first and last day, and the
                // request is overwritten each time.
                orderListForCountReqVo.setStartTime(startTime);
                orderListForCountReqVo.setEndTime(endTime);
                orderDocRateLists=this.getOrderDocRateLists(orderListForCountReqVo);
                log.info("月粒度查订单入参{}", orderListForCountReqVo.toString());
                if(orderChartReqVo.getServType()==2){
                    List<ExportOrderZxResVo> collect = null;
                    if(orderDocRateLists.getData().getExportOrderZxResVoList()!=null){
                        collect = orderDocRateLists.getData().getExportOrderZxResVoList().
                                stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                    }
                    if (collect != null && collect.size() > 0) {
                        newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                        completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                        invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                        hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                    }else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                    xdata.add(startTime+"~"+endTime);
                }else{
                    List<ExportOrderFzResVo> collect = null;
                    if(orderDocRateLists.getData().getExportOrderFzResVoList()!=null){
                        collect = orderDocRateLists.getData().getExportOrderFzResVoList().
                                stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                    }
                    if (collect != null && collect.size() > 0) {
                        newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                        completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                        invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                        hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                    }else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                    xdata.add(startTime+"~"+endTime);
                }
            }
            newOrderreceptionCompletionYdataVO.setName("新增订单").setData(newOrder);
            completionOrderreceptionCompletionYdataVO.setName("完成订单").setData(completionOrder);
            invalidOrderreceptionCompletionYdataVO.setName("已失效订单").setData(invalidOrder);
            hangAirOrderreceptionCompletionYdataVO.setName("未完成订单").setData(hangAirOrder);

            ydata.add(newOrderreceptionCompletionYdataVO);
            ydata.add(completionOrderreceptionCompletionYdataVO);
            ydata.add(invalidOrderreceptionCompletionYdataVO);
            ydata.add(hangAirOrderreceptionCompletionYdataVO);
            receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        }
        return BaseResponse.success(receptionCompletionVO);
    }

    /**
     * 按年真实内容处理数据
     *
     * @param vo
     * @return
     */
    private ReceptionCompletionVO getYearDateByCondition(OrderChartReqVo vo) {
        ReceptionCompletionVO result;
        result = new ReceptionCompletionVO();
        List<ReceptionCompletionYdataVO> yData = new ArrayList<>();
        List<Integer> newOrder = new ArrayList<>();
        List<Integer> completionOrder = new ArrayList<>();
        List<Integer> invalidOrder = new ArrayList<>();
        List<Integer> hangAirOrder = new ArrayList<>();

        // 获取开始时间和结束时间所在月数,
        String[] splitStart = vo.getStartTime().split("-");
        String[] splitEnd = vo.getEndTime().split("-");

        String startTime = DateUtils.getLastDayOfMonth(vo.getStartTime().substring(0, 5) + Integer.parseInt(splitStart[1]));
        String endTime = DateUtils.getLastDayOfMonth(vo.getEndTime().substring(0, 5) + Integer.parseInt(splitEnd[1]));
        startTime = startTime + startTime + " 00:00:00";
        endTime = endTime + endTime + " 23:59:59";
        int difference = 0;
        difference = Integer.parseInt(splitEnd[0]) - Integer.parseInt(splitStart[0]);
        if (Objects.equals(difference, 1) && Objects.equals(splitStart[1], splitEnd[1]) && Objects.equals(splitStart[2], splitEnd[2])) {
            vo.setStartTime(startTime);
            vo.setEndTime(endTime);
            OrderListForCountReqVo requestVo = new OrderListForCountReqVo();
            BeanUtils.copyProperties(vo,requestVo);
            requestVo.setDateType(vo.getDateType());
            BaseResponse<ExportOrderResDto> orderList=this.getOrderDocRateLists(requestVo);

            // 处理查询结果数据
            orderList.getData().getExportOrderZxResVoList().stream().forEach(item -> {
                String createTime = item.getCreateTime();
                String[] splitTime = createTime.split(" ");
                String date = splitTime[0].substring(0, 7);
                item.setCreateTime(date);
            });
            orderList.getData().getExportOrderFzResVoList().stream().forEach(item -> {
                String createTime = item.getCreateTime();
                String[] splitTime = createTime.split(" ");
                String date = splitTime[0].substring(0, 7);
                item.setCreateTime(date);
            });

            // 进行分组
            LinkedHashMap<String, List<ExportOrderZxResVo>> collectZx = orderList.getData().getExportOrderZxResVoList().stream().collect(Collectors.groupingBy(ExportOrderZxResVo::getCreateTime, LinkedHashMap::new, Collectors.toList()));
            LinkedHashMap<String, List<ExportOrderFzResVo>> collectFz = orderList.getData().getExportOrderFzResVoList().stream().collect(Collectors.groupingBy(ExportOrderFzResVo::getCreateTime, LinkedHashMap::new, Collectors.toList()));
            // 处理数据
            Map<String, String> mapZx = new HashMap<>(100);
            Map<String, String> mapFz = new HashMap<>(100);
            List<String> xData = new ArrayList<>();
            for (Map.Entry<String, List<ExportOrderZxResVo>> entry : collectZx.entrySet()) {
                xData.add(entry.getKey());
                mapZx.put(entry.getKey(), String.valueOf(entry.getValue().size()));

            }
            for (Map.Entry<String, List<ExportOrderFzResVo>> entry : collectFz.entrySet()) {
                mapFz.put(entry.getKey(), String.valueOf(entry.getValue().size()));
            }

            // 处理Y轴数据
            ReceptionCompletionYdataVO newData = new ReceptionCompletionYdataVO();
            ReceptionCompletionYdataVO completData = new ReceptionCompletionYdataVO();
            ReceptionCompletionYdataVO invalidData = new ReceptionCompletionYdataVO();
            ReceptionCompletionYdataVO undoneData = new ReceptionCompletionYdataVO();

            if (Objects.equals(vo.getServType(), 2)) {
                xData.stream().forEach(item -> {
                    List<ExportOrderZxResVo> listZx = collectZx.get(item);
                    if (Objects.nonNull(listZx) && listZx.size() > 0) {
                        newOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                        completionOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                        invalidOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                        hangAirOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                    }else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                });
            } else {
                xData.stream().forEach(item -> {
                    List<ExportOrderFzResVo> listFz = collectFz.get(item);
                    if (Objects.nonNull(listFz) && listFz.size() > 0) {
                        newOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                        completionOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                        invalidOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                        hangAirOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                    } else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                });
            }
            newData.setName("新增订单").setData(newOrder);
            completData.setName("完成订单").setData(completionOrder);
            invalidData.setName("已失效订单").setData(invalidOrder);
            undoneData.setName("未完成订单").setData(hangAirOrder);


            yData.add(newData);
            yData.add(completData);
            yData.add(invalidData);
            yData.add(undoneData);
            result.setXdata(xData).setYdata(yData);
        }
        return result;
    }

    @Override
    public BaseResponse<ReceptionCompletionVO> getOrderChartWeek(OrderChartReqVo orderChartReqVo) {

        // Charts the same four series per week. getBetweenWeeks yields maps whose "mon" and "week"
        // keys hold each week's first and last day. One aggregated query covers the whole range,
        // and each week sums the rows whose day lies inside it. A parse failure or an empty week
        // list returns an empty chart.
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<>();
        ReceptionCompletionYdataVO newOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO completionOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO invalidOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO hangAirOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        List<Integer> newOrder = new ArrayList<>();
        List<Integer> completionOrder = new ArrayList<>();
        List<Integer> invalidOrder = new ArrayList<>();
        List<Integer> hangAirOrder = new ArrayList<>();
        List<Map<String, String>> betweenWeeks = null;
        try {
            betweenWeeks = DateUtils.getBetweenWeeks(orderChartReqVo.getStartTime(), orderChartReqVo.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isEmpty(betweenWeeks)) {
            return BaseResponse.success(receptionCompletionVO);
        }
        OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
        BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
        orderListForCountReqVo.setStartTime(orderChartReqVo.getStartTime());
        orderListForCountReqVo.setEndTime(orderChartReqVo.getEndTime());
        orderListForCountReqVo.setDateType(orderChartReqVo.getDateType());
        // One query covers the whole range; bucketing into weeks then happens in memory.
        BaseResponse<ExportOrderResDto> orderDocRateLists = this.getOrderDocRateLists(orderListForCountReqVo);
        for (int i = 0; i < betweenWeeks.size(); i++) {
            OrderChartResVo orderChartResVo = new OrderChartResVo();
            String endTime = betweenWeeks.get(i).get("week");
            String startTime = betweenWeeks.get(i).get("mon");
            orderChartResVo.setTimeInterval(startTime + " " + endTime);
            // Inclusive millisecond bounds, derived from the week's day strings.
            long endMillis = DateUtils.strToDateLong(endTime);
            long startMillis = DateUtils.strToDateLong(startTime);
            if (orderChartReqVo.getServType() == 2) {
                List<ExportOrderZxResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderZxResVoList() != null) {
                    collect = orderDocRateLists.getData().getExportOrderZxResVoList().stream().filter(x
                            -> DateUtils.strToDateLong(x.getCreateTime()) >= startMillis
                            && DateUtils.strToDateLong(x.getCreateTime()) <= endMillis).collect(Collectors.toList());
                }
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                xdata.add(startTime + "~" + endTime);
            } else {
                List<ExportOrderFzResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderFzResVoList() != null) {
                    collect = orderDocRateLists.getData().getExportOrderFzResVoList().stream().filter(x
                            -> DateUtils.strToDateLong(x.getCreateTime()) >= startMillis
                            && DateUtils.strToDateLong(x.getCreateTime()) <= endMillis).collect(Collectors.toList());
                }
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                xdata.add(startTime + "~" + endTime);
            }

        }
        newOrderreceptionCompletionYdataVO.setName("新增订单").setData(newOrder);
        completionOrderreceptionCompletionYdataVO.setName("完成订单").setData(completionOrder);
        invalidOrderreceptionCompletionYdataVO.setName("已失效订单").setData(invalidOrder);
        hangAirOrderreceptionCompletionYdataVO.setName("未完成订单").setData(hangAirOrder);

        ydata.add(newOrderreceptionCompletionYdataVO);
        ydata.add(completionOrderreceptionCompletionYdataVO);
        ydata.add(invalidOrderreceptionCompletionYdataVO);
        ydata.add(hangAirOrderreceptionCompletionYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    @Override
    public BaseResponse<ReceptionCompletionVO> getOrderChartDay(OrderChartReqVo orderChartReqVo) {

        // Charts the four series per day. Each day of the range is matched to per-day rows by
        // exact string equality between the row's createTime and the day string from getDateRange.
        // Days without rows get zeros.
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<>();
        ReceptionCompletionYdataVO newOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO completionOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO invalidOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO hangAirOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        List<Integer> newOrder = new ArrayList<>();
        List<Integer> completionOrder = new ArrayList<>();
        List<Integer> invalidOrder = new ArrayList<>();
        List<Integer> hangAirOrder = new ArrayList<>();
        Date start = null;
        Date end = null;
        try {
            start = DateUtils.strToDate(orderChartReqVo.getStartTime(), "yyyy-MM-dd");
            end = DateUtils.strToDate(orderChartReqVo.getEndTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A day that failed to parse above leaves start or end null before the range is built.
        List<String> dateRange = DateUtils.getDateRange(start, end);
        OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
        BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
        orderListForCountReqVo.setStartTime(orderChartReqVo.getStartTime());
        orderListForCountReqVo.setEndTime(orderChartReqVo.getEndTime());
        orderListForCountReqVo.setDateType(orderChartReqVo.getDateType());
        BaseResponse<ExportOrderResDto> orderDocRateLists = this.getOrderDocRateLists(orderListForCountReqVo);
        for (String s : dateRange) {
            if (orderChartReqVo.getServType() == 2) {
                List<ExportOrderZxResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderZxResVoList() != null){
                    collect = orderDocRateLists.getData().getExportOrderZxResVoList().stream().filter(x
                            -> x.getCreateTime().equals(s)).collect(Collectors.toList());
                }
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                xdata.add(s);
            } else {
                List<ExportOrderFzResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderFzResVoList() != null){
                    collect = orderDocRateLists.getData().getExportOrderFzResVoList().stream().filter(x
                            -> x.getCreateTime().equals(s)).collect(Collectors.toList());
                }
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                xdata.add(s);
            }
        }

        newOrderreceptionCompletionYdataVO.setName("新增订单").setData(newOrder);
        completionOrderreceptionCompletionYdataVO.setName("完成订单").setData(completionOrder);
        invalidOrderreceptionCompletionYdataVO.setName("已失效订单").setData(invalidOrder);
        hangAirOrderreceptionCompletionYdataVO.setName("未完成订单").setData(hangAirOrder);

        ydata.add(newOrderreceptionCompletionYdataVO);
        ydata.add(completionOrderreceptionCompletionYdataVO);
        ydata.add(invalidOrderreceptionCompletionYdataVO);
        ydata.add(hangAirOrderreceptionCompletionYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    /**
     * Returns per-day rows for both service types in one ExportOrderResDto. The return-visit
     * helper runs first and leaves full timestamps in the request. They are trimmed to ten
     * characters before the consultation helper pads them again, and its list is then moved into
     * the return-visit result.
     */
    private BaseResponse<ExportOrderResDto> getOrderDocRateLists(OrderListForCountReqVo orderListForCountReqVo) {
        ExportOrderResDto orderListDocFZ = getOrderListDocRateFZ(orderListForCountReqVo);
        log.info("获取订单数据-复诊-出参{}", JSON.toJSONString(orderListDocFZ));

        orderListForCountReqVo.setStartTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getStartTime(), 0, 10));
        orderListForCountReqVo.setEndTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getEndTime(), 0, 10));
        ExportOrderResDto orderListRateDocZX = getOrderListRateDocZX(orderListForCountReqVo);
        orderListDocFZ.setExportOrderZxResVoList(orderListRateDocZX.getExportOrderZxResVoList());
        return BaseResponse.success(orderListDocFZ);
    }

    @Override
    public BaseResponse<String> saveAnomalousEvent(AnomalousEventEntity anomalousEventEntity) {

        // Requires both the order sequence and the admission id. The event id is the current date
        // text from DateUtils followed by a zero-padded random number from 0 to 99998, so 42
        // becomes "00042". The insert must affect exactly one row.
        if (org.apache.commons.lang.StringUtils.isEmpty(anomalousEventEntity.getOrderSeq())
                || org.apache.commons.lang.StringUtils.isEmpty(anomalousEventEntity.getAdmId())) {
            return BaseResponse.error("单号不能为空");
        }

        // event id: current date followed by a zero-padded five-digit random number
        Random ran = new Random();
        int num = ran.nextInt(99999);
        String formattedNum = String.format("%05d", num);
        String currentDate = DateUtils.getCurrentDateSimpleNoSpeToString();
        anomalousEventEntity.setXId(currentDate + formattedNum);
        int insert = anomalousEventMapper.insert(anomalousEventEntity);
        if (insert == 1){
            return BaseResponse.success(anomalousEventEntity.getXId());
        }
            return BaseResponse.error("异常事件上报失败");
    }

    @Override
    public BaseResponse<AnomalousEventEntity> getAnomalousById(GetAnomalousByIdReqVo getAnomalousByIdReqVo) {

        // Looks the event up by its generated id; a missing row returns an error response.
        QueryWrapper<AnomalousEventEntity> wrapper = new QueryWrapper<>();

        AnomalousEventEntity anomalousEventEntity = new AnomalousEventEntity();
        anomalousEventEntity.setXId(getAnomalousByIdReqVo.getXId());
        wrapper.setEntity(anomalousEventEntity);

        AnomalousEventEntity anomalousEvent = anomalousEventMapper.selectOne(wrapper);

        if (null == anomalousEvent) {
            return BaseResponse.error("异常事件上报记录不存在");
        }

        return BaseResponse.success(anomalousEvent);
    }

    @Override
    public BaseResponse<List<OrderListForPercentageResVo>> midOrderMapInfo(OrderListForCountReqVo orderListForCountReqVo) {
        // Returns four dashboard figures for whole days: completion rate, invalid rate, admission
        // rate and average wait. Each helper may leave its own status list on the shared request,
        // so the list is cleared before every call. patientAverageWaitTime relies on that reset to
        // see all statuses.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");

        List<OrderListForPercentageResVo> orderListForPercentageResVoArrayList = new ArrayList<>();
        //订单完成率
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> orderCompletionRate = this.calculateCompleteOrderRate(orderListForCountReqVo);
        //订单失效率
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> orderInvalidRate = this.calculateInvalidOrderRate(orderListForCountReqVo);
        //订单接诊率
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> orderAdmissionRate = this.calculateAdmissionOrderRate(orderListForCountReqVo);
        //患者平均候诊时间
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> patientAverageWaitTime = this.patientAverageWaitTime(orderListForCountReqVo);
        orderListForCountReqVo.setStatusList(null);

        // The result order is fixed and matches the dataType codes "3", "6", "5" and "7".
        orderListForPercentageResVoArrayList.add(orderCompletionRate.getData());
        orderListForPercentageResVoArrayList.add(orderInvalidRate.getData());
        orderListForPercentageResVoArrayList.add(orderAdmissionRate.getData());
        orderListForPercentageResVoArrayList.add(patientAverageWaitTime.getData());
        return BaseResponse.success(orderListForPercentageResVoArrayList);
    }

    @Override
    public BaseResponse<DocDeptDateRankingResVO> docDataRanking(OrderListForCountReqVo orderListForCountReqVo) {
        // Ranks doctors within departments for the period, with the end bound written as "
        // 24:00:00". Rows are loaded once, department names are unified, and doctor and department
        // pairs are deduplicated. Each pair then gets order counts, average response minutes,
        // acceptance rate and completion rate, all computed from the same in-memory list.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 24:00:00");
        DocDeptDateRankingResVO docDeptDateRankingResVO = new DocDeptDateRankingResVO();
        List<DocDeptDateRankingVO> docDeptDateRankingVOList = new ArrayList<>();
        List<DocDeptDateRankingVO> docDeptDateRankingVOLists = new ArrayList<>();
        List<OrderCountForMangVo> list = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        // replaceNewDeptName gives every row of a department the name from its newest order, so a
        // renamed department is not split into two.
        List<OrderCountForMangVo> orderListForCountList = this.replaceNewDeptName(list);
        //条件筛选去重
        //去除科室下医生重复的记录
        List<OrderCountForMangVo> data = orderListForCountList.stream().collect(
            Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getDeptId() + o.getDoctorName()))), ArrayList::new)
        )
            .stream().filter(x -> x.getDeptName() != null)
            .collect(Collectors.toList());

        // Pairs are keyed on deptId concatenated with the doctor name, so deptId 12 with doctor
        // name N gives "12N". Rows without a department name are dropped from the pairs but still
        // counted by the filters.
        for (OrderCountForMangVo doctor : data) {
            DocDeptDateRankingVO docDeptDateRankingVO = new DocDeptDateRankingVO();
            //所有订单
            List<OrderCountForMangVo> newOrderCount = orderListForCountList.stream()
                .filter(x -> x.getStartTime() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId()))
                .collect(Collectors.toList());

            //新开订单
            List<OrderCountForMangVo> orderCountForMang = orderListForCountList.stream()
                .filter(x -> x.getStatus() != 65 && x.getDoctorName() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId()))
                .collect(Collectors.toList());

            //完成订单
            List<OrderCountForMangVo> completeNewOrdersList = orderListForCountList.stream()
                .filter(x -> x.getStartTime() != null && x.getDoctorName() != null && x.getStatus() != 65 && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId()) && x.getSecondsCount() != null)
                .collect(Collectors.toList());
            // ordersReceived counts rows with both a reception time and a start time.
            // newOrderCount counts rows that have a doctor name and a status other than 65.
            docDeptDateRankingVO.setDeptName(doctor.getDeptName())
                .setDocName(doctor.getDoctorName())
                .setOrdersReceived(orderListForCountList.stream()
                    .filter(x -> x.getReceptionTime() != null && x.getStartTime() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList()).size())
                .setHospitalId(orderListForCountReqVo.getHospitalId())
                .setNewOrderCount(orderCountForMang.size());

            // 有接单时间才计算已接单数，平均响应时间，接单率
            List<OrderCountForMangVo> processingOrder = orderListForCountList.stream().filter(order -> Objects.nonNull(order.getReceptionTime()) && Objects.equals(order.getDoctorName(), doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList());
            // processingOrder holds rows with a reception time and admissionOrder rows with a
            // convert-wait time; their ratio is the acceptance rate.
            List<OrderCountForMangVo> admissionOrder = orderListForCountList.stream().filter(order -> Objects.nonNull(order.getConvertWaitTime()) && Objects.equals(order.getDoctorName(), doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList());

            // Average response minutes: the seconds from convert-wait to start are summed, divided
            // by 60 and then by the number of accepted orders, all in integer arithmetic. 300 s
            // and 500 s over two orders give 800/60 = 13, then 13/2 = 6.
            if (processingOrder.size() == 0) {
                docDeptDateRankingVO.setAvgReceiveTime(0);
            }else{
                //平均响应时间（分钟）
                int sumWaitTime = 0;

                for (int i = 0; i < processingOrder.size(); i++) {
                    if (Objects.nonNull(processingOrder.get(i).getStartTime()) && Objects.nonNull(processingOrder.get(i).getConvertWaitTime())) {
                        int differTime = DateUtils.secondBetween(processingOrder.get(i).getConvertWaitTime(), processingOrder.get(i).getStartTime());
                        sumWaitTime += differTime;
                    }
                }
                int ave = sumWaitTime / 60 / processingOrder.size();
                docDeptDateRankingVO.setAvgReceiveTime(ave);

            }

            // The acceptance rate is a fraction, so 3 accepted of 4 waiting gives 0.75. It is
            // scaled to a percentage only on the hospital path below.
            if (processingOrder.size() == 0 || admissionOrder.size() == 0) {
                docDeptDateRankingVO.setOrdersReceivedRate(0.00);
            } else {
                //接单率
                docDeptDateRankingVO.setOrdersReceivedRate((double) processingOrder.size() / admissionOrder.size());
            }

            // The completion rate divides rows in status 2, 7, 8 or 9 that have start and end
            // times by newOrderCount, so 3 of 5 gives 0.6.
            if (orderCountForMang.size() == 0) {
                //订单完成率
                docDeptDateRankingVO.setCompletionRate(0.00);
            } else {
                //订单完成率
                docDeptDateRankingVO.setCompletionRate((double) orderListForCountList.stream().filter(x -> (x.getStatus() == 2 || x.getStatus() == 7 || x.getStatus() == 8 || x.getStatus() == 9)
                    && x.getStartTime() != null && x.getEndTime() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList()).size()
                    / orderCountForMang.size());
            }

            docDeptDateRankingVOList.add(docDeptDateRankingVO);
        }

        //降序
        if (!Objects.isNull(orderListForCountReqVo.getSortType())) {
            // Sort type "1" is descending and "2" ascending. The criteria are checked in a fixed
            // order and the last one set wins. With a sort type, the list is filled only if one of
            // the criterion fields is non-empty. Without a sort type, the list is sorted by
            // ordersReceived ascending.
            if ("1".equals(orderListForCountReqVo.getSortType())) {
                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    //平均接单时间降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    //已接单数降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    //完成率降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    //新开订单数降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    //接单率降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate).reversed())
                        .collect(Collectors.toList());
                }

                //升序
            } else if ("2".equals(orderListForCountReqVo.getSortType())) {

                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    //平均接单时间升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    //已接单数升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    //完成率升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    //新开订单数升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    //接单率升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate))
                        .collect(Collectors.toList());
                }

            }
        } else {
            // 默认按照已接单数排序
            docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived))
                .collect(Collectors.toList());
        }

        //根据医院id筛选
        if (Objects.nonNull(orderListForCountReqVo.getHospitalId())) {
            //添加百分比，乘以100保留一位小数
            docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", (x.getCompletionRate() * 100)))));
            // With a hospital id, both rates become one-decimal percentages (0.756 becomes 75.6),
            // and only rows of that hospital are returned.
            docDeptDateRankingVOLists.forEach(x -> x.setOrdersReceivedRate(Double.parseDouble(String.format("%.1f", (x.getOrdersReceivedRate() * 100)))));
            return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists.stream()
                .filter(x -> x.getHospitalId().equals(orderListForCountReqVo.getHospitalId()))
                .collect(Collectors.toList())));
        }

        //根据科室id筛选
        if (Objects.nonNull(orderListForCountReqVo.getDeptId())) {
            // With only a department id, just the completion rate is scaled before filtering by
            // department.
            docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", (x.getCompletionRate() * 100)))));
            return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists.stream()
                .filter(x -> x.getDeptId().equals(orderListForCountReqVo.getDeptId()))
                .collect(Collectors.toList())));
        }

        if (Objects.nonNull(orderListForCountReqVo.getHospitalId()) && Objects.nonNull(orderListForCountReqVo.getDeptId())) {
            docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", (x.getCompletionRate() * 100)))));
            return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists.stream()
                .filter(x -> x.getDeptId().equals(orderListForCountReqVo.getDeptId()) && x.getHospitalId().equals(orderListForCountReqVo.getHospitalId()))
                .collect(Collectors.toList())));
        }
        // With neither filter, both rates stay as fractions.
        return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists));
    }

    /**
     * Sorts a copy newest first, groups it by deptId in that order and records each department's
     * newest name. Every row of the original list then gets that name, so rows named "A" (older)
     * and "B" (newer) for one department all become "B". Rows are changed in place and the same
     * list is returned. createTime and deptId must be non-null.
     */
    private List<OrderCountForMangVo> replaceNewDeptName(List<OrderCountForMangVo> list) {
        //所有订单按照订单创建时间倒序排序
        List<OrderCountForMangVo> sortList = list.stream().sorted(Comparator.comparing(OrderCountForMangVo::getCreateTime, Comparator.reverseOrder())).collect(Collectors.toList());
        //根据科室id进行分组，所有订单数据按照订单创建时间倒序，根据此顺序排列，分组后的每个组内也是按照订单创建时间倒序排列
        LinkedHashMap<String, List<OrderCountForMangVo>> map = sortList.stream()
            .collect(Collectors.groupingBy(OrderCountForMangVo::getDeptId, LinkedHashMap::new, Collectors.toList()));
        Map<String, String> hashMap = new HashMap<>(20);
        for (Map.Entry<String, List<OrderCountForMangVo>> entry : map.entrySet()) {
            hashMap.put(entry.getKey(), entry.getValue().get(0).getDeptName());
        }

        list.stream().forEach(item -> {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                if (Objects.equals(item.getDeptId(), entry.getKey())) {
                    item.setDeptName(entry.getValue());
                }
            }
        });
        return list;
    }

    /**
     * 医生数据排列导出
     */
    @Override
    public BaseResponse docDataRankingExport(OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response) {

        // Reuses docDataRanking and writes its rows to Excel with a 1-based rank, the average time
        // as hours and minutes, and the acceptance rate with a percent sign. A failed ranking
        // response is returned as it is.
        BaseResponse<DocDeptDateRankingResVO> docDeptDateRankingResVOBaseResponse = this.docDataRanking(orderListForCountReqVo);
        if (docDeptDateRankingResVOBaseResponse.isSuccess()) {
            DocDeptDateRankingResVO docDeptDateRankingResVO = docDeptDateRankingResVOBaseResponse.getData();
            List<DocDeptDateRankingVO> docDeptDateRankingVOList = docDeptDateRankingResVO.getDocDeptDateRankingVOList();
            List<ExportDocDeptDateRanking> exportDocDeptDateRankingList = new ArrayList<>();
            for (int i = 0; i < docDeptDateRankingVOList.size(); i++) {
                DocDeptDateRankingVO docDeptDateRankingVO = docDeptDateRankingVOList.get(i);

                ExportDocDeptDateRanking exportDocDeptDateRanking = new ExportDocDeptDateRanking();
                BeanUtils.copyProperties(docDeptDateRankingVO, exportDocDeptDateRanking);
                exportDocDeptDateRanking.setAvgReceiveTime(this.toHourMinute(docDeptDateRankingVO.getAvgReceiveTime()));

                // The stored value was multiplied by 100 only when a hospital id was given, so
                // otherwise it is scaled here before the percent sign is added.
                Double receivedRate = docDeptDateRankingVO.getOrdersReceivedRate();
                if (Objects.isNull(orderListForCountReqVo.getHospitalId())) {
                    receivedRate = Double.parseDouble(String.format("%.1f", receivedRate * 100));
                }
                exportDocDeptDateRanking.setOrdersReceivedRate(receivedRate + "%");
                exportDocDeptDateRanking.setRanking(i + 1);
                exportDocDeptDateRankingList.add(exportDocDeptDateRanking);
            }
            log.info("医生数据排行的导出excel为:{}", JSON.toJSONString(exportDocDeptDateRankingList));
            //获取当前时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateTime = simpleDateFormat.format(new Date());
            // The file name is the Chinese title plus a yyyyMMddHHmmss timestamp.
            String fileName = "医生数据排行" + dateTime;
            ExcelUtils.exportExcel(exportDocDeptDateRankingList, null, null,
                ExportDocDeptDateRanking.class, fileName, true, response);
            return BaseResponse.success();
        }
        return docDeptDateRankingResVOBaseResponse;
    }

    @Override
    public BaseResponse<DocDeptDateRankingResVO> deptReceiveRanking(OrderListForCountReqVo orderListForCountReqVo) {
        //如果为空，即输出所有科室的信息
        orderListForCountReqVo.setDeptId(null);

        //开始时间为当日开始时间00:00:00
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        //截止时间为当日结束时间23:59:59
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");

        // Ranks departments. The department filter is cleared so every department in range is
        // included. Rows are loaded once and names unified, one figure set is built per hospital
        // and department pair, and the sets are averaged per deptId. The default order is average
        // response time, descending.
        DocDeptDateRankingResVO docDeptDateRankingResVO = new DocDeptDateRankingResVO();

        List<DocDeptDateRankingVO> docDeptDateRankingVOList = new ArrayList<>();
        List<DocDeptDateRankingVO> docDeptDateRankingVOLists = new ArrayList<>();
        List<DocDeptDateRankingVO> docDeptDateRankingVOListsort = new ArrayList<>();

        //查询条件内所有订单信息列表
        List<OrderCountForMangVo> list = orderMapper.selectOrderDocCount(orderListForCountReqVo);

        //更改科室名称
        List<OrderCountForMangVo> orderCount = replaceNewDeptName(list);
        // Pairs are unique on hospitalId concatenated with deptId, so a department id shared by
        // two hospitals yields two entries that are averaged together later.
        ArrayList<OrderCountForMangVo> orderCountForMangVos = orderCount.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getHospitalId() + o.getDeptId()))),
                ArrayList::new));


        for (OrderCountForMangVo doctor : orderCountForMangVos) {

            //该科室的所有订单
            List<OrderCountForMangVo> newOrderCount = orderCount.stream()
                    .filter(x -> x.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());

            //该科室有开始接诊时间的订单
            List<OrderCountForMangVo> newOrderDateCount = orderCount.stream()
                    .filter(x -> x.getDeptId().equals(doctor.getDeptId()) && x.getStartTime() != null)
                    .collect(Collectors.toList());

            //该科室有医生且状态不为65的订单
            List<OrderCountForMangVo> orderCountForMang = orderCount.stream()
                    .filter(x -> x.getDoctorName() != null && x.getStatus() != 65
                            && x.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());

            //该科室有开始接诊时间和通话时长的订单
            List<OrderCountForMangVo> completeNewOrdersList = orderCount.stream()
                    .filter(x -> x.getStartTime() != null && x.getDeptId().equals(doctor.getDeptId())
                            && x.getSecondsCount() != null)
                    .collect(Collectors.toList());

            //得到历史记录中的所有完成记录
            List<OrderCountForMangVo> completeOrdersList = orderCount.stream()
                    .filter(x -> (x.getStatus() == 7 || x.getStatus() == 8 || x.getStatus() == 9)
                            && x.getStartTime() != null
                            && x.getEndTime() != null
                            && x.getDeptId().equals(doctor.getDeptId())
                            && x.getTestOrder() == null
                            && x.getTestPatient() == null)
                    .collect(Collectors.toList());

            // ordersReceived counts the department's rows with reception and start times.
            // newOrderCount counts all of its rows, whatever their status.
            DocDeptDateRankingVO docDeptDateRankingVO = new DocDeptDateRankingVO();


            docDeptDateRankingVO
                    .setDeptName(doctor.getDeptName()).setDeptId(doctor.getDeptId())
                    .setDocName(doctor.getDoctorName())
                    .setOrdersReceived(orderCount.stream()
                            .filter(x -> Objects.nonNull(x.getReceptionTime()) && x.getStartTime()!= null
                                    && x.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList()).size())
                    .setNewOrderCount(newOrderCount.size());
            
            //当前科室当前医生有接诊时间的订单
            List<OrderCountForMangVo> processingOrder = orderCount.stream()
                    .filter(order -> Objects.nonNull(order.getReceptionTime()) && order.getDoctorName().equals(doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());
            
            //当前科室当前医生有转人工时间的订单
            List<OrderCountForMangVo> admissionOrder = orderCount.stream()
                    .filter(order -> Objects.nonNull(order.getConvertWaitTime()) && order.getDoctorName().equals(doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());

            // Average minutes use the same integer arithmetic as the doctor ranking, over orders
            // whose doctor name equals the pair's sample doctor name.
            if (processingOrder.size() == 0) {
                docDeptDateRankingVO.setAvgReceiveTime(0);

            } else {
                int sumWaitTime = 0;
                for (int i = 0; i < processingOrder.size(); i++) {
                    if (Objects.nonNull(processingOrder.get(i).getStartTime()) &&Objects.nonNull(processingOrder.get(i).getConvertWaitTime())) {
                        int differTime = DateUtils.secondBetween(processingOrder.get(i).getConvertWaitTime(), processingOrder.get(i).getStartTime());//转人工到开始接诊的秒数
                        sumWaitTime += differTime;
                    }

                }
                int ave = (sumWaitTime / 60) / processingOrder.size();
                docDeptDateRankingVO.setAvgReceiveTime(ave);
            }

            if (processingOrder.size() == 0 || admissionOrder.size() == 0) {
                docDeptDateRankingVO.setOrdersReceivedRate(0.00);
            } else {
                docDeptDateRankingVO.setOrdersReceivedRate((double)processingOrder.size() / admissionOrder.size());
            }
            // The completion rate divides finished rows by rows that have a start time and a call
            // duration, so 4 of 8 gives 0.5. Finished rows are those in status 7, 8 or 9 with
            // start and end times and no test order or test patient flag.
            if (completeNewOrdersList.size() == 0) {
                docDeptDateRankingVO.setCompletionRate(0.00);
            } else {
                docDeptDateRankingVO.setCompletionRate((double) completeOrdersList.size() / completeNewOrdersList.size());
            }
            docDeptDateRankingVOList.add(docDeptDateRankingVO);

        }
        // Entries are regrouped by deptId and each figure averaged. Counts use integer division,
        // so average times 4 and 7 give 5, while rates use plain division.
        Map<String, List<DocDeptDateRankingVO>> collect = docDeptDateRankingVOList.stream().collect(Collectors.groupingBy(DocDeptDateRankingVO::getDeptId));

        for (String s : collect.keySet()) {
            DocDeptDateRankingVO docDeptDateRankingVO = new DocDeptDateRankingVO();
            docDeptDateRankingVO.setDeptName(collect.get(s).stream()
                    .filter(x -> x.getDeptName() != null)
                    .collect(Collectors.toList()).get(0).getDeptName());

            if (collect.get(s).size() != 0) {
                docDeptDateRankingVO.setAvgReceiveTime(collect.get(s).stream().mapToInt(DocDeptDateRankingVO::getAvgReceiveTime).sum() / collect.get(s).size())
                        .setOrdersReceived(collect.get(s).stream().mapToInt(DocDeptDateRankingVO::getOrdersReceived).sum() / collect.get(s).size())
                        .setCompletionRate(collect.get(s).stream().mapToDouble(DocDeptDateRankingVO::getCompletionRate).sum() / collect.get(s).size())
                        .setOrdersReceivedRate(collect.get(s).stream().mapToDouble(DocDeptDateRankingVO::getOrdersReceivedRate).sum() / collect.get(s).size())
                        .setNewOrderCount(collect.get(s).stream().mapToInt(DocDeptDateRankingVO::getNewOrderCount).sum() / collect.get(s).size());
            } else {
                docDeptDateRankingVO.setAvgReceiveTime(0)
                        .setOrdersReceived(0)
                        .setCompletionRate(0.00)
                        .setOrdersReceivedRate(0.00)
                        .setNewOrderCount(0);
            }
            docDeptDateRankingVOLists.add(docDeptDateRankingVO);

        }
        //如果前端没有传入排序标准  则默认为平均接诊时长   降序
        if (Objects.isNull(orderListForCountReqVo.getSortType())) {
            // Without a sort type, the list is ordered by average time, descending. With type "1"
            // or "2" the last non-empty criterion decides, and the list stays empty if none is
            // set.
            docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime).reversed()).collect(Collectors.toList());
        } else {
            //升序或倒序

            if ("1".equals(orderListForCountReqVo.getSortType())) {
                //排序规则为 排序标准  倒叙
                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate).reversed()).collect(Collectors.toList());
                }
            } else if ("2".equals(orderListForCountReqVo.getSortType())) {
                //排序规则为升序
                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate)).collect(Collectors.toList());
                }
            }
        }

        // Rates are scaled to one-decimal percentages after sorting. The sorted list holds the
        // same objects, so it sees the scaled values too.
        docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", x.getCompletionRate() * 100))));
        docDeptDateRankingVOLists.forEach(x -> x.setOrdersReceivedRate(Double.parseDouble(String.format("%.1f", x.getOrdersReceivedRate() * 100))));
        docDeptDateRankingResVO.setDataType(2)
                .setDocDeptDateRankingVOList(docDeptDateRankingVOListsort);

        return BaseResponse.success(docDeptDateRankingResVO);
    }

    @Override
    public BaseResponse deptReceiveRankingExport(OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response) {

        // Exports the department ranking; ++i produces ranks starting at 1. The acceptance rate is
        // already a percentage and only gets a percent sign.
        BaseResponse<DocDeptDateRankingResVO> docDeptDateRankingResVOBaseResponse = this.deptReceiveRanking(orderListForCountReqVo);

        if (docDeptDateRankingResVOBaseResponse.isSuccess()) {
            DocDeptDateRankingResVO docDeptDateRankingResVO = docDeptDateRankingResVOBaseResponse.getData();

            List<DocDeptDateRankingVO> docDeptDateRankingVOList = docDeptDateRankingResVO.getDocDeptDateRankingVOList();
            List<ExportDeptReceiveRanking> exportDeptReceiveRankingList = new ArrayList<>();
            int i = 0;
            while (i < docDeptDateRankingVOList.size()) {

                DocDeptDateRankingVO docDeptDateRankingVO = docDeptDateRankingVOList.get(i);

                ExportDeptReceiveRanking exportDeptReceiveRanking = new ExportDeptReceiveRanking();
                BeanUtils.copyProperties(docDeptDateRankingVO, exportDeptReceiveRanking);
                exportDeptReceiveRanking.setAvgReceiveTime(this.toHourMinute(docDeptDateRankingVO.getAvgReceiveTime()));
                exportDeptReceiveRanking.setOrdersReceivedRate(docDeptDateRankingVO.getOrdersReceivedRate() + "%");
                exportDeptReceiveRanking.setRanking(++i);
                exportDeptReceiveRankingList.add(exportDeptReceiveRanking);

            }
            log.info("科室接诊量排行的导出excel为:{}", JSON.toJSONString(exportDeptReceiveRankingList));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateTime = simpleDateFormat.format(new Date());
            String fileName = "科室接诊量排行" + dateTime;
            ExcelUtils.exportExcel(exportDeptReceiveRankingList, null, null, ExportDeptReceiveRanking.class, fileName, true, response);
            return BaseResponse.success();


        } else {
            return  docDeptDateRankingResVOBaseResponse;
        }
    }


    /**
     * 分钟换转化为，xx小时xx分钟
     *
     * @param minute 分钟
     * @return xx小时xx分钟
     */
    private String toHourMinute(Integer minute) {
        // Null or 0 gives "<1分钟". Otherwise hours and minutes are written, each omitted when 0:
        // 135 gives "2小时15分钟", 60 gives "1小时" and 45 gives "45分钟".
        if (Objects.isNull(minute) || minute == 0) {
            return "<1分钟";
        } else {

            int h, m;
            h = minute / 60;
            m = minute % 60;

            return (h == 0 ? "" : h + "小时") + (m == 0 ? "" : m + "分钟");
        }

    }

    private BaseResponse<OrderListForPercentageResVo> avgLengthTreatment(OrderListForCountReqVo orderListForCountReqVo) {

        //开始时间
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime());
        //截止时间
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime());

        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();
        int waitingInquiryTimeCount = 0;
        //已接诊
        List<OrderCountForMangVo> inquiryAdmissionEntities = orderMapper.selectOrderStatusPatientCount(orderListForCountReqVo);
        for (OrderCountForMangVo inquiryAdmissionEntity : inquiryAdmissionEntities) {
            int i = DateUtils.secondBetween(inquiryAdmissionEntity.getCreateTime(), inquiryAdmissionEntity.getStartTime());
            //一条已接诊的开始时间减去创建时间
            waitingInquiryTimeCount += i;

        }
        orderListForPercentageResVo.setStartTime(orderListForCountReqVo.getStartTime()).setEndTime(orderListForCountReqVo.getEndTime()).setDataType("1").setServType(orderListForCountReqVo.getServType());
        if (waitingInquiryTimeCount == 0) {
            orderListForPercentageResVo.setDataInfo("0.0");
        } else {
            orderListForPercentageResVo.setDataInfo(String.valueOf((waitingInquiryTimeCount / 60) / inquiryAdmissionEntities.size()));
        }
        return BaseResponse.success(orderListForPercentageResVo);
    }

    private BaseResponse<OrderListForPercentageResVo> totalReceptionRate(OrderListForCountReqVo orderListForCountReqVo) {

        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();

        //开始时间
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime());
        //截止时间
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime());

        //新机会-订单
        List<OrderCountForMangVo> newAdmissionEntities = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);

        //转人工接诊（已接诊）+新机会订单（已完成）
        List<Integer> orderType = new ArrayList<>();
        orderType.add(2);
        orderType.add(7);
        orderType.add(8);
        orderType.add(9);
        orderListForCountReqVo.setStatusList(orderType);

        //已接诊
        List<OrderCountForMangVo> inquiryAdmissionEntities = orderMapper.selectOrderStatusCount(orderListForCountReqVo);

        //新机会（待接诊）
        List<Integer> newOrderTypes = new ArrayList<>();
        newOrderTypes.add(20);
        newOrderTypes.add(40);
        newOrderTypes.add(41);
        newOrderTypes.add(42);
        orderListForCountReqVo.setStatusList(newOrderTypes);
        //新机会（待接诊）状态订单
        List<OrderCountForMangVo> inquiryAdmissionEntitiesOrder = orderMapper.selectOrderStatusWaitingCount(orderListForCountReqVo);


        orderListForPercentageResVo.setStartTime(orderListForCountReqVo.getStartTime()).setEndTime(orderListForCountReqVo.getEndTime()).setDataType("2").setServType(orderListForCountReqVo.getServType());
        if (inquiryAdmissionEntities.isEmpty() || newAdmissionEntities.size() - inquiryAdmissionEntitiesOrder.size() == 0) {
            orderListForPercentageResVo.setDataInfo("0.0");
        } else {
            orderListForPercentageResVo.setDataInfo(String.format("%.1f", ((double) inquiryAdmissionEntities.size() / (newAdmissionEntities.size() - inquiryAdmissionEntitiesOrder.size()) * 100)));
        }
        return BaseResponse.success(orderListForPercentageResVo);
    }

    private BaseResponse<OrderListForPercentageResVo> calculateCompleteOrderRate(OrderListForCountReqVo vo){
        //该时间内所有订单
        vo.setStatusList(null);
        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();
        List<OrderCountForMangVo> allOrderList = orderMapper.selectOrderStatusCount(vo);
        //该时间内有转人工时间的订单
        List<OrderCountForMangVo> admissionOrder = allOrderList.stream().filter(order -> Objects.nonNull(order.getConvertWaitTime())).collect(Collectors.toList());
        // 该时间内已完成订单
        List<Integer> completeOrderType = new ArrayList<>();
        completeOrderType.add(7);
        completeOrderType.add(8);
        completeOrderType.add(9);
        vo.setStatusList(completeOrderType);
        List<OrderCountForMangVo> completeOrder = orderMapper.selectOrderStatusCount(vo);

        orderListForPercentageResVo.setStartTime(vo.getStartTime()).setEndTime(vo.getEndTime()).setDataType("3").setServType(vo.getServType());
        if (Objects.isNull(admissionOrder) || Objects.isNull(completeOrder) || admissionOrder.size() == 0 || completeOrder.size() == 0) {
            orderListForPercentageResVo.setDataInfo("0.0");
        } else {
            orderListForPercentageResVo.setDataInfo(String.format("%.3f", ((double) completeOrder.size() / admissionOrder.size())));
        }
        log.info("订单完成率" + orderListForPercentageResVo);
        return BaseResponse.success(orderListForPercentageResVo);
    }

    private BaseResponse<OrderListForPercentageResVo> calculateInvalidOrderRate(OrderListForCountReqVo vo){

        // Invalid rate = orders in the invalid statuses divided by all orders by creation time, to
        // three decimals: 2 of 40 gives "0.050". Zero on either side gives "0.0".
        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();

        //根据创建时间获取的所有挂号数量
        List<OrderCountForMangVo> allOrderList = orderMapper.selectOrderCountByCreateTime(vo);

        //1-查询无效单数量，需要根据状态查
        Integer[] invalidOrderStatus = new Integer[]{0,4,5,6,111,112,113,11,30,10,15,114,115,50,45,46};//无效状态

        // The sixteen codes come from the array above. The list stays on the request after the
        // call.
        List<Integer> invalidOrderType = new ArrayList<>();
        invalidOrderType.addAll(Arrays.asList(invalidOrderStatus));
        vo.setStatusList(invalidOrderType);
        List<OrderCountForMangVo> invalidOrder = orderMapper.selectOrderStatusCount(vo);

        orderListForPercentageResVo.setStartTime(vo.getStartTime())
                .setEndTime(vo.getEndTime())
                .setDataType("6")
                .setServType(vo.getServType());


        //值为空处理
        if(Objects.isNull(allOrderList)||Objects.isNull(invalidOrder)||allOrderList.size()==0||invalidOrder.size()==0){
            orderListForPercentageResVo.setDataInfo("0.0");
        }else {
            //计算比例
            double rate = (double) invalidOrder.size() / allOrderList.size();
            orderListForPercentageResVo.setDataInfo(String.format("%.3f",rate));
        }


        return BaseResponse.success(orderListForPercentageResVo);
    }

    /**入院统计率*/
    private BaseResponse<OrderListForPercentageResVo> calculateAdmissionOrderRate(OrderListForCountReqVo vo){
        //status查询设置为null查询所有订单
        vo.setStatusList(null);

        // Admission rate = orders with a reception time divided by orders with a convert-wait
        // time, both taken from the unfiltered status query, to three decimals.
        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();
        //所有订单状态count数据
        List<OrderCountForMangVo> allOrderList = orderMapper.selectOrderStatusCount(vo);

        //筛选有过入院待接诊状态的订单
        List<OrderCountForMangVo> admissionOrder =  allOrderList.stream().filter((order)->Objects.nonNull(order.getConvertWaitTime())).collect(Collectors.toList());

        //筛选真正入院接诊的订单
        List<OrderCountForMangVo> processingOrder =  allOrderList.stream().filter((order)->Objects.nonNull(order.getReceptionTime())).collect(Collectors.toList());


        orderListForPercentageResVo.setStartTime(vo.getStartTime())
                .setEndTime(vo.getEndTime())
                .setDataType("5")
                .setServType(vo.getServType());

        //值为空处理
        if(Objects.isNull(admissionOrder)||Objects.isNull(processingOrder)||admissionOrder.size()==0||processingOrder.size()==0){
            orderListForPercentageResVo.setDataInfo("0.0");
        }else {
            //计算入院接诊比例
            double rate = (double) processingOrder.size() / admissionOrder.size();
            orderListForPercentageResVo.setDataInfo(String.format("%.3f",rate));
        }

        return BaseResponse.success(orderListForPercentageResVo);
    }

    /**入院患者平均等待时间*/
    private BaseResponse<OrderListForPercentageResVo> patientAverageWaitTime(OrderListForCountReqVo vo){
        // Average wait in whole minutes over orders with a reception time. The seconds from
        // convert-wait to start are summed, divided by 60 and then by the count: 600 s and 300 s
        // over two orders give 900/60 = 15, then 7. Rows missing either time add nothing to the
        // sum but still count in the divisor. The request's current status list is used as it is.
        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();

        List<OrderCountForMangVo> haveReceptionTimeList = orderMapper.selectOrderStatusCount(vo);

        List<OrderCountForMangVo> collet = haveReceptionTimeList.stream().filter((item) -> Objects.nonNull(item.getReceptionTime())).collect(Collectors.toList());


        //获取等待时间并累加求取等待时长（等待时长=开始患者就诊时间 - 推送待入院时间） 单位：秒
        int sumWaitTime = 0;

        if(!collet.isEmpty()&&collet.size()>0){
            for(int i=0;i<collet.size();i++){
                if(Objects.nonNull(collet.get(i).getStartTime())&&Objects.nonNull(collet.get(i).getConvertWaitTime())){
                    int differTime = DateUtils.secondBetween(collet.get(i).getConvertWaitTime(), collet.get(i).getStartTime());
                    sumWaitTime+=differTime;
                }
            }
        }

        orderListForPercentageResVo.setStartTime(vo.getStartTime())
                .setEndTime(vo.getEndTime())
                .setDataType("7")
                .setServType(vo.getServType());

        //时间值为空处理
        if(!Objects.isNull(collet)&&collet.size()>0){

            //平均等待时长（分钟）
            int ave = sumWaitTime/60/collet.size();
            orderListForPercentageResVo.setDataInfo(String.valueOf(ave));

        }else {
            orderListForPercentageResVo.setDataInfo("0.0");
        }


        return BaseResponse.success(orderListForPercentageResVo);


    }

    private BaseResponse<OrderListForPercentageResVo>  orderCompletionRate(OrderListForCountReqVo orderListForCountReqVo){
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime());
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime());
        OrderListForPercentageResVo orderCompletionRate = new OrderListForPercentageResVo();

        //根据创建时间获取的所有挂号数量
        List<OrderCountForMangVo> completeNewOrdersList = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);

        //查询已完成的挂号数量
        List<Integer> completedList=new ArrayList<>();
        completedList.add(7);
        completedList.add(8);
        completedList.add(9);
        orderListForCountReqVo.setStatusList(completedList);
        List<OrderCountForMangVo> completeOrdersList = orderMapper.selectOrderStatusCount(orderListForCountReqVo);

        int completedSum =0; //已完成
        int newOrderSum =0  ; //新增挂号
        if(!completeNewOrdersList.isEmpty()){
            newOrderSum = completeNewOrdersList.size();
        }
        if(!completeOrdersList.isEmpty()){
            completedSum = completeOrdersList.size();
        }

        orderCompletionRate.setStartTime(orderListForCountReqVo.getStartTime())
                .setEndTime(orderListForCountReqVo.getEndTime())
                .setDataType("3")
                .setServType(orderListForCountReqVo.getServType());

        //值为空处理
        if(completedSum==0||newOrderSum==0){
            orderCompletionRate.setDataInfo("0.0");
        }else {
            //已完成挂号/新增挂号人数 ×100%
            orderCompletionRate.setDataInfo(String.format("%.1f",((double) completedSum/newOrderSum)*100));
        }

        return BaseResponse.success(orderCompletionRate);
    }

    @Override
    public BaseResponse<List<ExportOrderDocResDto>> exportOrderDocList(OrderListForCountReqVo orderListForCountReqVo){
        // Returns the per-doctor, per-day return-visit figures from getOrderDocLists in a new
        // list.
        List<ExportOrderDocResDto> objects = new ArrayList<>();

        List<ExportOrderDocResDto> orderDocLists = getOrderDocLists(orderListForCountReqVo);

        objects.addAll(orderDocLists);

        return BaseResponse.success(objects);
    }

    private List<ExportOrderDocResDto> getOrderDocLists(OrderListForCountReqVo orderListForCountReqVo) {

        // Forces servType NOS on the shared request before delegating.
        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());

        List<ExportOrderDocResDto> orderListDocListFZ = getOrderListDocListFZ(orderListForCountReqVo);
        log.info("获取订单数据-复诊-出参{}", JSON.toJSONString(orderListDocListFZ));
        return orderListDocListFZ;


    }

    private List<ExportOrderDocResDto> getOrderListDocListFZ(OrderListForCountReqVo orderListForCountReqVo) {

        List<ExportOrderDocResDto> exportOrderDocResDtos = new ArrayList<>();

        // Groups return-visit orders by doctor name and then by creation day. In-progress and
        // finished counts come from that day's create-time rows. New orders, invalid orders and
        // money use update-time rows for the same doctor and day. The eight OrderListForCountResVo
        // objects are only scratch holders, overwritten on each pass; each day's figures are
        // copied into a new ExportOrderFzResVo.
        orderListForCountReqVo.setStartTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getStartTime(), 0, 10));
        orderListForCountReqVo.setEndTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getEndTime(), 0, 10));

        OrderListForCountResVo undoneFZ = new OrderListForCountResVo();
        OrderListForCountResVo newOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo expiredFZ = new OrderListForCountResVo();
        OrderListForCountResVo completedFZ = new OrderListForCountResVo();
        OrderListForCountResVo newPatientFZ = new OrderListForCountResVo();
        OrderListForCountResVo newAmountFZ = new OrderListForCountResVo();
        OrderListForCountResVo completedAmountFZ  = new OrderListForCountResVo();
        OrderListForCountResVo refunAmountFZ = new OrderListForCountResVo();

        expiredFZ.setEndTime(orderListForCountReqVo.getEndTime());
        expiredFZ.setServType(ServiceTypeEnum.NOS.getValue());
        expiredFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredFZ.setUnit(WhetherEnum.ALLOW.getValue());

        undoneFZ.setEndTime(orderListForCountReqVo.getEndTime());
        undoneFZ.setServType(ServiceTypeEnum.NOS.getValue());
        undoneFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newPatientFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newPatientFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        newPatientFZ.setUnit(WhetherEnum.FORBID.getValue());

        newAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        refunAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refunAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());




        // Empty dates default to yesterday, as in the other helpers.
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime()) || org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }

        //时分秒补零
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime()+ " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime()+" 23:59:59");

        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());

        //统计-复诊
        log.info("复诊入参{}", orderListForCountReqVo.toString());
        List<OrderCountForMangVo> admissionFzList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("复诊更新时间数据{}", JSON.toJSONString(admissionFzList));
        List<OrderCountForMangVo> admissionFzListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("复诊创建时间数据{}", JSON.toJSONString(admissionFzListCreateTime));

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // When both lists are empty, no doctor rows are produced and an empty list is returned.
        if (CollectionUtils.isEmpty(admissionFzListCreateTime) && CollectionUtils.isEmpty(admissionFzList)){
            expiredFZ.setCount(0);
            undoneFZ.setCount(0);
            completedFZ.setCount(0);
            newOrderFZ.setCount(0);
            newPatientFZ.setCount(0);

            newAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            completedAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            refunAmountFZ.setOrderMoney(decimalFormat.format(0.00));
        }else {

            // Doctor grouping uses the create-time list and skips rows without a creation time.
            // doctorName must be non-null, because groupingBy rejects null keys.
            Map<String, List<OrderCountForMangVo>> collect1 = admissionFzListCreateTime.stream().
                    filter(x -> x.getCreateTime()!=null)
                    .collect(Collectors.groupingBy(OrderCountForMangVo::getDoctorName));

            for (String s : collect1.keySet()) {
                ExportOrderDocResDto exportOrderDocResDto = new ExportOrderDocResDto();

                Map<String, List<OrderCountForMangVo>> collect = collect1.get(s).stream().
                        filter(x -> x.getCreateTime()!=null).collect(Collectors.toList()).stream()
                        .collect(Collectors.groupingBy(x -> DateUtils.dateToSimpleString(x.getCreateTime())));
                List<ExportOrderResDto> orderInfoList = new ArrayList<>();
                List<ExportOrderFzResVo> exportOrderFzResVoList = new ArrayList<>();
                ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
                for (String s1 : collect.keySet()) {

                    // Update-time rows for this doctor and day. They drive the new-order count,
                    // the invalid count and all three amounts.
                    List<OrderCountForMangVo> collect2 = admissionFzList.stream().filter(x -> x.getDoctorName().equals(s) && DateUtils.dateToSimpleString(x.getCreateTime()).equals(s1)).collect(Collectors.toList());


                    ExportOrderFzResVo exportOrderForFZ = new ExportOrderFzResVo();

                    // Either branch yields the same day string, because the group key is already
                    // that day.
                    if (collect.get(s1).size()==1){
                        exportOrderForFZ.setCreateTime(DateUtils.dateToSimpleString(collect.get(s1).get(0).getCreateTime()));
                    }else {
                        exportOrderForFZ.setCreateTime(s1);
                    }

                    List<OrderCountForMangVo> orderCountForMangVos = collect.get(s1);
                    expiredFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    undoneFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    completedFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    newOrderFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    newPatientFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    newAmountFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    completedAmountFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    refunAmountFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));

                    expiredFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    undoneFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    completedFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    newOrderFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    newPatientFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    newAmountFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    completedAmountFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    refunAmountFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());

                    ArrayList<OrderCountForMangVo> admUndoneList = orderCountForMangVos.stream().filter(x ->
                            AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(x.getStatus())
                    ).collect(Collectors.toCollection(ArrayList::new));

                    ArrayList<OrderCountForMangVo> admCompleteList = orderCountForMangVos.stream().filter(x ->
                            AdmissionStatusEnum.FINISH_APPLY.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(x.getStatus())
                    ).collect(Collectors.toCollection(ArrayList::new));


                    ArrayList<OrderCountForMangVo> admExpiredList = collect2.stream().filter(x ->
                            orderInvalidStatus(x.getStatus())
                    ).collect(Collectors.toCollection(ArrayList::new));



                    expiredFZ.setCount(admExpiredList.size());
                    undoneFZ.setCount(admUndoneList.size());
                    completedFZ.setCount(admCompleteList.size());
                    newOrderFZ.setCount(collect2.size());

                    //已完成金额
                    completedAmountFZ.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost()!=null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    //退款金额
                    refunAmountFZ.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost()!=null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    //新开订单金额
                    newAmountFZ.setOrderMoney(decimalFormat.format(collect2.stream().filter(x -> x.getOwnCost()!=null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));

                    //新患者数量（按患者ID去重）
                    admissionFzListCreateTime = collect2.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new));
                    // admissionFzListCreateTime is reused to hold the distinct-patient list, so
                    // the count is per doctor and day: three orders from two patients count as 2.
                    newPatientFZ.setCount(admissionFzListCreateTime.size());

                    exportOrderForFZ.setNewOrder(newOrderFZ.getCount());
                    exportOrderForFZ.setCompleted(completedFZ.getCount());
                    exportOrderForFZ.setUndone(undoneFZ.getCount());
                    exportOrderForFZ.setExpired(expiredFZ.getCount());
                    exportOrderForFZ.setNewPatient(newPatientFZ.getCount());
                    // Money strings are parsed back to doubles and rounded half-up to two places,
                    // so "20.00" becomes 20.0.
                    exportOrderForFZ.setNewMount(BigDecimal.valueOf(Double.parseDouble(newAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    exportOrderForFZ.setCompletedAmount(BigDecimal.valueOf(Double.parseDouble(completedAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    exportOrderForFZ.setRefunAmount(BigDecimal.valueOf(Double.parseDouble(refunAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    exportOrderFzResVoList.add(exportOrderForFZ);
                }

                // Rows without a day are dropped, and the rest are sorted by parsed date,
                // ascending.
                List<ExportOrderFzResVo> collect2 = exportOrderFzResVoList.stream().filter(x -> x.getCreateTime() != null && !"".equals(x.getCreateTime())).collect(Collectors.toList());


                exportOrderResDto.setExportOrderFzResVoList(collect2.stream().sorted(Comparator.comparing(d -> DateUtils.stringToSimpleDate((d.getCreateTime())))).collect(Collectors.toList()));

                orderInfoList.add(exportOrderResDto);
                exportOrderDocResDto.setList(orderInfoList);
                exportOrderDocResDto.setName(s);
                exportOrderDocResDtos.add(exportOrderDocResDto);
            }

        }



        return exportOrderDocResDtos;
    }


    /**
     * 判断订单状态是否为无效状态
     */
    private boolean orderInvalidStatus(Integer status) {
        // True when the status equals one of fourteen enum values, from REFUNDED_REFUSE to
        // ADMIN_REFUNDED_ADMISSION. These are the same values setStatus expands 4 into. A null
        // status matches none of them.
        return AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(status)
                || AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(status)
                || AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(status)
                || AdmissionStatusEnum.RETIRED.getValue().equals(status)
                || AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(status)
                || AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(status)
                || AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(status)
                || AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().equals(status)
                || AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().equals(status)
                || AdmissionStatusEnum.CANCEL.getValue().equals(status)
                || AdmissionStatusEnum.EXPIRED.getValue().equals(status)
                || AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(status)
                || AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(status)
                || AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(status);
    }

    /**
     * 按创建日期统计咨询服务的订单数量和金额
     */

    private ExportOrderResDto getOrderListRateDocZX(OrderListForCountReqVo orderListForCountReqVo) {
        // Builds one consultation row per creation day. Days come from the create-time list, and
        // in-progress and finished counts from that day's create-time rows. New, invalid and money
        // figures come from update-time rows whose creation day matches. Rows end sorted by date,
        // ascending. If both lists are empty, the result has no consultation list.
        ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
        OrderListForCountResVo newPatientZX = new OrderListForCountResVo();
        OrderListForCountResVo completedZX = new OrderListForCountResVo();
        OrderListForCountResVo expiredZX = new OrderListForCountResVo();
        OrderListForCountResVo undoneZX = new OrderListForCountResVo();
        OrderListForCountResVo newOrderZX = new OrderListForCountResVo();
        OrderListForCountResVo newAmountZX = new OrderListForCountResVo();
        OrderListForCountResVo completedAmountZX = new OrderListForCountResVo();
        OrderListForCountResVo refunAmountZX = new OrderListForCountResVo();
        expiredZX.setStartTime(orderListForCountReqVo.getStartTime());
        expiredZX.setEndTime(orderListForCountReqVo.getEndTime());
        expiredZX.setServType(ServiceTypeEnum.HOS.getValue());
        expiredZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredZX.setUnit(WhetherEnum.ALLOW.getValue());


        undoneZX.setStartTime(orderListForCountReqVo.getStartTime());
        undoneZX.setEndTime(orderListForCountReqVo.getEndTime());
        undoneZX.setServType(ServiceTypeEnum.HOS.getValue());
        undoneZX.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneZX.setUnit(WhetherEnum.ALLOW.getValue());

        completedZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedZX.setUnit(WhetherEnum.ALLOW.getValue());


        newOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        newOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderZX.setUnit(WhetherEnum.ALLOW.getValue());


        newPatientZX.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientZX.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientZX.setServType(ServiceTypeEnum.HOS.getValue());
        newPatientZX.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        newPatientZX.setUnit(WhetherEnum.FORBID.getValue());

        newAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        newAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        completedAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        refunAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        refunAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        // Defaults to yesterday when a day is missing. Callers pass day-only strings, which are
        // padded here.
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime()) || org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.HOS.getValue());
        log.info("咨询入参{}", orderListForCountReqVo.toString());
        List<OrderCountForMangVo> admissionZxList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("咨询更新时间数据{}", JSON.toJSONString(admissionZxList));
        List<OrderCountForMangVo> admissionZxListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("咨询创建时间数据{}", JSON.toJSONString(admissionZxListCreateTime));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (CollectionUtils.isEmpty(admissionZxListCreateTime) && CollectionUtils.isEmpty(admissionZxList)) {
            expiredZX.setCount(0);
            undoneZX.setCount(0);
            completedZX.setCount(0);
            newOrderZX.setCount(0);
            newPatientZX.setCount(0);
            newAmountZX.setOrderMoney(decimalFormat.format(0.00));
            completedAmountZX.setOrderMoney(decimalFormat.format(0.00));
            refunAmountZX.setOrderMoney(decimalFormat.format(0.00));
        } else {
            // The grouping key is the creation-day string from DateUtils.dateToSimpleString, the
            // same string the chart methods compare against.
            Map<String, List<OrderCountForMangVo>> collect = admissionZxListCreateTime.stream().collect(Collectors.groupingBy(x -> DateUtils.dateToSimpleString(x.getCreateTime())));
            List<ExportOrderZxResVo> exportOrderZxResVoList = new ArrayList<>();
            for (String s : collect.keySet()) {
                ExportOrderZxResVo exportOrderForZX = new ExportOrderZxResVo();
                List<OrderCountForMangVo> orderCountForMangVos = collect.get(s);
                exportOrderForZX.setCreateTime(s);
                ArrayList<OrderCountForMangVo> admUndoneList = orderCountForMangVos.stream().
                        filter(x -> AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(x.getStatus())
                                || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(x.getStatus())
                                || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(x.getStatus())
                        ).collect(Collectors.toCollection(ArrayList::new));
                ArrayList<OrderCountForMangVo> admCompleteList = orderCountForMangVos.stream().
                        filter(x -> AdmissionStatusEnum.FINISH_APPLY.getValue().equals(x.getStatus()) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(x.getStatus())
                                || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(x.getStatus())
                        ).collect(Collectors.toCollection(ArrayList::new));
                // Invalid rows come from the update-time list, so an order created that day and
                // later refunded counts as invalid for its creation day.
                ArrayList<OrderCountForMangVo> admExpiredList = admissionZxList.stream().filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s))
                        .collect(Collectors.toList()).stream().filter(x -> orderInvalidStatus(x.getStatus())).collect(Collectors.toCollection(ArrayList::new));
                List<OrderCountForMangVo> collect1 = admissionZxList.stream().filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s)).collect(Collectors.toList());
                expiredZX.setCount(admExpiredList.size());
                undoneZX.setCount(admUndoneList.size());
                completedZX.setCount(admCompleteList.size());
                newOrderZX.setCount(collect1.size());
                completedAmountZX.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                refunAmountZX.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                newAmountZX.setOrderMoney(decimalFormat.format(collect1.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                // 按患者去重，统计新增患者数
                admissionZxListCreateTime = collect1.stream().collect(
                        Collectors.collectingAndThen(
                                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new)
                );
                // Distinct patients per day, counted through a TreeSet keyed on patientId.
                newPatientZX.setCount(admissionZxListCreateTime.size());
                exportOrderForZX.setNewOrder(newOrderZX.getCount());
                exportOrderForZX.setCompleted(completedZX.getCount());
                exportOrderForZX.setUndone(undoneZX.getCount());
                exportOrderForZX.setExpired(expiredZX.getCount());
                exportOrderForZX.setNewPatient(newPatientZX.getCount());
                exportOrderForZX.setNewMount(BigDecimal.valueOf(Double.parseDouble(newAmountZX.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForZX.setCompletedAmount(BigDecimal.valueOf(Double.parseDouble(completedAmountZX.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForZX.setRefunAmount(BigDecimal.valueOf(Double.parseDouble(refunAmountZX.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderZxResVoList.add(exportOrderForZX);
            }
            // Empty day strings are filtered out before sorting by parsed date.
            List<ExportOrderZxResVo> collect1 = exportOrderZxResVoList.stream().filter(x -> x.getCreateTime() != null && !x.getCreateTime().equals("")).collect(Collectors.toList());
            exportOrderResDto.setExportOrderZxResVoList(collect1.stream().sorted(Comparator.comparing(d -> DateUtils.stringToSimpleDate(d.getCreateTime()))).collect(Collectors.toList()));
        }
        return exportOrderResDto;
    }


    /**
     * Return-visit counterpart of getOrderListRateDocZX. It first trims the request times to ten
     * characters, so a value padded by an earlier call is not padded twice. Emptiness is checked
     * with Spring's Object-based isEmpty.
     */
    private ExportOrderResDto getOrderListDocRateFZ(OrderListForCountReqVo orderListForCountReqVo) {
        ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
        orderListForCountReqVo.setStartTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getStartTime(),0,10));
        orderListForCountReqVo.setEndTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getEndTime(),0,10));
        OrderListForCountResVo undoneFZ=new OrderListForCountResVo();
        OrderListForCountResVo newOrderFZ=new OrderListForCountResVo();
        OrderListForCountResVo expiredFZ=new OrderListForCountResVo();
        OrderListForCountResVo completedFZ=new OrderListForCountResVo();
        OrderListForCountResVo newPatientFZ=new OrderListForCountResVo();
        OrderListForCountResVo newAmountFZ=new OrderListForCountResVo();
        OrderListForCountResVo completedAmountFZ=new OrderListForCountResVo();
        OrderListForCountResVo refunAmountFZ=new OrderListForCountResVo();
        expiredFZ.setStartTime(orderListForCountReqVo.getStartTime());
        expiredFZ.setEndTime(orderListForCountReqVo.getEndTime());
        expiredFZ.setServType(ServiceTypeEnum.NOS.getValue());
        expiredFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredFZ.setUnit(WhetherEnum.ALLOW.getValue());

        undoneFZ.setStartTime(orderListForCountReqVo.getStartTime());
        undoneFZ.setEndTime(orderListForCountReqVo.getEndTime());
        undoneFZ.setServType(ServiceTypeEnum.NOS.getValue());
        undoneFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newPatientFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newPatientFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        newPatientFZ.setUnit(WhetherEnum.FORBID.getValue());

        newAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        refunAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refunAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());


        if (StringUtils.isEmpty(orderListForCountReqVo.getStartTime())
                || StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            // 如果时间为空查询昨天的数据
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        orderListForCountReqVo.setStartTime(
                orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());
        log.info("复诊入参{}", orderListForCountReqVo.toString());
        //复诊更新时间的列表
        List<OrderCountForMangVo>  admissionFzList=orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("复诊更新时间数据{}", JSON.toJSONString(admissionFzList));
        //复诊创建时间的列表
        List<OrderCountForMangVo>  admissionFzListCreateTime=orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("复诊创建时间数据{}", JSON.toJSONString(admissionFzListCreateTime));
        DecimalFormat decimalFormat =  new   DecimalFormat( "0.00");
        if (CollectionUtils.isEmpty (admissionFzListCreateTime) && CollectionUtils.isEmpty(admissionFzList))
        {
            expiredFZ.setCount(0);
            undoneFZ.setCount(0);
            completedFZ.setCount(0);
            newOrderFZ.setCount(0);
            newPatientFZ.setCount(0);
            newAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            completedAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            refunAmountFZ.setOrderMoney(decimalFormat.format(0.00));

        }else {
            // Same per-day grouping. The extra day check inside the in-progress and finished
            // filters always holds, because the group already shares that day.
            Map<String,List<OrderCountForMangVo>>  collect = admissionFzListCreateTime.stream().collect(Collectors.groupingBy(x -> DateUtils.dateToSimpleString(x.getCreateTime())));
            List<ExportOrderFzResVo> exportOrderFzResVoList = new ArrayList<>();
            for (String s : collect.keySet()) {
                // 根据日期查询的数据

                ExportOrderFzResVo exportOrderForFZ=new ExportOrderFzResVo();
                List<OrderCountForMangVo> orderCountForMangVos = collect.get(s);
                exportOrderForFZ.setCreateTime(s);
                //复诊列表 待完成
                ArrayList<OrderCountForMangVo> admUndoneList = orderCountForMangVos.stream().filter(x -> s.equals(DateUtils.dateToSimpleString(x.getCreateTime())) && (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(x.getStatus()) || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(x.getStatus()) || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(x.getStatus()))).collect(Collectors.toCollection(ArrayList::new));
                //复诊列表 已完成
                ArrayList<OrderCountForMangVo> admCompleteList = orderCountForMangVos.stream().filter(x -> s.equals(DateUtils.dateToSimpleString(x.getCreateTime())) && (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(x.getStatus()) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(x.getStatus()) || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(x.getStatus()))).collect(Collectors.toCollection(ArrayList::new));
                // 已过期
                ArrayList<OrderCountForMangVo> admExpiredList = admissionFzList.stream()
                        .filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s)).collect(Collectors.toList())
                        .stream().filter(x -> orderInvalidStatus(x.getStatus()))
                        .collect(Collectors.toCollection(ArrayList::new));
               //当日订单
                List<OrderCountForMangVo> collect1 = admissionFzList.stream().filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s)).collect(Collectors.toList());
                expiredFZ.setCount(admExpiredList.size());
                undoneFZ.setCount(admUndoneList.size());
                completedFZ.setCount(admCompleteList.size());
                newOrderFZ.setCount(collect1.size());
                completedAmountFZ.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                refunAmountFZ.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                newAmountFZ.setOrderMoney(decimalFormat.format(collect1.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                // 根据patientId 去重
                admissionFzListCreateTime = collect1.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<OrderCountForMangVo>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new));
                newPatientFZ.setCount(admissionFzListCreateTime.size());
                exportOrderForFZ.setNewOrder(newOrderFZ.getCount());
                exportOrderForFZ.setCompleted(completedFZ.getCount());
                exportOrderForFZ.setUndone(undoneFZ.getCount());
                exportOrderForFZ.setExpired(expiredFZ.getCount());
                exportOrderForFZ.setNewPatient(newPatientFZ.getCount());
                exportOrderForFZ.setNewMount(BigDecimal.valueOf(Double.parseDouble(newAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForFZ.setCompletedAmount(BigDecimal.valueOf(Double.parseDouble(completedAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForFZ.setRefunAmount(BigDecimal.valueOf(Double.parseDouble(refunAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderFzResVoList.add(exportOrderForFZ);
            }
            // Drops rows whose day is null or the empty literal before sorting by parsed date.
            List<ExportOrderFzResVo> collect1 = exportOrderFzResVoList.stream().filter(x -> x.getCreateTime() != null && x.getCreateTime() != "").collect(Collectors.toList());
            exportOrderResDto.setExportOrderFzResVoList(collect1.stream().sorted(Comparator.comparing(d -> DateUtils.stringToSimpleDate(d.getCreateTime()))).collect(Collectors.toList()));
        }
        return exportOrderResDto;
    }

    @Override
    public BaseResponse<ReceptionCompletionVO> receptionAndCompletionRate(OrderListForCountReqVo orderChartReqVo) {
        // Dispatches on timeType: "1" per day, "2" per week, "3" per month. Whichever helper runs,
        // null axes are replaced with empty lists, so the chart always receives arrays.
        BaseResponse<ReceptionCompletionVO> receptionAndCompletionRateDay = null;
        if ("1".equals(orderChartReqVo.getTimeType())) {//按日去做
            receptionAndCompletionRateDay = getReceptionAndCompletionRateDay(orderChartReqVo);
        } else if ("2".equals(orderChartReqVo.getTimeType())) {//按周去做
            receptionAndCompletionRateDay = getReceptionAndCompletionRateWeek(orderChartReqVo);
        } else if ("3".equals(orderChartReqVo.getTimeType())) {//按月去做
            receptionAndCompletionRateDay = getReceptionAndCompletionRateMonth(orderChartReqVo);
        }
        //判断xdata,ydata是否为空
        if (Objects.isNull(receptionAndCompletionRateDay.getData().getXdata()) || Objects.isNull(receptionAndCompletionRateDay.getData().getYdata())) {
            receptionAndCompletionRateDay.getData().setYdata(new ArrayList<>());
            receptionAndCompletionRateDay.getData().setXdata(new ArrayList<>());
        }

        return receptionAndCompletionRateDay;
    }

    /**
     * 按日
     */
    public BaseResponse<ReceptionCompletionVO> getReceptionAndCompletionRateDay(OrderListForCountReqVo orderChartReqVo) {
        // For each day, computes the completion rate and the admission rate on a fresh copy of the
        // request and turns each into an integer percentage by truncation, so "0.857" gives 85.
        // The list named receptionRate carries completion and is published as "完成率";
        // completionRate carries admission and is published as "接诊率".
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<String>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<ReceptionCompletionYdataVO>();
        ReceptionCompletionYdataVO orderCompletionRateYdataVO = new ReceptionCompletionYdataVO();//接诊率
        ReceptionCompletionYdataVO OrderListForPercentageYdataVO = new ReceptionCompletionYdataVO();//完成率
        List<Integer> receptionRate = new ArrayList<Integer>();//完成率
        List<Integer> completionRate = new ArrayList<Integer>();//接诊率
        Date start = null;
        Date end = null;
        try {
            start = DateUtils.strToDate(orderChartReqVo.getStartTime(), "yyyy-MM-dd");
            end = DateUtils.strToDate(orderChartReqVo.getEndTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<String> dateRange = DateUtils.getDateRange(start, end);
        for (String day : dateRange) {
            // The caller's request object is overwritten with each day's bounds before it is
            // copied.
            orderChartReqVo.setStartTime(day + " 00:00:00");
            orderChartReqVo.setEndTime(day + " 23:59:59");
            orderChartReqVo.setDateType(orderChartReqVo.getDateType());
            OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
            BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
            //完诊率
            BaseResponse<OrderListForPercentageResVo> orderCompletionRate = calculateCompleteOrderRate(orderListForCountReqVo);
           //接诊率
            BaseResponse<OrderListForPercentageResVo> OrderListForPercentage = calculateAdmissionOrderRate(orderListForCountReqVo);
            //完诊率处理
            Integer perFloat = (int) ((Float.valueOf(orderCompletionRate.getData().getDataInfo())) * 100);

            //接诊率处理
            Integer completFloat = (int) ((Float.valueOf(OrderListForPercentage.getData().getDataInfo())) * 100);

            receptionRate.add(perFloat);

            completionRate.add(completFloat);
            xdata.add(day);

        }
        orderCompletionRateYdataVO.setName("接诊率").setData(completionRate);
        OrderListForPercentageYdataVO.setName("完成率").setData(receptionRate);
        ydata.add(orderCompletionRateYdataVO);
        ydata.add(OrderListForPercentageYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    /**
     * 按周
     */
    public BaseResponse<ReceptionCompletionVO> getReceptionAndCompletionRateWeek(OrderListForCountReqVo orderChartReqVo) {
        // Same as the daily version, but over the weeks from getBetweenWeeks ("mon" to "week"
        // keys), with each bound padded to whole-day times. The caller's request is overwritten
        // with each week's days. An empty week list returns an empty chart, which
        // receptionAndCompletionRate fills with empty axes.
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<String>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<ReceptionCompletionYdataVO>();
        ReceptionCompletionYdataVO orderCompletionRateYdataVO = new ReceptionCompletionYdataVO();//接诊率
        ReceptionCompletionYdataVO OrderListForPercentageYdataVO = new ReceptionCompletionYdataVO();//完成率
        List<Integer> receptionRate = new ArrayList<Integer>();//完成率
        List<Integer> completionRate = new ArrayList<Integer>();//接诊率
        List<Map<String, String>> betweenWeeks = null;
        try {
            betweenWeeks = DateUtils.getBetweenWeeks(orderChartReqVo.getStartTime(), orderChartReqVo.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isEmpty(betweenWeeks)) {
            return BaseResponse.success(receptionCompletionVO);
        }
        for (int i = 0; i < betweenWeeks.size(); i++) {
            String endTime = betweenWeeks.get(i).get("week");
            String startTime = betweenWeeks.get(i).get("mon");
            orderChartReqVo.setStartTime(startTime);
            orderChartReqVo.setEndTime(endTime);
            orderChartReqVo.setDateType(orderChartReqVo.getDateType());
            OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
            BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
            orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
            orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
            //完诊率
            BaseResponse<OrderListForPercentageResVo> orderCompletionRate = calculateCompleteOrderRate(orderListForCountReqVo);
           //接诊率
            BaseResponse<OrderListForPercentageResVo> OrderListForPercentage = calculateAdmissionOrderRate(orderListForCountReqVo);
            //完诊率处理
            Integer perFloat = (int) ((Float.valueOf(orderCompletionRate.getData().getDataInfo())) * 100);
            //接诊率处理
            Integer completFloat = (int) ((Float.valueOf(OrderListForPercentage.getData().getDataInfo())) * 100);
            receptionRate.add(perFloat);
            completionRate.add(completFloat);
            xdata.add(startTime + "~" + endTime);

        }
        orderCompletionRateYdataVO.setName("接诊率").setData(completionRate);
        OrderListForPercentageYdataVO.setName("完成率").setData(receptionRate);
        ydata.add(orderCompletionRateYdataVO);
        ydata.add(OrderListForPercentageYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    public BaseResponse<ReceptionCompletionVO> getReceptionAndCompletionRateMonth(OrderListForCountReqVo orderChartReqVo) {

        // Same computation per month. The year comes from the start day's first four characters
        // and moves forward when the month number drops. The first day is derived from the
        // last-day string by replacing characters 8 and 9 with "01", so "Y-05-31" becomes
        // "Y-05-01"; getLastDayOfMonth must therefore return yyyy-MM-dd.
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<>();
        ReceptionCompletionYdataVO orderCompletionRateYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO OrderListForPercentageYdataVO = new ReceptionCompletionYdataVO();

        List<Integer> receptionRate = new ArrayList<>();
        List<Integer> completionRate = new ArrayList<>();

        List<Integer> months = DateUtils.getMonth(orderChartReqVo.getStartTime(), orderChartReqVo.getEndTime());
        if (CollectionUtils.isEmpty(months)) {
            return BaseResponse.success(receptionCompletionVO);
        }

        int year = Integer.parseInt(orderChartReqVo.getStartTime().substring(0, 4));
        Integer prevMonth = null;
        for (Integer month : months) {
            // Months after a wrap such as 12 to 1 belong to the following year.
            if (prevMonth != null && month < prevMonth) {
                year++;
            }
            prevMonth = month;
            // "yyyy-" year counted from the start time, followed by the month number
            String endTime = DateUtils.getLastDayOfMonth(year + "-" + month);
            String startTime = new StringBuffer(endTime).replace(8, 10,"01").toString();

            OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
            BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);

            orderListForCountReqVo.setStartTime(startTime);
            orderListForCountReqVo.setEndTime(endTime);
            orderChartReqVo.setDateType(orderChartReqVo.getDateType());

            orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
            orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
            BaseResponse<OrderListForPercentageResVo> orderCompletionRate = calculateCompleteOrderRate(orderListForCountReqVo);
            BaseResponse<OrderListForPercentageResVo> OrderListForPercentage = calculateAdmissionOrderRate(orderListForCountReqVo);

            // Truncating cast: "0.375" times 100 gives 37.
            Integer perFloat = (int) (Float.valueOf(orderCompletionRate.getData().getDataInfo()) * 100);
            Integer completFloat = (int) (Float.valueOf(OrderListForPercentage.getData().getDataInfo()) * 100);
            receptionRate.add(perFloat);
            completionRate.add(completFloat);

            xdata.add(startTime+"~" + endTime);

        }
        orderCompletionRateYdataVO.setName("接诊率").setData(completionRate);
        OrderListForPercentageYdataVO.setName("完成率").setData(receptionRate);
        ydata.add(orderCompletionRateYdataVO);
        ydata.add(OrderListForPercentageYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    @Override
    public BaseResponse<String> saveDrugRecord(DrugOrderCartDto drugOrderCartDto) {
        // Posts the cart item as JSON to the configured medicine-cloud URL and returns its parsed
        // BaseResponse. Any exception is logged and null is returned, so callers must handle a
        // null response.
        log.info("请求医药云添加药品到购物车接口入参:{}", JSON.toJSONString(drugOrderCartDto));
        try {
            log.info("URL=======>{},", projProperties.getSaveDrugRecord());
            String result = HttpKit.jsonPost(projProperties.getSaveDrugRecord(),
                    JSON.toJSONString(drugOrderCartDto));
            BaseResponse<String> baseResponse =
                    JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            log.info("医药云添加药品到购物车返回值是:{} ", baseResponse.toString());
            return baseResponse;
        } catch (Exception e) {
            log.error("调用医药云接口失败{}", e.getMessage());
            return null;
        }
    }

    @Override
    public BaseResponse<PageUtil<RequestPharOrderStatisticsResVo>> queryPharmacistDataOrderStatistics(RequestPharOrderStatisticsReqVo vo) {
        // startPage must come directly before the mapper call so PageHelper pages that query.
        // PageUtil is built from the returned list.
        PageHelper.startPage(vo.getPageNum(), vo.getPageSize());
        List<RequestPharOrderStatisticsResVo> list = managerOrderMapper.queryPharmacistDataOrderStatistics(vo);
        return BaseResponse.success(new PageUtil<>(list));
    }

    @Override
    public BaseResponse<PageUtil<RequestStoreOrderStatisticsResVo>> queryStoreDataOrderStatistics(RequestStoreOrderStatisticsReqVo vo) {
        // Same paging pattern as the pharmacist statistics, applied to the store query.
        PageHelper.startPage(vo.getPageNum(), vo.getPageSize());
        List<RequestStoreOrderStatisticsResVo> list = managerOrderMapper.queryStoreDataOrderStatistics(vo);
        return BaseResponse.success(new PageUtil<>(list));
    }

    @Override
    public void exportPharOrderStatisticsExcelNCZK(RequestPharOrderStatisticsReqVo vo, HttpServletResponse response) {
        // The export runs the same query without paging, so every matching row is written.
        List<RequestPharOrderStatisticsResVo> list = managerOrderMapper.queryPharmacistDataOrderStatistics(vo);
        String fileName = "ysgzl" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        ExcelUtils.exportExcel(list, null, null, RequestPharOrderStatisticsResVo.class, fileName, true, response);
    }

    @Override
    public void exportStoreOrderStatisticsExcelNCZK(RequestStoreOrderStatisticsReqVo vo, HttpServletResponse response) {
        // Store export without paging; the file name is "ydddtj" plus a timestamp.
        List<RequestStoreOrderStatisticsResVo> list = managerOrderMapper.queryStoreDataOrderStatistics(vo);
        String fileName = "ydddtj" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        ExcelUtils.exportExcel(list, null, null, RequestStoreOrderStatisticsResVo.class, fileName, true, response);
    }

    /**
     * 查询医药云是否已为该就诊开具处方：已开方返回成功，未开方返回失败
     */
    @Override
    public BaseResponse<Object> queryPresType(InvalidPresDto invalidPresDto) {
        // Asks the prescription service for the admission's prescriptions. It returns success with
        // the list when any entry has presStatus "1", and an error otherwise, including when the
        // list is empty.
        List<QueryPresTypeVo> presTypes = UserRestTemplateUtil.getQueryPresType(invalidPresDto.getAdmId(), projProperties.getQueryPresType());
        if (!CollectionUtils.isEmpty(presTypes) && presTypes.stream().anyMatch(vo -> "1".equals(vo.getPresStatus()))) {
            return BaseResponse.success(presTypes);
        }
        return BaseResponse.error("医生未开具处方");
    }
}
