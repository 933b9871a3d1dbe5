package com.melsalor.fusion.library.rclone.dto;

import java.util.List;

/**
 * Return the version, subversion and other metadata
 */
public class VersionResponse {
    public boolean isGit;

    /**
     * The version as a list of integers, alongside the version string.
     */
    public List<Integer> decomposed;

    public String version;

    public String goVersion;
    public String os;
    /**
     * Example: amd64
     */
    public String arch;
    public boolean isBeta;
}
