/*
 * Uses Swing dialogs to have the user pick a JDK directory and then a .java source file. It
 * compiles that file with the system compiler and loads the resulting class from the source's own
 * directory. It then calls that class's method named by methodString with each input from 0 to 4.
 * Standard output and error both go to log.txt, so progress lines, compiler diagnostics and
 * invocation results all end up there.
 */
package old;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Instant;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class EnhancedMethodRunner {

  private static final String methodString = "square";

  public static void main(String[] args) throws Exception {

    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

    // Set up Java Logging.
    PrintStream out = new PrintStream(new FileOutputStream("log.txt", /* append= */ false), /* autoFlush= */ true);
    System.setOut(out);
    // Both streams are redirected before any output, so the timestamp and everything after it is
    // written only to the log, with autoFlush keeping it current.
    System.setErr(out);

    // Return JDK for tools.
    System.out.println(Instant.now());
    JOptionPane.showMessageDialog(null, "First, select your JDK directory. Ex: jdk1.8.0_172");
    JFileChooser jdkChooser = new JFileChooser("C:\\Program Files\\Java\\");
    jdkChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnVal = jdkChooser.showOpenDialog(null);
    if (returnVal != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File jdkDir = jdkChooser.getSelectedFile();
    // This is set before the compiler is looked up below, so that lookup happens after the chosen
    // directory is in place; cancelling either dialog ends the run with nothing compiled.
    System.setProperty("java.home", jdkDir.getPath());

    System.out.println("~JDK >> " + jdkDir.getPath());

    JOptionPane.showMessageDialog(null, "Next, select your source file.");
    JFileChooser fc = new JFileChooser();
    // Show only directories and .java files.
    fc.setFileFilter(
      new FileFilter() {
        @Override
        public boolean accept(File f) {
          if (f.isDirectory()) {
            return true;
          }

          // For "Foo.JAVA" this gives "java" and the file is shown; with no dot, lastIndexOf
          // returns -1 and the whole lowercased name is compared.
          String ext = f.getName().substring(f.getName().lastIndexOf(".") + 1).toLowerCase();

          return ext.equals("java");
        }

        @Override
        public String getDescription() {
          return null;
        }
      }
    );

    returnVal = fc.showOpenDialog(null);
    if (returnVal != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File f = fc.getSelectedFile();
    System.out.println("~Selected >> " + f.getPath());
    // For Square.java this gives Square; the name only resolves if the class is in no package,
    // because the loader's root is the source's own directory.
    String clsString = f.getName().substring(0, f.getName().lastIndexOf("."));

    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    // The class file lands beside the source, which is why the loader below uses the parent
    // directory.
    // On a compile error the diagnostics are in log.txt and nothing is loaded.
    if (compiler.run(null, null, null, f.getPath()) != 0) {
      return;
    }

    System.out.println("~Compiled >> " + f.getPath());

    URLClassLoader classLoader = URLClassLoader.newInstance(new URL[] { f.getParentFile().toURI().toURL() });
    Class<?> cls = Class.forName(clsString, true, classLoader);

    System.out.println("~Loaded >> " + cls);

    // Only a method declared directly in this class with a single int parameter matches; anything
    // else throws NoSuchMethodException and ends main.
    Method method = cls.getDeclaredMethod(methodString, int.class);

    System.out.println("~Identified >> " + method);
    for (int param : new int[] { 0, 1, 2, 3, 4 } ) {
      System.out.println("INPUT: " + param);
      // The method must be static: cls is a Class object, not an instance of the loaded class, and
      // only a static call ignores the receiver.
      Object output = method.invoke(cls, param);
      System.out.println("OUTPUT: " + output);
    }

    out.close();
  }
}
