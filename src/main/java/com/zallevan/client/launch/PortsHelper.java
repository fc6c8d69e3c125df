/*
 * Reads and rewrites port settings held in a launch Bundle, where "ports" is a JSON array of port
 * objects. For a multi-ISP config, pickPortmapsBySimOperator picks one "portmaps" entry, sorts its
 * ports with AcsConfig.sortPorts, stores them under "ports", and calls
 * updateExternalPortByPortMaps to set "address" and "aport". getSecondPort and getSortPortmaps
 * read "ports" back, so for a portmaps-only ticket they find ports only after that pick has run.
 * Errors are printed and swallowed, leaving the Bundle partly updated.
 */
package com.zallevan.client.launch;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.utils.SimOperatorTool;
import com.zallevan.client.utils.Utils;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.utils.Log;
import com.cylara.utils.AppProcess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PortsHelper {

    /**
     * 获取第二个端口的端口号
     * @param ticket
     */
    public static int getSecondPort(Bundle ticket) {
        if (Utils.isEmpty(ticket, "ports")) {
            Log.info("PortsHelper","not acsdemo sort ports return ");
            return 0;
        }
        try {
            JSONArray ports = getSortPortmaps (ticket);
            if (ports == null){
                return 0;
            }

            Log.info("PortsHelper","getSortPortmaps "+ ports.toString());
            if (ports.length() > 1){
                JSONObject portObject = ports.optJSONObject(1);
                if (portObject != null){
                    return portObject.optInt("publicPort", 0);
                }
            }
        } catch (Exception e ){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * An empty ispPublicIp leaves the existing "address" unchanged. Only the first entry's
     * publicPort is written to "aport", and optInt makes it 0 when that key is missing. A null
     * ports array throws at the log call, which is caught, so nothing is written.
     */
    public static void updateExternalPortByPortMaps(String ispPublicIp, JSONArray ports, Bundle ticket){
        if (ticket == null) {
            return;
        }
        try {
            Log.info("PortsHelper","updateExternalPortByPortMaps ispPublicIp " + ispPublicIp + ", ports = " + ports.toString() +  ", "+ticket);
            if (!TextUtils.isEmpty(ispPublicIp)) {
                ticket.putString("address",ispPublicIp);
            }

            if (ports.length() > 0) {
                JSONObject portObject = ports.getJSONObject(0);
                if (portObject != null){
                   ticket.putInt("aport", portObject.optInt("publicPort"));
                    Log.info("PortsHelper", "updateExternalPortByPortMaps to update port success ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkIsMultiplePortsConfig(Bundle ticket) {
        boolean ret = false;
        if (ticket != null) {
            ret = !TextUtils.isEmpty(ticket.getString("portmaps", ""));
        }
        Log.info("PortsHelper", "checkIsMultiplePortsConfig " + ret);
        return ret;
    }

    // Picks the portmaps entry matching the SIM operator, falling back to the first entry.
    public static void pickPortmapsBySimOperator(Bundle ticket) {
        try {
            if (ticket == null || TextUtils.isEmpty(ticket.getString("portmaps"))) {
                Log.info("PortsHelper", " has not portmaps config ");
                return;
            }

            JSONArray portmaps = new JSONArray(ticket.getString("portmaps"));
            Log.info("PortsHelper", "cache portmaps == " + portmaps);

            String simOperatorName = SimOperatorTool.getSimOperatorName(AppProcess.getContext(), ticket.getString("networkOperatorSpecified"));
            boolean success = false;
            int size = portmaps.length();
            for (int i = 0; i < size; i ++) {
                JSONObject portObject = portmaps.optJSONObject(i);
                String isp = portObject.optString("isp");
                // The match is exact and case-sensitive, and the first matching entry wins.
                if (!simOperatorName.equals(isp)) {
                    continue;
                }
                JSONArray ports = AcsConfig.sortPorts(portObject.optJSONArray("ports"));
                String cfgIspPublicIp = portObject.optString("publicIp");

                // "ports" now holds the sorted array, so later readers such as getSecondPort see
                // the sorted order.
                ticket.putString("ports", ports.toString());
                PortsHelper.updateExternalPortByPortMaps(cfgIspPublicIp, ports, ticket);
                success = true;
                break;
            }
            // With an empty portmaps array neither branch writes anything, so "ports", "address"
            // and "aport" keep their earlier values.
            if (!success) {
                if (portmaps.length() > 0) {
                    Log.info("PortsHelper", " cache not found simOperationName using default portmaps ports");
                    JSONObject portObject = portmaps.optJSONObject(0);
                    JSONArray ports = AcsConfig.sortPorts(portObject.optJSONArray("ports"));
                    String cfgIspPublicIp = portObject.optString("publicIp");

                    ticket.putString("ports", ports.toString());
                    PortsHelper.updateExternalPortByPortMaps(cfgIspPublicIp, ports, ticket);
                }
            }
            Log.info("PortsHelper", "cache simOperatorName " + simOperatorName + ", portmaps ports " + ticket.getString("ports"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "ports" without reordering it. Returns null instead of throwing when the key is empty
     * or the text is not a JSON array, so callers must null-check the result.
     */
    public static JSONArray getSortPortmaps(Bundle ticket) {
        if (Utils.isEmpty(ticket, "ports")) {
            Log.info("PortsHelper","note acsdemo sort ports return ");
            return null;
        }
        try {
            return new JSONArray(ticket.getString("ports"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
