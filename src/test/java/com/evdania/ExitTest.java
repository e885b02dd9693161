package com.evdania;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest {

	@Test
	public void exitFromTheCanvasEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.pick(2);
		Phone.press("Chiqish");
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
