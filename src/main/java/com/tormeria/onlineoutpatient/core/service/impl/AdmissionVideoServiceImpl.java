/*
 * Records and fetches consultation videos. insertVideo turns one incoming video report into an
 * AdmissionVideoEntity, using the treatment id as the admission id, and inserts it. It skips
 * reports marked "noMixed" for orders under one specific app code. getVideoFromIm asks the IM
 * service for an admission's videos over HTTP GET and maps the JSON array into entities without
 * saving them. Both methods convert start and end values with Long.valueOf and format them, and
 * the duration, through DateUtils.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.utils.UUIDUtils;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionVideoMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionVideoEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionVideoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.AdmissionVideoReqVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AdmissionVideo 服务实现类
 */
@Service
public class AdmissionVideoServiceImpl implements AdmissionVideoService {

    private static final Logger log = LoggerFactory.getLogger(AdmissionVideoServiceImpl.class);

    @Autowired
    private AdmissionVideoMapper admissionVideoMapper;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private OrderMapper orderMapper;

    /** 状态 */
    private static final Integer STATUS = 1 ;

    @Override
    public void insertVideo(AdmissionVideoReqVo admissionVideoReqVo) {

        // The order is read first only to get its app code for the skip check below.
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionVideoReqVo.getTreatmentId());

        log.info("就诊视频入参admissionVideoReqVo:{}", JSON.toJSONString(admissionVideoReqVo));

        AdmissionVideoEntity admissionVideoEntity = new AdmissionVideoEntity();

        admissionVideoEntity.setAdmId(admissionVideoReqVo.getTreatmentId());

        admissionVideoEntity.setVideoUrl(admissionVideoReqVo.getVideoUrl());

        // Long.valueOf throws NumberFormatException on a non-numeric start or end value. No catch
        // exists here, so the exception reaches the caller and nothing is inserted.
        String startTime = DateUtils.secondToDateTime(Long.valueOf(admissionVideoReqVo.getStartTime()));

        admissionVideoEntity.setStartTime(startTime);

        String endTime = DateUtils.secondToDateTime(Long.valueOf(admissionVideoReqVo.getEndTime()));

        admissionVideoEntity.setEndTime(endTime);

        // Every call creates a fresh UUID, so the same video reported twice becomes two rows.
        admissionVideoEntity.setXId(UUIDUtils.getUUID());

        admissionVideoEntity.setStatus(STATUS);

        String videoLength = DateUtils.tosecondString(admissionVideoReqVo.getDuration());

        admissionVideoEntity.setVideoLength(videoLength);

         //不需要入库的视频中断的情况
        Boolean flag = admissionVideoReqVo.getIsMix().equals("noMixed") && "BDDYZYY".equals(orderEntity.getAppCode());

        // A row is written unless both conditions hold: isMix is "noMixed" and the order's app
        // code equals the fixed code. Mixed videos are stored for every app.
        if(!flag){
            admissionVideoEntity.setIsMix(admissionVideoReqVo.getIsMix());
            admissionVideoEntity.setXCreateTime(new Date());
            admissionVideoEntity.setXUpdateTime(new Date());
            int insert = admissionVideoMapper.insert(admissionVideoEntity);
            // A zero insert count is only logged and never reported to the caller.
            if(0 == insert){
                log.info("没有插入成功");
            }
        }
    }


    @Override
    public List<AdmissionVideoEntity> getVideoFromIm(String admId) {

        Map<String , String> map = new HashMap<>();
        // The IM service receives the admission id under the query key "viewId".
        map.put("viewId" , admId) ;


        String url = projProperties.getGetImVideo();

        List<AdmissionVideoEntity> admissionVideoEntities = new ArrayList<>();

        try {
            String s = HttpKit.get(url, map);
            log.info("从IM服务查询群聊视频:{}", s);


            // An empty or null response body returns null. A parsed array always yields a list,
            // which is empty when every element is null.
            if(!StringUtils.isNotEmpty(s)){
                return null;
            }

            List<AdmissionVideoReqVo> list = JSONObject.parseArray(s, AdmissionVideoReqVo.class);

            for (AdmissionVideoReqVo admissionVideoReqVo : list) {

                // Null elements in the returned array are skipped instead of failing the loop.
                if (Objects.isNull(admissionVideoReqVo)) {
                    continue;
                }

                AdmissionVideoEntity admissionVideoEntityVo = new AdmissionVideoEntity();

                // These entities are only returned, not inserted. They carry no id, isMix flag or
                // create and update times, unlike the rows written by insertVideo.
                admissionVideoEntityVo.setAdmId(admId);
                admissionVideoEntityVo.setStatus(STATUS);
                admissionVideoEntityVo.setVideoUrl(admissionVideoReqVo.getVideoUrl());
                admissionVideoEntityVo.setVideoLength(DateUtils.tosecondString(admissionVideoReqVo.getDuration()));
                admissionVideoEntityVo.setStartTime(DateUtils.secondToDateTime(Long.valueOf(admissionVideoReqVo.getStartTime())));
                admissionVideoEntityVo.setEndTime(DateUtils.secondToDateTime(Long.valueOf(admissionVideoReqVo.getEndTime())));
                admissionVideoEntities.add(admissionVideoEntityVo);
            }

           return admissionVideoEntities;

        }catch (Exception e){
            // Any HTTP, JSON or number-format error is logged and turns into a null result.
            log.info("查询IM视频出错:{}", e);
        }

        return null;
    }


}
