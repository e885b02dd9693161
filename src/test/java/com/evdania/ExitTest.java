package com.evdania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.microemu.log.Logger;
import org.microemu.log.LoggingEvent;

public class ExitTest {

	@Test
	public void exitFromTheCanvasEndsTheMidlet() throws Exception {
		// the emulator warns at the end of the MIDlet of each file connection it left open
		ArrayList<String> warnings = new ArrayList<String>();
		Logger.addAppender(event -> {
			if (event.getLevel() == LoggingEvent.WARN)
				warnings.add(event.getMessage());
		});
		Phone.start();
		Phone.pick(2);
		for (int type = 0; type < 2; type++) {
			Phone.save("twice", type);
			Phone.press("OK");
			Phone.save("twice", type); // the file exists
			Phone.press("OK");
			Phone.press("Orqa");
		}
		Phone.press("Chiqish");
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		assertEquals(new ArrayList<String>(), warnings);
	}
}
