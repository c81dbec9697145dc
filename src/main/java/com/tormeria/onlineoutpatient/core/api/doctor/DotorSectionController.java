/*
 * Manages doctor sections and the doctors assigned to them, using MyBatis-Plus services for
 * section rows and section-doctor relation rows. Sections are saved with a fixed prefix added to
 * the submitted code, and the department-tree lookup later finds a section by that stored code.
 * Relation queries are built by filling a blank entity and handing it to a QueryWrapper, which
 * turns its non-null fields into equality conditions. The controller holds no state of its own, so
 * every call reads from or writes to the database.
 */
package com.tormeria.onlineoutpatient.core.api.doctor;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.DepartmentNode;
import com.tormeria.onlineoutpatient.common.vo.DoctorSectionRelRemoveVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorSectionRelSaveVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorSectionSaveVo;
import com.tormeria.onlineoutpatient.common.vo.SectionDoctorInfo;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionRelEntity;
import com.tormeria.onlineoutpatient.core.service.impl.BaseDoctorSectionRelServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseDoctorSectionServiceImpl;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/doctor_admission")
@Api(tags = "医生专区管理")
public class DotorSectionController {

    private static final Logger log = LoggerFactory.getLogger(DotorSectionController.class);


    @Autowired
    private BaseDoctorSectionRelServiceImpl doctorSectionRelService;

    @Autowired
    private BaseDoctorSectionServiceImpl doctorSectionService;


    @ApiOperation("专区新增")
    @PostMapping("/saveDoctorSection")
    public BaseResponse saveDoctorSection(@RequestBody DoctorSectionSaveVo doctorSectionSaveVo) {
        DoctorSectionEntity doctorSectionEntity = new DoctorSectionEntity();
        BeanUtils.copyProperties(doctorSectionSaveVo, doctorSectionEntity);
        // Overwrites the code copied from the request, so a submitted code "A1" is stored as
        // "SDFYY_A1" and must be looked up in that full form.
        doctorSectionEntity.setSectionCode("SDFYY_"+doctorSectionSaveVo.getSectionCode());
        Boolean result = doctorSectionService.save(doctorSectionEntity);
        if (result) {
            return BaseResponse.success();
        }
        return BaseResponse.error("新增医生专区失败");
    }


    @ApiOperation("专区查询")
    @GetMapping("/listDoctorSection")
    public BaseResponse<List<DoctorSectionEntity>> listDoctorSection() {
        List<DoctorSectionEntity> list = doctorSectionService.list();
        return BaseResponse.success(list);
    }

    @ApiOperation("专区新增医生")
    @PostMapping("/saveDoctorSectionRel")
    public BaseResponse saveDoctorSectionRel(@RequestBody DoctorSectionRelSaveVo doctorSectionRelSaveVo) {
        //先查询改专区下是否存在相应的专名医生 如果有 则不给予增加
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorSectionRelEntity sectionRelEntity = new DoctorSectionRelEntity();
        // With no sectionId the probe entity has no fields set, so the lookup has no section
        // condition and returns relation rows from every section.
        if (doctorSectionRelSaveVo.getSectionId() != null) {
            sectionRelEntity.setSectionId(doctorSectionRelSaveVo.getSectionId());
        }
        queryWrapper.setEntity(sectionRelEntity);
        List<DoctorSectionRelEntity> doctorSectionRelEntities = doctorSectionRelService.list(queryWrapper);
        // Collects the doctor ids already linked, so a re-submitted doctor is dropped rather than
        // inserted a second time.
        Set<String> existingDoctorIds = doctorSectionRelEntities.stream()
                .map(DoctorSectionRelEntity::getDoctorId)
                .collect(Collectors.toSet());

        // With stored ids {d1, d2} and a request for d2 and d3, only d3 passes the filter and is
        // saved.
        List<SectionDoctorInfo> filteredDoctorInfoList = doctorSectionRelSaveVo.getDoctorInfoList().stream()
                .filter(doctorInfo -> !existingDoctorIds.contains(doctorInfo.getDoctorId()))
                .collect(Collectors.toList());

        List<DoctorSectionRelEntity> list = new ArrayList<>();
        for (SectionDoctorInfo sectionDoctorInfo : filteredDoctorInfoList) {
            DoctorSectionRelEntity doctorSectionRelEntity = new DoctorSectionRelEntity();
            // Copies the per-doctor fields by matching property names, then the section id and
            // name are set from the request's top level, so every new row carries the same
            // section.
            BeanUtils.copyProperties(sectionDoctorInfo, doctorSectionRelEntity);
            doctorSectionRelEntity.setSectionId(doctorSectionRelSaveVo.getSectionId());
            doctorSectionRelEntity.setSectionName(doctorSectionRelSaveVo.getSectionName());
            doctorSectionRelEntity.setStatus(1);
            list.add(doctorSectionRelEntity);
        }
        log.info("list{}", JSON.toJSONString(list));
        // The whole batch goes through one service call, and its boolean result alone decides
        // between success and the error reply.
        Boolean result = doctorSectionRelService.saveBatch(list);
        if (result) {
            return BaseResponse.success();
        }
        return BaseResponse.error("专区新增医生失败");
    }

