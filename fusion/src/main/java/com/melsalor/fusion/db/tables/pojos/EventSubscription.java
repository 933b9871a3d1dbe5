/*
 * Holds one event_subscription record in a mutable, serializable bean: its own UUID id, a second
 * UUID held in orchidid, an Integer subscription id, a name, a type string and an Integer category
 * id. All six fields take part in equals, hashCode and toString, so records that share
 * subscriptionid but differ in any other field are different values. Nothing here validates or
 * normalizes the strings or ids.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class EventSubscription implements Serializable {

    /**
     * Fixed version for Java serialization; changing it makes previously serialized subscriptions
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    private UUID orchidid;
    /**
     * Boxed so that a missing value stays null instead of defaulting to 0.
     */
    private Integer subscriptionid;
    private String name;
    /**
     * Free text compared case-sensitively; no set of allowed values is enforced here.
     */
    private String type;
    private Integer categoryid;

    public EventSubscription() {}

    /**
     * Shallow copy of all six references; since each is immutable, later setter calls on either
     * object leave the other unchanged. A null argument throws NullPointerException.
     */
    public EventSubscription(EventSubscription value) {
        this.id = value.id;
        this.orchidid = value.orchidid;
        this.subscriptionid = value.subscriptionid;
        this.name = value.name;
        this.type = value.type;
        this.categoryid = value.categoryid;
    }

    public EventSubscription(
        UUID id,
        UUID orchidid,
        Integer subscriptionid,
        String name,
        String type,
        Integer categoryid
    ) {
        this.id = id;
        this.orchidid = orchidid;
        this.subscriptionid = subscriptionid;
        this.name = name;
        this.type = type;
        this.categoryid = categoryid;
    }

    /**
     * Getter for <code>event_subscription.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>event_subscription.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>event_subscription.OrchidID</code>.
     */
    public UUID getOrchidid() {
        return this.orchidid;
    }

    /**
     * Setter for <code>event_subscription.OrchidID</code>.
     */
    public void setOrchidid(UUID orchidid) {
        this.orchidid = orchidid;
    }

    /**
     * Getter for <code>event_subscription.SubscriptionID</code>.
     */
    public Integer getSubscriptionid() {
        return this.subscriptionid;
    }

    /**
     * Setter for <code>event_subscription.SubscriptionID</code>.
     */
    public void setSubscriptionid(Integer subscriptionid) {
        this.subscriptionid = subscriptionid;
    }

    /**
     * Getter for <code>event_subscription.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>event_subscription.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>event_subscription.Type</code>.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Setter for <code>event_subscription.Type</code>.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter for <code>event_subscription.CategoryID</code>.
     */
    public Integer getCategoryid() {
        return this.categoryid;
    }

    /**
     * Setter for <code>event_subscription.CategoryID</code>.
     */
    public void setCategoryid(Integer categoryid) {
        this.categoryid = categoryid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact runtime class check, so a subclass instance is never equal to an
        // EventSubscription.
        if (getClass() != obj.getClass())
            return false;
        final EventSubscription other = (EventSubscription) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.orchidid == null) {
            if (other.orchidid != null)
                return false;
        }
        else if (!this.orchidid.equals(other.orchidid))
            return false;
        // Integer ids are compared with equals rather than ==, which would reliably match only
        // small cached values.
        if (this.subscriptionid == null) {
            if (other.subscriptionid != null)
                return false;
        }
        else if (!this.subscriptionid.equals(other.subscriptionid))
            return false;
        if (this.name == null) {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        if (this.type == null) {
            if (other.type != null)
                return false;
        }
        else if (!this.type.equals(other.type))
            return false;
        if (this.categoryid == null) {
            if (other.categoryid != null)
                return false;
        }
        else if (!this.categoryid.equals(other.categoryid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Six-step fold: each step multiplies the running value by 31 and adds the field hash,
        // with null as 0. All null gives 31^6 = 887503681, and categoryid 4 with the rest null
        // gives 887503685; results beyond int range wrap silently.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
        result = prime * result + ((this.subscriptionid == null) ? 0 : this.subscriptionid.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
        result = prime * result + ((this.categoryid == null) ? 0 : this.categoryid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EventSubscription (");

        // Prints the six fields in declaration order, for example "EventSubscription (null, null,
        // 10, alerts, null, 4)" when only subscriptionid, name and categoryid are set.
        sb.append(id);
        sb.append(", ").append(orchidid);
        sb.append(", ").append(subscriptionid);
        sb.append(", ").append(name);
        sb.append(", ").append(type);
        sb.append(", ").append(categoryid);

        sb.append(")");
        return sb.toString();
    }
}
