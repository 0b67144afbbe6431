/*
 * Loads a class from the folder containing a given file and finds a method on it taking only ints;
 * each result can be taken once per lookup, and the Class is returned rather than an instance, so
 * only static methods can be invoked.
 */
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

public class StaticMethodRetriever {
    private Method method;
    private Class<?> obj;
    private File file;
    private boolean canRetrieveMethod, canRetrieveObject;

    public StaticMethodRetriever(File file) {
        this.file = file;
    }

    public void retrieveMethod(String methodName, String className) throws Exception {
        retrieveMethod(methodName, 0, className);
    }

    public void retrieveMethod(String methodName, int intParamsCount, String className) throws Exception {
        // A new loader per call, rooted at the file's parent folder, so for a JAR argument only
        // the folder is searched; passing true runs the class's static initializers.
        ClassLoader classLoader = new URLClassLoader(new URL[]{file.getParentFile().toURI().toURL()});
        obj = Class.forName(className, true, classLoader);
        method = obj.getDeclaredMethod(methodName, formIntParamsArray(intParamsCount));
        canRetrieveMethod = true;
        canRetrieveObject = true;
    }

    public Method getMethod() {
        if (!canRetrieveMethod) throw new IllegalStateException("Call retrieveMethod first.");
        canRetrieveMethod = false;
        return method;
    }

    public Class<?> getObject() {
        if (!canRetrieveObject) {
            throw new IllegalStateException("Call retrieveMethod first.");
        }
        canRetrieveObject = false;
        return obj;
    }

    private static Class<?> [] formIntParamsArray(int intParamsCount) {
        // e.g. 2 gives {int.class, int.class}.
        var intParamsArray = new Class[intParamsCount];
        Arrays.fill(intParamsArray, int.class);
        return intParamsArray;
    }
}
