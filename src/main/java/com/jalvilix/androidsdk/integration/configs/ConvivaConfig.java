/*
 * Configuration section for the conviva plugin under "plugins/conviva/", whose settings are copied
 * into public fields, each with a fallback used when the path has no value.
 */
package com.jalvilix.androidsdk.integration.configs;

import com.jalvilix.androidsdk.integration.JalvilixConfig;
import com.jalvilix.androidsdk.integration.PluginConfig;

import org.json.JSONObject;

public class ConvivaConfig extends PluginConfig {

    static final String basePath = "plugins/conviva/";

    /**
     * Field initializers run after the super(...) call in the constructor completes, so these
     * reads happen once the base section is set up; every path is prefixed with basePath.
     */
    public JSONObject mapping = getJSONObjectParam(basePath + "mapping", new JSONObject());
    public JSONObject context = getJSONObjectParam(basePath + "mapping/context", new JSONObject());

    /**
     * A null fallback means a missing key leaves the field null, so callers must check before use.
     */
    public String customerKey = getStringParam(basePath + "customerKey", (String) null);
    public String gatewayUrl = getStringParam(basePath + "gatewayUrl", (String) null);
    public boolean isLive = getBooleanParam(basePath + "isLive", false);
    public String logLevel = getStringParam(basePath + "logLevel", (String) null);

    public ConvivaConfig() {
        // initialize default conviva json object
        super(basePath,
                JalvilixConfig.createDefaultJSON(JalvilixConfig.ConvivaParam.class),
                JalvilixConfig.Plugin.conviva,
                JalvilixConfig.ConvivaParam.class);
    }

}
