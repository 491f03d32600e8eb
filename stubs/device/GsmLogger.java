/*
 * Teil des Geräteersatzes (stand-in), siehe DruloGeraet und GsmModem: ein GSM-Logger, also ein
 * Drucklogger (Logger.java) mit GSM-Modul. Kein Teil des Programms; nur zum Testen und Ausprobieren
 * ohne Hardware. Jede Antwort entsteht aus seinem kleinen Zustand; was das Programm schreibt, liest es
 * wieder.
 *
 * Über einen Datenanruf (GsmModem nach CONNECT) bekommt er alle Bytes des Programms: die Befehle des
 * Loggers wie an der Ausleseeinheit (B2 BC Befehl [Nutzdaten Prüfsumme(4)]), den Status B2 BC 46 und die
 * Rahmen des GSM-Moduls. Über die serielle Verbindung reicht ihm die Ausleseeinheit (DruloGeraet) nur die
 * Rahmen des GSM-Moduls weiter (MobilePhoneReader / MobilePhoneWriter).
 *
 * Rahmen des GSM-Moduls (aus Model.com.NewCon.DruloConnectionSecondGSM und den Klassen in Model.com.GSM):
 *   Anfrage  B2 BC id Nutzdaten cs BE mit cs = (id + Nutzdaten) & FF (DruloUtilities.countCheckSum_V2);
 *            Lesen ohne Nutzdaten, also B2 BC id id BE; Start (7A) und IrDA (39) nur B2 BC id.
 *   Antwort  C1 id Daten C4 x mit x = (id + Daten) & FF.
 *   Schreiben, Start und IrDA haben keine Antwort: ob sie gelangen, sagt der Status (B2 BC 46,
 *   Prüfsummenfehler 21 an Stelle 3). Eine falsche Prüfsumme ändert nichts und hat keine Antwort.
 *
 *   id  Nutzdaten                        Antwort (Daten)
 *   7A  -                                -    Start des Moduls für eine Sitzung
 *   39  -                                -    IrDA ein
 *   20  -                                6    Uhr des Moduls JJ MM TT hh mm ss
 *   00  6  Datum JJ MM TT hh mm ss       -    stellt die Uhr des Moduls
 *   0B  5  Vorzeichen (1 = minus),       1    01; stellt die Uhr des Moduls um so viele Sekunden vor
 *          Sekunden (4)                           (minus: zurück)
 *   02  1  Aktion                        1    01 ausgeführt, 00 nicht:
 *          01 Modul ein, 02 Modul aus (SMS-Alarm und Überwachung, siehe 24),
 *          09 SIM prüfen (01 = Karte vorhanden; liest die Seriennummer der Karte und prüft die PIN,
 *          das Ergebnis steht im Fehlercode, siehe 32), 0A auflegen (nur im Gespräch: danach meldet
 *          das Modem NO CARRIER), 0C Brown-out-Reset (löscht das Brown-out-Bit, siehe 35)
 *   04  300 SMS-Alarm (GsmAlertParameter.toByteArray)  -
 *   24  -                                302  Modul ein (1/0), die Bytes 0..9 von 04, Modul ein (1/0),
 *                                             die Bytes 10..299 von 04
 *   06  43 Zeitfenster (GsmOnlineTimeParameter.toByteArray)  -
 *   26  -                                44   die 43 Bytes von 06, Anzahl der Zeitfenster mit Start und Ende
 *   12  31 SIM (GsmSimParameter.toByteArray) -  übernimmt PIN-Abfrage und PIN; Fehlercode 2 bis zur Prüfung
 *   32  -                                31   Zustand (0 ungeprüft, 1 Karte da), Fehlercode (1 PIN OK,
 *                                             2 nicht geprüft, 8 PIN auf der Karte aktiv, keine PIN
 *                                             gespeichert, 11 PIN falsch), PIN-Abfrage, PIN (8),
 *                                             Seriennummer der Karte (20, Leerzeichen bis zur Prüfung)
 *   33  -                                816  Trace: Laufzeit, Zeit im Netz, Gesprächszeit (je 4, Sekunden),
 *                                             Seriennummer (2), 2 frei; 50 Einträge zu 16 Bytes, je Anruf
 *                                             einer (Datum 6, bestes / schlechtestes Signal, Versuche,
 *                                             Verbindungen, erster Fehler, Batterie intern / extern in
 *                                             0,1 V, Flags: Bit 0 extern versorgt), leere Plätze 0
 *   31  -                                16   Anzahl Resets, je Reset die Quellen als Bits (0 Power-on,
 *                                             2 Brown-out), neuester zuerst
 *   28  -                                16   letzter Online-Fehler: Datum (6), 10 Fehlercodes
 *   2A  -                                16   letzter E/A-Fehler, ebenso
 *   35  -                                11   Version des Moduls, Seriennummer (2), Batterie intern und
 *                                             extern in mV (je 2), Zustand intern / extern (0 fehlt,
 *                                             1 leer, 2 wechseln, 3 gut), Versorgung (0 intern, 1 extern),
 *                                             Brown-out erkannt (1)
 *
 * Anfangszustand: Logger 3107, Softwareversion 22, 16 bar, eine Intervallmessung von gestern und eine
 * laufende (seit 10 Minuten, alle 5 s, 4320 Werte), Alarmzähler 1. Nach einem Brown-out geht die Uhr des
 * Moduls 2 Stunden nach; interne Batterie 3,25 V (wechseln), keine externe. SIM-Karte mit PIN-Abfrage,
 * PIN 1234, im Modul noch keine PIN. Ein Zeitfenster (morgen 8:00 bis 8:15, täglich, 7 mal), kein
 * SMS-Alarm. Resets: Power-on, dann Brown-out; ein Online-Fehler (Code 4) vor 3 Tagen; ein Anruf gestern.
 */
