/*
 * Generates row ids from random UUIDs.
 */
package ixrano.platform6.commons.utils;

import java.util.UUID;

public class ComUtil {

    /**
     * A new unique id: a UUID of 32 characters, without dashes.
     */
    public static String getId() {
        // A UUID string is 36 characters with four dashes, so removing them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
