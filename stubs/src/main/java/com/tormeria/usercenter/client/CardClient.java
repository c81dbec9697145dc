// Stand-in for the outside library com.tormeria.usercenter (user-center client jar): only the members this project calls.
package com.tormeria.usercenter.client;

import com.tormeria.common.pojo.vo.card.CardDetailQueryReqVO;
import com.tormeria.common.pojo.vo.card.CardDetailRespVO;
import com.tormeria.common.pojo.vo.card.UcCardListReqVO;
import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

/**
 * Feign client of the user center's patient card API.
 */
@FeignClient(name = "user-center", contextId = "usercenterCardClient")
public interface CardClient {

    /** 查询就诊卡详情(管理端) */
    @PostMapping("/card/getCardDetailForManage")
    BaseResponse<CardDetailRespVO> getCardDetailForManage(@RequestBody CardDetailQueryReqVO reqVO);

    /** 查询用户的就诊卡列表 */
    @PostMapping("/card/getUserCardList")
    BaseResponse<List<UserPatientListRespVO>> getUserCardList(@RequestBody UcCardListReqVO reqVO);
}