package device;

import Model.Utilitie.DruloUtilities;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Ein GSM-Logger: GSM-Modul mit Drucklogger. Alle Methoden sind synchronisiert, denn Modem
 * (Datenanruf) und Ausleseeinheit (serielle Verbindung) laufen in eigenen Threads.
 */
public class GsmLogger
{
    /** Rufnummer des GSM-Loggers im Geräteersatz */
    public static final String RUFNUMMER = "01701234567";
    /** PIN der SIM-Karte */
    public static final String SIM_PIN = "1234";
    /** Seriennummer (ICCID) der SIM-Karte */
    public static final String SIM_SERIENNUMMER = "89490200001234567890";

    static final int START = 0x7A;
    static final int IRDA = 0x39;
    static final int UHR_LESEN = 0x20;
    static final int UHR_STELLEN = 0x00;
    static final int UHR_KORREKTUR = 0x0B;
    static final int AKTION = 0x02;
    static final int SMS_SCHREIBEN = 0x04;
    static final int SMS_LESEN = 0x24;
    static final int ZEITFENSTER_SCHREIBEN = 0x06;
    static final int ZEITFENSTER_LESEN = 0x26;
    static final int SIM_SCHREIBEN = 0x12;
    static final int SIM_LESEN = 0x32;
    static final int TRACE = 0x33;
    static final int RESETQUELLEN = 0x31;
    static final int ONLINEFEHLER = 0x28;
    static final int EA_FEHLER = 0x2A;
    static final int BATTERIE = 0x35;

    private static final int AKTION_EIN = 0x01;
    private static final int AKTION_AUS = 0x02;
    private static final int AKTION_SIM_PRUEFEN = 0x09;
    private static final int AKTION_AUFLEGEN = 0x0A;
    private static final int AKTION_BROWNOUT = 0x0C;

    private static final int MODUL_VERSION = 61;
    private static final int SIGNAL_BESTES = 20;
    private static final int SIGNAL_SCHLECHTESTES = 14;
    private static final int TRACE_PLAETZE = 50;
    private static final long RUHE_MILLIS = 200;

    private final String rufnummer;
    private final Logger logger;

    // GSM-Modul
    private final long eingeschaltet;
    private long uhrVersatz;
    private boolean modulEin = true;
    private byte[] smsAlarm = new byte[300];
    private byte[] zeitfenster = new byte[43];
    private final boolean pinAbfrageKarte = true;
    private boolean simGeprueft;
    private int simFehler = 2;
    private boolean pinAktiv;
    private String pin = "";
    private final int batterieIntern = 3250;
    private final int batterieExtern = 0;
    private boolean brownout = true;
    private final List<Integer> resets = new ArrayList<Integer>();
    private final byte[] onlineFehler = new byte[16];
    private final byte[] eaFehler = new byte[16];
    private final List<byte[]> trace = new ArrayList<byte[]>();
    private long gespraechsSekunden;
    private long gespraechBeginn;
    private boolean imGespraech;
    private boolean auflegen;

