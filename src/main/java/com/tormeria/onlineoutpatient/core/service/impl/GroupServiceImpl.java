/*
 * Manages a doctor's patient groups: creating, renaming, listing and deleting groups, and listing
 * the distinct patients in one group. Each membership row links a group to an admission id rather
 * than a patient id, so patient lists are derived through admissions. Only customize-type groups
 * may be renamed or deleted, and insertGroup always creates that type. Deleting a group moves any
 * admission left in none of the doctor's groups into the unassigned group through
 * PatientGroupService.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.hutool.core.date.DateUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.DeleteGroupIdDTO;
import com.tormeria.onlineoutpatient.common.dto.DoctorIdDTO;
import com.tormeria.onlineoutpatient.common.dto.EditGroupNameDTO;
import com.tormeria.onlineoutpatient.common.dto.GroupDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertGroupDTO;
import com.tormeria.onlineoutpatient.common.model.GroupEntity;
import com.tormeria.onlineoutpatient.common.model.PatientGroupEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.GroupBaseInfoVo;
import com.tormeria.onlineoutpatient.common.vo.GroupListInfoVo;
import com.tormeria.onlineoutpatient.common.vo.PatientListInfoVo;
import com.tormeria.onlineoutpatient.core.common.constants.GroupConstants;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.GroupMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientGroupMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.GroupService;
import com.tormeria.onlineoutpatient.core.service.PatientGroupService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 分组管理业务层实现
 */
@Slf4j
@Service
public class GroupServiceImpl implements GroupService {

    @Autowired
    private GroupMapper groupMapper;
    @Autowired
    private PatientGroupMapper patientGroupMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private PatientGroupService patientGroupService;

    /**
     * Rejects a blank name, or a name already used by any group of the same doctor. Otherwise it
     * inserts a customize-type group with a fresh UUID, sets both timestamps from one Date, and
     * returns the group's id and name. The doctor id is used as given.
     */
    @Override
    public ResultData<GroupBaseInfoVo> insertGroup(InsertGroupDTO insertGroupDTO) {
        ResultData<GroupBaseInfoVo> result = new ResultData<>();
        // Trimming before both checks makes " A" and "A" count as the same name. StringUtils.trim
        // maps a null name to null, which the blank check then rejects.
        String groupName = StringUtils.trim(insertGroupDTO.getGroupName());
        if (StringUtils.isBlank(groupName)) {
            return result.error("分组名称不能为空");
        }
        // A null exclude id checks against all of the doctor's groups, default ones included.
        if (existsGroupName(insertGroupDTO.getDoctorId(), groupName, null)) {
            return result.error("分组名称已存在");
        }
        Date now = new Date();
        GroupEntity entity = new GroupEntity();
        entity.setxId(UUIDUtil.getUUID());
        entity.setxCreateTime(now);
        entity.setxUpdateTime(now);
        entity.setDoctorId(insertGroupDTO.getDoctorId());
        entity.setGroupName(groupName);
        entity.setGroupType(GroupConstants.CUSTOMIZE_GROUP_KEY);
        groupMapper.insert(entity);
        return result.success(toBaseInfo(entity));
    }

    /**
     * Groups are sorted by group_type and then by creation time. Each group costs its own COUNT
     * query, so N groups mean N+1 queries.
     */
    @Override
    public ResultData<List<GroupListInfoVo>> listGroup(DoctorIdDTO doctorIdDTO) {
        List<GroupEntity> groups = groupMapper.selectList(new QueryWrapper<GroupEntity>()
                .eq("doctor_id", doctorIdDTO.getDoctorId())
                .orderByAsc("group_type")
                .orderByAsc("x_create_time"));
        List<GroupListInfoVo> list = new ArrayList<>();
        for (GroupEntity group : groups) {
            GroupListInfoVo vo = new GroupListInfoVo();
            vo.setGroupId(group.getxId());
            vo.setGroupName(group.getGroupName());
            // This counts membership rows, that is admissions, not distinct patients, so a patient
            // grouped under two admissions counts twice.
            vo.setPatientCount(patientGroupMapper.selectCount(new QueryWrapper<PatientGroupEntity>()
                    .eq("group_id", group.getxId())));
            list.add(vo);
        }
        return new ResultData<List<GroupListInfoVo>>().success(list);
    }

