/*
 * Holds one recorder's discovery description as a mutable bean whose fields map to JSON keys
 * through Gson's @SerializedName and are described for OpenAPI through @Schema. Values come in
 * through chained fluent methods, plain setters or Gson reflection, and go out through getters.
 * The four add*Item methods grow their lists in place. equals, hashCode and toString read the
 * fields directly, and toString indents nested objects' output through toIndentedString. No method
 * validates, copies or locks anything, so a caller's objects and lists are shared with this
 * instance.
 */
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import shadow.com.google.gson.annotations.SerializedName;
import shadow.io.swagger.v3.oas.annotations.media.Schema;

/**
 * Every field starts null, so a freshly built instance reports "not provided" for everything. A
 * getter returns null until a fluent method, a setter, an add*Item call or Gson fills that field.
 */
public class DiscoverableOrchidResource {
  /**
   * The annotation string, not the Java field name, is the JSON key Gson reads and writes.
   * Renaming a field is harmless while the annotation stays, but changing the string changes the
   * wire format.
   */
  @SerializedName("baseUrl")
  private String baseUrl = null;

  @SerializedName("id")
  private Integer id = null;

  @SerializedName("uuid")
  private String uuid = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("environment")
  private String environment = null;

  @SerializedName("mid")
  private String mid = null;

  @SerializedName("maxPlayerCount")
  private Integer maxPlayerCount = null;

  /**
   * Unlike a list that starts empty, this one stays null until it is assigned or until the first
   * addDatabaseFaultsItem call. Callers iterating getDatabaseFaults() must therefore handle null.
   */
  @SerializedName("databaseFaults")
  private List<DatabaseFaultResource> databaseFaults = null;

  @SerializedName("rtspPort")
  private Integer rtspPort = null;

  @SerializedName("rtspProtocol")
  private String rtspProtocol = null;

  @SerializedName("maxExportHours")
  private Integer maxExportHours = null;

  @SerializedName("licenseSession")
  private LicenseSessionResource licenseSession = null;

  @SerializedName("recordingCapabilities")
  private RecordingCapabilitiesResource recordingCapabilities = null;

  @SerializedName("iceServers")
  private List<IceServerResource> iceServers = null;

  @SerializedName("performanceLogging")
  private Boolean performanceLogging = null;

  @SerializedName("sprouts")
  private List<DiscoverableOrchidResourceSprouts> sprouts = null;

  @SerializedName("tags")
  private List<TypedTagsMapEntry> tags = null;

  @SerializedName("globalConfigStatus")
  private DiscoverableOrchidResourceGlobalConfigStatus globalConfigStatus = null;

  @SerializedName("recorderDirectivesStatus")
  private DiscoverableOrchidResourceRecorderDirectivesStatus recorderDirectivesStatus = null;

