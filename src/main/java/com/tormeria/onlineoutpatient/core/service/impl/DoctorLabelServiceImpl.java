/*
 * Manages doctor labels stored through DoctorLabelMapper. insertDoctorLabel treats a hospital, app
 * code and doctor as owning a single label row: it renames that row when one is found and
 * otherwise creates a new one, filling doctor, department and hospital details from the remote
 * personnel lookup on DoctorInfofeignClient. Deletion works by label id, and the paged query
 * filters by hospital and app code. The write methods return BaseResponse values that count as
 * success only when exactly one row changed, while the page query returns the mapper's IPage as it
 * is.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorLabelEnum;
import com.tormeria.onlineoutpatient.core.dao.DoctorLabelMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorLabelEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorLabelService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorLabelReqVo;
import com.tormeria.onlineoutpatient.core.vo.InsertDoctorLabelReqVo;
import com.tormeria.onlineoutpatient.core.vo.QueryDoctorLabelReqVo;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 医生标签实现类
 */
@Service
public class DoctorLabelServiceImpl implements DoctorLabelService {

    private static final Logger log = LoggerFactory.getLogger(DoctorLabelServiceImpl.class);
    @Autowired
    private DoctorLabelMapper doctorLabelMapper;

    @Autowired
    private DoctorInfofeignClient doctorClient;


    /**
     * 删除医生标签
     */
    @Override
    public BaseResponse<Integer> deleteDoctorLabel(DoctorLabelReqVo doctorLabelReqVo) {
        log.info("删除医生标签接口入参,deleteDoctorLabel:{},", doctorLabelReqVo.toString());
        // 入参如果为空，返回异常
        if (null == doctorLabelReqVo.getDoctorLabelId()) {
            return BaseResponse.error("传入的id为空");
        }
        // 删除医生标签
        Integer count = doctorLabelMapper.deleteById(doctorLabelReqVo.getDoctorLabelId());
        // deleteById returns the number of affected rows, so 0 means no label had that id, and
        // that case is reported as an error rather than a success.
        if (count == 1) {
            return BaseResponse.success(null);
        } else {
            return BaseResponse.error("删除医生标签失败！");
        }
    }

