/*
 * Stores and removes the columns of a table model through DbTableColDao.
 */
package ixrano.platform6.db.dbtablecol.service;

import ixrano.platform6.commons.utils.ComUtil;
import ixrano.platform6.commons.utils.PojoUtil;
import ixrano.platform6.core.exception.DaoException;
import ixrano.platform6.core.properties.PlatformConstant;
import ixrano.platform6.db.dbtablecol.dao.DbTableColDao;
import ixrano.platform6.db.dbtablecol.dto.DbTableColDTO;
import ixrano.platform6.modules.system.syslog.service.SysLogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbTableColService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbTableColService.class);

    @Autowired
    private DbTableColDao dbTableColDao;

    public int insertDbTableCol(DbTableColDTO dto) {
        try {
            // A new id and the insert-time system columns are set on the caller's object before
            // the insert, so the caller sees them afterwards.
            dto.setId(ComUtil.getId());
            PojoUtil.setSysProperties(dto, PlatformConstant.OpType.insert);
            int ret = dbTableColDao.insertDbTableCol(dto);
            SysLogUtil.log4Insert(dto);
            return ret;
        } catch (Exception e) {
            LOGGER.error("insertDbTableCol出错：", e);
            throw new DaoException(e.getMessage(), e);
        }
    }

    public int deleteColByTableId(String tableId) {
        // Returns the number of columns removed; unlike the insert, errors here pass through
        // unwrapped.
        return dbTableColDao.deleteDbTableColByTableId(tableId);
    }
}
