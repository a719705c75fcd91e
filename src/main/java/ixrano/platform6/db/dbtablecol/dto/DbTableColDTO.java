/*
 * Ties a column template to one table model through tableId.
 */
package ixrano.platform6.db.dbtablecol.dto;

import ixrano.platform6.db.dbcommoncol.dto.DbCommonColDTO;

public class DbTableColDTO extends DbCommonColDTO {

    private String tableId;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
