// Stand-in for the U8 SDK's action interface: the calls the host makes on each action plug-in.
package com.u8.sdk;

import java.util.Map;

public interface IAction {
    String actionName();

    void buy(SDKParams sdkParams);

    void createRole(SDKParams sdkParams);

    void customEvent(String name, SDKParams sdkParams);

    void enterGame(SDKParams sdkParams);

    void levelUp(SDKParams sdkParams);

    void login(SDKParams sdkParams);

    void onEvent(String name);

    void purchase(SDKParams sdkParams);

    void register(SDKParams sdkParams);

    void task(SDKParams sdkParams);

    void onEvent(String name, String value);

    void onEvent(String name, Map<String, Object> map);

    boolean isSupportMethod(String methodName);
}
