/*
 * Extends the pair with dto3 and dto4, so one body carries four values of independent types; dto1
 * and dto2 come from Muti2Bean.
 */
package ixrano.platform6.core.rest.msg;

public class Muti4Bean<A, B, C, D> extends Muti2Bean<A, B> {

    private C dto3;
    private D dto4;

    public C getDto3() {
        return dto3;
    }

    public void setDto3(C dto3) {
        this.dto3 = dto3;
    }

    public D getDto4() {
        return dto4;
    }

    public void setDto4(D dto4) {
        this.dto4 = dto4;
    }
}
