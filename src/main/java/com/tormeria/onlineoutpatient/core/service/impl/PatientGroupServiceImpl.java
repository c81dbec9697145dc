/*
 * Keeps the links between one patient admission and a doctor's patient groups. assort checks that
 * every requested group is one of the doctor's custom groups and deletes the admission's existing
 * links for that doctor. It then links the admission to each requested group or, when none are
 * given, to the doctor's unassigned group, all in one transaction, and returns the group ids the
 * admission now belongs to. moveToDefaultGroup adds a single link to the doctor's team or
 * unassigned group.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.common.dto.EditPatientGroupDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryGroupsDTO;
import com.tormeria.onlineoutpatient.common.model.GroupEntity;
import com.tormeria.onlineoutpatient.common.model.PatientGroupEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.constants.GroupConstants;
import com.tormeria.onlineoutpatient.core.dao.GroupMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientGroupMapper;
import com.tormeria.onlineoutpatient.core.service.PatientGroupService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 病人分组服务层
 */
@Service
public class PatientGroupServiceImpl implements PatientGroupService {

    @Autowired
    private PatientGroupMapper patientGroupMapper;
    @Autowired
    private GroupMapper groupMapper;

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public ResultData<List<String>> assort(EditPatientGroupDTO editPatientGroupDTO) {


        ResultData<List<String>> result = new ResultData<>();
        String doctorId = editPatientGroupDTO.getDoctorId();
        String patientAdmId = editPatientGroupDTO.getPatientAdmId();
        // The DTO's set is cast to HashSet, so the request must carry a HashSet or null here.
        HashSet<String> groupIds = (HashSet<String>) editPatientGroupDTO.getGroupIds();

        //判断groupIds是否都属于doctorId
        if (checkAssortGroupIds(doctorId, groupIds)) {
            return result.error("存在非该医生的分组,编辑患者分组失败");
        }

        //删除选择分组中的所有关联
        patientGroupMapper.deleteAllPatientGroup(doctorId, patientAdmId);

        // An empty set also passes the ownership check and is handled the same as null.
        if (groupIds == null || editPatientGroupDTO.getGroupIds().isEmpty()) {
            //移动到"未分组"
            //建立与"默认"分组的关系 .
            moveToDefaultGroup(doctorId, patientAdmId, GroupConstants.UNASSIGNED_GROUP_KEY);
        } else {
            PatientGroupEntity patientGroupEntity = null;
            // Each id is inserted once, since the set holds no duplicates.
            for (String groupId : groupIds) {
                patientGroupEntity = new PatientGroupEntity();
                patientGroupEntity.setGroupId(groupId);
                patientGroupEntity.setPatientAdmId(patientAdmId);
                patientGroupMapper.insertPatientGroup(patientGroupEntity);
            }
        }

        return result.success(patientGroupMapper.patientInDoctorGroupIds(editPatientGroupDTO.getPatientAdmId(),editPatientGroupDTO.getDoctorId()));
    }

    /**
     * 判断分组是否都属于该doctorId
     *
     * @return 存在不属于该医生的分组时为true, 否则为false
     */
    private Boolean checkAssortGroupIds(String doctorId, Set<String> groupIds) {
        if (groupIds == null) {
            return false;
        }

        // Only CUSTOMIZE groups are loaded, so an id of the doctor's team or unassigned group
        // counts as foreign. Example: the doctor owns A and B and the request is {A, C}; A
        // matches, C matches nothing, so the method returns true on C.
        QueryGroupsDTO queryGroupsDTO = new QueryGroupsDTO();
        queryGroupsDTO.setDoctorId(doctorId);
        //自定义分组
        queryGroupsDTO.setGroupType(GroupConstants.CUSTOMIZE_GROUP_KEY);

        List<GroupEntity> groups = groupMapper.listByDoctorIdAndType(queryGroupsDTO);
        for (String groupId : groupIds) {
            boolean wrongGroup = true;
            int length = groups.size();
            for (int i = 0; i < length; i++) {
                if (groups.get(i).getxId().equals(groupId)) {
                    wrongGroup = false;
                    break;
                }
            }
            if (wrongGroup) {
                return true;
            }
        }
        return false;
    }

    /**
     * 病人移动到默认分组中
     */
    @Override
    public Integer moveToDefaultGroup(String doctorId, String patientAdmId,Integer groupType) {
        // Any other group type inserts nothing and returns 0; otherwise the mapper's insert count
        // is returned. The doctor must already have at least one group of the given type, because
        // the first one is taken with get(0).
        if (GroupConstants.TEAM_GROUP_KEY.equals(groupType) || GroupConstants.UNASSIGNED_GROUP_KEY.equals(groupType)) {
            // 团队分组或待接诊分组
            QueryGroupsDTO queryGroupsDTO = new QueryGroupsDTO();
            queryGroupsDTO.setDoctorId(doctorId);
            queryGroupsDTO.setGroupType(groupType);
            GroupEntity defaultGroup = groupMapper.listByDoctorIdAndType(queryGroupsDTO).get(0);

            PatientGroupEntity patientGroupEntity = new PatientGroupEntity();
            patientGroupEntity.setGroupId(defaultGroup.getxId());
            patientGroupEntity.setPatientAdmId(patientAdmId);
            patientGroupEntity.setxId(UUIDUtil.getUUID());
            patientGroupEntity.setxCreateTime(new Date());
            patientGroupEntity.setxUpdateTime(new Date());

            return patientGroupMapper.insertPatientGroup(patientGroupEntity);
        } else {
            return 0;
        }
    }




}
