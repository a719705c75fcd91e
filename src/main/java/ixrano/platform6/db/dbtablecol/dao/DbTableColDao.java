/*
 * MyBatis mapper for the columns of a table model, found by the MyBatisRepository scan; the
 * insert, update and delete calls return the number of affected rows.
 */
package ixrano.platform6.db.dbtablecol.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;

@MyBatisRepository
public interface DbTableColDao {
    DbTableColDTO findDbTableColById(String id);
    int insertDbTableCol(DbTableColDTO dto);
    int updateDbTableColSensitive(DbTableColDTO dto);
    int deleteDbTableColByTableId(String tableId);
}
