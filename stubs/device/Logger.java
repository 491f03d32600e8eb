/*
 * Teil des Geräteersatzes (stand-in) für die Drulo-Ausleseeinheit, siehe DruloGeraet: ein Drucklogger
 * an einem Port der Ausleseeinheit, mit kleinem Zustand (Systeminfo, Uhr, Programme, gespeicherte
 * Messungen, Alarm, Sprache, Infotexte, Barometer). Jede Antwort wird aus diesem Zustand gebaut.
 * Kein Teil des Programms; nur zum Testen und Ausprobieren ohne Hardware.
 */
package device;

import Model.Utilitie.DruloUtilities;

import java.util.Date;

/**
 * Ein Drucklogger mit Softwareversion 14 (Befehlssatz 1) oder ab 20 (zusätzlich Befehlssatz 2,
 * Befehlstabelle siehe Model.com.NewCon.DruloCommansSetTwo).
 * <p>
 * Zeit: die Uhr des Loggers ist die Rechnerzeit plus einem Versatz ('Z' stellt sie). Programme
 * (Tabelle 'Q'/'W' mit bis zu 5 Intervallmessungen, EKM-Programm 'E'/'e') beginnen, wenn ihre
 * Startzeit erreicht ist: dann entsteht ein Eintrag im Messungsspeicher (40 Plätze, Index 'I'/'i'),
 * dessen Werte mit der Zeit anwachsen. Ein EKM-Programm löst bei seinem Start ein Ereignis aus
 * (500 Vorlaufwerte, danach die Nachlaufwerte). Noch nicht gemessene Speicherzellen lesen sich wie
 * gelöschter Flash: 0xFF.
 */
class Logger
{
    /** Fehlercodes im Statusbyte des Loggers (ungerade Stelle 1 der Statusantwort) */
    static final int FEHLER_BEFEHL = 0x23;
    static final int FEHLER_WERT = 0x24;

    private static final int PLAETZE = 40;
    private static final int VORLAUF = 500;
    private static final int EREIGNIS_WERTE = 5500;
    private static final int BAROMETER_TAKT_MINUTEN = 30;

    /** Ein Eintrag im Messungsspeicher */
    private static class Messung
    {
        boolean ereignis;
        long startMs;        // Zeit des ersten Wertes
        long abstandMs;      // Abstand zweier Werte
        int anzahl;          // geplante Anzahl Werte
        int startAdresse;
        int endAdresse;
        String text;
        // nur Ereignismessungen
        long triggerMs;
        int limitMin;
        int limitMax;
        int messIntervall;   // Zehntelsekunden
        int speicherIntervall;
        int triggerNummer;

        long endeMs()
        {
            return startMs + (anzahl - 1) * abstandMs;
        }

        /** Anzahl der bis jetzt gemessenen Werte */
        int gemessen(long jetzt)
        {
            long bezug = ereignis ? triggerMs : startMs;
            if(jetzt < bezug)
            {
                return ereignis ? VORLAUF : 0;
            }
            long n = (jetzt - bezug) / abstandMs + 1 + (ereignis ? VORLAUF : 0);
            return (int)Math.min(n, anzahl);
        }
    }

    private final int softwareVersion;
    private int seriennummer;
    private int druckbereich;
    private final byte[] kaliDatum = new byte[3];
    private final short[] kaliWerte = new short[11];
    private int messwertZaehler;
    private int batterie = 3600;
    private long uhrVersatz;

    private byte[] programm = new byte[53];
    private final boolean[] programmBegonnen = new boolean[5];
    private byte[] ekmProgramm = new byte[20];
    private int ekmTrigger;

    private final Messung[] speicher = new Messung[PLAETZE];
    private int belegt;
    private int naechsteAdresse;

    // Befehlssatz 2
    private int sprache;
    private byte[] infoTexte = new byte[100];
    private boolean alarmAktiv;
    private int alarmZaehler;
    private final byte[] alarmGrenzen = new byte[6];  // limitMin, limitMax, Intervall (je 2 Bytes)
    private final long[][] alarmZeiten = new long[5][2];
    private final int[][] alarmWerte = new int[5][2];
    private boolean barometerMisst;
    private int barometerNummer;
    private long barometerStartMs;

