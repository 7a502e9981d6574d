/*
 * Configuration section for the api plugin, stored under the "api/" path and seeded with a default
 * JSON built from the JalvilixConfig.ApiParam enum class.
 */
package com.jalvilix.androidsdk.integration.configs;

import com.jalvilix.androidsdk.integration.JalvilixConfig;
import com.jalvilix.androidsdk.integration.PluginConfig;

public class ApiConfig extends PluginConfig {

    static final String basePath = "api/";

    public ApiConfig() {
        // initialize default json object for api
        super(basePath,
                JalvilixConfig.createDefaultJSON(JalvilixConfig.ApiParam.class),
                JalvilixConfig.Plugin.api,
                JalvilixConfig.ApiParam.class);
    }

    @Deprecated
    public String getApiParam(JalvilixConfig.ApiParam param) {
        // Looks the value up by the toString() name of the given enum constant.
        return getParam(param.toString());
    }

    @Deprecated
    public boolean setApiParam(JalvilixConfig.ApiParam param, String value) {
        return setParam(param.toString(), value);
    }
}
