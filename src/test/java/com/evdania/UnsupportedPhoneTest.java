package com.evdania;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

// Runs with no JSR 75 on the classpath (see pom.xml)
public class UnsupportedPhoneTest {

	@Test
	public void aPhoneWithoutJsr75EndsTheMidlet() throws Exception {
		Phone.start();
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
