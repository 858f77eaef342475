package weltaza;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jclient.LoginFrame;

public class esHandler {
	static final SimpleDateFormat _DateFormatter = new SimpleDateFormat("HH:mm:ss:SSS");
	private static JFrame exitSessionFrame=null;

	public static void main(String args[]) {
		logMsg("'Exit Session Handler' 2.0 started");
		Toolkit tkDefault = Toolkit.getDefaultToolkit();
		tkDefault.addAWTEventListener(new evListener(), AWTEvent.WINDOW_EVENT_MASK); // Detect window events
		logMsg("'Exit Session Handler' initialized");
		// The listener is installed before the login frame starts so its first window events are
		// seen.
		LoginFrame.main(args);
	}

	public static class evListener implements AWTEventListener {
		@Override
		public void eventDispatched(AWTEvent event) {
			// Safe to cast because the listener is registered only with WINDOW_EVENT_MASK.
			WindowEvent we = (WindowEvent) event;
			Window w = we.getWindow();
			if ( ! recogniseWindow(w) || ! filterEvent(w, event.getID()))
				return;

			// Only an opening records the frame, so later activations are still recognised if its
			// title stops matching.
			if (event.getID() == WindowEvent.WINDOW_OPENED)
				exitSessionFrame = (JFrame) w;

			if ( ! adjustExitSessionTime(w))
				logMsg("Could not change AutoLogoff time.");
		}
	}

	private static boolean adjustExitSessionTime(Window w) {
		// Five minutes before now, e.g. at 14:03 this gives "01:58" with PM, and at 00:02 it gives
		// 11:57 PM of the previous day.
		Date newLogoffTime = new Date(System.currentTimeMillis() - 5 * 60 * 1000L);
		Calendar cal = Calendar.getInstance();
		cal.setTime(newLogoffTime);
		// The field takes 12-hour text; the AM/PM half is set through the radio buttons below.
		String newLogoffTimeText = new SimpleDateFormat("hh:mm").format(newLogoffTime);
		setTextField(w, 0, newLogoffTimeText);
		if (cal.get(Calendar.AM_PM) == Calendar.AM) {
			if ( ! setRadioButtonSelected(w, "AM"))
				return false;
		} else {
			if ( ! setRadioButtonSelected(w, "PM"))
				return false;
		}
		// Labels are tried in each supported language and the first one found is clicked; Close is
		// only tried after Update succeeded.
		if ( ! (   clickButton(w, "Update")
				|| clickButton(w, "Aktualisieren")
				|| clickButton(w, "Mettre \u00e0 jour")
				|| clickButton(w, "Bijwerken")) )
			return false;
		if ( ! (   clickButton(w, "Close")
				|| clickButton(w, "Schliessen")
				|| clickButton(w, "Fermer")
				|| clickButton(w, "Sluiten")) )
			return false;
		logMsg("AutoLogoff time changed to " + newLogoffTimeText + ((cal.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : "PM"));
		return true;
	}

	static void logMsg(String aMsg) {
		System.out.println(_DateFormatter.format(new Date())+" WELTAZA: "+aMsg);
	}

	public static boolean recogniseWindow(Window w) {
		if ( ! (w instanceof JFrame))
			return false;
		if (	( ! titleContains(w, "Exit Session Setting"))
			&&  ( ! titleContains(w, "Session-Exit-Einstellung"))
			&&  ( ! titleContains(w, "Param\u00e8tre de Fin de Session"))
			&&  ( ! titleContains(w, "Afsluiten Sessie Instellingen"))
			&&  ( exitSessionFrame != w))
			return false;
		return true;
	}

	public static boolean filterEvent(Window w, int evID) {
		switch (evID) {
		case WindowEvent.WINDOW_OPENED:
		case WindowEvent.WINDOW_ACTIVATED:
			break;
		default:
			return false;
		}
		return true;
	}

	static boolean titleContains(Window w, String aString) {
		String title = getWindowTitle(w);
		if (title != null)
			if (title.contains(aString))
				return true;
		return false;
	}

	private static String getWindowTitle(Window w) {
		String title = null;
		if (w instanceof JDialog)
			title = ((JDialog) w).getTitle();
		else if (w instanceof JFrame)
			title = ((JFrame) w).getTitle();
		return title;
	}

	static boolean setTextField(Window w, int ith, String txt) {
		JTextField tf = findTextField(w, ith);
		if (tf != null) {
			tf.setText(txt);
			return true;
		}
		return false;
	}

	static boolean clickButton(Window w, String text) {
		JButton b = findButton(w, text);
		if (b == null)
			return false;
		// doClick on a disabled button fires no action, so it is enabled first.
		if ( ! b.isEnabled()) {
			b.setEnabled(true);
			logMsg("Button was disabled, has been enabled: "+text);
		}
		logMsg("Click button: "+text);
		b.doClick();
		if ( ! b.isEnabled())
			logMsg("Button now disabled: "+text);
		return true;
	}

	static boolean setRadioButtonSelected(Window w, String text) {
		JRadioButton rb = findRadioButton(w, text);
		if (rb == null)
			return false;
		// Clicking only when unselected avoids firing an action for an already chosen option.
		if ( ! rb.isSelected())
			rb.doClick();
		return true;
	}

	/**
	 * ith counts text fields found in depth-first order; 0 returns the first.
	 */
	static JTextField findTextField(Container cont, int ith) {
		Component[] comps = cont.getComponents();
		for (Component comp : comps) {
			if (comp instanceof JTextField && ith > 0) {
				ith--;
				continue;
			}
			if (comp instanceof JTextField && ith == 0)
				return ((JTextField) comp);
			if (comp instanceof Container) {
				JTextField tf = findTextField((Container) comp, ith);
				if (tf != null)
					return tf;
			}
		}
		return null;
	}

	public static JButton findButton(Container cont, String text) {
		Component[] comps = cont.getComponents();
		for (int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof JButton) {
				JButton b = (JButton) comp;
				if (b.getText().equals(text))
					return b;
			} else if (comp instanceof Container) {
				JButton b = findButton((Container) comp, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	public static JRadioButton findRadioButton(Container cont, String text) {
		Component[] comps = cont.getComponents();
		for (int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof JRadioButton) {
				JRadioButton b = (JRadioButton) comp;
				if (b.getText().equals(text))
					return b;
			} else if (comp instanceof Container) {
				JRadioButton b = findRadioButton((Container) comp, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
