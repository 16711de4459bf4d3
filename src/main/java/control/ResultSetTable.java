package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A table that shows the rows of a query.
 */
public class ResultSetTable extends JTable {

    /**
     * Replaces the model with the rows of the result set, under its column labels.
     */
    public void loadResultSet(ResultSet resultSet) {
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            Vector<String> columns = new Vector<String>();
            for(int i = 1; i <= metaData.getColumnCount(); i++) {
                columns.add(metaData.getColumnLabel(i));
            }
            Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
            while(resultSet.next()) {
                Vector<Object> row = new Vector<Object>();
                for(int i = 1; i <= columns.size(); i++) {
                    row.add(resultSet.getObject(i));
                }
                rows.add(row);
            }
            resultSet.close();
            setModel(new DefaultTableModel(rows, columns));
        }
        catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The rows that pass the current filter, in the order shown, with all the model's columns.
     */
    public TableModel getFilteredModel() {
        Vector<String> columns = new Vector<String>();
        for(int j = 0; j < getModel().getColumnCount(); j++) {
            columns.add(getModel().getColumnName(j));
        }
        DefaultTableModel model = new DefaultTableModel(columns, 0);
        for(int i = 0; i < getRowCount(); i++) {
            Object[] row = new Object[model.getColumnCount()];
            for(int j = 0; j < row.length; j++) {
                row[j] = getModel().getValueAt(convertRowIndexToModel(i), j);
            }
            model.addRow(row);
        }
        return model;
    }
}
