/*
 * Holds one network probe result as flat fields: strings for identities, addresses and raw trace
 * text, longs for the timestamp and response size, and ints for timings, HTTP status and ping
 * statistics. Values enter only through the setters and there are no getters, so they are read out
 * by reflection. That makes each field name the key in the serialized report, and renaming a field
 * changes the report format even though no Java caller would notice.
 */
package com.prinodor.gnms.bean;

/**
 * 一条探测结果，Gson 以字段名为键上报
 */
public class ReportDataNew {
    /**
     * String fields left unset stay null, and Gson with its default settings leaves null fields
     * out of the JSON, so a report where trace_res was never set simply lacks that key.
     */
    private String target;
    private String version;
    private String tag;
    private String dns_server;
    private String remote_address;
    private String trace_res;
    private String client_type;
    private String sdkversion;
    private String net_type;
    private String client_ip;
    private String device_id;
    private String signal_level;
    private String game_id;
    private String op_id;
    private String factory;
    private String os;
    /**
     * The long fields start at 0, and nothing here converts units, so timestamp carries whatever
     * unit the caller passed.
     */
    private long timestamp;
    private long response_size;
    /**
     * Int fields start at 0 and are always written, so an unset timing such as ssl_handshake is
     * reported as 0 rather than missing; a reader cannot tell an unmeasured phase from one that
     * took zero time.
     */
    private int task_id;
    private int dns_lookup_time;
    private int tcp_handshake;
    private int ssl_handshake;
    private int transfer_time;
    private int down_time;
    private int total_time;
    private int status_code;
    private int ping_num;
    private int ping_loss;
    private int ping_avg;
    private int ping_min;
    private int ping_max;
    private int ping_med;
    private int ds;

    /**
     * Each setter stores its argument as given with no check, so an empty string is kept and sent
     * as an empty value, unlike null, which drops the key.
     */
    public void setTarget(String target) {
        this.target = target;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDns_server(String dns_server) {
        this.dns_server = dns_server;
    }

    public void setRemote_address(String remote_address) {
        this.remote_address = remote_address;
    }

    public void setTrace_res(String trace_res) {
        this.trace_res = trace_res;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSignal_level(String signal_level) {
        this.signal_level = signal_level;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setResponse_size(long response_size) {
        this.response_size = response_size;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setDns_lookup_time(int dns_lookup_time) {
        this.dns_lookup_time = dns_lookup_time;
    }

    public void setTcp_handshake(int tcp_handshake) {
        this.tcp_handshake = tcp_handshake;
    }

    public void setSsl_handshake(int ssl_handshake) {
        this.ssl_handshake = ssl_handshake;
    }

    public void setTransfer_time(int transfer_time) {
        this.transfer_time = transfer_time;
    }

    public void setDown_time(int down_time) {
        this.down_time = down_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setPing_num(int ping_num) {
        this.ping_num = ping_num;
    }

    public void setPing_loss(int ping_loss) {
        this.ping_loss = ping_loss;
    }

    public void setPing_avg(int ping_avg) {
        this.ping_avg = ping_avg;
    }

    public void setPing_min(int ping_min) {
        this.ping_min = ping_min;
    }

    public void setPing_max(int ping_max) {
        this.ping_max = ping_max;
    }

    public void setPing_med(int ping_med) {
        this.ping_med = ping_med;
    }

    public void setDs(int ds) {
        this.ds = ds;
    }
}
