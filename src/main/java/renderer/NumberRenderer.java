package renderer;

import java.text.DecimalFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a number right-aligned, with thousands separators and two decimals. An empty cell stays
 * empty.
 */
public class NumberRenderer extends DefaultTableCellRenderer {

    public NumberRenderer() {
        setHorizontalAlignment(RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value == null ? "" : new DecimalFormat("#,##0.00").format(value));
    }
}
