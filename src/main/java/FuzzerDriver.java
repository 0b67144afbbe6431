/*
 * Generates ten one-int seeds and runs Fuzzer with its own arguments plus the seed JSON as the
 * seventh, so it needs six.
 */
import java.util.Arrays;

public class FuzzerDriver {

    private static final int intParams = 1;
    private static final int numSeeds = 10;

    public static void main(String[] args) throws Exception {
        var jsonWithSeeds = SeedGenerator.generate(numSeeds, intParams).toJSONString();
        String[] allArgs = Arrays.copyOf(args, args.length + 1);
        allArgs[args.length] = jsonWithSeeds;
        Fuzzer.main(allArgs);
    }
}
