/*
 * Builds a JSON object mapping keys 0 to n-1 to one-element arrays, each holding a seed of random
 * ints from 0 to 99.
 */
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class SeedGenerator {
    private static final int RNG_SEED = 11;
    private static final int MAX_INT = 100;

    private static int id;
    private static JSONObject json;
    /**
     * Fixed seed, so a fresh JVM yields the same seeds; it is never reset, so later generate calls
     * continue the sequence.
     */
    private static Random rng = new Random(RNG_SEED);

    public static JSONObject generate(int seedCount, int intsPerSeed) {
        id = 0;
        json = new JSONObject();
        for (int i = 0; i < seedCount; i++) generateSeed(intsPerSeed);
        return json;
    }

    private static void generateSeed(int intsPerSeed) {
        JSONArray seed = new JSONArray();
        for (int i = 0; i < intsPerSeed; i++) {
            int number = rng.nextInt(MAX_INT);
            seed.add(number);
        }
        JSONArray seedBitmapContainer = new JSONArray();
        seedBitmapContainer.add(seed); // arrays of bitmap added later
        json.put(id++, seedBitmapContainer);
    }
}