    /** Fehlercode des letzten Befehls (0 = in Ordnung) */
    int fehler;

    Logger(int seriennummer, int softwareVersion, int druckbereich)
    {
        this.seriennummer = seriennummer;
        this.softwareVersion = softwareVersion;
        this.druckbereich = druckbereich;
        kaliDatum[0] = 23;
        kaliDatum[1] = 5;
        kaliDatum[2] = 17;
        for(int i = 0; i < kaliWerte.length; i++)
        {
            kaliWerte[i] = (short)(1000 + 10 * i);
        }
        setzeText(0, "Hydrant Nord");
        setzeText(1, "Hydrant Sued");
        setzeText(2, "Schacht 3");
    }

    boolean isSatzZwei()
    {
        return softwareVersion >= 20;
    }

    // ********************************* Anfangszustand *******************************************

    /** Eine abgeschlossene Intervallmessung, die vor minutenZurueck Minuten begann */
    void fuegeIntervallmessungHinzu(int minutenZurueck, int intervallSekunden, int anzahl, int textNummer)
    {
        long start = volleSekunde(jetzt()) - minutenZurueck * 60000L;
        neueMessung(false, start, intervallSekunden * 1000L, anzahl, textNummer);
    }

    /** Eine abgeschlossene Ereignismessung, ausgelöst vor minutenZurueck Minuten */
    void fuegeEreignismessungHinzu(int minutenZurueck, int messIntervall, int speicherIntervall, int anzahl,
        int limitMin, int limitMax)
    {
        long trigger = volleSekunde(jetzt()) - minutenZurueck * 60000L;
        Messung m = neueEreignismessung(trigger, messIntervall, speicherIntervall, anzahl, 0);
        m.limitMin = limitMin;
        m.limitMax = limitMax;
        m.triggerNummer = 1;
    }

    /** Ein Programm mit einem Eintrag, der vor sekundenZurueck Sekunden begann (läuft also gerade) */
    void setzeLaufendesProgramm(int sekundenZurueck, int intervallSekunden, int anzahl)
    {
        byte[] tabelle = new byte[53];
        tabelle[0] = 1;
        schreibeInt(tabelle, 3, drulozeit(volleSekunde(jetzt()) - sekundenZurueck * 1000L), 4);
        schreibeInt(tabelle, 23, intervallSekunden, 2);
        schreibeInt(tabelle, 33, anzahl, 4);
        programm = tabelle;
        aktualisieren();
    }

    void setzeAlarmverlauf(int zaehler)
    {
        alarmZaehler = zaehler;
        long jetzt = volleSekunde(jetzt());
        for(int i = 0; i < zaehler && i < 5; i++)
        {
            alarmZeiten[i][0] = jetzt - (i + 2) * 86400000L;
            alarmZeiten[i][1] = alarmZeiten[i][0] + 600000L;
            alarmWerte[i][0] = 3000 + 100 * i;
            alarmWerte[i][1] = 9000 - 100 * i;
        }
    }

    // ********************************* Befehle ****************************************************

    /**
     * Führt einen Befehl des Loggers aus.
     * @param befehl das Befehlsbyte
     * @param daten die Nutzdaten (Prüfsumme schon geprüft), leer ohne Nutzdaten
     * @return die Antwort, oder null, wenn der Befehl keine hat (dann gibt es nur den Status)
     */
    byte[] bearbeite(int befehl, byte[] daten)
    {
        fehler = 0;
        aktualisieren();
        switch(befehl)
        {
            case 0x53:
                return systeminfo();
            case 0x50:
                setzeSystemparameter(daten);
                return null;
            case 0x54:
                return DruloUtilities.parseDateToByteArray(new Date(jetzt()));
            case 0x5A:
                setzeUhr(daten);
                return null;
            case 0x51:
                return programm.clone();
            case 0x57:
                setzeProgramm(daten);
                return null;
            case 0x4D:
                return messparameter();
            case 0x49:
                return index(0);
            case 0x69:
                return index(20);
            case 0x44:
                return datenblock(DruloUtilities.byteArrayToInt(daten));
            case 0x6D:
                return echtzeit();
            case 0x4C:
                return new byte[] {1};
            case 0x6C:
                neustart();
                return new byte[] {1};
            default:
                if(isSatzZwei())
                {
                    return bearbeiteSatzZwei(befehl, daten);
                }
                fehler = FEHLER_BEFEHL;
                return null;
        }
    }

