/*
 * Tests paying through the platform module: the order id from pay, the result after PlatformApi
 * marks an order paid or leaves it unpaid, the order finish check, and consume-mode polling.
 * order() logs in, sends role data and pays 6 for gem60, so each test starts from a known order
 * id. The consume test switches pay_mode to 2 through ConfigHandler. Its finally block exits
 * PayApi and restores mode 1, so other tests see the default mode.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvano.bcore.BcoreTestHost;
import com.elvano.bcore.module.config.ConfigHandler;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformApi;

/** Jobs J10-J12: pay (order id, pay view, results), order polling and consume, order finish check. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest {

    /** Logs in, enters a role and asks to pay; returns the order id the platform answered. */
    private static String order(PlatformTestHost host, String user) throws Exception {
        // Login and role data come before pay, in the order a game would send them.
        host.login(user, "pw");
        PlatformTestHost.role("createRole", "1");
        PlatformTestHost.invoke("pay", "price", "6", "productId", "gem60", "productName", "60 gems",
                "productDesc", "gems", "pointRate", "10", "pointName", "gem", "payExtra", "extra");
        JSONObject orderId = host.answer("payOrderId");
        assertEquals(1, orderId.getInt("code"));
        // The order id is the data string of the payOrderId answer.
        return orderId.getString("data");
    }

    @Test
    public void paidOrderPays() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        String id = order(host, "buyer1");
        // The price string 6 is stored on the platform's order as 6.0.
        assertEquals("6.0", PlatformApi.ORDERS.get(id).amount);
        PlatformApi.markPaid(id);
        // Confirm checks the order: a paid order answers 1, and an unpaid one answers -10304.
        host.click("confirm");
        assertEquals(1, host.code("pay"));
    }

    @Test
    public void unpaidOrderFailsAndCancelCancels() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        order(host, "buyer2");
        host.click("confirm");
        assertEquals(-10304, host.code("pay"));
        host.bus.answers.clear();
        // A second pay with fewer params; cancelling it answers -10311.
        PlatformTestHost.invoke("pay", "price", "1", "productId", "gem10", "productName", "10 gems");
        host.click("cancel");
        assertEquals(-10311, host.code("pay"));
    }

    @Test
    public void orderFinishCheckAnswersWhetherPaid() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        String id = order(host, "buyer3");
        PlatformTestHost.invoke("orderFinishCheck", "orders", id);
        // The check answers 0 before payment and 1 after markPaid.
        assertEquals(0, host.code("orderFinishCheck"));
        host.bus.answers.clear();
        PlatformApi.markPaid(id);
        PlatformTestHost.invoke("orderFinishCheck", "orders", id);
        assertEquals(1, host.code("orderFinishCheck"));
    }

    @Test
    public void consumeModePollsPaidOrdersAndConsumesThem() throws Exception {
        ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"pay_mode\":\"2\"}]}");
        try {
            PlatformTestHost host = PlatformTestHost.started();
            String id = order(host, "buyer4");
            PlatformApi.markPaid(id);
            // In pay mode 2 the paid order comes back through purchases, with its id as data.
            JSONObject purchases = host.answer("purchases");
            assertEquals(id, purchases.getString("data"));
            PlatformTestHost.invoke("consume", "orders", id);
            // Consume finishes the order asynchronously, so this ticks up to 20 times.
            for (int i = 0; i < 20 && !PlatformApi.ORDERS.get(id).finished; i++) {
                BcoreTestHost.tick();
            }
            assertTrue(PlatformApi.ORDERS.get(id).finished);
        } finally {
            // Stops PayApi and restores pay mode 1 even when an assertion fails.
            PayApi.get().exit();
            ConfigHandler.getInstance().attachBaseContext("{\"sdk_list\":[{\"pay_mode\":\"1\"}]}");
        }
    }
}
