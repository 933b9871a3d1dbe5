/*
 * At startup, turns the per-domain lists of directory admin groups in the properties into admin
 * security groups with domain mappings, then logs every domain group that grants admin rights. For
 * each domain, one admin group named from a message template is reused or created and set to
 * admin, and each listed directory group not yet mapped to it is added. All of these writes run in
 * one transaction on a writer connection, committed together or rolled back on any error. Failures
 * are logged and not rethrown, so startup goes on, and the summary log runs whether the first part
 * ran or not.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.data.ConnectionPoolManager;
import com.melsalor.fusion.db.tables.pojos.DomainMapping;
import com.melsalor.fusion.db.tables.pojos.SecurityGroup;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.user.SecurityGroupRepository.SecurityGroupWrapper;
import com.melsalor.fusion.utility.IntegerBoolean;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init03ActiveDirectoryAdminGroupsInitializer implements Initializer
{
    private static final Logger logger = LoggerFactory.getLogger(Init03ActiveDirectoryAdminGroupsInitializer.class);

    private final PropertiesProvider propertiesProvider;
    private final SecurityGroupRepository securityGroupRepository;
    private final ConnectionPoolManager connectionPoolManager;

    Init03ActiveDirectoryAdminGroupsInitializer(final PropertiesProvider propertiesProvider, final SecurityGroupRepository securityGroupRepository, final ConnectionPoolManager connectionPoolManager)
    {
        this.propertiesProvider = propertiesProvider;
        this.securityGroupRepository = securityGroupRepository;
        this.connectionPoolManager = connectionPoolManager;
    }

    @SuppressWarnings("nls")
    @Override
    public void execute()
    {
        /*
         *  Create the Active Directory admin group(s) with mappings from fusion.properties
         */

        final Map<String,List<String>> activeDirectoryAdminGroups = this.propertiesProvider.getActiveDirectoryAdminGroups();
        // When the properties hold no admin groups, the database is left untouched and only the
        // summary below is logged.
        if(!activeDirectoryAdminGroups.isEmpty())
        {
            /* We're going to commit all at once and if we can't achieve it so be it! */
            try (Connection writerConnection = this.connectionPoolManager.getWriterConnection().get())
            {
                // Starts at true so that, if reading the current mode fails, the catch block still
                // restores auto-commit to true.
                boolean autoCommit = true;
                try
                {
                    autoCommit = writerConnection.getAutoCommit();
                    // With auto-commit off, every group creation, update and mapping below belongs
                    // to one transaction, ended by commit or by rollback.
                    writerConnection.setAutoCommit(false);

                    final Set<Map.Entry<String,List<String>>> domainMapSet = activeDirectoryAdminGroups.entrySet();
                    for (final Map.Entry<String, List<String>> domainMapItem : domainMapSet)
                    {
                        final String domainName = domainMapItem.getKey();
                        final List<String> domainGroupNames = domainMapItem.getValue();

                        /*
                         * Reuse the admin group of this domain if it already exists, otherwise create it.
                         */
                        final String groupName = MessageStrings.admin(domainName);
                        SecurityGroupWrapper securityGroupWrapper = null;
                        // The name is built from the domain alone, so a later startup finds the
                        // group made earlier. The lookup uses the writer connection, so it also
                        // sees rows written earlier in this transaction.
                        final SecurityGroup existingGroup = this.securityGroupRepository.getSecurityGroupByName(groupName,writerConnection);
                        if (existingGroup != null)
                        {
                            securityGroupWrapper = this.securityGroupRepository.toSecurityGroupWrapper(existingGroup,writerConnection);

                            // An existing group that has lost admin status is flagged again and
                            // saved, so each configured domain ends up with an admin group.
                            if(!IntegerBoolean.toBoolean(existingGroup.getAdmin()))
                            {
                                existingGroup.setAdmin(1);
                                this.securityGroupRepository.updateSecurityGroup(existingGroup,writerConnection);
                            }
                        }
                        else
                        {
                            securityGroupWrapper = new SecurityGroupWrapper();
                            securityGroupWrapper.securityGroup = new SecurityGroup();
                            securityGroupWrapper.securityGroup.setAdmin(1);
                            securityGroupWrapper.securityGroup.setDescription(MessageStrings.defaultDomainGroup(domainName));
                            securityGroupWrapper.securityGroup.setName(groupName);

                            // The repository returns the wrapper used from here on, and its group
                            // carries the id the mappings below need.
                            securityGroupWrapper = this.securityGroupRepository.createSecurityGroup(securityGroupWrapper,writerConnection);

                            logger.info(MessageStrings.createAdminGroup(securityGroupWrapper.securityGroup.getName()));
                        }

                        /*
                         * Assure the domain and group does not pre-exist this group.  If it does
                         * do not duplicate the mapping.
                         */
                        for (final String domainGroupName : domainGroupNames)
                        {
                            // Checks against the mappings loaded with the wrapper. A match needs
                            // both domain and mapped name to be equal with case counted, so
                            // CORP/Admins and CORP/admins are different mappings.
                            boolean mappingExists = false;
                            for (final DomainMapping groupMapping : securityGroupWrapper.domainMappings)
                            {
                                if (groupMapping.getDomain().equals(domainName) && groupMapping.getMappedname().equals(domainGroupName))
                                {
                                    mappingExists = true;
                                    break;
                                }
                            }
                            if (!mappingExists)
                            {
                                /* This is the new domain mapping */
                                logger.info(MessageStrings.addADGroup(domainName, domainGroupName, securityGroupWrapper.securityGroup.getName()));

                                // Writing on the writer connection keeps the new mapping inside
                                // the open transaction.
                                this.securityGroupRepository.addSecurityGroupMapping(securityGroupWrapper.securityGroup.getId(),domainName, domainGroupName,writerConnection);
                            }
                        }
                    }

                    /* Clear the active directory admin groups! */
                    this.propertiesProvider.clearActiveDirectoryAdminGroups();
                    // Reached only when every domain went through without an exception. The
                    // earlier auto-commit setting is then restored on the connection.
                    writerConnection.commit();
                    writerConnection.setAutoCommit(autoCommit);
                }
                catch(Exception ex)
                {
                    // The exception is logged and not rethrown, so startup continues without this
                    // run's admin groups and mappings.
                    logger.error(MessageStrings.couldNotRegister(),ex);
                    try
                    {
                        if(writerConnection!=null)
                        {
                            // Rollback discards every group and mapping written in this run, then
                            // the earlier auto-commit mode is restored. A failure here is only
                            // logged.
                            writerConnection.rollback();
                            writerConnection.setAutoCommit(autoCommit);
                        }
                    }
                    catch(SQLException sqlEx)
                    {
                        logger.error(sqlEx.toString());
                    }
                }
            }
            catch(SQLException ex)
            {
                // Covers failure to get or close the writer connection, which is also only logged.
                logger.error(ex.getMessage(),ex);
            }
        }

        try
        {
             /* Log the administrator group assignments */
            final Set<String> administratorDomainGroups = new HashSet<>();
            // Collects every admin group with its domain mappings, including groups not named in
            // the properties.
            final List<SecurityGroupWrapper> securityGroupWrappers = this.securityGroupRepository.toSecurityGroupWrappers(this.securityGroupRepository.getAdministratorGroups());
            for(SecurityGroupWrapper securityGroupWrapper : securityGroupWrappers)
            {
                for(DomainMapping domainMapping : securityGroupWrapper.domainMappings)
                {
                    // Each entry is the domain, two backslash characters, then the mapped name, so
                    // CORP and Admins give CORP\\Admins. The set drops duplicates shared by
                    // several groups.
                    administratorDomainGroups.add(domainMapping.getDomain()+"\\\\"+domainMapping.getMappedname());
                }
            }
            final List<String> sorted = new ArrayList<>(administratorDomainGroups);
            // Sorting gives a stable order, and each mapping follows the header on its own line.
            Collections.sort(sorted);
            final StringBuilder stringBuilder = new StringBuilder(MessageStrings.adminADGroup());
            for(String mapping : sorted)
            {
                stringBuilder.append("\n");
                stringBuilder.append(mapping);
            }
            logger.info(stringBuilder.toString());
         }
         catch(Exception ex)
         {
             /* This isn't fatal so just log the exception*/
             logger.error(MessageStrings.couldNotCheck(),ex);
         }
    }

    /* package */ static final class MessageStrings
    {
        private MessageStrings()
        { /* static only */ }

        /**
         * The group name is built from this template and the domain, and it decides which existing
         * group is reused. Changing the template makes later startups create a new group.
         */
        public static String admin(final String domainName)
        {
            return MessageFormat.format(Messages.getString("admin.info"), domainName);
        }
        public static String defaultDomainGroup(final String domainName)
        {
            return MessageFormat.format(Messages.getString("default.admin.group.info"), domainName);
        }
        public static String createAdminGroup(final String name)
        {
            return MessageFormat.format(Messages.getString("admin.group.created.info"), name);
        }
        public static String addADGroup(final String domainName, final String domainGroupName, final String name)
        {
            return MessageFormat.format(Messages.getString("ad.group.added"), domainName, domainGroupName, name);
        }
        public static String couldNotRegister()
        {
            return Messages.getString("ad.group.register.failed");
        }
        @SuppressWarnings("nls")
        public static String adminADGroup()
        {
            return Messages.getString("ad.group.admin.info");
        }
        @SuppressWarnings("nls")
        public static String couldNotCheck()
        {
            return Messages.getString("ad.group.admin.check.failed");
        }
    }

}
