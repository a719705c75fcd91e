/*
 * Sits between callers and DbCommonColDAO and adds the work around each statement. Inserts get a
 * new id from ComUtil and insert-time system properties. Updates first load the stored row, log
 * the change against it, copy the incoming fields onto it and write that row back. Queries,
 * inserts, updates and deletes write audit entries through SysLogUtil. Most methods log a failure
 * and rethrow it as DaoException.
 */
package ixrano.platform6.db.dbcommoncol.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.mybatis.pagehelper.Page;
import ixrano.platform6.core.mybatis.pagehelper.PageHelper;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.db.dbcommoncol.dao.DbCommonColDAO;
import ixrano.platform6.db.dbcommoncol.dto.DbCommonColDTO;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbCommonColService implements Serializable{
    private static final Logger logger = LoggerFactory.getLogger(DbCommonColService.class);
    private static final long serialVersionUID = 1L;

    @Autowired
    private DbCommonColDAO dbCommonColDAO;

    /**
     * Paging is registered before the DAO query and the returned Page goes straight into the
     * response. Any failure is logged and wrapped in a DaoException.
     */
    public QueryRespBean<DbCommonColDTO> searchDbCommonColByPage(QueryReqBean<DbCommonColDTO> queryReqBean,String orderBy,String keyWord) throws Exception {
        try {
            //设置分页参数
            PageHelper.startPage(queryReqBean.getPageParameter());
            DbCommonColDTO searchParams = queryReqBean.getSearchParams();
            //查询结果
            Page<DbCommonColDTO> dataList = dbCommonColDAO.searchDbCommonColByPage(searchParams,orderBy,keyWord);

            //返回查询结果
            QueryRespBean<DbCommonColDTO> queryRespBean = new QueryRespBean<>();
            queryRespBean.setResult(dataList);
            return queryRespBean;
        } catch (Exception e) {
            logger.error("searchDbCommonColByPage出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * Unpaged search over the same search parameters.
     */
    public List<DbCommonColDTO> searchDbCommonCol(QueryReqBean<DbCommonColDTO> queryReqBean) throws Exception {
        try {
            DbCommonColDTO searchParams = queryReqBean.getSearchParams();
            return dbCommonColDAO.searchDbCommonCol(searchParams);
        } catch (Exception e) {
            logger.error("searchDbCommonCol出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    public DbCommonColDTO queryDbCommonColByPrimaryKey(String id) throws Exception {
        try {
            DbCommonColDTO dto = dbCommonColDAO.findDbCommonColById(id);
            // A missing id returns null, and no query audit entry is written for it.
            if( dto != null) SysLogUtil.log4Query( dto);
            return dto;
        } catch (Exception e) {
            logger.error("queryDbCommonColByPrimaryKey出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }

    /**
     * The id is generated here and set before the system properties are stamped. The same id is
     * returned to the caller.
     */
    public String insertDbCommonCol(DbCommonColDTO dto) throws Exception {
        try {
            String id = ComUtil.getId();
            dto.setId(id);

            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            dbCommonColDAO.insertDbCommonCol(dto);
            if( dto != null) SysLogUtil.log4Insert( dto);
            return id;
        } catch (Exception e) {
            logger.error("insertDbCommonCol出错：",e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * The ids, stamps and audit entries are all set in the loop before the single batch insert.
     * Audit entries therefore exist even if that insert fails. Only the DAO call is wrapped in a
     * DaoException, and an empty list still reaches the DAO.
     */
    public int insertDbCommonColList(List<DbCommonColDTO> dtoList) throws Exception {
        List<DbCommonColDTO> beanList = new ArrayList<DbCommonColDTO>();
        for( DbCommonColDTO dto : dtoList){
            String id = ComUtil.getId();
            dto.setId(id);

            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            if( dto != null) SysLogUtil.log4Insert( dto);
            beanList.add(dto);
        }
        try {
            return dbCommonColDAO.insertDbCommonColList(beanList);
        } catch (Exception e) {
            logger.error("insertDbCommonColList出错：",e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * The incoming values are copied onto the loaded row, and that row is what gets written.
     * Unlike the sensitive variant, errors here are neither logged nor wrapped.
     */
    public int updateDbCommonColAll(DbCommonColDTO dto) throws Exception {
        DbCommonColDTO old = findById(dto.getId());
        if( old != null)  SysLogUtil.log4Update( dto, old);
        PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
        PojoUtil.copyProperties(old, dto, true);
        int ret = dbCommonColDAO.updateDbCommonColAll(old);
        // Zero affected rows means the stored row no longer matched. The caller is told the data
        // is stale and should update again.
        if (ret == 0) {
            throw new DaoException("数据失效，请重新更新");
        }
        return ret;
    }

    /**
     * Follows the same load, log, stamp, copy and write order. The zero-count DaoException is also
     * caught, logged and rewrapped.
     */
    public int updateDbCommonColSensitive(DbCommonColDTO dto) throws Exception {
        try {
            DbCommonColDTO old = findById(dto.getId());
            if( old != null)  SysLogUtil.log4Update( dto, old);
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.update);
            PojoUtil.copyProperties(old, dto, true);
            int count = dbCommonColDAO.updateDbCommonColSensitive(old);
            if (count == 0) {
                throw new DaoException("数据失效，请重新更新");
            }
            return count;
        } catch (Exception e) {
            logger.error("updateDbCommonColSensitive出错：",e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    /**
     * Passes the list through unchanged, with no stamping or audit logging.
     */
    public int updateDbCommonColList(List<DbCommonColDTO> dtoList) throws Exception {
        try {
            return dbCommonColDAO.updateDbCommonColList(dtoList);
        } catch (Exception e) {
            logger.error("updateDbCommonColList出错：",e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public int deleteDbCommonColById(String id) throws Exception {
        // A null or empty id fails with a plain Exception before any database access.
        if (StringUtils.isEmpty(id)) {
            throw new Exception("删除失败！传入的参数主键为null");
        } else {
            try {
                // The row is read first so the delete can be audited with its contents.
                DbCommonColDTO dto = findById(id);
                if( dto != null) SysLogUtil.log4Delete( dto);
                return dbCommonColDAO.deleteDbCommonColById(id);
            } catch (Exception e) {
                logger.error("deleteDbCommonColById出错：",e);
                throw new DaoException(e.getMessage(), e);
            }
        }
    }

    /**
     * Counts the ids processed, not the rows deleted. For example, three ids where one matches no
     * row still return 3. The first id that throws stops the loop.
     */
    public int deleteDbCommonColByIds(String[] ids) throws Exception {
        int result = 0;
        for (String id : ids) {
            deleteDbCommonColById(id);
            result = result + 1;
        }
        return result;
    }

    /**
     * A lookup without audit logging, used before updates and deletes.
     */
    private DbCommonColDTO findById(String id) throws Exception {
        try {
            return dbCommonColDAO.findDbCommonColById(id);
        } catch (Exception e) {
            logger.error("findById出错：",e);
            throw new DaoException(e.getMessage(),e);
        }
    }
}
