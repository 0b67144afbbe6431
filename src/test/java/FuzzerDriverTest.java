import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.simple.JSONArray;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FuzzerDriverTest {

    @Test
    void fuzzesTheSampleSquareForTenCycles(@TempDir Path folder) throws Exception {
        // Created before the run, as FuzzerTest also does.
        Files.createDirectory(folder.resolve("labeled"));
        Path source = Files.copy(Path.of("src/main/java/OuterSampleClass.java"), folder.resolve("OuterSampleClass.java"));
        for (int cycle = 0; cycle < 10; cycle++) {
            // Every cycle gets the same two inputs, 3 and -2, so each input file exists before the
            // driver asks for it.
            Files.writeString(folder.resolve(cycle + "_tendydemei.json"), "{\"0\":[[3]],\"1\":[[-2]]}");
        }
        FuzzerDriver.main(new String[] {System.getProperty("java.home"), folder.toString(),
                "target/classes/BranchLogger.class", source.toString(), "square", "1"});

        for (int cycle = 0; cycle < 10; cycle++) {
            var json = FuzzerTest.read(folder.resolve(cycle + "_demei.json"));
            // Cycle 0 holds ten containers; each later cycle holds only the two inputs written
            // above.
            assertEquals(cycle == 0 ? 10 : 2, json.size());
            for (Object seedBitmapContainer : json.values()) {
                // Index 1 of a container is its bitmap, which stays empty for every input here.
                assertEquals(new JSONArray(), ((JSONArray) seedBitmapContainer).get(1));
            }
        }
    }
}