  public DiscoverableOrchidResource baseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
    return this;
  }

   /**
   * Base url of Orchid Recorder (e.g. &#39;http://localhost&#39;)
   * @return baseUrl
  **/
  @Schema(description = "Base url of Orchid Recorder (e.g. 'http://localhost')")
  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * Same effect as the fluent baseUrl method but returns void, matching the JavaBean shape that
   * reflection-based tools look for. The field and getter/setter/fluent trio repeat this pattern
   * for each scalar property below.
   */
  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public DiscoverableOrchidResource id(Integer id) {
    this.id = id;
    return this;
  }

   /**
   * The ID of the Orchid Recorder
   * @return id
  **/
  @Schema(description = "The ID of the Orchid Recorder")
  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public DiscoverableOrchidResource uuid(String uuid) {
    this.uuid = uuid;
    return this;
  }

   /**
   * The uuid of the Orchid Recorder
   * @return uuid
  **/
  @Schema(description = "The uuid of the Orchid Recorder")
  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public DiscoverableOrchidResource name(String name) {
    this.name = name;
    return this;
  }

   /**
   * The name of the Orchid Recorder
   * @return name
  **/
  @Schema(description = "The name of the Orchid Recorder")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public DiscoverableOrchidResource environment(String environment) {
    this.environment = environment;
    return this;
  }

   /**
   * Orchid Recorder&#39;s environment (FULL, EMBEDDED)
   * @return environment
  **/
  @Schema(description = "Orchid Recorder's environment (FULL, EMBEDDED)")
  public String getEnvironment() {
    return environment;
  }

  public void setEnvironment(String environment) {
    this.environment = environment;
  }

  public DiscoverableOrchidResource mid(String mid) {
    this.mid = mid;
    return this;
  }

   /**
   * Orchid Recorder&#39;s machine ID
   * @return mid
  **/
  @Schema(description = "Orchid Recorder's machine ID")
  public String getMid() {
    return mid;
  }

  public void setMid(String mid) {
    this.mid = mid;
  }

  /**
   * No range check is made; null, zero or negative counts are stored as given.
   */
  public DiscoverableOrchidResource maxPlayerCount(Integer maxPlayerCount) {
    this.maxPlayerCount = maxPlayerCount;
    return this;
  }

   /**
   * The maximum number of players on the Orchid Recorder web UI stage (per client)
   * @return maxPlayerCount
  **/
  @Schema(description = "The maximum number of players on the Orchid Recorder web UI stage (per client)")
  public Integer getMaxPlayerCount() {
    return maxPlayerCount;
  }

  public void setMaxPlayerCount(Integer maxPlayerCount) {
    this.maxPlayerCount = maxPlayerCount;
  }

  /**
   * Stores the caller's list reference without copying. Later addDatabaseFaultsItem calls append
   * to that same list, so the caller sees them. If the list passed in is unmodifiable, those
   * appends throw UnsupportedOperationException.
   */
  public DiscoverableOrchidResource databaseFaults(List<DatabaseFaultResource> databaseFaults) {
    this.databaseFaults = databaseFaults;
    return this;
  }

  /**
   * Creates an ArrayList only when the field is still null, then appends. For example, two calls
   * on a fresh object give a list of size 1 and then size 2. Null items and duplicates are
   * appended as they are.
   */
  public DiscoverableOrchidResource addDatabaseFaultsItem(DatabaseFaultResource databaseFaultsItem) {
    if (this.databaseFaults == null) {
      this.databaseFaults = new ArrayList<DatabaseFaultResource>();
    }
    this.databaseFaults.add(databaseFaultsItem);
    return this;
  }

   /**
   * An array containing the five most recent database faults.
   * @return databaseFaults
  **/
  @Schema(description = "An array containing the five most recent database faults.")
  public List<DatabaseFaultResource> getDatabaseFaults() {
    // Returns the internal list itself, not a copy. Adding or removing through it changes this
    // object, including its equals and hashCode results.
    return databaseFaults;
  }

  public void setDatabaseFaults(List<DatabaseFaultResource> databaseFaults) {
    this.databaseFaults = databaseFaults;
  }

  public DiscoverableOrchidResource rtspPort(Integer rtspPort) {
    this.rtspPort = rtspPort;
    return this;
  }

   /**
   * The RTSP port for live streams
   * @return rtspPort
  **/
  @Schema(description = "The RTSP port for live streams")
  public Integer getRtspPort() {
    return rtspPort;
  }

  public void setRtspPort(Integer rtspPort) {
    this.rtspPort = rtspPort;
  }

  public DiscoverableOrchidResource rtspProtocol(String rtspProtocol) {
    this.rtspProtocol = rtspProtocol;
    return this;
  }

   /**
   * The RTSP protocol
   * @return rtspProtocol
  **/
  @Schema(description = "The RTSP protocol")
  public String getRtspProtocol() {
    return rtspProtocol;
  }

  public void setRtspProtocol(String rtspProtocol) {
    this.rtspProtocol = rtspProtocol;
  }

  public DiscoverableOrchidResource maxExportHours(Integer maxExportHours) {
    this.maxExportHours = maxExportHours;
    return this;
  }

   /**
   * The maximum amount of hours allowed for export.
   * @return maxExportHours
  **/
  @Schema(description = "The maximum amount of hours allowed for export.")
  public Integer getMaxExportHours() {
    return maxExportHours;
  }

  public void setMaxExportHours(Integer maxExportHours) {
    this.maxExportHours = maxExportHours;
  }

  public DiscoverableOrchidResource licenseSession(LicenseSessionResource licenseSession) {
    this.licenseSession = licenseSession;
    return this;
  }

   /**
   * Get licenseSession
   * @return licenseSession
  **/
  @Schema(description = "")
  public LicenseSessionResource getLicenseSession() {
    return licenseSession;
  }

  public void setLicenseSession(LicenseSessionResource licenseSession) {
    this.licenseSession = licenseSession;
  }

  public DiscoverableOrchidResource recordingCapabilities(RecordingCapabilitiesResource recordingCapabilities) {
    this.recordingCapabilities = recordingCapabilities;
    return this;
  }

   /**
   * Get recordingCapabilities
   * @return recordingCapabilities
  **/
  @Schema(description = "")
  public RecordingCapabilitiesResource getRecordingCapabilities() {
    return recordingCapabilities;
  }

  public void setRecordingCapabilities(RecordingCapabilitiesResource recordingCapabilities) {
    this.recordingCapabilities = recordingCapabilities;
  }

  /**
   * Like databaseFaults, the list is kept by reference and is not copied.
   */
  public DiscoverableOrchidResource iceServers(List<IceServerResource> iceServers) {
    this.iceServers = iceServers;
    return this;
  }

  /**
   * Lazily creates the list on the first call when the field is null. Otherwise it appends to
   * whatever list is already held, including one supplied by the caller.
   */
  public DiscoverableOrchidResource addIceServersItem(IceServerResource iceServersItem) {
    if (this.iceServers == null) {
      this.iceServers = new ArrayList<IceServerResource>();
    }
    this.iceServers.add(iceServersItem);
    return this;
  }

   /**
   * Get iceServers
   * @return iceServers
  **/
  @Schema(description = "")
  public List<IceServerResource> getIceServers() {
    return iceServers;
  }

  public void setIceServers(List<IceServerResource> iceServers) {
    this.iceServers = iceServers;
  }

  public DiscoverableOrchidResource performanceLogging(Boolean performanceLogging) {
    this.performanceLogging = performanceLogging;
    return this;
  }

   /**
   * True if performance logging is enabled. False otherwise.
   * @return performanceLogging
  **/
  @Schema(description = "True if performance logging is enabled. False otherwise.")
  public Boolean isPerformanceLogging() {
    // Returns the boxed Boolean, which is null while unset. Writing if (r.isPerformanceLogging())
    // unboxes it and throws NullPointerException in that case.
    return performanceLogging;
  }

  public void setPerformanceLogging(Boolean performanceLogging) {
    this.performanceLogging = performanceLogging;
  }

  public DiscoverableOrchidResource sprouts(List<DiscoverableOrchidResourceSprouts> sprouts) {
    this.sprouts = sprouts;
    return this;
  }

  /**
   * Same lazy-create-then-append behaviour as the other add*Item methods. An item added twice
   * appears twice.
   */
  public DiscoverableOrchidResource addSproutsItem(DiscoverableOrchidResourceSprouts sproutsItem) {
    if (this.sprouts == null) {
      this.sprouts = new ArrayList<DiscoverableOrchidResourceSprouts>();
    }
    this.sprouts.add(sproutsItem);
    return this;
  }

   /**
   * Key-value pairs of enabled sprouts.
   * @return sprouts
  **/
  @Schema(description = "Key-value pairs of enabled sprouts.")
  public List<DiscoverableOrchidResourceSprouts> getSprouts() {
    return sprouts;
  }

  public void setSprouts(List<DiscoverableOrchidResourceSprouts> sprouts) {
    this.sprouts = sprouts;
  }

  public DiscoverableOrchidResource tags(List<TypedTagsMapEntry> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * Appends to the tag list, creating it first if it is null. Order of insertion is kept and
   * matters for equals, because List equality is positional.
   */
  public DiscoverableOrchidResource addTagsItem(TypedTagsMapEntry tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<TypedTagsMapEntry>();
    }
    this.tags.add(tagsItem);
    return this;
  }

   /**
   * Tags associated with the server.
   * @return tags
  **/
  @Schema(description = "Tags associated with the server.")
  public List<TypedTagsMapEntry> getTags() {
    return tags;
  }

  public void setTags(List<TypedTagsMapEntry> tags) {
    this.tags = tags;
  }

  public DiscoverableOrchidResource globalConfigStatus(DiscoverableOrchidResourceGlobalConfigStatus globalConfigStatus) {
    this.globalConfigStatus = globalConfigStatus;
    return this;
  }

   /**
   * Get globalConfigStatus
   * @return globalConfigStatus
  **/
  @Schema(description = "")
  public DiscoverableOrchidResourceGlobalConfigStatus getGlobalConfigStatus() {
    return globalConfigStatus;
  }

  public void setGlobalConfigStatus(DiscoverableOrchidResourceGlobalConfigStatus globalConfigStatus) {
    this.globalConfigStatus = globalConfigStatus;
  }

  public DiscoverableOrchidResource recorderDirectivesStatus(DiscoverableOrchidResourceRecorderDirectivesStatus recorderDirectivesStatus) {
    this.recorderDirectivesStatus = recorderDirectivesStatus;
    return this;
  }

   /**
   * Get recorderDirectivesStatus
   * @return recorderDirectivesStatus
  **/
  @Schema(description = "")
  public DiscoverableOrchidResourceRecorderDirectivesStatus getRecorderDirectivesStatus() {
    return recorderDirectivesStatus;
  }

  public void setRecorderDirectivesStatus(DiscoverableOrchidResourceRecorderDirectivesStatus recorderDirectivesStatus) {
    this.recorderDirectivesStatus = recorderDirectivesStatus;
  }


  /**
   * An identity check short-circuits first. The getClass comparison makes a subclass instance
   * never equal to a base instance, even with identical values. Objects.equals treats two nulls as
   * equal. List fields compare element by element in order, so the same items in a different order
   * are unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DiscoverableOrchidResource discoverableOrchidResource = (DiscoverableOrchidResource) o;
    return Objects.equals(this.baseUrl, discoverableOrchidResource.baseUrl) &&
        Objects.equals(this.id, discoverableOrchidResource.id) &&
        Objects.equals(this.uuid, discoverableOrchidResource.uuid) &&
        Objects.equals(this.name, discoverableOrchidResource.name) &&
        Objects.equals(this.environment, discoverableOrchidResource.environment) &&
        Objects.equals(this.mid, discoverableOrchidResource.mid) &&
        Objects.equals(this.maxPlayerCount, discoverableOrchidResource.maxPlayerCount) &&
        Objects.equals(this.databaseFaults, discoverableOrchidResource.databaseFaults) &&
        Objects.equals(this.rtspPort, discoverableOrchidResource.rtspPort) &&
        Objects.equals(this.rtspProtocol, discoverableOrchidResource.rtspProtocol) &&
        Objects.equals(this.maxExportHours, discoverableOrchidResource.maxExportHours) &&
        Objects.equals(this.licenseSession, discoverableOrchidResource.licenseSession) &&
        Objects.equals(this.recordingCapabilities, discoverableOrchidResource.recordingCapabilities) &&
        Objects.equals(this.iceServers, discoverableOrchidResource.iceServers) &&
        Objects.equals(this.performanceLogging, discoverableOrchidResource.performanceLogging) &&
        Objects.equals(this.sprouts, discoverableOrchidResource.sprouts) &&
        Objects.equals(this.tags, discoverableOrchidResource.tags) &&
        Objects.equals(this.globalConfigStatus, discoverableOrchidResource.globalConfigStatus);
  }

  /**
   * Objects.hash covers the same fields that equals compares, so equal instances produce equal
   * hashes. Because the fields are mutable, changing one after the instance is placed in a HashSet
   * or used as a HashMap key leaves it filed under its old hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(baseUrl, id, uuid, name, environment, mid, maxPlayerCount, databaseFaults, rtspPort, rtspProtocol, maxExportHours, licenseSession, recordingCapabilities, iceServers, performanceLogging, sprouts, tags, globalConfigStatus);
  }


  /**
   * Builds a multi-line, human-readable dump with one "name: value" line per listed field, wrapped
   * in "class DiscoverableOrchidResource { ... }". Nested objects and lists go through
   * toIndentedString so their own lines sit one level deeper.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DiscoverableOrchidResource {\n");
    
    sb.append("    baseUrl: ").append(toIndentedString(baseUrl)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    environment: ").append(toIndentedString(environment)).append("\n");
    sb.append("    mid: ").append(toIndentedString(mid)).append("\n");
    sb.append("    maxPlayerCount: ").append(toIndentedString(maxPlayerCount)).append("\n");
    sb.append("    databaseFaults: ").append(toIndentedString(databaseFaults)).append("\n");
    sb.append("    rtspPort: ").append(toIndentedString(rtspPort)).append("\n");
    sb.append("    rtspProtocol: ").append(toIndentedString(rtspProtocol)).append("\n");
    sb.append("    maxExportHours: ").append(toIndentedString(maxExportHours)).append("\n");
    sb.append("    licenseSession: ").append(toIndentedString(licenseSession)).append("\n");
    sb.append("    recordingCapabilities: ").append(toIndentedString(recordingCapabilities)).append("\n");
    sb.append("    iceServers: ").append(toIndentedString(iceServers)).append("\n");
    sb.append("    performanceLogging: ").append(toIndentedString(performanceLogging)).append("\n");
    sb.append("    sprouts: ").append(toIndentedString(sprouts)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    globalConfigStatus: ").append(toIndentedString(globalConfigStatus)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the literal text null instead of causing a NullPointerException on
    // toString().
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four extra spaces. For example, a nested "class X {\n
    // a: 1\n}" becomes "class X {\n        a: 1\n    }", so it lines up under its parent's field
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
