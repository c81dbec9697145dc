/*
 * Declares the benefit-package operations: getting and refreshing an access token, adding
 * packages, registering a patient, consult and deduction notifications, lookups, updates and
 * refunds. Only signatures are given here; an implementation supplies the behaviour. Notification
 * and add calls return Result, registration returns BaseResponse, and the refund returns
 * ResultData.
 */
package com.tormeria.onlineoutpatient.core.service.mobile;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.MobileBenefitPackageEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.vo.mobile.MobileBenefitPackageVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.MobileBenefitResp;
import com.tormeria.onlineoutpatient.core.vo.mobile.NotifyConsultDataVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.NotifyConsultDeductVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.RegistPatientVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.Result;

import java.util.List;

public interface MobileBenefitPackageService {

    /**
     * 获取总院接口的授权码
     * @return
     */
    String getAssessToken();

    /**
     * 刷新总院的token
     * @param token
     * @return
     */
    String refreshToken(String token);

    /**
     * 添加亲情账号
     * @param mobileBenefitPackageVoList
     * @return
     */
    Result<MobileBenefitResp> addBenefitPackage(List<MobileBenefitPackageVo> mobileBenefitPackageVoList);

    /**
     * Registration is keyed only by the openId string.
     */
    BaseResponse<RegistPatientVo> regist(String openId);

    Result<MobileBenefitResp> notifyConsultData(NotifyConsultDataVo notifyConsultDataVo);

    Result<MobileBenefitResp> notifyDeduct(NotifyConsultDeductVo vo);

    /**
     * The lookup needs both the patient name and the phone number.
     */
    MobileBenefitPackageEntity queryByPhone(String patientName, String phone);

    void updateUsedEntity(MobileBenefitPackageEntity usedEntity);

    /**
     * The description travels with the order into the refund call.
     */
    ResultData<Object> refundBenefitService(final OrderEntity order, String description);

    /**
     * Takes the admission and the order together, with no return value.
     */
    void updateNotifyConsultData(AdmissionEntity admission, OrderEntity  entity);

    /**
     * The only input is a phone number, and the result is a list of patient id strings.
     */
    List<String> getPatientIdsByPhoneAndOrderId(String phone);
}
