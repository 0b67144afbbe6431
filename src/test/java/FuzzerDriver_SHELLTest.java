import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FuzzerDriver_SHELLTest {

    @Test
    void writesOutputsZeroToTenWhenEveryInputIsThere(@TempDir Path folder) throws Exception {
        for (int cycle = 0; cycle < 10; cycle++) {
            Files.writeString(folder.resolve(cycle + "_tendydemei.json"), "{}");
        }
        FuzzerDriver_SHELL.main(new String[] {folder.toString(), "inputs.json"});
        // Eleven outputs, 0 to 10: one more than the ten input files.
        for (int cycle = 0; cycle <= 10; cycle++) {
            assertEquals("{enter the demei!}", Files.readString(folder.resolve(cycle + "_demei.json")));
        }
        // 21 = 10 inputs + 11 outputs, so no other file may be left in the folder.
        assertEquals(21, folder.toFile().list().length);
    }
}
