/*
 * Reads one Java source file with JavaParser, renames its primary type to LabeledClass and renames
 * each constructor found under it to match. It then writes the regenerated source to
 * LabeledClass.java in the working directory.
 */
package old;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class CodeLabeler {

  private static final String FILE_PATH = "src/main/java/SampleBlankClass.java";

  public static void main(String[] args) throws Exception {

    // Parse the file.
    CompilationUnit compUnit = StaticJavaParser.parse(new File(FILE_PATH));
    // The asserts run only when the JVM is started with -ea; without that, get() is what fails
    // when no primary type is found.
    assert compUnit.getTypes().size() == 1;
    TypeDeclaration<?> t = compUnit.getPrimaryType().get();
    assert t.isClassOrInterfaceDeclaration();

    // Rename class.
    t.setName("LabeledClass");

    // Correct all constructors
    t
      .findAll(ConstructorDeclaration.class)
      .stream()
      .filter(constructor -> !constructor.getNameAsString().equals("LabeledClass"))
      .forEach(
        constructor -> {
          constructor.setName("LabeledClass");
        }
      );

    // Output to file.
    File file = new File("LabeledClass.java");
    FileWriter fw = new FileWriter(file.getAbsoluteFile());
    BufferedWriter bw = new BufferedWriter(fw);
    // toString re-prints the source from the parsed tree, so the output layout follows
    // JavaParser's printer rather than the input file.
    bw.write(compUnit.toString());
    bw.close();
  }
}
