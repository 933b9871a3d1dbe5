package com.melsalor.fusion.eta;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EventSubscription;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.eta.dto.ActionLookupDTO;

import java.util.List;

/**
 * Configuration data needed for trigger processing.
 */
record TriggerContext(
    EtaTrigger trigger,
    List<EtaEventSource> eventSources,
    Orchid orchid,
    CameraBasicInfo camera,
    EventSubscription eventSubscription,
    List<CameraBasicInfo> associatedCameras,
    List<CameraBasicInfo> allCameras,
    List<EtaSchedule> schedules,
    String stageLink,
    ActionLookupDTO requestDto) {}
