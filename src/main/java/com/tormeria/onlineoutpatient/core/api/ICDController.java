/*
 * Exposes two paged fuzzy searches of ICD diagnosis data by name: a general one and a
 * Chinese-medicine one. Both accept an ICDSearchNameReqVo, return the first validation message as
 * BaseResponse.error when the body fails validation, and otherwise return the ICDService page
 * result unchanged.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.ICDService;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description ICD接口
 */
@RestController
@RequestMapping("/ICD")
@Api(tags = "ICD疾病标签")
public class ICDController {

    private final static Logger log = LoggerFactory.getLogger(ICDController.class);

    /**
     * The service supplies both searches, and this controller adds only the validation step.
     */
    @Autowired
    private ICDService icdService;

    /**
     * 诊断名称搜索
     */
    @ApiOperation(value = "诊断名称搜索", notes = "根据诊断名称模糊搜索ICD信息")
    @RequestMapping(value = "/searchName", method = RequestMethod.POST)
    public BaseResponse<PageResult<ICDSearchNameResVo>> searchName(@RequestBody @Validated ICDSearchNameReqVo vo, BindingResult bindingResult) {
        // Validation failures are collected here and do not throw. The first field error's message
        // becomes the error response, and no search is run.
        if (bindingResult.hasErrors()) {
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Paging and matching are handled entirely by searchName, which returns PageResult entries
        // of ICDSearchNameResVo.
        return icdService.searchName(vo);
    }

    /**
     * 中药诊断名称搜索
     */
    @ApiOperation(value = "中药诊断名称搜索", notes = "根据诊断名称模糊搜索ICD信息")
    @RequestMapping(value = "/searchTcmName", method = RequestMethod.POST)
    public BaseResponse<PageResult<ICDSearchNameResVo>> searchTcmName(@RequestBody @Validated ICDSearchNameReqVo vo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            // This is the same validation short-circuit as in searchName, so an invalid body never
            // reaches searchTcmName.
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // The request and response types are identical to the general search. Only the service
        // method differs.
        return icdService.searchTcmName(vo);
    }


}
