// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz;

import com.tormeria.his.pojo.vo.fz.body.DiagnosisData;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * HIS上传诊断请求
 */
@Data
public class DiagnosisInfoReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** HIS就诊流水号 */
    private String patientNumber;

    /** 诊断列表 */
    private List<DiagnosisData> diagnosisList;
}
