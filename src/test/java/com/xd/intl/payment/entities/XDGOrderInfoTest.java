/*
 * Checks that clone copies all nine constructor fields into a separate object, compared through
 * toString, and that changing the copy's orderId leaves the original unchanged.
 */
package com.xd.intl.payment.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class XDGOrderInfoTest {

    @Test
    public void cloneCarriesEveryFieldIntoASeparateObject() {
        XDGOrderInfo order = new XDGOrderInfo("o1", "p1", "r1", "s1", "ext", 2, 3, "g1", true);
        XDGOrderInfo copy = (XDGOrderInfo) order.clone();

        assertNotSame(order, copy);
        assertEquals(order.toString(), copy.toString());
        assertEquals("XDGOrderInfo{orderId='o1', productId='p1', roleId='r1', serverId='s1', ext='ext', "
                + "orderType=2, subOrderType=3, gameOrderId='g1', promotion=true}", copy.toString());

        copy.orderId = "o2";
        assertEquals("o1", order.orderId);
    }
}
