package com.teldatix.utils;

import org.apache.log4j.Logger;

/**
 * Class for storing all the constants
 */
public class Constants {
	/**
	 * Every class logs through this one logger, named ZionSystemMonitor.
	 */
	public static final Logger log = Logger.getLogger("ZionSystemMonitor");
}