    /** Fehler des letzten Befehls an Logger (Stelle 1 des Status) und Modul (Stelle 3) */
    private int loggerFehler;
    private int modulFehler;

    // Empfang im Datenanruf
    private byte[] puffer = new byte[4096];
    private int laenge;
    private long letztesByte;

    /**
     * @param rufnummer die Rufnummer, unter der das Modem den Logger erreicht
     */
    public GsmLogger(String rufnummer)
    {
        this.rufnummer = rufnummer;
        long jetzt = System.currentTimeMillis();
        logger = new Logger(3107, 22, 16000);
        logger.fuegeIntervallmessungHinzu(24 * 60, 60, 240, 1);
        logger.setzeLaufendesProgramm(600, 5, 4320);
        logger.setzeAlarmverlauf(1);

        eingeschaltet = jetzt - 30L * 86400000L;
        uhrVersatz = -2L * 3600000L;
        resets.add(Integer.valueOf(0x04));
        resets.add(Integer.valueOf(0x01));
        System.arraycopy(DruloUtilities.parseDateToByteArray(new Date(jetzt - 3L * 86400000L)), 0, onlineFehler, 0, 6);
        onlineFehler[6] = 4;
        schreibeTrace(jetzt - 86400000L, 95);

        // ein Zeitfenster: morgen 8:00 bis 8:15, Periode ein Tag (1440 min), 7 Wiederholungen
        GregorianCalendar morgen = new GregorianCalendar();
        morgen.add(Calendar.DAY_OF_MONTH, 1);
        morgen.set(Calendar.HOUR_OF_DAY, 8);
        morgen.set(Calendar.MINUTE, 0);
        morgen.set(Calendar.SECOND, 0);
        morgen.set(Calendar.MILLISECOND, 0);
        int start = DruloUtilities.getDruloTimeInSecondsFrom2000(morgen.getTime());
        Logger.schreibeInt(zeitfenster, 0, start, 4);
        Logger.schreibeInt(zeitfenster, 20, start + 15 * 60, 4);
        Logger.schreibeInt(zeitfenster, 40, 1440, 2);
        zeitfenster[42] = 7;
    }

    public synchronized String getRufnummer()
    {
        return rufnummer;
    }

    /** @return die Uhrzeit des GSM-Moduls */
    public synchronized Date getModulzeit()
    {
        return new Date(modulzeit());
    }

    /** @return true während eines Datenanrufs */
    public synchronized boolean isImGespraech()
    {
        return imGespraech;
    }

    // ********************************* Datenanruf *************************************************

    /** Das Modem hat einen Anruf an diesen Logger verbunden */
    synchronized void anrufBeginnt()
    {
        long jetzt = System.currentTimeMillis();
        imGespraech = true;
        auflegen = false;
        gespraechBeginn = jetzt;
        laenge = 0;
        schreibeTrace(jetzt, 0);
    }

    /** Der Anruf ist zu Ende (aufgelegt oder Leitung ohne Daten) */
    synchronized void anrufEndet()
    {
        if(imGespraech)
        {
            gespraechsSekunden += (System.currentTimeMillis() - gespraechBeginn) / 1000;
        }
        imGespraech = false;
        auflegen = false;
        laenge = 0;
    }

    /** @return true, wenn das Programm mit der Aktion 0A aufgelegt hat (einmal) */
    synchronized boolean auflegenVerlangt()
    {
        boolean a = auflegen;
        auflegen = false;
        return a;
    }

