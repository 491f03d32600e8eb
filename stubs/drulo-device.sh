#!/bin/sh
# Geräteersatz (stand-in) für die Drulo-Ausleseeinheit mit zwei Loggern (stubs/device/DruloGeraet.java):
# startet socat mit einem Paar Pseudo-Terminals und daran den Ersatz. Das Programm nimmt das andere Ende
# (Einstellungen > Kommunikation > Seriell, mit -Dserialio.ports=/tmp/ttyDrulo gestartet).
# Aufruf aus dem Projektverzeichnis nach "mvn compile":
#   stubs/drulo-device.sh [Programmseite] [Geräteseite]
# Klassenpfad: DRULO_CP, sonst target/classes. Ende mit Strg-C.
set -e
PROGRAMM=${1:-/tmp/ttyDrulo}
GERAET=${2:-/tmp/ttyDruloDevice}
CP=${DRULO_CP:-target/classes}

socat pty,raw,echo=0,link="$PROGRAMM" pty,raw,echo=0,link="$GERAET" &
SOCAT=$!
JAVA=
trap 'kill $SOCAT $JAVA 2>/dev/null' EXIT
trap 'exit 130' INT TERM
i=0
until [ -e "$PROGRAMM" ] && [ -e "$GERAET" ]; do
    i=$((i + 1)); [ $i -lt 100 ] || { echo "socat legt $PROGRAMM / $GERAET nicht an" >&2; exit 1; }
    sleep 0.05
done
echo "Programmseite: $PROGRAMM"
java -cp "$CP" device.DruloGeraet "$GERAET" &
JAVA=$!
wait $JAVA
