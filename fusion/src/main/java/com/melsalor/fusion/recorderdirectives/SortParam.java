/*
 * Maps each external sort name to the internal field name used for sorting. RELEASE maps to
 * "VersionNum" and VERSION to "Revision", so the two should not be swapped.
 */
package com.melsalor.fusion.recorderdirectives;

import java.util.Arrays;
import java.util.Optional;

public enum SortParam {

    RELEASE(SortName.RELEASE, "VersionNum"),
    NAME(SortName.NAME, "Name"),
    VERSION(SortName.VERSION, "Revision"),
    STATUS(SortName.STATUS, "State");

    private final SortName extName;
    private final String intName;

    SortParam(SortName extName, String intName) {
        this.extName = extName;
        this.intName = intName;
    }

    public SortName externalName() {
        return extName;
    }

    public String internalName() {
        return intName;
    }

    /**
     * Matching ignores case, so "status" and "STATUS" both give STATUS. An unknown name gives an
     * empty Optional, and so does null, because equalsIgnoreCase returns false for null.
     */
    public static Optional<SortParam> from(String extName) {
	    return Arrays.stream(SortParam.values())
	            .filter(p -> p.extName.name().equalsIgnoreCase(extName))
	            .findFirst();
    }

}
