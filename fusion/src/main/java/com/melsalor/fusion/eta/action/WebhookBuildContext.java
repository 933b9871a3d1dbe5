package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EventSubscription;
import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.eta.dto.ActionLookupDTO;
import com.melsalor.fusion.eta.workflows.domain.WorkflowTrigger;

import java.util.List;

/**
 * Context object containing all the data needed to build a webhook payload.
 */
public record WebhookBuildContext(
    Orchid orchid,
    CameraBasicInfo camera,
    EtaTrigger trigger,
    EventSubscription eventSubscription,
    List<CameraBasicInfo> associatedCameras,
    ActionLookupDTO requestDto,
    List<CameraBasicInfo> allCameras,
    List<WorkflowTrigger> workflowTriggers,
    List<EtaSchedule> schedules,
    String stageLink
) {
}
