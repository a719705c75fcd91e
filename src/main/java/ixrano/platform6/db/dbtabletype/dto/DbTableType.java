/*
 * Carries a node in a tree of table types: parentId holds the parent's id and name is its label,
 * beside the system columns.
 */
package ixrano.platform6.db.dbtabletype.dto;

import ixrano.platform6.core.dto.BaseDTO;

public class DbTableType extends BaseDTO {

    private String parentId;
    private String name;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
