/*
 * Immutable holder of a camera's UUID, name, numeric camera id, primary and default view stream
 * ids, and recording mode. It is filled only through the constructor and read only through
 * getters.
 */
package com.melsalor.fusion.camera;

import java.util.UUID;

public class CameraBasicInfo {
	private UUID id;
	private String name;
	private Integer cameraId;
	private Integer primaryStreamId;
	private String recordingMode;
	private Integer defaultViewStreamId;
	
	/**
	 * Stores each argument as given. Any of them may be null, since the numeric fields are boxed
	 * Integer values.
	 */
	public CameraBasicInfo(UUID id, String name, Integer cameraId, Integer primaryStreamId, String recordingMode,
			Integer defaultViewStreamId) {
		super();
		this.id = id;
		this.name = name;
		this.cameraId = cameraId;
		this.primaryStreamId = primaryStreamId;
		this.recordingMode = recordingMode;
		this.defaultViewStreamId = defaultViewStreamId;
	}
	public UUID getId() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
	public Integer getCameraId() {
		return this.cameraId;
	}
	
	public Integer getPrimaryStreamId() {
		return this.primaryStreamId;
	}
	
	public String getRecordingMode() {
		return this.recordingMode;
	}
	
	public Integer getDefaultViewStreamId() {
		return this.defaultViewStreamId;
	}
}
