/*
 * Stand-in for com.sun.awt.AWTUtilities, which today's JDK no longer has. Only the two calls that
 * Utils makes, done on the JDK's own java.awt.Window API.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Window;

public class AWTUtilities {

	/**
	 * A window that is not opaque gets a fully transparent background.
	 */
	public static void setWindowOpaque(Window window, boolean isOpaque) {
		Color color = window.getBackground();
		if (color == null) color = Color.white;
		window.setBackground(new Color(color.getRed(), color.getGreen(), color.getBlue(), isOpaque ? 255 : 0));
	}

	/**
	 * Does nothing where the screen cannot make a whole window translucent.
	 */
	public static void setWindowOpacity(Window window, float opacity) {
		if (window.getGraphicsConfiguration().getDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT))
			window.setOpacity(opacity);
	}
}
