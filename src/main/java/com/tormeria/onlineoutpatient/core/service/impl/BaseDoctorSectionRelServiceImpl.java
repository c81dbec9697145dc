/*
 * Builds a two-level department tree for one section. Rows linking doctor departments to the
 * section are fetched through the inherited MyBatis-Plus list and grouped by first-level
 * department. Each group then becomes a node holding its distinct doctor departments. A null
 * section id yields an error response instead of a query.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.DepartmentNode;
import com.tormeria.onlineoutpatient.core.dao.DoctorSectionRelMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionRelEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@Service
public class BaseDoctorSectionRelServiceImpl extends ServiceImpl<DoctorSectionRelMapper, DoctorSectionRelEntity> {

    private static final Logger log = LoggerFactory.getLogger(BaseDoctorSectionRelServiceImpl.class);

    public BaseResponse<List<DepartmentNode>> getDepartmentTreeBySectionId(Integer sectionId) {

        // This is a raw wrapper; matching relies on setEntity with only sectionId set, so every
        // row of that section is returned.
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorSectionRelEntity doctorSectionRelEntity = new DoctorSectionRelEntity();
        if (null != sectionId) {
            doctorSectionRelEntity.setSectionId(sectionId);
            queryWrapper.setEntity(doctorSectionRelEntity);
            List<DoctorSectionRelEntity> list = this.list(queryWrapper);
            // Logs the full result as JSON at info level on every call.
            log.info("list{}", JSON.toJSONString(list));

            // 根据一级科室ID分组
            Map<String, List<DoctorSectionRelEntity>> groupedByFirstDeptId = list.stream()
                    .collect(Collectors.groupingBy(DoctorSectionRelEntity::getFirstDeptId));

            // The grouping above throws a NullPointerException if any row lacks a firstDeptId, and
            // its map has no fixed order, so first-level nodes come out in an unspecified order.
            List<DepartmentNode> departmentNodeList = new ArrayList<>();

            // For example, rows (A,d1), (A,d1), (A,d2) and (B,d3) give node A with d1 and d2, and
            // node B with d3.
            for (Map.Entry<String, List<DoctorSectionRelEntity>> entry : groupedByFirstDeptId.entrySet()) {
                String firstDeptId = entry.getKey();
                List<DoctorSectionRelEntity> firstDeptEntities = entry.getValue();
                // 构建一级科室节点
                DoctorSectionRelEntity firstEntity = firstDeptEntities.get(0);


                DepartmentNode departmentNode = new DepartmentNode();

                departmentNode.setFirstDeptId(firstDeptId);
                // The first-level name comes from the first row of each group, assuming all rows
                // of a group share it.
                departmentNode.setFirstDeptName(firstEntity.getFirstDeptName());

                List<DepartmentNode.SubDepartmentNode> subDepartments = new ArrayList<>();

                for (DoctorSectionRelEntity doctorSectionRel : firstDeptEntities) {
                    DepartmentNode.SubDepartmentNode subDepartmentNode = new DepartmentNode.SubDepartmentNode();
                    subDepartmentNode.setDoctorDeptId(doctorSectionRel.getDoctorDeptId());
                    subDepartmentNode.setDoctorDeptName(doctorSectionRel.getDoctorDeptName());
                    subDepartments.add(subDepartmentNode);
                }
                // 去重
                List<DepartmentNode.SubDepartmentNode> subDepartmentNodeList = subDepartments.stream().collect(Collectors.toMap(
                        DepartmentNode.SubDepartmentNode::getDoctorDeptId, doctDepartmentNodor -> doctDepartmentNodor, (existing, replacement) -> existing)).values().stream().collect(Collectors.toList());

                // Duplicates are dropped by doctorDeptId, keeping the first one seen, and taking
                // values from the toMap result loses the row order.
                departmentNode.setSubDepartments(subDepartmentNodeList);
                departmentNodeList.add(departmentNode);
            }

            // A section with no rows returns success with an empty list, not an error.
            return BaseResponse.success(departmentNodeList);
        }
        return BaseResponse.error("查询科室列表失败");
    }
}
