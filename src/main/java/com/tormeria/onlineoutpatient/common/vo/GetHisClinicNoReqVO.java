/*
 * Request carrying a single admId string, with accessors generated by Lombok.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

/**
 * 获取HIS流水号请求参数
 */
@Data
public class GetHisClinicNoReqVO {

    private String admId;
}
