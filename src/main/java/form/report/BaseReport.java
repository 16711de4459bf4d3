/*
 * Serves as the base of the report frames. A subclass hands over its table, entity manager, filter
 * field and filter button through the setters, and it fills formLoad, which runs when the window
 * first opens. getResultSet opens one JDBC connection on first use, from the persistence unit's
 * settings, and reuses it for every query. When the window closes, the connection and the entity
 * manager's factory are closed. performFilter and copyToClipboard both act on the rows the table
 * currently shows.
 */
package form.report;

import control.ResultSetTable;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import renderer.NumberRenderer;

/**
 * The base of the report forms: filter, copy, queries and the number renderers.
 */
public class BaseReport extends javax.swing.JFrame {

    /**
     * This is the pattern setFieldProperties gives to date choosers; a subclass that changes it
     * must do so before that call.
     */
    protected String dateFormat = "MM/dd/yyyy";
    /**
     * The sorter is bound to one model; performFilter builds a new one whenever the table's model
     * has been replaced.
     */
    protected TableRowSorter<TableModel> baseSorter;
    /**
     * Quantities and amounts get separate renderer instances, so changing one renderer's settings
     * leaves the other column alone.
     */
    protected DefaultTableCellRenderer quantityRenderer = new NumberRenderer();
    protected DefaultTableCellRenderer amountRenderer = new NumberRenderer();
    private ResultSetTable baseTable;
    private EntityManager baseEntityManager;
    private JTextField baseFilterField;
    /**
     * Stays null until the first getResultSet and is set back to null on close.
     */
    private Connection connection;

    public BaseReport() {
        // Disposing is what makes windowClosed fire below; a frame that only hides would keep its
        // connection open.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                // This runs after the subclass constructor has finished, so the components and
                // setters it set up are already in place.
                formLoad();
            }

            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                try {
                    if(connection != null) {
                        connection.close();
                        // Setting the field back to null means a later getResultSet opens a new
                        // connection instead of using the closed one.
                        connection = null;
                    }
                    if(baseEntityManager != null) {
                        // Closing the factory also puts every entity manager made from it into the
                        // closed state.
                        baseEntityManager.getEntityManagerFactory().close();
                    }
                }
                catch(SQLException e) {
                    // A listener can't throw checked exceptions, so the SQL failure is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * This and the setters below must be called before performFilter, copyToClipboard or
     * getResultSet, which use these fields without null checks.
     */
    protected void setBaseTable(ResultSetTable table) {
        baseTable = table;
    }

    protected void setBaseEntityManager(EntityManager entityManager) {
        baseEntityManager = entityManager;
    }

    protected void setBaseFilterButton(JButton button) {
        // Each call adds one more listener, so a button passed twice runs the filter twice per
        // click.
        button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    protected void setBaseFilterField(JTextField field) {
        baseFilterField = field;
    }

    protected void setFieldProperties(com.toedter.calendar.JDateChooser field) {
        field.setDateFormatString(dateFormat);
    }

    /**
     * Shows only the rows that hold the filter text in any column; empty text shows all.
     */
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // A form that loads a new model sets up a new sorter for it.
        if(baseSorter == null || baseSorter.getModel() != baseTable.getModel()) {
            // ResultSetTable.loadResultSet sets a new model on each reload, and a sorter still
            // bound to the old model would not match the table's rows.
            baseSorter = new TableRowSorter<TableModel>(baseTable.getModel());
            baseTable.setRowSorter(baseSorter);
        }
        String text = baseFilterField.getText();
        // Pattern.quote makes the text match literally, and "(?i)" ignores case. regexFilter with
        // no column indices looks for the text in every column, as a substring, so "white" keeps a
        // row with "White paint". A null filter shows every row.
        baseSorter.setRowFilter(text.isEmpty() ? null : RowFilter.<TableModel, Integer>regexFilter("(?i)" + Pattern.quote(text)));
    }

    /**
     * Puts the shown rows, under their column names, on the clipboard, tab-separated.
     */
    protected void copyToClipboard() {
        // The filtered model holds only the rows that pass the filter, in view order.
        TableModel model = baseTable.getFilteredModel();
        StringBuilder sb = new StringBuilder();
        // The loop starts at -1 so the first line holds the column names and the data rows follow.
        for(int i = -1; i < model.getRowCount(); i++) {
            for(int j = 0; j < model.getColumnCount(); j++) {
                Object value = i == -1 ? model.getColumnName(j) : model.getValueAt(i, j);
                // A tab goes before every value but the first, and a null cell adds nothing
                // between its tabs, as with an empty last column ending in "\t".
                sb.append(j == 0 ? "" : "\t").append(value == null ? "" : value);
            }
            sb.append("\n");
        }
        StringSelection selection = new StringSelection(sb.toString());
        // The selection is also passed as the clipboard owner, the usual pattern for
        // StringSelection.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /**
     * Runs the query, with its parameters, on the persistence unit's database, over the form's one
     * connection.
     */
    protected ResultSet getResultSet(String sql, Object... parameters) {
        try {
            if(connection == null) {
                // The standard JPA URL, user and password properties are read from the factory, so
                // setBaseEntityManager must come before the first query.
                Map<String, Object> properties = baseEntityManager.getEntityManagerFactory().getProperties();
                connection = DriverManager.getConnection((String)properties.get("javax.persistence.jdbc.url"),
                        (String)properties.get("javax.persistence.jdbc.user"), (String)properties.get("javax.persistence.jdbc.password"));
            }
            PreparedStatement statement = connection.prepareStatement(sql);
            for(int i = 0; i < parameters.length; i++) {
                // JDBC parameters are 1-based, so parameters[0] binds the first "?".
                statement.setObject(i + 1, parameters[i]);
            }
            // The statement closes once its result set is closed, and ResultSetTable.loadResultSet
            // closes the result set after reading it.
            statement.closeOnCompletion();
            // The caller owns the returned result set and must close it, which also closes the
            // statement.
            return statement.executeQuery();
        }
        catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when the window opens.
     */
    protected void formLoad() {
    }
}
