/*
 * Data access for the camera access table, plus queries that turn security group cards, rules,
 * orchids and cameras into flat ComplianceEntity rows. Every public method borrows a reader or
 * writer connection from ConnectionPoolManager, wraps it in a jOOQ context for that call only, and
 * returns it when the try block exits. The compliance queries are built from private common table
 * expression (CTE) builders that share the eight-column shape named by COMPLIANCE_SET_NAMES, so
 * their results can be stacked with UNION ALL. The regular query also needs the main CTE
 * registered first, because the set CTEs select from it by name.
 */
package com.melsalor.fusion.cameraaccess;

import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.db.tables.pojos.AllAbilities;
import com.melsalor.fusion.db.tables.pojos.CameraAccess;
import com.melsalor.fusion.db.tables.records.CameraAccessRecord;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.permissions.ManagementType;

import java.util.List;
import java.util.UUID;

import org.jooq.CommonTableExpression;
import org.jooq.Record5;
import org.jooq.Record8;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.melsalor.fusion.cameraaccess.CteHelper.ALL_ORCHIDS_FIELD;
import static com.melsalor.fusion.cameraaccess.CteHelper.CAMERA_ID_FIELD;
import static com.melsalor.fusion.cameraaccess.CteHelper.CARD_ID_FIELD;
import static com.melsalor.fusion.cameraaccess.CteHelper.CARD_ID_NAME_TYPE;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_ALL_SET_CTE;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_CAMERA_SET_CTE;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_ENTITY_FIELDS;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_MAIN_CTE;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_MAIN_NAMES;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_ORCHID_SET_CTE;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_SET_NAMES;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_SUBADMIN_SPECIFIC_ALL_CTE;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_SUBADMIN_SPECIFIC_CAMERA_CTE;
import static com.melsalor.fusion.cameraaccess.CteHelper.COMPLIANCE_SUBADMIN_SPECIFIC_SERVER_CTE;
import static com.melsalor.fusion.cameraaccess.CteHelper.GRANT_ACCESS_FIELD;
import static com.melsalor.fusion.cameraaccess.CteHelper.ORCHID_ID_FIELD;
import static com.melsalor.fusion.cameraaccess.CteHelper.RESOURCE_SCOPE_FIELD;
import static com.melsalor.fusion.cameraaccess.CteHelper.RULE_FIELD;
import static com.melsalor.fusion.cameraaccess.CteHelper.SECURITY_GROUP_ID_FIELD;
import static com.melsalor.fusion.db.Tables.ALL_ABILITIES;
import static com.melsalor.fusion.db.Tables.CAMERA_ACCESS;
import static com.melsalor.fusion.db.Tables.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD;
import static com.melsalor.fusion.db.Tables.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID;
import static com.melsalor.fusion.db.Tables.SECURITY_GROUP;
import static com.melsalor.fusion.db.Tables.SECURITY_GROUP_CARD;
import static com.melsalor.fusion.db.Tables.SECURITY_GROUP_CARD_CAMERA;
import static com.melsalor.fusion.db.Tables.SECURITY_GROUP_CARD_ORCHID;
import static com.melsalor.fusion.db.Tables.SECURITY_GROUP_CARD_RULE;
import static com.melsalor.fusion.db.tables.Camera.CAMERA;
import static org.jooq.impl.DSL.coalesce;
import static org.jooq.impl.DSL.field;
import static org.jooq.impl.DSL.inline;
import static org.jooq.impl.DSL.name;
import static org.jooq.impl.DSL.select;
import static org.jooq.impl.DSL.selectDistinct;
import static org.jooq.impl.DSL.selectFrom;
import static org.jooq.impl.DSL.val;
import static org.jooq.impl.DSL.when;

/**
 * Prototype scope means Spring creates a new repository each time one is injected or looked up.
 * The only state is the injected pool manager, so instances hold no per-call data.
 */
