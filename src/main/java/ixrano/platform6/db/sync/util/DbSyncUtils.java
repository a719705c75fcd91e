/*
 * Reads records and inserts or updates table types, tables, columns and indexes against a
 * datasource chosen on each call. Every method first passes the datasource id to Dbs.setDbType,
 * then runs its DAO calls, then calls Dbs.clear in a finally block, so the setting is reset even
 * when a DAO call throws. Every write follows one pattern: look the record up by id, insert it
 * when the lookup returns null, otherwise copy the stored version onto the incoming object and
 * update.
 */
package ixrano.platform6.db.sync.util;

import ixrano.platform6.core.dao.dynamicdatasource.Dbs;
import ixrano.platform6.db.dbtablecol.dao.DbTableColDao;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;
import ixrano.platform6.db.dbtableindex.dao.DbTableIndexDao;
import ixrano.platform6.db.dbtableindex.dto.DbTableIndexDTO;
import ixrano.platform6.db.dbtabletype.dao.DbTableDao;
import ixrano.platform6.db.dbtabletype.dao.DbTableTypeDao;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.db.dbtabletype.dto.DbTableType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DbSyncUtils {

    @Autowired
    private DbTableTypeDao dbTableTypeDao;

    @Autowired
    private DbTableDao dbTableDao;

    @Autowired
    private DbTableColDao dbTableColDao;

    @Autowired
    private DbTableIndexDao dbTableIndexDao;

    /**
     * Processes the list in order under one Dbs setting made before the loop. An empty list makes
     * no DAO call; a null list throws inside the try, so clear still runs.
     */
    public void saveParentDbTableTypeList(String datasource_id, List<DbTableType> parentDbTableTypeList) {
        Dbs.setDbType(datasource_id);
        try {
            for (DbTableType dbTableType : parentDbTableTypeList) {
                DbTableType oldType = dbTableTypeDao.selectByPrimaryKey(dbTableType.getId());
                if(oldType == null) {
                    dbTableTypeDao.insert(dbTableType);
                } else {
                    // Example: stored version 4 and incoming version 1 becomes 4 before the
                    // update, so the update carries the stored version rather than the caller's.
                    dbTableType.setVersion(oldType.getVersion());
                    dbTableTypeDao.update(dbTableType);
                }
            }
        } finally {
            // Runs whether the loop finishes or a DAO call throws partway through, in which case
            // the earlier items have already been written.
            Dbs.clear();
        }
    }

    /**
     * Applies the same lookup-then-insert-or-update as the loop above, for a single table.
     */
    public void saveDbTable(String datasource_id, DbTable dbTable) {
        Dbs.setDbType(datasource_id);
        try {
            DbTable oldTable = dbTableDao.selectByPrimaryKey(dbTable.getId());
            if(oldTable == null) {
                dbTableDao.insert(dbTable);
            } else {
                dbTable.setVersion(oldTable.getVersion());
                dbTableDao.update(dbTable);
            }
        } finally {
            Dbs.clear();
        }
    }

    /**
     * Returns the DAO result unchanged, null included, which the save methods below treat as
     * absence.
     */
    public DbTableColDTO getDbTableCol(String datasource_id, String dbTableColId) {
        Dbs.setDbType(datasource_id);
        try {
            return dbTableColDao.findDbTableColById(dbTableColId);
        } finally {
            Dbs.clear();
        }
    }

    /**
     * Column upsert, where an existing row is updated through updateDbTableColSensitive instead of
     * a plain update.
     */
    public void saveDbTableCol(String datasource_id, DbTableColDTO dbTableColDTO) {
        Dbs.setDbType(datasource_id);
        try {
            DbTableColDTO oldCol = dbTableColDao.findDbTableColById(dbTableColDTO.getId());
            if(oldCol == null) {
                dbTableColDao.insertDbTableCol(dbTableColDTO);
            } else {
                dbTableColDTO.setVersion(oldCol.getVersion());
                dbTableColDao.updateDbTableColSensitive(dbTableColDTO);
            }
        } finally {
            Dbs.clear();
        }
    }

    /**
     * Reads an index the same way getDbTableCol reads a column.
     */
    public DbTableIndexDTO getDbTableIndex(String datasource_id, String dbTableIndexId) {
        Dbs.setDbType(datasource_id);
        try {
            return dbTableIndexDao.findDbTableIndexById(dbTableIndexId);
        } finally {
            Dbs.clear();
        }
    }

    /**
     * Index upsert; when a row exists, setVersion changes the caller's own DTO, so the caller's
     * object holds the stored version afterwards.
     */
    public void saveDbTableIndex(String datasource_id, DbTableIndexDTO dbTableIndexDTO) {
        Dbs.setDbType(datasource_id);
        try {
            DbTableIndexDTO oldIndex = dbTableIndexDao.findDbTableIndexById(dbTableIndexDTO.getId());
            if(oldIndex == null) {
                dbTableIndexDao.insertDbTableIndex(dbTableIndexDTO);
            } else {
                dbTableIndexDTO.setVersion(oldIndex.getVersion());
                dbTableIndexDao.updateDbTableIndexSensitive(dbTableIndexDTO);
            }
        } finally {
            Dbs.clear();
        }
    }

}
