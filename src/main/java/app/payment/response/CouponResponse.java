/*
 * Takes the coupon text from the third reply part, with ":@:" markers turned into line breaks;
 * getTag is inherited, so it returns parts[0].
 */
package app.payment.response;

import app.log.DebugLog;

public class CouponResponse extends ResponseBase {
    private String coupon;

    public CouponResponse(String data, int kind) {
        super(data, kind);
        // Below three parts the coupon stays null.
        if (this.parts.length >= 3) {
            this.coupon = parts[2];
            this.coupon = this.coupon.replaceAll(":@:", "\n");
        } else {
            DebugLog.error("CPN1_Pcs :" + this.parts.length);
        }
    }

    public String getCoupon() {
        return this.coupon;
    }
}
