package old;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CodeLabelerTest {

    @Test
    void renamesTheClassAndItsConstructor() throws Exception {
        // CodeLabeler writes this file into the working directory; it is deleted in finally so a
        // rerun starts clean.
        Path output = Path.of("LabeledClass.java");
        try {
            CodeLabeler.main(new String[0]);
            // Whitespace is collapsed so formatting does not matter.
            assertEquals("public class LabeledClass { public LabeledClass() { } } ",
                    Files.readString(output).replaceAll("\\s+", " "));
        } finally {
            Files.deleteIfExists(output);
        }
    }
}
