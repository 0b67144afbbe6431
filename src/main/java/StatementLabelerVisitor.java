/*
 * Drives StatementLabeler over a parse tree: for each branch or loop kind it first visits the
 * children, so nested statements are labeled before the enclosing one, then returns the labeled
 * replacement, which ModifierVisitor puts in the original's place.
 */
import com.github.javaparser.ast.stmt.DoStmt;
import com.github.javaparser.ast.stmt.ForEachStmt;
import com.github.javaparser.ast.stmt.ForStmt;
import com.github.javaparser.ast.stmt.IfStmt;
import com.github.javaparser.ast.stmt.SwitchStmt;
import com.github.javaparser.ast.stmt.TryStmt;
import com.github.javaparser.ast.stmt.WhileStmt;
import com.github.javaparser.ast.visitor.ModifierVisitor;
import com.github.javaparser.ast.visitor.Visitable;

public class StatementLabelerVisitor extends ModifierVisitor<Void> {

    @Override
    public Visitable visit(IfStmt n, Void arg) {
        // Must run before labeling: the label methods reuse the already rewritten parts, and n is
        // still attached, so its position among its siblings can be read.
        super.visit(n, arg);
        return StatementLabeler.labelIf(n);
    }

    @Override
    public Visitable visit(SwitchStmt n, Void arg) {
        super.visit(n, arg);
        return StatementLabeler.labelSwitch(n);
    }

    @Override
    public Visitable visit(WhileStmt n, Void arg) {
        super.visit(n, arg);
        return StatementLabeler.labelWhile(n);
    }

    @Override
    public Visitable visit(DoStmt n, Void arg) {
        super.visit(n, arg);
        return StatementLabeler.labelDowhile(n);
    }

    @Override
    public Visitable visit(ForEachStmt n, Void arg) {
        super.visit(n, arg);
        return StatementLabeler.labelForeach(n);
    }

    @Override
    public Visitable visit(ForStmt n, Void arg) {
        super.visit(n, arg);
        return StatementLabeler.labelFor(n);
    }

    @Override
    public Visitable visit(TryStmt n, Void arg) {
        super.visit(n, arg);
        return StatementLabeler.labelTry(n);
    }
}
