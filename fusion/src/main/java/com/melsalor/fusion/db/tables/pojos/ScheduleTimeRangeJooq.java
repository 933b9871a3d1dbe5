/*
 * Holds a scheduleid UUID and two boxed Integers, weeklystarttimeminutes and
 * weeklystoptimeminutes, as a mutable, serializable value object. Values go in through the
 * constructors or setters and come out through the getters unchanged. No bound or ordering between
 * the two Integers is checked here. equals, hashCode and toString use all three fields in
 * declaration order.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ScheduleTimeRangeJooq implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID    scheduleid;
    // Boxed so that null can be held apart from 0; assigning a null value to an int variable
    // throws NullPointerException on unboxing.
    private Integer weeklystarttimeminutes;
    private Integer weeklystoptimeminutes;

    public ScheduleTimeRangeJooq() {}

    // Copies references only; UUID and Integer are immutable, so the copy is independent. A null
    // argument throws NullPointerException.
    public ScheduleTimeRangeJooq(ScheduleTimeRangeJooq value) {
        this.scheduleid = value.scheduleid;
        this.weeklystarttimeminutes = value.weeklystarttimeminutes;
        this.weeklystoptimeminutes = value.weeklystoptimeminutes;
    }

    public ScheduleTimeRangeJooq(
        UUID    scheduleid,
        Integer weeklystarttimeminutes,
        Integer weeklystoptimeminutes
    ) {
        this.scheduleid = scheduleid;
        this.weeklystarttimeminutes = weeklystarttimeminutes;
        this.weeklystoptimeminutes = weeklystoptimeminutes;
    }

    public UUID getScheduleid() {
        return this.scheduleid;
    }

    public void setScheduleid(UUID scheduleid) {
        this.scheduleid = scheduleid;
    }

    public Integer getWeeklystarttimeminutes() {
        return this.weeklystarttimeminutes;
    }

    public void setWeeklystarttimeminutes(Integer weeklystarttimeminutes) {
        this.weeklystarttimeminutes = weeklystarttimeminutes;
    }

    public Integer getWeeklystoptimeminutes() {
        return this.weeklystoptimeminutes;
    }

    public void setWeeklystoptimeminutes(Integer weeklystoptimeminutes) {
        this.weeklystoptimeminutes = weeklystoptimeminutes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ScheduleTimeRangeJooq other = (ScheduleTimeRangeJooq) obj;
        if (this.scheduleid == null) {
            if (other.scheduleid != null)
                return false;
        }
        else if (!this.scheduleid.equals(other.scheduleid))
            return false;
        // Integer.equals compares values, not references, so two separately boxed 600s are equal
        // even though == on them could be false.
        if (this.weeklystarttimeminutes == null) {
            if (other.weeklystarttimeminutes != null)
                return false;
        }
        else if (!this.weeklystarttimeminutes.equals(other.weeklystarttimeminutes))
            return false;
        if (this.weeklystoptimeminutes == null) {
            if (other.weeklystoptimeminutes != null)
                return false;
        }
        else if (!this.weeklystoptimeminutes.equals(other.weeklystoptimeminutes))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.scheduleid == null) ? 0 : this.scheduleid.hashCode());
        // Integer.hashCode is the int value itself. With scheduleid null, start 0 and stop 60, the
        // result is 31 * (31 * (31 * 1 + 0) + 0) + 60 = 29851.
        result = prime * result + ((this.weeklystarttimeminutes == null) ? 0 : this.weeklystarttimeminutes.hashCode());
        result = prime * result + ((this.weeklystoptimeminutes == null) ? 0 : this.weeklystoptimeminutes.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ScheduleTimeRangeJooq (");

        sb.append(scheduleid);
        sb.append(", ").append(weeklystarttimeminutes);
        // Numbers print in decimal and nulls as the text null, for example "ScheduleTimeRangeJooq
        // (null, 0, 60)".
        sb.append(", ").append(weeklystoptimeminutes);

        sb.append(")");
        return sb.toString();
    }
}
