/*
 * Stand-in (Ersatz) für TabelPrintable aus einer Druck-Bibliothek, die nicht beschafft werden kann.
 * Allein aus den Aufrufen dieses Projekts geschrieben: Model.Print.MyPageable prüft nur mit
 * instanceof und ruft setStartPage; niemand erzeugt oder erweitert die Klasse. Das Drucken selbst
 * übernimmt java.awt.print (Printable).
 */
package de.java.print;

import java.awt.print.Printable;

/**
 * Ein Printable über mehrere Seiten, das wissen will, auf welcher Seite des Gesamtdokuments es
 * beginnt (z.B. für die Seitennummern).
 */
public interface TabelPrintable extends Printable
{
    /**
     * @param startPage Index der ersten Seite dieses Printables im Gesamtdokument (ab 0)
     */
    public void setStartPage(int startPage);
}
