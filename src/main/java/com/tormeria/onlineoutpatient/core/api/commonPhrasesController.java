/*
 * REST endpoints under /commonPhrases that delegate to CommonPhrasesService: one edits a phrase
 * from a CommonPhrasesReqVo body, the other lists phrases for a CommonPhrasesEntity body. Both
 * return the service's BaseResponse unchanged on success. Any exception, checked or unchecked,
 * becomes BaseResponse.error carrying the exception message.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.CommonPhrasesEntity;
import com.tormeria.onlineoutpatient.core.service.CommonPhrasesService;
import com.tormeria.onlineoutpatient.core.vo.CommonPhrasesReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 常用语模块功能
 *
 */
@Api(tags = "常用语API")
@RestController
@RequestMapping("/commonPhrases")
public class commonPhrasesController {
    @Resource
    CommonPhrasesService commonPhrasesService;

    @ApiOperation(value = "", notes = "")
    @RequestMapping(value = "/EditCommonPhrases", method = RequestMethod.POST)
    public BaseResponse<CommonPhrasesEntity> EditCommonPhrases(@RequestBody CommonPhrasesReqVo reqVo) {
        // The null initialiser is never returned; the method either returns the service result or
        // an error response.
        BaseResponse<CommonPhrasesEntity> commonPhrasesEntity = null;
        try {
            commonPhrasesEntity = commonPhrasesService.EditCommonPhrases(reqVo);
            return commonPhrasesEntity;
        } catch (Exception e) {
            // Catching Exception also covers runtime failures. For exceptions built without a
            // message, getMessage() is null, so the error response carries no text.
            return BaseResponse.error(e.getMessage());
        }
    }

    @ApiOperation(value = "", notes = "")
    @RequestMapping(value = "/getCommonPhrases", method = RequestMethod.POST)
    public BaseResponse<List<CommonPhrasesEntity>> getCommonPhrases(@RequestBody CommonPhrasesEntity reqVo) {
        // The result is typed as a list inside BaseResponse; the service decides what an empty
        // result looks like.
        BaseResponse<List<CommonPhrasesEntity>> commonPhrasesEntity = null;
        try {
            commonPhrasesEntity = commonPhrasesService.getCommonPhrases(reqVo);
            return commonPhrasesEntity;
        } catch (Exception e) {
            // Same catch-all conversion as EditCommonPhrases, so a failed query never reaches
            // Spring's own exception handling.
            return BaseResponse.error(e.getMessage());
        }
    }
}
