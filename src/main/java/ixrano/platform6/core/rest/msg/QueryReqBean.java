/*
 * Wraps a query request: the page to fetch and search parameters of any type T. pageParameter has
 * no default, so a request without it leaves it null.
 */
package ixrano.platform6.core.rest.msg;

public class QueryReqBean<T> {

    private PageParameter pageParameter;
    private T searchParams;

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }

    public T getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(T searchParams) {
        this.searchParams = searchParams;
    }
}
