package cn.jpush.android.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a class of the obfuscated JPush SDK (not served here), with the members that the
 * first commit's cn/jpush/android/a/b.java calls: a record of one CDMA cell (base station, network
 * and system ids, country code, radio type) that prints itself as JSON.
 */
public final class a {
    private int stationId;
    private int networkId;
    private int systemId;
    private int countryCode;
    private String radioType;

    public final void a(int stationId) {
        this.stationId = stationId;
    }

    public final void b(int countryCode) {
        this.countryCode = countryCode;
    }

    public final void c(int systemId) {
        this.systemId = systemId;
    }

    public final void d(int networkId) {
        this.networkId = networkId;
    }

    public final void a(String radioType) {
        this.radioType = radioType;
    }

    private JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("station_id", stationId);
            object.put("network_id", networkId);
            object.put("system_id", systemId);
            object.put("country_code", countryCode);
            object.put("radio_type", radioType);
        } catch (JSONException ignored) {
        }
        return object;
    }

    /** This cell as a one-element array. */
    public final JSONArray b() {
        return new JSONArray().put(toJson());
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
