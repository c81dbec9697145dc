/*
 * Adjusts and reads a consultation's remaining service count. consume and add both call
 * addAdmProcess with a signed processNum, and query reads the current count through
 * queryAdmNumber. Only the two writing endpoints carry @DoctorAppTag.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmNumberQueryDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmProcessAddDTO;
import com.tormeria.onlineoutpatient.common.vo.AdmNumberQueryVO;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.AdmProcessService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "服务条数控制API")
@RestController
@RequestMapping("/admprocess")
public class AdmProcessController {

    @Autowired
    private AdmProcessService admProcessService;

    @DoctorAppTag
    @ApiOperation(value = "消费条数", notes = "医生就诊服务条数消费，医生端调用")
    @PostMapping(value = "/consume")
    public BaseResponse<AdmNumberQueryVO> consume(@RequestBody AdmProcessAddDTO admProcessAddDTO,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Whatever processNum the client sent is overwritten with -1, so each consume call lowers
        // the count by exactly one. This is the only path that passes a negative value, since /add
        // rejects one.
        admProcessAddDTO.setProcessNum(-1);
        return admProcessService.addAdmProcess(admProcessAddDTO);
    }

    @ApiOperation(value = "当前服务条数查询", notes = "当前就诊剩余服务条数查询，医生端/大众端调用")
    @PostMapping(value = "/query")
    public BaseResponse<AdmNumberQueryVO> query(@RequestBody AdmNumberQueryDTO admNumberQueryDTO,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        return admProcessService.queryAdmNumber(admNumberQueryDTO);
    }

    @DoctorAppTag
    @ApiOperation(value = "服务条数增加", notes = "医生就诊服务条数增加，医生端调用")
    @PostMapping(value = "/add")
    public BaseResponse<?> add(@RequestBody AdmProcessAddDTO admProcessAddDTO,
            BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Null and negative values are refused. A processNum of 3 adds three, 0 is accepted and
        // passed on, and -1 returns the count error without calling the service.
        if (admProcessAddDTO.getProcessNum() != null && admProcessAddDTO.getProcessNum()>=0 ) {
            return admProcessService.addAdmProcess(admProcessAddDTO);
        } else {
            return BaseResponse.error("服务条数不正确");
        }
    }

}
