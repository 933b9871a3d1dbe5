/*
 * Carries one row of flyway_schema_history in ten boxed or string fields, so every column,
 * including the rank, checksum and success flag, can also be null. Beans are filled through
 * setters, the ten-argument constructor or the copy constructor, and none of these checks ranges
 * or relations between fields. equals and hashCode walk all ten fields in declaration order, so
 * two rows match only when every column matches, including installedOn, which is held as text and
 * compared character by character rather than as a point in time. toString prints the same ten
 * fields in that same order.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;

@SuppressWarnings("all")
public class FlywaySchemaHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Integer and Boolean wrappers rather than int and boolean so that a column with no value can
     * stay null instead of becoming 0 or false.
     */
    private Integer installedRank;
    private String version;
    private String description;
    private String type;
    private String script;
    private Integer checksum;
    private String installedBy;
    /**
     * Kept as a String, so ordering or comparing install times needs parsing by the caller; equals
     * treats two spellings of the same instant as different.
     */
    private String installedOn;
    private Integer executionTime;
    /**
     * Three states: true, false and null are each distinct under equals and hashCode.
     */
    private Boolean success;

    public FlywaySchemaHistory() {}

    /**
     * Copies all ten references; Integer, Boolean and String are immutable, so the two beans never
     * share mutable state.
     */
    public FlywaySchemaHistory(FlywaySchemaHistory value) {
        this.installedRank = value.installedRank;
        this.version = value.version;
        this.description = value.description;
        this.type = value.type;
        this.script = value.script;
        this.checksum = value.checksum;
        this.installedBy = value.installedBy;
        this.installedOn = value.installedOn;
        this.executionTime = value.executionTime;
        this.success = value.success;
    }

    /**
     * Arguments are taken in declaration order; two adjacent String parameters such as version and
     * description are easy to swap, and nothing here would notice.
     */
    public FlywaySchemaHistory(
        Integer installedRank,
        String version,
        String description,
        String type,
        String script,
        Integer checksum,
        String installedBy,
        String installedOn,
        Integer executionTime,
        Boolean success
    ) {
        this.installedRank = installedRank;
        this.version = version;
        this.description = description;
        this.type = type;
        this.script = script;
        this.checksum = checksum;
        this.installedBy = installedBy;
        this.installedOn = installedOn;
        this.executionTime = executionTime;
        this.success = success;
    }

    /**
     * Getter for <code>flyway_schema_history.installed_rank</code>.
     */
    public Integer getInstalledRank() {
        return this.installedRank;
    }

    /**
     * Setter for <code>flyway_schema_history.installed_rank</code>.
     */
    public void setInstalledRank(Integer installedRank) {
        this.installedRank = installedRank;
    }

    /**
     * Getter for <code>flyway_schema_history.version</code>.
     */
    public String getVersion() {
        return this.version;
    }

    /**
     * Setter for <code>flyway_schema_history.version</code>.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Getter for <code>flyway_schema_history.description</code>.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Setter for <code>flyway_schema_history.description</code>.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Getter for <code>flyway_schema_history.type</code>.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Setter for <code>flyway_schema_history.type</code>.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter for <code>flyway_schema_history.script</code>.
     */
    public String getScript() {
        return this.script;
    }

    /**
     * Setter for <code>flyway_schema_history.script</code>.
     */
    public void setScript(String script) {
        this.script = script;
    }

    /**
     * Getter for <code>flyway_schema_history.checksum</code>.
     */
    public Integer getChecksum() {
        return this.checksum;
    }

    /**
     * Setter for <code>flyway_schema_history.checksum</code>.
     */
    public void setChecksum(Integer checksum) {
        this.checksum = checksum;
    }

    /**
     * Getter for <code>flyway_schema_history.installed_by</code>.
     */
    public String getInstalledBy() {
        return this.installedBy;
    }

    /**
     * Setter for <code>flyway_schema_history.installed_by</code>.
     */
    public void setInstalledBy(String installedBy) {
        this.installedBy = installedBy;
    }

    /**
     * Getter for <code>flyway_schema_history.installed_on</code>.
     */
    public String getInstalledOn() {
        return this.installedOn;
    }

    /**
     * Setter for <code>flyway_schema_history.installed_on</code>.
     */
    public void setInstalledOn(String installedOn) {
        this.installedOn = installedOn;
    }

    /**
     * Getter for <code>flyway_schema_history.execution_time</code>.
     */
    public Integer getExecutionTime() {
        return this.executionTime;
    }

    /**
     * Setter for <code>flyway_schema_history.execution_time</code>.
     */
    public void setExecutionTime(Integer executionTime) {
        this.executionTime = executionTime;
    }

    /**
     * Getter for <code>flyway_schema_history.success</code>.
     */
    public Boolean getSuccess() {
        return this.success;
    }

    /**
     * Setter for <code>flyway_schema_history.success</code>.
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance with identical columns is still unequal.
        if (getClass() != obj.getClass())
            return false;
        final FlywaySchemaHistory other = (FlywaySchemaHistory) obj;
        // Integer.equals compares values, not identity, so two separately boxed ranks of 1000 are
        // equal here even though == on them could be false.
        if (this.installedRank == null) {
            if (other.installedRank != null)
                return false;
        }
        else if (!this.installedRank.equals(other.installedRank))
            return false;
        if (this.version == null) {
            if (other.version != null)
                return false;
        }
        else if (!this.version.equals(other.version))
            return false;
        if (this.description == null) {
            if (other.description != null)
                return false;
        }
        else if (!this.description.equals(other.description))
            return false;
        if (this.type == null) {
            if (other.type != null)
                return false;
        }
        else if (!this.type.equals(other.type))
            return false;
        if (this.script == null) {
            if (other.script != null)
                return false;
        }
        else if (!this.script.equals(other.script))
            return false;
        // A null checksum equals only another null checksum; it is not treated as 0.
        if (this.checksum == null) {
            if (other.checksum != null)
                return false;
        }
        else if (!this.checksum.equals(other.checksum))
            return false;
        if (this.installedBy == null) {
            if (other.installedBy != null)
                return false;
        }
        else if (!this.installedBy.equals(other.installedBy))
            return false;
        if (this.installedOn == null) {
            if (other.installedOn != null)
                return false;
        }
        else if (!this.installedOn.equals(other.installedOn))
            return false;
        if (this.executionTime == null) {
            if (other.executionTime != null)
                return false;
        }
        else if (!this.executionTime.equals(other.executionTime))
            return false;
        // Boolean.equals compares the flag values, so null, true and false are three different
        // states for equality.
        if (this.success == null) {
            if (other.success != null)
                return false;
        }
        else if (!this.success.equals(other.success))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each of the ten steps multiplies by 31 and the int result wraps silently on overflow,
        // which only matters for distribution because equal beans still get equal hashes; an
        // Integer field adds its own value.
        result = prime * result + ((this.installedRank == null) ? 0 : this.installedRank.hashCode());
        result = prime * result + ((this.version == null) ? 0 : this.version.hashCode());
        result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.script == null) ? 0 : this.script.hashCode());
        result = prime * result + ((this.checksum == null) ? 0 : this.checksum.hashCode());
        result = prime * result + ((this.installedBy == null) ? 0 : this.installedBy.hashCode());
        result = prime * result + ((this.installedOn == null) ? 0 : this.installedOn.hashCode());
        result = prime * result + ((this.executionTime == null) ? 0 : this.executionTime.hashCode());
        // Boolean.hashCode adds 1231 for true and 1237 for false, and a null adds 0, so the three
        // states feed different values into the last step.
        result = prime * result + ((this.success == null) ? 0 : this.success.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FlywaySchemaHistory (");

        // Fields print in declaration order with null written as null; description and script are
        // not quoted, so commas inside them make the output ambiguous to split.
        sb.append(installedRank);
        sb.append(", ").append(version);
        sb.append(", ").append(description);
        sb.append(", ").append(type);
        sb.append(", ").append(script);
        sb.append(", ").append(checksum);
        sb.append(", ").append(installedBy);
        sb.append(", ").append(installedOn);
        sb.append(", ").append(executionTime);
        sb.append(", ").append(success);

        sb.append(")");
        return sb.toString();
    }
}
