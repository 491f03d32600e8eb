/*
 * Stand-in (Ersatz) für PageFormatDinA4 aus einer Druck-Bibliothek, die nicht beschafft werden
 * kann. Allein aus den Aufrufen dieses Projekts geschrieben (Model.Print.ChartPrintable:
 * new PageFormatDinA4(), dann setPaper und setOrientation); alles andere erledigt
 * java.awt.print.PageFormat.
 */
package de.java.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Ein PageFormat im Hochformat auf DIN-A4-Papier (210 x 297 mm) mit 20 mm Rand.
 */
public class PageFormatDinA4 extends PageFormat
{
    /** 1 mm in Punkten (1/72 Zoll) */
    private static final double MM = 72.0 / 25.4;

    public PageFormatDinA4()
    {
        Paper paper = new Paper();
        double width = 210 * MM;
        double height = 297 * MM;
        double margin = 20 * MM;
        paper.setSize(width, height);
        paper.setImageableArea(margin, margin, width - 2 * margin, height - 2 * margin);
        setPaper(paper);
        setOrientation(PORTRAIT);
    }
}