    /**
     * Bytes des Programms im Datenanruf.
     * @return die Antworten auf die damit vollständigen Anfragen, jede in einem Stück zu senden
     */
    synchronized List<byte[]> empfange(byte[] daten, int anzahl)
    {
        List<byte[]> antworten = new ArrayList<byte[]>();
        if(laenge + anzahl > puffer.length)
        {
            byte[] groesser = new byte[laenge + anzahl + 4096];
            System.arraycopy(puffer, 0, groesser, 0, laenge);
            puffer = groesser;
        }
        System.arraycopy(daten, 0, puffer, laenge, anzahl);
        laenge += anzahl;
        letztesByte = System.currentTimeMillis();
        while(true)
        {
            int anfang = 0;
            while(anfang < laenge && !(puffer[anfang] == (byte)0xB2 && (anfang + 1 == laenge
                || puffer[anfang + 1] == (byte)0xBC)))
            {
                anfang++;
            }
            verschiebe(anfang);
            if(laenge < 3)
            {
                return antworten;
            }
            int befehl = puffer[2] & 0xFF;
            int gesamt;
            if(isModulBefehl(befehl))
            {
                gesamt = rahmenLaenge(befehl);
            }
            else
            {
                int nutzdaten = DruloGeraet.nutzdatenLaenge(befehl);
                gesamt = nutzdaten == 0 ? 3 : 3 + nutzdaten + 4;
            }
            if(laenge < gesamt)
            {
                return antworten;
            }
            byte[] anfrage = new byte[gesamt];
            System.arraycopy(puffer, 0, anfrage, 0, gesamt);
            verschiebe(gesamt);
            byte[] antwort = isModulBefehl(befehl) ? modulRahmen(anfrage) : loggerBefehl(anfrage);
            if(antwort != null)
            {
                antworten.add(antwort);
            }
        }
    }

    /** Verwirft eine angefangene Anfrage, zu der länger nichts mehr kam */
    synchronized void pruefeRuhe(long jetzt)
    {
        if(laenge > 0 && jetzt - letztesByte > RUHE_MILLIS)
        {
            laenge = 0;
            modulFehler = DruloGeraet.FEHLER_PRUEFSUMME;
        }
    }

    /** Status (46), ein Befehl des Loggers, oder null bei falscher Prüfsumme */
    private byte[] loggerBefehl(byte[] anfrage)
    {
        int befehl = anfrage[2] & 0xFF;
        if(befehl == 0x46)
        {
            return new byte[] {(byte)0xD0, (byte)0xDA, 0x10, (byte)loggerFehler, 0x20, (byte)modulFehler, 0x40, 0,
                (byte)0x80, 0};
        }
        loggerFehler = 0;
        modulFehler = 0;
        byte[] daten = new byte[anfrage.length > 3 ? anfrage.length - 7 : 0];
        System.arraycopy(anfrage, 3, daten, 0, daten.length);
        if(daten.length > 0)
        {
            byte[] summe = DruloUtilities.countCheckSum(daten, 0, daten.length);
            for(int i = 0; i < 4; i++)
            {
                if(summe[i] != anfrage[3 + daten.length + i])
                {
                    modulFehler = DruloGeraet.FEHLER_PRUEFSUMME;
                    return null;
                }
            }
        }
        byte[] antwort = logger.bearbeite(befehl, daten);
        loggerFehler = logger.fehler;
        return antwort;
    }

    // ********************************* Rahmen des GSM-Moduls **************************************

    /** @return true für die ids der Rahmen des GSM-Moduls */
    static boolean isModulBefehl(int id)
    {
        return id == START || id == IRDA || nutzdaten(id) >= 0;
    }

    /** @return die Länge des ganzen Rahmens der Anfrage mit dieser id */
    static int rahmenLaenge(int id)
    {
        return id == START || id == IRDA ? 3 : 3 + nutzdaten(id) + 2;
    }

    /** Nutzdaten je id, -1 = keine id des Moduls */
    private static int nutzdaten(int id)
    {
        switch(id)
        {
            case UHR_LESEN:
            case SMS_LESEN:
            case ZEITFENSTER_LESEN:
            case SIM_LESEN:
            case TRACE:
            case RESETQUELLEN:
            case ONLINEFEHLER:
            case EA_FEHLER:
            case BATTERIE:
                return 0;
            case AKTION:
                return 1;
            case UHR_KORREKTUR:
                return 5;
            case UHR_STELLEN:
                return 6;
            case SIM_SCHREIBEN:
                return 31;
            case ZEITFENSTER_SCHREIBEN:
                return 43;
            case SMS_SCHREIBEN:
                return 300;
            default:
                return -1;
        }
    }

    /** Fehler des letzten Rahmens (0 = in Ordnung, 21 = Prüfsumme) */
    synchronized int getModulFehler()
    {
        return modulFehler;
    }

