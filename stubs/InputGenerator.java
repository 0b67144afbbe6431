// A stand-in for the input generator, the other process of the file exchange, which is not part of
// this project. For N = 0..9 it waits for FOLDER/N_demei.json to be whole, then writes
// FOLDER/N_tendydemei.json with the same keys: each container keeps its bitmap, and each int of its
// seed gets one random low bit flipped. Start it beside FuzzerDriver:
//   java -cp "target/lib/*" stubs/InputGenerator.java FOLDER
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class InputGenerator {

    public static void main(String[] args) throws Exception {
        Path folder = Path.of(args[0]);
        Random rng = new Random();
        for (int cycle = 0; cycle < 10; cycle++) {
            JSONObject json = readWhole(folder.resolve(cycle + "_demei.json"));
            for (Object seedBitmapContainer : json.values()) {
                var seed = (JSONArray) ((JSONArray) seedBitmapContainer).get(0);
                for (int i = 0; i < seed.size(); i++) {
                    seed.set(i, (Long) seed.get(i) ^ (1L << rng.nextInt(4)));
                }
            }
            // Written aside and renamed, so Fuzzer never reads half a file.
            Path temporary = folder.resolve(cycle + "_tendydemei.json.tmp");
            Files.writeString(temporary, json.toJSONString());
            Files.move(temporary, folder.resolve(cycle + "_tendydemei.json"), StandardCopyOption.ATOMIC_MOVE);
            System.out.println("wrote " + cycle + "_tendydemei.json");
        }
    }

    /**
     * Waits until the file is there and parses whole; Fuzzer may still be writing it.
     */
    private static JSONObject readWhole(Path file) throws InterruptedException {
        while (true) {
            try {
                return (JSONObject) new JSONParser().parse(Files.readString(file));
            } catch (Exception notYetWhole) {
                Thread.sleep(100);
            }
        }
    }
}
