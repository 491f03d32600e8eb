/*
 * Geräteersatz (stand-in) für die Drulo-Ausleseeinheit mit zwei angeschlossenen Druckloggern, zum Testen
 * und Ausprobieren des Programms ohne Hardware. Kein Teil des Programms.
 *
 * Er öffnet ein Ende eines Paars Pseudo-Terminals (socat, siehe stubs/drulo-device.sh) mit einfachen
 * Datei-Streams und antwortet wie die Ausleseeinheit: Port 1 trägt einen Logger mit Softwareversion 14
 * (Befehlssatz 1), Port 2 einen mit Version 21 (Befehlssatz 2). Jede Antwort entsteht aus dem kleinen
 * Zustand der Logger (Logger.java); was das Programm schreibt, liest es wieder.
 *
 * Mit einem GSM-Logger (GsmLogger.java) ist sie eine GSM-Ausleseeinheit: Version 6.1 (ab 6.0 erkennt
 * MobilePhoneReader ein GSM-Modem) und die Rahmen des GSM-Moduls (B2 BC id ... BE, Tabelle in
 * GsmLogger) gehen an das GSM-Modul dieses Loggers. Derselbe GSM-Logger ist über das GSM-Modem
 * (GsmModem.java, zweites Paar Pseudo-Terminals) anrufbar.
 *
 * Start: java -cp target/classes device.DruloGeraet [/tmp/ttyDruloDevice [/tmp/ttyDruloGsmDevice]]
 * (mit dem zweiten Pfad: GSM-Logger, GSM-Ausleseeinheit und GSM-Modem an diesem Pfad)
 */
package device;

import Model.Utilitie.DruloUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Die Ausleseeinheit: Rahmen der Anfragen (B2 BC Befehl [Nutzdaten Prüfsumme(4)]), eigene Befehle
 * (Status 'F', Portinfo 's', Port wählen 'R', Version 'V') und Weitergabe aller anderen Befehle an den
 * Logger am gewählten Port; mit GSM-Logger die Rahmen des GSM-Moduls an dessen Modul.
 */
public class DruloGeraet implements Runnable
{
    /** Fehlercodes im Statusbyte der Ausleseeinheit (ungerade Stelle 3 der Statusantwort) */
    static final int FEHLER_PRUEFSUMME = 0x21;
    static final int FEHLER_KEIN_LOGGER = 0x22;

    /** So lange darf eine angefangene Anfrage ohne weitere Bytes bleiben, dann wird sie verworfen */
    private static final long RUHE_MILLIS = 200;

    private static final int SOFTWARE_VERSION = 25;
    private static final int SOFTWARE_VERSION_GSM = 61;
    private static final int HARDWARE_VERSION = 12;

    private final File port;
    private final GsmLogger gsmLogger;
    private final Logger[] logger = new Logger[8];
    private int gewaehlterPort = 1;
    private int fehlerLogger;
    private int fehlerEinheit;
    private volatile boolean laeuft = true;
    private final boolean protokoll;

    private byte[] puffer = new byte[4096];
    private int laenge;

    /**
     * @param port das Ende des Pseudo-Terminal-Paars, das der Ersatz bedient
     * @param protokoll true: jede Anfrage wird auf System.out gemeldet
     */
    public DruloGeraet(File port, boolean protokoll)
    {
        this(port, protokoll, null);
    }

    /**
     * @param port das Ende des Pseudo-Terminal-Paars, das der Ersatz bedient
     * @param protokoll true: jede Anfrage wird auf System.out gemeldet
     * @param gsmLogger GSM-Logger, dessen GSM-Modul an der Einheit hängt, oder null
     */
    public DruloGeraet(File port, boolean protokoll, GsmLogger gsmLogger)
    {
        this.port = port;
        this.protokoll = protokoll;
        this.gsmLogger = gsmLogger;

        Logger alt = new Logger(1401, 14, 10000);
        alt.fuegeIntervallmessungHinzu(3 * 24 * 60, 60, 120, 0);
        alt.fuegeIntervallmessungHinzu(24 * 60, 10, 360, 1);
        alt.setzeLaufendesProgramm(120, 1, 900);
        logger[1] = alt;

        Logger ekm = new Logger(2102, 21, 25000);
        ekm.fuegeIntervallmessungHinzu(2 * 24 * 60, 30, 200, 2);
        ekm.fuegeEreignismessungHinzu(5 * 60, 10, 1, 1500, 2000, 9000);
        ekm.setzeAlarmverlauf(2);
        logger[2] = ekm;
    }

