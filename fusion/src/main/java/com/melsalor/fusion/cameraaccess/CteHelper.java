/*
 * Shared jOOQ names and fields for compliance queries built from common table expressions. Name
 * constants cover seven CTEs, String constants name the columns, and Field objects are typed over
 * those strings. The arrays bundle these into column lists.
 */
package com.melsalor.fusion.cameraaccess;

import static org.jooq.impl.DSL.field;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Name;
import org.jooq.impl.DSL;

public class CteHelper
{
    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private CteHelper()
    {

    }
    /**
     * Names for the CTEs; using the same Name object where a CTE is declared and where it is
     * selected from keeps both spellings identical.
     */
    public static final Name COMPLIANCE_MAIN_CTE = DSL.name("compliance_main_cte");
    public static final Name COMPLIANCE_ALL_SET_CTE = DSL.name("compliance_all_set_cte");
    public static final Name COMPLIANCE_ORCHID_SET_CTE = DSL.name("compliance_orchid_set_cte");
    public static final Name COMPLIANCE_CAMERA_SET_CTE = DSL.name("compliance_camera_set_cte");
    public static final Name COMPLIANCE_SUBADMIN_SPECIFIC_ALL_CTE = DSL.name("compliance_subadmin_specific_all_cte");
    public static final Name COMPLIANCE_SUBADMIN_SPECIFIC_SERVER_CTE = DSL.name("compliance_subadmin_specific_server_cte");
    public static final Name COMPLIANCE_SUBADMIN_SPECIFIC_CAMERA_CTE = DSL.name("compliance_subadmin_specific_camera_cte");
    /**
     * Column labels shared by the string arrays and the Field constants below, so a label and its
     * field use one spelling.
     */
    public static final String RESOURCE_SCOPE_STR = "resourceScope";
    public static final String SECURITY_GROUP_ID_STR = "securityGroupId";
    public static final String ORCHID_ID_STR = "orchidId";
    public static final String CAMERA_ID_STR = "cameraId";
    public static final String RULE_STR = "rule";
    public static final String GRANT_ACCESS_STR = "grantAccess";
    public static final String CARD_ID_STR = "cardId";
    public static final Name CARD_ID_NAME_TYPE= DSL.name("cardId");
    public static final String CAMERA_UUID_STR = "cameraUuid";
    public static final String ALL_ORCHIDS_STR = "all_orchids_name";
    /**
     * DSL.field(String, Class) treats its string as a plain SQL fragment rather than a quoted
     * name, giving unqualified column references with a Java type for reading values.
     */
    public static final Field<String> RESOURCE_SCOPE_FIELD = field(RESOURCE_SCOPE_STR, String.class);
    public static final Field<UUID> SECURITY_GROUP_ID_FIELD = field(SECURITY_GROUP_ID_STR, UUID.class);
    public static final Field<UUID> ORCHID_ID_FIELD = field(ORCHID_ID_STR, UUID.class);
    public static final Field<Integer> CAMERA_ID_FIELD = field(CAMERA_ID_STR, Integer.class);
    public static final Field<String> RULE_FIELD = field(RULE_STR, String.class);
    public static final Field<Integer> GRANT_ACCESS_FIELD = field(GRANT_ACCESS_STR, Integer.class);
    public static final Field<UUID> CARD_ID_FIELD= field(CARD_ID_STR, UUID.class);
    public static final Field<UUID> CAMERA_UUID_FIELD= field(CAMERA_UUID_STR, UUID.class);
    public static final Field<Integer> ALL_ORCHIDS_FIELD= field(ALL_ORCHIDS_STR, Integer.class);

    /**
     * COMPLIANCE_SET_NAMES and COMPLIANCE_ENTITY_FIELDS list the same eight columns in the same
     * order, from scope to camera UUID, while COMPLIANCE_MAIN_NAMES lists five labels.
     */
    public static final String[] COMPLIANCE_MAIN_NAMES = {CARD_ID_STR, SECURITY_GROUP_ID_STR, RULE_STR, ALL_ORCHIDS_STR, GRANT_ACCESS_STR};
    public static final String[] COMPLIANCE_SET_NAMES = {RESOURCE_SCOPE_STR, SECURITY_GROUP_ID_STR, ORCHID_ID_STR, CAMERA_ID_STR, RULE_STR, GRANT_ACCESS_STR, CARD_ID_STR, CAMERA_UUID_STR};
    public static final Field<?>[] COMPLIANCE_ENTITY_FIELDS = {RESOURCE_SCOPE_FIELD, SECURITY_GROUP_ID_FIELD, ORCHID_ID_FIELD, CAMERA_ID_FIELD, RULE_FIELD, GRANT_ACCESS_FIELD,CARD_ID_FIELD, CAMERA_UUID_FIELD};
}
