/*
 * Carries one camera row as 21 fields and does nothing beyond storing them. Values arrive through
 * the all-args constructor, the copy constructor or the setters, and leave through the getters.
 * equals, hashCode and toString all read every field, so any setter call changes how an instance
 * compares, hashes and prints. Adding a field means updating the field list, both constructors,
 * equals, hashCode and toString together, keeping the same order.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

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

	/**
	 * Every field is a boxed or reference type, so an unset field is null rather than 0 or false.
	 */
	private UUID       id;
	private UUID       orchidid;
	private Integer    cameraid;
	private String     driver;
	private String     name;
	private String     model;
	private String     hostname;
	private String     ipaddress;
	/**
	 * configuration, capabilities, streams, features, analytics and the stream fields are kept as
	 * raw text; nothing here parses them.
	 */
	private String     configuration;
	private String     primarystream;
	private String     capabilities;
	private String     laststreamstate;
	private String     streams;
	/**
	 * retention is a Long, the only 64-bit number among the fields.
	 */
	private Long       retention;
	private String     features;
	private String     secondarystreams;
	private Integer    defaultviewstreamid;
	/**
	 * active and verifysslcerts are Integers, not booleans, and hold whatever number is set;
	 * nothing here maps them to true or false.
	 */
	private Integer    active;
	private String     connectionuri;
	private Integer    verifysslcerts;
	private String     analytics;

	public Camera() {}

	/**
	 * Copies references, not objects. A null value throws NullPointerException.
	 */
	public Camera(Camera value) {
		// The copy shares every value with the source. UUID, String, Integer and Long are
		// immutable, so later setter calls on either object do not affect the other.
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
		this.laststreamstate = value.laststreamstate;
		this.streams = value.streams;
		this.retention = value.retention;
		this.features = value.features;
		this.secondarystreams = value.secondarystreams;
		this.defaultviewstreamid = value.defaultviewstreamid;
		this.active = value.active;
		this.connectionuri = value.connectionuri;
		this.verifysslcerts = value.verifysslcerts;
		this.analytics = value.analytics;
	}

	/**
	 * Arguments must follow the field declaration order. The run of adjacent String parameters can
	 * be swapped without any compile error.
	 */
	public Camera(
		UUID       id,
		UUID       orchidid,
		Integer    cameraid,
		String     driver,
		String     name,
		String     model,
		String     hostname,
		String     ipaddress,
		String     configuration,
		String     primarystream,
		String     capabilities,
		String     laststreamstate,
		String     streams,
		Long       retention,
		String     features,
		String     secondarystreams,
		Integer    defaultviewstreamid,
		Integer    active,
		String     connectionuri,
		Integer    verifysslcerts,
		String     analytics
	) {
		// Plain assignment with no checks, so a null or empty value passes straight through and
		// only surfaces where a caller uses it.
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
		this.laststreamstate = laststreamstate;
		this.streams = streams;
		this.retention = retention;
		this.features = features;
		this.secondarystreams = secondarystreams;
		this.defaultviewstreamid = defaultviewstreamid;
		this.active = active;
		this.connectionuri = connectionuri;
		this.verifysslcerts = verifysslcerts;
		this.analytics = analytics;
	}

	/**
	 * Each getter returns the stored reference and each setter replaces it, with no defaulting or
	 * change tracking.
	 */
	public UUID getId() {
		return this.id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getOrchidid() {
		return this.orchidid;
	}

	public void setOrchidid(UUID orchidid) {
		this.orchidid = orchidid;
	}

	/**
	 * May return null. Unboxing into an int, as in int n = camera.getCameraid(), throws
	 * NullPointerException when the field was never set.
	 */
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

	public String getLaststreamstate() {
		return this.laststreamstate;
	}

	public void setLaststreamstate(String laststreamstate) {
		this.laststreamstate = laststreamstate;
	}

	public String getStreams() {
		return this.streams;
	}

	public void setStreams(String streams) {
		this.streams = streams;
	}

	/**
	 * The same null caution as getCameraid applies when assigning to a long.
	 */
	public Long getRetention() {
		return this.retention;
	}

	public void setRetention(Long retention) {
		this.retention = retention;
	}

	public String getFeatures() {
		return this.features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getSecondarystreams() {
		return this.secondarystreams;
	}

	public void setSecondarystreams(String secondarystreams) {
		this.secondarystreams = secondarystreams;
	}

	public Integer getDefaultviewstreamid() {
		return this.defaultviewstreamid;
	}

	public void setDefaultviewstreamid(Integer defaultviewstreamid) {
		this.defaultviewstreamid = defaultviewstreamid;
	}

	/**
	 * A null value here is neither 0 nor 1; check for null or use Objects.equals before treating
	 * it as a number.
	 */
	public Integer getActive() {
		return this.active;
	}

	public void setActive(Integer active) {
		this.active = active;
	}

	public String getConnectionuri() {
		return this.connectionuri;
	}

	public void setConnectionuri(String connectionuri) {
		this.connectionuri = connectionuri;
	}

	public Integer getVerifysslcerts() {
		return this.verifysslcerts;
	}

	public void setVerifysslcerts(Integer verifysslcerts) {
		this.verifysslcerts = verifysslcerts;
	}

	public String getAnalytics() {
		return this.analytics;
	}

	public void setAnalytics(String analytics) {
		this.analytics = analytics;
	}

	// Equal field by field, as the generated pojos are: rows of one camera group together (fetchGroups).
	@Override
	public boolean equals(Object obj) {
		// The identity check lets an object equal itself without comparing all 21 fields.
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// Camera, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		final Camera other = (Camera) obj;
		// Objects.equals counts two nulls as equal, and the && chain stops at the first field that
		// differs.
		return java.util.Objects.equals(id, other.id)
			&& java.util.Objects.equals(orchidid, other.orchidid)
			&& java.util.Objects.equals(cameraid, other.cameraid)
			&& java.util.Objects.equals(driver, other.driver)
			&& java.util.Objects.equals(name, other.name)
			&& java.util.Objects.equals(model, other.model)
			&& java.util.Objects.equals(hostname, other.hostname)
			&& java.util.Objects.equals(ipaddress, other.ipaddress)
			&& java.util.Objects.equals(configuration, other.configuration)
			&& java.util.Objects.equals(primarystream, other.primarystream)
			&& java.util.Objects.equals(capabilities, other.capabilities)
			&& java.util.Objects.equals(laststreamstate, other.laststreamstate)
			&& java.util.Objects.equals(streams, other.streams)
			&& java.util.Objects.equals(retention, other.retention)
			&& java.util.Objects.equals(features, other.features)
			&& java.util.Objects.equals(secondarystreams, other.secondarystreams)
			&& java.util.Objects.equals(defaultviewstreamid, other.defaultviewstreamid)
			&& java.util.Objects.equals(active, other.active)
			&& java.util.Objects.equals(connectionuri, other.connectionuri)
			&& java.util.Objects.equals(verifysslcerts, other.verifysslcerts)
			&& java.util.Objects.equals(analytics, other.analytics);
	}

	@Override
	public int hashCode() {
		// Objects.hash covers the same 21 fields as equals, so equal cameras give equal hashes.
		// Changing any field after the object is put in a HashSet, or used as a HashMap key,
		// changes its hash, and the entry can no longer be found.
		return java.util.Objects.hash(id, orchidid, cameraid, driver, name, model, hostname, ipaddress, configuration, primarystream, capabilities, laststreamstate, streams, retention, features, secondarystreams, defaultviewstreamid, active, connectionuri, verifysslcerts, analytics);
	}

	/**
	 * Lists every field in declaration order, separated by ", ". Null fields print as "null", for
	 * example "Camera (null, null, 3, ...)".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Camera (");

		// id goes in without a separator and each later field adds ", " first, so the output never
		// has a trailing comma before the closing parenthesis.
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
		sb.append(", ").append(laststreamstate);
		sb.append(", ").append(streams);
		sb.append(", ").append(retention);
		sb.append(", ").append(features);
		sb.append(", ").append(secondarystreams);
		sb.append(", ").append(defaultviewstreamid);
		sb.append(", ").append(active);
		sb.append(", ").append(connectionuri);
		sb.append(", ").append(verifysslcerts);
		sb.append(", ").append(analytics);

		sb.append(")");
		return sb.toString();
	}
}
