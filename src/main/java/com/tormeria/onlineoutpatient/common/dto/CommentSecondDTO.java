package com.tormeria.onlineoutpatient.common.dto;

/**
 * 二次评价传递的实体
 */
public class CommentSecondDTO {

    /**
     * @param topStar 医生第一次给的星数
     */
    private Integer topStar;

    /**
     * @param bottomStar 医生第二次给的星数
     */
    private Integer bottomStar;

    /**
     * The stored Integer is unboxed into an int; 0 is returned while topStar
     * is unset.
     */
    public int getTopStar() {
        return topStar == null ? 0 : topStar;
    }

    public void setTopStar(int topStar) {
        this.topStar = topStar;
    }

    /**
     * The stored Integer is unboxed into an int; 0 is returned while bottomStar is unset.
     */
    public int getBottomStar() {
        return bottomStar == null ? 0 : bottomStar;
    }

    public void setBottomStar(int bottomStar) {
        this.bottomStar = bottomStar;
    }

    @Override
    public String toString() {
        return "CommentSecondDTO [topStar=" + topStar + ", bottomStar=" + bottomStar + "]";
    }
}