@Component
@Scope("prototype")
public class CameraAccessRepository {
    /**
     * Upper bound on value rows per INSERT statement in multirowInsertCameraAccess. It keeps each
     * multi-row statement to a bounded size no matter how long the input list is.
     */
    private static final int MAX_ROWS_CAMERA_ACCESS_INSERT_ROWS = 5000;

    /**
     * Source of every connection this class uses: writer connections for deletes and inserts,
     * reader connections for selects.
     */
    private final ConnectionPoolManager connectionPoolManager;

    /**
     * Package-private constructor, which Spring uses to inject the pool manager.
     */
    CameraAccessRepository(ConnectionPoolManager connectionPoolManager) {
        this.connectionPoolManager = connectionPoolManager;
    }

    /**
     * Removes every row from the camera access table. There is no WHERE clause, so nothing
     * survives the call.
     */
    public void clearCameraAccessTable() {
        // Try-with-resources closes the connection wrapper when the block ends, whether the delete
        // succeeds or throws.
        try (var wConnection = connectionPoolManager.getWriterConnection()) {
            // A fresh jOOQ context is built around the borrowed JDBC connection, so no context
            // outlives the connection it wraps.
            var writerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // Returns no count, so callers cannot see how many rows were removed.
            writerContext.deleteFrom(CAMERA_ACCESS)
                    .execute();
        }
    }

    /**
     * Looks up a single camera access row by primary key and maps its columns onto the
     * CameraAccess POJO.
     */
    public CameraAccess getCameraAccessById(UUID id) {
        // Uses a reader connection because the call only selects.
        try (var wConnection = connectionPoolManager.getReaderConnection()) {
            var readerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // fetchOneInto returns null when no row matches, and jOOQ throws if more than one row
            // matches.
            return readerContext.select().from(CAMERA_ACCESS)
                    .where(CAMERA_ACCESS.ID.eq(id))
                    .fetchOneInto(CameraAccess.class);
        }
    }

    /**
     * Loads the whole all-abilities table without filtering or ordering. An empty table yields an
     * empty list, not null.
     */
    public List<AllAbilities> getAllAbilities() {
        try (var wConnection = connectionPoolManager.getReaderConnection()) {
            var readerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // Column-to-property mapping into AllAbilities is done by jOOQ's default record
            // mapper.
            return readerContext.select()
                    .from(ALL_ABILITIES)
                    .fetchInto(AllAbilities.class);
        }
    }

    /**
     * Inserts one camera access row, copying all eight columns from the POJO, including the id
     * supplied by the caller.
     */
    public void createCameraAccess(CameraAccess cameraAccess) {
        try (var wConnection = connectionPoolManager.getWriterConnection()) {
            var writerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // Column order here matches multirowInsertCameraAccess, so both insert paths write the
            // same set of columns.
            writerContext.insertInto(CAMERA_ACCESS)
                    .set(CAMERA_ACCESS.ID, cameraAccess.getId())
                    .set(CAMERA_ACCESS.SECURITYGROUPID, cameraAccess.getSecuritygroupid())
                    .set(CAMERA_ACCESS.CAMERAUUID, cameraAccess.getCamerauuid())
                    .set(CAMERA_ACCESS.CAMERAID, cameraAccess.getCameraid())
                    .set(CAMERA_ACCESS.ORCHIDID, cameraAccess.getOrchidid())
                    .set(CAMERA_ACCESS.ABILITY, cameraAccess.getAbility())
                    .set(CAMERA_ACCESS.GRANTACCESS, cameraAccess.getGrantaccess())
                    .set(CAMERA_ACCESS.CARDID, cameraAccess.getCardid())
                    .execute();
        }
    }

