/*
 * Keeps analysis records in a local SQLite database behind one shared instance. init must run
 * first: it opens the database and starts a background HandlerThread, and until both exist, save
 * and delete only log a warning. save and delete post messages to that thread, so writes run one
 * at a time in posting order. queryDatas and hasData read directly on the caller's thread.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvano.analysis.AnalysisLog;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;

import java.util.List;

/**
 * 数据的内部io管理
 * 对外提供查询、存储，删除（列表），判断是否有数据接口。
 */
public class DataHandler {

	private final String TAG = DataHandler.class.getSimpleName();
	private Handler mSaveHandler;
	private final int MESSAGE_SAVE = 0;
	private final int MESSAGE_DELETE = 1;
	private DbUtils mDbUtils;
	private int COUNT = 30;
	private String dbName = "analysis_log";
	
	/**
	 * The holder class builds the instance on the first call, and JVM class initialisation makes
	 * that happen once, even across threads.
	 */
	public static DataHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private final static DataHandler mInstance = new DataHandler();
	}

	private DataHandler() {
	}

	/**
	 * 存入数据库
	 */
	private void saveInfo(InternalInfo info){
		AnalysisLog.d(TAG, "saveInfo");
		// The time is stamped when the worker handles the message, not when save was called.
		info.setCreateTime(System.currentTimeMillis());
		try {
			if (null == mDbUtils) {
				AnalysisLog.w(TAG, "db handler is null, report failed! may be database error!");
				return;
			}

			mDbUtils.saveOrUpdate(info);
		} catch (DbException e) {
			AnalysisLog.w(TAG, "DbException, report failed!");
			e.printStackTrace();
		}
	}

	/**
	 * 删除数据
	 */
	public void delete(List<InternalInfo> infos) {
		AnalysisLog.i(TAG, "delete");
		if (mSaveHandler == null) {
			AnalysisLog.w(TAG, "data handler is null, delete failed! please check whether has been init?");
			return;
		}

		// The list is deleted later on the worker thread, after any saves posted before it.
		Message msg = Message.obtain(mSaveHandler, MESSAGE_DELETE, infos);
		msg.sendToTarget();
	}

	/**
	 * 获取一次查询数据最大数量值
	 */
	public int getCOUNT() {
		return COUNT;
	}
	
	/**
	 * 判断数据库中是否含有分析数据
	 * @return true/false
	 */
	public boolean hasData(){
		if(mDbUtils == null)
			return false;
		
		try {
			// A database error is logged and reported as no data, as is a missing database.
			return mDbUtils.count(InternalInfo.class) > 0;
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * 初始化
	 * @param context 上下文，可以为handler正常工作
	 * @return true/false
	 */
	public boolean init(Context context, boolean isOversea) {
		AnalysisLog.i(TAG, "DataHandler init");
		if (null == context) {
			AnalysisLog.w(TAG, "context is null, db handler init failed");
			return false;
		}

		// 已初始化过
		if (null != mDbUtils && null != mSaveHandler) {
			// Both fields must be set to count as done, so a call after a failed attempt tries
			// again.
			AnalysisLog.v(TAG, "repeat the init");
			return true;
		}
		
		// The flag picks one of two database files, keeping overseas and domestic records apart.
		if(isOversea){
			dbName = "analysis_log_oversea";
		}else{
			dbName = "analysis_log";
		}

		try {
			// External storage is used only when Tools.canCacheDBInSDCard allows it; both branches
			// open schema version 2.
			if (Tools.canCacheDBInSDCard(context)) {
				mDbUtils = DbUtils.create(context, 
						Environment.getExternalStorageDirectory().getAbsolutePath() + "/analysisSDK",
						dbName, 2, null);
			} else {
				mDbUtils = DbUtils.create(context, dbName, 2, null);
			}
				
			AnalysisLog.i(TAG, "DBDir is " + mDbUtils.getDaoConfig().getDbDir());
		} catch (Throwable e) {
			// Failing here returns before the worker thread exists, so save and delete stay
			// disabled.
			return false;
		}

		HandlerThread handlerThread = new HandlerThread("DataHandler");
		handlerThread.start();
		mSaveHandler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MESSAGE_SAVE :
						AnalysisLog.i(TAG, "handleMessage");
						InternalInfo tmpInfo = (InternalInfo)(msg.obj);
						// A null record posted through save is dropped.
						if (null == tmpInfo) {
							return;
						}
						saveInfo(tmpInfo);
						break;

					case MESSAGE_DELETE :
						List<InternalInfo> list = (List<InternalInfo>) msg.obj;
						try {
							if (mDbUtils != null) {
								mDbUtils.deleteAll(list);
							}

						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		};

		AnalysisLog.i(TAG, "DataHandler init finish");
		return true;
	}

	/**
	 * 获取数据，默认最大为30
	 * @return 查询数据，数据库未初始化或出错时返回null
	 */
	public List<InternalInfo> queryDatas() {
		try {
			if (mDbUtils != null) {
				// Returns at most COUNT rows, which is 30 unless setCOUNT changed it, sorted on
				// id.
				return mDbUtils.findAll(Selector.from(InternalInfo.class).orderBy("id", true).limit(COUNT));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 新增分析数据
	 */
	public void save(InternalInfo info) {
		AnalysisLog.i(TAG, "save");
		if (mSaveHandler == null) {
			AnalysisLog.w(TAG, "data handler is null, save failed! please check whether has been init?");
			return;
		}

		// The record is stored later on the worker thread, so it may not be saved yet when save
		// returns.
		Message msg = Message.obtain(mSaveHandler, MESSAGE_SAVE, info);
		msg.sendToTarget();
	}

	/**
	 * 设置每次查询最大个数
	 */
	public void setCOUNT(int cOUNT) {
		// The value is stored as given and applies to later queryDatas calls.
		COUNT = cOUNT;
	}

}
