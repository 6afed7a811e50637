package com.elvano.analysis;

import com.prinodor.gnms.base.GNMSLog;

/**
 * 分析 sdk 日志：与 GNMSLog 同一套开关（allowLog / allowDebug）和外部控制（initAdLog）
 */
public class AnalysisLog extends GNMSLog {
}
