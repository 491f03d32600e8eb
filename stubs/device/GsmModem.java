/*
 * Teil des Geräteersatzes (stand-in), siehe DruloGeraet: das GSM-Modem am Rechner, an einem eigenen
 * Paar Pseudo-Terminals (socat, siehe stubs/drulo-device.sh). Kein Teil des Programms; nur zum Testen
 * und Ausprobieren ohne Hardware.
 *
 * Befehlsmodus: Zeilen ASCII mit CR, Antworten "\r\n<Text>\r\n" (ATE1: die Zeile vorweg als Echo).
 * Es kennt, was das Programm sendet (DruloConnectionSecondGSM, ModemInitParameter, ModemInfoThread):
 *   AT, ATE0 / ATE1, AT&F (Werkseinstellung), AT&W, AT+CBST=a,b,c, AT+CSNS=n, AT+FCLASS=n, ATS0=n,
 *   ATX0..4 (die Init-Strings; jeder Wert bleibt im Zustand), ATI0, ATI3, AT+CGMM, AT+GCAP, AT+CREG?,
 *   AT+CPIN?, AT+CSCA?, AT+CGSN, AT+CSQ (Modeminformationen), ATD<Nummer>: CONNECT 9600 für die Nummer
 *   eines GSM-Loggers, den es kennt, sonst NO CARRIER. Alles andere: ERROR. Groß-/Kleinschreibung und
 *   Leerzeichen zählen nicht.
 * Datenmodus (nach CONNECT): alle Bytes gehen an den GSM-Logger, seine Antworten zurück. Legt das
 * Programm auf (Aktion 0A des GSM-Moduls), meldet das Modem NO CARRIER und ist wieder im Befehlsmodus.
 * Ein echtes Modem legt auch auf, wenn das Programm die Schnittstelle schließt (DTR); ein
 * Pseudo-Terminal zeigt das nicht, darum legt der Ersatz nach 60 s ohne Daten auf (NO CARRIER).
 */
package device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Ein GSM-Modem mit den GSM-Loggern, die es anrufen kann.
 */
public class GsmModem implements Runnable
{
    /** Nach so langer Zeit ohne Daten im Datenanruf legt das Modem auf */
    public static final long LEITUNG_OHNE_DATEN_MILLIS = 60000;

    private static final String HERSTELLER = "Drulo Geraeteersatz";
    private static final String MODELL = "GSM-Modem-Ersatz";
    private static final String MERKMALE = "+GCAP: +CGSM,+DS,+ES";
    private static final String REVISION = "REVISION 01.000";
    private static final String IMEI = "354000000000017";
    private static final String SMS_ZENTRALE = "+491700000000";
    private static final int SIGNAL = 19;

    private final File port;
    private final boolean protokoll;
    private final Map<String, GsmLogger> teilnehmer = new HashMap<String, GsmLogger>();
    private final Map<String, String> einstellungen = new HashMap<String, String>();
    private final StringBuilder zeile = new StringBuilder();
    private GsmLogger verbunden;
    private long letzteDaten;
    private volatile boolean laeuft = true;

    /**
     * @param port das Ende des Pseudo-Terminal-Paars, das der Ersatz bedient
     * @param protokoll true: jeder Befehl wird auf System.out gemeldet
     * @param logger die GSM-Logger, die unter ihrer Rufnummer erreichbar sind
     */
    public GsmModem(File port, boolean protokoll, GsmLogger... logger)
    {
        this.port = port;
        this.protokoll = protokoll;
        for(GsmLogger l : logger)
        {
            teilnehmer.put(l.getRufnummer(), l);
        }
        werkseinstellung();
    }

    /** Beendet run() nach spätestens einigen Millisekunden */
    public void stop()
    {
        laeuft = false;
    }

    /**
     * @param name E, +CBST, +CSNS, +FCLASS, S0 oder X
     * @return der eingestellte Wert (wie im Befehl, z.B. "7,0,1" für +CBST)
     */
    public synchronized String getEinstellung(String name)
    {
        return einstellungen.get(name);
    }

    /** @return true während eines Datenanrufs */
    public synchronized boolean isVerbunden()
    {
        return verbunden != null;
    }

