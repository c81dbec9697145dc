package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrivia.basedata.api.vo.BaseDoctorInfoRespVO;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DoctorAlipayUploadRespVO;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.doctoruser.api.pojo.base.vo.doctor.DoctorBasicInfoVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsVo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class DoctorServiceImpl implements DoctorService {
    private static final Logger log = LoggerFactory.getLogger(DoctorServiceImpl.class);

    @Autowired
    private DoctorBaseFeignClient doctorBaseFeignClient;

    @Autowired
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private InquiryServiceConfigService inquiryServiceConfig;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    private List<DoctorAlipayUploadRespVO> getDoctorsAndIdentity(QueryFamousDotDTO reqVo) {
        List<DoctorAlipayUploadRespVO> docBaseList = new ArrayList<>();
        BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
        // These calls overwrite the caller's seq and status before the copy, so whatever the
        // caller set for them is ignored and the remote query always runs with both set to 1.
        reqVo.setSeq(1);
        reqVo.setStatus(1);
        BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo);
        businessDoctorPageReqVo.setServiceCode(reqVo.getServiceCodes());
        log.info("医生数据入参" + JSON.toJSONString(businessDoctorPageReqVo));
        BaseResponse<PageResult<DoctorAlipayUploadRespVO>> businessDoctorPage = doctorWorkingServiceClient.getDoctorListForAlipayUpload(businessDoctorPageReqVo);
        log.info("医生数据出参" + JSON.toJSONString(businessDoctorPage.getData()));
        if (null == businessDoctorPage.getData()) {
            return new ArrayList<>();
        }
        // Only the first page returned by the doctor service is filtered; the page size and number
        // come from the copied request fields, so doctors on later pages are never included.
        List<DoctorAlipayUploadRespVO> content = businessDoctorPage.getData().getContent();
        //只保留审核状态为"5"的医生
        content = content.stream().filter(vo -> "5".equals(vo.getAduitStatus())).collect(Collectors.toList());
        docBaseList.addAll(content);
        return docBaseList;
    }

    @Override
    public BaseResponse<PageResult<DoctorStatisticsVo>> getDoctorMonitoringStatistics(DoctorStatisticsReqVo reqVo) {
        log.info("查询医生统计入参：" + JSONObject.toJSONString(reqVo));
        // The HOS and NOS type values replace any service codes sent by the caller; any other type
        // keeps the caller's codes as given.
        if (ServiceTypeEnum.HOS.getValue().equals(reqVo.getType())) {
            reqVo.setServiceCodes(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(reqVo.getType())) {
            reqVo.setServiceCodes(ServiceTypeEnum.NOS.getCode());
        }
        PageResult pageResult = new PageResult();
        BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
        reqVo.setSeq(1);
        reqVo.setStatus(1);
        BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo);
        businessDoctorPageReqVo.setOrganDeptId(reqVo.getDeptId());
        businessDoctorPageReqVo.setServiceCode(reqVo.getServiceCodes());
        businessDoctorPageReqVo.setOrganId(reqVo.getHospitalId());
        log.info("医生数据入参" + JSON.toJSONString(businessDoctorPageReqVo));
        BaseResponse<PageResult<DoctorBasicRespVO>> businessDoctorPage = doctorWorkingServiceClient.getBusinessDoctorBaseInfoPage(businessDoctorPageReqVo);
        log.info("医生数据出参" + JSON.toJSONString(businessDoctorPage.getData()));
        // A response without data still yields a successful empty page that echoes the requested
        // page number and size with a total of 0.
        if (null == businessDoctorPage.getData()) {
            pageResult.setContent(new ArrayList<>());
            pageResult.setPageNum(reqVo.getPageNum());
            pageResult.setPageSize(reqVo.getPageSize());
            pageResult.setTotal(0);
            return BaseResponse.success(pageResult);
        }
        List<DoctorBasicRespVO> docBaseList =
                (businessDoctorPage.getData()).getContent();
        log.info("用于循环的集合{}", JSON.toJSONString(docBaseList));
        //设置doctorIds数组
        List<String> doctorIds = docBaseList.stream()
                .map(DoctorBasicInfoVo::getXId)
                .map(String::valueOf)
                .collect(Collectors.toList());
        log.info("医生列表doctorIds:{}", JSON.toJSONString(doctorIds));
        reqVo.setDoctorIds(doctorIds);
        //查询医生开处方订单量、处方合理数、预约开处方订单量
        reqVo.setEndTime(StringUtils.isEmpty(reqVo.getEndTime()) ? null : DateUtils.getNumAfterDate(reqVo.getEndTime(), 1));
        List<DoctorStatisticsVo> doctorsScreenedByOrder = medicalAdmissionRefMapper.getDoctorsScreenedByOrder(reqVo);
        //查询接诊患者数量
        List<DoctorStatisticsVo> doctorsPatientByOrder = medicalAdmissionRefMapper.getDoctorsPatientByOrder(reqVo);
        //查询排班时长
        List<DoctorStatisticsVo> doctorsShiftLength = scheduleRecordMapper.getDoctorsShiftLength(reqVo);
        log.info("数据查询完成");
        // Each statistics list is keyed by doctor id; when a query returns several rows for one
        // id, the merge function keeps the later row instead of throwing a duplicate-key
        // exception.
        Map<Long, DoctorStatisticsVo> doctorsOneMap = doctorsScreenedByOrder.stream().collect(Collectors.toMap(DoctorStatisticsVo::getDoctorId, Function.identity(), (key1, key2) -> key2));
        Map<Long, DoctorStatisticsVo> doctorsTwoMap = doctorsPatientByOrder.stream().collect(Collectors.toMap(DoctorStatisticsVo::getDoctorId, Function.identity(), (key1, key2) -> key2));
        Map<Long, DoctorStatisticsVo> doctorsThreeMap = doctorsShiftLength.stream().collect(Collectors.toMap(DoctorStatisticsVo::getDoctorId, Function.identity(), (key1, key2) -> key2));
        List<DoctorStatisticsVo> doctorListVo = new ArrayList<>();
        for (DoctorBasicRespVO dto : docBaseList) {
            //设置在线线下状态
            RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
            requestGetDoctorOfficeStatus.setAppCode(reqVo.getAppCode());
            requestGetDoctorOfficeStatus.setDoctorId(dto.getXId().toString());
            // The hospital id must be non-null here; a request without one fails on the first
            // doctor of a non-empty page.
            requestGetDoctorOfficeStatus.setHospitalId(reqVo.getHospitalId().toString());
            //查询医生是否在线
            BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfig.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
            DoctorStatisticsVo doctorStatisticsVo = new DoctorStatisticsVo();
            doctorStatisticsVo.setDoctorId(dto.getXId());
            doctorStatisticsVo.setDoctorName(dto.getDoctorName());
            doctorStatisticsVo.setDeptName(dto.getDeptName());
            // A doctor missing from a statistics map gets the string "0" rather than null, so
            // every row of the page and of the export has a value in each count column.
            doctorStatisticsVo.setReservationOrderVolume(ObjectUtils.isEmpty(doctorsOneMap.get(dto.getXId())) ? "0" : doctorsOneMap.get(dto.getXId()).getReservationOrderVolume());
            doctorStatisticsVo.setOrderVolume(ObjectUtils.isEmpty(doctorsOneMap.get(dto.getXId())) ? "0" : doctorsOneMap.get(dto.getXId()).getOrderVolume());
            doctorStatisticsVo.setNumberOfPatientsReceived(ObjectUtils.isEmpty(doctorsTwoMap.get(dto.getXId())) ? "0" : doctorsTwoMap.get(dto.getXId()).getNumberOfPatientsReceived());
            doctorStatisticsVo.setLengthOfConsultation(ObjectUtils.isEmpty(doctorsThreeMap.get(dto.getXId())) ? "0" : doctorsThreeMap.get(dto.getXId()).getLengthOfConsultation());
            doctorStatisticsVo.setConsultationIsAppropriate(ObjectUtils.isEmpty(doctorsOneMap.get(dto.getXId())) ? "0" : doctorsOneMap.get(dto.getXId()).getConsultationIsAppropriate());
            if (null != requestOnlineOrOfflineVo.getData()) {
                doctorStatisticsVo.setOfficeStatus(requestOnlineOrOfflineVo.getData().getOfficeStatus());
                log.info("医生是否在线:" + requestOnlineOrOfflineVo.getData().getOfficeStatus());
            }
            doctorListVo.add(doctorStatisticsVo);
        }
        pageResult.setPageNum(reqVo.getPageNum());
        pageResult.setPageSize(reqVo.getPageSize());
        // The total comes from the remote doctor page, not from the statistics queries, so it
        // counts doctors and not orders.
        pageResult.setTotal(businessDoctorPage.getData().getTotal());
        pageResult.setContent(doctorListVo);
        return BaseResponse.success(pageResult);
    }


    @Override
    public void exportDoctorMonitoringStatistics(
            DoctorStatisticsReqVo reqVo,
            HttpServletResponse response) {
        // The export reuses the paged query, so it writes only the requested page, and it also
        // shifts the end date of reqVo by one day. An empty result writes nothing to the response.
        BaseResponse<PageResult<DoctorStatisticsVo>> doctorMonitoringStatistics = getDoctorMonitoringStatistics(reqVo);
        if (ObjectUtils.isEmpty(doctorMonitoringStatistics.getData())) {
            return;
        }
        if (CollectionUtils.isEmpty(doctorMonitoringStatistics.getData().getContent())) {
            log.info("查出结果为空");
            return;
        }
        List<DoctorStatisticsVo> content = doctorMonitoringStatistics.getData().getContent();
        log.info("在线问诊的导出excel为:{}" + JSON.toJSONString(content));
        // The timestamp to the second keeps repeated export file names apart.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateTime = simpleDateFormat.format(new Date());
        String fileName = "医生监控数据" + dateTime;
        ExcelUtils.exportExcel(content, null, null, DoctorStatisticsVo.class, fileName, true, response);
    }

    @Override
    public BaseResponse<String> queryDoctorQrcode(String doctorCode, String hospitalId, String appCode) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric hospital id before
        // the remote call is made.
        BaseResponse<BaseDoctorInfoRespVO> baseResponse = doctorBaseFeignClient.getDoctorInfoByCode(doctorCode, Long.parseLong(hospitalId));
        if (!baseResponse.isSuccess()) {
            return BaseResponse.error("医生信息查询失败！");
        }
        BaseDoctorInfoRespVO baseDoctorInfoRespVO = baseResponse.getData();
        if(ObjectUtils.isEmpty(baseDoctorInfoRespVO)){
            return BaseResponse.error("医生信息查询失败");
        }
        // The scanned link carries the doctor id from the lookup, not the doctor code that was
        // passed in, along with the app code and organ id.
        StringBuffer stringBuffer = new StringBuffer("https://qrcode.example/api/qrcode/");
        stringBuffer.append(appCode).append("?").append("doctorId=").append(baseDoctorInfoRespVO.getDoctorId())
                .append("&appCode=").append(appCode).append("&organId=").append(hospitalId)
                .append("&businessCode=attention");
        String url = stringBuffer.toString();

        // The image is 200 by 200 pixels; a null result from the generator is turned into an error
        // response.
        String baseQrcode = generateQRCodeBase64(url, 200, 200);
        if (StringUtils.isBlank(baseQrcode)) {
            return BaseResponse.error("二维码生成失败");
        }
        return BaseResponse.success(baseQrcode);
    }



    /**
     * Encodes the text as a QR code, renders it as PNG and returns the Base64 string without a
     * data-URI prefix. Encoding or image write failures are printed and turned into null instead
     * of being thrown, so callers must check for a blank result.
     */
    public static String generateQRCodeBase64(String text, int width, int height) {
        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height);

            BufferedImage image = MatrixToImageWriter.toBufferedImage(bitMatrix);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image, "png", baos);
            byte[] bytes = baos.toByteArray();

            return Base64.getEncoder().encodeToString(bytes);
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
