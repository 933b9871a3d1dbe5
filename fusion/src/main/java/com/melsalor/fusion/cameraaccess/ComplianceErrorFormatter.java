/*
 * Turns a list of compliance errors into readable log lines. Errors are grouped by security group
 * and then by validation type. Admin errors collapse to one fixed line per group, and sub-admin
 * errors give one line per error. Regular errors are grouped further by resource scope and by
 * camera/orchid pair, listing the distinct rules under each constraint type. Every line starts
 * with the security group id and validation type, and the class holds no state between calls.
 */
package com.melsalor.fusion.cameraaccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(value = "prototype")
public class ComplianceErrorFormatter {

    /**
     * Grouping key for regular errors. As a record it compares both fields, so errors with the
     * same camera id and orchid fall into one group, including when both are null.
     */
    private record ResourceGroupKey(Integer cameraId, UUID orchidId) { }

    public List<String> formatErrors(List<ComplianceError> complianceErrors) {
        // Null or empty input returns an immutable empty list.
        if ((complianceErrors != null) && !complianceErrors.isEmpty()) {
            List<String> messages = new ArrayList<>();

            // First, group by securityGroupId
            Map<UUID, List<ComplianceError>> securityGroupMap = complianceErrors
                .stream()
                .collect(Collectors.groupingBy(ComplianceError::securityGroupId));

            // groupingBy collects into a HashMap, so the output order of groups does not follow
            // the input order. A null security group id or validation type makes groupingBy throw
            // NullPointerException.
            for (Map.Entry<UUID, List<ComplianceError>> error : securityGroupMap.entrySet()) {
                UUID securityGroupId = error.getKey();

                // Second, group by validationType
                Map<ValidationType, List<ComplianceError>> validationTypeMap = error.getValue()
                    .stream()
                    .collect(Collectors.groupingBy(ComplianceError::validationType));

                for (Map.Entry<ValidationType, List<ComplianceError>> validationType : validationTypeMap.entrySet()) {
                    // The switch covers every ValidationType with no default, so a new constant
                    // fails to compile until it is handled here.
                    List<String> message = switch (validationType.getKey()) {
                        // Admin errors produce a single line per group, however many errors the
                        // group has.
                        case ADMIN -> formatAdmin(securityGroupId);
                        case SUBADMIN -> formatSubAdmin(securityGroupId, validationType.getValue());
                        case REGULAR -> formatRegular(securityGroupId, validationType.getValue());
                    };

                    messages.addAll(message);
                }
            }

            return messages;
        } else {
            return List.of();
        }
    }

    private List<String> formatAdmin(UUID securityGroupId) {
        StringBuilder sb = new StringBuilder();
        sb.append("Security Group - ").append(securityGroupId).append(" :: ");
        sb.append("Validation Type - ADMIN :: ");
        sb.append("Constraint Violations - Admin group cannot have any related security cards.");
        return List.of(sb.toString());
    }

    private List<String> formatSubAdmin(UUID securityGroupId, List<ComplianceError> errors) {
        List<String> messages = new ArrayList<>();
        StringBuilder outerSb = new StringBuilder();
        outerSb.append("Security Group - ").append(securityGroupId).append(" :: ");
        outerSb.append("Validation Type - SUBADMIN :: ");

        // Each sub-admin error yields its own line under the shared prefix. A null resource key
        // gives the generic text; otherwise the suffix names the card kind. Both ids null means an
        // all-servers card, camera and orchid set means a camera card, and an orchid alone means a
        // server card; for example, camera 7 on orchid O gives a CAMERA(7:O) suffix.
        for (ComplianceError error : errors) {
            StringBuilder innerSb = new StringBuilder();

            if (error.resourceKey() == null) {
                innerSb.append("Constraint Violations - SubAdmin group cannot have any related security cards.");
                // The concatenation reads outerSb's current text, which the loop never changes, so
                // every line gets the same prefix.
                messages.add(outerSb + innerSb.toString());
            }

            if (error.resourceKey() != null) {
                innerSb.append("Constraint Violations - Subadmin group cannot have any related security cards - ");

                if ((error.resourceKey().cameraId() == null) && (error.resourceKey().orchid() == null)) {
                    innerSb.append(" 'All servers and cameras' card was detected.");
                }

                if ((error.resourceKey().cameraId() != null) && (error.resourceKey().orchid() != null)) {
                    innerSb.append(" CAMERA(")
                        .append(error.resourceKey().cameraId())
                        .append(":")
                        .append(error.resourceKey().orchid())
                        .append(")");
                }

                if ((error.resourceKey().cameraId() == null) && (error.resourceKey().orchid() != null)) {
                    innerSb.append(" SERVER(").append(error.resourceKey().orchid()).append(")");
                }

                messages.add(outerSb + innerSb.toString());
            }
        }

        return messages;
    }

