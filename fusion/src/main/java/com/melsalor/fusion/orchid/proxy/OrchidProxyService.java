package com.melsalor.fusion.orchid.proxy;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.endpoints.dtos.RtspInfoDto;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.orchid.permissions.ISessionIdService;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.authentication.FusionSubject;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;

import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.ServiceUnavailableException;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * {@link OrchidProxyService} responsible for getting properties for fully qualifying
 * an RTSP URL to Orchid
 */
@Component
public class OrchidProxyService {

    private final ISessionIdService sessionIdService;
    private final OrchidRepository orchidRepository;
    private final PropertiesProvider propertiesProvider;



    private static final String RTSP_URL_BASE_PATH = "/orchid";

    public OrchidProxyService(ISessionIdService sessionIdService, OrchidRepository orchidRepository, PropertiesProvider propertiesProvider) {
        this.sessionIdService = sessionIdService;
        this.orchidRepository = orchidRepository;
        this.propertiesProvider = propertiesProvider;
    }

    /**
     * get the RTSP Url to fully qualify given URI
     *
     * @param fusionPrincipal  subject requesting the RTSP info
     * @param orchidId         guid
     * @param path             URI
     * @return the RTSP URL and session id
     * @throws URISyntaxException if the RTSP URL cannot be built
     */
    public RtspInfoDto getRtspInfo(final FusionSubject fusionPrincipal, final UUID orchidId, final String path) throws URISyntaxException {
        Orchid orchid = orchidRepository.getOrchid(orchidId);
        if (orchid == null) {
            throw new NotFoundException();
        }

        // Java evaluates arguments left to right, so a bad discoverable record fails with
        // URISyntaxException before the blocking wait for a session id.
        return new RtspInfoDto(getRtspUrl(orchid, path), getSessionId(fusionPrincipal, orchidId));
    }

    /**
     * Get the SessionId to given FusionSubject for given OrchidId
     *
     * @param fusionPrincipal subject to get the session id for
     * @param orchidId        Orchid to get the session id from
     * @return the session id
     */
    private String getSessionId(final FusionSubject fusionPrincipal, final UUID orchidId) {
        //Fetching sessionId key using the blocking method.
        String sessionId = this.sessionIdService.getSessionTokenBlocking(fusionPrincipal, orchidId);
        // Uses the configured default blocking timeout, not OrchidProxy's 30-second wait. An empty
        // id is treated like null and gives 503.
        if (!StringUtils.isEmpty(sessionId)) {
            return sessionId;
        } else {
            throw new ServiceUnavailableException("Unable to get session id from orchid.");
        }
    }

    /**
     * Construct a Fully qualified RTSP URL
     *
     * @param orchid {@link Orchid} instance to which RTSP url been formulate for
     * @param path   The URI for which RTSP url been formulate for
     * @return formulated RTSP URL
     */
    private String getRtspUrl(final Orchid orchid, final String path) throws URISyntaxException {
        // Without the stored discoverable record there is no protocol, host or port to build the
        // URL from.
        if (StringUtils.isEmpty(orchid.getDiscoverableorchid())) {
            throw new URISyntaxException("", "Missing required component, 'DiscoverableOrchid'", -1);
        }

        DiscoverableOrchidResource dor = getDiscoverableOrchidResource(orchid);
        // The resource's protocol is translated according to the configured RTSP proxy transport.
        String rtspProtocol = OrchidProxyHelper.translateRtspProtocol(dor.getRtspProtocol(), propertiesProvider.getRtspProxyTransportProtocol());
        URI baseUrl = URI.create(dor.getBaseUrl());
        String newPath = rtspProtocol + "://" + baseUrl.getHost() + ":" + dor.getRtspPort() + RTSP_URL_BASE_PATH +
                URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8).replace(" ", "%20");

        try {
            return new URI(newPath).toString();
        } catch (URISyntaxException e) {
            // The rethrown exception carries the composed URL as its input string.
            throw new URISyntaxException(newPath, "Verify URI components are correct and try again", -1);
        }
    }

    /**
     * Get the DiscoverableOrchidResource for given {@link Orchid} instance
     *
     * @param orchid {@link Orchid} instance from which {@link DiscoverableOrchidResource} been created
     * @return {@link DiscoverableOrchidResource}
     */
    private DiscoverableOrchidResource getDiscoverableOrchidResource(final Orchid orchid) {
        return OrchidApi.deserialize(orchid.getDiscoverableorchid(), DiscoverableOrchidResource.class);
    }
}
