/*
 * Writes one INFO line per audited call through SLF4J: the operation, the record's simple class
 * name, "id=" with the record's id, then a detail suffix. The query, insert and delete entry
 * points pass an empty detail. The update entry point builds the detail by comparing the bean
 * properties of the new record with those of the old one. Every path goes through log, which drops
 * a null record.
 */
package ixrano.platform6.modules.system.syslog.service;

import ixrano.platform6.core.dto.BaseDTO;

import java.beans.PropertyDescriptor;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * The audit trail: one log line a call, with the operation, the record's class and id. A null
 * record writes nothing.
 */
public class SysLogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysLogUtil.class);

    public static void log4Query(BaseDTO record) {
        log("query", record, "");
    }

    public static void log4Insert(BaseDTO record) {
        log("insert", record, "");
    }

    public static void log4Delete(BaseDTO record) {
        log("delete", record, "");
    }

    /**
     * Names the fields of the new record that are set and differ from the old one.
     */
    public static void log4Update(BaseDTO record, BaseDTO old) {
        // The early return means no BeanWrapper is ever built around a null record.
        if (record == null) {
            return;
        }
        BeanWrapper now = new BeanWrapperImpl(record);
        // With no old record, before stays null, so every property with a non-null value counts as
        // changed.
        BeanWrapper before = old == null ? null : new BeanWrapperImpl(old);
        StringBuilder changed = new StringBuilder();
        for (PropertyDescriptor pd : now.getPropertyDescriptors()) {
            Object value = now.getPropertyValue(pd.getName());
            // A property whose new value is null is skipped, so clearing a field never shows up.
            // Objects.equals copes with a null old value, so a field that goes from null to "B" is
            // listed.
            if (value != null && (before == null || !Objects.equals(value, before.getPropertyValue(pd.getName())))) {
                // Each entry starts with a space so it can follow the id directly: an old colName
                // "A" and a new colName "B" give "update X id=7 colName=B".
                changed.append(' ').append(pd.getName()).append('=').append(value);
            }
        }
        log("update", record, changed.toString());
    }

    private static void log(String operation, BaseDTO record, String detail) {
        if (record != null) {
            // The detail is appended straight after the id with no separator, which is why update
            // entries carry their own leading space.
            LOGGER.info("{} {} id={}{}", operation, record.getClass().getSimpleName(), record.getId(), detail);
        }
    }
}
