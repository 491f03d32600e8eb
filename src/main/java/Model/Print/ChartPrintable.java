/*
 * Prints one chart page framed by a header and a footer. print first draws the header, a title
 * centred above a rule, and then the footer, with the date and time on the left and footerSide
 * plus the page number on the right. Each of these reports the height it used. The strip left
 * between them becomes the imageable area of a fresh page format, which is passed to the panel's
 * printChart. Its return value decides whether the page exists.
 */
package Model.Print;

import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;

import de.java.print.PageFormatDinA4;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChartPrintable implements Printable {
	private JChartPanel panel;
	private Font fnt;
	private String header;
	
	private String footerSide;
	
	public ChartPrintable(JChartPanel panel, String header, String footerSide) {
		fnt = new Font("SansSerif", Font.BOLD, 14);
		this.panel = panel;
		this.header = header;
		this.footerSide = footerSide;
	}
	
    /**
     * Returns the height taken from the top of the imageable area: the font height plus 10 points
     * of gap.
     */
    private int paintHeader(Graphics page, PageFormat pageFormat)
    {
        Graphics2D canvas = (Graphics2D) page;

		int lx = (int) Math.round(pageFormat.getImageableX());
		int rx = lx + (int) Math.round(pageFormat.getImageableWidth());
		int ty = (int) Math.round(pageFormat.getImageableY());
		int w = (int) Math.round(pageFormat.getImageableWidth());
		
		fnt = new Font("Arial", Font.BOLD, 20);
		canvas.setFont(fnt);
		
		// The rule sits one line height below the top, and the baseline is raised by the descent
		// so that descenders end on the rule.
		int y = ty + Math.round(canvas.getFontMetrics().getHeight());
		canvas.draw(new Line2D.Double(lx, y, rx, y));
		
		String tmp = header;
		int fl = canvas.getFontMetrics().stringWidth(tmp);
		
		// shorten the header until it fits into the printable width
		if (fl > w){
			do {
				// Cuts five characters per pass until the text fits the width.
				tmp = tmp.substring(0, tmp.length() - 5);
				fl = canvas.getFontMetrics().stringWidth(tmp);
			} while (fl > w);
		}
		
		// Centres the text: with lx 50, w 500 and fl 200, it starts at 50 + 250 - 100 = 200.
		int zentriert = lx + w/2 - fl/2;
		canvas.drawString(tmp, zentriert, y - canvas.getFontMetrics().getDescent());
		return y - ty + 10;
    }

    /**
     * Returns the height taken from the bottom: the font height plus 4 for the rule gap and 10
     * more as spacing.
     */
    private int paintFooter(Graphics page, PageFormat pageFormat,
			int pageIndex)
	{
    	Graphics2D canvas = (Graphics2D) page;

		int lx = (int) Math.round(pageFormat.getImageableX());
		int h = (int) Math.round(pageFormat.getImageableHeight());
		int by = (int) Math.round(pageFormat.getImageableY()) + h;
		int rx = lx + (int) Math.round(pageFormat.getImageableWidth());

		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy / HH:mm");
		String strDate = df.format(new Date());

		fnt = new Font("Arial", Font.PLAIN, 10);
		canvas.setFont(fnt);

		int y = by - Math.round(canvas.getFontMetrics().getHeight()) - 4;
		canvas.draw(new Line2D.Double(lx, y, rx, y));

		canvas.drawString(strDate, lx + 5, by - 3 - canvas.getFontMetrics().getDescent());
		
		// pageIndex is zero-based, so the first page prints as 1.
		String strPage = footerSide + " " + (pageIndex + 1);
		int fl_strPage = canvas.getFontMetrics().stringWidth(strPage);
		// Right-aligned, with a 10-point margin from the right edge.
		canvas.drawString(strPage, rx - fl_strPage - 10, by - 3 - canvas.getFontMetrics().getDescent());
		return by - y + 10;
    }

	
	@Override
	public int print(Graphics page, PageFormat pageFormat, int pageIndex) throws PrinterException {
        int hHead = paintHeader(page, pageFormat);
        int hFoot = paintFooter(page, pageFormat, pageIndex);
        
		// chart area lies between header and footer
		long y = Math.round(pageFormat.getImageableY()) + hHead;
		// For example, an imageable height of 700 with a header of 35 and a footer of 27 leaves
		// 638 for the chart.
		int h = (int) Math.round(pageFormat.getImageableHeight()) - (hHead + hFoot);
        
        PageFormat format = new PageFormatDinA4();
        Paper paper = new Paper();
        // The chart area keeps the original x and width and only narrows the vertical span;
        // orientation is forced to portrait.
        paper.setImageableArea(pageFormat.getImageableX(), y, pageFormat.getImageableWidth(), h);
        format.setPaper(paper);
        format.setOrientation(PageFormat.PORTRAIT);
        return panel.printChart(page, format, pageIndex);
	}

}
