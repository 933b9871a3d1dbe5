package com.melsalor.fusion.endpoints.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An enum of all possible fields in an {@link OrchidResponse}
 * @see Filter
 */
public enum OrchidResponseField {
    NAME ("name"),
    URI ("uri"),
    IS_AVAILABLE ("isAvailable"),
    LAST_AVAILABLE ("lastAvailable"),
    LAST_CHECKED ("lastChecked"),
    FAILURE_REASON ("failureReason"),
    TIME_OFFSET ("timeOffset"),
    CAMERAS_ONLINE ("camerasOnline"),
    CAMERAS_AVAILABLE ("camerasAvailable"),
    VERSION ("version"),
    DISCOVERABLE_ORCHID ("discoverableOrchid"),
    IS_COMPATIBLE_VERSION ("isCompatibleVersion"),
    PERMISSIONS ("permissions"),
    TZ_OFFSET ("tzOffset"),
    TZ_STRING ("tzString"),
    TZ_IANA ("tzIANA");

    /**
     * Built once from the lowercased field names so that from() matches case-insensitively;
     * "tziana" finds TZ_IANA. Each name must stay unique when lowercased, or one constant hides
     * another.
     */
    private static final Map<String, OrchidResponseField> allOrchidResponseField = new HashMap<String, OrchidResponseField>();
    static {
        for (OrchidResponseField o : OrchidResponseField.values()) {
            allOrchidResponseField.put(o.fieldName.toLowerCase(), o);
        }
    }

    private final String fieldName;

    OrchidResponseField(final String fieldName){
        this.fieldName = fieldName;
    }

    /**
     * Method to get the {@link String} representation of the {@link OrchidResponseField}
     * @return a {@link String} representation of the {@link OrchidResponseField}
     */
    public String getFieldName(){
        return fieldName;
    }

    /**
     * Method to get an {@link OrchidResponseField} from a {@link String} identifier
     * @param identifier the {@link String} identifier
     * @return an {@link OrchidResponseField}
     */
    public static OrchidResponseField from(final String identifier) {
        // Unknown names give null rather than an exception; passing null itself throws
        // NullPointerException.
        return allOrchidResponseField.get(identifier.toLowerCase());
    }

    /**
     * Converts a {@link List<String>} to a {@link Set<OrchidResponseField>}, filtering out
     * fields which don't have a corresponding {@link OrchidResponseField} mapping
     * @param fields the list of fields
     * @return the filtered {@link List<OrchidResponseField>}, converted into a {@link Set<OrchidResponseField>}
     */
    public static Set<OrchidResponseField> convertNonNull(final List<String> fields){
        // Null lookups are skipped, so unrecognized names never reach the filter. Duplicates merge
        // in the returned set, and an all-unknown list yields an empty set, which FieldHelper
        // treats as no filtering.
        List<OrchidResponseField> list = new ArrayList<>();
        for (String field : fields) {
            OrchidResponseField orchidField = OrchidResponseField.from(field);
            if(orchidField != null){
                list.add(orchidField);
            }
        }
        return new HashSet<>(list);
    }

    /**
     * Gets all possible {@link OrchidResponseField}s
     *
     * @return all possible {@link OrchidResponseField}s
     */
    public static List<OrchidResponseField> getAllOrchidResponseFields(){
        // Backed by a new array from values(), so the list cannot change size.
        return Arrays.asList(OrchidResponseField.values());
    }
}
