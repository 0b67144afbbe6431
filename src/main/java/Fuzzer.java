/*
 * Adds branch labels to a subject Java file, compiles it, and runs one of its static int methods
 * on batches of seed inputs, recording which labels each input reached. main labels and compiles
 * the file, loads BranchLogger's clear, logLine and getLog by reflection, packs the labeled
 * classes into a JAR and loads the subject method from that folder. Each of ten cycles clears the
 * log, runs test, turns the log into a 0/1 bitmap per seed, writes it to a numbered file and waits
 * for a matching input file with the next batch. main must set folderPath and the reflected logger
 * fields before the other methods run.
 */
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Fuzzer {

    /**
     * Set by setupLoggerReflection; the class is passed as the receiver when the static logger
     * methods are invoked, which invoke ignores.
     */
    private static Class<?> branchLoggerClass;
    private static Method method_getLog;
    private static Method method_logLine;
    private static Method method_clear;

    /**
     * Parses the source, lets the visitor rewrite its branches with log calls, and writes the
     * printed tree under the same name into folderPath/labeled, which must already exist; the
     * labels made here join StatementLabeler's shared list that formBitmap reads.
     */
    private static File labelFile(File originalFile) throws Exception {
        CompilationUnit compUnit = StaticJavaParser.parse(originalFile);
        new StatementLabelerVisitor().visit(compUnit, null);
        var labeledFile = new File(folderPath + "/labeled/" + originalFile.getName());
        var bw = new BufferedWriter(new FileWriter(labeledFile.getAbsoluteFile()));
        bw.write(compUnit.toString());
        bw.close();
        return labeledFile;
    }

    private static void setJDKpath(String jdkPath) {
        System.setProperty("java.home", jdkPath);
    }

    /**
     * Runs javac with default options, so the class file lands beside the source in the labeled
     * folder, where makeJAR collects it; a nonzero exit status aborts.
     */
    private static void compile(File file) {
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, file.getPath()) != 0) {
            throw new IllegalStateException("Could not compile " + file);
        }
    }

    /**
     * Each retrieveMethod call loads BranchLogger afresh from the folder holding loggerCopy and
     * looks up a no-argument method; each getter must be read right after its lookup, since it
     * hands out its result only once.
     */
    private static void setupLoggerReflection(File loggerCopy) throws Exception {
        var loggerRetriever = new StaticMethodRetriever(loggerCopy);
        loggerRetriever.retrieveMethod("getLog", "BranchLogger");
        branchLoggerClass = loggerRetriever.getObject();
        method_getLog = loggerRetriever.getMethod();

        loggerRetriever.retrieveMethod("logLine", "BranchLogger");
        method_logLine = loggerRetriever.getMethod();

        loggerRetriever.retrieveMethod("clear", "BranchLogger");
        method_clear = loggerRetriever.getMethod();
    }

    private static void test(Method method, Object object, JSONObject json) throws Exception {
        // The log gets one newline per seed, in key order, which formBitmap later reads back by
        // index.
        for (int inputID = 0; inputID < json.size(); inputID++) {
            // Keys are the strings "0" to "n-1"; each value is [seed] or [seed, bitmap], and only
            // index 0 is read here.
            var seedBitmapContainer = (JSONArray) json.get(inputID + "");
            var seed = (JSONArray) seedBitmapContainer.get(0);
            // json-simple parses whole numbers as Long, hence the cast; seed [42] becomes the
            // Object[] {42}.
            var intParams = Arrays.stream(seed.toArray()).map(o -> ((Long) o).intValue()).toArray();
            // invoke spreads the Object[] over the method's parameters; the Class receiver is
            // ignored for a static method.
            method.invoke(object, intParams);
            method_logLine.invoke(branchLoggerClass);
        }
    }
    /**
     * Turns this cycle's log into one 0/1 array per seed, one column per label in creation order,
     * and stores it in the seed's container; json is changed in place and also returned.
     */
    private static JSONObject formBitmap(JSONObject json) throws Exception {
        System.out.println("entered formBitmap");
        List<String> labelsList = StatementLabeler.getLabelsList();
        System.out.println("list of labels: " + labelsList);
        // The log is cleared before each cycle, so line N belongs to this cycle's input N; the
        // limit -1 keeps the empty lines of inputs that reached no label.
        String[] branchesTriggeredPerInput = method_getLog.invoke(branchLoggerClass).toString().split("\n", -1);
        System.out.println("branches triggered, per input: " + Arrays.asList(branchesTriggeredPerInput));

        System.out.println("about to enter for loop. json: " + json);
        // for each line in log (i.e., for each input)
        for (int inputID = 0; inputID < json.keySet().size(); inputID++) {
            System.out.println("json keyset size:" + json.keySet().size());
            System.out.println("inputID:" + inputID);
            var bitmap = new JSONArray();
            // all branches triggered for current input
            List<String> branchesTriggered = Arrays.asList(branchesTriggeredPerInput[inputID].split(""));
            System.out.println("branches triggered: " + branchesTriggered);
            for (String label : labelsList) {
                var triggered = branchesTriggered.contains(label);
                bitmap.add(triggered ? 1 : 0);
            }
            System.out.println("bitmap made: " + bitmap);
            var seedBitmapContainer = (JSONArray) json.get(inputID + "");
            if (seedBitmapContainer.size() == 2) { // the bitmap has already been added
                seedBitmapContainer.set(1, bitmap);
            } else {
                seedBitmapContainer.add(bitmap);
            }
            System.out.println("done for loop");
        }
        return json;
    }

    /**
     * Writes the whole JSON, seeds and bitmaps, as UTF-8 to the cycle's _demei.json file in
     * folderPath, replacing earlier content; a write error is only printed and the cycle carries
     * on.
     */
    private static void storeBitmap(JSONObject json, int cycle) throws Exception {
        String outputFileName = cycle+"_demei.json";
        String outputFilePath = folderPath + "/" + outputFileName;
        var outputFile = new File(outputFilePath);
        outputFile.createNewFile();
        try (Writer writer = new BufferedWriter (new OutputStreamWriter
                (new FileOutputStream(outputFilePath), StandardCharsets.UTF_8))) {
            writer.write(json.toJSONString());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Polls every 100 ms with no time limit until the cycle's _tendydemei.json exists and is
     * readable, then returns its UTF-8 text, which main parses as the next inputs, so it must keep
     * the same key-to-container layout.
     */
    private static String pickupInputsFile(int cycle) throws Exception {
        String inputFileName = cycle + "_tendydemei.json";
        String inputFilePath = folderPath + "/" + inputFileName;
        var inputFile = new File(inputFilePath);
        do {
            Thread.sleep(100);
            System.out.println("checking for " + inputFile);
        } while (!inputFile.isFile() || !inputFile.canRead());
        return new String(Files.readAllBytes(inputFile.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Root working folder from the second argument; the labeled sources, classes, JAR and
     * exchanged JSON files all live under it.
     */
    private static String folderPath;

    public static void main(String... args) throws Exception {
        // Read arguments from command line
        // command order: jdkPath folderPath compiledLogger originalFile methodName numIntParams jsonWithInputs
        if (args.length != 7) {
            throw new IllegalArgumentException("Need 7 arguments.");
        }
        String jdkPath = args[0];
        folderPath = args[1];
        var compiledLogger = new File(args[2]);
        var originalFile = new File(args[3]); // original, labeled before testing
        String methodName = args[4];
        int methodIntParamsCount = Integer.parseInt(args[5]);
        String jsonWithInputs = args[6];

        setJDKpath(jdkPath);
        File labeledFile = labelFile(originalFile);
        compile(labeledFile);
        setupLoggerReflection(compiledLogger);

        File jarFile = makeJAR();
        var retriever = new StaticMethodRetriever(jarFile);
        // Load the subject class from the folder containing the JAR
        retriever.retrieveMethod(methodName, methodIntParamsCount, formClassName(originalFile.getName()));
        Method specifiedMethod = retriever.getMethod();
        Object object = retriever.getObject();

        // Cycle 0 runs the seeds from the seventh argument and each later cycle the text read at
        // the end of the one before; the last cycle still waits for 9_tendydemei.json before main
        // returns.
        for (int cycle = 0; cycle < 10; cycle++) {
            System.out.println("CYCLE: " + cycle);
            // Parsing turns the seed keys into strings and the numbers into Longs, the forms test
            // and formBitmap expect.
            var json = (JSONObject) new JSONParser().parse(jsonWithInputs);
            System.out.println(json);

            // run everything
            method_clear.invoke(branchLoggerClass);
            test(specifiedMethod, object, json);
            System.out.println("tested");
            formBitmap(json);
            System.out.println("made bitmap");
            storeBitmap(json, cycle);
            System.out.println("stored bitmap");

            jsonWithInputs = pickupInputsFile(cycle);
            System.out.println("picked up inputs");
            System.out.println(jsonWithInputs);
        }
    }

    /**
     * Strips ".java" to get the name Class.forName is given, e.g. "Foo.java" becomes "Foo", so
     * only a class in the default package is found.
     */
    private static String formClassName(String originalFileName) {
        return originalFileName.replace(".java", "");
    }

    /**
     * Packs every .class file in the labeled folder into Subjects.jar there, each entry named by
     * its file name alone, so the classes sit at the JAR root.
     */
    private static File makeJAR() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        var jarFolder = new File(folderPath + "/labeled");
        File[] classFiles = jarFolder.listFiles((dir, name) -> name.endsWith(".class"));
        String jarPath = folderPath + "/labeled/Subjects.jar";
        JarOutputStream target = new JarOutputStream(new FileOutputStream(jarPath));

        for (File classFile : classFiles) {
            addToJAR(target, classFile);
        }

        target.close();

        return new File(jarPath);
    }

    /**
     * Copies one class file into a new entry in 1024-byte chunks until read returns -1; the input
     * is closed even on failure, while target stays open for more entries.
     */
    private static void addToJAR(JarOutputStream target, File classFile) throws IOException
    {
        BufferedInputStream in = null;
        try
        {
            JarEntry entry = new JarEntry(classFile.getName());
            target.putNextEntry(entry);
            in = new BufferedInputStream(new FileInputStream(classFile));

            byte[] buffer = new byte[1024];
            while (true)
            {
                int count = in.read(buffer);
                if (count == -1)
                {
                    break;
                }
                target.write(buffer, 0, count);
            }

            target.closeEntry();
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
        }
    }
}
