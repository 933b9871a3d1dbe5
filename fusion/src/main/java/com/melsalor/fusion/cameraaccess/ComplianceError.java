/*
 * Immutable record of one compliance violation: the failed check and constraint, the scope, the
 * security group and the resource.
 */
package com.melsalor.fusion.cameraaccess;

import java.util.UUID;

public record ComplianceError(ValidationType validationType,
                              ConstraintType constraintType,
                              ResourceScope resourceScope,
                              UUID securityGroupId,
                              ResourceKey resourceKey) { }
