/*
 * Starts paging from a PageParameter by placing a page of this module's type in PageHelper's
 * thread-local slot, which the interceptor reads on the next query.
 */
package ixrano.platform6.core.mybatis.pagehelper;

import ixrano.platform6.core.rest.msg.PageParameter;

import com.github.pagehelper.page.PageMethod;

public class PageHelper extends PageMethod {

    /**
     * Pages the next mapper query of this thread; that query returns the very page set here.
     */
    public static <E> Page<E> startPage(PageParameter pageParameter) {
        Page<E> page = new Page<>(pageParameter.getPage(), pageParameter.getSize());
        setLocalPage(page);
        return page;
    }
}
