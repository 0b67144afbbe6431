package old;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs a display (the README runs the tests under Xvfb).
 */
class EnhancedMethodRunnerTest {

    @Test
    void compilesTheChosenSourceAndLogsItsSquares(@TempDir Path folder) throws Exception {
        Path source = Files.copy(Path.of("src/main/java/OuterSampleClass.java"), folder.resolve("OuterSampleClass.java"));
        // Written by the runner into the working directory and deleted in finally.
        Path log = Path.of("log.txt");
        // Saved and restored in finally in case the runner redirects the standard streams.
        var out = System.out;
        var err = System.err;
        var runner = new Thread(() -> {
            try {
                EnhancedMethodRunner.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        try {
            runner.start();
            // Four dialogs in order: a message, the Java home chooser, a message, the source
            // chooser.
            answer(null);
            answer(new File(System.getProperty("java.home")));
            answer(null);
            answer(source.toFile());
            // If the runner is not done after 60 seconds, the log read or the check below fails.
            runner.join(60_000);
            String text = Files.readString(log);
            // The runner is expected to have squared input 4 to 16.
            assertTrue(text.contains("INPUT: 4" + System.lineSeparator() + "OUTPUT: 16"), text);
        } finally {
            System.setOut(out);
            System.setErr(err);
            Files.deleteIfExists(log);
        }
    }

    /**
     * Waits for the next dialog: a message is closed, a chooser approves the given file.
     */
    private static void answer(File choice) throws Exception {
        // 300 tries of 100 ms: up to 30 seconds for each dialog to show.
        for (int tries = 0; tries < 300; tries++) {
            Thread.sleep(100);
            var answered = new boolean[1];
            // Windows are touched only on the event dispatch thread; the array lets the lambda
            // report back.
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    // Only one showing window is answered per try, so each call handles exactly
                    // one dialog.
                    if (!window.isShowing() || answered[0]) continue;
                    answered[0] = true;
                    var chooser = findChooser(window);
                    if (chooser == null) {
                        // A window without a chooser is taken as a message dialog and simply
                        // closed.
                        window.dispose();
                    } else {
                        chooser.setSelectedFile(choice);
                        chooser.approveSelection();
                    }
                }
            });
            if (answered[0]) return;
        }
        fail("no dialog showed");
    }

    /**
     * Depth-first search of the component tree; null if no chooser is found.
     */
    private static JFileChooser findChooser(Component component) {
        if (component instanceof JFileChooser) return (JFileChooser) component;
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                var chooser = findChooser(child);
                if (chooser != null) return chooser;
            }
        }
        return null;
    }
}
