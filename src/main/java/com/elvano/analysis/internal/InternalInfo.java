/*
 * Database-mapped record of one statistics event, stored in table stats_info through
 * annotation-based column mapping. Getters return description, stack and extra Base64-encoded.
 * toJson instead tries to Base64-decode those raw fields, falling back to the raw text when
 * decoding throws.
 */
package com.elvano.analysis.internal;

import android.util.Base64;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.json.JSONObject;

import java.io.Serializable;

@Table(name = "stats_info")
public class InternalInfo implements Serializable {

	private static final long serialVersionUID = 1733168890184640668L;

	@Id
	private int id;

	// 事件ID
	@Column(column = "event_id")
	private String eventId;

	// 事件标签
	@Column(column = "event_label")
	private String eventLabel;

	// 事件描述
	private String description;

	// 错误堆栈
	private String stack;

	// 自定义信息
	private String extra;

	@Column(column = "create_time")
	private long createTime;

	/**
	 * Returns src unchanged when Base64.decode throws, for example on malformed input, so toJson
	 * never fails on these fields.
	 */
	private String decode(String src) {
		try {
			final String str = new String(Base64.decode(src, Base64.DEFAULT));
			return str;
		} catch (Exception e) {
			return src;
		}
	}

	private String encode(String src) {
		// Base64.DEFAULT wraps output with line breaks, which are removed here along with spaces
		// to give one unbroken string. A null field makes src.getBytes() throw, so description,
		// stack and extra must be set before their getters are called.
		final String str = Base64.encodeToString(src.getBytes(), Base64.DEFAULT).replace("\n", "");
		return str.replace(" ", "");
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDescription() {

		return encode(description);
	}

	public String getEventId() {

		return eventId;
	}

	public String getEventLabel() {

		return eventLabel;
	}

	public String getExtra() {

		return encode(extra);
	}

	public int getId() {

		return id;
	}

	public String getStack() {

		return encode(stack);
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;

	}

	public void setDescription(String description) {
		this.description = description;

	}

	public void setEventId(String eventId) {
		this.eventId = eventId;

	}

	public void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;

	}

	public void setExtra(String extra) {
		this.extra = extra;

	}

	public void setId(int id) {

		this.id = id;
	}

	public void setStack(String stack) {
		this.stack = stack;

	}

	public JSONObject toJson() {

		final JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("event_id", eventId);
		json.put("event_label", eventLabel);
		// These three fields pass through decode, so Base64 text appears decoded in the JSON and
		// text that fails to decode appears as stored.
		json.put("description", this.decode(description));
		json.put("stack", this.decode(stack));
		json.put("extra", this.decode(extra));
		json.put("create_time", createTime);
		return json;

	}

}
