/*
 * Adds id assignment, audit-property stamping and operation logging around the table-index DAO,
 * and returns its results. Most failures are logged and rethrown as DaoException. The paged
 * searches start PageHelper paging immediately before the DAO query and wrap the returned Page in
 * a QueryRespBean. insertOrUpdateDbTableIndex sends each DTO to insert or update depending on
 * whether it has an id. An update reads the stored row, logs the change, copies the caller's
 * values over it and writes that row back; zero rows written is reported as stale data.
 */
package ixrano.platform6.db.dbtableindex.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.db.dbtableindex.dao.DbTableIndexDao;
import ixrano.platform6.db.dbtableindex.dto.DbTableIndexDTO;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbTableIndexService implements Serializable
{

    /**
     * 日志记录
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DbTableIndexService.class);
    private static final long serialVersionUID = 1L;


    @Autowired
    private DbTableIndexDao dbTableIndexDao;


    /**
     * The orgIdentity and orderBy arguments are passed to the DAO in reverse order (orderBy, then
     * org), matching its parameter list.
     */
    public QueryRespBean<DbTableIndexDTO> searchDbTableIndexByPage(QueryReqBean<DbTableIndexDTO> queryReqBean, String orgIdentity,String orderBy)
    {
        try
        {
            // Paging is started right before the DAO query so that no other query runs between
            // setting the page and running the search.
            PageHelper.startPage(queryReqBean.getPageParameter());
            DbTableIndexDTO searchParams = queryReqBean.getSearchParams();
            Page<DbTableIndexDTO> dataList = dbTableIndexDao.searchDbTableIndexByPage(searchParams, orderBy,orgIdentity);
            QueryRespBean<DbTableIndexDTO> queryRespBean = new QueryRespBean<DbTableIndexDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }
        catch (Exception e)
        {
            LOGGER.error("searchDbTableIndexByPage出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * Identical flow to searchDbTableIndexByPage except that it calls the DAO's "Or" search.
     */
    public QueryRespBean<DbTableIndexDTO> searchDbTableIndexByPageOr(QueryReqBean<DbTableIndexDTO> queryReqBean, String orgIdentity,String orderBy)
    {
        try
        {
            PageHelper.startPage(queryReqBean.getPageParameter());
            DbTableIndexDTO searchParams = queryReqBean.getSearchParams();
            Page<DbTableIndexDTO> dataList = dbTableIndexDao.searchDbTableIndexByPageOr(searchParams, orderBy,orgIdentity);
            QueryRespBean<DbTableIndexDTO> queryRespBean = new QueryRespBean<DbTableIndexDTO>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        }
        catch (Exception e)
        {
            LOGGER.error("searchDbTableIndexByPageOr出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * Processes the list in order with no shared try block. An exception on one DTO stops the
     * loop, and earlier inserts or updates are not undone here.
     */
    public void insertOrUpdateDbTableIndex(List<DbTableIndexDTO> dtoList ) throws  Exception
    {
        for (DbTableIndexDTO dto: dtoList) {
            // A null or empty id inserts. For example, id "" gets a new id from ComUtil.getId().
            // Any other id goes to updateDbTableIndex, which throws when no row is updated.
            if("".equals(dto.getId())|| null == dto.getId()){
                insertDbTableIndex(dto);
            }else {
                updateDbTableIndex(dto);
            }
        }

    }

    public int insertDbTableIndex(DbTableIndexDTO dto)
    {
        try {
            // Any id the caller already set is overwritten.
            String id = ComUtil.getId();
            dto.setId(id);
            // The application id comes from the static RestClientConfig.systemid, not from the
            // caller.
            dto.setSysApplicationId(RestClientConfig.systemid);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            int ret = dbTableIndexDao.insertDbTableIndex(dto);
            // Logging runs after the DAO insert. A logging failure still surfaces as DaoException
            // even though the row was written.
            SysLogUtil.log4Insert(dto);
            return ret;
        } catch (Exception e) {
            LOGGER.error("insertDbTableIndex出错：", e);
            throw new DaoException(e.getMessage(), e);
        }

     }

    /**
     * Unlike the single insert, it sets no application id and writes no operation log. The
     * caller's DTOs are changed in place; beanList holds the same objects. An empty list reaches
     * the DAO as an empty list.
     */
    public int insertDbTableIndexList(List<DbTableIndexDTO> dtoList)
    {
        List<DbTableIndexDTO> beanList = new ArrayList<>();
        for (DbTableIndexDTO dto: dtoList
             ) {
            String id = ComUtil.getId();
            dto.setId(id);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            beanList.add(dto);
        }
        try {
            return dbTableIndexDao.insertDbTableIndexList(beanList);
        } catch (Exception e) {
            LOGGER.error("insertDbTableIndexList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * Has no try block of its own; a read failure already arrives as DaoException from findById.
     */
    public int updateDbTableIndex(DbTableIndexDTO dto) throws Exception
    {
        DbTableIndexDTO old = findById(dto.getId());
        // The change is logged before the audit properties are stamped.
        SysLogUtil.log4Update(dto, old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        // The stored row, not the caller's DTO, is what gets written after this copy.
        PojoUtil.copyProperties(old, dto, true);
        int ret = dbTableIndexDao.updateDbTableIndexSensitive(old);
        // Zero rows updated means the write matched nothing; this is turned into an exception
        // rather than a 0 return.
        if (ret == 0) {
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }


    /**
     * Passes the list straight through, without stamping audit properties or logging.
     */
    public int updateDbTableIndexList(List<DbTableIndexDTO> dtoList)
    {
        try {
            return dbTableIndexDao.updateDbTableIndexList(dtoList);
        } catch (Exception e) {
            LOGGER.error("updateDbTableIndexList出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }


    public int deleteDbTableIndexById(String id)
    {
        // A null or empty id returns 0 without any database call.
        if (StringUtils.isEmpty(id)) {
            return 0;
        }
        try {
            // The row is read first so the delete log can record its contents. Each delete
            // therefore costs one read and one delete.
            SysLogUtil.log4Delete(findById(id));
            return dbTableIndexDao.deleteDbTableIndexById(id);
        } catch (Exception e) {
            LOGGER.error("deleteDbTableIndexById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * No logging and no exception wrapping; DAO errors propagate as they are.
     */
    public int deleteDbTableIndexByTableId(String tableId) throws DaoException {
        return dbTableIndexDao.deleteDbTableIndexByTableId(tableId);
    }



    /**
     * A null array throws before any delete.
     */
    public int deleteDbTableIndexByIds(String[] ids)
    {
        int result = 0;
        for (String id : ids)
        {
            deleteDbTableIndexById(id);
            // Counts ids visited, not rows deleted. For ids {"a", ""} the result is 2, although ""
            // deletes nothing and returns 0.
            result++;
        }
        return result;
    }


    public int deleteDbTableIndexList(List<String> idlist) throws Exception
    {
        try
        {
            return dbTableIndexDao.deleteDbTableIndexList(idlist);
        }
        catch (Exception e)
        {
            LOGGER.error("deleteDbTableIndexList出错：", e);
            // Rethrows the original exception, not a DaoException as the other methods do.
            throw e;
        }
    }


    /**
     * Declares Exception but only ever throws DaoException from its catch.
     */
    public DbTableIndexDTO findById(String id) throws Exception
    {
        try
        {
            return dbTableIndexDao.findDbTableIndexById(id);
        }
        catch (Exception e)
        {
            LOGGER.error("findById出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public List<DbTableIndexDTO> findByTableId(String id)
    {
        try
        {
            return dbTableIndexDao.findDbTableIndexListByTableId(id);
        }
        catch (Exception e)
        {
            LOGGER.error("findByTableId出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public List<DbTableIndexDTO> findByIndexName(String indexName)
    {
        try
        {
            return dbTableIndexDao.findDbTableIndexByIndexName(indexName);
        }
        catch (Exception e)
        {
            LOGGER.error("findByIndexName出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

}
