package com.calvevia.xieyi.utils;

import android.content.Context;
import android.util.Log;

import com.calvevia.sdk.utils.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The agreement settings, read from the assets file calvevia_agreement.json: whether the gate is
 * on ("open"), the agreement pages' URLs, and the type that picks which of them the texts link.
 */
public class AgreementUtil {
    private static final String TAG = "AgreementUtil";
    private static final String SETTINGS_FILE = "calvevia_agreement.json";
    private static AgreementUtil instance;

    private String privacy_url = "";
    private String user_url = "";
    private String children_url = "";
    private String channel_url = "";
    private int type;

    public static synchronized AgreementUtil getInstance() {
        if (instance == null) {
            instance = new AgreementUtil();
        }
        return instance;
    }

    /**
     * Loads the settings; true when the gate is on. Without a settings file there is no gate.
     */
    public boolean openAgreement(Context context) {
        try {
            // Checked first, so a missing file gives a quiet false instead of a logged error.
            if (!IOUtils.fileExitsInAssets(context, SETTINGS_FILE)) {
                return false;
            }
            JSONObject json = IOUtils.readAssetsJson(context, SETTINGS_FILE);
            // optString and optInt fill missing keys with empty text and 0, so the getters never
            // return null. A missing type reads as 0, which links the same two pages as type 1.
            privacy_url = json.optString("privacy_url");
            user_url = json.optString("user_url");
            children_url = json.optString("children_url");
            channel_url = json.optString("channel_url");
            type = json.optInt("type");
            // A missing "open" key reads as false, so the gate stays off.
            return json.optBoolean("open");
        } catch (IOException | JSONException e) {
            Log.e(TAG, "agreement settings unreadable", e);
            return false;
        }
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public String getUser_url() {
        return user_url;
    }

    public String getChildren_url() {
        return children_url;
    }

    public String getChannel_url() {
        return channel_url;
    }

    /**
     * 1: user agreement and privacy policy; 2: also the children's privacy rules; 3: also the
     * channel's agreement.
     */
    public int getType() {
        return type;
    }
}
