#!/bin/sh
# Geräteersatz (stand-in) ohne Hardware: startet zwei socat-Paare Pseudo-Terminals und daran den Ersatz
# (stubs/device/DruloGeraet.java): die Ausleseeinheit mit zwei Loggern an der seriellen Verbindung und
# ein GSM-Modem, das den GSM-Logger 3107 unter 01701234567 anruft (dessen GSM-Modul hängt auch an der
# Ausleseeinheit). Das Programm nimmt die Programmseiten: seriell /tmp/ttyDrulo (Einstellungen >
# Kommunikation > Seriell), GSM-Modem /tmp/ttyDruloGsm (Einstellungen > Kommunikation > GSM); es wird
# mit -Dserialio.ports=/tmp/ttyDrulo:/tmp/ttyDruloGsm gestartet.
# Aufruf aus dem Projektverzeichnis nach "mvn compile":
#   stubs/drulo-device.sh [Programmseite] [Geräteseite] [Modem-Programmseite] [Modem-Geräteseite]
# Klassenpfad: DRULO_CP, sonst target/classes. Ende mit Strg-C.
set -e
PROGRAMM=${1:-/tmp/ttyDrulo}
GERAET=${2:-/tmp/ttyDruloDevice}
MODEM_PROGRAMM=${3:-/tmp/ttyDruloGsm}
MODEM_GERAET=${4:-/tmp/ttyDruloGsmDevice}
CP=${DRULO_CP:-target/classes}

socat pty,raw,echo=0,link="$PROGRAMM" pty,raw,echo=0,link="$GERAET" &
SOCAT=$!
socat pty,raw,echo=0,link="$MODEM_PROGRAMM" pty,raw,echo=0,link="$MODEM_GERAET" &
SOCAT_MODEM=$!
JAVA=
trap 'kill $SOCAT $SOCAT_MODEM $JAVA 2>/dev/null' EXIT
trap 'exit 130' INT TERM
i=0
until [ -e "$PROGRAMM" ] && [ -e "$GERAET" ] && [ -e "$MODEM_PROGRAMM" ] && [ -e "$MODEM_GERAET" ]; do
    i=$((i + 1)); [ $i -lt 100 ] || { echo "socat legt die Pseudo-Terminals nicht an" >&2; exit 1; }
    sleep 0.05
done
echo "Programmseite seriell: $PROGRAMM, GSM-Modem: $MODEM_PROGRAMM"
java -cp "$CP" device.DruloGeraet "$GERAET" "$MODEM_GERAET" &
JAVA=$!
wait $JAVA