    /**
     * Ein ganzer Rahmen des GSM-Moduls (Länge nach rahmenLaenge).
     * @return die Antwort C1 id Daten C4 x, oder null ohne Antwort
     */
    synchronized byte[] modulRahmen(byte[] rahmen)
    {
        int id = rahmen[2] & 0xFF;
        loggerFehler = 0;
        modulFehler = 0;
        if(id == START || id == IRDA)
        {
            return null;
        }
        int n = rahmen.length - 5;
        if((rahmen[rahmen.length - 1] & 0xFF) != 0xBE
            || DruloUtilities.countCheckSum_V2(rahmen, 2, 1 + n) != rahmen[rahmen.length - 2])
        {
            modulFehler = DruloGeraet.FEHLER_PRUEFSUMME;
            return null;
        }
        byte[] d = new byte[n];
        System.arraycopy(rahmen, 3, d, 0, n);
        long jetzt = System.currentTimeMillis();
        switch(id)
        {
            case UHR_LESEN:
                return antwort(id, DruloUtilities.parseDateToByteArray(new Date(modulzeit())));
            case UHR_STELLEN:
                Date neu = DruloUtilities.parseIntToDate(d[0], d[1], d[2], d[3], d[4], d[5]);
                uhrVersatz = neu.getTime() - jetzt;
                return null;
            case UHR_KORREKTUR:
                long sekunden = Logger.leseInt(d, 1, 4) & 0xFFFFFFFFL;
                uhrVersatz += (d[0] == 1 ? -sekunden : sekunden) * 1000L;
                return antwort(id, new byte[] {1});
            case AKTION:
                return antwort(id, new byte[] {(byte)(aktion(d[0] & 0xFF) ? 1 : 0)});
            case SMS_SCHREIBEN:
                smsAlarm = d;
                return null;
            case SMS_LESEN:
                byte[] sms = new byte[302];
                sms[0] = (byte)(modulEin ? 1 : 0);
                System.arraycopy(smsAlarm, 0, sms, 1, 10);
                sms[11] = sms[0];
                System.arraycopy(smsAlarm, 10, sms, 12, 290);
                return antwort(id, sms);
            case ZEITFENSTER_SCHREIBEN:
                zeitfenster = d;
                return null;
            case ZEITFENSTER_LESEN:
                byte[] fenster = new byte[44];
                System.arraycopy(zeitfenster, 0, fenster, 0, 43);
                for(int i = 0; i < 5; i++)
                {
                    if(Logger.leseInt(zeitfenster, 4 * i, 4) != 0 && Logger.leseInt(zeitfenster, 20 + 4 * i, 4) != 0)
                    {
                        fenster[43]++;
                    }
                }
                return antwort(id, fenster);
            case SIM_SCHREIBEN:
                pinAktiv = d[2] == 1;
                pin = new String(d, 3, 8, StandardCharsets.ISO_8859_1).trim();
                simFehler = 2;
                return null;
            case SIM_LESEN:
                return antwort(id, sim());
            case TRACE:
                return antwort(id, trace(jetzt));
            case RESETQUELLEN:
                byte[] quellen = new byte[16];
                quellen[0] = (byte)Math.min(resets.size(), 15);
                for(int i = 0; i < quellen[0]; i++)
                {
                    quellen[1 + i] = resets.get(i).byteValue();
                }
                return antwort(id, quellen);
            case ONLINEFEHLER:
                return antwort(id, onlineFehler.clone());
            case EA_FEHLER:
                return antwort(id, eaFehler.clone());
            case BATTERIE:
                return antwort(id, batterie());
            default:
                return null;
        }
    }

    private boolean aktion(int aktion)
    {
        switch(aktion)
        {
            case AKTION_EIN:
                modulEin = true;
                return true;
            case AKTION_AUS:
                modulEin = false;
                return true;
            case AKTION_SIM_PRUEFEN:
                simGeprueft = true;
                if(!pinAbfrageKarte)
                {
                    simFehler = 1;
                }
                else if(!pinAktiv || pin.length() == 0)
                {
                    simFehler = 8;
                }
                else
                {
                    simFehler = pin.equals(SIM_PIN) ? 1 : 11;
                }
                // 01 = Karte vorhanden (DruloConnectionSecondGSM.checkSimCard); die PIN sagt der Fehlercode
                return true;
            case AKTION_AUFLEGEN:
                auflegen = imGespraech;
                return imGespraech;
            case AKTION_BROWNOUT:
                brownout = false;
                return true;
            default:
                return false;
        }
    }