    /**
     * 添加医生标签
     */
    @Override
    public BaseResponse<String> insertDoctorLabel(InsertDoctorLabelReqVo insertDoctorLabelReqVo) {
        log.info("添加医生标签接口入参,insertDoctorLabel:{},", insertDoctorLabelReqVo.toString());
        // Only the non-null fields of the entity set below become equality conditions, so the
        // lookup matches rows by hospital id, app code and doctor id.
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorLabelEntity entity = new DoctorLabelEntity();
        entity.setHospitalId(insertDoctorLabelReqVo.getHospitalId());
        entity.setAppCode(insertDoctorLabelReqVo.getAppCode());
        entity.setDoctorId(insertDoctorLabelReqVo.getDoctorId());
        queryWrapper.setEntity(entity);
        // A null result means no label exists yet for this doctor, and control falls through to
        // the insert path below.
        DoctorLabelEntity selectEntity = doctorLabelMapper.selectOne(queryWrapper);
        // 已存在标签则修改
        if (null != selectEntity) {
            // 前置校验：不允许重复标签名称
            if (insertDoctorLabelReqVo.getLabelName().equals(selectEntity.getLabelName())) {
                return BaseResponse.error("该医生已经存在此标签，请更换标签");
            }
            // 进行修改
            DoctorLabelEntity updateEntity = new DoctorLabelEntity();
            // The update entity carries only the key and the new name, so updateById changes the
            // label name and leaves the other columns of the existing row as they were.
            updateEntity.setXId(selectEntity.getXId());
            updateEntity.setLabelName(insertDoctorLabelReqVo.getLabelName());
            Integer count = doctorLabelMapper.updateById(updateEntity);
            if (count == 1) {
                log.info("对医生标签进行修改：{}" + updateEntity.toString());
                // On the update path the success data is a fixed message, not the row id that the
                // insert path returns.
                return BaseResponse.success("该医生标签已修改完成。");
            } else {
                return BaseResponse.error("医生标签修改失败!");
            }
        }
        // 进行新增
        DoctorLabelEntity doctorLabelEntity = new DoctorLabelEntity();
        // A fresh id from UUIDUtil becomes the primary key and is also the value returned on
        // success; the version starts at 0 and both timestamps take the current time.
        doctorLabelEntity.setXId(UUIDUtil.getUUID());
        doctorLabelEntity.setXCreateTime(new Date());
        doctorLabelEntity.setXUpdateTime(new Date());
        doctorLabelEntity.setXVersion(0L);
        doctorLabelEntity.setAppCode(insertDoctorLabelReqVo.getAppCode());
        doctorLabelEntity.setDoctorId(insertDoctorLabelReqVo.getDoctorId());
        doctorLabelEntity.setLabelName(insertDoctorLabelReqVo.getLabelName());

        // 查询医生其他信息
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(insertDoctorLabelReqVo.getDoctorId());
        // The remote personnel data must be present; when the response or its data is null, no row
        // is inserted and the caller gets an error.
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if (null != doctorDetailsVoBaseResponse && null!=doctorDetailsVoBaseResponse.getData()) {
            PersonnelInfo data = doctorDetailsVoBaseResponse.getData();
            doctorLabelEntity.setDoctorName(data.getDoctorName());
            // These department values are overwritten a few lines below by the request's deptId
            // and deptName, even when those are null.
            doctorLabelEntity.setDeptId(data.getDeptId());
            doctorLabelEntity.setDeptName(data.getDeptName());
            // hospitalId is stored as the JSON text of the personnel organ id rather than the
            // request's hospitalId, and the existence lookup above compares against this stored
            // value.
            doctorLabelEntity.setHospitalId(JSON.toJSONString(data.getOrganId()));
            doctorLabelEntity.setHospitalName(data.getOrganName());
            doctorLabelEntity.setHospitalDeptName(insertDoctorLabelReqVo.getHospitalDeptName());
            // New labels start with the NO_STICK status.
            doctorLabelEntity.setStatus(DoctorLabelEnum.NO_STICK.getValue());

            //设置科室id 和科室名称
            doctorLabelEntity.setDeptId(insertDoctorLabelReqVo.getDeptId());
            doctorLabelEntity.setDeptName(insertDoctorLabelReqVo.getDeptName());

            // Only a count of exactly 1 counts as success; any other count returns an error and no
            // id.
            Integer count = doctorLabelMapper.insert(doctorLabelEntity);
            if (count == 1) {
                // 返回生成的id
                return BaseResponse.success(doctorLabelEntity.getXId());
            } else {
                return BaseResponse.error("新增医生标签失败");
            }
        } else {
            return BaseResponse.error("查询个人信息医生出错");
        }
    }

    /**
     * 查询医生标签
     */
    @Override
    public IPage<DoctorLabelEntity> queryDoctorLabel(QueryDoctorLabelReqVo queryDoctorLabelReqVo) {
        log.info("查询医生标签接口入参,queryDoctorLabel:{},", queryDoctorLabelReqVo.toString());
        // pageNum and pageSize come straight from the request and are passed to the MyBatis-Plus
        // Page, which numbers pages from 1.
        Page<DoctorLabelEntity> page = new Page<>(queryDoctorLabelReqVo.getPageNum(), queryDoctorLabelReqVo.getPageSize());
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorLabelEntity doctorLabelEntity = new DoctorLabelEntity();
        // Both filters apply only when they are non-null, so a request without a hospital id or
        // app code widens the query.
        doctorLabelEntity.setHospitalId(queryDoctorLabelReqVo.getHospitalId());
        doctorLabelEntity.setAppCode(queryDoctorLabelReqVo.getAppCode());
        queryWrapper.setEntity(doctorLabelEntity);
        IPage<DoctorLabelEntity> iPage = doctorLabelMapper.selectPage(page, queryWrapper);
        return iPage;
    }
}
