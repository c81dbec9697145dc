/*
 * Serves the doctor-app side of the fast drug-purchase flow, with each endpoint passing its body
 * straight to ZkFastDoctorService and returning that service's BaseResponse unchanged. The
 * endpoints cover a paged IM list, a single IM detail and a doctor's refusal to prescribe.
 */
package com.tormeria.onlineoutpatient.core.api.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastDoctorService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkDoctorRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "众康极速购药医生App相关api")
@RestController
@RequestMapping("zkFast/doctor")
public class ZkFastDoctorController {

    @Autowired
    private ZkFastDoctorService zkFastDoctorService;


    @ApiOperation(value = "医生AppIM列表")
    @PostMapping("/v1/queryImInfoList")
    public BaseResponse<PageUtil<ZkFbImInfoListResVo>> queryImInfoList(@RequestBody ZkFbImInfoListDocReqVo param) {
        // Results are paged in PageUtil, whereas the patient-side order list in ZkFastController
        // uses MyPage.
        return zkFastDoctorService.queryImInfoList(param);
    }

    @ApiOperation(value = "医生IM详情")
    @PostMapping("/v1/queryImInfoDetail")
    public BaseResponse<FbImInfoDetailDocResVo> queryImInfoDetail(@RequestBody FbImInfoDetailDocReqVo param) {
        return zkFastDoctorService.queryImInfoDetail(param);
    }

    @ApiOperation(value = "医生拒绝开方")
    @PostMapping("/v1/doctorRefund")
    public BaseResponse doctorRefund(@RequestBody ZkDoctorRefundReqVo param) {
        // The raw BaseResponse carries no typed payload, so whatever the service puts in it is
        // returned unchanged.
        return zkFastDoctorService.doctorRefund(param);
    }
}
