/*
 * Stores and searches table-type nodes, which form a tree through parentId, and table definitions
 * attached to a type, with each insert, update and delete logged through SysLogUtil. Imports
 * replace any table with the same name and data source, then rebuild its columns and indexes
 * through the column and index services. Tree searches walk parentId links through the DAO and
 * return flat lists of node maps (id, pId, name) that a client can assemble into a tree. Type
 * names must be unique across the whole tree, and table names must be unique within one data
 * source.
 */
package ixrano.platform6.db.dbtabletype.service.impl;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.sfn.intercept.SelfDefinedQuery;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;
import ixrano.platform6.db.dbtablecol.service.DbTableColService;
import ixrano.platform6.db.dbtableindex.dto.DbTableIndexDTO;
import ixrano.platform6.db.dbtableindex.service.DbTableIndexService;
import ixrano.platform6.db.dbtabletype.dao.DbTableDao;
import ixrano.platform6.db.dbtabletype.dao.DbTableTypeDao;
import ixrano.platform6.db.dbtabletype.dto.DbTable;
import ixrano.platform6.db.dbtabletype.dto.DbTableType;
import ixrano.platform6.db.dbtabletype.service.DbTableManageService;
import ixrano.platform6.db.dbtabletype.vo.DbField;
import ixrano.platform6.db.dbtabletype.vo.DbTableIndex;
import ixrano.platform6.db.dbtabletype.vo.DbTableVo;
import ixrano.platform6.db.utils.DbControlUtil;
import ixrano.platform6.eform.EformConstant;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbTableManageServiceImpl implements DbTableManageService {

	@Autowired
	private DbTableTypeDao dbTableTypeDao;
	
	@Autowired
	private DbTableDao dbTableDao;
	
	@Autowired
	private DbTableColService colService;
	@Autowired
	private DbTableIndexService indexService;

	@Autowired
	private DbControlUtil dbControlUtil;
	private static Logger logger = LoggerFactory.getLogger(DbTableManageServiceImpl.class);

	@Override
	public int saveNewDbTableType(DbTableType data) {
		PojoUtil.setSysProperties(data, PlatformConstant.OpType.insert);
		int result = dbTableTypeDao.insert(data);
		SysLogUtil.log4Insert(data);
		return result;
	}
	
	@Override
	public int deleteNewDbTable(String tabName) {
		return dbTableDao.deleteByTabName(tabName);
	}
	
	@Override
	public QueryRespBean<DbTable> searchDbTableByPage(QueryReqBean<DbTable> queryReqBean, String sfnConditions, String Orderby){
		// Paging is started before the query so the DAO call returns a Page, which becomes the
		// response result; any failure is logged and rethrown as DaoException.
		try {
			PageHelper.startPage(queryReqBean.getPageParameter());
			DbTable searchParams = queryReqBean.getSearchParams();

			//解析自定义查询语句
			SelfDefinedQuery sdc = new SelfDefinedQuery(sfnConditions, "t1");
			Page<DbTable> dataList = dbTableDao.searchDbTableByPage(searchParams, sdc.parseSql(), Orderby);

			QueryRespBean<DbTable> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
		}catch (Exception e){
			logger.error("searchDbTableByPage出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	@Override
	public QueryRespBean<DbTable> searchDbTableByPageOr(QueryReqBean<DbTable> queryReqBean, String sfnConditions, String Orderby){
		try {
			PageHelper.startPage(queryReqBean.getPageParameter());
			DbTable searchParams = queryReqBean.getSearchParams();

			//解析自定义查询语句
			SelfDefinedQuery sdc = new SelfDefinedQuery(sfnConditions, "t1");
			Page<DbTable> dataList = dbTableDao.searchDbTableByPageOr(searchParams, sdc.parseSql(), Orderby);

			QueryRespBean<DbTable> queryRespBean = new QueryRespBean<>();
			queryRespBean.setResult(dataList);
			return queryRespBean;
		}catch (Exception e){
			logger.error("searchDbTableByPageOr出错：", e);
			throw new DaoException(e.getMessage(), e);
		}
	}
	@Override
	public boolean isParentNodeOfDbTableType(String id) {
		DbTableType parm = new DbTableType();
		parm.setParentId(id);
		return dbTableTypeDao.selectList(parm).size() != 0 ;
	}	
	
	@Override
	public int saveDbTableType(DbTableType data) {
		String id =ComUtil.getId();
		data.setId(id);
		PojoUtil.setSysProperties(data, PlatformConstant.OpType.insert);
		int result = 2;
		boolean check = validateTypeName(data.getName(),id,"");
		if(check) {
			result = dbTableTypeDao.insert(data);
			SysLogUtil.log4Insert(data);
		}
		return result;
	}
	/**
	 * Returns false when another type holds typename. For example, if one type X has the name and
	 * id is X's id, oldId equals X and the result is true. For a freshly generated id no record
	 * exists, so oldId stays "" and the result is false. Two or more matches always fail. orgId is
	 * not read.
	 */
	public boolean validateTypeName(String typename,String id,String orgId) {
		boolean flag = true;
		String oldId = "";
		List<DbTableType> sameNameTypes = dbTableTypeDao.getDbTypeByName(typename);
		DbTableType oldType = dbTableTypeDao.selectByPrimaryKey(id);
		if(null != oldType){
			oldId = oldType.getId();
		}
		if(null!=sameNameTypes){
			if(sameNameTypes.size()==1) {
				if(!sameNameTypes.get(0).getId().equals(oldId)) {
					flag = false;
				}
			}else if(sameNameTypes.size()>1) {
				flag = false;
			}
		}
		return flag;
	}
	@Override
	public int deleteDbTableType(String id) {
		int msg = 0;
		DbTableType para = new DbTableType();
		para.setParentId(id);
		List<DbTableType> subDbTableTypeList = dbTableTypeDao.selectList(para);
		if(subDbTableTypeList.size()>0) {
			msg = -1;
			return msg;
		}
		DbTable record = new DbTable();
		record.setTableType(id);				
		List<DbTable> selectList = dbTableDao.selectList(record);				
		if(selectList.size()>0) {
			msg = -2;
			return msg;
		}
		// The record is read and logged before the row disappears.
		SysLogUtil.log4Delete(dbTableTypeDao.selectByPrimaryKey(id));
		return dbTableTypeDao.deleteByPrimaryKey(id);
	}

	@Override
	public int updateDbTableType(DbTableType data) {
		DbTableType old = dbTableTypeDao.selectByPrimaryKey(data.getId());
		int result = 2;
		boolean check = validateTypeName(data.getName(),data.getId(),"");
		if(check) {
			SysLogUtil.log4Update(data, old);
		}

		PojoUtil.setSysProperties(data, PlatformConstant.OpType.update);
		// The stored record old is the one written, after it has been merged with data's values.
		PojoUtil.copyProperties(old, data, true);

		
		if(check) {
			result = dbTableTypeDao.update(old);
		}
		return result;
	}

	@Override
	public DbTableType getDbTableType(String id) {
		return dbTableTypeDao.selectByPrimaryKey(id);
	}

	@Override
	public List<DbTableType> selectDbTableTypeList(DbTableType parm) {		
		return dbTableTypeDao.selectList(parm);
	}
	@Override
	public int getDbTableTypeCount(DbTableType data) {
		return dbTableTypeDao.getCount(data);
	}
	
	@Override
	public Map<String, Object> saveDbTable(DbTable data) {
		DbTable table =  validateTableByNameAndDataSourceId(data.getTableName(),data.getDataSourceId());
		if(table!=null) {
			throw new DaoException("表名已经存在!");
		}
		if(StringUtils.isEmpty(data.getId())) {
			String id = ComUtil.getId();
			data.setId(id);			
		}
		data.setSysApplicationId(RestClientConfig.systemid);
		PojoUtil.setSysProperties(data, PlatformConstant.OpType.insert);
		int result = dbTableDao.insert(data);
		SysLogUtil.log4Insert(data);
		Map<String, Object> back = new HashMap<>();
		back.put("result", new Integer(result));
		back.put("data", data);		
		return back;
	}
	
	/**
	 * Used only by doImportTable, which has already handled duplicates and assigned the id, so no
	 * name check or id generation happens here. Any sysApplicationId already on data is replaced
	 * with RestClientConfig.systemid.
	 */
	private Map<String, Object> importDbTable(DbTable data) {
		data.setSysApplicationId(RestClientConfig.systemid);
		PojoUtil.setSysProperties(data, PlatformConstant.OpType.insert);
		int result = dbTableDao.insert(data);
		SysLogUtil.log4Insert(data);
		Map<String, Object> back = new HashMap<>();
		back.put("result", new Integer(result));
		back.put("data", data);		
		return back;
	}

	@Override
	public int deleteDbTable(String id) {
		SysLogUtil.log4Delete(dbTableDao.selectByPrimaryKey(id));
		return dbTableDao.deleteByPrimaryKey(id);
	}
	@Override
	public int deleteDbTableAll(String id) {
		//删除所有列
		colService.deleteColByTableId(id);
		indexService.deleteDbTableIndexByTableId(id);
		return deleteDbTable( id) ;
	}

	@Override
	public Map<String, Object> updateDbTable(DbTable data) {
		DbTable table =  validateTableByNameAndDataSourceId(data.getTableName(),data.getDataSourceId());
		if(table!=null && !table.getId().equals(data.getId())) {
			throw new DaoException("表名已经存在!");
		}
		DbTable old = dbTableDao.selectByPrimaryKey(data.getId());
		SysLogUtil.log4Update(data, old);

		PojoUtil.setSysProperties(data, PlatformConstant.OpType.update);
		PojoUtil.copyProperties(old, data, true);

		int result = dbTableDao.update(old);
		Map<String, Object> back = new HashMap<>();
		back.put("result", new Integer(result));
		back.put("data", old);		
		return back;
	}
	//根据名称查询表
	public DbTable validateTableName(String tableName) {
		return dbTableDao.selectTableByName(tableName);
	}
	/**
	 * Returns the table with this name in this data source, or null when none exists; saveDbTable,
	 * updateDbTable and doCheckTableName treat non-null as a clash.
	 */
	public DbTable validateTableByNameAndDataSourceId(String tableName,String dataSourceId) {
		return dbTableDao.selectTableByNameAndDataSourceId(tableName,dataSourceId);
	}

	
	@Override
	public DbTable getDbTable(String id) {
		return dbTableDao.selectByPrimaryKey(id);
	}

	@Override
	public List<DbTable> selectDbTableList(DbTable parm) {
		return dbTableDao.selectList(parm);
	}
	@Override
	public List<DbTable> searchDbTableList(String searchParm) {
		return dbTableDao.searchDbTableList(searchParm);
	}
	@Override
	public void doImportTable(DbTableVo table,String tableTypeId, String appId,String dataSourceId) {
		DbTable extdataTable = DbTableVoToDbTable(table);
		extdataTable.setTableType(tableTypeId);
		extdataTable.setSysApplicationId(appId);
		extdataTable.setDataSourceId(dataSourceId);

		//检查数据库里是否已经存在,存在 先删除掉,包括索引
		String id = "";
		DbTable para = new DbTable();
		para.setTableName(extdataTable.getTableName());
		para.setDataSourceId(dataSourceId);
		List<DbTable> selectDbTableList = this.selectDbTableList(para);
		if(selectDbTableList.size()>0) {
			id = selectDbTableList.get(0).getId();
			this.deleteDbTableAll(id);
		}else {
			id = ComUtil.getId();
		}
		extdataTable.setId(id);
		

		Map<String, Object> saveDbTable = this.importDbTable(extdataTable);
		extdataTable = (DbTable) saveDbTable.get("data");
		String tableId = extdataTable.getId();
		//导入列
		for(DbField field:table.getFieldList()) {
			DbTableColDTO extdataColumn = DbFieldToDbTableColDTO(field);
			extdataColumn.setTableId(tableId);
			extdataColumn.setSysApplicationId(appId);
			
			
			colService.insertDbTableCol(extdataColumn);
		}
		//导入索引
		for(DbTableIndex index :table.getIndexList()) {
			DbTableIndexDTO dbIndex = DbTableIndexToDbTableIndexDTO(index);
			dbIndex.setTableId(tableId);
			dbIndex.setSysApplicationId(appId);
			// Every imported index is given the organisation identity ORG_ROOT.
			dbIndex.setOrgIdentity("ORG_ROOT");
			indexService.insertDbTableIndex(dbIndex);
		}
		dbControlUtil.deleteColumnsCache(id);
	}

	/**
	 * Imported tables are always marked as created. Names matching isSysTable get dbType "3"; the
	 * rest map the source type through EformConstant. An empty table comment falls back to the
	 * table name.
	 */
	private DbTable DbTableVoToDbTable(DbTableVo table) {
		DbTable dbTable = new DbTable();
		dbTable.setTableIsCreated("Y");
		if (isSysTable(table.getTableName())) {
			dbTable.setDbType("3");
		} else {
			dbTable.setDbType(EformConstant.getDbType(table.getType()));
		}
		dbTable.setTableName(table.getTableName());
		if(StringUtils.isEmpty(table.getTableComment())) {
			dbTable.setTableComments(table.getTableName());
		}else {
			dbTable.setTableComments(table.getTableComment());
		}
		return dbTable;
	}
	/**
	 * Case-insensitive prefix test, so "sys_user" and "DbLog" both count as system tables.
	 */
	private boolean isSysTable(String tableName) {
		return tableName.toLowerCase().startsWith("SYS".toLowerCase()) || tableName.toLowerCase().startsWith("BPM".toLowerCase())
				|| tableName.toLowerCase().startsWith("EFORM".toLowerCase()) || tableName.toLowerCase().startsWith("DB".toLowerCase());
	}
	private boolean isSysCol(String colName) {
		// Exact, case-sensitive match against the eight standard column names; "id" in lower case
		// is not a system column.
		if (!"LAST_UPDATE_DATE".equals(colName) && !"LAST_UPDATED_BY".equals(colName) && !"CREATION_DATE".equals(colName)
				&& !"CREATED_BY".equals(colName) && !"LAST_UPDATE_IP".equals(colName)
				&& !"VERSION".equals(colName) && !"ORG_IDENTITY".equals(colName) && !"ID".equals(colName)) {
			return false;
		} else {
			return true;
		}
	}

	private DbTableColDTO DbFieldToDbTableColDTO(DbField field) {
		DbTableColDTO extdataColumn = new DbTableColDTO();
		// A column named exactly "ID" is always marked as primary key, whatever the source field
		// reports.
		if ("ID".equals(field.getColumnName())) {
			extdataColumn.setColIsPk("Y");
		} else {
			extdataColumn.setColIsPk(field.getIsPrimary());
		}
		// 判断是不是系统字段
		if (isSysCol(field.getColumnName())) {
			extdataColumn.setColIsSys("Y");
		} else {
			extdataColumn.setColIsSys("N");
		}

		extdataColumn.setColName(field.getColumnName());
		if(StringUtils.isEmpty(field.getComment())) {
			extdataColumn.setColComments(field.getColumnName());			
		}else {
			extdataColumn.setColComments(field.getComment());
		}

		// Length and scale are passed through BigDecimal and stored as strings, with the scale
		// kept in attribute02.
		extdataColumn.setColType(EformConstant.getDbColType(field.getDataType()));
		BigDecimal precision = new BigDecimal(field.getDataLength());

		extdataColumn.setColLength(precision.toString());

		BigDecimal scale = new BigDecimal(field.getScale());
		if (scale != null) {
			extdataColumn.setAttribute02(scale.toString());
		}
		extdataColumn.setColNullable(field.getIsNullable());

		return extdataColumn;
	}
	
	private DbTableIndexDTO DbTableIndexToDbTableIndexDTO(DbTableIndex index) {
		DbTableIndexDTO extdataindex = new DbTableIndexDTO();
		extdataindex.setIndexType(index.getType());
		extdataindex.setIndexCol(index.getColumnName());
		extdataindex.setIndexName(index.getIndexName());
		return extdataindex;
	}
	@Override
	public List<Map> getDbTypeBySearch(String searchParm) {
		List<Map> backList = new ArrayList<Map>();
		DbTableType searchpara = new DbTableType();
		searchpara.setName(searchParm);
		List<DbTableType> allDbTableTypeList = dbTableTypeDao.selectList(searchpara);
		// Types that share ancestors share their nodes: each type is one node.
		Map<String,DbTableType> searchDbTableTypeMap = new HashMap<String,DbTableType>();

		for (int i = 0; i < allDbTableTypeList.size(); i++) {
			DbTableType tableType = allDbTableTypeList.get(i);
			String tableTypeId = tableType.getId();
			List<DbTableType> parentDbTableTypeList = getParentDbTableTypeListPrecise(tableTypeId);
			parentDbTableTypeList.add(tableType);
			for (DbTableType type : parentDbTableTypeList) {
				if (searchDbTableTypeMap.containsKey(type.getId())) {
					continue;
				}
				searchDbTableTypeMap.put(type.getId(), type);
				Map item = new HashMap<String, String>();
				item.put("id", type.getId());
				item.put("pId", type.getParentId());
				item.put("name", type.getName());
				item.put("isParent", "true");
				item.put("open", "true");

				backList.add(item);
			}
		}
		return backList;
	}
	
	/**
	 * Depth-first: each child is followed by its whole subtree before the next child. A type with
	 * no children yields an empty list.
	 */
	private List<DbTableType> getAllSubDbTableTypeList(String pId){
		DbTableType param = new DbTableType();
		param.setParentId(pId);
		List<DbTableType> allSubDbTableTypeList = new ArrayList<DbTableType>();
		List<DbTableType> subDbTableTypeList = dbTableTypeDao.selectList(param);
		for(DbTableType subDbTableType:subDbTableTypeList) {
			allSubDbTableTypeList.add(subDbTableType);
			allSubDbTableTypeList.addAll(getAllSubDbTableTypeList(subDbTableType.getId()));
		}
		return allSubDbTableTypeList;
	}
	@Override
	public List<Map> getCreatedDbTableBySearch(String searchParm,String rootId,String dbtype) {
		List<Map> backList = new ArrayList<Map>();
		List<DbTableType> allDbTableTypeList = this.getAllSubDbTableTypeList(rootId);
		if(!rootId.equals("-1")) {
			allDbTableTypeList.add(dbTableTypeDao.selectByPrimaryKey(rootId));
		}		
		List<DbTable> allSearchCreatedDbTableList = new ArrayList<DbTable>();
		for (int i = 0; i < allDbTableTypeList.size(); i++) {
			DbTableType tableType = allDbTableTypeList.get(i);
			String tableTypeId = tableType.getId();
			DbTable dbTableSelect = new DbTable();
			dbTableSelect.setTableIsCreated("Y");
			dbTableSelect.setTableType(tableTypeId);
			if(!"-1".equals(dbtype)) {
				dbTableSelect.setDbType(dbtype);
			}			
			List<DbTable> createdDbTableList = dbTableDao.selectList(dbTableSelect);
			for (DbTable dbTable : createdDbTableList) {
				// contains is case-sensitive and matches against the table comments, not the table
				// name.
				if (dbTable.getTableComments().contains(searchParm)) {
					allSearchCreatedDbTableList.add(dbTable);
					Map item = new HashMap<String, String>();
					item.put("type","form");
					item.put("id", dbTable.getId());
					item.put("pId", tableTypeId);
					item.put("name", dbTable.getTableComments());
					item.put("tablename", dbTable.getTableName());
					item.put("dbtype", dbTable.getDbType());
					backList.add(item);
				}
			}
		}
		
		List<DbTableType> parentDbTableTypeList;
		Map<String,DbTableType> searchDbTableTypeMap = new HashMap<String,DbTableType>();
		for(DbTable dbTable : allSearchCreatedDbTableList) {	
			String tableTypeId = dbTable.getTableType();
			// With rootId "-1" the ancestor walk runs up to type "1"; otherwise it stops at
			// rootId.
			if(rootId.equals("-1")) {
				parentDbTableTypeList = getParentDbTableTypeListPrecise(tableTypeId);	
			}else {
				parentDbTableTypeList = getParentDbTableTypeListPrecise(tableTypeId,rootId);
			}
			DbTableType dbTableType = dbTableTypeDao.selectByPrimaryKey(tableTypeId);
			parentDbTableTypeList.add(dbTableType);
			for(DbTableType type:parentDbTableTypeList) {
				if(!searchDbTableTypeMap.containsKey(type.getId())) {
					searchDbTableTypeMap.put(type.getId(), type);			
					Map item = new HashMap<String, String>();
					item.put("id", type.getId());
					item.put("pId", type.getParentId());
					item.put("name", type.getName());
					item.put("isParent", "true");
					item.put("open", "true");
					backList.add(item);
				}
			}			
		}	
		return backList;
	}
	
	/**
	 * Walks parent links until the id becomes "1", collecting parents nearest first. The type with
	 * id "1" is included: for C under B under 1, the result is [B, 1]. An input of "1" yields an
	 * empty list.
	 */
	List<DbTableType> getParentDbTableTypeListPrecise(String tableTypeId){
		DbTableType dbTableType;
		DbTableType parentDbTableType;
		List<DbTableType> dbTableTypeList = new ArrayList<DbTableType>();
		while (!tableTypeId.equals("1")) {
			dbTableType = dbTableTypeDao.selectByPrimaryKey(tableTypeId);
			parentDbTableType = dbTableTypeDao.selectByPrimaryKey(dbTableType.getParentId());
			dbTableTypeList.add(parentDbTableType);
			tableTypeId = dbTableType.getParentId();			
		}
		return dbTableTypeList;
	}
	
	/**
	 * Same walk, but it stops at rootId, which is included: for C under B under R with rootId R,
	 * the result is [B, R].
	 */
	List<DbTableType> getParentDbTableTypeListPrecise(String tableTypeId,String rootId){
		DbTableType dbTableType;
		DbTableType parentDbTableType;
		List<DbTableType> dbTableTypeList = new ArrayList<DbTableType>();
		while (!tableTypeId.equals(rootId)) {
			dbTableType = dbTableTypeDao.selectByPrimaryKey(tableTypeId);
			parentDbTableType = dbTableTypeDao.selectByPrimaryKey(dbTableType.getParentId());
			dbTableTypeList.add(parentDbTableType);
			tableTypeId = dbTableType.getParentId();			
		}
		return dbTableTypeList;
	}
	@Override
	public String doCheckTableName(List<DbTableVo> tables) {
		String msg = "";
		for(DbTableVo table:tables) {
			DbTable check = validateTableByNameAndDataSourceId(table.getTableName(),table.getDataSourceId());
			if(check!=null) {
				msg+="【"+table.getTableName()+"】表名已经存在";
			}
		}
		return msg;
	}

	@Override
	public Map<String, String> changeDBTableDirectory(String dbTableId, String componentId) {
		DbTable data = getDbTable(dbTableId);
		data.setTableType(componentId);
		DbTable old = dbTableDao.selectByPrimaryKey(dbTableId);
		SysLogUtil.log4Update(data, old);
		PojoUtil.setSysProperties(data, PlatformConstant.OpType.update);
		PojoUtil.copyProperties(old, data, true);
		dbTableDao.update(old);
		Map<String, String> back = new HashMap<>();
		back.put("flag", "OK");
		return back;
	}
}
