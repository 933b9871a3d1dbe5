/*
 * Schedule part value with a calendar and tags, whose equality ignores tag order and treats null
 * tags as empty.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.endpoints.dtos.GenericTagDto;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public record EtaSchedulePartDTO(
        Integer id,
        String calendar,
        List<GenericTagDto> tags) {
    /**
     * isEqualCollection compares counts of equal elements, so [a=1, b=2] equals [b=2, a=1], while
     * [a=1, a=1] differs from [a=1]; a null tag list equals an empty one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EtaSchedulePartDTO that)) return false;
        return Objects.equals(id, that.id)
                && Objects.equals(calendar, that.calendar)
                && CollectionUtils.isEqualCollection(tags == null ? List.of() : tags, that.tags == null ? List.of() : that.tags);
    }

    /**
     * The hash is built from sorted key=value strings, so that reordered tag lists hash alike:
     * [b=2, a=1] and [a=1, b=2] both yield ["a=1","b=2"]. A null list hashes like an empty one.
     */
    @Override
    public int hashCode() {
        List<String> sortedTagKeys = (tags == null ? List.<GenericTagDto>of() : tags).stream()
                .map(t -> t.key() + "=" + t.value())
                .sorted()
                .toList();
        return Objects.hash(id, calendar, sortedTagKeys);
    }
}
