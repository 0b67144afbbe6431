/**
 * Collects text in one static buffer: log appends an object's string form, logLine adds newlines,
 * clear empties it and getLog returns the contents.
 */
public class BranchLogger {

    private static StringBuilder sb = new StringBuilder();

    public static void log(Object o) {
        sb.append(o);
    }

    public static void logLine() {
        log("\n");
    }

    public static void logLine(Object o) {
        log(o);
        logLine();
    }

    public static void clear() {
        sb.setLength(0);
    }

    public static String getLog() {
        return sb.toString();
    }

}
