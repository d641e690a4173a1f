/*
 * Window for fatal errors whose setError only logs the throwable, including its stack trace, at
 * fatal level through a log4j logger for this class.
 */
package jp.quaverex.pirka.iop.tool.web.common;

import jp.quaverex.pirka.core.win.PirkaFatalErrorWindow;

import org.apache.log4j.Logger;

public class FatalError extends IopBaseWindow implements PirkaFatalErrorWindow {
	
	/** {@inheritDoc} */
	public void setError(Throwable throwable) {
		Logger logger = Logger.getLogger(FatalError.class);
		logger.fatal("\u4e88\u671f\u305b\u306c\u969c\u5bb3\u304c\u767a\u751f\u3057\u307e\u3057\u305f", throwable);
	}
	
}
