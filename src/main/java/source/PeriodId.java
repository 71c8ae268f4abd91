/*
 * Equal ids need equal period uids and the same ad group index, and hashCode covers both, so ids
 * work as map keys. isAd treats every index but -1 as an ad, other negatives included.
 */
package source;

import java.util.Objects;

/**
 * A period of a timeline, and the ad group it plays, -1 for content.
 */
public final class PeriodId {

    public final Object periodUid;
    public final int adGroupIndex;

    public PeriodId(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PeriodId
                && periodUid.equals(((PeriodId) other).periodUid)
                && adGroupIndex == ((PeriodId) other).adGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, adGroupIndex);
    }
}
