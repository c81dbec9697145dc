package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
import com.tormeria.client.DataScopeClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AppealAllInfoVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.ManagerOrderMapper;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcel;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcelNCZKVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcelVo;
import com.tormeria.onlineoutpatient.core.vo.GetHospitalListReqVo;
import com.tormeria.onlineoutpatient.core.vo.MedicineCloudReqVo;
import com.tormeria.onlineoutpatient.core.vo.OutExportResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListNCZKVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);
    public static final Integer OWN_EXPENSE = 0;
    @Autowired
    private ManagerOrderMapper managerOrderMapper;
    @Autowired
    private DataScopeClient dataScopeClient;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private DoctorBaseFeignClient DoctorBaseApi;

    public ResultData<List<AppealAllInfoVO>> queryAppealInfo(List<AppealAllInfoVO> reqVo) {
        ResultData<List<AppealAllInfoVO>> result = new ResultData();
        //为每条申诉记录补全订单号和交易流水号
        for (AppealAllInfoVO appealInfo : reqVo) {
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
        QueryOrderInfoDTO dto = new QueryOrderInfoDTO();
        String key = "ZXWZ_" + vo.getUserId();
        log.info("下载入参vo:{}", JSON.toJSONString(vo));
        log.info("查询在线问诊数据权限key:{} ",key);
        if(org.apache.commons.lang.StringUtils.isEmpty(vo.getHospitalId())){
            //查询当前数据权限
            BaseResponse<String> hospitalIds = dataScopeClient.getPermissionsByKey(key);
            log.info("permissionsByKey :{}", JSON.toJSONString(hospitalIds));
            if(!hospitalIds.isSuccess() || hospitalIds.getData() == null){
                return BaseResponse.error("在线问诊数据权限查询失败");
            }
            dto.setHospitalIds(hospitalIds.getData());
        }else {
            dto.setHospitalIds(vo.getHospitalId());
        }

        //如果也业务通过状态来查询已失效的下单过期数据
        List<Integer> list1 = new ArrayList<>();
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
        List<ExportOrderExcelVo> orderList = this.managerOrderMapper.selectOrderListByIds(dto);


        List<Long> doctorIdList = new ArrayList<>();
        orderList.stream().forEach(item ->{
            doctorIdList.add(Long.valueOf(item.getDoctorId()));
        });
        //医生id去重
        Map<String,String> map = new HashMap<>(100);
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
            Map<Long, String> collect = doctorInfoList.stream().
                    filter(doctorInfo -> org.apache.commons.lang.StringUtils.isNotBlank(doctorInfo.getEmplCode())).
                    collect(Collectors.toMap(DoctorPostRepVO::getId, DoctorPostRepVO::getEmplCode, (key1, key2) -> key2));
            //按doctorId匹配，赋值医生人力资源编号
            for(ExportOrderExcelVo exportOrderExcelVo : orderList) {
                exportOrderExcelVo.setDocHisJobNumber(collect.get(Long.valueOf(exportOrderExcelVo.getDoctorId())));
            }
        }

        //判断如果是接诊时间，则按照医生排班顺序倒序排列
        if(Objects.nonNull(vo.getDateType()) && vo.getDateType().equals(3)){
            if(org.apache.commons.lang.StringUtils.isNotEmpty(vo.getTimeStart()) && org.apache.commons.lang.StringUtils.isNotEmpty(vo.getTimeEnd())){
                orderList.sort(Comparator.comparing(ExportOrderExcelVo::getScheduleDate).thenComparing(ExportOrderExcelVo::getScheduleStartTime).reversed());
            }
        }
        log.info("查询到的记录为：{}"+ JSON.toJSONString(orderList));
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

            exportOrderExcel.setDisplay(AdmissionStatusEnum.getDisplay(admStatus));

            //支付金额为0时去掉退款提示
            if(0 == (new BigDecimal(0.00d)).compareTo(exportOrderExcelVo.getPayAmount())){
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
                if (OWN_EXPENSE.equals(exportOrderExcelVo.getFundType())) {
                    exportOrderExcel.setFundType("自费");
                } else {
                    exportOrderExcel.setFundType("医保");
                }
            }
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
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateTime = simpleDateFormat.format(new Date());
        String fileName = "zxwz" +dateTime;

        ExcelUtils.exportExcel(exportOrderExcelList,null,null,ExportOrderExcel.class,fileName,true, response);
        return BaseResponse.success();
    }

    @Override
    public void exportOrderExcelNCZK(RequestManageOrderListNCZKVo vo, HttpServletResponse response) {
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

    private List<OutExportResVo> getMedicineCloudExcel(MedicineCloudReqVo medicineCloudReqVo){
        log.info("请求医药云导出excel字段接口入参:{}" + medicineCloudReqVo.toString());
        try {
            Map<String,String> headerMap = new HashMap<>(10);
            headerMap.put("appCode",medicineCloudReqVo.getAppCode());
            String result = HttpKit.jsonPost(projProperties.getMedicineCloudExcel(), JSON.toJSONString(medicineCloudReqVo), headerMap);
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

}
