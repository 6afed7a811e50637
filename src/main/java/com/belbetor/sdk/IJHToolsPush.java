/*
 * Push plugin contract, type 3: start and stop push, schedule notifications, and manage aliases
 * and tags.
 */
package com.belbetor.sdk;

public interface IJHToolsPush extends IJHToolsPlugin {

    int PLUGIN_TYPE = 3;

    void startPush();

    void stopPush();

    void scheduleNotification(String notification);

    void addAlias(String alias);

    void removeAlias(String alias);

    void addTags(String... tags);

    void removeTags(String... tags);
}