    @Override
    public void run()
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(port);
            out = new FileOutputStream(port);
            while(in.available() > 0)
            {
                in.read(new byte[in.available()]);
            }
            byte[] daten = new byte[4096];
            while(laeuft)
            {
                int verfuegbar = in.available();
                if(verfuegbar > 0)
                {
                    int anzahl = in.read(daten, 0, Math.min(verfuegbar, daten.length));
                    empfange(daten, anzahl, out);
                }
                else
                {
                    pruefeLeitung(out);
                    Thread.sleep(5);
                }
            }
        }
        catch(IOException ex)
        {
            melde("Ende: " + ex.getMessage());
        }
        catch(InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
        finally
        {
            schliesse(in);
            schliesse(out);
        }
    }

    private synchronized void empfange(byte[] daten, int anzahl, OutputStream out) throws IOException
    {
        for(int i = 0; i < anzahl; i++)
        {
            if(verbunden != null)
            {
                // der Rest geht im Datenanruf an den Logger
                byte[] rest = new byte[anzahl - i];
                System.arraycopy(daten, i, rest, 0, rest.length);
                datenanruf(rest, out);
                return;
            }
            char c = (char)(daten[i] & 0xFF);
            if(c == '\r')
            {
                String befehl = zeile.toString();
                zeile.setLength(0);
                // das Echo gilt, wie es beim Empfang der Zeile eingestellt war
                String echo = "1".equals(einstellungen.get("E")) ? befehl + "\r" : "";
                String antwort = befehl(befehl);
                if(antwort != null)
                {
                    schreibe(out, (echo + antwort).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            else if(c != '\n')
            {
                // keine Zeile ohne CR wird beliebig lang
                if(zeile.length() > 256)
                {
                    zeile.setLength(0);
                }
                zeile.append(c);
            }
        }
    }

    private void datenanruf(byte[] daten, OutputStream out) throws IOException
    {
        letzteDaten = System.currentTimeMillis();
        List<byte[]> antworten = verbunden.empfange(daten, daten.length);
        for(byte[] antwort : antworten)
        {
            schreibe(out, antwort);
        }
        if(verbunden.auflegenVerlangt())
        {
            melde("aufgelegt");
            auflegen(out);
        }
    }

    /** Verwirft angefangene Anfragen im Datenanruf und legt eine Leitung ohne Daten auf */
    private synchronized void pruefeLeitung(OutputStream out) throws IOException
    {
        if(verbunden != null)
        {
            long jetzt = System.currentTimeMillis();
            verbunden.pruefeRuhe(jetzt);
            if(jetzt - letzteDaten > LEITUNG_OHNE_DATEN_MILLIS)
            {
                melde("Leitung ohne Daten");
                auflegen(out);
            }
        }
    }

    private void auflegen(OutputStream out) throws IOException
    {
        verbunden.anrufEndet();
        verbunden = null;
        schreibe(out, "\r\nNO CARRIER\r\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    /** @return die Antwort auf eine Befehlszeile, null für eine Zeile, die kein AT-Befehl ist */
    private String befehl(String text)
    {
        String b = text.replace(" ", "").toUpperCase(Locale.ROOT);
        if(!b.startsWith("AT"))
        {
            return null;
        }
        melde(b);
        String rest = b.substring(2);
        if(rest.length() == 0 || rest.equals("&W"))
        {
            return ok();
        }
        if(rest.equals("&F"))
        {
            werkseinstellung();
            return ok();
        }
        if(rest.matches("E[01]"))
        {
            return setze("E", rest.substring(1));
        }
        if(rest.matches("\\+CBST=\\d+,\\d+,\\d+"))
        {
            return setze("+CBST", rest.substring(6));
        }
        if(rest.matches("\\+CSNS=\\d+"))
        {
            return setze("+CSNS", rest.substring(6));
        }
        if(rest.matches("\\+FCLASS=\\d+"))
        {
            return setze("+FCLASS", rest.substring(8));
        }
        if(rest.matches("S0=\\d+"))
        {
            return setze("S0", rest.substring(3));
        }
        if(rest.matches("X[0-4]"))
        {
            return setze("X", rest.substring(1));
        }
        if(rest.equals("I0"))
        {
            return info(HERSTELLER);
        }
        if(rest.equals("I3"))
        {
            return info(REVISION);
        }
        if(rest.equals("+CGMM"))
        {
            return info(MODELL);
        }
        if(rest.equals("+GCAP"))
        {
            return info(MERKMALE);
        }
        if(rest.equals("+CREG?"))
        {
            return info("+CREG: 0,1");
        }
        if(rest.equals("+CPIN?"))
        {
            return info("+CPIN: READY");
        }
        if(rest.equals("+CSCA?"))
        {
            return info("+CSCA: \"" + SMS_ZENTRALE + "\",145");
        }
        if(rest.equals("+CGSN"))
        {
            return info(IMEI);
        }
        if(rest.equals("+CSQ"))
        {
            return info("+CSQ: " + SIGNAL + ",99");
        }
        if(rest.matches("D\\+?\\d+"))
        {
            GsmLogger logger = teilnehmer.get(rest.substring(1));
            if(logger == null)
            {
                return "\r\nNO CARRIER\r\n";
            }
            verbunden = logger;
            letzteDaten = System.currentTimeMillis();
            logger.anrufBeginnt();
            return "\r\nCONNECT 9600\r\n";
        }
        return "\r\nERROR\r\n";
    }

    private void werkseinstellung()
    {
        einstellungen.put("E", "1");
        einstellungen.put("+CBST", "0,0,1");
        einstellungen.put("+CSNS", "0");
        einstellungen.put("+FCLASS", "0");
        einstellungen.put("S0", "0");
        einstellungen.put("X", "4");
    }

    private String setze(String name, String wert)
    {
        einstellungen.put(name, wert);
        return ok();
    }

    private static String ok()
    {
        return "\r\nOK\r\n";
    }

    private static String info(String text)
    {
        return "\r\n" + text + "\r\n" + ok();
    }

    private void schreibe(OutputStream out, byte[] daten) throws IOException
    {
        // in einem Stück: das Programm beendet eine Antwort nach 500 ms Ruhe
        out.write(daten);
        out.flush();
    }

    private void melde(String text)
    {
        if(protokoll)
        {
            System.out.println("Modem: " + text);
        }
    }

    private static void schliesse(java.io.Closeable c)
    {
        if(c != null)
        {
            try
            {
                c.close();
            }
            catch(IOException ex)
            {
                // nichts mehr zu tun
            }
        }
    }
}
