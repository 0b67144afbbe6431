import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import org.junit.jupiter.api.Test;

class StaticMethodRetrieverTest {

    @Test
    void eachGetterWorksOncePerRetrieval() throws Exception {
        // Reads the compiled class, so the main sources must be compiled first.
        var retriever = new StaticMethodRetriever(new File("target/classes/OuterSampleClass.class"));
        retriever.retrieveMethod("square", 1, "OuterSampleClass");
        retriever.getMethod();
        retriever.getObject();
        // After one retrieveMethod, each getter succeeds only once.
        assertThrows(IllegalStateException.class, retriever::getMethod);
        assertThrows(IllegalStateException.class, retriever::getObject);
    }
}
