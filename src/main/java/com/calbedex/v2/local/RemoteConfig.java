/*
 * Parses a JSON string into config fields, leaving any field after a failed read at its default.
 */
package com.calbedex.v2.local;

import org.json.JSONObject;

public class RemoteConfig {

    public int platform;
    public boolean enabled;
    public boolean sdcardEnabled;
    public boolean fakeEnabled;
    public String downloadUrl;

    public RemoteConfig(String data) {
        try {
            JSONObject object = new JSONObject(data);
            this.platform = object.getInt("pf");
            // enabled turns true only once pf is read. If data is not JSON, platform stays 0 and
            // enabled false. A missing sdcard key leaves sdcardEnabled and fakeEnabled false and
            // downloadUrl null.
            this.enabled = true;
            this.sdcardEnabled = object.getBoolean("sdcard");
            this.fakeEnabled = object.getBoolean("fake");
            this.downloadUrl = object.optString("down_url");
        } catch (Exception e) {
            if (TrackConfig.logEnabled) {
                e.printStackTrace();
            }
        }
    }
}
