package com.melsalor.fusion.endpoints.dtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every collection starts empty rather than null, so a new instance can be iterated without null
 * checks. Each rule in domains is a JSON object kept as a string in the list under its domain
 * name.
 */
public class PermissionDto extends BasePermissionDto {
    // all direct user assignments - result of assigning users to permission via UI
    public List<UserDto> users = new ArrayList<>();

    // all assigned users based on group assignment, external mapping, or all users
    public List<UserDto> indirectUsers = new ArrayList<>();

    // all group assignments
    public List<GroupDto> groups = new ArrayList<>();

    // all domain assignments
    //
    // Map of domain to list of auth rules
    //
    // For a user to be assigned to the permission when that external mapping is used
    // their attributes in the that domain have to match at least one of the auth
    // rules (JSON key/value pairs).
    //
    // For example, if the user has attributes for a domain then the auth rule can match
    // on the attributes in the JSON object. Here is how rules might look:
    //
    // The user could have attributes { "dept": "10", "clearance": "2" }.
    // The rules could be a list:
    // [ { "dept": "10", "clearance": "2" }, { "dept": "42", "clearance": "5" } ]
    //
    public HashMap<String, List<String>> domains = new HashMap<>();

    // all attribute mapping columns
    public List<AttributeMappingDto> attributeMapping = new ArrayList<>();
}
