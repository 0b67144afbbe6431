/*
 * Rewrites branch statements in a JavaParser tree so that each path logs a unique letter label
 * through BranchLogger.log. Every label comes from getBranchLabel, which advances a shared counter
 * and appends the label to labelsList, so the list keeps creation order and the counter runs on
 * across all files labeled in one process. Each label method builds a replacement statement with a
 * label at the start of each branch body and, unless the original is the last child of its parent,
 * wraps it in a block with one more label beside it.
 */
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.DoStmt;
import com.github.javaparser.ast.stmt.ForEachStmt;
import com.github.javaparser.ast.stmt.ForStmt;
import com.github.javaparser.ast.stmt.IfStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.SwitchStmt;
import com.github.javaparser.ast.stmt.TryStmt;
import com.github.javaparser.ast.stmt.WhileStmt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class StatementLabeler {

    private static List<Character> previousLabelChars = new ArrayList<>();
    public static List<String> getLabelsList() {
        return labelsList;
    }

    /**
     * Every label issued so far, in order; Fuzzer's bitmaps use this order for their columns.
     */
    private static List<String> labelsList = new ArrayList<>();

    /**
     * Builds a fresh if with the same condition whose then branch, and else branch if present, is
     * a block starting with a new label before the original statement; with a fresh counter, an if
     * with else that is not last gets then A, else B and after C.
     */
    public static Node labelIf(IfStmt ifStmt) {
        var ifNew = new IfStmt();
        ifNew.setCondition(ifStmt.getCondition());

        var thenBlock = new BlockStmt();
        thenBlock.addStatement(getLabelCodeStatement());
        thenBlock.addStatement(ifStmt.getThenStmt());
        ifNew.setThenStmt(thenBlock);

        if (ifStmt.hasElseBranch()) {
            var elseBlock = new BlockStmt();
            elseBlock.addStatement(getLabelCodeStatement());
            elseBlock.addStatement(ifStmt.getElseStmt().get());
            ifNew.setElseStmt(elseBlock);
        }

        // Only a statement that is not its parent's last child gets the extra label, e.g. an if
        // followed by a return in the same block.
        var siblingLevelNodes = ifStmt.getParentNode().get().getChildNodes();
        if (siblingLevelNodes.indexOf(ifStmt) == siblingLevelNodes.size() - 1) {
            return ifNew;
        }

        var newNode = new BlockStmt();
        newNode.addStatement(ifNew);
        newNode.addStatement(getLabelCodeStatement());
        return newNode;
    }

    public static Node labelSwitch(SwitchStmt switchStmt) {
        // Reuses the selector and entries; each case, default included, gets its label as its
        // first statement, so falling through into a case also logs that case's label.
        var switchNew = new SwitchStmt(switchStmt.getSelector(), switchStmt.getEntries());

        for (var caseBranch : switchNew.getEntries()) {
            caseBranch.addStatement(0, getLabelCodeStatement());
        }

        var siblingLevelNodes = switchStmt.getParentNode().get().getChildNodes();
        if (siblingLevelNodes.indexOf(switchStmt) == siblingLevelNodes.size() - 1) {
            return switchNew;
        }

        var newNode = new BlockStmt();
        newNode.addStatement(switchNew);
        newNode.addStatement(getLabelCodeStatement());
        return newNode;
    }

    public static Node labelTry(TryStmt tryStmt) {
        // Only catch bodies are labeled; the try block and any finally block get none.
        var tryNew = tryStmt.clone();

        for (var catchBranch : tryNew.getCatchClauses()) {
            catchBranch.getBody().addStatement(0, getLabelCodeStatement());
        }

        var siblingLevelNodes = tryStmt.getParentNode().get().getChildNodes();
        if (siblingLevelNodes.indexOf(tryStmt) == siblingLevelNodes.size() - 1) {
            return tryNew;
        }

        var newNode = new BlockStmt();
        // Here the extra label goes before the try, so it logs on reaching the try rather than
        // after it.
        newNode.addStatement(getLabelCodeStatement());
        newNode.addStatement(tryNew);
        return newNode;
    }

    public static Node labelDowhile(DoStmt dowhileStmt) {
        // The body gets no label, so a do-while only adds the extra label when it is not last.
        var dowhileNew = dowhileStmt.clone();

        var siblingLevelNodes = dowhileStmt.getParentNode().get().getChildNodes();
        if (siblingLevelNodes.indexOf(dowhileStmt) == siblingLevelNodes.size() - 1) {
            return dowhileNew;
        }

        var newNode = new BlockStmt();
        newNode.addStatement(dowhileNew);
        newNode.addStatement(getLabelCodeStatement());
        return newNode;
    }

    public static Node labelWhile(WhileStmt whileStmt) {
        var whileNew = new WhileStmt();
        whileNew.setCondition(whileStmt.getCondition());

        var whileBlock = new BlockStmt();
        // The label opens the body, so it logs once per iteration, and a loop whose condition is
        // false at the start logs nothing inside.
        whileBlock.addStatement(getLabelCodeStatement());
        whileBlock.addStatement(whileStmt.getBody());
        whileNew.setBody(whileBlock);

        var siblingLevelNodes = whileStmt.getParentNode().get().getChildNodes();
        if (siblingLevelNodes.indexOf(whileStmt) == siblingLevelNodes.size() - 1) {
            return whileNew;
        }

        var newNode = new BlockStmt();
        newNode.addStatement(whileNew);
        newNode.addStatement(getLabelCodeStatement());
        return newNode;
    }

    public static Node labelFor(ForStmt forStmt) {
        var forNew = new ForStmt();
        forNew.setInitialization(forStmt.getInitialization());
        // A for with no condition, such as for (;;), has none to copy, so compare stays unset.
        if (forStmt.getCompare().isPresent()) {
            forNew.setCompare(forStmt.getCompare().get());
        }
        forNew.setUpdate(forStmt.getUpdate());

        var forBlock = new BlockStmt();
        forBlock.addStatement(getLabelCodeStatement());
        forBlock.addStatement(forStmt.getBody());
        forNew.setBody(forBlock);

        var siblingLevelNodes = forStmt.getParentNode().get().getChildNodes();
        if (siblingLevelNodes.indexOf(forStmt) == siblingLevelNodes.size() - 1) {
            return forNew;
        }

        var newNode = new BlockStmt();
        newNode.addStatement(forNew);
        newNode.addStatement(getLabelCodeStatement());
        return newNode;
    }

    public static Node labelForeach(ForEachStmt foreachStmt) {
        // Same scheme as labelWhile, keeping the loop variable and iterable.
        var foreachNew = new ForEachStmt();
        foreachNew.setVariable(foreachStmt.getVariable());
        foreachNew.setIterable(foreachStmt.getIterable());

        var foreachBlock = new BlockStmt();
        foreachBlock.addStatement(getLabelCodeStatement());
        foreachBlock.addStatement(foreachStmt.getBody());
        foreachNew.setBody(foreachBlock);

        var siblingLevelNodes = foreachStmt.getParentNode().get().getChildNodes();
        if (siblingLevelNodes.indexOf(foreachStmt) == siblingLevelNodes.size() - 1) {
            return foreachNew;
        }

        var newNode = new BlockStmt();
        newNode.addStatement(foreachNew);
        newNode.addStatement(getLabelCodeStatement());
        return newNode;
    }

    /**
     * Counts @ to A on first use; only the last letter counts up, so "Z" becomes "AA" and "AZ"
     * becomes "AAA".
     */
    private static String getBranchLabel() {
        if (previousLabelChars.isEmpty()) previousLabelChars.add('@');
        var lastIndex = previousLabelChars.size() - 1;
        var lastChar = previousLabelChars.get(lastIndex);
        // A-Z
        if (lastChar == 'Z') {
            previousLabelChars.set(lastIndex, 'A');
            previousLabelChars.add('A');
        } else {
            previousLabelChars.set(lastIndex, (char) (lastChar + 1));
        }
        var label = previousLabelChars.stream().map(Object::toString).collect(Collectors.joining());
        labelsList.add(label);
        return label;
    }

    private static Statement getLabelCodeStatement() {
        // Each call issues a new label, e.g. the first in a process yields BranchLogger.log("A");.
        return StaticJavaParser.parseStatement("BranchLogger.log(\"" + getBranchLabel() + "\");");
    }
}
