package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * HIS 接诊/取消接诊 返回
 */
@Data
public class AdmissionOrCancellationResVo {

    /** 结果 1成功 0失败 */
    private String result;

    /** 结果说明 */
    private String resultMsg;
}
