package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Mutable holder for one camera row. Every field may be null, and no constructor or setter checks
 * or converts what it is given.
 */
public class Camera implements Serializable {

	/**
	 * If this value changes, instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1992584796;

	private Object id;
	private Object       orchidid;
	private Integer    cameraid;
	private String     driver;
	private String     name;
	private String     model;
	private String     hostname;
	private String     ipaddress;
	private String     configuration;
	private String     primarystream;
	private String     capabilities;
	private Timestamp  lastarchivewritten;
	private String     laststreamstate;

	public Camera() {}

	/**
	 * Copies references, not objects, so the copy and value share one Timestamp: calling setTime
	 * on either changes both. A null value throws NullPointerException.
	 */
	public Camera(Camera value) {
		this.id = value.id;
		this.orchidid = value.orchidid;
		this.cameraid = value.cameraid;
		this.driver = value.driver;
		this.name = value.name;
		this.model = value.model;
		this.hostname = value.hostname;
		this.ipaddress = value.ipaddress;
		this.configuration = value.configuration;
		this.primarystream = value.primarystream;
		this.capabilities = value.capabilities;
		this.lastarchivewritten = value.lastarchivewritten;
		this.laststreamstate = value.laststreamstate;
	}

	/**
	 * Arguments must follow the field declaration order. The run of adjacent String parameters can
	 * be swapped without any compile error.
	 */
	public Camera(
		Object id,
		Object       orchidid,
		Integer    cameraid,
		String     driver,
		String     name,
		String     model,
		String     hostname,
		String     ipaddress,
		String     configuration,
		String     primarystream,
		String     capabilities,
		Timestamp  lastarchivewritten,
		String     laststreamstate
	) {
		this.id = id;
		this.orchidid = orchidid;
		this.cameraid = cameraid;
		this.driver = driver;
		this.name = name;
		this.model = model;
		this.hostname = hostname;
		this.ipaddress = ipaddress;
		this.configuration = configuration;
		this.primarystream = primarystream;
		this.capabilities = capabilities;
		this.lastarchivewritten = lastarchivewritten;
		this.laststreamstate = laststreamstate;
	}

	public Object getId() {
		return this.id;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public Object getOrchidid() {
		return this.orchidid;
	}

	public void setOrchidid(Object orchidid) {
		this.orchidid = orchidid;
	}

	public Integer getCameraid() {
		return this.cameraid;
	}

	public void setCameraid(Integer cameraid) {
		this.cameraid = cameraid;
	}

	public String getDriver() {
		return this.driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The camera's vendor and model identification.
	 */
	public String getModel() {
		return this.model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getHostname() {
		return this.hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getIpaddress() {
		return this.ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public String getConfiguration() {
		return this.configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public String getPrimarystream() {
		return this.primarystream;
	}

	public void setPrimarystream(String primarystream) {
		this.primarystream = primarystream;
	}

	public String getCapabilities() {
		return this.capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * Returns the stored Timestamp itself, so changing it from outside changes this object too.
	 */
	public Timestamp getLastarchivewritten() {
		return this.lastarchivewritten;
	}

	public void setLastarchivewritten(Timestamp lastarchivewritten) {
		this.lastarchivewritten = lastarchivewritten;
	}

	public String getLaststreamstate() {
		return this.laststreamstate;
	}

	public void setLaststreamstate(String laststreamstate) {
		this.laststreamstate = laststreamstate;
	}

	/**
	 * Lists every field in declaration order, separated by ", ". Null fields print as "null", for
	 * example "Camera (null, null, 3, ...)".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Camera (");

		sb.append(id);
		sb.append(", ").append(orchidid);
		sb.append(", ").append(cameraid);
		sb.append(", ").append(driver);
		sb.append(", ").append(name);
		sb.append(", ").append(model);
		sb.append(", ").append(hostname);
		sb.append(", ").append(ipaddress);
		sb.append(", ").append(configuration);
		sb.append(", ").append(primarystream);
		sb.append(", ").append(capabilities);
		sb.append(", ").append(lastarchivewritten);
		sb.append(", ").append(laststreamstate);

		sb.append(")");
		return sb.toString();
	}
}