    private List<String> formatRegular(UUID securityGroupId, List<ComplianceError> errors) {
        List<String> messages = new ArrayList<>();

        // Third, group by ResourceScope
        Map<ResourceScope, List<ComplianceError>> resourceScopeMap = errors.stream()
            .collect(Collectors.groupingBy(ComplianceError::resourceScope));

        // Each resource scope gets a freshly built prefix with the same text, followed by its own
        // lines from getRegularMessageDetails.
        for (Map.Entry<ResourceScope, List<ComplianceError>> resource : resourceScopeMap.entrySet()) {
            StringBuilder outerSb = new StringBuilder();
            outerSb.append("Security Group - ")
                .append(securityGroupId)
                .append(" :: ");
            outerSb.append("Validation Type - REGULAR :: ");

            messages.addAll(getRegularMessageDetails(resource, outerSb.toString()));
        }

        return messages;
    }

    /**
     * Every error passed here needs a non-null resource key, because its camera id, orchid and
     * rule are read without checks.
     */
    private List<String> getRegularMessageDetails(Map.Entry<ResourceScope, List<ComplianceError>> resource, String outerMessage) {
        List<String> localMessages = new ArrayList<>();

        // Fourth, group by (cameraId, orchidId)
        Map<ResourceGroupKey, List<ComplianceError>> grouped = resource.getValue()
            .stream()
            .collect(
                Collectors.groupingBy(err -> new ResourceGroupKey(
                    err.resourceKey().cameraId(),
                    err.resourceKey().orchid()
                )));

        for (Map.Entry<ResourceGroupKey, List<ComplianceError>> entry : grouped.entrySet()) {
            StringBuilder innerSb = new StringBuilder();

            ResourceGroupKey key = entry.getKey();
            // Fallback case, when there is no cameraId & orchidId
            if ((key.cameraId() == null) && (key.orchidId() == null)) {
                innerSb.append(resource.getKey()).append(" - 'All servers and cameras' :: ");
            }

            // Camera case, when there is cameraId & orchidId
            if ((key.cameraId() != null) && (key.orchidId() != null)) {
                innerSb.append(resource.getKey())
                    .append(" - ")
                    .append(key.cameraId())
                    .append(":")
                    .append(key.orchidId())
                    .append(" :: ");
            }

            // Orchid case, when there is only orchidId
            if ((key.cameraId() == null) && (key.orchidId() != null)) {
                innerSb.append(resource.getKey()).append(" - ").append(key.orchidId()).append(" :: ");
            }

            // Per constraint type, rules pass through a set, so duplicates are dropped and their
            // order is not fixed. For example, constraint X with rules r1, r1, r2 on camera 5 of
            // orchid O in scope S gives "S - 5:O :: Constraint Violations - X(r1, r2)", with r1
            // and r2 in either order.
            Map<ConstraintType, List<String>> rulesByConstraint = entry.getValue()
                .stream()
                .collect(
                    Collectors.groupingBy(
                        ComplianceError::constraintType,
                        Collectors.mapping(
                            err -> err.resourceKey().rule(),
                            Collectors.collectingAndThen(Collectors.toSet(), ArrayList::new)
                        )
                    )
                );

            // Constraint groups are joined with ", " after one "Constraint Violations - " prefix,
            // each shown as its enum name with its rules in parentheses.
            String violations = rulesByConstraint.entrySet().stream()
                .map(e ->
                    e.getKey().name() + "(" +
                    String.join(", ", e.getValue()) +
                    ")"
                )
                .collect(Collectors.joining(", ", "Constraint Violations - ", ""));

            innerSb.append(violations);

            // Each camera/orchid key within the scope adds one line.
            localMessages.add(outerMessage + innerSb);
        }

        return localMessages;
    }
}
