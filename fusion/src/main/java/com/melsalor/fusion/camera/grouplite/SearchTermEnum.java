/*
 * Maps each public search key to the qualified table and column that a query filters on, and looks
 * keys up without regard to case.
 */
package com.melsalor.fusion.camera.grouplite;

import org.jooq.Name;
import org.jooq.impl.DSL;

/*
*   maps search term keys to their database fields
*/
public enum SearchTermEnum
{
    CAMERA_NAME("camera.name", "union_cams", "CameraName"),
    CAMERA_IP_ADDRESS("camera.ip", "union_cams", "CameraIPAddress"),
    ORCHID_NAME("server.name", "union_cams", "OrchidName"),
    GROUP_NAME("group.name", "descendant_hierarchy", "TierNodeName");

    private final Name dbFieldName;
    private final String searchKey;

    /**
     * The field name is built once as a two-part qualified name; for example, camera.name becomes
     * union_cams.CameraName.
     */
    SearchTermEnum(String searchKey, String dbTable, String dbField)
    {
        this.searchKey = searchKey;
        this.dbFieldName = DSL.name(dbTable, dbField);
    }

    public Name dbFieldName()
    {
        return dbFieldName;
    }

    public String searchKey()
    {
        return searchKey;
    }

    // Static method to find the enum by key
    public static SearchTermEnum findBySearchKey(String searchKey)
    {
        // Scans all constants in order. It returns null when nothing matches, including for a null
        // key, since equalsIgnoreCase(null) is false.
        for (SearchTermEnum term : SearchTermEnum.values()) {
            if (term.searchKey().equalsIgnoreCase(searchKey)) {
                return term;
            }
        }
        return null;
    }
}
