// Stand-in for the Galdelia attribution SDK's answer to an attribution query.
package com.galdelia.android;

import java.util.Map;

public interface AttributionInfoCallback {
    void onSuccess(Map<String, String> attributionData);
}
