package com.evdania;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Phone.java
 *
 * Starts the MIDlet in MicroEmulator, headless, as the phone's runtime does, and works its
 * screens through the emulator's own display calls. One MIDlet runs per JVM.
 */
final class Phone {

	// the phone's card folder, where the MIDlet saves
	static final File CARD = new File(System.getProperty("user.home"),
			".microemulator/filesystem/e:/MSSEMC/Media files/other");

	static Displayable picker; // what the start shows

	// Starts the MIDlet with JSR 75 on (where its jar is on the classpath), on an empty card
	static void start() throws Exception {
		CARD.mkdirs();
		for (File file : CARD.listFiles())
			file.delete();
		Headless.main(new String[] {"--appclassloader", "system",
				"--impl", "org.microemu.cldc.file.FileSystem", "com.evdania.MayaOnTheGo"});
		settle();
		picker = current();
	}

	// The display of the MIDlet that runs now: after an exit, the emulator's launcher
	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	// Lets the emulator's event queue run what it holds, and what that queues in turn
	static void settle() throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			display().getDisplay().callSerially(done::countDown);
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
	}

	static Displayable current() {
		return display().getCurrent();
	}

	// Gives the current screen's command with this label, as a soft key does
	static void press(String label) throws Exception {
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				display().commandAction(command, current());
				settle();
				return;
			}
		}
		fail("no command " + label + " on " + current().getTitle());
	}

	// Goes back to the scene picker
	static void showPicker() throws Exception {
		display().setCurrent(picker);
		settle();
	}

	// Picks a plane on the scene picker and clears the drawing
	static void pick(int plane) throws Exception {
		showPicker();
		((List) picker).setSelectedIndex(plane, true);
		display().commandAction(List.SELECT_COMMAND, picker);
		settle();
		press("Yangi sahna");
	}

	// Puts points on the canvas with the stylus
	static void draw(int[][] points) throws Exception {
		for (int i = 0; i < points.length; i++)
			display().pointerPressed(points[i][0], points[i][1]);
		settle();
	}

	// Saves the drawing from the canvas, type 0 as .ma and 1 as .xsi
	static void save(String name, int type) throws Exception {
		press("Saqlash");
		Form form = (Form) current();
		((TextField) form.get(0)).setString(name);
		((ChoiceGroup) form.get(1)).setSelectedIndex(type, true);
		press("Saqlash");
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(CARD, name).toPath()), "UTF-8");
	}

	// The colour of one pixel of the current screen as it paints
	static int pixel(int x, int y) {
		Image image = Image.createImage(current().getWidth(), current().getHeight());
		display().paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}
}
