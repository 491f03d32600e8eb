package device;

import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Hilfen der Tests gegen den Geräteersatz: ein Paar Pseudo-Terminals (socat) starten und beenden,
 * Rückfragen (JOptionPane) beantworten.
 */
public final class Pty {

    /** socat; fehlt es, überspringen die Tests (Assume) */
    public static final String SOCAT = "/usr/bin/socat";
    private static final long TIMEOUT_MILLIS = 5000;

    /** Startet socat mit einem Paar Pseudo-Terminals an den beiden Links und wartet, bis es beide gibt */
    public static Process start(File programSide, File deviceSide) throws Exception {
        // socat links two pseudo-terminals; raw,echo=0 passes bytes unchanged and without echo.
        // With INHERIT, socat's output goes to the test console, so no unread pipe can fill up and
        // block it.
        Process socat = new ProcessBuilder(SOCAT, "pty,raw,echo=0,link=" + programSide,
                "pty,raw,echo=0,link=" + deviceSide).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        // The links appear only after socat has started, so this polls every 20 ms for at most 5
        // s.
        while (!(programSide.exists() && deviceSide.exists())) {
            // Stop socat before failing, so that no socat process outlives a failed test.
            if (!socat.isAlive() || System.currentTimeMillis() >= deadline) {
                stop(socat);
                fail("socat legt die Pseudo-Terminals nicht an");
            }
            Thread.sleep(20);
        }
        return socat;
    }

    /** Beendet socat, wenn nötig mit Gewalt; null tut nichts */
    public static void stop(Process socat) throws InterruptedException {
        if (socat != null) {
            socat.destroy();
            // Worst case 10 s: 5 s after the normal end request, then 5 s after forcing.
            if (!socat.waitFor(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                socat.destroyForcibly().waitFor(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** Startet einen Daemon-Thread, der Rückfragen (JOptionPane) mit der ersten Wahl ("Ja") beantwortet */
    public static Thread answerQuestions() {
        Thread antworten = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        // The answer is set on the event thread. A dialog still showing 200 ms
                        // later is answered again. Without custom options, OK_OPTION (0) answers
                        // the standard buttons.
                        SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptions() != null
                                ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION)));
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // Interrupting the thread is the only way to end it.
                    return;
                }
            }
        });
        // As a daemon thread, it does not keep the JVM alive after the tests.
        antworten.setDaemon(true);
        antworten.start();
        return antworten;
    }
}
