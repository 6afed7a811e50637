/*
 * Holds immutable SDK settings built through the nested Builder, which applies defaults and keeps
 * only the application context. Before creating the object, build() replaces a non-positive
 * channel id with the numeric channel id from the XML config, parsing that config first if needed.
 * WanSDK reads the package-visible flags directly.
 */
package com.hn669.sdk.inner;

import android.content.Context;

import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

/**
 * WanSDK配置类
 */
public final class WanSDKConfiguration {

    private static final String TAG = WanSDKConfiguration.class.getSimpleName();

    /**
     * Always the application context taken in the Builder, so the configuration never holds an
     * activity.
     */
    private final Context context;

    private final int channelId;

    private final String gameId;

    private final int threadPoolSize;

    /**
     * Package-visible, like the two flags below, so classes in this package can read them without
     * getters.
     */
    final int activityCount;
    
    final boolean isForbidAutoControl;

    final boolean isShowQuickRegister;


    private WanSDKConfiguration(final Builder builder) {
        channelId = builder.channelId;
        gameId = builder.gameId;
        threadPoolSize = builder.threadPoolSize;
        context = builder.context;
        activityCount = builder.activityCount;
        isForbidAutoControl = builder.isForbidAutoControl;
        isShowQuickRegister = builder.isShowQuickRegister;
    }

    /**
     * Creates default configuration for WanSDK
     */
    public static WanSDKConfiguration defaultCreate(Context context) {
        return new Builder(context).build();
    }

    public int getChannelId() {
        return channelId;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public String getGameId() {
        return gameId;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Builder for WanSDKConfiguration
     */
    public static class Builder {

        private Context context;

        private int channelId;

        private String gameId;

        private boolean isPutInChannel;

        private int threadPoolSize;

        private boolean isForbidAutoControl;

        private int activityCount;

        private boolean isShowQuickRegister;

        /**
         * Defaults are channel -1 (which makes build() look up the XML), game "0", one thread and
         * one activity. The passed context must be non-null, since getApplicationContext is called
         * on it.
         */
        public Builder(Context context) {
            this.channelId = -1;
            this.gameId = "0";
            this.threadPoolSize = 1;
            this.activityCount = 1;
            this.isShowQuickRegister = false;
            this.isPutInChannel = false;
            this.context = context.getApplicationContext();
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setPutInChannel(boolean isPutInChannel) {
            this.isPutInChannel = isPutInChannel;
            return this;
        }

        public Builder setThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /**
         * Stores the inverse: passing true leaves isForbidAutoControl false, which is also its
         * value when this setter is never called.
         */
        public Builder setAutoControlWindowEnabled(boolean isAutoControlWindowEnable) {
            this.isForbidAutoControl = !isAutoControlWindowEnable;
            return this;
        }


        public Builder setActivityCount(int activityCount) {
            this.activityCount = activityCount;
            return this;
        }

        public Builder setShowQuickRegisterEnabled(boolean isShowQuickRegisterEnabled) {
            this.isShowQuickRegister = isShowQuickRegisterEnabled;
            return this;
        }

        /**
         * Defaults are filled in before the fields are copied, so the new object sees the channel
         * id taken from the XML.
         */
        public WanSDKConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new WanSDKConfiguration(this);
        }

        /**
         * Runs the lookup only when channelId is 0 or negative. If the XML value were "12",
         * channelId would become 12; a value that is not numeric leaves it unchanged, for example
         * -1.
         */
        private void initEmptyFieldsWithDefaultValues() {
            if (channelId <= 0) {
                if (!XmlUtils.isInitFinished()) {
                    XmlUtils.parseConfigValue(context);
                }
                final String channelStr = XmlUtils.getSdkChannelId();
                if (ToolsUtils.isNumberType(channelStr)) {
                    channelId = Integer.parseInt(channelStr);
                }
                WL.d(TAG, "channelId is " + channelId);
            }
        }
    }
}
