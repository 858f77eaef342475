package weltaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

public class esHandlerTest {
	static final String GERMAN = "Session-Exit-Einstellung";
	final List<String> clicks = new ArrayList<String>();

	/** The client's window as the handler sees it; each button records its clicks. */
	JFrame frame(String title, boolean radios, String... buttons) {
		JFrame f = new JFrame(title);
		JPanel panel = new JPanel();
		panel.add(new JTextField("99:99"));
		f.getContentPane().add(panel);
		if (radios) {
			JRadioButton am = new JRadioButton("AM", true), pm = new JRadioButton("PM");
			ButtonGroup group = new ButtonGroup();
			group.add(am);
			group.add(pm);
			panel.add(am);
			panel.add(pm);
		}
		for (final String label : buttons) {
			JButton b = new JButton(label);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clicks.add(label);
				}
			});
			panel.add(b);
		}
		return f;
	}

	static void send(JFrame f, int id) {
		new esHandler.evListener().eventDispatched(new WindowEvent(f, id));
	}

	static String text(JFrame f) {
		return esHandler.findTextField(f, 0).getText();
	}

	static String fiveMinutesAgo() {
		return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 5 * 60 * 1000L));
	}

	/** Checks the field and the radio buttons against five minutes before now, taken around the event. */
	void assertAdjusted(JFrame f, int id) {
		String before = fiveMinutesAgo();
		send(f, id);
		String after = fiveMinutesAgo();
		String got = text(f) + " " + (esHandler.findRadioButton(f, "PM").isSelected() ? "PM" : "AM");
		assertTrue(got + " is neither " + before + " nor " + after, got.equals(before) || got.equals(after));
	}

	@Test
	public void startAdjustsTheClientsWindow() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			esHandler.main(new String[] {"nl"});
			long end = System.currentTimeMillis() + 10000;
			while ( ! captured.toString().contains("AutoLogoff time changed to") && System.currentTimeMillis() < end)
				Thread.sleep(50);
		} finally {
			System.setOut(out);
		}
		assertTrue(captured.toString(), captured.toString().contains("AutoLogoff time changed to"));
	}

	@Test
	public void openingFillsTimeAndClicksUpdateThenClose() {
		JFrame f = frame(GERMAN, true, "Schliessen", "Aktualisieren");
		assertAdjusted(f, WindowEvent.WINDOW_OPENED);
		assertEquals(Arrays.asList("Aktualisieren", "Schliessen"), clicks);
	}

	@Test
	public void otherWindowsAndEventsAreLeftAlone() {
		JFrame other = frame("Login", true, "Update", "Close");
		send(other, WindowEvent.WINDOW_OPENED);
		JFrame matching = frame("Exit Session Setting", true, "Update", "Close");
		send(matching, WindowEvent.WINDOW_CLOSING);
		assertEquals("99:99", text(other));
		assertEquals("99:99", text(matching));
		assertEquals(Collections.emptyList(), clicks);
	}

	@Test
	public void openedFrameIsRecognisedAfterItsTitleChanges() {
		JFrame f = frame("Afsluiten Sessie Instellingen", true, "Bijwerken", "Sluiten");
		send(f, WindowEvent.WINDOW_OPENED);
		f.setTitle("Login");
		esHandler.findTextField(f, 0).setText("99:99");
		clicks.clear();
		assertAdjusted(f, WindowEvent.WINDOW_ACTIVATED);
		assertEquals(Arrays.asList("Bijwerken", "Sluiten"), clicks);

		JFrame never = frame("Login", true, "Bijwerken", "Sluiten");
		clicks.clear();
		send(never, WindowEvent.WINDOW_ACTIVATED);
		assertEquals("99:99", text(never));
		assertEquals(Collections.emptyList(), clicks);
	}

	@Test
	public void missingControlsStopBeforeTheNextClick() {
		send(frame(GERMAN, false, "Aktualisieren", "Schliessen"), WindowEvent.WINDOW_OPENED);
		send(frame(GERMAN, true, "OK", "Schliessen"), WindowEvent.WINDOW_OPENED);
		assertEquals(Collections.emptyList(), clicks);
	}

	@Test
	public void disabledUpdateIsEnabledAndClicked() {
		JFrame f = frame("Param\u00e8tre de Fin de Session", true, "Mettre \u00e0 jour", "Fermer");
		JButton update = esHandler.findButton(f, "Mettre \u00e0 jour");
		update.setEnabled(false);
		send(f, WindowEvent.WINDOW_OPENED);
		assertTrue(update.isEnabled());
		assertEquals(Arrays.asList("Mettre \u00e0 jour", "Fermer"), clicks);
	}
}