    /**
     * Turns group membership into distinct patients, ordered by their newest membership row. The
     * doctor check runs only when a doctor id is supplied; with a blank one, any existing group
     * can be read.
     */
    @Override
    public ResultData<PageUtil<PatientListInfoVo>> groupDetails(GroupDetailsDTO groupDetailsDTO) {
        ResultData<PageUtil<PatientListInfoVo>> result = new ResultData<>();
        GroupEntity group = groupMapper.selectById(groupDetailsDTO.getGroupId());
        if (group == null) {
            return result.error("分组不存在");
        }
        if (StringUtils.isNotBlank(groupDetailsDTO.getDoctorId())
                && !groupDetailsDTO.getDoctorId().equals(group.getDoctorId())) {
            return result.error("该分组不属于当前医生");
        }
        List<PatientGroupEntity> relations = patientGroupMapper.selectList(new QueryWrapper<PatientGroupEntity>()
                .eq("group_id", group.getxId())
                .orderByDesc("x_create_time"));
        List<String> admIds = relations.stream().map(PatientGroupEntity::getPatientAdmId)
                .filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
        // 同一患者多次就诊只展示一次
        Set<String> patientIds = new LinkedHashSet<>();
        if (!admIds.isEmpty()) {
            // selectBatchIds gives no ordering guarantee, so the loop walks admIds to restore the
            // relation order, and an id with no admission row is skipped. For example, relations
            // adm3 (patient p1), adm2 (p2) and adm1 (p1) yield patients p1 and p2.
            List<AdmissionEntity> admissions = admissionMapper.selectBatchIds(admIds);
            for (String admId : admIds) {
                admissions.stream().filter(a -> admId.equals(a.getXId())).findFirst()
                        .ifPresent(a -> patientIds.add(a.getPatientId()));
            }
        }
        List<PatientListInfoVo> patients = new ArrayList<>();
        for (String patientId : patientIds) {
            // An admission with a null or blank patient id still enters the set, but it produces
            // no row here.
            if (StringUtils.isBlank(patientId)) {
                continue;
            }
            PatientEntity patient = patientMapper.findOneByPatientId(patientId);
            PatientListInfoVo vo = new PatientListInfoVo();
            vo.setPatientId(patientId);
            // A patient id with no patient record still produces a row that carries only the id.
            if (patient != null) {
                vo.setPatientName(patient.getPatientName());
                vo.setGender(patient.getGender());
                vo.setPortrait(patient.getPortrait());
                vo.setAge(ageOf(patient.getBirthDates()));
            }
            patients.add(vo);
        }
        return result.success(new PageUtil<>(patients));
    }

