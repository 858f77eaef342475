// Stand-in for the client program that esHandler starts; the real client is not part of this
// project. It only opens the client's Exit Session Setting window, in the language that args[0]
// names (en, de, fr or nl; en when there is none), so that the handler's code runs against it.
package jclient;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class LoginFrame {
	public static void main(String args[]) {
		String lang = (args.length > 0) ? args[0] : "en";
		String title = "Exit Session Setting", update = "Update", close = "Close";
		if (lang.equals("de")) {
			title = "Session-Exit-Einstellung"; update = "Aktualisieren"; close = "Schliessen";
		} else if (lang.equals("fr")) {
			title = "Param\u00e8tre de Fin de Session"; update = "Mettre \u00e0 jour"; close = "Fermer";
		} else if (lang.equals("nl")) {
			title = "Afsluiten Sessie Instellingen"; update = "Bijwerken"; close = "Sluiten";
		}
		final JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new FlowLayout());
		final JTextField time = new JTextField("12:00", 5);
		final JRadioButton am = new JRadioButton("AM");
		final JRadioButton pm = new JRadioButton("PM", true);
		ButtonGroup half = new ButtonGroup();
		half.add(am);
		half.add(pm);
		JButton updateButton = new JButton(update);
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Exit session time set to " + time.getText() + " " + (pm.isSelected() ? "PM" : "AM"));
			}
		});
		JButton closeButton = new JButton(close);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
		frame.getContentPane().add(time);
		frame.getContentPane().add(am);
		frame.getContentPane().add(pm);
		frame.getContentPane().add(updateButton);
		frame.getContentPane().add(closeButton);
		frame.pack();
		frame.setVisible(true);
	}
}
