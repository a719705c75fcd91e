/*
 * MyBatis mapper for table models; the paged searches rely on a page started with
 * PageHelper.startPage on the same thread, and the other calls return plain rows or counts.
 */
package ixrano.platform6.db.dbtabletype.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.db.dbtabletype.dto.DbTable;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface DbTableDao {
    int insert(DbTable record);
    int deleteByPrimaryKey(String id);
    int deleteByTabName(String tabName);
    int update(DbTable record);
    DbTable selectByPrimaryKey(String id);
    /**
     * The argument is named "bean" for the mapper SQL; the paged searches use the same name.
     */
    List<DbTable> selectList(@Param("bean") DbTable dbTable);
    /**
     * Tables whose name or comments hold the text.
     */
    List<DbTable> searchDbTableList(String searchParm);
    DbTable selectTableByName(String tableName);
    /**
     * Looks a table name up within one data source, while selectTableByName takes no data source.
     */
    DbTable selectTableByNameAndDataSourceId(@Param("tableName") String tableName, @Param("dataSourceId") String dataSourceId);
    /**
     * Return a Page, so the caller starts paging just before the call; sfn are the parsed
     * self-defined conditions.
     */
    Page<DbTable> searchDbTableByPage(@Param("bean") DbTable dbTable, @Param("sfn") List<Map<String, Object>> sfn, @Param("P_OrderBy") String orderBy);
    /**
     * Takes the same three arguments as searchDbTableByPage and needs the same startPage call
     * first.
     */
    Page<DbTable> searchDbTableByPageOr(@Param("bean") DbTable dbTable, @Param("sfn") List<Map<String, Object>> sfn, @Param("P_OrderBy") String orderBy);
}
