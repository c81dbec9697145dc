package com.tormeria.health.management.server.service;

import com.doctoruser.api.pojo.vo.UcUserEvaluationVO;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.HospitalInfoEntity;
import com.tormeria.health.management.server.vo.RequestCreateOrderVo;

import java.util.List;

/**
 * 远程调用接口
 *
 */
public interface RemoteCallService {

    /**
     * 根据患者id获取患者分组列表
     *
     * @param userId 用户id
     * @return
     */
    List<String> getPatientRelationByPatientId(String userId);

    /**
     * 根据医院机构号获取医院信息
     *
     * @param organId 医院机构号
     * @return
     */
    HospitalInfoEntity getHospitalInfoByOrganId(String organId);

    /**
     * 调用支付中心创建订单,获取支付二维码
     *
     * @param requestVo
     * @return
     */
    BaseResponse<String> payCreateOrder(RequestCreateOrderVo requestVo);

    /**
     * 获取订阅消息模板id
     *
     * @param appCode     微信 公众号:recuperation-wechat-code 小程序:<mini-program-app-code>
     * @param type        消息类型
     * @return 消息模板id
     */
    String getPushConfiguration(String appCode, String type);

    /**
     * hs-comment-service-center 获取评论模块中相关联的数据
     *
     * @return
     */
    List<UcUserEvaluationVO> getComment(String appCode,String type,String storeId);

    /**
     * <p>
     * 根据医护人员机构id查询医生登录设备信息
     * </p>
     *
     * @param organId
     * @param appCode
     * @return
     */
    UserLastLoginDeviceRespVo getDoctorDeviceToken(String organId, String appCode);

}
