/*
 * Builds the HTML body of an alert report from active condition results by visiting each result
 * and collecting rendered fragments into per-category fields. build resets those fields and lets
 * each result dispatch to the matching visit overload. It then joins the non-empty sections in a
 * fixed order, wrapping each in an alert header template whose placeholder tag is replaced by the
 * fragments. Camera-down and missing-archive entries are grouped by orchid and rendered under
 * per-orchid subheaders. The result is an empty string when no section has entries.
 */
package com.melsalor.fusion.notifications.actions;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.notifications.ServerErrorChecks;
import com.melsalor.fusion.notifications.TemplateProcessor;
import com.melsalor.fusion.notifications.conditions.CameraDown;
import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.conditions.ConditionVisitor;
import com.melsalor.fusion.notifications.conditions.IOError;
import com.melsalor.fusion.notifications.conditions.ServerDegraded;
import com.melsalor.fusion.notifications.conditions.ServerDown;
import com.melsalor.fusion.notifications.conditions.ServerMissingArchives;
import com.melsalor.fusion.notifications.conditions.ServerRestarted;
import com.melsalor.fusion.time.FusionTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Because build collects results into fields, one instance must not run two builds at once.
 */
public class AlertReportGenerator implements ConditionVisitor {
    private Map<UUID, List<String>> orchidToDownCameras;
    private List<String> downOrchids;
    private List<String> ioError;
    private List<String> storageSize;
    private List<String> serverRestart;
    private Map<UUID, List<String>> archiveMissingToCamera;
    private List<String> serverDegraded;
    /**
     * Shared by every missing-archives subheader in a report, unlike the per-orchid lists.
     */
    private FusionTime archiveMissingTime;
    private Map<UUID, Orchid> allOrchids;

    private static final String NOTIFICATION_TAG = "@notification@";
    private static final String SERVER_DOWN_HEADER = "Unavailable Servers";
    private static final String CAMERA_DOWN_HEADER = "Unavailable Cameras";
    private static final String STORAGE_SIZE_HEADER = "Storage Size Issues";
    private static final String STORAGE_IO_HEADER = "Storage I/O Issues";
    private static final String SERVER_RESTART_HEADER = "Server Restarts";
    private static final String SERVER_ARCHIVES_HEADER = "Server Video Files Missing";
    private static final String SERVER_DEGRADED_HEADER = "Server Degraded";

    public String build(final List<Condition.Result> activeConditions, final List<Orchid> orchids) {
        // Maps each orchid id to its orchid for subheader lookups; Collectors.toMap throws
        // IllegalStateException if two orchids share an id.
        allOrchids = orchids.stream().collect(Collectors.toMap(Orchid::getId, item -> item));

        // Fresh collections on every call keep results from a previous build out of this report.
        orchidToDownCameras = new HashMap<>();
        downOrchids = new ArrayList<>();
        ioError = new ArrayList<>();
        storageSize = new ArrayList<>();
        serverRestart = new ArrayList<>();
        archiveMissingToCamera = new HashMap<>();
        serverDegraded = new ArrayList<>();

        // accept calls back the visit overload for the result's concrete type, which appends to
        // the matching field.
        for (final Condition.Result trigger : activeConditions) {
            trigger.accept(this);
        }

        // Section order is fixed here, whatever order the conditions arrived in.
        final StringBuilder html = new StringBuilder();
        html.append(addHeader(SERVER_DOWN_HEADER, downOrchids));
        html.append(addListSubHeader(orchidToDownCameras, CAMERA_DOWN_HEADER));
        html.append(addHeader(STORAGE_IO_HEADER, ioError));
        html.append(addHeader(STORAGE_SIZE_HEADER, storageSize));
        html.append(addHeader(SERVER_RESTART_HEADER, serverRestart));
        html.append(addListSubHeader(archiveMissingToCamera, SERVER_ARCHIVES_HEADER));
        html.append(addHeader(SERVER_DEGRADED_HEADER, serverDegraded));

        return html.toString();
    }
    
