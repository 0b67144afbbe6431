package old;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

class aFuzzTest {

    @Test
    void writesHundredEntriesUnderTheIdFromIdDoc() throws Exception {
        // Relative paths, so they are resolved against the working directory and removed in
        // finally.
        Path idDoc = Path.of("idDoc.txt"), numbered = Path.of("7testing.json"), unnumbered = Path.of("0testing.json");
        try {
            Files.writeString(idDoc, "7");
            // Per the checks below, 10 bounds each value (0 to 9) and 3 is the seed length.
            new aFuzz(10, 3).run();
            var json = (JSONObject) new JSONParser().parse(Files.readString(numbered));
            assertEquals(100, json.size());
            for (Object entry : json.values()) {
                var values = (JSONArray) ((JSONArray) entry).get(0);
                assertEquals(3, values.size());
                values.forEach(value -> assertTrue((Long) value >= 0 && (Long) value < 10, value.toString()));
                // Every entry's bitmap is five ones.
                assertEquals(List.of(1L, 1L, 1L, 1L, 1L), ((JSONArray) entry).get(1));
            }

            // Without idDoc.txt the output file is numbered 0.
            Files.delete(idDoc);
            new aFuzz(10, 3).run();
            assertTrue(Files.exists(unnumbered));
        } finally {
            Files.deleteIfExists(idDoc);
            Files.deleteIfExists(numbered);
            Files.deleteIfExists(unnumbered);
        }
    }
}
