package com.tormeria.onlineoutpatient.core.service;

/**
 * Satisfaction statistics: two variants over a start/end time range, and one scoped to a single
 * hospital number.
 */
public interface DoctorStatService {

    /**
     * 统计满意度
     *
     * @param startTime
     * @param endTIme
     * @return
     */
    double countSatisfac(String startTime, String endTIme);

    /**
     * 统计满意度
     *
     * @param startTime
     * @param endTIme
     * @return
     */
    double countSatis(String startTime, String endTIme);

    /**
     * 按医院统计满意度
     *
     * @param hospitalNo
     * @return
     */
    double countSatisfacNew(String hospitalNo);
}