    private byte[] bearbeiteSatzZwei(int befehl, byte[] daten)
    {
        switch(befehl)
        {
            case 'G':
                return alarmparameter();
            case 'g':
                alarmAktiv = daten[0] == 1;
                System.arraycopy(daten, 1, alarmGrenzen, 0, 6);
                return null;
            case 'K':
                alarmZaehler = 0;
                for(int i = 0; i < 5; i++)
                {
                    alarmZeiten[i] = new long[2];
                    alarmWerte[i] = new int[2];
                }
                return new byte[] {1};
            case 'N':
                return infoTexte.clone();
            case 'n':
                infoTexte = daten.clone();
                return null;
            case 'O':
                return messungsTexte();
            case 'B':
                return barometerWert();
            case 'b':
                return barometerMessung();
            case 'C':
                barometerMisst = true;
                barometerNummer++;
                barometerStartMs = volleSekunde(jetzt());
                return new byte[] {1};
            case 'c':
                barometerMisst = false;
                return new byte[] {1};
            case 'E':
                return ekmProgramm.clone();
            case 'e':
                ekmProgramm = daten.clone();
                ekmTrigger = 0;
                aktualisieren();
                return null;
            case 'J':
                return new byte[] {(byte)sprache};
            case 'j':
                if(daten[0] < 0 || daten[0] > 8)
                {
                    fehler = FEHLER_WERT;
                }
                else
                {
                    sprache = daten[0];
                }
                return null;
            case 'X':
                programm = new byte[53];
                ekmProgramm = new byte[20];
                return new byte[] {1};
            case 'x':
                for(int i = 0; i < PLAETZE; i++)
                {
                    speicher[i] = null;
                }
                belegt = 0;
                naechsteAdresse = 0;
                return new byte[] {1};
            default:
                fehler = FEHLER_BEFEHL;
                return null;
        }
    }

    // ********************************* Uhr und Programme ******************************************

    long jetzt()
    {
        return System.currentTimeMillis() + uhrVersatz;
    }

    private void setzeUhr(byte[] d)
    {
        Date neu = DruloUtilities.parseIntToDate(d[0], d[1], d[2], d[3], d[4], d[5]);
        uhrVersatz = neu.getTime() - System.currentTimeMillis();
    }

    private void setzeProgramm(byte[] tabelle)
    {
        programm = tabelle.clone();
        long jetzt = jetzt();
        for(int i = 0; i < 5; i++)
        {
            // Einträge, die schon ganz vorbei sind, beginnen nicht mehr
            programmBegonnen[i] = i < eintraege() && eintragStart(i) + (eintragAnzahl(i) - 1) * eintragIntervall(i)
                * 1000L < jetzt;
        }
        aktualisieren();
    }

    private int eintraege()
    {
        return Math.min(programm[0] & 0xFF, 5);
    }

    private long eintragStart(int i)
    {
        return realzeit(leseInt(programm, 3 + 4 * i, 4));
    }

    private int eintragIntervall(int i)
    {
        return leseInt(programm, 23 + 2 * i, 2);
    }

    private int eintragAnzahl(int i)
    {
        return leseInt(programm, 33 + 4 * i, 4);
    }

    private boolean isEintragGueltig(int i)
    {
        return i < eintraege() && eintragIntervall(i) > 0 && eintragAnzahl(i) > 0 && leseInt(programm, 3 + 4 * i, 4) > 0;
    }

    private boolean isEkmProgramm()
    {
        return leseInt(ekmProgramm, 0, 4) > 0 && leseInt(ekmProgramm, 4, 4) > leseInt(ekmProgramm, 0, 4);
    }

