/*
 * Exposes two POST endpoints under /commonIcd that hand their request bodies to the injected
 * ZkicdService and return its response unchanged: one saves an ICD entry, the other runs a paged
 * search by diagnosis name. Only the search checks Bean Validation results, and it answers with an
 * error wrapper instead of calling the service when any check fails.
 */
package com.tormeria.onlineoutpatient.core.api.nczk;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.CommonICDEntity;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkicdService;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameReqVo;
import com.tormeria.onlineoutpatient.core.vo.ICDSearchVo.ICDSearchNameResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "众康常用icd配置管理相关api")
@RestController
@RequestMapping("/commonIcd")
public class ZkicdController {

    /**
     * The only collaborator; the controller keeps no state of its own.
     */
    @Autowired
    private ZkicdService zkicdService;

    /**
     * 添加或修改常用icd/删除业务时status传0
     */
    @ApiOperation("添加或修改常用icd/删除业务时status传0")
    @PostMapping("/editorIcd")
    public BaseResponse<CommonICDEntity> editorIcd(@RequestBody CommonICDEntity param){
       // The body is not annotated with @Validated, so no field checks run here and any rules on
       // the entity must be applied by the service.
       return zkicdService.editorIcd(param);
    }

    /**
     * 诊断名称获取ICD信息
     */
    @ApiOperation(value = "诊断名称搜索", notes = "根据诊断名称模糊搜索常用ICD信息")
    @RequestMapping(value = "/searchCommonName",method = RequestMethod.POST)
    public BaseResponse<PageResult<ICDSearchNameResVo>> searchCommonName(@RequestBody @Validated ICDSearchNameReqVo vo, BindingResult bindingResult) {
        //验证
        if (bindingResult.hasErrors()) {
            // getFieldError() yields only the first field error, so with several invalid fields
            // the caller sees one message; if only global errors exist it returns null and this
            // line throws instead.
            return  BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        //业务处理
        return zkicdService.searchName(vo);
    }
}
