// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.common;

import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.card.common.vo.RegisterCardReqVO;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * Feign client of the card service's patient card API.
 */
@FeignClient(name = "card-service", contextId = "cardServiceApi")
public interface CardServiceApi {

    /** 按卡id查询就诊卡详情 */
    @PostMapping("/card/getCardDetail")
    BaseResponse<CardDetailsInfoRespVO> getCardDetail(@RequestBody CardDetailsInfoReqVO reqVO);

    /** 按卡号查询HIS就诊卡详情 */
    @PostMapping("/card/getHisCardDetails")
    BaseResponse<CardDetailsInfoRespVO> getHisCardDetails(@RequestBody CardDetailsInfoReqVO reqVO);

    /** 按患者主索引号(卡号)查询就诊卡列表 */
    @PostMapping("/card/getCardDetailByPmi")
    BaseResponse<List<CardDetailsInfoRespVO>> getCardDetailByPmi(@RequestBody CardDetailsInfoReqVO reqVO);

    /** 按患者id查询就诊卡 */
    @GetMapping("/card/findByPatientId")
    BaseResponse<CardDetailsInfoRespVO> findByPatientId(@RequestParam("patientId") String patientId);

    /** 注册或绑定就诊卡 */
    @PostMapping("/card/registerOrBindCard")
    BaseResponse<CardDetailsInfoRespVO> registerOrBindCard(@RequestBody RegisterCardReqVO reqVO);
}
