/*
 * Contract for managing a tree of table-type nodes and the table definitions filed under them:
 * create, read, update and delete for both, paged and tree-shaped searches, moving a table to
 * another type, and importing table structures with their columns and indexes.
 */
package ixrano.platform6.db.dbtabletype.service;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.db.dbtabletype.dto.DbTableType;
import ixrano.platform6.db.dbtabletype.vo.DbTableVo;

import java.util.List;
import java.util.Map;

public interface DbTableManageService{
	public int saveNewDbTableType(DbTableType data);

	public int deleteNewDbTable(String tabName);

	/**
	 * 分页查询
	 * @param queryReqBean
	 * @param sfnConditions
	 * @param Orderby
	 * @return
	 */
	public QueryRespBean<DbTable> searchDbTableByPage(QueryReqBean<DbTable> queryReqBean, String sfnConditions, String Orderby) throws Exception;
	public QueryRespBean<DbTable> searchDbTableByPageOr(QueryReqBean<DbTable> queryReqBean, String sfnConditions, String Orderby) throws Exception;

	public boolean isParentNodeOfDbTableType(String id);

	public int saveDbTableType(DbTableType data);

	/**
	 * Returns -1 when the type still has child types, -2 when tables are still filed under it,
	 * otherwise the deleted row count.
	 */
	public int deleteDbTableType(String id);

	public int updateDbTableType(DbTableType data);

	public DbTableType getDbTableType(String id);

	public List<DbTableType> selectDbTableTypeList(DbTableType parm);
	/*
	 * Description count
	 */
	public int getDbTableTypeCount(DbTableType data);
	
	/**
	 * Returns a map with the insert count under "result" and the stored record under "data".
	 */
	public Map<String,Object> saveDbTable(DbTable data);	
	public int deleteDbTable(String id);	
	public Map<String,Object> updateDbTable(DbTable data);	
	public DbTable getDbTable(String id);	
	public List<DbTable> selectDbTableList(DbTable parm);
	public List<DbTable> searchDbTableList(String searchParm);
		
	public List<Map> getCreatedDbTableBySearch(String searchParm,String rootId,String dbtype);
	
	/**
	 * Joins one message for each name already taken in its data source.
	 */
	public String doCheckTableName(List<DbTableVo> tables); 
	public void doImportTable(DbTableVo table,String tableTypeId, String appId,String dataSourceId) throws Exception;
	public int deleteDbTableAll(String id);
	public List<Map> getDbTypeBySearch(String searchParm);
	Map<String, String> changeDBTableDirectory(String dbTableId, String componentId);
}
