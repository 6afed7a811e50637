/*
 * Task list bean. data holds DataBean entries, each with an id, type, target and version. Each
 * entry also carries a ConfigBean of probe settings and a PlanBean of scheduling values. In the
 * plan, only the interval, remaining time and remaining count have setters, so those are the only
 * values the class lets callers change after loading.
 */
package com.prinodor.gnms.bean;

import java.util.List;

/**
 * 任务列表
 */
public class HttpData {
    /**
     * Null when nothing was filled in.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Each entry prints through DataBean's own toString.
        return "HttpData{data=" + data + "}";
    }

    public static class DataBean {
        private int id;
        private String type;
        private String target;
        private String version;
        private ConfigBean config;
        private PlanBean plan;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTarget() {
            return target;
        }

        public String getVersion() {
            return version;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public PlanBean getPlan() {
            return plan;
        }

        @Override
        public String toString() {
            // Leaves out config and plan, so a logged list shows only the identity fields of each
            // task.
            return "{id=" + id + ", type=" + type + ", target=" + target + ", version=" + version + "}";
        }
    }

    /**
     * once：0 循环，1 进程内一次，2 每个版本一次；时间为秒
     */
    public static class PlanBean {
        private int once;
        /**
         * Seconds, like the start and end times; the only plan field besides the two
         * remaining-value fields that can be replaced.
         */
        private long interval;
        private long start_time;
        private long end_time;
        /**
         * Remaining time and count, which callers update through their setters.
         */
        private long gnms_left_time;
        private long gnms_left_count;

        public int getOnce() {
            return once;
        }

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public long getGnms_left_time() {
            return gnms_left_time;
        }

        public void setGnms_left_time(long gnms_left_time) {
            this.gnms_left_time = gnms_left_time;
        }

        public long getGnms_left_count() {
            return gnms_left_count;
        }

        public void setGnms_left_count(long gnms_left_count) {
            this.gnms_left_count = gnms_left_count;
        }
    }
}
