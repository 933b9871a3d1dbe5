/*
 * Immutable row of camera access data used in compliance checks: scope, security group, orchid,
 * camera id and UUID, rule, grant value and card.
 */
package com.melsalor.fusion.cameraaccess;

import java.util.UUID;

public record ComplianceEntity(ResourceScope resourceScope,
                               UUID securityGroupId,
                               UUID orchidId,
                               Integer cameraId,
                               String rule,
                               Integer grantAccess,
                               UUID cardId,
                               UUID cameraUuid) { }
