/*
 * MyBatis mapper for DbTableType records: insert, update, and delete or select by primary key,
 * plus a list and a count filtered by a DbTableType, and a lookup by name.
 */
package ixrano.platform6.db.dbtabletype.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.db.dbtabletype.dto.DbTableType;

import java.util.List;

@MyBatisRepository
public interface DbTableTypeDao {
    int insert(DbTableType record);
    int deleteByPrimaryKey(String id);
    int update(DbTableType record);
    DbTableType selectByPrimaryKey(String id);
    List<DbTableType> selectList(DbTableType dbTableType);
    int getCount(DbTableType dbTableType);
    List<DbTableType> getDbTypeByName(String name);
}