    /**
     * Returns one ALL-scope entity per admin security group, where admin means
     * SECURITY_GROUP.ADMIN = 1. Every other column is set to a typed null.
     */
    public List<ComplianceEntity> getAdminComplianceEntities() {
        try (var wConnection = connectionPoolManager.getReaderConnection()) {
            var readerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // selectDistinct collapses the repeats produced by the join. For example, an admin
            // group with three cards joins to three identical rows, which become one entity.
            return readerContext.selectDistinct(
                    val(ResourceScope.ALL.name()).as("resourceScope"),
                    SECURITY_GROUP.ID.as("securityGroupId"),
                    val(null, UUID.class).as("orchidId"),
                    val(null, Integer.class).as("cameraId"),
                    val(null, String.class).as("rule"),
                    val(null, Integer.class).as("grantAccess"),
                    val(null, UUID.class).as("cardId"),
                    val(null, UUID.class).as("cameraUuid")
            )
                    .from(SECURITY_GROUP)
                    .join(SECURITY_GROUP_CARD)
                    .on(SECURITY_GROUP.ID.eq(SECURITY_GROUP_CARD.SECURITYGROUPID))
                    .where(SECURITY_GROUP.ADMIN.eq(1))
                    .fetchInto(ComplianceEntity.class);
        }
    }

