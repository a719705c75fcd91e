/*
 * Holds the system columns that every stored row shares, as the base class of the module's DTOs;
 * PojoUtil.setSysProperties fills most of them before an insert or update.
 */
package ixrano.platform6.core.dto;

import java.util.Date;

/**
 * The system columns that every stored row has.
 */
public class BaseDTO {

    /**
     * DbTableColService sets it from ComUtil.getId, a 32-character hex string, just before the
     * insert.
     */
    private String id;
    /**
     * PojoUtil sets 1 on insert and leaves it unchanged on update.
     */
    private Integer version;
    /**
     * createdBy and creationDate are written only on insert.
     */
    private String createdBy;
    private Date creationDate;
    /**
     * lastUpdatedBy, lastUpdateDate and lastUpdateIp are rewritten on every insert and update with
     * the configured user, the current time and the host's IP address.
     */
    private String lastUpdatedBy;
    private Date lastUpdateDate;
    private String lastUpdateIp;
    private String orgIdentity;
    private String sysApplicationId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateIp() {
        return lastUpdateIp;
    }

    public void setLastUpdateIp(String lastUpdateIp) {
        this.lastUpdateIp = lastUpdateIp;
    }

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public void setOrgIdentity(String orgIdentity) {
        this.orgIdentity = orgIdentity;
    }

    public String getSysApplicationId() {
        return sysApplicationId;
    }

    public void setSysApplicationId(String sysApplicationId) {
        this.sysApplicationId = sysApplicationId;
    }
}
