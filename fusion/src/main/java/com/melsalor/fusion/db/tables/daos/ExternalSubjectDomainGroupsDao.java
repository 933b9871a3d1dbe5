/*
 * Gives jOOQ DAO access to the external_subject_domain_groups table, mapping rows to the
 * ExternalSubjectDomainGroups POJO. The POJO shares its simple name with the table class and is
 * told apart by package. The subject ID is the key, so each subject has at most one row of
 * domain-group text.
 */
package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.ExternalSubjectDomainGroups;
import com.melsalor.fusion.db.tables.records.ExternalSubjectDomainGroupsRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

public class ExternalSubjectDomainGroupsDao extends DAOImpl<ExternalSubjectDomainGroupsRecord, ExternalSubjectDomainGroups, UUID> {

    public ExternalSubjectDomainGroupsDao() {
        super(com.melsalor.fusion.db.tables.ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS, ExternalSubjectDomainGroups.class);
    }

    public ExternalSubjectDomainGroupsDao(Configuration configuration) {
        super(com.melsalor.fusion.db.tables.ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS, ExternalSubjectDomainGroups.class, configuration);
    }

    /**
     * The key is the subject ID, not a separate ID column, so DAOImpl's update and delete act on
     * the row for that subject.
     */
    protected UUID getId(ExternalSubjectDomainGroups object) {
        return object.getSubjectid();
    }

    public List<ExternalSubjectDomainGroups> fetchBySubjectid(UUID... values) {
        return fetch(com.melsalor.fusion.db.tables.ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS.SUBJECTID, values);
    }

    /**
     * Returns null when the subject has no row.
     */
    public ExternalSubjectDomainGroups fetchOneBySubjectid(UUID value) {
        return fetchOne(com.melsalor.fusion.db.tables.ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS.SUBJECTID, value);
    }

    /**
     * Compares the whole DOMAINGROUPS text for equality and does not search within it.
     */
    public List<ExternalSubjectDomainGroups> fetchByDomaingroups(String... values) {
        return fetch(com.melsalor.fusion.db.tables.ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS.DOMAINGROUPS, values);
    }
}
