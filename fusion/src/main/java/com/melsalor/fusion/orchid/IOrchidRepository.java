/*
 * Contract for storing and querying Orchid records together with their cameras, tags, event
 * subscriptions, license info and versions. Single-record lookups are overloaded by UUID, by name,
 * or by both, and return either a full Orchid or an OrchidLite1. Tag writes and the
 * discoverable-tag sync come in pairs: one form takes the caller's jOOQ DSLContext so the work
 * runs in that context, and one form takes no context. Some tag writes also have a WithSync form.
 */
package com.melsalor.fusion.orchid;

import com.melsalor.fusion.FusionDataException;
import com.melsalor.fusion.cache.model.TaggedCamera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.db.tables.pojos.OrchidTag;
import com.melsalor.fusion.endpoints.dtos.DetailedEventSubscriptionTagResponse;
import com.melsalor.fusion.endpoints.dtos.DetailedRecorderTagResponse;
import com.melsalor.fusion.endpoints.dtos.TagTypeDto;
import com.melsalor.fusion.endpoints.dtos.TagsResponse;
import com.melsalor.fusion.license.OrchidLicenseInfo;
import com.melsalor.fusion.orchid.orchidlite.OrchidLite1;
import com.melsalor.fusion.utility.Version;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jooq.DSLContext;

public interface IOrchidRepository {
    /**
     * Declares the checked FusionDataException, so callers must catch or rethrow it.
     */
    List<Version> getAllOrchidVersions() throws FusionDataException;
    UUID addOrchid(Orchid orchid);
    Orchid getOrchid(UUID orchidId);
    OrchidLite1 getOrchidLite(UUID orchidId);
    OrchidBasicInfo getBasicInfo(UUID orchidId);
    Orchid getOrchid(String name);
    Orchid getOrchid(UUID orchidId, String name);
    OrchidLite1 getOrchidLite(UUID orchidId, String name);
    void removeOrchid(Orchid orchid);

    /**
     * Unlike most methods here, this method and forgetSharedSecret declare SQLException, which
     * callers must handle.
     */
    Orchid updateOrchid(Orchid orchid) throws SQLException;

    Orchid forgetSharedSecret(Orchid orchid) throws SQLException;

    List<Orchid> getAuthenticatedOrchids();

    List<Orchid> query();

    List<UUID> getAllOrchidIds();

    Map<Orchid, List<TaggedCamera>> getAllOrchidsAndCameras(boolean includeAll);

    /**
     * Offset and limit are boxed Integers, so callers can pass null; the overload below takes no
     * paging arguments at all.
     */
    Map<Orchid, List<TaggedCamera>> getPermittedOrchidsWithCameras(FusionSubject subject, Integer offset, Integer limit);

    Map<Orchid, List<TaggedCamera>> getPermittedOrchidsWithCameras(FusionSubject subject);

    Map<Orchid, List<TaggedCamera>> getManagedOrchidsWithCameras(FusionSubject subject);

    Map<Orchid, List<TaggedCamera>> getManagedOrchidsWithCameras(FusionSubject subject, Integer offset, Integer limit);

    List<OrchidLicenseInfo> getAllOrchidLicenseInfo();

    boolean exists(UUID orchidId);

    /**
     * One overload takes a path in addition to the id; the other takes only the id.
     */
    String getOrchidUri(UUID orchidId, String path);

    String getOrchidUri(UUID orchidId);

    TagsResponse getUniqueTagsWithCount();

    TagsResponse getUniqueEventSubscriptionTagsWithCount();

    DetailedRecorderTagResponse getOrchidsWithTag(String tagKey, String tagValue, TagTypeDto tagType);

    DetailedEventSubscriptionTagResponse getEventSubscriptionsWithTag(String tagKey, String tagValue, TagTypeDto tagType);

    DetailedEventSubscriptionTagResponse getAllEventSubscriptions();

    /**
     * Takes each subscription paired with its own tags, all belonging to a single Orchid id.
     */
    void createOrReplaceEventSubscriptions(UUID orchidId, List<EventSubscriptionWithTags> eventSubscriptions);

    void createOrReplaceOrchidTags(List<OrchidTag> tags, DSLContext context);
    void createOrReplaceOrchidTags(List<OrchidTag> tags);

    void createOrReplaceOrchidTagsWithSync(List<OrchidTag> tags);

    void deleteOrchidTags(List<OrchidTag> tagsToDelete, DSLContext dsl);
    void deleteOrchidTags(List<OrchidTag> tagsToDelete);

    void deleteOrchidTagsWithSync(List<OrchidTag> tagsToDelete);

    boolean syncDiscoverableToTagsTable(UUID orchidId);

    void synchronizeDiscoverableOrchidTag(UUID orchidId, DSLContext dsl);
    void synchronizeDiscoverableOrchidTag(UUID orchidId);

    List<OrchidTag> getOrchidTags(UUID id);

    /**
     * The revision is a boxed Integer, so callers can pass null.
     */
    void synchronizeDiscoverableOrchidRecorderDirectiveRevision(UUID orchidId, Integer recorderDirectiveRevision);
}
