package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorListReqVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.elrivia.basedata.api.vo.ServiceCheckReqVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterReqVo;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterResVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleDateAndRangeVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndCount;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndCountNewVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.ReqSaveDeptSearchRecordsVo;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusResVO;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DoctorServiceImpl implements DoctorService {

    private static final Logger log = LoggerFactory.getLogger(DoctorServiceImpl.class);

    @Autowired
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl inquiryServiceConfigService;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private IMInformService imInformService;

    /**
     * The cached pool creates threads on demand, with no upper limit, for recommService tasks.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();


    /**
     * 医生预约排班
     */
    @Override
    public BaseResponse<List<DoctorReserveScheduleResVo>> doctorReserveSchedule(DoctorReserveScheduleReqVo doctorReserveScheduleReqVo){
        //判断是否开通这个服务
        InquiryServiceConfigEntity one = getInquiryServiceConfigPatient(doctorReserveScheduleReqVo);
        if (null == one){
            return BaseResponse.error("此医生当前科室未开通排班");
        }
        //从新的排班接口查询排班
        DoctorScheduleNewReqVo doctorScheduleNewReqVo = new DoctorScheduleNewReqVo();
        BeanUtils.copyProperties(doctorReserveScheduleReqVo,doctorScheduleNewReqVo);
        BaseResponse<List<DoctorScheduleNewResVo>> listBaseResponse = doctorScheduleListNew(doctorScheduleNewReqVo);
        if (!listBaseResponse.isSuccess()){
            return BaseResponse.error("医生排班查询失败");
        }
        // When the schedule service returns no data, the response is seven empty days starting
        // today. An empty list is not returned in this case.
        if (CollectionUtils.isEmpty(listBaseResponse.getData())){
            //没有排班时返回从今天起7天的空排班
            List<DoctorReserveScheduleResVo> doctorReserveScheduleResVos = new ArrayList<>();
            Date date = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0;i<7;i++){
                DoctorReserveScheduleResVo scheduleTimeRes = new DoctorReserveScheduleResVo();
                String currentDateSimpleToString = DateUtils.getCurrentDateSimpleToString();
                try {
                    // Today's date is re-parsed on each pass of the loop. Day i is then today plus
                    // i days, so i = 0 to 6 covers a full week.
                    date = DateUtils.strToDate(currentDateSimpleToString,"yyyy-MM-dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date dateAfter = DateUtils.getDateAfter(date, i);
                String format = simpleDateFormat.format(dateAfter);
                scheduleTimeRes.setScheduleTime(format);
                scheduleTimeRes.setScheduleRangeAndCounts(new ArrayList<>());
                doctorReserveScheduleResVos.add(scheduleTimeRes);
            }
            return BaseResponse.success(doctorReserveScheduleResVos);
        }
        List<DoctorScheduleNewResVo> data = listBaseResponse.getData();
        //过滤出接口里对应科室的排班
        List<DoctorScheduleNewResVo> collect = data.stream().filter(doctorScheduleNewResVo -> {
            if (doctorScheduleNewResVo.getDeptId().equals(doctorReserveScheduleReqVo.getDeptId())) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        // Unlike the no-data case above, this returns an empty list rather than seven empty days.
        if (CollectionUtils.isEmpty(collect)){
            return BaseResponse.success(new ArrayList<>());
        }
        log.info("data{}",collect.toString());
        // Only the first matching department entry is used. Any further entries for the same
        // department are ignored.
        List<ScheduleDateAndRangeVo> scheduleList = collect.get(0).getScheduleDateAndRangeForPatient();
        //创建预约排班返回Vo
        ArrayList<DoctorReserveScheduleResVo> doctorReserveScheduleRes = new ArrayList<>();
        for (ScheduleDateAndRangeVo schedule : scheduleList) {
            //从原始数据中获取需要的数据
            List<ScheduleRangeAndCountNewVo> scheduleRangeAndCountList = schedule.getScheduleRangeAndCountList();
            //创建对象
            DoctorReserveScheduleResVo scheduleDateAndRangeVo = new DoctorReserveScheduleResVo();
            //设置时间
            scheduleDateAndRangeVo.setScheduleTime(schedule.getScheduleDate());
            List<ScheduleRangeAndCount> scheduleRangeAndCountNewVos = new ArrayList<>();
            //开始遍历排班
            for (ScheduleRangeAndCountNewVo scheduleAndrange : scheduleRangeAndCountList) {
                Date date = null;
                Date date1 = null;
                Date hourAndSecond = null;
                Date endTime = null;
                String currentDateSimpleToString = DateUtils.getCurrentDateSimpleToString();
                try {
                    // If any of these parses fails, the exception is only printed and the value
                    // stays null. The comparisons that follow then throw.
                    date = DateUtils.strToDate(schedule.getScheduleDate(),"yyyy-MM-dd");
                    date1 = DateUtils.strToDate(currentDateSimpleToString,"yyyy-MM-dd");
                    hourAndSecond = DateUtils.strToDate(DateUtils.getHourAndSecond(),"HH:mm");
                    endTime = DateUtils.strToDate(scheduleAndrange.getEndTime(),"HH:mm");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // endTime and the current time are both parsed as "HH:mm" only, so they compare as
                // times of day on the same base date. A slot ending at 10:30 counts as past from
                // 10:30 onward.
                boolean b = endTime.equals(hourAndSecond) || endTime.before(hourAndSecond);
                //如果是今天并且已经过了结束时间 就不展示
                if (date.equals(date1)&&b){
                    continue;
                }
                ScheduleRangeAndCount scheduleRangeAndCountNewVo = new ScheduleRangeAndCount();
                BeanUtils.copyProperties(scheduleAndrange,scheduleRangeAndCountNewVo);
                //若距结束时间小于等于10分钟，该时间段不可点
                int i = DateUtils.minuteBetween(hourAndSecond, endTime);
                // 看是今天并且此时的时间距离结束时间小于等于10分钟
                if (date.equals(date1)&&i <= 10){
                    scheduleRangeAndCountNewVo.setTenMinute(WhetherEnum.FORBID.getValue());
                }else {
                    scheduleRangeAndCountNewVo.setTenMinute(WhetherEnum.ALLOW.getValue());
                }
                scheduleRangeAndCountNewVos.add(scheduleRangeAndCountNewVo);
            }
            scheduleDateAndRangeVo.setScheduleRangeAndCounts(scheduleRangeAndCountNewVos);
            doctorReserveScheduleRes.add(scheduleDateAndRangeVo);
        }
        return BaseResponse.success(doctorReserveScheduleRes);
    }

    /**
     * 判断预约
     *
     * @param doctorReserveScheduleReqVo
     * @return
     */
    private InquiryServiceConfigEntity getInquiryServiceConfigPatient(DoctorReserveScheduleReqVo doctorReserveScheduleReqVo) {
        QueryWrapper<InquiryServiceConfigEntity> wrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfigEntity = new InquiryServiceConfigEntity();
        inquiryServiceConfigEntity.setDoctorId(doctorReserveScheduleReqVo.getDoctorId());
        inquiryServiceConfigEntity.setDeptId(Long.valueOf(doctorReserveScheduleReqVo.getDeptId()));
        // The service code is set only for NOS or HOS. Any other servType leaves it unset, and the
        // query then does not filter on service code.
        if (doctorReserveScheduleReqVo.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (doctorReserveScheduleReqVo.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        inquiryServiceConfigEntity.setOrganId(doctorReserveScheduleReqVo.getHospitalId());
        wrapper.setEntity(inquiryServiceConfigEntity);
        // Only configs whose is_schedule is 2 or 3 count as having scheduling turned on. In
        // findServiceStatus below, those values are the ones that show "预约时间".
        List<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(3);
        wrapper.in("is_schedule",list);
        // getOne expects at most one row to match these conditions.
        return inquiryServiceConfigService.getOne(wrapper);
    }

    /**
     * 保存科室搜索的历史记录
     * @param reqSaveDeptSearchRecordsVo 请求参数
     * @return 保存结果
     */
    @Override
    public BaseResponse<String> saveDeptSearchRecords(ReqSaveDeptSearchRecordsVo reqSaveDeptSearchRecordsVo) {
        // Both the search text and the user id are required. Without either one, nothing is
        // written to Redis.
        if (StringUtils.isEmpty(reqSaveDeptSearchRecordsVo.getSearchParam()) || StringUtils.isEmpty(reqSaveDeptSearchRecordsVo.getUserId())) {
            return BaseResponse.error("");
        }
        redisHistoryNew(reqSaveDeptSearchRecordsVo);
        // 直接返回成功,不做数据库相关操作
        return BaseResponse.success();
    }
    /**
     * 基于redis科室搜索历史
     * @param reqSaveDeptSearchRecordsVo 科室入参
     */
    private void redisHistoryNew(ReqSaveDeptSearchRecordsVo reqSaveDeptSearchRecordsVo){
        // The timestamp has second precision. Two searches made within the same second get equal
        // values, so their relative order after sorting is not fixed by the time alone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String value = simpleDateFormat.format(new Date());
        log.info("===========value===========:" + value);
        String userId = reqSaveDeptSearchRecordsVo.getUserId();
        String deptSearch = reqSaveDeptSearchRecordsVo.getDeptSearch();
        // The Redis key is the user id, with the department search value appended when one is
        // present. Each user therefore keeps a separate history per department search value.
        String key = userId;
        if (null != reqSaveDeptSearchRecordsVo.getDeptSearch()) {
            key = key + deptSearch;
        }
        String redisValue = redisUtil.get(key);
        if (null == redisValue){
            //如果redis为空,创建一个map
            Map<String, String> map = new LinkedHashMap<>();
            //此处key为搜索内容，value为具体时间
            map.put(reqSaveDeptSearchRecordsVo.getSearchParam(),value);
            log.info("map的大小为:"+map.size());
            //把第一条搜索记录放redis缓存中
            String jsonString = JSON.toJSONString(map);
            redisUtil.set(key,jsonString);
        }else {
            //redis中有值,先取出来
            Map<String,String> redisMap  = JSONObject.parseObject(redisValue, Map.class);
            //如果redis中map的大小小于5,直接进行添加
            if (redisMap.size()<5){
                //创建一个布尔类型变量,用来标记是否已经存在该值
                boolean flag = redisMap.containsKey(reqSaveDeptSearchRecordsVo.getSearchParam());
                //如果不存在,直接放进map
                if (!flag){
                    redisMap.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }else {
                    //若存在，先删除原来记录，再重新加入一条该信息，此时时间重置
                    redisMap.remove(reqSaveDeptSearchRecordsVo.getSearchParam());
                    redisMap.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }
                //再次写入该记录
                redisMap.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                String jsonString = JSON.toJSONString(redisMap);
                // 记录最新一条搜索记录
                redisUtil.set(key,jsonString);
                log.info("redis中size<5的map的大小为:"+redisMap.size());
            }else {
                //如果此时要放一条记录，所以为了方便比较，我们用value排序,按照降序进行排序
                Map<String, String> mapResult = sortByValue(redisMap,true);
                log.info("排序后的map有序map为:"+mapResult);
                //创建一个布尔类型变量,用来标记是否已经存在该值
                boolean flag = mapResult.containsKey(reqSaveDeptSearchRecordsVo.getSearchParam());
                //若不存在，删除原来的最早的一条记录，放入新记录，此时是放在末尾
                if (!flag){
                    Field tail = null;
                    try {
                        // Reads the private "tail" field of the LinkedHashMap by reflection to
                        // find the last entry. Because the map was sorted by value in descending
                        // order, the tail holds the oldest timestamp, and that entry is the one
                        // evicted.
                        tail = mapResult.getClass().getDeclaredField("tail");
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    tail.setAccessible(true);

                    Map.Entry<String, String> entry = null;
                    try {
                        // The tail entry is read only when the search text is not already present
                        // and the map holds five or more entries. Its key is the oldest record,
                        // which is then removed.
                        entry = (Map.Entry<String, String>) tail.get(mapResult);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    String key1 = entry.getKey();
                    log.info("删除的最早的一条记录的key是:"+key1);
                    mapResult.remove(key1);
                    log.info("删除一条记录的map为"+mapResult);
                    //移除后放入新记录
                    mapResult.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }else {
                    //如果存在，则先直接删除原来记录，再重新加入一条该信息，此时时间重置
                    mapResult.remove(reqSaveDeptSearchRecordsVo.getSearchParam());
                    mapResult.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }
                log.info("重新放入一条记录的map为"+mapResult);
                //放进redis,重新放回
                String jsonString = JSON.toJSONString(mapResult);
                redisUtil.set(key,jsonString);
                log.info("redis中map的大小为:"+redisMap.size());
            }
        }
    }


        /**
     * 转诊医生过滤
     *
     * @param referralDoctorFilterReqVo
     * @return
     */
    @Override
    public BaseResponse<List<ReferralDoctorFilterResVo>> referralDoctorFilter(ReferralDoctorFilterReqVo referralDoctorFilterReqVo) {
        BusinessDoctorListReqVo doctorPageReqVo = new BusinessDoctorListReqVo();
        doctorPageReqVo.setOrganId(Long.valueOf(referralDoctorFilterReqVo.getHospitalId()));
        // 按服务类型设置服务编码
        if (ServiceTypeEnum.HOS.getValue().equals(referralDoctorFilterReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        // 按服务类型设置服务编码
        if (ServiceTypeEnum.NOS.getValue().equals(referralDoctorFilterReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        // Only doctors with status 1 are requested from the doctor service.
        doctorPageReqVo.setStatus(1);
        // An empty deptId leaves the department filter null, so doctors from every department of
        // the organization are listed.
        doctorPageReqVo.setOrganDeptId(StringUtils.isEmpty(referralDoctorFilterReqVo.getDeptId()) ? null : Long.valueOf(referralDoctorFilterReqVo.getDeptId()));
        log.info("查询开通服务医生入参:{}" +JSON.toJSONString(doctorPageReqVo));
        BaseResponse<List<DoctorBasicRespVO>> doctorBasicResBase = doctorWorkingServiceClient.getBusinessDoctorList(doctorPageReqVo);
        if (!doctorBasicResBase.isSuccess()) {
            return BaseResponse.error("医生基础服务调用失败");
        }
        if (CollectionUtils.isEmpty(doctorBasicResBase.getData())) {
            return BaseResponse.success(new ArrayList<>());
        }
        log.info("查询开通服务医生出参:{}" + JSON.toJSONString(doctorBasicResBase));

        //过滤出不是当前选中的医生
        List<DoctorBasicRespVO> collect = doctorBasicResBase.getData().stream().filter(d -> {
            // Removes the doctor currently selected, by comparing the request's doctorId with each
            // doctor's id as a string.
            return !referralDoctorFilterReqVo.getDoctorId().equals(d.getXId().toString());
        }).collect(Collectors.toList());

        if (CollectionUtils.isEmpty(collect)) {
            return BaseResponse.success(new ArrayList<>());
        }

        ArrayList<ReferralDoctorFilterResVo> referralDoctorFilterResList = new ArrayList<>();
        collect.stream().forEach(res -> {
            ReferralDoctorFilterResVo referralDoctorFilterResVo = new ReferralDoctorFilterResVo();
            referralDoctorFilterResVo.setDeptId(res.getDeptId().toString());
            referralDoctorFilterResVo.setDoctorId(res.getXId().toString());
            referralDoctorFilterResVo.setDeptName(res.getDeptName());
            referralDoctorFilterResVo.setDoctorName(res.getDoctorName());
            referralDoctorFilterResList.add(referralDoctorFilterResVo);
        });
        return BaseResponse.success(referralDoctorFilterResList);
    }

    @Override
    public BaseResponse<List<ServiceStatusResVO>> findServiceStatus(ServiceStatusReqVO serviceStatusReqVO) {
        OrderEntity orderEntity = orderMapper.findByAdmId(serviceStatusReqVO.getAdmId());
        List<ServiceStatusResVO> resVoList = new ArrayList<>();
        ServiceCheckReqVo serviceCheckReqVo = new ServiceCheckReqVo();
        serviceCheckReqVo.setDoctorId(Long.parseLong(serviceStatusReqVO.getDoctorId()));
        // The organization is taken from the order found by admId, not from the request. If no
        // order matches, this line throws.
        serviceCheckReqVo.setOrganId(Long.parseLong(orderEntity.getOrganId()));
        serviceCheckReqVo.setDeptId(Long.parseLong(serviceStatusReqVO.getDeptId()));
        // The service code is checked first for the 在线复诊 entry and later switched to "51110" for
        // the 远程会诊 entry. The same request object is reused for both checks.
        serviceCheckReqVo.setServiceCode("53110");
        ServiceStatusResVO serviceStatusResVO1 = new ServiceStatusResVO();
        serviceStatusResVO1.setServiceType("在线复诊");
        BaseResponse<Boolean> response = doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
        log.info(JSON.toJSONString(response));
        // Both the doctor service check and a valid local config (status valid, is_schedule 1 to
        // 3) are needed before the status is "1". Failing either one gives "-1".
        if (response.getData()) {
            QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setDoctorId(serviceStatusReqVO.getDoctorId());
            wrapperEntity.setOrganId(orderEntity.getOrganId());
            wrapperEntity.setStatus(CommonConstants.STATUS_VALID.intValue());
            wrapperEntity.setDeptId(Long.parseLong(serviceStatusReqVO.getDeptId()));
            wrapperEntity.setServiceCode("53110");
            log.info("wrapperEntity:{}" +JSON.toJSONString(wrapperEntity));
            queryWrapper.setEntity(wrapperEntity);
            queryWrapper.in("is_schedule",1,2,3);
            List<InquiryServiceConfigEntity> list = inquiryServiceConfigService.list(queryWrapper);
            if (!CollectionUtils.isEmpty(list)) {
                serviceStatusResVO1.setServiceStatus("1");
                // Only the first matching config is used for the displayed service time, limit and
                // price.
                serviceStatusResVO1.setServTime(DateUtils.toDayHourMinuteString(list.get(0).getServTime()));
                serviceStatusResVO1.setNumLimit(list.get(0).getNumLimit().toString());
                serviceStatusResVO1.setOrderTime(DateUtils.toDayHourMinuteString(list.get(0).getOrderTime()));
                String orderTime = DateUtils.toDayHourMinuteString(list.get(0).getOrderTime());
                // 按排班方式设置预约时间的展示
                switch (list.get(0).getIsSchedule()) {
                    case 1:
                        serviceStatusResVO1.setOrderTime(orderTime);
                        break;
                    case 2:
                        serviceStatusResVO1.setOrderTime("预约时间");
                        break;
                    case 3:
                        serviceStatusResVO1.setOrderTime(orderTime + "/" + "预约时间");
                        break;
                    default:
                        break;
                }

                serviceStatusResVO1.setServiceStatus("1");
                serviceStatusResVO1.setServTime(DateUtils.toDayHourMinuteString(list.get(0).getServTime()));
                serviceStatusResVO1.setNumLimit(list.get(0).getNumLimit().toString());
                serviceStatusResVO1.setPrice(list.get(0).getPrice().toString());
            } else {
                //平台未开通该服务
                serviceStatusResVO1.setServiceStatus("-1");
            }
        } else {
            //医生未开通该服务
            serviceStatusResVO1.setServiceStatus("-1");
        }
        resVoList.add(serviceStatusResVO1);

        // 远程会诊 depends only on the doctor service check. No local config is consulted for it.
        serviceCheckReqVo.setServiceCode("51110");
        ServiceStatusResVO serviceStatusResVO3 = new ServiceStatusResVO();
        serviceStatusResVO3.setServiceType("远程会诊");
        response = doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
        log.info(JSON.toJSONString(response));
        if (response.getData()) {
            serviceStatusResVO3.setServiceType("远程会诊");
            serviceStatusResVO3.setServiceStatus("1");
        } else {
            serviceStatusResVO3.setServiceStatus("-1");
        }
        resVoList.add(serviceStatusResVO3);

        return BaseResponse.success(resVoList);
    }



    @Override
    public BaseResponse<Boolean> recommService(RecommServiceReqVO recommServiceReqVO) {
        // The notification runs in the background on an unbounded cached pool. The method always
        // returns true, even if the notification later fails. Any failure is only logged.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    imInformService.recommService(recommServiceReqVO);
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success(true);
    }

}
