package com.hp.btoe.core.utils.sql.parser.tree;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;

/**
 * Basic node used by the SQLParser as part of the query tree. Each claus in the query has it's description as a tree
 * that is attached to the tree of the query itself. The tree also hold information about the flags that decides how
 * the query is reconstructed, whether there will be a new line before or after the node, whether new line between
 * children and so forth.
 */
public abstract class SQLParserTree extends CommonTree {
    /**
     * One indentation level of four spaces, used by subclasses and the AST dump.
     */
    protected static final String INDENTATION = "    ";

    // Used when toSQL is called
    protected String nodeText;      // how the node is rendered when produces SQL
    protected String childIndent;   // how the indentation between children is done when toSQL is called
    protected boolean newLineNode;  // if to add new line between the parent and this node when toSQL is called.
    protected boolean newLineChild; // if to add new line between the node and its children when toSQL is called.

    /**
     * Constructs new tree with unspecified node type.
     */
    public SQLParserTree() {
        super();
        // init runs inside every constructor, so an override runs before the subclass's own field
        // initializers and must not depend on them.
        init();
    }

    public SQLParserTree(SQLParserTree tree) {
        super(tree);
        // The copy constructor also re-runs init. Formatting is recomputed from the token text, so
        // values set with setNodeText are not carried over to copies.
        init();
    }

    /**
     * Constructs new tree given it's node type.
     *
     * @param token The node type.
     */
    public SQLParserTree(Token token) {
        super(token);
        init();
    }

    /**
     * Creates a new node that duplicates this one. This method is used by Tree Adaptors to clone trees.
     *
     * @return The new node.
     */
    @Override
    public abstract SQLParserTree dupNode();

    /**
     * Creates a deep copy of this node, including this node's children.
     *
     * @return The new node.
     */
    public SQLParserTree deepDupNode() {
        // dupNode copies this node only, so children are copied one by one through recursion.
        SQLParserTree result = dupNode();
        if (getChildren() != null) {
            for (int i = 0; i < getChildCount(); i++) {
                result.addChild(((SQLParserTree) getChild(i)).deepDupNode());
            }
        }
        return result;
    }

    /**
     * Insert a new child before the selected child index already existing in this node.
     *
     * @param index The child index at which to insert the new child.
     * @param child The child to insert.
     */
    public void insertChild(int index, SQLParserTree child) {
        // Rebuilds the child order in a list: children A, B with X inserted at index 1 become A,
        // X, B.
        List<SQLParserTree> childList = new LinkedList<SQLParserTree>();
        for (int i = 0; i < getChildCount(); ++i) {
            if (i == index) {
                // Insert the new node
                childList.add(child);
            }
            childList.add((SQLParserTree) getChild(i));
        }
        // All children are saved so we can safely re-add them to this node.
        addChild(child);
        for (int i = 0; i < childList.size(); ++i) {
            setChild(i, childList.get(i));
        }
    }

    /**
     * Init the formatting info for the node. By default the node is rendered with its own text.
     */
    protected void init() {
        setFormatting(getText(), "", false, false);
    }

    /**
     * Returns the node's text in upper case, the same in every default locale; null for a node without text.
     *
     * @return the node's text in upper case
     */
    protected String getUpperCaseText() {
        return getText() == null ? null : getText().toUpperCase(Locale.ROOT);
    }

    public String getNodeText() {
        return nodeText;
    }

    public void setNodeText(String nodeText) {
        this.nodeText = nodeText;
    }

    /**
     * Init the formatting info for the node.
     *
     * @param nodeText The text used to present this node as part of the SQL.
     * @param childIndent The indentation added before each child.
     * @param newLineNode If there should be new line between the parent and this node.
     * @param newLineChild If there should be new line between the node and it's children.
     */
    protected void setFormatting(String nodeText, String childIndent, boolean newLineNode, boolean newLineChild) {
        // Called from init, so it runs during construction; subclasses choose fixed or upper-cased
        // text here.
        this.nodeText = nodeText;
        this.childIndent = childIndent;
        this.newLineNode = newLineNode;
        this.newLineChild = newLineChild;
    }

    /**
     * Gets the text used to represent this node in it.s parent string representation.
     *
     * @param formatted indicates if the output should be formatted as SQL, or if this is just an string representation of
     * the tree.
     * @param indent The indentation used when formatting this level.
     * @param newLineAfterParent Whether to add new line after parent node.
     *
     * @return The node text - The formatted text as SQL
     */
    protected String getNodeText(boolean formatted, String indent, boolean newLineAfterParent) {
        return getFormattedText(nodeText, formatted, indent, newLineAfterParent);
    }

