package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.DeleteGroupIdDTO;
import com.tormeria.onlineoutpatient.common.dto.DoctorIdDTO;
import com.tormeria.onlineoutpatient.common.dto.EditGroupNameDTO;
import com.tormeria.onlineoutpatient.common.dto.GroupDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertGroupDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.GroupBaseInfoVo;
import com.tormeria.onlineoutpatient.common.vo.GroupListInfoVo;
import com.tormeria.onlineoutpatient.common.vo.PatientListInfoVo;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;

import java.util.List;

/**
 * 分组管理业务层
 */
public interface GroupService {
	/**
	 * 新增分组
	 * @param insertGroupDTO
	 * @return
	 */
	 ResultData<GroupBaseInfoVo> insertGroup(InsertGroupDTO insertGroupDTO);

	/**
	 * 展示分组list
	 * @param doctorIdDTO
	 * @return
	 */
	ResultData<List<GroupListInfoVo>> listGroup(DoctorIdDTO doctorIdDTO);


	/**
	 * 分组详情
	 * @param groupDetailsDTO
	 * @return
	 */
	ResultData<PageUtil<PatientListInfoVo>> groupDetails(GroupDetailsDTO groupDetailsDTO);

	/**
	 * 删除分组
	 * @param deleteGroupIdDTO
	 * @return
	 */
	ResultData<Boolean> deleteGroup(DeleteGroupIdDTO deleteGroupIdDTO);

	/**
	 * 展示自定义分组
	 * @param doctorId
	 * @return
	 */
	ResultData<List<GroupBaseInfoVo>> listCustomGroup(String doctorId);

	/**
	 * 编辑自定义分组名称
	 * @param editGroupNameDTO
	 * @return
	 */
	ResultData<String> updateGroup(EditGroupNameDTO editGroupNameDTO);
}
