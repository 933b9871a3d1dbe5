/*
 * Returns lightweight lists of Orchids and of cameras that a user may see. Both public methods
 * choose one of three repository queries in the same order. An admin gets the unfiltered query.
 * Otherwise, when the camera access table flag is on, the user's security group ids are looked up
 * and passed in. In every other case the user's id string is passed. Camera queries also take an
 * optional CSV of Orchid UUIDs, which parseUuidList turns into a list first.
 */
package com.melsalor.fusion.orchid.orchidlite;

import com.melsalor.fusion.camera.CameraRepository;
import com.melsalor.fusion.camera.cameralite.CameraLite2;
import com.melsalor.fusion.cameraaccess.CameraAccessService;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.user.SecurityGroupRepository;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.fusion.utility.permissions.Permissions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrchidCameraLiteService
{
    private final static Logger logger = LoggerFactory.getLogger(OrchidCameraLiteService.class);

    private final OrchidRepository orchidRepository;
    private final CameraRepository cameraRepository;
    private final CameraAccessService cameraAccessService;
    private final PropertiesProvider propertiesProvider;

    private final SecurityGroupRepository securityGroupRepository;

    @Autowired
    public OrchidCameraLiteService(
            OrchidRepository orchidRepository,
            CameraRepository cameraRepository,
            CameraAccessService cameraAccessService,
            PropertiesProvider propertiesProvider,
            SecurityGroupRepository securityGroupRepository )
    {
        this.orchidRepository = orchidRepository;
        this.cameraRepository = cameraRepository;
        this.cameraAccessService = cameraAccessService;
        this.propertiesProvider = propertiesProvider;
        this.securityGroupRepository = securityGroupRepository;
    }

    /**
     * Admin is checked first, so for an admin the camera access table flag is never read and
     * searchTerm goes straight to the repository.
     */
    public List<OrchidLite2> getOrchidLite( final FusionSubject fusionPrincipal, String searchTerm )
    {
        Permissions permissions = fusionPrincipal.getPermissions();
        List<OrchidLite2> orchids;
        if ( permissions.isAdmin() )
            orchids = orchidRepository.getOrchidLite( searchTerm );
        else if ( propertiesProvider.getCameraAccessTableEnabledProto() )
        {
            // This guard catches only a null or empty id; any other non-UUID string makes
            // UUID.fromString throw IllegalArgumentException on the next line.
            if ( fusionPrincipal.getIdentity().getId() == null || fusionPrincipal.getIdentity().getId().isEmpty() )
            {
                throw new IllegalArgumentException( "userId cannot be null!" );
            }
            List<UUID> securityGroupIds = securityGroupRepository.getAllSecurityGroupIdsForUser( UUID.fromString( fusionPrincipal.getIdentity().getId() ) );
            // The group id list goes to the repository as returned, even if it is empty.
            orchids = orchidRepository.getOrchidLiteWithCAT( securityGroupIds, searchTerm );
        }
        else
            orchids = orchidRepository.getOrchidLite( fusionPrincipal.getIdentity().getId(), searchTerm );

        return orchids;
    }

    /**
     * Returns a list of CameraLite objects containing basic information about cameras available
     * to the specified user, optionally filtered to specific Orchids
     * @param fusionPrincipal The authenticated user for which to search
     * @param orchidCsv Optional CSV of Orchid UUIDs to search within
     * @return List of CameraLite objects
     */
    public List<CameraLite2> getCameraLite( FusionSubject fusionPrincipal, final String orchidCsv, final String searchTerm )
    {
        Permissions permissions = fusionPrincipal.getPermissions();
        List<CameraLite2> cameras;
        // Every branch calls parseUuidList, so a malformed orchidCsv throws even for an admin; an
        // empty or null CSV becomes an empty list.
        if ( permissions.isAdmin() )
            cameras = cameraRepository.getCameraLite( parseUuidList( orchidCsv ), searchTerm );
        else if (propertiesProvider.getCameraAccessTableEnabledProto()){
            // Same guard as in getOrchidLite; it runs before the CSV is parsed, so a missing id is
            // reported before a bad CSV.
            if ( fusionPrincipal.getIdentity().getId() == null || fusionPrincipal.getIdentity().getId().isEmpty() )
            {
                throw new IllegalArgumentException( "userId cannot be null!" );
            }
            List<UUID> securityGroupIds = securityGroupRepository.getAllSecurityGroupIdsForUser( UUID.fromString( fusionPrincipal.getIdentity().getId() ) );
            cameras = cameraRepository.getCameraLiteWithCAT( securityGroupIds, parseUuidList( orchidCsv ), searchTerm );
        }
        else
            cameras = cameraRepository.getCameraLite( fusionPrincipal.getIdentity().getId(), parseUuidList( orchidCsv ), searchTerm );
        return cameras;
    }

    /**
     * Returns an immutable list from Stream.toList. Only the whole string is trimmed, so a space
     * after a comma leaves " id" and fails to parse. split drops trailing empties, so "a," yields
     * one UUID, but "a,,b" fails on the empty middle item. A blank " " trims to "", which fails as
     * well.
     */
    private List<UUID> parseUuidList( String csv )
    {
        if ( csv == null || csv.isEmpty() )
            return Collections.emptyList();
        try
        {
            return Arrays.stream( csv.trim().split( "," ) )
                    .map( UUID::fromString )
                    .toList();
        }
        catch ( Exception e )
        {
            // The original parse exception is dropped; callers see only this message.
            throw new IllegalArgumentException( "Invalid CSV of UUIDs!" );
        }
    }

}
