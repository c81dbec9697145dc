/*
 * Response object carrying a single referral id, with value equality, hashing and toString written
 * out by hand over that one field.
 */
package com.tormeria.onlineoutpatient.core.vo;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description: 转诊返回vo
 */

public class ResTeamReferralVo {

    @Autowired
    private String referralId;

    public String getReferralId() {
        return referralId;
    }

    public void setReferralId(final String referralId) {
        this.referralId = referralId;
    }

    /**
     * Two instances are equal when both ids are null or the ids are equal; the canEqual call lets
     * a subclass that overrides canEqual refuse to match a plain instance, which keeps equals
     * symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResTeamReferralVo)) {
            return false;
        }
        final ResTeamReferralVo other = (ResTeamReferralVo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$referralId = this.getReferralId();
        final Object other$referralId = other.getReferralId();
        if (this$referralId == null ? other$referralId != null : !this$referralId.equals(other$referralId)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ResTeamReferralVo;
    }

    /**
     * Starts at 1 and folds in the id's hash after multiplying by 59, substituting 43 for null, so
     * a null id hashes to 1*59+43 = 102.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $referralId = this.getReferralId();
        result = result * PRIME + ($referralId == null ? 43 : $referralId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ResTeamReferralVo(referralId=" + this.getReferralId() + ")";
    }
}
