/*
 * An Executor marker type that declares no methods of its own.
 */
package com.elvano.analysis.yzid.executor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {


}
