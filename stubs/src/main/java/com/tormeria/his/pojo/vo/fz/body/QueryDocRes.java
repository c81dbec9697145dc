// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz.body;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS医生信息
 */
@Data
public class QueryDocRes implements Serializable {

    private static final long serialVersionUID = 1L;
}
