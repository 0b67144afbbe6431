/**
 * Provides a static method returning its int argument squared.
 */
public class OuterSampleClass {

    public static int square(int a) {
        return a*a;
    }

}
