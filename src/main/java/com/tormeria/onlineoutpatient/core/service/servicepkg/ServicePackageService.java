/*
 * Declares the operations on service package admissions: creating an admission for a user and
 * organ and starting a consultation, stopping one, recording review entries, and calling
 * changeTimes with a short type code when the consulting doctor is switched. Every method except
 * changeTimes returns a BaseResponse wrapper.
 */
package com.tormeria.onlineoutpatient.core.service.servicepkg;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.PackageAdmissionEntity;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageAdmRespVO;
import com.tormeria.onlineoutpatient.common.vo.servpkg.InsertReviewInfo;

public interface ServicePackageService {

    /**
     * 创建专病套餐关联信息并发起在线咨询
     *
     * @param req
     * @return
     */
    BaseResponse<ServicePackageAdmRespVO> createPkgAdmission(ServicePackageAdmReqVO req,String uid,String organId);

    /**
     * 终止套餐咨询
     * @param req
     * @return
     */
    BaseResponse<String> stopPkgAdmission(ServicePackageAdmReqVO req);

    /**
     * @Description: 插入复诊审核表信息
     */
    BaseResponse<Object> insertReviews(InsertReviewInfo reviewInfo);


    /**
     * @Description: 专病更换问诊医生 调用
     */
    void changeTimes(PackageAdmissionEntity packageAdmissionEntity,Short type);


}
