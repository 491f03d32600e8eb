/*
 * Callbacks for a search over serial ports: found port identifiers arrive one per call, followed
 * by an outcome for no port found, no reading unit found or wizard finished, plus separate
 * callbacks for I/O and serial connection errors.
 */
package Model.Utilitie.ComPortWizzard;

import Model.com.SerialConnectionException;
import Model.com.SerialIO.ComPortIdentifiereSerialIo;

import java.io.IOException;

/**
 * Meldungen des {@link ComPortWizzard} während der Suche nach der Leseeinheit.
 */
public interface ComPortWizzardEventInterface {

    public void actionPerformedAddCommPortIdentifier(ComPortIdentifiereSerialIo pId);

    public void actionPerformedNoCommPortIdentifierFound();

    public void actionPerformedNoReadingUnitFound();

    public void actionPerformedComPortWizzardFinished();

    public void fireIOException(IOException ex);

    public void fireSerialConnectionException(SerialConnectionException ex);
}