    private byte[] sim()
    {
        byte[] a = new byte[31];
        a[0] = (byte)(simGeprueft ? 1 : 0);
        a[1] = (byte)simFehler;
        a[2] = (byte)(pinAktiv ? 1 : 0);
        text(a, 3, pin, 8);
        text(a, 11, simGeprueft ? SIM_SERIENNUMMER : "", 20);
        return a;
    }

    private byte[] batterie()
    {
        byte[] a = new byte[11];
        a[0] = MODUL_VERSION;
        Logger.schreibeInt(a, 1, 3107, 2);
        Logger.schreibeInt(a, 3, batterieIntern, 2);
        Logger.schreibeInt(a, 5, batterieExtern, 2);
        a[7] = (byte)batteriezustand(batterieIntern);
        a[8] = (byte)batteriezustand(batterieExtern);
        a[9] = (byte)(batterieExtern > 0 ? 1 : 0);
        a[10] = (byte)(brownout ? 1 : 0);
        return a;
    }

    /** 0 fehlt, 1 leer, 2 wechseln, 3 gut */
    private static int batteriezustand(int millivolt)
    {
        if(millivolt == 0)
        {
            return 0;
        }
        return millivolt >= 3400 ? 3 : millivolt >= 3200 ? 2 : 1;
    }

    private byte[] trace(long jetzt)
    {
        byte[] a = new byte[16 + 16 * TRACE_PLAETZE];
        long laufzeit = (jetzt - eingeschaltet) / 1000;
        long gespraech = gespraechsSekunden + (imGespraech ? (jetzt - gespraechBeginn) / 1000 : 0);
        Logger.schreibeInt(a, 0, (int)laufzeit, 4);
        Logger.schreibeInt(a, 4, (int)laufzeit, 4);
        Logger.schreibeInt(a, 8, (int)gespraech, 4);
        Logger.schreibeInt(a, 12, 3107, 2);
        for(int i = 0; i < trace.size(); i++)
        {
            System.arraycopy(trace.get(i), 0, a, 16 + 16 * i, 16);
        }
        return a;
    }

    /** Ein Eintrag im Trace für einen Anruf */
    private void schreibeTrace(long zeit, int sekunden)
    {
        byte[] e = new byte[16];
        System.arraycopy(DruloUtilities.parseDateToByteArray(new Date(zeit + uhrVersatz)), 0, e, 0, 6);
        e[6] = SIGNAL_BESTES;
        e[7] = SIGNAL_SCHLECHTESTES;
        e[8] = 1;
        e[9] = 1;
        e[11] = (byte)(batterieIntern / 100);
        e[12] = (byte)(batterieExtern / 100);
        e[13] = (byte)(batterieExtern > 0 ? 1 : 0);
        if(trace.size() == TRACE_PLAETZE)
        {
            trace.remove(0);
        }
        trace.add(e);
        gespraechsSekunden += sekunden;
    }

    // ********************************* Hilfen *****************************************************

    private long modulzeit()
    {
        return System.currentTimeMillis() + uhrVersatz;
    }

    /** C1 id Daten C4 x */
    private static byte[] antwort(int id, byte[] daten)
    {
        byte[] a = new byte[daten.length + 4];
        a[0] = (byte)0xC1;
        a[1] = (byte)id;
        System.arraycopy(daten, 0, a, 2, daten.length);
        a[a.length - 2] = (byte)0xC4;
        a[a.length - 1] = DruloUtilities.countCheckSum_V2(a, 1, 1 + daten.length);
        return a;
    }

    private void verschiebe(int anzahl)
    {
        System.arraycopy(puffer, anzahl, puffer, 0, laenge - anzahl);
        laenge -= anzahl;
    }

    /** Text fester Länge, rechts mit Leerzeichen aufgefüllt */
    private static void text(byte[] ziel, int o, String text, int laenge)
    {
        for(int i = 0; i < laenge; i++)
        {
            ziel[o + i] = (byte)(i < text.length() ? text.charAt(i) : ' ');
        }
    }
}
