/*
 * Holds one resource_attribute_operator row, an id plus an operator string, as a mutable,
 * serializable bean. equals, hashCode and toString read id first, then operator.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class ResourceAttributeOperator implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    /**
     * Stored as given, and nothing here checks the text against a known list of operators.
     */
    private String operator;

    public ResourceAttributeOperator() {}

    public ResourceAttributeOperator(ResourceAttributeOperator value) {
        this.id = value.id;
        this.operator = value.operator;
    }

    public ResourceAttributeOperator(
        UUID id,
        String operator
    ) {
        this.id = id;
        this.operator = operator;
    }

    /**
     * Getter for <code>resource_attribute_operator.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>resource_attribute_operator.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>resource_attribute_operator.Operator</code>.
     */
    public String getOperator() {
        return this.operator;
    }

    /**
     * Setter for <code>resource_attribute_operator.Operator</code>.
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Two instances are equal only when they have the same runtime class and both fields match,
     * with null matching only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ResourceAttributeOperator other = (ResourceAttributeOperator) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.operator == null) {
            if (other.operator != null)
                return false;
        }
        else if (!this.operator.equals(other.operator))
            return false;
        return true;
    }

    /**
     * With id null and operator "=" (hash 61) the result is 31 * 31 + 61 = 1022. An all-null bean
     * gives 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.operator == null) ? 0 : this.operator.hashCode());
        return result;
    }

    /**
     * Prints both values in field order, for example ResourceAttributeOperator (null, =).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ResourceAttributeOperator (");

        sb.append(id);
        sb.append(", ").append(operator);

        sb.append(")");
        return sb.toString();
    }
}
