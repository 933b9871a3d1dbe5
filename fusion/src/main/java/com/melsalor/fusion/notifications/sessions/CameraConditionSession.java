/*
 * Keeps a RegistryAlert's watched set of cameras matching a camera state condition. Each sync
 * resolves the condition's include and exclude rules to a concrete set of Orchid/camera pairs
 * through the camera repository. It then removes and adds the differences, so the local set and
 * the alert stay in step. The constructor runs one sync, so the alert watches the matching cameras
 * as soon as the session exists.
 */
package com.melsalor.fusion.notifications.sessions;

import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.notifications.BaseCondition;
import com.melsalor.fusion.notifications.CameraStateCondition;
import com.melsalor.fusion.notifications.SetOperations;
import com.melsalor.fusion.notifications.alerts.RegistryAlert;
import com.melsalor.fusion.notifications.snapshots.OrchidCamera;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class CameraConditionSession implements AlertSession {

  private final RegistryAlert<OrchidCamera, Camera> alert;
  /**
   * Cameras currently added to the alert; changed only together with the alert so that the
   * differences computed in sync stay correct.
   */
  private final Set<OrchidCamera> cameras;
  private final ICameraRepository cameraRepository;

  public CameraConditionSession(final CameraStateCondition condition,
                                final RegistryAlert<OrchidCamera, Camera> alert,
                                final ICameraRepository cameraRepository) {

    this.alert = alert;
    this.cameras = new HashSet<>();

    this.cameraRepository = cameraRepository;

    sync(condition);
  }

  @Override
  public void sync(final BaseCondition bCondition) {
    // Other condition types are ignored silently, leaving the watched cameras unchanged.
    if (!(bCondition instanceof CameraStateCondition)) {
      return;
    }

    sync((CameraStateCondition)bCondition);
  }

  @Override
  public void close() {
    alert.close();
  }

  @Override
  public RegistryAlert<OrchidCamera, Camera> get() {
    return alert;
  }

  private void sync(final CameraStateCondition condition) {

    // 1. Get a list of this condition of cameras
    // 2. See the difference between this list, and our saved list
    // 3. Remove
    // 4. Add
    var current = getAllCameras(condition);
    // Example: stored {A,B} and current {B,C} give add {C} and remove {A}; B is left untouched in
    // both the set and the alert.
    var camerasToAdd = SetOperations.difference(current, this.cameras);
    var camerasToRemove = SetOperations.difference(this.cameras, current);

    camerasToRemove.stream().forEach(c -> {
      this.cameras.remove(c);
      this.alert.remove(c);
    });

    camerasToAdd.stream().forEach(c -> {
      this.cameras.add(c);
      this.alert.add(c);
    });
  }

  private Set<OrchidCamera> getAllCameras(final CameraStateCondition condition) {

    var excludeCameras = condition.exclude.cameras.stream().map(c -> new OrchidCamera(c.orchidId, c.id)).collect(Collectors.toSet());
    var excludeOrchids = condition.exclude.orchids.stream().collect(Collectors.toSet());

    // With all set, the include lists are ignored and every camera in the repository is taken,
    // minus excluded cameras and cameras on excluded Orchids.
    if (condition.configuration.all) {
      return this.cameraRepository.query().stream().map(r -> new OrchidCamera(r.getOrchidid(), r.getCameraid())).filter(c -> {
        return !excludeCameras.contains(c) && !excludeOrchids.contains(c.orchidId);
      }).collect(Collectors.toSet());
    }
    else {
      var allCameras = condition.include.cameras.stream().filter(c ->{
        return !excludeCameras.contains(c) && !excludeOrchids.contains(c.orchidId);
      }).collect(Collectors.toSet());

      // Included Orchids that are also excluded are skipped before querying. Cameras from the rest
      // still pass through the excluded-camera filter: including Orchid X with cameras 1 and 2
      // while excluding (X,2) yields only (X,1).
      Set<UUID> orchidsToQueryRepo = condition.include.orchids.stream().filter(id -> !excludeOrchids.contains(id)).collect(Collectors.toSet());
      for (var o : orchidsToQueryRepo) {
        allCameras.addAll(this.cameraRepository.query(o).stream().map(r -> new OrchidCamera(r.getOrchidid(), r.getCameraid())).filter(c -> !excludeCameras.contains(c)).collect(Collectors.toList()));
      }

      return allCameras;
    }
  }
}
