/*
 * Runs all its tests against one MIDlet that is started once, so they share its display and the
 * picker saved at start; each test that needs a given screen first goes to it with showPicker or
 * pick rather than relying on test order.
 */
package com.evdania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// The start, the scene picker's help, the about form and the resume
public class StartTest {

	/**
	 * Once per class, since Phone runs one MIDlet per JVM.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void startShowsTheScenePicker() {
		// Phone.picker was saved at start, so this reads the list whatever screen is shown now.
		List picker = (List) Phone.picker;
		assertEquals("Uz Chizma", picker.getTitle());
		assertEquals(3, picker.size());
		assertEquals("chegara", picker.getString(0));
		assertEquals("yo'lak", picker.getString(1));
		assertEquals("tepalik", picker.getString(2));
	}

	@Test
	public void helpShowsTheHelpAlert() throws Exception {
		Phone.showPicker();
		Phone.press("Yordam");
		assertTrue(Phone.current() instanceof Alert);
		assertEquals("Yordam", Phone.current().getTitle());
		Phone.press("OK");
		assertSame(Phone.picker, Phone.current());
	}

	@Test
	public void aboutAndItsOkGoBackToTheCanvas() throws Exception {
		Phone.pick(0);
		Displayable canvas = Phone.current();
		Phone.press("Dastur haqida");
		assertEquals("Dastur haqida", Phone.current().getTitle());
		Phone.press("OK");
		assertSame(canvas, Phone.current());
	}

	@Test
	public void resumeShowsTheSamePicker() throws Exception {
		Phone.pick(1);
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		// Imitates the phone suspending and resuming; settle lets screen changes queued by the
		// resume run before the check.
		midlet.pauseApp();
		midlet.startApp();
		Phone.settle();
		assertSame(Phone.picker, Phone.current());
	}
}
