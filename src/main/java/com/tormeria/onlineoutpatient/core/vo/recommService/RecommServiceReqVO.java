/*
 * Carries the inputs of a service recommendation request as plain strings. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, and the Swagger annotations label
 * each field in the API docs.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RecommServiceReqVO {

  @ApiModelProperty("就诊记录id")
  private String admId;
  @ApiModelProperty("医院ID")
  private String organId;
  @ApiModelProperty("医生ID")
  private String doctorId;
  @ApiModelProperty("服务类型")
  private String serviceType;
  /**
   * Price and the reply count below are held as text, so any code that computes with them must
   * parse them first.
   */
  @ApiModelProperty("价格")
  private String price;
  @ApiModelProperty("服务时间")
  private String servTime;
  @ApiModelProperty("回复条数")
  private String numLimit;
  @ApiModelProperty("接诊时间")
  private String orderTime;
  /**
   * fz复诊 zx咨询 hz会诊 gh挂号
   * */
  @ApiModelProperty("服务类型ID,fz复诊 zx咨询 hz会诊 gh挂号")
  private String serviceTypeId;
  @ApiModelProperty("医生头像")
  private String fromAccountHeadurl;
  /**
   * @description 群聊场景必填
   * */
  @ApiModelProperty("发送推荐的医生ID（群聊场景必填）")
  private String senderDoctorId;
}
