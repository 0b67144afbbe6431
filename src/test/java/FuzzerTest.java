import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FuzzerTest {

    private static final String SUBJECT = "public class Sample {\n"
            + "    public static int sampleIf(int a) {\n"
            + "        int r = 0;\n"
            + "        if (a > 50) { r = 1; } else { r = 2; }\n"
            + "        for (int i = 0; i < a % 3; i++) { r++; }\n"
            + "        switch (a % 2) { case 0: r += 10; break; default: r += 20; }\n"
            + "        return r;\n"
            + "    }\n"
            + "}\n";

    // labels: then, else, after if; for body, after for; case 0, default, after switch
    private static final String BITMAP_1 = "[0,1,1,1,1,0,1,1]";
    /**
     * a = 4: else, one loop pass (4 % 3 = 1), case 0 (4 % 2 = 0). BITMAP_1 differs only in the
     * switch: 1 % 2 = 1 gives default.
     */
    private static final String BITMAP_4 = "[0,1,1,1,1,1,0,1]";
    /**
     * a = 99: then, no loop pass (99 % 3 = 0), default (99 % 2 = 1).
     */
    private static final String BITMAP_99 = "[1,0,1,0,1,0,1,1]";

    /**
     * Also used by FuzzerDriverTest.
     */
    static JSONObject read(Path file) throws Exception {
        return (JSONObject) new JSONParser().parse(Files.readString(file));
    }

    @Test
    void eachCycleGivesEachInputItsOwnBitmap(@TempDir Path folder) throws Exception {
        Files.createDirectory(folder.resolve("labeled"));
        Path source = Files.writeString(folder.resolve("Sample.java"), SUBJECT);
        // cycle 1 gets a container that still holds its old bitmap; cycles 2 to 8 swap the inputs
        Files.writeString(folder.resolve("0_tendydemei.json"), "{\"0\":[[4],[1,1,1,1,1,1,1,1]],\"1\":[[99]]}");
        // Cycle N + 1 reads N_tendydemei.json, so cycles 1 to 9 read these files.
        for (int cycle = 1; cycle < 10; cycle++) {
            Files.writeString(folder.resolve(cycle + "_tendydemei.json"), "{\"0\":[[99]],\"1\":[[1]]}");
        }
        // cycle 9 has twelve inputs, and a JSONObject iterates "11" before "1"
        var twelve = new StringBuilder("{\"11\":[[1]]");
        for (int i = 0; i < 11; i++) twelve.append(",\"" + i + "\":[[99]]");
        // Overwrites the cycle 8 file from the loop, so cycle 9 gets the twelve inputs.
        Files.writeString(folder.resolve("8_tendydemei.json"), twelve + "}");
        // The seventh argument gives the cycle 0 inputs; no file is read for that cycle.
        Fuzzer.main(System.getProperty("java.home"), folder.toString(), "target/classes/BranchLogger.class",
                source.toString(), "sampleIf", "1", "{\"0\":[[1]],\"1\":[[99]]}");

        var cycle0 = read(folder.resolve("0_demei.json"));
        assertEquals("[[1]," + BITMAP_1 + "]", cycle0.get("0").toString());
        assertEquals("[[99]," + BITMAP_99 + "]", cycle0.get("1").toString());
        var cycle1 = read(folder.resolve("1_demei.json"));
        // The stale all-ones bitmap is dropped and the bitmap is recomputed for input 4.
        assertEquals("[[4]," + BITMAP_4 + "]", cycle1.get("0").toString());
        assertEquals("[[99]," + BITMAP_99 + "]", cycle1.get("1").toString());
        var cycle9 = read(folder.resolve("9_demei.json"));
        // Even though "11" is iterated first, "1" and "11" still keep their own bitmaps.
        assertEquals("[[99]," + BITMAP_99 + "]", cycle9.get("1").toString());
        assertEquals("[[1]," + BITMAP_1 + "]", cycle9.get("11").toString());
    }

    @Test
    void needsSevenArguments() {
        // Six arguments, one short of the seven required.
        var thrown = assertThrows(IllegalArgumentException.class, () -> Fuzzer.main("a", "b", "c", "d", "e", "f"));
        assertEquals("Need 7 arguments.", thrown.getMessage());
    }
}
