/*
 * Holds the seven columns of one smtp_server row as a mutable, serializable bean, and every field
 * may be null. The copy constructor, the all-args constructor and the setters are the only ways
 * values get in. equals, hashCode and toString each walk the fields in declaration order, from id
 * through advanced.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings("all")
public class SmtpServer implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID id;
    private String name;
    private String host;
    /**
     * A boxed Integer rather than a boolean, so this class places no limit on its values, and null
     * differs from 0 in equals.
     */
    private Integer tlsenabled;
    private String username;
    private String password;
    /**
     * Held as one opaque String that this class never parses.
     */
    private String advanced;

    public SmtpServer() {}

    /**
     * Copies all seven references from value, all of immutable types. A null value throws
     * NullPointerException.
     */
    public SmtpServer(SmtpServer value) {
        this.id = value.id;
        this.name = value.name;
        this.host = value.host;
        this.tlsenabled = value.tlsenabled;
        this.username = value.username;
        this.password = value.password;
        this.advanced = value.advanced;
    }

    public SmtpServer(
        UUID id,
        String name,
        String host,
        Integer tlsenabled,
        String username,
        String password,
        String advanced
    ) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.tlsenabled = tlsenabled;
        this.username = username;
        this.password = password;
        this.advanced = advanced;
    }

    /**
     * Getter for <code>smtp_server.ID</code>.
     */
    public UUID getId() {
        return this.id;
    }

    /**
     * Setter for <code>smtp_server.ID</code>.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Getter for <code>smtp_server.Name</code>.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setter for <code>smtp_server.Name</code>.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Getter for <code>smtp_server.Host</code>.
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Setter for <code>smtp_server.Host</code>.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Getter for <code>smtp_server.TlsEnabled</code>.
     */
    public Integer getTlsenabled() {
        return this.tlsenabled;
    }

    /**
     * Setter for <code>smtp_server.TlsEnabled</code>.
     */
    public void setTlsenabled(Integer tlsenabled) {
        this.tlsenabled = tlsenabled;
    }

    /**
     * Getter for <code>smtp_server.Username</code>.
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * Setter for <code>smtp_server.Username</code>.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Getter for <code>smtp_server.Password</code>.
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Setter for <code>smtp_server.Password</code>.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Getter for <code>smtp_server.Advanced</code>.
     */
    public String getAdvanced() {
        return this.advanced;
    }

    /**
     * Setter for <code>smtp_server.Advanced</code>.
     */
    public void setAdvanced(String advanced) {
        this.advanced = advanced;
    }

    /**
     * Compares the seven fields in declaration order and returns false at the first difference.
     * Two beans with the same host but different names are therefore not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SmtpServer other = (SmtpServer) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        }
        else if (!this.id.equals(other.id))
            return false;
        if (this.name == null) {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        if (this.host == null) {
            if (other.host != null)
                return false;
        }
        else if (!this.host.equals(other.host))
            return false;
        if (this.tlsenabled == null) {
            if (other.tlsenabled != null)
                return false;
        }
        else if (!this.tlsenabled.equals(other.tlsenabled))
            return false;
        if (this.username == null) {
            if (other.username != null)
                return false;
        }
        else if (!this.username.equals(other.username))
            return false;
        if (this.password == null) {
            if (other.password != null)
                return false;
        }
        else if (!this.password.equals(other.password))
            return false;
        if (this.advanced == null) {
            if (other.advanced != null)
                return false;
        }
        else if (!this.advanced.equals(other.advanced))
            return false;
        return true;
    }

    /**
     * An all-null bean gives 31^7 = 27512614111, which overflows int and wraps to 1742810335.
     * Wrapping is harmless because equal beans still produce equal values.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.host == null) ? 0 : this.host.hashCode());
        result = prime * result + ((this.tlsenabled == null) ? 0 : this.tlsenabled.hashCode());
        result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
        result = prime * result + ((this.password == null) ? 0 : this.password.hashCode());
        result = prime * result + ((this.advanced == null) ? 0 : this.advanced.hashCode());
        return result;
    }

    /**
     * Each field's value is printed as held, in declaration order and joined by ", ".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SmtpServer (");

        sb.append(id);
        sb.append(", ").append(name);
        sb.append(", ").append(host);
        sb.append(", ").append(tlsenabled);
        sb.append(", ").append(username);
        sb.append(", ").append(password);
        sb.append(", ").append(advanced);

        sb.append(")");
        return sb.toString();
    }
}