    /**
     * Runs in one transaction, so removing memberships, removing the group and moving orphaned
     * admissions all roll back together on any exception. The checks run in order: existence, then
     * ownership via StringUtils.equals, where a null request doctor id matches only a group with a
     * null doctor id, then the customize type.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<Boolean> deleteGroup(DeleteGroupIdDTO deleteGroupIdDTO) {
        ResultData<Boolean> result = new ResultData<>();
        GroupEntity group = groupMapper.selectById(deleteGroupIdDTO.getGroupId());
        if (group == null) {
            return result.error("分组不存在");
        }
        if (!StringUtils.equals(group.getDoctorId(), deleteGroupIdDTO.getDoctorId())) {
            return result.error("该分组不属于当前医生");
        }
        if (!GroupConstants.CUSTOMIZE_GROUP_KEY.equals(group.getGroupType())) {
            return result.error("默认分组不能删除");
        }
        // Memberships are read before they are deleted, because their admission ids are needed
        // afterwards to find orphans.
        List<PatientGroupEntity> relations = patientGroupMapper.selectList(new QueryWrapper<PatientGroupEntity>()
                .eq("group_id", group.getxId()));
        patientGroupMapper.delete(new QueryWrapper<PatientGroupEntity>().eq("group_id", group.getxId()));
        groupMapper.deleteById(group.getxId());
        // 不再属于任何分组的患者移回"未分组"
        Set<String> admIds = relations.stream().map(PatientGroupEntity::getPatientAdmId)
                .filter(StringUtils::isNotBlank).collect(Collectors.toCollection(LinkedHashSet::new));
        for (String admId : admIds) {
            // After this group's rows are gone, asks which of the doctor's groups still hold the
            // admission; a null or empty answer means none. For example, an admission also in
            // another custom group stays where it is, while one that was only in this group moves
            // to the unassigned group.
            List<String> remaining = patientGroupMapper.patientInDoctorGroupIds(admId, group.getDoctorId());
            if (remaining == null || remaining.isEmpty()) {
                patientGroupService.moveToDefaultGroup(group.getDoctorId(), admId, GroupConstants.UNASSIGNED_GROUP_KEY);
            }
        }
        return result.success(Boolean.TRUE);
    }

    /**
     * Returns only customize-type groups in creation order, with no per-group count. An unknown
     * doctor id gives an empty list.
     */
    @Override
    public ResultData<List<GroupBaseInfoVo>> listCustomGroup(String doctorId) {
        List<GroupEntity> groups = groupMapper.selectList(new QueryWrapper<GroupEntity>()
                .eq("doctor_id", doctorId)
                .eq("group_type", GroupConstants.CUSTOMIZE_GROUP_KEY)
                .orderByAsc("x_create_time"));
        List<GroupBaseInfoVo> list = groups.stream().map(this::toBaseInfo).collect(Collectors.toList());
        return new ResultData<List<GroupBaseInfoVo>>().success(list);
    }

    /**
     * Validation runs in this order: blank name, missing group, other doctor, non-customize type,
     * duplicate name. The duplicate check excludes the group's own id, so saving its current name
     * succeeds. Only the name and the update time change.
     */
    @Override
    public ResultData<String> updateGroup(EditGroupNameDTO editGroupNameDTO) {
        ResultData<String> result = new ResultData<>();
        String groupName = StringUtils.trim(editGroupNameDTO.getGroupName());
        if (StringUtils.isBlank(groupName)) {
            return result.error("分组名称不能为空");
        }
        GroupEntity group = groupMapper.selectById(editGroupNameDTO.getGroupId());
        if (group == null) {
            return result.error("分组不存在");
        }
        if (!StringUtils.equals(group.getDoctorId(), editGroupNameDTO.getDoctorId())) {
            return result.error("该分组不属于当前医生");
        }
        if (!GroupConstants.CUSTOMIZE_GROUP_KEY.equals(group.getGroupType())) {
            return result.error("默认分组不能编辑");
        }
        if (existsGroupName(group.getDoctorId(), groupName, group.getxId())) {
            return result.error("分组名称已存在");
        }
        group.setGroupName(groupName);
        group.setxUpdateTime(new Date());
        groupMapper.updateById(group);
        return result.success(group.getxId());
    }

    /**
     * The ne condition is added only when excludeId is non-null. A null count from the mapper is
     * treated as no duplicate.
     */
    private boolean existsGroupName(String doctorId, String groupName, String excludeId) {
        Integer count = groupMapper.selectCount(new QueryWrapper<GroupEntity>()
                .eq("doctor_id", doctorId)
                .eq("group_name", groupName)
                .ne(excludeId != null, "x_id", excludeId));
        return count != null && count > 0;
    }

    private GroupBaseInfoVo toBaseInfo(GroupEntity entity) {
        GroupBaseInfoVo vo = new GroupBaseInfoVo();
        vo.setGroupId(entity.getxId());
        vo.setGroupName(entity.getGroupName());
        return vo;
    }

    /**
     * Returns null for a blank birth date. When Hutool cannot parse the date or compute the age,
     * it logs a warning and returns null, so one bad record doesn't fail the whole patient
     * listing.
     */
    private Integer ageOf(String birthDates) {
        if (StringUtils.isBlank(birthDates)) {
            return null;
        }
        try {
            return DateUtil.ageOfNow(birthDates);
        } catch (Exception e) {
            log.warn("出生日期格式错误: {}", birthDates);
            return null;
        }
    }
}