    public static void main(String[] args) throws Exception
    {
        File port = new File(args.length > 0 ? args[0] : "/tmp/ttyDruloDevice");
        System.out.println("Drulo-Geräteersatz an " + port + ": Port 1 Logger 1401 (Version 14), "
            + "Port 2 Logger 2102 (Version 21)");
        GsmLogger gsmLogger = null;
        if(args.length > 1)
        {
            gsmLogger = new GsmLogger(GsmLogger.RUFNUMMER);
            System.out.println("GSM-Modem an " + args[1] + ": GSM-Logger 3107 (Version 22) unter "
                + GsmLogger.RUFNUMMER + ", sein GSM-Modul auch an der Ausleseeinheit (Version 6.1)");
            Thread modem = new Thread(new GsmModem(new File(args[1]), true, gsmLogger), "GSM-Modem");
            modem.setDaemon(true);
            modem.start();
        }
        new DruloGeraet(port, true, gsmLogger).run();
    }

    /** Beendet run() nach spätestens einigen Millisekunden */
    public void stop()
    {
        laeuft = false;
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
            // was vor dem Start wartet, gehört zu keiner Anfrage
            while(in.available() > 0)
            {
                in.read(new byte[in.available()]);
            }
            long letztesByte = 0;
            while(laeuft)
            {
                int verfuegbar = in.available();
                if(verfuegbar > 0)
                {
                    if(laenge + verfuegbar > puffer.length)
                    {
                        byte[] groesser = new byte[laenge + verfuegbar + 4096];
                        System.arraycopy(puffer, 0, groesser, 0, laenge);
                        puffer = groesser;
                    }
                    laenge += in.read(puffer, laenge, verfuegbar);
                    letztesByte = System.currentTimeMillis();
                    bearbeitePuffer(out);
                }
                else
                {
                    if(laenge > 0 && System.currentTimeMillis() - letztesByte > RUHE_MILLIS)
                    {
                        melde("unvollständige Anfrage verworfen (" + laenge + " Bytes)");
                        laenge = 0;
                        fehlerEinheit = FEHLER_PRUEFSUMME;
                    }
                    Thread.sleep(5);
                }
            }
        }
        catch(IOException ex)
        {
            // das Pseudo-Terminal ist weg (socat beendet)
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

    /** Bearbeitet alle vollständigen Anfragen im Puffer */
    private void bearbeitePuffer(OutputStream out) throws IOException
    {
        while(true)
        {
            // bis zum Anfang einer Anfrage vorrücken
            int anfang = 0;
            while(anfang < laenge && !(puffer[anfang] == (byte)0xB2 && (anfang + 1 == laenge
                || puffer[anfang + 1] == (byte)0xBC)))
            {
                anfang++;
            }
            verschiebe(anfang);
            if(laenge < 3)
            {
                return;
            }
            int befehl = puffer[2] & 0xFF;
            if(gsmLogger != null && GsmLogger.isModulBefehl(befehl))
            {
                if(!bearbeiteModulRahmen(befehl, out))
                {
                    return;
                }
                continue;
            }
            int nutzdaten = nutzdatenLaenge(befehl);
            int gesamt = nutzdaten == 0 ? 3 : 3 + nutzdaten + 4;
            if(laenge < gesamt)
            {
                return;
            }
            byte[] daten = new byte[nutzdaten];
            System.arraycopy(puffer, 3, daten, 0, nutzdaten);
            boolean pruefsummeOk = true;
            if(nutzdaten > 0)
            {
                byte[] summe = DruloUtilities.countCheckSum(daten, 0, nutzdaten);
                for(int i = 0; i < 4; i++)
                {
                    pruefsummeOk &= summe[i] == puffer[3 + nutzdaten + i];
                }
            }
            verschiebe(gesamt);
            byte[] antwort = bearbeite(befehl, daten, pruefsummeOk);
            if(antwort != null)
            {
                // in einem Stück: das Programm beendet eine Antwort nach 500 ms Ruhe
                out.write(antwort);
                out.flush();
            }
        }
    }

    /**
     * Gibt einen Rahmen des GSM-Moduls an den GSM-Logger.
     * @return false, wenn der Rahmen noch nicht vollständig ist
     */
    private boolean bearbeiteModulRahmen(int id, OutputStream out) throws IOException
    {
        int gesamt = GsmLogger.rahmenLaenge(id);
        if(laenge < gesamt)
        {
            return false;
        }
        byte[] rahmen = new byte[gesamt];
        System.arraycopy(puffer, 0, rahmen, 0, gesamt);
        verschiebe(gesamt);
        byte[] antwort = gsmLogger.modulRahmen(rahmen);
        fehlerLogger = 0;
        fehlerEinheit = gsmLogger.getModulFehler();
        melde("GSM-Modul " + hex(id) + (fehlerEinheit != 0 ? " Fehler " + fehlerEinheit : "")
            + (antwort != null ? ", " + antwort.length + " Bytes" : ""));
        if(antwort != null)
        {
            out.write(antwort);
            out.flush();
        }
        return true;
    }

    /** Länge der Nutzdaten je Befehl (ohne die 4 Bytes Prüfsumme), 0 = Befehl ohne Nutzdaten */
    static int nutzdatenLaenge(int befehl)
    {
        switch(befehl)
        {
            case 0x52: // Port wählen
            case 'j':  // Sprache
                return 1;
            case 0x5A: // Uhr
                return 6;
            case 0x57: // Programmtabelle
                return 53;
            case 0x50: // Systemparameter
                return 35;
            case 0x44: // Datenblock ab Adresse
                return 4;
            case 'g':  // Alarmparameter
                return 7;
            case 'n':  // Infotexte
                return 100;
            case 'e':  // EKM-Programm
                return 20;
            default:
                return 0;
        }
    }

    private byte[] bearbeite(int befehl, byte[] daten, boolean pruefsummeOk)
    {
        if(befehl == 0x46)
        {
            return new byte[] {(byte)0xD0, (byte)0xDA, 0x10, (byte)fehlerLogger, 0x20, (byte)fehlerEinheit, 0x40, 0,
                (byte)0x80, 0};
        }
        fehlerLogger = 0;
        fehlerEinheit = 0;
        if(!pruefsummeOk)
        {
            melde(hex(befehl) + ": Prüfsumme falsch");
            fehlerEinheit = FEHLER_PRUEFSUMME;
            return null;
        }
        switch(befehl)
        {
            case 0x73:
                int maske = 0;
                for(int i = 0; i < logger.length; i++)
                {
                    maske |= logger[i] != null ? 1 << i : 0;
                }
                melde("73 Portinfo");
                return new byte[] {(byte)maske, (byte)gewaehlterPort, 1};
            case 0x52:
                int neu = daten[0] & 0xFF;
                if(neu < logger.length && logger[neu] != null)
                {
                    gewaehlterPort = neu;
                }
                else
                {
                    fehlerEinheit = FEHLER_KEIN_LOGGER;
                }
                melde("52 Port " + neu);
                return null;
            case 0x56:
                melde("56 Version");
                return new byte[] {(byte)(gsmLogger != null ? SOFTWARE_VERSION_GSM : SOFTWARE_VERSION),
                    HARDWARE_VERSION};
            default:
                Logger l = logger[gewaehlterPort];
                byte[] antwort = l.bearbeite(befehl, daten);
                fehlerLogger = l.fehler;
                melde(hex(befehl) + " an Port " + gewaehlterPort + (l.fehler != 0 ? " Fehler " + l.fehler : "")
                    + (antwort != null ? ", " + antwort.length + " Bytes" : ""));
                return antwort;
        }
    }

    private void verschiebe(int anzahl)
    {
        System.arraycopy(puffer, anzahl, puffer, 0, laenge - anzahl);
        laenge -= anzahl;
    }

    private void melde(String text)
    {
        if(protokoll)
        {
            System.out.println(text);
        }
    }

    private static String hex(int befehl)
    {
        return Integer.toHexString(0x100 | befehl).substring(1).toUpperCase();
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