    @ApiOperation("专区医生查询")
    @GetMapping("/listDoctorSectionRel")
    public BaseResponse<List<DoctorSectionRelEntity>> listDoctorSectionRel(@RequestParam("sectionId") Integer sectionId) {
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorSectionRelEntity doctorSectionRelEntity = new DoctorSectionRelEntity();
        // A null sectionId leaves the probe entity blank, so the query returns relation rows for
        // all sections.
        if (null != sectionId) {
            doctorSectionRelEntity.setSectionId(sectionId);
        }
        queryWrapper.setEntity(doctorSectionRelEntity);
        List<DoctorSectionRelEntity> list = doctorSectionRelService.list(queryWrapper);
        return BaseResponse.success(list);
    }

    @ApiOperation("专区医生删除")
    @PostMapping("/removeDoctorSectionRel")
    public BaseResponse removeDoctorSectionRel(@RequestBody DoctorSectionRelRemoveVo doctorSectionRelRemoveVo) {
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorSectionRelEntity doctorSectionRelEntity = new DoctorSectionRelEntity();
        // Both ids go into the probe entity, so only rows matching this doctor in this section are
        // removed; a null field drops that condition and widens the delete.
        doctorSectionRelEntity.setDoctorId(doctorSectionRelRemoveVo.getDoctorId());
        doctorSectionRelEntity.setSectionId(doctorSectionRelRemoveVo.getSectionId());
        queryWrapper.setEntity(doctorSectionRelEntity);
        Boolean result = doctorSectionRelService.remove(queryWrapper);
        if (result) {
            return BaseResponse.success();
        }
        return BaseResponse.error("专区新增医生失败");
    }

    @ApiOperation("专区科室列表")
    @GetMapping("/deptList")
    public BaseResponse<List<DepartmentNode>> getDepartmentTree(@RequestParam("sectionId")String sectionId) {
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorSectionEntity doctorSection = new DoctorSectionEntity();
        // Matches on the stored code, so the caller must send the prefixed form written by
        // saveDoctorSection.
        doctorSection.setSectionCode(sectionId);
        queryWrapper.setEntity(doctorSection);
        // The cast is needed because the raw QueryWrapper makes getOne return an untyped result.
        DoctorSectionEntity doctorSectionEntity = (DoctorSectionEntity) doctorSectionService.getOne(queryWrapper);
        log.info("doctorSectionEntity{}", JSON.toJSONString(doctorSectionEntity));
        if (doctorSectionEntity == null) {
            return BaseResponse.error("专区不存在");
        }
        // The tree is built from the section's numeric id, which is read from the row found by
        // code.
        return doctorSectionRelService.getDepartmentTreeBySectionId(doctorSectionEntity.getId());
    }
}
