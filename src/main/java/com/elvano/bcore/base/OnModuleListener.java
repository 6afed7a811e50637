package com.elvano.bcore.base;

/**
 * Advert results arrive here as JSON text with code, msg and optional data.
 */
public interface OnModuleListener {

	// 内部调用形式回调
	// BCore dependency <所有模块，宿主>
	public void onModule(String module, String funcName, String results);

	// 内部调用形式回 调
	// 仅 <BCore的模块， BCore>之间使用
	public void onModuleInner(String module, String funcName, String results);

}
