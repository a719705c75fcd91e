/*
 * MyBatis mapper for table-index records: paged searches that take a filter bean, an order-by
 * string and an org value, lookups by id, index name or table id, and single or batch insert,
 * update and delete. MyBatis binds each method to the mapped statement of the same name.
 */
package ixrano.platform6.db.dbtableindex.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.db.dbtableindex.dto.DbTableIndexDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface DbTableIndexDao
{
    Page<DbTableIndexDTO> searchDbTableIndexByPage(@Param("bean") DbTableIndexDTO dto, @Param("P_OrderBy") String P_OrderBy,@Param("org") String org);

    /**
     * Takes the same parameters as the paged search above but runs its own mapped statement.
     */
    Page<DbTableIndexDTO> searchDbTableIndexByPageOr(@Param("bean") DbTableIndexDTO dto, @Param("P_OrderBy") String P_OrderBy,@Param("org") String org);

    List<DbTableIndexDTO>  findDbTableIndexByIndexName(String indexName);
    DbTableIndexDTO findDbTableIndexById(String id);

    List<DbTableIndexDTO> findDbTableIndexListByTableId(String tableId);

    int insertDbTableIndex(DbTableIndexDTO dto);

    int insertDbTableIndexList(List<DbTableIndexDTO> dtoList);

    int updateDbTableIndexSensitive(DbTableIndexDTO dto);

    int updateDbTableIndexAll(DbTableIndexDTO dto);


    /**
     * Unlike the other list methods, the list is bound under the explicit name "dtoList".
     */
    int updateDbTableIndexList(@Param("dtoList") List<DbTableIndexDTO> dtoList);

    int deleteDbTableIndexById(String id);

    int deleteDbTableIndexList(List<String> idlist);

    int deleteDbTableIndexByTableId(@Param("tableId") String tableId);

}
