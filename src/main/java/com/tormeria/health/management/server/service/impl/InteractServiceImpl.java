/*
 * Serves a doctor and patient messaging feature grouped by disease partitions, backed by three
 * MyBatis-Plus mappers for partitions, doctors and messages. Partition and doctor lookups build an
 * example entity whose non-null fields become equality conditions, and active rows are picked by
 * status 1. Doctors are added or updated in one transaction, matched by doctor id, and removed by
 * setting their status to 0 while the row stays. Posting a message first needs an existing doctor;
 * a reply (type 2) also needs its parent message and updates it, and both writes share one
 * transaction. Bad input gives null from the queries or an error response from the writes.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.InteractDoctors;
import com.tormeria.health.management.server.entity.InteractMessage;
import com.tormeria.health.management.server.entity.InteractPartition;
import com.tormeria.health.management.server.mapper.InteractDoctorsMapper;
import com.tormeria.health.management.server.mapper.InteractMessageMapper;
import com.tormeria.health.management.server.mapper.InteractPartitionMapper;
import com.tormeria.health.management.server.service.InteractService;
import com.tormeria.health.management.server.vo.InteractDoctorsDetailsReqVo;
import com.tormeria.health.management.server.vo.InteractDoctorsReqVo;
import com.tormeria.health.management.server.vo.InteractDoctorsSaveReq;
import com.tormeria.health.management.server.vo.InteractMessageListReqVo;
import com.tormeria.health.management.server.vo.InteractMessageReqVo;
import com.tormeria.health.management.server.vo.InteractMessageResVo;
import com.tormeria.health.management.server.vo.InteractPartitionVo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class InteractServiceImpl implements InteractService {

    private static final Logger log = LoggerFactory.getLogger(InteractServiceImpl.class);

    /**
     * Message type 2 marks a reply, and read status 2 is written onto the replied-to parent; ONE
     * is the status given to a new message.
     */
    public static final int TWO = 2;
    public static final int ONE = 1;

    @Autowired
    private InteractPartitionMapper interactPartitionMapper;

    @Autowired
    private InteractDoctorsMapper interactDoctorsMapper;

    @Autowired
    private InteractMessageMapper interactMessageMapper;

    /**
     * Status of an active partition or doctor; the list queries filter on it and saved doctors are
     * given it.
     */
    private static final int STATUS = 1;

    /**
     * Status written by delPartitionDoctor to hide a doctor; the row itself is kept.
     */
    public static final int DOWN_STATUS = 0;
    /**
     * 疾病分区查询
     *
     * @param interactPartitionVo
     * @return
     */
    @Override
    public List<InteractPartition> diseasePartition(InteractPartitionVo interactPartitionVo) {
        // A null request or a null or empty app code or hospital id returns null rather than an
        // empty list, so callers must check for null.
        if (ObjectUtils.isEmpty(interactPartitionVo) || StringUtils.isEmpty(interactPartitionVo.getAppCode()) || StringUtils.isEmpty(interactPartitionVo.getHospitalId())){
            log.info("疾病分区查询传参为空");
            return null;
        }
        QueryWrapper<InteractPartition> queryWrapper = new QueryWrapper<>();
        InteractPartition interactPartition = new InteractPartition();
        interactPartition.setAppCode(interactPartitionVo.getAppCode());
        interactPartition.setHospitalId(interactPartitionVo.getHospitalId());
        interactPartition.setStatus(STATUS);
        // MyBatis-Plus turns each non-null field of the example entity into an equality condition,
        // so this matches app code, hospital id and status 1 together.
        queryWrapper.setEntity(interactPartition);
        queryWrapper.orderByAsc("sort");
        return interactPartitionMapper.selectList(queryWrapper);
    }

    @Override
    public InteractDoctors diseaseDoctorDetails(InteractDoctorsDetailsReqVo interactDoctorsDetailsReqVo) {
        log.info("疾病分区医生详情查询传参：{}", JSON.toJSONString(interactDoctorsDetailsReqVo));
        // Only the request object is checked; a null app code or doctor id just drops that field
        // from the conditions.
        if (ObjectUtils.isEmpty(interactDoctorsDetailsReqVo)){
            log.info("疾病分区医生查询传参为空");
            return null;
        }
        QueryWrapper<InteractDoctors> queryWrapper = new QueryWrapper();
        InteractDoctors interactDoctors = new InteractDoctors();
        interactDoctors.setAppCode(interactDoctorsDetailsReqVo.getAppCode());
        interactDoctors.setDoctorId(interactDoctorsDetailsReqVo.getDoctorId());
        // No status is set on the example, so a doctor already set to status 0 is still found.
        queryWrapper.setEntity(interactDoctors);
        // The app code and doctor id pair is expected to match at most one row, as selectOne
        // returns a single entity.
        return interactDoctorsMapper.selectOne(queryWrapper);
    }

    /**
     * 疾病分区医生查询
     *
     * @param interactDoctorsReqVo
     * @return
     */
    @Override
    public IPage<InteractDoctors> diseasePartitionDoctor(InteractDoctorsReqVo interactDoctorsReqVo) {
        log.info("疾病分区医生查询传参：{}", JSON.toJSONString(interactDoctorsReqVo));
        // Unlike diseasePartition, empty fields are not rejected here; any null field is simply
        // left out of the filter.
        if (ObjectUtils.isEmpty(interactDoctorsReqVo)){
            log.info("疾病分区医生查询传参为空");
            return null;
        }
        QueryWrapper<InteractDoctors> queryWrapper = new QueryWrapper();
        InteractDoctors interactDoctors = new InteractDoctors();
        interactDoctors.setAppCode(interactDoctorsReqVo.getAppCode());
        interactDoctors.setHospitalId(interactDoctorsReqVo.getHospitalId());
        interactDoctors.setStatus(STATUS);
        interactDoctors.setPartitionCode(interactDoctorsReqVo.getPartitionCode());
        queryWrapper.setEntity(interactDoctors);
        queryWrapper.orderByDesc("update_time");//降序
        // The page number is the MyBatis-Plus current page, counted from 1; the returned page
        // holds both the rows and the total count.
        IPage<InteractDoctors> iPage = new Page<>(interactDoctorsReqVo.getPageNum(), interactDoctorsReqVo.getPageSize());
        return interactDoctorsMapper.selectPage(iPage, queryWrapper);
    }

    /**
     * 添加或修改分区医生
     *
     * @param interactDoctorsSaveReq
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Integer> addPartitionDoctor(List<InteractDoctorsSaveReq> interactDoctorsSaveReq) {
        log.info("添加分区医生传参：{}", JSON.toJSONString(interactDoctorsSaveReq));
        // A null or empty list returns an error before any database access.
        if (CollectionUtils.isEmpty(interactDoctorsSaveReq)){
            log.info("疾病分区医生查询传参为空");
            return BaseResponse.error("疾病分区医生查询传参为空");
        }
        List<Long> doctorIds = interactDoctorsSaveReq.stream().map(InteractDoctorsSaveReq::getDoctorId).collect(Collectors.toList());
        log.info("取出医生id：{}", JSON.toJSONString(doctorIds));
        //如果当前医生存在，则更新，如果不存在，则新增
        QueryWrapper<InteractDoctors> queryWrapper = new QueryWrapper();
        // Existing rows are matched on doctor id alone, across all app codes and hospitals.
        queryWrapper.in("doctor_id", doctorIds);
        List<InteractDoctors> doctors = interactDoctorsMapper.selectList(queryWrapper);
        // Maps doctor id to its stored row; if several stored rows share a doctor id, the later
        // one in the result wins and its primary key is the one updated.
        Map<Long, InteractDoctors> doctorsMap = doctors.stream().collect(Collectors.toMap(InteractDoctors::getDoctorId, Function.identity(),(key1,key2)->key2 ));
        for (InteractDoctorsSaveReq interactDoctor : interactDoctorsSaveReq) {
            InteractDoctors interactDoctors = new InteractDoctors();
            // Copies the matching request properties onto a fresh entity; status and update time
            // are then set over whatever was copied.
            BeanUtils.copyProperties(interactDoctor, interactDoctors);
            interactDoctors.setStatus(STATUS);
            interactDoctors.setUpdateTime(new Date());
            // A doctor id with no stored row is inserted, otherwise the stored row is updated; for
            // example request ids 7 and 9 with only 7 stored update 7 and insert 9.
            if (doctorsMap.get(interactDoctor.getDoctorId()) == null) {
                interactDoctors.setCreateTime(new Date());
                int number = interactDoctorsMapper.insert(interactDoctors);
                log.info("添加互动交流医生结果：{},参数：{}", number, JSON.toJSONString(interactDoctors));
            }else{
                // Taking the stored primary key makes updateById hit the existing row, and create
                // time stays null so that column is not overwritten.
                interactDoctors.setId(doctorsMap.get(interactDoctor.getDoctorId()).getId());
                int number = interactDoctorsMapper.updateById(interactDoctors);
                log.info("修改互动交流医生结果：{},参数：{}", number, JSON.toJSONString(interactDoctors));
            }
        }
        // With rollbackFor Exception, any mapper exception in the loop rolls back every insert and
        // update of the batch.
        return BaseResponse.success();
    }

    /**
     * 删除分区医生
     *
     * @param interactDoctors
     * @return
     */
    @Override
    public BaseResponse<Integer> delPartitionDoctor(InteractDoctors interactDoctors) {
        log.info("删除分区医生：{}", JSON.toJSONString(interactDoctors));
        // The primary key id is required here, not the doctor id.
        if (ObjectUtils.isEmpty(interactDoctors) || interactDoctors.getId() == null){
            log.info("删除分区医生传参为空");
            return BaseResponse.error("删除分区医生,ID编号空");
        }
        // A fresh entity carrying only id, status and update time makes updateById change just
        // those columns.
        InteractDoctors doctors = new InteractDoctors();
        doctors.setId(interactDoctors.getId());
        doctors.setStatus(DOWN_STATUS);
        doctors.setUpdateTime(new Date());
        int number = interactDoctorsMapper.updateById(doctors);
        log.info("删除分区医生结果：{}", number);
        // The count is the number of rows updated, 0 for an unknown id, and is still returned as
        // success.
        return BaseResponse.success(number);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Integer> addedMessage(InteractMessageReqVo interactMessageReqVo) {
        log.info("添加消息：{}", JSON.toJSONString(interactMessageReqVo));
        // Message type and doctor id are required; no other request field is checked here.
        if (ObjectUtils.isEmpty(interactMessageReqVo) || interactMessageReqVo.getMessageType() == null || interactMessageReqVo.getDoctorId() ==null){
            log.info("添加信息传参为空");
            return BaseResponse.error("添加提问传参为空");
        }
        QueryWrapper<InteractDoctors> queryWrapper = new QueryWrapper<>();
        InteractDoctors interactDoctors = new InteractDoctors();
        interactDoctors.setAppCode(interactMessageReqVo.getAppCode());
        interactDoctors.setDoctorId(interactMessageReqVo.getDoctorId());
        queryWrapper.setEntity(interactDoctors);
        // The doctor is found by app code and doctor id whatever its status; its profession and
        // department name feed the person remark below.
        InteractDoctors interactDoctor = interactDoctorsMapper.selectOne(queryWrapper);
        if (ObjectUtils.isEmpty(interactDoctor)){
            return BaseResponse.error("医生异常");
        }
        // Only type 2 is handled as a reply; any other type skips the parent check.
        if (interactMessageReqVo.getMessageType() == TWO){
            if (interactMessageReqVo.getSourceId() == null){
                log.info("回复时来源消息父id不能空");
                return BaseResponse.error("回复时来源消息父id不能空");
            }
            // The source id is the primary key of the message being answered.
            InteractMessage message = interactMessageMapper.selectById(interactMessageReqVo.getSourceId());
            if (ObjectUtils.isEmpty(message)){
                return BaseResponse.error("父消息不存在");
            }
            message.setUpdateTime(new Date());
            // The parent is marked with read status 2 before the reply is inserted; a failing
            // insert rolls this update back with it.
            message.setReadStatus(TWO);
            interactMessageMapper.updateById(message);
        }

        // The request's fields are copied first, so the times and statuses set below replace any
        // copied values.
        InteractMessage interactMessage = new InteractMessage();
        BeanUtils.copyProperties(interactMessageReqVo, interactMessage);
        interactMessage.setCreateTime(new Date());
        interactMessage.setUpdateTime(new Date());
        interactMessage.setStatus(ONE);
        // A new message starts with read status 1.
        interactMessage.setReadStatus(1);
        // Joins profession and department as "profession|dept"; with an empty profession the
        // separator is dropped, for example "" and "Cardiology" give "Cardiology". A null
        // profession is treated as empty.
        interactMessage.setMessagePersonRemark(StringUtils.defaultString(interactDoctor.getProfession()) + (StringUtils.isEmpty(interactDoctor.getProfession()) ? "" : "|") + interactDoctor.getDeptName());
        // The success payload is the number of inserted rows.
        int num = interactMessageMapper.insert(interactMessage);
        return BaseResponse.success(num);
    }

    @Override
    public BaseResponse<List<InteractMessageResVo>> viewMessage(InteractMessageListReqVo interactMessageListReqVo) {
        if (ObjectUtils.isEmpty(interactMessageListReqVo)){
            log.info("传参为空");
            return BaseResponse.error("查询消息列表为空");
        }
        // At least one of patient id or doctor id must be present; all other filtering is done by
        // the mapper's own query.
        if (ObjectUtils.isEmpty(interactMessageListReqVo.getPatientId()) && ObjectUtils.isEmpty(interactMessageListReqVo.getDoctorId())){
            log.info("医生和患者不能同时为空");
            return BaseResponse.error("医生和患者不能同时为空");
        }
        List<InteractMessageResVo> interactMessageResVos =  interactMessageMapper.viewMessage(interactMessageListReqVo);
        return BaseResponse.success(interactMessageResVos);
    }


}
