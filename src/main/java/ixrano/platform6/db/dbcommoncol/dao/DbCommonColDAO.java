/*
 * MyBatis mapper for common-column records covering paged and plain search, lookup by id, single
 * and batch insert, two update forms and delete; each @Param value is the name the mapper
 * statement binds that argument to.
 */
package ixrano.platform6.db.dbcommoncol.dao;

import ixrano.platform6.core.mybatis.MyBatisRepository;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.db.dbcommoncol.dto.DbCommonColDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisRepository
public interface DbCommonColDAO {

	/**
	 * Returns a Page, so the service registers paging with PageHelper before calling it.
	 */
	public Page<DbCommonColDTO> searchDbCommonColByPage(@Param("bean") DbCommonColDTO bean, @Param("pOrderBy") String orderBy, @Param("keyWord") String keyWord);

	public List<DbCommonColDTO> searchDbCommonCol(@Param("bean") DbCommonColDTO bean);

	public DbCommonColDTO findDbCommonColById(String id);

	public int insertDbCommonCol(DbCommonColDTO dto);

	public int insertDbCommonColList(List<DbCommonColDTO> dtoList);

	public int updateDbCommonColSensitive(DbCommonColDTO dto);

	public int updateDbCommonColAll(DbCommonColDTO dto);

	public int updateDbCommonColList(@Param("dtoList") List<DbCommonColDTO> dtoList);

	public int deleteDbCommonColById(String id);

	public int deleteDbCommonColList(List<String> ids);

}
