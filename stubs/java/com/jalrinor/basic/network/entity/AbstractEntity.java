/*
 * Replacement for the maker's com.jalrinor.basic library, which no registry serves: the columns
 * that every stored entity has.
 */
package com.jalrinor.basic.network.entity;

public abstract class AbstractEntity {

    public static final String STATUS_ACTIVE = "A";

    /** Local row id. */
    private long id;
    /** Reference id of the entity at its source, null for one made in the app. */
    private Long dbRefID;
    private String dbType;
    /** An entity made in the app is active. */
    private String status = STATUS_ACTIVE;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public Long getGid() {
        return dbRefID;
    }

    public void setDbRefID(final Long dbRefID) {
        this.dbRefID = dbRefID;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(final String dbType) {
        this.dbType = dbType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
