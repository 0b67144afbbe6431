/*
 * Mimics Fuzzer's file exchange without running any subject code: each cycle writes a placeholder
 * _demei.json for that cycle number in the given folder, then polls once a second until the
 * matching _tendydemei.json is readable and moves to the next cycle.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FuzzerDriver_SHELL {
    private static final String jdkDir = "C:\\Program Files\\Java\\jdk1.8.0_172";
    private static final String methodName = "sampleIf";
    private static final int intParams = 1;
    private static final int numSeeds = 10;

    public static void main(String[] args) throws InterruptedException, IOException {
        String jsonWithSeeds = SeedGenerator.generate(numSeeds, intParams).toJSONString();
        String fileFolder = args[0];
        String fileName = args[1];
        run(fileFolder, "/" + fileFolder + "/" + fileName, 0);
    }
    private static void run(String folder, String filePath, int cycle) throws InterruptedException, IOException {
        String outputFileName = cycle+"_demei.json";
        String outputFilePath = folder + "/" + outputFileName;
        File outputFile = new File(outputFilePath);
        outputFile.createNewFile();
        try (Writer writer = new BufferedWriter (new OutputStreamWriter
                (new FileOutputStream(outputFilePath), StandardCharsets.UTF_8))) {
            writer.write("{enter the demei!}");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Cycle 10 still writes its output before stopping, so outputs 0 through 10 are written
        // and inputs 0 through 9 awaited.
        if (cycle == 10) return;
        String inputFileName = cycle + "_tendydemei.json";
        String inputFilePath = folder + "/" + inputFileName;
        File inputFile = new File(inputFilePath);
        boolean foundInputFile = false;
        // Polls with no time limit; finding the file starts the next cycle by recursion, so the
        // call depth grows by one per cycle.
        while (!foundInputFile) {
            Thread.sleep(1000);
            if (inputFile.isFile() && inputFile.canRead()) {
                foundInputFile = true;
                FuzzerDriver_SHELL.run(folder, filePath, cycle+1);
            }
        }
    }
}
