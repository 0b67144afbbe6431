import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class StatementLabelerTest {

    /**
     * Labels the source and returns it on one line, each new label call shown as [i], i being the
     * label's place among the labels that this call added to getLabelsList().
     */
    private static String label(CompilationUnit compUnit, int expectedLabels) {
        // The list is static and grows across tests, so only entries after first are counted.
        List<String> labels = StatementLabeler.getLabelsList();
        int first = labels.size();
        new StatementLabelerVisitor().visit(compUnit, null);
        assertEquals(expectedLabels, labels.size() - first);
        // Whitespace is collapsed so the expected text can be written on one line.
        String text = compUnit.toString().replaceAll("\\s+", " ");
        for (int i = first; i < labels.size(); i++) {
            // Every occurrence of a label's call is replaced by its index within this call.
            text = text.replace("BranchLogger.log(\"" + labels.get(i) + "\");", "[" + (i - first) + "]");
        }
        return text;
    }

    @Test
    void labelsIfElseAndSwitchOfTheSampleCar() throws Exception {
        // Only some of the 20 labels are checked; indexes 10 to 15 are not asserted.
        String text = label(StaticJavaParser.parse(new File("src/main/java/old/SampleCarClass.java")), 20);
        // Nested statements are labeled before their enclosing if, so the inner if takes 0 to 2.
        for (String expected : new String[] {
                // inner if first: then, else, after; then the outer if
                "if (mpg < 0) { [0] { System.out.println(\"A\");",
                "} else { [1] { System.out.println(\"B\");",
                "[2] } System.out.println(\"C\");",
                "if (mpg > MAX_MPG) { [3] { System.out.println(\"D\");",
                "} else { [4] { System.out.println(\"E\");",
                "[5] } System.out.println(\"F\");",
                // each switch case, then after the switch
                "case 0: [6] System.out.println(\"K\");",
                "case 1: [7] System.out.println(\"L\");",
                "default: [8] System.out.println(\"M\");",
                "[9] } System.out.println(\"N\");",
                // an if with no else: then and after
                "if (mpg == 0) { [16] { System.out.println(\"T\"); log += \"zero mpg for driving..\"; } } [17] }" }) {
            assertTrue(text.contains(expected), expected + " not in " + text);
        }
    }

    @Test
    void labelsLoopsAndTryButNothingAfterTheLastStatement() {
        var compUnit = StaticJavaParser.parse("class Loops { void m(int x, int[] xs) {"
                + " while (x > 5) { x--; }"
                + " do { x++; } while (x < 3);"
                + " for (int i = 0; i < 2; i++) { x++; }"
                + " try { x /= xs.length; } catch (ArithmeticException e) { x = 0; }"
                + " for (int v : xs) { x += v; } } }");
        // The do-while gets only an after label, the catch label (5) comes before the try's own
        // (6), and the last for-each gets no after label.
        assertEquals("class Loops { void m(int x, int[] xs) {"
                + " { while (x > 5) { [0] { x--; } } [1] }"
                + " { do { x++; } while (x < 3); [2] }"
                + " { for (int i = 0; i < 2; i++) { [3] { x++; } } [4] }"
                + " { [6] try { x /= xs.length; } catch (ArithmeticException e) { [5] x = 0; } }"
                + " for (int v : xs) { [7] { x += v; } } } } ", label(compUnit, 8));
    }
}
