/*
 * Writes and reads team hand-off steps for visits. insertTeamProcess stores one step, and
 * queryTeamProcess lists the steps matching TeamProcessReq.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.team.TeamProcessReq;
import com.tormeria.onlineoutpatient.common.model.InquiryTeamProcessEntity;

import java.util.List;

public interface InquiryTeamProcessMapper extends BaseMapper<InquiryTeamProcessEntity> {

    /**
     * 新增团队流转记录
     */
    Integer insertTeamProcess(InquiryTeamProcessEntity entity);

    /**
     * 团队流转记录
     */
    List<InquiryTeamProcessEntity> queryTeamProcess(TeamProcessReq req);
}
