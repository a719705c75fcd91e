/*
 * Fills the system columns of a BaseDTO before it is stored, and copies bean properties with an
 * option to skip nulls. The user name sits in a static field that Spring fills through the
 * instance setter when it creates this component, so the static methods see null until that bean
 * exists.
 */
package ixrano.platform6.commons.utils;

import ixrano.platform6.core.dto.BaseDTO;
import ixrano.platform6.core.properties.PlatformConstant;

import java.beans.PropertyDescriptor;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The user that the system columns record is the setting platform6.user: a plain stand-in for the
 * platform's sign-in service, which this project doesn't have.
 */
@Component
public class PojoUtil {

    private static String user;

    /**
     * Spring calls this once with the platform6.user setting; it writes the shared static field,
     * so every caller of setSysProperties records the same user.
     */
    @Value("${platform6.user}")
    public void setUser(String user) {
        PojoUtil.user = user;
    }

    /**
     * With insert, version starts at 1 and the creator fields are set; with update they are left
     * alone. Both paths take the last-update time from the same now, so on insert creationDate
     * equals lastUpdateDate.
     */
    public static void setSysProperties(BaseDTO dto, PlatformConstant.OpType opType) {
        Date now = new Date();
        if (opType == PlatformConstant.OpType.insert) {
            dto.setVersion(1);
            dto.setCreatedBy(user);
            dto.setCreationDate(now);
        }
        dto.setLastUpdatedBy(user);
        dto.setLastUpdateDate(now);
        try {
            dto.setLastUpdateIp(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            // If the local host name cannot be resolved, the loopback address is recorded instead,
            // so the save goes on rather than failing.
            dto.setLastUpdateIp(InetAddress.getLoopbackAddress().getHostAddress());
        }
    }

    /**
     * Copies the source's properties onto target; with ignoreNull, the null ones are left out.
     */
    public static void copyProperties(Object target, Object source, boolean ignoreNull) {
        // Target comes first and source second, the reverse of BeanUtils.copyProperties. Example:
        // source name null, target name "a", ignoreNull true: name goes on the ignored list and
        // target keeps "a"; with ignoreNull false the list stays empty and target's name becomes
        // null.
        BeanWrapper wrapper = new BeanWrapperImpl(source);
        List<String> ignored = new ArrayList<>();
        for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
            if (ignoreNull && wrapper.getPropertyValue(pd.getName()) == null) {
                ignored.add(pd.getName());
            }
        }
        BeanUtils.copyProperties(source, target, ignored.toArray(new String[0]));
    }
}