    /**
     * Returns one ALL-scope entity per security group that holds a MANAGER management card with
     * ALLORCHIDS = 1 and has at least one regular card.
     */
    public List<ComplianceEntity> getSubAdminAllComplianceEntities() {
        try (var wConnection = connectionPoolManager.getReaderConnection()) {
            var readerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // Aliases must match the ComplianceEntity property names, because fetchInto maps each
            // column by its alias.
            return readerContext.selectDistinct(
                            val(ResourceScope.ALL.name()).as("resourceScope"),
                            ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.as("securityGroupId"),
                            val(null, UUID.class).as("orchidId"),
                            val(null, Integer.class).as("cameraId"),
                            val(null, String.class).as("rule"),
                            val(null, Integer.class).as("grantAccess"),
                            val(null, UUID.class).as("cardId"),
                            val(null, UUID.class).as("cameraUuid")
                    ).from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                    .join(SECURITY_GROUP_CARD)
                    .on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP_CARD.SECURITYGROUPID))
                    .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(1))
                    .and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue()))
                    .fetchInto(ComplianceEntity.class);
        }
    }

    /**
     * Combines the three sub-admin CTEs, which cover groups managing specific orchids, into one
     * list of ALL, SERVER and CAMERA scoped entities.
     */
    public List<ComplianceEntity> getSubAdminSpecificComplianceEntities() {
        // One reader connection serves the whole combined statement.
        try (var wConnection = connectionPoolManager.getReaderConnection()) {
            var readerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // sub-admins managing specific orchids whose cards grant access on all orchids
            var subAdminAllComplianceCTE = getSubAdminSpecificAllComplianceCTE();

            // sub-admins managing specific orchids: card access on those orchids
            var subAdminSpecificServerComplianceCTE = getSubAdminSpecificServerComplianceCTE();

            // sub-admins managing specific orchids: card access on cameras of those orchids
            var subAdminSpecificCameraComplianceCTE = getSubAdminSpecificCameraComplianceCTE();

            // Every CTE that is later selected from must be declared with with(). UNION ALL keeps
            // duplicates between the three sets, so a group can appear once per scope.
            return readerContext
                    .with(subAdminAllComplianceCTE)
                    .with(subAdminSpecificServerComplianceCTE)
                    .with(subAdminSpecificCameraComplianceCTE)
                    .select(COMPLIANCE_ENTITY_FIELDS)
                    .from(subAdminAllComplianceCTE)
                    .unionAll(selectFrom(subAdminSpecificServerComplianceCTE))
                    .unionAll(selectFrom(subAdminSpecificCameraComplianceCTE))
                    .fetchInto(ComplianceEntity.class);
        }
    }

    /**
     * Builds compliance entities for regular cards by expanding each card-rule pair into an ALL,
     * SERVER or CAMERA row.
     */
    public List<ComplianceEntity> getRegularComplianceEntities() {
        // Reader connection for the single CTE-based select.
        try (var wConnection = connectionPoolManager.getReaderConnection()) {
            var readerContext = DSL.using(JooqConfigProvider.create(wConnection.get()));

            // Base compliance build
            var mainRegularComplianceCTE = getMainComplianceCTE();

            // System wide access
            var allSetComplianceCTE = getAllSetComplianceCTE();

            // Orchid level access
            var subOrchidSetComplianceCTE = getOrchidSetComplianceCTE();

            // Camera level access
            var subCameraSetComplianceCTE = getCameraSetComplianceCTE();

            // The main CTE is registered first because the three set CTEs refer to it only by
            // name. Dropping this with() leaves their FROM clauses pointing at an undefined
            // relation.
            return readerContext
                    .with(mainRegularComplianceCTE)
                    .with(allSetComplianceCTE)
                    .with(subOrchidSetComplianceCTE)
                    .with(subCameraSetComplianceCTE)
                    .select(COMPLIANCE_ENTITY_FIELDS)
                    .from(allSetComplianceCTE)
                    .unionAll(selectFrom(subOrchidSetComplianceCTE))
                    .unionAll(selectFrom(subCameraSetComplianceCTE))
                    .fetchInto(ComplianceEntity.class);
        }
    }

    /**
     * Inserts the given records in chunks, issuing one multi-row INSERT per chunk on a single
     * writer connection. An empty list runs no statement.
     */
    public void multirowInsertCameraAccess(List<CameraAccessRecord> cameraAccessList) {
        // The same connection is reused for every chunk and released once after the last chunk, or
        // when any chunk throws.
        try (var wConnection = connectionPoolManager.getWriterConnection()) {
            // i advances by the chunk size. For 12,000 records, i takes the values 0, 5000 and
            // 10000, giving three statements.
            for (int i = 0; i < cameraAccessList.size(); i += MAX_ROWS_CAMERA_ACCESS_INSERT_ROWS) {
                // A new insert statement is started for each chunk, so value rows never carry over
                // from the previous chunk.
                var insert = DSL.using(JooqConfigProvider.create(wConnection.get()))
                        .insertInto(CAMERA_ACCESS,
                                CAMERA_ACCESS.ID,
                                CAMERA_ACCESS.SECURITYGROUPID,
                                CAMERA_ACCESS.CAMERAUUID,
                                CAMERA_ACCESS.CAMERAID,
                                CAMERA_ACCESS.ORCHIDID,
                                CAMERA_ACCESS.ABILITY,
                                CAMERA_ACCESS.GRANTACCESS,
                                CAMERA_ACCESS.CARDID);

                // Caps the last chunk at the list end. With 12,000 records and i = 10000,
                // sublistEnd is min(15000, 12000) = 12000, so the last chunk holds 2,000 rows.
                int sublistEnd = Math.min(i + MAX_ROWS_CAMERA_ACCESS_INSERT_ROWS, cameraAccessList.size());
                // subList is a view over the input list, not a copy, so the input must not change
                // structurally while the loop runs.
                List<CameraAccessRecord> subList = cameraAccessList.subList(i, sublistEnd);

                // Each record adds one VALUES tuple, in the same column order as the insertInto
                // column list above.
                for (var record : subList) {
                    // values() appends to the same insert step, and the reassignment keeps the
                    // chained step in the variable.
                    insert = insert.values(
                            record.getId(),
                            record.getSecuritygroupid(),
                            record.getCamerauuid(),
                            record.getCameraid(),
                            record.getOrchidid(),
                            record.getAbility(),
                            record.getGrantaccess(),
                            record.getCardid()
                    );
                }

                // The batch is sent to the database only here, once per chunk.
                insert.execute();
            }
        }
    }

    /// #################################################################################################################
    /// CTEs for multiple record sets
    /// #################################################################################################################

    private CommonTableExpression<Record5<UUID, UUID, String, Integer, Integer>> getMainComplianceCTE() {
        // Maps the card's grant flag onto a sign. A stored 0 becomes -1, and any other value
        // becomes 1, including a null, since a null comparison fails the WHEN test.
        final var grantAccessField = when(SECURITY_GROUP_CARD.GRANTACCESS.eq(0), -1)
                .otherwise(1);

        // Main CTE with one row per card-rule pair, from the inner join of cards and rules. A card
        // with three rules yields three rows, and a card with no rule yields none.
        return name(COMPLIANCE_MAIN_CTE)
                .fields(COMPLIANCE_MAIN_NAMES)
                .as(select(
                        SECURITY_GROUP_CARD.ID.as("cardId"),
                        SECURITY_GROUP_CARD.SECURITYGROUPID.as("securityGroupId"),
                        SECURITY_GROUP_CARD_RULE.RULE.as("rule"),
                        SECURITY_GROUP_CARD.ALLORCHIDS.as("all_orchids_name"),
                        grantAccessField.as("grantAccess")
                ).from(SECURITY_GROUP_CARD
                        .join(SECURITY_GROUP_CARD_RULE)
                        .on(SECURITY_GROUP_CARD.ID.eq(SECURITY_GROUP_CARD_RULE.SECURITYGROUPCARDID))
                ));
    }

    // Compliance for cards with access on all orchids
    private CommonTableExpression<Record8<String, UUID, UUID, Integer, String, Integer, UUID, UUID>> getAllSetComplianceCTE() {
        // ALL-scope rows for cards flagged as covering all orchids. The orchid, camera and camera
        // UUID columns are typed nulls. Grouping on every output column merges identical card,
        // rule and grant rows into one.
        return name(COMPLIANCE_ALL_SET_CTE)
                .fields(COMPLIANCE_SET_NAMES)
                .as(select(
                        val(ResourceScope.ALL.name()).as("resourceScope"),
                        SECURITY_GROUP_ID_FIELD.as("securityGroupId"),
                        val(null, UUID.class).as("orchidId"),
                        val(null, Integer.class).as("cameraId"),
                        RULE_FIELD.as("rule"),
                        GRANT_ACCESS_FIELD.as("grantAccess"),
                        CARD_ID_FIELD.as("cardId"),
                        val(null, UUID.class).as("cameraUuid")
                ).from(getMainComplianceCTE().getName())
                        .where(ALL_ORCHIDS_FIELD.eq(1))
                        .groupBy(
                                RESOURCE_SCOPE_FIELD,
                                CARD_ID_FIELD,
                                SECURITY_GROUP_ID_FIELD,
                                coalesce(ORCHID_ID_FIELD, inline("")),
                                coalesce(CAMERA_ID_FIELD, inline("")),
                                RULE_FIELD,
                                GRANT_ACCESS_FIELD
                        ));
    }

    // Compliance on orchid level
    // resolves local orchid rules to compliance, determining what access cards have on an orchid
    private CommonTableExpression<Record8<String, UUID, UUID, Integer, String, Integer, UUID, UUID>> getOrchidSetComplianceCTE() {
        // SERVER-scope rows for cards limited to specific orchids. Each rule row is joined to each
        // orchid assigned to the card, so a card with two rules and three orchids gives six rows
        // before grouping.
        return name(COMPLIANCE_ORCHID_SET_CTE)
                .fields(COMPLIANCE_SET_NAMES)
                .as(select(
                        val(ResourceScope.SERVER.name()).as("resourceScope"),
                        SECURITY_GROUP_ID_FIELD.as("securityGroupId"),
                        SECURITY_GROUP_CARD_ORCHID.ORCHIDID.as("orchidId"),
                        val(null, Integer.class).as("cameraId"),
                        RULE_FIELD.as("rule"),
                        GRANT_ACCESS_FIELD.as("grantAccess"),
                        CARD_ID_FIELD.as("cardId"),
                        val(null, UUID.class).as("cameraUuid")
                ).from(getMainComplianceCTE().getName())
                        .join(SECURITY_GROUP_CARD_ORCHID)
                        .on(field(name(COMPLIANCE_MAIN_CTE, CARD_ID_NAME_TYPE))
                                .eq(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID))
                        .where(ALL_ORCHIDS_FIELD.eq(0))
                        .groupBy(
                                RESOURCE_SCOPE_FIELD,
                                CARD_ID_FIELD,
                                SECURITY_GROUP_ID_FIELD,
                                coalesce(ORCHID_ID_FIELD, inline("")),
                                coalesce(CAMERA_ID_FIELD, inline("")),
                                RULE_FIELD,
                                GRANT_ACCESS_FIELD
                        ));
    }

    // Compliance on camera level
    // resolves local cameras rules to compliance, determining what access cards have on a camera
    private CommonTableExpression<Record8<String, UUID, UUID, Integer, String, Integer, UUID, UUID>> getCameraSetComplianceCTE() {
        // CAMERA-scope rows for cards limited to specific orchids, joining each rule row to the
        // card's cameras. The inner join to CAMERA drops card cameras without a matching camera
        // row. cameraId comes from that camera row, while cameraUuid keeps the card camera's own
        // reference.
        return name(COMPLIANCE_CAMERA_SET_CTE)
                .fields(COMPLIANCE_SET_NAMES)
                .as(select(
                        val(ResourceScope.CAMERA.name()).as("resourceScope"),
                        SECURITY_GROUP_ID_FIELD.as("securityGroupId"),
                        SECURITY_GROUP_CARD_CAMERA.ORCHIDID.as("orchidId"),
                        CAMERA.CAMERAID.as("cameraId"),
                        RULE_FIELD.as("rule"),
                        GRANT_ACCESS_FIELD.as("grantAccess"),
                        CARD_ID_FIELD.as("cardId"),
                        SECURITY_GROUP_CARD_CAMERA.CAMERAID.as("cameraUuid")
                ).from(getMainComplianceCTE().getName())
                        .join(SECURITY_GROUP_CARD_CAMERA)
                        .on(field(name(COMPLIANCE_MAIN_CTE, CARD_ID_NAME_TYPE))
                                .eq(SECURITY_GROUP_CARD_CAMERA.SECURITYGROUPCARDID))
                        .join(CAMERA)
                        .on(SECURITY_GROUP_CARD_CAMERA.CAMERAID.eq(CAMERA.ID))
                        .where(ALL_ORCHIDS_FIELD.eq(0))
                        .groupBy(
                                RESOURCE_SCOPE_FIELD,
                                CARD_ID_FIELD,
                                SECURITY_GROUP_ID_FIELD,
                                coalesce(SECURITY_GROUP_CARD_CAMERA.ORCHIDID, inline("")),
                                coalesce(SECURITY_GROUP_CARD_CAMERA.CAMERAID, inline("")),
                                RULE_FIELD,
                                GRANT_ACCESS_FIELD
                        ));
    }

    /// #################################################################################################################
    /// CTEs for multiple record sets: SUB-ADMIN
    /// #################################################################################################################

    private CommonTableExpression<Record8<String, UUID, UUID, Integer, String, Integer, UUID, UUID>> getSubAdminSpecificAllComplianceCTE() {
        // ALL-scope rows for MANAGER groups that manage specific orchids (ALLORCHIDS = 0) but own
        // at least one card that covers all orchids. inline renders the nulls as SQL literals so
        // the eight union columns are present.
        return name(COMPLIANCE_SUBADMIN_SPECIFIC_ALL_CTE)
                .fields(COMPLIANCE_SET_NAMES)
                .as(selectDistinct(
                        inline(ResourceScope.ALL.name()).as("resourceScope"),
                        ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.as("securityGroupId"),
                        // we need to populate the union columns
                        inline((UUID) null).as("orchidId"),
                        inline((Integer) null).as("cameraId"),
                        inline((String) null).as("rule"),
                        inline((Integer) null).as("grantAccess"),
                        inline((UUID) null).as("cardId"),
                        inline((UUID) null).as("cameraUuid")
                ).from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                        .join(SECURITY_GROUP_CARD)
                        .on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP_CARD.SECURITYGROUPID))
                        .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(0))
                        .and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue())
                                .and(SECURITY_GROUP_CARD.ALLORCHIDS.eq(1))));
    }

    /**
     * SERVER-scope rows for MANAGER groups managing specific orchids. A row is kept only where a
     * managed orchid equals an orchid on one of the group's cards.
     */
    private CommonTableExpression<Record8<String, UUID, UUID, Integer, String, Integer, UUID, UUID>> getSubAdminSpecificServerComplianceCTE() {
        // Rule, grant and card columns are null, so these rows carry only the group and orchid.
        // selectDistinct removes repeats from several cards naming the same orchid.
        return name(COMPLIANCE_SUBADMIN_SPECIFIC_SERVER_CTE)
                .fields(COMPLIANCE_SET_NAMES)
                .as(selectDistinct(
                        inline(ResourceScope.SERVER.name()).as("resourceScope"),
                        ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.as("securityGroupId"),
                        SECURITY_GROUP_CARD_ORCHID.ORCHIDID.as("orchidId"),
                        inline((Integer) null).cast(Integer.class).as("cameraId"),
                        inline((String) null).as("rule"),
                        inline((Integer) null).as("grantAccess"),
                        inline((UUID) null).cast(UUID.class).as("cardId"),
                        inline((UUID) null).cast(UUID.class).as("cameraUuid")
                ).from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                        .leftJoin(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                        .on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID.eq(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID))
                        .join(SECURITY_GROUP_CARD)
                        .on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP_CARD.SECURITYGROUPID))
                        .join(SECURITY_GROUP_CARD_ORCHID)
                        .on(SECURITY_GROUP_CARD.ID.eq(SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID))
                        .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(0))
                        .and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue())
                                .and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID.eq(SECURITY_GROUP_CARD_ORCHID.ORCHIDID))));
    }

    /**
     * CAMERA-scope rows for MANAGER groups managing specific orchids. Each of the group's card
     * cameras is kept when its orchid is one the group manages, and it also needs a matching row
     * in the camera table.
     */
    private CommonTableExpression<Record8<String, UUID, UUID, Integer, String, Integer, UUID, UUID>> getSubAdminSpecificCameraComplianceCTE() {
        // cameraId is the integer column taken from the camera row. The casts on the null literals
        // give them an explicit SQL type in the generated statement.
        return name(COMPLIANCE_SUBADMIN_SPECIFIC_CAMERA_CTE)
                .fields(COMPLIANCE_SET_NAMES)
                .as(selectDistinct(
                        inline(ResourceScope.CAMERA.name()).as("resourceScope"),
                        ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.as("securityGroupId"),
                        SECURITY_GROUP_CARD_CAMERA.ORCHIDID.as("orchidId"),
                        CAMERA.CAMERAID.as("cameraId"),
                        inline((String) null).as("rule"),
                        inline((Integer) null).as("grantAccess"),
                        inline((UUID) null).cast(UUID.class).as("cameraId"),
                        inline((UUID) null).cast(UUID.class).as("cameraUuid")
                ).from(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD)
                        .leftJoin(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID)
                        .on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID.eq(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID))
                        .join(SECURITY_GROUP_CARD)
                        .on(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID.eq(SECURITY_GROUP_CARD.SECURITYGROUPID))
                        .join(SECURITY_GROUP_CARD_CAMERA)
                        .on(SECURITY_GROUP_CARD.ID.eq(SECURITY_GROUP_CARD_CAMERA.SECURITYGROUPCARDID))
                        .join(CAMERA)
                        .on(SECURITY_GROUP_CARD_CAMERA.CAMERAID.eq(CAMERA.ID))
                        .where(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS.eq(0))
                        .and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE.eq(ManagementType.MANAGER.getValue())
                                .and(ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID.eq(SECURITY_GROUP_CARD_CAMERA.ORCHIDID))));
    }
}
