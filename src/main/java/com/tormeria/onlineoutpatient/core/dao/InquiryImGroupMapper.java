/*
 * MyBatis-Plus mapper for a visit's IM group rows. queryImGroupByAdmId returns a list, so callers
 * should expect zero, one or several groups per visit id.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.model.InquiryImGroupEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InquiryImGroupMapper extends BaseMapper<InquiryImGroupEntity> {

    /**
     * 就诊记录的 IM 群组
     */
    List<InquiryImGroupEntity> queryImGroupByAdmId(@Param("admId") String admId);
}
