/*
 * Response type whose data holds the JSON array named "list", which Gson reads into ActivityInfo
 * objects.
 */
package com.hn669.sdk.inner.params;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityResponseParams extends ResponseParams<ActivityResponseParams.ActivityResponseData> {

    public static class ActivityResponseData {

        @SerializedName("list")
        private List<ActivityInfo> activityInfos;

        public boolean isEmpty() {
            return activityInfos == null || activityInfos.isEmpty();
        }

        public List<ActivityInfo> getActivityInfos() {
            // A missing list yields a fresh empty list, so callers can iterate without a null
            // check. isEmpty treats null and empty alike.
            return activityInfos == null ? new ArrayList<ActivityInfo>() : activityInfos;
        }
    }
}
