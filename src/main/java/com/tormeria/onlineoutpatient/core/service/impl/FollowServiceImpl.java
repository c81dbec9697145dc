/*
 * Relays follow-up requests to an external service, using the pay-center base URL from the project
 * properties. Listing posts an empty JSON string and passes back the returned body. Sending first
 * checks the form id, finds the order by the request's serial number and gets the doctor's
 * employee code through the doctor-info Feign client. It then rewrites the request with that code
 * and the order's invoice number and posts it. Both methods read the reply as a FrontResponse,
 * where code "1" means success.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.FollowService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.FollowVo;

import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
public class FollowServiceImpl implements FollowService {

    private static final Logger log = LoggerFactory.getLogger(FollowServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private OrderMapper orderMapper;

    @Override
    public BaseResponse folloList() {
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/follow/v1/folloList";
            log.info("获取his随访信息：{}", JSON.toJSONString(url));
            result = HttpKit.jsonPost(url, JSON.toJSONString(""));
        } catch (Exception e) {
            log.error("获取his随访信息异常", e);
        }

        // A failed HTTP call is only logged and leaves result null; fastjson returns null when
        // parsing null, and the check below turns that into an error response.
        FrontResponse frontResponse = JSON.parseObject(result, FrontResponse.class);
        if (frontResponse == null) {
            return BaseResponse.error("获取随访信息失败");
        }
        // Any code other than "1" is reported with the remote message.
        if ("1".equals(frontResponse.getCode())) {
            return BaseResponse.success(frontResponse.getBody());
        } else {
            return BaseResponse.error(frontResponse.getMessage());
        }
    }

    @Override
    public BaseResponse sendFollo(FollowVo follow) {
        if (ObjectUtils.isEmpty(follow) || StringUtils.isEmpty(follow.getFormId())) {
            return BaseResponse.error("参数不能为空");
        }
        // The incoming serial number is used as the admission id for the order lookup, before it
        // is replaced below.
        OrderEntity orderEntity = orderMapper.findByAdmId(follow.getSerialNo());
        if (ObjectUtils.isEmpty(orderEntity)) {
            return BaseResponse.error("订单异常");
        }
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(follow.getStaffIndex());
        BaseResponse<PersonnelInfo> response = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        // The doctor is rejected unless the call succeeds and returns personnel info with a
        // non-null employee code, because that code replaces the staff index.
        if (Objects.isNull(response) || !response.isSuccess() || Objects.isNull(response.getData()) || Objects.isNull(response.getData().getEmplCode())) {
            return BaseResponse.error("医生异常");
        }

        follow.setSerialNo(UUID.randomUUID().toString());
        // After these assignments, the posted request carries the doctor's employee code and has
        // the order's invoice number as its serial number.
        follow.setStaffIndex(response.getData().getEmplCode());
        follow.setSerialNo(orderEntity.getInvoiceNo());

        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/follow/v1/sendFollo";
            log.info("发送随访信息：{}", JSON.toJSONString(follow));
            // As in folloList, a failed post leaves result null and leads to the error response
            // below.
            result = HttpKit.jsonPost(url, JSON.toJSONString(follow));
        } catch (Exception e) {
            log.error("发送随访信息异常", e);
        }

        FrontResponse frontResponse = JSON.parseObject(result, FrontResponse.class);
        if (frontResponse == null) {
            return BaseResponse.error("发送随访信息失败");
        }
        if ("1".equals(frontResponse.getCode())) {
            return BaseResponse.success(frontResponse.getBody());
        } else {
            return BaseResponse.error(frontResponse.getMessage());
        }
    }
}