    /** Startet fällige Programmeinträge und das fällige Ereignis des EKM-Programms */
    private void aktualisieren()
    {
        long jetzt = jetzt();
        for(int i = 0; i < 5; i++)
        {
            if(isEintragGueltig(i) && !programmBegonnen[i] && eintragStart(i) <= jetzt)
            {
                programmBegonnen[i] = true;
                neueMessung(false, eintragStart(i), eintragIntervall(i) * 1000L, eintragAnzahl(i), i);
            }
        }
        if(isSatzZwei() && isEkmProgramm() && ekmTrigger == 0)
        {
            long start = realzeit(leseInt(ekmProgramm, 0, 4));
            if(start <= jetzt && jetzt < realzeit(leseInt(ekmProgramm, 4, 4)))
            {
                int anzahl = leseInt(ekmProgramm, 9, 4);
                Messung m = neueEreignismessung(start, ekmProgramm[13] & 0xFF, ekmProgramm[14] & 0xFF,
                    anzahl > VORLAUF ? anzahl : EREIGNIS_WERTE, 0);
                if(m != null)
                {
                    m.limitMin = leseInt(ekmProgramm, 16, 2);
                    m.limitMax = leseInt(ekmProgramm, 18, 2);
                    m.triggerNummer = ++ekmTrigger;
                }
            }
        }
    }

    private Messung neueMessung(boolean ereignis, long startMs, long abstandMs, int anzahl, int textNummer)
    {
        if(belegt >= PLAETZE)
        {
            return null;
        }
        Messung m = new Messung();
        m.ereignis = ereignis;
        m.startMs = startMs;
        m.abstandMs = Math.max(abstandMs, 100L);
        m.anzahl = anzahl;
        m.startAdresse = naechsteAdresse;
        m.endAdresse = naechsteAdresse + 2 * anzahl - 1;
        m.text = text(textNummer);
        naechsteAdresse = m.endAdresse + 1;
        speicher[belegt++] = m;
        return m;
    }

    private Messung neueEreignismessung(long triggerMs, int messIntervall, int speicherIntervall, int anzahl,
        int textNummer)
    {
        long abstand = Math.max(1, messIntervall) * 100L * Math.max(1, speicherIntervall);
        Messung m = neueMessung(true, triggerMs - VORLAUF * abstand, abstand, anzahl, textNummer);
        if(m != null)
        {
            m.triggerMs = triggerMs;
            m.messIntervall = messIntervall;
            m.speicherIntervall = speicherIntervall;
        }
        return m;
    }

    /** Die Messung, die gerade Werte aufzeichnet, oder null */
    private Messung laufendeMessung()
    {
        long jetzt = jetzt();
        for(int i = belegt - 1; i >= 0; i--)
        {
            if(speicher[i].gemessen(jetzt) < speicher[i].anzahl)
            {
                return speicher[i];
            }
        }
        return null;
    }

    private int platz(Messung m)
    {
        for(int i = 0; i < belegt; i++)
        {
            if(speicher[i] == m)
            {
                return i;
            }
        }
        return 0;
    }

    /** Neustart: eine laufende Messung endet mit den bis jetzt gemessenen Werten */
    private void neustart()
    {
        Messung m = laufendeMessung();
        if(m != null)
        {
            m.anzahl = Math.max(1, m.gemessen(jetzt()));
            m.endAdresse = m.startAdresse + 2 * m.anzahl - 1;
        }
    }

    // ********************************* Antworten **************************************************

    /** 'S': Systeminfo, 37 Bytes */
    private byte[] systeminfo()
    {
        byte[] a = new byte[37];
        schreibeInt(a, 0, seriennummer, 2);
        a[2] = (byte)softwareVersion;
        schreibeInt(a, 3, druckbereich, 2);
        System.arraycopy(kaliDatum, 0, a, 5, 3);
        schreibeInt(a, 8, batterie, 2);
        a[10] = 1;
        schreibeInt(a, 11, messwertZaehler, 4);
        for(int i = 0; i < 11; i++)
        {
            schreibeInt(a, 15 + 2 * i, kaliWerte[i], 2);
        }
        return a;
    }

    /** 'P': Gültigkeit (2, low zuerst), Seriennr., Druck, Kalibrierdatum, 11 Kalibrierwerte (low zuerst), Zähler */
    private void setzeSystemparameter(byte[] d)
    {
        seriennummer = leseInt(d, 2, 2);
        druckbereich = leseInt(d, 4, 2);
        System.arraycopy(d, 6, kaliDatum, 0, 3);
        for(int i = 0; i < 11; i++)
        {
            kaliWerte[i] = (short)((d[9 + 2 * i] & 0xFF) | ((d[10 + 2 * i] & 0xFF) << 8));
        }
        messwertZaehler = leseInt(d, 31, 4);
    }

