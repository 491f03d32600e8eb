package View.Utillitis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Icon, das einen Reitertext um 90 Grad gedreht zeichnet.
 * 
 * Fuer Reiter am rechten oder linken Rand eines JTabbedPane: das Icon wird
 * ohne Titel als Reiter eingetragen (addTab(null, icon, panel)) und zeigt
 * den Text senkrecht. Rechts (und oben/unten) wird im Uhrzeigersinn gedreht
 * (Lesen von oben nach unten), links gegen den Uhrzeigersinn (Lesen von
 * unten nach oben). Schrift und Farbe kommen vom JTabbedPane.
 */
public class TabTextRotation implements Icon {

	/** Abstand vor und hinter dem Text in Laengsrichtung */
	private static final int TEXT_GAP = 2;

	/** das JTabbedPane, dessen Schrift und Farbe verwendet werden */
	private JTabbedPane tabbedPane;

	/** der anzuzeigende Reitertext */
	private String text;

	/**
	 * @param tabbedPane JTabbedPane, in dem der Reiter liegt
	 * @param text Reitertext
	 */
	public TabTextRotation(JTabbedPane tabbedPane, String text) {
		this.tabbedPane = tabbedPane;
		if (text == null) {
			this.text = "";
		} else {
			this.text = text;
		}
	}

	/**
	 * Breite des gedrehten Textes = Schrifthoehe
	 */
	public int getIconWidth() {
		FontMetrics metrics = getMetrics();
		return metrics.getAscent() + metrics.getDescent();
	}

	/**
	 * Hoehe des gedrehten Textes = Textlaenge
	 */
	public int getIconHeight() {
		return getMetrics().stringWidth(this.text) + 2 * TEXT_GAP;
	}

	/**
	 * Zeichnet den Text gedreht an die Stelle x, y.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(getFont());
			g2.setColor(getTextColor(c));

			FontMetrics metrics = g2.getFontMetrics();

			if (this.tabbedPane != null
					&& this.tabbedPane.getTabPlacement() == SwingConstants.LEFT) {
				// gegen den Uhrzeigersinn: Grundlinie rechts, Text von unten nach oben
				g2.translate(x + metrics.getAscent(), y + getIconHeight() - TEXT_GAP);
				g2.rotate(-Math.PI / 2);
			} else {
				// im Uhrzeigersinn: Grundlinie links, Text von oben nach unten
				g2.translate(x + metrics.getDescent(), y + TEXT_GAP);
				g2.rotate(Math.PI / 2);
			}
			g2.drawString(this.text, 0, 0);
		} finally {
			g2.dispose();
		}
	}

	private Font getFont() {
		Font font = null;
		if (this.tabbedPane != null) {
			font = this.tabbedPane.getFont();
		}
		if (font == null) {
			font = UIManager.getFont("TabbedPane.font");
		}
		if (font == null) {
			font = new Font("Dialog", Font.PLAIN, 12);
		}
		return font;
	}

	private FontMetrics getMetrics() {
		Component source = this.tabbedPane;
		if (source == null) {
			source = new JTabbedPane();
		}
		return source.getFontMetrics(getFont());
	}

	private Color getTextColor(Component c) {
		Color color = null;
		if (c != null && !c.isEnabled()) {
			color = UIManager.getColor("Label.disabledForeground");
		}
		if (color == null && this.tabbedPane != null) {
			color = this.tabbedPane.getForeground();
		}
		if (color == null) {
			color = Color.BLACK;
		}
		return color;
	}
}
