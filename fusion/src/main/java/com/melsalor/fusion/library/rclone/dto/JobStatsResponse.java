/*
 * Holds job statistics; upload reads only the bytes of the first transferring entry, which it
 * treats as a running total.
 */
package com.melsalor.fusion.library.rclone.dto;

import java.util.List;

public class JobStatsResponse {
    public List<Transfer> transferring;

    public static class Transfer {
        public String name;
        public String group;
        public long bytes;
        public long size;
        public int percentage;
        public int eta;
        public double speed;
        public double speedAvg;
    }
}
