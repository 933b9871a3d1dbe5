package com.melsalor.fusion.recorderdirectives;

/**
 * External names of the fields that can be sorted by.
 */
public enum SortName {

    /**
     * SortParam.from matches these names case-insensitively, so renaming a constant changes the
     * accepted request value.
     */
    NAME,
    STATUS,
    RELEASE,
    VERSION;

}
