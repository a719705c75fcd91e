/*
 * Names the kind of write, which PojoUtil uses to decide which system columns to set.
 */
package ixrano.platform6.core.properties;

public class PlatformConstant {

    public enum OpType {
        insert, update
    }
}
