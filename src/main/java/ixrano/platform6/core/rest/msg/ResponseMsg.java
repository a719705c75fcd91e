/*
 * Wraps every REST answer: a return code, an error text and a typed body.
 */
package ixrano.platform6.core.rest.msg;

public class ResponseMsg<T> {

    /**
     * Defaults to "200", the code that callers treat as success, so an answer that never sets it
     * counts as success; RestEasyExceptionMapper sets "10014" on failure.
     */
    private String retCode = "200";
    private String errorDesc;
    private T responseBody;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public T getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(T responseBody) {
        this.responseBody = responseBody;
    }
}
