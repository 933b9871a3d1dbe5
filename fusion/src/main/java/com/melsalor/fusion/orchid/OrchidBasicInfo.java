/*
 * Holds a fixed snapshot of one server's identity, availability, clock and time-zone offsets,
 * shared secret, URI and version string, all set once through the constructor and exposed only by
 * getters.
 */
package com.melsalor.fusion.orchid;

import java.util.UUID;

/**
 * A read-only POJO class that represents only basic information about an Orchid server.
 */

public class OrchidBasicInfo {
    private final UUID id;
    private final String name;
    /**
     * Fields are boxed, so any of them may be null when the source lacks a value.
     */
    private final Integer isavailable;
    private final Long timeoffset;
    private final Integer tzoffset;
    private final String sharedsecret;
    private final String uri;
    private final String tzstring;
    private final String versionNum;

    /**
     * Arguments are positional and several share the String type, so swapping sharedsecret and
     * uri, for example, still compiles but silently stores each in the other's field.
     */
    public OrchidBasicInfo(
            UUID id,
            String name,
            Integer isavailable,
            Long timeoffset,
            Integer tzoffset,
            String sharedsecret,
            String uri,
            String tzstring,
            String versionNum) {
        this.id = id;
        this.name = name;
        this.isavailable = isavailable;
        this.timeoffset = timeoffset;
        this.tzoffset = tzoffset;
        this.sharedsecret = sharedsecret;
        this.uri = uri;
        this.tzstring = tzstring;
        this.versionNum = versionNum;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getIsavailable() {
        return isavailable;
    }

    public Long getTimeoffset() {
        return timeoffset;
    }

    public Integer getTzoffset() {
        return tzoffset;
    }

    public String getSharedsecret() {
        return sharedsecret;
    }

    public String getUri() {
        return uri;
    }

    public String getTzstring() {
        return tzstring;
    }

    public String getVersionNum() {
        return versionNum;
    }
}