    /** 'M': Zustand, 3 Reservebytes, Intervall h m s, Anzahl, Start (6), Messart; Satz 2 dazu 5 Bytes */
    private byte[] messparameter()
    {
        byte[] a = new byte[isSatzZwei() ? 23 : 18];
        Messung m = laufendeMessung();
        long jetzt = jetzt();
        int zustand = 0;
        boolean ereignis = false;
        long start = 0;
        int intervall = 0;
        int anzahl = 0;
        if(m != null)
        {
            zustand = 2;
            ereignis = m.ereignis;
            start = ereignis ? m.triggerMs : m.startMs;
            intervall = (int)(m.abstandMs / 1000);
            anzahl = m.anzahl;
        }
        else
        {
            for(int i = 0; i < 5; i++)
            {
                if(isEintragGueltig(i) && !programmBegonnen[i] && (zustand == 0 || eintragStart(i) < start))
                {
                    zustand = 1;
                    start = eintragStart(i);
                    intervall = eintragIntervall(i);
                    anzahl = eintragAnzahl(i);
                }
            }
            if(isSatzZwei() && isEkmProgramm() && ekmTrigger == 0 && realzeit(leseInt(ekmProgramm, 0, 4)) > jetzt)
            {
                zustand = 1;
                ereignis = true;
                start = realzeit(leseInt(ekmProgramm, 0, 4));
                intervall = (ekmProgramm[13] & 0xFF) / 10;
                anzahl = leseInt(ekmProgramm, 9, 4);
            }
        }
        a[0] = (byte)zustand;
        a[4] = (byte)(intervall / 3600);
        a[5] = (byte)(intervall / 60 % 60);
        a[6] = (byte)(intervall % 60);
        schreibeInt(a, 7, anzahl, 4);
        if(zustand != 0)
        {
            System.arraycopy(DruloUtilities.parseDateToByteArray(new Date(start)), 0, a, 11, 6);
        }
        a[17] = (byte)(ereignis ? 1 : 0);
        if(isSatzZwei() && ereignis)
        {
            a[18] = m != null ? (byte)m.speicherIntervall : ekmProgramm[14];
            a[19] = m != null ? 0 : ekmProgramm[15];
            a[20] = ekmProgramm[8];
            a[21] = (byte)ekmTrigger;
            a[22] = m != null ? (byte)m.messIntervall : ekmProgramm[13];
        }
        else if(isSatzZwei())
        {
            a[18] = 1;
        }
        return a;
    }

    /** 'I' / 'i': erster und letzter belegter Platz (99 99 = leer), dann 20 Einträge zu 48 Bytes */
    private byte[] index(int erster)
    {
        byte[] a = new byte[2 + 20 * 48];
        a[0] = (byte)(belegt == 0 ? 99 : 0);
        a[1] = (byte)(belegt == 0 ? 99 : belegt - 1);
        for(int platz = erster; platz < erster + 20 && platz < belegt; platz++)
        {
            Messung m = speicher[platz];
            int o = 2 + (platz - erster) * 48;
            if(m.ereignis)
            {
                datum(a, o, m.startMs);
                datum(a, o + 6, m.endeMs());
                datum(a, o + 12, m.triggerMs);
                datum(a, o + 18, m.endeMs());
                schreibeInt(a, o + 24, m.startAdresse, 4);
                schreibeInt(a, o + 28, m.endAdresse, 4);
                schreibeInt(a, o + 32, m.anzahl, 4);
                schreibeInt(a, o + 36, batterie, 2);
                schreibeInt(a, o + 38, 0, 2);
                schreibeInt(a, o + 40, m.limitMin, 2);
                schreibeInt(a, o + 42, m.limitMax, 2);
                a[o + 44] = (byte)m.messIntervall;
                a[o + 45] = (byte)m.speicherIntervall;
                a[o + 46] = (byte)m.triggerNummer;
                a[o + 47] = 1;
            }
            else
            {
                int sekunden = (int)(m.abstandMs / 1000);
                datum(a, o, m.startMs);
                datum(a, o + 6, m.endeMs());
                a[o + 12] = (byte)(sekunden / 3600);
                a[o + 13] = (byte)(sekunden / 60 % 60);
                a[o + 14] = (byte)(sekunden % 60);
                schreibeInt(a, o + 15, m.startAdresse, 4);
                schreibeInt(a, o + 19, m.endAdresse, 4);
                schreibeInt(a, o + 23, m.anzahl, 4);
                schreibeInt(a, o + 27, batterie, 2);
                schreibeInt(a, o + 29, 1013, 2);
                schreibeInt(a, o + 31, 1013, 2);
            }
        }
        return a;
    }

