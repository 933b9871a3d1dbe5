/*
 * Supplies reserved camera tag keys filtered by tag type, taken from the camera repository's
 * distinct reserved tags; each call reads the repository again and builds a new set.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.CameraTagReserved;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TagSupplier {

    private final ICameraRepository cameraRepository;
    @Autowired
    public TagSupplier(ICameraRepository cameraRepository) {
        this.cameraRepository = cameraRepository;
    }

    /**
     * Keeps tags whose type equals tagType exactly; repeated keys collapse into one set entry.
     */
    public Set<String> getReservedCameraTagKeys(String tagType){
        return cameraRepository.getDistinctReservedTags().stream().
                filter(tag -> tagType.equals(tag.getTagtype())).
                map(CameraTagReserved::getTagkey).
                collect(Collectors.toSet());
    }

    /**
     * Like the single-type version, but a tag passes when its type is any entry of tagTypes; an
     * empty list yields an empty set.
     */
    public Set<String> getReservedCameraTagKeys(List<String> tagTypes){
        return cameraRepository.getDistinctReservedTags().stream().
                filter(tag -> tagTypes.contains(tag.getTagtype())).
                map(CameraTagReserved::getTagkey).
                collect(Collectors.toSet());
    }
}
