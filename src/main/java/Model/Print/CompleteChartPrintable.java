/*
 * Prints the chart of a measurement panel with a header and footer by drawing the JFreeChart
 * straight onto the page. Before printing, callers set the total page count shown in the footer,
 * the domain range to display and, if wanted, a slider position. print applies the range to the
 * panel's chart and draws it into the strip between header and footer. It then moves the panel
 * slider to the stored position. Each call prints a page for any pageIndex while a panel is set,
 * so the caller must limit the page count, for example through a Pageable.
 */
package Model.Print;

import Model.Language.LocationTransform;

import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

public class CompleteChartPrintable implements Printable {
	private Font fnt;
	private String header;
	private JChartPanel panelMessung;
	
	/**
	 * Used only for the "n/total" text in the footer; it stays 0 until setAnzPages is called.
	 */
	private int anzPages;
	/**
	 * -1 means no slider position was set, and print then leaves the slider alone.
	 */
	private int sliderPos;
	
	/**
	 * Domain range applied to the chart's x axis on every print call.
	 */
	private Range range;
	
	public CompleteChartPrintable(JChartPanel panelMessung, String header, String footer) {
		fnt = new Font("SansSerif", Font.BOLD, 14);
		this.panelMessung = panelMessung;
		this.header = header;
		
		sliderPos = -1;
		range = null;
	}
	
	public void setAnzPages(int anzPages){
		this.anzPages = anzPages;
	}
	
	public void setSliderPosition(int pos){
		this.sliderPos = pos;
	}
	
	public void setRange(Range r){
		range = r;
	}
	
    /**
     * Returns the font height plus 10, the height the chart must stay below.
     */
    private int paintHeader(Graphics g, PageFormat pageFormat, int seite)
    {
        Graphics2D canvas = (Graphics2D) g;

		int lx = (int) Math.round(pageFormat.getImageableX());
		int rx = lx + (int) Math.round(pageFormat.getImageableWidth());
		int ty = (int) Math.round(pageFormat.getImageableY());
		int w = (int) Math.round(pageFormat.getImageableWidth());
		
		fnt = new Font("Arial", Font.BOLD, 20);
		canvas.setFont(fnt);
		
		int y = ty + Math.round(canvas.getFontMetrics().getHeight());
		canvas.draw(new Line2D.Double(lx, y, rx, y));
		
		String sHeader = header;
		int fl = canvas.getFontMetrics().stringWidth(sHeader);
		
		// shorten the header until it fits into the printable width
		if (fl > w){
			do {
				// Trimmed five characters at a time until it fits the width.
				sHeader = sHeader.substring(0, sHeader.length() - 5);
				fl = canvas.getFontMetrics().stringWidth(sHeader);
			} while (fl > w);
		}
		
		int mx_Begin = lx + w/2 - fl/2;
		canvas.drawString(sHeader, mx_Begin, y - canvas.getFontMetrics().getDescent());
		return y - ty + 10;
    }

    /**
     * Returns the font height plus 14, the height the chart must stay above.
     */
    private int paintFooter(Graphics g, PageFormat pageFormat, int pageIndex){
    	Graphics2D canvas = (Graphics2D) g;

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
		
		// The label comes from the language table; pageIndex 2 with anzPages 10 prints as label
		// followed by ": 3/10".
		String sSeite = LocationTransform.getInstance().getLangKey("CompleteChartPrintableSeite");
		String strPage = sSeite + ": " + (pageIndex + 1) + "/" + anzPages;
		int fl_strPage = canvas.getFontMetrics().stringWidth(strPage);
		canvas.drawString(strPage, rx - fl_strPage - 10, by - 3 - canvas.getFontMetrics().getDescent());
		return by - y + 10;
    }
	
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D canvas = (Graphics2D)g;
		if(panelMessung == null){
			return NO_SUCH_PAGE;
		}
		else {
			int hHead = paintHeader(g, pageFormat, pageIndex);
	        int hFoot = paintFooter(g, pageFormat, pageIndex);

	        // chart area lies between header and footer
	        long y = Math.round(pageFormat.getImageableY()) + hHead;
	        int h = (int) Math.round(pageFormat.getImageableHeight()) - (hHead + hFoot);
	        
	        JFreeChart chart = panelMessung.getChart();
	        
	        XYPlot plot = (XYPlot) chart.getPlot();
	        // This changes the axis of the chart object held by the panel, not of a copy made
	        // here.
	        plot.getDomainAxis().setRange(range);
	        
	        chart.draw(canvas, new Rectangle2D.Double(pageFormat.getImageableX(), y, pageFormat.getImageableWidth(), h));
	        // The flag is raised only around this one call, so setSliderValue runs with it set and
	        // later slider moves do not.
	        if(sliderPos != -1){
	        	panelMessung.setMoveSliderOnly(true);
	        	panelMessung.setSliderValue(sliderPos);
	        	panelMessung.setMoveSliderOnly(false);
	        }
			// Reports success for every pageIndex, so the page count has to come from outside.
			return Printable.PAGE_EXISTS;
		}
	}

}