    /** 'D': 1000 Datenbytes ab der Adresse, dann ihre Summe (4 Bytes) */
    private byte[] datenblock(int adresse)
    {
        byte[] a = new byte[1004];
        long jetzt = jetzt();
        for(int i = 0; i < 1000; i++)
        {
            a[i] = speicherbyte(adresse + i, jetzt);
        }
        System.arraycopy(DruloUtilities.countCheckSum(a, 0, 1000), 0, a, 1000, 4);
        return a;
    }

    private byte speicherbyte(int adresse, long jetzt)
    {
        for(int i = 0; i < belegt; i++)
        {
            Messung m = speicher[i];
            if(adresse >= m.startAdresse && adresse <= m.endAdresse)
            {
                int n = (adresse - m.startAdresse) / 2;
                if(n >= m.gemessen(jetzt))
                {
                    return (byte)0xFF;
                }
                int wert = wert(m, n);
                return (byte)((adresse - m.startAdresse) % 2 == 0 ? wert >> 8 : wert);
            }
        }
        return (byte)0xFF;
    }

    /** Messwert Nummer n einer Messung, 0..32767 entspricht 0..Druckbereich */
    private int wert(Messung m, int n)
    {
        double anteil;
        if(m.ereignis)
        {
            anteil = n < VORLAUF ? 0.45 + 0.01 * Math.sin(n / 7.0)
                : 0.45 - 0.25 * Math.exp(-(n - VORLAUF) / 300.0) * Math.cos((n - VORLAUF) / 40.0);
        }
        else
        {
            anteil = 0.4 + 0.05 * platz(m) + 0.1 * Math.sin(2 * Math.PI * n / 120.0);
        }
        return (int)Math.round(32767 * anteil);
    }

    /** 'm': Zustand, Platz, Anzahl gemessener Werte (4), die 10 letzten Werte (neuester zuerst); Satz 2 dazu Messart */
    private byte[] echtzeit()
    {
        byte[] a = new byte[isSatzZwei() ? 27 : 26];
        Messung m = laufendeMessung();
        if(m != null)
        {
            int gemessen = m.gemessen(jetzt());
            a[0] = 2;
            a[1] = (byte)platz(m);
            schreibeInt(a, 2, gemessen, 4);
            for(int i = 0; i < 10 && gemessen - 1 - i >= 0; i++)
            {
                schreibeInt(a, 6 + 2 * i, wert(m, gemessen - 1 - i), 2);
            }
            if(isSatzZwei())
            {
                a[26] = (byte)(m.ereignis ? 1 : 0);
            }
        }
        else
        {
            a[0] = messparameter()[0];
        }
        return a;
    }

    /** 'G': Alarmparameter, 70 Bytes */
    private byte[] alarmparameter()
    {
        byte[] a = new byte[70];
        a[0] = (byte)(alarmAktiv ? 1 : 0);
        a[1] = 0; // im Ersatz entstehen keine neuen Alarme: es läuft nie gerade einer
        schreibeInt(a, 2, alarmZaehler, 2);
        System.arraycopy(alarmGrenzen, 0, a, 4, 6);
        for(int i = 0; i < 5; i++)
        {
            schreibeInt(a, 10 + 4 * i, alarmZeiten[i][0] == 0 ? 0 : drulozeit(alarmZeiten[i][0]), 4);
            schreibeInt(a, 30 + 4 * i, alarmZeiten[i][1] == 0 ? 0 : drulozeit(alarmZeiten[i][1]), 4);
            schreibeInt(a, 50 + 2 * i, alarmWerte[i][0], 2);
            schreibeInt(a, 60 + 2 * i, alarmWerte[i][1], 2);
        }
        return a;
    }

