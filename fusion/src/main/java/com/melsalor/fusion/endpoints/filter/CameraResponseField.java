package com.melsalor.fusion.endpoints.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An enum of all possible fields in a {@link CameraResponse}
 * @see Filter
 */
public enum CameraResponseField {
    NAME ("name"),
    MODEL ("model"),
    DRIVER ("driver"),
    HOST_NAME ("hostName"),
    IP_ADDRESS ("ipAddress"),
    CONFIGURATION ("configuration"),
    PRIMARY_STREAM ("primaryStream"),
    SECONDARY_STREAMS ("secondaryStreams"),
    DEFAULT_VIEW_STREAM_ID ("defaultViewStreamId"),
    CAPABILITIES ("capabilities"),
    LAST_STREAM_STATE ("lastStreamState"),
    STREAMS ("streams"),
    RETENTION ("retention"),
    FEATURES ("features"),
    PERMISSIONS ("permissions"),
    ACTIVE ("active"),
    CONNECTION_URI ("connectionUri"),
    VERIFY_SSL_CERTS ("verifySslCerts"),
    TAGS ("tags"),
    ANALYTICS ("analytics");

    /**
     * Keyed by the lowercased JSON name so lookups ignore case; for example "IPADDRESS" and
     * "ipAddress" both give IP_ADDRESS. Two names equal apart from case would collide, and the
     * later constant would win.
     */
    private static final Map<String, CameraResponseField> allCameraResponseField = new HashMap<String, CameraResponseField>();
    static {
        for (CameraResponseField c : CameraResponseField.values()) {
            allCameraResponseField.put(c.fieldName.toLowerCase(), c);
        }
    }

    private final String fieldName;

    CameraResponseField(final String fieldName){
        this.fieldName = fieldName;
    }

    /**
     * Method to get the {@link String} representation of the {@link CameraResponseField}
     * @return a {@link String} representation of the {@link CameraResponseField}
     */
    public String getFieldName(){
        return fieldName;
    }

    /**
     * Method to get an {@link CameraResponseField} from a {@link String} identifier
     * @param identifier the {@link String} identifier
     * @return a {@link CameraResponseField}
     */
    public static CameraResponseField from(final String identifier) {
       // Returns null for an unknown name; a null identifier throws NullPointerException.
       return allCameraResponseField.get(identifier.toLowerCase());
    }

    /**
     * Converts a {@link List<String>} to a {@link Set<CameraResponseField>}, filtering out
     * fields which don't have a corresponding {@link CameraResponseField} mapping
     * @param fields the list of fields
     * @return the filtered {@link List<CameraResponseField>}, converted into a {@link Set<CameraResponseField>}
     */
    public static Set<CameraResponseField> convertNonNull (final List<String> fields){
         // Unknown names are dropped and repeats collapse in the set, so ["name", "NAME", "bogus"]
         // gives {NAME}. An empty list gives an empty set.
         List<CameraResponseField> list = new ArrayList<>();
         for (String field : fields) {
             CameraResponseField cameraField = CameraResponseField.from(field);
             if(cameraField != null){
                 list.add(cameraField);
             }
         }
       return new HashSet<>(list);
    }

    /**
     * Gets all possible {@link CameraResponseField}
     * @return all possible {@link CameraResponseField}
     */
    public static List<CameraResponseField> getAllCameraResponseFields(){
        // A fixed-size list over a fresh copy of values(), so add or remove throws.
        return Arrays.asList(CameraResponseField.values());
    }
}
