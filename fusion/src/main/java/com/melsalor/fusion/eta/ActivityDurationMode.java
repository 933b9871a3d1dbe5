package com.melsalor.fusion.eta;

import java.util.List;
import java.util.stream.Stream;

/**
 * How the activity duration of an object-detection source is measured. Each constant carries the
 * string used on the wire and in the stored source metadata.
 */
public enum ActivityDurationMode {

    OBJECT_PRESENCE("object-presence"),
    OBJECT_TRACK("object-track");

    private final String value;

    ActivityDurationMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns a fresh unmodifiable list in declaration order.
     */
    public static List<String> getValues() {
        return Stream.of(ActivityDurationMode.values())
                .map(ActivityDurationMode::getValue)
                .toList();
    }
}
