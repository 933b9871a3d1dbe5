/*
 * Holds one condition row of a tag rule as a mutable, serializable value: a UUID id, an integer
 * order, an attribute, an operator and a value string, plus the UUID of the owning rule. It is
 * filled through the empty constructor and setters, the all-fields constructor or the copy
 * constructor. equals, hashCode and toString all walk the same six fields in the same order, so
 * two conditions are equal only when every field matches, with null matching null. No field is
 * validated here: the operator and value are plain strings and the order may be null or repeated.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class TagRuleCondition implements Serializable {

    /**
     * A fixed UID keeps Java serialization from computing one from the field layout, so layout
     * changes do not by themselves reject older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Boxed Integer rather than int so an unset order can stay null; nothing here enforces
     * uniqueness or a range.
     */
    private Integer conditionorder;
    private String attribute;
    private String operator;
    private String value;
    /**
     * Stored as a plain UUID; nothing here loads or checks the TagRule it names.
     */
    private UUID tagruleid;

    public TagRuleCondition() {}

    /**
     * The parameter is named value and so hides the String field of the same name inside this
     * constructor.
     */
    public TagRuleCondition(TagRuleCondition value) {
        this.id = value.id;
        this.conditionorder = value.conditionorder;
        this.attribute = value.attribute;
        this.operator = value.operator;
        // value here is the source object, so value.value reads its String field, and the this.
        // prefix is required to write this object's field.
        this.value = value.value;
        this.tagruleid = value.tagruleid;
    }

    /**
     * In this constructor value is the String argument, and arguments follow the field order,
     * nulls stored as given.
     */
    public TagRuleCondition(
        UUID id,
        Integer conditionorder,
        String attribute,
        String operator,
        String value,
        UUID tagruleid
    ) {
        this.id = id;
        this.conditionorder = conditionorder;
        this.attribute = attribute;
        this.operator = operator;
        this.value = value;
        this.tagruleid = tagruleid;
    }

    /**
     * Getter for <code>tag_rule_condition.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>tag_rule_condition.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>tag_rule_condition.ConditionOrder</code>.
     */
    public Integer getConditionorder() {
        return this.conditionorder;
    }

    /**
     * Setter for <code>tag_rule_condition.ConditionOrder</code>.
     */
    public void setConditionorder(Integer conditionorder) {
        this.conditionorder = conditionorder;
    }

    /**
     * Getter for <code>tag_rule_condition.Attribute</code>.
     */
    public String getAttribute() {
        return this.attribute;
    }

    /**
     * Setter for <code>tag_rule_condition.Attribute</code>.
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Getter for <code>tag_rule_condition.Operator</code>.
     */
    public String getOperator() {
        return this.operator;
    }

    /**
     * Setter for <code>tag_rule_condition.Operator</code>.
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Getter for <code>tag_rule_condition.Value</code>.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Setter for <code>tag_rule_condition.Value</code>.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Getter for <code>tag_rule_condition.TagRuleId</code>.
     */
    public UUID getTagruleid() {
        return this.tagruleid;
    }

    /**
     * Setter for <code>tag_rule_condition.TagRuleId</code>.
     */
    public void setTagruleid(UUID tagruleid) {
        this.tagruleid = tagruleid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass() instead of instanceof means a subclass instance is never equal to a
        // plain TagRuleCondition.
        if (getClass() != obj.getClass())
            return false;
        final TagRuleCondition other = (TagRuleCondition) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        // Integer is compared with equals, so two separately boxed 500s match, where == would
        // compare object references.
        if (this.conditionorder == null) {
            if (other.conditionorder != null)
                return false;
        }
        else if (!this.conditionorder.equals(other.conditionorder))
            return false;
        if (this.attribute == null) {
            if (other.attribute != null)
                return false;
        }
        else if (!this.attribute.equals(other.attribute))
            return false;
        if (this.operator == null) {
            if (other.operator != null)
                return false;
        }
        else if (!this.operator.equals(other.operator))
            return false;
        if (this.value == null) {
            if (other.value != null)
                return false;
        }
        else if (!this.value.equals(other.value))
            return false;
        // The owning rule id takes part too, so identical conditions under two different rules are
        // unequal.
        if (this.tagruleid == null) {
            if (other.tagruleid != null)
                return false;
        }
        else if (!this.tagruleid.equals(other.tagruleid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal objects always get equal hashes; changing a
        // field after putting the object in a HashSet or HashMap key makes lookups miss it.
        final int prime = 31;
        int result = 1;
        // A null field contributes 0; with every field null the result climbs 1, 31, 961, 29791,
        // 923521, 28629151, 887503681, and larger inputs wrap on int overflow.
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.conditionorder == null) ? 0 : this.conditionorder.hashCode());
        result = prime * result + ((this.attribute == null) ? 0 : this.attribute.hashCode());
        result = prime * result + ((this.operator == null) ? 0 : this.operator.hashCode());
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        result = prime * result + ((this.tagruleid == null) ? 0 : this.tagruleid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TagRuleCondition (");

        // Fields print in declaration order with nulls shown as "null", so an empty condition
        // prints "TagRuleCondition (null, null, null, null, null, null)".
        sb.append(id);
        sb.append(", ").append(conditionorder);
        sb.append(", ").append(attribute);
        sb.append(", ").append(operator);
        sb.append(", ").append(value);
        sb.append(", ").append(tagruleid);

        sb.append(")");
        return sb.toString();
    }
}