    private String addListSubHeader(final Map<UUID, List<String>> activeList, final String typeHeader)
    {
        if (activeList.isEmpty())
        {
            return "";
        }

        final StringBuilder subheaderBuilder = new StringBuilder();

        for (final var entry : activeList.entrySet())
        {
            // Entries whose orchid id is not in the queried list are dropped; if all are dropped,
            // the section is left out entirely.
            final Orchid orchid = allOrchids.get(entry.getKey());

            if (orchid == null)
            {
                continue;
            }


            // The header string selects the subheader renderer; any other header would produce no
            // entries.
            if (CAMERA_DOWN_HEADER.equals(typeHeader))
            {
                subheaderBuilder.append(TemplateProcessor.makeCameraHeader(orchid, entry.getValue()));
            }
            else if (SERVER_ARCHIVES_HEADER.equals(typeHeader))
            {
                subheaderBuilder.append(TemplateProcessor.makeArchivesMissingHeader(orchid, entry.getValue(), archiveMissingTime));
            }
        }

        final String subheader = subheaderBuilder.toString();
        if (!subheader.isEmpty())
        {
            return TemplateProcessor.makeAlertHeader(typeHeader).replace(NOTIFICATION_TAG, subheader);
        }

        return "";
    }

    private String addHeader(final String headerName, List<String> list) {
        if (!list.isEmpty()) {
            final String header = TemplateProcessor.makeAlertHeader(headerName);
            // Fragments are joined with no separator, so two server-down bodies become one string
            // placed where the tag was.
            return header.replace(NOTIFICATION_TAG, String.join("", list));
        } else {
            return "";
        }
    }
    
    @Override
    public void visit(final CameraDown.Result result)
    {
        final Camera downCamera = result.get();

        // Down cameras are grouped by their orchid id, keeping visit order within each group.
        if (orchidToDownCameras.containsKey(downCamera.getOrchidid()))
        {
            orchidToDownCameras.get(downCamera.getOrchidid()).add(TemplateProcessor.cameraDownBody(downCamera));
        }
        else
        {
            final List<String> newList = new ArrayList<>();
            newList.add(TemplateProcessor.cameraDownBody(downCamera));

            orchidToDownCameras.put(downCamera.getOrchidid(), newList);
        }
    }

    @Override
    public void visit(final ServerDegraded.Result result)
    {
        final List<String> serverDegradedNotifications = new ArrayList<>();
        // One degraded result yields a single block: every degraded event is rendered, and the
        // bodies are wrapped under that result's header.
        for (final ServerErrorChecks.DegradedEvent event : result.get().degradedEvents)
        {
            serverDegradedNotifications.add(TemplateProcessor.serverDegradedBody(event));
        }

        serverDegraded.add(TemplateProcessor.makeServerDegradedHeader(result, serverDegradedNotifications));
    }

    @Override
    public void visit(final ServerDown.Result result)
    {
        downOrchids.add(TemplateProcessor.serverDownBody(result.get()));
    }

    @Override
    public void visit(final ServerRestarted.Result result)
    {
        serverRestart.add(TemplateProcessor.serverRestartedBody(result));
    }

    @Override
    public void visit(final ServerMissingArchives.Result result)
    {
        // Overwritten on each visit, so with several missing-archive results only the last start
        // time is kept.
        archiveMissingTime = result.get().range.start;

        for (final ServerErrorChecks.CameraLastArchive missingStream : result.get().streamStatusResource)
        {
            // Every missing stream of one result goes under that result's orchid, and a second
            // result for the same orchid appends to the same list.
            if (archiveMissingToCamera.containsKey(result.get().orchid.getId()))
            {
                archiveMissingToCamera.get(result.get().orchid.getId()).add(TemplateProcessor.archivesMissingBody(missingStream));
            }
            else
            {
                final List<String> newList = new ArrayList<>();
                newList.add(TemplateProcessor.archivesMissingBody(missingStream));

                archiveMissingToCamera.put(result.get().orchid.getId(), newList);
            }
        }
    }

    @Override
    public void visit(final IOError.Result result)
    {
        ioError.add(TemplateProcessor.storageIOBody(result));
    }
}
