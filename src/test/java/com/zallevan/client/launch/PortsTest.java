/*
 * Checks PortsHelper against a ticket bundle whose portmaps JSON lists two operators, each with a
 * public address and two ports.
 */
package com.zallevan.client.launch;

import static org.junit.Assert.*;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortsTest {

    private static final String PORTMAPS = "[{\"isp\":\"ispA\",\"publicIp\":\"a.example.com\",\"ports\":[{\"publicPort\":9002},{\"publicPort\":9001}]},"
            + "{\"isp\":\"ispB\",\"publicIp\":\"b.example.com\",\"ports\":[{\"publicPort\":8001},{\"publicPort\":8002}]}]";

    private static Bundle ticket(String operator) {
        Bundle t = new Bundle();
        t.putString("portmaps", PORTMAPS);
        t.putString("networkOperatorSpecified", operator);
        return t;
    }

    @Test
    public void picksPortmapsByOperatorElseFirst() {
        // ispB matches the second entry: its address and lower port 8001 become address and aport,
        // and 8002 is the second port.
        Bundle matching = ticket("ispB");
        assertTrue(PortsHelper.checkIsMultiplePortsConfig(matching));
        PortsHelper.pickPortmapsBySimOperator(matching);
        assertEquals("b.example.com", matching.getString("address"));
        assertEquals(8001, matching.getInt("aport"));
        assertEquals(8002, PortsHelper.getSecondPort(matching));

        Bundle other = ticket("ispZ");
        // ispZ matches nothing, so the first entry is used; its ports are listed 9002 then 9001,
        // yet aport is 9001, so they are taken in ascending order.
        PortsHelper.pickPortmapsBySimOperator(other);
        assertEquals("a.example.com", other.getString("address"));
        assertEquals(9001, other.getInt("aport"));
        assertEquals(9002, PortsHelper.getSecondPort(other));
        assertEquals(2, PortsHelper.getSortPortmaps(other).length());

        // Without portmaps the bundle is not a multi-port config, the second port is 0 and there
        // is nothing to sort.
        Bundle none = new Bundle();
        assertFalse(PortsHelper.checkIsMultiplePortsConfig(none));
        assertEquals(0, PortsHelper.getSecondPort(none));
        assertNull(PortsHelper.getSortPortmaps(none));
    }
}
