/*
 * Converts camera entities to slim DTOs and sorts lists of camera DTOs in place. It also supplies
 * CameraKey, a value object that pairs a camera's orchid id with its camera id and has matching
 * equals and hashCode, so it can be used as a key in hash-based collections.
 */
package com.melsalor.fusion.utility;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.endpoints.dtos.AbstractCameraDto;
import com.melsalor.fusion.endpoints.dtos.SlimCameraDto;

import java.util.List;
import java.util.UUID;

/**
 * Static helper class for operations on cameras.
 */
public class CameraHelper {
	/**
	 * Coerce a camera database entity into a DTO
	 */
	public static SlimCameraDto toSlimDto(Camera camera) {
		return SlimCameraDto.fromCamera(camera);
	}
	
	/**
	 * Sort by orchidId, then by camera id.
	 */
	public static List<? extends AbstractCameraDto> sort(List<? extends AbstractCameraDto> dtos) {
		// Sorts the given list in place, so it must be mutable. Orchid ids are compared by their
		// text form, which gives lexical order of the hex strings, and the id breaks ties.
		dtos.sort((a, b) -> {
			int compare = a.orchidId.toString().compareTo(b.orchidId.toString());
			if (compare == 0) {
				compare = a.id.compareTo(b.id);
			}
			return compare;
		});
		
		return dtos;
	}
	
	/**
	 * A combination of orchidId and cameraId
	 */
	public static class CameraKey {
		public final UUID orchidId;
		public final Integer cameraId;
		
		/**
		 * Both ids must be present, and a missing one throws NullPointerException here, so equals
		 * and hashCode never meet a null field.
		 */
		public CameraKey(Camera camera) {
			if (camera.getOrchidid() == null) {
				throw new NullPointerException();
			}
			
			if (camera.getCameraid() == null) {
				throw new NullPointerException();
			}

			this.orchidId = camera.getOrchidid();
			this.cameraId = camera.getCameraid();
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			
			if (obj == null) {
				return false;
			}
			
			if (!(obj instanceof CameraKey)) {
				return false;
			}
			
			CameraKey other = (CameraKey)obj;
			return this.orchidId.toString().equals(other.orchidId.toString()) && this.cameraId.equals(other.cameraId);
		}
		
		@Override
		public int hashCode() {
			int result = 17;
			// Hashes the text form of orchidId to stay consistent with equals, which also compares
			// text forms; cameraId is unboxed and added directly.
			result = 31 * result + this.orchidId.toString().hashCode();
			result = 31 * result + this.cameraId;
			return result;
		}
		
		@Override 
		public String toString() {
			return "(OrchidId: " + orchidId.toString() + ", CameraId: " + cameraId + ")";
		}
	}
}
