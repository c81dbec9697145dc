/*
 * Serves the doctor app's fast drug-purchase endpoints under zkFast/doctor: the IM list, IM
 * detail, refusing to prescribe, and adding or removing drugs. Each handler passes its body to the
 * injected ZkFastDoctorService and returns the service's BaseResponse as it is. The v1 handlers do
 * no validation, while the v2 drug handlers validate with @Validated and return the first field
 * error's message before the service is reached.
 */
package com.tormeria.onlineoutpatient.core.api.nczk;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkFastDoctorService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorAddDrugReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.DoctorDelDrugReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FbImInfoDetailDocResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkDoctorRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListDocReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkFbImInfoListResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "众康极速购药医生App相关api")
@RestController
@RequestMapping("zkFast/doctor")
public class ZkFastDoctorController {

    /**
     * Shared by every handler; the class keeps no other state.
     */
    @Autowired
    private ZkFastDoctorService zkFastDoctorService;


    @ApiOperation("医生AppIM列表")
    @PostMapping("/v1/queryImInfoList")
    public BaseResponse<PageUtil<ZkFbImInfoListResVo>> queryImInfoList(@RequestBody ZkFbImInfoListDocReqVo param){
        // Paging is handled by the service, which returns the result already wrapped in a PageUtil
        // inside the response.
        return zkFastDoctorService.queryImInfoList(param);
    }

    @ApiOperation("医生IM详情")
    @PostMapping("/v1/queryImInfoDetail")
    public BaseResponse<FbImInfoDetailDocResVo> queryImInfoDetail(@RequestBody FbImInfoDetailDocReqVo param){
        return zkFastDoctorService.queryImInfoDetail(param);
    }


    @ApiOperation("医生拒绝开方")
    @PostMapping("/v1/doctorRefund")
    public BaseResponse doctorRefund(@RequestBody ZkDoctorRefundReqVo param){
        // No validation runs before the refusal reaches the service, which decides the outcome and
        // builds the reply.
        return zkFastDoctorService.doctorRefund(param);
    }



    @PostMapping("/v2/doctorAddDrug")
    @ApiOperation("医生端添加药品")
    public BaseResponse<Object> doctorAddDrug(@RequestBody @Validated DoctorAddDrugReqVo param, BindingResult bindingResult) {
        // requireNonNull throws a NullPointerException if errors exist but none of them is a field
        // error, instead of returning an error response.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        // Reached only when the request passed bean validation.
        return zkFastDoctorService.doctorAddDrug(param);

    }

    @PostMapping("/v2/doctorDelDrug")
    @ApiOperation("医生端删除药品")
    public BaseResponse<Object> doctorDelDrug(@RequestBody @Validated DoctorDelDrugReqVo param, BindingResult bindingResult) {
        // Same check as the add handler: the first field error's message is returned, or a
        // NullPointerException if only object errors exist.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(Objects.requireNonNull(bindingResult.getFieldError()).getDefaultMessage());
        }
        return zkFastDoctorService.doctorDelDrug(param);

    }

}
