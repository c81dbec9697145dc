/*
 * Holds configured strings (endpoint addresses, business codes and template codes) that other
 * components read through the getters Lombok generates. Spring creates the bean and binds each
 * field from the matching key under the projprops prefix. A key that is absent leaves its field
 * null, so callers must handle null because no defaults are set here.
 */
package com.tormeria.onlineoutpatient.core.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "projprops")
@Data
public class ProjProperties {

    /**
     * 评价标签列表
     */
    private String commentTags;

    /**
     * Binding goes through the generated setter setPayCalls, so the property name is payCalls and
     * the key is projprops.pay-calls or payCalls, not an uppercase form.
     */
    private String PayCalls;

    private String mchCode;

    private String serviceCode;

    private String productInfo;

    private String refundCalls;

    private String verifyAccount;

    private String userInfo;

    private String userFindUserId;

    private String doctorByDoctorId;

    private String medicineAdvice;

    private String internetHospitalUrl;
    //查询可用医院列表
    private String hospitalListUrl;

    /**
     * Binds like PayCalls, through setOrganCode, from projprops.organ-code.
     */
    private String OrganCode;

    /**
     * Binds through setAppCode, so the key is projprops.app-code.
     */
    private String AppCode;

    private String weChatSmallProgramPushUrl;

    private String wxTemplateCode;

    private String appPushIosUrl;

    private String appPushAndroidUrl;

    /**
     * 线上门诊APP等待接诊推送编码
     */
    private String successfulOVAppPushBusiCode;

    /**
     * 线上门诊APP医生接诊被的推送编码
     */
    private String acceptsOVAppPushBusiCode;

    /**
     * 线上门诊APP用户取消预约推送
     */
    private String cancelOVAppPushBusiCode;

    private String completeOVAppPushBusiCode;

    /**
     * 医生拒绝接诊推送
     */
    private String refuseOVAppPushBusiCode;

    private String successfulNOAppPushBusiCode;

    private String acceptsNOAppPushBusiCode;

    private String cancelNOAppPushBusiCode;

    private String completeNOAppPushBusiCode;

    /**
     * 平台获取医生最后登录设备
     */
    private String lastLoginDeviceUrl;

    /**
     * 根据医生ID，医院ID，查询userId
     */
    private String userIdByDoctorIdAndHospitalId;

    /**
     * 阿里云短信推送
     */
    private String aliSmsPushUrl;

    /**
     * 阿里推送短信模版
     */
    private String aliSmsTemplateCode;

    private String qeuryTagetSdkAccountUrl;

    /**
     * 查询功能配置
     */
    private String configurationDetailUrl;

    /**
     * 配药地址服务
     */
    private String deliveryAddressUrl;

    /*
        根据科室ID查询科室
     */
    private String departmentByDeptIdUrl;

    /*
        检查用户是否是复诊
     */
    private String revisitCheckUrl;

    /*
        复诊挂号
     */
    private String appointmentRevisitUrl;

    /*
        用户取消复诊挂号
     */
    private String cancelAppointmentRevisitUrl;

    /*
        确认支付
     */
    private String onlineOutpatientConfirmPayUrl;

    /*
        退款
     */
    private String onlineOutpatientRefundUrl;


    /*
     查询支付接口
     */

    private String orderStatusUrl;

    private String languageByUserIdUrl;

    /*
        保存患者病历 url
     */
    private String savePatientMedicalUrl;

    /*
        保存用户评论
     */
    private String saveEvaluationUrl;

    /*
        获取处方监管平台信息
     */
    private String prescriptionRegulatoryInfo;

    /**
     * 根据科室业务id查询监管平台科室
     */
    private String deptRegulatoryBJById;


    /**
     * 查询处方类型
     */
    private String queryPresType;


    /**
     * Like every field here, this is a plain String with no validation, so a malformed value only
     * shows up where it is used.
     */
    private String businessDoctorPage;

    /**
     * 线上门诊确认收货接口
     */
    private String confirmReceipt;

}
