/*
 * Holds one row's pair of values, a UUID and a rule string, as a mutable serializable bean. It is
 * filled either from two separate values or by copying another instance, and setters can change it
 * afterwards. equals, hashCode and toString all read both fields, so two instances holding the
 * same pair compare equal and hash alike, with a null field treated as a value in its own right.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class SecurityGroupCardRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID securitygroupcardid;
    private String rule;

    public SecurityGroupCardRule() {}

    /**
     * Copies both field references from value; passing null throws NullPointerException. UUID and
     * String are immutable, so the copy and the source cannot change each other through these
     * fields.
     */
    public SecurityGroupCardRule(SecurityGroupCardRule value) {
        this.securitygroupcardid = value.securitygroupcardid;
        this.rule = value.rule;
    }

    public SecurityGroupCardRule(
        UUID securitygroupcardid,
        String rule
    ) {
        this.securitygroupcardid = securitygroupcardid;
        this.rule = rule;
    }

    /**
     * Getter for <code>security_group_card_rule.SecurityGroupCardID</code>.
     */
    public UUID getSecuritygroupcardid() {
        return this.securitygroupcardid;
    }

    /**
     * Setter for <code>security_group_card_rule.SecurityGroupCardID</code>.
     */
    public void setSecuritygroupcardid(UUID securitygroupcardid) {
        this.securitygroupcardid = securitygroupcardid;
    }

    /**
     * Getter for <code>security_group_card_rule.Rule</code>.
     */
    public String getRule() {
        return this.rule;
    }

    /**
     * Setter for <code>security_group_card_rule.Rule</code>.
     */
    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * A null field matches only a null field on the other side. The getClass comparison means an
     * instance of a subclass is never equal to an instance of this class, even with the same pair.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SecurityGroupCardRule other = (SecurityGroupCardRule) obj;
        if (this.securitygroupcardid == null) {
            if (other.securitygroupcardid != null)
                return false;
        }
        else if (!this.securitygroupcardid.equals(other.securitygroupcardid))
            return false;
        if (this.rule == null) {
            if (other.rule != null)
                return false;
        }
        else if (!this.rule.equals(other.rule))
            return false;
        return true;
    }

    /**
     * Starts at 1 and folds each field in as result * 31 + fieldHash, with null counting as 0;
     * with both fields null this gives 31 * (31 * 1 + 0) + 0 = 961. The fields are mutable, so
     * changing one after the object is stored as a HashSet element or HashMap key leaves it filed
     * under its old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.securitygroupcardid == null) ? 0 : this.securitygroupcardid.hashCode());
        result = prime * result + ((this.rule == null) ? 0 : this.rule.hashCode());
        return result;
    }

    /**
     * Prints the fields in declaration order, separated by ", ", and StringBuilder writes a null
     * field as "null", so an empty instance prints "SecurityGroupCardRule (null, null)".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SecurityGroupCardRule (");

        sb.append(securitygroupcardid);
        sb.append(", ").append(rule);

        sb.append(")");
        return sb.toString();
    }
}
