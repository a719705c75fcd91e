/*
 * Declares the one question this service puts to the eform service.
 */
package ixrano.platform6.api.eform;

public interface EformAPI {

    /**
     * Whether a form of the eform service uses the table model.
     */
    boolean isDbTableUsed(String tableId);
}
