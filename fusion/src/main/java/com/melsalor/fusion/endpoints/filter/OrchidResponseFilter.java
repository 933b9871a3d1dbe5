package com.melsalor.fusion.endpoints.filter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.melsalor.fusion.endpoints.responses.CameraResponse;
import com.melsalor.fusion.endpoints.responses.OrchidResponse;
import com.melsalor.fusion.utility.serialization.FusionObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes a list of OrchidResponse as JSON, with Jackson property filters applied both to the
 * Orchid objects and to the cameras nested in them. Static only; the constructor is private.
 */
public class OrchidResponseFilter {

    private static final ObjectMapper mapper = FusionObjectMapper.copy()
            .addMixIn(OrchidResponse.class, OrchidResponseMixIn.class)
            .addMixIn(CameraResponse.class, CameraResponseMixIn.class);

    private static final Logger logger = LoggerFactory.getLogger(OrchidResponseFilter.class);


    private OrchidResponseFilter() {
    }

    /**
     * Serializes and write to an output stream all fields except the subset specified by the Orchid and Camera Response
     * Fields.
     * @param orchidFields the {@link OrchidResponseField}s to filter out
     * @param cameraFields the {@link CameraResponseField}s to filter out
     * @param orchidList the {@link List} of {@link OrchidResponse}s
     * @param outputStream the {@link OutputStream} to write the serialized filtered list
     */
    public static void serializeAllExcept(Set<OrchidResponseField> orchidFields, Set<CameraResponseField> cameraFields, List<OrchidResponse> orchidList, OutputStream outputStream){
        // Property names outside the enums are never in these sets, so they are always written in
        // exclude mode.
        filter(
                orchidFields.stream().map(o -> o.getFieldName()).collect(Collectors.toSet()),
                cameraFields.stream().map(c -> c.getFieldName()).collect(Collectors.toSet()),
                orchidList,
                outputStream,
                FilterType.EXCLUDE);
    }

    /**
     * Serializes and writes to an output stream only the given {@link CameraResponse} and
     * {@link OrchidResponse} fields, plus the identifying fields that are always kept
     * @param orchidFields the {@link OrchidResponseField}s to include
     * @param cameraFields the {@link CameraResponseField}s to include
     * @param orchidList the {@link List} of {@link OrchidResponse}s
     * @param outputStream the {@link OutputStream} to write the serialized filtered list
     */
    public static void filterOutAllExcept(final Set<OrchidResponseField> orchidFields, final Set<CameraResponseField> cameraFields, final List<OrchidResponse> orchidList, final OutputStream outputStream){
        filter(getIncludeOrchidFieldSet(orchidFields), getIncludeCameraFieldSet(cameraFields), orchidList, outputStream, FilterType.INCLUDE);
    }

    //Writes the orchidList as JSON into the outputStream
    private static void filter(final Set<String> orchidFields, final Set<String> cameraFields, final List<OrchidResponse> orchidList, final OutputStream outputStream, final FilterType type){
        //Determines type of filtration to apply
        FilterProvider  filterProvider = type.equals(FilterType.EXCLUDE) ?
                new SimpleFilterProvider().addFilter("OrchidResponseFilter", SimpleBeanPropertyFilter.serializeAllExcept(orchidFields))
                                          .addFilter("CameraResponseFilter", SimpleBeanPropertyFilter.serializeAllExcept(cameraFields))
                :
                    new SimpleFilterProvider().addFilter("OrchidResponseFilter", SimpleBeanPropertyFilter.filterOutAllExcept(orchidFields))
                                              .addFilter("CameraResponseFilter", SimpleBeanPropertyFilter.filterOutAllExcept(cameraFields));
        // An IOException is logged and rethrown unchecked, so the caller does not return normally
        // when part of the JSON was already written.
        try {
            mapper.writer(filterProvider).writeValue(outputStream, orchidList);
        }
        catch (IOException ex) {
            logger.error(ex.toString());
            throw new UncheckedIOException(ex);
        }
    }

    //Gets the input camera field set to include
    private static Set<String> getIncludeCameraFieldSet(final Set<CameraResponseField> includedFields){
        Set<String> fieldSet =  includedFields.stream().map(c -> c.getFieldName()).collect(Collectors.toSet());
        // orchidId and id are always kept so each included camera stays identifiable;
        // include=camera.name gives {name, orchidId, id}.
        fieldSet.add("orchidId");
        fieldSet.add("id");
        return fieldSet;
    }

    //Gets the input orchid field set to include
    private static Set<String> getIncludeOrchidFieldSet(final Set<OrchidResponseField> includedFields){
        Set<String> fieldSet = includedFields.stream().map(c -> c.getFieldName()).collect(Collectors.toSet());
        // id and cameras are always kept. Without cameras, an include of only camera fields would
        // drop the camera list entirely.
        fieldSet.add("id");
        fieldSet.add("cameras");
        return fieldSet;
    }

    /**
     * Helper class to tally up the included/excluded orchid and camera fields from the inputString and
     * filtration type
     */
    static class FieldHelper {
        private FilterType type;
        private Set<OrchidResponseField> orchidFields;
        private Set<CameraResponseField> cameraFields;

        FieldHelper(final String queryString, final FilterType type){
           this.type = type;
           setFieldList(queryString);
        }

        Set<OrchidResponseField> getOrchidFields(){
            return orchidFields;
        }

        Set<CameraResponseField> getCameraFields(){
            return cameraFields;
        }

        FilterType getFilterType(){
            return type;
        }

        private void setFieldList(final String queryString){
            //If all fields should be excluded, set all orchid and camera fields
            if(queryString.equals("*") && type == FilterType.EXCLUDE){
                cameraFields = new HashSet<>(Arrays.asList(CameraResponseField.values()));
                orchidFields = new HashSet<>(Arrays.asList(OrchidResponseField.values()));
                return;
            }
            String[] fieldArray  = queryString.split(",");
            List<String> orchidIdentifiers = new ArrayList<>();
            List<String> cameraIdentifiers = new ArrayList<>();

            for(String field : fieldArray){
                // A field containing "camera." targets the nested cameras with that text removed,
                // so camera.name becomes name. Anything else is an Orchid field.
                if(field.contains("camera.")){
                   cameraIdentifiers.add(field.replace("camera.", ""));
                }
                else{
                    orchidIdentifiers.add(field);
                }
            }
            cameraFields = CameraResponseField.convertNonNull(cameraIdentifiers);
            orchidFields = OrchidResponseField.convertNonNull(orchidIdentifiers);
            // If nothing is recognized, no filtering is done, and the writer then declines the
            // response in isWriteable.
            if(cameraFields.isEmpty() && orchidFields.isEmpty()){
                type = FilterType.DEFAULT;
            }
        }

    }
}
