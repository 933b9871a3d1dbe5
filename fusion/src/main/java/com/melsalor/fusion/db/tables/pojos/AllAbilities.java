/*
 * Holds one all_abilities row as a single Ability string, which may be null. Equality, hashing and
 * printing all derive from that value alone.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;

@SuppressWarnings("all")
public class AllAbilities implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ability;

    public AllAbilities() {}

    /**
     * Copies the reference; a null argument throws NullPointerException.
     */
    public AllAbilities(AllAbilities value) {
        this.ability = value.ability;
    }

    public AllAbilities(
        String ability
    ) {
        this.ability = ability;
    }

    /**
     * Getter for <code>all_abilities.Ability</code>.
     */
    public String getAbility() {
        return this.ability;
    }

    /**
     * Setter for <code>all_abilities.Ability</code>.
     */
    public void setAbility(String ability) {
        this.ability = ability;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final AllAbilities other = (AllAbilities) obj;
        // Two instances are equal when both abilities are null or both are equal strings.
        if (this.ability == null) {
            if (other.ability != null)
                return false;
        }
        else if (!this.ability.equals(other.ability))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null ability the hash is 31*1+0 = 31. Otherwise it is 31 plus the string's hash,
        // with int overflow wrapping around.
        result = prime * result + ((this.ability == null) ? 0 : this.ability.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AllAbilities (");

        // A null ability prints as "AllAbilities (null)".
        sb.append(ability);

        sb.append(")");
        return sb.toString();
    }
}