    /** 'O': zu jedem der 40 Speicherplätze der Infotext seiner Messung, je 20 Bytes */
    private byte[] messungsTexte()
    {
        byte[] a = new byte[PLAETZE * 20];
        for(int i = 0; i < belegt; i++)
        {
            byte[] t = DruloUtilities.parseStringToRiehleGsmByteArray(speicher[i].text, 21);
            System.arraycopy(t, 0, a, 20 * i, 20);
        }
        return a;
    }

    /** 'B': Barometer vorhanden, Luftdruck und Temperatur (je x10) */
    private byte[] barometerWert()
    {
        long jetzt = jetzt();
        byte[] a = new byte[5];
        a[0] = 1;
        schreibeInt(a, 1, luftdruck(jetzt), 2);
        schreibeInt(a, 3, temperatur(jetzt), 2);
        return a;
    }

    /** 'b': vorhanden, Nummer, Takt, nächste Messung, Start, 48 Luftdrücke, 48 Temperaturen */
    private byte[] barometerMessung()
    {
        long jetzt = jetzt();
        long takt = BAROMETER_TAKT_MINUTEN * 60000L;
        byte[] a = new byte[203];
        a[0] = 1;
        a[1] = (byte)barometerNummer;
        a[2] = (byte)BAROMETER_TAKT_MINUTEN;
        if(barometerNummer > 0)
        {
            int werte = (int)Math.min(48, (jetzt - barometerStartMs) / takt + 1);
            if(barometerMisst)
            {
                schreibeInt(a, 3, drulozeit(barometerStartMs + werte * takt), 4);
            }
            schreibeInt(a, 7, drulozeit(barometerStartMs), 4);
            for(int i = 0; i < werte; i++)
            {
                schreibeInt(a, 11 + 2 * i, luftdruck(barometerStartMs + i * takt), 2);
                schreibeInt(a, 107 + 2 * i, temperatur(barometerStartMs + i * takt), 2);
            }
        }
        return a;
    }

    private int luftdruck(long zeit)
    {
        return (int)Math.round(10132 + 40 * Math.sin(zeit / 3600000.0));
    }

    private int temperatur(long zeit)
    {
        return (int)Math.round(120 + 30 * Math.sin(zeit / 7200000.0));
    }

    // ********************************* Hilfen *****************************************************

    private String text(int nummer)
    {
        StringBuffer s = new StringBuffer();
        for(int i = nummer * 20; i < nummer * 20 + 20 && infoTexte[i] != 0; i++)
        {
            s.append((char)(infoTexte[i] & 0xFF));
        }
        return s.toString();
    }

    private void setzeText(int nummer, String text)
    {
        System.arraycopy(DruloUtilities.parseStringToRiehleGsmByteArray(text, 21), 0, infoTexte, nummer * 20, 20);
    }

    private static long volleSekunde(long ms)
    {
        return ms - ms % 1000;
    }

    private static int drulozeit(long ms)
    {
        return DruloUtilities.getDruloTimeInSecondsFrom2000(new Date(ms));
    }

    private static long realzeit(int drulozeit)
    {
        return DruloUtilities.getRealTimeInSecondsFrom2000(drulozeit & 0xFFFFFFFFL).getTime();
    }

    private static void datum(byte[] ziel, int o, long ms)
    {
        System.arraycopy(DruloUtilities.parseDateToByteArray(new Date(ms)), 0, ziel, o, 6);
    }

    /** Schreibt die unteren laenge Bytes von wert big-endian */
    static void schreibeInt(byte[] ziel, int o, int wert, int laenge)
    {
        for(int i = laenge - 1; i >= 0; i--)
        {
            ziel[o + i] = (byte)wert;
            wert >>= 8;
        }
    }

    /** Liest laenge Bytes big-endian, vorzeichenlos */
    static int leseInt(byte[] quelle, int o, int laenge)
    {
        int wert = 0;
        for(int i = 0; i < laenge; i++)
        {
            wert = (wert << 8) | (quelle[o + i] & 0xFF);
        }
        return wert;
    }
}
