/*
 * Models a directory listing as a list of entries. The JsonProperty annotations bind capitalized
 * JSON keys such as Path and IsDir to these fields, and isDir tells folders from files.
 */
package com.melsalor.fusion.library.rclone.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ListResponse {
    public List<File> list;

    public static class File {
        @JsonProperty("Path")
        public String path;
        @JsonProperty("Name")
        public String name;
        @JsonProperty("Size")
        public long size;
        @JsonProperty("MimeType")
        public String mimeType;
        @JsonProperty("ModTime")
        public String modTime;
        @JsonProperty("IsDir")
        public boolean isDir;
        @JsonProperty("ID")
        public String id;
    }
}
