/*
 * Chains several Printables into one Pageable print job. Each append records the printable with
 * its format and page count, starting at the running total of pages so far. A lookup for a page
 * index scans these blocks for the one whose range holds it. A TabelPrintable is also told its
 * start page.
 */
package Model.Print;

import de.java.print.TabelPrintable;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Vector;

public class MyPageable implements Pageable {
	
	private Vector<MyPrintable> vec;
	
	public MyPageable(){
		vec = new Vector<>();
	}

	public void append(Printable prinable, PageFormat pagFormat, int pages){
		// For example, appending A with 3 pages and then B with 2 gives A pages 0-2, B pages 3-4
		// and a total of 5.
		int startpage = getActualPageCount();
		vec.add(new MyPrintable(prinable, pagFormat, pages, startpage));
		if(prinable instanceof TabelPrintable){
			((TabelPrintable) prinable).setStartPage(startpage);
		}
	}
	
	/**
	 * Sums the page counts on each call, so the result reflects every append made so far.
	 */
	private int getActualPageCount(){
		int pages = 0;
		for(MyPrintable myPrintable : vec){
			pages = pages + myPrintable.getPages();
		}
		return pages;
	}
	
	@Override
	public int getNumberOfPages() {
		return getActualPageCount();
	}

	@Override
	public PageFormat getPageFormat(int page) throws IndexOutOfBoundsException {
		// find the printable whose page range contains the requested page
		for(MyPrintable myPrintable : vec){
			if(page >= myPrintable.getStartpage() && page <= myPrintable.getStartpage() + myPrintable.getPages()-1){
				return myPrintable.getPagFormat();
			}
		}
		// A page outside every block yields null rather than an exception.
		return null;
	}

	@Override
	public Printable getPrintable(int page) throws IndexOutOfBoundsException {
		for(MyPrintable myPrintable : vec){
			if(page >= myPrintable.getStartpage() && page <= myPrintable.getStartpage() + myPrintable.getPages()-1){
				return myPrintable.getPrinable();
			}
		}
		return null;
	}
	
	/**
	 * Holds one appended printable with its format and the page block it covers.
	 */
	private class MyPrintable{

		private Printable prinable;
		private PageFormat pagFormat;
		private int pages;
		private int startpage;

		MyPrintable(Printable prinable, PageFormat pagFormat, int pages, int startpage){
			this.prinable = prinable;
			this.pagFormat = pagFormat;
			this.pages = pages;
			this.startpage = startpage;
		}

		public Printable getPrinable() {
			return prinable;
		}

		public PageFormat getPagFormat() {
			return pagFormat;
		}

		public int getPages() {
			return pages;
		}

		public int getStartpage() {
			return startpage;
		}
	}	
}