    /**
     * Util function that adds text with format.
     *
     * @param txt The text to format and add as new line if needed.
     * @param formatted indicates if the output should be formatted as SQL, or if this is just an string representation of
     * the tree.
     * @param indent The indentation used when formatting this level.
     * @param newLineAfterParent Whether to add new line before the text. Note that if the text is either "(" or ")" no new line
     * is added.
     *
     * @return The formatted text.
     */
    protected String getFormattedText(String txt, boolean formatted, String indent, boolean newLineAfterParent) {
        StringBuilder sb = new StringBuilder();
        // A break is added when this node asks for one or when its parent requests it for its
        // children.
        boolean addNewLine = newLineNode || newLineAfterParent;
        // Null or empty text yields an empty string with no trailing space, so nodes without text
        // add nothing.
        if (txt != null && txt.length() > 0) {
            // Parentheses never start a new line, even when a break is requested.
            if (formatted && addNewLine && !(txt.trim().equals("(") || txt.trim().equals(")"))) {
                sb.append("\n");
                sb.append(indent);
            }
            // For example, "HAVING" formatted with a break and indent "    " gives "\n    HAVING
            // "; unformatted, it gives "HAVING ".
            sb.append(txt).append(" ");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // toString produces unformatted SQL, so string concatenation and debuggers show the query
        // text rather than the tree.
        return toSQL();
    }

    public String toSQL() {
        return toSQL(false);
    }

    /**
     * Returns a list representing this node in String format including all children. Each node uses nodeText
     * variable in order to render itself as a string. By default each term in the query is separated by spaces.
     *
     * @param formatted If true then the SQL returned will be formatted nicely.
     *
     * @return Text represents this SQL.
     */
    public String toSQL(boolean formatted) {
        return toSQL(formatted, "", false);
    }

    /**
     * Returns a list representing this node in String format including all children.
     *
     * @param formatted to format or now.
     * @param indent indentation.
     * @param newLineAfterParent if to add new line after the parent.
     *
     * @return Text represents this node SQL.
     */
    protected String toSQL(boolean formatted, String indent, boolean newLineAfterParent) {
        StringBuilder sb = new StringBuilder();
        sb.append(getNodeText(formatted, indent, newLineAfterParent));
        if (this.getChildren() != null) {
            for (Object c : getChildren()) {
                SQLParserTree child = (SQLParserTree) c;
                // Each child gets this node's indent plus childIndent, and this node's
                // newLineChild in place of the parent's flag.
                sb.append(child.toSQL(formatted, indent + childIndent, newLineChild));
            }
        }
        return sb.toString();
    }

    /**
     * Displays the Abstract Syntax Tree of the query.
     *
     * @return The node text, type and class in a tree representation, one node per line.
     */
    public String toAST() {
        StringBuilder sb = new StringBuilder();
        toAST(this, sb, "");
        return sb.toString();
    }

    /**
     * Writes one line per node with its text, token type and class name; children are indented one
     * INDENTATION deeper.
     */
    private void toAST(SQLParserTree tree, StringBuilder sb, String indent) {
        sb.append(indent);
        // A node without text appears as "null".
        sb.append(tree.getText());

        sb.append(" (");

        sb.append(tree.getType()).append(", ").append(tree.getClass().getSimpleName());
        sb.append(")");
        sb.append("\n");

        if (tree.getChildren() != null) {
            for (Object c : tree.getChildren()) {
                SQLParserTree child = (SQLParserTree) c;
                toAST(child, sb, indent + INDENTATION);
            }
        }
    }

    /**
     * Tells whether this node is valid.
     */
    public boolean isValid() {
        return getInvalidNodeCount() == 0;
    }

    /**
     * Computes the number of invalid nodes contained in this branch of the tree.
     *
     * @return The number of invalid nodes for this part of the tree.
     */
    public int getInvalidNodeCount() {
        return getInvalidNodeCount(this);
    }

    /**
     * Computes the number of ErrorNode nodes contained in the given branch of the tree.
     *
     * @param p_tree - the tree from which to compute the invalid nodes.
     *
     * @return The number of invalid nodes for this branch of the tree.
     */
    public int getInvalidNodeCount(SQLParserTree p_tree) {
        // Counts ErrorNode descendants only; the node passed in is not counted itself. A count of
        // zero means the tree is valid.
        int count = 0;
        if (p_tree.getChildren() != null) {
            for (Object c : p_tree.getChildren()) {
                SQLParserTree child = (SQLParserTree) c;
                if (child instanceof ErrorNode) {
                    count++;
                }
                // Recurses into ErrorNode children too, so errors nested inside an error node are
                // also counted.
                count += getInvalidNodeCount(child);
            }
        }
        return count;
    }
}
