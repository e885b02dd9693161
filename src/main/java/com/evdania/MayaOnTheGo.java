package com.evdania;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.SceneCanvas;
import unnamed.ListDisplayer;

/**
 * MayaOnTheGo.java
 *
 * Maya On-The-Go is a freehand drawing editor that allows the user to create
 * drawings and save the file to his phone. The drawings can be exported
 * as a Maya ASCII (.ma) or dotXSI (.xsi) file. This application uses the
 * JSR 75 API for writing files to your phone.
 */
public class MayaOnTheGo extends MIDlet implements CommandListener,
		ItemCommandListener {

	private Display display;
	private Canvas canvas;

	private TextField fileNameField;
	private ChoiceGroup fileTypeGroup;
	private Form saveForm, savedForm, aboutForm;
	private boolean firstRun;

	/**
	 * Slots 98 and 99 are reserved for the counter and the command code, so at most 98 points are
	 * stored. The point loops must never read index 98 or 99 as coordinates.
	 */
	private int[] xs = new int[100]; // list of x coordinates
	private int[] ys = new int[100]; // list of y coordinates
	// xs[99] / ys[99] hold a command code for the canvas
	// xs[99] = 99 -> new is pressed
	// xs[99] = 88 -> select background is pressed
	// xs[99] = 77 -> unselect background is pressed
	// xs[99] = 55 -> undo is pressed
	// xs[99] = 66 -> prepare is pressed
	// ys[98] - index/counter for last contained xs/ys values
	private boolean toggleFlag = true;
	/**
	 * This is set from the scenePicker index, so its order must match sceneNames.
	 */
	private int plane = 0; // 0 = xy, 1 = yz, 2 = xz

	private String[] sceneNames = { // drawing plane names (ui)
		"chegara",
		"yo'lak",
		"tepalik"
	};

	private String[] fileTypes = {
		"Og'ir sahna (*.ma)",
		"Yumshoq dotXSI (*.xsi)"
	};

	// Global command objects
	private static final Command undoCommand = new Command(
			"So'ngi harakatni o'chirish", Command.ITEM, 1); // to undo last stroke
	private static final Command backgroundCommand = new Command(
			"Fon katakni olish/qo'yish", Command.ITEM, 2);
	private static final Command prepareCommand = new Command(
			"Jarayonni tayyorlash", Command.ITEM, 3);
	private static final Command saveCommand = new Command(
			"Saqlash", Command.ITEM, 4);
	private static final Command newCommand = new Command(
			"Yangi sahna", Command.ITEM, 5);
	private static final Command aboutCommand = new Command(
			"Dastur haqida", Command.ITEM, 6);
	private static final Command exitCommand = new Command(
			"Chiqish", Command.EXIT, 7);

	// Other command objects
	private static final Command confirmSaveCommand = new Command("Saqlash", Command.ITEM, 1);
	private static final Command helpCommand = new Command("Yordam", Command.ITEM, 1);
	private static final Command backCommand = new Command("Orqa", Command.EXIT, 2);
	private static final Command okCommand = new Command("OK", Command.EXIT, 2);

	// Save locations, chosen per platform in startApp()
	private static String wtkPath = "e/MSSEMC/Media files/other/";
	private static String defaultPath = "e:/MSSEMC/Media files/other/";
	private static String nokiaPath = "e:/Others/";

	// Given a list of x,y coordinates, this class will build a *.ma or
	// *.xsi file in the location specified by the needed path info.
	private String savePath; // shared by both save methods

	private List scenePicker;

	// Constructor
	public MayaOnTheGo() {
		display = Display.getDisplay(this);
		firstRun = true;

		try {
			// Test for JSR-75 compatibility
			// This loads the JSR-75 class by name, so a phone without it ends here with an alert
			// instead of failing later at save time.
			Class.forName("javax.microedition.io.file.FileConnection");
		} catch (ClassNotFoundException ex) {
			Alert alert = new Alert("Unsupported Phone",
					"JSR 75 is not supported on this phone." +
					" You will not be able to save any documents.",
					null, AlertType.ERROR);

			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert);
			destroyApp(false);
			notifyDestroyed();
		} // end: catch
	}

	public void startApp() {
		/*
		 * Determines the platform, so that
		 * the right saved file path can be selected
		 */
		String platform = System.getProperty("microedition.platform");
		// The platform prefix picks which of the three save paths is used. The path is fixed again
		// on every startApp call.
		if (platform.startsWith("SunMicrosystems_wtk")) {
			// we are on the emulator
			savePath = wtkPath;
		} else if (platform.startsWith("Nokia")) {
			savePath = nokiaPath;
		} else {
			// and this is the default
			savePath = defaultPath;
		}

		// The forms are built only on the first start. Later calls just show scenePicker again, so
		// savedForm keeps the path text from the first run.
		if (firstRun == true) {
			// this is shown after the file is stored
			{
				savedForm = new Form("Saqlash");
				StringItem txt = new StringItem("", "Saqlash qayerga '"
						+ savePath
						+ "'. You can email or transfer it via MMS, Bluetooth, Infrared & Wi-Fi.");
				savedForm.append(txt);
				savedForm.addCommand(okCommand);
				savedForm.setCommandListener(this);
			} // end: savedForm

			// about screen
			{
				aboutForm = new Form("Dastur haqida");

				StringItem aboutMsg = new StringItem("",
						"Ushbu dasturni versiyasi 1.2" +
						"\nDastur tarjimoni:" +
						"\nSampleUser" + "\nYuklamalar sayti:" +
						"\ndownloads.example");
				StringItem featureMsg = new StringItem("",
						"Dasturni vazifalari\n\n" +
						"Siz ushbu dastur bilan 3D formatda chizmalar chizishingiz mumkin bo'ladi." +
						"Keyin o'sha ajoyib chizmalarni o'z telefoningizga saqlashingiz mumkin.");
				StringItem blankMsg = new StringItem("", "");
				aboutMsg.setLayout(Item.LAYOUT_NEWLINE_AFTER);
				featureMsg.setLayout(Item.LAYOUT_NEWLINE_AFTER);
				blankMsg.setLayout(Item.LAYOUT_NEWLINE_AFTER);

				StringItem blankLine1 = new StringItem("", " ",
						Item.PLAIN);
				blankLine1.setLayout(Item.LAYOUT_NEWLINE_AFTER);

				StringItem blankLine2 = new StringItem("", " ",
						Item.PLAIN);
				blankLine2.setLayout(Item.LAYOUT_NEWLINE_AFTER);

				StringItem blankLine3 = new StringItem("", " ",
						Item.PLAIN);
				blankLine3.setLayout(Item.LAYOUT_NEWLINE_AFTER);

				aboutForm.append(aboutMsg);
				aboutForm.append(blankLine1);
				aboutForm.append(featureMsg);
				aboutForm.append(blankLine2);
				aboutForm.append(blankMsg);
				aboutForm.append(blankLine3);

				aboutForm.addCommand(okCommand);
				aboutForm.setCommandListener(this);
			} // end: aboutForm

			// Save form
			{
				saveForm = new Form("Saqlash");

				fileNameField = new TextField("Fayl nomi:", "",
						256, TextField.ANY);
				saveForm.append(fileNameField);

				fileTypeGroup = new ChoiceGroup("Fayl turini tanlang:",
						Choice.EXCLUSIVE, fileTypes, null);
				saveForm.append(fileTypeGroup);

				StringItem confirmSave = new StringItem("Saqlash", "",
						Item.BUTTON);
				confirmSave.setDefaultCommand(confirmSaveCommand);
				confirmSave.setItemCommandListener(this);
				saveForm.append(confirmSave);

				saveForm.addCommand(confirmSaveCommand);
				saveForm.addCommand(backCommand);
				saveForm.setCommandListener(this);
			}

			scenePicker = new List("Uz Chizma", List.IMPLICIT, sceneNames,
					null);
			scenePicker.addCommand(helpCommand);
			scenePicker.addCommand(exitCommand);
			scenePicker.setCommandListener(this);

			display = Display.getDisplay(this);
			new ListDisplayer(display, scenePicker);

			firstRun = false;
		} else {
			// next time, just set the scenePicker up
			Display disp = Display.getDisplay(this);
			new ListDisplayer(disp, scenePicker);
		} // end: else
	}
	
	// For the save form, the list selection has been done, and the user has
	// entered filename
	// Notice this is from the "part of form" event listener here in a MIDlet
	public void commandAction(Command c, Item item) {
		// something in the form was activated

		if (c == confirmSaveCommand) {
			saveMa();
		}
	}
	
	// A failed save still closes the stream and the connection it opened
	private static void closeFile(OutputStream os, FileConnection fc) {
		try {
			if (os != null) {
				os.close();
			}
			if (fc != null) {
				fc.close();
			}
		} catch (IOException ioe) {
		}
	}

	// Saves the drawing in the selected file format
	private void saveMa() {
		 int selType;
		 // Only indexes 0 and 1 write a file. Any other index, such as -1, saves nothing.
		 if ((selType = fileTypeGroup.getSelectedIndex()) == 0) {  // *.ma file
			 double xi=0, yi=0, xo=0, yo=0, x=0, y=0, z=0;
			 // The stroke point count lives in ys[98]. When it is 0, the loops add nothing and the
			 // output is just "curve -d 1 ;".
			 int ptsCounter = ys[98];

			 // control-point(s)
			 String cpStr=""; // u need to initialize
			 cpStr += "curve -d 1 ";
			 for (int i=0; i < ptsCounter; i++) {
				 // Shifting left by 2 multiplies by 4, and the +1 is added before the value
				 // becomes a double. For example, xs = 32 gives xi = 129, and (129 - 6) / 41 =
				 // 3.0.
				 xi = (xs[i]<<2) +1;
				 yi = (ys[i]<<2) +1;

				 // map the coordinates into "game" space
				 xo = (xi-6)/41;
				 // Screen y grows downward, so it is subtracted from 7 to flip it. For example, ys
				 // = 17 gives yi = 69, and 7 - (69 - 28) / 41 = 6.0. The division is floating
				 // point because yi is a double.
				 yo = 7-(yi-28)/41;

				 if (plane == 0) {
					 // z out of screen
					 x = xo;
					 y = yo;
					 z = 0;
				 } else if (plane == 1) {
					 // x out of screen
					 x = 0;
					 y = yo;
					 z = -xo;
				 } else if (plane ==2) {
					 // y out of screen
					 x = xo;
					 y = 0;
					 z = -yo;
				 }

				 cpStr += "-p " + x + " " + y + " " + z + " ";
			 }

			 // knots
			 for (int i=0; i < ptsCounter; i++) {
				 // There is one knot per point, numbered 0 to ptsCounter-1, as expected for a
				 // degree 1 curve.
				 cpStr += "-k " + i + " ";
			 }

			 cpStr += ";";

			 // actual file output
			 String fileName = fileNameField.getString();
			 String mayaName = fileName + ".ma";

			 FileConnection fc = null;
			 OutputStream os = null;
			 try {
				 // Check to see if the file exists.
				 fc = (FileConnection) Connector.open(
						 "file:///" + savePath + mayaName);

				 // An existing file is reported as an error instead of being overwritten. The
				 // catch block tells this case apart by the exception message.
				 if (fc.exists()) {
					 throw new IOException("FileExists");
				 }

				 fc.create(); // create be default r/w

				 os = fc.openOutputStream();
				 os.write("//Maya ASCII 6.0 scene".getBytes());
				 // Every line ends with CR LF (13, 10).
				 os.write(13);
				 os.write(10);
				 os.write("//Generated by Sample Studio's Maya On-The-Go (http://maya-app.example)".getBytes());
				 os.write(13);
				 os.write(10);
				 os.write("requires maya \"6.0\";".getBytes());
				 os.write(13);
				 os.write(10);
				 os.write("currentUnit -l centimeter -a degree -t film;".getBytes());
				 os.write(13);
				 os.write(10);
				 os.write(cpStr.getBytes());
				 os.write(13);
				 os.write(10);
				 os.close();

				 // The output stream is closed before the connection.
				 fc.close(); // close props common to con.open modes
				 display.setCurrent(savedForm);

			 } catch(Exception e) {
				 closeFile(os, fc);
				 Alert alert = null;

				 if (e.getMessage() == "FileExists") {

					 alert = new Alert("Filename Exists",
					 		"Fayl '"
					 		+ mayaName
					 		+ "' already exists. Please use a different file name.",
					 		null, AlertType.ERROR);

				 } else {

					 alert = new Alert("Removable Storage",
					 		"Sizning telefoningizga ushbu rasmni saqlab bo'lmaydi." +
					 		"Sabab '" + savePath + "'.",
					 		null, AlertType.ERROR);

				 } // end: else

				 alert.setTimeout(Alert.FOREVER);
				 // The alert returns to the save form when dismissed, so the user can enter
				 // another file name.
				 display.setCurrent(alert, saveForm);
			 } // end: catch
		 }
		 // if the selected file type is "*.xsi" (soft image)
		 if (selType == 1) {
			 saveXsi(plane);
		 }
	}
	
	// Necessary for interfacing CommandListener
	public void commandAction(Command c, Displayable d) {
		// Only the implicit select on the scene picker starts a drawing, and the picked index
		// becomes the plane.
		if ((d.equals(scenePicker)) && (c == List.SELECT_COMMAND)) {
			// the picker in use was the scene picker
			// the selected plane would be at this index
			plane = ((List) d).getSelectedIndex();

			// A new canvas is built on every scene selection, using the same xs/ys arrays. The
			// command codes written below all go into xs[99]/ys[99] and are followed by repaint().
			canvas = new SceneCanvas(xs, ys, plane);
			canvas.setFullScreenMode(true);

			// add all the commands
			canvas.addCommand(newCommand);
			canvas.addCommand(undoCommand);
			canvas.addCommand(backgroundCommand);
			canvas.addCommand(prepareCommand);
			canvas.addCommand(saveCommand);
			canvas.addCommand(aboutCommand);
			canvas.addCommand(exitCommand);

			// set command actions up
			canvas.setCommandListener(this);
			canvas.repaint();

			display.setCurrent(canvas);
		}

		// For the save form, the list selection has been done, and the
		// user has entered filename
		if (c == confirmSaveCommand)
			saveMa();

		if (c == newCommand) {
			// The arrays are cleared before the code is set, because this loop also zeroes slot 99
			// and the counter in ys[98].
			for (int i=0; i < 100; i++){
				xs[i]=0;
				ys[i]=0;
			}
			// Code 99 tells the canvas a new scene was requested.
			xs[99]=99;
			ys[99]=99;

			canvas.repaint();
		}

		if (c == backgroundCommand) {
			// toggleFlag starts true, so the first press flips it to false and sends 77
			// (unselect). Later presses alternate between 88 and 77.
			if (toggleFlag == true)
				toggleFlag = false;
			else
				toggleFlag = true;

			if (toggleFlag == true) {
				xs[99]=88;
				ys[99]=88;
			} else {
				xs[99]=77;
				ys[99]=77;
			}

			canvas.repaint();
		}

		if (c == prepareCommand) {
			xs[99]=66;
			ys[99]=66;
			canvas.repaint();
		}

		if (c == undoCommand) {
			xs[99]=55;
			ys[99]=55;
			canvas.repaint();
		}

		if (c == backCommand) {
			Display disp = Display.getDisplay(this);
			disp.setCurrent(canvas);
		}

		if (c == okCommand) {
			Display disp = Display.getDisplay(this);
			disp.setCurrent(canvas);
		}

		if (c == saveCommand) {
			Display disp = Display.getDisplay(this);
			disp.setCurrent(saveForm);
		}
	
		if (c == MayaOnTheGo.helpCommand) {
			Alert alert = new Alert("Yordam", "Siz ushbu dastur bilan 3D formatda chizmalar chizishingiz mumkin bo'ladi." +
					"Keyin o'sha ajoyib chizmalarni o'z telefoningizga saqlashingiz mumkin.", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert);
		}

		if (c == aboutCommand) {
			Display disp = Display.getDisplay(this);
			disp.setCurrent(aboutForm);
		}

		if (c == exitCommand) {
			destroyApp(false);
			notifyDestroyed();
		}
		
	}

	// not needed but required by MIDlet
	public void pauseApp() {
		
	}

	// not needed but required by MIDlet
	public void destroyApp(boolean unconditional) {
		
	}
	
	// Saves the model file in *.xsi format
	private void saveXsi(int plane) {
		int i=0;
		double xi=0, yi=0, xo=0, yo=0, x=0, y=0, z=0;
		int ptsCounter = ys[98];
		// There are 25 fixed lines plus one line per point. Since at most 98 points are stored,
		// that total stays within the 130 slots.
		String[] data = new String[30 + 100]; // header, curve info and
		// point data lines
		int dataCount = 0;

		data[dataCount++] = "xsi 0360txt 0032";
		data[dataCount++] = "";
		data[dataCount++] = "SI_FileInfo { ";
		data[dataCount++] = "\t\"\", ";
		data[dataCount++] = "\t\"Sample Studio's Maya On-The-Go (http://maya-app.example)\", ";
		data[dataCount++] = "\t\"\", ";
		data[dataCount++] = "\t\"SOFTIMAGE|XSI Version 6.5.2007.0829\", ";
		data[dataCount++] = "}";
		data[dataCount++] = "";
		data[dataCount++] = "SI_Model MDL-crvlist { ";
		data[dataCount++] = "";
		data[dataCount++] = "\tXSI_CurveList crvlist { ";
		data[dataCount++] = "\t\tSI_NurbsCurve crvlist { ";
		data[dataCount++] = "\t\t\t1, "; // stype
		data[dataCount++] = "\t\t\t0, "; // muk
		data[dataCount++] = "\t\t\t1, "; // degree
		// The knot count for this degree 1 curve is the point count plus 2, so it must stay in
		// step with the knot string built below.
		data[dataCount++] = "\t\t\t" + (ptsCounter+2) + ", ";
		String knots = "0,0,";
		// With 3 points this builds "0,0,1.000000,2.000000,2.000000,", which is five knots. That
		// matches the ptsCounter + 2 written above.
		for (i=1; i < ptsCounter; i++) {
			knots += i + ".000000,";
		}
		knots += (i-1) + ".000000,";
		data[dataCount++] = "\t\t\t" + knots;
		// This is the control point count, one line per point below.
		data[dataCount++] = "\t\t\t" + (ptsCounter) + ", ";

		for (i=0; i < ptsCounter; i++) {
			xi = (xs[i]<<2) +1;
			yi = (ys[i]<<2) +1;

			// map the coordinates into "game" space
			xo = (xi-6)/41;
			yo = 7-(yi-28)/41;

			if (plane == 0) {
				// z out of screen
				x = xo;
				y = yo;
				z = 0;
			} else if (plane == 1) {
				// x out of screen
				x = 0;
				y = yo;
				z = -xo;
			} else if (plane ==2) {
				// y out of screen
				x = xo;
				y = 0;
				z = -yo;
			}

			// Each point is written as x, y, z and a weight of 1.
			String pd = "\t\t\t" + x + "," + y + "," + z + ","
					+ 1 + ",";
			data[dataCount++] = pd;
		}
		data[dataCount++] = "\t\t}";
		data[dataCount++] = "";
		data[dataCount++] = "\t}";
		data[dataCount++] = "";
		data[dataCount++] = "}";
		data[dataCount++] = "";


		// actual file output
		String fileName = fileNameField.getString();
		String xsiName = fileName + ".xsi";
		FileConnection fc = null;
		OutputStream os = null;
		try {
			// Check to see if the file exists.
			fc = (FileConnection) Connector.open(
					"file:///" + savePath + xsiName);

			if (fc.exists()) {
				throw new IOException("FileExists");
			}

			fc.create(); // created by default r/w

			os = fc.openOutputStream();

			// Only the dataCount filled entries are written, each followed by CR LF.
			for(i=0; i < dataCount; i++) {
				os.write(data[i].getBytes());
				os.write(13);
				os.write(10);
			}
			os.close();

			fc.close(); // close props common to con.open modes
			display.setCurrent(savedForm);

		} catch(Exception e) {
			closeFile(os, fc);
			Alert alert = null;
			if (e.getMessage() == "FileExists") {
				alert = new Alert("Filename Exists",
						"Fayl '" + xsiName + "' already exists. Please use a different file name.",
						null, AlertType.ERROR);
			} else {
				alert = new Alert("Removable Storage",
						"Sizning telefoningizga ushbu rasmni saqlab bo'lmaydi." +
						"Sabab '" + savePath + "'.",
						null, AlertType.ERROR);
			} // end: else

			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert, saveForm);
		}
	}
}// end: class
