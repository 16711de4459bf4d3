package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a quantity as NumberRenderer does, in red when it is below the 'Minimum' of its row.
 */
public class BelowMinimumRenderer extends NumberRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // setForeground also keeps the colour for the cells that follow, so it is cleared first.
        setForeground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Object minimum = table.getValueAt(row, table.getColumnModel().getColumnIndex("Minimum"));
        if(value != null && minimum != null && ((Number)value).doubleValue() < ((Number)minimum).doubleValue()) {
            setForeground(Color.RED);
        }
        return this;
    }
}
