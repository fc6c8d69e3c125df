/*
 * Returns port objects ordered by publicPort. The elements are copied into a list, sorted there
 * and wrapped in a new array, so the input array is left as it was.
 */
package com.cylara.acsdk.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AcsConfig {

    private AcsConfig() {
    }

    /** A copy of ports sorted by publicPort, ascending; an empty array for null. */
    public static JSONArray sortPorts(JSONArray ports) {
        List<Object> list = new ArrayList<>();
        if (ports != null) {
            for (int i = 0; i < ports.length(); i++) {
                list.add(ports.opt(i));
            }
        }
        // The sort is stable, so entries tied on port keep their input order.
        Collections.sort(list, (a, b) -> Integer.compare(publicPort(a), publicPort(b)));
        return new JSONArray(list);
    }

    private static int publicPort(Object port) {
        return port instanceof JSONObject ? ((JSONObject) port).optInt("publicPort") : 0;
    }
}
